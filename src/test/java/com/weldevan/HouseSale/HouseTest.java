/*
 * Tests the start screen and the house flow against the seeded server: the four tabs, the first
 * page of ten houses, load-more paging, keyword search with refresh, recovery after a failed page,
 * the banner's links into WebActivity, and a house's details leading on to its commission policy.
 * The house list wraps its HouseInfoAdapter in a HeaderViewListAdapter, so houses unwraps it and
 * loadMore takes the last position, which is the footer. Search and refresh replace the adapter,
 * so the tests wait for a different instance before reading counts.
 */
package com.weldevan.HouseSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.weldevan.HouseSale.activity.HouseSale_xiangqing_Activity;
import com.weldevan.HouseSale.activity.LoginActivity;
import com.weldevan.HouseSale.activity.WebActivity;
import com.weldevan.HouseSale.activity.YongjinZhengCe_Activity;
import com.weldevan.HouseSale.adapter.HouseInfoAdapter;
import com.weldevan.HouseSale.coustomView.ADViewpager;
import com.weldevan.HouseSale.util.LocalDataObj;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start, the house list (paging, search, banner), details and commission policy. */
public class HouseTest extends AppTestBase {

	private static HouseInfoAdapter houses(ListView list) {
		// The cast fails until the list has its wrapper, so callers first wait for a
		// HeaderViewListAdapter.
		return (HouseInfoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** MainActivity on 房产, once page 1 of the house list is in. */
	private static MainActivity startWithHouses() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.HouseInfo_listview);
		// Requires both the wrapper and at least one house, so the reply for page 1 has been
		// handled.
		waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && houses(list).getCount() > 0);
		return activity;
	}

	/** The list's load-more footer ("加载更多"), its last item. */
	private static TextView loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// For a footer position, HeaderViewListAdapter returns the footer view itself, so reading
		// and clicking it acts on the real footer.
		return (TextView) adapter.getView(adapter.getCount() - 1, null, list);
	}

	private static Intent tapBanner(Activity activity, ADViewpager banner) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, with no movement, make a tap.
		banner.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsFourTabsAndHouseListLoggedOut() throws Exception {
		// Robolectric builds the application class named in the manifest.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyAppliction);
		MainActivity activity = startWithHouses();
		TabWidget tabs = activity.tabHost.getTabWidget();
		String[] names = {"房产", "动态", "客户", "我"};
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], text(tabs.getChildTabViewAt(i), R.id.normalTV));
		}
		ListView list = (ListView) activity.findViewById(R.id.HouseInfo_listview);
		// Page 1 holds ten houses; two more come with the next page.
		assertEquals(10, houses(list).getCount());
		View row = houses(list).getView(0, null, list);
		assertEquals("滨江御景湾", text(row, R.id.address_textview));
		assertEquals("18500元/㎡", text(row, R.id.bootom_price_textview));
		assertEquals("2万元/套", text(row, R.id.top_price_textview));

		// logged out (uid stored as "0"): 客户 opens the login instead of its page
		assertEquals("0", LocalDataObj.GetUserLocalData("uid"));
		// Index 2 is the 客户 tab.
		activity.tabHost.setCurrentTab(2);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void houseListLoadsNextPageThenSearchesByKeyword() throws Exception {
		MainActivity activity = startWithHouses();
		ListView list = (ListView) activity.findViewById(R.id.HouseInfo_listview);
		TextView more = loadMore(list);
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		waitFor(() -> houses(list).getCount() > 10);
		// Page 2 brings the last two houses, 12 in all, and the footer still reads 加载更多
		// afterwards.
		assertEquals(12, houses(list).getCount());
		assertEquals("紫金华府", houses(list).getItem(11).getTitle());
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		// The next tap is answered at once with a toast, before any wait on the server, and adds
		// no rows.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(12, houses(list).getCount());

		HouseInfoAdapter before = houses(list);
		((EditText) activity.findViewById(R.id.search_input)).setText("花园");
		activity.findViewById(R.id.search_imageview).performClick();
		// The search swaps in a new adapter, so the test waits for one that differs from before.
		waitFor(() -> houses(list) != before);
		// The keyword 花园 matches two titles, listed in this order.
		assertEquals(2, houses(list).getCount());
		assertEquals("翠湖花园", houses(list).getItem(0).getTitle());
		assertEquals("东湖花园二期", houses(list).getItem(1).getTitle());

		// a refresh keeps the search
		HouseInfoAdapter searched = houses(list);
		pullToRefresh(list);
		waitFor(() -> houses(list) != searched);
		// Two houses remain, so the refresh reloaded with the same keyword.
		assertEquals(2, houses(list).getCount());
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
		MainActivity activity = startWithHouses();
		ListView list = (ListView) activity.findViewById(R.id.HouseInfo_listview);
		TextView more = loadMore(list);
		server.stop();
		more.performClick();
		// The failure puts the footer back to 加载更多 and keeps the ten houses.
		waitFor(() -> more.getText().toString().equals("加载更多"));
		assertEquals(10, houses(list).getCount());

		// A fresh server starts on the same port as before.
		startServer();
		more.performClick();
		waitFor(() -> houses(list).getCount() > 10);
		// Item 11 is 紫金华府 again, so the page that failed was requested again, not the one after
		// it.
		assertEquals("紫金华府", houses(list).getItem(11).getTitle());
	}

	@Test
	public void bannerTapOpensWebActivityWithItsUrl() throws Exception {
		MainActivity activity = startWithHouses();
		ADViewpager banner = (ADViewpager) activity.findViewById(R.id.index_product_images_container);
		waitFor(() -> banner.getAdapter() != null);
		// The seed gives the banner two pages.
		assertEquals(2, banner.getAdapter().getCount());
		// the banner is no list item: a touch on it outside the pager clicks no row
		ListView list = (ListView) activity.findViewById(R.id.HouseInfo_listview);
		// The last header is disabled, so the list treats a touch on the banner as no row click.
		assertFalse(list.getAdapter().isEnabled(list.getHeaderViewsCount() - 1));
		assertEquals("阳光城丽景 全款9.5折", text(activity.getWindow().getDecorView(), R.id.Title));

		// a relative Visit_Url is put on the portal host
		Intent web = tapBanner(activity, banner);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://house-portal.example/news/8.html", web.getStringExtra("URL"));
		// an absolute one is used as it is
		banner.setCurrentItem(1);
		assertEquals("西溪悦府 特价别墅", text(activity.getWindow().getDecorView(), R.id.Title));
		assertEquals("http://house-portal.example/ad/9.html", tapBanner(activity, banner).getStringExtra("URL"));

		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals("详情", text(page.getWindow().getDecorView(), R.id.title));
		WebView webView = (WebView) page.findViewById(R.id.webView);
		assertEquals("http://house-portal.example/news/8.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void bannerShowsItsFirstPageWhenTheServerHoldsMore() throws Exception {
		// Adds ten copies of class 4's first top article, so the server holds more than ten of
		// them.
		restartWithTenMoreTopArticles(4);
		MainActivity activity = startWithHouses();
		ADViewpager banner = (ADViewpager) activity.findViewById(R.id.index_product_images_container);
		waitFor(() -> banner.getAdapter() != null);
		// The banner shows ten pages, one page of the server's larger set.
		assertEquals(10, banner.getAdapter().getCount());
	}

	@Test
	public void houseRowOpensDetailsThenCommissionPolicyWithRemarkFooter() throws Exception {
		MainActivity activity = startWithHouses();
		ListView list = (ListView) activity.findViewById(R.id.HouseInfo_listview);
		int position = list.getHeaderViewsCount() + 2; // the third house
		ListAdapter adapter = list.getAdapter();
		// performItemClick with the row's view, position and id runs the list's item click
		// listener.
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseSale_xiangqing_Activity.class.getName(), details.getComponent().getClassName());

		Activity house = Robolectric.buildActivity(HouseSale_xiangqing_Activity.class, details).setup().get();
		// 金色家园 is the third house of page 1.
		assertEquals("金色家园", text(house.getWindow().getDecorView(), R.id.title));
		assertEquals("12800元/㎡", text(house.getWindow().getDecorView(), R.id.bootom_price__item_textview));
		assertEquals("购房送车位", text(house.getWindow().getDecorView(), R.id.Preferential_Textview));
		house.findViewById(R.id.yongjinzhengce_layout).performClick();
		Intent policy = shadowOf(house).getNextStartedActivity();
		assertEquals(YongjinZhengCe_Activity.class.getName(), policy.getComponent().getClassName());

		Activity rules = Robolectric.buildActivity(YongjinZhengCe_Activity.class, policy).setup().get();
		ListView ruleList = (ListView) rules.findViewById(R.id.yongjinzhengce_listview);
		waitFor(() -> ruleList.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) ruleList.getAdapter()).getWrappedAdapter() != null);
		ListAdapter rows = ((HeaderViewListAdapter) ruleList.getAdapter()).getWrappedAdapter();
		// Only the two titled rules are rows; the remark is shown in the footer checked below.
		assertEquals(2, rows.getCount());
		View first = rows.getView(0, null, ruleList);
		assertEquals("签约成交", text(first, R.id.title_textview));
		assertEquals("每套8000元", text(first, R.id.content_textview));
		assertEquals("带看到访", text(rows.getView(1, null, ruleList), R.id.title_textview));
		// The footer is the last position of the outer adapter.
		View footer = ruleList.getAdapter().getView(ruleList.getAdapter().getCount() - 1, null, ruleList);
		assertEquals("到访需提前报备", text(footer, R.id.content_textview));
	}
}
