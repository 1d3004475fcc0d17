/*
 * Holds one transaction-application record as plain string fields, and most getters and setters
 * pass values through unchanged. Two getters derive their results instead: getMoney picks and
 * formats the applied amount or share, and getApplydate reformats the stored compact date. Because
 * of these two, copying a record getter-to-setter does not reproduce it exactly. For example,
 * setApplydate(getApplydate()) stores the dashed form, and a later getApplydate call would then
 * hand that dashed form to the yyyyMMdd parse.
 */
package com.talsaria.fund.bean;

import android.text.TextUtils;

import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;

public class QueryTransFundResList {
	
    private String accepttime;//受理时间
	private String confirmflag;//确认标识
	private String confirmstat;//确认状态
	
	private String applyserial;//申请明细序号
	private String businflagStr;//业务代码名称
	private String tradeacco;//交易账号
    private String fundacco;//基金账号
	private String fundcode;//基金代码
	private String fundname;//基金名称
	private String applyshare;//申请份额
	private String applysum;//申请金额
	private String capitalmode;//交易渠道
	private String kkstat;//扣款状态
	/**
	 * Nothing in this class derives kkstatStr from kkstat, and each is set on its own, so a caller
	 * that changes one must also update the other to keep them consistent.
	 */
	private String kkstatStr;//扣款状态名称,额外定义的
	
	private String bankacco;//银行账号
	private String bankname;//银行名称
	/**
	 * Kept exactly as set and only the getter converts it, so any value that is not in yyyyMMdd
	 * form reaches DateUtil.StringPattern as it is.
	 */
	private String applydate;//申请日期,yyyyMMdd格式
	private String applytime;//申请时间
	private String explain;//扣款失败原因
    private String isDraw;//是否可撤单

    private String melonmethod;//分红方式
    private String targetfundname;//转换成基金
    private String callingcode;//停复牌标识
    private String transMsg;//交易提醒
    private String money;//交易金额,为执行转换的时候，用于显示


	public String getMelonmethod() {
		return melonmethod;
	}
	public void setMelonmethod(String melonmethod) {
		this.melonmethod = melonmethod;
	}
	public String getTargetfundname() {
		return targetfundname;
	}
	public void setTargetfundname(String targetfundname) {
		this.targetfundname = targetfundname;
	}
	public String getCallingcode() {
		return callingcode;
	}
	public void setCallingcode(String callingcode) {
		this.callingcode = callingcode;
	}
	public String getTransMsg() {
		return transMsg;
	}
	public void setTransMsg(String transMsg) {
		this.transMsg = transMsg;
	}
	/**
     * 受理时间
     * @return
     */
    public String getAccepttime() {
        return accepttime;
    }
    public void setAccepttime(String accepttime) {
        this.accepttime = accepttime;
    }
    public String getConfirmflag() {
        return confirmflag;
    }
    public void setConfirmflag(String confirmflag) {
        this.confirmflag = confirmflag;
    }
    /**
     * 确认状态:已确认,确认失败
     * @return
     */
    public String getConfirmstat() {
        return confirmstat;
    }
    public void setConfirmstat(String confirmstat) {
        this.confirmstat = confirmstat;
    }
    /**
     * 转换页面显示的金额或份额
     * @return
     */
    public String getMoney() {
	    // A non-empty applysum wins and is formatted even when applyshare is also set. applyshare
	    // is formatted only when applysum is null or "", and when both are empty the result is ""
	    // rather than null. Both go through Tools.numberFormat with Constants.NUMBER, so they
	    // share one display format. Example: with applysum null and applyshare "100", this returns
	    // the formatted "100".
	    return !TextUtils.isEmpty(applysum) ? Tools.numberFormat(applysum, Constants.NUMBER) : (!TextUtils.isEmpty(applyshare) ? Tools.numberFormat(applyshare, Constants.NUMBER) : "");
    }
	public String getApplyserial() {
		return applyserial;
	}
	public void setApplyserial(String applyserial) {
		this.applyserial = applyserial;
	}
	/**
	 * 业务类型名称
	 * @return
	 */
	public String getBusinflagStr() {
		return businflagStr;
	}
	public void setBusinflagStr(String businflagStr) {
		this.businflagStr = businflagStr;
	}
	public String getTradeacco() {
		return tradeacco;
	}
	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}
	public String getFundacco() {
		return fundacco;
	}
	public void setFundacco(String fundacco) {
		this.fundacco = fundacco;
	}
	public String getFundcode() {
		return fundcode;
	}
	/**
	 * 基金代码
	 */
	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}
	public String getFundname() {
		return fundname;
	}
	public void setFundname(String fundname) {
		this.fundname = fundname;
	}
	/**
	 * 转换页面上显示的份额
	 * @return
	 */
	public String getApplyshare() {
		return applyshare;
	}
	public void setApplyshare(String applyshare) {
		this.applyshare = applyshare;
	}
	/**
	 * 转换页面上显示的金额
	 * @return
	 */
	public String getApplysum() {
		return applysum;
	}
	public void setApplysum(String applysum) {
		this.applysum = applysum;
	}
	/**
	 * 渠道名称,银行名字
	 * @return
	 */
	public String getCapitalmode() {
		return capitalmode;
	}
	public void setCapitalmode(String capitalmode) {
		this.capitalmode = capitalmode;
	}
	/**
	 * 扣款状态值
	 * @return
	 */
	public String getKkstat() {
		return kkstat;
	}
	public void setKkstat(String kkstat) {
		this.kkstat = kkstat;
	}
	
	/**
	 * 扣款状态名称，这个是自己加的字段
	 * @return
	 */
	public String getKkstatStr() {
		return kkstatStr;
	}
	public void setKkstatStr(String kkstatStr) {
		this.kkstatStr = kkstatStr;
	}
	
	public String getBankacco() {
		return bankacco;
	}
	public void setBankacco(String bankacco) {
		this.bankacco = bankacco;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	/**
	 * 申请日期,转为yyyy-MM-dd格式
	 * @return
	 */
	public String getApplydate() {
		// Calls DateUtil.StringPattern with source pattern yyyyMMdd and target yyyy-MM-dd on every
		// call; the getter never writes the field, which stays in compact form.
		return DateUtil.StringPattern(applydate,
				"yyyyMMdd", "yyyy-MM-dd");
	}
	
	public void setApplydate(String applydate) {
		this.applydate = applydate;
	}
	
	public String getApplytime() {
		return applytime;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
    public String getIsDraw() {
        return isDraw;
    }
    public void setIsDraw(String isDraw) {
        this.isDraw = isDraw;
    }
	
}
