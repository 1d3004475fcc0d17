/*
 * Redemption screen for held short-term shares. It reads the remaining shares, bank name and
 * account, fund details and end date from the AppSingleton map. The user types a share count or
 * fills in the full amount, and picks with two buttons how the minimum leftover share is handled.
 * After the checks and a trade password dialog, it sends an appointed-redeem request dated to the
 * holding's end date. On success it opens ShortTermSellResultActivity with the redeemed count.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Base;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

import java.math.BigDecimal;
import java.util.Map;

public class ShortTermPointSellApplyActivity extends BaseActivity {
	
	@ViewInject(id=R.id.editText_short_term_point_sell_appy_share)
	EditText shareEditText;
	
	@ViewInject(id=R.id.tv_short_term_point_sell_apply_to)
	TextView toTextView;
	
	@ViewInject(id=R.id.tv_short_term_point_sell_appy_available_share)
	TextView availableTextView;
	
	@ViewInject(id=R.id.tv_short_term_point_sell_appy_date)
	TextView dateTextView;
	
	@ViewInject(id = R.id.btn_short_term_point_sell_apply)
	Button continueBtn;
	@ViewInject(id = R.id.imageView_short_term_point_sell_apply)
	ImageView continueImageView;
	@ViewInject(id = R.id.btn_short_term_point_sell_apply1)
	Button giveBtn;
	@ViewInject(id = R.id.imageView_short_term_point_sell_apply1)
	ImageView giveImageView;
	
	/**
	 * Remaining shares as text from the map; they are compared with the input as doubles in both
	 * the check and the full-redemption test.
	 */
	String usableremainshare;
	/**
	 * Kept as a field so the response callback can pass the same normalized value to the result
	 * screen.
	 */
	String moneyString;
	Map<String, Object> map;
	/**mintredeem "0"赠送最低份额，"1"继续持有最低份额**/
	String mintredeem = "1";
	/**
	 * Recomputed on every submit: "69" when the input equals all remaining shares, otherwise
	 * empty.
	 */
	String fixbusinflag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonDrawable(R.drawable.btn_right_main);
		editTextClean(shareEditText, (ImageView) findViewById(R.id.ImageView_short_term_point_sell_appy_share));
		map = AppSingleton.getInstance(this).getMap();
		usableremainshare = map.get("remainshares").toString();
		// Shows the remaining share count followed by the share unit.
		availableTextView.setText(new StringBuilder(usableremainshare).append(getString(R.string.unit_share)).toString());
		// The bank name and account are shown through Tools.getBankNameWithLast4No.
		toTextView.setText(Tools.getBankNameWithLast4No(this,map.get("bankname").toString(), map.get("bankacco").toString()));
		String date = map.get("enddate").toString();
		// The end date is shown here and also sent later as hopedate.
		dateTextView.setText(DateUtil.StringPattern(date, "yyyyMMdd", "yyyy年MM月dd日"));
	}
	
	/**点击下一步，转到短期理财赎回结果页
	 * @param v
	 */
	public void toShortTermPointSellApplyResult(View v){
		moneyString = shareEditText.getText().toString();
		if(checkEditText(moneyString)){
			// Safe to take the first character because the check rejected empty input. A leading
			// dot gets a zero, so ".5" becomes "0.5".
			if(moneyString.toString().contains(".") && moneyString.toString().substring(0, 1).contains(".")){
				moneyString = "0" + moneyString;
			}
			//判断当前是否赎回全部剩余份额
			if(Double.parseDouble(usableremainshare) == Double.parseDouble(moneyString)){
				fixbusinflag = "69";
			}else{
				fixbusinflag = "";
			}
			
			// The product name in the message is a fixed literal, not taken from the map.
			String msg = "示例双月定期理财债券"
					+ getString(R.string.redeem_to)
					+ toTextView.getText().toString()
					+ getString(R.string.dialog_investment_share)
					+ moneyString
					+ getString(R.string.unit_share);
			
			DialogTool.psdDialog(this, msg, getString(R.string.dialog_trade_password), new View.OnClickListener() {
				@Override
				public void onClick(View btn) {
					String password = btn.getTag().toString();
					if (TextUtils.isEmpty(password)) {
						Tools.initToast(ShortTermPointSellApplyActivity.this,
								getString(R.string.trade_password_is_empty));
					} else {
						Bundle b = new Bundle();
						b.putString("saleway","0");
						b.putString("fundcode", map.get("fundcode").toString());
						b.putString("sharetype", map.get("sharetype").toString());//基金份额类别
						b.putString("tradeacco", map.get("tradeacco").toString());//销售商交易账号
						b.putString("bankName", map.get("bankname").toString());
						b.putString("bankacco", map.get("bankacco").toString());
						b.putString("applysum", moneyString);//赎回份额
						b.putString("tradepassword",DESUtil.encryptDES(password));//交易密码
						b.putString("mintredeem",mintredeem);//赎回最低份额
						b.putString("hopedate", map.get("enddate").toString());//期望日期
						// exptype is always sent as "--".
						b.putString("exptype","--");//指定日期处理方式
						b.putString("fixbusinflag",fixbusinflag);
						new LoadThread(ShortTermPointSellApplyActivity.this, b,
								"https://trade.fund.example/fund_web_new/trans/tradeAppointredeem") {
							@Override
							protected void refreshUI(String... result) {
								// Any exception while parsing or handling the response becomes a
								// toast of its message, so a bad response does not crash the
								// screen.
								try{
									Base bean = JsonDataToBeanTool.getJsonDataToBean(result[0],
											Base.class);
									if ("YHAPP_SUCCESS".equals(bean.getCode())) {
										Intent i = new Intent(ShortTermPointSellApplyActivity.this,
												ShortTermSellResultActivity.class);
										// The result screen gets false, the share count and the
										// sell button label as its three extras.
										i.putExtra("intent_key2", false);
										i.putExtra("intent_key1",moneyString);
										i.putExtra("intent_key",getString(R.string.short_term_list_sell_btn));
										startActivity(i);
									} else {
										Tools.initToast(ShortTermPointSellApplyActivity.this, bean.getMessage());
									}
								}catch(Exception e){
									Tools.initToast(ShortTermPointSellApplyActivity.this, e.getMessage());
								}
							}
						};
					}
				}
			});
		}
	}
	
	/**点击全部赎回，把所有的份额填写到输入框中
	 * @param v
	 */
	public void toShortTermPointSellApplyAll(View v){
		// Only fills the field; nothing is checked until "next" is tapped.
		shareEditText.setText(usableremainshare);
	}
	
	/**点击继续持有Btn
	 * @param v
	 */
	public void toContinue(View v){
		continueImageView.setVisibility(View.VISIBLE);
		giveImageView.setVisibility(View.INVISIBLE); 
		continueBtn.setTextColor(getResources().getColor(R.color.black));
		giveBtn.setTextColor(getResources().getColor(R.color.dark_grey));
		// "1" is the default, matching the continue choice.
		mintredeem = "1";
	}
	/**点击赠送Btn
	 * @param v
	 */
	public void toGive(View v){
		mintredeem = "0";
		continueImageView.setVisibility(View.INVISIBLE);
		giveImageView.setVisibility(View.VISIBLE);
		continueBtn.setTextColor(getResources().getColor(R.color.dark_grey));
		giveBtn.setTextColor(getResources().getColor(R.color.black));
	}
	
	/**
	 * The checks run in order: empty input, format by Tools.checkMoney, below Constants.minMoney,
	 * missing remaining shares, then more than remaining. For example, 60 entered with 50
	 * remaining stops at the bigsmall toast. Empty input and an empty remaining value share the
	 * same toast.
	 */
	private boolean checkEditText(String moneyString){
		boolean flag = false;
		if(TextUtils.isEmpty(moneyString)){
			Tools.initToast(this, getString(R.string.redeem_share_empty));
		}else if(!Tools.checkMoney(moneyString)){
			Tools.initToast(ShortTermPointSellApplyActivity.this,
					getString(R.string.other_toash_min));
		}else if(new BigDecimal(moneyString).compareTo(Constants.minMoney)==-1){
			Tools.initToast(this, getString(R.string.short_term_point_sell_apply_hint));
		}else if(!TextUtils.isEmpty(usableremainshare)){
			if(Double.parseDouble(usableremainshare)<Double.parseDouble(moneyString)){
				Tools.initToast(ShortTermPointSellApplyActivity.this,getString(R.string.redeem_share_bigsmall));
			}else{
				flag =true;
			}
		}else{
			Tools.initToast(this, getString(R.string.redeem_share_empty));
		}
		return flag;
	}

	@Override
	public void rightButtonTo() {
		goHomeUI(ShortTermPointSellApplyActivity.this,"0");
	}

}
