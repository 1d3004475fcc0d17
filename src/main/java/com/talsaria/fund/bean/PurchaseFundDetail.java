/*
 * Describes a purchasable product: identifier, name, subscription period type, fund type and
 * return figures, plus code, message and a result list of PurchaseFundDetail items, so the class
 * serves as both response wrapper and item. The wrapper accessors use lower-case names (getcode,
 * getmessage, getresult), as in MyAsset. All other accessors copy their field without change.
 */
package com.talsaria.fund.bean;

import java.util.List;

public class PurchaseFundDetail {
	private String code;
	private String message;
	List<PurchaseFundDetail> result;
	/**
	 * Shares its name with MyAsset's BK_PRODUCT field, but no code links the two classes; matching
	 * records across them is left to callers.
	 */
	private String BK_PRODUCT;
	private String PRODUCT_NAME;
	
	private String RAISETYPE;  //认购类型 0-活期，7-3个月，14-6个月，30-1年，90-3年，180-5年，360-未知
	private String FUNDTYPE;   //0-活期理财，1-定期理财
	
	private String INCOME_RATIO;    //七日年化收益率(活期产品对应活期宝产品的七日年化收益率，   定期盒子盒子理财这里为起息日至认购日的年化收益率)
	private String NET_VALUE_ANNO;    //七日年化  货币基金为7日年化收益，其它基金为估值日净值
	private String M_UNT_INCM;    //万份收益 货币基金使用
	private String NAV_DATE;    //净值日期 货币基金使用
	/**
	 * Initialised to the empty string, so getINCM_RATE_OF_7D returns "" rather than null until a
	 * value is set. The other String fields start as null, so callers reading both kinds must
	 * handle both cases.
	 */
	private String INCM_RATE_OF_7D = "";    //日收益率 货币基金使用
	
	public String getINCM_RATE_OF_7D() {
		return INCM_RATE_OF_7D;
	}
	public void setINCM_RATE_OF_7D(String iNCM_RATE_OF_7D) {
		INCM_RATE_OF_7D = iNCM_RATE_OF_7D;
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
	public List<PurchaseFundDetail> getresult() {
		return result;
	}
	public void setresult(List<PurchaseFundDetail> result) {
		this.result = result;
	}
	public String getBK_PRODUCT() {
		return BK_PRODUCT;
	}
	public void setBK_PRODUCT(String bK_PRODUCT) {
		BK_PRODUCT = bK_PRODUCT;
	}
	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}
	public void setPRODUCT_NAME(String pRODUCT_NAME) {
		PRODUCT_NAME = pRODUCT_NAME;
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
	public String getNAV_DATE() {
		return NAV_DATE;
	}
	public void setNAV_DATE(String nAV_DATE) {
		NAV_DATE = nAV_DATE;
	}
	
}
