package fundserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * 一笔交易申请：申购、认购、赎回、转换、预约赎回。受理时改持有份额，撤单时改回。
 */
class TradeOrder {

	String serial;
	String custno;
	/** 业务代码：020 认购，022 申购，024 赎回，036 转换，098 快速赎回 */
	String code;
	/** 业务名称 */
	String name;
	String fundcode;
	/** 转换的转入基金，其余为 "" */
	String target = "";
	String channel;
	String agency = "";
	String tradeacco = "";
	String bankname = "";
	String bankacco = "";
	String capitalmode = "";
	/** 申请金额（买入）或份额（卖出、转换） */
	double sum;
	double share;
	double fee;
	/** 申请的日期时间（yyyyMMdd、HHmmss）和所属交易日 */
	String date;
	String time;
	LocalDate tradeDay;
	LocalDate confirmDay;
	/** W 等待付款或验证码，N 已受理，C 已撤单 */
	String state = "N";
	/** 支付渠道：短信验证码 sms、支付插件 sdk、直接扣款 "" */
	String route = "";
	/** 等验证码时收短信的手机 */
	String mobile = "";
	/** 受理后新增的份额、扣减的份额 {笔, 份额, 成本}、预约的份额 */
	final List<TradeLot> added = new ArrayList<TradeLot>();
	final List<Object[]> taken = new ArrayList<Object[]>();
	TradeLot appointLot;

	boolean confirmed() {
		return state.equals("N") && !LocalDate.now().isBefore(confirmDay);
	}

	boolean buying() {
		return code.equals("020") || code.equals("022");
	}
}
