/*
 * Holds the login reply. The top-level code and message report the outcome, and the nested Login
 * result carries the session key and the customer's number, type, name, ID number and ID type, all
 * as strings. The wrapper's own session and customer fields are separate from those in result, so
 * readers take them from getResult().
 */
package com.talsaria.fund.bean;

/**
 * 登录
 */
public class Login {
	private String code;
	private String message;
	/**
	 * Nested object of the same class; its fields, not the wrapper's, hold the account data.
	 */
	Login result;
	/**
	 * The session key is held as returned, with no handling here.
	 */
	private String sessionkey;//会话标识
	private String uniaccid;//客户编号
	private String custtype;//客户类型
	private String custname;//客户名称
	private String identityno;//证件号码
	private String identitytype;//证件类型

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

	public Login getResult() {
		return result;
	}

	public void setResult(Login result) {
		this.result = result;
	}

	public String getSessionkey() {
		return sessionkey;
	}

	public void setSessionkey(String sessionkey) {
		this.sessionkey = sessionkey;
	}

	public String getUniaccid() {
		return uniaccid;
	}

	public void setUniaccid(String uniaccid) {
		this.uniaccid = uniaccid;
	}

	public String getCusttype() {
		return custtype;
	}

	public void setCusttype(String custtype) {
		this.custtype = custtype;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getIdentityno() {
		return identityno;
	}

	public void setIdentityno(String identityno) {
		this.identityno = identityno;
	}

	public String getIdentitytype() {
		return identitytype;
	}

	public void setIdentitytype(String identitytype) {
		this.identitytype = identitytype;
	}
}
