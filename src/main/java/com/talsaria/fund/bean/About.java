/*
 * Holds the about-us reply. It has a top-level code and message, plus a result list whose entries
 * are About objects carrying the introduction text and an image address. Every accessor reads or
 * writes its field directly.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 关于我们
 */
public class About {
	private String code;
	private String message;
	/**
	 * Package-private, unlike the other fields; the list elements are the same class as the
	 * wrapper.
	 */
	List<About> result;
	private String advertDES;//介绍内容
	private String downloadUrl;//图片地址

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

	public List<About> getResult() {
		return result;
	}

	public void setResult(List<About> result) {
		this.result = result;
	}

	public String getAdvertDES() {
		return advertDES;
	}

	public void setAdvertDES(String advertDES) {
		this.advertDES = advertDES;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
