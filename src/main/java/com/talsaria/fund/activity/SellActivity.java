/*
 * Lists the user's fund holdings that can be sold. On create it fetches the sell endpoint through
 * LoadThread and converts the result beans to maps. MySimpleAdapter binds fund name, current share
 * and usable share to each row, and an empty layout appears when there are no rows. The activity
 * is the adapter's IOperate, so row buttons come back into btnOperate. btnOperate stores the
 * chosen row's map in AppSingleton for the next screen and opens a sell or redeem flow.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Sell;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName 卖出
 * */
public class SellActivity extends BaseActivity implements IOperate{
	public static String TAG = SellActivity.class.getSimpleName();
	@ViewInject(id = R.id.listview_sell)
	ListView listview = null;
	
	@ViewInject(id=R.id.LinearLayout_sell_empty)
	LinearLayout empty = null;//空布局
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
		// Set before the request returns, so the empty layout shows both while no adapter is
		// attached and when the response holds no rows.
		listview.setEmptyView(empty);
		getData();
	}
	

	private void getData(){
		new LoadThread(SellActivity.this,InterfaceAddress.SELL){
			@Override
			protected void refreshUI(String... result) {
				// Any parse or mapping failure, including a null bean, ends in the generic
				// network-error toast rather than a crash.
				try {
					Sell bean = JsonDataToBeanTool.getJsonDataToBean(result[0], Sell.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						List<HashMap<String, Object>> debitMapList = JsonDataToBeanTool.beanToListmap(bean.getResult(), Sell.class);
						
						String[] from={"fundname","currentremainshare","usableremainshare"};
						int[] to1={R.id.tv_sell_item_name,R.id.tv_sell_item_hold_share,R.id.tv_sell_item_available_value
								,R.id.btn_sell_item};
						MySimpleAdapter msad = new MySimpleAdapter(SellActivity.this, debitMapList, R.layout.sell_item, from, to1,SellActivity.this,TAG);
						
						listview.setAdapter(msad);
					}else {
						Tools.initToast(SellActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					
					e.printStackTrace();
					Tools.initToast(SellActivity.this, getString(R.string.service_is_networkinfo));
				}
			}
		};
	}

	@Override
	public void btnOperate(Map<String, Object> map, String btnTag, String moneyString) {
		Intent intent = null;
		// For the sell tag, the row map goes into AppSingleton before the next screen starts,
		// since that screen takes its fund data from there.
		if (btnTag.equals(getString(R.string.sell))) {//卖出
			intent = new Intent(SellActivity.this,YhSellApplyActivity.class);
			AppSingleton.getInstance(SellActivity.this).setMap(map);
		}else if (btnTag.equals(getString(R.string.redeem))) {//赎回
			// Redeem proceeds only for fund states 0, 5, 7 and 8; any other state leaves intent
			// null, so the tap does nothing.
			String fundSate = map.get("fundstate").toString();
			if (fundSate.equals("0")||fundSate.equals("5")||fundSate.equals("7")||fundSate.equals("8")) {
				String code = map.get("fundcode").toString();
				// The fund matching FUNDCODE[3] opens a short-term sell list without storing the
				// map. Every other fund stores it for SellApplyActivity, whose onCreate reads
				// fundcode, fundname and fundtype from it.
				if (code.equals(Constants.FUNDCODE[3])) {
					intent = new Intent(SellActivity.this,ShortTermSellListActivity.class);
				}else {
					intent = new Intent(SellActivity.this,SellApplyActivity.class);
					AppSingleton.getInstance(SellActivity.this).setMap(map);
				}
				
			}
		}
		
		// An unmatched tag or a blocked fund state leaves intent null and no screen starts.
		if (intent!=null) {
			startActivity(intent);
		}
	}

}
