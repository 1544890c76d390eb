/*
 * Drives the fourth tab (index 3) of MainActivity under Robolectric: each test logs a member in,
 * opens the tab through openMe and waits for the profile before it asserts on views, toasts,
 * dialogs and started intents. Some requests are also sent straight through DataAccessFactory with
 * reply, whose listener keeps the raw reply, so the server's state after a UI action can be
 * checked. Badge changes need the main looper clock to move, which tickUntil does one second per
 * check. Toast and dialog checks read Robolectric's latest-shown records, so each one is about the
 * action just before it.
 */
package com.weldevan.HouseSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.weldevan.HouseSale.activity.AboutUsActivity;
import com.weldevan.HouseSale.activity.CommonProblems;
import com.weldevan.HouseSale.activity.My_UnderLine_Child_Activity;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.LocalDataObj;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我 tab of MainActivity. */
public class PersonInfoTest extends AppTestBase {

	/** Logs the member in and opens 我 (tab 3) until its profile has loaded. */
	static MainActivity openMe(long memberId) throws Exception {
		// Logging in comes before the activity is built, so setup() creates and resumes
		// MainActivity as the logged-in member.
		logIn(memberId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.tabHost.setCurrentTab(3);
		// The profile counts as loaded only once the username view shows the id as text; for
		// example, member 1001 must show "1001".
		waitFor(() -> text(main, R.id.username_textview).equals(String.valueOf(memberId)));
		return main;
	}

	/** Sends one request as the app does (through DataAccessFactory) and returns the reply's JSON. */
	static JSONObject reply(Consumer<LoadDataListener> request) throws Exception {
		// A one-element array lets the lambda write the reply, since a lambda can only capture
		// effectively final locals; null means no reply has arrived yet.
		String[] reply = {null};
		// The listener keeps only the getParams() string of its fourth argument, which is parsed
		// as JSON below. The other arguments are ignored.
		request.accept((name, params, date, ok) -> reply[0] = date.getParams());
		waitFor(() -> reply[0] != null);
		return new JSONObject(reply[0]);
	}

	/** Lets the main looper clock run a second at a time (badge refreshes) until the condition holds. */
	private static void tickUntil(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			// Each check first moves the main looper's clock on by one second, which runs tasks
			// that fall due by then, so delayed main-thread work gets to run between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return condition.call();
		});
	}

	/**
	 * Taps the confirm row, types id into the input of the alert that opens and presses its
	 * positive button. Idling the main looper afterwards runs posted work, so a toast raised
	 * locally can be asserted at once.
	 */
	private static void confirmInviter(MainActivity main, String id) {
		main.findViewById(R.id.confirm_layout).performClick();
		// The latest alert is the one this click just opened, so no other dialog may be opened
		// between the click and this read.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.input)).setText(id);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForToast(String text) throws Exception {
		// Only the most recent toast is compared, so a test must not expect the same text twice in
		// a row from this wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void meShowsProfileAndChildCountAndConfirmsInviter() throws Exception {
		LocalDataObj.SetUserLocalData("phoneNum", "13800000001"); // as the login stores it
		// Member 1001 already has one child in the test data, which is the count of 1 awaited
		// below.
		MainActivity main = openMe(1001);
		// the profile reply holds no phone: the stored one is shown and kept
		assertEquals("13800000001", text(main, R.id.userphone_textview));
		assertEquals("13800000001", LocalDataObj.GetUserLocalData("phoneNum"));
		assertEquals("安居置业", text(main, R.id.useraddress_textview));
		assertEquals("￥8000", text(main, R.id.price_textview));
		// The count is awaited, not asserted at once, because it may fill in after the username
		// that openMe waited for.
		waitFor(() -> text(main, R.id.child_count_textview).equals("1"));

		// An empty id is refused on the client: the prompt toast is already there when
		// confirmInviter returns, so no wait is needed.
		confirmInviter(main, "");
		assertEquals("请输入邀请人的ID", ShadowToast.getTextOfLatestToast());
		confirmInviter(main, "1003");
		waitForToast("邀请成功");
		// The app's request is repeated for member 1003 to read its children from the server. The
		// "[10,1]" argument is passed exactly as written.
		JSONObject children = reply(l -> new DataAccessFactory().Get_Member_Child(RuntimeEnvironment.getApplication(),
				1003, "Get_Member_Child", "[10,1]", l));
		// The first child of 1003 must now be 1001, the member who just confirmed 1003 as inviter.
		assertEquals(1001, children.getJSONObject("Result").getJSONArray("Data").getJSONObject(0).getLong("MemeberId"));
	}

	@Test
	public void inviterRefusalsAreShown() throws Exception {
		MainActivity main = openMe(1002); // 1002's parent is 1001 already
		// 11 nines exceed the int range but still reach the server, which answers that the inviter
		// does not exist.
		confirmInviter(main, "99999999999"); // more than an int holds
		waitForToast("邀请人不存在");
		confirmInviter(main, "99999999999999999999"); // no member id at all
		// 20 nines exceed even a long, so the input gets the same local prompt as an empty one.
		assertEquals("请输入邀请人的ID", ShadowToast.getTextOfLatestToast());
		// The dialog is closed even though the input was refused.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		confirmInviter(main, "1002");
		// A member may not name himself as inviter.
		waitForToast("不能邀请自己");
		confirmInviter(main, "1003");
		// 1002 already has 1001 as parent, so a second inviter is refused.
		waitForToast("已有邀请人");
	}

	@Test
	public void childRecommendationSetsMeBadgeUntilDownlineOpened() throws Exception {
		MainActivity main = openMe(1001);
		// The tab badge lives in tab 3's indicator view. The row badge lives on the downline row
		// of the page.
		View tabBadge = main.tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tips_layout);
		View rowBadge = main.findViewById(R.id.unline_round_tips_imageview);
		assertEquals(View.GONE, tabBadge.getVisibility());
		assertEquals(View.GONE, rowBadge.getVisibility());

		// Member 1002, a child of 1001, recommends a customer through the app's own request. The
		// argument string is passed exactly as written, and Code 0 marks the server's acceptance.
		JSONObject r = reply(l -> new DataAccessFactory().Recommended_Enterprise_Customer(RuntimeEnvironment.getApplication(),
				1002, "Recommended_Enterprise_Customer", "[1,[\"5005\"]]", l));
		assertEquals(0, r.getInt("Code"));
		// Both badges turn visible for 1001 only as the clock advances.
		tickUntil(() -> tabBadge.getVisibility() == View.VISIBLE && rowBadge.getVisibility() == View.VISIBLE);

		// Opening the downline screen clears both badges. Only the started intent is checked here;
		// that activity is not built.
		main.findViewById(R.id.my_child_layout).performClick();
		assertEquals(My_UnderLine_Child_Activity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tickUntil(() -> tabBadge.getVisibility() == View.GONE && rowBadge.getVisibility() == View.GONE);
	}

	@Test
	public void menuRowsOpenDownloadAboutProblemsAndShare() throws Exception {
		MainActivity main = openMe(1001);
		main.findViewById(R.id.download_layout).performClick();
		// The download row opens a Dialog rather than an activity, and its text is read from the
		// window's decor view.
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download.isShowing());
		assertTrue(shadowOf(download.getWindow().getDecorView()).innerText().contains("扫描二维码下载房易销"));

		main.findViewById(R.id.about_us_layout).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		// The started intent is used to build the target activity, so the check covers the screen
		// it actually opens and its title.
		AboutUsActivity aboutScreen = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		assertEquals("关于我们", ((TextView) aboutScreen.findViewById(R.id.title)).getText().toString());

		main.findViewById(R.id.commonProblems_layout).performClick();
		Intent problems = shadowOf(main).getNextStartedActivity();
		assertEquals(CommonProblems.class.getName(), problems.getComponent().getClassName());
		CommonProblems problemsScreen = Robolectric.buildActivity(CommonProblems.class, problems).setup().get();
		assertEquals("常见问题", ((TextView) problemsScreen.findViewById(R.id.title)).getText().toString());

		main.findViewById(R.id.share_layout).performClick();
		// Sharing goes through a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
		// shareconten string resource as its text.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getString(R.string.shareconten), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
