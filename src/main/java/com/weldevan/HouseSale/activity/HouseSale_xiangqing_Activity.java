/*
 * Shows one property's details from the HouseInfoThree passed as the "houseInfo" extra: title,
 * picture, price per square metre, top commission, offers, parameters and end time. The
 * commission-policy row opens YongjinZhengCe_Activity with the id as a string. The
 * recommend-customer row opens ChooseTuiJianCustomer_Activity with the raw id, or opens the login
 * screen while the stored uid is 0.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.entity.HouseInfoJsonData.HouseInfoThree;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.weldevan.HouseSale.util.Options;
import com.umeng.analytics.MobclickAgent;

/**
 * 楼盘详情：显示HouseInfo_Fragment传来的extra "houseInfo"
 */
public class HouseSale_xiangqing_Activity extends Activity {
	private ImageView backBut, background_img;// 返回键，楼盘图片
	private TextView title, price_textview, top_price_textview, Preferential_Textview, Parameter_textview, over_time;
	private LinearLayout yongjinzhengce_layout, tuijian_customer_layout;// 佣金政策，推荐客户
	/**
	 * Set once in onCreate from the intent and then read by initview and the click handler, so the
	 * extra must be present before initview runs.
	 */
	private HouseInfoThree houseInfoThree;
	private long uid;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_data_activity);
		houseInfoThree = (HouseInfoThree) getIntent().getSerializableExtra("houseInfo");
		// Display options for the picture load in initview; they must be set before initview runs.
		options = Options.getListOptions();
		initview();
	}

	private void initview() {
		backBut = (ImageView) findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
		title = (TextView) findViewById(R.id.title);
		title.setText(houseInfoThree.getTitle());
		background_img = (ImageView) findViewById(R.id.background_img);
		// CENTER_CROP fills the picture view and trims the overflow, keeping the picture's aspect
		// ratio.
		background_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The stored picture value is appended to a fixed host prefix to form the URL passed to
		// the image loader.
		imageLoader.displayImage("http://images.example" + houseInfoThree.getPicture(), background_img, options);
		price_textview = (TextView) findViewById(R.id.bootom_price__item_textview);
		// A price of 8000 is shown as "8000元/㎡".
		price_textview.setText(houseInfoThree.getPrice() + "元/㎡");
		top_price_textview = (TextView) findViewById(R.id.top_price_item_textview);
		top_price_textview.setText(houseInfoThree.getMaxCommission());
		Preferential_Textview = (TextView) findViewById(R.id.Preferential_Textview);
		Preferential_Textview.setText(houseInfoThree.getPreferential());
		Parameter_textview = (TextView) findViewById(R.id.Parameter_textview);
		Parameter_textview.setText(houseInfoThree.getParameter());
		over_time = (TextView) findViewById(R.id.over_time);
		over_time.setText(houseInfoThree.getEndTime());
		yongjinzhengce_layout = (LinearLayout) findViewById(R.id.yongjinzhengce_layout);
		yongjinzhengce_layout.setOnClickListener(onClickListener);
		tuijian_customer_layout = (LinearLayout) findViewById(R.id.tuijian_customer_layout);
		tuijian_customer_layout.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBut:
				finish();
				break;
			// 佣金政策：YongjinZhengCe_Activity读取的是字符串
			case R.id.yongjinzhengce_layout:
				Intent zhengceIntent = new Intent(HouseSale_xiangqing_Activity.this, YongjinZhengCe_Activity.class);
				zhengceIntent.putExtra("enterpriseId", String.valueOf(houseInfoThree.getId()));
				startActivity(zhengceIntent);
				break;
			// 推荐客户：与HouseInfoAdapter相同，未登录时先登录
			case R.id.tuijian_customer_layout:
				// Re-read on every click, so a login made after this page opened is seen here; a
				// stored value of 0 marks no logged-in user.
				uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
				if (uid == 0) {
					Intent loginIntent = new Intent(HouseSale_xiangqing_Activity.this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					Intent tuijianIntent = new Intent(HouseSale_xiangqing_Activity.this, ChooseTuiJianCustomer_Activity.class);
					// Passed in getId's own type, unlike the string put for the policy page above.
					tuijianIntent.putExtra("enterpriseId", houseInfoThree.getId());
					startActivity(tuijianIntent);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Page name for the analytics agent; it must match the onPageEnd name in onPause.
		MobclickAgent.onPageStart("HouseSale_xiangqing_Activity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HouseSale_xiangqing_Activity");
		MobclickAgent.onPause(this);
	}
}
