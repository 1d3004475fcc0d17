/*
 * Holds one fund holding as a set of String fields, and also serves as the response wrapper whose
 * code and message sit beside a result list of further MyAsset records, so one class covers both
 * the wrapper and each item in it. Nearly every accessor stores or returns its field unchanged.
 * Only three getters reshape values for display: getMIN_SUB_AMOUNT and getINCOME turn an empty
 * value into "--", and getSK_DATE reformats the collection date through DateUtil. No method
 * depends on another or needs a call order.
 */
package com.talsaria.fund.bean;

import android.text.TextUtils;

import com.talsaria.fund.util.DateUtil;

import java.util.List;

public class MyAsset {
	/**
	 * Amounts, rates and dates are all kept as Strings, so any arithmetic or comparison needs
	 * parsing by the caller.
	 */
	private String AGENCYNO;			//销售商编号
	private String AGENCY_NAME;			//销售商名称
	private String AGENCY_BRANC_HNAME;	//销售点名称
	private String NETNO;				//分销证券代码
	private String CAPITAL;				//资金账号
	private String BK_PRODUCT;			//产品编号
	private String PRODUCT_TYPE;		//基金类型
	private String PRODUCT_CNAME;		//基金名称
	private String BOURSEFLAG;			//交易市场
	private String SHARES;				//持有份额
	private String AVALIABLE_SHARES;	//可用份额
	private String INCMRATE_OF_7D;		//7日年化收益率
	private String NET_VALUE_ANNO;		//七日年化（基金为昨日单位净值）
	private String SK_DATE;				//收款日期
	private String M_UNT_INCM;			//万元收益
	private String ISCONVERTABLE;		//是否支持转换
	private String NAV_DATE;			//单位净值日期格式 yyyyMMdd
	private String REAL_SHARES;			//真实可用份额
	private String SALE_CHANNEL;
	private String DK_PROD_TODAY_STATUS;//支付宝快速理财是否可以购买
	private String PROD_TODAY_STATUS;	//非支付宝是否可以购买
	private String RZDF;				//近一年涨跌幅 
	private String INVEST_SCOPE;
	private String FUNDMANAGER;
	private String MIN_SUB_AMOUNT;

	private String INCOME;				//活期宝
	private String TOTALINCOME;			//活期宝
	private String INCOME_RATE_3M;		//活期宝
	/**
	 * Stored as a single string; no method here parses it into separate values.
	 */
	private String RESULT_ARRAY;		//三个月以内的日收益率集合
	
	/**
	 * These fields belong to the wrapper form; on an item inside result they keep their default
	 * null unless something sets them.
	 */
	private String code;
	private String message;
	/**
	 * This field is package-private, so other classes in com.talsaria.fund.bean can reach it
	 * without the accessors. Its accessors, like those for code and message, use lower-case names
	 * (getresult, setresult), unlike the upper-case field accessors.
	 */
	List<MyAsset> result;
	/**
	 * When the field is null or empty (TextUtils.isEmpty covers both), this getter writes "--"
	 * back into it. After the first such call the field itself holds "--", and later calls, or
	 * code reading the field, see the placeholder instead of the empty value.
	 */
	public String getMIN_SUB_AMOUNT() {
		if(TextUtils.isEmpty(MIN_SUB_AMOUNT)){
			MIN_SUB_AMOUNT = "--";
		}
		return MIN_SUB_AMOUNT;
	}
	public void setMIN_SUB_AMOUNT(String mIN_SUB_AMOUNT) {
		MIN_SUB_AMOUNT = mIN_SUB_AMOUNT;
	}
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
	public String getRZDF() {
		return RZDF;
	}
	public void setRZDF(String rZDF) {
		RZDF = rZDF;
	}
	public String getREAL_SHARES() {
		return REAL_SHARES;
	}
	public void setREAL_SHARES(String rEAL_SHARES) {
		REAL_SHARES = rEAL_SHARES;
	}
	public String getNAV_DATE() {
		return NAV_DATE;
	}
	public void setNAV_DATE(String nAV_DATE) {
		NAV_DATE = nAV_DATE;
	}
	public String getSALE_CHANNEL() {
		return SALE_CHANNEL;
	}
	public void setSALE_CHANNEL(String sALE_CHANNEL) {
		SALE_CHANNEL = sALE_CHANNEL;
	}
	public String getBK_PRODUCT() {
		return BK_PRODUCT;
	}
	public void setBK_PRODUCT(String bK_PRODUCT) {
		BK_PRODUCT = bK_PRODUCT;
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
	public List<MyAsset> getresult() {
		return result;
	}
	public void setresult(List<MyAsset> result) {
		this.result = result;
	}
	public String getCAPITAL() {
		return CAPITAL;
	}
	public void setCAPITAL(String cAPITAL) {
		CAPITAL = cAPITAL;
	}
	public String getPRODUCT_CNAME() {
		return PRODUCT_CNAME;
	}
	public void setPRODUCT_CNAME(String pRODUCT_CNAME) {
		PRODUCT_CNAME = pRODUCT_CNAME;
	}
	public String getNET_VALUE_ANNO() {
		return NET_VALUE_ANNO;
	}
	public void setNET_VALUE_ANNO(String nET_VALUE_ANNO) {
		NET_VALUE_ANNO = nET_VALUE_ANNO;
	}
	public String getAGENCY_NAME() {
		return AGENCY_NAME;
	}
	public void setAGENCY_NAME(String aGENCY_NAME) {
		AGENCY_NAME = aGENCY_NAME;
	}
	public String getAGENCY_BRANC_HNAME() {
		return AGENCY_BRANC_HNAME;
	}
	public void setAGENCY_BRANC_HNAME(String aGENCY_BRANC_HNAME) {
		AGENCY_BRANC_HNAME = aGENCY_BRANC_HNAME;
	}
	public String getPRODUCT_TYPE() {
		return PRODUCT_TYPE;
	}
	public void setPRODUCT_TYPE(String pRODUCT_TYPE) {
		PRODUCT_TYPE = pRODUCT_TYPE;
	}
	public String getAGENCYNO() {
		return AGENCYNO;
	}
	public void setAGENCYNO(String aGENCYNO) {
		AGENCYNO = aGENCYNO;
	}
	public String getNETNO() {
		return NETNO;
	}
	public void setNETNO(String nETNO) {
		NETNO = nETNO;
	}
	public String getBOURSEFLAG() {
		return BOURSEFLAG;
	}
	public void setBOURSEFLAG(String bOURSEFLAG) {
		BOURSEFLAG = bOURSEFLAG;
	}
	public String getSHARES() {
		return SHARES;
	}
	public void setSHARES(String sHARES) {
		SHARES = sHARES;
	}
	public String getAVALIABLE_SHARES() {
		return AVALIABLE_SHARES;
	}
	public void setAVALIABLE_SHARES(String aVALIABLE_SHARES) {
		AVALIABLE_SHARES = aVALIABLE_SHARES;
	}
	/**
	 * Does not return the raw field. It passes SK_DATE to DateUtil.StringPattern with source
	 * pattern yyyyMMdd and target yyyy-MM-dd, then puts a colon in front, so a stored eight-digit
	 * date comes back as ":" followed by the dashed form. Because setSK_DATE stores the raw value,
	 * a get after a set does not return what was set.
	 */
	public String getSK_DATE() {
		return ":" + DateUtil.StringPattern(SK_DATE, "yyyyMMdd", "yyyy-MM-dd");
	}
	public void setSK_DATE(String sK_DATE) {
		SK_DATE = sK_DATE;
	}
	public String getM_UNT_INCM() {
		return M_UNT_INCM;
	}
	public void setM_UNT_INCM(String m_UNT_INCM) {
		M_UNT_INCM = m_UNT_INCM;
	}
	public String getINCMRATE_OF_7D() {
		return INCMRATE_OF_7D;
	}
	public void setINCMRATE_OF_7D(String iNCMRATE_OF_7D) {
		INCMRATE_OF_7D = iNCMRATE_OF_7D;
	}
	public String getISCONVERTABLE() {
		return ISCONVERTABLE;
	}
	public void setISCONVERTABLE(String iSCONVERTABLE) {
		ISCONVERTABLE = iSCONVERTABLE;
	}
	public String getDK_PROD_TODAY_STATUS() {
		return DK_PROD_TODAY_STATUS;
	}
	public void setDK_PROD_TODAY_STATUS(String dK_PROD_TODAY_STATUS) {
		DK_PROD_TODAY_STATUS = dK_PROD_TODAY_STATUS;
	}
	public String getPROD_TODAY_STATUS() {
		return PROD_TODAY_STATUS;
	}
	public void setPROD_TODAY_STATUS(String pROD_TODAY_STATUS) {
		PROD_TODAY_STATUS = pROD_TODAY_STATUS;
	}
	/**
	 * Unlike getMIN_SUB_AMOUNT, this returns "--" for a null or empty INCOME without storing it,
	 * so the field stays empty.
	 */
	public String getINCOME() {
		if(TextUtils.isEmpty(INCOME)){
			return "--";
		}else{
			return INCOME;
		}
	}
	public void setINCOME(String iNCOME) {
		INCOME = iNCOME;
	}
	/**
	 * No placeholder here, so an unset TOTALINCOME comes back as null rather than "--".
	 */
	public String getTOTALINCOME() {
		return TOTALINCOME;
	}
	public void setTOTALINCOME(String tOTALINCOME) {
		TOTALINCOME = tOTALINCOME;
	}
	public String getINCOME_RATE_3M() {
		return INCOME_RATE_3M;
	}
	public void setINCOME_RATE_3M(String iNCOME_RATE_3M) {
		INCOME_RATE_3M = iNCOME_RATE_3M;
	}
	public String getRESULT_ARRAY() {
		return RESULT_ARRAY;
	}
	public void setRESULT_ARRAY(String rESULT_ARRAY) {
		RESULT_ARRAY = rESULT_ARRAY;
	}
}
