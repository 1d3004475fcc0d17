/*
 * Shows the plan returned by the server after a change. It reads that plan from AppSingleton,
 * where the launching screen stored it before starting this one, and builds the title from the
 * action label passed as intent_key. The left button is hidden and the back key is consumed, so
 * the user leaves through the manage-screen button or the home button.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.ChangeInvestment;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.tools.Tools;

/**
 * 修改定投结果
 */
public class InvestmentDetailResultActivity extends BaseActivity {
	/**
	 * 标题
	 */
	@ViewInject(id = R.id.tv_investment_detail_result_title)
	TextView titleTextView;
	/**
	 * 定投产品
	 */
	@ViewInject(id = R.id.tv_investment_detail_result_fund)
	TextView fundTextView;
	/**
	 * 定投金额
	 */
	@ViewInject(id = R.id.tv_investment_detail_result_money)
	TextView moneyTextView;
	/**
	 * 协议名称
	 */
	@ViewInject(id = R.id.tv_investment_detail_result_name)
	TextView nameTextView;
	/**
	 * 扣款日期
	 */
	@ViewInject(id = R.id.tv_investment_detail_result_debit_date)
	TextView dateTextView;
	/**
	 * 扣款银行
	 */
	@ViewInject(id = R.id.tv_investment_detail_result_bank)
	TextView bankTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftButtonVisibility(false);
		setRightButtonDrawable(R.drawable.btn_right_main);
		// Sets the static refresh flag on InvestmentManageActivity as soon as the result is shown,
		// before returning there.
		InvestmentManageActivity.isRefresh = true;
		String str = getIntent().getStringExtra("intent_key");
		setTitleString(str + getString(R.string.investment_detail_result_str));
		titleTextView.setText(str + getString(R.string.investment_detail_result_title));
		ChangeInvestment changeInvest = AppSingleton.getInstance(this)
				.getChangeInvestment();
		fundTextView.setText(changeInvest.getFundname());
		nameTextView.setText(changeInvest.getXybm());
		// The amount always gets the money unit, even though the detail screen shows plans in the
		// second channel in shares.
		moneyTextView.setText(changeInvest.getApplysum()
				+ getString(R.string.unit_money));
		bankTextView.setText(Tools.getBankNameWithLast4No(this,
				changeInvest.getBankname(), changeInvest.getBankacco()));
		// For cycle "1", jyrq is offset by 2 into pay_date_week, as on the detail screen; other
		// cycle units leave the date view empty.
		if (changeInvest.getCycleunit().equals("0")) {
			dateTextView.setText(getString(R.string.until_month)
					+ changeInvest.getJyrq() + getString(R.string.day));
		} else if (changeInvest.getCycleunit().equals("1")) {
			String[] dates = getResources().getStringArray(
					R.array.pay_date_week);
			dateTextView.setText(dates[Integer.valueOf(changeInvest.getJyrq())
					.intValue() - 2]);
		}
	}

	/**
	 * 继续定投管理
	 */
	public void toInvestmentManage(View v) {
		Intent intent = new Intent(this, InvestmentManageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear all other
															// activities
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // Use the
															// activity
															// that was
															// previously
															// open or
															// open a new
															// one
		startActivity(intent);
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes Back, so the submitted form cannot be reopened from here; every
		// other key goes to the default handling.
		case KeyEvent.KEYCODE_BACK://返回键
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
