/*
 * Drives the login, registration and password-reset activities, and the logout row of
 * MainActivity, against the server reached through the inherited server field. Tests type and
 * click through the small type and click helpers, then read a toast, the app's alert or the intent
 * a finishing screen started. Local field checks show their toast straight away, while server
 * answers are awaited: toastAfter waits for the toast count to pass a known total, and alertText
 * waits for an AlertDialog. Verification codes come from server.codeSentTo because no screen shows
 * them. Stopping the server shows how a request with no reply is reported.
 */
package com.weldevan.HouseSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldevan.HouseSale.activity.ForgetPawssActivity;
import com.weldevan.HouseSale.activity.LoginActivity;
import com.weldevan.HouseSale.activity.RegisterActivity;
import com.weldevan.HouseSale.util.LocalDataObj;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in and out, register, reset the password; the field checks of those screens. */
public class SignInTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The message of the app's alert (custom_alert) shown for a server refusal. */
	private static String alertText() throws Exception {
		// Waits until the latest dialog is an AlertDialog. Its message sits in the view with id
		// title.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(R.id.title)).getText().toString();
	}

	/** Waits for the next toast after the given count of toasts and returns its text. */
	private static String toastAfter(int count) throws Exception {
		// Counting toasts instead of matching text lets an answer count even when it repeats
		// earlier text. For example, after two local-check toasts, toastAfter(2) returns the
		// third.
		waitFor(() -> ShadowToast.shownToastCount() > count);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in on LoginActivity; returns the intent it starts once the server accepted. */
	private static Intent logInOnScreen(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_phone_num_edittext, phone);
		type(login, R.id.login_pasw_num_edittext, password);
		click(login, R.id.login_btn);
		// The screen finishes only once the server accepts, and the intent it started at that
		// point is returned.
		waitFor(login::isFinishing);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Waits for the server to have sent the code; the screen shows it nowhere, the phone gets it by text message. */
	private static void waitForCode(Activity a) throws Exception {
		// The get-code button disappears once the code has been sent. The code field stays empty,
		// so the test has to type the code itself.
		waitFor(() -> a.findViewById(R.id.getCodeBut).getVisibility() == View.GONE);
		assertEquals("", text(a, R.id.verificationCode));
	}

	private static void assertStarts(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void logInRefusesWrongPasswordThenLogsInAndOutFromMe() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		// Choosing tab 3 while logged out starts LoginActivity instead of showing the tab.
		activity.tabHost.setCurrentTab(3);
		assertStarts(LoginActivity.class, shadowOf(activity).getNextStartedActivity());
		// leaving the login without logging in comes back to the page shown before
		main.pause().stop().restart().resume();
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.jazzyPager)).getCurrentItem());
		assertEquals(0, activity.tabHost.getCurrentTab());
		main.pause().stop();

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_phone_num_edittext, "13800000001");
		type(login, R.id.login_pasw_num_edittext, "654321");
		click(login, R.id.login_btn);
		// A wrong password brings the server's refusal in the alert, starts nothing and leaves uid
		// at "0", the logged-out value that logout also restores.
		assertEquals("手机号码或密码错误", alertText());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("0", LocalDataObj.GetUserLocalData("uid"));

		type(login, R.id.login_pasw_num_edittext, "123456");
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		Intent back = shadowOf(login).getNextStartedActivity();
		assertStarts(MainActivity.class, back);
		// The accepted login stores the member id as the uid string.
		assertEquals("1001", LocalDataObj.GetUserLocalData("uid"));

		// MainActivity is singleTask: the login's intent comes back to it and opens 我
		main.newIntent(back).restart().resume();
		// The login's intent turns the pager to page 3. A filled price view is the sign that the
		// profile has loaded.
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.jazzyPager)).getCurrentItem());
		waitFor(() -> text(activity, R.id.price_textview).equals("￥8000"));
		assertEquals("1001", text(activity, R.id.username_textview));

		click(activity, R.id.loginout_layout);
		// Logout sets uid back to "0" and restarts MainActivity.
		assertEquals("0", LocalDataObj.GetUserLocalData("uid"));
		Intent out = shadowOf(activity).getNextStartedActivity();
		assertStarts(MainActivity.class, out);
		main.pause().newIntent(out).resume();
		// The restarted main screen is back on tab 0, and choosing tab 3 asks for a login again.
		assertEquals(0, activity.tabHost.getCurrentTab());
		activity.tabHost.setCurrentTab(3);
		assertStarts(LoginActivity.class, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void registerWithVerifyCodeRefusesTakenPhone() throws Exception {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.register_phone_num_edittext, "13800000001");
		type(reg, R.id.register_pasw_num_edittext, "abc123");
		click(reg, R.id.getCodeBut);
		// The already-registered refusal is awaited with toastAfter(0) because it comes only after
		// the server answers.
		assertEquals("此手机号码已注册，如忘记密码请点击找回密码", toastAfter(0));

		type(reg, R.id.register_phone_num_edittext, "13800000009");
		click(reg, R.id.getCodeBut);
		waitForCode(reg);
		// The code is read on the server side, since the screen never shows it.
		type(reg, R.id.verificationCode, server.codeSentTo("13800000009"));
		click(reg, R.id.login_btn);
		waitFor(reg::isFinishing);
		assertStarts(LoginActivity.class, shadowOf(reg).getNextStartedActivity());

		// Logging in with the new account proves the password was stored. The login also stores
		// the phone locally.
		assertStarts(MainActivity.class, logInOnScreen("13800000009", "abc123"));
		assertEquals("13800000009", LocalDataObj.GetUserLocalData("phoneNum"));
	}

	@Test
	public void resetPasswordWithCodeThenLogInWithTheNewOne() throws Exception {
		ForgetPawssActivity reset = Robolectric.setupActivity(ForgetPawssActivity.class);
		type(reset, R.id.register_phone_num_edittext, "13800000003");
		type(reset, R.id.register_pasw_num_edittext, "111111");
		click(reset, R.id.getCodeBut);
		waitForCode(reset);
		type(reset, R.id.verificationCode, server.codeSentTo("13800000003"));
		click(reset, R.id.editPawss_textview);
		waitFor(reset::isFinishing);
		assertStarts(LoginActivity.class, shadowOf(reset).getNextStartedActivity());

		assertStarts(MainActivity.class, logInOnScreen("13800000003", "111111"));
		assertEquals("13800000003", LocalDataObj.GetUserLocalData("phoneNum"));
	}

	@Test
	public void loginFieldChecksSendNothing() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_phone_num_edittext, "1380000000");
		type(login, R.id.login_pasw_num_edittext, "123456");
		click(login, R.id.login_btn);
		assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_phone_num_edittext, "13800000001");
		type(login, R.id.login_pasw_num_edittext, "12345");
		click(login, R.id.login_btn);
		assertEquals("密码不能小于六位字符", ShadowToast.getTextOfLatestToast());
		// Both refusals come from local checks, and no dialog was ever shown.
		assertNull(ShadowDialog.getLatestDialog());

		server.stop();
		type(login, R.id.login_pasw_num_edittext, "123456");
		click(login, R.id.login_btn);
		// With the server stopped the request fails, and toastAfter(2) skips the two earlier
		// toasts to wait for the network-failure one.
		assertEquals("登录失败，检查您的网络连接是否正常", toastAfter(2));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerNeedsTheCodeOfThisPhoneAndPassword() throws Exception {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.register_phone_num_edittext, "13800000009");
		type(reg, R.id.register_pasw_num_edittext, "12345");
		click(reg, R.id.getCodeBut);
		// The password length is checked before a code is requested; the message gives 6 to 12
		// characters.
		assertEquals("密码长度不能小于6位字符或大于12位字符", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_pasw_num_edittext, "123456");
		type(reg, R.id.verificationCode, "123456");
		click(reg, R.id.login_btn);
		// A code typed before any was requested for this phone is refused locally.
		assertEquals("此手机号暂未获取验证码，请先获取验证码", ShadowToast.getTextOfLatestToast());

		click(reg, R.id.getCodeBut);
		waitFor(() -> reg.findViewById(R.id.getCodeBut).getVisibility() == View.GONE);
		String code = server.codeSentTo("13800000009");
		type(reg, R.id.register_phone_num_edittext, "13800000008");
		click(reg, R.id.login_btn);
		// The screen remembers which phone the code was requested for and refuses another one.
		assertEquals("手机号与获取验证码手机号不一致", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_phone_num_edittext, "13800000009");
		// Picks a code that cannot match: "000001" if the real code happens to be "000000", and
		// "000000" otherwise.
		type(reg, R.id.verificationCode, code.equals("000000") ? "000001" : "000000");
		click(reg, R.id.login_btn);
		// A wrong code passes the local checks and is refused by the server in the alert.
		assertEquals("验证码错误", alertText());
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void resetRefusesUnknownPhoneAndAChangedPasswordAndReportsALostReply() throws Exception {
		ForgetPawssActivity reset = Robolectric.setupActivity(ForgetPawssActivity.class);
		type(reset, R.id.register_phone_num_edittext, "13800000009");
		type(reset, R.id.register_pasw_num_edittext, "111111");
		click(reset, R.id.getCodeBut);
		// The unknown phone is refused after the server answers, and no code is filled in.
		assertEquals("手机号码有误，请重新输入!!!", toastAfter(0));
		assertEquals("", text(reset, R.id.verificationCode));

		type(reset, R.id.register_phone_num_edittext, "13800000003");
		click(reset, R.id.getCodeBut);
		waitForCode(reset);
		type(reset, R.id.verificationCode, server.codeSentTo("13800000003"));
		type(reset, R.id.register_pasw_num_edittext, "222222");
		click(reset, R.id.editPawss_textview);
		// The password must equal the one entered when the code was requested, so 222222 is
		// refused after 111111.
		assertEquals("密码与获取验证码密码不一致", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reset).getNextStartedActivity());

		server.stop();
		type(reset, R.id.register_pasw_num_edittext, "111111");
		click(reset, R.id.editPawss_textview);
		// The network-failure toast is the third one shown. The dialog shown during the request is
		// closed again and nothing is started.
		assertEquals("找回密码失败，检查您的网络连接是否正常", toastAfter(2));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(reset).getNextStartedActivity());
	}
}
