/*
 * Shared request helpers for fund activities: fee lookup, fund conversion, pre-purchase
 * parameters, verification-code confirmation, routing order results by fund code, polling for
 * account-opening results and starting SDK payment. Each helper builds a Bundle and sends one
 * LoadThread request. Its refreshUI parses the JSON into a bean, checks the code, and then either
 * toasts the message or starts the next activity. State passes through AppSingleton (the apply
 * object and order info) and Cache. Cache.isPurchase is set by getPurchaseData and read later by
 * toResult. toNextView, verifiCode and handerSDK are empty hooks for subclasses; requestSDK
 * reaches handerSDK through hander after a delay.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.hxcr.chinapay.activity.Initialize;
import com.talsaria.fund.R;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.bean.BuyFund;
import com.talsaria.fund.bean.FillMoneyResult;
import com.talsaria.fund.bean.FreeAccount;
import com.talsaria.fund.bean.PurchaseApply;
import com.talsaria.fund.bean.PurchaseApplyResult;
import com.talsaria.fund.bean.PurchaseFree;
import com.talsaria.fund.bean.SinitePay;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;

import java.util.Timer;

/**
 * 用于做界面跳转,手续费、申购对象、验证码等相同请求
 * 
 */
public class BaseRequestServiceActivity extends BaseToolActivity {

	protected Timer timer = new Timer(); // 定时器
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity.
	 * handerSDK therefore runs there, on the main thread.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Only what == 1 is handled; other messages are ignored.
			switch (message.what) {
			case 1:
				// 轮循查询SDK接口
				handerSDK();
				break;
			}
		}
	};

	/** 获取手续费，触发请求 */
	protected void getFee(final BaseActivity activity, Bundle b,
			final TextView freeTextView) {

		new LoadThread(this, b, "https://trade.fund.example/fund_web/query/queryTradeFare") {
			@Override
			protected void refreshUI(String... result) {
				// Unlike the other helpers, this parse has no try/catch.
				PurchaseFree free = JsonDataToBeanTool.getJsonDataToBean(
						result[0], PurchaseFree.class);
				if ("YHAPP_SUCCESS".equals(free.getCode())) {
					// Only the first fee entry in the result list is shown.
					free = free.getResult().get(0); // 取单个手续费
					freeTextView.setText(free.getFare());
				} else {
					Tools.initToast(activity, free.getMessage());
				}
			}
		};
	}

	/**
	 * 基金转换
	 * 
	 * @param fundcode
	 *            转出基金代码
	 * @param sharetype
	 *            转出份额类型
	 * @param targetfundcode
	 *            转入基金代码
	 * @param targetsharetype
	 *            转入份额类型
	 * @param targetFundname
	 *            转入基金名称
	 */
	public void trans(final BaseActivity activity, String money,
			String password, String fundcode, final String fundname,
			String tradeacco, String sharetype, String targetfundcode,
			String targetsharetype, final String targetFundname,
			boolean isBanner, String isPurchase) {

		Bundle bundle = new Bundle();
		bundle.putString("fundcode", fundcode);
		bundle.putString("tradeacco", tradeacco);
		bundle.putString("sharetype", sharetype);
		bundle.putString("applysum", money);
		bundle.putString("tradepassword", password);
		bundle.putString("targetfundcode", targetfundcode);
		bundle.putString("targetsharetype", targetsharetype);
		// transFrom and transType are sent only for banner entries; an empty isPurchase maps to
		// BUSINFLAG[1], anything else to BUSINFLAG[0].
		if (isBanner) {
			bundle.putString("transFrom", "1"); // banner
			if (TextUtils.isEmpty(isPurchase)) {
				bundle.putString("transType", Constants.BUSINFLAG[1]);
			} else {
				bundle.putString("transType", Constants.BUSINFLAG[0]);
			}
		}
		new LoadThread(this, bundle, "https://trade.fund.example/fund_web/conver/converFund") {

			@Override
			protected void refreshUI(String... result) {

				try {
					PurchaseApplyResult paresult = JsonDataToBeanTool
							.getJsonDataToBean(result[0],
									PurchaseApplyResult.class);
					if (paresult.getCode().equals("YHAPP_SUCCESS")) {

						Intent intent = new Intent(activity,
								TranferApplyResultActivity.class);
						// The result's getJssyrq value goes to the result screen under intent_key.
						intent.putExtra("intent_key", paresult.getResult()
								.getJssyrq());
						// The summary is fundname + applysum + share unit + "to" text +
						// targetFundname + trailing text; for example, "A", "50", "B" gives
						// A50<unit><to>B<content1>.
						intent.putExtra("intent_key1", fundname
								+ paresult.getResult().getApplysum()
								+ getString(R.string.unit_share)
								+ getString(R.string.tranf_to) + targetFundname
								+ getString(R.string.fill_money_result_content1));
						startActivity(intent);

					} else {
						Tools.initToast(activity, paresult.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

	}

	/**
	 * 获取申购对象,触发请求
	 */
	public void getPurchaseData(final BaseActivity c, String fundcode,
			final String isPurchase, final boolean isBanner) {

		Bundle b = new Bundle();
		b.putString("fundcode", fundcode);

		new LoadThread(c, b, "https://trade.fund.example/fund_web/query/queryPreApplyParam") {

			@Override
			protected void refreshUI(String... result) {

				try {
					PurchaseApply apply = JsonDataToBeanTool.getJsonDataToBean(
							result[0], PurchaseApply.class);
					if (apply.getCode().equals("YHAPP_SUCCESS")) {

						apply = apply.getResult(); // 当前申购
						// 基金状态为0或1可以申购
						if (!apply.getFundstate().equals("0")
								&& !apply.getFundstate().equals("1")) {

							// Null or empty name and status become "", so the toast never shows
							// "null".
							String fundName = apply.getFundname();
							if (TextUtils.isEmpty(fundName)) {
								fundName = "";
							}

							String fundState = apply.getFundstatestr();
							if (TextUtils.isEmpty(fundState)) {
								fundState = "";
							}

							String content = fundName
									+ getString(R.string.purchase_apply_no_purchase0)
									+ fundState
									+ getString(R.string.purchase_apply_no_purchase1);

							Tools.initToast(c, content);

						} else {
							// The apply object and Cache.isPurchase are set before the next screen
							// starts; toResult later reads Cache.isPurchase to pick its result
							// screen.
							AppSingleton.getInstance(c).setApply(apply);
							Cache.isPurchase = isPurchase; // 认购 还是 申购
							Intent intent = null;
							if (TextUtils.isEmpty(isPurchase)) { // 申购
								intent = new Intent(c, PurchaseApplyActivity.class);
							} else { // 认购
								intent = new Intent(c, SubscribedApplyActivity.class);
							}
							// isBanner is passed as a boolean extra.
							intent.putExtra("intent_key", isBanner);
							startActivity(intent);
						}

					} else {
						Tools.initToast(c, apply.getMessage());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

	}

	/**
	 * 验证码
	 * 
	 * @param verificationcode
	 *            验证码
	 */
	public void verfication(final BaseActivity activity,
			String verificationcode, final String resultTips,
			final BuyFund buyFund, final String fundcode, final String fundname) {
		SinitePay spay = buyFund.getResult().getSinitePay();// 返回申请信息
		try {

			Bundle bundle = new Bundle();
			// The request fields are copied from the SinitePay block of the earlier buy response,
			// with the user's code added.
			bundle.putString("bankcardno", spay.getBankcardno());
			bundle.putString("fundcode", spay.getFundcode());
			bundle.putString("capicalmode", spay.getCapitalmode());
			bundle.putString("tradeacco", spay.getTradeacco());
			bundle.putString("applyno", spay.getApplyno());
			bundle.putString("verificationcode", verificationcode);
			bundle.putString("businflag", spay.getBusinflag());
			bundle.putString("lastapplyno", spay.getLastapplyno());
			bundle.putString("applysum", spay.getApplysum());
			bundle.putString("fundType", spay.getFundType());
			new LoadThread(this, bundle, "https://trade.fund.example/fund_web/trans/vaildbuyFund") {
				@Override
				protected void refreshUI(String... result) {
					// The confirmation response takes the same routing as an SDK order query.
					toResult(activity, result[0], fundcode, fundname);
				}
			};

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据不同的基金代码跳转到不同的结果页面
	public void toResult(final BaseActivity activity, String result,
			String fundcode, String fundname) {

		try {
			FillMoneyResult bean = JsonDataToBeanTool.getJsonDataToBean(result,
					FillMoneyResult.class);
			if (bean.getCode().equals("YHAPP_SUCCESS")) {
				// The order info is saved before routing, so every result screen can read it.
				AppSingleton.getInstance(activity).setOrderInfo(
						bean.getResult().getOrderInfo());
				Intent intent = null;
				// FUNDCODE[0], [1] and [4] share the fill-money screen, and FUNDCODE[3] gets the
				// short-term screen.
				if (fundcode.equals(Constants.FUNDCODE[0])
						|| fundcode.equals(Constants.FUNDCODE[1])
						|| fundcode.equals(Constants.FUNDCODE[4])) {

					intent = new Intent(activity,
							FillMoneyResultActivity.class);
					intent.putExtra("intent_key1", fundname);

				} else if (fundcode.equals(Constants.FUNDCODE[3])) {
					intent = new Intent(activity, ShortTermResultActivity.class);
					intent.putExtra("intent_key1", fundname);
				} else {
					// Other funds depend on Cache.isPurchase from getPurchaseData: empty means
					// purchase, and otherwise subscription.
					if (TextUtils.isEmpty(Cache.isPurchase)) {
						intent = new Intent(activity,
								PurchaseApplyResultActivity.class);
						intent.putExtra("intent_key1",
								getString(R.string.purchase) + fundname
										+ bean.getResult().getOrderInfo().getApplysum()
										+ getString(R.string.unit_money)
										+ getString(R.string.fill_money_result_content1));
					} else {
						intent = new Intent(activity,
								SubscribedApplyResultActivity.class);
						intent.putExtra("intent_key1",
								getString(R.string.purchase1) + fundname
										+ bean.getResult().getOrderInfo().getApplysum()
										+ getString(R.string.unit_money)
										+ getString(R.string.fill_money_result_content1));
					}

				}

				// Every branch above assigns intent, so this line always has one; a null fundcode
				// throws earlier and is caught, so no screen opens.
				intent.putExtra("intent_key", bean.getMessage()); // 跳转提示语
				startActivity(intent);

			} else {
				Tools.initToast(activity, bean.getMessage());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询开户结果,返回0000时跳转下一页面,否则3秒后通过handler再次轮循
	 */
	protected void requestSDK(Bundle bundle, final Bundle b) {

		// bundle is the query sent to the server, and b is only passed on to toNextView on
		// success.
		new LoadThread(this, bundle, "https://trade.fund.example/fund_web/user/create/query_result") {

			@Override
			protected void refreshUI(String... result) {
				try {
					Base bean = JsonDataToBeanTool.getJsonDataToBean(result[0],
							Base.class);
					if (bean.getCode().equals("0000")) {
						toNextView(b);
					} else {
						// After 3000 ms the handler runs handerSDK. Polling continues only if a
						// subclass's handerSDK sends the query again.
						hander.sendEmptyMessageDelayed(1, 3 * 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

	}

	/**
	 * 查询成功后跳转下一页面,由子类实现
	 */
	protected void toNextView(Bundle b) {

	}

	/**
	 * 请求SDK返回数据直接处理
	 * 
	 * @param path
	 *            请求地址
	 * @param baseActivity
	 *            直接跳转
	 */
	protected void getDataIsSDK(Bundle b, String path,
			final BaseActivity baseActivity) {
		// Both cache values are cleared first, so values from an earlier call do not survive if
		// this request fails before they are set.
		Cache.lastFSITxTraceNo = "";
		Cache.yinliancdcard = "";

		new LoadThread(this, b, path) {
			@Override
			protected void refreshUI(String... result) {
				try {
					FreeAccount bean = JsonDataToBeanTool.getJsonDataToBean(
							result[0], FreeAccount.class);
					// Both values are stored whatever code comes back.
					Cache.lastFSITxTraceNo = bean.getLastFSITxTraceNo();
					Cache.yinliancdcard = bean.getBankSeq();
					// "6666" goes to the verifiCode hook, and "0000" starts the payment SDK with
					// XML built from trace number, date plus time, order number and remark.
					if (bean.getCode().equals("6666")) {
						verifiCode(); // 收到6666交由verifiCode()处理
					} else if (bean.getCode().equals("0000")) {
						Intent intent = new Intent(baseActivity,
								Initialize.class);
						intent.putExtra(
								"xml",
								getXmlInfo(bean.getTxTraceNo(),
										bean.getFundDate() + bean.getFundTime(),
										bean.getOrderNo(), bean.getRemark()));
						startActivity(intent);
					} else {
						Tools.initToast(baseActivity, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}

	/**
	 * Empty hook for the "6666" response of getDataIsSDK; subclasses override it.
	 */
	protected void verifiCode() {

	}

	/** 轮循处理 */
	protected void handerSDK() {

	}

}
