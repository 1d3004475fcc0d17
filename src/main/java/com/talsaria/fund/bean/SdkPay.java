/*
 * Holds the order details for the payment plugin: application number, date, time, order number and
 * remark. Unlike the reply beans, it has no code, message or result, so it carries only data.
 */
package com.talsaria.fund.bean;

/**
 * 支付插件所需的订单信息
 */
public class SdkPay {
	/**
	 * The only field here that FreeAccount lacks.
	 */
	private String applyNo;//申请编号
	private String fundDate;//交易日期
	private String fundTime;//交易时间
	private String orderNo;//订单号
	private String remark;//备注

	public String getApplyNo() {
		return applyNo;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public String getFundDate() {
		return fundDate;
	}

	public void setFundDate(String fundDate) {
		this.fundDate = fundDate;
	}

	public String getFundTime() {
		return fundTime;
	}

	public void setFundTime(String fundTime) {
		this.fundTime = fundTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
