/*
 * Holds the notice reply as a top-level code and message plus a result list of Notice entries.
 * Each entry has a title and uses its own message field for the text.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 公告（公告内容用 message）
 */
public class Notice {
	private String code;
	private String message;
	/**
	 * The elements are the same class as the wrapper.
	 */
	List<Notice> result;
	private String title;//公告标题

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

	public List<Notice> getResult() {
		return result;
	}

	public void setResult(List<Notice> result) {
		this.result = result;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
