/*
 * Carries the weekly purchase-limit response: code and message, a single nested NewPurchase in
 * result, and a returnlist of NewPurchase items, with fundstate as the only record field. Each
 * accessor reads or writes its field directly.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 每周限购信息 
 *
 */
public class NewPurchase {
	private String code;
	String message;
	NewPurchase result;
	private String fundstate;
	public String getFundstate() {
		return fundstate;
	}
	public void setFundstate(String fundstate) {
		this.fundstate = fundstate;
	}
	List<NewPurchase> returnlist;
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
	public NewPurchase getResult() {
		return result;
	}
	public void setResult(NewPurchase result) {
		this.result = result;
	}
	public List<NewPurchase> getReturnlist() {
		return returnlist;
	}
	public void setReturnlist(List<NewPurchase> returnlist) {
		this.returnlist = returnlist;
	}

	
}
