/*
 * Holds a product's code, name, fund manager and resume, or an envelope listing such entries under
 * result. It uses the same lowercase envelope accessor names as CashMoney.
 */
package com.talsaria.fund.bean;

import java.util.List;

public class Detail {
	List<Detail> result;
	private String code;
	private String message;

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

	public List<Detail> getresult() {
		return result;
	}

	public void setresult(List<Detail> result) {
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

	private String FUNDMANAGER;// 基金经理
	private String RESUME;

	public String getFUNDMANAGER() {
		return FUNDMANAGER;
	}

	public void setFUNDMANAGER(String fUNDMANAGER) {
		FUNDMANAGER = fUNDMANAGER;
	}

	/**
	 * The value is returned raw, so null stays null here, unlike CashMoney's getRESUME, which maps
	 * empty to "".
	 */
	public String getRESUME() {
		return RESUME;
	}

	public void setRESUME(String rESUME) {
		RESUME = rESUME;
	}
}
