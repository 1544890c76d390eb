/*
 * Tests the 客户 tab, the progress details screen, the downline member screens and the progress
 * search against the seeded server, logged in as member 1001. rows renders each data position
 * between the headers and footers and joins the chosen text views, one row per "|"-separated
 * entry. ALL is the customer tab's unfiltered content in that form. choose drives the 楼盘 and 状态
 * pop windows and then waits for the filtered list. The details tests check the four progress
 * slots, and how a recycled row is reset when it is reused for another customer.
 */
package com.weldevan.HouseSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldevan.HouseSale.activity.JinDuDetailsActivity;
import com.weldevan.HouseSale.activity.My_UnderLine_Child_Activity;
import com.weldevan.HouseSale.activity.My_UnderLine_Child_Details_Activity;
import com.weldevan.HouseSale.activity.SearchCustomerJinDuActivity;
import com.weldevan.HouseSale.adapter.JinDuDetalisAdapter;
import com.weldevan.HouseSale.entity.CustomerJinDuDetailJsonData.JinDuDetailBeanSecond;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Customer progress; the filters and the progress slots. */
public class CustomerProgressTest extends AppTestBase {
	/**
	 * Each customer as name, 楼盘 and state, in list order: the tab's full list before any filter.
	 */
	private static final String ALL = "刘洋 滨江御景湾 签约|刘洋 翠湖花园 报备|陈静 金色家园 到访|杨帆 滨江御景湾 报备失败|赵敏 阳光城丽景 全款";

	/** Each row's texts of the given ids, space separated, rows separated by "|". */
	private static String rows(ListView list, int... ids) {
		StringBuilder out = new StringBuilder();
		// The loop starts after the headers and stops before the footers, so only customer rows
		// are joined; a list with no rows gives an empty string.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// For example, two rows give "刘洋 滨江御景湾 签约|刘洋 翠湖花园 报备", with no leading separator.
			out.append(out.length() == 0 ? "" : "|").append(texts(list.getAdapter().getView(i, null, list), ids));
		}
		return out.toString();
	}

	/** The row's texts of the given ids, space separated. */
	private static String texts(View row, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			// text casts each id's view to TextView, so every id passed must name a TextView in
			// the row.
			out.append(out.length() == 0 ? "" : " ").append(text(row, id));
		}
		return out.toString();
	}

	private static String customers(ListView list) {
		return rows(list, R.id.name_textview, R.id.address_textview, R.id.type_textview);
	}

	/** Taps row i (after the headers) and returns the screen it starts. */
	private static Intent tap(Activity activity, ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		// performItemClick runs the list's own item click listener, as a tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static ListView waitForList(Activity activity, int id) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		// Waits only for an adapter to be set, not for any particular rows.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Member 1001's 客户 tab once its list is in. */
	private static MainActivity customerTab() throws Exception {
		logIn(1001);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Index 2 is the 客户 tab; with a uid stored, it shows the customer list instead of starting
		// the login.
		main.tabHost.setCurrentTab(2);
		ListView list = (ListView) main.findViewById(R.id.customer_listview);
		// The unfiltered list ALL must be shown before any filter is picked.
		waitFor(() -> list.getAdapter() != null && customers(list).equals(ALL));
		return main;
	}

	/**
	 * Opens the pop window of the 楼盘 or 状态 bar, picks the title and waits for the list to show
	 * the expected rows (a reply still due from the tab's first loads may come first); returns the
	 * choices offered, the marked ones starred.
	 */
	private static String choose(Activity activity, int bar, String title, String expected) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.customer_listview);
		activity.findViewById(bar).performClick();
		// The pop window is found as the application's latest one, so it must be the one the bar
		// has just opened.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = (ListView) pop.getContentView().findViewById(R.id.choose_tag_gridview);
		String offered = "";
		int picked = -1;
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			View row = choices.getAdapter().getView(i, null, choices);
			// The mark image's resource id tells marked choices from unmarked ones: choosed_img
			// means marked.
			int mark = shadowOf(((ImageView) row.findViewById(R.id.g_one)).getDrawable()).getCreatedFromResId();
			// For example, a marked second choice makes the result "全部楼盘 *滨江御景湾 …".
			offered += (i == 0 ? "" : " ") + (mark == R.drawable.choosed_img ? "*" : "") + text(row, R.id.sport_text);
			// If titles repeat, the last matching row wins; with no match picked stays -1, and the
			// assertion below fails naming the title.
			picked = text(row, R.id.sport_text).equals(title) ? i : picked;
		}
		assertTrue(title, picked >= 0);
		choices.performItemClick(choices.getAdapter().getView(picked, null, choices), picked, picked);
		// Picking a choice must close the pop window.
		assertFalse(pop.isShowing());
		// On a timeout the lists are compared again with assertEquals, so the failure shows the
		// expected and actual rows instead of a bare timeout.
		try {
			waitFor(() -> customers(list).equals(expected));
		} catch (AssertionError timedOut) {
			assertEquals(expected, customers(list));
		}
		return offered;
	}

	private static JinDuDetailsActivity details(Intent intent) {
		return Robolectric.buildActivity(JinDuDetailsActivity.class, intent).setup().get();
	}

	private static Intent progressOf(String addressId) {
		// Only addressID is set, which is enough to open one record's progress directly.
		return new Intent(RuntimeEnvironment.getApplication(), JinDuDetailsActivity.class).putExtra("addressID", addressId);
	}

	@Test
	public void customerTabFiltersByLoupanAndOpensARowsStates() throws Exception {
		MainActivity main = customerTab();
		assertEquals("全部楼盘 滨江御景湾 翠湖花园 金色家园 阳光城丽景",
				choose(main, R.id.AllouPanLayout, "金色家园", "陈静 金色家园 到访"));
		assertEquals("金色家园", text(main.findViewById(R.id.AllouPanLayout), R.id.AllouPan_textview));
		ListView list = (ListView) main.findViewById(R.id.customer_listview);

		Intent intent = tap(main, list, 0);
		assertEquals(JinDuDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// The tapped row passes its record id 5002, the same id the later tests open directly.
		assertEquals("5002", intent.getStringExtra("addressID"));
		JinDuDetailsActivity details = details(intent);
		ListView states = waitForList(details, R.id.jindu_details_listview);
		View top = states.getAdapter().getView(0, null, states);
		assertEquals("陈静 13900000012", text(top, R.id.name_textview) + " " + text(top, R.id.phone_textview));
		// Reached states show their time; later states show their name with 等待中 in place of a
		// date.
		assertEquals("金色家园 报备 2015-03-03 10:00:00 到访 2015-03-05 14:00:00 定金 等待中 签约 等待中",
				rows(states, R.id.name_textview, R.id.jindu_type1, R.id.date_textview1, R.id.jindu_type2,
						R.id.date_textview2, R.id.jindu_type3, R.id.date_textview3, R.id.jindu_type4, R.id.date_textview4));
	}

	@Test
	public void filtersCombineLoupanAndState() throws Exception {
		MainActivity main = customerTab();
		// (a 状态 choice first: the tab's first loads, all in by its reply, rebuild the 楼盘 choices)
		assertEquals("全部状态 报备 到访 定金 签约", choose(main, R.id.AllStateLayout, "报备", "刘洋 翠湖花园 报备"));
		// 滨江御景湾 combined with 报备 matches no customer, so the list becomes empty.
		choose(main, R.id.AllouPanLayout, "滨江御景湾", "");
		// Returning to all states keeps the 滨江御景湾 filter, so both of its customers show.
		choose(main, R.id.AllStateLayout, "全部状态", "刘洋 滨江御景湾 签约|杨帆 滨江御景湾 报备失败");
		// The earlier 楼盘 choice is starred, and 全部楼盘 brings back ALL.
		assertEquals("全部楼盘 *滨江御景湾 翠湖花园 金色家园 阳光城丽景", choose(main, R.id.AllouPanLayout, "全部楼盘", ALL));
	}

	@Test
	public void failureAtTheSecondStateHidesTheLaterSlots() throws Exception {
		logIn(1001);
		// Record 5003's progress ends in 报备失败 at its second step.
		ListView states = waitForList(details(progressOf("5003")), R.id.jindu_details_listview);
		// Position 0 is the header with the name and phone, so position 1 is the first progress
		// row.
		View row = states.getAdapter().getView(1, null, states);
		assertEquals("滨江御景湾 报备 2015-03-03 11:00:00 报备失败 2015-03-04 09:00:00",
				rows(states, R.id.name_textview, R.id.jindu_type1, R.id.date_textview1, R.id.jindu_type2, R.id.date_textview2));
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout2).getVisibility());
		// The slots after a failure must be hidden.
		assertEquals(View.GONE, row.findViewById(R.id.layout3).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.layout4).getVisibility());

		// the row recycled for a customer without a failure shows every slot again
		ListView other = waitForList(details(progressOf("5002")), R.id.jindu_details_listview);
		// Passing the same row as convertView makes the adapter reuse it, so the checks below test
		// that visibility and texts are reset.
		assertSame(row, other.getAdapter().getView(1, row, other));
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout3).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout4).getVisibility());
		assertEquals("到访 定金 等待中", text(row, R.id.jindu_type2) + " " + text(row, R.id.jindu_type3) + " "
				+ text(row, R.id.date_textview3));
	}

	@Test
	public void aRecycledRowKeepsNothingOfTheCustomerBefore() {
		// Gson's fromJson reads the unquoted names and values leniently. The second bean skips
		// state 2 and has no state 4, and the third bean has no StateArray at all.
		ArrayList<JinDuDetailBeanSecond> beans = new Gson().fromJson("[{StateArray: [{State: 1, Addtime: d1}, "
				+ "{State: 2, Addtime: d2}, {State: 3, Addtime: d3}, {State: 4, Addtime: d4}]}, "
				+ "{StateArray: [{State: 1, Addtime: d1}, {State: 3, Addtime: d3}]}, {}]",
				new TypeToken<ArrayList<JinDuDetailBeanSecond>>() { }.getType());
		JinDuDetalisAdapter adapter = new JinDuDetalisAdapter(RuntimeEnvironment.getApplication(), beans);
		// Row 0 fills all four slots, so any text left behind would show in the checks that
		// follow.
		View row = adapter.getView(0, null, null);
		int[] dates = {R.id.date_textview1, R.id.date_textview2, R.id.date_textview3, R.id.date_textview4};
		assertSame(row, adapter.getView(1, row, null)); // a step skipped
		// The missing states 2 and 4 must show 等待中, not d2 and d4 left from row 0.
		assertEquals("d1 等待中 d3 等待中", texts(row, dates));
		assertSame(row, adapter.getView(2, row, null)); // no state list
		// With no state list at all, every slot falls back to 等待中.
		assertEquals("等待中 等待中 等待中 等待中", texts(row, dates));
	}

	@Test
	public void aFilterChosenWhileTheServerIsDownEmptiesTheListCleanly() throws Exception {
		MainActivity main = customerTab();
		// With the server stopped, the filter's request fails.
		server.stop();
		choose(main, R.id.AllStateLayout, "报备", "");
		ListView list = (ListView) main.findViewById(R.id.customer_listview);
		// Runs the layout pass directly, so the child count reflects the adapter's current, empty
		// contents.
		ReflectionHelpers.callInstanceMethod(list, "layoutChildren"); // the list's next layout pass
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void downlineMembersThenOneMembersCustomers() throws Exception {
		logIn(1001);
		My_UnderLine_Child_Activity activity = Robolectric.setupActivity(My_UnderLine_Child_Activity.class);
		ListView members = waitForList(activity, R.id.my_underline_child_listview);
		assertEquals("李娜 13800000002 2015-03-05 14:20:00",
				rows(members, R.id.name_textview, R.id.phone_textview, R.id.date_textview1));

		Intent intent = tap(activity, members, 0);
		// The member id 1002 travels as an int extra.
		assertEquals(1002, intent.getIntExtra("UnderLineMemberId", 0));
		My_UnderLine_Child_Details_Activity child = Robolectric
				.buildActivity(My_UnderLine_Child_Details_Activity.class, intent).setup().get();
		ListView list = waitForList(child, R.id.underline_child_details_listview);
		// The child's customers are read with the same three ids as the customer tab.
		assertEquals("孙磊 翠湖花园 定金|周婷 万象新天 签约", customers(list));
	}

	@Test
	public void progressSearchListsEveryRecommendationAndOpensOne() throws Exception {
		logIn(1001);
		SearchCustomerJinDuActivity activity = Robolectric.setupActivity(SearchCustomerJinDuActivity.class);
		ListView list = waitForList(activity, R.id.search_customer_listview);
		assertEquals(ALL, customers(list));
		// Position 4 is 赵敏, the fifth entry of ALL, read straight from the adapter.
		View row = list.getAdapter().getView(4, null, list);
		assertEquals("13900000014", text(row, R.id.phone_num_textivew));
		row.findViewById(R.id.Call_phone_img).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// The call button opens the dialer with the row's number as a tel: URI.
		assertEquals(Intent.ACTION_DIAL + " tel:13900000014", dial.getAction() + " " + dial.getDataString());

		Intent intent = tap(activity, list, 4);
		assertEquals(JinDuDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// Besides the record id, the intent carries the name and number, and a tag naming the
		// search screen.
		assertEquals("5004 赵敏 13900000014 SearchCustomerJinDuActivity", intent.getStringExtra("addressID") + " "
				+ intent.getStringExtra("name") + " " + intent.getStringExtra("iphone") + " " + intent.getStringExtra("tag"));
	}
}
