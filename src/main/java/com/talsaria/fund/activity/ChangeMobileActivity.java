/*
 * Updates the account's contact mobile number. The field is prefilled from the intent_key extra,
 * and toChangeMobile validates the entry and sends it with CONTACTTYPE "10" and the cached account
 * id to InterfaceAddress.CHANGE. On success, a dialog appears, and pressing its button closes the
 * screen and stores the number in the static UserActivity.mobile.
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
 * @ClassName: ChangeMobileActivity
 * @Description: 修改手机
 */
public class ChangeMobileActivity extends BaseActivity {

	@ViewInject(id = R.id.EditText_change_mobile)
	EditText mobileEditText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);

		editTextClean(mobileEditText, (ImageView) findViewById(R.id.ImageView_change_mobile));
		Intent intent = getIntent();
		mobileEditText.setText(intent.getStringExtra("intent_key"));
	}

	public void toChangeMobile(View v) {
		final String mobile = mobileEditText.getText().toString();
		// Nothing is sent unless the number is non-empty and passes Tools.checkMobile.
		if (checkEditText(mobile)) {
			Bundle b = new Bundle();
			b.putString("CONTACTINFO", mobile);
			b.putString("CONTACTTYPE", "10");
			b.putString("skInvpty", Cache.uniaccid);
			new LoadThread(this, b, InterfaceAddress.CHANGE) {

				@Override
				protected void refreshUI(String... result) {
					try {
						Base b = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
						if (b.getCode().equals("YHAPP_SUCCESS")) {
							DialogTool.alertDialog(ChangeMobileActivity.this, ChangeMobileActivity.this.getString(R.string.dialog_success_msg),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											// UserActivity.mobile changes only when the dialog
											// button is pressed, not when the response arrives.
											ChangeMobileActivity.this.finish();
											UserActivity.mobile = mobile;
											arg0.dismiss();
										}
									});
						} else {
							Tools.initToast(ChangeMobileActivity.this, b.getMessage());
						}
					} catch (Exception e) {
						// A parse failure or null code is only printed; the user sees no toast.
						e.printStackTrace();
					}
				}
			};
		}
	}

	/**
	 * Empty input is reported before format, so at most one toast appears.
	 */
	private boolean checkEditText(String mobile) {
		boolean flag = false;
		if (TextUtils.isEmpty(mobile)) {
			Tools.initToast(ChangeMobileActivity.this, getString(R.string.binding_mobile_hint));
		} else if (!Tools.checkMobile(mobile)) {
			Tools.initToast(ChangeMobileActivity.this, getString(R.string.mobile_error));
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
