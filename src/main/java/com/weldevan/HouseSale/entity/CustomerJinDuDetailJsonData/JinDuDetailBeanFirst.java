/*
 * Top level of a three-layer holder: a status code plus a list of JinDuDetailBeanSecond groups,
 * each of which in turn holds JinDuDetailBeanThree entries.
 */
package com.weldevan.HouseSale.entity.CustomerJinDuDetailJsonData;

import java.util.ArrayList;

public class JinDuDetailBeanFirst {

	public int Code;
	public ArrayList<JinDuDetailBeanSecond> Result;

	public int getCode() {
		return Code;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	public ArrayList<JinDuDetailBeanSecond> getResult() {
		return Result;
	}

	public void setResult(ArrayList<JinDuDetailBeanSecond> Result) {
		this.Result = Result;
	}

	
}
