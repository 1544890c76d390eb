/*
 * Binds each progress record to a list row that shows a name and four fixed stage slots, each with
 * a stage label, a time and an icon. getView inflates the row layout once, caches its child views
 * in a ViewHolder kept as the view's tag, and takes that holder back when the row is reused. Each
 * bind first makes slots 2 to 4 visible again. It then writes pending placeholders into all four
 * slots before laying the record's state entries over them, so the order of these steps matters
 * for recycled rows. A failed-report entry takes the slot of its list position and hides the slots
 * after it.
 */
package com.weldevan.HouseSale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.entity.CustomerJinDuDetailJsonData.JinDuDetailBeanSecond;
import com.weldevan.HouseSale.entity.CustomerJinDuDetailJsonData.JinDuDetailBeanThree;
import com.weldevan.HouseSale.util.Options;

import java.util.ArrayList;

public class JinDuDetalisAdapter extends BaseAdapter {

	/**
	 * Used in getView to read each stage's color from resources.
	 */
	private Context context;
	/**
	 * The constructor replaces this empty default with the caller's list reference, so changes the
	 * caller makes to that list reach getCount and getView.
	 */
	private ArrayList<JinDuDetailBeanSecond> jinDuDetailsBeans = new ArrayList<JinDuDetailBeanSecond>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LayoutInflater mInflater;

	public JinDuDetalisAdapter(Context context,
			ArrayList<JinDuDetailBeanSecond> jinDuDetailsBeans) {
		this.context = context;
		this.jinDuDetailsBeans = jinDuDetailsBeans;
		mInflater = LayoutInflater.from(context);

		options = Options.getHeadImgOptions();
	}

	@Override
	public int getCount() {
		return jinDuDetailsBeans.size();
	}

	@Override
	public JinDuDetailBeanSecond getItem(int position) {
		return jinDuDetailsBeans.get(position);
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

		// Only a freshly inflated row does the findViewById lookups; a recycled row reuses the
		// holder stored on its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jindu_details_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.nameTextview = (TextView) convertView
					.findViewById(R.id.name_textview);
			viewHolder.dateTime_textview1 = (TextView) convertView
					.findViewById(R.id.date_textview1);
			viewHolder.jindu_type1 = (TextView) convertView
					.findViewById(R.id.jindu_type1);
			viewHolder.timeType_imagerview1 = (ImageView) convertView
					.findViewById(R.id.timeType_imagerview1);
			viewHolder.layout2 = (RelativeLayout) convertView
					.findViewById(R.id.layout2);
			viewHolder.layout2.setVisibility(View.VISIBLE);

			viewHolder.layout3 = (RelativeLayout) convertView
					.findViewById(R.id.layout3);
			viewHolder.layout3.setVisibility(View.VISIBLE);
			viewHolder.layout4 = (RelativeLayout) convertView
					.findViewById(R.id.layout4);
			viewHolder.layout4.setVisibility(View.VISIBLE);
			viewHolder.dateTime_textview2 = (TextView) convertView
					.findViewById(R.id.date_textview2);
			viewHolder.dateTime_textview3 = (TextView) convertView
					.findViewById(R.id.date_textview3);
			viewHolder.dateTime_textview4 = (TextView) convertView
					.findViewById(R.id.date_textview4);

			viewHolder.timeType_imagerview2 = (ImageView) convertView
					.findViewById(R.id.timeType_imagerview2);
			viewHolder.timeType_imagerview3 = (ImageView) convertView
					.findViewById(R.id.timeType_imagerview3);
			viewHolder.timeType_imagerview4 = (ImageView) convertView
					.findViewById(R.id.timeType_imagerview4);
			viewHolder.jindu_type2 = (TextView) convertView
					.findViewById(R.id.jindu_type2);
			viewHolder.jindu_type3 = (TextView) convertView
					.findViewById(R.id.jindu_type3);
			viewHolder.jindu_type4 = (TextView) convertView
					.findViewById(R.id.jindu_type4);

			// Storing the holder as the tag is what lets the else branch recover it without new
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// a recycled row may still have rows hidden by a failed report
		viewHolder.layout2.setVisibility(View.VISIBLE);
		viewHolder.layout3.setVisibility(View.VISIBLE);
		viewHolder.layout4.setVisibility(View.VISIBLE);

		JinDuDetailBeanSecond jinDuDetail = getItem(position);
		String name = jinDuDetail.getEntTitle();
		String datatime = "";
		// type, datatime and jinDuTypeStr are reassigned on each pass of the loop below, so these
		// starting values never reach the views.
		int type = 1;
		String jinDuTypeStr = "";

		// A missing state list counts as an empty one, so all four slots show as pending rather
		// than what a recycled row last held.
		if (jinDuDetail.getStateArray() == null) {
			jinDuDetail.setStateArray(new ArrayList<JinDuDetailBeanThree>());
		}
		if (jinDuDetail.getStateArray() != null) {

			// The first four passes give every slot its placeholder "等待中", with a type equal to
			// slot index + 1; the passes after them bind the state list's entries, entry i - 4
			// each, so neither a recycled row nor a skipped step leaves a slot stale.
			for (int i = 0; i < 4 + jinDuDetail.getStateArray().size(); i++) {

				// Example: for a state list [state 1 at t1, state 2 at t2], the loop runs 6
				// passes. Passes 0 to 3 set all slots to pending. Pass 4 writes t1 into slot 1
				// with the clock icon, and pass 5 writes t2 into slot 2. Slots 3 and 4 stay
				// pending with the circle icon.
				if (i < 4) {
					datatime = "等待中";
					type = i + 1;
				} else {
					datatime = jinDuDetail
							.getStateArray().get(i - 4).getAddtime();
					// For real entries the slot is chosen by the state value, so state 3 fills
					// slot 3 whatever its place in the list.
					type = jinDuDetail
							.getStateArray().get(i - 4).getState();
				}

				// A state other than 1 to 4 or 20 falls to default and leaves every slot as the
				// earlier passes set it.
				switch (type) {
				case 1:
					jinDuTypeStr = "报备";
					viewHolder.dateTime_textview1.setText(datatime);
					// The pending circle is chosen by comparing against the placeholder text
					// itself, so only a slot still holding that placeholder gets it.
					if (datatime.equals("等待中")) {
						viewHolder.timeType_imagerview1
								.setImageResource(R.drawable.quanquan);
					} else {
						viewHolder.timeType_imagerview1
								.setImageResource(R.drawable.time_img);
					}

					viewHolder.jindu_type1.setText(jinDuTypeStr);
					// Each stage has its own color resource; the search adapter uses the same
					// colors for the same state numbers.
					viewHolder.jindu_type1.setTextColor(context.getResources()
							.getColor(R.color.yaoyue));

					break;
				case 2:
					jinDuTypeStr = "到访";
					viewHolder.dateTime_textview2.setText(datatime);
					if (datatime.equals("等待中")) {
						viewHolder.timeType_imagerview2
								.setImageResource(R.drawable.quanquan);
					} else {
						viewHolder.timeType_imagerview2
								.setImageResource(R.drawable.time_img);
					}
					viewHolder.jindu_type2.setText(jinDuTypeStr);
					viewHolder.jindu_type2.setTextColor(context.getResources()
							.getColor(R.color.daofang));
					break;
				case 3:
					jinDuTypeStr = "定金";
					viewHolder.dateTime_textview3.setText(datatime);
					viewHolder.jindu_type3.setText(jinDuTypeStr);
					if (datatime.equals("等待中")) {
						viewHolder.timeType_imagerview3
								.setImageResource(R.drawable.quanquan);
					} else {
						viewHolder.timeType_imagerview3
								.setImageResource(R.drawable.time_img);
					}
					viewHolder.jindu_type3.setTextColor(context.getResources()
							.getColor(R.color.dingjin));
					break;
				case 4:
					jinDuTypeStr = "签约";

					viewHolder.jindu_type4.setTextColor(context.getResources()
							.getColor(R.color.qianyue));
					viewHolder.dateTime_textview4.setText(datatime);
					viewHolder.jindu_type4.setText(jinDuTypeStr);
					if (datatime.equals("等待中")) {
						viewHolder.timeType_imagerview4
								.setImageResource(R.drawable.quanquan);
					} else {
						viewHolder.timeType_imagerview4
								.setImageResource(R.drawable.time_img);
					}

					break;
				// A failed report is placed by its index in the state list, not by a fixed slot.
				// Slots after it are hidden, e.g. failure at index 1 hides layout3 and layout4.
				case 20:
					jinDuTypeStr = "报备失败";
					// i - 4 is the entry's index in the state list; this case is only reached from
					// real entries, since placeholder passes give types 1 to 4, so the index is
					// never negative.
					switch (i - 4) {
					case 0:
						viewHolder.dateTime_textview1.setText(datatime);
						// Unlike the stage cases, this branch shows the pending circle only when
						// the entry's time is empty.
						if (datatime.equals("")) {
							viewHolder.timeType_imagerview1
									.setImageResource(R.drawable.quanquan);
						} else {
							viewHolder.timeType_imagerview1
									.setImageResource(R.drawable.time_img);
						}
						viewHolder.jindu_type1.setText(jinDuTypeStr);
						viewHolder.jindu_type1.setTextColor(context
								.getResources().getColor(R.color.quankuan));
						// This leaves only slot 1 visible; because visibility is reset at the
						// start of every bind, the hiding lasts only for the current record.
						viewHolder.layout2.setVisibility(View.GONE);
						viewHolder.layout3.setVisibility(View.GONE);
						viewHolder.layout4.setVisibility(View.GONE);
						break;
					case 1:
						viewHolder.dateTime_textview2.setText(datatime);
						if (datatime.equals("")) {
							viewHolder.timeType_imagerview2
									.setImageResource(R.drawable.quanquan);
						} else {
							viewHolder.timeType_imagerview2
									.setImageResource(R.drawable.time_img);
						}
						viewHolder.jindu_type2.setText(jinDuTypeStr);
						viewHolder.jindu_type2.setTextColor(context
								.getResources().getColor(R.color.quankuan));

						viewHolder.layout3.setVisibility(View.GONE);
						viewHolder.layout4.setVisibility(View.GONE);

						break;
					case 2:
						viewHolder.dateTime_textview3.setText(datatime);
						if (datatime.equals("")) {
							viewHolder.timeType_imagerview3
									.setImageResource(R.drawable.quanquan);
						} else {
							viewHolder.timeType_imagerview3
									.setImageResource(R.drawable.time_img);
						}
						viewHolder.jindu_type3.setText(jinDuTypeStr);
						viewHolder.jindu_type3.setTextColor(context
								.getResources().getColor(R.color.quankuan));
						viewHolder.layout4.setVisibility(View.GONE);
						break;
					case 3:
						// A failure at index 3 fills slot 4 and hides nothing, as no slot follows
						// it.
						viewHolder.dateTime_textview4.setText(datatime);
						if (datatime.equals("")) {
							viewHolder.timeType_imagerview4
									.setImageResource(R.drawable.quanquan);
						} else {
							viewHolder.timeType_imagerview4
									.setImageResource(R.drawable.time_img);
						}
						viewHolder.jindu_type4.setText(jinDuTypeStr);
						viewHolder.jindu_type4.setTextColor(context
								.getResources().getColor(R.color.quankuan));
						break;
					// A failure at index 4 or later has no slot of its own and changes nothing on
					// screen.
					default:
						break;
					}
					break;
				default:
					break;
				}

			}

		}

		// The name is written after the slots on every bind, so a recycled row never keeps the
		// previous record's name.
		viewHolder.nameTextview.setText(name);
		return convertView;
	}

	/**
	 * Holds the row's child views, found once at inflation. Slot n uses dateTime_textviewn,
	 * timeType_imagerviewn and jindu_typen. Slot 1 has no layout field because no branch ever
	 * hides it.
	 */
	class ViewHolder {

		private TextView nameTextview;

		private TextView dateTime_textview1;
		private TextView dateTime_textview2;
		private TextView dateTime_textview3;
		private TextView dateTime_textview4;

		private ImageView timeType_imagerview1;
		private ImageView timeType_imagerview2;
		private ImageView timeType_imagerview3;
		private ImageView timeType_imagerview4;

		private TextView jindu_type1;
		private TextView jindu_type2;
		private TextView jindu_type3;
		private TextView jindu_type4;

		private RelativeLayout layout2;
		private RelativeLayout layout3;
		private RelativeLayout layout4;
	}

}
