/*
 * Holds a fund's eligibility for purchase and for conversion. Each has its own share type and
 * share name, alongside the code/message envelope and a nested result of the same type. Accessors
 * store and return the values unchanged.
 */
package com.talsaria.fund.bean;

public class CheckFundInvestment {

	String fundname;//基金名称
	String fundcode;//基金代码
	/**
	 * Eligibility is text, not boolean, so its meaning rests on whatever string the filler
	 * supplies.
	 */
	String canbuy;//是否能申购
	String canbuysharetype;
	String canbuysharename;
	String canconver;//是否能转换
	String canconversharetype;
	String canconversharename;
	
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

	public CheckFundInvestment getResult() {
		return result;
	}

	public void setResult(CheckFundInvestment result) {
		this.result = result;
	}

	/**
	 * Like the other fields, these have no access modifier, so code in the same package can read
	 * or write them directly, bypassing the accessors.
	 */
	String code;
	String message;
	CheckFundInvestment result;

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

	public String getCanbuy() {
		return canbuy;
	}

	public void setCanbuy(String canbuy) {
		this.canbuy = canbuy;
	}

	public String getCanbuysharetype() {
		return canbuysharetype;
	}

	public void setCanbuysharetype(String canbuysharetype) {
		this.canbuysharetype = canbuysharetype;
	}

	public String getCanbuysharename() {
		return canbuysharename;
	}

	public void setCanbuysharename(String canbuysharename) {
		this.canbuysharename = canbuysharename;
	}

	public String getCanconver() {
		return canconver;
	}

	public void setCanconver(String canconver) {
		this.canconver = canconver;
	}

	public String getCanconversharetype() {
		return canconversharetype;
	}

	public void setCanconversharetype(String canconversharetype) {
		this.canconversharetype = canconversharetype;
	}

	public String getCanconversharename() {
		return canconversharename;
	}

	public void setCanconversharename(String canconversharename) {
		this.canconversharename = canconversharename;
	}
	
}
