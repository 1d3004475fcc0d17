/*
 * Drives the top-up purchase for the currently selected product. onCreate prefills the amount
 * passed in the intent, reads the product code and name from the map held by AppSingleton, queries
 * the next work dates, and asks the base class to load the debit bank list into bankBtn.
 * toFillMoney then validates the amount and checks that a bank with capital modes is available. It
 * asks for the trade password in a confirmation dialog and hands the amount and the
 * DESUtil-encrypted password to the base class's singleFillMoney.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.TrandBankList;
import com.talsaria.fund.bean.WorkDate;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

import java.util.List;
import java.util.Map;

public class FillMoneyApplyActivity extends BasePurchaseActivity {
    @ViewInject(id = R.id.btn_fill_money_debit_bank)
    Button bankBtn = null;
    @ViewInject(id = R.id.editText_fill_money)
    EditText moneyEditText = null;
    @ViewInject(id = R.id.tv_fill_money_apply_date)
    TextView dateTextView = null;
    @ViewInject(id = R.id.tv_fill_money_apply_end_date)
    TextView endDateTextView = null;

    /**
     * Shared product map from AppSingleton. Both onCreate and the confirmation message read
     * "PRODUCT_CNAME" from it, and onCreate expects "BK_PRODUCT" and "PRODUCT_CNAME" to be
     * present.
     */
    Map<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
        editTextClean(moneyEditText, (ImageView) findViewById(R.id.ImageView_fill_money));
        String moneyString = getIntent().getStringExtra("intent_key");
        if (!TextUtils.isEmpty(moneyString)) {
            // An amount that starts with a decimal point gets a leading zero, so ".5" is shown as
            // "0.5".
            if (moneyString.substring(0, 1).contains(".")) {
                moneyString = "0" + moneyString;
            }
            moneyEditText.setText(moneyString);
        }

        map = AppSingleton.getInstance(this).getMap();
        fundcode = map.get("BK_PRODUCT").toString();
        fundname = map.get("PRODUCT_CNAME").toString();
        getWorkDate(this);

        getBankListData(bankBtn, this, Constants.BUSINFLAG[1], false);
    }

    /**
     * The work-date query fills both date labels. It converts each date from "yyyyMMdd" to a
     * month-and-day form, and caches the next work date in Cache.nextDate for use outside this
     * screen.
     */
    private void getWorkDate(final BaseActivity context) {
        new LoadThread(context, "https://trade.fundco.example/fund_web/pub/workdatequery") {

            @Override
            protected void refreshUI(String... result) {
                WorkDate bean = JsonDataToBeanTool.getJsonDataToBean(result[0], WorkDate.class);
                // On a non-success code the labels keep their layout text and only the server
                // message is toasted.
                if (bean.getCode().equals("YHAPP_SUCCESS")) {
                    Cache.nextDate = bean.getResult().getNextworkdate();
                    dateTextView.setText(DateUtil.StringPattern(bean.getResult().getNextworkdate(), "yyyyMMdd",
                            "MM月dd日"));

                    endDateTextView.setText(DateUtil.StringPattern(bean.getResult().getNext2workdate(), "yyyyMMdd",
                            "MM月dd日"));

                } else {
                    Tools.initToast(context, bean.getMessage());
                }
            }
        };
    }

    /**
     * 充值
     * 
     * @param v
     */
    public void toFillMoney(View v) {
        final String moneyStr = moneyEditText.getText().toString();
        // checkEditText comes from the base class and receives the empty-field hint and the
        // minimum-amount message. The bank checks below run only when it passes.
        if (checkEditText(moneyStr, getString(R.string.fill_money_hint), getString(R.string.fill_money_toash_min))) {
            // The same "choose a debit bank" toast covers both a missing bank result and an empty
            // bank list.
            if (qbfund == null) {
                Tools.initToast(this, getString(R.string.dialog_debit_bank));
            } else {
                if (qbfund.getBankList().size() == 0) {
                    Tools.initToast(this, getString(R.string.dialog_debit_bank));
                } else {
                    // Capital modes of the bank at the base class's current index. With none, no
                    // top-up is possible, and confirming the alert closes the screen.
                    List<TrandBankList> tblist = qbfund.getBankList().get(index).getDetailcapitalmode();
                    if (tblist.size() == 0) {
                        DialogTool.alertDialog(this, getString(R.string.fill_money_no_hint),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FillMoneyApplyActivity.this.finish();
                                dialog.dismiss();
                            }
                        });
                    } else {

                        // The confirmation text joins, in order: bank name, a password prompt,
                        // product name, the top-up label, the amount label, the amount and the
                        // currency unit.
                        String msg = bankBtn.getText().toString() + getString(R.string.dialog_trading_psd_msg)
                                + map.get("PRODUCT_CNAME").toString() + getString(R.string.fill_money)
                                + getString(R.string.dialog_investment_money) + moneyStr
                                + getString(R.string.unit_money);
                        DialogTool.psdDialog(this, msg, getString(R.string.dialog_trade_password),
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View btn) {
                                // The password dialog hands the typed password over through the
                                // tag of the clicked button. An empty value only produces a toast,
                                // and no request is made.
                                String password = btn.getTag().toString();
                                if (TextUtils.isEmpty(password)) {
                                    Tools.initToast(FillMoneyApplyActivity.this, getString(R.string.trade_password_is_empty));
                                } else {
                                    // moneyStr is final so that this listener captures the amount
                                    // as it was validated, not any later edit.
                                    singleFillMoney(moneyStr, DESUtil.encryptDES(password), FillMoneyApplyActivity.this,
                                            fundname, false, "", false);
                                }
                            }
                        });

                    }
                }
            }

        }
    }

    /**
     * 充值银行选择
     * 
     * @param v
     */
    public void toDebitBank(View v) {
        // Opens the base class's bank chooser. It updates bankBtn with the selection.
        bankData(bankBtn);
    }

    /**
     * 热销投资
     * 
     * @param v
     */
    public void toInvestment(View v) {
        Intent intent = new Intent(this, NewInvestmentActivity.class);
        // The current product code goes along so the investment screen can open on this product.
        intent.putExtra("intent_key", fundcode);
        startActivity(intent);
    }

    @Override
    public void rightButtonTo() {
        goHomeUI(this, "1");
    }

}
