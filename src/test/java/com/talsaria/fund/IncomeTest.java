/*
 * Tests two screens that the Assets tab opens for a logged-in user: the per-fund profit and loss
 * list, and the list of funds to buy with its search and buttons. setUp opens the main group,
 * switches to the Assets tab, keeps that screen in asset and drains the started-intent queue, so
 * each test reads only the screens its own taps start.
 */
package com.talsaria.fund;

import static com.talsaria.fund.FundCatalogueTest.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talsaria.fund.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** From the Assets tab: the profit and loss of each fund held, and the funds one can buy. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

	/**
	 * Set in setUp to the Assets tab screen, the child that Screens.current gives after the tab
	 * button.
	 */
	Activity asset;

	@Before
	public void setUp() {
		Screens.begin();
		Screens.login("13800138001", "abc12345");
		Activity main = Screens.open(MainGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class));
		Screens.click(Screens.button(main, main.getString(R.string.main_group_asset)));
		asset = Screens.current(main);
		forgetStarted();
	}

	static double number(String s) {
		// Drops thousands separators and the percent sign: "1,234.50%" gives 1234.5.
		return Double.parseDouble(s.replace(",", "").replace("%", ""));
	}

	@Test
	public void profitAndLossPerFund() {
		// The tap goes to the parent layout that holds the loss figure.
		Screens.click((View) asset.findViewById(R.id.tv_my_asset_loss).getParent());
		Activity a = Screens.next();
		String total = text(a, R.id.tv_total_income);
		// The detail's total must read the same as the figure on the Assets tab.
		assertEquals(text(asset, R.id.tv_my_asset_loss), total);
		// name, market value, shares, return, profit: the return is the profit over the cost (market value less profit)
		double sum = 0;
		for (String row : lines(a, R.id.listview_total_income)) {
			String[] t = row.split(" ");
			double profit = number(t[4]);
			// Columns are name, market value, shares, return and profit. The return is
			// 100·profit/(value−profit): a value of 1100 with a profit of 100 gives 10.00. The
			// 0.011 tolerance allows for two-decimal rounding.
			assertEquals(row, 100 * profit / (number(t[1]) - profit), number(t[3]), 0.011);
			sum += profit;
		}
		// The rows' profits add up to the total, within rounding of 0.05.
		assertEquals(number(total), sum, 0.05);
	}

	@Test
	public void fundsToBuySearchDetailBuyAndTopUp() {
		Screens.click(Screens.button(asset, "购买"));
		Activity a = Screens.next();
		int list = R.id.listview_purchase;
		// A money fund's row shows 万份收益 and 7-day yield, and its second button reads 充值 rather
		// than 购买.
		has(lines(a, list), "示例活期宝货币A 货币型 万份收益 七日年化收益率 0.9512 \\d\\.\\d{3}% 详情 充值");
		has(lines(a, list), "示例稳健债券A 债券型 最新净值 近3月 1.0850 -?\\d+\\.\\d\\d% 详情 购买");
		Screens.type(a, R.id.editText_purchase, "债券");
		Screens.click(Screens.button(a, "搜索"));
		List<View> rows = rows(a, list);
		// The 债券 search leaves two rows: row 0 opens the short-term form and row 1 the ordinary
		// purchase form.
		assertEquals(2, rows.size());
		Screens.click(rows.get(1).findViewById(R.id.btn_purchase_item_detail));
		Activity next = Screens.next();
		assertEquals(FundDetailActivity.class, next.getClass());
		// Detail opens with the fund's code as intent_key.
		assertEquals("000904", next.getIntent().getStringExtra("intent_key"));
		Screens.click(rows.get(1).findViewById(R.id.btn_purchase_item_purchase));
		assertEquals(PurchaseApplyActivity.class, Screens.next().getClass());
		Screens.click(rows.get(0).findViewById(R.id.btn_purchase_item_purchase));
		assertEquals(ShortTermApplyActivity.class, Screens.next().getClass());

		Screens.type(a, R.id.editText_purchase, "180008");
		Screens.click(Screens.button(a, "搜索"));
		rows = rows(a, list);
		assertEquals(1, rows.size());
		Screens.click(rows.get(0).findViewById(R.id.btn_purchase_item_purchase));
		// A search by the money fund's code leaves its row alone, and its button opens the top-up
		// form.
		assertEquals(FillMoneyApplyActivity.class, Screens.next().getClass());
	}
}
