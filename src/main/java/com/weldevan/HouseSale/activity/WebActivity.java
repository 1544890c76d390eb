/*
 * Shows one web page in a WebView under a title bar with a back button.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldevan.HouseSale.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页详情：显示extra "URL"的页面，标题为extra "Name"
 */
public class WebActivity extends Activity {
	private ImageView backBut;
	private TextView title;
	private WebView webView;
	private String url, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		initview();
	}

	private void initview() {
		// Both extras are read once at creation. A new intent to a running instance does not
		// reload the page.
		url = getIntent().getStringExtra("URL");
		name = getIntent().getStringExtra("Name");
		backBut = (ImageView) findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
		title = (TextView) findViewById(R.id.title);
		title.setText(name);
		webView = (WebView) findViewById(R.id.webView);
		// JavaScript is on, so pages that rely on scripts render.
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		// The page loads after the client is set, so links on the very first page also open here.
		webView.loadUrl(url);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back button is wired. finish() closes the screen instead of stepping back
			// through the WebView's history.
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
		MobclickAgent.onPageStart("WebActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebActivity");
		MobclickAgent.onPause(this);
	}
}
