/*
 * Adds a bank card for the logged-in user. onCreate loads the supported banks into hashmap and
 * preselects the first; bankListDialog can change index. The next button validates the card number
 * and mobile, builds the field b from the chosen bank, and hands it to the base class's
 * getDataIsSDK. The overridden hooks continue the flow: verifiCode moves to SMS entry in
 * BankSmsActivity, handerSDK queries the transaction result, and toNextView asks for the trade
 * password before addDebitCard3 completes the binding. onResume picks up the ChinaPay utility's
 * pay result and resumes through requestSDK.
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

import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.AddBankList;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.bean.FreeAccount;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加银行卡
 *
 */
public class AddBankActivity extends BaseRequestServiceActivity {

	@ViewInject(id = R.id.btn_add_bank)
	Button bankBtn;
	@ViewInject(id = R.id.EditText_add_bank)
	EditText bankEditText = null;
	@ViewInject(id = R.id.EditText_add_bank_mobile)
	EditText mobileEditText = null;
	@ViewInject(id = R.id.btn_add_bank_next)
	Button nextBtn;
	@ViewInject(id = R.id.tv_add_bank_name)
	TextView nameTextView;

	/**
	 * Bank rows as maps, read by the bankname, bankno and capitalmode keys; null until the list
	 * request succeeds.
	 */
	List<HashMap<String, Object>> hashmap;
	/**
	 * Position of the chosen bank in hashmap; stays 0, the first bank, until the dialog picks
	 * another.
	 */
	int index;

	/**
	 * Request fields for the current card; created on each next-button click and then reused by
	 * onResume, verifiCode, handerSDK and toNextView.
	 */
	Bundle b;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);

		nextBtn.setOnClickListener(this);

		editTextClean(bankEditText, (ImageView) findViewById(R.id.ImageView_add_bank));
		editTextClean(mobileEditText, (ImageView) findViewById(R.id.ImageView_add_bank_mobile));

		nameTextView.setText(Cache.USERNAME);
		
		getBankData();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acts only on a non-empty pay result; a respCode of "0000" forwards the trace number and
		// card value. b must already hold the card fields from the next-button click.
		if(Utils.getPayResult()!=null && !Utils.getPayResult().equals("")){
			try {
				Map<String, Object> xmlMap=getXMLDate(Utils.getPayResult());
				if(xmlMap.get("respCode").toString().equals("0000")){
					Bundle bundle=new Bundle();
					bundle.putString("seqid", Cache.lastFSITxTraceNo);
					b.putString("lastFSITxTraceNo", Cache.lastFSITxTraceNo);
					b.putString("yinliancdcard", Cache.yinliancdcard);
					requestSDK(bundle,b);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Tools.initToast(this, getString(R.string.service_is_networkinfo));
			}
		}
		CPGlobaInfo.init();// 将上次的共用参数清除掉
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_bank_next:
			String bankNo = bankEditText.getText().toString();
			String mobileString = mobileEditText.getText().toString();

			// Nothing is sent until both fields pass checkEditText and the bank list has loaded,
			// since the bank fields come from hashmap at index.
			if(checkEditText(bankNo, mobileString) && hashmap != null && hashmap.size() > 0){
				// 进入下一步
				b = new Bundle();
				b.putString("mobileno", mobileString);
				b.putString("bankno", hashmap.get(index).get("bankno").toString());
				b.putString("bankname", bankBtn.getText().toString());
				b.putString("bankacco", bankNo);
				b.putString("capitalmode", hashmap.get(index).get("capitalmode").toString());
				
				getDataIsSDK(b,InterfaceAddress.ADD_BANK_NEXT,this);
			}

			break;

		default:
			break;
		}
	}
	
	private void getBankData(){
		new LoadThread(this, InterfaceAddress.ADD_BANK_LIST) {

			@Override
			protected void refreshUI(String... str) {
				try {
					AddBankList addBank = JsonDataToBeanTool.getJsonDataToBean(str[0], AddBankList.class);
					if (addBank.getCode().equals("YHAPP_SUCCESS")) {
						List<AddBankList> addList=addBank.getResult();
						hashmap = JsonDataToBeanTool.beanToListmap(
								addList, AddBankList.class);
						// The first bank is shown by default, matching index 0.
						bankBtn.setText(addList.get(0).getBankname());
					} else {
						Tools.initToast(AddBankActivity.this, addBank.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Tools.initToast(AddBankActivity.this, getString(R.string.service_is_networkinfo));
				}
			}
		};
	}

	/**
	 * 银行卡列表弹出框
	 * 
	 * @param v
	 */
	public void bankListDialog(View v) {
		if (hashmap != null && hashmap.size() > 0) {
			String[] from = new String[] { "bankname" };
			DialogTool.singeDialog(AddBankActivity.this, getString(R.string.dialog_bank_title), hashmap, from,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							index = which;
							bankBtn.setText(hashmap.get(which).get("bankname").toString());
						}
					});
		}
	}


	
	@Override
	protected void verifiCode() {
		Intent intent=new Intent(AddBankActivity.this, BankSmsActivity.class);
		// The mobile is re-read from the input so BankSmsActivity can display it.
		b.putString("mobile", mobileEditText.getText().toString());
		intent.putExtras(b);
		startActivity(intent);		
	}

	@Override
	protected void toNextView(Bundle b) {
		try {
			// The entered password arrives as the clicked view's tag. Empty input only toasts;
			// otherwise the password is DES-encrypted and sent with the Cache trace values.
			DialogTool.psdDialog(AddBankActivity.this, passwordMessage(b.get("bankname").toString(),b.get("bankacco").toString()), getString(R.string.dialog_trade_password),
					new View.OnClickListener() {

						@Override
						public void onClick(View btn) {
							// 请求服务器，添加银行卡完成

							String PSD = btn.getTag().toString();
							if (TextUtils.isEmpty(PSD)) {

								Tools.initToast(AddBankActivity.this, getString(R.string.trade_password_is_empty));
							} else {

								b.putString("tradepwd", DESUtil.encryptDES(PSD));
								b.putString("yinliancdcard", Cache.yinliancdcard);
								b.putString("lastFSITxTraceNo", Cache.lastFSITxTraceNo);
								
								addDebitCard3(b);
							}
						}
					});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	private void addDebitCard3(Bundle b){
		new LoadThread(AddBankActivity.this, b,InterfaceAddress.ADD_BANK_NEXT3) {

			@Override
			protected void refreshUI(String... str) {
				try {
					FreeAccount fa = JsonDataToBeanTool.getJsonDataToBean(str[0], FreeAccount.class);
					// Only code "0000" opens BankSuccessActivity; any other code shows the server
					// message and the user stays on this page.
					if(fa.getCode().equals("0000"))
					{
						Intent intent=new Intent(AddBankActivity.this, BankSuccessActivity.class);
						startActivity(intent);
					}else{
						Tools.initToast(AddBankActivity.this, fa.getMessage());
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	@Override
	protected void handerSDK() {
		try {
			String respString = "";
			Bundle b1 = new Bundle();
			b1.putString("seqid", Cache.lastFSITxTraceNo);
			// Synchronous request that reuses the trace number as seqid. A "0000" code goes on to
			// the password step; any other code shows the message.
			respString = RequestServer.getContent(AddBankActivity.this, b1,
					"https://trade.fund.example/web_new/user/create/query_result");
			
			Base base = JsonDataToBeanTool.getJsonDataToBean(respString, Base.class);

			if(base.getCode().equals("0000"))
			{
				b.putString("lastFSITxTraceNo", Cache.lastFSITxTraceNo);
				b.putString("yinliancdcard", Cache.yinliancdcard);
				toNextView(b);
			}else{
				Tools.initToast(AddBankActivity.this, base.getMessage());
			}

			// The inherited timer is cancelled after either response code.
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String passwordMessage(String bankName,String bankCode){
		String newString = "";
		// Account numbers under 4 characters give an empty message, so "123" yields "". Otherwise
		// the add label, the bank name with last-four text and the card-type label are joined.
		if (bankCode.length() >= 4) {
			newString = getString(R.string.add) + Tools.getBankNameWithLast4No(AddBankActivity.this, bankName, bankCode) + getString(R.string.card_type_0);
		}
		
		return newString;
	}
	
	/**
	 * 校验
	 * @param bankNo
	 * @param mobile
	 * @return
	 */
	private boolean checkEditText(String bankNo, String mobile) {
		// Checks run in order: card number present, mobile present, then mobile format. Only the
		// first failure is toasted, and false is returned.
		boolean bl = false;

		if (TextUtils.isEmpty(bankNo)) {
			Tools.initToast(this, getString(R.string.free_account_bank_card_hint));
		} else if (TextUtils.isEmpty(mobile)) {
			Tools.initToast(this, getString(R.string.free_account_mobile_hint));
		} else if (!Tools.checkMobile(mobile)) {
			Tools.initToast(this, getString(R.string.mobile_error));
		} else {
			bl = true;
		}
		return bl;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}
}
