/*
 * Shows the result of a risk questionnaire. It picks an investor icon from the risk label in the
 * launching Intent and renders that label as HTML with red highlights. On a first-time result it
 * also shows the score. The score field doubles as a flag: it stays empty when the screen only
 * displays an earlier result, so the back key and left button simply finish. A non-empty score
 * makes them call goHomeUI with "3" instead. The questionnaire button goes back to
 * RiskEvaluationActivity.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;

/**
 * @TableName 风险评估结果
 * */
public class RiskEvaluationResultActivity extends BaseActivity{
	
	@ViewInject(id=R.id.ImageView_risk_evaluation)//投资者icon
	ImageView iconImageView = null;
	
	@ViewInject(id=R.id.tv_risk_evaluation_result)//风险等级
	TextView textView = null;
	
	/**
	 * Stays empty unless the first-test branch reads a score; onKeyDown and onClick test it to
	 * choose between finishing and going home.
	 */
	String score = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		setTitleString(getString(R.string.risk_evaluation_str));
		
		boolean isRiskResult = getIntent().getBooleanExtra("intent_key", false);
		String risk = getIntent().getStringExtra("intent_key1");
		if (isRiskResult) {//已经测试
			// Labels are matched by substring in a fixed order, so a label containing several
			// keywords takes the first match, and a label with none of them falls through to the
			// last icon.
			if (risk.contains("稳健")) {
				iconImageView.setBackgroundResource(R.drawable.risk_wenjian);
			}else if (risk.contains("安全")) {
				iconImageView.setBackgroundResource(R.drawable.risk_anquan);
			}else if (risk.contains("保守")) {
				iconImageView.setBackgroundResource(R.drawable.risk_baoshou);
			}else if (risk.contains("进取")) {
				iconImageView.setBackgroundResource(R.drawable.risk_jinqu);
			} else {
				iconImageView.setBackgroundResource(R.drawable.risk_jiji);
			}
			textView.setText(Html.fromHtml("是一位<font color=red>"+risk+"</font>的投资者。"));
		}else if (!isRiskResult) {//第一次测试
			// If getExtras returns null, the text view is never set and score stays empty, so
			// leaving the screen just finishes it.
			Bundle b = getIntent().getExtras();
			if (b!=null) {
				score = b.getString("intent_key2");
				textView.setText(Html.fromHtml("您本次测试得分 <font color=red>"+score
						+ "</font>,是一位<font color=red>"+risk+"</font>的投资者。"));
			}
		}
		
	}

	/**
	 * @Style 跳转至风险测试页面
	 * @param v 控件
	 * */
	public void toRiskEvaluationQuestionnaire(View v){
		Intent intent = new Intent(RiskEvaluationResultActivity.this,RiskEvaluationActivity.class);
		// CLEAR_TOP with SINGLE_TOP finishes activities above an existing questionnaire screen and
		// reuses that instance instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// The back key is consumed in every case, so the default back handling never runs here.
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			if (TextUtils.isEmpty(score)) {
				finish();
			}else {
				goHomeUI(RiskEvaluationResultActivity.this, "3");
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_base_right:
			// The right title button always goes home with "0", whatever the score.
			goHomeUI(RiskEvaluationResultActivity.this, "0");
			break;
		case R.id.btn_base_left:
			if (TextUtils.isEmpty(score)) {
				finish();
			}else {
				goHomeUI(RiskEvaluationResultActivity.this, "3");
			}
			
			break;

		default:
			break;
		}
	}
}
