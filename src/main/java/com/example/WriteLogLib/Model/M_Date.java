/*
 * Holds a server reply's raw text, which getParams returns unchanged.
 */
package com.example.WriteLogLib.Model;

/**
 * 服务器回复的 JSON 文本
 */
public class M_Date {
	private String params;

	public M_Date(String params) {
		this.params = params;
	}

	public String getParams() {
		return params;
	}
}
