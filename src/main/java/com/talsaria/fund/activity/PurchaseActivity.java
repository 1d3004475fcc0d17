/*
 * Lists the asset entries held by AppSingleton, lets the user filter them by product code or name,
 * and sends each row's button to the right screen. setData turns MyAsset beans into maps keyed by
 * upper-case field names for MySimpleAdapter. The adapter receives this activity as its IOperate,
 * whose btnOperate gets the row map and the button label. Detail, short-term and fill-money
 * screens get the chosen row through AppSingleton.setMap.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.MyAsset;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.JsonDataToBeanTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PurchaseActivity extends BaseRequestServiceActivity implements IOperate {
	public static String TAG = "PurchaseActivity";

	@ViewInject(id = R.id.editText_purchase)
	EditText editText;
	@ViewInject(id = R.id.listview_purchase)
	ListView listview;
	/**
	 * Holds the full, unfiltered list; every search filters from it, so clearing the box brings
	 * all rows back.
	 */
	List<MyAsset> purchaseList;
	@ViewInject(id = R.id.LinearLayout_purchase_empty)
	LinearLayout empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
		editTextClean(editText, (ImageView) findViewById(R.id.ImageView_purchase));
		purchaseList = AppSingleton.getInstance(this).getMyAssetList();
		// The empty layout appears whenever the adapter has no rows, for example when a search
		// matches nothing.
		listview.setEmptyView(empty);
		setData(purchaseList);
	}

	private void setData(List<MyAsset> purchaseList) {
		// Each call builds a new adapter; from[i] fills to[i], so PRODUCT_CNAME goes into the
		// fund-name view and INCOME_RATE_3M into the top-right view.
		List<HashMap<String, Object>> debitMapList = JsonDataToBeanTool.beanToListmapUpper(purchaseList, MyAsset.class);
		int[] to = new int[] { R.id.tv_purchase_item_fundname, R.id.tv_purchase_item_leftTop,
				R.id.tv_purchase_item_rightTop, R.id.tv_purchase_item_fundType };
		String[] from = new String[] { "PRODUCT_CNAME", "NET_VALUE_ANNO", "INCOME_RATE_3M",
				"PRODUCT_TYPE" };
		MySimpleAdapter la = new MySimpleAdapter(this, debitMapList, R.layout.purchase_item, from, to, this, TAG);
		listview.setAdapter(la);
	}

	public void toSearch(View v) {
		String str = editText.getText().toString();
		// Case-sensitive substring match on BK_PRODUCT or PRODUCT_CNAME; for example, "00" keeps
		// every product whose code or name contains "00".
		if (!TextUtils.isEmpty(str)) {
			List<MyAsset> list = new ArrayList<MyAsset>();
			for (int i = 0; i < purchaseList.size(); i++) {
				if (purchaseList.get(i).getBK_PRODUCT().contains(str)
						|| purchaseList.get(i).getPRODUCT_CNAME().contains(str)) {
					list.add(purchaseList.get(i));
				}
			}
			setData(list);
		} else {
			setData(purchaseList);
		}
	}

	@Override
	public void btnOperate(Map<String, Object> map, String btnTag, String moneyString) {
		Intent intent = null;
		// Both BK_PRODUCT and PRODUCT_TYPE must be present and non-null in the row map for
		// toString to succeed.
		String code = map.get("BK_PRODUCT").toString();
		String type = map.get("PRODUCT_TYPE").toString();
		if (btnTag.equals(getString(R.string.detail))) {
			// Details for FUNDCODE[3] or a currency-type fund go to PurchaseFundDetailActivity
			// through the singleton map, except FUNDCODE[2], which goes to FundDetailActivity with
			// its code. All other funds also go to FundDetailActivity.
			if (code.equals(Constants.FUNDCODE[3]) || type.equals(getString(R.string.fund_currency_type))) {
				if (Constants.FUNDCODE[2].equals(code)) {
					intent = new Intent(this, FundDetailActivity.class);
					intent.putExtra("intent_key", code);

				} else {
					AppSingleton.getInstance(this).setMap(map);
					intent = new Intent(PurchaseActivity.this, PurchaseFundDetailActivity.class);
				}
			} else {
				intent = new Intent(this, FundDetailActivity.class);
				intent.putExtra("intent_key", code);
			}
		} else if (btnTag.equals(getString(R.string.purchase))) {
			if (code.equals(Constants.FUNDCODE[3])) {
				AppSingleton.getInstance(this).setMap(map);
				intent = new Intent(PurchaseActivity.this, ShortTermApplyActivity.class);
			} else {
				// Other purchases are passed to the inherited getPurchaseData with the code, an
				// empty string and false, and no intent is started here.
				getPurchaseData(this, code, "", false);
			}
		} else if (btnTag.equals(getString(R.string.fill_money))) {
			intent = new Intent(PurchaseActivity.this, FillMoneyApplyActivity.class);
			AppSingleton.getInstance(this).setMap(map);
		}
		if (intent != null) {
			startActivity(intent);
		}

	}

}
