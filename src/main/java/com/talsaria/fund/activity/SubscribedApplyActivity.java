/*
 * Runs a fund subscription form. onCreate reads the pending PurchaseApply from AppSingleton, shows
 * the fund name, code and share type, then starts the bank-card load and the risk-match request.
 * The fee row, the bank chooser and the confirm button all read the inherited qbfund and index, so
 * the card picked in the chooser decides which account the fee query and the submission use.
 * Confirm checks the amount, asks again if the risk row reports a mismatch, then requestData asks
 * for the trade password and submits through singleFillMoney.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.talsaria.fund.bean.PurchaseApply;
import com.talsaria.fund.bean.Risk;
import com.talsaria.fund.bean.TrandBankList;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;

import java.util.List;

/**
 * 认购申请
 * 
 */

public class SubscribedApplyActivity extends BasePurchaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Each view field is filled from the view with its annotated id, and onCreate uses them
	 * straight after super.onCreate without looking them up itself.
	 */
	@ViewInject(id = R.id.EditText_subscribed_apply_money)
	EditText moneyEditText;
	@ViewInject(id = R.id.tv_subscribed_apply_fundname)
	TextView fundnameTextView;
	@ViewInject(id = R.id.tv_subscribed_apply_chargeWay)
	TextView wayTextView;
	@ViewInject(id = R.id.tv_subscribed_apply_fee)
	TextView feeTextView;
	@ViewInject(id = R.id.tv_subscribed_apply_risk)
	TextView riskTextView;
	@ViewInject(id = R.id.btn_subscribed_apply_bank)
	Button bankBtn = null;
	@ViewInject(id = R.id.btn_subscribed_apply_confirm)
	Button confirmBtn = null;
	@ViewInject(id = R.id.CheckBox_subscribed_apply)
	CheckBox checkBox = null;
	/**
	 * Read from the launching intent's "intent_key" extra, defaulting to false, and passed
	 * unchanged to singleFillMoney on submit.
	 */
	boolean isBanner;
	int nameIndex;
	/**
	 * Pending application taken from AppSingleton; it supplies the fund code, name, share type and
	 * minimum amount for the display, the risk query and the password prompt.
	 */
	PurchaseApply purchaseApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		confirmBtn.setOnClickListener(this);
		feeTextView.setOnClickListener(this);
		bankBtn.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
		editTextClean(moneyEditText, (ImageView) findViewById(R.id.ImageView_subscribed_apply_money));
		// The apply must already be stored in AppSingleton before this screen opens, because its
		// getters are called at once.
		purchaseApply = AppSingleton.getInstance(this).getApply();
		fundcode = purchaseApply.getFundcode();
		fundname = purchaseApply.getFundname();
		fundnameTextView.setText(fundname + getString(R.string.start_brackets) + fundcode + getString(R.string.last_brackets));
		wayTextView.setText(purchaseApply.getSharetypemsg());
		isBanner = getIntent().getBooleanExtra("intent_key",false);
		// 获得银行卡请求
		getBankListData(bankBtn, this, Constants.BUSINFLAG[0], true);
		// 获得风险等级
		riskData();
	}

	// 点击
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 费用
		case R.id.tv_subscribed_apply_fee:
			// Only emptiness is checked before the fee query; the amount is sent exactly as typed.
			String money = moneyEditText.getText().toString();
			if (TextUtils.isEmpty(money)) {
				Tools.initToast(this, getString(R.string.subscribed_apply_money_hint));
				return;
			}
			Bundle b = new Bundle();
			// Stops here when there is no bank data or the list is empty, since get(index) below
			// would otherwise throw.
			if(qbfund == null || qbfund.getBankList().size() == 0){
				Tools.initToast(this, getString(R.string.dialog_bank_title));
				return;
			}
			// index is the card last chosen in the bank dialog, so the fee is always quoted for
			// that card and the current share type.
			b.putString("tradeacco", qbfund.getBankList().get(index).getTradeacco());// 交易帐号
			b.putString("sharetype", qbfund.getSharetype());// 份额类别
			b.putString("businflag", Constants.BUSINFLAG[0]);// 业务标识
			b.putString("requestbala", money);// 金额
			b.putString("fundcode", fundcode);// 基金代码
			getFee(this, b, feeTextView);
			break;
		// 选择银行
		case R.id.btn_subscribed_apply_bank:
			((LinearLayout) feeTextView.getParent()).setVisibility(View.VISIBLE);
			feeTextView.setText(getString(R.string.purchase_apply_onclick_fee));
			findViewById(R.id.imageView_subscribed_apply_bank).setVisibility(View.VISIBLE);
			bankBtn.setTextColor(getResources().getColor(R.color.black));

			// With no card map yet the row is still reset, but no chooser opens.
			if(hashmap == null){
				break;
			}
			DialogTool.singeDialog(this, getString(R.string.dialog_bank_title), hashmap,new String[]{"tag"}, new DialogInterface.OnClickListener() {
				public void onClick(
						android.content.DialogInterface arg0, int arg1) {
						// The tapped row position becomes the shared index, so the rows in hashmap
						// must be in the same order as qbfund's bank list.
						index = arg1;
						bankBtn.setText(getString(R.string.channel_bank) + Tools.getBankCodeLast4No1(SubscribedApplyActivity.this, qbfund.getBankList().get(arg1).getBankname(), qbfund.getBankList().get(arg1).getBankacco()));
				}
			});
			break;
		// 确定
		case R.id.btn_subscribed_apply_confirm:
			final String moneyString = moneyEditText.getText().toString();
			// checkEditText receives both the empty-field and the invalid-amount messages, and
			// only an amount that passes goes on.
			if (checkEditText(moneyString, getString(R.string.subscribed_apply_money_hint), getString(R.string.apply_money_hint))) {
				// The risk text is searched for the phrase saying the product is above the user's
				// risk tolerance; if it is found, submission needs one more confirmation, and
				// cancel only closes the dialog.
				if(riskTextView.getText().toString().contains("高出您的风险承受等级")) {
					DialogTool.alertDialog(this, riskTextView.getText().toString(), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							requestData(moneyString);
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
				} else {
					requestData(moneyString);
				}
			}
			break;
		}
	}
	
	/**
	 * Submits the subscription for the card at index, after the same null and empty guards as the
	 * fee query.
	 */
	private void requestData(final String moneyString) {
		if(qbfund == null) {
			Tools.initToast(this, getString(R.string.dialog_bank_title));
			return;
		}
		if(qbfund.getBankList().size() == 0) {
			Tools.initToast(this, getString(R.string.dialog_bank_title));
			return;
		}
		final List<TrandBankList> tblist =qbfund.getBankList().get(index).getDetailcapitalmode();
		// A card with no capital modes can't be used here, and the alert's button closes the whole
		// screen.
		if(tblist.size() ==0) {
			DialogTool.alertDialog(this, getString(R.string.fill_money_no_hint),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();	
				}
			});
		}else{
			DialogTool.psdDialog(this, passwordMessage(qbfund.getBankList().get(index).getBankname(), qbfund.getBankList().get(index).getBankacco(), moneyString), getString(R.string.dialog_trade_password), new View.OnClickListener() {
				@Override
				public void onClick(View btn) {
					// The password dialog passes the typed password back through the clicked
					// button's tag.
					String password = btn.getTag().toString();
					// An empty password only shows a toast; otherwise the password is
					// DES-encrypted and sent with the amount, fund name, "1" and isBanner.
					if (TextUtils.isEmpty(password)) {
						Tools.initToast(SubscribedApplyActivity.this, getString(R.string.trade_password_is_empty));	
					} else {
							// 指定银行卡交易
							singleFillMoney(moneyString, DESUtil.encryptDES(password), SubscribedApplyActivity.this, fundname, true, "1", isBanner);
					}
				}
			});
		}
	}

	/**
	 * 请求产品风险等级
	 */
	private void riskData() {
		// Asks whether the fund's risk matches the user, sending the minimum amount as applyshare;
		// the message returned is what confirm later searches.
		Bundle bundle = new Bundle();
		bundle.putString("fundcode", purchaseApply.getFundcode());
		bundle.putString("businflag", Constants.BUSINFLAG[0]);
		bundle.putString("applyshare", purchaseApply.getMinvalue());//最小限额
		bundle.putString("sharetype", purchaseApply.getSharetype());
		new LoadThread(bundle, SubscribedApplyActivity.this, "https://trade.fund.example/web/risk/matchRisk") {
			@Override
			protected void refreshUI(String... result) {
				try {
					Risk risk = JsonDataToBeanTool.getJsonDataToBean(result[0], Risk.class);
					// Any other code shows the server message as a toast, and a parse error is
					// only printed, so the risk row keeps its old text.
					if ("YHAPP_SUCCESS".equals(risk.getCode())) {
						riskTextView.setText(risk.getResult().getRiskmsg());
					} else {
						Tools.initToast(SubscribedApplyActivity.this, risk.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * 设置密码框下面的提示语句
	 */
	protected String passwordMessage(String bankName, String bankCardNo,String money) {
		// Joins, in order, the bank name with the card's last four digits, the trading-password
		// text, the fund name, the subscription message, then the amount with its unit.
		String string = "";
		 string = string + Tools.getBankNameWithLast4No(this, bankName, bankCardNo) + getString(R.string.dialog_trading_psd_msg);
		 string = string + purchaseApply.getFundname();
		 string = string + getString(R.string.subscribed_apply_password_settings_message);
		 string = string + money + getString(R.string.unit_money);
		return string;
	}

	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// Confirm only responds while the agreement box is checked, and unchecking it also greys
		// the button and shows a toast.
		if(isChecked) {
			confirmBtn.setClickable(true);
			
			confirmBtn.setBackgroundResource(R.drawable.big_red_btn);
			confirmBtn.setTextAppearance(this, R.style.big_btn_bg);
		}else{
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
