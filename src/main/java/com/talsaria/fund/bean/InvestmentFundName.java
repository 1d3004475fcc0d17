/*
 * Holds fund and payment-channel data for an investment, plus the wrapper fields code and message
 * and two lists, result and list, both of InvestmentFundName. Most accessors pass fields through
 * unchanged; getTag instead builds a display label from bankname and bankacco.
 */
package com.talsaria.fund.bean;

import android.text.TextUtils;

import java.util.List;

public class InvestmentFundName {
	String code;
	String message;
	String riskleveldesc;

	/** 份额代码 */
	String sharetype;
	String fundname;
	String fundcode;

	/** 份额代码名称 */
	String sharename;

	/** 交易账号 */
	String tradeacco;
	/** 银行卡号 */
	String bankacco;
	/** 银行 */
	String bankname;
	/** 申请资金方式 */
	String capitalmode;
	/** 支付流水 */
	String bankserial;
	/** 明细支付方式 */
	String detailcapitalmode;

	/**
	 * result and list are two separate lists of the same type; each has its own accessor pair and
	 * nothing copies one into the other.
	 */
	List<InvestmentFundName> result;

	List<InvestmentFundName> list;

	public String getRiskleveldesc() {
		return riskleveldesc;
	}

	public void setRiskleveldesc(String riskleveldesc) {
		this.riskleveldesc = riskleveldesc;
	}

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

	public List<InvestmentFundName> getResult() {
		return result;
	}

	public void setResult(List<InvestmentFundName> result) {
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

	public String getSharename() {
		return sharename;
	}

	public void setSharename(String sharename) {
		this.sharename = sharename;
	}

	public List<InvestmentFundName> getList() {
		return list;
	}

	public void setList(List<InvestmentFundName> list) {
		this.list = list;
	}

	public String getBankacco() {
		return bankacco;
	}

	public void setBankacco(String bankacco) {
		this.bankacco = bankacco;
	}

	public String getBankname() {
		
		return  bankname;
	}
	private String tag;
	/**
	 * Starts from bankname and appends the last four characters of bankacco in parentheses after
	 * the 尾号 prefix, e.g. bankname "ABC" with bankacco "6222001234" gives "ABC(尾号1234)". The
	 * suffix is skipped when bankname contains the fixed string in the check or bankacco is null
	 * or empty. bankname must be non-null, and a non-empty bankacco needs at least four characters
	 * for the substring call to succeed.
	 */
	public String getTag(){
		String bank = bankname;
		if(!bankname.contains("支付宝")&&!TextUtils.isEmpty(bankacco)){
			bank = bankname+"(尾号"+bankacco.substring(bankacco.length()-4,bankacco.length())+")";
		}
		return bank;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getCapitalmode() {
		return capitalmode;
	}

	public void setCapitalmode(String capitalmode) {
		this.capitalmode = capitalmode;
	}

	public String getBankserial() {
		return bankserial;
	}

	public void setBankserial(String bankserial) {
		this.bankserial = bankserial;
	}

	public String getDetailcapitalmode() {
		return detailcapitalmode;
	}

	public void setDetailcapitalmode(String detailcapitalmode) {
		this.detailcapitalmode = detailcapitalmode;
	}

	public String getTradeacco() {
		return tradeacco;
	}

	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}
}
