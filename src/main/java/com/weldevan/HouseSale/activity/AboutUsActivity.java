/*
 * Reuses the common-problems screen and its back button, then overwrites its title and text with
 * the app name, the version and the about text.
 */
package com.weldevan.HouseSale.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.weldevan.HouseSale.R;

/**
 * 关于我们：应用名称、版本和简介，与常见问题共用界面
 */
public class AboutUsActivity extends CommonProblems {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays empty if the package lookup fails, so the line then ends in a bare "V".
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.title)).setText("关于我们");
		((TextView) findViewById(R.id.content_textview)).setText(getString(R.string.app_name)
				+ "  V" + version + "\n\n" + getString(R.string.about_us_content));
	}
}
