/*
 * Handles redemption of a selected short-term holding. It shows the holding's fund name, available
 * share and bank, and validates the share the user types. It then asks for the trade password,
 * submits the redemption and opens the result screen on success. The holding comes from the map
 * the list screen stores in AppSingleton. moneyString is kept in a field so the dialog and network
 * callbacks see the value validated last.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.SellApply;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 高端资源理财卷——赎回申请
 */
public class ShortTermSellApplyActivity extends BaseActivity {
	
	// declare view
	@ViewInject(id = R.id.tv_short_term_sell_apply_fundname)
	TextView fundnameTextView;
	@ViewInject(id = R.id.tv_short_term_sell_appy_available_share)
	TextView availableShareTextView;
	@ViewInject(id = R.id.editText_short_term_sell_apply_share)
	EditText shareEditText;
	@ViewInject(id = R.id.tv_short_term_sell_apply_bank)
	TextView bankTextView;
	
	// declare data
	String moneyString, usableremainshare;
	
	// selected fund item, shared through AppSingleton
	Map<String, Object> map ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// init ui
		this.setRightButtonDrawable(R.drawable.btn_right_main);
		
		this.editTextClean(shareEditText, (ImageView) findViewById(R.id.ImageView_short_term_sell_apply_share));
		
		// init data
		map = AppSingleton.getInstance(ShortTermSellApplyActivity.this).getMap();
		// Reads the holding placed in AppSingleton by the list screen; fundname, remainshares,
		// bankname and bankacco must each be present, since toString on a missing entry throws.
		fundnameTextView.setText(map.get("fundname").toString());
		// The raw available-share string is kept for the all-redeem button and for the upper-bound
		// check in checkEditText.
		usableremainshare = map.get("remainshares").toString();
		availableShareTextView.setText(usableremainshare+getString(R.string.unit_share));
		bankTextView.setText(Tools.getBankNameWithLast4No(this, map.get("bankname").toString(), map.get("bankacco").toString()));
		
	}
	
	/**
	 * 点击按钮的响应事件
	 * 用户输入validate, 准备跳转到结果界面
	 */
	public void toShortTermSellApplyResult(View view) {
		
		moneyString = shareEditText.getText().toString();
		
		// Nothing else happens unless checkEditText accepts the input; it shows its own toast on
		// each rejection.
		if (this.checkEditText(moneyString)) {
			
			// 当金额以小数点开头时，在前面补0
			if (moneyString.toString().contains(".") && moneyString.toString().substring(0, 1).contains(".")) {
				// Validation runs first, so an entry such as ".5" is checked as typed and then
				// becomes "0.5" for the dialog text, the request and the result screen.
				moneyString = "0"+moneyString;
			}
			
			// The confirmation text joins fund name, bank label, share and unit in that order.
			final String msg = fundnameTextView.getText().toString()+getString(R.string.redeem_to)+
							   bankTextView.getText().toString()+getString(R.string.dialog_investment_share)+moneyString+getString(R.string.unit_share);
			DialogTool.psdDialog(ShortTermSellApplyActivity.this, msg, getString(R.string.dialog_trade_password), new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The clicked view carries the entered trade password in its tag; an empty one
					// only shows a toast and sends nothing.
					String str = view.getTag().toString();
					if (TextUtils.isEmpty(str)) {
						Tools.initToast(ShortTermSellApplyActivity.this, getString(R.string.trade_password_is_empty));
					} else {
						Bundle b = new Bundle();
						b.putString("saleway", "0");
						b.putString("fundcode", map.get("fundcode").toString());
						b.putString("sharetype", map.get("sharetype").toString());
						b.putString("tradeacco", map.get("tradeacco").toString());
						b.putString("bankName", map.get("bankname").toString());
						b.putString("bankacco", map.get("bankacco").toString());
						b.putString("applysum", moneyString);
						// The password goes into the request only in DES-encrypted form.
						b.putString("tradepassword", DESUtil.encryptDES(str));
						b.putString("mintredeem", "1");
						// The request runs in LoadThread, and refreshUI receives the response body
						// as results[0].
						new LoadThread(ShortTermSellApplyActivity.this, b, "https://trade.fundapp.example/web_new/trans/saleFund") {
							
							@Override
							protected void refreshUI(String... results) {
								try {
									SellApply sellApply = JsonDataToBeanTool.getJsonDataToBean(results[0], SellApply.class);
									// Any code other than YHAPP_SUCCESS shows the server message,
									// and parse failures land in the catch and show the exception
									// message.
									if (!"YHAPP_SUCCESS".equals(sellApply.getCode())) {
										Tools.initToast(ShortTermSellApplyActivity.this, sellApply.getMessage());
									} else {
										Intent intent = new Intent(ShortTermSellApplyActivity.this,ShortTermSellResultActivity.class);
										// The result screen reads the share from intent_key1, sets
										// its title when intent_key2 is true, and starts its text
										// with the redeem label in intent_key.
										intent.putExtra("intent_key1", moneyString);
										intent.putExtra("intent_key2", true);
										intent.putExtra("intent_key", getString(R.string.redeem));
										startActivity(intent);
									}
								} catch (Exception e) {
									Tools.initToast(ShortTermSellApplyActivity.this, e.getMessage());
								}
							}
						};
					}
				}
			});
		}
	}
	
	/**
	 *  点击全部赎回按钮
	 */
	public void toShortTermSellApplyAll(View view){
		// Fills the field with the whole available share, which is still checked by checkEditText
		// on submit.
		shareEditText.setText(usableremainshare);
	}
	
	/**
	 *  检查输入框是否符合要求
	 */
	private boolean checkEditText(String moneyString){
		// Checks run in order and stop at the first failure, each with its own toast: empty,
		// format via Tools.checkMoney, below Constants.minMoney, then above the available share.
		boolean isMoney = false;
		if (TextUtils.isEmpty(moneyString)) {
			Tools.initToast(this, getString(R.string.redeem_share_empty));
		} else if (!Tools.checkMoney(moneyString)) {
			Tools.initToast(this, getString(R.string.other_toash_min));
		} else if((new BigDecimal(moneyString)).compareTo(Constants.minMoney) == -1){
			Tools.initToast(this, getString(R.string.short_term_point_sell_apply_hint));
		}else if (!TextUtils.isEmpty(usableremainshare)) {
			// Compared as doubles: with 100.00 available, an entry of 150 fails here, while 100
			// passes because an equal share is allowed.
			if (Double.parseDouble(usableremainshare) < Double.parseDouble(moneyString)) {
				Tools.initToast(this, getString(R.string.redeem_share_bigsmall));
			} else {
				isMoney = true;
			}
		} else {
			// With no available share known, the entry is rejected with the empty-share message.
			Tools.initToast(this, getString(R.string.redeem_share_empty));
		}
		
		return isMoney;
	}
	
	@Override
	public void rightButtonTo() {
		goHomeUI(ShortTermSellApplyActivity.this, "0");
	}
	
}
