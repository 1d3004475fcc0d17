/*
 * Holds a purchase response: code and message, a nested BuyFund under result, order info, two
 * payment payloads, and two flags kept as text. It does no checks or conversion.
 */
package com.talsaria.fund.bean;

public class BuyFund {

	/**
	 * Nesting the same type means the outer object and its result share one set of getters, and
	 * getResult() returns null until a result is set.
	 */
	BuyFund result;
	OrderInfo orderInfo;
	SdkPay sdkPay;
	SinitePay sinitePay;
	/**
	 * Both flags are strings, not booleans, and start as "false", so an unset flag reads as that
	 * text rather than null.
	 */
	private String ifSDK = "false";//是否支付宝sdk
	private String ifVeriCode = "false";//验证码是否需要

	public SdkPay getSdkPay() {
		return sdkPay;
	}

	public void setSdkPay(SdkPay sdkPay) {
		this.sdkPay = sdkPay;
	}

	public SinitePay getSinitePay() {
		return sinitePay;
	}

	public void setSinitePay(SinitePay sinitePay) {
		this.sinitePay = sinitePay;
	}


	public BuyFund getResult() {
		return result;
	}

	public void setResult(BuyFund result) {
		this.result = result;
	}


	public String getIfSDK() {
		return ifSDK;
	}

	public void setIfSDK(String ifSDK) {
		this.ifSDK = ifSDK;
	}

	public String getIfVeriCode() {
		return ifVeriCode;
	}

	public void setIfVeriCode(String ifVeriCode) {
		this.ifVeriCode = ifVeriCode;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	private String code;
	private String message;
}
