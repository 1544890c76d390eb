package com.weldevan.HouseSale.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the main tabs. InitViewWithMenu runs each time the fragment's view has been built,
 * after the subclass's onViewCreated has found its views.
 */
public class BaseFragmentForActivity extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so subclasses can use the views found there; it does nothing
		// by default.
		InitViewWithMenu();
	}

	public void InitViewWithMenu() {
	}
}
