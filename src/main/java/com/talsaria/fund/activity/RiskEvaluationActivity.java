/*
 * Entry screen for risk assessment: it hides the right title button, and its riskEvaluation click
 * handler opens RiskEvaluationQuestActivity.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 风险测评主界面
 * 
 */
public class RiskEvaluationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
	}

	/**
	 * 进入风险测评流程
	 * 
	 * @param v
	 */
	public void riskEvaluation(View v) {
		Intent intent = new Intent(this, RiskEvaluationQuestActivity.class);
		startActivity(intent);
	}

}
