/*
 * Shows two tabs of fund products, a grouped expandable list of funds and a flat list of cash
 * funds, each filled from a day-stamped SharedPreferences cache or, when that cache is from an
 * earlier day or empty, from a server query whose successful JSON is written back to the cache.
 * fundBtn and fundCashBtn swap a freshly inflated layout into contentLinearLayout, replace the
 * shared list and pull-to-refresh references, and set isLeft, which header refresh reads to pick
 * the loader. The fund tab keeps the loaded list in beanList, which the search box and the type
 * popup filter before handing the result to setLeftData. btnOperate, the IOperate callback given
 * to both list adapters, picks a detail, income or purchase screen from the button tag and product
 * code. The back key asks before clearing session state and closing.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.adapter.FundExpandableListAdapter;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.CashMoney;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.PopupWindowTools;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;
import com.talsaria.fund.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every tab switch rebuilds the content area, so the list and pull-to-refresh fields always point
 * at whichever tab layout was inflated last.
 */
public class FundActivity extends BaseRequestServiceActivity implements
        IOperate, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(id = R.id.btn_fund_all)
    Button allBtn;
    @ViewInject(id = R.id.btn_fund_tab)
    Button fundBtn;
    @ViewInject(id = R.id.btn_fund_tab_cash)
    Button cashBtn;
    @ViewInject(id = R.id.ImageView_fund_tab)
    ImageView tabImageView;
    @ViewInject(id = R.id.ImageView_fund_tab_cash)
    ImageView cashImageView;
    @ViewInject(id = R.id.tv_fund_cash_date)
    TextView cashDateTextView;
    @ViewInject(id = R.id.tv_fund_empty)
    TextView emptyTextView;
    @ViewInject(id = R.id.ll_fund_empty)
    LinearLayout emptyLinearLayout;
    @ViewInject(id = R.id.LinearLayout_view)
    LinearLayout contentLinearLayout;
    @ViewInject(id = R.id.editText_fund)
    EditText searchEditText;
    /**
     * Full fund list from the latest cache read or successful server load; it stays null until one
     * of them succeeds, which is why search and the type menu return early on null. Filtered views
     * are passed to setLeftData without replacing it.
     */
    List<CashMoney> beanList;
    ExpandableListView fundExListview;
    PullToRefreshView mPullToRefreshView;
    public static String TAG = "FundActivity";
	/**
	 * True while the fund tab is shown and false on the cash tab; onHeaderRefresh reads it to
	 * choose fundInit or cashInit.
	 */
	boolean isLeft=true;
    /**
     * Cash-tab list, reassigned on each fundCashBtn call; setRightData writes its adapter here, so
     * that inflation has to come first.
     */
    ListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButtonVisibility(false);
        setRightButtonVisibility(false);
        // Opens on the fund tab; fundBtn never reads its argument, so the button is passed only to
        // match the click-handler signature.
        fundBtn(fundBtn);
    }

    /**
     * 基金选项
     *
     * @param v
     */
    public void fundBtn(View v) {
        // Clears the previous tab's layout so only one tab's views exist at a time.
        contentLinearLayout.removeAllViews();
        View view = LayoutInflater.from(this)
                .inflate(R.layout.fund_product, null);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.refresh);
        fundExListview = (ExpandableListView) view
                .findViewById(R.id.ExpandableListView_fund);
        fundExListview.setGroupIndicator(null);
        contentLinearLayout.addView(view);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Resets the header of the freshly inflated refresh view to its idle state.
        mPullToRefreshView.onHeaderRefreshComplete();
        // The footer is hidden because this list is not paged; onFooterRefresh only ends the
        // footer animation.
        mPullToRefreshView.mFooterView.setVisibility(View.GONE);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        setBtnState(fundBtn, true, tabImageView);
        setBtnState(cashBtn, false, cashImageView);
        // The search and type bar belongs to the fund tab only; fundCashBtn hides it again.
        findViewById(R.id.LinearLayout_fund).setVisibility(View.VISIBLE);
        isLeft = true;
        cashDateTextView.setVisibility(View.GONE);
        // doInBackground does no work and returns null, so the task only defers the cache read in
        // onPostExecute to a later pass of the main thread.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... strs) {
                return null;
            }

            protected void onPostExecute(String result) {
                String cashMoneyStr = sharedPreferences.getString("fund_left_data", "");
                String sysdate=DateUtil.getCurrentDate();
                String cachedate=sharedPreferences.getString("fund_left_data_time", "");
                // A missing timestamp is replaced with today, so the comparison below ties and the
                // choice falls to whether cached data exists.
                if(TextUtils.isEmpty(cachedate))cachedate=DateUtil.getCurrentDate();
                // Both dates are parsed with Integer.valueOf, so DateUtil.getCurrentDate must
                // return digits only or this throws NumberFormatException. A stored day lower than
                // today means the cache is from an earlier day and the list is refetched; an equal
                // day reuses the cache.
                if((Integer.valueOf(cachedate)).intValue()<(Integer.valueOf(sysdate)).intValue()){
                	 fundInit();	
                }else{
	                if (TextUtils.isEmpty(cashMoneyStr)) {
	                   fundInit();
	                } else {
	                    // A cached string that fails to parse is only logged; the list is left as
	                    // it was and no network load is tried.
	                    try {
	                        CashMoney bean = JsonDataToBeanTool
	                                .getJsonDataToBeanUpper(cashMoneyStr,
	                                        CashMoney.class);
	                        // Cached results also become beanList, so search and type filtering
	                        // work without a network load.
	                        beanList = bean.getresult();
	                        setLeftData(beanList);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
                }
            }

        }.execute("");
    }

    /**
     * 货币基金
     *
     * @param v
     */
    public void fundCashBtn(View v) {
        // Mirrors fundBtn for the cash tab but reads its cache directly on the main thread,
        // without the AsyncTask step.
        contentLinearLayout.removeAllViews();
        findViewById(R.id.LinearLayout_fund).setVisibility(View.GONE);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.fund_cash, null);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.mFooterView.setVisibility(View.GONE);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // listview is assigned before any path below can reach setRightData, which needs it.
        listview = (ListView) view.findViewById(R.id.listview_fund);
        contentLinearLayout.addView(view);
        setBtnState(fundBtn, false, tabImageView);
        setBtnState(cashBtn, true, cashImageView);
        isLeft = false;
        // The cash tab shows the NAV date label that setRightData fills.
        cashDateTextView.setVisibility(View.VISIBLE);
        String cashMoneyStr = sharedPreferences.getString("fund_right_data", "");
        String sysdate=DateUtil.getCurrentDate();
        String cachedate=sharedPreferences.getString("fund_right_data_time", "");
        if(TextUtils.isEmpty(cachedate))cachedate=DateUtil.getCurrentDate();
        // Same day check as the fund tab but with the right-tab keys, so each tab's cache expires
        // independently.
        if((Integer.valueOf(cachedate)).intValue()<(Integer.valueOf(sysdate)).intValue()){
        	 cashInit();	
        }else{
	        if (TextUtils.isEmpty(cashMoneyStr)) {
	           cashInit();
	        } else {
	            try {
	                CashMoney bean = JsonDataToBeanTool
	                        .getJsonDataToBeanUpper(cashMoneyStr,
	                                CashMoney.class);
	                setRightData(bean.getresult());
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
        }
    }
    /**
     * Queries the fund list; the overridden refreshUI parses the body in result[0]. The type
     * button goes back to the all label first because a full list is about to replace any filtered
     * view.
     */
    private void fundInit() {
        allBtn.setText(getString(R.string.all));
        Bundle bundle = new Bundle();
        bundle.putString("RAISETYPE", "公募基金");
        new LoadThread(FundActivity.this, bundle,
                "https://trade.fundapp.example/fund_web/query/queryFundDetails") {

            @Override
            protected void refreshUI(final String... result) {
                try {
                    CashMoney bean = JsonDataToBeanTool
                            .getJsonDataToBeanUpper(result[0], CashMoney.class);
                    // Only a YHAPP_SUCCESS code is cached and shown; a response whose code is null
                    // throws on equals and ends in the catch with the network message.
                    if (bean.getcode().equals("YHAPP_SUCCESS")) {
                    	// Raw JSON and today's date are stored together, so the cache is reused
                    	// until the day changes; commit writes synchronously before the list is
                    	// shown.
                    	edit.putString("fund_left_data", result[0]);
                        edit.putString("fund_left_data_time", DateUtil.getCurrentDate());
                        edit.commit();
                        beanList = bean.getresult();
                        setLeftData(beanList);
                    } else {
                        // A non-success response leaves the shown list, the cache and beanList
                        // unchanged and only shows the server's message.
                        Tools.initToast(FundActivity.this, bean.getmessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or display error is reported with the network-problem message.
                    Tools.initToast(FundActivity.this, getString(R.string.service_is_networkinfo));
                }

            }

        };
    }
	/**
	 * Cash counterpart of fundInit, caching under the right-tab keys; it leaves beanList and the
	 * type button alone because the cash list is never searched or filtered.
	 */
	private void cashInit(){
        // 货币基金 btn_fund_tab_cash
        Bundle bundle = new Bundle();
        bundle.putString("RAISETYPE", "公募基金");
        new LoadThread(FundActivity.this, bundle,
                "https://trade.fundapp.example/fund_web/query/queryCashMoney") {

            @Override
            protected void refreshUI(final String... result) {
                try {
                    CashMoney bean = JsonDataToBeanTool
                            .getJsonDataToBeanUpper(result[0], CashMoney.class);
                    if (bean.getcode().equals("YHAPP_SUCCESS")) {
                    	edit.putString("fund_right_data", result[0]);
                    	edit.putString("fund_right_data_time", DateUtil.getCurrentDate());
                    	edit.commit();
                        setRightData(bean.getresult());
                    } else {
                        Tools.initToast(FundActivity.this, bean.getmessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.initToast(FundActivity.this, getString(R.string.service_is_networkinfo));
                }
            }

        };
    }

    /**
     * 货币基金
     *
     * @param bean
     */
    private void setRightData(final List<CashMoney> bean) {
        // The date label comes from the first entry; an empty list shows the empty view only.
        if (bean.size() > 0)
            cashDateTextView.setText(getString(R.string.data_time) + ":"
                    + bean.get(0).getNAV_DATE());
        // Beans become maps keyed by upper-case field names; each key in from fills the view at
        // the same index in to.
        List<HashMap<String, Object>> debitMapList = JsonDataToBeanTool
                .beanToListmapUpper(bean, CashMoney.class);
        int[] to = {R.id.tv_fund_right_item_fundname,
                R.id.tv_fund_right_item_large_income,
                R.id.tv_fund_right_item_seven_income};
        String[] from = {"PRODUCT_CNAME", "M_UNT_INCM", "INCMRATE_OF_7D"};
        // This activity and TAG are passed to the adapter as its IOperate callback; btnOperate's
        // INCOME and SEVEN_INCOME branches read M_UNT_INCM and INCMRATE_OF_7D, two of the columns
        // shown here.
        MySimpleAdapter la = new MySimpleAdapter(this, debitMapList,
                R.layout.fund_right_item, from, to, this, TAG);
        listview.setAdapter(la);
        // An empty list shows emptyLinearLayout, the same empty view the fund tab uses.
        listview.setEmptyView(emptyLinearLayout);
    }

    /**
     * 基金
     *
     * @param beanList
     */
    private void setLeftData(final List<CashMoney> beanList) {

        // Each inner list becomes one group of the expandable list; empty groups are left out, so
        // there can be zero, one or two groups.
        final List<List<HashMap<String, Object>>> list = new ArrayList<List<HashMap<String, Object>>>();
        List<HashMap<String, Object>> cashMap = null;
        List<HashMap<String, Object>> cashM = null;
        if (beanList.size() > 0) {
            List<CashMoney> cash = new ArrayList<CashMoney>();
            List<CashMoney> cash1 = new ArrayList<CashMoney>();
            for (int i = 0; i < beanList.size(); i++) {
                // A currency-type fund goes to cash1 only when its code is FUNDCODE[2], otherwise
                // to cash; any other fund goes to cash only when its code is FUNDCODE[3],
                // otherwise to cash1. So FUNDCODE[3] and every currency fund except FUNDCODE[2]
                // share one group.
                if (beanList.get(i).getFUNDTYPE()
                        .equals(getString(R.string.fund_currency_type))) {
                    if (beanList.get(i).getBK_PRODUCT()
                            .equals(Constants.FUNDCODE[2])) {
                        cash1.add(beanList.get(i));
                    } else {
                        cash.add(beanList.get(i));
                    }
                } else {
                    if (beanList.get(i).getBK_PRODUCT()
                            .equals(Constants.FUNDCODE[3])) {
                        cash.add(beanList.get(i));
                    } else {
                        cash1.add(beanList.get(i));
                    }

                }
            }

            // cash1 is added first and shows on top; when cash1 is empty, cash becomes group 0.
            if (cash1.size() > 0) {
                cashMap = JsonDataToBeanTool.beanToListmapUpper(cash1,
                        CashMoney.class);
                list.add(cashMap);
            }
            if (cash.size() > 0) {
                cashM = JsonDataToBeanTool
                        .beanToListmapUpper(cash, CashMoney.class);
                list.add(cashM);
            }
        }
        FundExpandableListAdapter adapter = new FundExpandableListAdapter(this,
                list, this);

        fundExListview.setAdapter(adapter);
        group(list);
        // Returning true consumes the tap and group() re-expands everything, so a group never
        // collapses.
        fundExListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                group(list);
                return true;
            }
        });
        // fundProductSearch sets this view's text before calling here, so the same empty view
        // reads as either no data or no search result.
        fundExListview.setEmptyView(emptyLinearLayout);
    }

    /**
     * 基金产品搜索
     *
     * @param view
     */
    public void fundProductSearch(View view) {
        // Nothing to search until the fund list has loaded (or if it never did).
        if (null == beanList) return;
        String search = searchEditText.getText().toString();
        // Blank input restores the full list, resets the type label and puts back the normal empty
        // message.
        if (!TextUtils.isEmpty(search)) {
            List<CashMoney> searchlist = new ArrayList<CashMoney>();
            for (int i = 0; i < beanList.size(); i++) {
                // A case-sensitive substring test on PRODUCT_CNAME or BK_PRODUCT, run over
                // beanList rather than the shown list, so a type filter chosen earlier is not
                // kept.
                if (beanList.get(i).getPRODUCT_CNAME().contains(search)
                        || beanList.get(i).getBK_PRODUCT().contains(search)) {
                    searchlist.add(beanList.get(i));
                }
            }

            emptyTextView.setText(getString(R.string.fund_search_no_data));
            setLeftData(searchlist);
        } else {
            setLeftData(beanList);
            allBtn.setText(getString(R.string.all));
            emptyTextView.setText(getString(R.string.fund_no_data));
        }
    }

    /**
     * At most one screen is started, at the end. The map must hold BK_PRODUCT, plus FUNDTYPE,
     * M_UNT_INCM or INCMRATE_OF_7D for the branches that read them, since toString is called on
     * each.
     */
    @Override
    public void btnOperate(Map<String, Object> map, String btnTag,
                           String moneyString) {

        Intent intent = null;
        String code = map.get("BK_PRODUCT").toString();
        // A product tap on a currency fund or FUNDCODE[3] opens PurchaseFundDetailActivity, except
        // FUNDCODE[2], which, like every non-currency fund, opens FundDetailActivity with only its
        // code.
        if (btnTag.equals(getString(R.string.fund_product))) {
            if (map.get("FUNDTYPE").toString().contains(
                    getString(R.string.fund_currency_type))
                    || code.equals(Constants.FUNDCODE[3])) {

                if (Constants.FUNDCODE[2].equals(code)) {
                    intent = new Intent(this, FundDetailActivity.class);
                    intent.putExtra("intent_key", code);
                } else {
                    // PRODUCT_TYPE is added to the caller's own map, and the map reaches the next
                    // screen through AppSingleton rather than as an Intent extra.
                    map.put("PRODUCT_TYPE", map.get("FUNDTYPE").toString());
                    AppSingleton.getInstance(this).setMap(map);
                    intent = new Intent(this, PurchaseFundDetailActivity.class);
                }

            } else {

                intent = new Intent(this, FundDetailActivity.class);
                intent.putExtra("intent_key", code);
            }

        } else if ("INCOME".equals(btnTag)) {
            // INCOME passes the code, the per-unit figure and a label string; SEVEN_INCOME below
            // passes the code and seven-day rate but no intent_key.
            intent = new Intent(this, IncomeActivity.class);
            intent.putExtra("intent_key2", code);
            intent.putExtra("intent_key1", map.get("M_UNT_INCM").toString());
            intent.putExtra("intent_key", getString(R.string.large_income_str));
        } else if ("SEVEN_INCOME".equals(btnTag)) {
            intent = new Intent(this, IncomeActivity.class);
            intent.putExtra("intent_key1", map.get("INCMRATE_OF_7D")
                    .toString());
            intent.putExtra("intent_key2", code);
        } else {
            // Any other tag first goes through operationView with the purchase prompt; a purchase
            // flow is chosen only when that returns true and the tag is empty, so other non-empty
            // tags do nothing.
            if (operationView(this, getString(R.string.my_asset_purchase_msg),
                    false)) {

                if ("".equals(btnTag)) {
                    // FUNDCODE[0], [1] and [4] open FillMoneyApplyActivity and FUNDCODE[3] opens
                    // ShortTermApplyActivity, each with moneyString and the row map in
                    // AppSingleton; other codes call getPurchaseData and leave intent null.
                    if (code.equals(Constants.FUNDCODE[0])
                            || code.equals(Constants.FUNDCODE[1])
                            || code.equals(Constants.FUNDCODE[4])) {
                        // fillMoney
                        intent = new Intent(this, FillMoneyApplyActivity.class);
                        intent.putExtra("intent_key", moneyString);
                        AppSingleton.getInstance(this).setMap(map);
                    } else {

                        if (code.equals(Constants.FUNDCODE[3])) {
                            intent = new Intent(this,
                                    ShortTermApplyActivity.class);
                            intent.putExtra("intent_key", moneyString);
                            AppSingleton.getInstance(this).setMap(map);
                        } else {
                            getPurchaseData(this, code, "",false);
                        }
                    }

                }

            }

        }
        // Null here means the branch started nothing itself, or no branch applied.
        if (intent != null) {

            startActivity(intent);
        }
    }

    PopupWindow mPop;

    public void toFundType(View view) {
        // The type menu filters the loaded fund list, so it opens only once that list is there.
        if (null == beanList) return;
        mPop = PopupWindowTools.getPopupWindow(this, R.layout.left_menu_fund);
        mPop.setAnimationStyle(R.style.AnimationFade);
        final ListView listview = (ListView) mPop.getContentView().findViewById(
                R.id.listView_fund_btn_right);

        // Icons pair with the fund_type string array by index, so that array may hold at most
        // these eight entries or icon[i] goes out of bounds.
        int icon[] = {R.drawable.fund_product_shares_icon,
                R.drawable.fund_product_index_icon,
                R.drawable.fund_product_hybrid_icon,
                R.drawable.fund_product_qdii_icon,
                R.drawable.fund_product_bond_icon,
                R.drawable.fund_product_short_icon,
                R.drawable.fund_product_currency_icon,
                R.drawable.fund_product_all_icon};
        int to[] = {R.id.imageView_fund_right_type_item,
                R.id.tv_fund_right_type_item};
        String from[] = {"iconkey", "fundcate"};
        String[] array = getResources().getStringArray(R.array.fund_type);

        List<HashMap<String, Object>> map1 = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map;
        for (int i = 0; i < array.length; i++) {
            map = new HashMap<String, Object>();
            map.put("fundcate", array[i]);
            map.put("iconkey", icon[i]);
            map1.add(map);
        }

        MySimpleAdapter simpleAdapter = new MySimpleAdapter(this, map1,
                R.layout.fund_right_type_item, from, to);
        listview.setAdapter(simpleAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The row's fundcate text is both shown on allBtn and used as the filter key.
                String name = ((HashMap<String, Object>) arg0.getAdapter()
                        .getItem(arg2)).get("fundcate").toString();
                allBtn.setText(name);
                if (!name.equals(getString(R.string.all))) {

                    List<CashMoney> list = new ArrayList<CashMoney>();
                    for (int i = 0; i < beanList.size(); i++) {
                        String type = beanList.get(i).getFUNDTYPE();

                        // "短期理财" keeps the FUNDCODE[3] product, "境外基金" keeps FUNDTYPE QDII, and
                        // any other label must equal FUNDTYPE exactly.
                        if (name.equals("短期理财")) {
                            if (beanList.get(i).getBK_PRODUCT()
                                    .equals(Constants.FUNDCODE[3])) {
                                list.add(beanList.get(i));
                            }
                        } else if (name.equals("境外基金")) {
                            if (type.equals("QDII")) {
                                list.add(beanList.get(i));
                            }
                        } else {
                            if (type.equals(name)) {
                                list.add(beanList.get(i));
                            }
                        }

                    }

                    // Filtering always starts from the full beanList, so picking a second type
                    // replaces the first filter rather than narrowing it.
                    setLeftData(list);
                } else {
                    setLeftData(beanList);
                }
                if (mPop != null) {
                    mPop.dismiss();
                }
            }
        });
    }

    /**
     * Expands every group from the last index down to 0; two groups expand 1, then 0, and an empty
     * list expands none.
     */
    private void group(List<List<HashMap<String, Object>>> list) {
        for (int temp_num = list.size(); temp_num > 0; temp_num--) {
            fundExListview.expandGroup(temp_num - 1);
        }
    }
	/**
	 * After one second reloads whichever tab isLeft marks, skipping the day cache; the header
	 * closes right after the load starts, not when its response arrives.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
            	if(isLeft){
            		fundInit();
            	}else{
            		cashInit();
            	}
                // update UI
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
	}

	/**
	 * Nothing is loaded; after one second the footer animation just ends.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // update UI
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
	}
	/**
	 * The underline becomes INVISIBLE rather than GONE, so it keeps its space and the tab row does
	 * not shift.
	 */
	private void setBtnState(Button btn, boolean isChecked, ImageView view){
		view.setVisibility(isChecked?View.VISIBLE:View.INVISIBLE);
		btn.setTextColor(isChecked?getResources().getColor(R.color.red):getResources().getColor(R.color.dark_grey));
	}
	/**
	 * Back is consumed by returning true and shows an exit prompt instead; other keys take the
	 * normal path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
			
			DialogTool.alertDialog1(this, getString(R.string.dialog_exit_message), getString(R.string.dialog_exit_message_confirm), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming clears the session key, the cached customer fields and the stored
					// asset data before this screen finishes.
					RequestServer.sessionkey="";
					Cache.ID = "";
					Cache.CUSTTYPE = "";
					Cache.ID_TYPE = "";
					Cache.skInvpty = "";
					AppSingleton.getInstance(FundActivity.this).setAllAsset(null);
					dialog.dismiss();
					FundActivity.this.finish();
				}
			});
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
