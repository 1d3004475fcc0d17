/*
 * Holds the response to an app version check: a version number, package location, update notes, a
 * prompt, an end date, an update flag, and file length and name. It also carries a code/message
 * envelope and a nested result of the same type, with plain accessors and no defaults.
 */
package com.talsaria.fund.bean;

public class CheckVersion {

	private String code;
	private String message;
	CheckVersion result;
	private String versionNb;// 版本号
	private String address;// 安装包路径
	private String updateContent;// 升级备注
	private String promote;// 升级提示
	private String endDate;// 停售日期
	/**
	 * The update flag is text with no default, so it reads as null until something sets it.
	 */
	private String hasUpdates;

	public String getHasUpdates() {
		return hasUpdates;
	}

	public void setHasUpdates(String hasUpdates) {
		this.hasUpdates = hasUpdates;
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

	public CheckVersion getResult() {
		return result;
	}

	public void setResult(CheckVersion result) {
		this.result = result;
	}

	public String getVersionNb() {
		return versionNb;
	}

	public void setVersionNb(String versionNb) {
		this.versionNb = versionNb;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getPromote() {
		return promote;
	}

	public void setPromote(String promote) {
		this.promote = promote;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getFileLength() {
		return fileLength;
	}

	public void setFileLength(String fileLength) {
		this.fileLength = fileLength;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The file length is kept as a string, so any size arithmetic needs the caller to parse it
	 * first.
	 */
	private String fileLength;
	private String fileName;

}
