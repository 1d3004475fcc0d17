/*
 * Holds trade confirmation records, using one type both for the reply wrapper (code, message and a
 * result list) and for each confirmed entry. Every accessor passes its value through except
 * getApplydate, which reformats the stored compact date. confirmdate is returned raw, so the two
 * dates on one entry can come back in different formats.
 */
package com.talsaria.fund.bean;

import com.talsaria.fund.util.DateUtil;

import java.util.List;

public class TrandingConfim {
	/**
	 * Stored in yyyyMMdd form as set and converted only by the getter, so passing the result of
	 * getApplydate back to setApplydate stores the dashed form.
	 */
	private String applydate;//申请日期
	/**
	 * Sum and share are separate strings; nothing here links them, and neither is derived from
	 * netvalue.
	 */
	private String tradeconfirmsum;//确认金额,转换确认金额以此字段显示
	private String tradeconfirmshare;//确认份额,转换确认份额以次字段显示
	private String netvalue;//基金单位净值,分红再投资，净值
	/**
	 * Unlike applydate, returned exactly as stored with no reformatting.
	 */
	private String confirmdate;//确认日期
	private String applyserial;//申请明细序号
	private String occurbankno;//汇出银行编号(赎回返回卡号)
	private String occurbankacco;//汇出银行账号(赎回返回卡号)
	private String code;//成功:错误
	private String message;
	private String fundcode;//基金代码
	private String businflagStr;
	/**
	 * Package-private, unlike most fields here. Each element is itself a TrandingConfim whose own
	 * code, message and result stay null unless set.
	 */
	List<TrandingConfim> result;
	private String callingcode;//停复牌标识(空:非停牌,不为空:停牌)
	private String poundage;//手续费,分红再投资，金额，赎回基金
	private String fundname;//基金名字
	private String bankname;//银行卡信息
	
	
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getFundcode() {
		return fundcode;
	}
	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}
	public String getBusinflagStr() {
		return businflagStr;
	}
	public void setBusinflagStr(String businflagStr) {
		this.businflagStr = businflagStr;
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
	public List<TrandingConfim> getResult() {
		return result;
	}
	public void setResult(List<TrandingConfim> result) {
		this.result = result;
	}
	public String getApplydate() {
		// Converts through DateUtil.StringPattern from yyyyMMdd to yyyy-MM-dd on each call; the
		// getter leaves the field unchanged.
		return DateUtil.StringPattern(applydate,
				"yyyyMMdd", "yyyy-MM-dd");
	}
	public void setApplydate(String applydate) {
		this.applydate = applydate;
	}
	
	public String getTradeconfirmsum() {
		return tradeconfirmsum;
	}
	public void setTradeconfirmsum(String tradeconfirmsum) {
		this.tradeconfirmsum = tradeconfirmsum;
	}
	public String getNetvalue() {
		return netvalue;
	}
	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}
	public String getConfirmdate() {
		return confirmdate;
	}
	public void setConfirmdate(String confirmdate) {
		this.confirmdate = confirmdate;
	}
	public String getApplyserial() {
		return applyserial;
	}
	public void setApplyserial(String applyserial) {
		this.applyserial = applyserial;
	}
	public String getOccurbankno() {
		return occurbankno;
	}
	public void setOccurbankno(String occurbankno) {
		this.occurbankno = occurbankno;
	}
	public String getOccurbankacco() {
		return occurbankacco;
	}
	public void setOccurbankacco(String occurbankacco) {
		this.occurbankacco = occurbankacco;
	}
	public String getTradeconfirmshare() {
		return tradeconfirmshare;
	}
	public void setTradeconfirmshare(String tradeconfirmshare) {
		this.tradeconfirmshare = tradeconfirmshare;
	}
	public String getCallingcode() {
		return callingcode;
	}
	public void setCallingcode(String callingcode) {
		this.callingcode = callingcode;
	}
	public String getPoundage() {
		return poundage;
	}
	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}
	public String getFundname() {
		return fundname;
	}
	public void setFundname(String fundname) {
		this.fundname = fundname;
	}
	
}
