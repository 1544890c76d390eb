package com.umeng.socialize.weixin.controller;

import android.content.Context;

/** Stand-in for Umeng social share: the WeChat platform, not available here. */
public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
