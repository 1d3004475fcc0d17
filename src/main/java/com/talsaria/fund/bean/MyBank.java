/*
 * Holds one bank card or account entry, and doubles as a wrapper whose code and message accompany
 * a result list of MyBank items. getTag builds a display label from bankname and bankacco; the
 * remaining accessors only copy fields.
 */
package com.talsaria.fund.bean;

import android.text.TextUtils;

import com.talsaria.fund.tools.Tools;

import java.util.List;

/**
 * 我的银行
 *
 */
public class MyBank {
	
	private String code;
	private String message;
	List<MyBank> result;
	private String tradeacco;	//交易账号
	private String bankserial; 	//银行流水号
	private String bankacco;	//银行卡号
	private String bankname;	  //银行名称
	private String capitalmode;	  //账户类别
	private String usableremainshare;
	
	private String tag;

	/**
	 * Builds the label on every call, starting from bankname. Unless the name contains the literal
	 * 支付宝 or bankacco is null or empty, it appends "(尾号" plus the value Tools.getBankCodeLast4No
	 * returns for bankacco, then ")". It calls contains on bankname, so bankname must be set
	 * before this is called.
	 */
	public String getTag() {
		String acco = bankname;
		if(!bankname.contains("支付宝") && !TextUtils.isEmpty(bankacco)){
			acco += "(尾号" + Tools.getBankCodeLast4No(bankacco) + ")";
		}
		return acco;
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
	public List<MyBank> getResult() {
		return result;
	}
	public void setResult(List<MyBank> result) {
		this.result = result;
	}
	public String getTradeacco() {
		return tradeacco;
	}
	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}
	public String getBankserial() {
		return bankserial;
	}
	public void setBankserial(String bankserial) {
		this.bankserial = bankserial;
	}
	public String getBankacco() {
		return bankacco;
	}
	public void setBankacco(String bankacco) {
		this.bankacco = bankacco;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getCapitalmode() {
		return capitalmode;
	}
	public void setCapitalmode(String capitalmode) {
		this.capitalmode = capitalmode;
	}
	public String getUsableremainshare() {
		return usableremainshare;
	}
	public void setUsableremainshare(String usableremainshare) {
		this.usableremainshare = usableremainshare;
	}


}
