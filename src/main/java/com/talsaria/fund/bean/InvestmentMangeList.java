/*
 * One row of an investment-plan list, kept entirely as strings: amounts and shares, bank and
 * account identifiers, cycle unit and period, trade and next dates, state, agreement numbers and a
 * second fund's name and code. Every accessor reads or writes its field with no conversion, so
 * coded values such as cycleunit and dateErr reach callers as raw codes that they must interpret
 * themselves.
 */
package com.talsaria.fund.bean;

public class InvestmentMangeList {
	/**
	 * applysum and applyshare hold amount and share values as text; callers parse them before any
	 * arithmetic.
	 */
	private String applysum;
	private String applyshare;
	/** 是否不显示进行中（0 显示 ，1 不显示） */
	private String dateErr;
	private String applyserial;
	/** 银行卡号 */
	private String bankacco;
	/** 银行名称 */
	private String bankname;
	/** 周期单位（ B--日, W--周, M--月, Q--季度, S--半年, Y--年） */
	private String cycleunit;
	/** 交易周期 */
	private String jyzq;

	/** 交易日期 */
	private String jyrq;
	/** 基金状态 */
	private String state;
	/** 基金名称 */
	private String fundname;

	/** 基金代码 */
	private String fundcode;
	/** 交易账号 */
	private String tradeacco;

	/** 周期别 */
	private String exptype;

	/** 上次交易月 */
	private String scjyy;

	/** 份额代码 */
	private String sharetype;

	/** 下个交易日期 */
	private String nextdate;

	/** 终止日期 */
	private String zzrq;

	/** 协议号 */
	private String xyh;

	/** 基金账号 */
	private String fundacco;

	/** 估值日期 */
	private String valuavgrDate;

	/** 购买代码 */
	private String ywdm;
	/** 协议编码 */
	private String xybm;
	
	/**
	 * Name and code of another fund, held apart from fundname and fundcode and set independently
	 * of them.
	 */
	private  String otherfundname;
	private  String otherfundcode;

	/**
	 * xybm and xyh are separate agreement fields with their own accessors; setting one leaves the
	 * other unchanged.
	 */
	public String getXybm() {
		return xybm;
	}

	public void setXybm(String xybm) {
		this.xybm = xybm;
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

	/**
	 * Returns the single-letter code as stored, one of B, W, M, Q, S or Y per the field comment;
	 * nothing here limits it to those letters.
	 */
	public String getCycleunit() {
		return cycleunit;
	}

	public void setCycleunit(String cycleunit) {
		this.cycleunit = cycleunit;
	}

	public String getJyzq() {
		return jyzq;
	}

	public void setJyzq(String jyzq) {
		this.jyzq = jyzq;
	}

	public String getJyrq() {
		return jyrq;
	}

	public void setJyrq(String jyrq) {
		this.jyrq = jyrq;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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

	public String getTradeacco() {
		return tradeacco;
	}

	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}

	public String getExptype() {
		return exptype;
	}

	public void setExptype(String exptype) {
		this.exptype = exptype;
	}

	public String getScjyy() {
		return scjyy;
	}

	public void setScjyy(String scjyy) {
		this.scjyy = scjyy;
	}

	public String getZzrq() {
		return zzrq;
	}

	public void setZzrq(String zzrq) {
		this.zzrq = zzrq;
	}

	public String getSharetype() {
		return sharetype;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}

	public String getXyh() {
		return xyh;
	}

	public void setXyh(String xyh) {
		this.xyh = xyh;
	}

	/**
	 * fundacco and tradeacco are distinct account fields; each accessor touches only its own.
	 */
	public String getFundacco() {
		return fundacco;
	}

	public void setFundacco(String fundacco) {
		this.fundacco = fundacco;
	}

	public String getValuavgrDate() {
		return valuavgrDate;
	}

	public void setValuavgrDate(String valuavgrDate) {
		this.valuavgrDate = valuavgrDate;
	}

	public String getApplyserial() {
		return applyserial;
	}

	public void setApplyserial(String applyserial) {
		this.applyserial = applyserial;
	}

	/**
	 * Returned as stored, with no date reformatting.
	 */
	public String getNextdate() {
		return nextdate;
	}

	public void setNextdate(String nextdate) {
		this.nextdate = nextdate;
	}

	/**
	 * Returns the raw flag: "0" means the in-progress state is shown and "1" means it is hidden,
	 * per the field comment; other values pass through untouched.
	 */
	public String getDateErr() {
		return dateErr;
	}

	public void setDateErr(String dateErr) {
		this.dateErr = dateErr;
	}

	public String getYwdm() {
		return ywdm;
	}

	public void setYwdm(String ywdm) {
		this.ywdm = ywdm;
	}

	public String getApplyshare() {
		return applyshare;
	}

	public void setApplyshare(String applyshare) {
		this.applyshare = applyshare;
	}

	public String getOtherfundname() {
		return otherfundname;
	}

	public void setOtherfundname(String otherfundname) {
		this.otherfundname = otherfundname;
	}

	public String getOtherfundcode() {
		return otherfundcode;
	}

	public void setOtherfundcode(String otherfundcode) {
		this.otherfundcode = otherfundcode;
	}
}
