/*
 * Holds the short-term product holdings reply. There is a top-level code and message and a result
 * list of ShortTermSellList entries. Each entry describes one holding: fund code, name and share
 * type, trade and bank accounts, bank name, total and available shares, end date and a sell flag.
 * Every value is a string passed through its accessor, with no parsing or checking.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 短期理财持仓列表
 */
public class ShortTermSellList {
	private String code;
	private String message;
	/**
	 * The elements are the same class as the wrapper, one per holding.
	 */
	List<ShortTermSellList> result;
	private String fundcode;//基金代码
	private String fundname;//基金名称
	private String sharetype;//份额类别
	private String tradeacco;//交易账号
	private String bankacco;//银行账号
	private String bankname;//银行名称
	/**
	 * Total shares, which may differ from remainshares below; only the available figure describes
	 * what can be sold.
	 */
	private String totalshare;//总份额
	private String remainshares;//可用份额
	/**
	 * Kept as a string; any comparison with today's date is left to the caller.
	 */
	private String enddate;//到期日 yyyyMMdd
	/**
	 * A string flag that stays null when absent, so a "true".equals check treats a missing flag as
	 * not sellable.
	 */
	private String isRedeem;//是否可卖出 "true"/"false"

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

	public List<ShortTermSellList> getResult() {
		return result;
	}

	public void setResult(List<ShortTermSellList> result) {
		this.result = result;
	}

	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public String getFundname() {
		return fundname;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public String getSharetype() {
		return sharetype;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}

	public String getTradeacco() {
		return tradeacco;
	}

	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}

	public String getBankacco() {
		return bankacco;
	}

	public void setBankacco(String bankacco) {
		this.bankacco = bankacco;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getTotalshare() {
		return totalshare;
	}

	public void setTotalshare(String totalshare) {
		this.totalshare = totalshare;
	}

	public String getRemainshares() {
		return remainshares;
	}

	public void setRemainshares(String remainshares) {
		this.remainshares = remainshares;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getIsRedeem() {
		return isRedeem;
	}

	public void setIsRedeem(String isRedeem) {
		this.isRedeem = isRedeem;
	}
}
