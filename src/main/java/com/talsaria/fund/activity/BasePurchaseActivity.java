/*
 * Runs a fund purchase from card choice to result screen. getBankListData loads the usable bank
 * cards for fundcode into qbfund and hashmap, bankData lets the user pick one by position,
 * checkEditText checks the amount, and singleFillMoney sends the order for the card at index. The
 * order response then leads to one of four things: the payment SDK, a verification-code dialog, a
 * result screen, or a bank-check prompt. After the SDK returns, onResume queries the order by
 * applyserial and routes it through toResult. fundcode and fundname are read here but never
 * assigned in this class.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.hxcr.chinapay.activity.Initialize;
import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.talsaria.fund.R;
import com.talsaria.fund.bean.BuyFund;
import com.talsaria.fund.bean.OrderInfo;
import com.talsaria.fund.bean.QueryBuyFund;
import com.talsaria.fund.bean.SdkPay;
import com.talsaria.fund.bean.TrandBankList;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class BasePurchaseActivity extends BaseRequestServiceActivity {

	/**
	 * Card entries built from the bank list for the picker dialog; each map's "tag" value becomes
	 * the button text.
	 */
	List<HashMap<String, Object>> hashmap;
	/**
	 * Position of the chosen card in both hashmap and qbfund's bank list; the default 0 matches
	 * the card shown after loading.
	 */
	int index;
	/**
	 * Result of the last successful bank-list query; it stays null until getBankListData succeeds,
	 * and singleFillMoney reads it.
	 */
	QueryBuyFund qbfund;
	/**
	 * Set just before the payment SDK starts, so onResume can query that order when the activity
	 * comes back.
	 */
	String applyserial;
	String fundcode, fundname;
	SdkPay sdkPay;

	@Override
	protected void onResume() {
		super.onResume();
		// 支付SDK返回后查询订单结果
		if (null != Utils.getPayResult()
				&& !Utils.getPayResult().equals("")) {
			try {
				// A missing respCode key throws here and is caught below, so no order query is
				// made.
				String respCode = getXMLDate(Utils.getPayResult())
						.get("respCode").toString();
				// Only "0000" triggers the order query; any other code falls through silently to
				// the init call.
				if (respCode.equals("0000")) {
					Bundle b = new Bundle();
					b.putString("applyserial", applyserial);
					new LoadThread(this, b,
							"https://trade.fund.example/fund_web/trans/queryBuyOrder") {
						@Override
						protected void refreshUI(String... result) {
							// Routes the order-query response with the same fundcode and fundname
							// that were used for the purchase.
							toResult(BasePurchaseActivity.this, result[0],
									fundcode, fundname);
						}
					};
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every resume, whether or not a pay result was present.
		CPGlobaInfo.init();
	}

	/***
	 * 获取可用银行卡列表
	 * 
	 */
	public void getBankListData(final Button bankBtn,
			final BaseActivity context, final String businflag,
			final boolean isPuchase) {
		Bundle bundle = new Bundle();
		bundle.putString("fundcode", fundcode);
		bundle.putString("businflag", businflag);
		// The request starts when the anonymous LoadThread is built, and refreshUI receives the
		// response text as result[0].
		new LoadThread(this, bundle, "https://trade.fund.example/fund_web/trans/queryBuyFund") {

			@Override
			protected void refreshUI(String... result) {

				try {
					QueryBuyFund bean = JsonDataToBeanTool.getJsonDataToBean(
							result[0], QueryBuyFund.class);
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						qbfund = bean.getResult();
						List<TrandBankList> trList = qbfund.getBankList();
						hashmap = JsonDataToBeanTool.beanToListmap(trList,
								TrandBankList.class);
						// isPuchase only picks the label format: a channel prefix plus card tail,
						// or bank name with last digits.
						if (isPuchase) {
							// The first card is shown by default; an empty list throws at get(0)
							// and is caught, leaving the button unchanged.
							bankBtn.setText(getString(R.string.channel_bank)
									+ Tools.getBankCodeLast4No1(context,
											trList.get(0).getBankname(), trList
													.get(0).getBankacco()));
						} else {
							bankBtn.setText(Tools.getBankNameWithLast4No(
									context, trList.get(0).getBankname(),
									trList.get(0).getBankacco()));
						}
					} else {
						Tools.initToast(context, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
	}

	public void singleFillMoney(final String money, String password,
			final BaseActivity context, final String fundname,
			final boolean isOtherPurchase, final String isPurchase,
			final boolean isBanner) {
		try {
			// Everything is read from the card at index; a null qbfund or an out-of-range index
			// throws, is caught at the end, and no request is sent.
			TrandBankList detailcapitalmode = qbfund.getBankList().get(index)
					.getDetailcapitalmode().get(0);
			Bundle bundle = new Bundle();
			final String bankacc = qbfund.getBankList().get(index).getBankacco();

			// An empty isPurchase selects BUSINFLAG[1] and anything else selects BUSINFLAG[0], the
			// same convention trans uses for transType.
			if (TextUtils.isEmpty(isPurchase)) {
				bundle.putString("businflag", Constants.BUSINFLAG[1]);
			} else {
				bundle.putString("businflag", Constants.BUSINFLAG[0]);
			}

			bundle.putString("fundcode", fundcode);
			bundle.putString("fundType", qbfund.getFundtype());
			bundle.putString("sharetype", qbfund.getSharetype());
			bundle.putString("tradeacco", qbfund.getBankList().get(index)
					.getTradeacco());
			bundle.putString("capicalmode", qbfund.getBankList().get(index)
					.getCapicalmode());
			// Only the first detail capital mode of the chosen card is sent.
			bundle.putString("detailcapitalmode", detailcapitalmode.getKey());
			bundle.putString("applysum", money);
			bundle.putString("tradepassword", password);
			bundle.putString("bankacco", bankacc);

			if (isBanner)
				bundle.putString("transFrom", "1"); // banner

			new LoadThread(this, bundle, "https://trade.fund.example/fund_web/trans/buyFund") {
				@Override
				protected void refreshUI(String... result) {
					try {
						BuyFund buyFund = JsonDataToBeanTool
								.getJsonDataToBean(result[0], BuyFund.class);

						if (buyFund.getCode().equals("YHAPP_SUCCESS")) {
							OrderInfo info = buyFund.getResult().getOrderInfo();
							String veriCode = "";
							String ifSDK = "";
							// If these getters fail, both flags fall back to empty, so the flow
							// takes the plain result branch.
							try {
								veriCode = buyFund.getResult().getIfVeriCode();
								ifSDK = buyFund.getResult().getIfSDK();

							} catch (Exception e) {
								e.printStackTrace();
								veriCode = "";
								ifSDK = "";
							}
							// The SDK path wins over the verification-code path; applyserial is
							// saved before the SDK activity starts, so the onResume query has a
							// serial.
							if (!TextUtils.isEmpty(ifSDK)
									&& ifSDK.equals("true")) {
								sdkPay = buyFund.getResult().getSdkPay();
								applyserial = buyFund.getResult().getOrderInfo()
										.getApplyserial();
								Intent intent = new Intent(context,
										Initialize.class);
								intent.putExtra("xml", getXmlInfo(
										sdkPay.getApplyNo(),
										sdkPay.getFundDate()
												+ sdkPay.getFundTime(),
										sdkPay.getOrderNo(),
										sdkPay.getRemark()));
								startActivity(intent);
							} else {
								// The typed code is sent with the original buy response, whose
								// SinitePay fields verfication copies into the request.
								if (!TextUtils.isEmpty(veriCode)
										&& veriCode.equals("true")) {

									// 输入验证码
									DialogTool.verificationcode(
											context,
											getString(R.string.dialog_title_verfication),
											new View.OnClickListener() {
												@Override
												public void onClick(View btn) {
													// The dialog passes the typed code through the
													// button's tag.
													String verfi = btn.getTag()
															.toString();
													if (TextUtils
															.isEmpty(verfi)) {
														Tools.initToast(
																context,
																getString(R.string.code_hint));
													} else {
														// 验证码
														verfication(context,
																verfi, result[0],
																buyFund,
																fundcode,
																fundname);
													}
												}
											});

								} else {
									// isOtherPurchase ? 申购结果
									Intent intent;
									// isOtherPurchase picks a purchase or subscription result
									// text; for example, fundname "A", money "100" gives purchase
									// + "A" + "100" + unit + content1.
									if (isOtherPurchase) {

										if (TextUtils.isEmpty(isPurchase)) {
											intent = new Intent(context,
													PurchaseApplyResultActivity.class);
											intent.putExtra("intent_key1",
													getString(R.string.purchase)
															+ fundname
															+ money
															+ getString(R.string.unit_money)
															+ getString(R.string.fill_money_result_content1));
										} else {
											intent = new Intent(context,
													SubscribedApplyResultActivity.class);
											intent.putExtra("intent_key1",
													getString(R.string.purchase1)
															+ fundname
															+ money
															+ getString(R.string.unit_money)
															+ getString(R.string.fill_money_result_content1));
										}

									} else {

										// Otherwise the short-term fund code gets its own result
										// screen, and every other code gets the fill-money screen.
										if (fundcode
												.equals(Constants.FUNDCODE[3])) {
											intent = new Intent(
													context,
													ShortTermResultActivity.class);
										} else {
											intent = new Intent(
													context,
													FillMoneyResultActivity.class);
										}
										intent.putExtra("intent_key1", fundname);
									}
									// The order is stored in the singleton before the result
									// screen starts, so that screen can read it.
									AppSingleton.getInstance(context)
											.setOrderInfo(info);
									intent.putExtra("intent_key",
											buyFund.getMessage());
									startActivity(intent);
								}
							}
						} else if (Constants.ICBC.equals(buyFund.getCode())) {
							DialogTool.alertDialog(context,
									getString(R.string.dialog_check_bank),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													context,
													CheckBankActivity.class);
											intent.putExtra("intent_key",
													bankacc);
											intent.putExtra(
													"intent_key1",
													qbfund.getBankList()
															.get(index)
															.getBankname());
											startActivity(intent);
										}
									});
						} else {
							Tools.initToast(context, buyFund.getMessage());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void bankData(final Button bankBtn) {
		if (null != hashmap && hashmap.size() > 0) {
			String[] from = { "tag" };
			DialogTool.singeDialog(BasePurchaseActivity.this,
					getString(R.string.dialog_debit_bank), hashmap, from,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Storing the choice changes which card the next singleFillMoney
							// sends.
							index = which;
							HashMap<String, Object> item = hashmap
									.get(index);
							bankBtn.setText(item.get("tag").toString());
						}
					});
		}

	}

	/**
	 * 检查输入框
	 * 
	 * @param moneyString
	 *            输入的金额
	 * @param emptyString
	 *            输入框为空时提示
	 * @param toashString
	 *            最低申购金额提示
	 * @return 输入是否有效
	 */
	public boolean checkEditText(String moneyString, String emptyString,
			String toashString) {
		// Checks run in order, and only the first failing one shows a toast.
		if (TextUtils.isEmpty(moneyString)) {
			Tools.initToast(BasePurchaseActivity.this, emptyString);
		} else if (!Tools.checkMoney(moneyString)) {
			Tools.initToast(BasePurchaseActivity.this,
					getString(R.string.other_toash_min));
		} else if (new BigDecimal(moneyString).compareTo(Constants.minMoney) == -1) {
			Tools.initToast(BasePurchaseActivity.this, toashString);
		} else {
			return true;
		}
		return false;
	}

}
