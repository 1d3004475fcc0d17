/*
 * Collects a new login password twice, checks both entries, and sends the mobile number from the
 * "intent_key" extra together with an MD5 hash of the password to the CreateUser endpoint. A
 * success code stores the returned skinvpty value in Cache and opens RegisterSuccessActivity. Any
 * other code only shows the server message as a toast.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Register;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.MD5Util;

public class SettingLoginPasswordActivity extends BaseActivity {
	
	@ViewInject(id=R.id.EditText_setting_login_password)
	EditText psdEditText;
	
	@ViewInject(id=R.id.EditText_setting_login_password_confirm)
	EditText confirmEditText ;
	//手机号
	String mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		editTextClean(psdEditText, (ImageView) findViewById(R.id.ImageView_setting_login_password));
		editTextClean(confirmEditText, (ImageView) findViewById(R.id.ImageView_setting_login_password_confirm));
		mobile = getIntent().getStringExtra("intent_key");
	}

	/**
	 * 去注册成功页面
	 * @param v
	 */
	public void toSettingLoginPsd(View v){
		final String psd = psdEditText.getText().toString();
		final String confirmPsd = confirmEditText.getText().toString();
		
		// No request is built unless every check in checkEditText passes, and only the first
		// failing check shows a toast.
		if(checkEditText(psd,confirmPsd)){
			Bundle b = new Bundle();
			b.putString("binddata",mobile);
			// The plain password never goes into the Bundle; only its MD5 string from MD5Util is
			// sent.
			b.putString("password", MD5Util.getMD5Str(psd));
			new LoadThread(SettingLoginPasswordActivity.this, b,
					"https://trade.fund.example/fund_web_new/pub/CreateUser") {
				@Override
				protected void refreshUI(String... result) {
					// result[0] holds the response text, parsed into a Register bean.
					Register bean = JsonDataToBeanTool.getJsonDataToBean( result[0], Register.class);
					// Putting the constant first means a null code falls into the else branch
					// instead of throwing.
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						Intent intent = new Intent(SettingLoginPasswordActivity.this, RegisterSuccessActivity.class);
						// Cache.skInvpty is written before startActivity, so the value is already
						// set when the success screen opens.
						Cache.skInvpty = bean.getResult().getSkinvpty();
						startActivity(intent);
					} else {
						Tools.initToast(SettingLoginPasswordActivity.this, bean.getMessage());
					}
				}
			};
		}
	}
	
	/**
	 * psd1 is the first entry and psd is the confirmation. Both are tested for emptiness, then for
	 * length, then for equality. For example, ("abc123", "") stops at the empty_hint1 toast, and
	 * two entries that pass Tools.psdLength but differ stop at the differ toast.
	 */
	private boolean checkEditText(String psd1,String psd){
		boolean flag = false;
		if(TextUtils.isEmpty(psd1)){
			Tools.initToast(SettingLoginPasswordActivity.this, getString(R.string.setting_login_password_empty_hint));
		}else if(TextUtils.isEmpty(psd)){
			Tools.initToast(SettingLoginPasswordActivity.this, getString(R.string.setting_login_password_empty_hint1));
		}else if(!Tools.psdLength(psd)){
			Tools.initToast(SettingLoginPasswordActivity.this, getString(R.string.setting_login_password_hint));
		}else if(!Tools.psdLength(psd1)){
			Tools.initToast(SettingLoginPasswordActivity.this, getString(R.string.setting_login_password_hint));
		}else if(!psd1.equals(psd)){
			Tools.initToast(SettingLoginPasswordActivity.this, getString(R.string.setting_login_password_differ));
		}else{
			flag = true;
		}
		
		return flag;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(SettingLoginPasswordActivity.this,"0");
	}

}
