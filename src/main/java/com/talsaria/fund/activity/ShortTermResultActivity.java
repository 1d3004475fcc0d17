/*
 * Result page after a short-term purchase. It shows the message passed as "intent_key" and the
 * start and bonus dates from the shared OrderInfo. It also shows the date the apply screen left in
 * Cache.applyDate and a title built from the fund name extra and the order amount. The back key is
 * swallowed, so the user leaves only through the position button or the home button.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.OrderInfo;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.util.DateUtil;

/**短期理财申购结果页
 * @className：ShortTermResultActivity
 */
public class ShortTermResultActivity extends BaseActivity {
	/** titleTextView:短期理财申购结果页的title*/
	@ViewInject(id=R.id.tv_short_term_result_title) TextView titleTextView = null;
	/**
	 * Shows the message passed as the "intent_key" extra.
	 */
	@ViewInject(id=R.id.tv_short_term_result_msg) TextView msgTextView = null;
	/** startTextView:起息日*/
	@ViewInject(id=R.id.tv_short_term_result_start) TextView startTextView = null;
	/** endTextView:到期日*/
	@ViewInject(id=R.id.tv_short_term_result_end) TextView endTextView = null;
	/**
	 * Shows Cache.applyDate, the two-months-later date written by ShortTermApplyActivity.
	 */
	@ViewInject(id=R.id.tv_short_term_result_to) TextView toTextView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		// Setting this flag on creation marks that a purchase went through.
		Constants.isTrandingRefresh = true;
		String msg = getIntent().getStringExtra("intent_key");
		msgTextView.setText(msg);
		OrderInfo info = AppSingleton.getInstance(this).getOrderInfo();
		startTextView.setText(DateUtil.StringPattern(info.getFundStartDate(), "yyyyMMdd", "yyyy年MM月dd日"));
		endTextView.setText(DateUtil.StringPattern(info.getFundBonusDate(), "yyyyMMdd", "yyyy年MM月dd日"));
		toTextView.setText(Cache.applyDate);
		String fundname = getIntent().getStringExtra("intent_key1");//基金名称
		// The title reads as purchase text, then the fund name, amount and money unit, then the
		// closing result text.
		titleTextView.setText(
				new StringBuilder(getString(R.string.purchase)).append(fundname)
				.append(info.getApplysum())
				.append(getString(R.string.unit_money))
				.append(getString(R.string.fill_money_result_content1)).toString());
	}

	/**点击查看持仓Btn事件
	 * @param v
	 */
	public void toMyAsset(View v){
		Intent intent = new Intent(this, TradingActivity.class);
		// TradingActivity is opened with true as its "intent_key" extra.
		intent.putExtra("intent_key", true);
		startActivity(intent);
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(ShortTermResultActivity.this,"0");
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch(keyCode){
			// Returning true for back consumes the key, so this screen does not close on back;
			// every other key goes to the default handling.
			case KeyEvent.KEYCODE_BACK:
				flag = true;	
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	
	}
	

}
