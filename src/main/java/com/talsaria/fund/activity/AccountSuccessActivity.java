/*
 * Final page after registering or binding an account, with Cache.isRegist picking the mode. When
 * it is set, the button sends the user to LoginActivity. Otherwise the labels switch to the
 * bank-success texts, and the button logs in with the account, password and type saved in shared
 * preferences. A successful login stores the session key and customer fields in Cache and in
 * preferences, then calls goHomeUI with "3". Back is blocked, so the page is left only through its
 * buttons.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Login;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

/**
 * 注册/绑定账户成功，自动登录，进入账户
 *
 */
public class AccountSuccessActivity extends BaseActivity {

	@ViewInject(id=R.id.btn_account_success)
	Button btn;
	@ViewInject(id=R.id.tv_account_success)
	TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftButtonVisibility(false);
		setRightButtonDrawable(R.drawable.btn_right_main);
		
		if(!Cache.isRegist) {
			btn.setText(getString(R.string.bank_success_btn));
			textView.setText(getString(R.string.bank_success));
		}
	}

	/**
	 * 成功之后，进入账户
	 * @param v
	 */
	public void successToLogin(View v) {
		
		if (Cache.isRegist) {
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and finishes
			// the activities above it, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			
		} else {
			
			int methodsIndex = sharedPreferences.getInt("login", 0);
			String type = sharedPreferences.getString("LOGIND_ACCOUNT_TYPE", "");
			final String password = sharedPreferences.getString("logonpwd", "");
			final String account = sharedPreferences.getString("logonno", "");
			
			final Bundle b = new Bundle();
			b.putString("logonpwd", password);
			b.putString("logonno", account);
			// Login method indices 0, 1 and 2 send the saved type as logontype with identitytype
			// "0"; any other index sends the type as identitytype instead.
			if(methodsIndex==1 || methodsIndex==2 || methodsIndex == 0) {
				b.putString("logontype", type);
				b.putString("identitytype", "0");
			} else {
				b.putString("identitytype", type);
			}
			b.putString("userId", "11");
			new LoadThread(AccountSuccessActivity.this, b, "https://trade.fund.example/web_new/pub/appLogin") {
				
				@Override
				protected void refreshUI(String... str) {
					try {
						Login login = JsonDataToBeanTool.getJsonDataToBean(str[0], Login.class);
						if("YHAPP_SUCCESS".equals(login.getCode())) {
							RequestServer.sessionkey = login.getResult().getSessionkey();
							// An empty session key from the server falls back to the value of
							// uniaccid.
							if(TextUtils.isEmpty(RequestServer.sessionkey)) {
								RequestServer.sessionkey = login.getResult().getUniaccid();
							}
							Constants.isSessionkey = true;
							Cache.CUSTTYPE = login.getResult().getCusttype();
							Cache.uniaccid = login.getResult().getUniaccid();
							Cache.USERNAME = login.getResult().getCustname();
							Cache.account = b.getString("logonno");
							Cache.skInvpty = login.getResult().getUniaccid();
							// Without a customer name, the login number is kept as Cache.MOBILE.
							if (TextUtils.isEmpty(Cache.USERNAME)) {
								Cache.MOBILE = b.getString("logonno");
							}
							Cache.ID = login.getResult().getIdentityno();
							Cache.ID_TYPE = login.getResult().getIdentitytype();
							
							edit.putString("LOGIND_NAME", Cache.USERNAME);
							edit.putString("LOGIND_SESSIONKEY", RequestServer.sessionkey);
							// commit writes synchronously, so the saved name and session key are
							// in preferences before the home screen opens.
							edit.commit();
							
							goHomeUI(AccountSuccessActivity.this, "3");
						} else {
							Tools.initToast(AccountSuccessActivity.this, login.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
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
