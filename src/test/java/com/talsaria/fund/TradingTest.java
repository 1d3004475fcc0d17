package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaria.fund.activity.MainGroupActivity;
import com.talsaria.fund.activity.TradingActivity;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.util.DESUtil;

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

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import fundserver.FundServer;
import fundserver.User;

/**
 * Trading records (the Assets tab's right button): the tabs and their pages, the popup between direct and
 * consignment sales, refresh and cache; an application's detail and its cancel; a confirmation's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TradingTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** A fund-account user of its test alone: one card, trade password 123456, the highest risk level. */
	static User user(String mobile) {
		User u = new User();
		u.custtype = "1";
		u.custno = u.mobile = mobile;
		u.name = "测试" + mobile.substring(7);
		u.idno = "1101051990" + mobile.substring(3);
		u.fundaccount = "60" + mobile;
		u.passwordMd5 = FundServer.md5("abc12345");
		u.tradePassword = "123456";
		u.riskLevel = "5";
		User.Card c = new User.Card();
		c.tradeacco = "T" + mobile;
		c.bankserial = "0308";
		c.bankname = "招商银行";
		c.bankacco = "62258801" + mobile.substring(3);
		c.capitalmode = "1";
		u.cards.add(c);
		return FundServer.addUser(u);
	}

	/** Logs the user in and opens a tab of the home screen (2 Assets, 3 Account). */
	static Activity tab(User u, int tab) {
		Screens.login(u.mobile, "abc12345");
		Activity main = Screens.open(MainGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class));
		Screens.click(((ViewGroup) main.findViewById(R.id.LinearLayout_main_group)).getChildAt(tab));
		return Screens.current(main);
	}

	/** Setup: a past purchase as the server records one (daysAgo days back, direct or consignment). */
	static void past(User u, String fundcode, double amount, int daysAgo, String channel) throws Exception {
		Class<?> api = Class.forName("fundserver.TradeApi");
		Method seed = api.getDeclaredMethod("seedHolder", Class.forName("fundserver.TradeFund"), JSONObject.class);
		seed.setAccessible(true);
		seed.invoke(null, ReflectionHelpers.callStaticMethod(api, "fund", ReflectionHelpers.ClassParameter.from(String.class, fundcode)),
				new JSONObject().put("custno", u.custno).put("amount", amount).put("daysAgo", daysAgo).put("channel", channel).put("agency", "示例银行"));
	}

	/** Setup: a purchase made now through the server's own call, with the logged-in session. */
	static void buy(User u, String fundcode, String sum) {
		Bundle b = new Bundle();
		b.putString("fundcode", fundcode);
		b.putString("businflag", "022");
		b.putString("tradeacco", u.cards.get(0).tradeacco);
		b.putString("applysum", sum);
		b.putString("tradepassword", DESUtil.encryptDES("123456"));
		RequestServer.getContent(RuntimeEnvironment.getApplication(), b, FundServer.BASE + "trans/buyFund");
	}

	/** A finger's drag over the records by dy pixels (down refreshes, up at the end loads more), and the load it starts. */
	static void drag(Activity a, int dy) {
		View v = a.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2, y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Screens.settle();
	}

	/** Scrolls to the last record and pulls up. */
	static void loadMore(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listview_trading);
		list.setSelection(list.getCount() - 1);
		Screens.settle();
		drag(a, -400);
	}

	static int rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listview_trading);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** A field of the first record shown. */
	static Object first(Activity a, String key) {
		return ((Map<?, ?>) ((ListView) a.findViewById(R.id.listview_trading)).getAdapter().getItem(0)).get(key);
	}

	/** Taps the title and picks a line of its popup (0 direct, 1 consignment). */
	static void channel(Activity a, int line) {
		Screens.click(a.findViewById(R.id.tv_base_title));
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf((ListView) pop.findViewById(R.id.listview_pop_trading)).performItemClick(line);
		Screens.settle();
	}

	static TradingActivity trading(User u) {
		Screens.click(tab(u, 2).findViewById(R.id.btn_base_right));
		return (TradingActivity) Screens.next();
	}

	@Test
	public void recordsByTabPageAndChannel() throws Exception {
		User u = user("13700137101");
		for (int i = 0; i < 11; i++) {
			past(u, "000904", 1000 + i, 100 + i, "直销"); // confirmed, each before the fund's dividend
		}
		past(u, "161831", 8000, 100, "代销");
		TradingActivity t = trading(u);
		for (int id : new int[] { R.id.btn_trading_direct_apply, R.id.btn_trading_direct_confirm, R.id.btn_trading_direct_dividen }) {
			Screens.click(t.findViewById(id));
			assertEquals(10, rows(t));
			loadMore(t);
			assertEquals(11, rows(t));
		}
		loadMore(t);
		assertEquals(t.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
		assertEquals(11, rows(t));
		// dates as the server holds them
		Class<?> api = Class.forName("fundserver.TradeApi");
		assertEquals(dividend(api, u, "直销"), first(t, "meloncutting"));

		channel(t, 1);
		assertEquals(t.getString(R.string.trading_instead_str), ((TextView) t.findViewById(R.id.tv_base_title)).getText().toString());
		assertEquals(1, rows(t));
		assertEquals("示例银行", first(t, "AGENCY_NAME"));
		List<?> orders = ReflectionHelpers.callStaticMethod(api, "ordersOf", from(String.class, u.custno), from(String.class, "代销"));
		assertEquals(ReflectionHelpers.getField(orders.get(0), "tradeDay").toString(), first(t, "REQUEST_DATE"));
		Screens.click(t.findViewById(R.id.btn_trading_instead_dividen));
		assertEquals(1, rows(t));
		assertEquals("示例沪深300指数", first(t, "PRODUCT_CNAME"));
		assertEquals(dividend(api, u, "代销"), first(t, "DIV_DATE"));

		// page 1 of each tab is kept: a new order shows only after a pull down
		past(u, "000904", 7777, 1, "直销");
		channel(t, 0);
		assertEquals("1,000.00", first(t, "money"));
		drag(t, 400);
		assertEquals("7,777.00", first(t, "money"));
		assertEquals(10, rows(t));
	}

	/** The date of the user's first dividend in the channel, as the server holds it. */
	static String dividend(Class<?> api, User u, String channel) {
		List<Object[]> d = ReflectionHelpers.callStaticMethod(api, "dividends", from(String.class, u.custno), from(String.class, channel));
		return d.get(0)[1].toString();
	}

	/** Types into the trade-password dialog and confirms. */
	static void password(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Screens.readable((TextView) d.findViewById(R.id.dialog_title)) && Screens.readable((TextView) d.findViewById(R.id.dialog_message)));
		((EditText) d.findViewById(R.id.dialog_password)).setText(text);
		Screens.click(d.findViewById(R.id.dialog_password_confirm));
	}

	@Test
	public void applicationDetailAndCancel() throws Exception {
		User u = user("13700137102");
		for (int i = 0; i < 11; i++) {
			past(u, "000904", 1000 + i, 100 + i, "直销");
		}
		Activity assets = tab(u, 2);
		buy(u, "000904", "2000");
		Screens.click(assets.findViewById(R.id.btn_base_right));
		TradingActivity t = (TradingActivity) Screens.next();
		loadMore(t);
		assertEquals(12, rows(t));
		assertEquals("未处理", first(t, "confirmstat"));
		shadowOf((ListView) t.findViewById(R.id.listview_trading)).performItemClick(0);
		Activity d = Screens.next();
		String shown = Screens.text(d);
		assertTrue(shown, shown.contains("示例稳健债券A") && shown.contains("2,000.00元") && shown.contains("招商银行(尾号"));

		Screens.click(d.findViewById(R.id.btn_trading_apply_detail));
		password("");
		assertEquals(d.getString(R.string.trade_password_is_empty), ShadowToast.getTextOfLatestToast());
		Screens.click(d.findViewById(R.id.btn_trading_apply_detail));
		password("654321");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		Screens.click(d.findViewById(R.id.btn_trading_apply_detail));
		password("123456");
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TradingActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP brings back the records screen, which reloads as it resumes
		ReflectionHelpers.callInstanceMethod(t, "onResume");
		Screens.settle();
		assertEquals("已撤单", first(t, "confirmstat"));
		assertEquals(10, rows(t)); // page 1 afresh
	}

	@Test
	public void confirmationDetail() throws Exception {
		User u = user("13700137103");
		past(u, "000904", 3000, 100, "直销");
		TradingActivity t = trading(u);
		Screens.click(t.findViewById(R.id.btn_trading_direct_confirm));
		// back from a new order's result (it asks the records to reload): the confirmations stay in their tab
		Constants.isTrandingRefresh = true;
		ReflectionHelpers.callInstanceMethod(t, "onResume");
		Screens.settle();
		shadowOf((ListView) t.findViewById(R.id.listview_trading)).performItemClick(0);
		Activity d = Screens.next();
		String applied = ((TextView) d.findViewById(R.id.tv_trading_confirm_detail_apply_date)).getText().toString();
		String confirmed = ((TextView) d.findViewById(R.id.tv_trading_confirm_detail_confirm_date)).getText().toString();
		assertEquals(LocalDate.now().minusDays(100).toString(), applied);
		assertTrue(confirmed, LocalDate.parse(confirmed).isAfter(LocalDate.parse(applied)));
		assertTrue(Screens.text(d).contains("示例稳健债券A"));
	}
}
