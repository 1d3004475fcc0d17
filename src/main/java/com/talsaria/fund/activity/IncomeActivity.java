/*
 * Shows a fund's recent income history as a list under a header value passed in by the caller. A
 * non-empty "intent_key" title selects per-unit income (M_UNT_INCM); otherwise the seven-day rate
 * (INCM_RATE_OF_7D) is shown, with the header value converted to a percentage. onCreate reads the
 * extras and calls getData, which requests a week of market data. refreshUI then stores the
 * largest value in the static maxNumber and fills the list with every row except the first, in
 * reverse order. title and maxNumber are static, so each new instance or response overwrites them.
 */
package com.talsaria.fund.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.PurchaseFundDetail;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 基金详情一周的收益界面
 */
public class IncomeActivity extends BaseActivity {
	public static final String TAG = "IncomeActivity";
	/**
	 * 一周净值
	 */
	@ViewInject(id = R.id.tv_income_sevenvalue_title)
	TextView seventitleTextView;
	/**
	 * 一周净值值
	 */
	@ViewInject(id = R.id.tv_income_sevenvalue)
	TextView sevenvalueTextView;
	/**
	 * 显示列表
	 */
	@ViewInject(id = R.id.listview_income)
	ListView listview;
	String fundcode;
	public static String title;
	/**
	 * 列表中的最大值
	 */
	public static float maxNumber = 0.0F;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		title = getIntent().getStringExtra("intent_key");
		fundcode = getIntent().getStringExtra("intent_key2");
		if (!TextUtils.isEmpty(title)) {
			setTitleString(title);
			seventitleTextView.setText(getString(R.string.large_income_str));
			sevenvalueTextView.setText(getIntent().getStringExtra("intent_key1"));
		} else {
			seventitleTextView.setText(getString(R.string.seven_income2));
			String income = getIntent().getStringExtra("intent_key1");
			// The extra is taken as a fraction and multiplied by 100, e.g. "0.025" becomes 2.5,
			// which is formatted with Constants.NUMBER_F and followed by "%". A missing or
			// non-numeric extra makes Float.valueOf throw here.
			sevenvalueTextView.setText(Tools.numberFormat(Float.valueOf(income) * 100 + "", Constants.NUMBER_F) + "%");
		}
		getData();
	}

	/**
	 * 获取最新的净值
	 */
	private void getData() {
		Bundle b = new Bundle();
		b.putString("BK_PRODUCT", fundcode);
		// The query covers the range from DateUtil.getDateBefore(7) to the current date.
		b.putString("NAV_DATE_START", DateUtil.getDateBefore(7));
		b.putString("NAV_DATE_END", DateUtil.getCurrentDate());
		new LoadThread(this, b, "https://trade.fundhost.example/fund_web_new/query/queryFundMarket") {

			@Override
			protected void refreshUI(String... result) {
				try {
					PurchaseFundDetail bean = JsonDataToBeanTool.getJsonDataToBeanUpper(result[0], PurchaseFundDetail.class);
					if (bean.getcode().equals("YHAPP_SUCCESS")) {
						String[] from;
						List<PurchaseFundDetail> list = bean.getresult();
						if (!TextUtils.isEmpty(title)) {
						      from = new String[] {
								"NAV_DATE", "M_UNT_INCM" };
						      // The maximum starts from the first row, so an empty result throws
						      // on get(0) and is caught below.
						      maxNumber = new BigDecimal(list.get(0).getM_UNT_INCM()).floatValue();
						} else {
							      from = new String[] {
									"NAV_DATE", "INCM_RATE_OF_7D" };
							      maxNumber = new BigDecimal(list.get(0).getINCM_RATE_OF_7D()).floatValue();
						}
						int i=0;
						// i is increased before use, so the loop reads indexes 1 to size-1, e.g.
						// values 1.2, 1.5, 1.1 give a maxNumber of 1.5.
						while (i < list.size() - 1) {
							i++;
							float l = 0;
							if (!TextUtils.isEmpty(title)) {
							      l = new BigDecimal(list.get(i).getM_UNT_INCM()).floatValue();
							} else {
							      l = new BigDecimal(list.get(i).getINCM_RATE_OF_7D()).floatValue();
							}
							maxNumber = Math.max(maxNumber, l);
						}
						
						// 倒序排列，不含第一条
						List<PurchaseFundDetail> reversedList = new ArrayList<PurchaseFundDetail>();
						// The j > 0 bound leaves out index 0, e.g. for four rows it adds indexes
						// 3, 2 and 1.
						for (int j = list.size() - 1; j > 0; j--) {
							reversedList.add(list.get(j));
						}
						List<HashMap<String, Object>> adapterData = JsonDataToBeanTool
								.beanToListmapUpper(reversedList,
										PurchaseFundDetail.class);
						int[] to = { R.id.tv_income_item_date,
								R.id.tv_income_item_value };
					MySimpleAdapter	sa = new MySimpleAdapter(
								IncomeActivity.this, adapterData,
								R.layout.income_item, from, to, TAG);
					listview.setAdapter(sa);
					} else {
						Tools.initToast(IncomeActivity.this, bean.getmessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}
}
