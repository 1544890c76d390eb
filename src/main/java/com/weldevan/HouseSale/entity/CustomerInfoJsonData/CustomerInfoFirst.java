/*
 * Holds a response status code and a list of CustomerInfoSecond entries, both as public fields.
 */
package com.weldevan.HouseSale.entity.CustomerInfoJsonData;

import java.util.ArrayList;

/**
 * 客户
 */
public class CustomerInfoFirst {

	public int Code;

	
	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		this.Code = code;
	}

	

	public ArrayList<CustomerInfoSecond> Result;
	
}
