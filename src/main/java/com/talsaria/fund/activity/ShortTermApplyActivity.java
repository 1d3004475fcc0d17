/*
 * Purchase screen for a short-term product. It fills in an amount passed as the "intent_key" extra
 * and takes the product code and name from the AppSingleton map. It starts a work-date query to
 * show the apply and end dates and loads the bank list through the inherited helpers. On "next" it
 * checks the amount, the bank list and the chosen bank's capital modes. It then asks for the trade
 * password and hands the DES-encrypted password to the inherited singleFillMoney.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.TrandBankList;
import com.talsaria.fund.bean.WorkDate;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

import java.util.List;
import java.util.Map;

public class ShortTermApplyActivity extends BasePurchaseActivity {
	/**bankBtn:银行Btn
	 * 
	 */
	@ViewInject(id = R.id.btn_short_term_bank) Button bankBtn = null;//交易的可用银行
	/**id:editText_short_term
	 * 短期理财请填写需要买入的金额的EditText
	 */
	@ViewInject(id = R.id.editText_short_term) EditText editText;
	@ViewInject(id = R.id.tv_short_term_apply_date)TextView dateTextView = null;//申购日期
	@ViewInject(id = R.id.tv_short_term_end_date)TextView endDateTextView = null;//到期日期
	
	/**
	 * Shared product data from AppSingleton; BK_PRODUCT and PRODUCT_CNAME must be present, or
	 * toString() throws here.
	 */
	Map<String, Object> map;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		editTextClean(editText, (ImageView) findViewById(R.id.ImageView_short_term));
		String moneyString = getIntent().getStringExtra("intent_key");
		if(!TextUtils.isEmpty(moneyString)){
			editText.setText(moneyString);
		}
		map = AppSingleton.getInstance(this).getMap();
		fundcode = map.get("BK_PRODUCT").toString();
		fundname = map.get("PRODUCT_CNAME").toString();
		getWorkDate(this);
		// Fills bankBtn with banks for the business flag at index 1 of Constants.BUSINFLAG.
		getBankListData(bankBtn, this,  Constants.BUSINFLAG[1], false);
	}
	
	/**短期理财的日期，调用查询工作日期的接口
	 * @param context
	 */
	private void getWorkDate(final  BaseActivity context){
		// With no Bundle, this query sends no parameters; refreshUI receives the response text in
		// result[0].
		new LoadThread(context,"https://trade.fund.example/fund_web_new/pub/workdatequery") {
			@Override
			protected void refreshUI(String... result) {
				/** 返回bean中包含查询的工作日期*/
				WorkDate bean = JsonDataToBeanTool.getJsonDataToBean(result[0], WorkDate.class);
				if(bean.getCode().equals("YHAPP_SUCCESS")){
					// The next2workdate value comes in as yyyyMMdd and is shown as month and day
					// only.
					dateTextView.setText(DateUtil.StringPattern(bean.getResult().getNext2workdate(), "yyyyMMdd", "MM月dd日"));
					// Cache.applyDate holds the formatted two-months-later date.
					// ShortTermResultActivity reads it later, so it stays at its old value when
					// this query fails.
					Cache.applyDate = DateUtil.StringPattern(bean.getResult().getTwoMonthsLaterDate(),  "yyyyMMdd", "MM月dd日");
					endDateTextView.setText(Cache.applyDate);
				}else{
					Tools.initToast(context, bean.getMessage());
				}
			}
		};
	}
	
	/**点击下一步，转到短期理财申购结果页
	 * @param v
	 */
	public void shortTermToResult(View v){
		final String str = editText.getText().toString();
		final List<TrandBankList> tblist;
		
		if(checkEditText(str,getString(R.string.purchase_apply_money_hint),getString(R.string.fill_money_toash_min))){
			
			// A null qbfund and an empty bank list lead to the same toast and end the click with
			// nothing sent.
			if(qbfund == null){
				Tools.initToast(ShortTermApplyActivity.this,
						getString(R.string.dialog_debit_bank));
				return;
			}else if(qbfund.getBankList().size()==0){
				Tools.initToast(ShortTermApplyActivity.this,
						getString(R.string.dialog_debit_bank));
				return;
			}else{
				 // index picks the currently chosen bank. If that bank has no capital modes, the
				 // dialog's button closes this whole screen rather than just the dialog.
				 tblist = qbfund.getBankList().get(index).getDetailcapitalmode();
				 if(tblist.size()==0){ 
					DialogTool.alertDialog(ShortTermApplyActivity.this, getString(R.string.fill_money_no_hint),new
							DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ShortTermApplyActivity.this.finish();
									dialog.dismiss();
								}
								
							
					});
					return ;
				 }
			}
			
			// The confirmation text joins the bank button label, the product name and the entered
			// amount with its unit.
			String msg = bankBtn.getText().toString()+
					getString(R.string.dialog_trading_psd_msg) +
					map.get("PRODUCT_CNAME").toString() +
					getString(R.string.fill_money) +
					getString(R.string.dialog_investment_money) +
					str +
					getString(R.string.unit_money);
			DialogTool.psdDialog(ShortTermApplyActivity.this, msg, getString(R.string.dialog_trade_password),
				new View.OnClickListener() {
					@Override
					public void onClick(View btn) {
						// The entered password is read from the tag of the clicked view. An empty
						// value only shows a toast, and no purchase is sent.
						String password = btn.getTag().toString();
						if (TextUtils.isEmpty(password)) {
							Tools.initToast(ShortTermApplyActivity.this,
									getString(R.string.trade_password_is_empty));
						} else {
							// str is the amount that passed checkEditText; the trailing arguments
							// are fixed as false, "" and false for this screen.
							singleFillMoney(str,DESUtil.encryptDES(password)
									,ShortTermApplyActivity.this, fundname, false, "", false);
						}
					}
				});
		}
	}
	
	@Override
	public void rightButtonTo() {
		// Unlike the other screens here, this one passes "1" to goHomeUI.
		goHomeUI(ShortTermApplyActivity.this,"1");
		
	}

	public void toShortBank(View v){
		// Bank choice is delegated to the inherited bankData, which works on bankBtn.
		bankData(bankBtn);
	}
}
