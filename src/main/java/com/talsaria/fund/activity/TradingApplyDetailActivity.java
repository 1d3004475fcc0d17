/*
 * Shows one trade application's details and lets the user withdraw it. onCreate reads the selected
 * application from AppSingleton, colours a status banner from its confirmflag, and hides the rows
 * that don't apply given the flag, kkstat and callingcode. toTradingCancel asks for the trade
 * password and hands tradeacco, applyserial and the DESUtil.encryptDES output to withdrawals. On a
 * YHAPP_SUCCESS reply the user goes back to TradingActivity with Constants.isTrandingRefresh set
 * to true; any other reply shows the server message.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.bean.QueryTransFundResList;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

/**
 * 交易申请撤单详情。
 * 
 */
public class TradingApplyDetailActivity extends BaseActivity {

    /**
     * Shown only when the application's isDraw is exactly "true", hidden otherwise.
     */
    @ViewInject(id = R.id.btn_trading_apply_detail)
    Button cancelBtn;

    /**
     * Title of the money row, replaced by the share title when the callingcode is not one of the
     * amount-based codes.
     */
    @ViewInject(id = R.id.tv_trading_apply_detail_money_title)
    TextView moneyTitleTextView;

    /**
     * Status icon; its background is chosen together with the banner colours from confirmflag.
     */
    @ViewInject(id = R.id.imageView_trading_apply_detail_kkstat)
    ImageView kkstatImageView = null;
    @ViewInject(id = R.id.tv_trading_apply_detail_kkstatStr)
    TextView kkstatStrTextView = null; // 申请结果
    @ViewInject(id = R.id.tv_trading_apply_detail_type)
    TextView typeTextView = null; // 交易类型
    @ViewInject(id = R.id.tv_trading_apply_detail_order)
    TextView orderTextView = null; // 交易单号
    @ViewInject(id = R.id.tv_trading_apply_detail_bank)
    TextView bankTextView = null; // 银行卡
    @ViewInject(id = R.id.tv_trading_apply_detail_fundname)
    TextView fundnameTextView = null; // 基金名称
    @ViewInject(id = R.id.tv_trading_apply_detail_date)
    TextView dateTextView = null; // 申请时间
    @ViewInject(id = R.id.tv_trading_apply_detail_state)
    TextView stateTextView = null; // 执行状态
    @ViewInject(id = R.id.tv_trading_apply_detail_debit_state)
    TextView debitStateTextView = null; // 扣款状态
    @ViewInject(id = R.id.tv_trading_apply_detail_remarks)
    TextView remarksTextView = null; // 扣款备注
    @ViewInject(id = R.id.tv_trading_apply_detail_money)
    TextView moneyTextView = null; // 申购、赎回份额

    /**
     * Application on display, read once in onCreate; toTradingCancel later takes tradeacco and
     * applyserial from it.
     */
    QueryTransFundResList data;
    /**
     * Copied from data in onCreate; toTradingCancel reads it to pick amount or share wording that
     * matches the money row.
     */
    String callingcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
        // An exception anywhere in the try block below stops the rest of the setup and only prints
        // the stack trace, leaving later views as the layout defines them.
        data = AppSingleton.getInstance(this).getTradingApply();
        try {
            String confirmstat = data.getConfirmstat();
            kkstatStrTextView.setText(confirmstat);
            // Flags 3, 1, 4 and 5 get the success look, 9 depends on the confirmstat text, 10 gets
            // the processing look, and any other value, null included, gets the fail look.
            String confirmflag = data.getConfirmflag(); // 处理结果标识
            // 判断申请状态
            if ("3".equals(confirmflag) || "1".equals(confirmflag) || "4".equals(confirmflag) || "5".equals(confirmflag)) {
                // The banner colour is set on the parent of the result text, so that TextView must
                // sit directly inside a LinearLayout or the cast throws.
                kkstatImageView.setBackgroundResource(R.drawable.trading_success);
                kkstatStrTextView.setTextColor(getResources().getColor(R.color.detail_success_text));
                ((LinearLayout) kkstatStrTextView.getParent()).setBackgroundColor(getResources().getColor(
                        R.color.detail_success_bg));
            } else if ("9".equals(confirmflag)) {
                // Under flag 9 the displayed text decides: exactly "未处理" gives the untreated
                // style, any other text the processing style.
                if (confirmstat.equals("未处理")) {
                    kkstatImageView.setBackgroundResource(R.drawable.trading_untreated);
                    kkstatStrTextView.setTextColor(getResources().getColor(R.color.detail_untreated_text));
                    ((LinearLayout) kkstatStrTextView.getParent()).setBackgroundColor(getResources().getColor(
                            R.color.detail_untreated_bg));
                } else {
                    kkstatImageView.setBackgroundResource(R.drawable.trading_processing);
                    kkstatStrTextView.setTextColor(getResources().getColor(R.color.detail_processing_text));
                    ((LinearLayout) kkstatStrTextView.getParent()).setBackgroundColor(getResources().getColor(
                            R.color.detail_processing_bg));
                }
            } else if ("10".equals(confirmflag)) { // 处理结果标识：10处理中
                kkstatImageView.setBackgroundResource(R.drawable.trading_processing);
                kkstatStrTextView.setTextColor(getResources().getColor(R.color.detail_processing_text));
                ((LinearLayout) kkstatStrTextView.getParent()).setBackgroundColor(getResources().getColor(
                        R.color.detail_processing_bg));
            } else {
                kkstatImageView.setBackgroundResource(R.drawable.trading_fail);
                kkstatStrTextView.setTextColor(getResources().getColor(R.color.detail_fail_text));
                ((LinearLayout) kkstatStrTextView.getParent()).setBackgroundColor(getResources()
                        .getColor(R.color.detail_fail_bg));
            }

            typeTextView.setText(data.getBusinflagStr());
            orderTextView.setText(data.getApplyserial());
            // 取得银行名称及卡号
            String bankname = data.getBankname();
            // The bank row is built from both the bank name and the account number.
            bankTextView.setText(Tools.getBankNameWithLast4No(this, bankname, data.getBankacco()));
            debitStateTextView.setText(data.getKkstatStr());
            callingcode = data.getCallingcode();
            String targetfundname = data.getTargetfundname();

            fundnameTextView.setText(data.getFundname());

            // For flags 9 and 10 the execution-state row may show transMsg while the debit-state
            // and remarks rows are always hidden; for every other flag the execution-state row is
            // hidden and the debit rows depend on kkstat.
            if ("9".equals(confirmflag) || "10".equals(confirmflag)) { // 处理在交易中
                // 036 或有目标基金名称时不显示执行状态
                if (callingcode.equals("036") || (!TextUtils.isEmpty(targetfundname))) {
                    ((LinearLayout) stateTextView.getParent()).setVisibility(View.GONE);
                } else {
                    // Reached only when callingcode is not "036" and the target fund name is
                    // empty; an empty transMsg then hides the row instead of showing a blank
                    // value.
                    String transMsg = data.getTransMsg();
                    if (TextUtils.isEmpty(transMsg)) {
                        ((LinearLayout) stateTextView.getParent()).setVisibility(View.GONE);
                    } else {
                        stateTextView.setText(transMsg);
                    }
                }
                ((LinearLayout) debitStateTextView.getParent()).setVisibility(View.GONE);
                ((LinearLayout) remarksTextView.getParent()).setVisibility(View.GONE);
            } else {
                ((LinearLayout) stateTextView.getParent()).setVisibility(View.GONE);
                // Debit rows stay visible only when kkstat is "1"; even then code "098" hides the
                // debit state, and remarks appear only for a non-empty explain. Any other kkstat
                // hides both.
                if ("1".equals(data.getKkstat())) { // 扣款状态
                    // 098 业务不显示扣款状态
                    if ("098".equals(data.getCallingcode())) {
                        ((LinearLayout) debitStateTextView.getParent()).setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(data.getExplain())) { // 扣款备注
                        ((LinearLayout) remarksTextView.getParent()).setVisibility(View.GONE);
                    } else {
                        remarksTextView.setText(data.getExplain());
                    }
                } else {
                    ((LinearLayout) debitStateTextView.getParent()).setVisibility(View.GONE);
                    ((LinearLayout) remarksTextView.getParent()).setVisibility(View.GONE);
                }
            }
            // Apply date and apply time are combined into the single shown value.
            dateTextView.setText(DateUtil.tradingDetailDate(data.getApplydate(), data.getApplytime()));
            String money = data.getMoney();
            // Empty or null money hides the whole row, so the title and unit choice below is
            // skipped.
            if (TextUtils.isEmpty(money)) {
                ((LinearLayout) moneyTextView.getParent()).setVisibility(View.GONE);
            } else {
                // 以下交易按金额显示，其它交易按份额显示
                if (callingcode.equals("022") || callingcode.equals("090") || callingcode.equals("093")
                        || callingcode.equals("988")) {
                    // Codes 022, 090, 093 and 988 keep the layout's money title and append
                    // unit_money; for example, money "100" with any other code switches the title
                    // to the share title and shows "100" plus unit_share.
                    moneyTextView.setText(money + getString(R.string.unit_money));
                } else {
                    moneyTitleTextView.setText(getString(R.string.trading_apply_detail_share));
                    moneyTextView.setText(money + getString(R.string.unit_share));
                }
            }
            // The comparison is against the text "true", so any other value hides the button.
            if (data.getIsDraw().equals("true")) {
                cancelBtn.setVisibility(View.VISIBLE);
            } else {
                cancelBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤单
     * 
     * @param v
     */
    public void toTradingCancel(View v) {
        // The confirmation reuses what onCreate put on screen: fund name, type, the apply string,
        // an amount or share label, and the money row's text.
        String str = getString(R.string.dialog_investment_share);
        // 以下交易按金额显示，其它交易按份额显示
        if (callingcode.equals("022") || callingcode.equals("090") || callingcode.equals("093")
                || callingcode.equals("988")) {
            str = getString(R.string.dialog_investment_money);
        }
        String msg = getString(R.string.dialog_cancel) + fundnameTextView.getText().toString()
                + typeTextView.getText().toString() + getString(R.string.apply) + str
                + moneyTextView.getText().toString();
        DialogTool.psdDialog(this, msg, getString(R.string.dialog_trade_password), new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The password dialog's button carries the typed password as its tag; an empty
                // value only shows a toast and nothing is sent.
                String password = button.getTag().toString();
                if (TextUtils.isEmpty(password)) {
                    Tools.initToast(TradingApplyDetailActivity.this, getString(R.string.trade_password_is_empty));
                } else {
                    Bundle param = new Bundle();
                    param.putString("tradeacco", data.getTradeacco());
                    param.putString("applyserial", data.getApplyserial());
                    // Only the encrypted form of the password goes into the request bundle.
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
                    // Only the code YHAPP_SUCCESS counts as success; any other code toasts the
                    // server message, and a parse exception is only logged.
                    if (bean.getCode().equals("YHAPP_SUCCESS")) {
                        DialogTool.alertDialog(TradingApplyDetailActivity.this, bean.getMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(TradingApplyDetailActivity.this,
                                                TradingActivity.class);
                                        // The flag is set before navigating; CLEAR_TOP with
                                        // SINGLE_TOP reuses an existing TradingActivity in the
                                        // task and finishes the activities above it, this one
                                        // included.
                                        Constants.isTrandingRefresh = true;
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        TradingApplyDetailActivity.this.startActivity(intent);
                                    }
                                });
                    } else {
                        Tools.initToast(TradingApplyDetailActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
