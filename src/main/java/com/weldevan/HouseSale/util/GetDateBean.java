package com.weldevan.HouseSale.util;

/**
 * Plain holder that Gson fills by field name: a numeric Code and a Result left as a generic
 * Object.
 */
public class GetDateBean {

	public int Code;

	public Object Result;

	public int getCode() {
		return Code;
	}

	public Object getResult() {
		return Result;
	}

}
