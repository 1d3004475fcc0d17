/*
 * Binds a mobile number to the cached account in two stages. getMobileCode validates the number
 * and asks the server to send an SMS code, choosing the account type from LoginActivity's static
 * methodsIndex and type. bindingMobile validates the number and the code, sends a verification
 * request, and only if that succeeds sends a second request to InterfaceAddress.BINDING_MOBILE.
 * After that second request succeeds, it stores the number in the static field and closes the
 * screen. A handler message with what 0 starts the MyCount countdown, which relabels and locks the
 * SMS button for 60 seconds.
 */
package com.talsaria.fund.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.bean.RegisterCode;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

/**
 * 
 * @ClassName: BindingMobileActivity
 * @Description: 绑定手机
 */
public class BindingMobileActivity extends BaseActivity {
	/**
	 * Starts empty and is written only after the bind request succeeds, just before the activity
	 * finishes.
	 */
	static String mobile = "";

	@ViewInject(id = R.id.EditText_binding_mobile)
	EditText moblieEditText = null;
	@ViewInject(id = R.id.EditText_binding_mobile_code)
	EditText codeEditText = null;
	@ViewInject(id = R.id.btn_binding_mobile)
	Button smsBtn;


	/**
	 * Only what 0 is handled: it starts a 60 000 ms countdown ticking every 1 000 ms. Any other
	 * message is ignored.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				MyCount mc = new MyCount(60 * 1000, 1000);
				mc.start();
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		moblieEditText.setText(this.getIntent().getStringExtra("intent_key"));

		editTextClean(moblieEditText,
				(ImageView) findViewById(R.id.ImageView_binding_mobile));
		editTextClean(codeEditText,
				(ImageView) findViewById(R.id.ImageView_binding_mobile_code));
	}

	public void getMobileCode(View v) {
		final String mobileString = moblieEditText.getText().toString();
		// isCode is false here, so only the mobile number is checked; the code field may still be
		// empty.
		if (checkEditText(mobileString, "", false)) {
			Bundle b = new Bundle();
			// Derives accountType. With methodsIndex 0, type "3" maps to accountType[2], "2" to
			// [1] and "4" to [0], and any other type puts no accountType at all. methodsIndex 1
			// maps to [3] and 2 maps to [4]. Any other index sends "A" plus the type, e.g. type
			// "5" gives "A5".
			if (LoginActivity.methodsIndex == 0) {
				if (LoginActivity.type.equals("3")) {
					b.putString("accountType", Constants.accountType[2]);
				}
				if (LoginActivity.type.equals("2")) {
					b.putString("accountType", Constants.accountType[1]);
				}
				if (LoginActivity.type.equals("4")) {
					b.putString("accountType", Constants.accountType[0]);
				}
			}
			else if (LoginActivity.methodsIndex == 1) {
				b.putString("accountType", Constants.accountType[3]);
			}
			else if (LoginActivity.methodsIndex == 2) {
				b.putString("accountType", Constants.accountType[4]);
			} else {
				b.putString("accountType", "A" + LoginActivity.type);
			}
			b.putString("contactInfo", mobileString);
			b.putString("account", Cache.account);
			b.putString("regOpType", Constants.regOpType[1]);

			// Constructing the anonymous LoadThread with the bundle and endpoint is the whole
			// request call here; its refreshUI override receives the response, with the JSON body
			// in result[0].
			new LoadThread(BindingMobileActivity.this, b,
					"https://api.tradeportal.example/web_new/pub/accountRequest") {

				@Override
				protected void refreshUI(String... result) {
					try {
						RegisterCode bean = JsonDataToBeanTool
								.getJsonDataToBean(result[0], RegisterCode.class);
						// Success is an exact match on YHAPP_SUCCESS; any other code shows the
						// server's message. A parse failure lands in the catch and shows the
						// generic network string.
						if ("YHAPP_SUCCESS".equals(bean.getCode())) {
							Tools.initToast(BindingMobileActivity.this,
									"发送短信验证码成功");

						} else {
							Tools.initToast(BindingMobileActivity.this,
									bean.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Tools.initToast(BindingMobileActivity.this, getString(R.string.service_is_networkinfo));
					}
				}
			};
		}
	}

	public void bindingMobile(View v) {
		final String mobileString = moblieEditText.getText().toString();
		String codeString = codeEditText.getText().toString();
		// isCode is true, so an empty code field stops the request after the number checks pass.
		if (checkEditText(mobileString, codeString, true)) {

			Bundle b = new Bundle();
			b.putString("verificationCode", codeString);
			b.putString("regOpType", "1");
			b.putString("skInvpty", Cache.uniaccid);
			new LoadThread(this, b,
					"https://api.tradeportal.example/web_new/pub/accountVerification") {

				@Override
				protected void refreshUI(String... result) {
					try {
						Base b = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
						// The bind request is sent only after verification succeeds, so a wrong
						// code never reaches InterfaceAddress.BINDING_MOBILE. A null code here
						// throws into the catch below and shows the network string.
						if (b.getCode().equals("YHAPP_SUCCESS")) {

							Bundle b1 = new Bundle();
							b1.putString("BINDTYPE", "03");
							b1.putString("BINDDATA", mobileString);
							b1.putString("skInvpty", Cache.uniaccid);
							new LoadThread(BindingMobileActivity.this, b1,
									InterfaceAddress.BINDING_MOBILE) {
								@Override
								protected void refreshUI(String... result) {
									// This inner callback has no try block of its own, so a parse
									// failure here is not turned into the network toast.
									Base ba = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
									if (ba.getCode().equals("YHAPP_SUCCESS")) {
										// The static field is set before finish() so it already
										// holds the new number when this screen closes.
										mobile = mobileString;
										BindingMobileActivity.this.finish();
										Tools.initToast(BindingMobileActivity.this, "绑定成功");
									} else {
										Tools.initToast(BindingMobileActivity.this, ba.getMessage());
									}
								}
							};
						} else {
							Tools.initToast(BindingMobileActivity.this, b.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Tools.initToast(BindingMobileActivity.this, getString(R.string.service_is_networkinfo));
					}
				}
			};
		}
	}

	/**
	 * Checks run in order: number empty, number format via Tools.checkMobile, then code empty only
	 * when isCode is true. The first failing check shows its toast and returns false, so at most
	 * one toast appears per call.
	 */
	private boolean checkEditText(String mobile, String code, boolean isCode) {
		boolean flag = false;
		if (TextUtils.isEmpty(mobile)) {
			Tools.initToast(BindingMobileActivity.this,
					getString(R.string.binding_mobile_hint));
		} else if (!Tools.checkMobile(mobile)) {
			Tools.initToast(BindingMobileActivity.this,
					getString(R.string.mobile_error));
		} else if (isCode && TextUtils.isEmpty(code)) {
			Tools.initToast(BindingMobileActivity.this,
					getString(R.string.mobile_code_hint));
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, truncated: 59 400 ms gives 59, and the button reads 59 followed
			// by the sms_resend text.
			long num = millisUntilFinished / 1000;// 剩余毫秒数转成秒

			// The button stays unclickable while more than one second remains. From num 1
			// downward, the text returns to the resend prompt and clicks are accepted again.
			if (num > 1) {
				smsBtn.setText(num + getString(R.string.sms_resend));
				smsBtn.setClickable(false);
			} else {
				smsBtn.setText(getString(R.string.sms_onclick_resend));
				smsBtn.setClickable(true);
				// Registers the activity itself as the button's click listener.
				smsBtn.setOnClickListener(BindingMobileActivity.this);

			}

		}

		@Override
		public void onFinish() {
		}

	}

}
