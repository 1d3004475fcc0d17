/*
 * Shows the result of a successful redemption from the SellApply that the apply screen stored in
 * AppSingleton. The intent's method index picks between the success date and a fixed date text.
 * The back key and left button are disabled, so the user leaves only by the home button or by
 * returning to SellActivity.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.SellApply;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.Tools;

public class YhSellApplyResultActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_yhsell_apply_result_title)
    TextView titleTextView = null;
	@ViewInject(id = R.id.tv_yhsell_apply_result_date)
    TextView dateTitleTextView = null;
    @ViewInject(id = R.id.tv_yhsell_apply_result_date_value)
    TextView dateTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
        setLeftButtonVisibility(false);
        // Raises the shared flag so that other screens reading it can reload trade data.
        Constants.isTrandingRefresh = true;
        
        SellApply data = AppSingleton.getInstance(this).getSellApply();
        // Defaults to 0, the first redemption method, when no extra is present.
        int i = getIntent().getIntExtra("intent_key", 0);

        titleTextView.setText(getString(R.string.sell) + data.getApplysum() + getString(R.string.unit_share) + getString(R.string.fill_money_result_content1));
		
		if(i == 0){
			setTitleString(getString(R.string.yh_sell_apply_result_str1));
			dateTitleTextView.setText(data.getSuccDate());
		}else{
			dateTitleTextView.setText(getString(R.string.sell_result_date));
		}
		dateTextView.setText(getString(R.string.yh_sell_apply_income) + Tools.getBankNameWithLast4No(this, data.getBankname(), data.getBankacco()));
		
    }

    public void toSellApplyResult(View view) {
        // Clear-top with single-top returns to an existing SellActivity, closing the screens above
        // it rather than stacking a new copy.
        Intent i = new Intent(this, SellActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//跳到目标activity并且杀死起源与目标之间的所有activity
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            // Consuming the back key keeps the user from returning to the completed apply form.
            case KeyEvent.KEYCODE_BACK:
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void rightButtonTo() {
        goHomeUI(this, "0");
    }
}
