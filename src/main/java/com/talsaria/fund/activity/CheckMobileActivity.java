/*
 * Shows the phone-verification screen; the only behavior is the right button, which returns to the
 * home UI with "0".
 */
package com.talsaria.fund.activity;

import android.os.Bundle;

import com.talsaria.fund.R;

/**
 * 
 * @类名称: CheckMobileActivity
 * @类描述: 验证手机
 */
public class CheckMobileActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);


	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this,"0");
	}

}
