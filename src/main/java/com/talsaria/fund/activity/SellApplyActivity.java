/*
 * Drives a redemption request for one fund holding, using the fund chosen on the previous screen
 * (read from AppSingleton in onCreate). getData sends two requests through one LoadThread: the
 * user's bank accounts for the fund, and whether the fund may be redeemed into an alternative
 * channel. The first response fills bankMap and the usable share; the second fills tacode and
 * channelMap. getWorkDate then derives the expected arrival date into the static dateString.
 * toSellResult validates the entered share and asks for the trade password. It then calls trans
 * for the channel route, or posts a sale and opens SellApplyResultActivity, which shows
 * dateString.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.FundSell;
import com.talsaria.fund.bean.IsSell;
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

/**
 * @ClassName 卖出申请
 * */
public class SellApplyActivity extends BaseRequestServiceActivity{

	@ViewInject(id=R.id.tv_sell_apply_fundname)//基金名称
	TextView fundnameTextView = null;
	
	@ViewInject(id=R.id.editText_sell_apply_share)//赎回份额
	EditText shareEditText = null;
	
	@ViewInject(id=R.id.btn_sell_apply_bank)//银行
	Button bankBtn = null;
	
	@ViewInject(id = R.id.btn_sell_apply_sell_apply_to)//赎回渠道
	Button toBtn = null;
	
	@ViewInject(id = R.id.tv_sell_apply_date_title)//预计时间
	TextView dateTextView = null;
	
	@ViewInject(id = R.id.tv_sell_appy_available_share)
	TextView availableShareTextView = null;
	
	/**
	 * Built in getData. The bank channel always comes first, and the named channel is added only
	 * when the server allows it. Each entry keeps its label under "key".
	 */
	List<HashMap<String, Object>> channelMap = null;//渠道
	/**
	 * Null until the bank query succeeds. sellApplyToBank treats null as the cue to refetch, and
	 * the password dialog refuses to submit while it is null.
	 */
	List<HashMap<String, Object>> bankMap = null;//银行
	
	String fundcode;//基金代码
	/**
	 * Filled from the second response; getWorkDate compares it with "18" to pick the arrival
	 * offset for the channel route.
	 */
	String tacode;
	/**
	 * Usable share of the selected bank entry, kept as text; while it is empty, checkEditText
	 * rejects every input.
	 */
	String usableremainshare = "";//可用份额
	String fundtype;//基金类型
	/**
	 * Static so SellApplyResultActivity can show the last computed arrival date without an Intent
	 * extra; after getWorkDate it holds the month-and-day display text.
	 */
	public  static String dateString = "";//预计到账时间
	String moneyString = "";//金额
	/**
	 * Position of the chosen bank in bankMap. It starts at 0, matching the first bank shown by
	 * default, and decides which entry supplies the trade account and share type.
	 */
	int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		
		editTextClean(shareEditText, (ImageView)findViewById(R.id.ImageView_sell_apply_share));
		
		// The launching screen must have stored the map; the fundcode, fundname and fundtype keys
		// are read without checks.
		Map<String, Object> map = AppSingleton.getInstance(SellApplyActivity.this).getMap();
		fundcode = map.get("fundcode").toString();//基金代码
		String fundname = map.get("fundname").toString();//基金名称
		fundnameTextView.setText(fundname);
		fundtype = map.get("fundtype").toString();//基金类型
		
		getData();
	}

	private void getData(){
		
		// The two bundles pair with the two URLs in list order, so result[0] is the user fund info
		// and result[1] is the channel check.
		List<Bundle> bundList = new ArrayList<Bundle>();
		Bundle bundle = new Bundle();
		bundle.putString("querytype", "2");
		bundle.putString("fundcodes", fundcode);
		bundList.add(bundle);
		
		Bundle b = new Bundle();
		b.putString("fundcode", fundcode);
		bundList.add(b);
		
		new LoadThread(SellApplyActivity.this,bundList,true,"https://trade.fundco.example/fund_web/trans/queryUserFundInfo"
				,"https://trade.fundco.example/fund_web/query/queryCanSaleToShengLiBao"){
			
			@Override
			protected void refreshUI(String... result) {
				try {//获取银行
					// The first bank entry becomes the default selection, so the button, usable
					// share and hint all reflect index 0.
					FundSell fundBean = JsonDataToBeanTool.getJsonDataToBean(result[0], FundSell.class);
					if ("YHAPP_SUCCESS".equals(fundBean.getCode())) {
						List<FundSell> bankList = fundBean.getResult().getBankInfoList();
						bankMap = JsonDataToBeanTool.beanToListmap(bankList,FundSell.class);
						
						bankBtn.setText(Tools.getBankNameWithLast4No(
								SellApplyActivity.this,bankList.get(0).getBankname(),bankList.get(0).getBankacco()));
						usableremainshare = bankList.get(0).getUsableremainshare();
						availableShareTextView.setText(getString(R.string.sell_apply_share_hint) 
								+ usableremainshare + getString(R.string.unit_share));
						// Copying the available-share text into the hint shows the limit inside
						// the empty field.
						shareEditText.setHint(availableShareTextView.getText().toString());
					}else {
						Tools.initToast(SellApplyActivity.this, fundBean.getMessage());
						// On a non-success code this return skips the channel check entirely. A
						// thrown exception in this block still falls through to it.
						return;
					}
				} catch (Exception e) {
					
					e.printStackTrace();
					Tools.initToast(SellApplyActivity.this, getString(R.string.service_is_networkinfo));
				}
				
				try {
					IsSell bean = JsonDataToBeanTool.getJsonDataToBean(result[1], IsSell.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						tacode = bean.getResult().getTacode();
						
						channelMap = new ArrayList<HashMap<String,Object>>();
						
						HashMap<String , Object> m =new HashMap<String, Object>();
						m.put("key", getString(R.string.channel_bank));
						channelMap.add(m);
						
						// The extra channel is offered only when istoslb is exactly the string
						// "true".
						if (bean.getResult().getIstoslb().equals("true")) {
							HashMap<String , Object> m1 =new HashMap<String, Object>();
							m1.put("key", getString(R.string.channel_name));
							channelMap.add(m1);
						}
						// Bank channel is preselected, and getWorkDate runs only after the channel
						// label and tacode are set, since it reads both.
						toBtn.setText(channelMap.get(0).get("key").toString());
						
						getWorkDate();
						
					}else {
						Tools.initToast(SellApplyActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		};
	}
	/**@TableName 选择银行
	 * */
	public void sellApplyToBank(View v){
		// With no bank data yet, a tap retries both requests instead of opening the dialog; an
		// empty list opens nothing.
		if(bankMap==null){
			getData();
		}else if (bankMap.size()>0) {
			DialogTool.singeDialog(
					SellApplyActivity.this,
					getString(R.string.dialog_sell_title),//标题
					bankMap,//数据
					new String[]{"tag"},//key
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Recording the choice lets the password dialog later read trade
							// account and share type from the same entry the button shows.
							index = arg1;
							bankBtn.setText(Tools.getBankNameWithLast4No(SellApplyActivity.this,
									bankMap.get(arg1).get("bankname").toString(),bankMap.get(arg1).get("bankacco").toString()));
							usableremainshare = bankMap.get(arg1).get("usableremainshare").toString();
							availableShareTextView.setText(getString(R.string.sell_apply_share_hint) 
									+ usableremainshare + getString(R.string.unit_share));
							shareEditText.setHint(availableShareTextView.getText().toString());
						}
					});
		}
		
	}
	/**@TableName 选择渠道
	 * */
	public void sellApplyTo(View v){
		if (channelMap!=null&&channelMap.size()>0) {
			String[] from = new String[]{"key"};
			DialogTool.singeDialog(
					SellApplyActivity.this,
					getString(R.string.dialog_sell_apply_channel),//标题
					channelMap,//数据
					from,//key
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							toBtn.setText(channelMap.get(arg1).get("key").toString());
							// Changing the channel recomputes the arrival date, because the day
							// offset depends on the channel label.
							getWorkDate();
						}
					});
		}

		
	}
	/**@TableName 赎回申请
	 * */
	public void toSellResult(View v){
		moneyString = shareEditText.getText().toString();//金额
		// On failed validation the user sees only a toast and no dialog opens.
		if (checkEditText(moneyString)) {
			String msg = fundnameTextView.getText().toString()+getString(R.string.redeem_to);//基金名称
			
			// The route follows the button's label text, so comparing it to the channel name
			// string is how the selected channel is known.
			if (toBtn.getText().toString().equals(getString(R.string.channel_name))) {
				msg += getString(R.string.channel_name);
			}else {
				msg += bankBtn.getText().toString();//银行
			}
			
			if (moneyString.toString().contains(".")) {
				// A leading dot gets a zero prepended, e.g. ".5" becomes "0.5", in both the
				// confirmation text and the amount sent.
				if (moneyString.toString().substring(0, 1).contains(".")) {
					moneyString = "0" + moneyString;
				}
				
			}
			
			msg += getString(R.string.dialog_investment_share) + moneyString + getString(R.string.unit_share);
			DialogTool.psdDialog(SellApplyActivity.this,
					msg,//提示
					getString(R.string.dialog_trade_password), //输入框提示
					new View.OnClickListener() {
						@Override
						public void onClick(View btn) {
							// The dialog hands the typed password over through the button's tag.
							String password = btn.getTag().toString();
							if (TextUtils.isEmpty(password)) {
								Tools.initToast(SellApplyActivity.this, 
										getString(R.string.trade_password_is_empty));
								
							}else if (bankMap==null) {
								Tools.initToast(SellApplyActivity.this, 
										getString(R.string.dialog_sell_title));
								
							}else  if (toBtn.getText().toString()
									.equals(getString(R.string.channel_name))) {
								
								// The channel route delegates to trans with the DES-encrypted
								// password and the selected entry's trade account and share type,
								// plus the fixed FUNDCODE[0] and "A" arguments.
								trans(SellApplyActivity.this, moneyString, 
										DESUtil.encryptDES(password), fundcode, 
										fundnameTextView.getText().toString(), 
										bankMap.get(index).get("tradeacco").toString(),//交易账号
										bankMap.get(index).get("sharetype").toString(),//份额属性
										Constants.FUNDCODE[0], "A", 
										getString(R.string.channel_name),
										false, "");
								
							}else {//卖出申请
								// The bank route posts a sale with saleway "0" and mintredeem "1",
								// encrypting the password with DES before it goes into the bundle.
								Bundle b = new Bundle();
								b.putString("saleway", "0");
								b.putString("fundcode", fundcode);//基金代码
								b.putString("sharetype", bankMap.get(index).get("sharetype").toString());//份额属性
								b.putString("tradeacco", bankMap.get(index).get("tradeacco").toString());//交易账号
								b.putString("bankName", bankMap.get(index).get("bankname").toString());
								b.putString("bankacco", bankMap.get(index).get("bankacco").toString());
								b.putString("applysum", moneyString);//金额
								b.putString("tradepassword", DESUtil.encryptDES(password));//密码
								b.putString("mintredeem", "1");
								
								new LoadThread(SellApplyActivity.this,b,"https://trade.fundco.example/fund_web/trans/saleFund"){
									@Override
									protected void refreshUI(String... result) {
										try {
											SellApply bean = JsonDataToBeanTool.getJsonDataToBean(result[0], SellApply.class);
											if ("YHAPP_SUCCESS".equals(bean.getCode())) {
												
												// On success the result screen gets the amount and
												// fund name; the arrival date it shows comes from
												// the static dateString.
												Intent i = new Intent(SellApplyActivity.this,SellApplyResultActivity.class);
												i.putExtra("intent_key1", moneyString);
												i.putExtra("intent_key", fundnameTextView.getText().toString());
												startActivity(i);
												
											}else {
											Tools.initToast(SellApplyActivity.this, bean.getMessage());
												
											}
										} catch (Exception e) {
											// A parse failure here shows the exception message
											// instead of the generic network toast.
											Tools.initToast(SellApplyActivity.this, e.getMessage());
										}
									}
								};
							}
							
						}
					});
			
		}
		
	}
	
	/**@TableName 获取工作日期
	 * */
	private void getWorkDate(){
		
		// Runs after the channel check and on every channel change; tacode and the channel label
		// must already be set.
		new LoadThread(null,SellApplyActivity.this,"https://trade.fundco.example/fund_web/pub/workdatequery"){
			@Override
			protected void refreshUI(String... result) {
				WorkDate bean = JsonDataToBeanTool.getJsonDataToBean(result[0], WorkDate.class);
				if (bean.getCode().equals("YHAPP_SUCCESS")) {
					
					// The channel route takes two work days, unless tacode is "18", which takes
					// the next work day. The bank route takes six days for FUNDCODE[6] to [8], the
					// next work day for FUNDCODE[3], and three days for any other fund.
					if (toBtn.getText().toString().equals(getString(R.string.channel_name))) {
						if (!tacode.equals("18")) {
							dateString = bean.getResult().getNext2workdate();
						}else {
							dateString = bean.getResult().getNextworkdate();
						}
					}else {//银行
						
						if (fundcode.equals(Constants.FUNDCODE[6])
								||fundcode.equals(Constants.FUNDCODE[7])
								||fundcode.equals(Constants.FUNDCODE[8])) {
							dateString = bean.getResult().getNext6workdate();
						}else if (fundcode.equals(Constants.FUNDCODE[3])) {//短期理财
							dateString = bean.getResult().getNextworkdate();
						}else {
							dateString = bean.getResult().getNext3workdate();
							
						}
						
						
					}
					
					// Reformats the server's yyyyMMdd value into month-and-day text; the result
					// screen also reads this stored value.
					dateString = DateUtil.StringPattern(dateString, "yyyyMMdd", "MM月dd日");
					dateTextView.setText(Html.fromHtml("现在提交申请，预计<font color="
							+getResources().getColor(R.color.red)+">"+dateString+"</font>"
							+ "资金到账，具体赎回资金到账以示例基金划款时间为准。"));
					
				}else {
					Tools.initToast(SellApplyActivity.this, bean.getMessage());
				}
			}
		};
	}
	
	/**@TableName 全部按钮
	 * */
	public void toSellApplyAll(View v){
		// Fills the field with the whole usable share of the selected entry, or with empty text if
		// no bank data has arrived.
		shareEditText.setText(usableremainshare);
		
	}
	/**@TableName 校验
	 * */
	private boolean checkEditText(String moneyString){
		// Checks run in order and stop at the first failure: empty input, format via
		// Tools.checkMoney, below Constants.minMoney, then above the usable share. For example,
		// with a usable share of 100, an input of 150 is rejected and 80 passes.
		boolean flag = false;
		if (TextUtils.isEmpty(moneyString)) {
			
			Tools.initToast(SellApplyActivity.this, 
					getString(R.string.redeem_share_empty));
			
		}else if (!Tools.checkMoney(moneyString)) {
			
			Tools.initToast(SellApplyActivity.this, 
					getString(R.string.other_toash_min));
			
		}else if(new BigDecimal(moneyString).compareTo(Constants.minMoney)==-1){
			
			Tools.initToast(SellApplyActivity.this, 
					getString(R.string.sell_apply_share0));
			
		}else if (!TextUtils.isEmpty(usableremainshare)) {
			// Parsed as doubles here, separately from the BigDecimal minimum check.
			if (Double.parseDouble(usableremainshare)<Double.parseDouble(moneyString)) {
				
				Tools.initToast(SellApplyActivity.this, 
						getString(R.string.redeem_share_bigsmall));
				
			}else {
				flag = true;
			}
			
		}else {
			
			Tools.initToast(SellApplyActivity.this, 
					getString(R.string.redeem_share_empty));
		}
		
		return flag;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(SellApplyActivity.this,"0");
	}
	
}
