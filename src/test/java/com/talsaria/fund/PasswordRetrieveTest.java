/*
 * Drives the forgotten-password flow against the in-process FundServer. A user is seeded with
 * password abc12345; smsScreen goes from the login screen's right button through the account-type
 * dialog to the SMS screen, where reset fills in the code the server last sent and the new
 * password twice. One test resets and then logs in with the new password. The other checks that a
 * bad account, mismatched passwords and a wrong code are refused and leave the old password
 * working.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talsaria.fund.net.RequestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fundserver.FundServer;
import fundserver.User;

/** Forgotten password: account type, account, SMS code and the new password, then login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRetrieveTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** A user of its own, password abc12345. */
	static User user(String mobile, String custtype) {
		User u = new User();
		// custno is "9" plus the mobile's last eight digits, so 13700002001 gives 900002001.
		u.custno = "9" + mobile.substring(3);
		u.custtype = custtype;
		u.mobile = mobile;
		// The password is stored in its MD5 form, the same form that checkPassword is given at the
		// end of refusesBadAccountCodeAndPassword.
		u.passwordMd5 = FundServer.md5("abc12345");
		return FundServer.addUser(u);
	}

	/** Login's right button opens the screen; the account type "mobile" is chosen in its dialog; the account is sent. */
	static Activity smsScreen(String account) {
		Screens.click(RegisterTest.loginScreen().findViewById(R.id.btn_base_right));
		Activity screen = Screens.next();
		Screens.click(screen.findViewById(R.id.btn_password_retrtieve));
		// Index 1 is used as it stands, so a change in the dialog's order changes which account
		// type is chosen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Screens.type(screen, R.id.editText_password_retrieve_id, account);
		RegisterTest.press(screen, R.string.next);
		// This is null when the account is refused, which the refusal test asserts.
		return Screens.next();
	}

	/**
	 * Presses submit without waiting for the next screen, so callers check the toast or call
	 * Screens.next themselves.
	 */
	static void reset(Activity sms, String code, String psd, String confirm) {
		Screens.type(sms, R.id.EditText_password_sms_code, code);
		Screens.type(sms, R.id.EditText_password_sms, psd);
		Screens.type(sms, R.id.EditText_password_sms_confirm, confirm);
		RegisterTest.press(sms, R.string.submit);
	}

	@Test
	public void resetThenLogin() {
		String mobile = "13700002001";
		user(mobile, "3");
		Activity sms = smsScreen(mobile);
		String shown = Screens.text(sms);
		assertTrue(shown, shown.contains("137****2001") && shown.contains(sms.getString(R.string.sms_resend)));
		// lastSms reads back the code the server sent to this mobile, so the test never fixes it.
		reset(sms, FundServer.lastSms(mobile), "new54321", "new54321");

		Activity result = Screens.next();
		RegisterTest.press(result, R.string.login_str);
		RegisterTest.logIn(Screens.next(), mobile, "new54321");
		// The login worked because the app's static session key is the one the server gave this
		// user.
		assertEquals(FundServer.findUser(mobile).sessionkey, RequestServer.sessionkey);
	}

	@Test
	public void refusesBadAccountCodeAndPassword() {
		// "1370000200" has only ten digits, so the app refuses it with mobile_error; "13700002999"
		// is well formed but has no user, so the server refuses it.
		assertNull(smsScreen("1370000200"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());
		assertNull(smsScreen("13700002999"));
		assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());

		String mobile = "13700002002";
		user(mobile, "3");
		Activity sms = smsScreen(mobile);
		String code = FundServer.lastSms(mobile);
		reset(sms, code, "new54321", "new54322");
		assertEquals(sms.getString(R.string.setting_login_password_differ), ShadowToast.getTextOfLatestToast());
		reset(sms, RegisterTest.wrong(code), "new54321", "new54321");
		assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.next());
		// After both refusals the original password still matches.
		assertTrue(FundServer.findUser(mobile).checkPassword(FundServer.md5("abc12345")));
	}
}
