/*
 * Shows the result of a submitted purchase: the title and message come from intent extras, and the
 * fund start date and confirmation date come from the OrderInfo held in AppSingleton. Creating the
 * screen marks shared refresh flags, and the Back key does nothing, so the user can leave only
 * through the home button or the asset link.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.OrderInfo;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.util.DateUtil;

public class PurchaseApplyResultActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_purchase_apply_result_title)
	TextView titleTextView = null;
	@ViewInject(id = R.id.tv_purchase_apply_result_msg)
	TextView msgTextView = null;
	@ViewInject(id = R.id.tv_purchase_apply_result_date)
	TextView dateTextView = null;
	@ViewInject(id = R.id.tv_purchase_apply_result_date_value)
	TextView valueTextView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Raises the static refresh flags in Constants so other screens can react after the
		// purchase.
		Constants.isRefresh = true;
		Constants.isTrandingRefresh = true;
		setRightButtonDrawable(R.drawable.btn_right_main);
		// Hides the left header button, which together with the Back key override keeps the user
		// from going back to the purchase form.
		setLeftButtonVisibility(false);
		String title = getIntent().getStringExtra("intent_key1");
		titleTextView.setText(title);
		msgTextView.setText(getIntent().getStringExtra("intent_key"));
		OrderInfo orderInfo = AppSingleton.getInstance(this).getOrderInfo();
		// The start date is turned from yyyyMMdd into a full year-month-day string.
		String dateString = DateUtil.StringPattern(orderInfo.getFundStartDate(), "yyyyMMdd", "yyyy年MM月dd日");
		dateTextView.setText(dateString);
		// The apply date is shown as month and day, then the confirmation text from resources.
		valueTextView.setText("以" + DateUtil.StringPattern(orderInfo.getApplyDate(), "yyyyMMdd", "MM月dd日") + getString(R.string.purchase_apply_result_confirm_date));
	}

	/**
	 * Opens TradingActivity with "intent_key" set to true; this screen stays in the back stack.
	 */
	public void toResultMyAsset(View v) {
		// 前往我的资产
		Intent intent = new Intent(this, TradingActivity.class);
		intent.putExtra("intent_key", true);
		startActivity(intent);
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes Back, so the key does nothing here.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
