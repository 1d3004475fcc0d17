/*
 * Holds the risk-assessment reply. A top-level code and message come with a nested
 * RiskEvaluationResult that carries the risk tolerance and the assessment score.
 */
package com.talsaria.fund.bean;

/**
 * 风险测评结果
 */
public class RiskEvaluationResult {
	private String code;
	private String message;
	RiskEvaluationResult result;
	private String riskability;//风险承受能力
	/**
	 * The score stays a string and is not converted to a number here.
	 */
	private String questionpoint;//测评得分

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

	public RiskEvaluationResult getResult() {
		return result;
	}

	public void setResult(RiskEvaluationResult result) {
		this.result = result;
	}

	public String getRiskability() {
		return riskability;
	}

	public void setRiskability(String riskability) {
		this.riskability = riskability;
	}

	public String getQuestionpoint() {
		return questionpoint;
	}

	public void setQuestionpoint(String questionpoint) {
		this.questionpoint = questionpoint;
	}
}
