/*
 * Static helpers with no shared state: a short toast, number formatting, account masking, input
 * checks by regular expression, investment state labels and bank card suffixes.
 */
package com.talsaria.fund.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talsaria.fund.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 常用的静态工具方法：提示、数字格式、输入校验、银行卡显示
 */
public class Tools {

	/**
	 * 显示一个短提示。text 可能为 null（调用方会传 e.getMessage()），此时不显示
	 */
	public static void initToast(Context context, String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 按 pattern 格式化数字，例如 "#,##0.00"。不是数字时原样返回
	 */
	public static String numberFormat(String value, String pattern) {
		try {
			// Example: "1234.5" with "#,##0.00" gives "1,234.50". Spaces around the number are
			// trimmed. Null, non-numeric text or a bad pattern make it return value unchanged.
			return new DecimalFormat(pattern).format(new BigDecimal(value.trim()));
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * 账号脱敏显示：长于7位时保留前3位和后4位，否则保留首位，中间用 **** 代替。
	 * 各种登录方式用同一规则，methodsIndex 暂未区分
	 */
	public static String accountFormat(String account, int methodsIndex) {
		if (account == null) {
			return "****";
		}
		if (account.length() > 7) {
			// An account of 8 or more characters keeps its first 3 and last 4 characters, so
			// "abcdefghij" becomes "abc****ghij".
			return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
		}
		// Lengths 1 to 7 keep only the first character, so "abcde" becomes "a****"; an empty
		// string gives "****".
		return (account.length() > 0 ? account.substring(0, 1) : "") + "****";
	}

	/**
	 * 首字母小写
	 */
	public static String tofirstLowerCase(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		return str.substring(0, 1).toLowerCase() + str.substring(1);
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkMobile(String mobile) {
		// matches must cover the whole string, so a 1 followed by exactly ten digits passes, while
		// 10 or 12 digits fail.
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	/**
	 * 邮箱：x@y.z
	 */
	public static boolean checkEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 金额：数字，最多两位小数
	 */
	public static boolean checkMoney(String money) {
		// "12", "12.5" and "12.50" pass, while "12.", ".5", "12.345" and negative values fail.
		return money != null && money.matches("^\\d+(\\.\\d{1,2})?$");
	}

	/**
	 * 登录密码长度 6-16 位
	 */
	public static boolean psdLength(String psd) {
		return psd != null && psd.length() >= 6 && psd.length() <= 16;
	}

	/**
	 * 定投状态：A 正常，P 暂停，H 终止
	 */
	public static String investmentSate(Context context, String state) {
		// Codes are compared case-sensitively; null or any other code returns an empty string.
		if ("A".equals(state)) {
			return context.getString(R.string.investment_start);
		} else if ("P".equals(state)) {
			return context.getString(R.string.investment_stop);
		} else if ("H".equals(state)) {
			return context.getString(R.string.investment_end);
		}
		return "";
	}

	/**
	 * 银行名称+(尾号xxxx)，卡号为空或不足4位时只显示银行名称
	 */
	public static String getBankNameWithLast4No(Context context, String bankname, String bankacco) {
		// With card number "6222001234" the result is bankname followed by "(尾号1234)".
		if (!TextUtils.isEmpty(bankacco) && bankacco.length() >= 4) {
			return bankname + "(尾号" + getBankCodeLast4No(bankacco) + ")";
		}
		return bankname;
	}

	/**
	 * 卡号后4位
	 */
	public static String getBankCodeLast4No(String bankacco) {
		// Null, and numbers of 4 characters or fewer, come back unchanged.
		if (bankacco == null || bankacco.length() <= 4) {
			return bankacco;
		}
		return bankacco.substring(bankacco.length() - 4);
	}

	/**
	 * (尾号xxxx)，接在调用方的标签后面；卡号为空或不足4位时返回空串
	 */
	public static String getBankCodeLast4No1(Context context, String bankname, String bankacco) {
		// Only bankacco is read here; context and bankname do not affect the result.
		if (!TextUtils.isEmpty(bankacco) && bankacco.length() >= 4) {
			return "(尾号" + getBankCodeLast4No(bankacco) + ")";
		}
		return "";
	}
}
