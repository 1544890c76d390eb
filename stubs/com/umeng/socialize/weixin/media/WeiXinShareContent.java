package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

/** Stand-in for Umeng social share: the content shared to WeChat friends. */
public class WeiXinShareContent {
	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
