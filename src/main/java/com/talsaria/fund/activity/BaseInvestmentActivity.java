/*
 * Shared base for fixed-investment forms: name, amount, period, debit day and start month, each
 * chosen through single-choice dialogs. onCreate loads the period and day lists and attaches clear
 * buttons. It also parses Cache.nextDate into nextTradeDate, using today if parsing fails, and
 * builds the start-month and end-date arrays from it. Choices are kept as positions into these
 * arrays. getYear and getMonth parse the entry at startDatePosition, and payDate and getChargeDate
 * advance that position when the chosen debit day cannot fall in the current start month.
 * checkEditText validates the name and amount.
 */
package com.talsaria.fund.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaria.fund.R;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * 定投公共类
 * **时间排列:先字符串初始化--》获得起始日期--》根据起始日期计算缴款日
 * 
 */
public class BaseInvestmentActivity extends BaseActivity {
	/** 定投名称输入框 */
	@ViewInject(id = R.id.EditText_base_investment_name)
	EditText nameEditText;
	/** 定投周期选择 */
	@ViewInject(id = R.id.btn_base_investment_week)
	Button weekBtn;
	/** 支付方式选择 */
	@ViewInject(id = R.id.btn_base_investment_debit_channel)
	Button channelBtn;
	/** 收费方式 */
	@ViewInject(id = R.id.tv_base_investment_charging_method)
	TextView methodTextView;
	/**
	 * Filled by buildStopDate: eleven years, the months from end_date_array, and the days of the
	 * next trade date's month.
	 */
	protected String[] yearArray;
	protected String[] monthArray;
	protected String[] dayArray;
	protected String[] weekArray = null;
	protected String[] dateArray = null;
	/**
	 * Entries are read as "<year>年<month>月…" by getYear and getMonth.
	 */
	protected String[] startDateArray = null;
	/** 定投周期选择位置 */
	int weekPosition = 0;
	/** 扣款日期选择位置 */
	int datePosition = 0;
	/** 开始日期位置 */
	int startDatePosition = 0;
	/** 定投/开放基金日期 */
	@ViewInject(id = R.id.btn_base_investment_date)
	Button dateBtn;
	@ViewInject(id = R.id.EditText_base_investment_money)
	EditText moneyEditText;

	@ViewInject(id = R.id.btn_base_investment_bank)
	Button bankBtn;
	@ViewInject(id = R.id.btn_base_investment_fundname)
	Button fundnameBtn;
	/** 下一交易日 */
	Date nextTradeDate;
	String weekDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weekArray = getResources().getStringArray(R.array.investment_week);
		dateArray = getResources().getStringArray(R.array.pay_date_month);
		editTextClean(nameEditText, (ImageView) findViewById(R.id.ImageView_base_investment_name));
		editTextClean(moneyEditText, (ImageView) findViewById(R.id.ImageView_base_investment_money));
		try {
			// The cached date is expected as eight digits in yyyyMMdd order.
			nextTradeDate = DateUtil.parseDate(Cache.nextDate, "yyyyMMdd");//字符转Date
		} catch (ParseException e1) {
			nextTradeDate = new Date();
			e1.printStackTrace();
		}
		startDateArray = DateUtil.buildStartMonth(nextTradeDate);
		buildStopDate(nextTradeDate);
	}

	/**
	 * After a day is picked, payDate runs with str "0", so its start-month check applies only when
	 * monthly mode (position 0) is active.
	 */
	public void toInvestmentDate(View v) {
		// 加入按钮控件自定义触发事件
		if (dateArray.length > 0 && dateArray != null) {
			DialogTool.singeDialogString(BaseInvestmentActivity.this, getString(R.string.dialog_investment_date), dateArray, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					datePosition = which;
					dialog.dismiss();
					payDate(weekPosition, "0");
				}
			});
		}

	}

	/**
	 * 选择定投周期
	 * 
	 */
	public void toInvestmentWeek(final View v) {
		if (weekArray != null) {
			DialogTool.singeDialogString(BaseInvestmentActivity.this, getString(R.string.dialog_week_title), weekArray, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					((Button) findViewById(v.getId())).setText(weekArray[which]);
					weekPosition = which;
					payPeriod();
					dialog.dismiss();
				}
			});
		}

	}
	
	/**
	 * 根据不同的选择生成开始日期还款日期array
	 * dateArray:二次购买日期
	 */
	private void payPeriod() {
		// Position 0 selects the monthly day list; any other position selects the weekly list.
		weekBtn.setText(weekArray[weekPosition]);
		if (weekPosition == 0) {
			dateArray = getResources().getStringArray(R.array.pay_date_month);
		} else {
			dateArray = getResources().getStringArray(R.array.pay_date_week);
		}
		// The day choice resets to the same index as the period, so monthly starts at its first
		// entry and weekly at its second.
		datePosition = weekPosition;
		dateBtn.setText(dateArray[datePosition]);
		if (weekPosition == 1) {
			// Weekly: getChargeDate's return value is dropped here; only its possible advance of
			// startDatePosition takes effect.
			getChargeDate(weekPosition + "", (weekPosition + 1), getMonth(), nextTradeDate);
		} else {
			int curMonth = nextTradeDate.getMonth() + 1;
			if (curMonth == getMonth()) {
				// Monthly in the next trade date's month: the label shows that date's day, e.g.
				// the 15th uses index 14. datePosition itself is not changed.
				dateBtn.setText(dateArray[nextTradeDate.getDate() - 1]);
			}
		}

	}
	/*****************周投：区别于月结*******************/
	protected String getChargeDate(String unit_type, int charge_type, int startMonth, Date startDate) {
		int curMonth = startDate.getMonth() + 1;
		Date tempDate = null;
		// If the chosen start month differs from startDate's month, counting begins on the first
		// day of the chosen start month and year.
		if (curMonth != startMonth) {
			tempDate = new Date(getYear() - 1900, startMonth - 1, 1);
		} else {
			tempDate = startDate;
		}
		if ("1".equals(unit_type)) {
			// getDay gives 0 for Sunday to 6 for Saturday. The offset reaches the next date whose
			// weekday equals charge_type, or the same day when they match. Example: Friday (5)
			// with charge_type 2 gives (7-5)+2 = 4 days, landing on Tuesday.
			int dW = tempDate.getDay();
			int offSet = 0;// 实际计算偏移量
			if (dW > charge_type) {
				offSet = (7 - dW) + charge_type;
			} else {
				offSet = charge_type - dW;
			}
			Date tempBeginDate = DateUtil.addDays(tempDate, offSet);
			// A weekly debit day that spills into the next month moves the start to the next entry
			// of startDateArray.
			if (tempBeginDate.getMonth() != tempDate.getMonth()) {
				startDatePosition++;
			}
			charge_type = DateUtil.addDays(tempDate, offSet).getDate();

		}
		String temp;
		// The result is always two digits, e.g. 7 becomes "07"; in monthly mode charge_type is
		// returned unchanged apart from padding.
		if (charge_type < 10) {
			temp = "0" + String.valueOf(charge_type);
		} else {
			temp = String.valueOf(charge_type);
		}
		return temp;
	}

	/**
	 * 设置开始日期日历控件(设置结束日期日历控件)
	 * 
	 * @param date
	 */
	public void buildStopDate(Date date) {
		monthArray = getResources().getStringArray(R.array.end_date_array);
		yearArray = new String[11];
		// getYear()返回的是年份减去1900
		int curyear = date.getYear() + 1900;
		int curmonth = date.getMonth() + 1;
		// Years run from the date's year to ten years later, eleven entries in all.
		for (int i = 0; i < 11; i++) {
			yearArray[i] = (curyear + i) + "";
		}
		dayArray = DateUtil.curMonthToDay(curyear, curmonth);

	}

	/**
	 * 返回当月第一个工作日在当月中的索引
	 * 
	 * @param year
	 * @param curmonth
	 * @return 当月第一个工作日的索引
	 */
	@SuppressWarnings("deprecation")
	public int getDayPosition(int year, int curmonth) {
		int monthpostion = 0;
		// The date is always the 1st, so datePosition is 0 and the result is the index of the
		// first weekday. A Saturday 1st gives 2 (Monday the 3rd), a Sunday 1st gives 1, and any
		// other weekday gives 0.
		Date tempDate = new Date(year - 1900, curmonth - 1, 1);
		int week = tempDate.getDay();
		int datePosition = (tempDate.getDate() - 1);
		switch (week) {
		case 6:// 周六
			monthpostion = datePosition + 2;
			break;
		case 0:// 周天
			monthpostion = datePosition + 1;
			break;

		default:
			monthpostion = datePosition;
			break;
		}

		return monthpostion;
	}

	/**********************************end*************************/
	public int getMonth() {
		// For an entry whose part after 年 is "3月", the month is 3; getYear takes the digits before
		// 年.
		return Integer.parseInt(startDateArray[startDatePosition].split("年")[1].split("月")[0]);
	}

	public int getYear() {
		return Integer.parseInt(startDateArray[startDatePosition].split("年")[0]);
	}
	/**
	 * 根据定投周期重新设置扣款日期
	 * 
	 * @param position
	 * @param str
	 */
	public void payDate(int position, String str) {
		if (position == 1) {
			dateArray = getResources().getStringArray(R.array.pay_date_week);
		} else {
			dateArray = getResources().getStringArray(R.array.pay_date_month);
		}
		dateBtn.setText(dateArray[datePosition]);
		// Monthly only (position 0 with str "0") and only in the next trade date's month: a day on
		// or before that date's day moves the start one month on. Example: the trade date is the
		// 10th and the user picks the 8th (index 7): 8 ≤ 10, so startDatePosition advances.
		if ((position + "").equals(str) && (nextTradeDate.getMonth() + 1) == getMonth()) {
			if (datePosition + 1 <= nextTradeDate.getDate()) {
				startDatePosition++;
				return;
			}
		}
		// The returned string is dropped; only getChargeDate's possible advance of
		// startDatePosition has an effect here.
		getChargeDate(weekPosition + "", (datePosition + 1), getMonth(), nextTradeDate);
	}

	public String formatDate(String selectDate) {
		// Strips the year, month and day unit strings from a displayed date; formatDate1 strips
		// the until-month and day strings instead.
		return selectDate.replace(getString(R.string.year), "").replace(getString(R.string.month), "").replace(getString(R.string.day), "");
	}

	public String formatDate1(String selectDate) {
		return selectDate.replace(getString(R.string.until_month), "").replace(getString(R.string.day), "");
	}

	public boolean checkEditText(String fundName, String investmentMoney) {
		// Checks run in order, and the first failure shows its toast and returns false: empty
		// name, empty amount, amount format, then the minimum.
		if (TextUtils.isEmpty(fundName)) {
			Tools.initToast(this, getString(R.string.investment_manage_name_hint));
			return false;
		} else if (TextUtils.isEmpty(investmentMoney)) {
			Tools.initToast(this, getString(R.string.investment_money_hint_toash));
			return false;
		} else {
			if (!Tools.checkMoney(investmentMoney)) {
				Tools.initToast(this, getString(R.string.other_toash_min));
				return false;
			}
			// compareTo returns -1 only when the amount is strictly below
			// Constants.investmentMoney, so an amount equal to the minimum passes.
			if (new BigDecimal(investmentMoney).compareTo(Constants.investmentMoney) == -1) {
				Tools.initToast(this, getString(R.string.investment_money_hint));
				return false;
			}

		}
		return true;
	}
}
