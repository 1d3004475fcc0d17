/*
 * Models a response carrying a list of application records: the outer object holds code and
 * message, and its result list holds further InsteadApply objects with product, trade type,
 * amounts, agency and request date. All accessors pass fields through unchanged except the request
 * date getter, which reformats through DateUtil.
 */
package com.talsaria.fund.bean;

import com.talsaria.fund.util.DateUtil;

import java.util.List;

public class InsteadApply {
	private String code;
	private String message;
	/**
	 * Package-private, unlike the other fields, so classes in the same package can reach the list
	 * without the accessors.
	 */
	List<InsteadApply> result;

	/** 产品类型(必填) */
	private String PRODUCT_TYPE;
	/** 交易类型(必填) */
	private String MKT_TRADE_TYPE_DESC;
	/** 申请金额 */
	private String REQ_BALANCE;
	/** 确认金额 */
	private String CONFIRM_BALANCE;
	/** 受托机构名 */
	private String AGENCY_NAME;
	/** 请求日期 */
	private String REQUEST_DATE;

	/** 产品名称 */
	private String PRODUCT_CNAME;

	public String getCONFIRM_BALANCE() {
		return CONFIRM_BALANCE;
	}

	public void setCONFIRM_BALANCE(String cONFIRM_BALANCE) {
		CONFIRM_BALANCE = cONFIRM_BALANCE;
	}

	public String getPRODUCT_CNAME() {
		return PRODUCT_CNAME;
	}

	public void setPRODUCT_CNAME(String pRODUCT_CNAME) {
		PRODUCT_CNAME = pRODUCT_CNAME;
	}

	public String getcode() {
		return code;
	}

	public void setcode(String code) {
		this.code = code;
	}

	public String getmessage() {
		return message;
	}

	public void setmessage(String message) {
		this.message = message;
	}

	public List<InsteadApply> getresult() {
		return result;
	}

	public void setresult(List<InsteadApply> result) {
		this.result = result;
	}

	public String getPRODUCT_TYPE() {
		return PRODUCT_TYPE;
	}

	public void setPRODUCT_TYPE(String pRODUCT_TYPE) {
		PRODUCT_TYPE = pRODUCT_TYPE;
	}

	public String getREQ_BALANCE() {
		return REQ_BALANCE;
	}

	public void setREQ_BALANCE(String rEQ_BALANCE) {
		REQ_BALANCE = rEQ_BALANCE;
	}

	public String getAGENCY_NAME() {
		return AGENCY_NAME;
	}

	public void setAGENCY_NAME(String aGENCY_NAME) {
		AGENCY_NAME = aGENCY_NAME;
	}

	public String getMKT_TRADE_TYPE_DESC() {
		return MKT_TRADE_TYPE_DESC;
	}

	public void setMKT_TRADE_TYPE_DESC(String mKT_TRADE_TYPE_DESC) {
		MKT_TRADE_TYPE_DESC = mKT_TRADE_TYPE_DESC;
	}

	/**
	 * The field keeps the raw value and only this getter reformats it, passing yyyyMMdd as the
	 * source pattern and yyyy-MM-dd as the target; a value read here is already in the target
	 * form, so it no longer matches the source pattern this getter expects and should not be fed
	 * back through setREQUEST_DATE.
	 */
	public String getREQUEST_DATE() {
		return DateUtil.StringPattern(REQUEST_DATE, "yyyyMMdd", "yyyy-MM-dd");
	}

	public void setREQUEST_DATE(String rEQUEST_DATE) {
		REQUEST_DATE = rEQUEST_DATE;
	}

}
