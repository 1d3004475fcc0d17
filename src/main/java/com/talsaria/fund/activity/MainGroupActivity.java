/*
 * Hosts four tab screens in one content area. Each bottom button loads a child activity through
 * the local activity manager under ids "0" to "3", replacing the previous view, and btnState
 * highlights the matching button. The asset tab needs a non-empty session key and opens the login
 * screen otherwise. New intents pick a tab from the TAG extra, and key presses are passed to the
 * current child.
 */
package com.talsaria.fund.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talsaria.fund.R;
import com.talsaria.fund.net.RequestServer;

/**
 * 主界面组，通过底部按钮切换各模块
 * */
public class MainGroupActivity extends ActivityGroup {

	public static String TAG = "MainActivityGroup";
	
	LinearLayout btnLinearLayout,changeViewLinearLayout;

	/**
	 * Icons are indexed like the bottom buttons, so the button row must hold at most four
	 * children, all Buttons, in this order.
	 */
	int[] btn = {R.drawable.main_group_fine, R.drawable.main_group_fund, 
			R.drawable.main_group_asset, R.drawable.main_group_account };

	 int[] btn_press = { R.drawable.main_group_fine_press,
	 R.drawable.main_group_fund_press, R.drawable.main_group_asset_press,
	 R.drawable.main_group_account_press };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_group);
		
		btnLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_main_group);
		changeViewLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_main_group_view);

		toFine(btnLinearLayout.getChildAt(0));

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle b = intent.getExtras();
		// Expects a TAG extra. "3" selects the account tab, "2" the asset tab (still subject to
		// the session check), and anything else the home tab.
		String id = b.getString(TAG);
		if (id.equals("3")) {
			toAccount(btnLinearLayout.getChildAt(3));
		} else {
			if(id.equals("2")){
				toAsset(btnLinearLayout.getChildAt(2));
			}else{
				toFine(btnLinearLayout.getChildAt(0));
			}
		}
	}

	/**
	 * 首页
	 * */
	public void toFine(View v) {
		btnState((Button)btnLinearLayout.getChildAt(0));
		defaultView(MainActivity.class, "0");
	}

	/**
	 * 基金 */
	public void toFund(View v) {
		btnState((Button)btnLinearLayout.getChildAt(1));
		defaultView(FundActivity.class, "1");
	}

	/**
	 * 资产
	 * */
	public void toAsset(View v) {
		//当会话无效时,直接掉出登陆界面
		if (TextUtils.isEmpty(RequestServer.sessionkey)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			btnState((Button)btnLinearLayout.getChildAt(2));
			defaultView(MyAssetActivity.class, "2");
		}

	}

	/**
	 * 账户
	 * */
	public void toAccount(View v) {
		btnState((Button)btnLinearLayout.getChildAt(3));
		defaultView(MyAccountActivity.class, "3");
	}

	/**
	 * 在内容区加载指定的Activity
	 * */
	private void defaultView(Class<?> activityClass ,String id) {
		// Clearing first keeps only one child view in the content area.
		changeViewLinearLayout.removeAllViews();
		Intent intent = new Intent(this, activityClass);
		if(id.equals("2")){
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		changeViewLinearLayout.addView(getLocalActivityManager()
				.startActivity(id, intent).getDecorView());
	}

	/**
	 * 改变按钮状态
	 * */
	private void btnState(Button button) {
		int size = btnLinearLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			Button b = (Button) btnLinearLayout.getChildAt(i);
			if (button == b) {
				b.setCompoundDrawablesWithIntrinsicBounds(0, btn_press[i], 0, 0);
				b.setTextColor(getResources().getColor(R.color.red));
			} else {
				b.setCompoundDrawablesWithIntrinsicBounds(0, btn[i], 0, 0);
				b.setTextColor(getResources().getColor(R.color.dark_grey));
			}
		}
	}

	/** 按键事件交给当前的子Activity处理 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getCurrentActivity is the child that defaultView last started.
		return getCurrentActivity().onKeyDown(keyCode, event);
	}

}
