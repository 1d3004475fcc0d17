/*
 * Collects a new trade password twice, checks it locally, then sends the DES-encrypted value with
 * the cached skInvpty and the extras this screen was started with to the password-entry endpoint.
 * A "0000" response code opens AccountSuccessActivity. Any other code shows the server message as
 * a toast. The right title-bar button goes back to the home UI.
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
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;

public class PasswordSettingActivity extends BaseActivity {
	@ViewInject(id = R.id.EditText_password_setting)
	EditText psdEditText = null;
	@ViewInject(id = R.id.EditText_password_setting_confirm)
	EditText confirEditText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		// Each password field is paired with its own clear icon through editTextClean.
		editTextClean(psdEditText, (ImageView) findViewById(R.id.ImageView_password_setting));
		editTextClean(confirEditText, (ImageView) findViewById(R.id.ImageView_password_setting_confirm));
	}

	/**
	 * Button handler that takes a View and reads both fields; nothing is sent unless checkEditText
	 * accepts them.
	 */
	public void tofinish(View v) {
		String psd = psdEditText.getText().toString();
		String confimPsd = confirEditText.getText().toString();
		if (checkEditText(psd, confimPsd)) {
			// The starting intent's extras are reused as the request parameters, so keys put there
			// by the earlier screen travel along with skInvpty and tradepassword.
			Bundle bundle = getIntent().getExtras();
			bundle.putString("skInvpty", Cache.skInvpty);
			// Only the DES-encrypted form of the password goes into the request.
			bundle.putString("tradepassword", DESUtil.encryptDES(psd));
			new LoadThread(this, bundle, "https://trade.fundservice.example/fund_web_new/user/create/entry_passwd") {

				@Override
				protected void refreshUI(String... result) {
					try {
						Base base = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
						// This endpoint signals success with "0000", while PasswordSmsActivity
						// checks for "YHAPP_SUCCESS".
						if (base.getCode().equals("0000")) {
							Intent intent = new Intent(PasswordSettingActivity.this, AccountSuccessActivity.class);
							startActivity(intent);
						} else {
							Tools.initToast(PasswordSettingActivity.this, base.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};

		}
	}

	/**
	 * Checks run in order and the first failure shows its toast and returns false: empty password,
	 * empty confirmation, mismatch, then length under 6. For example, "abc12"/"abc12" passes the
	 * first three checks and stops at the length check, since 5 < 6.
	 */
	private boolean checkEditText(String psd, String confirmPsd) {
		boolean z = false;
		if (TextUtils.isEmpty(psd)) {
			Tools.initToast(this, getString(R.string.password_setting_empty));
		} else if (TextUtils.isEmpty(confirmPsd)) {
			Tools.initToast(this, getString(R.string.password_setting_empty));
		} else if (!psd.equals(confirmPsd)) {
			Tools.initToast(this, getString(R.string.setting_login_password_differ));
		} else if (psd.length() < 6) {
			Tools.initToast(this, getString(R.string.password_setting_hint));

		} else if (confirmPsd.length() < 6) {
			Tools.initToast(this, getString(R.string.password_setting_hint));

		} else {
			z = true;
		}
		return z;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}

}
