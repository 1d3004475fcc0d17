/*
 * Carries one automatic investment plan record: fund and account identifiers, an amount, schedule
 * fields, start, end, next and last debit dates, and a code/message envelope with a nested result
 * of the same type. Every value is a plain string with no default, conversion or check, so each
 * getter returns null until it has been set.
 */
package com.talsaria.fund.bean;

public class ChangeInvestment {

	private String applyserial;
	private String xybm;// 协议编号
	private String fundacco;
	/**
	 * The amount stays text, so any arithmetic requires the caller to parse it.
	 */
	private String applysum;
	private String bankacco;
	private String bankname;
	private String cycleunit;
	/**
	 * The weekly slot and the monthly day are held in separate fields, and nothing in this class
	 * relates them to cycleunit or chooses between them.
	 */
	private String jyzq; // 交易周期 第几期：每周一、周二...每周五

	private String jyrq;// 交易日期 几号：每月1号、每月2号...每月30号

	private String fundname;
	private String tradeacco;
	private String scjyy;// 首次交易日期
	private String zzrq;// 终止日期
	private String fundcode;
	private String sharetype;
	private String xyh;
	/**
	 * Both debit dates here, the next and the previous, are returned as stored, with no
	 * reformatting.
	 */
	private String nextdate;//下次扣款日期

	public String getNextdate() {
		return nextdate;
	}

	public void setNextdate(String nextdate) {
		this.nextdate = nextdate;
	}

	private String code;
	private String message;
	private String valuavgrDate;//上次扣款日期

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

	public ChangeInvestment getResult() {
		return result;
	}

	public void setResult(ChangeInvestment result) {
		this.result = result;
	}

	/**
	 * The field is package-private, so same-package code can reach the nested record without the
	 * accessors; an unfilled result reads as null.
	 */
	ChangeInvestment result;

	public String getApplyserial() {
		return applyserial;
	}

	public void setApplyserial(String applyserial) {
		this.applyserial = applyserial;
	}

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

	public String getFundname() {
		return fundname;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public String getTradeacco() {
		return tradeacco;
	}

	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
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

	public String getXyh() {
		return xyh;
	}

	public void setXyh(String xyh) {
		this.xyh = xyh;
	}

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
}
