/*
 * Account home screen that on each resume chooses between logged-out and logged-in layouts from
 * Cache.CUSTTYPE and RequestServer.sessionkey, then starts LoadThread requests whose refreshUI
 * callbacks fill in the account figures. The MYACCOUNT response stores riskString and the USER
 * response stores bindingMobile; both fields then drive the new-message count, the risk-evaluation
 * navigation and the extras handed to MessageCenterActivity. Logout and the back-key confirmation
 * both clear the session key and the Cache identity fields, but only logout calls the server and
 * writes the empty key to storage.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.bean.MyAccount;
import com.talsaria.fund.bean.User;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

public class MyAccountActivity extends BaseActivity {
	@ViewInject(id = R.id.LinearLayout_my_account_nologin)
	LinearLayout noLoginLinearLayout = null;
	@ViewInject(id = R.id.LinearLayout_my_account_logined)
	LinearLayout loginedLinearLayout = null;
	@ViewInject(id = R.id.tv_my_account_logined_name)
	TextView nameTextView = null;
	@ViewInject(id = R.id.tv_my_account_risk)
	TextView riskTextView = null;
	@ViewInject(id = R.id.tv_my_account_investment)
	TextView investmentTextView = null;
	@ViewInject(id = R.id.tv_my_account_bank)
	TextView bankTextView = null;
	@ViewInject(id = R.id.tv_my_account_message_center)
	TextView messageTextView = null;
	@ViewInject(id = R.id.btn_my_account_exit)
	Button exitBtn=null;
	String length = "";
	String riskString;
	String bindingMobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftButtonVisibility(false);
		setRightButtonText(R.string.more_str);
	}
	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}

	private void initView() {
		// Type "2" is tested before the session key, so it gets the logged-in layout with
		// placeholder values even when sessionkey is empty.
		if(Cache.CUSTTYPE.equals("2")){
			noLoginLinearLayout.setVisibility(View.GONE);
			loginedLinearLayout.setVisibility(View.VISIBLE);
			nameTextView.setText(Cache.USERNAME);
			((LinearLayout) riskTextView.getParent()).setVisibility(View.VISIBLE);
			exitBtn.setVisibility(View.VISIBLE);
			riskTextView.setText(getString(R.string.my_account_no_account_risk));
			// Placeholder holding reads as "0" followed by the share unit until real figures are
			// fetched; only types "4"/"1" fetch them.
			investmentTextView.setText("0"+getString(R.string.unit_share));
			bankTextView.setText(getString(R.string.my_account_no_account_bank));
			messageTextView.setVisibility(View.VISIBLE);
			getUserData();
		}else if(TextUtils.isEmpty(RequestServer.sessionkey)){
			noLoginLinearLayout.setVisibility(View.VISIBLE);
			loginedLinearLayout.setVisibility(View.GONE);
			((LinearLayout) riskTextView.getParent()).setVisibility(View.GONE);
			exitBtn.setVisibility(View.GONE);
			messageTextView.setVisibility(View.GONE);
		}else if(Cache.CUSTTYPE.equals("4")||Cache.CUSTTYPE.equals("1")){
			noLoginLinearLayout.setVisibility(View.GONE);
			loginedLinearLayout.setVisibility(View.VISIBLE);
			nameTextView.setText(Cache.USERNAME);
			((LinearLayout) riskTextView.getParent()).setVisibility(View.VISIBLE);
			exitBtn.setVisibility(View.VISIBLE);
			messageTextView.setVisibility(View.VISIBLE);
			getData();
			getUserData();
		}else{
			noLoginLinearLayout.setVisibility(View.GONE);
			loginedLinearLayout.setVisibility(View.VISIBLE);
			// Falls back to the stored mobile number when no user name is cached.
			if(TextUtils.isEmpty(Cache.USERNAME)) {
				nameTextView.setText(Cache.MOBILE);
			}else {
				nameTextView.setText(Cache.USERNAME);
			}
			((LinearLayout) riskTextView.getParent()).setVisibility(View.VISIBLE);
			exitBtn.setVisibility(View.VISIBLE);
			riskTextView.setText(getString(R.string.my_account_no_account_risk));
			investmentTextView.setText("0"+getString(R.string.unit_share));
			bankTextView.setText(getString(R.string.my_account_no_account_bank));
			messageTextView.setVisibility(View.VISIBLE);
			getUserData();
		}
	}

	private void getData() {	
		new LoadThread(MyAccountActivity.this,InterfaceAddress.MYACCOUNT) {

			@Override
			protected void refreshUI(String... result) {
				try {
					// A reply whose code is not "YHAPP_SUCCESS" shows the server message; a parse
					// failure or missing field lands in the catch and shows the generic network
					// toast.
					MyAccount bean = JsonDataToBeanTool.getJsonDataToBean(result[0], MyAccount.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						// Kept for toRiskEvaluation, the message-count logic in getUserData and
						// the extra passed to the message center.
						riskString = bean.getResult().getRiskability();
						riskTextView.setText(riskString);
						investmentTextView.setText(bean.getResult().getValuargrSize()+ getString(R.string.unit_share)); // 投资经理协议
						bankTextView.setText(bean.getResult().getBankCardSize()+ getString(R.string.unit)); //我的银行卡
					} else {
						Tools.initToast(MyAccountActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Tools.initToast(MyAccountActivity.this, getString(R.string.service_is_networkinfo));
				}
			}
		};
	}
	
	private void getUserData() {	
		 new LoadThread(MyAccountActivity.this,InterfaceAddress.USER) {

					@Override
					protected void refreshUI(String... result) {
						try {
							// Parsed with the upper-case variant, and only the first entry of the
							// result list is used, both for the cached user and for the
							// bound-mobile value.
							User bean = JsonDataToBeanTool.getJsonDataToBeanUpper(result[0], User.class);
							if("YHAPP_SUCCESS".equals(bean.getcode())){
								AppSingleton.getInstance(MyAccountActivity.this).setUser(bean.getresult().get(0));
								bindingMobile=bean.getresult().get(0).getINDINGINFORMATION();
								// The count is the number of unfinished reminders: an empty
								// bindingMobile counts one, and for types "4"/"1" an empty
								// riskString counts one more; other types always add one. For
								// example type "1" with no bound mobile but a risk result gives
								// "1条新消息", and type "2" with a bound mobile also gives "1条新消息".
								if(TextUtils.isEmpty(bindingMobile)){
									if(Cache.CUSTTYPE.equals("4")||Cache.CUSTTYPE.equals("1")){
										if(TextUtils.isEmpty(riskString)){
											messageTextView.setText("2条新消息");
										}else {
											messageTextView.setText( "1条新消息");
										}
									}else{
										messageTextView.setText( "2条新消息");
									}
								}else{
									if(Cache.CUSTTYPE.equals("4")||Cache.CUSTTYPE.equals("1")){
										if(TextUtils.isEmpty(riskString)){
											messageTextView.setText( "1条新消息");
										}else {
											messageTextView.setText( "0条新消息");
										}
									}else{
										messageTextView.setText( "1条新消息");
									}
								}
							}else{
								Tools.initToast(MyAccountActivity.this, bean.getmessage());
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
	}
	
	// 风险评测
	public void toRiskEvaluation(View v) {
		// Navigation happens only when operationView returns true for this message.
		if(operationView(MyAccountActivity.this, getString(R.string.my_account_investment_consi_msg), false)){
			Intent intent;
			// Same split as MessageCenterActivity.onItemClick: no result opens the evaluation, an
			// existing result opens the result screen with the flag and text.
			if (TextUtils.isEmpty(riskString)) { //没有风险评测
				intent = new Intent(MyAccountActivity.this,RiskEvaluationActivity.class);
			} else {//有风险评测
				intent = new Intent(MyAccountActivity.this,RiskEvaluationResultActivity.class);
				intent.putExtra("intent_key", true);
				intent.putExtra("intent_key1", riskString);
			}
			startActivity(intent);
		}
	}

	// 投资经理协议
	public void toInvestmentProtocol(View v) {
		if(operationView(MyAccountActivity.this, getString(R.string.my_account_investment_consi_msg), false)){
			Intent intent = new Intent(MyAccountActivity.this,InvestmentManageActivity.class);
			startActivity(intent);
		}
	}

	// 我的银行卡
	public void toMyBank(View v) {	
		if(operationView(MyAccountActivity.this, getString(R.string.my_account_investment_consi_msg), false)){
			Intent intent = new Intent(MyAccountActivity.this,MyBankActivity.class);
			startActivity(intent);
		} 
	}

	// 消息中心
	public void toMessageCenter(View v) {
		Intent intent;
		// Without a session key the user is sent to login; otherwise the current risk and mobile
		// values go as the extras MessageCenterActivity reads in onCreate.
		if(TextUtils.isEmpty(RequestServer.sessionkey)){
			intent= new Intent(MyAccountActivity.this,LoginActivity.class);
		}else {
			intent= new Intent(MyAccountActivity.this,MessageCenterActivity.class);
			intent.putExtra("intent_key", riskString);
			intent.putExtra("intent_key1", bindingMobile);	
		}
		startActivity(intent);	
	}

	// 跳转到用户页面
	public void toUser(View v) {
		Intent intent = new Intent(MyAccountActivity.this, UserActivity.class);
		startActivity(intent);
	}

	// 账户为空点击登陆按钮
	public void myAccountToLogin(View v) {
		Intent intent =new Intent(MyAccountActivity.this,LoginActivity.class);
		startActivity(intent);
	}

	// 退出登录
	public void toExit(View v) {		
		DialogTool.alertDialog1(MyAccountActivity.this, getString(R.string.dialog_exit_msg), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				// Runs only after the user confirms the exit dialog.
				new LoadThread(MyAccountActivity.this,"https://trade.example/web/pub/logout") {
					@Override
					protected void refreshUI(String... result) {
						try {
							Base bean = JsonDataToBeanTool.getJsonDataToBean(result[0], Base.class);
							if ("YHAPP_SUCCESS".equals(bean.getCode())) {
								// Clearing CUSTTYPE and sessionkey before initView makes the
								// refreshed screen take the logged-out branch.
								RequestServer.sessionkey="";
								Cache.ID="";
								Cache.CUSTTYPE="";
								Cache.ID_TYPE="";
								Cache.skInvpty="";
								// Persists the now-empty key through the inherited editor so a
								// stored session is not restored later.
								edit.putString("LOGIND_SESSIONKEY", RequestServer.sessionkey);
								edit.commit();
								AppSingleton.getInstance(MyAccountActivity.this).setAllAsset(null);	
								initView();
							}else {
								Tools.initToast(MyAccountActivity.this, bean.getMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			}
		});
	}
	@Override
	public void rightButtonTo() {
		// The right button, labelled with more_str in onCreate, opens the More menu.
		Intent intent = new Intent(MyAccountActivity.this, MoreActivity.class);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back always returns true, so it never closes the screen by itself; the screen
			// finishes only when the dialog is confirmed.
			DialogTool.alertDialog1(this,getString(R.string.dialog_exit_message),getString(R.string.dialog_exit_message_confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears the in-memory session and identity fields like logout does, but
						// without the server call or the stored "LOGIND_SESSIONKEY" update.
						RequestServer.sessionkey="";
						AppSingleton.getInstance(MyAccountActivity.this).setAllAsset(null);
						dialog.dismiss();
						/**清空用户类型**/
						Cache.ID="";
						Cache.CUSTTYPE="";
						Cache.ID_TYPE="";
						Cache.skInvpty="";
						finish();
					}
				});
		}else{
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
	
}
