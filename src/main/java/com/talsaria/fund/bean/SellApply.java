/*
 * Holds the reply to a redemption request. code and message sit at the top level, and a single
 * nested SellApply in result carries the bank account, bank name, applied amount and succDate as
 * strings stored exactly as set.
 */
package com.talsaria.fund.bean;

public class SellApply {
	String code;
	private String message;
	/**
	 * A single object, not a list, unlike the result field of Sell.
	 */
	SellApply result;
	private String bankacco;
	private String applysum;
	private String bankname;
	private String succDate;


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
	public SellApply getResult() {
		return result;
	}
	public void setResult(SellApply result) {
		this.result = result;
	}
	public String getBankacco() {
		return bankacco;
	}
	public void setBankacco(String bankacco) {
		this.bankacco = bankacco;
	}
	public String getApplysum() {
		return applysum;
	}
	public void setApplysum(String applysum) {
		this.applysum = applysum;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getSuccDate() {
		return succDate;
	}
	public void setSuccDate(String succDate) {
		this.succDate = succDate;
	}
}
