package com.talsaria.fund.bean;

/**
 * Serves both as the response envelope (code, message) and as its payload: result nests another
 * RegisterCode that carries SK_INVPTY and the contact fields.
 */
public class RegisterCode {
	private String code;
	private String message;
	RegisterCode result;
	private String SK_INVPTY;
	private String contactType;
	private String contactInfo;
	
	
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
	public RegisterCode getResult() {
		return result;
	}
	public void setResult(RegisterCode result) {
		this.result = result;
	}
	/**
	 * @return the contactInfo
	 */
	public String getContactInfo() {
		return contactInfo;
	}
	/**
	 * @param contactInfo the contactInfo to set
	 */
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
	/**
	 * @return the sK_INVPTY
	 */
	public String getSK_INVPTY() {
		return SK_INVPTY;
	}
	/**
	 * @param sK_INVPTY the sK_INVPTY to set
	 */
	public void setSK_INVPTY(String sK_INVPTY) {
		// The parameter differs from the field only in case, so the assignment needs no this.
		SK_INVPTY = sK_INVPTY;
	}
	/**
	 * @return the contactType
	 */
	public String getContactType() {
		return contactType;
	}
	/**
	 * @param contactType the contactType to set
	 */
	public void setContactType(String contactType) {
		this.contactType = contactType;
	}
	
}
