/*
 * Confirms a submitted redemption. The title is built from the fund name and share amount in the
 * Intent. The arrival date is the one SellApplyActivity last stored in its static dateString. The
 * shared Constants.isTrandingRefresh flag is set to true. The left button is hidden and the back
 * key swallowed, so the user leaves through the sell-list button or the home button.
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
 * @ClassName 卖出申请结果
 * */
public class SellApplyResultActivity extends BaseActivity{
	
	@ViewInject(id = R.id.tv_sell_apply_result_title)
	TextView titleTextView = null;//标题
	
	@ViewInject(id = R.id.tv_sell_apply_result_date)
	TextView dateTextView = null;//日期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		setLeftButtonVisibility(false);
		
		Constants.isTrandingRefresh = true;
		
		String fundname = getIntent().getStringExtra("intent_key");
		String moneyString = getIntent().getStringExtra("intent_key1");
		
		
		titleTextView.setText(getString(R.string.redeem)+fundname+moneyString
				+getString(R.string.unit_share)+getString(R.string.fill_money_result_content1));
		
		
		// Read from the static field rather than the Intent, so it shows the last date getWorkDate
		// produced.
		dateTextView.setText(SellApplyActivity.dateString);
	}
	
	/**@TableName 跳到卖出界面
	 * */
	public void toSell(View v){
		// Returning this way drops the apply and result screens that sit above the sell list.
		Intent intent = new Intent(SellApplyResultActivity.this, SellActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//结束目标activity之上的activity
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//复用已在栈顶的目标activity
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and does nothing, keeping the user on this screen.
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		
		return flag;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(SellApplyResultActivity.this,"0");
		
	}

}
