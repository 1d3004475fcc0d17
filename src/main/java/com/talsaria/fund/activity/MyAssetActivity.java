/*
 * Shows the signed-in customer's total assets, total profit or loss and the list of their fund
 * holdings. On each resume, the totals come from a per-user SharedPreferences cache keyed by
 * Cache.ID, unless that cache is from an earlier day or empty, in which case they are fetched
 * again. The holdings come from the AppSingleton copy unless Constants.isRefresh is set or that
 * copy is null. setAllAsset splits the holdings into the balance row and the "other" list, and
 * rebuilds purchaseList for the purchase button. The button handlers pass the selected data to
 * other screens through AppSingleton, and confirming the back-key dialog clears the session
 * fields.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.MyAsset;
import com.talsaria.fund.bean.MyAssetValue;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;
import com.talsaria.fund.view.MyListView;
import com.talsaria.fund.view.PagerScrollView;
import com.talsaria.fund.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAssetActivity extends BaseToolActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	public static final String TAG = "MyAssetActivity";

	@ViewInject(id = R.id.tv_my_asset_total)
	TextView totalTextView;
	@ViewInject(id = R.id.tv_my_asset_loss)
	TextView lossTextView;
	@ViewInject(id = R.id.tv_my_asset_yhfund)
	TextView yhTextView;

	@ViewInject(id = R.id.listview_my_asset_other)
	MyListView otherListview;
	@ViewInject(id = R.id.refresh_view)
	PullToRefreshView mPullToRefreshView;
	@ViewInject(id = R.id.PagerScrollView_my_asset)
	PagerScrollView scrollview;
	Handler mHandler = new Handler();

	/**
	 * Map form of the holdings shown in the balance row; only its first entry is handed to the
	 * fill-money and sell-apply screens.
	 */
	List<HashMap<String, Object>> yhData;

	/**
	 * Direct-channel holdings whose today status is "0", "1" or "2". The same list object is
	 * cleared and refilled by every setAllAsset call and is the one stored in AppSingleton for
	 * PurchaseActivity.
	 */
	List<MyAsset> purchaseList;// 申购

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftButtonVisibility(false);
		setRightButtonDrawable(0);
		setRightButtonText(R.string.my_asset_right_btn);

		purchaseList = new ArrayList<MyAsset>();
		// 设置头部
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.onHeaderRefreshComplete();
		// 设置尾部
		mPullToRefreshView.mFooterView.setVisibility(View.GONE);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Customer types "2" and "3", and an empty type, hide the whole container two levels above
		// the balance text. setAllAsset later sets that container's visibility again from its own
		// data.
		if (Cache.CUSTTYPE.equals("3") || TextUtils.isEmpty(Cache.CUSTTYPE)
				|| Cache.CUSTTYPE.equals("2")) {
			((LinearLayout) ((LinearLayout) yhTextView.getParent()).getParent())
					.setVisibility(View.GONE);
		}
		String currentDate = DateUtil.getCurrentDate();
		String cacheDate = sharedPreferences.getString(Cache.ID + "asset_time",
				"");
		String result = sharedPreferences.getString(Cache.ID + "asset", "");
		// A missing cache date counts as today, so the cached JSON is used when present and a
		// fetch happens only when it is empty.
		if (TextUtils.isEmpty(cacheDate)) {
			cacheDate = DateUtil.getCurrentDate();
		}
		// Both date strings are parsed as integers, so a cache date that is numerically smaller
		// than today's marks the cached totals as stale. Both strings must hold digits only.
		if (Integer.valueOf(cacheDate) < Integer.valueOf(currentDate)) {
			getAsset();
		} else {
			if (TextUtils.isEmpty(result)) {
				getAsset();
			} else {
				try {
					MyAssetValue assetValue = JsonDataToBeanTool
							.getJsonDataToBean(result, MyAssetValue.class);
					setData(assetValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// This flag forces a network reload of the holdings even when AppSingleton already holds a
		// list.
		if (Constants.isRefresh) {
			getData();
		} else {
			List<MyAsset> assets = AppSingleton.getInstance(this).getAllAsset();
			if (assets != null) {
				setAllAsset(assets);
			} else {
				getData();
			}
		}

	}

	private void getAsset() {
		new LoadThread(null, MyAssetActivity.this,
				"https://trade.fund.example/fund_web_new/query/queryTotalData") {
			@Override
			protected void refreshUI(String... result) {
				try {
					MyAssetValue assetValue = JsonDataToBeanTool
							.getJsonDataToBean(result[0], MyAssetValue.class);
					// Only a success response is written to the cache, stamped with today's date,
					// so later resumes on the same day reuse it without a request.
					if (assetValue.getCode().equals("YHAPP_SUCCESS")) {
						setData(assetValue);
						edit.putString(Cache.ID + "asset", result[0]);
						edit.putString(Cache.ID + "asset_time",
								DateUtil.getCurrentDate());
						edit.commit();
					} else {
						Tools.initToast(MyAssetActivity.this,
								assetValue.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	private void setData(MyAssetValue assetValue) {
		String total = assetValue.getResult().getTotalAssets();
		// The formatter is applied only when the value is exactly "0". Any other value from the
		// server is shown unchanged.
		if (total.equals("0")) {
			totalTextView.setText(Tools.numberFormat(total, Constants.NUMBER));
		} else {
			totalTextView.setText(total);
		}
		String totalYk = assetValue.getResult().getTotalYK();
		if (totalYk.equals("0")) {
			lossTextView.setText(Tools.numberFormat(totalYk, Constants.NUMBER));
		} else {
			lossTextView.setText(totalYk);
		}
	}

	private void getData() {
		new LoadThread(MyAssetActivity.this,
				"https://trade.fund.example/fund_web_new/query/queryRetainShare") {
			@Override
			protected void refreshUI(String... result) {
				try {
					MyAsset bean = JsonDataToBeanTool.getJsonDataToBeanUpper(
							result[0], MyAsset.class);
					if (bean.getcode().equals("YHAPP_SUCCESS")) {
						List<MyAsset> list = bean.getresult();
						// A success response with a null list leaves both the AppSingleton copy
						// and the views as they were.
						if (list != null) {
							AppSingleton.getInstance(MyAssetActivity.this)
									.setAllAsset(list);
							setAllAsset(list);
						}
					} else {
						Tools.initToast(MyAssetActivity.this,
								bean.getmessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	private void setAllAsset(List<MyAsset> list) {
		List<MyAsset> yhList = new ArrayList<MyAsset>();
		ArrayList<MyAsset> otherList = new ArrayList<MyAsset>();
		// 每次重新构建申购列表，避免重复添加
		purchaseList.clear();
		for (int i = 0; i < list.size(); i++) {
			
			// For types "1" and "4", a holding goes to the balance row only when its BK_PRODUCT
			// equals Constants.FUNDCODE[0] and its channel is not consignment. Each such match
			// rewrites the balance text, so the last match wins. Type "2" sends every holding to
			// the other list, and any other type adds to neither list.
			if (Cache.CUSTTYPE.equals("1") || Cache.CUSTTYPE.equals("4")) {
				if (!list.get(i).getBK_PRODUCT().equals(Constants.FUNDCODE[0])) {
					otherList.add(list.get(i));
				} else {
					if(list.get(i).getSALE_CHANNEL().equals(getString(R.string.consignment))){
						otherList.add(list.get(i));
					}else{
					yhList.add(list.get(i));
					yhTextView
							.setText(Html.fromHtml("余额：<font color=red>"
									+ list.get(i).getCAPITAL() + "</font>"
									+ getResources().getString(
											R.string.unit_money)));
					}
				}
			}else if(Cache.CUSTTYPE.equals("2")){
				otherList.add(list.get(i));
			}

			// The purchase check runs for every holding whatever the customer type, so
			// purchaseList can fill even when both visible lists stay empty.
			if (list.get(i).getSALE_CHANNEL().equals(getString(R.string.direct))) {
				if (list.get(i).getDK_PROD_TODAY_STATUS().equals("0")
						|| list.get(i).getDK_PROD_TODAY_STATUS().equals("1")
						|| list.get(i).getDK_PROD_TODAY_STATUS().equals("2")) {
					purchaseList.add(list.get(i));
				}
			}

		}
		// The upper-case conversion yields keys such as BK_PRODUCT and PRODUCT_CNAME, which
		// toMyAssetSell reads back later.
		yhData = JsonDataToBeanTool.beanToListmapUpper(yhList, MyAsset.class);
		((LinearLayout) ((LinearLayout) yhTextView.getParent()).getParent())
				.setVisibility(yhData.size() == 0 ? View.GONE : View.VISIBLE);
		// Keys and view ids are paired by position. For example, the third key REAL_SHARES fills
		// tv_my_asset_item_income, and RZDF fills tv_my_asset_item_rightBottom.
		String[] from1 = { "PRODUCT_CNAME", "CAPITAL", "REAL_SHARES",
				"INCOME", "RZDF", "NAV_DATE", "AGENCY_NAME" };
		int[] to1 = { R.id.tv_my_asset_item_name, R.id.tv_my_asset_item_value,
				R.id.tv_my_asset_item_income, R.id.tv_my_asset_item_yesterday,
				R.id.tv_my_asset_item_rightBottom,
				R.id.tv_my_asset_item_data_time,
				R.id.tv_my_asset_item_organization };
		((LinearLayout) otherListview.getParent())
				.setVisibility(otherList.size() == 0 ? View.GONE : View.VISIBLE);
		List<HashMap<String, Object>> adapterData = JsonDataToBeanTool
				.beanToListmapUpper(otherList, MyAsset.class);

		MySimpleAdapter adapter1 = new MySimpleAdapter(this, adapterData,
				R.layout.my_asset_item, from1, to1, TAG);
		otherListview.setAdapter(adapter1);
		// The list height is recalculated after each new adapter, so row count changes are
		// reflected.
		setListViewHeightBasedOnChildren(otherListview);

	}

	/**
	 * 查看总收益明细
	 */
	public void toIncomeList(View v) {
		Intent intent = new Intent(this, TotalIncomeActivity.class);
		// Passes the profit or loss text exactly as it is currently displayed, including any
		// formatting from setData.
		intent.putExtra("intent_key", lossTextView.getText().toString());
		startActivity(intent);
	}

	/**
	 * 转换
	 */
	public void myAssetTranf(View v) {
		if (operationView(this, getString(R.string.my_asset_sell_msg), true)) {
			Intent intent = new Intent(this, TranferActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 申购
	 */
	public void myAssetPurchase(View v) {
		if (operationView(this, getString(R.string.my_asset_purchase_msg),
				false) && purchaseList != null) {
			Intent intent = new Intent(this, PurchaseActivity.class);
			// This stores a reference to purchaseList, not a snapshot, so a later setAllAsset run
			// changes what the purchase screen sees.
			AppSingleton.getInstance(this).setMyAssetList(purchaseList);
			startActivity(intent);
		}

	}

	/**
	 * 赎回
	 */
	public void myAssetSell(View v) {
		if (operationView(this, getString(R.string.my_asset_sell_msg), true)) {
			Intent intent = new Intent(this, SellActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 充值
	 */
	public void toMyAssetFillMoney(View v) {
		// Without any balance-row holding the button does nothing.
		if (yhData != null && yhData.size() > 0) {
			Intent intent = new Intent(this, FillMoneyApplyActivity.class);
			AppSingleton.getInstance(this).setMap(yhData.get(0));
			startActivity(intent);
		}
	}

	/**
	 * 赎回申请
	 */
	public void toMyAssetSell(View v) {
		if (yhData != null && yhData.size() > 0) {
			Intent intent = new Intent(this, YhSellApplyActivity.class);
			// Copies BK_PRODUCT and PRODUCT_CNAME under the "fundcode" and "fundname" keys in the
			// shared map itself, so yhData keeps these extra entries.
			yhData.get(0).put("fundcode",
					yhData.get(0).get("BK_PRODUCT").toString());
			yhData.get(0).put("fundname",
					yhData.get(0).get("PRODUCT_CNAME").toString());
			AppSingleton.getInstance(this).setMap(yhData.get(0));
			startActivity(intent);
		}
	}

	/**
	 * 投资管理
	 */
	public void myAssetInvestment(View v) {
		if (operationView(this, getString(R.string.my_asset_sell_msg), false)) {
			Intent intent = new Intent(this, InvestmentManageActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void rightButtonTo() {
		// Types "1" and "4" open trading with true, type "2" with false, and "3" or empty offer
		// registration instead. Any other type does nothing.
		if (Cache.CUSTTYPE.equals("4") || Cache.CUSTTYPE.equals("1")) {
			Intent intent = new Intent(this, TradingActivity.class);
			intent.putExtra("intent_key", true);
			startActivity(intent);
		}else if(Cache.CUSTTYPE.equals("2")){
			Intent intent = new Intent(this, TradingActivity.class);
			intent.putExtra("intent_key", false);
			startActivity(intent);
		}else if(Cache.CUSTTYPE.equals("3") || TextUtils.isEmpty(Cache.CUSTTYPE)){
			DialogTool.alertDialog1(
					this,
					getString(R.string.my_account_investment_register_msg),
					getString(R.string.user_binding_mobile_btn),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MyAssetActivity.this,
									FreeAccountActivity.class);
							intent.putExtra("intent_key",
									getString(R.string.register));
							startActivity(intent);
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 1000 ms, then starts both requests. The header is marked complete right after they
		// are started, not when their responses arrive.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				getAsset();
				getData();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer pull loads nothing; it only ends after 1 ms.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed whether or not the dialog is confirmed. Only on confirm are the
		// session key, user fields and cached holdings cleared before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogTool.alertDialog1(this,
					getString(R.string.dialog_exit_message),
					getString(R.string.dialog_exit_message_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							RequestServer.sessionkey = "";
							Cache.ID = "";
							Cache.CUSTTYPE = "";
							Cache.ID_TYPE = "";
							Cache.skInvpty = "";
							AppSingleton.getInstance(MyAssetActivity.this)
									.setAllAsset(null);
							dialog.dismiss();
							finish();
						}
					});
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
