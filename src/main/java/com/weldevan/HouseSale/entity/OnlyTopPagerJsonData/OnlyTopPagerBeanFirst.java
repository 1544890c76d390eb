/*
 * Status code plus one paging result, both reachable only through public fields.
 */
package com.weldevan.HouseSale.entity.OnlyTopPagerJsonData;

public class OnlyTopPagerBeanFirst {

	public int Code;
	public OnlyTopPagerBeanSecond Result;


}
