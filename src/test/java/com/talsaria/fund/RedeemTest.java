/*
 * Drives redemptions from the redeem list that the Assets tab's 赎回 button opens for the user
 * logged in by MyAssetTest.assets. Each test finds a fund's row by name, opens its apply screen,
 * types shares and confirms with trade password 123456. It then checks the result screen and
 * follows the result's button back to a list to see the holding change. The short-term product is
 * redeemed per lot, either now or booked for its maturity date.
 */
package com.talsaria.fund;

import static com.talsaria.fund.MyAssetTest.amount;
import static com.talsaria.fund.MyAssetTest.password;
import static com.talsaria.fund.MyAssetTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaria.fund.activity.SellApplyResultActivity;
import com.talsaria.fund.activity.ShortTermSellResultActivity;
import com.talsaria.fund.activity.TranferApplyResultActivity;
import com.talsaria.fund.net.RequestServer;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fundserver.FundServer;

/** Redeeming from the Assets tab's redeem list: to the card, into 盛利宝, short-term lots, and what is refused. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

	/**
	 * The short-term product's name, also checked by MyAssetTest.convertIntoAnotherFund to be
	 * missing from the conversion targets.
	 */
	static final String SHORT = "示例双月定期理财债券";

	Activity sell;

	@Before
	public void setUp() {
		Screens.begin();
		// Each test logs in afresh and starts from the redeem list kept in sell.
		Screens.click(Screens.button(MyAssetTest.assets(), "赎回"));
		sell = Screens.next();
	}

	/** Taps the row's button on the redeem list and opens the screen it starts. */
	static Activity open(Activity sell, String fund) {
		Screens.click(row(sell, R.id.listview_sell, fund).findViewById(R.id.btn_sell_item));
		return Screens.next();
	}

	static double usable(Activity sell, String fund) {
		// Reads the row's available-value column, the shares that can still be redeemed.
		return amount(row(sell, R.id.listview_sell, fund), R.id.tv_sell_item_available_value);
	}

	@Test
	public void redeemToCardShrinksTheHolding() {
		double before = usable(sell, "示例稳健债券A");
		Activity apply = open(sell, "示例稳健债券A");
		// The form shows the default card and the available shares with two decimals, so 1234.5
		// reads 1234.50.
		assertTrue(Screens.text(apply).contains("招商银行(尾号5678)\n可赎回份额：" + String.format("%.2f", before) + "份"));
		Screens.type(apply, R.id.editText_sell_apply_share, "100.5");
		Screens.click(Screens.button(apply, "确认赎回"));
		password("123456");
		Activity result = Screens.next();
		assertTrue(result instanceof SellApplyResultActivity);
		String date = ((TextView) result.findViewById(R.id.tv_sell_apply_result_date)).getText().toString();
		// The apply form shows the same arrival date as the result screen.
		assertTrue(Screens.text(apply).contains("预计" + date + "资金到账"));
		assertTrue(Screens.text(result).contains("赎回示例稳健债券A100.5份的申请已提交"));
		Screens.click(Screens.button(result, "继续卖出"));
		// The list reopened through 继续卖出 shows 100.5 fewer shares.
		assertEquals(before - 100.5, usable(Screens.next(), "示例稳健债券A"), 0.001);
	}

	@Test
	public void redeemIntoShengLiBao() throws Exception {
		// Reads the holding of 示例活期宝货币A before the redemption, for comparison after the
		// conversion.
		double yh = amount(row(sell, R.id.listview_sell, "示例活期宝货币A"), R.id.tv_sell_item_hold_share);
		Activity apply = open(sell, "示例平衡混合");
		Screens.click(apply.findViewById(R.id.btn_sell_apply_sell_apply_to));
		MyAssetTest.choose(1);
		// into 盛利宝 (same registrar 18) the money is there a work day after the trade day, as the server's work dates say
		String next = new JSONObject(RequestServer.getContent(apply, new Bundle(), FundServer.BASE + "pub/workdatequery")).getJSONObject("result").getString("nextworkdate");
		// nextworkdate is read with characters 5 and 6 as the month and the rest as the day.
		assertTrue(Screens.text(apply).contains("预计" + next.substring(4, 6) + "月" + next.substring(6) + "日资金到账"));
		Screens.type(apply, R.id.editText_sell_apply_share, "200");
		Screens.click(Screens.button(apply, "确认赎回"));
		password("123456");
		Activity result = Screens.next();
		assertTrue(result instanceof TranferApplyResultActivity);
		assertTrue(Screens.text(result).contains("示例平衡混合200.00份转换为现金宝的申请已提交"));
		Screens.click(Screens.button(result, "继续转换"));
		assertTrue(amount(row(Screens.next(), R.id.listview_tranfer, "示例活期宝货币A"), R.id.tv_tranfer_item_hold_share) > yh);
	}

	@Test
	public void refusals() {
		double before = usable(sell, "示例平衡混合");
		Activity apply = open(sell, "示例平衡混合");
		// The cases are an empty field, three decimals, and one share more than is available.
		String[][] cases = { { "", "请输入赎回份额" }, { "1.234", "请输入正确的数字，最多两位小数" },
				{ String.valueOf(before + 1), "赎回份额不能大于可用份额" } };
		for (String[] c : cases) {
			Screens.type(apply, R.id.editText_sell_apply_share, c[0]);
			Screens.click(Screens.button(apply, "确认赎回"));
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		Screens.type(apply, R.id.editText_sell_apply_share, "10");
		Screens.click(Screens.button(apply, "确认赎回"));
		// An empty password and then a wrong one are each refused with a toast, and neither opens
		// a result.
		password("");
		assertEquals("交易密码不能为空", ShadowToast.getTextOfLatestToast());
		Screens.click(Screens.button(apply, "确认赎回"));
		password("654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.next());
	}

	/** The first short-term lot whose button reads the label. */
	static View lot(Activity list, String label) {
		// Checks first that the lot list belongs to the short-term product.
		assertEquals(SHORT, ((TextView) list.findViewById(R.id.tv_short_term_sell_list)).getText().toString());
		ListView lots = list.findViewById(R.id.listview_short_term_sell_list);
		for (int i = 0; i < lots.getChildCount(); i++) {
			// has matches the whole text, so the label "赎回" doesn't match a button reading "预约赎回".
			if (MyAssetTest.has(lots.getChildAt(i).findViewById(R.id.btn_short_term_sell_list_item_sell), label)) {
				return lots.getChildAt(i);
			}
		}
		throw new AssertionError("no lot to " + label);
	}

	@Test
	public void shortTermLotRedeemedNow() {
		double before = usable(sell, SHORT);
		// A lot whose button reads "赎回" is redeemed now, not booked.
		Screens.click(lot(open(sell, SHORT), "赎回").findViewById(R.id.btn_short_term_sell_list_item_sell));
		Activity apply = Screens.next();
		Screens.type(apply, R.id.editText_short_term_sell_apply_share, "100");
		Screens.click(Screens.button(apply, "确定"));
		password("123456");
		Activity result = Screens.next();
		assertTrue(result instanceof ShortTermSellResultActivity);
		assertTrue(Screens.text(result).contains("赎回结果\n首页\n赎回" + SHORT + "100份的申请已提交"));
		Screens.click(Screens.button(result, "赎回"));
		// Redeeming 100 now lowers the usable shares on the list by 100.
		assertEquals(before - 100, usable(Screens.next(), SHORT), 0.001);
	}

	@Test
	public void shortTermLotBookedAtMaturity() {
		View lot = lot(open(sell, SHORT), "预约赎回");
		String date = ((TextView) lot.findViewById(R.id.tv_short_term_sell_list_date)).getText().toString();
		double remain = amount(lot, R.id.tv_short_term_sell_list_item_share_balance);
		Screens.click(lot.findViewById(R.id.btn_short_term_sell_list_item_sell));
		Activity apply = Screens.next();
		// The booking form shows the card followed by the lot's maturity date.
		assertTrue(Screens.text(apply).contains("招商银行(尾号5678)\n" + date));
		Screens.type(apply, R.id.editText_short_term_point_sell_appy_share, "100");
		Screens.click(Screens.button(apply, "确定"));
		password("123456");
		Activity result = Screens.next();
		assertTrue(Screens.text(result).contains("预约赎回结果\n首页\n预约赎回" + SHORT + "100份的申请已提交"));
		Screens.click(Screens.button(result, "赎回"));
		// the booked shares wait for the maturity date
		lot = lot(open(Screens.next(), SHORT), "预约赎回");
		// Booking 100 shares lowers the lot's remaining balance by 100.
		assertEquals(remain - 100, amount(lot, R.id.tv_short_term_sell_list_item_share_balance), 0.001);
	}
}
