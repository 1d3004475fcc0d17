package com.talsaria.fund.consts;

/**
 * 用来缓存全局数据
 */
public class Cache {
	/**流水号\序列号*/
	public static String lastFSITxTraceNo="";
	/** 连连的绑卡Id*/
	public static String yinliancdcard="";
	/**免开户是否注册成功*/
	public static boolean isRegist = false;
	/**免开户后返回的渠道交易帐号*/
	public static String skInvpty="";
	/**免开户后返回的帐号*/
	public static String account="";
	/**下一个银护工作日 */
	public static String nextDate = "";
	/**理财日期 */
	public static String applyDate = ""; 
	/**用户唯一id*/
	public static String uniaccid = "";
	/**1表示开通邮储 0表示没开通*/
	public static String CUSTTYPE="";
	/**用户名称*/
	public static String USERNAME="";
	/**用户手机号*/
	public static String MOBILE="";
	/**用户身份证号*/
	public static String ID="";
	/**证件类型*/
	public static String ID_TYPE="";
	/**是否绑定过一银行账户*/
	public static String isPurchase="";

}
