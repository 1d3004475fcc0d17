/*
 * Holds the reply to a top-up or purchase. A top-level code and message come with a nested
 * FillMoneyResult whose orderInfo field holds an OrderInfo object.
 */
package com.talsaria.fund.bean;

/**
 * 充值/购买结果
 */
public class FillMoneyResult {
	private String code;
	private String message;
	/**
	 * Nested object of the same class, holding orderInfo.
	 */
	FillMoneyResult result;
	OrderInfo orderInfo;//订单信息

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

	public FillMoneyResult getResult() {
		return result;
	}

	public void setResult(FillMoneyResult result) {
		this.result = result;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
