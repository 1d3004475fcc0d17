/*
 * Runs a fund purchase screen that pays either from a bank card or, when the fund's issupmoneyfund
 * flag is "1", from a second channel whose accounts getData loads. The isBtn field records which
 * channel is active, with false meaning the bank card. onCreate reads the pending PurchaseApply
 * from AppSingleton, calls getBankListData, and starts the work-date and risk-match requests; each
 * LoadThread result comes back through its refreshUI override. Confirm checks the amount, may show
 * a risk warning, and then requestData opens a password dialog that passes the DES-encrypted
 * password to trans or to singleFillMoney, depending on the channel.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.FundSell;
import com.talsaria.fund.bean.PurchaseApply;
import com.talsaria.fund.bean.Risk;
import com.talsaria.fund.bean.TrandBankList;
import com.talsaria.fund.bean.WorkDate;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

import java.util.HashMap;
import java.util.List;

public class PurchaseApplyActivity extends BasePurchaseActivity implements CompoundButton.OnCheckedChangeListener {
	@ViewInject(id = R.id.tv_purchase_apply_title)
	TextView titleTextView;
	@ViewInject(id = R.id.tv_purchase_apply_fundname)
	TextView fundnameTextView;
	@ViewInject(id = R.id.tv_purchase_apply_fee)
	TextView feeTextView;
	@ViewInject(id = R.id.EditText_purchase_apply_money)
	EditText moneyEditText;
	@ViewInject(id = R.id.tv_purchase_apply_risk)
	TextView riskTextView;
	@ViewInject(id = R.id.tv_purchase_apply_chargeWay)
	TextView wayTextView;

	@ViewInject(id = R.id.btn_purchase_apply_bank)
	Button bankBtn = null;
	@ViewInject(id = R.id.btn_purchase_apply_name)
	Button nameBtn = null;
	@ViewInject(id = R.id.btn_purchase_apply_confirm)
	Button confirmBtn = null;
	@ViewInject(id = R.id.CheckBox_purchase_apply)
	CheckBox checkBox = null;

	/**
	 * Order being purchased, shared through AppSingleton; it supplies fund code, name, share type,
	 * tacode, minimum value and the channel flag.
	 */
	PurchaseApply purchaseApply;
	/**
	 * Last parsed work-date response, stored even when its code is not success; setDate fetches
	 * again only while it is null.
	 */
	WorkDate bean;
	/**
	 * isBtn is false for the bank-card channel and true for the nameBtn channel; isBanner comes
	 * from the launch intent and is only passed through to the submit calls.
	 */
	boolean isBtn, isBanner;
	String tacode;
	/**
	 * Position in nameMap chosen in the account dialog; it stays 0 until the user picks, so the
	 * first account is used by default.
	 */
	int nameIndex;
	/**
	 * Null until getData parses a success response; requestData refuses the second channel while
	 * it is null or empty.
	 */
	List<HashMap<String, Object>> nameMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		confirmBtn.setOnClickListener(this);
		feeTextView.setOnClickListener(this);
		bankBtn.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
		editTextClean(moneyEditText, (ImageView) findViewById(R.id.ImageView_purchase_apply_money));
		// Set before riskData and getWorkDate run so both take their bank-card branches on first
		// load.
		isBtn = false;
		purchaseApply = AppSingleton.getInstance(this).getApply();
		tacode = purchaseApply.getTacode();
		fundcode = purchaseApply.getFundcode();
		fundname = purchaseApply.getFundname();
		fundnameTextView.setText(fundname + getString(R.string.start_brackets) + fundcode + getString(R.string.last_brackets));
		wayTextView.setText(purchaseApply.getSharetypemsg());
		isBanner = getIntent().getBooleanExtra("intent_key", false);
		// BUSINFLAG[1] is the same flag later sent for the bank-card fee query and risk match.
		getBankListData(bankBtn, this, Constants.BUSINFLAG[1], true);
		getWorkDate();
		// Without flag "1" nameBtn gets no listener, so the user can never leave the bank-card
		// channel.
		if (purchaseApply.getIssupmoneyfund().equals("1")) {
			nameBtn.setOnClickListener(this);
		}
		riskData();
	}

	/**
	 * 获取盛利宝银行卡
	 */
	private void getData() {
		Bundle bundle = new Bundle();
		bundle.putString("fundcode", fundcode);
		// Asks for the second channel's account list for this fund only; the result reaches
		// refreshUI.
		new LoadThread(this, bundle, "https://trade.fund.example/fund_web/query/queryCanBuyFromShengLiBaoBankList") {
			protected void refreshUI(String... result) {
				try {
					FundSell fundBean;
					fundBean = JsonDataToBeanTool.getJsonDataToBean(result[0], FundSell.class);
					// On a non-success code nameMap stays null, so the next tap on nameBtn sends
					// the request again.
					if (!"YHAPP_SUCCESS".equals(fundBean.getCode())) {
						Tools.initToast(PurchaseApplyActivity.this, fundBean.getMessage());
						return;
					}
					List<FundSell> bankList = fundBean.getResult().getBankInfoList();
					// The map keys read later (bankname, bankacco, usableremainshare, tradeacco)
					// come from this conversion.
					nameMap = JsonDataToBeanTool.beanToListmap(bankList, FundSell.class);
					// Shows the first account; with an empty list nameMap is already set to an
					// empty list, get(0) throws into the catch, and the button text is left
					// unchanged.
					nameBtn.setText(getString(R.string.yhfund) + Tools.getBankCodeLast4No1(PurchaseApplyActivity.this, bankList.get(0).getBankname(), bankList.get(0).getBankacco()) + "　" + nameMap.get(0).get("usableremainshare").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_purchase_apply_fee:
			String money = moneyEditText.getText().toString();
			// Fee lookup needs an amount; an empty field only shows the hint toast.
			if (TextUtils.isEmpty(money)) {
				Tools.initToast(PurchaseApplyActivity.this, getString(R.string.purchase_apply_money_hint));
				return;
			}
			Bundle bundle = new Bundle();
			if (qbfund == null || qbfund.getBankList().size() == 0) {
				Tools.initToast(this, getString(R.string.dialog_bank_title));
				return;
			}
			// The trade account, share type and flag are added only for the bank-card channel,
			// since the fee row is hidden on the other channel.
			if (!isBtn) {
				bundle.putString("tradeacco", qbfund.getBankList().get(index).getTradeacco());
				bundle.putString("sharetype", qbfund.getSharetype());
				bundle.putString("businflag", Constants.BUSINFLAG[1]);
			}
			bundle.putString("requestbala", money);
			bundle.putString("fundcode", fundcode);// 基金代码
			// getFee writes its result into feeTextView.
			getFee(this, bundle, feeTextView);
			break;
		case R.id.btn_purchase_apply_bank:
			isBtn = false;
			((LinearLayout) feeTextView.getParent()).setVisibility(View.VISIBLE);
			feeTextView.setText(getString(R.string.purchase_apply_onclick_fee));
			findViewById(R.id.imageView_purchase_apply_bank).setVisibility(View.VISIBLE);
			findViewById(R.id.imageView_purchase_apply_name).setVisibility(View.INVISIBLE);
			bankBtn.setTextColor(getResources().getColor(R.color.black));
			nameBtn.setTextColor(getResources().getColor(R.color.dark_grey));
			// Refreshes the title dates, which depend on isBtn.
			setDate(bean);
			// hashmap is the bank list from the base class; with none loaded the channel still
			// switches but no picker opens.
			if (hashmap == null) {
				break;
			}
			DialogTool.singeDialog(PurchaseApplyActivity.this, getString(R.string.dialog_bank_title), hashmap, new String[] { "tag" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// index selects the card used by the fee query, passwordMessage and
					// singleFillMoney.
					index = which;
					bankBtn.setText(getString(R.string.channel_bank) + Tools.getBankCodeLast4No1(PurchaseApplyActivity.this, qbfund.getBankList().get(which).getBankname(), qbfund.getBankList().get(which).getBankacco()));
				}
			});
			break;
		case R.id.btn_purchase_apply_name:
			isBtn = true;
			((LinearLayout) feeTextView.getParent()).setVisibility(View.GONE);
			findViewById(R.id.imageView_purchase_apply_bank).setVisibility(View.INVISIBLE);
			findViewById(R.id.imageView_purchase_apply_name).setVisibility(View.VISIBLE);
			bankBtn.setTextColor(getResources().getColor(R.color.dark_grey));
			nameBtn.setTextColor(getResources().getColor(R.color.black));
			setDate(bean);
			// The first tap only fetches the list, and the picker opens on a later tap once
			// nameMap is set.
			if (nameMap == null) {
				if (purchaseApply.getIssupmoneyfund().equals("1")) {
					getData();
				}
			} else {
				DialogTool.singeDialog(PurchaseApplyActivity.this, getString(R.string.dialog_bank_title), nameMap, new String[] { "tag" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						nameIndex = which;
						nameBtn.setText(getString(R.string.yhfund) + Tools.getBankCodeLast4No1(PurchaseApplyActivity.this, nameMap.get(which).get("bankname").toString(), nameMap.get(which).get("bankacco").toString()) + "　" + nameMap.get(which).get("usableremainshare").toString());
					}
				});
			}
			break;
		case R.id.btn_purchase_apply_confirm:
			final String moneyString = moneyEditText.getText().toString();
			// checkEditText shows the given hints and returns false when the amount fails its
			// checks.
			if (!checkEditText(moneyString, getString(R.string.purchase_apply_money_hint), getString(R.string.apply_money_hint))) {
				break;
			}
			// The risk text set by riskData is scanned for this fixed phrase; if found, the user
			// must accept the warning before the order goes ahead, and cancel just closes the
			// dialog.
			if (riskTextView.getText().toString().contains("高出您的风险承受等级")) {
				DialogTool.alertDialog(this, riskTextView.getText().toString(), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						requestData(moneyString);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				requestData(moneyString);
			}
			break;
		default:
			break;
		}

	}

	private void requestData(final String moneyString) {
		if (isBtn) {
			if (nameMap == null || nameMap.size() == 0) {
				Tools.initToast(PurchaseApplyActivity.this, getString(R.string.dialog_bank_title));
				return;
			}
			// Bank name and card number are passed empty because passwordMessage ignores them when
			// isBtn is true.
			DialogTool.psdDialog(PurchaseApplyActivity.this, passwordMessage("", "", moneyString), getString(R.string.dialog_trade_password), new View.OnClickListener() {
				@Override
				public void onClick(View btn) {
					String password;
					// The password dialog hands the entered password back through the clicked
					// view's tag.
					password = btn.getTag().toString();
					if (TextUtils.isEmpty(password)) {
						Tools.initToast(PurchaseApplyActivity.this, getString(R.string.trade_password_is_empty));
					} else {
						// Submits with the account at nameIndex and the fixed "A" argument, using
						// the fund fields of purchaseApply.
						trans(PurchaseApplyActivity.this, moneyString, DESUtil.encryptDES(password), Constants.FUNDCODE[0],
								getString(R.string.channel_name), nameMap.get(nameIndex).get("tradeacco").toString(), "A", purchaseApply.getFundcode(), purchaseApply.getSharetype(), purchaseApply.getFundname(), isBanner, "");
					}
				}
			});
		} else {
			if (qbfund == null) {
				Tools.initToast(this, getString(R.string.dialog_bank_title));
				return;
			}
			if (qbfund.getBankList().size() == 0) {
				Tools.initToast(this, getString(R.string.dialog_bank_title));
				return;
			}
			// Payment modes of the currently chosen card; the bank-card path needs at least one.
			final List<TrandBankList> tblist = qbfund.getBankList().get(index).getDetailcapitalmode();
			// With no payment mode the user can only close the alert, which also finishes this
			// screen.
			if (tblist.size() == 0) {
				DialogTool.alertDialog(PurchaseApplyActivity.this, getString(R.string.fill_money_no_hint), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});
			} else {
				DialogTool.psdDialog(PurchaseApplyActivity.this, passwordMessage(qbfund.getBankList().get(index).getBankname(), qbfund.getBankList().get(index).getBankacco(), moneyString), getString(R.string.dialog_trade_password), new View.OnClickListener() {
					@Override
					public void onClick(View btn) {
						String password = btn.getTag().toString();
						if (TextUtils.isEmpty(password)) {
							Tools.initToast(PurchaseApplyActivity.this, getString(R.string.trade_password_is_empty));
						} else {
							// Submits with the DES-encrypted password; the chosen card is not
							// passed here.
							singleFillMoney(moneyString, DESUtil.encryptDES(password), PurchaseApplyActivity.this, fundname, true, "", isBanner);
						}
					}
				});
			}
		}

	}

	private void getWorkDate() {
		new LoadThread(null, this, "https://trade.fund.example/fund_web/pub/workdatequery") {
			protected void refreshUI(String... result) {
				// The bean is stored before its code is checked, so a failed response still stops
				// setDate from fetching again.
				bean = JsonDataToBeanTool.getJsonDataToBean(result[0], WorkDate.class);
				if (bean.getCode().equals("YHAPP_SUCCESS")) {
					// Success fills the title at once; setDate is also called again on each
					// channel switch.
					setDate(bean);
				} else {
					Tools.initToast(PurchaseApplyActivity.this, bean.getMessage());
				}
			}
		};
	}

	/**
	 * Picks the two dates for the title: the second channel with tacode other than "18", and the
	 * bank card for FUNDCODE[7] or [8], use the next and second-next work days; every other case
	 * uses the current and next work days. Each date is reformatted from yyyyMMdd to month and
	 * day.
	 */
	private void setDate(WorkDate bean) {
		if (bean == null) {
			// A missing bean starts a new fetch, and that fetch calls this method again on
			// success.
			getWorkDate();
		} else if (isBtn) {
			if (!tacode.equals("18")) {
				titleTextView.setText(Html.fromHtml("现在提交申请，将以 <font color=" + getResources().getColor(R.color.red) + ">" + DateUtil.StringPattern(bean.getResult().getNextworkdate(), "yyyyMMdd", "MM月dd日") + "</font>的单位净值进行申购，<font color=" + getResources().getColor(R.color.red) + ">" + DateUtil.StringPattern(bean.getResult().getNext2workdate(), "yyyyMMdd", "MM月dd日") + "</font>确认申购份额"));
			} else {
				titleTextView.setText(Html.fromHtml("现在提交申请，将以 <font color=" + getResources().getColor(R.color.red) + ">" + DateUtil.StringPattern(bean.getResult().getCurrentworkdate(), "yyyyMMdd", "MM月dd日") + "</font>的单位净值进行申购，<font color=" + getResources().getColor(R.color.red) + ">" + DateUtil.StringPattern(bean.getResult().getNextworkdate(), "yyyyMMdd", "MM月dd日") + "</font>确认申购份额"));
			}
		} else if (fundcode.equals(Constants.FUNDCODE[7]) || fundcode.equals(Constants.FUNDCODE[8])) {
			titleTextView.setText(Html.fromHtml("现在提交申请，将以 <font color=" + getResources().getColor(R.color.red) + ">" + DateUtil.StringPattern(bean.getResult().getNextworkdate(), "yyyyMMdd", "MM月dd日") + "</font>的单位净值进行申购，<font color=" + getResources().getColor(R.color.red) + ">" + DateUtil.StringPattern(bean.getResult().getNext2workdate(), "yyyyMMdd", "MM月dd日") + "</font>确认申购份额"));
		} else {
			titleTextView.setText(Html.fromHtml("现在提交申请，将以 <font color=" + getResources().getColor(R.color.red) + ">" + DateUtil.StringPattern(bean.getResult().getCurrentworkdate(), "yyyyMMdd", "MM月dd日") + "</font>的单位净值进行申购，<font color=" + getResources().getColor(R.color.red) + ">" + DateUtil.StringPattern(bean.getResult().getNextworkdate(), "yyyyMMdd", "MM月dd日") + "</font>确认申购份额"));
		}
	}

	/*
	 * 风险匹配结果
	 */
	private void riskData() {
		Bundle bundle = new Bundle();
		bundle.putString("fundcode", purchaseApply.getFundcode());
		// riskData is private and called only from onCreate after isBtn is set false, so the else
		// branch is the one taken.
		if (isBtn) {
			bundle.putString("businflag", Constants.BUSINFLAG[2]);
			// The minimum value is sent as a sum on one channel and as a share amount on the
			// other.
			bundle.putString("applysum", purchaseApply.getMinvalue());
		} else {
			bundle.putString("businflag", Constants.BUSINFLAG[1]);
			bundle.putString("applyshare", purchaseApply.getMinvalue());
		}
		bundle.putString("sharetype", purchaseApply.getSharetype());
		new LoadThread(bundle, this, "https://trade.fund.example/fund_web/risk/matchRisk") {
			protected void refreshUI(String... result) {
				try {
					Risk risk = JsonDataToBeanTool.getJsonDataToBean(result[0], Risk.class);
					if (!"YHAPP_SUCCESS".equals(risk.getCode())) {
						Tools.initToast(PurchaseApplyActivity.this, risk.getMessage());
						return;
					}
					// This message is what the confirm handler scans for the risk phrase.
					riskTextView.setText(risk.getResult().getRiskmsg());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Builds the password prompt: on the second channel a fixed lead-in, on the bank card the bank
	 * name with the card's last four digits and the fund name; both then end with the amount and
	 * the currency unit.
	 */
	protected String passwordMessage(String bankName, String bankCardNo, String money) {
		String message = "";
		if (isBtn) {
			message += getString(R.string.purchase_apply_tranding_psd_shenglibao);
		} else {
			message += Tools.getBankNameWithLast4No(this, bankName, bankCardNo);
			message += getString(R.string.dialog_trading_psd_msg) + purchaseApply.getFundname();
		}
		message += getString(R.string.purchase_apply_password_settings_message) + money + getString(R.string.unit_money);
		return message;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking the agreement box enables confirm with the red style; unticking disables it,
		// greys it, and shows a toast.
		if (isChecked) {
			confirmBtn.setClickable(true);
			confirmBtn.setBackgroundResource(R.drawable.big_red_btn);
			confirmBtn.setTextAppearance(PurchaseApplyActivity.this, R.style.big_btn_bg);
		} else {
			confirmBtn.setClickable(false);
			confirmBtn.setBackgroundResource(R.drawable.big_gray_btn);
			confirmBtn.setTextAppearance(PurchaseApplyActivity.this, R.style.big_gray_btn_bg);
			Tools.initToast(this, getString(R.string.protocol_is_checkBox));
		}

	}

	@Override
	public void rightButtonTo() {
		// The right header button returns to the home screen with argument "0".
		goHomeUI(PurchaseApplyActivity.this, "0");
	};
}
