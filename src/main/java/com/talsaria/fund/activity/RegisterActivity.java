/*
 * Runs a two-step registration: request an SMS code for a mobile number, then verify the number
 * and code with the server. onClick handles the code button. Once checkEditText passes, it posts
 * the request, and on a success code it sends message 0 to the handler, which starts a countdown
 * on the button. registerNext checks both fields and posts the verification. On success it stores
 * SK_INVPTY in Cache and opens SettingLoginPasswordActivity with the number. Both requests send
 * Constants.regOpType[0].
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

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Register;
import com.talsaria.fund.bean.RegisterCode;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

	@ViewInject(id = R.id.editText_regist_mobile)
	EditText mobileEditText = null;
	@ViewInject(id = R.id.editText_regist_code)
	EditText codeEditText = null;
	@ViewInject(id = R.id.btn_register_code)
	Button smsBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		// The button is routed to this activity's onClick override. That override calls
		// BaseActivity's onClick before handling the code button.
		smsBtn.setOnClickListener(this);
		editTextClean(mobileEditText, (ImageView) findViewById(R.id.ImageView_regist_mobile));
		editTextClean(codeEditText, (ImageView) findViewById(R.id.ImageView_regist_code));
	}

	/**
	 * 验证手机号和验证码是否正确
	 * @param v
	 */
	public void registerNext(View v) {
		final String mobile = mobileEditText.getText().toString();
		final String code = codeEditText.getText().toString();
		// A true flag makes the code field mandatory as well as the mobile number.
		if (checkEditText(mobile, code, true)) {
			Bundle bundle = new Bundle();
			bundle.putString("verificationCode", code);
			bundle.putString("regOpType",
					Constants.regOpType[0]);
			bundle.putString("account", mobile);
			new LoadThread(RegisterActivity.this, bundle,
					"https://trade.fundco.example/fund_web_new/pub/accountVerification") {

				@Override
				protected void refreshUI(String... json) {
					// Any parse or response exception is printed, and the user sees the
					// server-connection notice.
					try {
						Register bean = JsonDataToBeanTool.getJsonDataToBean(
								json[0], Register.class);
						if ("YHAPP_SUCCESS".equals(bean.getCode())) {
							Intent intent = new Intent(RegisterActivity.this,
									SettingLoginPasswordActivity.class);
							intent.putExtra("intent_key", mobile);
							// Cache.skInvpty is assigned from the verification result before the
							// password screen is started.
							Cache.skInvpty = bean.getResult().getSK_INVPTY();
							startActivity(intent);
						} else {
							Tools.initToast(RegisterActivity.this,
									bean.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Tools.initToast(RegisterActivity.this, getString(R.string.service_is_networkinfo));
					}

				}

			};
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_register_code:// 获取验证码操作
				final String mobile = mobileEditText.getText().toString();
				// A false flag checks only the mobile number, which is why an empty code is passed
				// here.
				if (checkEditText(mobile, "", false)) {
					Bundle bundle = new Bundle();
					bundle.putString("contactInfo", mobile);
					bundle.putString("account", mobile);
					bundle.putString("accountType",
							Constants.accountType[0]);
					bundle.putString("regOpType",
							Constants.regOpType[0]);
					new LoadThread(	RegisterActivity.this, bundle,
									"https://trade.fundco.example/fund_web_new/pub/accountRequest") {

						@Override
						protected void refreshUI(String... json) {
							try {
								RegisterCode bean = JsonDataToBeanTool.getJsonDataToBean(json[0], RegisterCode.class);
								if ("YHAPP_SUCCESS".equals(bean.getCode())) {
									// The countdown starts only after the server answers with
									// YHAPP_SUCCESS. An error code or an exception only shows a
									// toast.
									Message msg = new Message();
									msg.what = 0;
									hander.sendMessage(msg);
								} else {
									Tools.initToast(RegisterActivity.this,
											bean.getMessage());
								}
							} catch (Exception e) {
								e.printStackTrace();
								Tools.initToast(RegisterActivity.this, getString(R.string.service_is_networkinfo));
							}
						}

					};
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 短信获取验证码倒记时
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Each success creates a new MyCount with a 60000 ms total, a 1000 ms interval
					// and the SMS button. Any earlier countdown is not cancelled here.
					MyCount mc = new MyCount(60000, 1000, smsBtn);
					mc.start();//开始计时
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 验证手机和验证码是否符合要求
	 * @param moblie
	 * @param code
	 * @param flag
	 */
	private boolean checkEditText(String moblie, String code, boolean flag) {
		// Checks run in order: empty mobile, then Tools.checkMobile, then an empty code only when
		// flag is true. Only the first failure is shown. For example, a valid number with an empty
		// code in registerNext shows mobile_code_hint and returns false.
		boolean flg = false;
		if (TextUtils.isEmpty(moblie)) {
			Tools.initToast(this, getString(R.string.mobile_empty));
		} else if (!Tools.checkMobile(moblie)) {
			Tools.initToast(this, getString(R.string.mobile_error));
		} else if (flag && TextUtils.isEmpty(code)) {
			Tools.initToast(this, getString(R.string.mobile_code_hint));
		} else {
			flg = true;
		}
		return flg;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}

}
