/*
 * These tests cover the bank-card list, deleting and adding a card with the trade password, and
 * the bank-mobile check that a top-up can open. holder builds a user whose account is already
 * open, straight on the fake server, with one card per bank string. Tests then reach the screens
 * from the Account tab, or from the home list for a top-up. Trade passwords are typed into the
 * app's custom password dialog, and the confirm steps use AccountOpeningTest's helpers.
 */
package com.talsaria.fund;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talsaria.fund.activity.AddBankActivity;
import com.talsaria.fund.activity.MainGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import fundserver.FundServer;
import fundserver.User;

/** Bank cards: the list, delete and add with the trade password; the ICBC check that purchase opens. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** A user with a fund account, trade password 123456 and a card of each bank ("0308招商银行"; ICBC unchecked). */
	static User holder(String mobile, String... banks) {
		// Customer type "1" is the one finish() in AccountOpeningTest expects after an opening.
		User u = AccountOpeningTest.newUser(mobile, "1");
		u.name = "赵强";
		// The birth part is "1980" followed by the mobile's last four digits, which keeps ID
		// numbers distinct across the tests.
		u.idno = AccountOpeningTest.idCard("1980" + mobile.substring(7));
		u.tradePassword = "123456";
		for (String bank : banks) {
			User.Card c = new User.Card();
			// Each card's trade account is custno followed by its position in the list.
			c.tradeacco = u.custno + u.cards.size();
			// Each bank string holds four characters of bank serial followed by the bank name; for
			// example, the first four characters become bankserial and the rest bankname.
			c.bankserial = bank.substring(0, 4);
			c.bankname = bank.substring(4);
			// The account number ends in the mobile's last four digits, which the list shows as
			// the card's tail.
			c.bankacco = "62220202" + c.bankserial + mobile.substring(7);
			c.mobile = mobile;
			// Only cards whose string starts with "0102" begin unverified, which
			// purchaseOpensTheIcbcCheck relies on.
			c.verified = !bank.startsWith("0102");
			u.cards.add(c);
		}
		return u;
	}

	static void tradePassword(String password) {
		// The password prompt is a custom dialog, so it is found through ShadowDialog rather than
		// ShadowAlertDialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_password)).setText(password);
		Screens.click(d.findViewById(R.id.dialog_password_confirm));
	}

	static void delete(ListView list, String password) {
		// Always deletes the first row on screen, so after scrolling this is not list position 0.
		Screens.click(list.getChildAt(0).findViewById(R.id.btn_my_bank_item));
		AccountOpeningTest.confirm();
		tradePassword(password);
	}

	static void submit(Activity check, String mobile) {
		Screens.type(check, R.id.EditText_check_bank, mobile);
		Screens.click(Screens.button(check, check.getString(R.string.submit)));
	}

	@Test
	public void listsDeletesAndAddsCards() {
		User u = holder("13700007001", "0308招商银行", "0105建设银行");
		AccountOpeningTest.row(AccountOpeningTest.accountTab(u.mobile), R.id.tv_my_account_bank);
		Activity bank = Screens.next();
		// Rows read as bank name with the account tail, each followed by its delete button's text.
		assertTrue(Screens.text(bank).contains("招商银行(尾号7001)\n删除\n建设银行(尾号7001)"));
		ListView list = (ListView) bank.findViewById(R.id.listview_my_bank);
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.imageView_my_bank_item);
		// Checks one pixel of the first row's icon to see that the bank's own image was loaded.
		assertEquals(0xFFD6001C, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(5, 5));

		// A wrong password leaves the card in place and shows the server's error as a toast.
		delete(list, "111111");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		delete(list, "123456");
		assertFalse(Screens.text(bank).contains("招商银行"));
		// The first card is gone, so the remaining card is now at index 0.
		assertEquals("0105", u.cards.get(0).bankserial);

		Screens.click(Screens.button(bank, bank.getString(R.string.add_bank_str)));
		Activity add = Screens.next();
		Screens.type(add, R.id.EditText_add_bank, "6222020200445566");
		Screens.type(add, R.id.EditText_add_bank_mobile, u.mobile);
		Screens.click(add.findViewById(R.id.btn_add_bank_next));
		Activity sms = Screens.next();
		Screens.type(sms, R.id.EditText_sms, FundServer.lastSms(u.mobile));
		Screens.click(Screens.button(sms, sms.getString(R.string.next)));
		tradePassword("123456");
		Activity done = Screens.next();
		// The new card is appended after the existing one, with the bank name the server derives
		// from the number.
		assertEquals("工商银行6222020200445566", u.cards.get(1).bankname + u.cards.get(1).bankacco);
		Screens.click(Screens.button(done, done.getString(R.string.bank_success_btn)));
		// The success button returns to the tab group opened on the Account tab, index "3".
		assertEquals("3", Screens.next().getIntent().getStringExtra(MainGroupActivity.TAG));
	}

	/** Deleting a card further down keeps the list where it was scrolled to. */
	@Test
	public void deleteKeepsTheListWhereItWas() {
		String[] banks = new String[12];
		// Twelve cards are enough for the list to scroll.
		Arrays.fill(banks, "0105建设银行");
		User u = holder("13700007004", banks);
		AccountOpeningTest.row(AccountOpeningTest.accountTab(u.mobile), R.id.tv_my_account_bank);
		ListView list = (ListView) Screens.next().findViewById(R.id.listview_my_bank);
		// Scrolls by three row heights, so the first visible row is no longer the first card.
		list.scrollListBy(list.getChildAt(0).getHeight() * 3);
		Screens.settle();
		int first = list.getFirstVisiblePosition();
		delete(list, "123456");
		assertEquals(11, u.cards.size());
		// first > 0 shows the scroll took effect, so keeping the same first position is a real
		// check.
		assertTrue(first > 0 && first == list.getFirstVisiblePosition());
	}

	/** Next before the bank list has answered does nothing. */
	@Test
	public void addWaitsForTheBankList() {
		// As in AccountOpeningTest, the dropped AsyncTasks keep the bank list from ever arriving
		// before Next is pressed.
		ShadowPausedAsyncTask.overrideExecutor(r -> { });
		Activity add = Screens.open(AddBankActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddBankActivity.class));
		Screens.type(add, R.id.EditText_add_bank, "6222020200445566");
		Screens.type(add, R.id.EditText_add_bank_mobile, "13700007003");
		Screens.click(add.findViewById(R.id.btn_add_bank_next));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		assertNull(Screens.next());
	}

	/** Topping up 活期宝 with an ICBC card whose bank mobile is unchecked opens the check. */
	@Test
	public void purchaseOpensTheIcbcCheck() {
		User u = holder("13700007002", "0102工商银行");
		Activity main = AccountOpeningTest.main(u.mobile);
		// The first row of the home fund list is the one being topped up.
		View cash = ((ListView) Screens.current(main).findViewById(R.id.listview_yhfund_main)).getChildAt(0);
		((EditText) cash.findViewById(R.id.editText_main_yhfund_item)).setText("100");
		Screens.click(cash.findViewById(R.id.btn_main_yhfund_item));
		Activity fill = Screens.next();
		Screens.click(Screens.button(fill, fill.getString(R.string.fill_money_apply_now)));
		tradePassword("123456");
		// The confirm dialog after the trade password leads to the check screen because the card
		// is unverified.
		AccountOpeningTest.confirm();

		Activity check = Screens.next();
		// The check screen shows the card's bank, the holder's ID and name, each on its own line.
		assertTrue(Screens.text(check).contains("工商银行\n" + u.idno + "\n赵强"));
		// A mobile that differs from the card's mobile makes the check fail with a dialog.
		submit(check, "13700007009");
		assertEquals(check.getString(R.string.check_bank_dialog), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		// Cancelling the failure dialog keeps the check screen open and the card unverified.
		assertFalse(check.isFinishing() || u.cards.get(0).verified);
		submit(check, u.mobile);
		assertEquals(check.getString(R.string.check_bank_success_dialog), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		AccountOpeningTest.confirm();
		// With the matching mobile, the server marks the card verified and the screen closes after
		// the success dialog.
		assertTrue(check.isFinishing() && u.cards.get(0).verified);
	}
}
