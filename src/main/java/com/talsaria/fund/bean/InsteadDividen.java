/*
 * Models a dividend record response: code, message and a result list of InsteadDividen items
 * carrying product, bonus type, payout mode, amount, agency and dates. Two getters transform on
 * read: the dividend date is reformatted through DateUtil, and the bonus flag code is mapped to a
 * display label.
 */
package com.talsaria.fund.bean;

import com.talsaria.fund.util.DateUtil;

import java.util.List;

public class InsteadDividen {
	private String code;
	private String message;
	/**
	 * Package-private, unlike the other fields, so same-package code can reach the list directly.
	 */
	List<InsteadDividen> result;

	/** 产品名称 */
	private String PRODUCT_CNAME;
	/** 分红类型(必填) */
	private String BONUS_TYPE;

	/** 产品类型(必填) */
	private String PRODUCT_TYPE;
	/** 分红方式 */
	private String BONUS_FLAG;
	private String REAL_BALANCE;

	/** 受托机构名 */
	private String AGENCY_NAME;
	/** 分红日 */
	private String DIV_DATE;

	private String TOTAL_PROFIT;
	/** 最后交易日 */
	private String LAST_DATE;

	public String getTOTAL_PROFIT() {
		return TOTAL_PROFIT;
	}

	public void setTOTAL_PROFIT(String tOTAL_PROFIT) {
		TOTAL_PROFIT = tOTAL_PROFIT;
	}

	public String getBONUS_TYPE() {
		return BONUS_TYPE;
	}

	public void setBONUS_TYPE(String bONUS_TYPE) {
		BONUS_TYPE = bONUS_TYPE;
	}

	public String getAGENCY_NAME() {
		return AGENCY_NAME;
	}

	public void setAGENCY_NAME(String aGENCY_NAME) {
		AGENCY_NAME = aGENCY_NAME;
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

	public List<InsteadDividen> getresult() {
		return result;
	}

	public void setresult(List<InsteadDividen> result) {
		this.result = result;
	}

	/**
	 * LAST_DATE is returned as stored, unlike DIV_DATE, which its getter reformats.
	 */
	public String getLAST_DATE() {
		return LAST_DATE;
	}

	public void setLAST_DATE(String lAST_DATE) {
		LAST_DATE = lAST_DATE;
	}

	/**
	 * Hands DIV_DATE to DateUtil.StringPattern with yyyyMMdd as the source pattern and yyyy-MM-dd
	 * as the target; the field itself keeps the raw form.
	 */
	public String getDIV_DATE() {
		return DateUtil.StringPattern(DIV_DATE, "yyyyMMdd", "yyyy-MM-dd");
	}

	public void setDIV_DATE(String dIV_DATE) {
		DIV_DATE = dIV_DATE;
	}

	public String getPRODUCT_TYPE() {
		return PRODUCT_TYPE;
	}

	public void setPRODUCT_TYPE(String pRODUCT_TYPE) {
		PRODUCT_TYPE = pRODUCT_TYPE;
	}

	public String getREAL_BALANCE() {
		return REAL_BALANCE;
	}

	public void setREAL_BALANCE(String rEAL_BALANCE) {
		REAL_BALANCE = rEAL_BALANCE;
	}

	/**
	 * Maps the stored code to a Chinese label: exactly "0" gives the dividend-reinvestment label,
	 * and any other value, including an empty string, gives the cash-dividend label. BONUS_FLAG
	 * must be set before this is called, since equals is invoked on the field itself.
	 */
	public String getBONUS_FLAG() {
		if (BONUS_FLAG.equals("0")) {
			return "红利再投资";
		} else
			return "现金红利";
	}

	public void setBONUS_FLAG(String bONUS_FLAG) {
		BONUS_FLAG = bONUS_FLAG;
	}

	public String getPRODUCT_CNAME() {
		return PRODUCT_CNAME;
	}

	public void setPRODUCT_CNAME(String pRODUCT_CNAME) {
		PRODUCT_CNAME = pRODUCT_CNAME;
	}

}
