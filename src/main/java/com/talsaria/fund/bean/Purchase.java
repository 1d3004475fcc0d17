/*
 * Holds the subscription information for one fund (code, name, risk level, share type, minimum
 * amount), and can also wrap a single nested Purchase in result together with code and message.
 * Accessors only copy values and the class checks nothing. Codes such as sharetype and amounts
 * such as minvalue therefore arrive as text for the caller to interpret.
 */
package com.talsaria.fund.bean;

/**
 * 认购
 *
 */
public class Purchase {
	
	/**
	 * Fields have no access modifier, so other classes in com.talsaria.fund.bean can read and write
	 * them directly, bypassing the getters.
	 */
	String fundtype;
	String fundstatestr;
	String fundstate;
	
	String fundcode;   //基金代码
	String fundrisklevel;   //风险等级
	/**
	 * Kept alongside fundrisklevel as separate text; nothing here derives one from the other.
	 */
	String fundrisklevelmsg;
	String sharetype;  //认购状态：0-不可认购，1-认购，4-分红方式
	/**
	 * Like fundrisklevelmsg, this text is stored independently of its code field sharetype and is
	 * never derived from it.
	 */
	String sharetypemsg;
	String minvalue;   //拟认购额必须大于该值（收取手续费时指净额）
	String fundname;   //基金名称
	String issupmoneyfund;  
	
	public String getFundtype() {
		return fundtype;
	}
	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}
	public String getFundstatestr() {
		return fundstatestr;
	}
	public void setFundstatestr(String fundstatestr) {
		this.fundstatestr = fundstatestr;
	}
	public String getFundstate() {
		return fundstate;
	}
	public void setFundstate(String fundstate) {
		this.fundstate = fundstate;
	}
	
	String      code;
	
	String      message;
	
	/**
	 * A single object rather than a list as in MyBank and PurchaseFree, so one response carries
	 * one fund's subscription data.
	 */
	Purchase result;
	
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
	public Purchase getResult() {
		return result;
	}
	public void setResult(Purchase result) {
		this.result = result;
	}
	public String getFundcode() {
		return fundcode;
	}
	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}
	public String getFundrisklevel() {
		return fundrisklevel;
	}
	public void setFundrisklevel(String fundrisklevel) {
		this.fundrisklevel = fundrisklevel;
	}
	public String getFundrisklevelmsg() {
		return fundrisklevelmsg;
	}
	public void setFundrisklevelmsg(String fundrisklevelmsg) {
		this.fundrisklevelmsg = fundrisklevelmsg;
	}
	public String getSharetype() {
		return sharetype;
	}
	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}
	public String getSharetypemsg() {
		return sharetypemsg;
	}
	public void setSharetypemsg(String sharetypemsg) {
		this.sharetypemsg = sharetypemsg;
	}
	public String getMinvalue() {
		return minvalue;
	}
	public void setMinvalue(String minvalue) {
		this.minvalue = minvalue;
	}
	public String getFundname() {
		return fundname;
	}
	public void setFundname(String fundname) {
		this.fundname = fundname;
	}
	public String getIssupmoneyfund() {
		return issupmoneyfund;
	}
	public void setIssupmoneyfund(String issupmoneyfund) {
		this.issupmoneyfund = issupmoneyfund;
	}	
	
	

}
