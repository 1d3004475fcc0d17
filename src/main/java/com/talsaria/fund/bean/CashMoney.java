/*
 * Models one fund product, or a response envelope holding a list of them. The fields are raw
 * strings, several described by their comments. Some getters reshape values on read: one date is
 * reformatted, several fields are mapped from empty to "", and some are filled with placeholders.
 * A few of those getters also write the placeholder back into the field, so reading one changes
 * what later reads see.
 */
package com.talsaria.fund.bean;

import android.text.TextUtils;

import com.talsaria.fund.util.DateUtil;

import java.util.List;

public class CashMoney {
	/**
	 * The envelope and each list entry share this class, so the product getters on the outer
	 * object return its own fields, not those of the entries.
	 */
	List<CashMoney> result;
	private String code;
	private String message;

	/**
	 * The setter stores the raw yyyyMMdd text and only this getter returns the dashed form;
	 * passing a getter result back into the setter stores text in the other pattern.
	 */
	public String getNAV_DATE() {
		return DateUtil.StringPattern(NAV_DATE, "yyyyMMdd", "yyyy-MM-dd");
	}

	public void setNAV_DATE(String nAV_DATE) {
		NAV_DATE = nAV_DATE;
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

	public List<CashMoney> getresult() {
		return result;
	}

	public void setresult(List<CashMoney> result) {
		this.result = result;
	}

	private String BK_PRODUCT;

	public String getBK_PRODUCT() {
		return BK_PRODUCT;
	}

	public void setBK_PRODUCT(String bK_PRODUCT) {
		BK_PRODUCT = bK_PRODUCT;
	}

	private String PRODUCT_CNAME;

	public String getPRODUCT_CNAME() {
		return PRODUCT_CNAME;
	}

	public void setPRODUCT_CNAME(String pRODUCT_CNAME) {
		PRODUCT_CNAME = pRODUCT_CNAME;
	}

	private String NAV_DATE;// 净值日期

	private String RAISETYPE;// 募集形式
	/**
	 * These two rate fields are independent, each defaulting to "" with its own accessors, and
	 * neither getter falls back to the other.
	 */
	private String INCMRATE_OF_7D = "";// 产品7日年化收益率/业绩比较基准
	private String INCM_RATE_OF_7D = "";
	private String FUNDTYPE;// 基金类型
	private String DK_RISK_LEVEL;// 风险级别
	private String PROD_SETUP_DATE;
	private String AGENCYNO;// 销售机构代码
	private String NETNO;// 基金网络网点
	private String BOURSEFLAG;// 交易方式

	private String SHARES;// 持有份额
	private String AVALIABLE_SHARES;// 可用份额

	private String MIN_SUB_AMOUNT;// 单笔最小申购金额
	private String FUNDMANAGER;// 基金经理
	private String RESUME;

	private String INCOME_RATE_YTD;// 今年以来年化收益率
	private String INCOME_RATE_1Y;
	private String INCOME_RATE_3M;// 近3个月年化收益率
	private String SK_DATE;// 募集日期
	private String LC_INTEVAL;// 锁定期
	private String M_UNT_INCM;// 最新万份收益
	private String NETVALUE;// 最新净值

	private String CYCLE_NUMBER;
	private String CYCLE_UNIT;
	private String INVEST_ORIENT;// 投资方向
	private String INVEST_TARGET;// 投资标的
	private String INVEST_SCOPE;// 投资范围
	private String RZDF;// 近一周日均收益率

	public String getINCM_RATE_OF_7D() {
		return INCM_RATE_OF_7D;
	}

	public void setINCM_RATE_OF_7D(String iNCM_RATE_OF_7D) {
		INCM_RATE_OF_7D = iNCM_RATE_OF_7D;
	}

	/**
	 * A null or empty RZDF reads as "", so callers never get null here; FUNDTYPE, DK_RISK_LEVEL,
	 * MIN_SUB_AMOUNT and RESUME follow the same rule.
	 */
	public String getRZDF() {
		return TextUtils.isEmpty(RZDF) ? "" : RZDF;
	}

	public void setRZDF(String rZDF) {
		RZDF = rZDF;
	}

	public String getRAISETYPE() {
		return RAISETYPE;
	}

	public void setRAISETYPE(String rAISETYPE) {
		RAISETYPE = rAISETYPE;
	}

	public String getFUNDTYPE() {
		return TextUtils.isEmpty(FUNDTYPE) ? "" : FUNDTYPE;
	}

	public void setFUNDTYPE(String fUNDTYPE) {
		FUNDTYPE = fUNDTYPE;
	}

	public String getDK_RISK_LEVEL() {
		return TextUtils.isEmpty(DK_RISK_LEVEL) ? "" : DK_RISK_LEVEL;
	}

	public void setDK_RISK_LEVEL(String dK_RISK_LEVEL) {
		DK_RISK_LEVEL = dK_RISK_LEVEL;
	}

	public String getPROD_SETUP_DATE() {
		return PROD_SETUP_DATE;
	}

	public void setPROD_SETUP_DATE(String pROD_SETUP_DATE) {
		PROD_SETUP_DATE = pROD_SETUP_DATE;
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

	public String getMIN_SUB_AMOUNT() {
		return TextUtils.isEmpty(MIN_SUB_AMOUNT) ? "" : MIN_SUB_AMOUNT;
	}

	public void setMIN_SUB_AMOUNT(String mIN_SUB_AMOUNT) {
		MIN_SUB_AMOUNT = mIN_SUB_AMOUNT;
	}

	public String getFUNDMANAGER() {
		return FUNDMANAGER;
	}

	public void setFUNDMANAGER(String fUNDMANAGER) {
		FUNDMANAGER = fUNDMANAGER;
	}

	public String getRESUME() {
		return TextUtils.isEmpty(RESUME) ? "" : RESUME;
	}

	public void setRESUME(String rESUME) {
		RESUME = rESUME;
	}

	/**
	 * An empty value is replaced by "--" and written back into the field, so after the first read
	 * the field is no longer null or empty; INCOME_RATE_1Y and INCOME_RATE_3M behave the same way.
	 */
	public String getINCOME_RATE_YTD() {
		if (TextUtils.isEmpty(INCOME_RATE_YTD)) {
			INCOME_RATE_YTD = "--";
		}
		return INCOME_RATE_YTD;
	}

	public void setINCOME_RATE_YTD(String iNCOME_RATE_YTD) {
		INCOME_RATE_YTD = iNCOME_RATE_YTD;
	}

	public String getINCOME_RATE_1Y() {
		if (TextUtils.isEmpty(INCOME_RATE_1Y)) {
			INCOME_RATE_1Y = "--";
		}
		return INCOME_RATE_1Y;
	}

	public void setINCOME_RATE_1Y(String iNCOME_RATE_1Y) {
		INCOME_RATE_1Y = iNCOME_RATE_1Y;
	}

	public String getINCOME_RATE_3M() {
		if (TextUtils.isEmpty(INCOME_RATE_3M)) {
			INCOME_RATE_3M = "--";
		}
		return INCOME_RATE_3M;
	}

	public void setINCOME_RATE_3M(String iNCOME_RATE_3M) {
		INCOME_RATE_3M = iNCOME_RATE_3M;
	}

	/**
	 * Unlike NAV_DATE, this date is returned exactly as stored, with no pattern conversion.
	 */
	public String getSK_DATE() {
		return SK_DATE;
	}

	public void setSK_DATE(String sK_DATE) {
		SK_DATE = sK_DATE;
	}

	public String getLC_INTEVAL() {
		return LC_INTEVAL;
	}

	public void setLC_INTEVAL(String lC_INTEVAL) {
		LC_INTEVAL = lC_INTEVAL;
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

	/**
	 * Null or empty returns "" and leaves the field unchanged; exactly "0" is rewritten to
	 * "0.0000" and stored; any other text, such as "0.00", passes through because equals compares
	 * the text exactly.
	 */
	public String getNETVALUE() {
		if (TextUtils.isEmpty(NETVALUE)) {
			return "";
		} else if (NETVALUE.equals("0")) {
			NETVALUE = "0.0000";
		}
		return NETVALUE;
	}

	public void setNETVALUE(String nETVALUE) {
		NETVALUE = nETVALUE;
	}

	public String getCYCLE_NUMBER() {
		return CYCLE_NUMBER;
	}

	public void setCYCLE_NUMBER(String cYCLE_NUMBER) {
		CYCLE_NUMBER = cYCLE_NUMBER;
	}

	public String getCYCLE_UNIT() {
		return CYCLE_UNIT;
	}

	public void setCYCLE_UNIT(String cYCLE_UNIT) {
		CYCLE_UNIT = cYCLE_UNIT;
	}

	/**
	 * Only a null or empty value is mapped to ""; anything else is returned as stored.
	 */
	public String getINVEST_ORIENT() {
		if (TextUtils.isEmpty(INVEST_ORIENT)) {
			return "";
		}
		return INVEST_ORIENT;
	}

	public void setINVEST_ORIENT(String iNVEST_ORIENT) {
		INVEST_ORIENT = iNVEST_ORIENT;
	}

	public String getINVEST_TARGET() {
		return INVEST_TARGET;
	}

	public void setINVEST_TARGET(String iNVEST_TARGET) {
		INVEST_TARGET = iNVEST_TARGET;
	}

	public String getINVEST_SCOPE() {
		return INVEST_SCOPE;
	}

	public void setINVEST_SCOPE(String iNVEST_SCOPE) {
		INVEST_SCOPE = iNVEST_SCOPE;
	}
}
