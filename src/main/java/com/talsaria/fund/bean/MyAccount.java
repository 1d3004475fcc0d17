/*
 * Holds account summary data as strings (riskability, valuargrSize and bankCardSize) under code
 * and message, with result nesting another MyAccount for the payload. Accessors only read and
 * write their fields.
 */
package com.talsaria.fund.bean;

public class MyAccount {
	private String code;
	private String message;

	/**
	 * Package-private, unlike the private fields around it.
	 */
	MyAccount result;
	private String riskability;

	private String valuargrSize;
	private String bankCardSize;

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

	public MyAccount getResult() {
		return result;
	}

	public void setResult(MyAccount result) {
		this.result = result;
	}

	public String getValuargrSize() {
		return valuargrSize;
	}

	public void setValuargrSize(String valuargrSize) {
		this.valuargrSize = valuargrSize;
	}

	public String getBankCardSize() {
		return bankCardSize;
	}

	public void setBankCardSize(String bankCardSize) {
		this.bankCardSize = bankCardSize;
	}

	public String getRiskability() {
		return riskability;
	}

	public void setRiskability(String riskability) {
		this.riskability = riskability;
	}

}
