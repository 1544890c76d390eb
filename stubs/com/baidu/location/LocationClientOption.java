package com.baidu.location;

/** Stand-in for the Baidu location SDK: the request settings. */
public class LocationClientOption {
	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
