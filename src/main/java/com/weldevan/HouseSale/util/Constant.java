/*
 * Holds app-wide string and int constants. SERVERURI can be replaced at startup through the
 * housesale.serveruri system property.
 */
package com.weldevan.HouseSale.util;

public class Constant {
	public static final String SHAREURI = " http://a.app.qq.com/o/simple.jsp?pkgname=com.weldevan.HouseSale";
	/**
	 * The default value ends in a question mark, so DataAccessFactory can append Uid=... directly
	 * as the first query parameter.
	 */
	public static final String SERVERURI = System.getProperty("housesale.serveruri", "http://server.example/Json/DataSrv.Web?");
	public static final String GetImgURL = "http://server.example";

	public final static int SUPPORT = 1;
	public final static int ON_SUPPORT = 0;
}
