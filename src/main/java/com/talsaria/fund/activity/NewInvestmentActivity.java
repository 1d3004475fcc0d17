/*
 * Lets the user set up a recurring fund investment. onCreate fills the default schedule buttons
 * from nextTradeDate and starts getFundName. When that reply arrives, it selects the fund passed
 * in the intent and calls checkFundInvestment, which builds the channel choices. Picking a channel
 * runs bank() to fill bankmap, and confirming asks for the trade password before newInvest posts
 * one of two requests by channel, both answered through toResult. fundNameIndex, bankIndex and
 * bankmap are shared across these callbacks, and bankmap is reset whenever the fund or channel
 * changes, so a bank must be picked again before confirming.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.ChangeInvestment;
import com.talsaria.fund.bean.CheckFundInvestment;
import com.talsaria.fund.bean.FundSell;
import com.talsaria.fund.bean.InvestmentFundName;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewInvestmentActivity extends BaseInvestmentActivity implements CompoundButton.OnCheckedChangeListener{
	
	@ViewInject(id=R.id.tv_new_investment)
	TextView 			riskTextView;								//风险等级
	
	/**
	 * Server list of funds open to recurring investment; fundNameIndex points at the selected
	 * entry, and every later request reads its code, share type and bank list from there.
	 */
	List<InvestmentFundName>	fundnameList;
	/**
	 * The same funds as maps for the fund dialog, which shows the fundname key.
	 */
	List<HashMap<String,Object>> fundnameMap;
	/**
	 * Channel choices for the current fund, with at most two entries under the key "key", rebuilt
	 * by checkFundInvestment.
	 */
	List<HashMap<String,Object>> channelMap;
	/**
	 * Bank accounts for the chosen channel; null until bank() fills it, and the confirm branch
	 * refuses to proceed while it is null.
	 */
	List<HashMap<String,Object>> bankmap;
	@ViewInject(id=R.id.btn_new_investment_start_date)
	Button 				startMonthBtn;
	@ViewInject(id=R.id.btn_new_investment_end_date)
	Button 				endDateBtn;
	@ViewInject(id=R.id.btn_new_investment)
	Button				confirmBtn;
	@ViewInject(id=R.id.CheckBox_new_investment)
	CheckBox			checkBox			=null;
	String				fundcode			="";/*通过 intent 传入的基金代码*/
	String				endDate;
	/**
	 * On the bank channel, bankIndex indexes both bankmap and the selected fund's own list, which
	 * stay aligned because bank() builds bankmap from that list.
	 */
	int 				fundNameIndex ,bankIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		fundnameBtn.setOnClickListener(this);
		channelBtn.setOnClickListener(this);
		bankBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
		buildStopDate(nextTradeDate);
		weekBtn.setText(weekArray[0]);
		// Deduction-day default: a next trade day after the 28th of its month falls back to
		// dateArray[0]; otherwise day N selects dateArray[N - 1], so the 15th selects index 14.
		String str=DateUtil.StringPattern(Cache.nextDate, "yyyyMMdd", "yyyyMM");
		if(Integer.valueOf(Cache.nextDate)>Integer.valueOf(str+"28"))
			dateBtn.setText(dateArray[0]);
		else
			dateBtn.setText(dateArray[nextTradeDate.getDate() - 1]);

		startMonthBtn.setText(DateUtil.conver2YearAndMonth(nextTradeDate));
		// The end date defaults to ten years after the next trade day; toEndDate lets the user
		// change it.
		endDateBtn.setText(DateUtil.conver2YearAndMonthAndDay(DateUtil.addYears(nextTradeDate, 10)));
		fundcode = getIntent().getStringExtra("intent_key");
		// Must follow reading fundcode, because getFundName matches the server entries against it.
		getFundName();
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_base_investment_fundname:
			// fundnameMap stays null until getFundName succeeds, so the dialog cannot open before
			// the list arrives.
			if(fundnameMap!=null){
				String[] from = {"fundname"};
				DialogTool.singeDialog(NewInvestmentActivity.this, getString(R.string.dialog_fund),fundnameMap, from,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								fundNameIndex = which;
								fundnameBtn.setText(fundnameList.get(which).getFundname());
								methodTextView.setText(fundnameList.get(which).getSharename());
								setRisk();
								// Clearing bankmap forces a new channel and bank pick, and
								// checkFundInvestment rebuilds channelMap for the new fund.
								bankmap = null;// 换了基金，渠道和银行卡要重新选择
								checkFundInvestment(fundnameList.get(which).getFundcode());
								dialog.dismiss();
							}
						});
			}
			break;
		case R.id.btn_base_investment_debit_channel:
			if (channelMap != null && channelMap.size() > 0) {
				String[] from = { "key" };
				DialogTool.singeDialog(this,getString(R.string.dialog_debit_channel),channelMap, from,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								channelBtn.setText(channelMap.get(which).get("key").toString());
								// Choosing a channel resets the bank choice and loads the accounts
								// for that channel.
								bank();
							}
						});
			}
			break;
		case R.id.btn_base_investment_bank:
			if(bankmap!=null){
				String[] from = { "tag" };
				DialogTool.singeDialog(this,getString(R.string.dialog_bank_title),bankmap, from,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								bankIndex = which;									
								bankBtn.setText(bankmap.get(which).get("tag").toString());
								}
						});
			}
			break;
		case R.id.btn_new_investment:
			  String			money	=moneyEditText.getText().toString();
			  String			name	=nameEditText.getText().toString();
			// checkEditText comes from the base class; confirmation also needs a bank list,
			// otherwise the user is told to pick a bank.
			if(checkEditText(name, money))
				if(bankmap!=null)
				{		
					// money1 is only the formatted amount shown in the summary; newInvest sends
					// the raw text.
					String money1 = Tools.numberFormat(money, Constants.NUMBER);
					String msg = getString(R.string.add) + bankBtn.getText().toString() + getString(R.string.investment) + fundnameBtn.getText().toString()
							+ getString(R.string.dialog_investment_money) + money1 + getString(R.string.unit_money);
					DialogTool.psdDialog(this,msg
										,getString(R.string.dialog_trade_password),
										new View.OnClickListener(){
							@Override
							public void onClick(View button) {
								// The password dialog hands back the typed password as the
								// button's tag, and it is DES-encrypted before being sent.
								String password = button.getTag().toString();
								if(TextUtils.isEmpty(password))
									Tools.initToast(NewInvestmentActivity.this, getString(R.string.trade_password_is_empty));
								else
									newInvest(DESUtil.encryptDES(password),name,money);
							}
						});
				}
				else
					Tools.initToast(this, getString(R.string.dialog_bank_title));
			break;
		default:
			break;
		}
		
	}

	/** 定投上传 **/
	private void newInvest(final String password,final String name,final String money){
		Bundle bundle = new Bundle();
		bundle.putString("xybm",name);
		bundle.putString("applysum", money);
		bundle.putString("tradepassword", password);
		bundle.putString("zzrq", formatDate(endDateBtn.getText().toString()));
		// When weekPosition is 0, jyrq is the date button text passed through formatDate1; any
		// other cycle derives jyrq from getChargeDate with the one-based datePosition, the month
		// and nextTradeDate.
		bundle.putString("cycleunit", weekPosition+"");/*定投周期单位*/
		
		if(weekPosition == 0){
			bundle.putString("jyrq", formatDate1(dateBtn.getText().toString()));
		}else{
			int chargeDate=datePosition+1;
			String strChargeDate =getChargeDate(weekPosition+"", chargeDate, getMonth(), nextTradeDate);
			bundle.putString("jyrq", strChargeDate);
		}
		
		// The channel is read back from the button label. The conversion label sends a transfer
		// request using bankmap entries, and the bank label sends a purchase request using the
		// fund's own bank list. Any other label, such as the prompt set by checkFundInvestment,
		// sends nothing.
		if(channelBtn.getText().toString().equals(getString(R.string.channel_name)))
			
			if(bankmap!=null)
			{   
				// Here the selected fund is sent as the other fund of the transfer, together with
				// its share type.
				bundle.putString("otherfundcode", fundnameList.get(fundNameIndex).getFundcode());
				bundle.putString("othersharetype", fundnameList.get(fundNameIndex).getSharetype());
				bundle.putString("bankacco", bankmap.get(bankIndex).get("bankacco").toString());
				bundle.putString("bankname", bankmap.get(bankIndex).get("bankname").toString());
				bundle.putString("tradeacco", bankmap.get(bankIndex).get("tradeacco").toString());
				// scjyrq follows the same cycle rule as jyrq above.
				if(weekPosition == 0){
					bundle.putString("scjyrq", formatDate(startMonthBtn.getText().toString()));
				}else{
					int chargeDate=datePosition+1;
					String strChargeDate =getChargeDate(weekPosition+"", chargeDate, getMonth(), nextTradeDate);
					bundle.putString("scjyrq", strChargeDate);
				}
				new LoadThread(this,bundle,"https://trade.fund-app.example/web_new/valuavgr/fixTradeTransferRequest"){
					@Override
					protected void refreshUI(String... result) {
						toResult(result[0]);
					}
				};
			}
			else
				Tools.initToast(this, getString(R.string.dialog_bank_title));
		else if(channelBtn.getText().toString().equals(getString(R.string.channel_bank)))
		{
			  bundle .putString("bankacco", fundnameList.get(fundNameIndex).getList().get(bankIndex).getBankacco());
			  bundle .putString("bankname", fundnameList.get(fundNameIndex).getList().get(bankIndex).getBankname());
			  bundle .putString("tradeacco",fundnameList.get(fundNameIndex).getList().get(bankIndex).getTradeacco());
			  // jyzq and scjyy are only set on this channel, and scjyy is taken from the start
			  // month button.
			  bundle .putString("jyzq", "1");
			  bundle .putString("fundcode", fundnameList.get(fundNameIndex).getFundcode());
			  bundle .putString("scjyy", formatDate(startMonthBtn.getText().toString()));
			  bundle .putString("sharetype", fundnameList.get(fundNameIndex).getSharetype());
			  new LoadThread(this,bundle,"https://trade.fund-app.example/web_new/valuavgr/valuTrade"){
				@Override
				protected void refreshUI(String... result) {	
					toResult(result[0]);
				}
			  };
		}
	}

	/**
	 * Parses either reply. On success the result is kept in AppSingleton, and
	 * InvestmentResultActivity is opened with the add label and the fund name. Any parse or access
	 * error is only printed.
	 */
	private void toResult(String result){
		try{
				ChangeInvestment changein=JsonDataToBeanTool.getJsonDataToBean(result, ChangeInvestment.class);
				if(changein.getCode().equals("YHAPP_SUCCESS"))
				{
					AppSingleton.getInstance(NewInvestmentActivity.this).setChangeInvestment(changein.getResult());
					Intent intent = new Intent(this,InvestmentResultActivity.class);
					intent.putExtra("intent_key", getString(R.string.add));
					intent.putExtra("intent_key1", fundnameList.get(fundNameIndex).getFundname());
					startActivity(intent);
								
				}else
				{
					Tools.initToast(this, changein.getMessage());
				}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void getFundName(){
		new LoadThread(this, "https://trade.fund-app.example/web_new/valuavgr/searchCanValuavgrFundsList") {
			@Override
			protected void refreshUI(String... result) {
				try {
					InvestmentFundName bean = JsonDataToBeanTool.getJsonDataToBean(result[0], InvestmentFundName.class);
					if (bean.getCode().equals("YHAPP_SUCCESS")) {
						fundnameList = bean.getResult();
						if(fundnameList!=null){
						// If several entries match fundcode, the last one wins; if none match,
						// fundNameIndex keeps its current value, which is zero at start, so the
						// first fund is selected.
						for(int i=0;i<fundnameList.size();i++)
						{
							if(fundcode.equals(fundnameList.get(i).getFundcode()))
							fundNameIndex =i;
						}
						fundnameMap = JsonDataToBeanTool.beanToListmap(fundnameList,InvestmentFundName.class);
						fundnameBtn.setText(fundnameList.get(fundNameIndex).getFundname());
						methodTextView.setText(fundnameList.get(fundNameIndex).getSharename());
						setRisk();
						// The preset fund goes through the same channel check as a fund picked in
						// the dialog.
						checkFundInvestment(fundnameList.get(fundNameIndex).getFundcode());
					}}else
						Tools.initToast(NewInvestmentActivity.this, bean.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	/** 检查基金是否可以定投 **/
	private void checkFundInvestment(String fundcode){
		Bundle b = new Bundle();
		b.putString("fundcode", fundcode);
		new LoadThread(this,b,"https://trade.fund-app.example/web_new/valuavgr/getCanValuavgrAndConverFund"){

			@Override
			protected void refreshUI(String... result) {
				try {
					CheckFundInvestment bean=JsonDataToBeanTool.getJsonDataToBean(result[0], CheckFundInvestment.class);
					if(bean.getCode().equals("YHAPP_SUCCESS"))
					{   channelMap =new ArrayList<HashMap<String,Object>>();
						// Only the literal string true enables a channel; if neither flag is true,
						// channelMap stays empty and the channel dialog does not open.
						if(bean.getResult().getCanbuy().equals("true")){
							HashMap<String,Object> m=new HashMap<String,Object>();
							m.put("key", getString(R.string.channel_bank));
							channelMap.add(m);
						}
						if(bean.getResult().getCanconver().equals("true")){
							HashMap<String,Object> m=new HashMap<String,Object>();
							m.put("key", getString(R.string.channel_name));
							channelMap.add(m);
						}
						// The channel button now shows a prompt rather than a channel, so
						// newInvest sends nothing until a channel is picked.
						channelBtn.setText(getString(R.string.dialog_bank_title));
					}else{
						Tools.initToast(NewInvestmentActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	
	private void bank(){
		// Starts from the first account with no list; bankmap stays null until the query or the
		// fund's list yields entries.
		bankIndex = 0;
		bankmap = null;
		if(channelBtn.getText().toString().equals(getString(R.string.channel_name))){
			Bundle bundle = new Bundle();
			// For the conversion channel, the accounts come from a user fund query with querytype
			// 1 for the first entry of Constants.FUNDCODE.
			bundle.putString("querytype", "1");
			bundle.putString("fundcodes", Constants.FUNDCODE[0]);
			new LoadThread(this, bundle, "https://trade.fund-app.example/web_new/trans/queryUserFundInfo") {
				@Override
				protected void refreshUI(String... resultStr) {
					try {
						FundSell fundBean = JsonDataToBeanTool.getJsonDataToBean(resultStr[0], FundSell.class);
						if ("YHAPP_SUCCESS".equals(fundBean.getCode())) {
							List<FundSell> bankList = fundBean.getResult().getBankInfoList();
							bankBtn.setText(bankList.get(0).getTag());
							if (bankList != null)
								bankmap = JsonDataToBeanTool.beanToListmap(bankList, FundSell.class);
						} else
							Tools.initToast(NewInvestmentActivity.this, fundBean.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		else if(channelBtn.getText().toString().equals(getString(R.string.channel_bank)))
		{
			List<InvestmentFundName> banklist = fundnameList.get(fundNameIndex).getList();
			int size = banklist.size();
			// An empty bank list leaves bankmap null, so confirming shows the pick-a-bank toast.
			if (size > 0) {
				bankBtn.setText(banklist.get(0).getTag());
				bankmap = JsonDataToBeanTool.beanToListmap(banklist, InvestmentFundName.class);
			}
		}
	}
	
	/**
	 * Lets the user pick a start month; payDate also reads startDatePosition.
	 */
	public void toStartDate(View v) {
		if (startDateArray != null && startDateArray.length > 0)
			DialogTool.singeDialogString(this, getString(R.string.dialog_investment_start_date),
					startDateArray, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startDatePosition = which;
							startMonthBtn.setText(startDateArray[which]);
							dialog.dismiss();
						}
					});
	}
	
	/** 扣款日已过时开始月份顺延，按钮显示顺延后的月份 */
	@Override
	public void payDate(int position, String str) {
		super.payDate(position, str);
		startMonthBtn.setText(startDateArray[startDatePosition]);
	}

	/**
	 * The picker returns the date in its tag as yyyyMMdd, and the button shows it with 年月日;
	 * newInvest converts that text back through formatDate.
	 */
	public void toEndDate(View v) {
		DialogTool.dateDialog(this, getString(R.string.dialog_end_title_singe), yearArray, monthArray, dayArray,
				endDateBtn.getText().toString(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String endDate = v.getTag().toString();
						endDateBtn.setText(DateUtil.StringPattern(endDate, "yyyyMMdd", "yyyy年MM月dd日"));
					}
				});
	}
	
	/**
	 * Rebuilt from the selected fund's name and risk description each time the fund changes.
	 */
	private void setRisk(){
		riskTextView.setText("提示:您所选择的基金是："+fundnameList.get(fundNameIndex).getFundname()+",风险等级为"+
	                      fundnameList.get(fundNameIndex).getRiskleveldesc()+"高出您的风险承受等级，购买该产品您可能面临超过您风险承受等级");
	}
	
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// The confirm branch of onClick never reads the checkbox; the agreement is enforced only
		// by switching the confirm button's clickability and style here.
		if(isChecked)
		{
			confirmBtn.setClickable(true);
			confirmBtn.setBackgroundResource(R.drawable.big_red_btn);
			confirmBtn.setTextAppearance(this,R.style.big_btn_bg);
		}
		else
		{   
			confirmBtn.setClickable(false);
			confirmBtn.setBackgroundResource(R.drawable.big_gray_btn);
			confirmBtn.setTextAppearance(this,R.style.big_gray_btn_bg);
			Tools.initToast(this, getString(R.string.protocol_is_checkBox));
		}
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}
}
