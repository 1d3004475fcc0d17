/*
 * Holds customer account data from the server, with one type serving as the reply wrapper (code,
 * message, result list) and as each customer entry. The identity and contact fields are
 * package-private and upper-case, while the wrapper accessors use lower-case names such as getcode
 * and getresult. getFUNDACCOUNT is the only getter that changes state when read: it replaces a
 * null or empty account with an empty string.
 */
package com.talsaria.fund.bean;

import android.text.TextUtils;

import java.util.List;

public class User {
	private String code;
	private String message;
	List<User> result;
	String STD_IDNO;      // 证件号码<br />
	String INVPTY_NAME;   // 帐户名称<br />
	String SK_INVPTY;     // 客户编号<br />
	String BIND_PHONE;    // 绑定手机<br/>
	String MOBILE_PHONE;  //  系统手机<br/>
	String BIND_EMAIL;    // 绑定邮箱<br/>
	String EMAIL;         // 系统邮箱<br/>
	String INDINGINFORMATION;  // 1.未绑定 2已绑定<br/>
	String FUNDACCOUNT;    // 基金账号<br/>
	
	String ID_TYPE; // 证件类型
	/**
	 * Stored alongside ID_TYPE; nothing here converts one into the other, so both must be set
	 * separately.
	 */
	String DK_ID_TYPE;//证件类型传输数
	String DK_OPEN_SALECHNL;//代客开户渠道
 	String BIND_FUNDACCOUNT;          //关联旧用户基金账号，并将之前的身份信息保存

	/**
	 * The name is lower-case after get, unlike the upper-case accessors below, so code that looks
	 * up accessors by name must use getcode, getmessage and getresult exactly.
	 */
	public String getcode(){
		return code;
	}
	public void setcode(String code){
		this.code = code;
	}
	
	public String getmessage(){
		return message;
	}
	public void setmessage(String message){
		this.message = message;
	}
	
	public List<User> getresult(){
		return result;
	}
	public void setresult(List<User> result){
		this.result = result;
	}
	
	public String getSTD_IDNO() {
		return STD_IDNO;
	}
	public void setSTD_IDNO(String sTD_IDNO) {
		STD_IDNO = sTD_IDNO;
	}
	public String getINVPTY_NAME() {
		return INVPTY_NAME;
	}
	public void setINVPTY_NAME(String iNVPTY_NAME) {
		INVPTY_NAME = iNVPTY_NAME;
	}
	public String getSK_INVPTY() {
		return SK_INVPTY;
	}
	public void setSK_INVPTY(String sK_INVPTY) {
		SK_INVPTY = sK_INVPTY;
	}
	public String getBIND_PHONE() {
		return BIND_PHONE;
	}
	public void setBIND_PHONE(String bIND_PHONE) {
		BIND_PHONE = bIND_PHONE;
	}
	public String getMOBILE_PHONE() {
		return MOBILE_PHONE;
	}
	public void setMOBILE_PHONE(String mOBILE_PHONE) {
		MOBILE_PHONE = mOBILE_PHONE;
	}
	public String getBIND_EMAIL() {
		return BIND_EMAIL;
	}
	public void setBIND_EMAIL(String bIND_EMAIL) {
		BIND_EMAIL = bIND_EMAIL;
	}
	public String getEMAIL() {
		return EMAIL;
	}
	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}
	public String getINDINGINFORMATION() {
		return INDINGINFORMATION;
	}
	public void setINDINGINFORMATION(String iNDINGINFORMATION) {
		INDINGINFORMATION = iNDINGINFORMATION;
	}
	/**
	 * 如果基金账号为空，返回空值
	 * @return
	 */
	public String getFUNDACCOUNT() {
		// TextUtils.isEmpty is true for both null and "", so after this call FUNDACCOUNT holds ""
		// rather than null until a setter stores null again. Callers get a non-null return, and an
		// empty string means no account.
		if(TextUtils.isEmpty(FUNDACCOUNT)){
			FUNDACCOUNT = "";
			return "";
		}
		return FUNDACCOUNT;
	}
	public void setFUNDACCOUNT(String fUNDACCOUNT) {
		FUNDACCOUNT = fUNDACCOUNT;
	}
	public String getDK_ID_TYPE() {
		return DK_ID_TYPE;
	}
	public void setDK_ID_TYPE(String dK_ID_TYPE) {
		DK_ID_TYPE = dK_ID_TYPE;
	}
	public String getID_TYPE() {
		return ID_TYPE;
	}
	public void setID_TYPE(String iD_TYPE) {
		ID_TYPE = iD_TYPE;
	}
	/**
	 * @return the dK_OPEN_SALECHNL 代客开户渠道
	 */
	public String getDK_OPEN_SALECHNL() {
		return DK_OPEN_SALECHNL;
	}
	/**
	 * @param dK_OPEN_SALECHNL the dK_OPEN_SALECHNL to set
	 */
	public void setDK_OPEN_SALECHNL(String dK_OPEN_SALECHNL) {
		DK_OPEN_SALECHNL = dK_OPEN_SALECHNL;
	}
	/**
	 * 关联旧用户基金账号
	 * @return the bIND_FUNDACCOUNT
	 */
	public String getBIND_FUNDACCOUNT() {
		return BIND_FUNDACCOUNT;
	}
	/**
	 * @param bIND_FUNDACCOUNT the bIND_FUNDACCOUNT to set
	 */
	public void setBIND_FUNDACCOUNT(String bIND_FUNDACCOUNT) {
		BIND_FUNDACCOUNT = bIND_FUNDACCOUNT;
	}
	
}
