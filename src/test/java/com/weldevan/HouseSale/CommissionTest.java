/*
 * Checks the commission records screen against the seeded server: its balance text, its three
 * state tabs, withdrawal, and the return to 我. rows renders each adapter position and keeps only
 * views that have both a name text and a money text, so the header and footer drop out.
 * waitForRows compares the toString form of that list. In the seed, member 1001 has a balance of
 * 8000 and records in each state.
 */
package com.weldevan.HouseSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldevan.HouseSale.activity.YongJinJiLu_Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The commission records screen opened from 我. */
public class CommissionTest extends AppTestBase {

	/** The rows as shown: "project amount" for each record row (header and footer left out). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// The null check lets rows be polled before the first load sets an adapter; it then gives
		// an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.name_textview);
			TextView money = (TextView) row.findViewById(R.id.money_textview);
			if (name != null && money != null) {
				rows.add(name.getText() + " " + money.getText());
			}
		}
		return rows;
	}

	private static void waitForRows(ListView list, String rows) throws Exception {
		// The comparison is on text, such as "[滨江御景湾 5000, 阳光城丽景 3000]", so row order counts and
		// any extra or missing row fails.
		waitFor(() -> rows(list).toString().equals(rows));
	}

	@Test
	public void stateTabsAndWithdrawalEmptyingTheBalance() throws Exception {
		MainActivity main = PersonInfoTest.openMe(1001);
		main.findViewById(R.id.yongjinjilu_layout).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The price extra carries the balance from 我 into the records screen.
		assertEquals("8000", open.getStringExtra("price"));
		YongJinJiLu_Activity screen = Robolectric.buildActivity(YongJinJiLu_Activity.class, open).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.yongjinjilu_listview);
		assertEquals("￥8000", text(screen, R.id.price_textview));
		waitForRows(list, "[滨江御景湾 5000, 阳光城丽景 3000]"); // 已处理 (state 4) first

		screen.findViewById(R.id.process_imageview).performClick(); // 待处理
		waitForRows(list, "[金色家园 200]");
		screen.findViewById(R.id.processing_imageview).performClick(); // 处理中
		waitForRows(list, "[滨江御景湾 200]");

		screen.findViewById(R.id.apply_tixian_imageview).performClick();
		waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		// The withdrawal empties the shown balance, so a second tap must be refused with 暂无可提现的佣金.
		assertEquals("￥0", text(screen, R.id.price_textview));
		screen.findViewById(R.id.apply_tixian_imageview).performClick();
		waitFor(() -> "暂无可提现的佣金".equals(ShadowToast.getTextOfLatestToast()));

		screen.findViewById(R.id.processing_imageview).performClick();
		// After the withdrawal, the 5000 and 3000 records that were 已处理 are listed under 处理中 along
		// with the earlier 200, and 已处理 is left empty.
		waitForRows(list, "[滨江御景湾 5000, 阳光城丽景 3000, 滨江御景湾 200]");
		screen.findViewById(R.id.processed_imageview).performClick();
		waitFor(() -> "暂时还没有记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[]", rows(list).toString());

		// back on 我, the returned screen's result reloads the balance
		screen.findViewById(R.id.backBut).performClick();
		assertTrue(screen.isFinishing());
		// The result has to be delivered by hand here; even a cancelled result must make 我 reload,
		// so its balance drops to ￥0.
		shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
		waitFor(() -> PersonInfoTest.text(main, R.id.price_textview).equals("￥0"));
	}

	@Test
	public void aWithdrawalIsReportedWhenTheScreenIsLeft() throws Exception {
		logIn(1001);
		YongJinJiLu_Activity screen = Robolectric.setupActivity(YongJinJiLu_Activity.class);
		screen.findViewById(R.id.apply_tixian_imageview).performClick();
		waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// Going back after a withdrawal must set RESULT_OK for the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void aFailedLoadEndsTheLoadMore() throws Exception {
		logIn(1001);
		YongJinJiLu_Activity screen = Robolectric.setupActivity(YongJinJiLu_Activity.class);
		ListView list = (ListView) screen.findViewById(R.id.yongjinjilu_listview);
		waitForRows(list, "[滨江御景湾 5000, 阳光城丽景 3000]");
		// With the server stopped, the load-more request fails.
		server.stop();
		TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		more.performClick();
		// The footer must switch to its loading text at once, before any reply arrives.
		assertEquals("正在加载...", more.getText().toString());
		// The failure must bring back 加载更多, so the footer can be tapped again.
		waitFor(() -> more.getText().toString().equals("加载更多"));
	}
}
