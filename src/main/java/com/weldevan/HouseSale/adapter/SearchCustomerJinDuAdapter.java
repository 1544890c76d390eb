/*
 * Binds customer search results to list rows showing a name, a phone number, an address line, a
 * round photo and the customer's current stage. getView reuses rows through a ViewHolder kept in
 * the view tag and maps the progress state number to a stage label and a color. It also attaches a
 * tap handler to the phone icon that opens the dialer with that row's number. The shared image
 * loader, with options set in the constructor, fills the photo view on each bind.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.coustomView.RoundedImageView;
import com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData.CustomerJinDuSearchBeanSecond;
import com.weldevan.HouseSale.util.Options;

import java.util.ArrayList;

public class SearchCustomerJinDuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CustomerJinDuSearchBeanSecond> customerJinDuBeans = new ArrayList<CustomerJinDuSearchBeanSecond>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LayoutInflater mInflater;

	public SearchCustomerJinDuAdapter(Context context,
			ArrayList<CustomerJinDuSearchBeanSecond> customerJinDuBeans) {
		this.context = context;
		// Keeps the caller's list reference, so changes the caller makes to that list reach
		// getCount and getView.
		this.customerJinDuBeans = customerJinDuBeans;
		mInflater = LayoutInflater.from(context);

		options = Options.getHeadImgOptions();
	}

	@Override
	public int getCount() {
		return customerJinDuBeans.size();
	}

	@Override
	public CustomerJinDuSearchBeanSecond getItem(int position) {
		return customerJinDuBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Only a freshly inflated row does the view lookups; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_customer_jindu_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameTextview = (TextView) convertView
					.findViewById(R.id.name_textview);
			viewHolder.phoneNumtextview = (TextView) convertView
					.findViewById(R.id.phone_num_textivew);
			viewHolder.photoimageview = (RoundedImageView) convertView
					.findViewById(R.id.photo_imageview);
			viewHolder.address_textview = (TextView) convertView
					.findViewById(R.id.address_textview);
			viewHolder.type_textview = (TextView) convertView
					.findViewById(R.id.type_textview);
			viewHolder.Call_phone_img = (ImageView) convertView
					.findViewById(R.id.Call_phone_img);

			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CustomerJinDuSearchBeanSecond customerJinDuBean = getItem(position);
		String photoUri = "";

		String name = customerJinDuBean.getName();
		// final because the click listener below captures it. Each bind installs a new listener in
		// place of the one the recycled row held, so a tap dials the current row's number.
		final String phonenum = customerJinDuBean.getPhone();
		String address = customerJinDuBean.EntTilte;
		// A customer with no progress object keeps this default of 1 and shows as 报备.
		int type =1;
		
		if (customerJinDuBean.getProgress() != null){
			type = customerJinDuBean.getProgress().getState();
		}

		viewHolder.nameTextview.setText(name);
		viewHolder.phoneNumtextview.setText(phonenum);
		viewHolder.photoimageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		viewHolder.address_textview.setText(address);
		viewHolder.Call_phone_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number, which needs no permission.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phonenum));
				context.startActivity(intent);
			}
		});
		String typeStr = "";

		// State 5 shares the 签约 color, and states 6, 7 and 20 share one color. An unknown state
		// clears the label text but leaves the text color the recycled view last had.
		switch (type) {
		case 1:
			typeStr = "报备";
			viewHolder.type_textview.setTextColor(context.getResources()
					.getColor(R.color.yaoyue));
			break;
		case 2:
			typeStr = "到访";
			viewHolder.type_textview.setTextColor(context.getResources()
					.getColor(R.color.daofang));
			break;
		case 3:
			typeStr = "定金";
			viewHolder.type_textview.setTextColor(context.getResources()
					.getColor(R.color.dingjin));
			break;
		case 4:
			typeStr = "签约";
			viewHolder.type_textview.setTextColor(context.getResources()
					.getColor(R.color.qianyue));
			break;
		case 5:
			typeStr = "按揭";
			viewHolder.type_textview.setTextColor(context.getResources()
					.getColor(R.color.qianyue));
			break;
		case 6:
			typeStr = "放贷";
			viewHolder.type_textview.setTextColor(context.getResources()
					.getColor(R.color.quankuan));
			break;
		case 7:
			typeStr = "全款";
			viewHolder.type_textview.setTextColor(context.getResources()
					.getColor(R.color.quankuan));
			break;
		case 20:
			typeStr = "报备失败";
			viewHolder.type_textview.setTextColor(context.getResources()
					.getColor(R.color.quankuan));
			break;
		default:
			break;
		}
		// Set after the switch so every state, unknown ones included, overwrites the recycled
		// view's label.
		viewHolder.type_textview.setText(typeStr);
		
		// Called on every bind so the recycled photo view is given this row's image request rather
		// than keeping the last one.
		imageLoader.displayImage(photoUri, viewHolder.photoimageview, options);
		return convertView;
	}

	/**
	 * Caches the row's child views found once at inflation, so rebinding a recycled row needs no
	 * lookups.
	 */
	class ViewHolder {

		private RoundedImageView photoimageview;
		private TextView nameTextview;
		private TextView phoneNumtextview;
		private TextView address_textview;
		private TextView type_textview;
		private ImageView Call_phone_img;

	}

}
