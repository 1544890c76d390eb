package com.baidu.location;

/** Stand-in for the Baidu location SDK: a fix, never made here (no device). */
public class BDLocation {
	/**
	 * Always 0 here, unlike the SDK, which gives the fix's latitude.
	 */
	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}
}
