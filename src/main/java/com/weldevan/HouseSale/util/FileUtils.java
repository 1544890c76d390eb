/*
 * Holds a single public constant naming the image cache directory.
 */
package com.weldevan.HouseSale.util;

public class FileUtils {
	// 图片缓存目录（相对于SD卡根目录）
	public static final String SDPATH = "HouseSale/imgcache";
}
