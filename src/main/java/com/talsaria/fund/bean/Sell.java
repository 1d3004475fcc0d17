/*
 * Describes holdings available for redemption, with share quantities kept as strings. The class is
 * reused at two levels. The outer object carries code, message and a result list, and each element
 * of that list is another Sell carrying the fund fields, so the fields of the level not in use
 * stay null.
 */
package com.talsaria.fund.bean;

import java.util.List;

public class Sell {
	private String code;
	private String message;
	List<Sell> result;
	private String fundname;
	private String fundcode;
	/**
	 * No check ties usableremainshare to currentremainshare minus freezeremainshare; each of the
	 * three is stored exactly as set.
	 */
	private String currentremainshare;//当前持仓份额
	private String freezeremainshare;//冻结份额
	private String usableremainshare;//可用份额
	private String fundstate;//基金状态
	private String fundtype;
	
	public String getFundstate() {
		return fundstate;
	}
	public void setFundstate(String fundstate) {
		this.fundstate = fundstate;
	}
	public String getFundtype() {
		return fundtype;
	}
	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}
	public String getUsableremainshare() {
		return usableremainshare;
	}
	public void setUsableremainshare(String usableremainshare) {
		this.usableremainshare = usableremainshare;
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
	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned list are
	 * visible in this object.
	 */
	public List<Sell> getResult() {
		return result;
	}
	public void setResult(List<Sell> result) {
		this.result = result;
	}
	public String getFundname() {
		return fundname;
	}
	public void setFundname(String fundname) {
		this.fundname = fundname;
	}
	public String getCurrentremainshare() {
		return currentremainshare;
	}
	public void setCurrentremainshare(String currentremainshare) {
		this.currentremainshare = currentremainshare;
	}
	public String getFundcode() {
		return fundcode;
	}
	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}
	public String getFreezeremainshare() {
		return freezeremainshare;
	}
	public void setFreezeremainshare(String freezeremainshare) {
		this.freezeremainshare = freezeremainshare;
	}

}
