/*
 * Holds the reply listing the banks that can be added. There is a top-level code and message and a
 * result list of AddBankList entries, each with a bank name, a bank number and a capital mode. The
 * field names differ from AccountBank's (bankname and bankno rather than name and bankCode), so
 * the two types are not interchangeable.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 可添加的银行列表
 */
public class AddBankList {
	private String code;
	private String message;
	/**
	 * The elements are the same class as the wrapper.
	 */
	List<AddBankList> result;
	private String bankname;//银行名称
	private String bankno;//银行编号
	private String capitalmode;//资金方式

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

	public List<AddBankList> getResult() {
		return result;
	}

	public void setResult(List<AddBankList> result) {
		this.result = result;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankno() {
		return bankno;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}

	public String getCapitalmode() {
		return capitalmode;
	}

	public void setCapitalmode(String capitalmode) {
		this.capitalmode = capitalmode;
	}
}
