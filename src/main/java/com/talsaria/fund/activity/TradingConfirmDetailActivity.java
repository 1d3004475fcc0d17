/*
 * Shows the confirmed result of one trade without any actions: onCreate takes the confirmation
 * record from AppSingleton and copies its fields into the text rows. The only formatting is the
 * bank label and the confirm date, which is reshaped from yyyyMMdd to yyyy-MM-dd; other values are
 * shown as received.
 */
package com.talsaria.fund.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.TrandingConfim;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;

/**
 * 交易确认结果详情。
 */
public class TradingConfirmDetailActivity extends BaseActivity {

    @ViewInject(id = R.id.tv_trading_confirm_detail_type)
    TextView typeTextView = null; // 交易类型
    @ViewInject(id = R.id.tv_trading_confirm_detail_order)
    TextView orderTextView = null; // 交易单号
    @ViewInject(id = R.id.tv_trading_confirm_detail_bank)
    TextView bankTextView = null; // 银行卡号
    @ViewInject(id = R.id.tv_trading_confirm_detail_fundname)
    TextView fundnameTextView = null; // 基金名称
    @ViewInject(id = R.id.tv_trading_confirm_detail_apply_date)
    TextView dateTextView = null; // 申请日期
    @ViewInject(id = R.id.tv_trading_confirm_detail_confirm_date)
    TextView confirmDateTextView = null; // 确认日期
    @ViewInject(id = R.id.tv_trading_confirm_detail_fund_net)
    TextView fundNetTextView = null; // 基金净值
    @ViewInject(id = R.id.tv_trading_confirm_detail_fees)
    TextView feesTextView = null; // 手续费
    @ViewInject(id = R.id.tv_trading_confirm_detail_confirm_share)
    TextView shareTextView = null; // 确认份额
    @ViewInject(id = R.id.tv_trading_confirm_detail_confirm_money)
    TextView moneyTextView = null; // 确认金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
        // There is no null check or try block, so the record must already be stored in
        // AppSingleton before this screen opens.
        TrandingConfim data = AppSingleton.getInstance(this).getTradingConfim();
        typeTextView.setText(data.getBusinflagStr());
        orderTextView.setText(data.getApplyserial());
        // The account part of the bank label comes from occurbankacco, not bankacco.
        bankTextView.setText(Tools.getBankNameWithLast4No(this, data.getBankname(), data.getOccurbankacco()));
        fundnameTextView.setText(data.getFundname());
        // The apply date is shown as received, unlike confirmdate below.
        dateTextView.setText(data.getApplydate());
        // An eight-digit yyyyMMdd value gains dashes after the year and the month.
        confirmDateTextView.setText(DateUtil.StringPattern(data.getConfirmdate(), "yyyyMMdd", "yyyy-MM-dd"));
        fundNetTextView.setText(data.getNetvalue());
        feesTextView.setText(data.getPoundage());
        shareTextView.setText(data.getTradeconfirmshare());
        moneyTextView.setText(data.getTradeconfirmsum());
    }

    @Override
    public void rightButtonTo() {
        // The right button goes home through goHomeUI with "0".
        goHomeUI(this, "0");
    }

}
