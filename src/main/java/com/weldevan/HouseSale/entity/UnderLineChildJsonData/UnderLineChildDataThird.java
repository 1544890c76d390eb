package com.weldevan.HouseSale.entity.UnderLineChildJsonData;

/**
 * One child member as Get_Member_Child lists it.
 */
public class UnderLineChildDataThird {

	public long MemeberId;
	public String RealName;
	public String Phone;
	/**
	 * Addtime is plain text here, not parsed into a date.
	 */
	public String Addtime;
}
