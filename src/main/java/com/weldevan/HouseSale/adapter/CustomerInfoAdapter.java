/*
 * Backs a customer list that always groups rows under letter headers. Each row shows name, phone
 * and a cropped photo, plus a mark icon when the customer's id appears in supportId. A call button
 * opens the dialer with the row's number. The list can be swapped through updateListView. A header
 * shows on a row when getPositionForSection, a linear scan, returns that row's position for its
 * own first sort letter.
 */
package com.weldevan.HouseSale.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.coustomView.RoundedImageView;
import com.weldevan.HouseSale.entity.CustomerInfoJsonData.CustomerInfoSecond;
import com.weldevan.HouseSale.util.Options;

import java.util.ArrayList;

public class CustomerInfoAdapter extends BaseAdapter implements SectionIndexer{
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Ids of customers that get the mark icon; may be null.
	 */
	private String[] supportId;
	private ArrayList<CustomerInfoSecond> dataBean = new ArrayList<CustomerInfoSecond>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	class ViewHolder{
		private TextView nameTextview;
		private TextView phoneNumtextview;
		private RoundedImageView photoimageview;
		private ImageView called_imageview;
		private ImageView tuijian_imageview;
		private TextView tvLetter;
	}
	public CustomerInfoAdapter(Context context,ArrayList<CustomerInfoSecond> dataBean,String[] supportId) {
		this.context = context;
		this.dataBean = dataBean;
		this.supportId = supportId;
		mInflater = LayoutInflater.from(context);
		options = Options.getHeadImgOptions();
	}
	/**
	 * Headers and marks are recomputed from the new list on the next bind.
	 */
	public void updateListView(ArrayList<CustomerInfoSecond> dataBean){
		this.dataBean = dataBean;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return dataBean.size();
	}

	@Override
	public CustomerInfoSecond getItem(int position) {
		return dataBean.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.customer_info_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameTextview = (TextView) convertView.findViewById(R.id.name_textview);
			viewHolder.phoneNumtextview = (TextView) convertView.findViewById(R.id.phone_textview);
			viewHolder.photoimageview = (RoundedImageView) convertView.findViewById(R.id.photo_imageview);
			viewHolder.tuijian_imageview = (ImageView) convertView.findViewById(R.id.tuijina_imageview);
			viewHolder.called_imageview = (ImageView) convertView.findViewById(R.id.called_imageview);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);	
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The item is fetched after the holder is ready, so a recycled view gets all fields
		// rewritten from this row.
		CustomerInfoSecond customerBean = getItem(position);
		String id = customerBean.getId();
		String imageUri = customerBean.getPhotoUri();
		String name = customerBean.getTitle();
		final String phonenum = customerBean.getPhone();
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(customerBean.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		// Every mismatch clears the icon until a match sets it and breaks. With ids {"7","9"} and
		// row id "9", the first pass clears it and the second sets it.
		if(supportId != null){
			for (int i = 0; i < supportId.length; i++) {
				if(id.equals(supportId[i])){
					viewHolder.tuijian_imageview.setImageResource(R.drawable.tuijian_img);
					break;
				}else{
					viewHolder.tuijian_imageview.setImageResource(0);
				}
			}
		}else{
			// With no id array the icon is cleared, so a recycled row cannot keep a stale mark.
			viewHolder.tuijian_imageview.setImageResource(0);
		}
		viewHolder.nameTextview.setText(name);
		viewHolder.phoneNumtextview.setText(phonenum);
		viewHolder.photoimageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A new listener is set on each bind, replacing the one from the row this view showed
		// before. phonenum is final so the listener can capture it.
		viewHolder.called_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number, which needs no permission.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phonenum));
				context.startActivity(intent);
			}
		});
		imageLoader.displayImage(imageUri, viewHolder.photoimageview,options);
		return convertView;
	}
	@Override
	public Object[] getSections() {
		// Returning null gives no section labels for fast scrolling.
		return null;
	}
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the first sort character's code, so "C" gives 67; an empty sort string makes
		// charAt(0) throw.
		return dataBean.get(position).getSortLetters().charAt(0);
	}
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataBean.get(i).getSortLetters();
			// The first character is uppercased before the comparison; a section matching no row
			// returns -1.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	
	}
}
