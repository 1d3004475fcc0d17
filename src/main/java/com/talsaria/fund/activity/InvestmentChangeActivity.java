/*
 * Shows an existing regular investment plan in an editable form and submits the user's changes to
 * the server. onCreate wires the confirm button and the agreement box, then setData fills the form
 * from the plan held in AppSingleton and calls riskData, which fetches a risk notice for the fund.
 * Confirming checks the name and amount and opens a password dialog, and its callback calls
 * getChange with the encrypted password. On success the server's result goes back into
 * AppSingleton before InvestmentResultActivity opens. The weekPosition and datePosition values
 * chosen in setData decide how getChange sends the cycle and the debit day.
 */
package com.talsaria.fund.activity;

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
import com.talsaria.fund.bean.InvestmentMangeList;
import com.talsaria.fund.bean.Risk;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

/**
 * Uses the form widgets and selection state it inherits from BaseInvestmentActivity (nameEditText,
 * moneyEditText, weekPosition, datePosition and others), which this class does not declare.
 */
public class InvestmentChangeActivity extends BaseInvestmentActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * 风险提示
	 */
	@ViewInject(id = R.id.tv_investment_change)
	TextView riskTextView;
	/**
	 * 协议结束日期
	 */
	@ViewInject(id = R.id.btn_investment_change_end_date)
	Button endDateBtn;
	@ViewInject(id = R.id.btn_investment_change)
	Button confirmBtn;

	/**
	 * Cycle labels indexed by weekPosition: index 0 is used for cycle unit "0" and index 1 for
	 * cycle unit "1".
	 */
	String[] weekArray;
	/**
	 * Plan snapshot read once in setData; getChange copies every field the user cannot edit here
	 * from this object.
	 */
	InvestmentMangeList ipList;

	/**
	 * Agreement box whose state, through onCheckedChanged, makes the confirm button clickable or
	 * not.
	 */
	@ViewInject(id = R.id.CheckBox_investment_change)
	CheckBox checkBox = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is the click handler for the confirm button; onClick below filters on its
		// id.
		confirmBtn.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
		setData();
	}

	/**
	 * 初始化数据
	 */
	private void setData() {
		weekArray = getResources().getStringArray(R.array.investment_week);
		// The end date defaults to ten years after the inherited nextTradeDate, and getChange
		// later reads it back from this button's text.
		endDateBtn.setText(DateUtil.conver2YearAndMonthAndDay(DateUtil
				.addYears(nextTradeDate, 10)));
		ipList = AppSingleton.getInstance(this).getInvestmentList();
		nameEditText.setText(ipList.getXybm());
		fundnameBtn.setText(ipList.getFundname());
		// Strips the compound drawables so the fund, channel and bank values show as plain text
		// without icons.
		fundnameBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// Only share type "A" gets the first label; any other value gets the second.
		if (ipList.getSharetype().equals("A")) {
			methodTextView.setText(getString(R.string.share_type_frist));
		} else {
			methodTextView.setText(getString(R.string.share_type_last));
		}
		// If the channel code matches neither Constants.ywdm entry, channelBtn keeps its layout
		// text.
		if (ipList.getYwdm().equals(Constants.ywdm[0])) {
			channelBtn.setText(getString(R.string.channel_bank));
		} else if (ipList.getYwdm().equals(Constants.ywdm[1])) {
			channelBtn.setText(getString(R.string.channel_name));
		}
		channelBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		moneyEditText.setText(ipList.getApplysum());
		bankBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		bankBtn.setText(Tools.getBankNameWithLast4No(this,
				ipList.getBankname(), ipList.getBankacco()));
		// Cycle unit "0" shows the stored day inside the until_month and day strings; unit "1"
		// maps jyrq to a weekday label with an offset of 2, so jyrq "3" gives datePosition 1 and
		// dateArray[1]. Any other unit leaves weekBtn, dateBtn and weekPosition unchanged.
		if (ipList.getCycleunit().equals("0")) {
			weekPosition = 0;
			weekBtn.setText(weekArray[weekPosition]);
			dateBtn.setText(getString(R.string.until_month)
					+ ipList.getJyrq() + getString(R.string.day));
		} else if (ipList.getCycleunit().equals("1")) {
			weekPosition = 1;
			weekBtn.setText(weekArray[weekPosition]);
			dateArray = getResources().getStringArray(R.array.pay_date_week);
			datePosition = Integer.valueOf(ipList.getJyrq()).intValue() - 2;
			dateBtn.setText(dateArray[datePosition]);
		}
		// Runs last because it reads the fund code, apply share and share type from ipList, which
		// is loaded above.
		riskData();
	}

	/**
	 * 请求风险点
	 */
	private void riskData() {
		Bundle parms = new Bundle();
		parms.putString("fundcode", ipList.getFundcode());
		parms.putString("businflag", Constants.BUSINFLAG[1]);
		parms.putString("applyshare", ipList.getApplyshare());
		parms.putString("sharetype", ipList.getSharetype());
		// refreshUI gets the raw response in args[0]; a code other than YHAPP_SUCCESS toasts the
		// server message. A parse exception is only printed, so the risk text stays as it was.
		new LoadThread(this, parms, "https://trade.fundco.example/fund_web/risk/matchRisk") {
			@Override
			protected void refreshUI(String... args) {
				try {
					Risk risk = JsonDataToBeanTool.getJsonDataToBean(args[0],
							Risk.class);
					if (!"YHAPP_SUCCESS".equals(risk.getCode())) {
						Tools.initToast(InvestmentChangeActivity.this,
								risk.getMessage());
					} else {
						riskTextView.setText(risk.getResult().getRiskmsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_investment_change:
			// Declared final so the password dialog's listener below can pass them on to
			// getChange.
			final String money = moneyEditText.getText().toString();
			final String name = nameEditText.getText().toString();
			if (!checkEditText(name, money)) {
				return;
			}
			// The formatted amount is used only in the confirmation text; getChange receives the
			// raw money string.
			String money1 = Tools.numberFormat(money, Constants.NUMBER);
			String msg = getString(R.string.btn_investment_change)
					+ bankBtn.getText().toString()
					+ getString(R.string.investment)
					+ fundnameBtn.getText().toString()
					+ getString(R.string.dialog_investment_money) + money1
					+ getString(R.string.unit_money);
			// The dialog hands back the entered password as the tag of the clicked view; an empty
			// password stops with a toast and nothing is sent.
			DialogTool.psdDialog(this, msg,
					getString(R.string.dialog_trade_password),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String psd = v.getTag().toString();
							if (TextUtils.isEmpty(psd)) {
								Tools.initToast(InvestmentChangeActivity.this,
										getString(R.string.trade_password_is_empty));
								return;
							}
							getChange(DESUtil.encryptDES(psd), name, money);
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 修改计划
	 */
	private void getChange(String psd, String name, String money) {
		Bundle parms = new Bundle();
		parms.putString("xybm", name);
		parms.putString("applysum", money);
		parms.putString("bankacco", ipList.getBankacco());
		parms.putString("bankname", ipList.getBankname());
		// The cycle unit is sent as weekPosition turned into a string, so 0 becomes "0" and 1
		// becomes "1".
		parms.putString("cycleunit", weekPosition + "");
		parms.putString("jyzq", ipList.getJyzq());
		// For cycle 0 the day is read back from dateBtn's text through formatDate1. Otherwise
		// datePosition + 2 undoes the offset taken in setData, so position 0 is sent as "2".
		if ((weekPosition + "").equals("0")) {
			parms.putString("jyrq",
					formatDate1(dateBtn.getText().toString()));
		} else {
			parms.putString("jyrq", (datePosition + 2) + "");
		}
		parms.putString("fundname", ipList.getFundname());
		parms.putString("fundcode", ipList.getFundcode());
		parms.putString("tradeacco", ipList.getTradeacco());
		parms.putString("scjyy", ipList.getScjyy());
		// The end date comes from the button's text, so a date picked in toInvestmentChangeEndDate
		// is the one sent.
		parms.putString("zzrq", formatDate(endDateBtn.getText().toString()));
		parms.putString("state", ipList.getState());
		parms.putString("xyh", ipList.getXyh());
		parms.putString("sharetype", ipList.getSharetype());
		parms.putString("tradepassword", psd);
		new LoadThread(this, parms, "https://trade.fundco.example/fund_web/valuavgr/tradeChange") {
			@Override
			protected void refreshUI(String... args) {
				try {
					ChangeInvestment changein = JsonDataToBeanTool
							.getJsonDataToBean(args[0], ChangeInvestment.class);
					// On success the result is stored for the next screen, which gets this
					// action's label and the fund name as extras. A failure code toasts the server
					// message, and an exception toasts the network message.
					if (changein.getCode().equals("YHAPP_SUCCESS")) {
						AppSingleton.getInstance(InvestmentChangeActivity.this)
								.setChangeInvestment(changein.getResult());
						Intent intent = new Intent(
								InvestmentChangeActivity.this,
								InvestmentResultActivity.class);
						intent.putExtra("intent_key",
								getString(R.string.btn_investment_change));
						intent.putExtra("intent_key1",
								ipList.getFundname());
						startActivity(intent);
					} else {
						Tools.initToast(InvestmentChangeActivity.this,
								changein.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Tools.initToast(InvestmentChangeActivity.this, getString(R.string.service_is_networkinfo));
				}
			};
		};
	}

	/**
	 * 修改结束日期
	 */
	public void toInvestmentChangeEndDate(View v) {
		DialogTool.dateDialog(this,
				getString(R.string.dialog_end_title_singe), yearArray,
				monthArray, dayArray, endDateBtn.getText().toString(),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The picked date arrives as the tag in yyyyMMdd form and is shown as
						// year, month and day; getChange later parses this text back through
						// formatDate.
						String date = v.getTag().toString();
						endDateBtn
								.setText(DateUtil.StringPattern(date,
										"yyyyMMdd", "yyyy年MM月dd日"));
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking makes the confirm button clickable with the red style. Unchecking makes it
		// unclickable and gray, and also shows a toast asking the user to accept the protocol.
		if (isChecked) {
			confirmBtn.setClickable(true);
			confirmBtn.setBackgroundResource(R.drawable.big_red_btn);
			confirmBtn.setTextAppearance(this, R.style.big_btn_bg);
		} else {
			confirmBtn.setClickable(false);
			confirmBtn.setBackgroundResource(R.drawable.big_gray_btn);
			confirmBtn.setTextAppearance(this, R.style.big_gray_btn_bg);
			Tools.initToast(this, getString(R.string.protocol_is_checkBox));
		}
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}
}
