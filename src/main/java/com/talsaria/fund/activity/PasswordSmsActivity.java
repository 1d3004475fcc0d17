/*
 * Resets the login password with an SMS code. Opening the screen starts the SMS button countdown
 * at once. The SMS button asks the server for a new code using the incoming extras. The next
 * action checks the code and the new password, then sends the MD5 hash, the cached skInvpty and
 * the code. On "YHAPP_SUCCESS" it clears Cache.isRegist and opens the result screen. The Handler
 * `hander` is shared: onCreate and every successful resend both start a MyCount on smsBtn through
 * it, and server errors show up as toasts.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.bean.PasswordRetrieve;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.MD5Util;

public class PasswordSmsActivity extends BaseActivity {

	@ViewInject(id = R.id.EditText_password_sms)
	EditText psdEditText = null;
	@ViewInject(id = R.id.EditText_password_sms_confirm)
	EditText confirEditText = null;
	@ViewInject(id = R.id.EditText_password_sms_code)
	EditText codeEditText;
	@ViewInject(id = R.id.Btn_password_sms)
	Button smsBtn;
	@ViewInject(id = R.id.tv_password_sms)
	TextView mobileTextView;

	/**
	 * Holds the starting intent's extras; each resend request sends this same bundle unchanged as
	 * its parameters.
	 */
	Bundle b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		// The activity is its own click listener, so presses on the SMS button reach onClick
		// below.
		smsBtn.setOnClickListener(this);
		b = this.getIntent().getExtras();
		// The text shown comes from the "intent_key" extra of the starting intent.
		mobileTextView.setText(this.getIntent().getStringExtra("intent_key"));
		editTextClean(codeEditText, (ImageView) findViewById(R.id.ImageView_password_sms_code));
		editTextClean(psdEditText, (ImageView) findViewById(R.id.ImageView_password_sms));
		editTextClean(confirEditText, (ImageView) findViewById(R.id.ImageView_password_sms_confirm));
		// A what=0 message starts the countdown as soon as the screen opens, without a request
		// being made from here.
		Message msg = new Message();
		msg.what = 0;
		hander.sendMessage(msg);

	}

	public void toPasswordSmsNext(View v) {
		String code = codeEditText.getText().toString();
		String psd = psdEditText.getText().toString();
		String confimPsd = confirEditText.getText().toString();
		if (checkEditText(code, psd, confimPsd)) {
			Bundle b1 = new Bundle();
			// The new password is sent only as its MD5 hash, unlike the DES encryption used in
			// PasswordSettingActivity.
			b1.putString("password", MD5Util.getMD5Str(psd));
			b1.putString("skInvpty", Cache.skInvpty);
			b1.putString("verificationCode", code);
			new LoadThread(this, b1, "https://trade.fundservice.example/fund_web_new/pub/resetPassword") {

				@Override
				protected void refreshUI(String... result) {
					try {
						Base bean = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
						if ("YHAPP_SUCCESS".equals(bean.getCode())) {
							Intent intent = new Intent(PasswordSmsActivity.this, PasswordRetrieveResultActivity.class);
							// The registration flag is cleared before the result screen opens.
							Cache.isRegist = false;
							startActivity(intent);
						} else {
							Tools.initToast(PasswordSmsActivity.this, bean.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};
		}

	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first; only Btn_password_sms is handled here, and other ids fall
		// through the switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.Btn_password_sms:
			new LoadThread(this, b, "https://trade.fundservice.example/fund_web_new/pub/resetPasswordRequest") {

				@Override
				protected void refreshUI(String... result) {
					try {
						// The resend response goes through getJsonDataToBeanUpper into
						// PasswordRetrieve, with getcode/getmessage accessors, while the reset
						// response goes through Base.
						PasswordRetrieve bean = JsonDataToBeanTool.getJsonDataToBeanUpper(result[0],
								PasswordRetrieve.class);
						if ("YHAPP_SUCCESS".equals(bean.getcode())) {
							Message msg = new Message();
							msg.what = 0;
							// A new countdown starts only when the resend succeeds; on failure the
							// server message is shown and the button is left as it is.
							hander.sendMessage(msg);
						} else {
							Tools.initToast(PasswordSmsActivity.this, bean.getmessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};
			break;
		}

	}

	// Starts the 60-second countdown on the SMS button
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each what=0 message builds and starts a fresh MyCount on smsBtn; any other what
				// value is ignored.
				MyCount mc = new MyCount(60000, 1000, smsBtn);
				mc.start();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The first failing check shows its toast and returns false, in this order: empty code, empty
	 * password, empty confirmation, mismatch, length under 6, then Tools.psdLength on each
	 * password. For example, code "1234" with "abcdef"/"abcdeg" stops at the mismatch toast.
	 */
	private boolean checkEditText(String codeString, String psd, String confirmPsd) {
		boolean z = false;
		if (TextUtils.isEmpty(codeString)) {
			Tools.initToast(this, getString(R.string.mobile_code_hint));
		} else if (TextUtils.isEmpty(psd)) {
			Tools.initToast(this, getString(R.string.password_setting_empty));
		} else if (TextUtils.isEmpty(confirmPsd)) {
			Tools.initToast(this, getString(R.string.password_setting_empty));
		} else if (!psd.equals(confirmPsd)) {
			Tools.initToast(this, getString(R.string.setting_login_password_differ));
		} else if (psd.length() < 6) {
			Tools.initToast(this, getString(R.string.setting_login_password_hint));
		} else if (confirmPsd.length() < 6) {
			Tools.initToast(this, getString(R.string.setting_login_password_hint));
		} else if (!Tools.psdLength(psd)) {
			Tools.initToast(this, getString(R.string.setting_login_password_hint));
		} else if (!Tools.psdLength(confirmPsd)) {
			Tools.initToast(this, getString(R.string.setting_login_password_hint));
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
