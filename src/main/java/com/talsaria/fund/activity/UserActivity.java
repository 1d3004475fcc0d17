/*
 * Shows the signed-in user's profile and settings and opens the screens that change them. onCreate
 * fills the views once from AppSingleton's user and from Cache. onResume picks up values left in
 * static fields, shows each non-empty one once and then clears it. The gesture password toggle
 * never changes straight from a tap: onCheckedChanged sets it back and asks for the login
 * password, and checkLoginPassword verifies it with a request whose success handler changes the
 * setting. skipCheckedChange marks changes made by the code so the listener does not ask again.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.bean.User;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.MD5Util;
import com.talsaria.fund.util.ShareUtils;

/**
 * 用户中心
 */
public class UserActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@ViewInject(id = R.id.tv_user_name)
	TextView nameTextView = null;
	@ViewInject(id = R.id.tv_user_fund_account)
	TextView accountTextView = null;
	@ViewInject(id = R.id.tv_user_id_type)
	TextView typeTextView = null;
	@ViewInject(id = R.id.tv_user_id_number)
	TextView idTextView = null;
	@ViewInject(id = R.id.btn_user_email_addr)
	Button emailBtn;
	@ViewInject(id = R.id.btn_user_mobile_key)
	Button mobileBtn;
	@ViewInject(id = R.id.btn_user_binding_mobile)
	Button bindingBtn;
	@ViewInject(id = R.id.ToggleButton_user_gesture_password)
	ToggleButton toggleButton;

	/**
	 * Set from outside this class. onResume shows email and mobile when non-empty and then resets
	 * them to "".
	 */
	public static String email, mobile, bindMobile;

	boolean isChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
		User user = AppSingleton.getInstance(this).getUser();
		if (user != null) {
			if (!TextUtils.isEmpty(Cache.USERNAME)) {
				nameTextView.setText(Cache.USERNAME);
			}
			
			if (!TextUtils.isEmpty(user.getFUNDACCOUNT())) {
				accountTextView.setText(user.getFUNDACCOUNT());
			}

			if (!TextUtils.isEmpty(user.getID_TYPE())) {
				typeTextView.setText(user.getID_TYPE());
			}
			
			String id = user.getSTD_IDNO();
			if (!TextUtils.isEmpty(id)) {
				
				// Masks the ID number, keeping the first four and last four characters: an
				// 18-character number shows 4 characters, 6 stars and 4 characters.
				idTextView.setText(id.substring(0, 4)+ "******"+ id.substring(id.length() - 4, id.length()));
			}
			
			if (!TextUtils.isEmpty(user.getEMAIL())) {
				emailBtn.setText(user.getEMAIL());
			}
			
			if (!TextUtils.isEmpty(user.getMOBILE_PHONE())) {
				mobileBtn.setText(user.getMOBILE_PHONE());
			}

			bindingBtn.setText(user.getINDINGINFORMATION());
		}
		
		// The saved gesture setting is applied before the listener is attached, so this first
		// setChecked does not open the password dialog.
		isChecked = ShareUtils.getSettingsGesture(this);
		toggleButton.setChecked(isChecked);
		toggleButton.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A true GESTURE_PASSWORD preference is consumed here by resetting it to false.
		// skipCheckedChange is set first so that turning the toggle on does not prompt for a
		// password.
		if(sharedPreferences.getBoolean("GESTURE_PASSWORD", false)){
			skipCheckedChange="fundco";
			edit.putBoolean("GESTURE_PASSWORD", false);
			edit.commit();
			toggleButton.setChecked(true);
		}
		if (!TextUtils.isEmpty(email)) {
			emailBtn.setText(email);
			email = "";
		}
		if (!TextUtils.isEmpty(mobile)) {
			mobileBtn.setText(mobile);
			mobile = "";
		}
		if (!TextUtils.isEmpty(BindingMobileActivity.mobile)) {
			bindingBtn.setText(BindingMobileActivity.mobile);
			BindingMobileActivity.mobile = "";
		}
	}

	// 绑定手机
	public void toBindingMobile(View v) {

		// Customer types "1", "2" and "4" open the mobile binding screen with the current number.
		// Type "3" or no type gets a dialog that leads to account opening.
		if (Cache.CUSTTYPE.equals("4") || Cache.CUSTTYPE.equals("1")) {
			Intent intent = new Intent(this, BindingMobileActivity.class);
			intent.putExtra("intent_key", bindingBtn.getText().toString());
			startActivity(intent);
		}

		if (Cache.CUSTTYPE.equals("2")) {
			Intent intent = new Intent(this, BindingMobileActivity.class);
			intent.putExtra("intent_key", bindingBtn.getText().toString());
			startActivity(intent);
		}

		if (Cache.CUSTTYPE.equals("3") || TextUtils.isEmpty(Cache.CUSTTYPE)) {
			DialogTool.alertDialog1(this, getString(R.string.user_binding_mobile_msg), getString(R.string.user_binding_mobile_btn),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent i = new Intent(UserActivity.this, FreeAccountActivity.class);
							i.putExtra("intent_key", getString(R.string.register));
							startActivity(i);
							arg0.dismiss();
						}
					});

		}
	}

	public void toChangeLoginPassword(View v) {
		Intent intent = new Intent(this, ChangeLoginPasswordActivity.class);
		startActivity(intent);
	}

	public void toEmailAddr(View v) {
		Intent intent = new Intent(this, ChangeEmailActivity.class);
		intent.putExtra("intent_key", emailBtn.getText().toString());
		startActivity(intent);
	}

	public void toMobile(View v) {
		Intent intent = new Intent(this, ChangeMobileActivity.class);
		intent.putExtra("intent_key", mobileBtn.getText().toString());
		startActivity(intent);
	}

	// non-empty while the toggle is changed by the code itself, so the next check change is skipped
	String skipCheckedChange = "";

	@Override
	public void onCheckedChanged(CompoundButton arg0, final boolean arg1) {
		if (TextUtils.isEmpty(skipCheckedChange)) {
			String messageStr;
			// The toggle is set back to its former state right away; it moves only after the
			// password check succeeds.
			if (arg1) {
				toggleButton.setChecked(false);
				messageStr = getString(R.string.dialog_user_gesture_verify_start);
			} else {
				toggleButton.setChecked(true);
				messageStr = getString(R.string.dialog_user_gesture_verify_colse);
			}
			// The dialog passes the entered password through the clicked view's tag; arg1 is the
			// state the user asked for.
			DialogTool.gestureDialog(this, messageStr, ScreenWidth, new View.OnClickListener() {

				@Override
				public void onClick(View btn) {
					String psd = btn.getTag().toString();
					if (TextUtils.isEmpty(psd)) {
						Tools.initToast(UserActivity.this, getString(R.string.dialog_user_gesture_verify_hint));
					} else {
						checkLoginPassword(arg1, psd);
					}
				}
			});
		} else {
			// The change came from the code itself, so the marker is cleared and nothing else
			// happens.
			skipCheckedChange = "";
		}

	}

	/**
	 * isOff holds the requested toggle state: true leads to gesture setup on
	 * GestureVerifyActivity, and false turns the gesture setting off here.
	 */
	private void checkLoginPassword(final boolean isOff, String psd) {
		Bundle bundle = new Bundle();
		bundle.putString("account", Cache.account);
		// The password is sent as its MD5 string together with the cached account.
		bundle.putString("password", MD5Util.getMD5Str(psd));

		// accountType depends on how the user logged in. With methodsIndex 0, types "4", "2" and
		// "3" map to entries 0, 1 and 2 of Constants.accountType. Indexes 1 and 2 use entries 3
		// and 4. Any other index sends "A" plus the type, so type "5" gives "A5".
		if (LoginActivity.methodsIndex == 0) {
			if (LoginActivity.type.equals("3"))
				bundle.putString("accountType", Constants.accountType[2]);
			if (LoginActivity.type.equals("2"))
				bundle.putString("accountType", Constants.accountType[1]);
			if (LoginActivity.type.equals("4"))
				bundle.putString("accountType", Constants.accountType[0]);
		} else if (LoginActivity.methodsIndex == 1) {
			bundle.putString("accountType", Constants.accountType[3]);
		} else if (LoginActivity.methodsIndex == 2) {
			bundle.putString("accountType", Constants.accountType[4]);
		} else {
			bundle.putString("accountType", "A" + LoginActivity.type);
		}

		new LoadThread(this, bundle, "https://trade.fundco.example/fundco_web/pub/auth") {
			@Override
			protected void refreshUI(String... result) {
				try {
					Base bean = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						if (!isOff) {

							// Marks the next change as made by the code, so setting the toggle off
							// below does not reopen the dialog.
							skipCheckedChange = "fundco";

							ShareUtils.setSettingsGesture(UserActivity.this, false);
							toggleButton.setChecked(false);
						} else {
							Intent i = new Intent(UserActivity.this, GestureVerifyActivity.class);
							i.putExtra("intent_key1", true);
							// The lock and gesture settings are cleared before gesture setup opens
							// with intent_key1 set to true.
							ShareUtils.setIsLock(UserActivity.this, false);
							ShareUtils.setSettingsGesture(UserActivity.this, false);
							startActivity(i);
						}
					} else {
						Tools.initToast(UserActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
}
