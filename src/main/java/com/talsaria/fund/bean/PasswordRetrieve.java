/*
 * Holds the password-recovery reply, whose nested result carries a phone number and a customer
 * number.
 */
package com.talsaria.fund.bean;

/**
 * 找回密码
 */
public class PasswordRetrieve {
	private String code;
	private String message;
	PasswordRetrieve result;
	private String PHONE;//手机号码
	private String SK_INVPTY;//客户编号

	/**
	 * The code, message and result accessors are named in lower case (getcode, setmessage,
	 * getresult), unlike the sibling beans, so code written against getCode will not match this
	 * class.
	 */
	public String getcode() {
		return code;
	}

	public void setcode(String code) {
		this.code = code;
	}

	public String getmessage() {
		return message;
	}

	public void setmessage(String message) {
		this.message = message;
	}

	public PasswordRetrieve getresult() {
		return result;
	}

	public void setresult(PasswordRetrieve result) {
		this.result = result;
	}

	public String getPHONE() {
		return PHONE;
	}

	/**
	 * The parameter name differs from the field only in case, so the plain assignment sets the
	 * field without needing this.
	 */
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}

	public String getSK_INVPTY() {
		return SK_INVPTY;
	}

	public void setSK_INVPTY(String sK_INVPTY) {
		SK_INVPTY = sK_INVPTY;
	}
}
