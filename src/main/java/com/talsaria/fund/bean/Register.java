/*
 * Holds the registration reply. A top-level code and message come with a nested Register result
 * that carries a customer number in one of two fields.
 */
package com.talsaria.fund.bean;

/**
 * 注册：验证账号返回 SK_INVPTY，设置登录密码返回 skinvpty
 */
public class Register {
	private String code;
	private String message;
	Register result;
	/**
	 * Only the letter case of the JSON key tells this field apart from skinvpty below, so each key
	 * fills its own field.
	 */
	private String SK_INVPTY;//客户编号
	private String skinvpty;//客户编号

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

	public Register getResult() {
		return result;
	}

	public void setResult(Register result) {
		this.result = result;
	}

	public String getSK_INVPTY() {
		return SK_INVPTY;
	}

	public void setSK_INVPTY(String sK_INVPTY) {
		SK_INVPTY = sK_INVPTY;
	}

	public String getSkinvpty() {
		return skinvpty;
	}

	public void setSkinvpty(String skinvpty) {
		this.skinvpty = skinvpty;
	}
}
