/*
 * These tests cover the Account tab logged out, logged in as a user with an opened account, and as
 * a registered-only user, reached through LoginTest's navigation helpers. Each test logs in
 * through Screens, where needed, before opening the tab. The tests check the labels, where each
 * entry leads and the dialog shown before leaving.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talsaria.fund.activity.*;
import com.talsaria.fund.net.RequestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fundserver.FundServer;
import fundserver.User;

/** The Account tab logged out and logged in, its entries and the back key. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/**
	 * Reads a label on the tab as a plain string for exact comparison.
	 */
	static String text(MyAccountActivity tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutAsksToLogIn() {
		MyAccountActivity tab = LoginTest.accountTab(LoginTest.home());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.LinearLayout_my_account_nologin).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.LinearLayout_my_account_logined).getVisibility());
		// Logged out, the login button and the message-centre row both lead to the login screen.
		Screens.click(tab.findViewById(R.id.btn_my_account));
		assertTrue(Screens.next() instanceof LoginActivity);
		Screens.click((View) tab.findViewById(R.id.tv_my_account_message_center).getParent());
		assertTrue(Screens.next() instanceof LoginActivity);
	}

	@Test
	public void loggedInShowsTheAccountAndOpensItsEntries() {
		Screens.login("13800138001", "abc12345");
		MyAccountActivity tab = LoginTest.accountTab(LoginTest.home());
		// This user comes from the fake server's own data rather than from newUser, so the
		// expected values are read from it.
		User u = FundServer.findUser("13800138001"); // risk tested, mobile bound
		assertEquals("张明", text(tab, R.id.tv_my_account_logined_name));
		assertEquals(u.riskName(), text(tab, R.id.tv_my_account_risk));
		// Only the format is checked, a number followed by the unit, so the count itself may
		// change.
		assertTrue(text(tab, R.id.tv_my_account_investment).matches("\\d+份"));
		assertEquals(u.cards.size() + "张", text(tab, R.id.tv_my_account_bank));
		assertEquals("0条新消息", text(tab, R.id.tv_my_account_message_center));
		assertEquals("更多", text(tab, R.id.btn_base_right));

		// entries and screens are paired by index and must stay the same length and in the same
		// order.
		int[] entries = { R.id.LinearLayout_my_account_logined, R.id.tv_my_account_risk, R.id.tv_my_account_investment, R.id.tv_my_account_bank,
				R.id.tv_my_account_message_center, R.id.btn_base_right };
		Class<?>[] screens = { UserActivity.class, RiskEvaluationResultActivity.class, InvestmentManageActivity.class, MyBankActivity.class,
				MessageCenterActivity.class, MoreActivity.class };
		for (int i = 0; i < entries.length; i++) {
			View v = tab.findViewById(entries[i]);
			// Labels that are not clickable themselves are clicked through their row container.
			Screens.click(v.isClickable() ? v : (View) v.getParent());
			assertEquals(screens[i], Screens.next().getClass());
		}
	}

	@Test
	public void registeredOnlyIsAskedToOpenAnAccount() {
		Screens.login("13900139002", "abc12345");
		MyAccountActivity tab = LoginTest.accountTab(LoginTest.home());
		assertEquals("13900139002", text(tab, R.id.tv_my_account_logined_name));
		assertEquals("未评测", text(tab, R.id.tv_my_account_risk));
		assertEquals("2条新消息", text(tab, R.id.tv_my_account_message_center));
		Screens.click((View) tab.findViewById(R.id.tv_my_account_bank).getParent());
		// Without an opened account, the bank row shows a prompt instead of the bank list.
		assertEquals(tab.getString(R.string.my_account_investment_register_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		Screens.login("13800138001", "abc12345");
		MainGroupActivity group = LoginTest.home();
		MyAccountActivity tab = LoginTest.accountTab(group);
		// Back is sent to the group activity, which owns the tabs, rather than to the tab.
		group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		Screens.click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(tab.isFinishing());
		// Confirming leaves the app and clears the stored session key.
		assertEquals("", RequestServer.sessionkey);
	}
}
