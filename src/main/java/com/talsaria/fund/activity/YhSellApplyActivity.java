/*
 * Screen for redeeming shares of one fund. On creation it reads the fund code and name from the
 * AppSingleton map, then starts two requests. One fills the bank account list, with the first
 * account selected by default. The other fills the next work date. The user picks an account and a
 * redemption method, types a share amount and confirms with a trade password. The sale request
 * then sends the fields of the selected bankMap row, and on success it stores the result in
 * AppSingleton and opens YhSellApplyResultActivity with the chosen method index.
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
import com.talsaria.fund.bean.FundSell;
import com.talsaria.fund.bean.SellApply;
import com.talsaria.fund.bean.WorkDate;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YhSellApplyActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_yhsell_apply_money)
	TextView moneyTextView;
	@ViewInject(id = R.id.tv_yhsell_apply_end_date)
	TextView dateTextView;
	@ViewInject(id = R.id.EditText_yhsell_apply)
	EditText moneyEditText;
	
	@ViewInject(id = R.id.btn_yhsell_apply_bank)
	Button bankBtn;
	
	
	@ViewInject(id = R.id.btn_yhsell_apply)
	Button methodsBtn;
	
	/**
	 * Position in dialogList of the chosen method; 0 is the default and the one the button shows
	 * first, and it maps to saleway "0", any other to "3".
	 */
	int methodsIndex;
	
	String fundcode;//基金代码
	String fundname;//基金名称
	/**
	 * Next work date already formatted, kept so that picking method 0 again can show it again.
	 */
	String dateString;
	/**
	 * Redeemable shares of the selected account as the server sent them, possibly with thousands
	 * commas.
	 */
	String usableremainshare;
	String moneyString;
	
	/**
	 * Row of bankMap used for the sale; the account dialog sets it, and it stays 0 for the default
	 * first account.
	 */
	int index;
	
	List<HashMap<String, Object>> dialogList;
	List<HashMap<String, Object>> bankMap;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		// Each method name is wrapped in a one-entry map under dialog_key, so the method dialog
		// and its listener can read it back by position.
		String[] array = getResources().getStringArray(R.array.yh_sell_apply_methods);
		methodsBtn.setText(array[0]);
		
		dialogList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(dialog_key, array[i]);
			dialogList.add(map);
		}
		
		editTextClean(moneyEditText, (ImageView) findViewById(R.id.ImageView_yhsell_apply));
		Map<String, Object> map = AppSingleton.getInstance(YhSellApplyActivity.this).getMap();
		fundcode = map.get("fundcode").toString();
		fundname = map.get("fundname").toString();
		getBankData();
		getWorkDate();
	}
	
	private void getBankData() {
		Bundle b = new Bundle();
		b.putString("querytype", "1");
		b.putString("fundcodes", fundcode);
		// Query type "1" with this fund's code; the reply's bank list becomes bankMap, and the
		// first entry fills the button, the available amount and the input hint.
		new LoadThread(YhSellApplyActivity.this, b, "https://trade.fund.example/fund_web/trans/queryUserFundInfo") {
			@Override
			protected void refreshUI(String... s) {
				try {
					FundSell bean = JsonDataToBeanTool.getJsonDataToBean(s[0], FundSell.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						List<FundSell> list = bean.getResult().getBankInfoList();
						if (list != null) {
							bankMap = JsonDataToBeanTool.beanToListmap(list, FundSell.class);
							// 默认加载第一笔
							bankBtn.setText(Tools.getBankNameWithLast4No(YhSellApplyActivity.this, list.get(0).getBankname(), list.get(0).getBankacco()));
							usableremainshare = list.get(0).getUsableremainshare(); 
							moneyTextView.setText(usableremainshare + getString(R.string.unit_money));
							moneyEditText.setHint(getString(R.string.sell_apply_money_hint) + usableremainshare + getString(R.string.unit_money));
						}
					} else {
						Tools.initToast(YhSellApplyActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}
	
	public void toyhSellResult(View v){
		// Confirmation happens in two stages: local checks, then the password dialog whose button
		// starts the sale request.
		moneyString = moneyEditText.getText().toString();
		if(checkEditText(moneyString)){
			// A leading dot is padded, so ".75" is sent as "0.75".
			if(moneyString.toString().contains(".")){
				//避免.75的形式上传错误
				if(moneyString.toString().substring(0,1).contains(".")){
					moneyString = "0" + moneyString;
				}
			}
			String msg = fundname + getString(R.string.sell_to) + bankBtn.getText().toString() + getString(R.string.dialog_investment_share) + moneyString + getString(R.string.unit_share);
			DialogTool.psdDialog(YhSellApplyActivity.this, msg, getString(R.string.dialog_trade_password), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog hands the typed password over as the tag of the clicked view.
					String pass = v.getTag().toString();
					if(TextUtils.isEmpty(pass)) {
                        Tools.initToast(YhSellApplyActivity.this,getString(R.string.trade_password_is_empty));
                    } else {
                    	Bundle b = new Bundle();
                    	b.putString("saleway", methodsIndex == 0 ? "0" : "3");
                    	b.putString("fundcode", fundcode);//基金代码
                    	b.putString("sharetype", bankMap.get(index).get("sharetype").toString());//交易份额类别
                    	b.putString("tradeacco", bankMap.get(index).get("tradeacco").toString());//交易账号
                    	b.putString("bankName", bankMap.get(index).get("bankname").toString());//收款银行名称
                    	b.putString("bankacco", bankMap.get(index).get("bankacco").toString());//收款银行卡号
                    	b.putString("applysum", moneyString);//申请份额
                    	// The password goes out only in DES-encrypted form.
                    	b.putString("tradepassword", DESUtil.encryptDES(pass));//交易密码
                    	b.putString("mintredeem", "1");
                    	new LoadThread(YhSellApplyActivity.this, b, "https://trade.fund.example/fund_web/trans/saleFund") {
							@Override
							protected void refreshUI(String... s) {
								try {
									SellApply bean = JsonDataToBeanTool.getJsonDataToBean(s[0], SellApply.class);
									if ("YHAPP_SUCCESS".equals(bean.getCode())) {
										Intent i = new Intent(YhSellApplyActivity.this, YhSellApplyResultActivity.class);
										// The result screen reads this stored result, so it must
										// be set before that screen starts.
										AppSingleton.getInstance(YhSellApplyActivity.this).setSellApply(bean.getResult());
										// Tells the result screen which method was used, so it can
										// choose its date text.
										i.putExtra("intent_key", methodsIndex);
										startActivity(i);
									} else {
										Tools.initToast(YhSellApplyActivity.this, bean.getMessage());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
                    }
				}
			});
		}
	}
	
	private void getWorkDate() {
		new LoadThread(YhSellApplyActivity.this, "https://trade.fund.example/fund_web/pub/workdatequery") {
			@Override
			protected void refreshUI(String... s) {
				WorkDate bean = JsonDataToBeanTool.getJsonDataToBean(s[0], WorkDate.class);
				if (bean.getCode().equals("YHAPP_SUCCESS")) {
					// Turns the server's yyyyMMdd date into month and day text for display.
					dateString = DateUtil.StringPattern(bean.getResult().getNextworkdate(), "yyyyMMdd", "MM月dd日");
					dateTextView.setText(dateString);
				} else {
					Tools.initToast(YhSellApplyActivity.this, bean.getMessage());
				}
			}
		};
	}

	public void toyhSellBank(View v) {
		// A null list means the bank query has not succeeded yet, so the tap re-requests it; an
		// empty list shows nothing.
		if (bankMap == null) {
			getBankData();
		} else if(bankMap.size() > 0) {
			DialogTool.singeDialog(YhSellApplyActivity.this, getString(R.string.dialog_sell_title), bankMap, new String[]{"tag"}, yhSellbankDialogClickListener);
		}
	}
	
	public void toyhSellMethods(View v){
		String[] from = new String[]{"name"};
		DialogTool.singeDialog(YhSellApplyActivity.this, getString(R.string.dialog_sell_apply_methods), dialogList, from, clickListener);
	}
	
	/**
	 * Fills the input with the whole available amount, commas removed, so "1,234.50" becomes
	 * "1234.50"; the stored field keeps the stripped form.
	 */
	public void toYHsellApplyAll(View v){
		if(usableremainshare != null && usableremainshare.contains(",")){
			usableremainshare = usableremainshare.replace(",", "");
		}
		moneyEditText.setText(usableremainshare);
	}
	
	/**
	 * Checks run in order and stop at the first failure with its own toast: empty input, format
	 * rejected by Tools.checkMoney, below Constants.minMoney, no available amount loaded, then
	 * more than available. Only passing all of them returns true. For example, with 1,000.00
	 * available, an input of 1200 fails because 1000 < 1200.
	 */
	private boolean checkEditText(String moneyString) {
		boolean isValid = false;
		if(TextUtils.isEmpty(moneyString)){
			Tools.initToast(this, getString(R.string.sell_apply_share_empty));
		}else if (!Tools.checkMoney(moneyString)) {
			Tools.initToast(this, getString(R.string.other_toash_min));
		}else if(new BigDecimal(moneyString).compareTo(Constants.minMoney) == -1){
			Tools.initToast(this, getString(R.string.yh_sell_apply_share0));
		}else{
			if(!TextUtils.isEmpty(usableremainshare)){
				String moneyWithoutComma = moneyString.replace(",", "");
				if(Double.parseDouble(usableremainshare.replace(",", "")) < Double.parseDouble(moneyWithoutComma)){
					Tools.initToast(this, getString(R.string.sell_apply_share_bigsmall));
				}else{
					isValid = true;
				}
			}else{
				Tools.initToast(this, getString(R.string.sell_apply_share_empty1));
			}
		}
		return isValid;
	}
	
	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}
	
	DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Method 0 shows the cached next work date, and any other method shows a fixed string.
			methodsBtn.setText(dialogList.get(which).get(dialog_key).toString());
			methodsIndex = which;
			dialog.dismiss();
			if(methodsIndex == 0){
				dateTextView.setText(dateString);
			}else{
				dateTextView.setText(getString(R.string.sell_result_date));
			}
		}
	};
	
	DialogInterface.OnClickListener yhSellbankDialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The saved index decides which account's fields toyhSellResult sends, and the shown
			// amount and hint switch to that account's redeemable shares.
			index = which;
			bankBtn.setText(Tools.getBankNameWithLast4No(YhSellApplyActivity.this, bankMap.get(which).get("bankname").toString(), bankMap.get(which).get("bankacco").toString()));
			usableremainshare = bankMap.get(which).get("usableremainshare").toString(); 
			moneyTextView.setText(usableremainshare + getString(R.string.unit_money));
			moneyEditText.setHint(getString(R.string.sell_apply_money_hint) + usableremainshare + getString(R.string.unit_money));
		}
	};

	
}
