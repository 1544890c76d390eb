package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldevan.HouseSale.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：应用名称、版本和简介，与常见问题共用布局
 */
public class AboutUsActivity extends Activity {
	private ImageView backBut;
	private TextView title, content_textview;
	private String version = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_problems_activity);
		initview();
	}

	private void initview() {
		backBut = (ImageView) findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
		title = (TextView) findViewById(R.id.title);
		title.setText("关于我们");
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		content_textview = (TextView) findViewById(R.id.content_textview);
		content_textview.setText(getString(R.string.app_name) + "  V" + version + "\n\n" + getString(R.string.about_us_content));
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBut:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
