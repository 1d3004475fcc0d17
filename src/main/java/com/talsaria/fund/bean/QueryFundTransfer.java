/*
 * Holds the reply listing funds that can be switched into. There is a top-level code and message
 * and a result list of QueryFundTransfer entries, each with a fund name, a fund code and a share
 * type as strings.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 可转入基金列表
 */
public class QueryFundTransfer {
	private String code;
	private String message;
	/**
	 * The elements are the same class as the wrapper.
	 */
	List<QueryFundTransfer> result;
	private String fundname;//基金名称
	private String fundcode;//基金代码
	private String sharetype;//份额类别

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

	public List<QueryFundTransfer> getResult() {
		return result;
	}

	public void setResult(List<QueryFundTransfer> result) {
		this.result = result;
	}

	public String getFundname() {
		return fundname;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public String getSharetype() {
		return sharetype;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}
}
