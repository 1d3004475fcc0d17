/*
 * Holds the risk-matching reply. A top-level code and message come with a nested Risk result that
 * carries the text of the risk notice.
 */
package com.talsaria.fund.bean;

/**
 * 风险匹配
 */
public class Risk {
	private String code;
	private String message;
	Risk result;
	/**
	 * Kept as a string; shown or used as received.
	 */
	private String riskmsg;//风险提示信息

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

	public Risk getResult() {
		return result;
	}

	public void setResult(Risk result) {
		this.result = result;
	}

	public String getRiskmsg() {
		return riskmsg;
	}

	public void setRiskmsg(String riskmsg) {
		this.riskmsg = riskmsg;
	}
}
