/*
 * Shows a cancellable trade application and sends its withdrawal. onCreate fills the rows from the
 * application held in AppSingleton and stores its callingcode. toTradingCancelSuccess builds a
 * confirmation from the type and share rows, collects the trade password, and passes tradeacco,
 * applyserial and the encrypted password to withdrawals. A YHAPP_SUCCESS reply returns the user to
 * TradingActivity; other replies and parse errors show a toast.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.bean.QueryTransFundResList;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

/**
 * 交易申请撤单。
 * 
 */
public class TradingCancelActivity extends BaseActivity {

    @ViewInject(id = R.id.tv_trading_cancel_type)
    TextView typeTextView = null; // 申请类型
    /**
     * Title of the share row, replaced by the share title for codes that are not amount-based.
     */
    @ViewInject(id = R.id.tv_trading_cancel_apply_share_title)
    TextView shareTitleTextView = null;
    @ViewInject(id = R.id.tv_trading_cancel_apply_share)
    TextView shareTextView = null; // 申请份额
    @ViewInject(id = R.id.tv_trading_cancel_bank)
    TextView bankTextView = null; // 银行卡号
    @ViewInject(id = R.id.tv_trading_cancel_date)
    TextView dateTextView = null; // 申请日期
    @ViewInject(id = R.id.tv_trading_cancel_fundname)
    TextView fundnameTextView = null; // 基金名称
    @ViewInject(id = R.id.tv_trading_cancel_state)
    TextView stateTextView = null; // 执行状态

    /**
     * Application on display, read in onCreate and reused when building the withdrawal request.
     */
    QueryTransFundResList data;
    /**
     * Set in onCreate; toTradingCancelSuccess reads it to choose amount or share wording.
     */
    String callingcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
        data = AppSingleton.getInstance(this).getTradingApply();
        typeTextView.setText(data.getBusinflagStr());
        String money = data.getMoney();
        callingcode = data.getCallingcode();
        // Empty money hides the row; otherwise codes 022, 090, 093 and 988 show money with
        // unit_money, and any other code shows it as shares with unit_share.
        if (TextUtils.isEmpty(money)) {
            ((LinearLayout) shareTextView.getParent()).setVisibility(View.GONE);
        } else {
            // 以下交易按金额显示，其它交易按份额显示
            if (callingcode.equals("022") || callingcode.equals("090") || callingcode.equals("093")
                    || callingcode.equals("988")) {
                shareTextView.setText(money + getString(R.string.unit_money));
            } else {
                shareTitleTextView.setText(getString(R.string.trading_apply_detail_share));
                shareTextView.setText(money + getString(R.string.unit_share));
            }
        }
        bankTextView.setText(Tools.getBankNameWithLast4No(this, data.getBankname(), data.getBankacco()));
        dateTextView.setText(DateUtil.tradingDetailDate(data.getApplydate(), data.getApplytime()));
        fundnameTextView.setText(data.getFundname());
        // 处理结果标识
        String confirmflag = data.getConfirmflag();
        // Execution state appears only for flags 9 and 10, and code 036 hides it even then; the
        // row stays visible here even when transMsg is empty.
        if ("9".equals(confirmflag) || "10".equals(confirmflag)) { //处理中
            // 036 业务不显示执行状态
            if (callingcode.equals("036")) {
                ((LinearLayout) stateTextView.getParent()).setVisibility(View.GONE);
            } else {
                stateTextView.setText(data.getTransMsg());
            }
        } else {
            ((LinearLayout) stateTextView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 撤单
     * 
     * @param v
     */
    public void toTradingCancelSuccess(View v) {
        String str = getString(R.string.dialog_investment_share);
        // 以下交易按金额显示，其它交易按份额显示
        if (callingcode.equals("022") || callingcode.equals("090") || callingcode.equals("093")
                || callingcode.equals("988")) {
            str = getString(R.string.dialog_investment_money);
        }
        // The message uses the on-screen type and share text, so it matches whatever onCreate
        // displayed.
        String msg = getString(R.string.dialog_cancel) + typeTextView.getText().toString() + getString(R.string.apply)
                + str + shareTextView.getText().toString();
        DialogTool.psdDialog(this, msg, getString(R.string.dialog_trade_password), new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The dialog button's tag holds the typed password; an empty value only shows a
                // toast.
                String password = button.getTag().toString();
                if (TextUtils.isEmpty(password)) {
                    Tools.initToast(TradingCancelActivity.this, getString(R.string.trade_password_is_empty));
                } else {
                    Bundle param = new Bundle();
                    param.putString("tradeacco", data.getTradeacco());
                    param.putString("applyserial", data.getApplyserial());
                    // Only the DESUtil.encryptDES output of the password is sent.
                    param.putString("tradepassword", DESUtil.encryptDES(password));
                    withdrawals(param);
                }
            }
        });
    }

    /**
     * 撤单
     * 
     * @param param
     */
    private void withdrawals(Bundle param) {
        // refreshUI reads the reply text from results[0].
        new LoadThread(this, param, "https://trade.fundco.example/fund_web_new/trans/drawApply") {
            @Override
            protected void refreshUI(String... results) {
                try {
                    // 解析JSON
                    Base bean = JsonDataToBeanTool.getJsonDataToBean(results[0], Base.class);
                    // Only YHAPP_SUCCESS counts as success; any other code toasts the server
                    // message.
                    if (bean.getCode().equals("YHAPP_SUCCESS")) {
                        DialogTool.alertDialog(TradingCancelActivity.this, bean.getMessage(),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(TradingCancelActivity.this, TradingActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an existing TradingActivity in
                                // the task and finishes this screen along with anything above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                TradingCancelActivity.this.startActivity(intent);
                            }
                        });
                    } else {
                        Tools.initToast(TradingCancelActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the service_is_networkinfo toast as well as being
                    // logged.
                    Tools.initToast(TradingCancelActivity.this, getString(R.string.service_is_networkinfo));
                }
            }
        };
    }

    @Override
    public void rightButtonTo() {
        // The right button goes home through goHomeUI with "0".
        goHomeUI(this, "0");
    }
}
