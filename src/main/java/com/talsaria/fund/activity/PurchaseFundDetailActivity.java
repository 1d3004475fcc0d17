/*
 * Shows one fund's detail screen from the product map held by AppSingleton, then fetches the
 * fund's market history and draws it as a curve. onCreate fills the header views from that map and
 * then calls getData. The getData callback keeps the parsed bean in a field and draws the
 * M_UNT_INCM series. The two tab handlers redraw from that same bean, switching between M_UNT_INCM
 * and the seven-day rate. purchaseFundDetail puts the same map back into the singleton before
 * opening the apply screen chosen by the fund code.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.PurchaseFundDetail;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;
import com.talsaria.fund.view.MyCurveView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 基金详情界面（购基金 ）
 * 
 */
public class PurchaseFundDetailActivity extends BaseActivity {

	// 基金代码
	String fundcode;
	// map获取数据
	Map<String, Object> map;
	// json解析
	PurchaseFundDetail bean;

	@ViewInject(id = R.id.tv_purchase_fund_detail_fundname)
	TextView fundnameTextView;
	@ViewInject(id = R.id.MyCurveView_purchase_fund_detail)
	MyCurveView mcurveView;
	@ViewInject(id = R.id.tv_purchase_fund_detail_income)
	TextView incomeTextView;
	@ViewInject(id = R.id.tv_purchase_fund_detail_seven_income)
	TextView sevenIncomeTextView;
	@ViewInject(id = R.id.tv_purchase_fund_detail_times_key)
	TextView timesKeyTextView;
	@ViewInject(id = R.id.tv_purchase_fund_detail_times)
	TextView timesTextView;
	@ViewInject(id = R.id.tv_purchase_fund_detail_safe)
	TextView safeTextView;
	@ViewInject(id = R.id.editText_purchase_fund_detail)
	EditText editText;
	@ViewInject(id = R.id.LinearLayout_purchase_fund_detail_income)
	LinearLayout incomeLinearLayout;
	@ViewInject(id = R.id.LinearLayout_purchase_fund_detail_seven_income)
	LinearLayout sevenIncomeLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisibility(false);
		// The product map must already be in the singleton when this screen starts. Only
		// BK_PRODUCT has a fallback (an empty string); the other keys are read directly with
		// toString.
		map = AppSingleton.getInstance(this).getMap();
		fundcode = map.containsKey("BK_PRODUCT") ? map.get(
				"BK_PRODUCT").toString() : "";
		fundnameTextView.setText(map.get("PRODUCT_CNAME").toString()
				+ "\n" + fundcode);
		String type = map.get("PRODUCT_TYPE").toString();
		String sevenString = map.get("INCMRATE_OF_7D").toString();
		// There are three cases. Currency-type products get the currency labels and a computed
		// multiple. The fund whose code equals Constants.FUNDCODE[3] gets the bimonthly labels.
		// Any other fund keeps the layout's default text in these views.
		if (getString(R.string.fund_currency_type).equals(type)) {
			timesKeyTextView
					.setText(getString(R.string.purchase_detail_currency));
			safeTextView
					.setText(getString(R.string.purchase_detail_currency1));
			// The rate is multiplied by 100, divided by 0.35 and truncated by the int cast, so
			// fractions are dropped rather than rounded. For example, "0.0525" gives 5.25 / 0.35 ≈
			// 15.
			int sevendouble = (int) (100 * Float.valueOf(sevenString) / 0.35);
			timesTextView.setText(sevendouble
					+ getString(R.string.purchase_detail_currency_util));
		} else if (Constants.FUNDCODE[3].equals(fundcode)) {
			timesKeyTextView.setText(getString(R.string.purchase_detail_bimonthly)
					+ getString(R.string.purchase_detail_bimonthly1));
			safeTextView.setText(getString(R.string.purchase_detail_currency2));
		}
		incomeTextView.setText(map.get("M_UNT_INCM").toString());
		// The seven-day rate arrives as a fraction and is shown as a percentage. For example,
		// 0.0325 becomes 3.25 before Tools.numberFormat and the appended "%".
		sevenIncomeTextView
				.setText(Tools.numberFormat(
						100 * Float.valueOf(sevenString) + "",
						Constants.NUMBER_F)
						+ "%");

		// Header text is set synchronously, but the chart appears only once the request's callback
		// runs.
		getData();
	}

	/**
	 * 接口获取数据
	 */
	private void getData() {
		Bundle parameter = new Bundle();
		parameter.putString("BK_PRODUCT", fundcode);
		// The query window starts at DateUtil.getDateBefore(7) and ends at the current date.
		parameter.putString("NAV_DATE_START", DateUtil.getDateBefore(7));
		parameter.putString("NAV_DATE_END",
				DateUtil.getCurrentDate());
		new LoadThread(this, parameter, "https://trade.fundco.example/fund_web_new/query/queryFundMarket") {

			@Override
			protected void refreshUI(String... json) {
				bean = JsonDataToBeanTool.getJsonDataToBeanUpper(json[0],
						PurchaseFundDetail.class);
				// The parsed bean stays in a field so that incomeData and sevenIncomeData can
				// redraw from the same result list. Both do nothing until it has arrived.
				if (bean.getcode().equals("YHAPP_SUCCESS")) {
					// The first draw after loading always uses the M_UNT_INCM series.
					setData(bean.getresult(), true);
				} else {
					// On a non-success code the bean is still stored. Later tab taps then call
					// setData with whatever result list it holds, and they return early only when
					// that list is null.
					Tools.initToast(PurchaseFundDetailActivity.this,
							bean.getmessage());
				}
			}
		};

	}

	/**
	 * 显示图表
	 * 
	 * @param list
	 * @param isIncome
	 */
	private void setData(List<PurchaseFundDetail> list, boolean isIncome) {
		// An empty list leaves the chart as it was. This local map shadows the product map field,
		// so chart data never replaces the product map. Each NAV_DATE is reformatted from yyyyMMdd
		// to MM-dd. x and lists keep every entry in order. The LinkedHashMap keeps insertion order
		// but holds one value per date, so a repeated date keeps only its last value.
		if (list.size() > 0) {
			List<Double> lists = new ArrayList<Double>();
			String[] x = new String[list.size()];
			LinkedHashMap<String, Double> map = new LinkedHashMap<String, Double>();
			for (int i = 0; i < list.size(); i++) {
				String date = DateUtil.StringPattern(list.get(i).getNAV_DATE(),
						"yyyyMMdd", "MM-dd");
				x[i] = date;
				Double dou;
				if (isIncome) {
					dou = Double.valueOf(list.get(i).getM_UNT_INCM());
					map.put(date, dou);
					lists.add(dou);
				} else {
					// The seven-day rate is scaled by 100 so the curve is plotted in percent.
					dou = Double.valueOf(list.get(i).getINCM_RATE_OF_7D()) * 100;
					map.put(date, dou);
					lists.add(dou);
				}

			}

			// The Y axis is built around the minimum. The spread is rounded and doubled into a
			// step h, and the axis runs from min − 3h to min + 3h. For example, values from 1.0 to
			// 1.5 give h = 1.0 and an axis from 4.0 down to −2.0. If all values are equal, h is 0
			// and all seven labels are the same.
			Double maxNumber = Collections.max(lists);
			Double minNumber = Collections.min(lists);
			Double height = Double.valueOf(Tools.numberFormat(maxNumber
					- minNumber + "", Constants.NUMBER));
			height = 2 * height;
			maxNumber = minNumber + 3 * height;
			minNumber = minNumber - 3 * height;

			mcurveView.setYMinValue(minNumber);
			mcurveView.setYMaxValue(maxNumber);
			mcurveView.setYRatio(height);
			// Seven labels cover the axis top to bottom in six steps of h. The running value is
			// re-rounded with Constants.NUMBER each step so the labels don't accumulate
			// floating-point drift.
			String[] yLabels = new String[7];
			for (int k = 0; k < 7; k++) {
				yLabels[k] = Tools.numberFormat(maxNumber + "",
						Constants.NUMBER);
				maxNumber = Double.valueOf(Tools.numberFormat(maxNumber
						- height + "", Constants.NUMBER));
			}
			mcurveView.setData(map);
			mcurveView.setYshowText(yLabels);
			mcurveView.setXshowText(x);
			mcurveView.setXLength(7);
			mcurveView.setCurveColor(getResources().getColor(
					R.color.details_income));
			mcurveView.setLineColor(getResources().getColor(
					R.color.transparent));
			mcurveView.show();
		}
	}

	/**
	 * 显示万份收益走势
	 * 
	 * @param v
	 */
	public void incomeData(View v) {
		// Returns early until the query has produced a bean with a result list.
		if (null == bean || null == bean.getresult()) return;
		setState(sevenIncomeLinearLayout, false);
		setState(incomeLinearLayout, true);
		setData(bean.getresult(), true);
	}

	/**
	 * 显示近7日收益走势
	 * 
	 * @param v
	 */
	public void sevenIncomeData(View v) {
		if (null == bean || null == bean.getresult()) return;
		setState(sevenIncomeLinearLayout, true);
		setState(incomeLinearLayout, false);
		setData(bean.getresult(), false);
	}

	/**
	 * 切换标签显示状态
	 * 
	 * @param linear
	 * @param isSelected
	 */
	private void setState(LinearLayout linear, boolean isSelected) {
		// The selected tab gets the fund_detail_btn background, and resource 0 clears the other
		// tab's background. The padding values are raw pixels.
		linear.setPadding(10, 10, 10, 10);
		linear.setBackgroundResource(isSelected ? R.drawable.fund_detail_btn : 0);
	}

	/**
	 * 进入购买流程
	 * 
	 * @param v
	 */
	public void purchaseFundDetail(View v) {
		// The purchase flow continues only when BaseActivity.operationView returns true. The
		// amount text is passed on as typed.
		if (operationView(this, getString(R.string.my_asset_purchase_msg), false)) {
			String moneyString = editText.getText().toString();
			Intent intent;
			// FUNDCODE[3] goes to ShortTermApplyActivity, and every other code goes to
			// FillMoneyApplyActivity.
			if (fundcode.equals(Constants.FUNDCODE[3])) {
				intent = new Intent(this, ShortTermApplyActivity.class);
			} else {
				intent = new Intent(this, FillMoneyApplyActivity.class);
			}
			intent.putExtra("intent_key", moneyString);
			// The product map is stored back into the singleton before the next screen starts.
			AppSingleton.getInstance(this).setMap(map);
			startActivity(intent);
		}
	}

}
