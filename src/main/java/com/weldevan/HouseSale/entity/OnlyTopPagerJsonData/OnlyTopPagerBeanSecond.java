/*
 * One page of OnlyTopPagerBeanThree records with page count, page index, total data count and page
 * size.
 */
package com.weldevan.HouseSale.entity.OnlyTopPagerJsonData;

import java.util.ArrayList;

public class OnlyTopPagerBeanSecond {

	public int PageCount;
	public int PageIndex;
	public int DataCount;
	/**
	 * Unlike HouseInfoSecond, this page also carries its page size.
	 */
	public int PageSize;
	public ArrayList<OnlyTopPagerBeanThree> Data;

	public int getPageCount() {
		return PageCount;
	}

	public void setPageCount(int PageCount) {
		this.PageCount = PageCount;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int PageIndex) {
		this.PageIndex = PageIndex;
	}

	public int getDataCount() {
		return DataCount;
	}

	public void setDataCount(int DataCount) {
		this.DataCount = DataCount;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int PageSize) {
		this.PageSize = PageSize;
	}

	/**
	 * Returns the stored list itself, not a copy; null if never set.
	 */
	public ArrayList<OnlyTopPagerBeanThree> getData() {
		return Data;
	}

	public void setData(ArrayList<OnlyTopPagerBeanThree> Data) {
		this.Data = Data;
	}

}
