package com.talsaria.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaria.fund.activity.MainGroupActivity;
import com.talsaria.fund.activity.TranferApplyResultActivity;
import com.talsaria.fund.activity.YhSellApplyResultActivity;
import com.talsaria.fund.consts.Constants;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import fundserver.User;

/** The Assets tab of a logged-in user: totals, holdings, entries, 盛利宝 sale, conversion; and the steps the redeem tests share. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetTest {

	Activity asset;

	@Before
	public void setUp() {
		Screens.begin();
		asset = assets();
	}

	@Test
	public void totalsHoldingsAndEntries() {
		assertTrue(Screens.whole(asset.findViewById(R.id.tv_my_asset_total))); // opens at its top
		double sum = amount(asset, R.id.tv_my_asset_yhfund);
		ListView others = asset.findViewById(R.id.listview_my_asset_other);
		for (int i = 0; i < others.getChildCount(); i++) {
			sum += amount(others.getChildAt(i), R.id.tv_my_asset_item_value);
		}
		assertEquals(sum, amount(asset, R.id.tv_my_asset_total), 0.05);
		String loss = ((TextView) asset.findViewById(R.id.tv_my_asset_loss)).getText().toString();
		assertTrue(loss, loss.matches("-?[\\d,]+\\.\\d\\d"));
		assertTrue(has(others, "示例稳健债券A") && has(others, "示例银行") && !has(others, "示例活期宝货币A"));
		// a net-value fund's row that the list hands again to the short-term product shows its 昨日收益 again
		int bond = others.indexOfChild(row(asset, R.id.listview_my_asset_other, "示例稳健债券A"));
		int shortTerm = others.indexOfChild(row(asset, R.id.listview_my_asset_other, "示例双月定期理财债券"));
		View again = others.getAdapter().getView(shortTerm, others.getAdapter().getView(bond, null, others), others);
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_my_asset_item_yesterday).getVisibility());

		String[] entries = { "购买", "PurchaseActivity", "赎回", "SellActivity", "转换", "TranferActivity", "定投", "InvestmentManageActivity" };
		for (int i = 0; i < entries.length; i += 2) {
			Screens.click(Screens.button(asset, entries[i]));
			assertEquals(".activity." + entries[i + 1], started().getComponent().getShortClassName());
		}
		Screens.click((View) asset.findViewById(R.id.tv_my_asset_loss).getParent());
		Intent income = started();
		assertEquals(".activity.TotalIncomeActivity", income.getComponent().getShortClassName());
		assertEquals(loss, income.getStringExtra("intent_key"));
	}

	@Test
	public void fastShengLiBaoSaleThenPullToRefresh() {
		double balance = amount(asset, R.id.tv_my_asset_yhfund), total = amount(asset, R.id.tv_my_asset_total);
		Screens.click(Screens.button(asset, "卖出"));
		Activity apply = Screens.next();
		Screens.click(Screens.button(apply, "全部"));
		assertEquals(amount(apply, R.id.tv_yhsell_apply_money), amount(apply, R.id.EditText_yhsell_apply), 0.001);
		// the balance comes with a thousands separator: all of it is asked about, and a typed amount is checked against it
		Screens.click(Screens.button(apply, "确认卖出"));
		assertTrue(message().contains("份额：" + ((TextView) apply.findViewById(R.id.EditText_yhsell_apply)).getText() + "份"));
		Screens.click(apply.findViewById(R.id.btn_yhsell_apply_bank)); // the card again: its balance as the server writes it
		choose(0);
		Screens.click(apply.findViewById(R.id.btn_yhsell_apply));
		choose(1);
		assertTrue(Screens.text(apply).contains("快速卖出\n"));
		Screens.type(apply, R.id.EditText_yhsell_apply, "50");
		Screens.click(Screens.button(apply, "确认卖出"));
		password("123456");
		Activity result = Screens.next();
		assertTrue(result instanceof YhSellApplyResultActivity);
		assertTrue(Screens.text(result).contains("卖出50.00份的申请已提交\n实时到账\n到账银行卡：招商银行(尾号5678)"));

		// a finger drags the tab down past the top of its content and lets go
		View view = asset.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= 3000; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : y < 3000 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, 100, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.settle();
		double sold = balance - amount(asset, R.id.tv_my_asset_yhfund);
		assertEquals(50, sold, 1); // 50 shares and the income they had earned
		assertEquals(sold, total - amount(asset, R.id.tv_my_asset_total), 0.01);
	}

	@Test
	public void convertIntoAnotherFund() {
		Screens.click(Screens.button(asset, "转换"));
		Activity list = Screens.next();
		double from = amount(row(list, R.id.listview_tranfer, "示例平衡混合"), R.id.tv_tranfer_item_available_value);
		double into = amount(row(list, R.id.listview_tranfer, "示例稳健债券A"), R.id.tv_tranfer_item_hold_share);
		Screens.click(row(list, R.id.listview_tranfer, "示例平衡混合").findViewById(R.id.btn_tranfer_item));
		Activity apply = Screens.next();
		assertEquals(from, amount(apply, R.id.tv_tranfer_apply_tranfer_share), 0.001);
		Screens.click(Screens.button(apply, "示例活期宝货币A"));
		// the funds of the same registrar that are open for purchase, short-term ones excepted
		ListView funds = ShadowAlertDialog.getLatestAlertDialog().getListView();
		String t = "";
		for (int i = 0; i < funds.getCount(); i++) {
			t += ((Map<?, ?>) funds.getItemAtPosition(i)).get("fundname") + " ";
		}
		assertTrue(t, t.contains("示例稳健债券A ") && !t.contains("示例平衡混合") && !t.contains(RedeemTest.SHORT) && !t.contains("示例沪深300指数"));
		int k = t.substring(0, t.indexOf("示例稳健债券A ")).split(" ").length;
		choose(k);
		// the card picked again brings the list anew: the fund asked about is the one the button shows, the first
		Screens.click(apply.findViewById(R.id.btn_tranfer_apply_bank));
		choose(0);
		Screens.type(apply, R.id.editText_tranfer_apply, "300");
		Screens.click(Screens.button(apply, "确认转换"));
		assertTrue(message().contains("转换为示例活期宝货币A，"));
		Screens.click(Screens.button(apply, "示例活期宝货币A"));
		choose(k);
		Screens.click(Screens.button(apply, "确认转换"));
		password("123456");
		Activity result = Screens.next();
		assertTrue(result instanceof TranferApplyResultActivity);
		assertTrue(Screens.text(result).contains("示例平衡混合300.00份转换为示例稳健债券A的申请已提交"));
		Screens.click(Screens.button(result, "继续转换"));
		list = Screens.next();
		assertEquals(from - 300, amount(row(list, R.id.listview_tranfer, "示例平衡混合"), R.id.tv_tranfer_item_available_value), 0.001);
		assertTrue(amount(row(list, R.id.listview_tranfer, "示例稳健债券A"), R.id.tv_tranfer_item_hold_share) > into);
	}

	@Test
	public void blocksShowOnceHoldingsCome() throws Exception {
		Screens.begin(); // a user of its own, who holds nothing yet
		User u = TradingTest.user("13700137301");
		Activity empty = TradingTest.tab(u, 2);
		TradingTest.past(u, "180008", 1000, 30, "直销");
		TradingTest.past(u, "000904", 2000, 30, "直销");
		Constants.isRefresh = true; // as a purchase's result leaves it
		ReflectionHelpers.callInstanceMethod(empty, "onResume");
		Screens.settle();
		assertTrue(Screens.text(empty), Screens.text(empty).contains("余额：") && Screens.text(empty).contains("示例稳健债券A"));
	}

	/** The message of the dialog shown last. */
	static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** Logs the seeded user in and opens the Assets tab of the main screen. */
	static Activity assets() {
		Screens.login("13800138001", "abc12345");
		started(); // the gesture set-up that a first login offers is left aside
		MainGroupActivity main = Screens.open(MainGroupActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class));
		Screens.click(((LinearLayout) main.findViewById(R.id.LinearLayout_main_group)).getChildAt(2));
		return Screens.current(main);
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The number that a TextView of the screen or row shows. */
	static double amount(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return Double.parseDouble(((TextView) v).getText().toString().replaceAll("[^\\d.-]", ""));
	}

	/** The row of the list that shows the text. */
	static View row(Activity activity, int listId, String text) {
		ListView list = activity.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (has(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	static boolean has(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (has(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Picks an entry of the list dialog shown last. */
	static void choose(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		Screens.settle();
	}

	/** Types the trade password into the password dialog and confirms. */
	static void password(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_password)).setText(password);
		Screens.click(dialog.findViewById(R.id.dialog_password_confirm));
	}
}
