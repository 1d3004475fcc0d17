/*
 * Holds fee data for a purchase: fare, feerate and discountrate per item, with code, message and a
 * result list of PurchaseFree items for the wrapper form. The rates are kept as text. Nothing here
 * computes fare from feerate or discountrate; each value is only stored and returned.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 手续费率
 *
 */
public class PurchaseFree {
	private String code;
	private String message;
	List<PurchaseFree> result;
	private String fare;     //手续费
	private String feerate;     //手续费率
	private String discountrate;    //折后手续费率
	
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
	public List<PurchaseFree> getResult() {
		return result;
	}
	public void setResult(List<PurchaseFree> result) {
		this.result = result;
	}
	public String getFare() {
		return fare;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	public String getFeerate() {
		return feerate;
	}
	public void setFeerate(String feerate) {
		this.feerate = feerate;
	}
	public String getDiscountrate() {
		return discountrate;
	}
	public void setDiscountrate(String discountrate) {
		this.discountrate = discountrate;
	}

}
