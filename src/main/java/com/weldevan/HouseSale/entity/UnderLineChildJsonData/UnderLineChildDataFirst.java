/*
 * Pairs an integer Code with a nested Result; only Code has accessors.
 */
package com.weldevan.HouseSale.entity.UnderLineChildJsonData;

public class UnderLineChildDataFirst {
	public int Code;
	/**
	 * Result has no getter or setter, so it is reached only as a public field and stays null until
	 * assigned.
	 */
	public UnderLineChildDataSecond Result;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }



}
