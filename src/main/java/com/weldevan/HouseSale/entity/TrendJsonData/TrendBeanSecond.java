package com.weldevan.HouseSale.entity.TrendJsonData;

import java.util.ArrayList;

/**
 * One page of trend records with its paging counters.
 */
public class TrendBeanSecond {

	public int PageCount;
	public int PageIndex;
	public int DataCount;
	public int PageSize;
	/**
	 * Data stays null until assigned, so getData can return null.
	 */
	public ArrayList<TrendBeanThree> Data;

	public int getPageCount() {
		return PageCount;
	}

	public int getDataCount() {
		return DataCount;
	}

	public ArrayList<TrendBeanThree> getData() {
		return Data;
	}
}
