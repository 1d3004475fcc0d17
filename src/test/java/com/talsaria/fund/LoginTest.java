/*
 * Drives the login screen and the account tab under Robolectric against the in-process FundServer.
 * After each step it checks what the app has kept: the static RequestServer.sessionkey, the
 * yh_android_new preferences, the Cache fields and the logined_account.obj file. The static
 * helpers open screens through Screens and fill the account and password fields. submit works on a
 * LoginActivity that is already open. Other tests reuse these helpers, and each test starts by
 * calling Screens.begin.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talsaria.fund.activity.*;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.location.Account;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.SaveDataTool;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fundserver.FundServer;
import fundserver.User;

/** Login with its methods, remembered accounts, logout and a dropped session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	static MainGroupActivity home() {
		return Screens.open(MainGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class));
	}

	/**
	 * Taps the tab button labelled main_group_account and casts whatever the group now shows, so
	 * it throws if that tab does not hold a MyAccountActivity.
	 */
	static MyAccountActivity accountTab(MainGroupActivity group) {
		Screens.click(Screens.button(group, group.getString(R.string.main_group_account)));
		return (MyAccountActivity) Screens.current(group);
	}

	static LoginActivity loginScreen() {
		return Screens.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	/** Types the account (null: keeps the one shown) and the password, then logs in. */
	static void submit(LoginActivity login, String account, String password) {
		// A null account leaves the field as it is, so a remembered account that the screen filled
		// in gets used.
		if (account != null) {
			Screens.type(login, R.id.EditText_login_account, account);
		}
		Screens.type(login, R.id.EditText_logind_password, password);
		// The login button is found by its label text, not by its id.
		Screens.click(Screens.button(login, login.getString(R.string.login_str)));
	}

	@Test
	public void logsInWithEachMethodAndReturns() {
		MyAccountActivity tab = accountTab(home());
		Screens.click(tab.findViewById(R.id.btn_my_account));
		// The tab's account button starts LoginActivity, which is taken as the next started
		// screen.
		LoginActivity login = (LoginActivity) Screens.next();
		submit(login, "13800138001", "abc12345");
		User u = FundServer.findUser("13800138001");
		// A successful login finishes the screen and stores the server's session key twice: in the
		// static RequestServer field and in preferences under LOGIND_SESSIONKEY.
		assertTrue(login.isFinishing());
		assertEquals(u.sessionkey, RequestServer.sessionkey);
		assertEquals(u.sessionkey, login.getSharedPreferences("yh_android_new", 0).getString("LOGIND_SESSIONKEY", ""));
		assertEquals("张明/100001", Cache.USERNAME + "/" + Cache.uniaccid);
		// After this first login, the gesture setup screen follows.
		assertTrue(Screens.next() instanceof GestureStartActivity);
		// Calling onResume by reflection makes the tab redraw as it would on coming back to the
		// front, so it now shows the user's name.
		ReflectionHelpers.callInstanceMethod(tab, "onResume"); // back on the tab
		assertTrue(Screens.text(tab).contains("张明"));

		String[] accounts = { "110105198506123016", "6010000100001", "10000101" }; // ID card, fund and trade account
		// Index m is also the item clicked in the login methods dialog, so the accounts array must
		// follow the dialog's item order.
		for (int m = 0; m < accounts.length; m++) {
			login = loginScreen();
			Screens.click(login.findViewById(R.id.btn_login_methods));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(m);
			submit(login, accounts[m], "abc12345");
			// Each login method reaches the same user and gets the same session key.
			assertEquals(u.sessionkey, RequestServer.sessionkey);
		}
	}

	@Test
	public void wrongPasswordBringsCaptchaAndBadInputIsRefused() {
		LoginActivity login = loginScreen();
		submit(login, "13800138001", "wrong999");
		// A wrong password shows the server's message and reveals the captcha row.
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.LinearLayout_login_code).getVisibility());
		ImageView captcha = login.findViewById(R.id.ImageView_login_code_captcha); // the server's image
		// Reading a pixel from the bitmap shows that the view holds an image decoded from the
		// server's reply, not just any drawable.
		assertEquals(0xFFE8E8E8, ((BitmapDrawable) captcha.getDrawable()).getBitmap().getPixel(1, 1));
		submit(login, "13800138001", "abc12345");
		// Once the captcha is shown, the right password alone is refused with code_hint until a
		// code is typed.
		assertEquals(login.getString(R.string.code_hint), ShadowToast.getTextOfLatestToast());

		// Each case is account, password and expected toast. The third account differs from the
		// valid mobile number only in its first digit, and the fourth differs from the valid ID
		// card used above only in its last digit.
		String[][] cases = { { "", "x", "请输入身份证/手机号/邮箱" }, { "13800138001", "", "请输入登录密码" }, { "23800138001", "x", "请输入正确的手机号码" },
				{ "110105198506123017", "x", login.getString(R.string.id_card_error) } };
		for (String[] c : cases) {
			login = loginScreen();
			submit(login, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// Refused input leaves the screen open.
			assertTrue(!login.isFinishing());
		}
	}

	@Test
	public void methodChosenWithNoSavedAccountKeepsItsType() {
		LoginActivity login = loginScreen();
		Screens.click(login.findViewById(R.id.btn_login_methods));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // fund account, type "1"
		submit(login, "6010000100001", "abc12345");
		// The type of the chosen method is saved under LOGIND_ACCOUNT_TYPE even though no account
		// had been remembered before.
		assertEquals("1", login.getSharedPreferences("yh_android_new", 0).getString("LOGIND_ACCOUNT_TYPE", ""));
	}

	/**
	 * Opens the ▼ drop-down dialog and populates its list, so that rows exist as children that can
	 * be clicked.
	 */
	static ListView accountList(LoginActivity login) {
		Screens.click(Screens.button(login, "▼"));
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview_login_account);
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void remembersAccountsMaskedToSelectAndDelete() throws Exception {
		submit(loginScreen(), "13800138001", "abc12345");
		submit(loginScreen(), "zhangming@example.com", "abc12345");
		LoginActivity login = loginScreen();
		assertEquals("zha****.com", ((EditText) login.findViewById(R.id.EditText_login_account)).getText().toString());
		// Row 0 holds the mobile account. Picking it fills the field, so the login below succeeds
		// without typing the account.
		shadowOf(accountList(login)).performItemClick(0);
		submit(login, null, "abc12345");
		assertEquals(FundServer.findUser("13800138001").sessionkey, RequestServer.sessionkey);

		login = loginScreen();
		// Tapping the item layout of row 1 asks whether to delete that account, and the positive
		// button confirms it.
		Screens.click(accountList(login).getChildAt(1).findViewById(R.id.LinearLayout_login_account_item));
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		List<Account> kept = SaveDataTool.getFile(login, "logined_account.obj");
		// One account is left in the file, and it is stored masked.
		assertEquals("1 138****8001", kept.size() + " " + kept.get(0).getAccount());
	}

	@Test
	public void guideOverlayAndLinksOpen() {
		LoginActivity login = loginScreen();
		// Gaining focus shows the guide popup. Tapping the popup's image then records start_login
		// as true.
		login.onWindowFocusChanged(true); // the window gets the focus
		Screens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ImageView_login_pop));
		assertTrue(login.getSharedPreferences("yh_android_new", 0).getBoolean("start_login", false));
		Screens.click(Screens.button(login, login.getString(R.string.register_str)));
		assertTrue(Screens.next() instanceof RegisterActivity);
		// The title bar's right button opens password retrieval.
		Screens.click(login.findViewById(R.id.btn_base_right));
		assertTrue(Screens.next() instanceof PasswordRetrieveActivity);
		Screens.click(Screens.button(login, login.getString(R.string.login_problem)));
		// The help page is passed to ProtocalActivity as an asset URL under intent_key.
		assertEquals("file:///android_asset/login.shtml", ((ProtocalActivity) Screens.next()).getIntent().getStringExtra("intent_key"));
	}

	@Test
	public void logoutFromAccountTab() {
		// Screens.login signs in without going through this screen.
		Screens.login("13800138001", "abc12345");
		MyAccountActivity tab = accountTab(home());
		Screens.click(tab.findViewById(R.id.btn_my_account_exit));
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// Logout clears the session on both sides: the local key becomes "" and the server's user
		// has no session key. The tab then shows its not-logged-in layout.
		assertEquals("", RequestServer.sessionkey);
		assertNull(FundServer.findUser("13800138001").sessionkey);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.LinearLayout_my_account_nologin).getVisibility());
	}

	@Test
	public void droppedSessionOpensLogin() {
		// a login elsewhere answers YHAPP_LOGOUT, a session the server has dropped ETS-5BP9951
		LoginActivity login = null;
		// The first round logs the user in again on the server, replacing the session. The second
		// round ends the session on the server. Either way, opening the account tab must clear the
		// local key and open login with intent_key set to true.
		for (int i = 0; i < 2; i++) {
			Screens.login("13800138001", "abc12345");
			User u = FundServer.findUser("13800138001");
			if (i == 0) {
				FundServer.login(u);
			} else {
				FundServer.logout(u.sessionkey);
			}
			accountTab(home());
			assertEquals("", RequestServer.sessionkey);
			login = (LoginActivity) Screens.next();
			assertTrue(login.getIntent().getBooleanExtra("intent_key", false));
		}
		submit(login, "13800138001", "abc12345");
		// Logging in from a login screen opened this way goes on to MainGroupActivity.
		assertTrue(Screens.next() instanceof MainGroupActivity);
	}
}
