/*
 * Exercises ChooseTuiJianCustomer_Activity, where member 1001 picks address-book customers to
 * recommend to house 1. The tests add customers through its dialog, check rows, switch to the full
 * pinyin-sorted list with section letters, filter it and send the recommendation. Helpers read and
 * click rows through the ListView's adapter and shift every customer index by one for the refresh
 * header at position 0. A reload shows up as a new adapter instance, so helpers keep the old
 * adapter before the action that replaces it. A sent recommendation is checked from the other side
 * by opening JinDuDetailsActivity for the chosen customer.
 */
package com.weldevan.HouseSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldevan.HouseSale.activity.ChooseTuiJianCustomer_Activity;
import com.weldevan.HouseSale.activity.JinDuDetailsActivity;
import com.weldevan.HouseSale.entity.CustomerInfoJsonData.CustomerInfoSecond;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recommending customers, and the address book's pinyin sort. */
public class RecommendTest extends AppTestBase {

	/** Opens the screen for house 1 as member 1001 and waits for the address book. */
	private static ChooseTuiJianCustomer_Activity open() throws Exception {
		// The member must be logged in before the activity is set up, since setup() runs its
		// creation straight away.
		logIn(1001);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTuiJianCustomer_Activity.class)
				.putExtra("enterpriseId", 1);
		ChooseTuiJianCustomer_Activity activity = Robolectric
				.buildActivity(ChooseTuiJianCustomer_Activity.class, intent).setup().get();
		ListView list = list(activity);
		// The list has an adapter only once the address book is loaded, so its presence is the
		// signal that the screen is ready.
		waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.choose_tuijian_customer_listview);
	}

	/** Customer row i as the list binds it (the refresh header is position 0). */
	private static View row(ListView list, int i) {
		// No convertView is passed, so the adapter binds a row from its current data. This is how
		// checked() sees the check state after a click.
		return list.getAdapter().getView(i + 1, null, list);
	}

	/** The rows' names, or their section headers ("-" where hidden), space separated. */
	private static String column(ListView list, boolean headers) {
		StringBuilder out = new StringBuilder();
		// Only customer rows are counted. For example, 4 customers plus one header and one footer
		// give 6 adapter items but 4 passes through the loop.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			View row = row(list, i);
			TextView letter = (TextView) row.findViewById(R.id.catalog);
			out.append(i == 0 ? "" : " ").append(!headers ? text(row, R.id.name_textview)
					: letter.getVisibility() == View.VISIBLE ? letter.getText() : "-");
		}
		return out.toString();
	}

	/** Switches to the full, sorted list and waits for it. */
	private static ListView showAll(Activity activity) throws Exception {
		ListView list = list(activity);
		ListAdapter before = list.getAdapter();
		activity.findViewById(R.id.all_list_imageview).performClick();
		// Adapter identity is the reload signal, so the old adapter must be taken before the click
		// that replaces it.
		waitFor(() -> list.getAdapter() != before);
		return list;
	}

	private static void click(ListView list, int i) {
		// Position and id are in adapter terms, header included, hence i + 1 for both.
		list.performItemClick(row(list, i), i + 1, list.getAdapter().getItemId(i + 1));
	}

	private static boolean checked(ListView list, int i) {
		return ((CheckBox) row(list, i).findViewById(R.id.check)).isChecked();
	}

	/** Adds a customer through the 添加 dialog and waits for the reloaded address book. */
	private static void add(Activity activity, String name, String phone) throws Exception {
		ListView list = list(activity);
		ListAdapter before = list.getAdapter();
		activity.findViewById(R.id.add_customer_imageview).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name_edit)).setText(name);
		((EditText) dialog.findViewById(R.id.iphone_edit)).setText(phone);
		dialog.findViewById(R.id.positivebt).performClick();
		// A valid entry must close the dialog at once. The reloaded address book arrives after
		// that.
		assertFalse(dialog.isShowing());
		waitFor(() -> list.getAdapter() != before);
	}

	@Test
	public void addsChoosesAndRecommendsButRefusesOneRecommendedBefore() throws Exception {
		ChooseTuiJianCustomer_Activity activity = open();
		ListView list = list(activity);
		// This is the order before showAll and is not yet sorted by pinyin.
		assertEquals("刘洋 陈静 杨帆 赵敏", column(list, false));
		assertEquals("13900000011", text(row(list, 0), R.id.phone_num_textivew));

		activity.findViewById(R.id.add_customer_imageview).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// OK with empty fields is refused with the name prompt and leaves the dialog open. Cancel
		// then closes it without adding anything.
		dialog.findViewById(R.id.positivebt).performClick();
		assertEquals("请输入邀请人的名称", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.canclebt).performClick();
		assertFalse(dialog.isShowing());

		add(activity, "钱多多", "139 0000 0099");
		assertEquals("刘洋 陈静 杨帆 赵敏 钱多多", column(list, false));
		// The spaces typed into the phone number are dropped: "139 0000 0099" is shown as
		// 13900000099.
		assertEquals("13900000099", text(row(list, 4), R.id.phone_num_textivew));

		click(list, 0); // 刘洋 was recommended to house 1 before
		assertEquals("您已经推荐过此用户", ShadowToast.getTextOfLatestToast());
		// The refused row stays unchecked.
		assertFalse(checked(list, 0));
		click(list, 4);
		assertTrue(checked(list, 4));
		// Adapter item 5 is customer row 4 after the header offset. Its id is what the progress
		// screen is opened with.
		String added = ((CustomerInfoSecond) list.getAdapter().getItem(5)).getId();
		recommend(activity);
		assertReportedAtHouse1(added);
	}

	private static void recommend(Activity activity) throws Exception {
		activity.findViewById(R.id.choosed_textview).performClick();
		// The screen finishes itself after a successful report, so finishing marks the reply's
		// arrival.
		waitFor(activity::isFinishing);
		assertEquals("报备成功", ShadowToast.getTextOfLatestToast());
	}

	/** The customer's progress holds the 报备 at house 1, and nothing later. */
	private static void assertReportedAtHouse1(String addressId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JinDuDetailsActivity.class)
				.putExtra("addressID", addressId);
		JinDuDetailsActivity details = Robolectric.buildActivity(JinDuDetailsActivity.class, intent).setup().get();
		ListView states = (ListView) details.findViewById(R.id.jindu_details_listview);
		waitFor(() -> states.getAdapter() != null);
		// Two entries are expected. The one at position 1 is the house, with a real date for the
		// first stage and the waiting text for the next.
		assertEquals(2, states.getAdapter().getCount());
		View house = states.getAdapter().getView(1, null, states);
		assertEquals("滨江御景湾", text(house, R.id.name_textview));
		assertFalse(text(house, R.id.date_textview1).equals("等待中"));
		assertEquals("等待中", text(house, R.id.date_textview2));
	}

	@Test
	public void fullListSortsByPinyinWithNonLettersLastUnderHash() throws Exception {
		ChooseTuiJianCustomer_Activity activity = open();
		add(activity, "8号客户", "13900000098");
		add(activity, "林峰", "13900000097");
		ListView list = showAll(activity);
		assertEquals("陈静 刘洋 林峰 杨帆 赵敏 8号客户", column(list, false));
		// The name that starts with a digit sorts last under "#". The second name under L shows no
		// letter of its own.
		assertEquals("C L - Y Z #", column(list, true));
	}

	@Test
	public void onlyTheCustomersCheckedNowAreRecommended() throws Exception {
		ChooseTuiJianCustomer_Activity activity = open();
		// This check is made on the first adapter, and the reload by showAll drops it, so only the
		// later check is recommended.
		click(list(activity), 1); // 陈静, before the list is loaded again
		ListView list = showAll(activity);
		assertEquals("陈静 刘洋 杨帆 赵敏", column(list, false));
		assertFalse(checked(list, 0));
		click(list, 3); // 赵敏
		recommend(activity);

		// 刘洋, 杨帆 and now 赵敏 are recommended to house 1; 陈静 is not
		ChooseTuiJianCustomer_Activity again = open();
		click(list(again), 1);
		// The first customer of the reloaded list was not recommended before, so it can be checked
		// and unchecked again.
		assertTrue(checked(list(again), 1));
		click(list(again), 1);
		View all = again.findViewById(R.id.all_choose_imageview);
		// Select-all is pressed twice before the row click, which sets the final state.
		all.performClick();
		all.performClick();
		click(list(again), 1); // 陈静 unchecked again: none is chosen
		assertFalse(checked(list(again), 1));
		again.findViewById(R.id.choosed_textview).performClick();
		waitFor(() -> "请选择客户".equals(ShadowToast.getTextOfLatestToast()));
		// With nothing chosen, the screen stays open and asks for a customer.
		assertFalse(again.isFinishing());
	}

	@Test
	public void customerChosenFromFilteredListIsTheOneRecommended() throws Exception {
		ChooseTuiJianCustomer_Activity activity = open();
		add(activity, "李四", "13700000002");
		ListView list = showAll(activity);
		((EditText) activity.findViewById(R.id.filter_edit)).setText("李");
		assertEquals("李四", column(list, false));
		// Item 1 is the only match once the header at position 0 is skipped.
		String chosen = ((CustomerInfoSecond) list.getAdapter().getItem(1)).getId();
		click(list, 0);
		recommend(activity);
		assertReportedAtHouse1(chosen);
	}
}
