/*
 * Shows a lock-pattern screen that either checks a saved gesture or records a new one by having it
 * drawn twice. onCreate picks the mode from two boolean intent extras and ShareUtils.getIsLock,
 * and writes the labels of the cancel and clear text views; onClick later compares those labels
 * with string resources to decide what a tap means. onPatternDetected does the work: in check mode
 * a match logs in again with credentials stored in shared preferences and goes home, while in
 * setup mode the first drawing is kept in currentPattern and the second must equal it. The failure
 * counter inputNum and the first-drawing flag are shared by both paths, and cliearView resets
 * them. The back key is consumed, so the screen is left only through its own buttons or a finished
 * flow.
 */
package com.talsaria.fund.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.bean.Login;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.controls.LockPatternUtils;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.ShareUtils;
import com.talsaria.fund.view.LockPatternView;

import java.util.List;

/**
 * 手势验证界面
 *
 */
public class GestureVerifyActivity extends Activity implements View.OnClickListener,
		LockPatternView.OnPatternListener {
	/**
	 * 账号
	 */
	private TextView accountTextView;
	/**
	 * 第一个标题
	 */
	private TextView titleTextView;
	/**
	 * 用户名
	 */
	private TextView nameTextView;
	/**
	 * 取消按钮
	 */
	private TextView cancelTextView;
	/**
	 * 重绘/忘记密码按钮
	 */
	private TextView cliearTextView;
	private LockPatternView lockPatternView;
	/**
	 * 锁屏工具类
	 * */
	private LockPatternUtils lockPatternUtils;
	/**
	 * 输入错误次数
	 */
	private int inputNum = 4;
	/**
	 * 是否第一次绘制图案
	 */
	private boolean isFristGestrue = true;
	/**
	 * Created once in onCreate from sharedPreferences and reused by onPatternDetected and loined
	 * to save values with commit().
	 */
	public SharedPreferences.Editor edit;
	/**
	 * 记录第一次设置的手势图案
	 */
	String currentPattern = "";
	/**
	 * 正常进入启动页面的开关
	 */
	boolean isStart;
	/**
	 * 首页个人中心点击手势密码按钮
	 */
	boolean isUser;
	SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gesture_verify);

		// This preferences file supplies the masked name and account shown in check mode and the
		// stored credentials that loined sends.
		sharedPreferences = getSharedPreferences("yh_android_new",
				Context.MODE_PRIVATE);
		edit = sharedPreferences.edit();

		lockPatternUtils = new LockPatternUtils(this);

		lockPatternView = (LockPatternView) findViewById(R.id.LockPatternView_gesture_verify);
		titleTextView = (TextView) findViewById(R.id.tv_gesture_verify_title);
		nameTextView = (TextView) findViewById(R.id.tv_gesture_verify_name);
		accountTextView = (TextView) findViewById(R.id.tv_gesture_verify_account);
		cancelTextView = (TextView) findViewById(R.id.tv_gesture_verify_cancel);
		cliearTextView = (TextView) findViewById(R.id.tv_gesture_verify_cliear);

		cliearTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		// When "intent_key" is true, isUser is never read from the intent and stays false.
		isStart = getIntent().getBooleanExtra("intent_key", false);
		if (isStart) {
			cancelTextView.setText(getString(R.string.to_main));
			titleTextView.setText(getString(R.string.gesture_verify_settings_lock));
			cliearTextView.setVisibility(View.INVISIBLE);
		} else {
			isUser = getIntent().getBooleanExtra("intent_key1", false);
			if (isUser) {
				titleTextView.setText(getString(R.string.gesture_verify_settings_lock));
				cancelTextView.setText(getString(R.string.cancel));
				cliearTextView.setVisibility(View.INVISIBLE);
			} else {
				cancelTextView.setText(getString(R.string.gesture_verify_right));
				// Check mode applies only when neither extra is set and the lock flag is on. The
				// stored name is masked to its first character plus four asterisks, e.g. "abc"
				// becomes "a****". An empty name is shown as it is.
				if (ShareUtils
						.getIsLock(GestureVerifyActivity.this)) {
					lockPatternView.clearPattern();
					titleTextView.setText("");
					String name = sharedPreferences.getString("LOGIND_NAME", "");
					if (!TextUtils.isEmpty(name)) {
						name = name.substring(0, 1) + "****";
					}
					nameTextView.setText(name);
					String account = sharedPreferences.getString(
							"logonno1", "");
					accountTextView.setText(account);
					cliearTextView.setVisibility(View.VISIBLE);
					cliearTextView.setText(getString(R.string.gesture_verify_forget_password));
				} else {
					titleTextView.setText(getString(R.string.gesture_verify_settings_lock));
				}
			}
		}
		lockPatternView.setOnPatternListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gesture_verify_cliear:
			// The label decides the action: the forget-password text turns off both gesture flags
			// and goes to login, and any other text restarts setup from the first drawing.
			if (cliearTextView.getText().toString().equals(getString(R.string.gesture_verify_forget_password))) {
				ShareUtils.setSettingsGesture(
						GestureVerifyActivity.this, false);
				ShareUtils.setIsLock(GestureVerifyActivity.this,
						false);
				goLogin();
			} else {
				cliearView();
				cliearTextView.setVisibility(View.INVISIBLE);
				titleTextView.setText(getString(R.string.gesture_verify_settings_lock));
			}
			break;
		case R.id.tv_gesture_verify_cancel:
			// The label encodes the mode. finish() runs after either branch, including after
			// goLogin has already called it.
			if (cancelTextView.getText().toString().equals(getString(R.string.gesture_verify_right))) {
				// 忘记手势，进入登录页面
				goLogin();
			} else if (cancelTextView.getText().toString().equals(getString(R.string.to_main))) {
				ShareUtils.setSettingsGesture(
						GestureVerifyActivity.this, false);
				goHome();
			}
			finish();
			break;
		default:
			break;
		}
	}

	public void onPatternStart() {

	}

	public void onPatternCleared() {

	}

	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if (ShareUtils.getIsLock(GestureVerifyActivity.this)) {

			// A result of 1 means a match and 0 a mismatch. Any other value falls to default and
			// changes nothing.
			switch (lockPatternUtils.checkPattern(pattern)) {
			case 1:
				lockPatternView.clearPattern();
				loined();
				break;
			case 0:
				if (inputNum == 0) {
					// Both gesture flags are cleared only when the dialog button is pressed, and
					// the user is then sent to login.
					DialogTool
							.alertDialog(
									GestureVerifyActivity.this,
									getString(R.string.gesture_verify_input_error),
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											ShareUtils
													.setSettingsGesture(
															GestureVerifyActivity.this,
															false);
											ShareUtils
													.setIsLock(
															GestureVerifyActivity.this,
															false);
											goLogin();
										}
									});
				} else {
					lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					titleTextView.setText(getString(R.string.gesture_verify_input_error_input) + inputNum + getString(R.string.number));
					inputNum--;
					titleTextView.setTextColor(Color.RED);
					lockPatternView.clearPattern();
					// When isUser is set, the title is written again after the decrement, so it
					// shows a count one lower than the first text.
					if (isUser) {
						titleTextView.setText(getString(R.string.gesture_verify_input_error_input) + inputNum + getString(R.string.number));
					}
				}
				break;
			default:
				break;
			}
		} else {
			// This is the confirming drawing in setup mode, because the first drawing has already
			// set isFristGestrue to false.
			if (!isFristGestrue) {
				if (currentPattern.equals(LockPatternUtils
						.patternToString(pattern))) {
					Tools.initToast(this, getString(R.string.gesture_verify_settings_password_success));
					// The pattern is saved and both flags are switched on before leaving, so the
					// next launch finds the lock on and opens in check mode.
					lockPatternUtils.saveLockPattern(pattern);
					ShareUtils.setSettingsGesture(
							GestureVerifyActivity.this, true);
					ShareUtils.setIsLock(GestureVerifyActivity.this,
							true);
					lockPatternView.clearPattern();
					// When opened from the user centre, the screen records GESTURE_PASSWORD
					// instead of opening the home screen, then closes.
					if (!isUser) {
						goHome();
					} else {
						edit.putBoolean("GESTURE_PASSWORD",
								true);
						edit.commit();
					}
					finish();
				} else {
					// In plain setup mode a mismatch is counted through inputNum, while patterns
					// under 4 cells are rejected without counting. isFristGestrue stays false
					// here, so the user keeps confirming against the same first drawing.
					if (!isStart && !isUser) {
						if (pattern.size() < 4) {
							lockPatternView.clearPattern();
							titleTextView.setTextColor(Color.RED);
							titleTextView.setText(getString(R.string.gesture_pattern_no));
						} else if (inputNum == 0) {
							titleTextView.setText(getString(R.string.gesture_verify_error_againdraw));
							lockPatternView.clearFocus();
							titleTextView.setTextColor(Color.RED);
							// Showing the clear button lets a tap restart setup through onClick
							// unless its label is the forget-password text.
							cliearTextView.setVisibility(View.VISIBLE);
						}else {
							titleTextView.setText(getString(R.string.gesture_verify_input_error_input) + inputNum + getString(R.string.number));
							inputNum--;
							titleTextView.setTextColor(Color.RED);
							lockPatternView.clearPattern();
						}
					} else {
						titleTextView.setText(getString(R.string.user_gesture_verify_different));
						lockPatternView.clearPattern();
						titleTextView.setTextColor(Color.RED);
						cliearTextView.setVisibility(View.INVISIBLE);
					}
					return;
				}
			} else {
				// Only the isStart and isUser modes reject a first drawing under 4 cells. In plain
				// setup mode a first drawing of any length is accepted.
				if ((isStart || isUser) && pattern.size() < 4) {
					cliearView();
					titleTextView.setTextColor(Color.RED);
					titleTextView
							.setText(getString(R.string.gesture_pattern_no));
				} else {
					titleTextView.setText(getString(R.string.gesture_verify_settings_againdraw));
					currentPattern = LockPatternUtils
							.patternToString(pattern);
					titleTextView.setTextColor(Color.WHITE);
					lockPatternView.clearPattern();
					// Flipping the flag sends the next detection into the confirming branch.
					isFristGestrue = false;
					return;
				}

			}
		}
	}

	/**
	 * 重置状态
	 */
	private void cliearView() {
		// Restores the first-drawing state and a fresh counter of 4, so setup starts over.
		isFristGestrue = true;
		titleTextView.setTextColor(Color.WHITE);
		lockPatternView.clearPattern();
		inputNum = 4;
	}

	/**
	 * 进入登录界面
	 */
	private void goLogin() {
		Intent intent = new Intent(GestureVerifyActivity.this,
				LoginActivity.class);
		intent.putExtra("intent_key", true);
		startActivity(intent);
		// Clears the static session key and customer type, so nothing after this point reuses the
		// previous session.
		RequestServer.sessionkey = "";
		Cache.CUSTTYPE = "";
		finish();
	}

	/**
	 * 用户登录
	 */
	private void loined() {
		// Login method indexes 0, 1 and 2 send the stored type as logontype with identitytype "0".
		// Any other index sends it as identitytype, e.g. index 3 with type "T" gives identitytype
		// "T" and no logontype.
		final int methodsIndex = sharedPreferences.getInt("login", 0);
		final String type = sharedPreferences.getString(
				"LOGIND_ACCOUNT_TYPE", "");
		final String password = sharedPreferences.getString("logonpwd", "");
		final String account = sharedPreferences.getString("logonno", "");
		Bundle b = new Bundle();
		b.putString("logonpwd", password);
		b.putString("logonno", account);
	
		if ((methodsIndex == 1 || methodsIndex == 2 || methodsIndex == 0)) {
			b.putString("logontype", type);
			b.putString("identitytype", "0");
		} else {
			b.putString("identitytype", type);
		}
		b.putString("userId", "11");
		// LoadThread sends the bundle to the login endpoint, and refreshUI receives the response
		// text in result[0].
		new LoadThread(GestureVerifyActivity.this, b,
				"https://trade.fundhost.example/fund_web_new/pub/appLogin") {

			@Override
			protected void refreshUI(String... result) {
				try {
					Login bean = JsonDataToBeanTool.getJsonDataToBean(result[0],
							Login.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						RequestServer.sessionkey = bean.getResult().getSessionkey();
						// When the response carries no session key, the uniaccid is used as the
						// session key.
						if (TextUtils.isEmpty(RequestServer.sessionkey)) {
							
							RequestServer.sessionkey = bean.getResult().getUniaccid();
						}
						Constants.isSessionkey = true;
						Cache.CUSTTYPE = bean.getResult().getCusttype();
						Cache.uniaccid = bean.getResult().getUniaccid();
						Cache.USERNAME = bean.getResult().getCustname();
						 Cache.account = account;
						Cache.skInvpty = bean.getResult().getUniaccid();
						// The account is used as the mobile value only when the customer name is
						// empty.
						if (TextUtils.isEmpty(Cache.USERNAME)) {
							Cache.MOBILE = account;
						}
						Cache.ID = bean.getResult().getIdentityno();
						Cache.ID_TYPE = bean.getResult().getIdentitytype();
                            
						// The credentials are saved again, together with the formatted display
						// account under "logonno1", which onCreate shows in check mode.
						edit.putString("logonno", account);
						edit.putString("logonno1", Tools.accountFormat(account, methodsIndex));
						edit.putString("LOGIND_NAME", Cache.USERNAME);
						edit.putString("logonpwd", password);
						edit.putString(
								"LOGIND_SESSIONKEY",
								RequestServer.sessionkey);
						edit.putString(
								"LOGIND_UNIACCID", bean
										.getResult().getUniaccid());
						edit.putString("LOGIND_ACCOUNT_TYPE", type);
						edit.putInt("login", methodsIndex);
						edit.commit();
						goHome();
						GestureVerifyActivity.this.finish();
					} else {
						Tools.initToast(GestureVerifyActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Tools.initToast(GestureVerifyActivity.this, getString(R.string.service_is_networkinfo));
				}
			};
		};
	}

	/**
	 * 进入主页
	 */
	private void goHome() {
		Intent intent = new Intent(this, MainGroupActivity.class);
		intent.putExtra(MainGroupActivity.TAG, "0");
		// CLEAR_TOP combined with SINGLE_TOP brings an existing MainGroupActivity forward and
		// removes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true for BACK without calling super stops the key from closing this screen.
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
}
