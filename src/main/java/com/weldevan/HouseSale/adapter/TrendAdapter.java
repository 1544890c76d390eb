/*
 * Shows items as list rows, each with a title, a short text and a thumbnail. Rows are recycled
 * through a ViewHolder kept in the view tag. Each bind sets the texts and starts loading the
 * thumbnail through the shared ImageLoader with the list display options.
 */
package com.weldevan.HouseSale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.entity.TrendJsonData.TrendBeanThree;
import com.weldevan.HouseSale.util.Options;

import java.util.ArrayList;

public class TrendAdapter extends BaseAdapter {
	
	
	private Context context;
	private ArrayList<TrendBeanThree> trendDataBeans = new ArrayList<TrendBeanThree>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LayoutInflater mInflater;

	public TrendAdapter(Context context,ArrayList<TrendBeanThree> trendDataBeans) {
		this.context = context;
		// Keeps the caller's list reference, so changes the caller makes to that list reach
		// getCount and getView.
		this.trendDataBeans = trendDataBeans;
		mInflater = LayoutInflater.from(context);
		
		// Uses the list image options, not the head-image options the two progress adapters load.
		options = Options.getListOptions();
	}
	
	@Override
	public int getCount() {
		return trendDataBeans.size();
	}
	@Override
	public TrendBeanThree getItem(int position) {
		return trendDataBeans.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Lookups happen only when a new row is inflated; a recycled row's holder comes back from
		// its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.trend_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.titleTextview = (TextView) convertView.findViewById(R.id.title_textview);
			viewHolder.contentTextview = (TextView) convertView.findViewById(R.id.content_textview);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.trent_imageview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		TrendBeanThree trendData = getItem(position);
		// The item carries only a path, which is appended to a fixed server prefix to build the
		// full image URL, so the path must start where the prefix ends.
		String imgUri = "http://server.example" + trendData.getSmall_Img();
		String title = trendData.getTitle();
		String content = trendData.Short_Content;
		viewHolder.titleTextview.setText(title);
		viewHolder.contentTextview.setText(content);
		// Set on every bind so a recycled view always crops its image to fill the frame.
		viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Loading is asynchronous; calling it on each bind points the recycled view at this row's
		// image.
		imageLoader.displayImage(imgUri, viewHolder.imageView, options);
		return convertView;
	}
	
	/**
	 * Caches the title, content and image views found once when the row is inflated.
	 */
	class ViewHolder {
		private TextView titleTextview;
		private TextView contentTextview;
		private ImageView imageView;

	} 

}
