/*
 * Checks the message centre list that is built from a FundServer user's state. messages opens the
 * user's account tab, checks the new-message count on it and opens the message centre. done
 * compares a row icon's background with the pressed drawable, and open taps a row and returns the
 * screen it started. The test changes User fields between rounds and reopens the list each time,
 * so each round reads the state set just before it.
 */
package com.talsaria.fund;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.talsaria.fund.activity.BindingMobileActivity;
import com.talsaria.fund.activity.RiskEvaluationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fundserver.User;

/** The message centre's to-do list: bind a card, take the risk test, bind a mobile, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	static ListView messages(User u, String count) {
		Activity account = AccountOpeningTest.accountTab(u.mobile);
		assertTrue(Screens.text(account).contains(count));
		AccountOpeningTest.row(account, R.id.tv_my_account_message_center);
		return (ListView) Screens.next().findViewById(R.id.listview_message_center);
	}

	/** The row's icon: done (pressed) or to do. */
	static boolean done(ListView list, int row) {
		ImageView icon = (ImageView) list.getChildAt(row).findViewById(R.id.ImageView_message_center_item);
		// Comparing ConstantState tells whether both drawables come from the same resource, since
		// the drawable objects themselves differ.
		return icon.getBackground().getConstantState() == icon.getContext().getDrawable(R.drawable.message_center_left_btn_icon_press).getConstantState();
	}

	static Activity open(ListView list, int row) {
		// The item id passed is the same as the position.
		list.performItemClick(list.getChildAt(row), row, row);
		return Screens.next();
	}

	@Test
	public void listsWhatTheUserStateCallsFor() {
		User u = BankCardTest.holder("13700009001", "0105建设银行");
		u.bindPhone = u.mobile;
		ListView list = messages(u, "1条新消息");
		// For a card holder with a bound phone, the card and mobile rows are done and the risk
		// test row is not; that one open row matches "1条新消息".
		assertTrue(done(list, 0) && !done(list, 1) && done(list, 2));
		assertEquals(list.getContext().getString(R.string.register), open(list, 0).getIntent().getStringExtra("intent_key"));
		assertTrue(open(list, 1) instanceof RiskEvaluationActivity);
		assertTrue(open(list, 2) instanceof BindingMobileActivity);

		// With riskLevel set to "3", the risk row counts as done, the count drops to 0, and the
		// row opens the test result instead of the test.
		u.riskLevel = "3";
		list = messages(u, "0条新消息");
		assertTrue(done(list, 1));
		assertTrue(Screens.text(open(list, 1)).contains("是一位稳健型的投资者。"));

		// A user made by newUser gets only two rows, and both count as new. The second of them is
		// the mobile binding.
		list = messages(AccountOpeningTest.newUser("13700009003", "3"), "2条新消息");
		assertEquals(2, list.getCount());
		assertTrue(open(list, 1) instanceof BindingMobileActivity);
	}
}
