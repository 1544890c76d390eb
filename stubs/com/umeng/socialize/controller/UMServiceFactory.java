package com.umeng.socialize.controller;

/** Stand-in for Umeng social share: hands out the share controller. */
public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
