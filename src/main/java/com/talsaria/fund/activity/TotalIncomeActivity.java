/*
 * Shows the total income passed in the "intent_key" extra and fills a list of per-fund holdings
 * fetched from MY_ASSET_LOSS. getData runs once from onCreate, and its callback turns the Lost
 * results into maps that MySimpleAdapter binds to the row views.
 */
package com.talsaria.fund.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Lost;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 累计收益页面
 * 
 */

public class TotalIncomeActivity extends BaseActivity {
	/**
	 * Passed to MySimpleAdapter with each row set it builds.
	 */
	public static String TAG = "TotalIncomeActivity";
	@ViewInject(id=R.id.tv_total_income)
	TextView incomeTextView;
	@ViewInject(id=R.id.listview_total_income)
	ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
		String str = getIntent().getStringExtra("intent_key");
		incomeTextView.setText(str);
		getData();
	}
	//网络请求
	private void getData() {
		Bundle b = new Bundle();
		// Only the first page of ten rows is ever requested; no later pages are loaded.
		b.putString("currentPage", "1");
		b.putString("avgRows", "10");
		new LoadThread(this, b, InterfaceAddress.MY_ASSET_LOSS) {
			@Override
			protected void refreshUI(String... result) {
				try {
					@SuppressWarnings("unchecked")
					Lost bean = JsonDataToBeanTool.getJsonDataToBeanUpper(result[0], Lost.class);
					@SuppressWarnings("unchecked")
					List<Lost> list =null;
					// Only a success code fills the list; the result beans become HashMaps keyed
					// by their upper-case field names.
					if ("YHAPP_SUCCESS".equals(bean.getcode())) {
						list = bean.getresult();
						List<HashMap<String, Object>> debitMapList1 = 
								JsonDataToBeanTool.beanToListmapUpper(list, Lost.class);
						// to1 and from1 pair by position (PRODUCT_CNAME to name, QM_ASSETS to
						// market value, SHARES to holding share, TOTAL_COST to rate, FDYK to
						// income), so the two arrays must stay in the same order.
						int[] to1= {R.id.tv_total_income_item_name,R.id.tv_total_income_item_market_value,R.id.tv_total_income_item_holdshare,R.id.tv_total_income_item_rate,R.id.tv_total_income_item_income};
						String[] from1= {"PRODUCT_CNAME","QM_ASSETS","SHARES","TOTAL_COST","FDYK"};
						MySimpleAdapter msad = new MySimpleAdapter(TotalIncomeActivity.this, debitMapList1, R.layout.total_income_item, from1, to1, TAG);
						listview.setAdapter(msad);
					} else {
						// Any other code only shows a toast, and a parse error is printed, so in
						// either case the list stays empty.
						Tools.initToast(TotalIncomeActivity.this, bean.getmessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
}
