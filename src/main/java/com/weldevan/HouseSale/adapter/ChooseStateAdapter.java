/*
 * Supplies the rows of a list or grid from StateBean items. Each row shows the item's title and a
 * chosen or unchosen image picked by getIsChoose. The adapter keeps the list it was given rather
 * than a copy, so changing an item's flag and then calling notifyDataSetChanged redraws the marks.
 */
package com.weldevan.HouseSale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.entity.StateBean;

import java.util.ArrayList;

/**
 * Rows of the 楼盘 and 状态 pop windows: the title with a mark on the chosen row.
 */
public class ChooseStateAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<StateBean> datas;

	class ViewHolder {
		private TextView titleTextview;
		private ImageView chooseImageview;
	}

	public ChooseStateAdapter(Context context, ArrayList<StateBean> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public StateBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when items before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered. Its views are looked up once
		// and kept in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.state_girdview_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.titleTextview = (TextView) convertView.findViewById(R.id.sport_text);
			viewHolder.chooseImageview = (ImageView) convertView.findViewById(R.id.g_one);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StateBean stateBean = datas.get(position);
		viewHolder.titleTextview.setText(stateBean.getTitle());
		// Every call sets both the title and the image, so a recycled row never keeps the mark of
		// the item it showed before.
		viewHolder.chooseImageview.setImageResource(stateBean.getIsChoose() ? R.drawable.choosed_img : R.drawable.no_choose_img);
		return convertView;
	}
}
