/*
 * Starts a password reset: the user picks an account type from R.array.id_type and enters the
 * account, which is checked locally before the reset request is sent. On success, the phone number
 * from the reply is added to the same bundle and PasswordSmsActivity is opened, while SK_INVPTY is
 * kept in Cache. index links the chosen type to both the validation rule and the accountType sent.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.PasswordRetrieve;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.IdCardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 找回密码第一步界面（选择账号类型并输入账号） **/
public class PasswordRetrieveActivity extends BaseActivity {

	@ViewInject(id = R.id.btn_password_retrtieve)
	Button type;
	/**
	 * One map per account type under dialog_key, in array order, so a dialog position equals
	 * index.
	 */
	List<HashMap<String, Object>> dialogList;
	@ViewInject(id = R.id.editText_password_retrieve_id)
	EditText id;
	/**
	 * Position of the chosen type; it is 0 at start, matching the array[0] label shown in
	 * onCreate.
	 */
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		String[] array = getResources().getStringArray(R.array.id_type);
		dialogList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(dialog_key, array[i]);
			dialogList.add(map);
		}
		type.setText(array[0]);
		Constants.isSessionkey = false;
		id.setHint(getString(R.string.login_methods_hint) + type.getText().toString());
		editTextClean(id, (ImageView) findViewById(R.id.ImageView_password_retrieve_id));
	}

	public void passwordRetrieveNext(View v) {
		String account = id.getText().toString();
		if (checkEditText(account)) {
			final Bundle b = new Bundle();
			b.putString("account", account);
			// The mapping is crossed: index 0 sends accountType[1], and every other index sends
			// accountType[0].
			if (index == 0)
				b.putString("accountType", Constants.accountType[1]);
			else
				b.putString("accountType", Constants.accountType[0]);
			new LoadThread(this, b, "https://trade.fund-app.example/web_new/pub/resetPasswordRequest") {

				@Override
				protected void refreshUI(String... result) {
					try {
						PasswordRetrieve bean = JsonDataToBeanTool.getJsonDataToBeanUpper(result[0],
								PasswordRetrieve.class);
						if ("YHAPP_SUCCESS".equals(bean.getcode())) {
							Cache.isRegist = false;
							Intent intent = new Intent(PasswordRetrieveActivity.this, PasswordSmsActivity.class);
							// b is final so this callback can add the phone to the bundle that
							// already holds account and accountType, and the SMS screen receives
							// all three.
							b.putString("intent_key", bean.getresult().getPHONE());
							Cache.skInvpty = bean.getresult().getSK_INVPTY();
							intent.putExtras(b);
							PasswordRetrieveActivity.this.startActivity(intent);
						} else
							Tools.initToast(PasswordRetrieveActivity.this, bean.getmessage());
					} catch (Exception e) {
						e.printStackTrace();
						// A reply that cannot be parsed is reported as a service or network
						// problem.
						Tools.initToast(PasswordRetrieveActivity.this, getString(R.string.service_is_networkinfo));
					}
				}
			};
		}
	}

	public void toTypeDialog(View v) {
		String[] from = { "name" };
		DialogTool.singeDialog(this, getString(R.string.dialog_account_type_title), dialogList, from,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						type.setText(dialogList.get(which).get(dialog_key).toString());
						index = which;
						id.setHint(getString(R.string.login_methods_hint) + type.getText().toString());
						dialog.dismiss();
					}
				});
	}

	/**
	 * Returns false after one toast for the first failed rule. The rules are checked in order:
	 * empty input; for index 1, a mobile format check; for any other index, an ID card check that
	 * also rejects holders under 18, so a valid card with a computed age of 17 fails.
	 */
	private boolean checkEditText(String account) {
		boolean flag = true;
		if (TextUtils.isEmpty(account)) {
			Tools.initToast(this, getString(R.string.login_methods_hint) + dialogList.get(index).get(dialog_key).toString());
			flag = false;
		} else {
			if (index == 1) {
				if (!Tools.checkMobile(account)) {
					Tools.initToast(this, getString(R.string.mobile_error));
					flag = false;
				}
			} else {
				if (IdCardUtil.isValidIdcard(account)) {
					if (IdCardUtil.calculateAge(IdCardUtil.parseDateStringFromIdCardNo(account)) < 18) {
						Tools.initToast(this, getString(R.string.id_card_no_to18));
						flag = false;
					}
				} else {
					Tools.initToast(this, getString(R.string.id_card_error));
					flag = false;
				}
			}
		}
		return flag;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}

}
