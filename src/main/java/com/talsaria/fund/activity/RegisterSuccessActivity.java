/*
 * Final registration screen. It hides the left button and replaces the right one with a text
 * button that returns to login. It shows a notice with a red phrase and offers a button into
 * account opening. The back key is swallowed, so the user leaves only through these buttons.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.consts.Cache;

/**
 * 注册成功界面
 * 
 */
public class RegisterSuccessActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_register_success)
	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(0);
		setRightButtonText(R.string.account_success);
		setLeftButtonVisibility(false);
		// The red colour resource is written into a font tag, so only the phrase about
		// verification and bank card is coloured.
		tv.setText(Html.fromHtml("如需进行基金交易,您还需要通过 <font color="+getResources().getColor(R.color.red)+">实名认证并绑定银行卡。</font>"));
	}

	/**
	 * 跳转到开立资金账户UI
	 * @param v
	 */
	public void toFreeAccount(View v) {
		Intent intent = new Intent(this, FreeAccountActivity.class);
		intent.putExtra("intent_key", "");
		// Cache.isRegist is set to true, and intent_key is empty, before FreeAccountActivity
		// starts.
		Cache.isRegist = true;
		startActivity(intent);
	}

	@Override
	public void rightButtonTo() {
		Intent intent = new Intent(this, LoginActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task has the activities
		// above it finished and receives this intent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	/**
	 * 重写屏蔽系统返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes Back, so this screen cannot be closed with that key. Other
			// keys go to the default handling.
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
