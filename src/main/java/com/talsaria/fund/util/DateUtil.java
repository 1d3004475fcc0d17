/*
 * Static date helpers built on SimpleDateFormat with the pattern constants below: formatting,
 * parsing in one or several patterns, strict validation, day and year arithmetic, month lengths,
 * and lists of day and month labels. Each method creates its own formatter and keeps no shared
 * state. The current-date methods read the device clock in the default time zone and locale.
 */
package com.talsaria.fund.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static final String ISO_DATE_PATTERN = "yyyy-MM-dd";

	// 当前年月 201401
	public static final String INVESTMENT_DATE = "yyyyMM";

	// 缓存时间 20140101
	public static final String CHACHE_DATE = "yyyyMMdd";
	// yyyy年MM月dd日
	public static final String CN_DATE_PATTERN = "yyyy年MM月dd日";
	// 显示收益中的时间 03-04
	public static final String DETAIL_DATE_INCOME = "MM-dd";

	public static final String APPLY_DATE = "MM月dd日";

	public static final String YEAR_PATTERN = "yyyy";

	public static final String DATE_TIME_PATTERN = "yyyyMMddHHmmss";
	
	public static final String YYYY_NIAN_MM_YUE = "yyyy年MM月";

	/**
	 * A single space separates the date part from the time part.
	 */
	public static final String DETAIL_DATE = "yyyyMMdd HHmmss";

	public static  String getYear() {
		return format(new Date(), YEAR_PATTERN);
	}

	public static String getCurrentMonthFirstDay() {
		SimpleDateFormat formatter = new SimpleDateFormat(CHACHE_DATE);
		Calendar cal_1 = Calendar.getInstance();// 获取当前日期
		// Only the day changes, and the time of day is dropped by the format. Any day in March
		// 2014 gives "20140301".
		cal_1.set(Calendar.DAY_OF_MONTH, 1);
		return formatter.format(cal_1.getTime());
	}
	
	
	/**
	 * This returns the date count days before today as yyyyMMdd. A negative count gives a future
	 * date.
	 */
	public static String getDateBefore(int count) {
		SimpleDateFormat df = new SimpleDateFormat(CHACHE_DATE);
		Date date = null;
		try {
			date = getDate(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return df.format(date);
	}
	
	public static Date getDate(int beforeDays) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat(CHACHE_DATE);
		Date inputDate = null;
		try {
			// Parsing today's formatted string drops the time of day, so the result falls at
			// midnight.
			inputDate = dateFormat.parse(getCurrentDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(inputDate);
		int inputDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		// Calendar is lenient by default, so values outside the year roll over. January 3 minus 5
		// sets day -2, which becomes December 29 of the previous year.
		cal.set(Calendar.DAY_OF_YEAR, inputDayOfYear - beforeDays);
		return cal.getTime();
	}
	
	
	
	public static String tradingDetailDate(String date,String time) {
		// The date is copied unchanged, and time must have at least four characters. For example,
		// "20140301" with "093015" gives "20140301   09:30:15".
		return new StringBuilder(String.valueOf(date)).append("   ").append(time.substring(0,2)).append(":").append(time.substring(2,4)).append(":").append(time.substring(4,time.length())).toString();
		
	}

	/**
	 * A null argument returns "", and an unparseable date returns the input unchanged. For
	 * example, "20140301" from yyyyMMdd to MM-dd gives "03-01".
	 */
	public static String StringPattern(String date, String oldPattern, String newPattern) {
		if (date == null || oldPattern == null || newPattern == null)
			return "";
		SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern);
		SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern);
		Date d = null;
		try {
			d = sdf1.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			return date;
		}
		return sdf2.format(d);
	}

	/**
	 * 日期转 yyyy年MM月
	 */
	public static String conver2YearAndMonth(Date date) {
		return format(date, DateUtil.YYYY_NIAN_MM_YUE);
	}

	/**
	 * 增加年
	 */
	public static Date addYears(Date date, int amount) {
		return DateUtil.add(date, Calendar.YEAR, amount);
	}

	/**
	 * 日期转 yyyy年MM月dd日
	 */
	public static String conver2YearAndMonthAndDay(Date date) {
		return format(date, DateUtil.CN_DATE_PATTERN);
	}

	/**
	 * 当前时间的字符串
	 */
	public static String nowString() {
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * 当前的年份
	 */
	public static String nowYear() {
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyy");
		return sdf.format(new Date());
	}

	/**
	 * 获取当前时间（yyyyMMddHHmmss）
	 */
	public static String getCurrentDateTime() {
		return format(new Date(), DATE_TIME_PATTERN);
	}

	/**
	 * 获取当前时间（yyyyMMdd）
	 */
	public static String getCurrentDate() {
		return format(new Date(), CHACHE_DATE);
	}

	/**
	 * 把日期对象转换字符串
	 * 
	 * @param pattern
	 *            日期格式
	 */
	public static String format(Date date, String pattern) {
		String dateString = "";
		// A null argument returns "". An invalid pattern also returns "", because the
		// SimpleDateFormat constructor throws IllegalArgumentException, which is caught.
		if (date == null || pattern == null) {
			return dateString;
		}
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			dateString = dateFormat.format(date);
		} catch (IllegalArgumentException e) {
		}
		return dateString;
	}

	/**
	 * 增加日期的天数。
	 * 
	 * @param date
	 *            日期
	 * @param amount
	 *            增加数量。可为负数
	 * @return 增加天数后的日期
	 */
	public static Date addDays(Date date, int amount) {
		return DateUtil.add(date, Calendar.DAY_OF_YEAR, amount);
	}

	/**
	 * 按日历属性增加日期。date 为 null 时抛出 IllegalArgumentException。
	 * 
	 * @param date
	 *            日期
	 * @param calendarField
	 *            日历属性，对应增加的单位（年，月，日）
	 * @param amount
	 *            增加数量。可为负数
	 * @return 增加后的日期
	 */
	public static Date add(Date date, int calendarField, int amount) {
		if (date == null) {
			throw new IllegalArgumentException("The date must not be null");
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Larger fields roll over as needed. Adding one day to December 31 gives January 1 of the
		// next year.
		c.add(calendarField, amount);
		return c.getTime();
	}

	public static boolean isValidDate(String dateString, String pattern) {
		if (TextUtils.isEmpty(dateString)) {
			return false;
		}
		boolean isValid = false;
		if (pattern == null) {
			pattern = ISO_DATE_PATTERN;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		// 严格解析：不存在的日期（如 2013-2-29）不会被顺延，而是解析失败
		formatter.setLenient(false);
		try {
			// Strict parsing rejects dates that do not exist. Text after a valid date is not
			// checked, because parse(String) does not need to consume the whole string.
			Date date = formatter.parse(dateString);
			if (date != null) {
				isValid = true;
			}
		} catch (Exception e) {
		}
		return isValid;
	}

	/**
	 * 列出某月每一天的两位日期字符串
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 */
	public static String[] curMonthToDay(int year, int month) {
		// A month outside 1 to 12 gives length 0 and so an empty array. February 2016 gives "01"
		// to "29".
		int maxDays = manyDays(year, month);
		String[] newDayArray = new String[maxDays];
		for (int i = 0; i < maxDays; i++) {
			newDayArray[i] = getMonthStr(i + 1);
		}
		return newDayArray;
	}

	/**
	 * 求每月的天数
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 */
	public static int manyDays(int year, int month) {
		boolean isLeap;
		// Gregorian rule: 2000 and 2016 are leap years, 1900 is not.
		if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
			isLeap = true;
		} else {
			isLeap = false;
		}
		int manyDays = 0;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
			manyDays = 31;
		} else if (month == 2) {
			if (isLeap) {
				manyDays = 29;
			} else {
				manyDays = 28;
			}
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			manyDays = 30;
		}
		return manyDays;
	}

	/**
	 * <p>
	 * Parses a date string with the given patterns, tried in order, and
	 * returns the first {@code Date} for which the whole string was parsed.
	 * </p>
	 * 
	 * @param str
	 *            the date string to be parsed
	 * @param parsePatterns
	 *            the date format patterns to use
	 * @return the parsed date
	 * @throws IllegalArgumentException
	 *             if the string or the patterns are null
	 * @throws ParseException
	 *             if none of the date patterns were suitable
	 */

	public static Date parseDate(String str, String... parsePatterns) throws ParseException {
		if ((str == null) || (parsePatterns == null)) {
			throw new IllegalArgumentException("Date and Patterns must not be null");
		}
		SimpleDateFormat parser = null;
		ParsePosition pos = new ParsePosition(0);

		for (int i = 0; i < parsePatterns.length; i++) {
			// One parser is reused and only its pattern is swapped. The position is reset before
			// each try because a partial match moves the index.
			if (i == 0) {
				parser = new SimpleDateFormat(parsePatterns[0]);
			} else {
				parser.applyPattern(parsePatterns[i]);
			}
			pos.setIndex(0);
			Date date = parser.parse(str, pos);
			// The whole string must be consumed, so "2014-03-01 10:00" does not match yyyy-MM-dd.
			// An empty pattern list throws at once.
			if ((date != null) && (pos.getIndex() == str.length())) {
				return date;
			}
		}
		throw new ParseException("Unable to parse the date: " + str, -1);
	}

	/**
	 * 求出6个月的名字
	 * 
	 */
	public static String[] buildStartMonth(Date date) {
		String[] dateString = new String[6];
		// The Date getters count years from 1900 and months from 0, which these offsets correct.
		int curYear = date.getYear() + 1900;
		int curMonth = date.getMonth() + 1;
		// All six months fit in the current year when the start month is 7 or earlier.
		if ((curMonth - 1 + 6) <= 12) {
			for (int i = 0; i < dateString.length; i++) {
				dateString[i] = new StringBuilder(String.valueOf(curYear)).append("年").append(getMonthStr(curMonth + i)).append("月").toString();
			}
		} else {
			// For October, 6 - (12 - 10 + 1) = 3, so October to December of this year are followed
			// by 01 to 03 of the next year, such as "2014年10月".
			int maxMonth = 6 - (12 - curMonth + 1);
			for (int i = 0; i < dateString.length - maxMonth; i++) {
				dateString[i] = new StringBuilder(String.valueOf(curYear)).append("年").append(getMonthStr(curMonth + i)).append("月").toString();
			}
			int maxYear = curYear + 1;
			for (int i = 0; i < maxMonth; i++) {
				dateString[(dateString.length - maxMonth) + i] = new StringBuilder(String.valueOf(maxYear)).append("年").append(getMonthStr(i + 1))
						.append("月").toString();
			}

		}

		return dateString;
	}

	public static String getMonthStr(int month) {
		// Single digits are padded with a zero: 3 gives "03" and 12 gives "12".
		return month < 10 ? ("0" + String.valueOf(month)) : String.valueOf(month);
	}

}
