/*
 * These Robolectric tests drive the fund-account opening screens through the Screens helper
 * against the in-process FundServer, by the SMS route and by the payment plug-in route. Static
 * helpers make a user, log in, open the Account tab, confirm the opening offer and fill in the
 * form. Other test classes reuse these helpers. The payment outcome is chosen by static values in
 * Utils and FundServer, which the tests set and the @After method resets, because they outlive a
 * single test.
 */
package com.talsaria.fund;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hxcr.chinapay.util.Utils;
import com.talsaria.fund.activity.FreeAccountActivity;
import com.talsaria.fund.activity.MainGroupActivity;
import com.talsaria.fund.consts.Cache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import fundserver.FundServer;
import fundserver.User;

/** Fund account opening: bank, name, ID card, card and mobile, SMS or payment plug-in, trade password. */
@RunWith(RobolectricTestRunner.class)
public class AccountOpeningTest {

	/**
	 * Runs before every test, so each one starts from the state Screens.begin sets up.
	 */
	@Before
	public void setUp() {
		Screens.begin();
	}

	/**
	 * Without this reset, a paid response code or a pending bank left by one test would change the
	 * plug-in result in the next.
	 */
	@After
	public void unpaid() {
		Utils.setRespCode("9999");
		FundServer.bankPending = false;
	}

	/** A user of the test's own (login password abc12345). */
	static User newUser(String mobile, String custtype) {
		// custno is "7" plus the mobile from index 6; for example, 13700006001 gives 706001, which
		// keeps it distinct for each test mobile.
		User u = new User();
		u.custno = "7" + mobile.substring(6);
		u.mobile = mobile;
		u.custtype = custtype;
		// The stored hash matches the password main() logs in with.
		u.passwordMd5 = FundServer.md5("abc12345");
		return FundServer.addUser(u);
	}

	/** Logs in (passing over the gesture offer) and opens the tab group. */
	static Activity main(String mobile) {
		Screens.login(mobile, "abc12345");
		// Clears the screens started during login, so later Screens.next calls see only what the
		// test itself opens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return Screens.open(MainGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class));
	}

	static Activity accountTab(String mobile) {
		return tab(main(mobile));
	}

	static Activity tab(Activity main) {
		// Clicks the fourth child of the tab bar; this is the index that BankCardTest expects back
		// as the group's TAG extra "3".
		Screens.click(((ViewGroup) main.findViewById(R.id.LinearLayout_main_group)).getChildAt(3));
		return Screens.current(main);
	}

	/** Clicks the Account tab's row that holds the view. */
	static void row(Activity account, int id) {
		// id names a text view inside the row, and the click goes to its parent, the row
		// container.
		Screens.click((View) account.findViewById(id).getParent());
	}

	static void confirm() {
		// Needs an alert dialog on screen; it presses the positive button of the most recent one.
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** An ID card number of one born on yyyyMMdd, with its check character. */
	static String idCard(String birth) {
		String s = "110105" + birth + "123";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Weights the 17 digits by 2^(17-i) mod 11, for example 7 for the first digit and 2
			// for the last, and the sum mod 11 then picks the last character from the table on the
			// next line.
			sum += (s.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return s + "10X98765432".charAt(sum % 11);
	}

	/** Not opened yet: the Account tab's bank row offers the opening. */
	static Intent opening(String mobile) {
		row(accountTab(mobile), R.id.tv_my_account_bank);
		confirm();
		// Returns the intent instead of the activity, so each test can open it either through
		// Screens or through an ActivityController whose lifecycle it drives.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void next(Activity free, String id, String mobile) {
		Screens.type(free, R.id.EditText_free_account_id, id);
		// The card number is the same in every test; only the ID and the mobile vary.
		Screens.type(free, R.id.EditText_free_account_bank_card, "6222020200998877");
		Screens.type(free, R.id.EditText_free_account_mobile, mobile);
		Screens.click(free.findViewById(R.id.btn_free_account));
	}

	/** The trade password, then the success page logs in again with the new customer type. */
	static void finish(Activity psd, User u) {
		Screens.type(psd, R.id.EditText_password_setting, "654321");
		Screens.type(psd, R.id.EditText_password_setting_confirm, "654321");
		Screens.click(Screens.button(psd, psd.getString(R.string.finish)));
		Activity ok = Screens.next();
		Screens.click(ok.findViewById(R.id.btn_account_success));
		// The success page goes back to the tab group, and the customer type must be "1" both in
		// the app cache and on the server user.
		assertTrue(Screens.next() instanceof MainGroupActivity);
		assertEquals("1", Cache.CUSTTYPE);
		assertEquals("1", u.custtype);
		assertEquals("654321", u.tradePassword);
	}

	/** An agreement link opens its page. */
	static void page(Activity free, int link, String asset) {
		Screens.click(Screens.button(free, free.getString(link)));
		WebView web = (WebView) Screens.next().findViewById(R.id.WebView_protocal);
		// Checks the URL the WebView last loaded, so the test needs no page content.
		assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
	}

	static void refused(Activity free, String id, String mobile, int message) {
		next(free, id, mobile);
		// A refused form shows its reason as a toast; callers also check that no screen opened.
		assertEquals(free.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensAccountBySms() {
		User u = newUser("13700006001", "3");
		Activity free = Screens.open(FreeAccountActivity.class, opening(u.mobile));
		page(free, R.string.free_account_protocal, "bindXY2.shtml");
		page(free, R.string.free_account_protocal1, "xy2.html");
		Screens.type(free, R.id.EditText_free_account_name, "李华");
		next(free, idCard("19900101"), u.mobile);
		Activity sms = Screens.next();
		// The code is read from what the fake server last sent to this mobile, so the test never
		// hard-codes it.
		Screens.type(sms, R.id.EditText_sms, FundServer.lastSms(u.mobile));
		Screens.click(Screens.button(sms, sms.getString(R.string.next)));
		finish(Screens.next(), u);
		assertEquals(idCard("19900101"), u.idno);
		assertEquals("工商银行", u.cards.get(0).bankname);
	}

	/** Next opens the plug-in's screen, which closes at once: this one pauses and resumes. */
	static void plugin(ActivityController<FreeAccountActivity> c, String mobile) {
		// The ID is empty because this route shows the stored ID instead of the input field, as
		// the consignment test asserts.
		next(c.get(), "", mobile);
		// Consumes the plug-in's started screen, so the next Screens.next shows what follows the
		// payment.
		Screens.next();
		// Pausing and resuming stands in for coming back from the plug-in; settle then runs the
		// result check this starts.
		c.pause().resume();
		Screens.settle();
	}

	@Test
	public void consignmentOpensThroughThePaymentPlugin() {
		User u = newUser("13700006002", "2");
		u.name = "王芳";
		u.idno = idCard("19850315");
		ActivityController<FreeAccountActivity> c = Robolectric.buildActivity(FreeAccountActivity.class, opening(u.mobile)).setup();
		Screens.settle();
		Activity free = c.get();
		// The stored name is shown and the ID input is hidden, because this user already has a
		// name and an ID.
		assertTrue(Screens.text(free).contains("王芳") && !free.findViewById(R.id.EditText_free_account_id).isShown());
		Screens.click(free.findViewById(R.id.btn_free_account_choose_bank));
		// Picks the fourth bank in the chooser; the bank name asserted at the end depends on this
		// index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		plugin(c, u.mobile);
		// With the response code reset by @After, the payment is unpaid, so no screen follows and
		// the customer type stays "2".
		assertNull(Screens.next()); // unpaid: the screen stays
		assertEquals("2", u.custtype);
		Utils.setRespCode("0000");
		plugin(c, u.mobile);
		finish(Screens.next(), u);
		assertEquals("农业银行", u.cards.get(0).bankname);
	}

	/** The bank confirms late: the result is asked again 3 s after each payment, the second one too. */
	@Test
	public void asksAgainAfterEachPayment() {
		User u = newUser("13700006004", "2");
		u.name = "王芳";
		u.idno = idCard("19850316");
		ActivityController<FreeAccountActivity> c = Robolectric.buildActivity(FreeAccountActivity.class, opening(u.mobile)).setup();
		Screens.settle();
		Screens.click(c.get().findViewById(R.id.btn_free_account_choose_bank));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		Utils.setRespCode("0000");
		// Both payments are reported paid while the server still holds the bank's confirmation
		// back.
		FundServer.bankPending = true;
		plugin(c, u.mobile);
		plugin(c, u.mobile);
		FundServer.bankPending = false;
		// Advancing the main looper by 3 s lets the delayed re-query run, and it now finds the
		// account confirmed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		finish(Screens.next(), u);
	}

	/** Next before the bank list has answered does nothing. */
	@Test
	public void nextWaitsForTheBankList() {
		// The no-op executor drops every AsyncTask, so the bank list request never answers while
		// Next is pressed.
		ShadowPausedAsyncTask.overrideExecutor(r -> { });
		Activity free = Screens.open(FreeAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), FreeAccountActivity.class).putExtra("intent_key", ""));
		Screens.type(free, R.id.EditText_free_account_name, "李华");
		next(free, idCard("19900102"), "13700006005");
		// Restoring a direct executor before the assertion keeps later tasks running
		// synchronously.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		assertNull(Screens.next());
	}

	@Test
	public void refusesBadInput() {
		User u = newUser("13700006003", "3");
		Activity free = Screens.open(FreeAccountActivity.class, opening(u.mobile));
		String id = idCard("19920202");
		// A birth date exactly 17 years ago, formatted as yyyyMMdd by removing the dashes of the
		// ISO date.
		String young = java.time.LocalDate.now().minusYears(17).toString().replace("-", "");
		Screens.type(free, R.id.EditText_free_account_name, "李华");
		// Swaps the last character for one that must differ from it, so the check character no
		// longer matches.
		refused(free, id.substring(0, 17) + (id.endsWith("1") ? "2" : "1"), u.mobile, R.string.id_card_error);
		refused(free, idCard(young), u.mobile, R.string.id_card_no_to18);
		// Only ten digits, one short of a mobile number.
		refused(free, id, "1370000600", R.string.mobile_error);
		Screens.click(free.findViewById(R.id.CheckBox_free_account));
		assertEquals(free.getString(R.string.protocol_is_checkBox), ShadowToast.getTextOfLatestToast());
		// Unticking the agreement shows a toast and makes Next unclickable, so no screen opens.
		assertFalse(free.findViewById(R.id.btn_free_account).isClickable());
		assertNull(Screens.next());
	}
}
