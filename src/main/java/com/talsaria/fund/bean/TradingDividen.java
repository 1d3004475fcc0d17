/*
 * Holds dividend records, using one type both for the reply wrapper (code, message, result list)
 * and for each record. Two getters translate stored values: getMelonmethod maps a code to a label,
 * and getMeloncutting reformats a compact date from yyyyMMdd to yyyy-MM-dd.
 */
package com.talsaria.fund.bean;

import com.talsaria.fund.util.DateUtil;

import java.util.List;

public class TradingDividen {
	private String code;
	private String message;
	List<TradingDividen> result;
	
	private String fundname;
	private String bonustotalsum;
	private String melonmethod;
	private String meloncutting;
	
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
	public List<TradingDividen> getResult() {
		return result;
	}
	public void setResult(List<TradingDividen> result) {
		this.result = result;
	}
	public String getFundname() {
		return fundname;
	}
	public void setFundname(String fundname) {
		this.fundname = fundname;
	}
	public String getBonustotalsum() {
		return bonustotalsum;
	}
	public void setBonustotalsum(String bonustotalsum) {
		this.bonustotalsum = bonustotalsum;
	}
	public String getMelonmethod() {
		// Only the exact string "0" gives the reinvestment label. Any other value, including an
		// empty string, gives the cash-dividend label, and melonmethod must be set before this is
		// called.
		if(melonmethod.equals("0")){
			return "红利再投资";
		}else{
			return "现金红利";
		}
	}
	public void setMelonmethod(String melonmethod) {
		this.melonmethod = melonmethod;
	}
	public String getMeloncutting() {
		return DateUtil.StringPattern(meloncutting,
				"yyyyMMdd", "yyyy-MM-dd");
	}
	public void setMeloncutting(String meloncutting) {
		this.meloncutting = meloncutting;
	}
	
}
