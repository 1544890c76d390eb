/*
 * Holds a title, an image location and content text in private fields reachable only through
 * accessors; all three start as null.
 */
package com.weldevan.HouseSale.entity;

public class TrendDataBean {
	
	private String trendTitle;//主题
	
	private String imgUri;//图片地址
	
	private String trendContent;//内容

	public String getTrendTitle() {
		return trendTitle;
	}

	public void setTrendTitle(String trendTitle) {
		this.trendTitle = trendTitle;
	}

	/**
	 * Returns the stored string as is; nothing checks its form.
	 */
	public String getImgUri() {
		return imgUri;
	}

	public void setImgUri(String imgUri) {
		this.imgUri = imgUri;
	}

	public String getTrendContent() {
		return trendContent;
	}

	public void setTrendContent(String trendContent) {
		this.trendContent = trendContent;
	}

}
