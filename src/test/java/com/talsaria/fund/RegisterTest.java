/*
 * Drives the registration flow through the real screens under Robolectric, against the in-process
 * fund server. Each test starts from Screens.begin(), which resets the app's static state and
 * starts the server. The helpers chain together: loginScreen opens the login activity,
 * registerScreen presses its register button and opens whatever that started, and press finds a
 * button by its shown string rather than its id. The first test goes from the SMS code the server
 * recorded, through a new password and the account-opening hop, to a login with that password. The
 * second test walks the validation toasts in order.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talsaria.fund.activity.FreeAccountActivity;
import com.talsaria.fund.activity.LoginActivity;
import com.talsaria.fund.activity.RegisterSuccessActivity;
import com.talsaria.fund.activity.SettingLoginPasswordActivity;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.RequestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fundserver.FundServer;

/** Register: mobile, SMS code, login password, the success page, then login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() {
		// Must run before each test, since Robolectric keeps statics from one test to the next;
		// begin() clears the app's caches and starts the fund server.
		Screens.begin();
	}

	/** Clicks the button that shows the string. */
	static void press(Activity a, int text) {
		// Screens.button throws AssertionError when no visible, clickable TextView shows the
		// label; the click then settles the main looper, so any server answer is handled before
		// press returns.
		Screens.click(Screens.button(a, a.getString(text)));
	}

	/** A code other than the one sent. */
	static String wrong(String code) {
		// The result always differs from the sent code: a sent 000000 gives 111111, and any other
		// code gives 000000.
		return code.equals("000000") ? "111111" : "000000";
	}

	static LoginActivity loginScreen() {
		return Screens.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	/** On the login screen: the account, the password, the login button. */
	static void logIn(Activity login, String account, String password) {
		Screens.type(login, R.id.EditText_login_account, account);
		Screens.type(login, R.id.EditText_logind_password, password);
		// Because press settles the looper, the login request has already been answered when logIn
		// returns.
		press(login, R.string.login_str);
	}

	static Activity registerScreen() {
		press(loginScreen(), R.string.register_str);
		// Screens.next opens the newest started intent and drops the older ones, so this returns
		// the screen the register button started.
		return Screens.next();
	}

	@Test
	public void registerThenLogin() {
		String mobile = "13700001001";
		Activity reg = registerScreen();
		Screens.type(reg, R.id.editText_regist_mobile, mobile);
		Screens.click(reg.findViewById(R.id.btn_register_code));
		// Only after the code request goes through does the screen show the resend string, so this
		// checks that the request was accepted.
		assertTrue(Screens.text(reg).contains(reg.getString(R.string.sms_resend)));
		// The code is read from the server's record of the last SMS sent to this number.
		Screens.type(reg, R.id.editText_regist_code, FundServer.lastSms(mobile));
		press(reg, R.string.next);

		SettingLoginPasswordActivity psd = (SettingLoginPasswordActivity) Screens.next();
		Screens.type(psd, R.id.EditText_setting_login_password, "new12345");
		Screens.type(psd, R.id.EditText_setting_login_password_confirm, "new12345");
		press(psd, R.string.submit);

		RegisterSuccessActivity done = (RegisterSuccessActivity) Screens.next();
		// After registration the app keeps the server's customer number for the new user in
		// Cache.skInvpty.
		assertEquals(FundServer.findUser(mobile).custno, Cache.skInvpty);
		press(done, R.string.register_success_btn);
		// The started intent is read without opening its screen, so the success screen stays in
		// use for the title-bar button below.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FreeAccountActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(Cache.isRegist);

		// The right title-bar button starts login; logging in with the new password must leave
		// RequestServer holding the session key the server issued.
		Screens.click(done.findViewById(R.id.btn_base_right));
		logIn(Screens.next(), mobile, "new12345");
		assertEquals(FundServer.findUser(mobile).sessionkey, RequestServer.sessionkey);
	}

	@Test
	public void refusesBadMobileCodeAndPassword() {
		Activity reg = registerScreen();
		Screens.click(reg.findViewById(R.id.btn_register_code));
		// An empty field is refused locally with the mobile_empty toast; the ten-digit number
		// below is refused with mobile_error.
		assertEquals(reg.getString(R.string.mobile_empty), ShadowToast.getTextOfLatestToast());
		Screens.type(reg, R.id.editText_regist_mobile, "1370000100");
		Screens.click(reg.findViewById(R.id.btn_register_code));
		assertEquals(reg.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());
		// a registered mobile gets no code
		Screens.type(reg, R.id.editText_regist_mobile, "13900139002");
		Screens.click(reg.findViewById(R.id.btn_register_code));
		// This text is not a resource string; it must match the server's wording exactly.
		assertEquals("该手机号码已注册", ShadowToast.getTextOfLatestToast());

		String mobile = "13700001002";
		Screens.type(reg, R.id.editText_regist_mobile, mobile);
		Screens.click(reg.findViewById(R.id.btn_register_code));
		String code = FundServer.lastSms(mobile);
		Screens.type(reg, R.id.editText_regist_code, wrong(code));
		press(reg, R.string.next);
		assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
		// A wrong code starts no screen, so next returns null.
		assertNull(Screens.next());

		Screens.type(reg, R.id.editText_regist_code, code);
		press(reg, R.string.next);
		Activity psd = Screens.next();
		Screens.type(psd, R.id.EditText_setting_login_password, "new12345");
		Screens.type(psd, R.id.EditText_setting_login_password_confirm, "new12346");
		press(psd, R.string.submit);
		assertEquals(psd.getString(R.string.setting_login_password_differ), ShadowToast.getTextOfLatestToast());
		// The mismatched confirmation is caught before submitting, so the server never creates the
		// user and findUser returns null.
		assertNull(FundServer.findUser(mobile));
	}
}
