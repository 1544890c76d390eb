package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng social share: openShare hands the share text to the
 * system's share chooser; platform settings are kept nowhere.
 */
public class UMSocialService {
	private String shareContent;
	private Config config = new Config();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(Object media) {
	}

	public Config getConfig() {
		return config;
	}

	/**
	 * Ignores forceLogin; shows the system chooser, not Umeng's own board.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public static class Config {
		public void removePlatform(SHARE_MEDIA... platforms) {
		}

		public void setSsoHandler(Object handler) {
		}
	}
}
