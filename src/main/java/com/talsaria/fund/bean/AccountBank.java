/*
 * Holds the reply listing the banks available for opening an account. A top-level code and message
 * come with a result list of AccountBank entries, each giving a bank name, a bank code and a
 * capital mode as strings. The accessors only read and write fields.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 开户可选银行列表
 */
public class AccountBank {
	private String code;
	private String message;
	/**
	 * The elements reuse this class, so each one also has code, message and result fields of its
	 * own.
	 */
	List<AccountBank> result;
	private String name;//银行名称
	private String bankCode;//银行代码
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

	public List<AccountBank> getResult() {
		return result;
	}

	public void setResult(List<AccountBank> result) {
		this.result = result;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCapitalmode() {
		return capitalmode;
	}

	public void setCapitalmode(String capitalmode) {
		this.capitalmode = capitalmode;
	}
}
