/*
 * Lists records as rows that each show a title and a price. getView reuses rows through a
 * ViewHolder kept in the view tag and, on each bind, writes the record's title and its price as
 * text.
 */
package com.weldevan.HouseSale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.entity.YongJinJiLuJsonData.YongjinjiluBeanThree;
import com.weldevan.HouseSale.util.Options;

import java.util.ArrayList;

public class YongJinJinLuAdapter extends BaseAdapter {
	
	
	private Context context;
	private ArrayList<YongjinjiluBeanThree> yongjinjiluBeans = new ArrayList<YongjinjiluBeanThree>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LayoutInflater mInflater;

	public YongJinJinLuAdapter(Context context,ArrayList<YongjinjiluBeanThree> yongjinjiluBeans) {
		this.context = context;
		// Keeps the caller's list reference, so changes the caller makes to that list reach
		// getCount and getView.
		this.yongjinjiluBeans = yongjinjiluBeans;
		mInflater = LayoutInflater.from(context);
		
		options = Options.getListOptions();
	}
	
	@Override
	public int getCount() {
		return yongjinjiluBeans.size();
	}
	@Override
	public YongjinjiluBeanThree getItem(int position) {
		return yongjinjiluBeans.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order and are not tied to a
		// record.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Lookups happen only for a newly inflated row; recycled rows reuse the holder stored in
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yongjinjilu_item1, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name_textview = (TextView) convertView.findViewById(R.id.name_textview);
			viewHolder.money_textview = (TextView) convertView.findViewById(R.id.money_textview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		YongjinjiluBeanThree yongjinjiluBean = getItem(position);
		String Name = yongjinjiluBean.getEntTitle();
		// String.valueOf adds no currency sign, grouping or rounding; the shown text is the
		// value's default Java string form.
		String Money = String.valueOf(yongjinjiluBean.getPrice());
		viewHolder.name_textview.setText(Name);
		viewHolder.money_textview.setText(Money);
		return convertView;
	}
	
	/**
	 * Caches the two text views of a row so rebinding needs no findViewById calls.
	 */
	class ViewHolder {
		private TextView name_textview;
		private TextView money_textview;

	}

}
