/*
 * Confirmation page after a bank card is added; its button calls goHomeUI with "3", and back is
 * swallowed, so only the on-screen buttons leave it.
 */
package com.talsaria.fund.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talsaria.fund.R;

/**
 * 银行卡添加成功页
 *
 */
public class BankSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The left button is hidden, matching the blocked back key.
		setLeftButtonVisibility(false);
		setRightButtonDrawable(R.drawable.btn_right_main);
	}
	

	/**
	 * 进入我的账户
	 * @param v
	 */
	public void successToMyAccount(View v){
		
		goHomeUI(this, "3");
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 屏蔽返回键
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
