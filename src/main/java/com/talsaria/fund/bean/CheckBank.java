/*
 * Holds the bank card check reply. A top-level code and message come with a nested CheckBank
 * result that carries the outcome.
 */
package com.talsaria.fund.bean;

/**
 * 银行卡验证
 */
public class CheckBank {
	private String code;
	private String message;
	CheckBank result;
	/**
	 * Kept as a string, not a boolean, and left null when absent, so testing "true".equals(value)
	 * also covers the missing case.
	 */
	private String issuccess;//是否验证成功 "true"/"false"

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

	public CheckBank getResult() {
		return result;
	}

	public void setResult(CheckBank result) {
		this.result = result;
	}

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
}
