/*
 * Lists the commission rules of one enterprise from YongjinzhengceBeanSecond items, one row per
 * rule with its Title above its Remark. Rows are recycled through a ViewHolder kept in each row's
 * tag.
 */
package com.weldevan.HouseSale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.entity.YongjinzhengceJsonData.YongjinzhengceBeanSecond;

import java.util.ArrayList;

/**
 * Commission rules of one enterprise: each row shows the Title and the Remark.
 */
public class YongjinzhengceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<YongjinzhengceBeanSecond> datas;

	class ViewHolder {
		private TextView titleTextview;
		private TextView contentTextview;
	}

	public YongjinzhengceAdapter(Context context, ArrayList<YongjinzhengceBeanSecond> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is the caller's own, so a change to it shows after notifyDataSetChanged.
		return datas.size();
	}

	@Override
	public YongjinzhengceBeanSecond getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; its two text views are found
		// once and cached in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yongjinzhengce_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.titleTextview = (TextView) convertView.findViewById(R.id.title_textview);
			viewHolder.contentTextview = (TextView) convertView.findViewById(R.id.content_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		YongjinzhengceBeanSecond data = datas.get(position);
		viewHolder.titleTextview.setText(data.getTitle());
		// Both texts are set on every call, so a recycled row never shows text from an earlier
		// rule.
		viewHolder.contentTextview.setText(data.getRemark());
		return convertView;
	}
}
