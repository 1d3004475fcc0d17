/*
 * Holds the reply on whether holdings can be sold to another channel. A top-level code and message
 * come with a nested IsSell result that carries a TA code and the flag.
 */
package com.talsaria.fund.bean;

/**
 * 是否可卖出到其它渠道
 */
public class IsSell {
	private String code;
	private String message;
	IsSell result;
	private String tacode;//TA代码
	/**
	 * Kept as a string and not parsed here; a missing field stays null.
	 */
	private String istoslb;//是否可卖出 "true"/"false"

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

	public IsSell getResult() {
		return result;
	}

	public void setResult(IsSell result) {
		this.result = result;
	}

	public String getTacode() {
		return tacode;
	}

	public void setTacode(String tacode) {
		this.tacode = tacode;
	}

	public String getIstoslb() {
		return istoslb;
	}

	public void setIstoslb(String istoslb) {
		this.istoslb = istoslb;
	}
}
