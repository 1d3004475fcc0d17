/*
 * Tests fixed-investment plans reached from the Account tab: the list and a plan's detail, new
 * monthly and weekly plans, a plan opened from a home banner, a change, and pause, resume and end.
 * plans logs in through TradingTest, makes setup plans by calling the server directly, then opens
 * the list. Each step that reaches a result screen is followed by back, which reloads the same
 * list activity. held reads the newest plan from the server, so tests check both what the list
 * shows and what was stored.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.talsaria.fund.activity.InvestmentManageActivity;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;
import com.talsaria.fund.view.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import fundserver.FundServer;
import fundserver.User;

/**
 * Fixed-investment plans (the Account tab's 定投协议 line): the list and a plan's detail, a new plan, a change,
 * pause, resume and end.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestmentTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** The view that shows the text. */
	static View find(View v, String text) {
		// contentEquals compares the shown CharSequence without converting it. The search is
		// depth-first, returns the first match and gives null when nothing matches.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Logs in, opens the Account tab, makes the plans named (setup) and taps the tab's plans line. */
	static Activity plans(User u, String... names) {
		// Tab index 3 is the Account tab. The setup plans are made before the list opens, so it
		// loads them.
		Activity account = TradingTest.tab(u, 3);
		for (String name : names) {
			plan(u, name);
		}
		// The click goes to the parent of the text, the layout that takes the tap.
		Screens.click((View) find(account.getWindow().getDecorView(), account.getString(R.string.my_account_investment_protocol_btn)).getParent());
		return Screens.next();
	}

	/** Setup: a monthly plan of 500 made through the server's own call, with the logged-in session. */
	static void plan(User u, String name) {
		Bundle b = new Bundle();
		b.putString("xybm", name);
		b.putString("applysum", "500");
		// The trade password is sent DES-encrypted through the app's DESUtil, as the forms send
		// it.
		b.putString("tradepassword", DESUtil.encryptDES("123456"));
		// The end date is 31 December three years ahead, in yyyyMMdd.
		b.putString("zzrq", (LocalDate.now().getYear() + 3) + "1231");
		b.putString("cycleunit", "0");
		// A cycleunit of "0" with trade day "08" shows in the list as 每月08日, as listAndDetail
		// checks.
		b.putString("jyrq", "08");
		b.putString("tradeacco", u.cards.get(0).tradeacco);
		b.putString("fundcode", "180001");
		// The first month is the first six digits (yyyyMM) of today's date from FundServer.ymd.
		b.putString("scjyy", FundServer.ymd(LocalDate.now()).substring(0, 6));
		// Posted with the session already logged in; the answer is not read.
		RequestServer.getContent(RuntimeEnvironment.getApplication(), b, FundServer.BASE + "valuavgr/valuTrade");
	}

	/** The newest plan as the server holds it. */
	static JSONObject held() throws Exception {
		String s = RequestServer.getContent(RuntimeEnvironment.getApplication(), new Bundle(), FundServer.BASE + "valuavgr/searchValuavgrList");
		// The first entry of returnlist is taken as the newest, matching the list, which shows the
		// latest plan first.
		return new JSONObject(s).getJSONObject("result").getJSONArray("returnlist").getJSONObject(0);
	}

	/** Picks a line of the latest list dialog. */
	static void choose(int line) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(line);
		// Settles so that the screen updated by the choice can be read right away.
		Screens.settle();
	}

	/** The plan list again, as the result screen's button brings it back (CLEAR_TOP): it reloads on resume. */
	static void back(Activity result, Activity list) {
		Screens.click(Screens.button(result, result.getString(R.string.investment_result_btn)));
		// The button starts the list with CLEAR_TOP, which does not bring back this list object.
		// The test checks the intent and then runs onResume on the existing list so that it
		// reloads.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InvestmentManageActivity.class.getName(), i.getComponent().getClassName());
		ReflectionHelpers.callInstanceMethod(list, "onResume");
		Screens.settle();
	}

	static Activity openRow(Activity list, int row) {
		shadowOf((ListView) list.findViewById(R.id.listview_investment_manage)).performItemClick(row);
		return Screens.next();
	}

	/** The new-plan form from the list's button, with 示例成长股票 and the bank-card channel picked. */
	static Activity form(Activity list) {
		Screens.click(list.findViewById(R.id.btn_investment_manage));
		Activity n = Screens.next();
		Screens.click(n.findViewById(R.id.btn_base_investment_fundname));
		choose(4);
		Screens.click(n.findViewById(R.id.btn_base_investment_debit_channel));
		choose(0);
		return n;
	}

	@Test
	public void listAndDetail() throws Exception {
		Activity list = plans(TradingTest.user("13700137201"), "养老金", "教育金");
		String rows = Screens.text(list);
		// The plan made later (教育金) must come first, and both show the monthly day.
		assertTrue(rows, rows.indexOf("教育金") > 0 && rows.indexOf("教育金") < rows.indexOf("养老金") && rows.contains("每月08日"));
		// Row 1 is the older plan, 养老金.
		Activity d = openRow(list, 1);
		String shown = Screens.text(d);
		assertTrue(shown, shown.contains("养老金") && shown.contains("示例成长股票") && shown.contains("500.00元") && shown.contains("招商银行(尾号"));
	}

	@Test
	public void newPlan() throws Exception {
		Activity list = plans(TradingTest.user("13700137202"));
		Activity n = form(list);
		// another fund: its channels are asked for again
		Screens.click(n.findViewById(R.id.btn_base_investment_fundname));
		choose(3);
		// After another fund is chosen, the channel button goes back to the dialog title, so a
		// channel must be picked again.
		assertEquals(n.getString(R.string.dialog_bank_title), ((TextView) n.findViewById(R.id.btn_base_investment_debit_channel)).getText().toString());
		Screens.click(n.findViewById(R.id.btn_base_investment_fundname));
		choose(4);
		Screens.click(n.findViewById(R.id.btn_base_investment_debit_channel));
		choose(0);
		// the 1st is no later than the next trade day: the plan starts a month later
		Screens.click(n.findViewById(R.id.btn_base_investment_date));
		choose(0);
		// With day 1, the start month follows from buildStartMonth over the next trade date, its
		// entry [1].
		assertEquals(DateUtil.buildStartMonth(DateUtil.parseDate(Cache.nextDate, "yyyyMMdd"))[1], ((TextView) n.findViewById(R.id.btn_new_investment_start_date)).getText().toString());
		Screens.click(n.findViewById(R.id.btn_base_investment_date));
		choose(14);
		Screens.click(n.findViewById(R.id.btn_new_investment_start_date));
		choose(1);
		Screens.click(n.findViewById(R.id.btn_new_investment_end_date));
		View wheels = ShadowDialog.getLatestDialog().findViewById(R.id.wv_year).getRootView();
		assertTrue(Screens.readable((TextView) wheels.findViewById(R.id.dialog_title)));
		// a wheel draws again and again, as a phone draws it on every frame while it scrolls
		WheelView day = wheels.findViewById(R.id.wv_day);
		// The drag direction keeps the wheel inside its range: above item 10 the finger moves down
		// (dy 30), otherwise up (dy −30).
		int before = day.getCurrentItem(), dy = before > 10 ? 30 : -30;
		long t = SystemClock.uptimeMillis();
		day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		for (int i = 1; i <= 4; i++) {
			day.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, 100 + dy * i, 0));
			// The wheels are drawn after each move, the way frames are drawn while a wheel
			// scrolls.
			Screens.draw(wheels);
		}
		day.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 10, 100 + dy * 4, 0));
		// Four moves of 30 px shift the wheel by three items against the drag: from 12 going down
		// it ends at 9, and from 5 going up at 8.
		assertEquals(before - 3 * Integer.signum(dy), day.getCurrentItem());
		((WheelView) wheels.findViewById(R.id.wv_year)).setCurrentItem(2);
		((WheelView) wheels.findViewById(R.id.wv_month)).setCurrentItem(2);
		((WheelView) wheels.findViewById(R.id.wv_day)).setCurrentItem(30);
		// With the wheels at index 2, 2 and 30, the end date confirmed ends in 03月31日.
		Screens.click(wheels.findViewById(R.id.btn_end_date_confirm));
		String start = ((TextView) n.findViewById(R.id.btn_new_investment_start_date)).getText().toString();
		assertTrue(((TextView) n.findViewById(R.id.btn_new_investment_end_date)).getText().toString().endsWith("年03月31日"));

		Screens.click(n.findViewById(R.id.btn_new_investment));
		// Without a name, the form refuses with the name hint.
		assertEquals(n.getString(R.string.investment_manage_name_hint), ShadowToast.getTextOfLatestToast());
		Screens.type(n, R.id.EditText_base_investment_name, "教育金");
		Screens.type(n, R.id.EditText_base_investment_money, "50");
		Screens.click(n.findViewById(R.id.btn_new_investment));
		// An amount of 50 is refused with the amount hint.
		assertEquals(n.getString(R.string.investment_money_hint), ShadowToast.getTextOfLatestToast());
		Screens.type(n, R.id.EditText_base_investment_money, "300");
		((CheckBox) n.findViewById(R.id.CheckBox_new_investment)).setChecked(true);
		Screens.click(n.findViewById(R.id.btn_new_investment));
		TradingTest.password("123456");
		Activity result = Screens.next();
		assertTrue(Screens.text(result).contains("您的添加定投申请已受理"));
		back(result, list);
		String rows = Screens.text(list);
		assertTrue(rows, rows.contains("教育金") && rows.contains("300.00元") && rows.contains("每月15日"));
		JSONObject p = held();
		// The start label with 年 and 月 removed gives scjyy, e.g. "YYYY年MM月" becomes "YYYYMM".
		assertEquals("180001 15 " + start.replace("年", "").replace("月", ""), p.get("fundcode") + " " + p.get("jyrq") + " " + p.get("scjyy"));
		assertTrue(p.getString("zzrq").endsWith("0331"));
	}

	@Test
	public void newWeeklyPlan() throws Exception {
		Activity list = plans(TradingTest.user("13700137206"));
		// 按周 with the day that the switch shows (每周二) in the first month, then 每周五 from a later month
		String[] names = { "周二定投", "周五定投" };
		// The first round keeps the day the weekly switch shows. The second picks another day and
		// a later start month.
		for (int i = 0; i < 2; i++) {
			Activity n = form(list);
			Screens.click(n.findViewById(R.id.btn_base_investment_week));
			choose(1);
			if (i == 1) {
				Screens.click(n.findViewById(R.id.btn_base_investment_date));
				choose(4);
				Screens.click(n.findViewById(R.id.btn_new_investment_start_date));
				choose(3);
			}
			String day = ((TextView) n.findViewById(R.id.btn_base_investment_date)).getText().toString();
			String start = ((TextView) n.findViewById(R.id.btn_new_investment_start_date)).getText().toString();
			assertEquals(i == 0 ? "每周二" : "每周五", day);
			Screens.type(n, R.id.EditText_base_investment_name, names[i]);
			Screens.type(n, R.id.EditText_base_investment_money, "300");
			((CheckBox) n.findViewById(R.id.CheckBox_new_investment)).setChecked(true);
			Screens.click(n.findViewById(R.id.btn_new_investment));
			TradingTest.password("123456");
			back(Screens.next(), list);
			assertTrue(Screens.text(list), Screens.text(list).contains(names[i] + "\n") && Screens.text(list).contains(day));
			JSONObject p = held();
			// The stored trade day is 3 for Tuesday and 6 for Friday.
			assertEquals(names[i] + " " + (i == 0 ? 3 : 6) + " " + start.replace("年", "").replace("月", ""), p.get("xybm") + " " + p.get("jyrq") + " " + p.get("scjyy"));
		}
	}

	@Test
	public void newPlanFromBanner() throws Exception {
		Activity home = TradingTest.tab(TradingTest.user("13700137203"), 0);
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
		// The pager is moved to page 2 without animation, and instantiateItem hands back that
		// page's view to tap.
		pager.setCurrentItem(2, false);
		Screens.click((View) pager.getAdapter().instantiateItem(pager, 2)); // the plan advert's page
		Activity banner = Screens.next();
		Screens.click(banner.findViewById(R.id.btn_banner_detail));
		Activity n = Screens.next();
		// The banner's form opens with the fund already filled in.
		assertEquals("示例成长股票", ((TextView) n.findViewById(R.id.btn_base_investment_fundname)).getText().toString());
	}

	@Test
	public void changePlan() throws Exception {
		Activity list = plans(TradingTest.user("13700137204"), "养老金");
		Screens.click(openRow(list, 0).findViewById(R.id.btn_investment_detail_change));
		Activity c = Screens.next();
		Screens.type(c, R.id.EditText_base_investment_name, "养老金A");
		Screens.type(c, R.id.EditText_base_investment_money, "800");
		Screens.click(c.findViewById(R.id.btn_base_investment_date));
		choose(19);
		((CheckBox) c.findViewById(R.id.CheckBox_investment_change)).setChecked(true);
		Screens.click(c.findViewById(R.id.btn_investment_change));
		TradingTest.password("123456");
		Activity result = Screens.next();
		assertTrue(Screens.text(result).contains("您的修改定投申请已受理"));
		back(result, list);
		String rows = Screens.text(list);
		assertTrue(rows, rows.contains("养老金A") && rows.contains("800.00元") && rows.contains("每月20日"));
		// held is called twice, so two separate requests read the same newest plan.
		assertEquals("800.00 20", held().get("applysum") + " " + held().get("jyrq"));
	}

	@Test
	public void pauseResumeEnd() throws Exception {
		Activity list = plans(TradingTest.user("13700137205"), "养老金");
		Activity d = openRow(list, 0);
		Screens.click(d.findViewById(R.id.btn_investment_detail_stop));
		// An empty password is refused with a toast, and a wrong one with the server's message.
		TradingTest.password("");
		assertEquals(d.getString(R.string.trade_password_is_empty), ShadowToast.getTextOfLatestToast());
		Screens.click(d.findViewById(R.id.btn_investment_detail_stop));
		TradingTest.password("654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		String[] button = { "暂停", "恢复", "终止" };
		String[] shown = { "已暂停", "正常" };
		for (int i = 0; i < 3; i++) {
			// The first round reuses the open detail. The later rounds open the row again from the
			// reloaded list.
			d = i == 0 ? d : openRow(list, 0);
			Screens.click(Screens.button(d, button[i])); // a paused plan's second button reads 恢复
			TradingTest.password("123456");
			Activity result = Screens.next();
			assertTrue(Screens.text(result).contains(button[i] + "定投申请已受理"));
			// The server's state must read P, A and H after pause, resume and end in that order.
			assertEquals("PAH".substring(i, i + 1), held().get("state"));
			back(result, list);
			String rows = Screens.text(list);
			// After pause and resume the plan shows with its state under its name. After end,
			// neither state is shown there.
			assertEquals(i < 2, rows.contains("养老金\n" + shown[0]) || rows.contains("养老金\n" + shown[1]));
			assertTrue(i == 2 || rows.contains("养老金\n" + shown[i]));
		}
	}
}
