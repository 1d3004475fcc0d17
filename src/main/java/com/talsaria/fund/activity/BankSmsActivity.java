/*
 * Second step of adding a bank card, where the user enters the SMS code. The extras from
 * AddBankActivity become b, whose mobile is shown, and handler message 0 starts a countdown on the
 * resend button. toSmsNext sends the code to the second-step address and, on success, asks for the
 * trade password before addDebitCard3 finishes the binding. The resend button posts b to the
 * first-step address again and restarts the countdown.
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
import com.talsaria.fund.bean.FreeAccount;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;

/**
 * 添加银行卡第二页，验证码输入页
 *
 */
public class BankSmsActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_sms)
	TextView mobileTextView;
	@ViewInject(id = R.id.Btn_sms)
	Button smsBtn;
	@ViewInject(id = R.id.EditText_sms)
	EditText codeEditText;
	
	Bundle b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleString(getString(R.string.sms_str));
		setRightButtonDrawable(R.drawable.btn_right_main);

		smsBtn.setOnClickListener(this);
		
		editTextClean(codeEditText, (ImageView) findViewById(R.id.ImageView_sms));

		// b is shared by toSmsNext, resend and addDebitCard3, so fields added by one step remain
		// in later requests.
		b = getIntent().getExtras();
		mobileTextView.setText(b.getString("mobile"));

		Message msg = new Message();
		msg.what = 0;
		hander.sendMessage(msg);
	}
	
	/**
	 * 进入下一步，校验验证码
	 * @param v
	 */
	public void toSmsNext(View v){

		String codeString = codeEditText.getText().toString();
		if(TextUtils.isEmpty(codeString))
		{
			Tools.initToast(BankSmsActivity.this, getString(R.string.mobile_code_hint));
		}else{
			b.putString("verificationcode", codeString);
			// For this request the trace number and card value come from Cache.
			b.putString("lastFSITxTraceNo", Cache.lastFSITxTraceNo);
			b.putString("yinliancdcard", Cache.yinliancdcard);

			new LoadThread(BankSmsActivity.this, b,InterfaceAddress.ADD_BANK_NEXT2) {

				@Override
				protected void refreshUI(String... str) {
					FreeAccount fa = JsonDataToBeanTool.getJsonDataToBean(str[0], FreeAccount.class);
					// Only "0000" opens the password dialog; other codes toast the server message.
					if(fa.getCode().equals("0000"))
					{
						DialogTool.psdDialog(BankSmsActivity.this, passwordMessage(b.get("bankname").toString(),b.get("bankacco").toString()), getString(R.string.dialog_trade_password),
								new View.OnClickListener() {

									@Override
									public void onClick(View btn) {
										// 请求服务器，添加银行卡完成

										String PSD = btn.getTag().toString();
										if (TextUtils.isEmpty(PSD)) {

											Tools.initToast(BankSmsActivity.this, getString(R.string.trade_password_is_empty));
										} else {
											
											// The verification code is removed so it is not sent
											// with the final binding request.
											b.remove("verificationcode");

											b.putString("tradepwd", DESUtil.encryptDES(PSD));
											// Trace number and card value now come from this
											// response rather than from Cache.
											b.putString("lastFSITxTraceNo", fa.getLastFSITxTraceNo());
											b.putString("yinliancdcard", fa.getYinliancdcard());
											
											addDebitCard3(b);
										}
									}
								});
					}else{
						Tools.initToast(BankSmsActivity.this, fa.getMessage());
					}
				}
			};
		}
	}
	
	private void addDebitCard3(Bundle b){
		new LoadThread(BankSmsActivity.this, b,InterfaceAddress.ADD_BANK_NEXT3) {

			@Override
			protected void refreshUI(String... str) {
				try {
					FreeAccount fa = JsonDataToBeanTool.getJsonDataToBean(str[0], FreeAccount.class);
					// Only "0000" opens BankSuccessActivity; otherwise the message is toasted.
					if(fa.getCode().equals("0000"))
					{
						Intent intent=new Intent(BankSmsActivity.this, BankSuccessActivity.class);
						startActivity(intent);
					}else{
						Tools.initToast(BankSmsActivity.this, fa.getMessage());
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 倒计时线程
				MyCount mc = new MyCount(60000L, 1000L, smsBtn);
				mc.start();

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.Btn_sms:
			// 重新发送短信验证码请求服务器

			new LoadThread(BankSmsActivity.this, b,InterfaceAddress.ADD_BANK_NEXT) {

				@Override
				protected void refreshUI(String... str) {
					try {
						Base base = JsonDataToBeanTool.getJsonDataToBean(str[0], Base.class);
						// Only code "6666" counts as a resent SMS and restarts the countdown
						// through the same handler message 0.
						if (base.getCode().equals("6666")) {
							Message msg = new Message();
							msg.what = 0;
							hander.sendMessage(msg);

						} else {
							Tools.initToast(BankSmsActivity.this, base.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			break;

		default:
			break;
		}
	}
	
	private String passwordMessage(String bankName,String bankCode){
		String newString = "";
		// Same rule as on the add-card page: an account under 4 characters yields an empty string.
		if (bankCode.length() >= 4) {
			newString = getString(R.string.add) + Tools.getBankNameWithLast4No(BankSmsActivity.this, bankName, bankCode) + getString(R.string.card_type_0);
		}
		
		return newString;
	}

}
