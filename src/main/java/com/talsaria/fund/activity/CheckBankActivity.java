/*
 * Verifies a bank card against a mobile number. onCreate shows the cached ID and user name and
 * reads the bank name and card number from the intent extras. checkBank validates the typed number
 * and sends name, ID, card number and mobile to the verification endpoint. A YHAPP_SUCCESS
 * response shows one of two dialogs depending on result.issuccess, and both dialogs close the
 * screen; any other code shows the server's message.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.CheckBank;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

public class CheckBankActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_check_bank)
	TextView bankTextView;
	@ViewInject(id = R.id.EditText_check_bank)
	EditText telephoneEditText;
	@ViewInject(id = R.id.tv_chack_bank_number)
	TextView idTextView;
	@ViewInject(id = R.id.tv_chack_bank_name)
	TextView nameTextView;

	/**
	 * Card number from the intent_key extra; it stays null when the intent carries no extras.
	 */
	String bankacco;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);

		editTextClean(telephoneEditText, (ImageView) findViewById(R.id.ImageView_check_bank));
		idTextView.setText(Cache.ID);
		nameTextView.setText(Cache.USERNAME);

		Bundle b = this.getIntent().getExtras();
		// Without extras, the bank label stays unset and bankacco remains null, yet checkBank
		// still sends it.
		if(b != null){
			bankTextView.setText(b.getString("intent_key1"));
			bankacco = b.getString("intent_key");
		}
	}

	public void checkBank(View v) {
		String mobileString = telephoneEditText.getText().toString();
		// Empty input is reported before format, and the request goes out only when both checks
		// pass.
		if (TextUtils.isEmpty(mobileString)) {
			Tools.initToast(CheckBankActivity.this, getString(R.string.free_account_mobile_hint));
		} else if (!Tools.checkMobile(mobileString)) {
			Tools.initToast(CheckBankActivity.this, getString(R.string.mobile_error));
		} else {
			Bundle b = new Bundle();
			b.putString("username", Cache.USERNAME);
			b.putString("identityno", Cache.ID);
			b.putString("bankcardno", bankacco);
			b.putString("mobileno", mobileString);
			new LoadThread(CheckBankActivity.this, b,
					"https://api.tradeportal.example/web_new/userbank/icbcVerify") {

				@Override
				protected void refreshUI(String... result) {
					try {
						CheckBank bean = JsonDataToBeanTool.getJsonDataToBean(result[0], CheckBank.class);
						if ("YHAPP_SUCCESS".equals(bean.getCode())) {
							// An exact string match: any value other than true, such as TRUE or
							// false, takes the failure dialog below.
							if(bean.getResult().getIssuccess().equals("true")){
								DialogTool.alertDialog(CheckBankActivity.this, CheckBankActivity.this.getString(R.string.check_bank_success_dialog),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												CheckBankActivity.this.finish();
												dialog.dismiss();
											}
								});
							}else{
								// The failure dialog also finishes the activity, so the user
								// leaves this screen either way.
								DialogTool.alertDialog1(CheckBankActivity.this, CheckBankActivity.this.getString(R.string.check_bank_dialog),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												CheckBankActivity.this.finish();
											}
								});
							}
							
						} else {
							Tools.initToast(CheckBankActivity.this, bean.getMessage());
						}
					} catch (Exception e) {
						// Parse failures and a missing result are only printed, with no message to
						// the user.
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
}
