/*
 * Shows the result of a saved plan change, reading the plan from AppSingleton and the labels from
 * the Intent extras. onCreate needs a ChangeInvestment already stored in AppSingleton. It also
 * sets InvestmentManageActivity.isRefresh so the list reloads when it is shown again. The back key
 * is swallowed, so the user leaves through toInvestmentList or the right title button.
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
import com.talsaria.fund.util.DateUtil;

public class InvestmentResultActivity extends BaseActivity {
    @ViewInject(id = R.id.tv_investment_result_title)
    TextView titleTextView = null;
    
    @ViewInject(id = R.id.tv_investment_result_protocalName)
    TextView nameTextView = null;
    
    @ViewInject(id = R.id.tv_investment_result_bank)
    TextView bankTextView = null;
    
    @ViewInject(id = R.id.tv_investment_result_week)
    TextView weekTextView = null;
    
    @ViewInject(id = R.id.tv_investment_result_start_date)
    TextView startTextView = null;
    
    @ViewInject(id = R.id.tv_investment_result_fund)
    TextView fundTextView = null;
    
    @ViewInject(id = R.id.tv_investment_result_money)
    TextView moneyTextView = null;
    
    @ViewInject(id = R.id.tv_investment_result_end_date)
    TextView endTextView = null;
    
    /**
     * Read once in onCreate and never refreshed afterwards.
     */
    ChangeInvestment changeIn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRightButtonDrawable(R.drawable.btn_right_main);
        setLeftButtonVisibility(false);
        // Used as a prefix for both the title and the heading; a missing extra would be
        // concatenated as the text "null".
        String tag = getIntent().getStringExtra("intent_key");
        titleTextView.setText("您的" + tag + getString(R.string.investment_detail_result_title));
        setTitleString(tag + getString(R.string.investment_detail_result_str));
        // Set before any fields are filled, so the list reloads on its next onResume even if
        // filling a field below throws.
        InvestmentManageActivity.isRefresh=true;
        changeIn = AppSingleton.getInstance(this).getChangeInvestment();
        fundTextView.setText(getIntent().getStringExtra("intent_key1"));
        nameTextView.setText(changeIn.getXybm());
        moneyTextView.setText(changeIn.getApplysum() + getString(R.string.unit_money));
        bankTextView.setText(Tools.getBankNameWithLast4No(this, changeIn.getBankname(), changeIn.getBankacco()));
        // Only "1" selects the week label; every other value shows the month label, and a null
        // value would throw here.
        if(changeIn.getCycleunit().equals("1")){
        	weekTextView.setText(getString(R.string.week));
        }else{
        	weekTextView.setText(getString(R.string.month));
        }
        // The start date is stored to month precision and the end date to day precision, so they
        // use different input patterns.
        startTextView.setText(DateUtil.StringPattern(changeIn.getScjyy(), "yyyyMM", "yyyy年MM月"));
        endTextView.setText(DateUtil.StringPattern(changeIn.getZzrq(), "yyyyMMdd", "yyyy年MM月dd日"));
    }
    
    public void toInvestmentList(View v) {
        Intent intent = new Intent(this, InvestmentManageActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the existing list instance and finishes the
        // screens above it, including this one. That reused instance then passes through onResume,
        // which reloads because of isRefresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        
    }
    
    @Override
    public void rightButtonTo() {
        goHomeUI(this, "1");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 如果用户按下返回键，消费该事件，不关闭页面
                result = true;
                break;
            
            default:
                // Only the back key is consumed; all other keys keep their default handling.
                result = super.onKeyDown(keyCode, event);
                break;
        }
        
        return result;
    }
}
