/*
 * Backs a house-listing list. Each row shows the title, the price with a per-square-metre unit,
 * the maximum commission text and a picture loaded from a fixed URL prefix plus the listing's
 * picture path. Tapping the row's add-customer text checks the stored uid: 0 opens the login
 * screen, and any other value opens the customer chooser with the listing id. The constructor
 * reads uid too, so the stored value must parse as a long before the adapter can be built.
 */
package com.weldevan.HouseSale.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.activity.ChooseTuiJianCustomer_Activity;
import com.weldevan.HouseSale.activity.LoginActivity;
import com.weldevan.HouseSale.entity.HouseInfoJsonData.HouseInfoThree;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.weldevan.HouseSale.util.Options;

import java.util.ArrayList;

public class HouseInfoAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<HouseInfoThree> houseInfoDatas  = new ArrayList<HouseInfoThree>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	class ViewHolder{
		private TextView addressTextview;
		private TextView topPriceTextview;
		private TextView bootomPriceTextview;
		private ImageView mainImageview;
		private TextView addCoustomerTextview;
	}
	private long uid;
	public HouseInfoAdapter(Context context, ArrayList<HouseInfoThree> Datas) {
		this.context = context;
		houseInfoDatas = Datas; 
		// List options, unlike the head-image options the customer adapters use.
		options = Options.getListOptions();
		mInflater = LayoutInflater.from(context);
		String id = LocalDataObj.GetUserLocalData("uid");
		uid = Long.parseLong(id);
	}
	@Override
	public int getCount() {
		return houseInfoDatas.size();
	}

	@Override
	public HouseInfoThree getItem(int position) {
		return houseInfoDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.house_info_item1, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.addressTextview = (TextView) convertView.findViewById(R.id.address_textview);
			viewHolder.bootomPriceTextview = (TextView) convertView.findViewById(R.id.bootom_price_textview);
			viewHolder.topPriceTextview = (TextView) convertView.findViewById(R.id.top_price_textview);
			viewHolder.mainImageview = (ImageView) convertView.findViewById(R.id.main_imgview);
			viewHolder.addCoustomerTextview = (TextView) convertView.findViewById(R.id.add_customer_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every row view is rewritten from this item, so recycled views show no stale listing
		// data.
		HouseInfoThree Data = houseInfoDatas.get(position);
		String imgUri = "http://images.example" + Data.getPicture();
		String topPrice = Data.getMaxCommission();
		String address = Data.getTitle();
		// The price gets the unit suffix, so 12000 displays as "12000元/㎡".
		String bootomPrice = String.valueOf(Data.getPrice());
		// Final so the click listener can capture it.
		final int enterpriseId = Data.getId();
		viewHolder.addressTextview.setText(address);
		viewHolder.bootomPriceTextview.setText(bootomPrice + "元/㎡");
		viewHolder.topPriceTextview.setText(topPrice);
		// Center crop fills the fixed image area, trimming edges rather than letterboxing.
		viewHolder.mainImageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(imgUri, viewHolder.mainImageview,options);
		viewHolder.addCoustomerTextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id  = LocalDataObj.GetUserLocalData("uid");
				// Re-read on each click so a login made after the list was built is honoured.
				uid = Long.parseLong(id);
				// uid 0 means nobody is logged in
				if(uid == 0){
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context,ChooseTuiJianCustomer_Activity.class);
					// Put as an int extra, so the receiver must read it with getIntExtra.
					intent.putExtra("enterpriseId", enterpriseId);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
