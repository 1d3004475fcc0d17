/*
 * Describes a bank card or trading channel, with key, value and a nested detailcapitalmode list of
 * the same type. getTag builds the display label from bankname and bankacco and does not read the
 * tag field.
 */
package com.talsaria.fund.bean;

import android.text.TextUtils;

import java.util.List;

public class TrandBankList {
	private String tradeacco;
	private String capicalmode;
	private String bankacco;
	private String bankname;
	
	private String key;
	private String value;
	private List<TrandBankList> detailcapitalmode;
	
	private String tag;//银行+卡号后四位
	
	/**
	 * 显示银行卡:支付宝直接显示名称，卡号至少四位时显示银行+卡号后四位，否则直接显示银行
	 * @return
	 */
	public String getTag() {
		// The 支付宝 check runs first, so such an entry shows only its name even with a long account.
		// bankname must be non-null because contains is called on it. Example: bankname "X银行" with
		// bankacco "12345678" gives "X银行(尾号5678)", while a three-character bankacco gives just
		// "X银行".
		if (bankname.contains("支付宝")) {
			return bankname;
		}else if(!TextUtils.isEmpty(bankacco) && bankacco.length() >= 4){
			return bankname+"(尾号"+bankacco.substring(bankacco.length() - 4)+")";
		}
		return bankname;
		
	}
	public List<TrandBankList> getDetailcapitalmode() {
		return detailcapitalmode;
	}
	public void setDetailcapitalmode(List<TrandBankList> detailcapitalmode) {
		this.detailcapitalmode = detailcapitalmode;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getTradeacco() {
		return tradeacco;
	}
	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}
	public String getCapicalmode() {
		return capicalmode;
	}
	public void setCapicalmode(String capicalmode) {
		this.capicalmode = capicalmode;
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
	
}
