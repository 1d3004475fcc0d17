/*
 * Flat reply holder for calls that return only a result code and message, with two extra string
 * fields for the previous transaction trace number and the bank card number. It has no nested
 * result field, so all values are read from the top level.
 */
package com.talsaria.fund.bean;

/**
 * 通用返回结果（只有返回码和提示，部分接口另带银联流水号）
 */
public class Base {
	private String code;
	private String message;
	private String lastFSITxTraceNo;//上次交易流水号
	private String yinliancdcard;//银联卡号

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
}
