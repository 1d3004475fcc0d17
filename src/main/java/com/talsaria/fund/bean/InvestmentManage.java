/*
 * Wraps an investment-plan query: returnlist holds InvestmentMangeList rows, totalrecords gives a
 * count as text, and result nests another InvestmentManage, so a response can carry its payload
 * one level down. Accessors only read and write their fields.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**投资管理*/
public class InvestmentManage {
	private  String totalrecords;
	private String code;
	private  String message;
	private String isjyDate;
	/**
	 * returnlist and result are package-private, while the other fields are private.
	 */
	List<InvestmentMangeList> returnlist;
	InvestmentManage result;
	
	public List<InvestmentMangeList> getReturnlist() {
		return returnlist;
	}


	public void setReturnlist(List<InvestmentMangeList> returnlist) {
		this.returnlist = returnlist;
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


	public InvestmentManage getResult() {
		return result;
	}


	public void setResult(InvestmentManage result) {
		this.result = result;
	}


	public String getTotalrecords() {
		return totalrecords;
	}

	public void setTotalrecords(String totalrecords) {
		this.totalrecords = totalrecords;
	}
	
	
	public String getIsjyDate() {
		return isjyDate;
	}


	public void setIsjyDate(String isjyDate) {
		this.isjyDate = isjyDate;
	}
	
	
}
