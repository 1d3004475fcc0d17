/*
 * Shows the outcome of a conversion request, with the title and date text taken from the launching
 * intent. It raises the shared refresh flags, hides the left button and ignores the back key. The
 * user therefore leaves only through the home button or the return-to-conversion action.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.util.DateUtil;

/**
 * 转换申请结果界面
 */
public class TranferApplyResultActivity extends BaseActivity {

	@ViewInject(id=R.id.tv_tranfer_apply_result_title)
	TextView titleTextView=null;
	@ViewInject(id=R.id.tv_tranfer_apply_result_date)
	TextView dateTextView;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftButtonVisibility(false);
		// Both flags in Constants are set to true each time this screen is created.
		Constants.isRefresh=true;
		Constants.isTrandingRefresh=true;
		setRightButtonDrawable(R.drawable.btn_right_main);
		
		String title=getIntent().getStringExtra("intent_key1");
		titleTextView.setText(title);
		
		dateTextView.setText(DateUtil.StringPattern(TranferApplyActivity.dateString, "yyyyMMdd","yyyy年MM月dd日"));
		
		String dateString = getIntent().getStringExtra("intent_key");
		
		dateTextView.setText(dateString);
	}

	public void totranfer(View v) {
		Intent intent = new Intent(this, TranferActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings back an existing TranferActivity and closes the screens
		// above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

	}
	
	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case android.view.KeyEvent.KEYCODE_BACK:
			// the back key is swallowed on the result screen
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
