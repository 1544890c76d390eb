package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics: the app's page and session calls, recorded nowhere. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
