/*
 * Runs the login screen. The user picks a login method, and the account field is filled from a
 * locally saved list of earlier accounts for that method. Submitting checks the input, works out
 * an account-type code and posts the encrypted credentials in a background request. On a success
 * reply the session and customer details go into static caches and preferences, the activities
 * registered in Constants.instant are finished, and the account is added to the saved file. On
 * failure a captcha row is shown and refreshed. Masked accounts containing "****" are mapped back
 * to their full form through the saved list. The static methodsIndex and type are written by
 * several methods, so the last writer decides what is sent.
 */
package com.talsaria.fund.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.talsaria.fund.Iinterface.ILoginAccount;
import com.talsaria.fund.R;
import com.talsaria.fund.adapter.LoginAccountAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Login;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.location.Account;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.PopupWindowTools;
import com.talsaria.fund.tools.SaveDataTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.IdCardUtil;
import com.talsaria.fund.util.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录界面
 * */
public final class LoginActivity extends BaseActivity implements ILoginAccount {

	@ViewInject(id = R.id.EditText_login_account)
	EditText mAccountEditText = null;

	@ViewInject(id = R.id.EditText_logind_password)
	EditText passwordEditText = null;

	@ViewInject(id = R.id.btn_login_methods)
	Button methodsBtn = null;
	
	@ViewInject(id=R.id.EditText_login_code)
	EditText codeEditText = null;
	@ViewInject(id=R.id.ImageView_login_code_captcha)
	ImageView captchaImageView = null;
	@ViewInject(id=R.id.LinearLayout_login_code)
	LinearLayout codeLinearLayout =null;
	
	/**
	 * Index of the chosen login method in map. It is read from preferences under "login" in
	 * onCreate and written back there after a successful login or an account deletion.
	 */
	public static int methodsIndex = 0;
	/**
	 * Account-type code sent with the request. getAccount, checkEditText, a pick from the
	 * saved-account list and a matching masked entry in toLogined all set it, so whichever ran
	 * last wins.
	 */
	public static String type = "2";

	/**
	 * One entry per login method, built in resource order, holding "key" (the label) and
	 * "accountType" (a type code string).
	 */
	List<HashMap<String, Object>> map;
	LoginAccountAdapter loginAdapter;
	boolean isChecked;
	boolean isHome;
	/**
	 * Set to 1 after a failed login reply. From then on checkEditText also requires a captcha
	 * code.
	 */
	int errorIndex = 0;
	/**
	 * Every saved account for all methods, as read from and written to logined_account.obj.
	 */
	List<Account> fileList = new ArrayList<Account>();
	/**
	 * The saved accounts whose name matches the current method button text. The account adapter's
	 * positions index into this list.
	 */
	List<Account> saveitemList = new ArrayList<Account>();
	/**
	 * Full account value sent as logonno. It comes from the newest saved entry, a picked entry or
	 * the typed text.
	 */
	String newAccount = "";
	/**
	 * The text watcher sets this whenever the account field contains "****", even when code sets
	 * the text. Code that fills the field itself clears it again right after.
	 */
	boolean isChangeAccount = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置右边按钮显示的图片
		setRightButtonDrawable(0);
		setRightButtonText(R.string.login_password_retrieve);
		map = new ArrayList<HashMap<String, Object>>();
		// 登录的方式
		String[] array = getResources().getStringArray(R.array.login_methods);
		// 账号类型
		String[] type = getResources().getStringArray(
				R.array.login_methods_type);
		// Both arrays are read with the same index, so login_methods_type needs at least as many
		// items as login_methods.
		for (int i = 0; i < array.length; i++) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("key", array[i]);
			m.put("accountType", type[i]);
			map.add(m);
		}
		// 读取之前登录的方式
		methodsIndex = sharedPreferences.getInt("login", 0);
		// The button text must be set before getAccount, because getAccount filters saved accounts
		// by this text.
		methodsBtn.setText(array[methodsIndex]);
		getAccount();
		// 设置账号输入框的文字提示
		mAccountEditText.setHint(getString(R.string.login_methods_hint)
				+ array[methodsIndex]);
		// Attached after getAccount has filled the field, so the prefill does not run the watcher.
		loginEditTextClean(mAccountEditText, (ImageView) findViewById(R.id.ImageView_login_account));
		editTextClean(passwordEditText, (ImageView) findViewById(R.id.ImageView_logind_password_delete));
		editTextClean(codeEditText, (ImageView) findViewById(R.id.ImageView_login_code));
		isHome = getIntent().getBooleanExtra("intent_key", false);
		// Registers this screen so that a successful login can finish every registered activity at
		// once.
		Constants.instant.add(this);
	}
	
	/**
	 * 登陆事件
	 * */
	public void toLogined(View v) {
		// Reads the three fields, validates them and builds the request bundle. Nothing is sent if
		// checkEditText fails.
		String account = mAccountEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		// Cleared before the request and set again only on a success reply.
		Constants.isSessionkey = false;
		String code = codeEditText.getText().toString();
		if (checkEditText(account, password,code)) {
			// If the watcher saw "****" in the field, the literal "1" is sent as logonno.
			if(isChangeAccount){
				newAccount="1";
			}else{
				newAccount=account;
				// A masked entry is swapped for its saved full account and type. If several
				// entries match, the last one in saveitemList wins.
				if(account.contains("****")){
					for (Account a : saveitemList) {
						if(account.equals(a.getAccount())){
							newAccount=a.getAllAccount();
							type=a.getAccountType();
						}
					}
				}
			}	
			Bundle b = new Bundle();
			// The password is DES-encrypted before sending, and again before it is stored in
			// preferences.
			b.putString("logonpwd", DESUtil.encryptDES(password));
			b.putString("logonno",  newAccount);
			// Methods 0 to 2 send type as logontype with identitytype "0". Any later method sends
			// type as identitytype and no logontype.
			if(methodsIndex==1||methodsIndex==2||methodsIndex==0){
				b.putString("logontype",  type);
				b.putString("identitytype",  "0");
			}else{
				b.putString("identitytype",  type);
			}	
			b.putString("userId", "11");
			
			// 网络请求，调用登录接口
			new LoadThread(this, b, "https://trade.example/fund_web/pub/appLogin") {
						@Override
						protected void refreshUI(String... result) {
							// A parse error or a null in the reply lands in the catch below, which
							// shows a network-error toast.
							try {
								Login bean = JsonDataToBeanTool
										.getJsonDataToBean(result[0],
												Login.class);
								if ("YHAPP_SUCCESS".equals(bean.getCode())) {
									RequestServer.sessionkey = bean.getResult()
											.getSessionkey();
									// When the reply has no session key, uniaccid is used as the
									// session key.
									if (TextUtils.isEmpty(RequestServer.sessionkey)) {
										RequestServer.sessionkey = bean
												.getResult().getUniaccid();
									}
									Constants.isSessionkey = true;
									isChangeAccount=false;
									Cache.CUSTTYPE = bean.getResult()
											.getCusttype();
									Cache.uniaccid = bean.getResult()
											.getUniaccid();
									Cache.USERNAME = bean.getResult()
											.getCustname();
									Cache.account=newAccount;
									Cache.skInvpty = bean.getResult().getUniaccid();
									// Without a customer name, MOBILE is filled with the account
									// used to log in.
									if (TextUtils.isEmpty(Cache.USERNAME)) {
										Cache.MOBILE = newAccount;
									}
									Cache.ID = bean.getResult().getIdentityno();
									Cache.ID_TYPE = bean.getResult().getIdentitytype();
									// commit writes synchronously. Storing "login" makes the next
									// onCreate preselect this method.
									edit.putString("logonno", newAccount);
									edit.putString("logonno1",Tools.accountFormat(newAccount, methodsIndex));
									edit.putString("LOGIND_NAME", Cache.USERNAME);
									edit.putString("logonpwd",DESUtil.encryptDES(password));
									edit.putString("LOGIND_SESSIONKEY",RequestServer.sessionkey);
									edit.putString("LOGIND_UNIACCID", bean.getResult().getUniaccid());
									edit.putString("LOGIND_ACCOUNT_TYPE", type);
									edit.putInt("login", methodsIndex);
									edit.commit();
									/*
									 * 判断是从首页移动到登录界面 的
									 */
									if (isHome) {
										// When opened from the home screen, it goes back there and
										// skips the gesture setup and activity cleanup.
										goHomeUI(LoginActivity.this, "0");
									} else {
										/*
										 * 判断是否第一次登陆
										 */
										if (!ShareUtils
												.getStartsGesture(LoginActivity.this)) {
											// 第一次登陆
											ShareUtils
													.setStartGesture(
															LoginActivity.this,
															true);
											// Only the first successful login, as recorded by the
											// ShareUtils flag, opens gesture setup.
											Intent i = new Intent(
													LoginActivity.this,
													GestureStartActivity.class);
											startActivity(i);
										}

										// Finishes every activity registered in Constants.instant,
										// including this one, then empties the list.
										if (Constants.instant.size() > 0) {
											for (int i = 0; i < Constants.instant
													.size(); i++) {
												Constants.instant.get(i)
														.finish();
											}
										}
										Constants.instant.clear();
									}
									// finish only schedules teardown, so rememberAccount still
									// reads the current field text.
									finish();
									rememberAccount();
									/* 百度统计 */
									StatService.onEvent(LoginActivity.this,
											"login", "登录");
								} else {
									// After any failed reply the captcha row becomes visible and a
									// new image is requested.
									errorIndex=1;
									if(errorIndex==1){
										codeLinearLayout.setVisibility(View.VISIBLE);
									}
									toLoginCode(captchaImageView);
									Tools.initToast(LoginActivity.this,
											bean.getMessage());
								}
							} catch (Exception e) {
								e.printStackTrace();
								Tools.initToast(LoginActivity.this, getString(R.string.service_is_networkinfo));
							}
						}
					};
		}
	}

	/**
	 * 选择登录的方式
	 * */
	public void loginMethodsDialog(View v) {
		// Shows the method labels. A pick updates methodsIndex, the button text and the hint, then
		// reloads the saved accounts for that method through getAccount, which also recomputes
		// type.
		if (map != null && map.size() > 0) {
			String[] from = { "key" };
			DialogTool.singeDialog(this,
					getString(R.string.login_methods_dialog), map, from,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// 根据选的条目设置按钮文字
							methodsIndex = which;
							String name = map.get(methodsIndex).get("key")
									.toString();
							((Button) findViewById(v.getId())).setText(name);
							mAccountEditText.setHint(getString(R.string.login_methods_hint)+ name);
							// Runs after the button text has changed, because getAccount filters
							// on that text.
							getAccount();
							isChangeAccount=false;
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * 删除账号
	 * */
	@Override
	public void deleteAccount(String name, String account, final int position) {
		// After confirmation, removes the entry at position from both lists, refreshes the adapter
		// and rewrites the saved file.
		String str = getString(R.string.dialog_delete_account);
		DialogTool.alertDialog1(this, str,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Removed from fileList first, while position still points at the entry in
						// saveitemList.
						fileList.remove(saveitemList.get(position));
						saveitemList.remove(position);
						loginAdapter.notifyDataSetChanged();
						edit.putInt("login", methodsIndex);
						edit.commit();
						// When no accounts are left for this method, the field is cleared and the
						// picker dialog is closed.
						if (saveitemList.size() == 0) {
							mAccountEditText.setText("");
							loginAdapter.dialog.dismiss();
						}
						SaveDataTool.saveFile(LoginActivity.this,
								"logined_account.obj", fileList);
						dialog.dismiss();
					}
				});

	}
	/**
	 * 取得账号
	 * */
	private void getAccount() {
		// Reloads fileList from storage, keeps the current method's entries in saveitemList and
		// fills the field with the newest one.
		saveitemList.clear();
		try {
			// Any exception from here on skips the type computation below.
			fileList = SaveDataTool.getFile(this, "logined_account.obj");
			//取到所有的账号
			if (fileList.size() > 0) {
				//遍历所有 放到saveitemList中
				for (Account a : fileList) {
					if (a.getName().equals(methodsBtn.getText().toString())) {
						saveitemList.add(a);
					}
				}
				// The last entry is the newest, because rememberAccount appends.
				if(saveitemList.size()>0){
					mAccountEditText.setText(saveitemList.get(saveitemList.size()-1).getAccount());
					newAccount=saveitemList.get(saveitemList.size()-1).getAllAccount();
				}else{
					mAccountEditText.setText("");
				}
			}
			// For method 0 the type string is split on "/" into codes. Index 2 is used when the
			// account contains "@", index 1 for 11 characters, and index 0 otherwise. For example,
			// a 10-character account takes the first code.
			if (methodsIndex == 0) {// 账号有多种形式 判断它的form表单
				HashMap<String, Object> m = map.get(0);
				if (newAccount.contains("@")) {
					type = m.get("accountType").toString().split("/")[2];
				} else {// 银华号
					if (newAccount.length() == 11) {
						type = m.get("accountType").toString().split("/")[1];
					} else {
						type = m.get("accountType").toString().split("/")[0];
					}
				}
			} else {
				// Other methods use their type string whole.
				type = map.get(methodsIndex).get("accountType").toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记住账号
	 * */
	@SuppressWarnings("null")
	private void rememberAccount() {
		// Adds the typed account unless it matches a saved entry. Masked input is compared with
		// the shown accounts and plain input with the full accounts. A match returns before any
		// write, while empty input still rewrites the file unchanged.
		boolean temp = false;
		String input = mAccountEditText.getText().toString();
		if (!TextUtils.isEmpty(input)) {
			if (fileList.size() != 0) {
				for (int i = 0; i < fileList.size(); i++) {
					if (input.contains("****")) {
						if (fileList.get(i).getAccount().equals(input)) {
							return;
						}
					}else{
						if (fileList.get(i).getAllAccount().equals(input)) {
							return;
						}
					}	
				}
				if (!temp) {
					Account a = new Account();
					a.setName(methodsBtn.getText().toString());
					a.setAccountType(type);
					// Plain input is stored masked for display using accountFormat and the current
					// method. Masked input is kept as is, and allAccount always gets the raw
					// input.
					if(!input.contains("****")){
						a.setAccount(Tools.accountFormat(input, methodsIndex));
					}else{
						a.setAccount(input);
					}	
					a.setAllAccount(input);
					fileList.add(a);
				}

			} else {
				Account a = new Account();
				a.setName(methodsBtn.getText().toString());
				a.setAccountType(type);
				if(!input.contains("****")){
					a.setAccount(Tools.accountFormat(input, methodsIndex));
				}else{
					a.setAccount(input);
				}	
				a.setAllAccount(input);
				fileList.add(a);
			}
			// 缓存到账户文件夹
		}
		SaveDataTool.saveFile(LoginActivity.this, "logined_account.obj",
				fileList);
	}
	
	/**
	 * 初始化登录账号列表
	 * */
	private LoginAccountAdapter initLoginAccount(List<Account> mList,ILoginAccount ilogin) {
		// Builds and shows a title-less dialog listing mList. The adapter gets the dialog and this
		// listener so that deleteAccount can refresh or dismiss it.
		View view = LayoutInflater.from(this).inflate(R.layout.login_account,
				null);
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		final LoginAccountAdapter mAdapter = new LoginAccountAdapter(this,
				R.layout.login_account_item, mList, ilogin,dialog);
		ListView mListView = (ListView) view
				.findViewById(R.id.listview_login_account);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {	
					Account account = mAdapter.getItem(position);	
					type = account.getAccountType();
					// This setText runs the watcher, which may set isChangeAccount for a masked
					// value. The reset below clears it.
					mAccountEditText.setText(account.getAccount());
					newAccount=account.getAllAccount();
					isChangeAccount=false;
					dialog.dismiss();
			}
		});
		dialog.show();
		return mAdapter;
	}
	/**
	 * 注册账号
	 * */
	public void toRegster(View v) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent); 
	}

	/**
	 * 登录账号
	 * */
	public void loginAccount(View v) {
		//saveitemList可能会有多个
		if(saveitemList.size()>0){
			// The returned adapter is kept for deleteAccount. Nothing opens when no accounts are
			// saved for this method.
			loginAdapter=initLoginAccount(saveitemList,this); 
		}
	}
	/**
	 * 登陆验证码
	 * */
	public void toLoginCode(View v){
		try {
			// Ignores v and always refreshes captchaImageView, so both the tap handler and the
			// failed-login path can use it.
			showImageAsyn(captchaImageView, "https://trade.example/fund_web/pub/captcha", R.drawable.security_code, false, null);	
		} catch (Exception e) {
			e.printStackTrace();
		}
			               
	}
	
	/**
	 * 跳转到登录问题说明页面
	 * */
	public void toLoginProblem(View v){
		Intent intent = new Intent(this,ProtocalActivity.class);
		intent.putExtra("intent_key1",getString(R.string.login_problem_str));
		intent.putExtra("intent_key","file:///android_asset/login.shtml");
		startActivity(intent);	
	}
	/**
	 * 验证输入框的输入情况
	 * 
	 * @return true,验证成功，否则。
	 * */
	private boolean checkEditText(String account, String password,String code) {
		// Returns true only when the account is non-empty and passes the method-0 checks, the
		// password is non-empty, and a captcha is present once a login has failed. Each failure
		// shows one toast.
		boolean b = false;

		if (TextUtils.isEmpty(account)) {
			Tools.initToast(this, getString(R.string.login_methods_hint)
					+ map.get(methodsIndex).get("key").toString());
		} else {
			// Only method 0 is format-checked. "@" means email, type "3". Otherwise 18 characters
			// means an ID card, type "2", which must be valid and its holder at least 18 years
			// old. 11 characters means a mobile number, type "4". Masked values skip the checks,
			// and other lengths keep the previous type.
			if (methodsIndex == 0) {
				if (account.contains("@")) {// 如果是邮箱
					type = "3";
					if(!account.contains("****")){
						if (!Tools.checkEmail(account)) {
							Tools.initToast(this, getString(R.string.change_email_error));
							return false;
						}
					}
				} else {// 银华号
					if(!account.contains("****")){
						if (account.length() == 18) {
							type = "2";
							//判断身份证真伪
							if (!IdCardUtil.isValidIdcard(account)) {
								Tools.initToast(this, getString(R.string.id_card_error));
								return false;
							} else {
								if (IdCardUtil.calculateAge(IdCardUtil.parseDateStringFromIdCardNo(account)) < 18) {
									Tools.initToast(this,getString(R.string.id_card_no_to18));
									return false;
								}
							}
						} else if (account.length() == 11) {
							type = "4";
							if (!Tools.checkMobile(account)) {
								Tools.initToast(this, getString(R.string.mobile_error));
								return false;
							}
						}
					}	
				}
			}
			if (TextUtils.isEmpty(password)) {
				Tools.initToast(this, getString(R.string.login_password_empty));
			} else {
				if(errorIndex==1){
					if(TextUtils.isEmpty(code)){
						Tools.initToast(this, getString(R.string.code_hint));
					}else{
						b = true;
					}
				}else{
					b=true;
				}
			}
		}
		return b;
	}
	/**
	 * 引导页的设置
	 * */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Until "start_login" is set, each focus gain builds a guide popup. Tapping its image
		// dismisses it and sets the flag, so it does not come back.
		if (hasFocus) {
			boolean isLogin = sharedPreferences.getBoolean("start_login",
					false);
			if (!isLogin) {
				final PopupWindow mPop = PopupWindowTools.getPopupWindow(this,
						R.layout.login_pop);
				ImageView imageview = (ImageView) mPop.getContentView()
						.findViewById(R.id.ImageView_login_pop);
				imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mPop != null) {
							mPop.dismiss();
						}
						edit.putBoolean("start_login", true);
						edit.commit();
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_base_left:
			// When the screen was opened from the home screen, the left button returns there
			// first; otherwise it just closes.
			if (isHome) {
				goHomeUI(this, "0");
				finish();
			} else {
				finish();
			}
			break;

		case R.id.btn_base_right:
			// The right button opens password retrieval.
			Intent intent = new Intent(this, PasswordRetrieveActivity.class);
			startActivity(intent);

			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed here, so the default back handling never runs.
			if (isHome) {
				goHomeUI(this, "0");
				finish();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//监听银华号、邮箱、手机号内容的变化,找出有****需要特殊处理的情况
	protected void loginEditTextClean(final EditText ed,final ImageView deteleImageView) { 
		// Shows the clear icon at once if the field already holds text, such as a prefilled saved
		// account.
		if (!TextUtils.isEmpty(ed.getText().toString())) {
			deteleImageView.setVisibility(View.VISIBLE);
			deteleImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ed.setText("");
				}
			});
		}
		ed.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field hides the icon. Any other change sets isChangeAccount from
				// whether the text contains "****".
				if (TextUtils.isEmpty(s)) {
					deteleImageView.setVisibility(View.INVISIBLE);
				} else {
					if (s.toString().contains("****")) {
						isChangeAccount=true;
					}else{
						isChangeAccount=false;
					}
					deteleImageView.setVisibility(View.VISIBLE);
					// A new click listener is attached on each change, and each one just clears
					// the field.
					deteleImageView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							ed.setText("");
						}
					});
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}
	
}
