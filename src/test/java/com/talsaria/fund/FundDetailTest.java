package com.talsaria.fund;

import static com.talsaria.fund.FundCatalogueTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talsaria.fund.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** A fund's detail, opened from its row on the Funds tab: facts, returns, the net-value curve, managers, scope, buttons. */
@RunWith(RobolectricTestRunner.class)
public class FundDetailTest {

	@Before
	public void setUp() {
		Screens.begin();
		Screens.login("13800138001", "abc12345");
	}

	static Activity detail(String name) {
		Screens.click(row(fundTab(), R.id.ExpandableListView_fund, name));
		return Screens.next();
	}

	static int points(Activity a, int button) {
		Screens.click(a.findViewById(button));
		return curve(a, R.id.MyCurveView_fund_detail).size();
	}

	@Test
	public void detailShowsFactsCurveManagersAndOpensBuyAndPlan() {
		Activity a = detail("示例成长股票");
		assertEquals("示例成长股票（180001） 股票型 10.00 高风险 2008-04-16 " + lastWorkday(), text(a, R.id.tv_fund_detail_fundname) + " " + text(a, R.id.tv_fund_detail_fundType)
				+ " " + text(a, R.id.tv_fund_detail_purchase_money) + " " + text(a, R.id.tv_fund_detail_risk_level) + " " + text(a, R.id.tv_fund_detail_foundTime)
				+ " " + text(a, R.id.tv_fund_detail_data_time));
		for (int id : new int[] { R.id.tv_fund_detail_last_three_months, R.id.tv_fund_detail_last_one_year2, R.id.tv_fund_detail_found }) {
			assertTrue(text(a, id), text(a, id).matches("-?[\\d,]+\\.\\d\\d%"));
		}
		assertTrue(text(a, R.id.tv_fund_detail_content).matches("吴峰\n经济学硕士.*\n黄琳\n金融学硕士.*\n"));
		Screens.click(a.findViewById(R.id.btn_fund_detail_policy));
		assertTrue(text(a, R.id.tv_fund_detail_content).startsWith("本基金投资于具有良好成长性的上市公司股票"));

		// the curve: one point a work day over the span chosen, ending at the latest net value
		LocalDate today = LocalDate.now();
		assertEquals(workdays(today.minusDays(90)), points(a, R.id.btn_fund_detail_three_months));
		assertEquals(workdays(today.minusDays(365)), points(a, R.id.btn_fund_detail_one_year));
		assertEquals(2.3456, curve(a, R.id.MyCurveView_fund_detail).get(workdays(today.minusDays(365)) - 1), 0);
		// the Y labels stand on the axis that the curve is drawn on: the top one its maximum, the bottom one its minimum
		String[] y = ReflectionHelpers.getField(a.findViewById(R.id.MyCurveView_fund_detail), "YshowText");
		assertEquals(ReflectionHelpers.<Double>getField(a.findViewById(R.id.MyCurveView_fund_detail), "YmaxValue"), Double.valueOf(y[0]), 0.0005);
		assertEquals(ReflectionHelpers.<Double>getField(a.findViewById(R.id.MyCurveView_fund_detail), "YminValue"), Double.valueOf(y[6]), 0.0005);
		assertEquals(workdays(today.withDayOfYear(1)), points(a, R.id.btn_fund_detail_this_year));
		assertEquals(workdays(today.minusDays(30)), points(a, R.id.btn_fund_detail_one_months));

		Screens.click(a.findViewById(R.id.btn_fund_detail_purchase));
		Activity buy = Screens.next();
		assertEquals(PurchaseApplyActivity.class, buy.getClass());
		assertTrue(Screens.text(buy).contains("示例成长股票"));
		Screens.click(a.findViewById(R.id.btn_fund_detail_investment));
		Activity plan = Screens.next();
		assertEquals(NewInvestmentActivity.class, plan.getClass());
		assertEquals("180001", plan.getIntent().getStringExtra("intent_key"));
	}

	@Test
	public void fundStateDecidesTheBuyButton() {
		// in its issue period: 认购, to the subscription screen; no history yet, so no returns
		Activity a = detail("示例新兴产业股票");
		assertEquals("认购 --", text(a, R.id.btn_fund_detail_purchase) + " " + text(a, R.id.tv_fund_detail_last_one_year2));
		Screens.click(a.findViewById(R.id.btn_fund_detail_purchase));
		Activity buy = Screens.next();
		assertEquals(SubscribedApplyActivity.class, buy.getClass());
		assertTrue(Screens.text(buy).contains("示例新兴产业股票"));
		// purchases paused: the buttons don't answer
		a = detail("示例价值精选混合");
		Screens.tap(a.findViewById(R.id.btn_fund_detail_purchase));
		Screens.tap(a.findViewById(R.id.btn_fund_detail_investment));
		assertNull(Screens.next());
	}
}
