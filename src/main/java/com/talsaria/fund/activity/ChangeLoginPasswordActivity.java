/*
 * Changes the login password behind a confirmation dialog. toChangeLoginPassword first validates
 * the three fields with checkEditText and then asks the user to confirm. Only the positive button
 * builds the request, sending MD5Util digests of the new and old passwords with the cached account
 * id to InterfaceAddress.CHANGE_PASSWORD. A YHAPP_SUCCESS response shows a success toast and
 * closes the screen; any other code shows the server's message.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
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
import com.talsaria.fund.util.MD5Util;

/**
 * 
 * @ClassName: ChangeLoginPasswordActivity
 * @Description: 修改登录密码
 */
public class ChangeLoginPasswordActivity extends BaseActivity {

	@ViewInject(id = R.id.EditText_change_login_password_old)
	EditText oldEditText = null;
	@ViewInject(id = R.id.EditText_change_login_password_new)
	EditText newEditText = null;
	@ViewInject(id = R.id.EditText_change_login_password_confirm)
	EditText confirmEditText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);

		editTextClean(oldEditText, (ImageView) findViewById(R.id.ImageView_change_login_password_old));
		editTextClean(newEditText, (ImageView) findViewById(R.id.ImageView_change_login_password_new));
		editTextClean(confirmEditText, (ImageView) findViewById(R.id.ImageView_change_login_password_confirm));
	}

	public void toChangeLoginPassword(View v) {
		final String oldpsd = oldEditText.getText().toString();
		final String newpsd = newEditText.getText().toString();
		final String psd = confirmEditText.getText().toString();
		if (checkEditText(oldpsd, newpsd, psd)) {
			// Validation happens before the dialog, so a bad entry never opens it. The captured
			// strings are the ones typed when the button was pressed.
			DialogTool.alertDialog2(ChangeLoginPasswordActivity.this, getString(R.string.change_logind_password_msg),
					getString(R.string.is), getString(R.string.no), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Bundle b = new Bundle();
							// Only the MD5Util digests of the two passwords go into the bundle;
							// the confirm field is used solely for the local match check.
							b.putString("newPassword", MD5Util.getMD5Str(newpsd));
							b.putString("oldPassword", MD5Util.getMD5Str(oldpsd));
							b.putString("skInvpty", Cache.uniaccid);
							new LoadThread(ChangeLoginPasswordActivity.this, b, InterfaceAddress.CHANGE_PASSWORD) {

								@Override
								protected void refreshUI(String... result) {
									try {
										Base b = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
										if (b.getCode().equals("YHAPP_SUCCESS")) {
											Tools.initToast(ChangeLoginPasswordActivity.this, "修改密码成功");
											ChangeLoginPasswordActivity.this.finish();
										} else {
											Tools.initToast(ChangeLoginPasswordActivity.this, b.getMessage());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};
						}
					});

		}
	}

	/**
	 * Checks run in order: old, new and confirm must each be non-empty, then the new password must
	 * pass Tools.psdLength, then confirm must equal new. For example, new abc123 with confirm
	 * abc124 passes the length check and stops on password_differ. The first failure shows its
	 * toast and returns false.
	 */
	private boolean checkEditText(String oldpsd, String newpsd, String psd) {
		boolean flag = false;
		if (TextUtils.isEmpty(oldpsd)) {
			Tools.initToast(ChangeLoginPasswordActivity.this, getString(R.string.input_old_password_hint));
		} else if (TextUtils.isEmpty(newpsd)) {
			Tools.initToast(ChangeLoginPasswordActivity.this, getString(R.string.input_new_password_hint));
		} else if (TextUtils.isEmpty(psd)) {
			Tools.initToast(ChangeLoginPasswordActivity.this, getString(R.string.confirm_new_password_hint));
		} else if (!Tools.psdLength(newpsd)) {
			Tools.initToast(ChangeLoginPasswordActivity.this, getString(R.string.setting_login_password_hint));
		} else if (!psd.equals(newpsd)) {
			Tools.initToast(ChangeLoginPasswordActivity.this, getString(R.string.password_differ));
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
