package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK: nothing to initialise without it. */
public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
