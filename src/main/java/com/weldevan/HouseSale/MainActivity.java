/*
 * Runs the app's four-tab home screen: a TabHost whose indicators come from createTab, kept in
 * step with a NoScollViewPager that holds four fragments in the same order. Choosing a tab moves
 * the pager, and choosing a pager page sets the tab, so tab tag, fragment position and the index
 * field all use the same numbers 0 to 3. Tabs 2 and 3 need a nonzero "uid" in LocalDataObj; with
 * uid 0 the tab listener hides that fragment and opens LoginActivity. onNewIntent records a
 * requested tab and onResume applies it, while a handler polls the MyAppliction counters once a
 * second to show or hide the red badges on tabs 2 and 3.
 */
package com.weldevan.HouseSale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.weldevan.HouseSale.activity.LoginActivity;
import com.weldevan.HouseSale.coustomView.NoScollViewPager;
import com.weldevan.HouseSale.fragment.Customer_Fragment;
import com.weldevan.HouseSale.fragment.HouseInfo_Fragment;
import com.weldevan.HouseSale.fragment.PersonInfo_Fragment;
import com.weldevan.HouseSale.fragment.Trend_Fragment;
import com.weldevan.HouseSale.util.ClearRedTips;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends FragmentActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// initView must run first: it sets uid, which initJazzyPager reads to decide whether
		// fragments 1 to 3 start hidden or shown.
		initView();
		initJazzyPager();
		// getStringExtra returns null when the launching intent carries no "index" extra,
		// replacing the empty-string default.
		loginback = getIntent().getStringExtra("index");
	}

	public TabHost tabHost;
	private NoScollViewPager jazzyPager;
	private ArrayList<Fragment> fragmentList;

	Context context;
	/**
	 * Holds one map per tab, in the order createTab was called, with keys "normal" and "selected";
	 * setTabSelectedState looks tabs up by their position here.
	 */
	List<Map<String, View>> tabViews = new ArrayList<Map<String, View>>();
	private RelativeLayout titlebar_layout;
	private TextView textView;
	/**
	 * Current tab number, written by the tab listener and onNewIntent and read by onResume to pick
	 * the tab to show.
	 */
	private int index;
	private ImageView add_customer_imageview;
	private long uid;
	private String id;

	/**
	 * Overwritten by every createTab call, so after setup it holds the badge of the last tab made;
	 * tips_layout2 and tips_layout3 keep the badges of tabs 2 and 3.
	 */
	private RelativeLayout tips_layout;
	private RelativeLayout tips_layout2;
	private RelativeLayout tips_layout3;
	private String loginback = "";

	private void initView(){
		// A missing or empty stored uid is written back as "0", so the Long.parseLong calls in the
		// tab listener and onResume find a number.
		id = LocalDataObj.GetUserLocalData("uid");
		if (id!=null&&!id.equals("")) {
			uid = Long.parseLong(id);
		} else {
			uid = 0;
			LocalDataObj.SetUserLocalData("uid", String.valueOf(uid));
		}
		titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		add_customer_imageview = (ImageView) findViewById(R.id.add_customer_imageview);
		add_customer_imageview.setVisibility(View.GONE);
		textView = (TextView) findViewById(R.id.title);
		context = this;
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// The tab tags "0" to "3" are parsed as integers in the listener and used as fragment
		// positions, so they must stay numeric and match the fragment list order.
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(createTab("房产", 0))
				.setContent(android.R.id.tabcontent));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(createTab("动态", 1))
				.setContent(android.R.id.tabcontent));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator(createTab("客户", 2))
				.setContent(android.R.id.tabcontent));
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator(createTab("我", 3))
				.setContent(android.R.id.tabcontent));

		tabHost.getTabWidget().setDividerDrawable(null);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// The tab tag doubles as the page number, e.g. tag "2" selects fragmentList.get(2)
				// and pager item 2.
				index = Integer.parseInt(tabId);
				id = LocalDataObj.GetUserLocalData("uid");
				// Only tab 1 and a logged-in tab 2 show the title bar; tabs 0 and 3 hide it.
				switch (index) {
				case 0:
					titlebar_layout.setVisibility(View.GONE);
					jazzyPager.setCurrentItem(0);
					add_customer_imageview.setVisibility(View.GONE);
					setTabSelectedState(index, 4);
					break;
				case 1:
						titlebar_layout.setVisibility(View.VISIBLE);
						textView.setText("动态");
						getSupportFragmentManager().beginTransaction()
								.show(fragmentList.get(1)).commit();
						jazzyPager.setCurrentItem(1);
						add_customer_imageview.setVisibility(View.GONE);
						setTabSelectedState(index, 4);
					break;
				case 2:
					uid = Long.parseLong(id);
					// Here the tab widget has already switched to tab 2, but the pager page is
					// left as it was and the login screen opens.
					if (uid == 0) {
						getSupportFragmentManager().beginTransaction()
						.hide(fragmentList.get(2)).commit();
						Intent intent = new Intent(MainActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						// The 1 passed here goes to ClearRedTips together with the current uid.
						new ClearRedTips(
								MainActivity.this, uid, 1);
						getSupportFragmentManager().beginTransaction()
								.show(fragmentList.get(2)).commit();
						titlebar_layout.setVisibility(View.VISIBLE);
						textView.setText("关系");
						jazzyPager.setCurrentItem(2);
						setTabSelectedState(index, 4);
					}
					break;
				case 3:
					uid = Long.parseLong(id);
					if (uid == 0) {
						getSupportFragmentManager().beginTransaction()
								.hide(fragmentList.get(3)).commit();
						Intent intent = new Intent(MainActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						getSupportFragmentManager().beginTransaction()
								.show(fragmentList.get(3)).commit();
						textView.setText("我");
						titlebar_layout.setVisibility(View.GONE);
						jazzyPager.setCurrentItem(3);
						add_customer_imageview.setVisibility(View.GONE);
						setTabSelectedState(index, 4);
					}
					break;

				default:
					titlebar_layout.setVisibility(View.GONE);
					textView.setText("房产信息");
					jazzyPager.setCurrentItem(0);
					add_customer_imageview.setVisibility(View.GONE);
					break;
				}
				// Pages are shown by the pager, so the TabHost's own content area is hidden after
				// every switch.
				tabHost.getTabContentView().setVisibility(View.GONE);
			}
		});
		tabHost.setCurrentTab(0);
		textView.setText("房产");
	}

	private void initJazzyPager() {
		jazzyPager = (NoScollViewPager) findViewById(R.id.jazzyPager);
		
		jazzyPager.setScanScroll(false);
		
		// With four pages, a limit of 3 keeps every other page alive, so switching tabs does not
		// rebuild fragments.
		jazzyPager.setOffscreenPageLimit(3);

		fragmentList = new ArrayList<Fragment>();

		Fragment houseInfoFragment = new HouseInfo_Fragment();
		Fragment trendFragment = new Trend_Fragment();
		Fragment customerFragment = new Customer_Fragment();
		Fragment personInfoFragment = new PersonInfo_Fragment();
		
		// The list order fixes the page numbers and must match the tab tags set in initView.
		fragmentList.add(houseInfoFragment);
		 fragmentList.add(trendFragment);
		 fragmentList.add(customerFragment);
		 fragmentList.add(personInfoFragment);
		
		// uid was read in initView; logged-out users start with the trend, customer and personal
		// fragments hidden.
		if (uid == 0) {
			getSupportFragmentManager().beginTransaction()
			.hide(fragmentList.get(1)).commit();
			getSupportFragmentManager().beginTransaction()
			.hide(fragmentList.get(2)).commit();
			getSupportFragmentManager().beginTransaction()
			.hide(fragmentList.get(3)).commit();
		} else {
			getSupportFragmentManager().beginTransaction()
			.show(fragmentList.get(1)).commit();
			getSupportFragmentManager().beginTransaction()
			.show(fragmentList.get(2)).commit();
			getSupportFragmentManager().beginTransaction()
			.show(fragmentList.get(3)).commit();
		}
		
		jazzyPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
						fragmentList));
		jazzyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int pos) {
				getSupportFragmentManager().beginTransaction()
						.show(fragmentList.get(pos)).commit();
				// Pushes the page change back to the tab widget so its highlight follows the
				// pager.
				tabHost.setCurrentTab(pos);
			}

		});
	}

	/**
	 * Hands the pager the fragment instances in the shared list, so getItem returns the same
	 * objects the activity shows and hides.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

	}

	/**
	 * Both the normal and the selected layout are inflated together and stacked; selection swaps
	 * their alpha rather than changing their content. Because each call appends to tabViews, tabs
	 * must be created in order 0 to 3.
	 */
	private View createTab(String title, int index) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.main_tabwidget_layout, null);
		tips_layout = (RelativeLayout) view.findViewById(R.id.tips_layout);
		TextView normalTV = (TextView) view.findViewById(R.id.normalTV);
		TextView selectedTV = (TextView) view.findViewById(R.id.selectedTV);
		normalTV.setText(title);
		selectedTV.setText(title);
		ImageView normalImg = (ImageView) view.findViewById(R.id.normalImg);
		ImageView selectedImg = (ImageView) view
				.findViewById(R.id.selectedImage);
		switch (index) {
		case 0:
			normalImg.setImageResource(R.drawable.scan_house);
			selectedImg.setImageResource(R.drawable.scan_house_hl);
			break;
		case 1:
			normalImg.setImageResource(R.drawable.scan_trend);
			selectedImg.setImageResource(R.drawable.scan_trend_hl);
			break;
		case 2:
			tips_layout2 = tips_layout;
			normalImg.setImageResource(R.drawable.scan_coustomer);
			selectedImg.setImageResource(R.drawable.scan_coustom_hl);
			// The badge shows only when the counter equals exactly 1, and tab 2 hides it for every
			// other value.
			if (MyAppliction.GetInstance().getCustomerChange() == 1) {
				tips_layout2.setVisibility(View.VISIBLE);
			} else{
				tips_layout2.setVisibility(View.GONE);
			}
			break;
		case 3:
			tips_layout3 = tips_layout;
			normalImg.setImageResource(R.drawable.scan_me);
			selectedImg.setImageResource(R.drawable.scan_me_hl);
			// Values other than 0 and 1 match neither check: with ChildChange 2 and
			// ChildCustomerChange 0 the badge keeps the visibility from the inflated layout until
			// the handler's first refresh.
			if (MyAppliction.GetInstance().getChildChange() == 1
					|| MyAppliction.GetInstance().getChildCustomerChange() == 1) {
				tips_layout3.setVisibility(View.VISIBLE);
			} 
			if (MyAppliction.GetInstance().getChildChange() == 0
					&& MyAppliction.GetInstance().getChildCustomerChange() == 0) {
				tips_layout3.setVisibility(View.GONE);
			}
			break;
		}
		final View normalLayout = view.findViewById(R.id.normalLayout);
		normalLayout.setAlpha(1);
		final View selectedLayout = view.findViewById(R.id.selectedLayout);
		selectedLayout.setAlpha(0);
		Map<String, View> map = new HashMap<String, View>();
		map.put("normal", normalLayout);
		map.put("selected", selectedLayout);
		tabViews.add(map);
		return view;
	}

	/**
	 * 设置Tab选中状态
	 * */
	private void setTabSelectedState(int number, int size) {
		// For number 2 and size 4, tab 2 gets normal alpha 0 and selected alpha 1, while tabs 0, 1
		// and 3 get the reverse. The size must not exceed the number of maps in tabViews.
		for (int i = 0; i < size; ++i) {
			if (i == number) {
				tabViews.get(i).get("normal").setAlpha(0);
				tabViews.get(i).get("selected").setAlpha(1);
			} else {
				tabViews.get(i).get("normal").setAlpha(1);
				tabViews.get(i).get("selected").setAlpha(0);
			}
		}
		jazzyPager.setCurrentItem(number, true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		id = LocalDataObj.GetUserLocalData("uid");
		loginback = intent.getStringExtra("index");
		// Only the strings "0" to "3" change index; null or any other value leaves the previous
		// tab. The switch itself happens in onResume.
		if (loginback!=null) {
			if (loginback.equals("0")) {
				index=0;
			}else if (loginback.equals("1")) {
				index=1;
			}else if (loginback.equals("2")) {
				index=2;
			}else if (loginback.equals("3")) {
				index=3;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A login left without logging in leaves index on tab 2 or 3: stay on the page shown.
		if (index >= 2 && Long.parseLong(LocalDataObj.GetUserLocalData("uid")) == 0) {
			index = jazzyPager.getCurrentItem();
		}
		// Tab 3's fragment, title and pager page are set up here directly as well as through the
		// tab listener.
		if (index == 3) {
			getSupportFragmentManager().beginTransaction()
					.show(fragmentList.get(3)).commit();
			textView.setText("我");
			titlebar_layout.setVisibility(View.GONE);
			jazzyPager.setCurrentItem(3);
			add_customer_imageview.setVisibility(View.GONE);
		}
		// setCurrentTab fires the tab listener only when the tab changes; the check above keeps a
		// logged-out user off tabs 2 and 3 when it does not.
		tabHost.setCurrentTab(index);
		 setTabSelectedState(tabHost.getCurrentTab(), 4);
		 // Starts the badge refresh loop, which onStop cancels by removing message 0.
		 handler.sendEmptyMessageDelayed(0, 1000);
		 MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops the pending refresh so the badge loop stops while the activity is not visible;
		// onResume starts it again.
		handler.removeMessages(0);
	}

	// Refreshes the red tip badges once a second
	private Handler handler = new Handler() {
		// Unlike createTab, any nonzero counter shows a badge here, e.g. CustomerChange 2 makes
		// tips_layout2 visible.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (tips_layout3 != null) {
					if (MyAppliction.GetInstance().getChildChange() == 0
							&& MyAppliction.GetInstance()
									.getChildCustomerChange() == 0) {
						tips_layout3.setVisibility(View.GONE);
					} else {
						tips_layout3.setVisibility(View.VISIBLE);
					}
				}
				if (tips_layout2 != null) {
					if (MyAppliction.GetInstance().getCustomerChange() == 0) {
						tips_layout2.setVisibility(View.GONE);
					} else {
						tips_layout2.setVisibility(View.VISIBLE);
					}
				}
				// Each pass posts the next one 1000 ms later, so the loop keeps running until
				// onStop removes the message.
				handler.sendEmptyMessageDelayed(0, 1000);
				break;
			default:
				break;
			}
		};
	};

}
