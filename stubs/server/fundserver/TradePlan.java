package fundserver;

/**
 * 一个定投协议：银行卡扣款（090）或活期宝转换（982），按月或按周，状态 A 正常、P 暂停、H 终止。
 */
class TradePlan {

	String custno;
	/** 协议号（服务器编的）和协议名称（用户起的） */
	String xyh;
	String xybm;
	String ywdm;
	String fundcode;
	String fundname;
	/** 活期宝转换定投的转入基金 */
	String otherfundcode = "";
	String otherfundname = "";
	String sharetype = "A";
	String applysum;
	String tradeacco;
	String bankacco;
	String bankname;
	/** 0 按月，1 按周 */
	String cycleunit;
	String jyzq = "1";
	/** 按月为几号（dd），按周为星期代码（2 周一 … 6 周五） */
	String jyrq;
	/** 首次扣款月 yyyyMM、终止日 yyyyMMdd */
	String scjyy;
	String zzrq;
	String state = "A";
}
