/*
 * Flat reply for opening an account or binding a card, with no nested result. It combines the four
 * fields of Base (code, message, previous trace number, card number) with order fields. Those
 * order fields match SdkPay's date, time, order number and remark, without applyNo but with a bank
 * sequence number and a transaction trace number added. All values are strings passed through
 * accessors.
 */
package com.talsaria.fund.bean;

/**
 * 开户/绑卡接口返回结果，另带支付插件所需的订单信息
 */
public class FreeAccount {
	private String code;
	private String message;
	/**
	 * Same name and meaning as in Base.
	 */
	private String lastFSITxTraceNo;//上次交易流水号
	private String yinliancdcard;//银联卡号
	/**
	 * The bank-side sequence number, kept apart from txTraceNo below.
	 */
	private String bankSeq;//银行流水号
	private String txTraceNo;//交易流水号
	private String fundDate;//交易日期
	private String fundTime;//交易时间
	private String orderNo;//订单号
	private String remark;//备注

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

	public String getLastFSITxTraceNo() {
		return lastFSITxTraceNo;
	}

	public void setLastFSITxTraceNo(String lastFSITxTraceNo) {
		this.lastFSITxTraceNo = lastFSITxTraceNo;
	}

	public String getYinliancdcard() {
		return yinliancdcard;
	}

	public void setYinliancdcard(String yinliancdcard) {
		this.yinliancdcard = yinliancdcard;
	}

	public String getBankSeq() {
		return bankSeq;
	}

	public void setBankSeq(String bankSeq) {
		this.bankSeq = bankSeq;
	}

	public String getTxTraceNo() {
		return txTraceNo;
	}

	public void setTxTraceNo(String txTraceNo) {
		this.txTraceNo = txTraceNo;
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
