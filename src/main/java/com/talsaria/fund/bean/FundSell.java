/*
 * Describes a redeemable fund holding: fund, account and share figures, an in-transit amount, a
 * quick-redemption flag and a capital mode, plus a code/message envelope. It has a nested result
 * and a list of FundSell entries for redemption routes. One getter builds a display label from the
 * bank name and account instead of returning its field.
 */
package com.talsaria.fund.bean;

import android.text.TextUtils;

import java.util.List;

public class FundSell {

	private String fundcode;
	private String totalshare;
	private String totalincome;

	private String fundname;
	private String bankacco;
	private String tradeacco;// 交易帐号
	private String bankname;// 银行名称
	private String usableremainshare;// 可赎回份额
	private String sharetype;
	private String currentremainshare;
	private String code;
	private String message;
	private String unpaidincome;// 在途资产
	private String canQuickSale;// 是否可以快赎
	/**
	 * setTag stores this field, but getTag never reads it, so a value set here is not returned.
	 */
	private String tag;// 快速赎回标签
	private String capitalmode;

	public String getCapitalmode() {
		return capitalmode;
	}

	public void setCapitalmode(String capitalmode) {
		this.capitalmode = capitalmode;
	}

	/**
	 * The label starts as bankname, and bankname must be non-null or contains() throws. When the
	 * name lacks the fixed marker text and bankacco is non-empty, the last four characters of
	 * bankacco are appended with the tail-number label. For example, bankname "X" with bankacco
	 * "12345678" gives "X(尾号5678)". A non-empty bankacco shorter than four characters makes
	 * substring throw.
	 */
	public String getTag() {
		String sTag = bankname;
		if (!bankname.contains("支付宝") && !TextUtils.isEmpty(bankacco)) {
			sTag = bankname + "(尾号" + bankacco.substring(bankacco.length() - 4, bankacco.length()) + ")";
		}
		return sTag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCanQuickSale() {
		return canQuickSale;
	}

	public void setCanQuickSale(String canQuickSale) {
		this.canQuickSale = canQuickSale;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	/**
	 * @return the usableremainshare
	 */
	public String getUsableremainshare() {
		return usableremainshare;
	}

	public String getUnpaidincome() {
		return unpaidincome;
	}

	public void setUnpaidincome(String unpaidincome) {
		this.unpaidincome = unpaidincome;
	}

	/**
	 * @param usableremainshare
	 *            the usableremainshare to set
	 */
	public void setUsableremainshare(String usableremainshare) {
		this.usableremainshare = usableremainshare;
	}

	FundSell result;
	/**
	 * Entries reuse FundSell, so each one's getTag() builds its own label from that entry's
	 * bankname and bankacco.
	 */
	List<FundSell> bankInfoList;// 快赎赎回方式表

	public String getTradeacco() {
		return tradeacco;
	}

	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}

	public String getFundcode() {
		return fundcode;
	}

	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}

	public String getFundname() {
		return fundname;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public String getSharetype() {
		return sharetype;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}

	/**
	 * @return the currentremainshare
	 */
	public String getCurrentremainshare() {
		return currentremainshare;
	}

	/**
	 * @param currentremainshare
	 *            the currentremainshare to set
	 */
	public void setCurrentremainshare(String currentremainshare) {
		this.currentremainshare = currentremainshare;
	}

	public String getBankacco() {
		return bankacco;
	}

	public void setBankacco(String bankacco) {
		this.bankacco = bankacco;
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

	public FundSell getResult() {
		return result;
	}

	public void setResult(FundSell result) {
		this.result = result;
	}

	public String getTotalshare() {
		return totalshare;
	}

	public void setTotalshare(String totalshare) {
		this.totalshare = totalshare;
	}

	public String getTotalincome() {
		return totalincome;
	}

	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}

	public List<FundSell> getBankInfoList() {
		return bankInfoList;
	}

	public void setBankInfoList(List<FundSell> bankInfoList) {
		this.bankInfoList = bankInfoList;
	}

}
