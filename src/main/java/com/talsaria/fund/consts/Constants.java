/*
 * Holds app-wide constants, plus a few mutable static fields that screens use as shared flags and
 * caches.
 */
package com.talsaria.fund.consts;

import com.talsaria.fund.activity.LoginActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Constants {

	/**
	 * Static and not final, so one screen can set it and another can read and reset it. It starts
	 * as false.
	 */
	public static boolean isRefresh = false;

	public static boolean isTrandingRefresh = false;

	public static boolean isSessionkey = false;

	/**
	 * Holds 200.0f until code assigns a different value.
	 */
	public static float DENSITY = 200.0f;
	/**金额显示格式*/
	public static String NUMBER = "#,##0.00";
	/**
	 * With DecimalFormat this pattern gives three decimals and no grouping, so 1234.5 becomes
	 * "1234.500". NUMBER above gives "1,234.50".
	 */
	public static String NUMBER_F = "##0.000";

	/** 活期宝购买业务代码 */
	public static String[] BUSINFLAG = { "020", "022", "137" };
	/**注册方式：Bank service  Cdcard 网银 菜单 app*/
	public static final String[] accountType = {"03", "A0", "04", "02", "08"};
	/**开户方式：网上开户、银行开户*/
	public static final String[] regOpType = {"3", "1"};
	/**男性*/
	public static final String GENDER_MAN = "1";
	/**女性*/
	public static final String GENDER_WOMAN = "2";
	/**请求成功标识*/
	public static final String RESULT_SUCCESS = "YHAPP_SUCCESS";
	/**表示退出登录*/
	public static final String YHAPP_LOGOUT = "YHAPP_LOGOUT";
	/** 账款查询判断类型 */
	public static final String INCOME = "INCOME";
	/** 7日年化查询 */
	public static final String SEVEN_INCOME = "SEVEN_INCOME";
	/**最小消费金额*/
	public static BigDecimal minMoney = new BigDecimal("0.01");
	/**定投最小金额*/
	public static BigDecimal investmentMoney = new BigDecimal(100f);
	/**判断用户是否是一银卡 ，治理理财购买时只限*/
	public static String ICBC = "9901";
	/**该产品的产品代码 并且购买（赎回）$YWDM[0] 定期开放（赎回）$YWDM[1]*/
	public static String[] ywdm = {"090", "982"};
	/**不用走认证的直接点购买的产品*/
	public static String[] FUNDCODE = {"180008", "000604", "511880", "000791", "000662", "000904", "161831", "161815" ,"183001"};
	/** 已打开的登录页实例*/
	public static List<LoginActivity> instant = new LinkedList<LoginActivity>();
	/**全局键值缓存*/
	public static HashMap<String, String> map = new HashMap<String,String>();

	/**
	 * These four keys have distinct values, so up to four extras can be put in one Intent without
	 * overwriting each other.
	 */
	public static final String INTENT_KEY = "intent_key";

	public static final String INTENT_KEY1 = "intent_key1";

	public static final String INTENT_KEY2 = "intent_key2";

	public static final String INTENT_KEY3 = "intent_key3";
	/**风险承受能力测评*/
	public static final String GROUP_FINE = "0";
	/**基金账户变更*/
	public static final String GROUP_FUND = "1";
	/**资产总额变更*/
	public static final String GROUP_ASSEST = "2";
	/**银护帐户变更*/
	public static final String GROUP_ACCOUNT = "3";

	/**
	 * The value is a file name, not a URL or a preference key.
	 */
	public static final String LOGIN_ACCOUNT = "logined_account.obj";
}
