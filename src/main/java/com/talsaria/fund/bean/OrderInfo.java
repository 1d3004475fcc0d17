/*
 * Plain record of an order's details; every field is a String with a direct getter and setter,
 * with no wrapper fields and no logic.
 */
package com.talsaria.fund.bean;

/**
 * 订单相关信息
 *
 */
public class OrderInfo {
	private String  applyserial;	//申请编号	
	private String  capitalmode;	//账户类别	
	/**
	 * Held as text with no check that it is numeric, so any parsing of the amount is up to the
	 * caller.
	 */
	private String  applysum;		//申请金额	
	private String  bankacco;		//银行账号	
	private String  bankname;		//银行名称	
	/**
	 * No format is stated for this date, unlike the two fund dates below, which are documented as
	 * yyyyMMdd.
	 */
	private String  applyDate;	//申请日期
	private String  fundStartDate;	//基金起息日	yyyyMMdd
	private String  fundBonusDate;	//基金分红日	yyyyMMdd
	
	public String getApplyserial() {
		return applyserial;
	}
	public void setApplyserial(String applyserial) {
		this.applyserial = applyserial;
	}
	public String getCapitalmode() {
		return capitalmode;
	}
	public void setCapitalmode(String capitalmode) {
		this.capitalmode = capitalmode;
	}
	public String getApplysum() {
		return applysum;
	}
	public void setApplysum(String applysum) {
		this.applysum = applysum;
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
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getFundStartDate() {
		return fundStartDate;
	}
	public void setFundStartDate(String fundStartDate) {
		this.fundStartDate = fundStartDate;
	}
	public String getFundBonusDate() {
		return fundBonusDate;
	}
	public void setFundBonusDate(String fundBonusDate) {
		this.fundBonusDate = fundBonusDate;
	}
	
}
