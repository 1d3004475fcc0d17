/*
 * Holds the total-asset reply. A top-level code and message come with a nested MyAssetValue result
 * holding the total assets and total profit or loss.
 */
package com.talsaria.fund.bean;

/**
 * 我的资产总额
 */
public class MyAssetValue {
	private String code;
	private String message;
	MyAssetValue result;
	/**
	 * Amounts stay strings; any parsing or formatting is left to the caller.
	 */
	private String totalAssets;//总资产
	private String totalYK;//总盈亏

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

	public MyAssetValue getResult() {
		return result;
	}

	public void setResult(MyAssetValue result) {
		this.result = result;
	}

	public String getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(String totalAssets) {
		this.totalAssets = totalAssets;
	}

	public String getTotalYK() {
		return totalYK;
	}

	public void setTotalYK(String totalYK) {
		this.totalYK = totalYK;
	}
}
