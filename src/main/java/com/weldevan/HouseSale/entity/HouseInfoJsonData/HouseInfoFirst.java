package com.weldevan.HouseSale.entity.HouseInfoJsonData;

/**
 * 楼盘: the outer wrapper of the listing response, a status code plus one paging result.
 */
public class HouseInfoFirst {

	public int Code;

	/**
	 * A single object here, not a list, unlike the customer wrappers.
	 */
	public HouseInfoSecond Result;


	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		this.Code = code;
	}

	public HouseInfoSecond getResult() {
		return Result;
	}

	public void setResult(HouseInfoSecond Result) {
		this.Result = Result;
	}


}
