package com.hxcr.chinapay.util;

/**
 * Stand-in for the ChinaPay payment plug-in's Utils (not to be had from a registry). No payment is made: the
 * result that Initialize leaves is unpaid (a respCode other than 0000) unless a test's own call sets another.
 */
public class Utils {

	static String respCode = "9999";

	static String payResult;

	public static String getPayResult() {
		return payResult;
	}

	public static void setPackageName(String packageName) {
	}

	/** For tests only: the respCode that the next payments answer. */
	public static void setRespCode(String code) {
		respCode = code;
	}

	/** Called by the Initialize stand-in when the payment screen closes. */
	public static void finishPay() {
		payResult = "<?xml version='1.0' encoding='UTF-8'?><CpPay application='LunchPay.Rsp'><respCode>" + respCode
				+ "</respCode><respDesc>" + ("0000".equals(respCode) ? "支付成功" : "未支付") + "</respDesc></CpPay>";
	}
}
