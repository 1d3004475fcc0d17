/*
 * Covers the Funds tab: the catalogue's two sections, its type menu, search and pull-to-refresh,
 * the money-fund list with its buy buttons and income history, the money-fund and short-term
 * details, taps made before answers arrive, the day's cache, and the exit dialog. fundTab opens
 * the tab and stores the group in the static main, which tests read through Screens.text(main) and
 * the back key. The static helpers (rows, lines, row, line, curve, lastWorkday, workdays, has) are
 * imported by other test classes. Expected dates and counts come from FundServer.isWorkday
 * relative to today, so they move with the calendar.
 */
package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.talsaria.fund.activity.*;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import fundserver.FundServer;

/** The Funds tab: the catalogue with its type menu, search and refresh, the money funds, the day's cache, exit. */
@RunWith(RobolectricTestRunner.class)
public class FundCatalogueTest {

	/**
	 * Set again on each fundTab call. It holds the latest group, whose texts and back key the
	 * tests read after the tab has opened.
	 */
	static MainGroupActivity main;

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** The Funds tab as a person opens it: the home group, then its 基金 button. */
	static FundActivity fundTab() {
		main = Screens.open(MainGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class));
		Screens.click(Screens.button(main, main.getString(R.string.main_group_fund)));
		// Drains the queue so that a later started() sees only the screens started from the tab.
		forgetStarted();
		return (FundActivity) Screens.current(main);
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Forgets the screens started so far. */
	static void forgetStarted() {
		// Each started() call removes one intent, so the empty loop ends once the queue is empty.
		while (started() != null) {
		}
	}

	/** The rows of a list (with the group headers of an expanded tree) as its adapter builds them. */
	static List<View> rows(Activity a, int id) {
		ListView list = a.findViewById(id);
		List<View> rows = new ArrayList<View>();
		// Each row is built by getView with no view to recycle, so the rows stand apart from the
		// list. For an expandable list, getCount includes the group headers.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	static List<String> lines(Activity a, int id) {
		return rows(a, id).stream().map(FundCatalogueTest::line).toList();
	}

	static View row(Activity a, int id, String name) {
		// The trailing space makes the match exact on the name: for "AB …" the name "A" gives "A "
		// and is not matched. get() throws when no row matches.
		return rows(a, id).stream().filter(r -> line(r).startsWith(name + " ")).findFirst().get();
	}

	/** The texts a view shows (typed text aside), joined by spaces. */
	static String line(View v) {
		// An EditText is a TextView too, so it is left out explicitly; otherwise the amounts typed
		// into rows would join the line.
		String s = v instanceof TextView && !(v instanceof EditText) ? ((TextView) v).getText() + " " : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += line(((ViewGroup) v).getChildAt(i)) + " ";
		}
		// Collapses the spaces left by empty children. A group with a view showing "X" and an
		// empty TextView builds "X" + " " + "" + " " = "X  ", which ends as "X".
		return s.trim().replaceAll(" +", " ");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static LocalDate lastWorkday() {
		// Starts from yesterday, because only days up to yesterday have a published value. Today
		// is never returned.
		LocalDate d = LocalDate.now().minusDays(1);
		while (!FundServer.isWorkday(d)) {
			d = d.minusDays(1);
		}
		return d;
	}

	/** Work days from start to yesterday: the days with a published net value. */
	static int workdays(LocalDate start) {
		// datesUntil stops before its end, so today is never counted. If the seven days ending
		// yesterday hold five work days, the result is 5.
		return (int) start.datesUntil(LocalDate.now()).filter(FundServer::isWorkday).count();
	}

	static List<Double> curve(Activity a, int id) {
		// Reads the curve view's private dataMap by reflection. A LinkedHashMap keeps insertion
		// order, so the list follows the order the points were added, and the tests take the last
		// one as the newest.
		return new ArrayList<Double>(ReflectionHelpers.<LinkedHashMap<String, Double>>getField(a.findViewById(id), "dataMap").values());
	}

	static void has(List<String> lines, String regex) {
		// matches must cover the whole line. The failure message carries every line, so the
		// screen's content shows up when the pattern is absent.
		assertTrue(regex + " in " + lines, lines.stream().anyMatch(l -> l.matches(regex)));
	}

	@Test
	public void catalogueTypeMenuSearchAndRefresh() {
		FundActivity fund = fundTab();
		int list = R.id.ExpandableListView_fund;
		List<String> all = lines(fund, list);
		String day = lastWorkday().toString();
		// net-value funds, then those shown by 万份收益 (money funds and the short-term product)
		int income = all.indexOf("万份收益 七日年化");
		assertEquals("单位净值 日涨幅", all.get(0));
		// The pattern is name, last work day, net value, then a signed daily change with two
		// decimals.
		has(all.subList(1, income), "示例成长股票 " + day + " 2.3456 -?\\d+\\.\\d\\d%");
		has(all.subList(1, income), "示例场内货币ETF " + day + " 100.0123 .*");
		has(all.subList(income, all.size()), "示例活期宝货币A " + day + " 0.9512 \\d\\.\\d{3}%");
		has(all.subList(income, all.size()), "示例双月定期理财债券 " + day + " 1.1507 .*");

		Screens.click(fund.findViewById(R.id.btn_fund_all));
		// The type menu opens as a popup window, so its list is found in the application's latest
		// popup and not in the activity.
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView_fund_btn_right);
		// Item 3 is 境外基金; the button takes it as its label and the list is filtered to three
		// lines.
		shadowOf(menu).performItemClick(3);
		assertEquals("境外基金", text(fund, R.id.btn_fund_all));
		assertEquals(3, lines(fund, list).size());
		has(lines(fund, list), "示例全球精选QDII .*");

		Screens.type(fund, R.id.editText_fund, "债券");
		Screens.click(Screens.button(fund, "搜索"));
		// Keeping the first word of each line shows that a search for 债券 leaves one fund under
		// each of the two headers.
		assertEquals(List.of("单位净值", "示例稳健债券A", "万份收益", "示例双月定期理财债券"), lines(fund, list).stream().map(l -> l.split(" ")[0]).toList());
		Screens.type(fund, R.id.editText_fund, "1618");
		Screens.click(Screens.button(fund, "搜索"));
		// A search by a fragment of a fund code also matches.
		assertEquals(3, lines(fund, list).size());
		Screens.type(fund, R.id.editText_fund, "不存在");
		Screens.click(Screens.button(fund, "搜索"));
		// No match empties the list, and the group shows a not-found message.
		assertEquals(0, lines(fund, list).size());
		assertTrue(Screens.text(main).contains("没有找到相关基金"));

		// pulling the list down loads it again: every fund, and the menu's label back to 全部
		View refresh = fund.findViewById(R.id.refresh);
		// Simulates a pull down. DOWN is sent at y=100, MOVEs go from 160 to 700 in steps of 60
		// (ten moves), and UP is sent at 760, after which y=820 ends the loop.
		for (int y = 100, action = MotionEvent.ACTION_DOWN; y <= 760; y += 60, action = y < 760 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 100, y, 0));
		}
		// Advances the main looper two seconds so that the refresh's delayed work runs before the
		// lists are compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Screens.settle();
		// After the reload, the list must equal the catalogue read at the start, line for line.
		assertEquals(all, lines(fund, list));
		assertEquals("全部", text(fund, R.id.btn_fund_all));
	}

	@Test
	public void moneyFundsBuyFromTheRowAndIncomeHistory() {
		FundActivity fund = fundTab();
		Screens.click(Screens.button(fund, "货币基金"));
		int list = R.id.listview_fund;
		// The money-fund page shows its update date as the last work day.
		assertTrue(Screens.text(main).contains("更新日期:" + lastWorkday()));
		has(lines(fund, list), "示例活期宝货币A 0.9512 \\d\\.\\d{3}% 存10万元每天收益约 \\d+元/天 收益稳健，随存随取 购买");
		View row = row(fund, list, "示例活期宝货币A");
		((EditText) row.findViewById(R.id.editText_fund_right_item)).setText("500");
		Screens.click(row.findViewById(R.id.btn_fund_right_item));
		// With no one logged in, the row's buy button starts the login screen instead of the fill
		// screen.
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

		Screens.login("13800138001", "abc12345");
		// Clears the login intents so that the next screen read is the one the buy button opens.
		forgetStarted();
		Screens.click(row.findViewById(R.id.btn_fund_right_item));
		Activity buy = Screens.next();
		assertEquals(FillMoneyApplyActivity.class, buy.getClass());
		// The amount typed in the row travels to the fill screen as intent_key.
		assertEquals("500", buy.getIntent().getStringExtra("intent_key"));

		// the week's 万份收益 and 7-day yield, newest first, without the oldest day
		Screens.click(row(fund, list, "示例活期宝货币A").findViewById(R.id.tv_fund_right_item_large_income));
		Activity a = Screens.next();
		assertEquals("万份收益", text(a, R.id.tv_income_sevenvalue_title));
		assertEquals("0.9512", text(a, R.id.tv_income_sevenvalue));
		// The history has one row fewer than the work days of the past week. With five work days,
		// four rows show.
		assertEquals(workdays(LocalDate.now().minusDays(7)) - 1, lines(a, R.id.listview_income).size());
		assertEquals(lastWorkday() + " 0.9512", lines(a, R.id.listview_income).get(0));
		Screens.click(row(fund, list, "示例活期宝货币A").findViewById(R.id.tv_fund_right_item_seven_income));
		a = Screens.next();
		// Read from the header so the first history row can be checked against it.
		String seven = text(a, R.id.tv_income_sevenvalue);
		assertEquals("七日年化收益率", text(a, R.id.tv_income_sevenvalue_title));
		assertEquals(lastWorkday() + " " + seven, lines(a, R.id.listview_income).get(0));
	}

	@Test
	public void moneyFundDetailChartsAndBuys() {
		Screens.login("13800138001", "abc12345");
		FundActivity fund = fundTab();
		Screens.click(row(fund, R.id.ExpandableListView_fund, "示例活期宝货币A"));
		Activity a = Screens.next();
		// Read before the chart is switched, so it can be compared with the switched curve's last
		// value.
		String seven = text(a, R.id.tv_purchase_fund_detail_seven_income);
		assertEquals("示例活期宝货币A\n180008", text(a, R.id.tv_purchase_fund_detail_fundname));
		assertTrue(Screens.whole(a.findViewById(R.id.tv_purchase_fund_detail_fundname))); // opens at its top
		assertEquals("0.9512", text(a, R.id.tv_purchase_fund_detail_income));
		assertTrue(seven, seven.matches("\\d\\.\\d{3}%"));
		// the week's 万份收益, then its 7-day yield in percent, ending at the figures above
		int chart = R.id.MyCurveView_purchase_fund_detail, days = workdays(LocalDate.now().minusDays(7));
		// One chart point per work day of the past week. The last point is the latest 万份收益,
		// 0.9512.
		assertEquals(days, curve(a, chart).size());
		assertEquals(0.9512, curve(a, chart).get(days - 1), 0);
		Screens.click(a.findViewById(R.id.LinearLayout_purchase_fund_detail_seven_income));
		// After the seven-day tab is tapped, the curve holds yields in percent. Its last value
		// printed to three decimals plus "%" must equal the header, e.g. 2.345 becomes "2.345%".
		assertEquals(seven, String.format("%.3f%%", curve(a, chart).get(days - 1)));
		Screens.type(a, R.id.editText_purchase_fund_detail, "300");
		Screens.click(Screens.button(a, "购买"));
		Activity buy = Screens.next();
		assertEquals(FillMoneyApplyActivity.class, buy.getClass());
		assertEquals("300", buy.getIntent().getStringExtra("intent_key"));

		Screens.click(row(fund, R.id.ExpandableListView_fund, "示例双月定期理财债券"));
		a = Screens.next();
		assertEquals("投资期限：2个月", text(a, R.id.tv_purchase_fund_detail_times_key));
		Screens.click(Screens.button(a, "购买"));
		assertEquals(ShortTermApplyActivity.class, Screens.next().getClass());
	}

	@Test
	public void tapsBeforeTheAnswersHaveComeWait() {
		// the fund list hasn't answered yet: search and the type menu do nothing
		ShadowPausedAsyncTask.overrideExecutor(r -> {});
		FundActivity fund = fundTab();
		Screens.type(fund, R.id.editText_fund, "债券");
		Screens.click(Screens.button(fund, "搜索"));
		Screens.click(fund.findViewById(R.id.btn_fund_all));
		// The type menu never opened, so the application has no popup at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()); // no type menu yet
		// Tasks run inline again, so this second tab loads its list and the row can be found.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		fund = fundTab();
		Screens.click(row(fund, R.id.ExpandableListView_fund, "示例活期宝货币A"));
		// nor has the money fund's week: its two chart tabs do nothing
		ShadowPausedAsyncTask.overrideExecutor(r -> {});
		Activity a = Screens.next();
		Screens.click(a.findViewById(R.id.LinearLayout_purchase_fund_detail_seven_income));
		Screens.click(a.findViewById(R.id.LinearLayout_purchase_fund_detail_income));
		// The header keeps its figure although both tabs were tapped.
		assertEquals("0.9512", text(a, R.id.tv_purchase_fund_detail_income));
	}

	@Test
	public void theDaysSecondVisitIsServedFromTheCache() throws Exception {
		fundTab();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("yh_android_new", Context.MODE_PRIVATE);
		// The first visit stores today's date beside the saved fund list.
		assertEquals(DateUtil.getCurrentDate(), prefs.getString("fund_left_data_time", ""));
		// the kept list cut to its first fund (活期宝) with a 7-day yield of nil: shown as kept, with the neutral badge
		String kept = prefs.getString("fund_left_data", "").replaceAll("\"result\":\\[(\\{[^}]*\\}).*\\]", "\"result\":[$1]")
				.replaceFirst("\"INCMRATE_OF_7D\":\"[^\"]*\"", "\"INCMRATE_OF_7D\":\"0\"");
		prefs.edit().putString("fund_left_data", kept).commit();
		FundActivity fund = fundTab();
		// Two rows (the header and the one kept fund) show that the second visit used the cache
		// and not the server.
		assertEquals(2, rows(fund, R.id.ExpandableListView_fund).size());
		View badge = row(fund, R.id.ExpandableListView_fund, "示例活期宝货币A").findViewById(R.id.btn_fund_left_child);
		assertEquals("0.000%", ((TextView) badge).getText().toString());
		// A zero yield is shown as 0.000% on the neutral background.
		assertEquals(R.drawable.fund_list_btn, shadowOf(badge.getBackground()).getCreatedFromResId());
		// kept yesterday: fetched again
		prefs.edit().putString("fund_left_data_time", DateUtil.getDateBefore(1)).commit();
		assertEquals(FundServer.seed().getJSONArray("funds").length() + 2, rows(fundTab(), R.id.ExpandableListView_fund).size());
	}

	@Test
	public void backOnTheFundTabExitsAndClearsTheSession() {
		Screens.login("13800138001", "abc12345");
		FundActivity fund = fundTab();
		// The key goes to the group, which asks for confirmation before exiting.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// Joined so that one assertion needs all three values to be empty strings. A null would
		// show up as "null".
		assertEquals("", RequestServer.sessionkey + Cache.CUSTTYPE + Cache.ID);
		assertTrue(fund.isFinishing());
	}
}
