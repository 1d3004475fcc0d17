/*
 * Holds the FAQ reply. There is a top-level code and message and a result list of Faq entries.
 * FAQAdapter shows each entry's question as a group row and its answer as that group's single
 * child.
 */
package com.talsaria.fund.bean;

import java.util.List;

/**
 * 常见问题
 */
public class Faq {
	private String code;
	private String message;
	/**
	 * The elements are the same class as the wrapper.
	 */
	List<Faq> result;
	private String question;//问题
	private String answer;//答案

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

	public List<Faq> getResult() {
		return result;
	}

	public void setResult(List<Faq> result) {
		this.result = result;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
