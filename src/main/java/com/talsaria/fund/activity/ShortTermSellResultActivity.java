/*
 * Shows the outcome of a short-term redemption and lets the user go back to the sell screen or
 * home. Its message is built from the intent extras and the fund name in the map held in
 * AppSingleton. Constants.isTrandingRefresh is set true whenever it is created.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;

/**
 * 高端资源理财卷——赎回结果
 */
public class ShortTermSellResultActivity extends BaseActivity {

    @ViewInject(id = R.id.tv_short_term_sell_result_title)
    TextView titleTextView = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init ui
		this.setRightButtonDrawable(R.drawable.btn_right_main);
		this.setLeftButtonVisibility(false);
		
		Constants.isTrandingRefresh=true;
		
		//获取跳转页面时传递过来的参数
		boolean istitle = getIntent().getBooleanExtra("intent_key2", false);
		// intent_key2 defaults to false, which leaves the default title.
		if (istitle) {
			this.setTitleString(getString(R.string.sell_apply_result_str));
		}
		String t = getIntent().getStringExtra("intent_key");
		String moneyString = getIntent().getStringExtra("intent_key1");
		// Message order: action label, fund name, share, unit, closing text.
		titleTextView.setText(t+AppSingleton.getInstance(this).getMap().get("fundname")+moneyString+getString(R.string.unit_share)+getString(R.string.fill_money_result_content1));
		
	}
	
	
	/**
	 * 跳转到赎回页面
	 */
	public void toSell(View view){
		// CLEAR_TOP with SINGLE_TOP brings back an existing SellActivity rather than stacking a
		// new one.
		Intent intent = new Intent(this, SellActivity.class);
		//清除栈中目标Activity之上的Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		//目标Activity已在栈顶时直接复用
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back;
		switch(keyCode){
		// 屏蔽返回键
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes Back; with the left button hidden too, the user leaves only
			// through the sell or home buttons.
			back = true;
			break;
		default:
			back = super.onKeyDown(keyCode, event);
			break;
		}
		return back;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(ShortTermSellResultActivity.this, "0");
	}
	
}
