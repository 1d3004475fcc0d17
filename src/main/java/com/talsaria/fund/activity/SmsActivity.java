/*
 * Verifies the SMS code sent during account opening and moves on to password setup. The extras
 * bundle b is reused as the request body for both the resend and the verification calls. It is
 * then forwarded, with server results added, to PasswordSettingActivity. Message 0 on the handler
 * starts a countdown on the send button, first on arrival and again after each accepted resend.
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
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

/**
 * 基金开立-短信验证，通过后进入设置密码
 */
public class SmsActivity extends BaseActivity {

	@ViewInject(id=R.id.EditText_sms)
	EditText codeEditText;
	@ViewInject(id=R.id.tv_sms)
	TextView mobileTextView;
	@ViewInject(id=R.id.Btn_sms)
	Button smsBtn;
	
	/**
	 * Holds the previous screen's extras; it must be present, since onCreate reads mobile from it
	 * and both requests send it.
	 */
	Bundle b ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRightButtonDrawable(R.drawable.btn_right_main);
		smsBtn.setOnClickListener(this);
		
		ImageView deleteImgView = (ImageView)findViewById(R.id.ImageView_sms);
		this.editTextClean(codeEditText, deleteImgView);
		
		//获取跳转页面时传递过来的参数
		b = this.getIntent().getExtras();
		String mobile = b.getString("mobile");
		mobileTextView.setText(mobile);
		
		//执行计时器
		Message msg = new Message();
		msg.what=0;
		hander.sendMessage(msg);
	}

	
	Handler hander = new Handler(){
		@Override
		public void handleMessage(android.os.Message message) {
			switch (message.what) {
			case 0:
				// Counts down from 60000 ms in 1000 ms ticks against smsBtn.
				MyCount mc = new MyCount(60000, 1000, smsBtn);
				mc.start();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 *  校验短信验证码，成功后跳转到设置密码页面
	 */
	public void toSmsNext(View view){
		String codeString = codeEditText.getText().toString();
		if (TextUtils.isEmpty(codeString)) {
			Tools.initToast(this, getString(R.string.mobile_code_hint));
		} else {
			try {
				// The code is added to the shared bundle for this request.
				b.putString("verificationcode", codeString);
				new LoadThread(this, b, "https://trade.fundapp.example/web_new/user/create/valid_sms") {
					
					@Override
					protected void refreshUI(String... results) {
							Base base = JsonDataToBeanTool.getJsonDataToBean(results[0], Base.class);
							// On code 0000 the code is dropped from the bundle, and the trace
							// number and card value from the response are added before it goes to
							// the next screen.
							if (base.getCode().equals("0000")) {
								Intent intent = new Intent(SmsActivity.this, PasswordSettingActivity.class);
								b.remove("verificationcode");
								b.putString("lastFSITxTraceNo", base.getLastFSITxTraceNo());
								b.putString("yinliancdcard",base.getYinliancdcard());
								intent.putExtras(b);
								startActivity(intent);
							} else {
								Tools.initToast(SmsActivity.this, base.getMessage());
							}
					}
				};
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.Btn_sms:
			// Resend sends the same bundle to the user-info check; reply code 6666 restarts the
			// countdown, and any other code shows the server message.
			new LoadThread(this, b, "https://trade.fundapp.example/web_new/user/create/valid_userinfo") {

				@Override
				protected void refreshUI(String... results) {
					try {
						Base base = JsonDataToBeanTool.getJsonDataToBean(results[0], Base.class);
						if (base.getCode().equals("6666")) {
							Message msg = new Message();
							msg.what=0;
							hander.sendMessage(msg);
						} else {
							Tools.initToast(SmsActivity.this, base.getMessage());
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
	
	@Override
	public void rightButtonTo() {
		goHomeUI(SmsActivity.this, "0");
	}
}
