/*
 * Exercises buying funds through the app against the in-process FundServer. buyer seeds and logs
 * in a fresh user with three cards, buyFromDetail opens a fund's detail screen and presses buy,
 * and the dialog helpers fill in the password, SMS code and card choice. shares asks the server's
 * holdings query, so each test checks that the trade took effect on the server and not only on
 * screen. Each test uses a mobile of its own, so the users it seeds stay apart. The tests cover a
 * card purchase with its fee, SMS confirmation, the payment plug-in, paying with fund shares
 * already held, subscription, a user without cards, and form and server refusals.
 */
package com.talsaria.fund;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hxcr.chinapay.activity.Initialize;
import com.hxcr.chinapay.util.Utils;
import com.talsaria.fund.activity.FundDetailActivity;
import com.talsaria.fund.activity.PurchaseApplyActivity;
import com.talsaria.fund.activity.PurchaseApplyResultActivity;
import com.talsaria.fund.activity.SubscribedApplyActivity;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.util.DESUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fundserver.FundServer;
import fundserver.User;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Before
	public void setUp() {
		Screens.begin();
	}

	/** A new user of our own, logged in: fund account, risk 稳健型, trade password 123456, cards paid directly, by SMS code and by the payment SDK. */
	static User buyer(String mobile) {
		User u = new User();
		// Here custno and mobile are the same string, unlike the users of PasswordRetrieveTest.
		u.custno = u.mobile = mobile;
		u.passwordMd5 = FundServer.md5("abc12345");
		u.custtype = "1";
		u.tradePassword = "123456";
		u.riskLevel = "3";
		// The entries are bank serial and name in pairs, so card i takes entries 2i and 2i+1.
		String[] banks = { "0308", "招商银行", "0105", "建设银行", "0103", "农业银行" };
		for (int i = 0; i < 3; i++) {
			User.Card c = new User.Card();
			c.tradeacco = mobile + i;
			c.bankserial = banks[2 * i];
			c.bankname = banks[2 * i + 1];
			// The account number ends with the mobile's last eight digits and the card index. For
			// 13700000802, card 1 gives 62220000000008021, and the tail 8021 is what
			// purchaseBySmsCode expects on the bank button.
			c.bankacco = "62220000" + mobile.substring(3) + i;
			c.mobile = mobile;
			c.capitalmode = "1";
			u.cards.add(c);
		}
		FundServer.addUser(u);
		Screens.login(mobile, "abc12345");
		// Screens started by the login are dropped, so they aren't taken for ones started by the
		// purchase steps.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return u;
	}

	/** The fund's detail as the fund list opens it, then its buy button. */
	static Activity buyFromDetail(String fundcode) {
		// The fund code travels under "intent_key", the extra the detail screen is opened with.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FundDetailActivity.class).putExtra("intent_key", fundcode);
		Activity detail = Screens.open(FundDetailActivity.class, i);
		Screens.click(detail.findViewById(R.id.btn_fund_detail_purchase));
		// This is the purchase or subscription form, or null when the fund can't be bought, as
		// formAndServerRefusals asserts.
		return Screens.next();
	}

	/** Types into the dialog shown last and taps its confirm button. */
	static void dialog(int field, String text, int confirm) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(field)).setText(text);
		Screens.click(d.findViewById(confirm));
	}

	static void password(String pwd) {
		dialog(R.id.dialog_password, pwd, R.id.dialog_password_confirm);
	}

	/** Picks the card at position in the card dialog. */
	static void card(int position) {
		// The item is clicked with no view, and the position serves as both position and id.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
		Screens.settle();
	}

	/** Leaves the payment plug-in that the app opened last and comes back to the screen that opened it. */
	static void pay(Activity back) {
		assertTrue(Screens.next() instanceof Initialize);
		// Resumes the form by hand, as coming back from the plug-in would, then lets pending work
		// settle so the caller can see whether a result screen followed.
		new Instrumentation().callActivityOnResume(back);
		Screens.settle();
	}

	/** The user's shares of a fund, as the server's holdings answer them. */
	static double shares(String fundcode) throws Exception {
		// Posts an empty bundle to the holdings query under the current login and sums SHARES over
		// every entry with the fund's code.
		JSONArray a = new JSONObject(RequestServer.getContent(RuntimeEnvironment.getApplication(), new Bundle(),
				"https://trade.fund.example/fund_web/query/queryRetainShare")).getJSONArray("result");
		double s = 0;
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getString("BK_PRODUCT").equals(fundcode)) {
				s += Double.parseDouble(a.getJSONObject(i).getString("SHARES"));
			}
		}
		return s;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void purchaseByCardShowsFeeAndResult() throws Exception {
		buyer("13700000801");
		Activity apply = buyFromDetail("000904");
		assertTrue(apply instanceof PurchaseApplyActivity);
		assertEquals("示例稳健债券A（000904）", text(apply, R.id.tv_purchase_apply_fundname));
		assertTrue(text(apply, R.id.tv_purchase_apply_risk), text(apply, R.id.tv_purchase_apply_risk).contains("相匹配"));
		Screens.type(apply, R.id.EditText_purchase_apply_money, "1000");
		Screens.click(apply.findViewById(R.id.tv_purchase_apply_fee));
		// 1000 / 1.0032 = 996.81, and 1000 - 996.81 = 3.19.
		assertEquals("3.19", text(apply, R.id.tv_purchase_apply_fee)); // 1000 - 1000/(1+0.8%*0.4)
		Screens.click(apply.findViewById(R.id.btn_purchase_apply_confirm));
		password("123456");
		Activity result = Screens.next();
		assertEquals("购买示例稳健债券A1000元的申请已提交", text(result, R.id.tv_purchase_apply_result_title));
		assertTrue(shares("000904") > 900);
	}

	@Test
	public void purchaseBySmsCode() throws Exception {
		buyer("13700000802");
		Activity apply = buyFromDetail("180002");
		Screens.click(apply.findViewById(R.id.btn_purchase_apply_bank));
		card(1);
		assertTrue(text(apply, R.id.btn_purchase_apply_bank).endsWith("(尾号8021)"));
		Screens.type(apply, R.id.EditText_purchase_apply_money, "500");
		Screens.click(apply.findViewById(R.id.btn_purchase_apply_confirm));
		password("123456");
		// A wrong code only toasts and opens no screen, so the second attempt repeats confirm,
		// password and code from the start.
		dialog(R.id.dialog_code, "000000", R.id.dialog_code_confirm);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.next());
		Screens.click(apply.findViewById(R.id.btn_purchase_apply_confirm));
		password("123456");
		dialog(R.id.dialog_code, FundServer.lastSms("13700000802"), R.id.dialog_code_confirm);
		assertTrue(Screens.next() instanceof PurchaseApplyResultActivity);
		assertTrue(shares("180002") > 0);
	}

	@Test
	public void purchaseByPaymentSdk() throws Exception {
		buyer("13700000803");
		Activity apply = buyFromDetail("180002");
		Screens.click(apply.findViewById(R.id.btn_purchase_apply_bank));
		// Card 2 pays through the plug-in. With the response code as it stands, no result screen
		// opens and no shares appear.
		card(2);
		Screens.type(apply, R.id.EditText_purchase_apply_money, "500");
		Screens.click(apply.findViewById(R.id.btn_purchase_apply_confirm));
		password("123456");
		pay(apply);
		assertNull(Screens.next());
		assertEquals(0, shares("180002"), 0.001);
		// The finally block sets the code back to "9999", so a failed assertion doesn't leave
		// "0000" for later tests.
		Utils.setRespCode("0000");
		try {
			Screens.click(apply.findViewById(R.id.btn_purchase_apply_confirm));
			password("123456");
			pay(apply);
			assertTrue(Screens.next() instanceof PurchaseApplyResultActivity);
		} finally {
			Utils.setRespCode("9999");
		}
		assertTrue(shares("180002") > 0);
	}

	@Test
	public void purchaseWithYhShares() throws Exception {
		User u = buyer("13700000804");
		Bundle b = new Bundle();
		// Sends a buy of 300 into fund 180008 straight to the server, with the trade password
		// DES-encrypted, so the user holds those shares before the form opens.
		b.putString("businflag", "022");
		b.putString("fundcode", "180008");
		b.putString("tradeacco", u.cards.get(0).tradeacco);
		b.putString("applysum", "300");
		b.putString("tradepassword", DESUtil.encryptDES("123456"));
		RequestServer.getContent(RuntimeEnvironment.getApplication(), b, "https://trade.fund.example/fund_web/trans/buyFund");
		Activity apply = buyFromDetail("000904");
		Screens.click(apply.findViewById(R.id.btn_purchase_apply_name));
		// The name button shows card 0's tail, 8040, and the 300.00 shares that can be used.
		assertTrue(text(apply, R.id.btn_purchase_apply_name), text(apply, R.id.btn_purchase_apply_name).endsWith("(尾号8040)　300.00"));
		Screens.type(apply, R.id.EditText_purchase_apply_money, "100");
		Screens.click(apply.findViewById(R.id.btn_purchase_apply_confirm));
		password("123456");
		Activity result = Screens.next();
		assertEquals("现金宝100.00份转换为示例稳健债券A的申请已提交", text(result, R.id.tv_tranfer_apply_result_title));
		// 300 - 100 = 200 shares of 180008 are left after paying with 100.
		assertEquals(200, shares("180008"), 0.001);
		assertTrue(shares("000904") > 90);
	}

	@Test
	public void subscriptionToResult() throws Exception {
		buyer("13700000805");
		Activity apply = buyFromDetail("180003");
		assertTrue(apply instanceof SubscribedApplyActivity);
		Screens.type(apply, R.id.EditText_subscribed_apply_money, "1000");
		Screens.click(apply.findViewById(R.id.tv_subscribed_apply_fee));
		// 1.2% * 0.8 * 0.4 = 0.384%; 1000 / 1.00384 = 996.17, so the fee is 3.83.
		assertEquals("3.83", text(apply, R.id.tv_subscribed_apply_fee)); // 1000 - 1000/(1+1.2%*0.8*0.4)
		Screens.click(apply.findViewById(R.id.btn_subscribed_apply_confirm));
		// Subscription asks for confirmation in an alert before the password dialog.
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		password("123456");
		assertEquals("认购示例新兴产业股票1000元的申请已提交", text(Screens.next(), R.id.tv_subscribed_apply_result_title));
		assertTrue(shares("180003") > 0);
	}

	@Test
	public void noCardYet() throws Exception {
		buyer("13700000807").cards.clear();
		String[] funds = { "000904", "180003" };
		// Row 0 holds the purchase form's ids and row 1 the subscription form's, each in the order
		// bank button, amount field, fee text.
		int[][] ids = { { R.id.btn_purchase_apply_bank, R.id.EditText_purchase_apply_money, R.id.tv_purchase_apply_fee },
				{ R.id.btn_subscribed_apply_bank, R.id.EditText_subscribed_apply_money, R.id.tv_subscribed_apply_fee } };
		for (int i = 0; i < 2; i++) {
			Activity apply = buyFromDetail(funds[i]);
			Screens.click(apply.findViewById(ids[i][0]));
			Screens.type(apply, ids[i][1], "1000");
			Screens.click(apply.findViewById(ids[i][2]));
			assertEquals("选择银行卡", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void formAndServerRefusals() throws Exception {
		buyer("13700000806");
		// Fund 180010 is in equity registration, so no form opens and a toast explains why.
		assertNull(buyFromDetail("180010"));
		assertEquals("示例红利优选混合当前状态为权益登记，暂不能购买", ShadowToast.getTextOfLatestToast());
		Activity apply = buyFromDetail("180001");
		String risk = text(apply, R.id.tv_purchase_apply_risk);
		assertTrue(risk, risk.contains("高出您的风险承受等级"));
		View confirm = apply.findViewById(R.id.btn_purchase_apply_confirm);
		// Unticking the protocol box toasts and makes confirm unclickable; the second click ticks
		// it again.
		apply.findViewById(R.id.CheckBox_purchase_apply).performClick();
		assertEquals(apply.getString(R.string.protocol_is_checkBox), ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.isClickable());
		apply.findViewById(R.id.CheckBox_purchase_apply).performClick();
		String[][] cases = { { "", "请输入申购金额" }, { "1.234", apply.getString(R.string.other_toash_min) },
				{ "0", apply.getString(R.string.apply_money_hint) },
				{ "5", "申请金额不能低于10.00元" }, { "50", "交易密码错误" } };
		for (String[] c : cases) {
			Screens.type(apply, R.id.EditText_purchase_apply_money, c[0]);
			Screens.click(confirm);
			// Only whole numbers from 1 up pass the form's checks and reach the risk alert, whose
			// message must match the risk text. "5" gets the right password so the server's
			// minimum of 10.00 is reached; "50" gets a wrong one.
			if (c[0].matches("[1-9]\\d*")) {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals(risk, shadowOf(alert).getMessage());
				Screens.click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
				password(c[0].equals("5") ? "123456" : "654321");
			}
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertNull(Screens.next());
		// None of the attempts created shares on the server.
		assertEquals(0, shares("180001"), 0.001);
	}
}
