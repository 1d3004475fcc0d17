/*
 * Shows the result of a subscription. onCreate sets both refresh flags in Constants, hides the
 * left button, and fills the title and message from the "intent_key1" and "intent_key" extras.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.consts.Constants;

/**
 * 认购申请结果
 * 
 */

public class SubscribedApplyResultActivity extends BaseActivity {
	
	@ViewInject(id=R.id.tv_subscribed_apply_result_title)
	TextView titleTextView = null;
	
	@ViewInject(id=R.id.tv_subscribed_apply_result_msg)
	TextView msgTextView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.isRefresh = true;
		Constants.isTrandingRefresh = true;
		setRightButtonDrawable(R.drawable.btn_right_main);
		setLeftButtonVisibility(false);
		String title = getIntent().getStringExtra("intent_key1");
		titleTextView.setText(title);
		msgTextView.setText(getIntent().getStringExtra("intent_key"));
	}
	//点击事件
	public void toResultMyTrading(View v) {
		// Opens TradingActivity with the "intent_key" extra set to true.
		Intent intent = new Intent(this,TradingActivity.class);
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
		// Returning true consumes the back key, so back does nothing on this screen.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
