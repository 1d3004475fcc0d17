/*
 * Holds fund product data as plain strings, and the same class also serves as the response
 * wrapper: code and message sit beside a result list whose elements are again Home objects, each
 * carrying one product's fields. Every accessor reads or writes its field directly with no
 * parsing, formatting or defaults, so rates, dates and amounts reach callers exactly as they were
 * stored. Fields left unset stay null, except INCMRATE_OF_7D, which starts as an empty string.
 */
package com.talsaria.fund.bean;

import java.util.List;

public class Home {
	/**
	 * Status and message of the wrapper level; the class does nothing with them itself and only
	 * stores what a caller sets.
	 */
	private String code;
	private String message;
	private List<Home> result;

	/** 基金类型（见《基金公司代码》参数附表） */
	private String BK_PRODUCT;
	/** 基金产品名称 */
	private String PRODUCT_CNAME;
	/** 发售方式(必填) 0-公募，1-私募，非0&1-其他 */
	private String RAISETYPE;
	
	private String FUNDMANAGER;

	/** 基金投资类型(必填) */
	private String FUNDTYPE;
	/** 当期收益率（每万份收益率）(必填) */
	private String INCOME_RATIO;
	/** 7日年化收益率（百分比）(必填) */
	private String NET_VALUE_ANNO;
	/** 单位收益 */
	private String M_UNT_INCM;
	/** 7日年化收益率（百分比） */
	private String INCMRATE_OF_7D = "";

	/**
	 * Period return rates (year to date, three months, and one year further down) are kept as
	 * strings, so callers must parse them before any arithmetic.
	 */
	private String INCOME_RATE_YTD;

	private String INCOME_RATE_3M;

	private String type;
	private String prompt;
	private String INCOME_RATE_1Y;
	private String title;
	/**
	 * Unlike the date getters of some other beans in this package, NAV_DATE is returned as stored,
	 * without any yyyyMMdd to yyyy-MM-dd rewriting.
	 */
	private String NAV_DATE;
	/** 投资范围 **/
	private String INVEST_SCOPE;
	/** 投资方向 **/
	private String INVEST_ORIENT;
	/** 产品成立日 **/
	private String PROD_SETUP_DATE;
	/** 产品规模 **/
	private String RESUME;
	/** 最小额 **/
	private String MIN_SUB_AMOUNT;
	public String getINVEST_SCOPE() {
		return INVEST_SCOPE;
	}

	public void setINVEST_SCOPE(String iNVEST_SCOPE) {
		INVEST_SCOPE = iNVEST_SCOPE;
	}

	

	public String getFUNDMANAGER() {
		return FUNDMANAGER;
	}

	public void setFUNDMANAGER(String fUNDMANAGER) {
		FUNDMANAGER = fUNDMANAGER;
	}

	public String getINVEST_ORIENT() {
		return INVEST_ORIENT;
	}

	public void setINVEST_ORIENT(String iNVEST_ORIENT) {
		INVEST_ORIENT = iNVEST_ORIENT;
	}

	public String getPROD_SETUP_DATE() {
		return PROD_SETUP_DATE;
	}

	public void setPROD_SETUP_DATE(String pROD_SETUP_DATE) {
		PROD_SETUP_DATE = pROD_SETUP_DATE;
	}

	public String getRESUME() {
		return RESUME;
	}

	public void setRESUME(String rESUME) {
		RESUME = rESUME;
	}

	/**
	 * Declared between the accessors; like the other uninitialized fields it is null until its
	 * setter is called.
	 */
	private String DK_RISK_LEVEL;

	public String getDK_RISK_LEVEL() {
		return DK_RISK_LEVEL;
	}

	public void setDK_RISK_LEVEL(String dK_RISK_LEVEL) {
		DK_RISK_LEVEL = dK_RISK_LEVEL;
	}
	



	public String getMIN_SUB_AMOUNT() {
		return MIN_SUB_AMOUNT;
	}

	public void setMIN_SUB_AMOUNT(String mIN_SUB_AMOUNT) {
		MIN_SUB_AMOUNT = mIN_SUB_AMOUNT;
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

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show in this
	 * object; null until setresult is called.
	 */
	public List<Home> getresult() {
		return result;
	}

	public void setresult(List<Home> result) {
		this.result = result;
	}

	public String getBK_PRODUCT() {
		return BK_PRODUCT;
	}

	public void setBK_PRODUCT(String bK_PRODUCT) {
		BK_PRODUCT = bK_PRODUCT;
	}

	public String getPRODUCT_CNAME() {
		return PRODUCT_CNAME;
	}

	public void setPRODUCT_CNAME(String pRODUCT_CNAME) {
		PRODUCT_CNAME = pRODUCT_CNAME;
	}

	public String getRAISETYPE() {
		return RAISETYPE;
	}

	public void setRAISETYPE(String rAISETYPE) {
		RAISETYPE = rAISETYPE;
	}

	public String getFUNDTYPE() {
		return FUNDTYPE;
	}

	public void setFUNDTYPE(String fUNDTYPE) {
		FUNDTYPE = fUNDTYPE;
	}

	public String getINCOME_RATIO() {
		return INCOME_RATIO;
	}

	public void setINCOME_RATIO(String iNCOME_RATIO) {
		INCOME_RATIO = iNCOME_RATIO;
	}

	/**
	 * NET_VALUE_ANNO and INCMRATE_OF_7D carry the same documented meaning but are separate fields,
	 * and setting one leaves the other unchanged.
	 */
	public String getNET_VALUE_ANNO() {
		return NET_VALUE_ANNO;
	}

	public void setNET_VALUE_ANNO(String nET_VALUE_ANNO) {
		NET_VALUE_ANNO = nET_VALUE_ANNO;
	}

	public String getM_UNT_INCM() {
		return M_UNT_INCM;
	}

	public void setM_UNT_INCM(String m_UNT_INCM) {
		M_UNT_INCM = m_UNT_INCM;
	}

	/**
	 * Returns an empty string rather than null while unset, because of the field initializer,
	 * unless a caller explicitly sets null.
	 */
	public String getINCMRATE_OF_7D() {
		return INCMRATE_OF_7D;
	}

	public void setINCMRATE_OF_7D(String iNCMRATE_OF_7D) {
		INCMRATE_OF_7D = iNCMRATE_OF_7D;
	}

	public String getINCOME_RATE_YTD() {
		return INCOME_RATE_YTD;
	}

	public void setINCOME_RATE_YTD(String iNCOME_RATE_YTD) {
		INCOME_RATE_YTD = iNCOME_RATE_YTD;
	}

	public String getINCOME_RATE_3M() {
		return INCOME_RATE_3M;
	}

	public void setINCOME_RATE_3M(String iNCOME_RATE_3M) {
		INCOME_RATE_3M = iNCOME_RATE_3M;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	public String getprompt() {
		return prompt;
	}

	public void setprompt(String prompt) {
		this.prompt = prompt;
	}

	public String getINCOME_RATE_1Y() {
		return INCOME_RATE_1Y;
	}

	public void setINCOME_RATE_1Y(String iNCOME_RATE_1Y) {
		INCOME_RATE_1Y = iNCOME_RATE_1Y;
	}

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	public String getNAV_DATE() {
		return NAV_DATE;
	}

	public void setNAV_DATE(String nAV_DATE) {
		NAV_DATE = nAV_DATE;
	}
	

}
