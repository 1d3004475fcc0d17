package fundserver;

import java.time.LocalDate;

/**
 * 一笔持有的份额：一次买入（申购、认购、转入）得到，赎回和转出从早到晚扣减。
 */
class TradeLot {

	String custno;
	String fundcode;
	/** 直销 或 代销 */
	String channel;
	/** 代销机构名称，直销为 "" */
	String agency = "";
	/** 直销的交易账号（银行卡） */
	String tradeacco = "";
	/** 买入时的份额和现在的份额 */
	double shares0;
	double shares;
	/** 剩余份额的成本 */
	double cost;
	/** 份额所属的交易日 */
	LocalDate date;
	/** 短期理财的到期日，其余为 null */
	LocalDate enddate;
	/** 已预约到期赎回的份额 */
	double appointed;

	/** 现在能赎回、转换的份额：短期理财只有到期的才能 */
	double usable() {
		if (enddate != null && enddate.isAfter(LocalDate.now())) {
			return 0;
		}
		return shares - appointed;
	}
}
