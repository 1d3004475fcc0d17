/*
 * Shows the reset success screen. Its button returns to LoginActivity with clear-top and
 * single-top, finishing the screens above an existing login instance, and the back key is ignored.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talsaria.fund.R;

/** 密码重设成功界面 **/
public class PasswordRetrieveResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
	}

	public void topsdRetrieveResult(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consuming back keeps the user here until the button or the right button is used.
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}

	}
}
