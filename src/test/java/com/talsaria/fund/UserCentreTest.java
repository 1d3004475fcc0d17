/*
 * Drives the logged-in user centre through the app's screens and checks both what the screen shows
 * and the server's User record. Each test makes its own user and reaches UserActivity through
 * userCentre, which logs in, leaves the gesture offer and opens the Account tab. The tests then
 * change the email, mobile, bound mobile or login password, or are refused on bad input. Changes
 * that need it are confirmed through the latest alert dialog's positive button, and back resumes
 * the user centre by hand to read the updated entry.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.widget.TextView;

import com.talsaria.fund.activity.UserActivity;
import com.talsaria.fund.net.RequestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fundserver.FundServer;
import fundserver.User;

/** The user centre, logged in: email, mobile, bound mobile, login password. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/**
	 * Set only by userCentre; open and back read it, so every test must call userCentre first.
	 */
	UserActivity user;

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** A user of its own with a fund account logs in, goes home from the gesture offer, and opens the user centre from the Account tab. */
	User userCentre(String mobile) {
		User u = PasswordRetrieveTest.user(mobile, "1");
		u.name = "测试";
		// The fund account is 60100 plus the mobile from its sixth digit on (13700003001 ->
		// 60100003001), and the first test looks for it on the user centre.
		u.fundaccount = "60100" + mobile.substring(5);
		RegisterTest.logIn(RegisterTest.loginScreen(), mobile, "abc12345");
		RegisterTest.press(Screens.next(), R.string.to_main);
		Activity group = Screens.next();
		RegisterTest.press(group, R.string.main_group_account);
		// Screens.current gives the Account tab's screen inside the group, whose logged-in row
		// leads to UserActivity.
		Screens.click(Screens.current(group).findViewById(R.id.LinearLayout_my_account_logined));
		user = (UserActivity) Screens.next();
		return u;
	}

	/** Opens the entry's screen and types into its field. */
	Activity open(int entry, int field, String text) {
		Screens.click(user.findViewById(entry));
		Activity a = Screens.next();
		Screens.type(a, field, text);
		return a;
	}

	/** Back on the user centre once the screen above has finished: the entry's text. */
	String back(Activity above, int entry) {
		// The screen above must have finished first; onResume is then called by hand so that the
		// entry shows what the user centre loads on resuming.
		assertTrue(above.isFinishing());
		new Instrumentation().callActivityOnResume(user);
		return ((TextView) user.findViewById(entry)).getText().toString();
	}

	static void confirm() {
		// Settling after the click lets the request the dialog starts answer before the caller's
		// next assertion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
	}

	static Activity changePassword(Activity a, String old, String psd, String confirm) {
		Screens.type(a, R.id.EditText_change_login_password_old, old);
		Screens.type(a, R.id.EditText_change_login_password_new, psd);
		Screens.type(a, R.id.EditText_change_login_password_confirm, confirm);
		// Only presses confirm: whether a dialog follows is left to the caller, since a mismatched
		// confirmation is refused by a toast with no dialog.
		RegisterTest.press(a, R.string.confirm_change);
		return a;
	}

	@Test
	public void changeEmailAndMobile() {
		User u = userCentre("13700003001");
		assertTrue(Screens.text(user).contains(u.fundaccount));
		Activity email = open(R.id.btn_user_email_addr, R.id.EditText_change_email, "a3001@example.com");
		RegisterTest.press(email, R.string.confirm_change);
		confirm();
		assertEquals("a3001@example.com", back(email, R.id.btn_user_email_addr));
		// The server's record changed as well, not only the text on the screen.
		assertEquals("a3001@example.com", u.email);

		Activity mobile = open(R.id.btn_user_mobile_key, R.id.EditText_change_mobile, "13700003002");
		RegisterTest.press(mobile, R.string.confirm_change);
		confirm();
		assertEquals("13700003002", back(mobile, R.id.btn_user_mobile_key));
		assertEquals("13700003002", u.mobile);
	}

	@Test
	public void bindMobile() {
		User u = userCentre("13700003101");
		Activity bind = open(R.id.btn_user_binding_mobile, R.id.EditText_binding_mobile, "13700003102");
		Screens.click(bind.findViewById(R.id.btn_binding_mobile));
		// The code is read from the server's last SMS to the new number, so the send button must
		// be clicked first.
		Screens.type(bind, R.id.EditText_binding_mobile_code, FundServer.lastSms("13700003102"));
		RegisterTest.press(bind, R.string.confirm_binding);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13700003102", back(bind, R.id.btn_user_binding_mobile));
		assertEquals("13700003102", u.bindPhone);
	}

	@Test
	public void changeLoginPassword() {
		User u = userCentre("13700003201");
		Screens.click(user.findViewById(R.id.btn_user_change_login_password));
		Activity change = changePassword(Screens.next(), "abc12345", "xyz12345", "xyz12345");
		confirm();
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());

		// Clearing the key makes the failed login below visible: a refused login must leave it
		// empty.
		RequestServer.sessionkey = "";
		RegisterTest.logIn(RegisterTest.loginScreen(), u.mobile, "abc12345");
		assertEquals("", RequestServer.sessionkey);
		RegisterTest.logIn(RegisterTest.loginScreen(), u.mobile, "xyz12345");
		// Only the new password gives the session key the server holds for this user.
		assertEquals(u.sessionkey, RequestServer.sessionkey);
	}

	@Test
	public void refusesBadInput() {
		User u = userCentre("13700003301");
		Activity email = open(R.id.btn_user_email_addr, R.id.EditText_change_email, "a3301example.com");
		RegisterTest.press(email, R.string.confirm_change);
		assertEquals(email.getString(R.string.change_email_error), ShadowToast.getTextOfLatestToast());

		Activity bind = open(R.id.btn_user_binding_mobile, R.id.EditText_binding_mobile, "13700003302");
		Screens.click(bind.findViewById(R.id.btn_binding_mobile));
		// A code altered from the real one is refused, and bindPhone stays empty.
		Screens.type(bind, R.id.EditText_binding_mobile_code, RegisterTest.wrong(FundServer.lastSms("13700003302")));
		RegisterTest.press(bind, R.string.confirm_binding);
		assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
		assertEquals("", u.bindPhone);

		Screens.click(user.findViewById(R.id.btn_user_change_login_password));
		// New and confirmation differ here, so the screen refuses with password_differ; the wrong
		// old password abc12346 is caught only by the server after confirming.
		Activity change = changePassword(Screens.next(), "abc12346", "xyz12345", "xyz12346");
		assertEquals(change.getString(R.string.password_differ), ShadowToast.getTextOfLatestToast());
		changePassword(change, "abc12346", "xyz12345", "xyz12345");
		confirm();
		assertEquals("原登录密码错误", ShadowToast.getTextOfLatestToast());
		// The refused change keeps the screen open, and the stored password still matches
		// abc12345.
		assertFalse(change.isFinishing());
		assertTrue(u.checkPassword(FundServer.md5("abc12345")));
	}
}
