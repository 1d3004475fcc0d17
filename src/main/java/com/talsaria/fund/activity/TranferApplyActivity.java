/*
 * Runs the fund conversion request screen. It loads the user's accounts holding the current fund,
 * lets the user pick an account and a target fund, checks the entered share amount, and submits
 * the conversion after a trade password prompt. getData fetches the accounts and chains into
 * transferFundList, which fetches the target funds for the picked account. bankMap, fundMap, index
 * and fundIndex hold these lists and the current picks for the dialogs and the submit step.
 * getWorkDate runs alongside and stores the next work day in a static field that the result screen
 * also reads.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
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
import com.talsaria.fund.bean.QueryFundTransfer;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转换申请界面
 */
public class TranferApplyActivity extends BaseRequestServiceActivity {
	@ViewInject(id = R.id.tv_tranfer_apply_date)
	TextView dateTextView;
	
	@ViewInject(id = R.id.tv_tranfer_apply_tranfer_share)
	TextView tranferShareTextView;
	@ViewInject(id = R.id.tv_tranfer_apply_tofund)
	TextView tofundTextView;
	
	@ViewInject(id = R.id.btn_tranfer_apply_bank)
	Button bankBtn;
	@ViewInject(id = R.id.btn_tranfer_apply_into_fund)
	Button intoFundBtn;
	
	@ViewInject(id = R.id.editText_tranfer_apply)
	EditText editText;

	/**
	 * fundname and fundcode identify the fund being converted out of. usableremainshare is the
	 * share count of the picked account and sets the upper limit in checkEditText.
	 */
	String fundname, usableremainshare, fundcode;
	/**
	 * Map lists built from the response beans; the pick dialogs and the submit call read fields by
	 * key, such as "tradeacco" and "fundcode".
	 */
	List<HashMap<String, Object>> bankMap, fundMap;
	String money;
	/**
	 * index points into bankMap and fundIndex into fundMap; both start at 0, matching the first
	 * entries shown by default.
	 */
	int index;
	int fundIndex;
	/**
	 * Static so TranferApplyResultActivity can read it; stays null until the work date request
	 * succeeds.
	 */
	public static String dateString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		editTextClean(editText, (ImageView) findViewById(R.id.imageView_tranfer_apply));
		
		// The fund name and code come from the shared AppSingleton map, so they must be put there
		// before this screen opens.
		Map<String, Object> map = AppSingleton.getInstance(this).getMap();
		fundname = map.get("fundname").toString();
		tofundTextView.setText(fundname);
		fundcode = map.get("fundcode").toString();

		getWorkDate();
		getData();
	}

	private void getData() {
		Bundle bundle = new Bundle();
		bundle.putString("querytype", "2");
		bundle.putString("fundcodes", fundcode);
		String url = "https://trade.fundco.example/fundco_web/trans/queryUserFundInfo";
		new LoadThread(this, bundle, url) {

			@Override
			protected void refreshUI(String... result) {
				try {
					FundSell fundBean = JsonDataToBeanTool.getJsonDataToBean(result[0], FundSell.class);
					if (!"YHAPP_SUCCESS".equals(fundBean.getCode())) {
						Tools.initToast(TranferApplyActivity.this,fundBean.getMessage());
					} else {
						// The first account becomes the default pick, and its name, share count
						// and target fund list are shown at once. An empty list throws inside the
						// try and is only printed.
						List<FundSell> bankList = fundBean.getResult().getBankInfoList();
						bankMap = JsonDataToBeanTool.beanToListmap(bankList, FundSell.class);
						bankBtn.setText(Tools.getBankNameWithLast4No(TranferApplyActivity.this,
								bankList.get(0).getBankname(), bankList.get(0).getBankacco()));
						usableremainshare = bankList.get(0).getUsableremainshare();
						tranferShareTextView.setText(usableremainshare + getString(R.string.unit_share));
						// Chains the second request, so fundMap stays null until both responses
						// arrive; submitting before then shows a prompt instead.
						transferFundList(bankList.get(0).getSharetype(), bankList.get(0).getTradeacco());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	private void transferFundList(String sharetype, String tradeacco) {
		Bundle bundle = new Bundle();
		bundle.putString("fundcode", fundcode);
		bundle.putString("sharetype", sharetype);
		bundle.putString("tradeacco", tradeacco);
		String url = "https://trade.fundco.example/fundco_web/conver/queryAvailableTransferFundList";
		new LoadThread(this, bundle, url) {

			@Override
			protected void refreshUI(String... resultStr) {
				try {
					QueryFundTransfer bean = JsonDataToBeanTool.getJsonDataToBean(resultStr[0], QueryFundTransfer.class);
					if (!"YHAPP_SUCCESS".equals(bean.getCode())) {
						Tools.initToast(TranferApplyActivity.this,bean.getMessage());
					} else {
						List<QueryFundTransfer> transferList = bean.getResult();
						fundMap = JsonDataToBeanTool.beanToListmap(transferList, QueryFundTransfer.class);
						// A new fund list arrives after every account change, so the pick is reset
						// to the first entry to keep fundIndex inside the new list.
						fundIndex = 0;
						intoFundBtn.setText(transferList.get(0).getFundname());
					}
				} catch (Exception e) {
					Tools.initToast(TranferApplyActivity.this,e.getMessage());
				}
			}
		};
	}

	public void toTranferApplyResult(View v) {
		money = editText.getText().toString();
		if (checkEditText(money)) {
			// Input that starts with a dot becomes a full decimal, for example ".5" becomes "0.5".
			// checkEditText has already run on the original text.
			if (money.toString().contains(".")) {
				if (money.toString().substring(0, 1).contains(".")) {
					money = 0 + money;
				}
			}
			if(fundMap==null){
				Tools.initToast(this,getString(R.string.dialog_tranfer_apply_into_fund));
			}else{
				String msg = fundname + bankBtn.getText().toString()+getString(R.string.transfer_to_fund)
						+ fundMap.get(fundIndex).get("fundname").toString() + getString(R.string.transfer_share) + money + getString(R.string.unit_share);
				DialogTool.psdDialog(this, msg, getString(R.string.dialog_trade_password), new View.OnClickListener() {

					@Override
					public void onClick(View btn) {
						// The password dialog passes the entered text through the clicked view's
						// tag.
						String password = btn.getTag().toString();

						if (TextUtils.isEmpty(password)) {
							Tools.initToast(TranferApplyActivity.this,
									getString(R.string.trade_password_is_empty));
						} else {
							if (bankMap == null) {
								Tools.initToast(TranferApplyActivity.this,
										getString(R.string.dialog_sell_title));
							} else {
								// Passes the following to the inherited trans call: the amount,
								// the DES-encrypted password, the source fund, the picked
								// account's tradeacco and sharetype, and the picked target fund's
								// code, sharetype and name.
								trans(TranferApplyActivity.this, money, DESUtil.encryptDES(password),
										fundcode,
										fundname, bankMap.get(index).get("tradeacco").toString(),
										bankMap.get(index).get("sharetype").toString(),
										fundMap.get(fundIndex).get("fundcode").toString(),
										fundMap.get(fundIndex).get("sharetype").toString(),
										fundMap.get(fundIndex).get("fundname").toString(), false, "");
							}

						}

					}
				});
			}
		}
	}

	public void tranferApplyIntoFundDialog(View v) {
		if (fundMap != null && fundMap.size() > 0) {
			DialogTool.singeDialog(this, getString(R.string.dialog_tranfer_title), fundMap, new String[] { "fundname" },
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							fundIndex = arg1;
							intoFundBtn.setText(fundMap.get(arg1).get("fundname").toString());
						}
					});
		}

	}

	public void tranferApplyBankDialog(View v) {
		// If the account list never loaded, the tap retries the request instead of opening a
		// dialog.
		if (bankMap == null) {
			getData();
		} else {
			if (bankMap.size() > 0) {
				DialogTool.singeDialog(this, getString(R.string.dialog_sell_title), bankMap, new String[] { "tag" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// Picking an account updates its share limit and requests that
								// account's target funds, which also resets fundIndex.
								index = arg1;
								bankBtn.setText(Tools.getBankNameWithLast4No(TranferApplyActivity.this,
										bankMap.get(arg1).get("bankname").toString(),
										bankMap.get(arg1).get("bankacco").toString()));
								usableremainshare = bankMap.get(arg1).get("usableremainshare").toString();
								tranferShareTextView.setText(usableremainshare + getString(R.string.unit_share));
								transferFundList(bankMap.get(arg1).get("sharetype").toString(),
										bankMap.get(arg1).get("tradeacco").toString());

							}
						});
			}
		}

	}
	private void getWorkDate() {
		String url = "https://trade.fundco.example/fundco_web/pub/workdatequery";
		new LoadThread(null, this, url) {
			@Override
			protected void refreshUI(String... result) {
				WorkDate bean = JsonDataToBeanTool.getJsonDataToBean(result[0], WorkDate.class);
				if (bean.getCode().equals("YHAPP_SUCCESS")) {
					dateString = bean.getResult().getNextworkdate();
					// The work date arrives as yyyyMMdd and is shown as month and day inside red
					// font markup rendered by Html.fromHtml.
					dateTextView.setText(Html.fromHtml("现在提交申请,预计<font color="+getResources().getColor(R.color.red)+">"+DateUtil.StringPattern(dateString, "yyyyMMdd","MM月dd日") +"</font>确认转换申请"));
				} else {
					Tools.initToast(TranferApplyActivity.this,bean.getMessage());
				}
			}
		};
	}
	
	public void toTranferApplyAll(View v){
		editText.setText(usableremainshare);
	}
	
	@Override
	public void rightButtonTo() {
		goHomeUI(this, "0");
	}
	/**
	 * Checks run in this order and stop at the first failure, each with its own toast: empty
	 * input, the format check by Tools.checkMoney, a value below Constants.minMoney, then the
	 * share limit.
	 */
	private boolean checkEditText(String moneyString) {
		if (TextUtils.isEmpty(moneyString)) {
			Tools.initToast(this,getString(R.string.tranfer_apply_share_hint));
			return false;
		}

		if (!Tools.checkMoney(moneyString)) {
			Tools.initToast(this,getString(R.string.other_toash_min));
			return false;
		}
		
		// compareTo returns -1 only when the input is strictly less, so an amount equal to the
		// minimum passes.
		if(new BigDecimal(moneyString).compareTo(Constants.minMoney)==-1){
			Tools.initToast(this,getString(R.string.sell_apply_share0));
			return false;
		}
		
		if(!TextUtils.isEmpty(usableremainshare)){
			// An amount equal to the usable share is allowed: with 100 available, "100" passes and
			// "100.01" fails.
			if (Double.parseDouble(usableremainshare) < Double.parseDouble(moneyString)) {
				Tools.initToast(this,getString(R.string.tranfer_apply_share_bigsmall));
				return false;
			}
		}else{
			Tools.initToast(this,getString(R.string.sell_apply_share_empty1));
			return false;
		}
		return true;
	}

}
