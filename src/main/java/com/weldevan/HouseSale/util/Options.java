package com.weldevan.HouseSale.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weldevan.HouseSale.R;

/**
 * Builds Universal Image Loader display options. The two builders differ only in the placeholder
 * drawable used while loading, for an empty URI and on failure.
 */
public class Options {
	public static DisplayImageOptions getListOptions() {
		// Each call builds a new options object. RGB_565 stores two bytes per pixel and has no
		// alpha channel, so transparent images lose their transparency.
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.error_bg)
				.showImageForEmptyUri(R.drawable.error_bg)
				.showImageOnFail(R.drawable.error_bg).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions getHeadImgOptions() {
		// Same memory, disc and bitmap settings as getListOptions, with the default photo drawable
		// as the placeholder.
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultphoto_img)
				.showImageForEmptyUri(R.drawable.defaultphoto_img)
				.showImageOnFail(R.drawable.defaultphoto_img).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
