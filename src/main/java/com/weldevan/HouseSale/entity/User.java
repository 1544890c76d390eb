/*
 * Holds a customer's name and iphone strings as a Serializable bean with plain getters and
 * setters; neither setter checks or trims its value.
 */
package com.weldevan.HouseSale.entity;

import java.io.Serializable;

/**
 * A customer typed into the add-customer dialog.
 */
public class User implements Serializable {

	private String name;
	private String iphone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIphone() {
		return iphone;
	}

	public void setIphone(String iphone) {
		this.iphone = iphone;
	}
}
