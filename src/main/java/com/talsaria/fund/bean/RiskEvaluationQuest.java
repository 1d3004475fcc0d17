/*
 * Models both a questionnaire and its answers with one self-referencing type. A question node
 * carries qno and qtitle, plus a qitem list whose elements are the same type and use itemtitle and
 * itemvalue for each option. The same class also acts as the reply wrapper: code and message sit
 * at the top, the payload is in result, and risklist holds a list of answer entries.
 */
package com.talsaria.fund.bean;

import java.util.List;

public class RiskEvaluationQuest {
	String message;      //服务端返回信息<br />
	String code;
	String qno;//题号<br />
	String qtitle;//题目标题<br />
	List<RiskEvaluationQuest> qitem;//选项列表<br />
	String itemtitle;//题项标题<br/>
	
	//答题接口字段
	String itemvalue;//用户答案编号<br />
	String qanswer;//问卷答案<br />
	String myanswer;	
	List<RiskEvaluationQuest> risklist;//问卷答案<br />
	
	
	public List<RiskEvaluationQuest> getRisklist() {
		return risklist;
	}
	public void setRisklist(List<RiskEvaluationQuest> risklist) {
		this.risklist = risklist;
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
	
	/**
	 * A single nested object rather than a list, so the payload is one instance whose own qitem or
	 * risklist fields hold the collections.
	 */
	RiskEvaluationQuest result;//返回结果
	

	public RiskEvaluationQuest getResult() {
		return result;
	}
	public void setResult(RiskEvaluationQuest result) {
		this.result = result;
	}
	public String getQno() {
		return qno;
	}
	public void setQno(String qno) {
		this.qno = qno;
	}
	public List<RiskEvaluationQuest> getQitem() {
		return qitem;
	}
	public void setQitem(List<RiskEvaluationQuest> qitem) {
		this.qitem = qitem;
	}
	public String getItemvalue() {
		return itemvalue;
	}
	public void setItemvalue(String itemvalue) {
		this.itemvalue = itemvalue;
	}
	public String getItemtitle() {
		return itemtitle;
	}
	public void setItemtitle(String itemtitle) {
		this.itemtitle = itemtitle;
	}
	public String getMyanswer() {
		return myanswer;
	}
	public void setMyanswer(String myanswer) {
		this.myanswer = myanswer;
	}
	public String getQtitle() {
		return qtitle;
	}
	public void setQtitle(String qtitle) {
		this.qtitle = qtitle;
	}
	public String getQanswer() {
		return qanswer;
	}
	public void setQanswer(String qanswer) {
		this.qanswer = qanswer;
	}
}
