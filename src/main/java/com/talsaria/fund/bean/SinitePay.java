/*
 * Carries the fields of one payment or trade application as strings. It has no code, message or
 * result fields, so unlike the neighbouring classes it is a flat record rather than a reply
 * wrapper. Every accessor stores or returns its field unchanged, and no formatting or validation
 * happens here.
 */
package com.talsaria.fund.bean;

public class SinitePay {
	private String businflag;//申请交易类型
	private String bankcardno;//交易银行卡号
	private String fundcode;//基金代码
	private String capitalmode;//交易渠道
	private String tradeacco;//交易账号
	private String applyno;//申请编号
	/**
	 * Held as a string, so the format and precision of the amount are whatever the caller sets.
	 */
	private String applysum;//交易金额

	private String verificationcode;//验证码
	/**
	 * Kept apart from applyno, so one instance can hold both the current and the earlier
	 * application number; nothing here links or compares them.
	 */
	private String lastapplyno;//上个申请编号
	private String fundType;//基金类型
	
	
	
	public String getBusinflag() {
		return businflag;
	}
	public void setBusinflag(String businflag) {
		this.businflag = businflag;
	}
	public String getBankcardno() {
		return bankcardno;
	}
	public void setBankcardno(String bankcardno) {
		this.bankcardno = bankcardno;
	}
	public String getFundcode() {
		return fundcode;
	}
	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public String getCapitalmode() {
		return capitalmode;
	}
	public void setCapitalmode(String capitalmode) {
		this.capitalmode = capitalmode;
	}
	public String getTradeacco() {
		return tradeacco;
	}
	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}
	public String getApplyno() {
		return applyno;
	}
	public void setApplyno(String applyno) {
		this.applyno = applyno;
	}
	public String getApplysum() {
		return applysum;
	}
	public void setApplysum(String applysum) {
		this.applysum = applysum;
	}
	public String getVerificationcode() {
		return verificationcode;
	}
	public void setVerificationcode(String verificationcode) {
		this.verificationcode = verificationcode;
	}
	public String getLastapplyno() {
		return lastapplyno;
	}
	public void setLastapplyno(String lastapplyno) {
		this.lastapplyno = lastapplyno;
	}
	public String getFundType() {
		return fundType;
	}
	public void setFundType(String fundType) {
		this.fundType = fundType;
	}
	
}
