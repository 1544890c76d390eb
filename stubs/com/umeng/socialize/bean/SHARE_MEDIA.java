package com.umeng.socialize.bean;

/** Stand-in for Umeng social share: the platforms the app names. */
public enum SHARE_MEDIA {
	/**
	 * Only two of the SDK's platforms; the real enum has many more.
	 */
	RENREN, DOUBAN
}
