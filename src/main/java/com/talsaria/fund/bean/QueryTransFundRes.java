/*
 * Holds the transaction-request query reply. A top-level code and message come with a nested
 * QueryTransFundRes result holding a list of QueryTransFundResList records and a paging offset.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 交易申请查询
 */
public class QueryTransFundRes {
	private String code;
	private String message;
	QueryTransFundRes result;
	List<QueryTransFundResList> returnlist;//交易记录
	/**
	 * Kept as a string and not parsed here; any use as a number is up to the caller.
	 */
	private String offset;//分页位置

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

	public QueryTransFundRes getResult() {
		return result;
	}

	public void setResult(QueryTransFundRes result) {
		this.result = result;
	}

	public List<QueryTransFundResList> getReturnlist() {
		return returnlist;
	}

	public void setReturnlist(List<QueryTransFundResList> returnlist) {
		this.returnlist = returnlist;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}
}
