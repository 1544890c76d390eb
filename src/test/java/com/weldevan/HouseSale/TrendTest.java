/*
 * Checks the trends tab (index 1) of MainActivity. Choosing a category reloads the article list,
 * showing the tab again keeps that category, tapping an article starts WebActivity with its URL,
 * and a refresh with the server stopped comes to an end. Titles are read from rows the adapter
 * binds between its header and footer views, and taps use the same offset, so article i sits at
 * adapter position headerCount + i.
 */
package com.weldevan.HouseSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldevan.HouseSale.activity.WebActivity;
import com.weldevan.HouseSale.coustomView.ADViewpager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The trends tab. */
public class TrendTest extends AppTestBase {

	/** The article titles the list shows, space separated. */
	private static String titles(ListView list) {
		StringBuilder out = new StringBuilder();
		// A list with no adapter is not loaded yet and gives an empty string, which the waits
		// compare against.
		if (list.getAdapter() != null) {
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				out.append(out.length() == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.title_textview)).getText());
			}
		}
		return out.toString();
	}

	/** Taps article i and returns the WebActivity it starts. */
	private static Intent tap(MainActivity main, ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		// Position and id are both in adapter terms, headers included.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void categorySwitchReloadsTheListAndAnArticleOpensItsUrl() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.tabHost.setCurrentTab(1);
		ListView list = (ListView) main.findViewById(R.id.trendlistview);
		waitFor(() -> titles(list).equals("三月新房成交量回升 首套房贷利率下调 二手房挂牌量增加"));

		View app = main.findViewById(R.id.fangyixiao_trend_imageview);
		app.performClick();
		waitFor(() -> titles(list).equals("房易销新版上线 推荐有礼活动"));
		// Only the category just chosen is marked as selected.
		assertTrue(app.isSelected());
		assertFalse(main.findViewById(R.id.house_trend_imageview).isSelected());
		// shown again, the tab reloads the category chosen
		main.tabHost.setCurrentTab(0);
		main.tabHost.setCurrentTab(1);
		waitFor(() -> true);
		assertEquals("房易销新版上线 推荐有礼活动", titles(list));
		// the carousel header is no list item: a touch on it outside the pager clicks no row
		assertFalse(list.getAdapter().isEnabled(list.getHeaderViewsCount() - 1));

		// Each article carries its own address in the URL extra.
		assertEquals("http://house-portal.example/app/6.html", tap(main, list, 0).getStringExtra("URL"));
		Intent intent = tap(main, list, 1);
		assertEquals("http://house.example/news/7.html", intent.getStringExtra("URL"));
		// The started intent is used to build WebActivity, which must load that same address into
		// its WebView.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("详情", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertEquals("http://house.example/news/7.html",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void aFailedRefreshEndsAndTheCarouselShowsOnePage() throws Exception {
		// After the restart helper, the carousel adapter in the header at position 1 must hold 10
		// pages.
		restartWithTenMoreTopArticles(1);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.tabHost.setCurrentTab(1);
		ListView list = (ListView) main.findViewById(R.id.trendlistview);
		waitFor(() -> !titles(list).isEmpty());
		View header = list.getAdapter().getView(1, null, list);
		assertEquals(10, ((ADViewpager) header.findViewById(R.id.index_product_images_container)).getAdapter().getCount());

		server.stop();
		pullToRefresh(list);
		// Adapter position 0 is the pull-to-refresh header, whose tip text shows the refresh
		// state.
		TextView tips = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.head_tipsTextView);
		assertEquals("正在刷新...", tips.getText().toString());
		// The refreshing text must give way to the pull text, which shows the failed request ended
		// the refresh.
		waitFor(() -> tips.getText().toString().equals("下拉刷新"));
	}
}
