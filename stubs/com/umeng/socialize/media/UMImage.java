package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng social share: an image to share by its url. */
public class UMImage {
	public UMImage(Context context, String url) {
	}
}
