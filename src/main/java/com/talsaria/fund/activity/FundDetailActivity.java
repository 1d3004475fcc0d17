/*
 * Shows one fund's details, picked by the code in the intent's "intent_key" extra, with a
 * net-value curve for a chosen period. onCreate selects the one-month tab, disables both trade
 * buttons, then starts two loads. isPurchase fetches three results in one LoadThread, whose
 * refreshUI sets the button states, the detail fields and the manager text. getData fetches net
 * values from a start date up to today and redraws the curve, and each period tab reruns it with a
 * new start date. The manager and scope tabs swap the shared content text, and the state field set
 * by isPurchase later decides which purchase call onClick makes.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.CashMoney;
import com.talsaria.fund.bean.Detail;
import com.talsaria.fund.bean.NewPurchase;
import com.talsaria.fund.bean.PurchaseFundDetail;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;
import com.talsaria.fund.view.MyCurveView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 基金详情
 */
public class FundDetailActivity extends BaseRequestServiceActivity {
    @ViewInject(id = R.id.tv_fund_detail_fundname)
    TextView nameTextView;
    @ViewInject(id = R.id.tv_fund_detail_fundType)
    TextView fundTypeTextView;
    @ViewInject(id = R.id.tv_fund_detail_purchase_money)
    TextView purchaseMoneyTextView;
    @ViewInject(id = R.id.tv_fund_detail_risk_level)
    TextView riskTextView;
    @ViewInject(id = R.id.tv_fund_detail_last_three_months)
    TextView three_monthsTextView;
    @ViewInject(id = R.id.tv_fund_detail_last_one_year2)
    TextView yearTextView;
    @ViewInject(id = R.id.tv_fund_detail_found)
    TextView foundTextView;
    @ViewInject(id = R.id.tv_fund_detail_foundTime)
    TextView foundTimeTextView;
    @ViewInject(id = R.id.tv_fund_detail_data_time)
    TextView timeTextView;
    @ViewInject(id = R.id.btn_fund_detail_leader)
    Button leaderBtn;
    @ViewInject(id = R.id.btn_fund_detail_policy)
    Button policyBtn;
    @ViewInject(id = R.id.imageView_fund_detail_leader)
    ImageView leaderImageView;
    @ViewInject(id = R.id.imageView_fund_detail_policy)
    ImageView policyImageView;
    @ViewInject(id = R.id.btn_fund_detail_investment)
    Button investmentBtn;
    @ViewInject(id = R.id.btn_fund_detail_purchase)
    Button purchaseBtn;
    /**
     * Text for the two content tabs: isPurchase builds leaderString and setDetailData sets
     * investScope, and both stay empty until those responses arrive, so pressing a tab early shows
     * nothing.
     */
    String leaderString = "", investScope = "";
    @ViewInject(id = R.id.tv_fund_detail_content)
    TextView contentTextView;
    @ViewInject(id = R.id.MyCurveView_fund_detail)
    MyCurveView mcurveView;
    @ViewInject(id = R.id.btn_fund_detail_one_months)
    Button oneMonthBtn;
    @ViewInject(id = R.id.btn_fund_detail_three_months)
    Button threeMonthBtn;
    @ViewInject(id = R.id.btn_fund_detail_one_year)
    Button yearBtn;
    @ViewInject(id = R.id.btn_fund_detail_this_year)
    Button thisYearBtn;
    String fundcode;

    /**
     * Fund state from the first entry of the first response in isPurchase; it stays null when that
     * list is empty or its parse fails, and onClick reads it for the purchase button.
     */
    String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonDrawable(R.drawable.btn_right_main);
        purchaseBtn.setOnClickListener(this);
        investmentBtn.setOnClickListener(this);
        fundcode = getIntent().getStringExtra("intent_key");
        btnRateState(oneMonthBtn, (ImageView) findViewById(R.id.ImageView_fund_detail_one));
        // Both trade buttons start unclickable and become clickable only when isPurchase finds one
        // of its allowed states.
        investmentBtn.setClickable(false);
        purchaseBtn.setClickable(false);
        isPurchase();
        nextDate();
        // The default curve covers the last 30 days, matching the one-month tab selected above.
        getData(DateUtil.getDateBefore(30));
    }

    // 判断是否可以购买定投
    private void isPurchase() {
        // The bundles are positional: the first, second and third go with the first, second and
        // third URL below, and refreshUI reads result[0], result[1] and result[2] in that same
        // order.
        List<Bundle> list = new ArrayList<Bundle>();
        Bundle b = new Bundle();
        b.putString("fundcode", fundcode);
        list.add(b);
        Bundle bundle = new Bundle();
        bundle.putString("BK_PRODUCT", fundcode);
        bundle.putString("RAISETYPE", "公募基金");
        list.add(bundle);
        Bundle b1 = new Bundle();
        b1.putString("BK_PRODUCT", fundcode);
        list.add(b1);

        new LoadThread(this, list, false, "https://trade.fundco.example/fund_web_new/pub/netvaluequery",
                "https://trade.fundco.example/fund_web_new/query/queryFundDetails2",
                "https://trade.fundco.example/fund_web_new/pub/queryFundManager") {
            @Override
            protected void refreshUI(String... result) {
                // Each of the three results is parsed in its own try block, so a failure in one
                // still lets the others fill the screen.
                try {
                    NewPurchase bean = JsonDataToBeanTool.getJsonDataToBean(result[0], NewPurchase.class);
                    if (bean.getCode().equals("YHAPP_SUCCESS")) {
                        List<NewPurchase> returnlist = bean.getResult().getReturnlist();
                        // An empty list greys both buttons and leaves state unset.
                        if (returnlist.size() == 0) {
                            investmentBtn.setClickable(false);
                            investmentBtn.setBackgroundResource(R.drawable.purchase_gray_btn);
                            investmentBtn.setTextColor(getResources().getColor(R.color.dark_grey));

                            purchaseBtn.setClickable(false);
                            purchaseBtn.setBackgroundResource(R.drawable.purchase_gray_btn);
                            purchaseBtn.setTextColor(getResources().getColor(R.color.dark_grey));
                        } else {
                            state = returnlist.get(0).getFundstate();

                            // Only these four states enable trading; any other state leaves the
                            // buttons as onCreate set them, and state "1" also relabels the
                            // purchase button.
                            if (state.equals("0") || state.equals("6") || state.equals("7") || state.equals("1")) {
                                if (state.equals("1")) {
                                    purchaseBtn.setText(getString(R.string.purchase1));
                                }
                                investmentBtn.setClickable(true);
                                purchaseBtn.setClickable(true);

                                purchaseBtn.setBackgroundResource(R.drawable.small_red_btn);
                                purchaseBtn.setTextColor(getResources().getColor(R.color.white));

                                investmentBtn.setBackgroundResource(R.drawable.small_red_btn);
                                investmentBtn.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    } else {
                        Tools.initToast(FundDetailActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    CashMoney bean = JsonDataToBeanTool
                            .getJsonDataToBeanUpper(result[1], CashMoney.class);
                    // Only the first record of the result list is shown.
                    setDetailData(bean.getresult().get(0));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Detail b = JsonDataToBeanTool.getJsonDataToBeanUpper(result[2], Detail.class);
                    for (int i = 0; i < b.getresult().size(); i++) {
                        // Adds each manager's name and resume, each ending in a newline, onto
                        // whatever leaderString already holds.
                        leaderString += b.getresult().get(i).getFUNDMANAGER() + "\n"
                                + b.getresult().get(i).getRESUME() + "\n";
                    }
                    // Selects the manager tab once its text is ready, so it is the content shown
                    // first.
                    fundDetailLeader(leaderBtn);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // 相关详情数据
    private void setDetailData(CashMoney bean1) {
        // Fields are used as returned, so a null field such as the risk level throws here and is
        // caught by the second try block in isPurchase, leaving the rest of the header unfilled.
        String fund = bean1.getPRODUCT_CNAME();
        nameTextView.setText(fund + getString(R.string.start_brackets) + fundcode
                + getString(R.string.last_brackets));
        fundTypeTextView.setText(bean1.getFUNDTYPE());
        purchaseMoneyTextView.setText(bean1.getMIN_SUB_AMOUNT());// 购买金额
        String risk = bean1.getDK_RISK_LEVEL();
        // Codes "1", "2" and "3" map to high, medium and low risk labels; any other value shows
        // "--".
        if (risk.equals("1")) {
            riskTextView.setText("高风险");
        } else if (risk.equals("2")) {
            riskTextView.setText("中风险");
        } else if (risk.equals("3")) {
            riskTextView.setText("低风险");
        } else {
            riskTextView.setText("--");
        }
        foundTimeTextView.setText(DateUtil.StringPattern(bean1.getPROD_SETUP_DATE(), "yyyyMMdd",
                "yyyy-MM-dd"));
        // 三个月
        String INCOME_RATE_3M = bean1.getINCOME_RATE_3M();
        // A return is formatted with Constants.NUMBER and given a percent sign unless it contains
        // "--", in which case it is shown as is; the same rule repeats for one year and year to
        // date.
        if (!INCOME_RATE_3M.contains("--")) {
            three_monthsTextView.setText(Tools.numberFormat(INCOME_RATE_3M, Constants.NUMBER) + "%");
        } else {
            three_monthsTextView.setText(INCOME_RATE_3M);
        }
        // 一年
        String INCOME_RATE_1Y = bean1.getINCOME_RATE_1Y();
        if (!INCOME_RATE_1Y.contains("--")) {
            yearTextView.setText(Tools.numberFormat(INCOME_RATE_1Y, Constants.NUMBER) + "%");
        } else {
            yearTextView.setText(INCOME_RATE_1Y);
        }
        // 今年以来
        String INCOME_RATE_YTD = bean1.getINCOME_RATE_YTD();
        if (!INCOME_RATE_YTD.contains("--")) {
            foundTextView.setText(Tools.numberFormat(INCOME_RATE_YTD, Constants.NUMBER) + "%");
        } else {
            foundTextView.setText(INCOME_RATE_YTD);
        }

        timeTextView.setText(bean1.getNAV_DATE());
        // Kept for the scope tab; the content view itself is not updated here.
        investScope = bean1.getINVEST_SCOPE();
    }

    /**
     * Each call starts its own LoadThread, and the curve is redrawn from whichever response
     * refreshUI handles.
     */
    private void getData(final String startDate) {
        Bundle b = new Bundle();
        b.putString("BK_PRODUCT", fundcode);
        b.putString("NAV_DATE_START", startDate);
        b.putString("NAV_DATE_END", DateUtil.getCurrentDate());
        new LoadThread(this, b, "https://trade.fundco.example/fund_web_new/query/queryFundMarket") {

            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            protected void refreshUI(String... result) {
                try {

                    PurchaseFundDetail bean = JsonDataToBeanTool.getJsonDataToBeanUpper(result[0],
                            PurchaseFundDetail.class);
                    if (bean.getcode().equals("YHAPP_SUCCESS")) {
                        List<PurchaseFundDetail> list = bean.getresult();

                        // 列表数据
                        List<Double> lists = new ArrayList<Double>();
                        // 用于存放对应的横坐标
                        String[] x = new String[5];
                        // 用于存放key和value
                        LinkedHashMap<String, Double> map = new LinkedHashMap<String, Double>();
                        // Values arrive as strings, so a non-numeric entry throws and the whole
                        // chart update is skipped by the catch. The map keeps server order keyed
                        // by date, so a repeated date keeps its first position but takes the later
                        // value.
                        for (int i = 0; i < list.size(); i++) {
                            // 因为返回的数据格式是字符串类型
                            Double d = Double.valueOf(list.get(i).getNET_VALUE_ANNO());
                            // 将数据添加到List中
                            lists.add(d);
                            map.put(list.get(i).getNAV_DATE(), d);
                        }

                        // 获得对应下标的横坐标显示数据
                        for (int i = 0; i < 5; i++) {
                            // Five x labels are taken at index ((size - 1) / 4) * i with integer
                            // division; for example 21 points give a step of 5 and indices 0, 5,
                            // 10, 15, 20, so the last label lands on the last point only when size
                            // - 1 is a multiple of 4.
                            x[i] = DateUtil.StringPattern(
                                    list.get(((list.size() - 1) / 4) * (i)).getNAV_DATE(), "yyyyMMdd",
                                    "MM-dd");
                        }
                        // 取List中的最大值和最小
                        double maxNumber = Collections.max(lists);
                        double minNumber = Collections.min(lists);
                        // 得到每个刻度应该所占的值
                        double l = Double.valueOf(Tools.numberFormat(
                                String.valueOf((maxNumber - minNumber) / 6),
                                Constants.NUMBER_F));
                        // 当l=0时，就用maxNumber - minNumber作为一个刻度的值
                        if (l == 0) {
                            // If rounding makes the step zero, the full range is used instead;
                            // when every value is equal that range is also zero, so the padding
                            // below adds nothing and min equals max.
                            l = maxNumber - minNumber;
                        }
                        // Pads the axis by one step on each side so the curve does not touch the
                        // edges. E.g. min 1.0, max 1.6 gives l 0.1, an axis of 0.9 to 1.7, and
                        // seven labels spread evenly from 1.7 down to 0.9.
                        minNumber = minNumber - l;
                        maxNumber = maxNumber + l;

                        mcurveView.setYMinValue(minNumber);
                        mcurveView.setYMaxValue(maxNumber);
                        // The view gets the padded bounds and the step, while the seven labels
                        // below are computed from the padded bounds alone.
                        mcurveView.setYRatio(l);
                        // 每个刻度所占的值不断往下递减：标签均分整个纵轴，与曲线的高度一致
                        String[] y = new String[7];
                        for (int i = 0; i < 7; i++) {
                            y[i] = Tools.numberFormat(String.valueOf(maxNumber - i * (maxNumber - minNumber) / 6),
                                    Constants.NUMBER_F);
                        }

                        mcurveView.setData(map);
                        mcurveView.setYshowText(y);
                        mcurveView.setXshowText(x);
                        mcurveView.setXLength(5);
                        mcurveView.setCurveColor(getResources().getColor(R.color.details_income));
                        mcurveView.setLineColor(getResources().getColor(R.color.transparent));
                        mcurveView.show();
                    } else {
                        // A non-success code shows the server message as a toast and leaves the
                        // previous curve in place.
                        Tools.initToast(FundDetailActivity.this, bean.getmessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // 一个月按钮
    public void fundDetailOneMonths(View view) {
        // Each period tab highlights its button and indicator, then reloads the curve; the windows
        // go back 30, 90 and 365 days.
        btnRateState(oneMonthBtn, (ImageView) findViewById(R.id.ImageView_fund_detail_one));
        getData(DateUtil.getDateBefore(30));
    }

    // 三个月按钮
    public void fundDetailThreeMonths(View view) {
        btnRateState(threeMonthBtn, (ImageView) findViewById(R.id.ImageView_fund_detail_month));
        getData(DateUtil.getDateBefore(90));
    }

    // 一年按钮
    public void fundDetailOneYear(View view) {
        btnRateState(yearBtn, (ImageView) findViewById(R.id.ImageView_fund_detail_year));
        getData(DateUtil.getDateBefore(365));
    }

    // 今年
    public void fundDetailThisYear(View view) {
        btnRateState(thisYearBtn, (ImageView) findViewById(R.id.ImageView_fund_detail_year1));
        // The start date is the year from DateUtil with "0101" appended, giving the first day of
        // the current year.
        getData(DateUtil.getYear() + "0101");
    }

    // 基金经理按钮
    public void fundDetailLeader(View view) {
        // The two content tabs share one text view, so each handler lights its own pair, dims the
        // other and replaces the text.
        btnState(true, leaderBtn, leaderImageView);
        btnState(false, policyBtn, policyImageView);
        // 设置基金经理值
        contentTextView.setText(leaderString);

    }

    // 投资范围按钮
    public void fundDetailPolicy(View view) {
        btnState(false, leaderBtn, leaderImageView);
        btnState(true, policyBtn, policyImageView);
        contentTextView.setText(investScope);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_fund_detail_purchase:// 购买
                // Both trade actions first have to pass operationView; purchase passes "1" only
                // when state is "1", the same state that relabeled the button.
                if (operationView(this, getString(R.string.my_asset_purchase_msg), false)) {
                    if (state.equals("1")) {
                        getPurchaseData(FundDetailActivity.this, fundcode, "1", false);
                    } else {
                        getPurchaseData(FundDetailActivity.this, fundcode, "", false);
                    }
                }
                break;
            case R.id.btn_fund_detail_investment:// 定投
                if (operationView(this, getString(R.string.my_asset_purchase_msg), false)) {
                    Intent intent = new Intent(FundDetailActivity.this, NewInvestmentActivity.class);
                    intent.putExtra("intent_key", fundcode);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void rightButtonTo() {
        // The right header button goes to the home screen with tab value "0".
        goHomeUI(FundDetailActivity.this, "0");
    }

    /**
     * Highlights one period tab by reference; every child of the indicator row must be an
     * ImageView and every child of the button row a Button, or the casts throw.
     */
    private void btnRateState(Button button, ImageView _img) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout_fund_detail_tab);
        for (int i = 0; i < ll.getChildCount(); i++) {
            ImageView img = (ImageView) ll.getChildAt(i);
            if (_img == img) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.INVISIBLE);
            }
        }
        LinearLayout l = (LinearLayout) findViewById(R.id.LinearLayout_fund_detail_tab_btn);
        for (int i = 0; i < l.getChildCount(); i++) {
            Button b = (Button) l.getChildAt(i);
            if (b == button) {
                b.setTextColor(getResources().getColor(R.color.red));
            } else {
                b.setTextColor(getResources().getColor(R.color.dark_grey));
            }
        }
    }

    /**
     * Applies the same shown-and-red or hidden-and-grey rule to a single button and indicator
     * pair.
     */
    private void btnState(boolean b, Button button, ImageView imageview) {
        imageview.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        button.setTextColor(b ? getResources().getColor(R.color.red) : getResources().getColor(R.color.dark_grey));
    }

}
