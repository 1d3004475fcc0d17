/*
 * Confirmation screen shown after a purchase. It raises the shared Constants.isTrandingRefresh
 * flag and shows the message passed under "intent_key". It also builds a title from the fund name
 * passed under "intent_key1" and the amount in AppSingleton's OrderInfo, and formats that order's
 * start and bonus dates. The left button is hidden and the back key is swallowed, so the user
 * leaves only through toMyAsset or the home button.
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
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.util.DateUtil;

public class FillMoneyResultActivity extends BaseActivity {
    @ViewInject(id = R.id.tv_fill_money_result_title)
    TextView titleTextView = null;
    @ViewInject(id = R.id.tv_fill_money_result_msg)
    TextView msgTextView = null;
    @ViewInject(id = R.id.tv_fill_money_result_start)
    TextView startTextView = null;
    @ViewInject(id = R.id.tv_fill_money_result_end)
    TextView dateTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
        setLeftButtonVisibility(false);
        Constants.isTrandingRefresh = true;
        msgTextView.setText(getIntent().getStringExtra("intent_key"));
        // The order is read from AppSingleton rather than the intent. It must have been stored
        // there before this screen starts.
        OrderInfo info = AppSingleton.getInstance(this).getOrderInfo();

        // Both dates arrive as "yyyyMMdd" and are shown with year, month and day markers.
        startTextView.setText(DateUtil.StringPattern(info.getFundStartDate(), "yyyyMMdd", "yyyy年MM月dd日"));
        dateTextView.setText(DateUtil.StringPattern(info.getFundBonusDate(), "yyyyMMdd", "yyyy年MM月dd日"));

        String fundname = getIntent().getStringExtra("intent_key1");

        // Title order: purchase label, fund name, applied sum, currency unit, then the closing
        // sentence.
        titleTextView.setText(getString(R.string.purchase) + fundname + info.getApplysum() + getString(R.string.unit_money)
                + getString(R.string.fill_money_result_content1));

    }

    public void toMyAsset(View v) {
        Intent intent = new Intent(this, TradingActivity.class);
        // Passes true under "intent_key" when opening TradingActivity.
        intent.putExtra("intent_key", true);
        startActivity(intent);

    }

    @Override
    public void rightButtonTo() {
        goHomeUI(this, "1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
        // Returning true consumes back, so the user cannot return into the finished purchase flow.
        // Every other key keeps the default handling.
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
