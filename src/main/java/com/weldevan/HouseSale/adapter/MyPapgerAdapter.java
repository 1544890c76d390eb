/*
 * Feeds a ViewPager from a fixed array of ImageViews. Each page's image is requested through the
 * shared Universal Image Loader instance whenever the pager creates that page.
 */
package com.weldevan.HouseSale.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldevan.HouseSale.util.Options;

/**
 * Banner pages: page i is imageViews[i], showing the image at uris[i].
 */
public class MyPapgerAdapter extends PagerAdapter {
	private ImageView[] imageViews;
	private String[] uris;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public MyPapgerAdapter(Context context, ImageView[] imageViews, String[] uris) {
		this.imageViews = imageViews;
		this.uris = uris;
	}

	@Override
	public int getCount() {
		// The count comes from imageViews, so uris needs at least as many entries.
		return imageViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, hence the identity test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews[position];
		imageLoader.displayImage(uris[position], imageView, Options.getListOptions());
		// destroyItem removes a page from the container, so the same ImageView can be added again
		// when the page is recreated.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
