/*
 * Backs a selectable customer list: each row shows name, phone, a cropped photo, a checkbox and,
 * when sorting is on, a letter header. The checked state lives in a static position-to-Boolean map
 * that every instance shares, and each constructor replaces it with a fresh all-false map. Callers
 * read or swap that map through the static getter and setter. getView only reads the map, and
 * nothing in this class stores true in it. A header shows on the first row of each letter group,
 * found by a linear scan in getPositionForSection.
 */
package com.weldevan.HouseSale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import java.util.HashMap;

public class ChooseTuiJianCustomerAdapter extends BaseAdapter implements SectionIndexer{
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<CustomerInfoSecond> customerInfoSeconds  = new ArrayList<CustomerInfoSecond>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public static class ViewHolder {
		public CheckBox checkBox;
		public TextView nameTextview;
		public TextView phoneNumtextview;
		public RoundedImageView photoimageview;
		public TextView tvLetter;
	}
	/**
	 * Static, so creating another adapter resets the selection seen through getIsSelected
	 * everywhere.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private boolean isSort;
	public ChooseTuiJianCustomerAdapter(Context context,ArrayList<CustomerInfoSecond> customerInfoSeconds,boolean isSort) {
		this.context = context;
		this.customerInfoSeconds = customerInfoSeconds;
		this.mInflater = LayoutInflater.from(context);
		options = Options.getHeadImgOptions();
		// The map must exist before initDate fills it.
		isSelected = new HashMap<Integer, Boolean>();
		//初始化数据  
        initDate(); 
        this.isSort = isSort;
	}
	 // 初始化数据  
    private void initDate() {  
        // One false entry per position, 0 to size-1, so getView can unbox a value for every row.
        for (int i = 0; i < customerInfoSeconds.size(); i++) {
        	getIsSelected().put(i, false);
        }  
    }  
	/**
	 * The list is replaced and the selection map kept; positions the map has no entry for yet get
	 * an unselected one, because getView unboxes that value.
	 */
	public void updateListView(ArrayList<CustomerInfoSecond> dataBean){
		this.customerInfoSeconds = dataBean;
		// Filling starts at the map's current size: with 5 entries and a new list of 8, keys 5, 6
		// and 7 are added. With a shorter list the extra keys stay in the map.
		for (int i = getIsSelected().size(); i < dataBean.size(); i++) {
			getIsSelected().put(i, false);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return customerInfoSeconds.size();
	}

	@Override
	public CustomerInfoSecond getItem(int position) {
		return customerInfoSeconds.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they follow the row order, not the customer.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerInfoSecond customerInfo = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.choose_tuijian_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameTextview = (TextView) convertView.findViewById(R.id.name_textview);
			viewHolder.phoneNumtextview = (TextView) convertView.findViewById(R.id.phone_num_textivew);
			viewHolder.photoimageview = (RoundedImageView) convertView.findViewById(R.id.photo_imageview);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.check);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		
		} else {
			// 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤  
            viewHolder = (ViewHolder) convertView.getTag();  
		}
		if(isSort){
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(customerInfo.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			
		}else{
			// Recycled rows may still show a header, so it is hidden explicitly when sorting is
			// off.
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		String id = customerInfo.getId();
		String imageUri = customerInfo.getPhotoUri();
		String name = customerInfo.getTitle();
		String phonenum = customerInfo.getPhone();
		viewHolder.nameTextview.setText(name);
		viewHolder.phoneNumtextview.setText(phonenum);
		viewHolder.photoimageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		//根据isSelected来设置checkbox的选中状况  
		viewHolder.checkBox.setChecked(getIsSelected().get(position));  
		// The image loader fills the photo asynchronously with the head-image options.
		imageLoader.displayImage(imageUri, viewHolder.photoimageview,options);
		return convertView;
	}
	public static HashMap<Integer, Boolean> getIsSelected() {  
	    return isSelected;  
	}
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {  
	    ChooseTuiJianCustomerAdapter.isSelected = isSelected;  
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
		// Returns the first sort character's code, so "B" gives 66; an empty sort string makes
		// charAt(0) throw.
		return customerInfoSeconds.get(position).getSortLetters().charAt(0);
	}
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = customerInfoSeconds.get(i).getSortLetters();
			// The first character is uppercased before the comparison. A section matching no row
			// yields -1, and the header test then fails for every position.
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
