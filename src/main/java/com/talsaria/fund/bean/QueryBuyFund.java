/*
 * Holds the reply to the query made before buying a fund. A top-level code and message come with a
 * nested QueryBuyFund result, which carries a list of TrandBankList entries, a fund type and a
 * share type.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 购买基金前查询（银行卡列表）
 */
public class QueryBuyFund {
	private String code;
	private String message;
	/**
	 * Nested object of the same class; bankList and the type fields are read from it.
	 */
	QueryBuyFund result;
	/**
	 * A typed list, unlike the self-typed result lists in other beans.
	 */
	List<TrandBankList> bankList;//银行卡列表
	private String fundtype;//基金类型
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

	public QueryBuyFund getResult() {
		return result;
	}

	public void setResult(QueryBuyFund result) {
		this.result = result;
	}

	public List<TrandBankList> getBankList() {
		return bankList;
	}

	public void setBankList(List<TrandBankList> bankList) {
		this.bankList = bankList;
	}

	public String getFundtype() {
		return fundtype;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	public String getSharetype() {
		return sharetype;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}
}
