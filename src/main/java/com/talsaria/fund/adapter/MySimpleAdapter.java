/*
 * Binds each map in a list to a row layout, pairing the key at mFrom[i] with the view id at to[i],
 * then reformats values and restyles controls according to the screen tag given at construction.
 * getView inflates or reuses a row, looks up the target views, and walks the keys in order.
 * TextViews, including Buttons and EditTexts as subclasses, receive the final text. ImageViews
 * receive a drawable id or, on the bank list, an icon loaded through the activity. Clicks on row
 * controls are forwarded to the IOperate callback with the row's map and an action string, often
 * the button's own label.
 */
package com.talsaria.fund.adapter;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.activity.BaseActivity;
import com.talsaria.fund.activity.FundActivity;
import com.talsaria.fund.activity.IncomeActivity;
import com.talsaria.fund.activity.MyBankActivity;
import com.talsaria.fund.activity.PurchaseActivity;
import com.talsaria.fund.activity.SellActivity;
import com.talsaria.fund.activity.ShortTermSellListActivity;
import com.talsaria.fund.activity.TotalIncomeActivity;
import com.talsaria.fund.activity.TradingActivity;
import com.talsaria.fund.activity.TranferActivity;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重写SimpleAdapter 使数据和控件一一绑定
 */
public class MySimpleAdapter extends SimpleAdapter {

	/**
	 * Supplies strings, colours, ScreenWidth and showImageAsyn; typed as BaseActivity rather than
	 * a plain Context for those last two.
	 */
	BaseActivity context;
	/**
	 * Receives every forwarded click; only the second constructor assigns it.
	 */
	IOperate io;

	/**
	 * Built once from the context and reused for every inflated row.
	 */
	LayoutInflater vi;
	/**
	 * Layout id inflated when no recycled row is offered.
	 */
	int resource;

	/**
	 * The same list handed to the superclass; getView reads positions from it directly, so edits
	 * followed by a data-change notification show on the next bind.
	 */
	List<HashMap<String, Object>> data;

	/**
	 * Walked by index alongside to, so to must be at least as long as mFrom or the view lookup
	 * array runs short.
	 */
	String[] mFrom;
	int[] to;

	/**
	 * Selects the per-screen branch by equals against activity TAG constants or literal activity
	 * names; a null or unmatched tag leaves plain text binding.
	 */
	String tag;

	/**
	 * Variant with neither callback nor tag, giving plain binding.
	 */
	public MySimpleAdapter(BaseActivity _context,
			List<HashMap<String, Object>> _data, int _resource, String[] _from,
			int[] _to) {
		super(_context, _data, _resource, _from, _to);
		context = _context;
		vi = LayoutInflater.from(_context);
		resource = _resource;
		this.data = _data;
		this.mFrom = _from;
		this.to = _to;

	}

	/**
	 * Variant for screens whose rows forward clicks to a callback.
	 */
	public MySimpleAdapter(BaseActivity _context,
			List<HashMap<String, Object>> _data, int _resource, String[] _from,
			int[] _to, IOperate _io, String _tag) {
		super(_context, _data, _resource, _from, _to);
		context = _context;
		vi = LayoutInflater.from(_context);
		resource = _resource;
		this.data = _data;
		this.mFrom = _from;
		this.to = _to;
		this.io = _io;
		this.tag = _tag;

	}

	/**
	 * Variant with screen-specific formatting but no callback.
	 */
	public MySimpleAdapter(BaseActivity _context,
			List<HashMap<String, Object>> _data, int _resource, String[] _from,
			int[] _to, String _tag) {
		super(_context, _data, _resource, _from, _to);
		context = _context;
		vi = LayoutInflater.from(_context);
		resource = _resource;
		this.data = _data;
		this.mFrom = _from;
		this.to = _to;
		this.tag = _tag;
	}

	/**
	 * Replaces SimpleAdapter's own binding entirely; nothing of the superclass's view binding is
	 * called.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v;
		if (convertView == null) {
			// A null parent means the row root's layout parameters are not resolved against the
			// list.
			v = vi.inflate(resource, null);
		} else {
			v = convertView;
		}
		// With an empty list no binding happens and the bare inflated or recycled row is returned.
		if (data.size() > 0) {

			final Map<String, Object> dataSet = data.get(position);

			final int countTo = to.length;
			// 行控件数组
			final View[] holder = new View[countTo];
			// One lookup per target id each call; ids missing from the layout yield null and are
			// skipped by the type checks below.
			for (int i = 0; i < countTo; i++) {
				holder[i] = v.findViewById(to[i]);
			}

			int countFrom = mFrom.length;

			for (int i = 0; i < countFrom; i++) {

				final View v_Tag = holder[i];

				Object dataValue = dataSet.get(mFrom[i]);
				// A missing or null value binds as an empty string rather than "null".
				String text = dataValue == null ? "" : dataValue.toString();

				// Screen branches run inside this per-key loop, so their side effects on other
				// views repeat once per text key, each pass giving the same result.
				if (v_Tag instanceof TextView) { // 判断是否是这个类或者子类
					// 短期持仓列表
					if (ShortTermSellListActivity.TAG.equals(tag)) {

						/**
						 * 针对短期持仓列表做特殊处理 1.日期的格式转换由yyyyMMdd到yyyy年MM月dd日 2.银行账号取后4位 3.卖出/赎回按钮
						 */

						if (mFrom[i].equals("enddate")) {

							// Reformats a compact year-month-day string into the localised long
							// date form.
							text = DateUtil.StringPattern(text, "yyyyMMdd",
									"yyyy年MM月dd日");

						} else if (mFrom[i].equals("bankacco")) {

							// Combines the row's bank name with the account text; the map must
							// hold "bankname", or toString fails.
							text = Tools
									.getBankNameWithLast4No(
											context,
											dataSet.get("bankname").toString(),
											text);
						}

						// Restyled on every pass because each row, including a recycled one, must
						// drop the previous row's look.
						final Button b = (Button) v
								.findViewById(R.id.btn_short_term_sell_list_item_sell);

						String isRedeem = dataSet.get("isRedeem").toString();

						// Only the exact string "true" selects the sell styling; any other value
						// shows the redeem label.
						if (isRedeem.equals("true")) {
							b.setTextColor(context.getResources().getColor(
									R.color.blue));
							b.setBackgroundResource(R.drawable.list_btn_blue_bg);
							b.setText(context
									.getString(R.string.short_term_list_sell_btn));
						} else {
							b.setTextColor(context.getResources().getColor(
									R.color.orange));
							b.setBackgroundResource(R.drawable.list_btn_red_bg);
							b.setText(context.getString(R.string.redeem));
						}
						// The callback tells the two actions apart by the label set just above, so
						// label and action must stay in step.
						b.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								io.btnOperate(dataSet, b.getText().toString(),
										"");
							}
						});

					}
					// 累计收益页面
					else if (TotalIncomeActivity.TAG.equals(tag)) {

						if ("TOTAL_COST".equals(mFrom[i])) {
							String FDYK = dataSet.get("FDYK").toString();
							String QC_ASSETS = dataSet.get("QC_ASSETS")
									.toString();
							// Percentage is 100 × FDYK / (QC_ASSETS + TOTAL_COST).
							// Example: FDYK 50, QC_ASSETS 800,
							// TOTAL_COST 200 gives 100 × 50 / 1000 = 5, shown as "5%" after NUMBER
							// formatting. A zero denominator gives Infinity or NaN in float, not
							// an exception.
							text = 100
									* Float.valueOf(FDYK).floatValue()
									/ (Float.valueOf(QC_ASSETS).floatValue() + Float
											.valueOf(text).floatValue()) + "";
							// The raw float quotient is turned into display form before the
							// percent sign is appended.
							text = Tools.numberFormat(text, Constants.NUMBER)
									+ "%";
						} else if ("QM_ASSETS".equals(mFrom[i])) {
							text = Tools.numberFormat(text, Constants.NUMBER);
						} else if ("SHARES".equals(mFrom[i])) {

							text = Tools.numberFormat(text, Constants.NUMBER);
						} else if ("FDYK".equals(mFrom[i])) {

							text = Tools.numberFormat(text, Constants.NUMBER);
						}

					} else if ("MyAssetActivity".equals(tag)) {

						// 1.持有份额/累计收益
						String type = dataSet.get("PRODUCT_TYPE").toString();
						// Both fields are read for every key on this screen, so each row map needs
						// PRODUCT_TYPE and BK_PRODUCT.
						String fundcode = dataSet.get("BK_PRODUCT").toString();
						if ("REAL_SHARES".equals(mFrom[i])) {
							TextView incomeTitleTextView = (TextView) v
									.findViewById(R.id.tv_my_asset_item_income_title);
							// Currency-type funds and FUNDCODE[3] show per-unit income in place of
							// held shares, together with the yesterday figures.
							if (type.equals(context
									.getString(R.string.fund_currency_type))
									|| fundcode.equals(Constants.FUNDCODE[3])) {
								// A recycled row may come from a fund that hid the yesterday figures.
								v.findViewById(
										R.id.tv_my_asset_item_yesterday_title)
										.setVisibility(View.VISIBLE);
								v.findViewById(R.id.tv_my_asset_item_yesterday)
										.setVisibility(View.VISIBLE);
								incomeTitleTextView
										.setText(context
												.getString(R.string.unit_large_income));
								text = dataSet.get("M_UNT_INCM").toString();
							} else {
								// INVISIBLE rather than GONE keeps the row's layout the same size
								// across fund kinds.
								v.findViewById(
										R.id.tv_my_asset_item_yesterday_title)
										.setVisibility(View.INVISIBLE);
								v.findViewById(R.id.tv_my_asset_item_yesterday)
										.setVisibility(View.INVISIBLE);
								incomeTitleTextView
										.setText(context
												.getString(R.string.hold_share));
								text = Tools
										.numberFormat(text, Constants.NUMBER);
							}

						} else if ("RZDF".equals(mFrom[i])) {

							TextView rightTitleTextView = (TextView) v
									.findViewById(R.id.tv_my_asset_item_rightBottom_title);
							if (type.equals(context
									.getString(R.string.fund_currency_type))
									|| fundcode.equals(Constants.FUNDCODE[3])) {
								rightTitleTextView
										.setText(context
												.getString(R.string.seven_income1));
								// 7日年化收益率
								String str = dataSet.get("INCMRATE_OF_7D")
										.toString();
								// The stored rate is a fraction; for example "0.0345" becomes
								// 3.45, then is formatted with NUMBER_F and given a percent sign.
								text = (Tools.numberFormat(Float.valueOf(str)
										.floatValue()
										* 100
										+ "", Constants.NUMBER_F))
										+ "%";
							} else {
								rightTitleTextView
										.setText(context
												.getString(R.string.fund_right_tab_item_netRise));
								// Same fraction-to-percent scaling for the daily rise, formatted
								// with NUMBER instead.
								text = Tools.numberFormat(
										(Float.valueOf(text) * 100) + "",
										Constants.NUMBER)
										+ "%";
							}

						} else if ("AGENCY_NAME".equals(mFrom[i])) {

							TextView organTextView = (TextView) v
									.findViewById(R.id.tv_my_asset_item_organization_title);
							String open_salechel = dataSet.get("SALE_CHANNEL")
									.toString();
							// Chooses the organisation label by comparing the sales channel to the
							// consignment string.
							if (open_salechel.equals(context
									.getString(R.string.consignment))) {
								organTextView.setText(context
										.getString(R.string.consi_organi) + ":");
							} else {
								organTextView.setText(context
										.getString(R.string.direct_organi)
										+ ":");
							}

						} else if ("CAPITAL".equals(mFrom[i])) {
							// An empty capital value stays empty instead of going through numeric
							// formatting.
							if (!TextUtils.isEmpty(text)) {

								text = Tools
										.numberFormat(text, Constants.NUMBER);
							}

						} else if ("NAV_DATE".equals(mFrom[i])) {

							// The colon prefix lets the value follow its title view directly.
							text = ":"
									+ DateUtil.StringPattern(text, "yyyyMMdd",
											"yyyy-MM-dd");
						}

					}
					// 首页金额理财
					else if ("MainActivity".equals(tag)) {

						if (mFrom[i].equals("INCMRATE_OF_7D")) {
							TextView timeTextView = (TextView) v
									.findViewById(R.id.tv_main_yhfund_item_time);
							if (!TextUtils.isEmpty(text)) {
								// The figure is rate × 100 / 0.35; for "0.035" that is 3.5 / 0.35,
								// about 10, rounded below to a whole number.
								double t = Float.valueOf(text) * 100 / 0.35;
								BigDecimal bd = new BigDecimal(t);
								// Half-up rounding to zero decimals; float error such as 9.9999
								// therefore still shows as 10.
								bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
								timeTextView.setText(bd
										+ context
												.getString(R.string.purchase_detail_currency_util)); // 元/天
								// Rewritten only after the per-day figure is computed, since that
								// computation needs the raw fraction.
								text = Float.valueOf(text) * 100 + "";
								text = Tools.numberFormat(text,
										Constants.NUMBER_F) + "%";
							}

						}

						// Held so the amount is read at click time, not at bind time.
						final EditText ed = (EditText) v
								.findViewById(R.id.editText_main_yhfund_item);
						v.findViewById(R.id.btn_main_yhfund_item)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										io.btnOperate(dataSet, "", ed.getText()
												.toString());
									}
								});
						// A tap anywhere else on the row forwards the action string "1" with no
						// amount.
						v.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								io.btnOperate(dataSet, "1", "");
							}
						});

					} else if ("IncomeActivity".equals(tag)) {

						if (!TextUtils.isEmpty(IncomeActivity.title)) {
							Float.parseFloat(dataSet.get("M_UNT_INCM")
									.toString());
						} else {
							Float.parseFloat(dataSet.get("INCM_RATE_OF_7D")
									.toString());
						}

						// Fraction scaled to a percent, as on the asset screen.
						if ("INCM_RATE_OF_7D".equals(mFrom[i])) {
							text = Tools.numberFormat(
									Float.valueOf(text) * 100 + "",
									Constants.NUMBER_F)
									+ "%";
						}

						if ("NAV_DATE".equals(mFrom[i])) {
							text = DateUtil.StringPattern(text, "yyyyMMdd",
									"yyyy-MM-dd");
						}

					}
					// 可申购
					else if (PurchaseActivity.TAG.equals(tag)) {

						// Listener attached before the label is chosen; it reads the label when
						// tapped, so it sees whatever text is set below.
						final Button purchaseBtn = (Button) v
								.findViewById(R.id.btn_purchase_item_purchase);
						purchaseBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								io.btnOperate(dataSet,
										purchaseBtn.getText().toString(), "");
							}
						});

						String type = dataSet.get("PRODUCT_TYPE").toString();
						String fundcode = dataSet.get("BK_PRODUCT").toString();
						TextView incomeTextView = (TextView) v
								.findViewById(R.id.tv_purchase_item_leftTop_title);
						TextView sevenTextView = (TextView) v
								.findViewById(R.id.tv_purchase_item_rightTop_title);
						// Ordinary funds keep their net value and append a percent sign to the
						// three-month return.
						if (!type.equals(context
								.getString(R.string.fund_currency_type))
								&& !Constants.FUNDCODE[3].equals(fundcode)) {
							if (mFrom[i].equals("INCOME_RATE_3M")) {
								text = text + "%";
							}
							incomeTextView.setText(context
									.getString(R.string.new_net));
							purchaseBtn.setText(context
									.getString(R.string.purchase));
							sevenTextView.setText(context
									.getString(R.string.last_three_months));
						} else {
							// Currency-type funds and FUNDCODE[3] reuse these two slots for
							// per-unit income and the 7-day rate.
							if (mFrom[i].equals("NET_VALUE_ANNO")) {
								text = dataSet.get("M_UNT_INCM").toString();
							} else if (mFrom[i].equals("INCOME_RATE_3M")) {
								String str = dataSet.get("INCMRATE_OF_7D")
										.toString();
								text = (Tools.numberFormat(Float.valueOf(str)
										.floatValue()
										* 100
										+ "", Constants.NUMBER_F))
										+ "%";
							}
							incomeTextView.setText(context
									.getString(R.string.large_income_str));
							sevenTextView.setText(context
									.getString(R.string.seven_income1));

							// FUNDCODE 0, 1 and 4 show the fill-money label, which the callback
							// receives as the action string.
							if (Constants.FUNDCODE[1].equals(fundcode)
									|| Constants.FUNDCODE[0].equals(fundcode)
									|| Constants.FUNDCODE[4].equals(fundcode)) {
								purchaseBtn.setText(context
										.getString(R.string.fill_money));
							} else {
								purchaseBtn.setText(context
										.getString(R.string.purchase));
							}

						}

						// Detail clicks pass this button's label so the callback can tell them
						// from purchase clicks.
						final Button detailBtn = (Button) v
								.findViewById(R.id.btn_purchase_item_detail);
						detailBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								io.btnOperate(dataSet,
										detailBtn.getText().toString(), "");
							}
						});

					}
					// 我的银行账户
					else if (MyBankActivity.TAG.equals(tag)) {
						// Forwards the row with empty action and amount strings.
						v.findViewById(R.id.btn_my_bank_item)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										io.btnOperate(dataSet, "", "");
									}
								});
					}
					// 分红详细页面
					else if (TradingActivity.TAG_DIVIDEN.equals(tag)) {
						// Dividend rows hide the trailing image.
						v.findViewById(R.id.ImageView_trading_item)
								.setVisibility(View.GONE);
					}
					// 交易记录
					else if (TradingActivity.TAG.equals(tag)) {

						// Trade records show the address view and hide the image.
						v.findViewById(R.id.tv_trading_item_addr).setVisibility(
								View.VISIBLE);
						v.findViewById(R.id.ImageView_trading_item).setVisibility(
								View.GONE);
					} else if (TranferActivity.TAG.equals(tag)) {
						// 转换
						final Button btn = (Button) v
								.findViewById(R.id.btn_tranfer_item);
						String fundSate = dataSet.get("fundstate").toString();
						// Only fundstate "0", "5", "7" or "8" gets the coloured style; every other
						// value is greyed.
						if (fundSate.equals("0") || fundSate.equals("5")
								|| fundSate.equals("7") || fundSate.equals("8")) {

							String fundcode = dataSet.get("fundcode")
									.toString();
							// FUNDCODE[3] is greyed even in those states.
							if (fundcode.equals(Constants.FUNDCODE[3])) {
								btn.setBackgroundResource(R.drawable.list_btn_grey_bg);
								btn.setTextColor(context.getResources()
										.getColor(R.color.dark_grey));

							} else {
								btn.setBackgroundResource(R.drawable.list_btn_red_bg);
								btn.setTextColor(context.getResources()
										.getColor(R.color.red));

							}

						} else {
							btn.setBackgroundResource(R.drawable.list_btn_grey_bg);
							btn.setTextColor(context.getResources().getColor(
									R.color.dark_grey));
						}
						// The listener is attached whatever the styling, so grey buttons still
						// forward their label.
						btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								io.btnOperate(dataSet, btn.getText().toString(),
										"");
							}
						});

					} else if (SellActivity.TAG.equals(tag)) {
						final Button btn = (Button) v
								.findViewById(R.id.btn_sell_item);
						String fundcode = dataSet.get("fundcode").toString();
						// FUNDCODE 0, 1 and 4 show the sell label in orange; other funds show
						// redeem, coloured by fundstate.
						if (fundcode.equals(Constants.FUNDCODE[0])
								|| fundcode.equals(Constants.FUNDCODE[1])
								|| fundcode.equals(Constants.FUNDCODE[4])) {
							btn.setText(context.getString(R.string.sell));
							btn.setBackgroundResource(R.drawable.list_btn_red_bg);
							btn.setTextColor(context.getResources().getColor(
									R.color.orange));
						} else {
							btn.setText(context.getString(R.string.redeem));

							String fundSate = dataSet.get("fundstate")
									.toString();
							if (fundSate.equals("0") || fundSate.equals("5")
									|| fundSate.equals("7")
									|| fundSate.equals("8")) {
								btn.setBackgroundResource(R.drawable.list_btn_blue_bg);
								btn.setTextColor(context.getResources()
										.getColor(R.color.blue));
							} else {
								btn.setBackgroundResource(R.drawable.list_btn_grey_bg);
								btn.setTextColor(context.getResources()
										.getColor(R.color.dark_grey));
							}
						}
						btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								io.btnOperate(dataSet, btn.getText().toString(),
										"");
							}
						});
					} else if (FundActivity.TAG.equals(tag)) {

						TextView keyTextView = (TextView) v
								.findViewById(R.id.tv_fund_right_item_times_key);
						TextView safeTextView = (TextView) v
								.findViewById(R.id.tv_fund_right_item_safe);

						TextView timeTextView = (TextView) v
								.findViewById(R.id.tv_fund_right_item_times); // 多少份
																				// /
																				// 多少天
						final EditText editText = (EditText) v
								.findViewById(R.id.editText_fund_right_item); // 输入框

						// This screen reads FUNDTYPE, not PRODUCT_TYPE, to pick currency or
						// ordinary labels.
						String type = dataSet.get("FUNDTYPE").toString();
						if (type.equals(context
								.getString(R.string.fund_currency_type))) {

							keyTextView
									.setText(context
											.getString(R.string.purchase_detail_currency));
							safeTextView
									.setText(context
											.getString(R.string.purchase_detail_currency1));
							editText.setHint(context
									.getString(R.string.fill_money_hint1));

							String seven = dataSet.get("INCMRATE_OF_7D")
									.toString();
							// Same per-day formula as the home list, computed from the raw 7-day
							// fraction.
							double time = Float.valueOf(seven) * 100 / 0.35;
							BigDecimal bd = new BigDecimal(time);
							bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
							timeTextView.setText(bd
									+ context
											.getString(R.string.purchase_detail_currency_util)); // 元/天

						} else {
							editText.setHint(context
									.getString(R.string.purchase_hint));
							keyTextView
									.setText(context
											.getString(R.string.purchase_detail_bimonthly));
							timeTextView
									.setText(context
											.getString(R.string.purchase_detail_bimonthly1));
							safeTextView
									.setText(context
											.getString(R.string.purchase_detail_currency2));

						}

						// Converted after the per-day figure above has used the raw value.
						if ("INCMRATE_OF_7D".equals(mFrom[i])) {

							text = Tools.numberFormat(
									Float.valueOf(text) * 100 + "",
									Constants.NUMBER_F)
									+ "%";

						}

						// The two income headers forward the fixed action strings "INCOME" and
						// "SEVEN_INCOME".
						v.findViewById(R.id.tv_fund_right_item_large_income)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										io.btnOperate(dataSet, "INCOME", "");
									}
								});

						v.findViewById(R.id.tv_fund_right_item_seven_income)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										io.btnOperate(dataSet, "SEVEN_INCOME",
												"");
									}
								});

						// The buy button forwards the amount typed in this row's input box.
						v.findViewById(R.id.btn_fund_right_item)
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										io.btnOperate(dataSet, "",
												editText.getText().toString());
									}
								});

					} else if (TradingActivity.TAG.equals(tag)) {
						v.findViewById(R.id.tv_trading_item_addr).setVisibility(
								View.VISIBLE);
					}

					((TextView) v_Tag).setText(text);

				} else if (v_Tag instanceof ImageView) {

					// Bank logos: an empty "bankserial" falls back to the bundled icon, otherwise
					// the icon is fetched by serial.
					if (MyBankActivity.TAG.equals(tag)) {

						/**
						 * 处理我的银行账户图片链接，从网络获取，不显示的备忘图片
						 */
						if (TextUtils
								.isEmpty(dataSet.get("bankserial").toString())) {

							((ImageView) v_Tag)
									.setBackgroundResource(R.drawable.bank_defu_icon);

						} else {

							// Only a width of exactly 480 asks for the 50 size segment; every
							// other width asks for 70.
							if (context.ScreenWidth == 480) {

								String path = InterfaceAddress.BANK_ICON + "/"
										+ dataSet.get("bankserial").toString()
										+ "/50";
								context.showImageAsyn(((ImageView) v_Tag),
										path, R.drawable.bank_defu_icon,
										false, null);
							} else {
								String path = InterfaceAddress.BANK_ICON + "/"
										+ dataSet.get("bankserial").toString()
										+ "/70";
								context.showImageAsyn(((ImageView) v_Tag),
										path, R.drawable.bank_defu_icon,
										false, null);
							}

						}
					}

					// An Integer value is taken as a drawable id; it runs after the bank branch,
					// so it also overrides that background.
					if (dataValue instanceof Integer) {
						((ImageView) v_Tag)
								.setBackgroundResource((Integer) dataValue);

					}

				}

			}
		}

		// Returned even when the list is empty, leaving the row unbound.
		return v;
	}

	/**
	 * Null observers are ignored, because the framework's observable rejects null with an
	 * exception.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

}
