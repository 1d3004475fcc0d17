/*
 * Displays one regular investment plan taken from AppSingleton and offers to change it, pause or
 * resume it, or end it. initData fills the text views; for the second channel code it shows shares
 * instead of an amount and hides all three action buttons. Pausing or ending opens a password
 * dialog whose confirmation calls changeState. changeState resends every plan field unchanged
 * except state, which it derives from the label of the tapped button. On success the server's
 * result goes into AppSingleton and InvestmentDetailResultActivity opens with that label. The
 * change button instead hands the plan to InvestmentChangeActivity through AppSingleton.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.ChangeInvestment;
import com.talsaria.fund.bean.InvestmentMangeList;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

public class InvestmentDetailActivity extends BaseActivity {

	/**
	 * 定投协议名称
	 */
	@ViewInject(id = R.id.tv_investment_detail_protocalName)
	TextView nameTextView;
	/**
	 * 定投渠道
	 */
	@ViewInject(id = R.id.tv_investment_detail_debit_channel)
	TextView channelTextView;
	/**
	 * 定投产品
	 */
	@ViewInject(id = R.id.tv_investment_detail_fund)
	TextView fundTextView;
	/**
	 * 定投金额
	 */
	@ViewInject(id = R.id.tv_investment_detail_money)
	TextView moneyTextView;
	/**
	 * 定投日期
	 */
	@ViewInject(id = R.id.tv_investment_detail_debit_date)
	TextView debitDateTextView;
	/**
	 * 开始定投日期
	 */
	@ViewInject(id = R.id.tv_investment_detail_start_date)
	TextView startDateTextView;
	/**
	 * 结束定投日期
	 */
	@ViewInject(id = R.id.tv_investment_detail_stop)
	TextView stopTextView;
	/**
	 * 协议状态
	 */
	@ViewInject(id = R.id.tv_investment_detail_protocal_state)
	TextView stateTextView;
	/**
	 * 扣款银行
	 */
	@ViewInject(id = R.id.tv_investment_detail_bank)
	TextView bankTextView;

	/**
	 * 修改定投
	 */
	@ViewInject(id = R.id.btn_investment_detail_change)
	Button changeBtn;
	/**
	 * 暂停定投
	 */
	@ViewInject(id = R.id.btn_investment_detail_stop)
	Button stopBtn;
	/**
	 * 终止定投
	 */
	@ViewInject(id = R.id.btn_investment_detail_end)
	Button endBtn;

	/**
	 * Plan loaded in initData; changeState copies its fields, and toInvestmentChange writes it
	 * back to AppSingleton.
	 */
	InvestmentMangeList ipList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		initData();
	}

	private void initData() {
		ipList = AppSingleton.getInstance(this).getInvestmentList();
		nameTextView.setText(ipList.getXybm());
		// The first channel code shows the fund name and the apply sum in money units. The second
		// shows the other fund name and the apply share in share units, relabels the amount title
		// and removes every action button. Any other code leaves these views as laid out.
		if (ipList.getYwdm().equals(Constants.ywdm[0])) {
			channelTextView.setText(getString(R.string.channel_bank));
			fundTextView.setText(ipList.getFundname());
			moneyTextView.setText(Tools.numberFormat(ipList.getApplysum(),
					Constants.NUMBER) + getString(R.string.unit_money));
		} else if (ipList.getYwdm().equals(Constants.ywdm[1])) {
			channelTextView.setText(getString(R.string.channel_name));
			fundTextView.setText(ipList.getOtherfundname());
			moneyTextView.setText(Tools.numberFormat(ipList.getApplyshare(),
					Constants.NUMBER) + getString(R.string.unit_share));
			((TextView) findViewById(R.id.tv_investment_detail_money_title))
					.setText(R.string.investment_share);
			changeBtn.setVisibility(View.GONE);
			stopBtn.setVisibility(View.GONE);
			endBtn.setVisibility(View.GONE);
		}
		// Same mapping as the change screen: for cycle "1", jyrq "2" selects dates[0] of
		// pay_date_week.
		if (ipList.getCycleunit().equals("0")) {
			debitDateTextView.setText(getString(R.string.until_month)
					+ ipList.getJyrq() + getString(R.string.day));
		} else if (ipList.getCycleunit().equals("1")) {
			String[] dates = getResources().getStringArray(
					R.array.pay_date_week);
			debitDateTextView.setText(dates[Integer
					.valueOf(ipList.getJyrq()).intValue() - 2]);
		}
		// State "H" hides the whole state row by hiding the text view's parent layout; every other
		// state is shown through Tools.investmentSate.
		if (ipList.getState().equals("H")) {
			((LinearLayout) stateTextView.getParent()).setVisibility(View.GONE);
		} else
			stateTextView.setText(Tools.investmentSate(this, ipList.getState()));
		// Relabeling matters beyond display, because changeState picks the new state code from
		// this label.
		if (ipList.getState().equals("P")) {// 暂停的协议可以恢复
			stopBtn.setText(R.string.btn_investment_start);
		}
		bankTextView.setText(Tools.getBankNameWithLast4No(this,
				ipList.getBankname(), ipList.getBankacco()));
		startDateTextView.setText(DateUtil.StringPattern(ipList.getScjyy(),
				"yyyyMM", "yyyy年MM月"));
		stopTextView.setText(DateUtil.StringPattern(ipList.getZzrq(),
				"yyyyMMdd", "yyyy年MM月dd日"));
	}

	/**
	 * 修改
	 */
	private void changeState(String psd, final String state) {
		Bundle parms = new Bundle();
		parms.putString("xybm", ipList.getXybm());
		parms.putString("applysum", ipList.getApplysum());
		parms.putString("bankacco", ipList.getBankacco());
		parms.putString("bankname", ipList.getBankname());
		parms.putString("cycleunit", ipList.getCycleunit());
		parms.putString("jyzq", ipList.getJyzq());
		parms.putString("jyrq", ipList.getJyrq());
		parms.putString("fundname", ipList.getFundname());
		parms.putString("fundcode", ipList.getFundcode());
		parms.putString("tradeacco", ipList.getTradeacco());
		parms.putString("scjyy", ipList.getScjyy());
		parms.putString("zzrq", ipList.getZzrq());
		// The label decides the state sent: the end label sends "H", the start label sends "A",
		// and any other label sends "P". So on a paused plan the relabeled stop button sends "A",
		// and on an active plan it sends "P".
		if (getString(R.string.btn_investment_end).equals(state)) {
			parms.putString("state", "H");
		} else if (getString(R.string.btn_investment_start).equals(state)) {
			parms.putString("state", "A");
		} else {
			parms.putString("state", "P");
		}
		parms.putString("xyh", ipList.getXyh());
		parms.putString("sharetype", ipList.getSharetype());
		parms.putString("tradepassword", psd);
		// On success the server's ChangeInvestment result is stored in AppSingleton before the
		// result screen reads it, and the action label goes along as intent_key. A failure code
		// toasts the server message; an exception toasts the network message.
		new LoadThread(this, parms, "https://trade.fundco.example/fund_web/valuavgr/tradeChange") {
			@Override
			protected void refreshUI(String... args) {
				try {
					ChangeInvestment changein = JsonDataToBeanTool
							.getJsonDataToBean(args[0], ChangeInvestment.class);
					if (changein.getCode().equals("YHAPP_SUCCESS")) {
						Intent intent = new Intent(
								InvestmentDetailActivity.this,
								InvestmentDetailResultActivity.class);
						AppSingleton.getInstance(InvestmentDetailActivity.this)
								.setChangeInvestment(changein.getResult());
						intent.putExtra("intent_key", state);
						startActivity(intent);
					} else {
						Tools.initToast(InvestmentDetailActivity.this,
								changein.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Tools.initToast(InvestmentDetailActivity.this, getString(R.string.service_is_networkinfo));
				}
			};
		};
	}

	/**
	 * 修改定投
	 */
	public void toInvestmentChange(View v) {
		Intent intent = new Intent(InvestmentDetailActivity.this,
				InvestmentChangeActivity.class);
		// InvestmentChangeActivity reads the plan from AppSingleton in setData, so it must be
		// stored before the start.
		AppSingleton.getInstance(this).setInvestmentList(ipList);
		startActivity(intent);
	}

	/**
	 * 暂停定投
	 */
	public void toInvestmentStop(View v) {
		// Built from the button's current label, so the dialog says pause or resume to match.
		// moneyTextView already carries its unit, so none is appended.
		String msg = stopBtn.getText().toString() + bankTextView.getText().toString()
				+ getString(R.string.investment) + fundTextView.getText().toString()
				+ getString(R.string.dialog_investment_money) + moneyTextView.getText().toString();

		DialogTool.psdDialog(this, msg,
				getString(R.string.dialog_trade_password),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String psd = v.getTag().toString();
						if (TextUtils.isEmpty(psd)) {
							Tools.initToast(InvestmentDetailActivity.this,
									getString(R.string.trade_password_is_empty));
							return;
						}
						// The label is read when the password is confirmed, and changeState turns
						// it into "P" or "A".
						changeState(DESUtil.encryptDES(psd), stopBtn.getText().toString());
					}
				});
	}

	/**
	 * 终止定投
	 */
	public void toInvestmentEnd(View v) {
		String msg = endBtn.getText().toString() + bankTextView.getText().toString()
				+ getString(R.string.investment) + fundTextView.getText().toString()
				+ getString(R.string.dialog_investment_money) + moneyTextView.getText().toString();
		DialogTool.psdDialog(this, msg,
				getString(R.string.dialog_trade_password),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String psd = v.getTag().toString();
						if (TextUtils.isEmpty(psd)) {
							Tools.initToast(InvestmentDetailActivity.this,
									getString(R.string.trade_password_is_empty));
							return;
						}
						// Passing the end label makes changeState send state "H".
						changeState(DESUtil.encryptDES(psd), endBtn.getText().toString());
					}
				});
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}
}
