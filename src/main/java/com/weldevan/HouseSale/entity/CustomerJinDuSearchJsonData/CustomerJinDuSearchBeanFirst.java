/*
 * Wraps a status code and a list of CustomerJinDuSearchBeanSecond results; Code is reached only
 * through its public field.
 */
package com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData;

import java.util.ArrayList;

public class CustomerJinDuSearchBeanFirst {

	public int Code;
	public ArrayList<CustomerJinDuSearchBeanSecond> Result;


	public ArrayList<CustomerJinDuSearchBeanSecond> getResult() {
		return Result;
	}

	public void setResult(ArrayList<CustomerJinDuSearchBeanSecond> Result) {
		this.Result = Result;
	}


}
