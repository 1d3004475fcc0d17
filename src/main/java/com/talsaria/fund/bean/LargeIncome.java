/*
 * Models income-ratio data by valuation date: code, message and a result list of LargeIncome
 * items, each with valdate, hf_incomeratio and incomeratio as strings. Only the date getter
 * transforms its field.
 */
package com.talsaria.fund.bean;

import com.talsaria.fund.util.DateUtil;

import java.util.List;

public class LargeIncome {
    private String code;
    private String message;
    private String valdate;
    private String hf_incomeratio;
    private String incomeratio;
	List<LargeIncome> result;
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
	public List<LargeIncome> getResult() {
		return result;
	}
	public void setResult(List<LargeIncome> result) {
		this.result = result;
	}
	public String getHf_incomeratio() {
		return hf_incomeratio;
	}
	public void setHf_incomeratio(String hf_incomeratio) {
		this.hf_incomeratio = hf_incomeratio;
	}
	public String getIncomeratio() {
		return incomeratio;
	}
	public void setIncomeratio(String incomeratio) {
		this.incomeratio = incomeratio;
	}
	/**
	 * Reformats the stored valdate from yyyyMMdd to yyyy-MM-dd through DateUtil on each call; the
	 * field keeps the raw form.
	 */
	public String getValdate() {
		return  DateUtil.StringPattern(valdate, "yyyyMMdd", "yyyy-MM-dd");
	}
	public void setValdate(String valdate) {
		this.valdate = valdate;
	}
    
}
