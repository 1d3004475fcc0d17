/*
 * Drives two purchases end to end: a 活期宝 top-up typed on the home screen and paid through the
 * payment SDK, and a buy of the short-term product from the money-fund list confirmed by an SMS
 * code. Each test makes a buyer with the statically imported PurchaseTest helpers and walks the
 * screens with Screens. It then checks the result screen's title and the holding that shares
 * reports for the fund code.
 */
package com.talsaria.fund;

import static com.talsaria.fund.PurchaseTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hxcr.chinapay.util.Utils;
import com.talsaria.fund.activity.FillMoneyApplyActivity;
import com.talsaria.fund.activity.MainGroupActivity;
import com.talsaria.fund.activity.NewInvestmentActivity;
import com.talsaria.fund.activity.ShortTermApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fundserver.FundServer;

/** 活期宝 top-up from the home screen and the short-term product from the money-fund list. */
@RunWith(RobolectricTestRunner.class)
public class FillMoneyTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/**
	 * Opens a fresh main group. The first test asks Screens.current for the child on show, and the
	 * second looks up the Funds tab button on the group itself.
	 */
	static Activity main() {
		return Screens.open(MainGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class));
	}

	@Test
	public void topUpByPaymentSdkToResult() throws Exception {
		buyer("13700000811");
		Activity home = Screens.current(main());
		Screens.type(home, R.id.editText_main_yhfund_item, "200");
		Screens.click(home.findViewById(R.id.btn_main_yhfund_item));
		Activity fill = Screens.next();
		assertTrue(fill instanceof FillMoneyApplyActivity);
		// The amount typed on the home row must come through to the fill screen's field unchanged.
		assertEquals("200", text(fill, R.id.editText_fill_money));
		assertFalse(text(fill, R.id.tv_fill_money_apply_date).isEmpty());
		Screens.click(Screens.button(fill, fill.getString(R.string.investment)));
		// The plan screen is read from the application's started-intent queue, not from
		// Screens.next. Its intent_key must be the money fund's code, the same code that shares
		// checks at the end.
		Intent plan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewInvestmentActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("180008", plan.getStringExtra("intent_key"));
		Screens.click(fill.findViewById(R.id.btn_fill_money_debit_bank));
		card(2);
		// The SDK's response code is 0000 only around the pay step. The finally puts 9999 back, so
		// a failing step cannot leave the success code set for the tests that follow.
		Utils.setRespCode("0000");
		try {
			Screens.click(Screens.button(fill, fill.getString(R.string.fill_money_apply_now)));
			password("123456");
			pay(fill);
		} finally {
			Utils.setRespCode("9999");
		}
		assertEquals("购买示例活期宝货币A200.00元的申请已提交", text(Screens.next(), R.id.tv_fill_money_result_title));
		// Paying 200 must leave a holding of 200 shares of 180008, within 0.001.
		assertEquals(200, shares("180008"), 0.001);
	}

	@Test
	public void shortTermBySmsCodeToResult() throws Exception {
		buyer("13700000812");
		Activity main = main();
		Screens.click(Screens.button(main, main.getString(R.string.main_group_fund)));
		Activity fund = Screens.current(main);
		Screens.click(fund.findViewById(R.id.btn_fund_tab_cash));
		ListView list = (ListView) fund.findViewById(R.id.listview_fund);
		View row = null;
		// The loop has no bound and stops at the first row that shows the product's name, so the
		// product must be in the cash list.
		for (int i = 0; row == null; i++) {
			View v = list.getAdapter().getView(i, null, list);
			row = "示例双月定期理财债券".contentEquals(((TextView) v.findViewById(R.id.tv_fund_right_item_fundname)).getText()) ? v : null;
		}
		((EditText) row.findViewById(R.id.editText_fund_right_item)).setText("1000");
		Screens.click(row.findViewById(R.id.btn_fund_right_item));
		Activity apply = Screens.next();
		assertTrue(apply instanceof ShortTermApplyActivity);
		Screens.click(apply.findViewById(R.id.btn_short_term_bank));
		card(1);
		Screens.click(Screens.button(apply, apply.getString(R.string.short_term_apply_now)));
		password("123456");
		// The code typed into the dialog is the last SMS that the fund server recorded for this
		// buyer.
		dialog(R.id.dialog_code, FundServer.lastSms("13700000812"), R.id.dialog_code_confirm);
		Activity result = Screens.next();
		assertEquals("购买示例双月定期理财债券1000.00元的申请已提交", text(result, R.id.tv_short_term_result_title));
		// the maturity date of the order and the one that the work-date query gave the form
		assertTrue(text(result, R.id.tv_short_term_result_end).endsWith(text(result, R.id.tv_short_term_result_to)));
		// A loose bound, unlike the exact 200 above: the 1000 paid must show as more than 999
		// shares.
		assertTrue(shares("000791") > 999);
	}
}
