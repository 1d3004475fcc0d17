/*
 * Holds a trading-calendar reply. code and message sit at the top level, and a single nested
 * WorkDate in result carries the current date and several later trading dates. All values are
 * strings returned exactly as set; nothing here computes one date from another or checks their
 * order.
 */
package com.talsaria.fund.bean;

public class WorkDate {
	
	private String code;
	private String message;
	/**
	 * One object rather than a list, so the dates are read from getResult() and not from the outer
	 * instance, whose date fields stay null unless set.
	 */
	WorkDate result;
	private String currentworkdate;//当前系统日期
	private String nextworkdate;//下个交易日
	private String next2workdate;//下下个交易日
	private String next3workdate;//下下下个交易日
	private String next6workdate;//下下下下下下个交易日
	private String twoMonthsLaterDate;//两个月后的交易日
	
	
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
	
	public WorkDate getResult() {
		return result;
	}
	public void setResult(WorkDate result) {
		this.result = result;
	}
	public String getCurrentworkdate() {
		return currentworkdate;
	}
	public void setCurrentworkdate(String currentworkdate) {
		this.currentworkdate = currentworkdate;
	}
	public String getNext2workdate() {
		return next2workdate;
	}
	public void setNext2workdate(String next2workdate) {
		this.next2workdate = next2workdate;
	}
	public String getNext3workdate() {
		return next3workdate;
	}
	public void setNext3workdate(String next3workdate) {
		this.next3workdate = next3workdate;
	}
	public String getNext6workdate() {
		return next6workdate;
	}
	public void setNext6workdate(String next6workdate) {
		this.next6workdate = next6workdate;
	}
	/**
	 * 两个月后的交易日
	 * @return
	 */
	public String getTwoMonthsLaterDate() {
		return twoMonthsLaterDate;
	}
	public void setTwoMonthsLaterDate(String twoMonthsLaterDate) {
		this.twoMonthsLaterDate = twoMonthsLaterDate;
	}
	
	/**
	 * 下个交易日
	 * @return
	 */
	public String getNextworkdate() {
		return nextworkdate;
	}
	public void setNextworkdate(String nextworkdate) {
		this.nextworkdate = nextworkdate;
	}
	
	
}
