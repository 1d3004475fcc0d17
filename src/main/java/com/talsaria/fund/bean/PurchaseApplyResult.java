/*
 * Holds the outcome of a submitted application: code and message, a nested PurchaseApplyResult in
 * result, the serial number applyserial, the two date fields jssyrq and sydzrq, and applysum.
 */
package com.talsaria.fund.bean;

/**
 * 申请结果
 *
 */
public class PurchaseApplyResult {
	String      code;
	String      message;
	PurchaseApplyResult result;
	
	String      applyserial;  //申请编号
	String      jssyrq;       //基金计算收益日
	String      sydzrq;       //基金收益到帐日
	
	/**
	 * Dates and the amount are Strings with no format enforced, so the getter returns exactly the
	 * value that was set.
	 */
	String applysum;
	
	public PurchaseApplyResult getResult() {
		return result;
	}
	public void setResult(PurchaseApplyResult result) {
		this.result = result;
	}
	public String getApplysum() {
		return applysum;
	}
	public void setApplysum(String applysum) {
		this.applysum = applysum;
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
	public String getApplyserial() {
		return applyserial;
	}
	public void setApplyserial(String applyserial) {
		this.applyserial = applyserial;
	}
	public String getJssyrq() {
		return jssyrq;
	}
	public void setJssyrq(String jssyrq) {
		this.jssyrq = jssyrq;
	}
	public String getSydzrq() {
		return sydzrq;
	}
	public void setSydzrq(String sydzrq) {
		this.sydzrq = sydzrq;
	}

}
