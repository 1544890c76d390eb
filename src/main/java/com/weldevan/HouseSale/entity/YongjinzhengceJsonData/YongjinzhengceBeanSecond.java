package com.weldevan.HouseSale.entity.YongjinzhengceJsonData;

/**
 * One commission rule of an enterprise. The row whose Title is "" carries the enterprise remark.
 */
public class YongjinzhengceBeanSecond {

	/**
	 * Both fields stay null when never assigned; the getters return them unchanged.
	 */
	public String Title;
	public String Remark;

	public String getTitle() {
		return Title;
	}

	public String getRemark() {
		return Remark;
	}
}
