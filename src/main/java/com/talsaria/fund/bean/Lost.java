/*
 * Models holding values for a product: current and previous market value, shares, cost and
 * floating profit or loss, under a wrapper of code, message and a result list of Lost items. The
 * cost, previous market value and floating profit getters substitute "0" for null or empty fields,
 * while QM_ASSETS and SHARES are returned raw.
 */
package com.talsaria.fund.bean;

import android.text.TextUtils;

import java.util.List;

public class Lost {
	String code;
	String message;

	/** 市值 */
	String QM_ASSETS;
	/** 份额 */
	String SHARES;

	/** 产品名称 */
	String PRODUCT_CNAME;
	/** 买入成本金额 */
	String TOTAL_COST;
	/** 昨日市值 */
	String QC_ASSETS;
	/** 浮动盈亏 */
	String FDYK;

	List<Lost> result;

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

	public List<Lost> getresult() {
		return result;
	}

	public void setresult(List<Lost> result) {
		this.result = result;
	}

	public String getQM_ASSETS() {
		return QM_ASSETS;
	}

	public void setQM_ASSETS(String qM_ASSETS) {
		QM_ASSETS = qM_ASSETS;
	}

	public String getSHARES() {
		return SHARES;
	}

	public void setSHARES(String sHARES) {
		SHARES = sHARES;
	}

	public String getPRODUCT_CNAME() {
		return PRODUCT_CNAME;
	}

	public void setPRODUCT_CNAME(String pRODUCT_CNAME) {
		PRODUCT_CNAME = pRODUCT_CNAME;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so both read back as "0"; a string of spaces is
	 * not empty and is returned as is.
	 */
	public String getTOTAL_COST() {
		return TextUtils.isEmpty(TOTAL_COST)?"0":TOTAL_COST;
	}

	public void setTOTAL_COST(String tOTAL_COST) {
		TOTAL_COST = tOTAL_COST;
	}

	public String getQC_ASSETS() {
		return TextUtils.isEmpty(QC_ASSETS)?"0":QC_ASSETS;
	}

	public void setQC_ASSETS(String qC_ASSETS) {
		QC_ASSETS = qC_ASSETS;
	}

	public String getFDYK() {
		return TextUtils.isEmpty(FDYK)?"0":FDYK;
	}

	public void setFDYK(String fDYK) {
		FDYK = fDYK;
	}

}
