/*
 * Shows a fixed help text with a title and a back button that closes the screen. It reports the
 * page as "CommonProblems" to the analytics agent between onResume and onPause. AboutUsActivity
 * inherits all of this, including that page name.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldevan.HouseSale.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 常见问题：报备、到访、定金、签约、佣金提现
 */
public class CommonProblems extends Activity {
	private ImageView backBut;
	private TextView title, content_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_problems_activity);
		initview();
	}

	/**
	 * AboutUsActivity overwrites the title and text set here after onCreate returns.
	 */
	private void initview() {
		backBut = (ImageView) findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
		title = (TextView) findViewById(R.id.title);
		title.setText("常见问题");
		content_textview = (TextView) findViewById(R.id.content_textview);
		content_textview.setText(R.string.common_problems_content);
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
		MobclickAgent.onPageStart("CommonProblems");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page started in onResume, so the start and end calls stay paired on each pause.
		MobclickAgent.onPageEnd("CommonProblems");
		MobclickAgent.onPause(this);
	}
}
