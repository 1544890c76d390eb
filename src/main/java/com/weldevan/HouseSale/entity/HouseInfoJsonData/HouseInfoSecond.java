/*
 * One page of listing results: page count, total data count, current page index and the
 * HouseInfoThree rows of that page.
 */
package com.weldevan.HouseSale.entity.HouseInfoJsonData;

import java.util.ArrayList;

public class HouseInfoSecond {

	public int PageCount;
	public int DataCount;
	public int PageIndex;
	/**
	 * Null until set; getData returns this same list rather than a copy.
	 */
	public ArrayList<HouseInfoThree> Data;

	public int getPageCount() {
		return PageCount;
	}

	public void setPageCount(int PageCount) {
		this.PageCount = PageCount;
	}

	public int getDataCount() {
		return DataCount;
	}

	public void setDataCount(int DataCount) {
		this.DataCount = DataCount;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int PageIndex) {
		this.PageIndex = PageIndex;
	}

	public ArrayList<HouseInfoThree> getData() {
		return Data;
	}

	public void setData(ArrayList<HouseInfoThree> Data) {
		this.Data = Data;
	}


}
