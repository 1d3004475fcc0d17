/*
 * Updates the account's contact email. The field is prefilled from the intent_key extra, and
 * toChangeEmail validates the entry and sends it with CONTACTTYPE "07" and the cached account id
 * to InterfaceAddress.CHANGE. On success, a dialog appears, and pressing its button closes the
 * screen and writes the email into the static UserActivity.email.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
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
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

/**
 * 
 * @ClassName: ChangeEmailActivity
 * @Description: 修改邮箱
 */
public class ChangeEmailActivity extends BaseActivity {

	@ViewInject(id = R.id.EditText_change_email)
	EditText emailEditText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);

		editTextClean(emailEditText, (ImageView) findViewById(R.id.ImageView_change_email));
		Intent intent = getIntent();
		// A missing extra gives null, which leaves the field empty.
		String email = intent.getStringExtra("intent_key");
		emailEditText.setText(email);
	}

	public void toChangeEmail(View v) {
		final String email = emailEditText.getText().toString();
		// Nothing is sent unless the email is non-empty and passes Tools.checkEmail.
		if (checkEditText(email)) {
			Bundle b = new Bundle();
			b.putString("CONTACTINFO", email);
			b.putString("CONTACTTYPE", "07");
			b.putString("skInvpty", Cache.uniaccid);
			new LoadThread(this, b, InterfaceAddress.CHANGE) {

				@Override
				protected void refreshUI(String... result) {
					try {
						Base b = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
						if (b.getCode().equals("YHAPP_SUCCESS")) {
							DialogTool.alertDialog(ChangeEmailActivity.this, ChangeEmailActivity.this.getString(R.string.dialog_success_msg),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											// UserActivity.email is updated only when the dialog
											// button is pressed, not when the response arrives.
											ChangeEmailActivity.this.finish();
											UserActivity.email = email;
											arg0.dismiss();
										}
									});
						} else {
							Tools.initToast(ChangeEmailActivity.this, b.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Both a parse failure and a null code reach this catch and show the
						// network string.
						Tools.initToast(ChangeEmailActivity.this, getString(R.string.service_is_networkinfo));
					}
				}
			};
		}
	}

	private boolean checkEditText(String email) {
		boolean flag = false;
		// Empty input is reported before format, so each call shows one toast at most.
		if (TextUtils.isEmpty(email)) {
			Tools.initToast(ChangeEmailActivity.this, getString(R.string.change_email_hint));
		} else if (!Tools.checkEmail(email)) {
			Tools.initToast(ChangeEmailActivity.this, getString(R.string.change_email_error));
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}

}
