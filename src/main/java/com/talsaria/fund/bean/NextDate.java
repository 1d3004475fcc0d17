/*
 * Holds the next-working-day reply. A top-level code and message come with a nested NextDate
 * result that carries the date.
 */
package com.talsaria.fund.bean;

/**
 * 下一工作日
 */
public class NextDate {
	private String code;
	private String message;
	NextDate result;
	/**
	 * Kept as a string and never parsed here.
	 */
	private String nextworkdate;//下一工作日 yyyyMMdd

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

	public NextDate getResult() {
		return result;
	}

	public void setResult(NextDate result) {
		this.result = result;
	}

	public String getNextworkdate() {
		return nextworkdate;
	}

	public void setNextworkdate(String nextworkdate) {
		this.nextworkdate = nextworkdate;
	}
}
