/*
 * Loads the user's short-term holdings and lists them, one row per holding with total share,
 * remaining share, end date and bank account. The activity hands itself to the adapter as the
 * IOperate callback. btnOperate stores the chosen row's map in AppSingleton and opens either the
 * redeem screen or the point-redeem screen, and both read that map back.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.ShortTermSellList;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高端资源理财卷列表
 */
public class ShortTermSellListActivity extends BaseActivity implements IOperate {

	/**
	 * Passed to MySimpleAdapter together with this activity.
	 */
	public static String TAG = "ShortTermSellListActivity";

	// decalare view
	@ViewInject(id = R.id.tv_short_term_sell_list)
	TextView fundnameTextView;
	@ViewInject(id = R.id.listview_short_term_sell_list)
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRightButtonVisibility(false);

		// 获取基金产品
		getData();
	}

	/**
	 * 获取基金产品
	 */
	private void getData() {
		// The query is keyed by the identity type and number held in Cache.
		Bundle b = new Bundle();
		b.putString("identitytype", Cache.ID_TYPE);
		b.putString("identityno", Cache.ID);
		new LoadThread(this, b, "https://trade.fundapp.example/web_new/trans/queryShortFund") {

			@Override
			protected void refreshUI(String... results) {
				try {
					ShortTermSellList bean = JsonDataToBeanTool.getJsonDataToBean(results[0], ShortTermSellList.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						// The header shows the first holding's fund name, so a success reply with
						// an empty result list throws here and ends in the catch, which only logs.
						fundnameTextView.setText(bean.getResult().get(0).getFundname());
						List<HashMap<String, Object>> debitMapList = JsonDataToBeanTool.beanToListmap(bean.getResult(),
								ShortTermSellList.class);
						// map中的key，ListItem的布局文件中的控件id，以及adapter的实例化
						String[] from = { "totalshare", "remainshares", "enddate", "bankacco" };
						// from and to1 pair by position: totalshare fills the all-share view,
						// remainshares the balance view, enddate the date view and bankacco the
						// bank view.
						int[] to1 = { R.id.tv_short_term_sell_list_item_all_share, R.id.tv_short_term_sell_list_item_share_balance, R.id.tv_short_term_sell_list_date,
								R.id.tv_short_term_sell_list_bank };
						MySimpleAdapter msad = new MySimpleAdapter(ShortTermSellListActivity.this, debitMapList, R.layout.short_term_sell_list_item, from, to1, ShortTermSellListActivity.this, ShortTermSellListActivity.TAG);
						listview.setAdapter(msad);
					} else {
						Tools.initToast(ShortTermSellListActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	@Override
	public void btnOperate(Map<String, Object> map, String btnTag, String moneyString) {

		Intent intent = null;
		// The tag is compared with the redeem string; any other tag opens the point-redeem screen.
		if (btnTag.equals(getString(R.string.redeem))) {
			intent = new Intent(ShortTermSellListActivity.this, ShortTermSellApplyActivity.class);
		} else {
			intent = new Intent(ShortTermSellListActivity.this, ShortTermPointSellApplyActivity.class);
		}

		// The map must be stored before startActivity, because the next screen reads it in
		// onCreate.
		AppSingleton.getInstance(ShortTermSellListActivity.this).setMap(map);

		if (intent != null)
			startActivity(intent);
	}
}
