/*
 * Serves fund trading requests: register loads the seed's funds into the fund map, replays each
 * fund's holders as back-dated purchases, and then binds each listed request path to a handler, so
 * it must run before any handler is used. The handlers read and change four static in-memory
 * collections (funds, holding lots, orders and plans), and order and plan numbers share one serial
 * counter. A purchase becomes an order that is accepted into a new lot unless it waits for an SMS
 * code or a payment plugin. Redemptions and conversions take shares from a card's lots in list
 * order, and withdrawing an order reverses the lots it added and took.
 */
package fundserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易：基金目录与行情、申购认购、持有与赎回、转换、交易记录与撤单、定投。
 * 持有的份额、交易申请和定投协议都在内存里，由这些接口改动；seed 的 funds 里每只基金的 holders 是启动时补录的历史买入。
 */
class TradeApi {

	/** 活期宝（盛利宝） */
	static final String YH = "180008";
	/** 短期理财（双月定期） */
	static final String SHORT = "000791";
	static final String DIRECT = "直销";
	static final String CONSIGN = "代销";
	static final String DIRECT_NAME = "示例基金直销中心";

	private static final Map<String, TradeFund> funds = new LinkedHashMap<String, TradeFund>();
	private static final List<TradeLot> lots = new ArrayList<TradeLot>();
	private static final List<TradeOrder> orders = new ArrayList<TradeOrder>();
	private static final List<TradePlan> plans = new ArrayList<TradePlan>();
	private static int serial = 1;

	static void register() throws Exception {
		JSONArray a = FundServer.seed().getJSONArray("funds");
		for (int i = 0; i < a.length(); i++) {
			TradeFund f = new TradeFund(a.getJSONObject(i));
			funds.put(f.code, f);
		}
		for (int i = 0; i < a.length(); i++) {
			JSONArray h = a.getJSONObject(i).optJSONArray("holders");
			for (int k = 0; h != null && k < h.length(); k++) {
				seedHolder(funds.get(a.getJSONObject(i).getString("code")), h.getJSONObject(k));
			}
		}
		// 基金目录与行情
		FundServer.route("query/queryFundDetails", TradeApi::fundDetails);
		FundServer.route("query/queryCashMoney", TradeApi::cashMoney);
		FundServer.route("query/queryFundDetails2", TradeApi::fundDetails2);
		FundServer.route("query/queryFundMarket", TradeApi::fundMarket);
		FundServer.route("pub/netvaluequery", TradeApi::netValue);
		FundServer.route("pub/queryFundManager", TradeApi::fundManager);
		FundServer.route("query/customerProfitLoss", TradeApi::profitLoss);
		// 买入
		FundServer.route("query/queryPreApplyParam", TradeApi::preApply);
		FundServer.route("trans/queryBuyFund", TradeApi::buyCards);
		FundServer.route("query/queryTradeFare", TradeApi::tradeFare);
		FundServer.route("risk/matchRisk", TradeApi::matchRisk);
		FundServer.route("pub/workdatequery", TradeApi::workDate);
		FundServer.route("query/queryCanBuyFromShengLiBaoBankList", TradeApi::yhCards);
		FundServer.route("trans/buyFund", TradeApi::buyFund);
		FundServer.route("trans/vaildbuyFund", TradeApi::validBuy);
		FundServer.route("trans/queryBuyOrder", TradeApi::buyOrder);
		FundServer.route("conver/converFund", TradeApi::convert);
		// 资产、赎回、转换
		FundServer.route("query/queryTotalData", TradeApi::totalData);
		FundServer.route("query/queryRetainShare", TradeApi::retainShare);
		FundServer.route("query/sharequery", TradeApi::shareQuery);
		FundServer.route("trans/queryUserFundInfo", TradeApi::userFundInfo);
		FundServer.route("query/queryCanSaleToShengLiBao", TradeApi::canSaleToYh);
		FundServer.route("trans/saleFund", TradeApi::saleFund);
		FundServer.route("trans/queryShortFund", TradeApi::shortFund);
		FundServer.route("trans/tradeAppointredeem", TradeApi::appointRedeem);
		FundServer.route("conver/queryAvailableTransferFundList", TradeApi::transferFunds);
		// 交易记录
		FundServer.route("query/queryTransFundRes", TradeApi::applyList);
		FundServer.route("query/queryTradeConfirm", TradeApi::confirmList);
		FundServer.route("query/queryBonus", TradeApi::bonusList);
		FundServer.route("query/queryTradeDetails", TradeApi::consignApplyList);
		FundServer.route("query/queryDividendEvident", TradeApi::consignBonusList);
		FundServer.route("trans/drawApply", TradeApi::drawApply);
		// 定投
		FundServer.route("valuavgr/searchValuavgrList", TradeApi::planList);
		FundServer.route("valuavgr/searchCanValuavgrFundsList", TradeApi::planFunds);
		FundServer.route("valuavgr/getCanValuavgrAndConverFund", TradeApi::planCheck);
		FundServer.route("valuavgr/fixTradeTransferRequest", TradeApi::planYh);
		FundServer.route("valuavgr/valuTrade", TradeApi::planBank);
		FundServer.route("valuavgr/tradeChange", TradeApi::planChange);
	}

	// ---------- 给别的接口用 ----------

	/** 首页用：一只基金的当前行情（大写字段），没有这只基金时为 null */
	static JSONObject fundRow(String fundcode) throws Exception {
		TradeFund f = funds.get(fundcode);
		return f == null ? null : f.row();
	}

	/** 用户的定投协议数（未终止的） */
	static int planCount(String custno) {
		int n = 0;
		for (TradePlan p : plans) {
			if (p.custno.equals(custno) && !p.state.equals("H")) {
				n++;
			}
		}
		return n;
	}

	static TradeFund fund(String code) {
		return funds.get(code);
	}

	// ---------- 格式、日期 ----------

	static String f2(double v) {
		return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String f4(double v) {
		return new BigDecimal(v).setScale(4, RoundingMode.HALF_UP).toPlainString();
	}

	static String f6(double v) {
		return new BigDecimal(v).setScale(6, RoundingMode.HALF_UP).toPlainString();
	}

	/** 带千分位的金额 */
	static String money(double v) {
		return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(v);
	}

	static String dash(LocalDate d) {
		return d.toString();
	}

	/** 金额或份额，可带千分位；不是正数时为 -1 */
	static double amount(String s) {
		s = s.replace(",", "").trim();
		if (!s.matches("\\d+(\\.\\d*)?|\\.\\d+")) {
			return -1;
		}
		double v = Double.parseDouble(s);
		return v > 0 ? v : -1;
	}

	static LocalDate parseYmd(String s, LocalDate def) {
		try {
			return LocalDate.of(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)), Integer.parseInt(s.substring(6, 8)));
		} catch (Exception e) {
			return def;
		}
	}

	/** 申请所属的交易日：工作日 15 点前为当天，否则为下一个工作日 */
	static LocalDate tradeDay(LocalDateTime at) {
		LocalDate d = at.toLocalDate();
		if (FundServer.isWorkday(d) && at.getHour() < 15) {
			return d;
		}
		return FundServer.nextWorkday(d, 1);
	}

	/** d 当天或之后的第一个工作日 */
	static LocalDate workdayFrom(LocalDate d) {
		return FundServer.isWorkday(d) ? d : FundServer.nextWorkday(d, 1);
	}

	/** 一页数据；第一页之后没有数据时为 null（app 据此提示已是最后一页） */
	static JSONArray page(List<JSONObject> rows, String pageNo, String size) {
		int p = pageNo.matches("\\d+") ? Math.max(1, Integer.parseInt(pageNo)) : 1;
		int n = size.matches("\\d+") ? Math.max(1, Integer.parseInt(size)) : 10;
		JSONArray a = new JSONArray();
		for (int i = (p - 1) * n; i < rows.size() && i < p * n; i++) {
			a.put(rows.get(i));
		}
		return p > 1 && a.length() == 0 ? null : a;
	}

	// ---------- 用户的检查 ----------

	/** 未开户、交易密码不对时的应答，都通过时为 null */
	static JSONObject check(User u, Request r) {
		if (!u.hasAccount()) {
			return FundServer.fail("您尚未开立基金账户，请先开户");
		}
		if (r != null && u.tradePassword.isEmpty()) {
			return FundServer.fail("您尚未设置交易密码");
		}
		if (r != null && !u.checkTradePassword(r.get("tradepassword"))) {
			return FundServer.fail("交易密码错误");
		}
		return null;
	}

	/** 用户的风险等级够不够买这只基金：低风险要 1 级以上，中风险 3 级以上，高风险 4 级以上 */
	static boolean riskMatch(User u, TradeFund f) {
		int level = u.riskLevel.matches("\\d+") ? Integer.parseInt(u.riskLevel) : 0;
		int need = f.risk.equals("1") ? 4 : f.risk.equals("2") ? 3 : 1;
		return level >= need;
	}

	// ---------- 持有份额 ----------

	/** 用户的持有份额（份额为 0 的不算）；channel、fundcode、tradeacco 为 null 时不限 */
	static List<TradeLot> lotsOf(String custno, String fundcode, String channel, String tradeacco) {
		List<TradeLot> out = new ArrayList<TradeLot>();
		for (TradeLot l : lots) {
			if (l.custno.equals(custno) && l.shares > 0.005 && (fundcode == null || l.fundcode.equals(fundcode))
					&& (channel == null || l.channel.equals(channel)) && (tradeacco == null || l.tradeacco.equals(tradeacco))) {
				out.add(l);
			}
		}
		return out;
	}

	static double usable(String custno, String fundcode, String tradeacco) {
		double s = 0;
		for (TradeLot l : lotsOf(custno, fundcode, DIRECT, tradeacco)) {
			s += l.usable();
		}
		return s;
	}

	/** 市值：净值乘份额，货币基金为份额加上买入后的累计收益 */
	static double value(TradeLot l) {
		TradeFund f = funds.get(l.fundcode);
		return l.shares * f.price() + (f.navBased ? 0 : f.income(l.date, l.shares));
	}

	/** 持有按 基金、渠道、机构 分组 */
	static Map<String, List<TradeLot>> groups(String custno, String channel) {
		Map<String, List<TradeLot>> g = new LinkedHashMap<String, List<TradeLot>>();
		for (TradeLot l : lotsOf(custno, null, channel, null)) {
			String k = l.fundcode + "|" + l.channel + "|" + l.agency;
			if (!g.containsKey(k)) {
				g.put(k, new ArrayList<TradeLot>());
			}
			g.get(k).add(l);
		}
		return g;
	}

	/** 一笔新申请（直销，用这张卡） */
	static TradeOrder newOrder(String custno, String code, String name, TradeFund f, User.Card c, LocalDateTime at) {
		TradeOrder o = new TradeOrder();
		o.serial = FundServer.ymd(at.toLocalDate()) + String.format("%06d", serial++);
		o.custno = custno;
		o.code = code;
		o.name = name;
		o.fundcode = f.code;
		o.channel = DIRECT;
		if (c != null) {
			o.tradeacco = c.tradeacco;
			o.bankname = c.bankname;
			o.bankacco = c.bankacco;
			o.capitalmode = c.capitalmode;
		}
		o.date = FundServer.ymd(at.toLocalDate());
		o.time = String.format("%02d%02d%02d", at.getHour(), at.getMinute(), at.getSecond());
		o.tradeDay = tradeDay(at);
		o.confirmDay = FundServer.nextWorkday(o.tradeDay, f.confirm);
		return o;
	}

	static TradeLot addLot(TradeOrder o, TradeFund f, double shares, double cost) {
		TradeLot l = new TradeLot();
		l.custno = o.custno;
		l.fundcode = f.code;
		l.channel = o.channel;
		l.agency = o.agency;
		l.tradeacco = o.tradeacco;
		// 份额保留两位小数，与显示的一致（"全部"赎回、转换时不超出）
		l.shares0 = TradeFund.round(shares, 2);
		l.shares = l.shares0;
		l.cost = cost;
		l.date = o.tradeDay;
		if (f.code.equals(SHORT)) {
			l.enddate = workdayFrom(o.tradeDay.plusMonths(2));
		}
		lots.add(l);
		o.added.add(l);
		return l;
	}

	/** 从这张卡的份额里按先后扣减，返回扣掉的成本 */
	static double take(TradeOrder o, TradeFund f, String tradeacco, double shares) {
		double cost = 0;
		for (TradeLot l : lotsOf(o.custno, f.code, DIRECT, tradeacco)) {
			double s = Math.min(l.usable(), shares);
			if (s <= 0) {
				continue;
			}
			double c = l.cost * s / l.shares;
			l.shares -= s;
			l.cost -= c;
			shares -= s;
			cost += c;
			o.taken.add(new Object[] { l, s, c });
		}
		return cost;
	}

	/** 申购费：费率打四折，按净额法；认购费率为申购的八折。{费用, 费率, 折后费率} */
	static double[] fare(TradeFund f, String code, double sum) {
		double rate = f.fee * (code.equals("020") ? 0.8 : 1);
		double disc = rate * 0.4;
		return new double[] { TradeFund.round(sum - sum / (1 + disc), 2), rate, disc };
	}

	/** 受理一笔买入：扣费、按交易日净值折成份额 */
	static void accept(TradeOrder o) {
		TradeFund f = funds.get(o.fundcode);
		o.fee = fare(f, o.code, o.sum)[0];
		o.share = (o.sum - o.fee) / f.price(o.tradeDay);
		addLot(o, f, o.share, o.sum);
		o.state = "N";
	}

	static String acceptedMessage(TradeOrder o) {
		TradeFund f = funds.get(o.fundcode);
		if (o.code.equals("020")) {
			return "您的认购申请已受理，份额将在基金成立后确认";
		}
		if (f.money) {
			return "您的购买申请已受理，" + dash(startDate(o)) + "起开始计算收益";
		}
		return "您的申购申请已受理，将于" + dash(o.confirmDay) + "确认份额";
	}

	/** 起息日：货币类为交易日后一个工作日，其余为确认日 */
	static LocalDate startDate(TradeOrder o) {
		return funds.get(o.fundcode).money ? FundServer.nextWorkday(o.tradeDay, 1) : o.confirmDay;
	}

	static JSONObject orderInfo(TradeOrder o) throws Exception {
		LocalDate start = startDate(o);
		LocalDate bonus = FundServer.nextWorkday(start, 1);
		if (o.fundcode.equals(SHORT)) {
			bonus = workdayFrom(o.tradeDay.plusMonths(2));
		}
		return new JSONObject().put("applyserial", o.serial).put("capitalmode", o.capitalmode).put("applysum", f2(o.sum))
				.put("bankacco", o.bankacco).put("bankname", o.bankname).put("applyDate", FundServer.ymd(o.tradeDay))
				.put("fundStartDate", FundServer.ymd(start)).put("fundBonusDate", FundServer.ymd(bonus));
	}

	static TradeOrder order(String custno, String serial) {
		for (TradeOrder o : orders) {
			if (o.custno.equals(custno) && o.serial.equals(serial)) {
				return o;
			}
		}
		return null;
	}

	/** 还能撤单：已受理、没确认，且在交易日 15 点前；快速赎回和代销的不能撤 */
	static boolean canDraw(TradeOrder o) {
		return o.state.equals("N") && o.channel.equals(DIRECT) && !o.code.equals("098")
				&& LocalDateTime.now().isBefore(o.tradeDay.atTime(15, 0));
	}

	/** seed 的一笔历史买入：{custno, amount, daysAgo, channel, agency} */
	static void seedHolder(TradeFund f, JSONObject h) throws Exception {
		User u = FundServer.userByCustno(h.getString("custno"));
		if (u == null) {
			return;
		}
		boolean direct = !CONSIGN.equals(h.optString("channel"));
		if (direct && u.cards.isEmpty()) {
			return;
		}
		LocalDateTime at = LocalDate.now().minusDays(h.getInt("daysAgo")).atTime(10, 0);
		TradeOrder o = newOrder(u.custno, "022", "申购", f, direct ? u.cards.get(0) : null, at);
		if (!direct) {
			o.channel = CONSIGN;
			o.agency = h.optString("agency");
		}
		o.sum = h.getDouble("amount");
		accept(o);
		orders.add(o);
	}

	/** 分红：seed 里基金的 bonus {daysAgo, perShare}，登记日前买入的份额才有。{笔, 日期, 金额} */
	static List<Object[]> dividends(String custno, String channel) {
		List<Object[]> out = new ArrayList<Object[]>();
		for (TradeLot l : lots) {
			TradeFund f = funds.get(l.fundcode);
			for (int i = 0; f.bonus != null && i < f.bonus.length(); i++) {
				JSONObject b = f.bonus.optJSONObject(i);
				LocalDate d = TradeFund.previousWorkday(LocalDate.now().minusDays(b.optInt("daysAgo")).plusDays(1));
				if (l.custno.equals(custno) && l.channel.equals(channel) && l.shares0 > 0 && l.date.isBefore(d)) {
					out.add(new Object[] { l, d, l.shares0 * b.optDouble("perShare") });
				}
			}
		}
		Collections.sort(out, (x, y) -> ((LocalDate) y[1]).compareTo((LocalDate) x[1]));
		return out;
	}

	// ---------- 基金目录与行情 ----------

	/** 全部基金 */
	static Object fundDetails(Request r) throws Exception {
		JSONArray a = new JSONArray();
		for (TradeFund f : funds.values()) {
			a.put(f.row());
		}
		return FundServer.ok(a);
	}

	/** 按万份收益计的基金（货币基金、短期理财），场内的除外 */
	static Object cashMoney(Request r) throws Exception {
		JSONArray a = new JSONArray();
		for (TradeFund f : funds.values()) {
			if (f.money && !f.navBased) {
				a.put(f.row());
			}
		}
		return FundServer.ok(a);
	}

	/** 一只基金的详情 */
	static Object fundDetails2(Request r) throws Exception {
		TradeFund f = funds.get(r.get("BK_PRODUCT"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		return FundServer.ok(new JSONArray().put(f.row()));
	}

	/** NAV_DATE_START 到 NAV_DATE_END 的每日净值、万份收益、七日年化，按日期从早到晚 */
	static Object fundMarket(Request r) throws Exception {
		TradeFund f = funds.get(r.get("BK_PRODUCT"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		// 成立之前没有行情（发行期的基金答空表）
		LocalDate from = parseYmd(r.get("NAV_DATE_START"), f.dates.get(0));
		LocalDate setup = parseYmd(f.setup, from);
		from = setup.isAfter(from) ? setup : from;
		LocalDate to = parseYmd(r.get("NAV_DATE_END"), LocalDate.now());
		JSONArray a = new JSONArray();
		for (int i = 0; i < f.dates.size(); i++) {
			LocalDate d = f.dates.get(i);
			if (d.isBefore(from) || d.isAfter(to)) {
				continue;
			}
			JSONObject o = new JSONObject().put("BK_PRODUCT", f.code).put("PRODUCT_NAME", f.name).put("FUNDTYPE", f.type)
					.put("NAV_DATE", FundServer.ymd(d));
			o.put("NET_VALUE_ANNO", f.navBased ? f4(f.navs.get(i)) : f6(f.seven(i)));
			o.put("M_UNT_INCM", f.money ? f4(f.incms.get(i)) : "").put("INCM_RATE_OF_7D", f.money ? f6(f.seven(i)) : "");
			o.put("INCOME_RATIO", f.navBased && i > 0 ? f2((f.navs.get(i) / f.navs.get(i - 1) - 1) * 100) : "");
			a.put(o);
		}
		return FundServer.ok(a);
	}

	/** 最近 30 个净值，从新到旧，带基金状态 */
	static Object netValue(Request r) throws Exception {
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		JSONArray a = new JSONArray();
		for (int i = f.last(); i >= 0 && i > f.last() - 30; i--) {
			a.put(new JSONObject().put("fundcode", f.code).put("fundname", f.name).put("navdate", FundServer.ymd(f.dates.get(i)))
					.put("netvalue", f4(f.navs.get(i))).put("fundstate", f.state));
		}
		return FundServer.ok(new JSONObject().put("returnlist", a));
	}

	static Object fundManager(Request r) throws Exception {
		TradeFund f = funds.get(r.get("BK_PRODUCT"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		JSONArray a = new JSONArray();
		for (int i = 0; f.managers != null && i < f.managers.length(); i++) {
			JSONObject m = f.managers.getJSONObject(i);
			a.put(new JSONObject().put("BK_PRODUCT", f.code).put("PRODUCT_CNAME", f.name).put("FUNDMANAGER", m.getString("name"))
					.put("RESUME", m.optString("resume")));
		}
		return FundServer.ok(a);
	}

	/** 每只持有基金的期末市值、份额、成本和浮动盈亏 */
	static Object profitLoss(Request r) throws Exception {
		User u = r.user();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (List<TradeLot> g : groups(u.custno, null).values()) {
			double shares = 0, cost = 0, value = 0;
			for (TradeLot l : g) {
				shares += l.shares;
				cost += l.cost;
				value += value(l);
			}
			rows.add(new JSONObject().put("PRODUCT_CNAME", funds.get(g.get(0).fundcode).name).put("QM_ASSETS", f2(value))
					.put("SHARES", f2(shares)).put("TOTAL_COST", f2(cost)).put("FDYK", f2(value - cost)).put("QC_ASSETS", "0.00"));
		}
		return FundServer.ok(page(rows, r.get("currentPage"), r.get("avgRows")));
	}

	// ---------- 买入 ----------

	/** 买入前的基金参数：状态、风险、份额类别、最低金额、能否用活期宝买 */
	static Object preApply(Request r) throws Exception {
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		JSONObject o = new JSONObject().put("fundcode", f.code).put("fundname", f.name).put("fundtype", f.type).put("fundstate", f.state)
				.put("fundstatestr", f.stateStr()).put("fundrisklevel", f.risk).put("fundrisklevelmsg", f.riskStr()).put("sharetype", "A")
				.put("sharetypemsg", "前端收费").put("minvalue", f2(f.min)).put("tacode", f.tacode)
				.put("issupmoneyfund", f.sameTaAsYh() && !f.money ? "1" : "0");
		return FundServer.ok(o);
	}

	/** 能用来买这只基金的银行卡 */
	static Object buyCards(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, null);
		if (no != null) {
			return no;
		}
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		if (u.cards.isEmpty()) {
			return FundServer.fail("您尚未绑定银行卡，请先添加银行卡");
		}
		JSONArray a = new JSONArray();
		for (User.Card c : u.cards) {
			JSONArray modes = new JSONArray().put(new JSONObject().put("key", c.capitalmode).put("value", c.bankname));
			a.put(new JSONObject().put("tradeacco", c.tradeacco).put("capicalmode", c.capitalmode).put("bankacco", c.bankacco)
					.put("bankname", c.bankname).put("detailcapitalmode", modes));
		}
		return FundServer.ok(new JSONObject().put("fundtype", f.type).put("sharetype", "A").put("bankList", a));
	}

	/** 按申请金额算的手续费 */
	static Object tradeFare(Request r) throws Exception {
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		double sum = amount(r.get("requestbala"));
		if (sum < 0) {
			return FundServer.fail("请输入正确的金额");
		}
		double[] fare = fare(f, r.get("businflag"), sum);
		return FundServer.ok(new JSONArray().put(new JSONObject().put("fare", f2(fare[0])).put("feerate", f4(fare[1])).put("discountrate", f4(fare[2]))));
	}

	/** 基金风险和用户风险等级的比较 */
	static Object matchRisk(Request r) throws Exception {
		User u = r.user();
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		String msg;
		if (u.riskLevel.isEmpty()) {
			msg = "您尚未进行风险承受能力测评，请先完成测评";
		} else if (riskMatch(u, f)) {
			msg = "该基金风险等级为" + f.riskStr() + "，与您的风险承受等级（" + u.riskName() + "）相匹配";
		} else {
			msg = "提示：该基金风险等级为" + f.riskStr() + "，高出您的风险承受等级（" + u.riskName() + "），购买该产品您可能面临超过您风险承受能力的损失";
		}
		return FundServer.ok(new JSONObject().put("riskmsg", msg));
	}

	/** 当前交易日和之后的工作日、两个月后的工作日 */
	static Object workDate(Request r) throws Exception {
		LocalDate d = tradeDay(LocalDateTime.now());
		return FundServer.ok(new JSONObject().put("currentworkdate", FundServer.ymd(d)).put("nextworkdate", FundServer.ymd(FundServer.nextWorkday(d, 1)))
				.put("next2workdate", FundServer.ymd(FundServer.nextWorkday(d, 2))).put("next3workdate", FundServer.ymd(FundServer.nextWorkday(d, 3)))
				.put("next6workdate", FundServer.ymd(FundServer.nextWorkday(d, 6)))
				.put("twoMonthsLaterDate", FundServer.ymd(workdayFrom(d.plusMonths(2)))));
	}

	/** 每张卡上这只基金的份额 */
	static JSONArray bankInfo(User u, TradeFund f) throws Exception {
		JSONArray a = new JSONArray();
		for (User.Card c : u.cards) {
			double cur = 0;
			for (TradeLot l : lotsOf(u.custno, f.code, DIRECT, c.tradeacco)) {
				cur += l.shares;
			}
			if (cur > 0.005) {
				a.put(new JSONObject().put("fundcode", f.code).put("fundname", f.name).put("bankname", c.bankname).put("bankacco", c.bankacco)
						.put("tradeacco", c.tradeacco).put("sharetype", "A").put("capitalmode", c.capitalmode)
						.put("usableremainshare", f2(usable(u.custno, f.code, c.tradeacco))).put("currentremainshare", f2(cur))
						.put("canQuickSale", f.money ? "true" : "false"));
			}
		}
		return a;
	}

	/** 能用活期宝份额买这只基金时，每张卡上的活期宝份额 */
	static Object yhCards(Request r) throws Exception {
		User u = r.user();
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		JSONArray a = f.sameTaAsYh() && !f.money ? bankInfo(u, funds.get(YH)) : new JSONArray();
		return FundServer.ok(new JSONObject().put("fundcode", f.code).put("bankInfoList", a));
	}

	/** 申购（022）或认购（020）：按卡的银行直接扣款、发短信验证码或走支付插件；工行卡未校验预留手机时答 9901 */
	static Object buyFund(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, r);
		if (no != null) {
			return no;
		}
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		String code = r.get("businflag").equals("020") ? "020" : "022";
		if (code.equals("022") && !f.canBuy()) {
			return FundServer.fail(f.name + "当前" + f.stateStr() + "，暂不能申购");
		}
		if (code.equals("020") && !f.canSubscribe()) {
			return FundServer.fail(f.name + "不在发行期，不能认购");
		}
		User.Card c = u.card(r.get("tradeacco"));
		if (c == null) {
			return FundServer.fail("请选择银行卡");
		}
		double sum = amount(r.get("applysum"));
		if (sum < 0) {
			return FundServer.fail("请输入正确的金额");
		}
		if (sum < f.min) {
			return FundServer.fail("申请金额不能低于" + f2(f.min) + "元");
		}
		if (u.riskLevel.isEmpty() && !f.risk.equals("3")) {
			return FundServer.fail("您尚未进行风险承受能力测评，请先完成测评");
		}
		if (!c.verified) {
			return FundServer.answer("9901", "请先校验该银行卡的预留手机号", null);
		}
		LocalDateTime now = LocalDateTime.now();
		TradeOrder o = newOrder(u.custno, code, code.equals("020") ? "认购" : "申购", f, c, now);
		o.sum = sum;
		if (code.equals("020")) { // 认购的份额在基金成立后确认
			LocalDate setup = parseYmd(f.setup, o.confirmDay);
			o.confirmDay = setup.isAfter(o.confirmDay) ? workdayFrom(setup) : o.confirmDay;
		}
		JSONObject routes = FundServer.seed().optJSONObject("buyRoutes");
		o.route = routes == null ? "" : routes.optString(c.bankserial);
		orders.add(o);
		JSONObject res = new JSONObject().put("ifSDK", "false").put("ifVeriCode", "false");
		if (o.route.equals("sms")) {
			o.state = "W";
			o.mobile = c.mobile == null || c.mobile.isEmpty() ? u.mobile : c.mobile;
			FundServer.sendSms(o.mobile);
			res.put("ifVeriCode", "true").put("orderInfo", orderInfo(o));
			res.put("sinitePay", new JSONObject().put("businflag", code).put("bankcardno", c.bankacco).put("fundcode", f.code)
					.put("capitalmode", c.capitalmode).put("tradeacco", c.tradeacco).put("applyno", o.serial).put("applysum", f2(sum))
					.put("lastapplyno", o.serial).put("fundType", f.type));
			return FundServer.answer(FundServer.SUCCESS, "验证码已发送至您的银行预留手机", res);
		}
		if (o.route.equals("sdk")) {
			o.state = "W";
			res.put("ifSDK", "true").put("orderInfo", orderInfo(o));
			res.put("sdkPay", new JSONObject().put("applyNo", o.serial).put("fundDate", o.date).put("fundTime", o.time).put("orderNo", "OD" + o.serial)
					.put("remark", f.name));
			return FundServer.answer(FundServer.SUCCESS, "请在支付页面完成付款", res);
		}
		accept(o);
		res.put("orderInfo", orderInfo(o));
		return FundServer.answer(FundServer.SUCCESS, acceptedMessage(o), res);
	}

	/** 短信验证码确认一笔等验证码的买入 */
	static Object validBuy(Request r) throws Exception {
		User u = r.user();
		TradeOrder o = order(u.custno, r.get("applyno"));
		if (o == null || !o.state.equals("W") || !o.route.equals("sms")) {
			return FundServer.fail("该笔申请不存在或已处理");
		}
		if (!FundServer.checkSms(o.mobile, r.get("verificationcode"))) {
			return FundServer.fail("验证码不正确");
		}
		accept(o);
		return FundServer.answer(FundServer.SUCCESS, acceptedMessage(o), new JSONObject().put("orderInfo", orderInfo(o)));
	}

	/** 支付插件付款后查订单：等付款的此时受理 */
	static Object buyOrder(Request r) throws Exception {
		User u = r.user();
		TradeOrder o = order(u.custno, r.get("applyserial"));
		if (o == null || o.state.equals("C") || (o.state.equals("W") && !o.route.equals("sdk"))) {
			return FundServer.fail("没有找到这笔订单");
		}
		if (o.state.equals("W")) {
			accept(o);
		}
		return FundServer.answer(FundServer.SUCCESS, acceptedMessage(o), new JSONObject().put("orderInfo", orderInfo(o)));
	}

	/** 基金转换（也用于活期宝买基金、赎回到活期宝）：同一登记机构内，按交易日净值折算 */
	static Object convert(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, r);
		if (no != null) {
			return no;
		}
		TradeFund src = funds.get(r.get("fundcode"));
		TradeFund dst = funds.get(r.get("targetfundcode"));
		if (src == null || dst == null || src == dst) {
			return FundServer.fail("请选择转入的基金");
		}
		if (!src.canSell()) {
			return FundServer.fail(src.name + "当前" + src.stateStr() + "，暂不能转出");
		}
		if (!dst.canBuy()) {
			return FundServer.fail(dst.name + "当前" + dst.stateStr() + "，暂不能转入");
		}
		if (!src.tacode.equals(dst.tacode)) {
			return FundServer.fail(src.name + "不能转换为" + dst.name);
		}
		String acco = r.get("tradeacco");
		double shares = amount(r.get("applysum"));
		if (shares < 0) {
			return FundServer.fail("请输入正确的份额");
		}
		if (shares > usable(u.custno, src.code, acco) + 1e-6) {
			return FundServer.fail("转出份额超过可用份额");
		}
		TradeOrder o = newOrder(u.custno, "036", "基金转换", src, u.card(acco), LocalDateTime.now());
		o.target = dst.code;
		o.share = shares;
		o.confirmDay = FundServer.nextWorkday(o.tradeDay, Math.max(src.confirm, dst.confirm));
		double cost = take(o, src, acco, shares);
		addLot(o, dst, shares * src.price(o.tradeDay) / dst.price(o.tradeDay), cost);
		orders.add(o);
		return FundServer.answer(FundServer.SUCCESS, "您的转换申请已受理", new JSONObject().put("applyserial", o.serial)
				.put("jssyrq", dash(FundServer.nextWorkday(o.tradeDay, 1))).put("sydzrq", dash(FundServer.nextWorkday(o.tradeDay, 2)))
				.put("applysum", f2(shares)));
	}

	// ---------- 资产、赎回、转换 ----------

	/** 总资产和总盈亏 */
	static Object totalData(Request r) throws Exception {
		User u = r.user();
		double value = 0, cost = 0;
		for (TradeLot l : lotsOf(u.custno, null, null, null)) {
			value += value(l);
			cost += l.cost;
		}
		return FundServer.ok(new JSONObject().put("totalAssets", money(value)).put("totalYK", money(value - cost)));
	}

	static JSONObject assetRow(TradeFund f, String channel, String agency, List<TradeLot> g) throws Exception {
		double shares = 0, usable = 0, value = 0, cost = 0, yesterday = 0;
		for (TradeLot l : g) {
			shares += l.shares;
			usable += channel.equals(DIRECT) ? l.usable() : l.shares;
			value += value(l);
			cost += l.cost;
			if (f.money && l.date.isBefore(f.navDate())) {
				yesterday += l.shares * f.incms.get(f.last()) / 10000;
			}
		}
		JSONObject row = f.row();
		JSONObject o = new JSONObject();
		o.put("AGENCYNO", channel.equals(DIRECT) ? "000" : "001").put("AGENCY_NAME", channel.equals(DIRECT) ? DIRECT_NAME : agency)
				.put("AGENCY_BRANC_HNAME", "").put("NETNO", "").put("CAPITAL", f2(value)).put("BK_PRODUCT", f.code).put("PRODUCT_TYPE", f.type)
				.put("PRODUCT_CNAME", f.name).put("BOURSEFLAG", "").put("SHARES", f2(shares)).put("AVALIABLE_SHARES", f2(usable))
				.put("REAL_SHARES", f2(usable)).put("INCMRATE_OF_7D", row.getString("INCMRATE_OF_7D"))
				.put("NET_VALUE_ANNO", row.getString("NET_VALUE_ANNO")).put("M_UNT_INCM", row.getString("M_UNT_INCM"))
				.put("SK_DATE", "").put("ISCONVERTABLE", f.sameTaAsYh() ? "1" : "0").put("NAV_DATE", FundServer.ymd(f.navDate()))
				.put("SALE_CHANNEL", channel).put("DK_PROD_TODAY_STATUS", f.canBuy() ? "0" : f.canSubscribe() ? "1" : "3")
				.put("PROD_TODAY_STATUS", f.canBuy() ? "0" : "3").put("RZDF", f.navBased ? row.getString("RZDF") : "0")
				.put("INVEST_SCOPE", f.scope).put("FUNDMANAGER", f.managerNames()).put("MIN_SUB_AMOUNT", f2(f.min))
				.put("INCOME", f.money ? f2(yesterday) : f2(value - cost)).put("TOTALINCOME", f2(value - cost))
				.put("INCOME_RATE_3M", row.getString("INCOME_RATE_3M"));
		return o;
	}

	/** 持有的基金（按基金、渠道分组）；开了户的用户总有一行直销的活期宝，余额可为 0 */
	static Object retainShare(Request r) throws Exception {
		User u = r.user();
		JSONArray a = new JSONArray();
		Map<String, List<TradeLot>> g = groups(u.custno, null);
		String yh = YH + "|" + DIRECT + "|";
		if (u.hasAccount() && !g.containsKey(yh) && funds.containsKey(YH)) {
			a.put(assetRow(funds.get(YH), DIRECT, "", new ArrayList<TradeLot>()));
		}
		for (List<TradeLot> l : g.values()) {
			a.put(assetRow(funds.get(l.get(0).fundcode), l.get(0).channel, l.get(0).agency, l));
		}
		return FundServer.ok(a);
	}

	/** 直销持有的基金（赎回、转换的列表） */
	static Object shareQuery(Request r) throws Exception {
		User u = r.user();
		Map<String, double[]> m = new LinkedHashMap<String, double[]>();
		for (TradeLot l : lotsOf(u.custno, null, DIRECT, null)) {
			if (!m.containsKey(l.fundcode)) {
				m.put(l.fundcode, new double[3]);
			}
			double[] s = m.get(l.fundcode);
			s[0] += l.shares;
			s[1] += l.appointed;
			s[2] += l.usable();
		}
		JSONArray a = new JSONArray();
		for (Map.Entry<String, double[]> e : m.entrySet()) {
			TradeFund f = funds.get(e.getKey());
			a.put(new JSONObject().put("fundname", f.name).put("fundcode", f.code).put("currentremainshare", f2(e.getValue()[0]))
					.put("freezeremainshare", f2(e.getValue()[1])).put("usableremainshare", f2(e.getValue()[2])).put("fundstate", f.state)
					.put("fundtype", f.type));
		}
		return FundServer.ok(a);
	}

	/** 几只基金在各张卡上的份额 */
	static Object userFundInfo(Request r) throws Exception {
		User u = r.user();
		JSONArray a = new JSONArray();
		TradeFund first = null;
		for (String code : r.get("fundcodes").split(",")) {
			TradeFund f = funds.get(code.trim());
			if (f != null) {
				first = first == null ? f : first;
				JSONArray b = bankInfo(u, f);
				for (int i = 0; i < b.length(); i++) {
					if (r.get("querytype").equals("1")) { // 活期宝的可用余额是金额，带千分位
						b.getJSONObject(i).put("usableremainshare", money(b.getJSONObject(i).getDouble("usableremainshare")));
					}
					a.put(b.get(i));
				}
			}
		}
		if (first == null) {
			return FundServer.fail("没有这只基金");
		}
		if (a.length() == 0) {
			return FundServer.fail("您没有持有" + first.name);
		}
		return FundServer.ok(new JSONObject().put("fundcode", first.code).put("fundname", first.name).put("bankInfoList", a));
	}

	/** 能否赎回到活期宝：同一登记机构的非货币基金 */
	static Object canSaleToYh(Request r) throws Exception {
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		boolean ok = f.sameTaAsYh() && !f.money && funds.get(YH).canBuy();
		return FundServer.ok(new JSONObject().put("tacode", f.tacode).put("istoslb", ok ? "true" : "false"));
	}

	/** 赎回到银行卡（saleway 3 为货币基金的快速赎回，当天到账） */
	static Object saleFund(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, r);
		if (no != null) {
			return no;
		}
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		if (!f.canSell()) {
			return FundServer.fail(f.name + "当前" + f.stateStr() + "，暂不能赎回");
		}
		User.Card c = u.card(r.get("tradeacco"));
		if (c == null) {
			return FundServer.fail("请选择银行卡");
		}
		double shares = amount(r.get("applysum"));
		if (shares < 0) {
			return FundServer.fail("请输入正确的份额");
		}
		boolean fast = r.get("saleway").equals("3");
		if (fast && !f.money) {
			return FundServer.fail("该基金不支持快速赎回");
		}
		if (shares > usable(u.custno, f.code, c.tradeacco) + 1e-6) {
			return FundServer.fail("赎回份额超过可用份额");
		}
		TradeOrder o = newOrder(u.custno, fast ? "098" : "024", fast ? "快速赎回" : "赎回", f, c, LocalDateTime.now());
		o.share = shares;
		o.sum = shares * f.price(o.tradeDay);
		take(o, f, c.tradeacco, shares);
		LocalDate succ = FundServer.nextWorkday(o.tradeDay, f.money ? 1 : 3);
		if (fast) {
			o.confirmDay = LocalDate.now();
			succ = LocalDate.now();
		}
		orders.add(o);
		return FundServer.answer(FundServer.SUCCESS, "您的赎回申请已受理", new JSONObject().put("bankacco", c.bankacco).put("bankname", c.bankname)
				.put("applysum", f2(shares)).put("succDate", dash(succ)));
	}

	/** 短期理财的每一笔：份额、可预约份额、到期日；未到期的可预约到期赎回 */
	static Object shortFund(Request r) throws Exception {
		User u = r.user();
		TradeFund f = funds.get(SHORT);
		JSONArray a = new JSONArray();
		for (TradeLot l : lotsOf(u.custno, SHORT, DIRECT, null)) {
			User.Card c = u.card(l.tradeacco);
			a.put(new JSONObject().put("fundcode", f.code).put("fundname", f.name).put("sharetype", "A").put("tradeacco", l.tradeacco)
					.put("bankacco", c == null ? "" : c.bankacco).put("bankname", c == null ? "" : c.bankname).put("totalshare", f2(l.shares))
					.put("remainshares", f2(l.shares - l.appointed)).put("enddate", FundServer.ymd(l.enddate))
					.put("isRedeem", l.enddate.isAfter(LocalDate.now()) ? "true" : "false"));
		}
		return FundServer.ok(a);
	}

	/** 预约到期赎回：到期日为 hopedate 的那一笔，到期时执行，之前可撤 */
	static Object appointRedeem(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, r);
		if (no != null) {
			return no;
		}
		TradeFund f = funds.get(r.get("fundcode"));
		TradeLot lot = null;
		for (TradeLot l : lotsOf(u.custno, r.get("fundcode"), DIRECT, r.get("tradeacco"))) {
			if (l.enddate != null && FundServer.ymd(l.enddate).equals(r.get("hopedate"))) {
				lot = l;
			}
		}
		if (f == null || lot == null) {
			return FundServer.fail("没有找到这笔份额");
		}
		if (!lot.enddate.isAfter(LocalDate.now())) {
			return FundServer.fail("该笔份额已到期，请直接赎回");
		}
		double shares = amount(r.get("applysum"));
		if (shares < 0) {
			return FundServer.fail("请输入正确的份额");
		}
		if (shares > lot.shares - lot.appointed + 1e-6) {
			return FundServer.fail("赎回份额超过可预约份额");
		}
		TradeOrder o = newOrder(u.custno, "024", "预约赎回", f, u.card(lot.tradeacco), LocalDateTime.now());
		o.share = shares;
		o.sum = shares * f.price();
		o.tradeDay = lot.enddate;
		o.confirmDay = FundServer.nextWorkday(lot.enddate, 1);
		o.appointLot = lot;
		lot.appointed += shares;
		orders.add(o);
		return FundServer.answer(FundServer.SUCCESS, "预约赎回申请已受理，将于" + dash(lot.enddate) + "到期时赎回", null);
	}

	/** 可以转入的基金：同一登记机构、开放申购的其他基金 */
	static Object transferFunds(Request r) throws Exception {
		r.user();
		TradeFund src = funds.get(r.get("fundcode"));
		if (src == null) {
			return FundServer.fail("没有这只基金");
		}
		JSONArray a = new JSONArray();
		for (TradeFund f : funds.values()) {
			if (f != src && f.tacode.equals(src.tacode) && f.canBuy() && !f.code.equals(SHORT)) {
				a.put(new JSONObject().put("fundname", f.name).put("fundcode", f.code).put("sharetype", "A"));
			}
		}
		JSONObject o = FundServer.ok(a);
		o.put("fundname", src.name);
		return o;
	}

	// ---------- 交易记录 ----------

	static List<TradeOrder> ordersOf(String custno, String channel) {
		List<TradeOrder> out = new ArrayList<TradeOrder>();
		for (TradeOrder o : orders) {
			if (o.custno.equals(custno) && o.channel.equals(channel) && !o.state.equals("W")) {
				out.add(0, o);
			}
		}
		// 补录的历史申请不是按时间加入的
		Collections.sort(out, (x, y) -> (y.date + y.time).compareTo(x.date + x.time));
		return out;
	}

	/** 直销的申请，从新到旧 */
	static Object applyList(Request r) throws Exception {
		User u = r.user();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (TradeOrder o : ordersOf(u.custno, DIRECT)) {
			TradeFund f = funds.get(o.fundcode);
			String flag = o.state.equals("C") ? "2" : o.confirmed() ? "1" : "9";
			String stat = o.state.equals("C") ? "已撤单" : o.confirmed() ? "确认成功" : "未处理";
			JSONObject j = new JSONObject().put("applyserial", o.serial).put("accepttime", o.date + o.time).put("confirmflag", flag)
					.put("confirmstat", stat).put("businflagStr", o.name).put("tradeacco", o.tradeacco).put("fundacco", u.fundaccount)
					.put("fundcode", f.code).put("fundname", f.name).put("applyshare", o.buying() ? "" : f2(o.share))
					.put("applysum", o.buying() ? f2(o.sum) : "").put("capitalmode", o.capitalmode).put("kkstat", o.buying() ? "1" : "")
					.put("kkstatStr", o.buying() ? "扣款成功" : "").put("bankacco", o.bankacco).put("bankname", o.bankname)
					.put("applydate", o.date).put("applytime", o.time).put("explain", "").put("isDraw", canDraw(o) ? "true" : "false")
					.put("melonmethod", "").put("targetfundname", o.target.isEmpty() ? "" : funds.get(o.target).name).put("callingcode", o.code)
					.put("transMsg", flag.equals("9") ? "预计" + dash(o.confirmDay) + "确认" : "");
			rows.add(j);
		}
		// 最后一页之后不带 returnlist
		JSONArray a = page(rows, r.get("pageno"), r.get("applyrecordno"));
		return FundServer.ok(new JSONObject().put("returnlist", a).put("offset", String.valueOf(rows.size())));
	}

	/** 直销已确认的交易 */
	static Object confirmList(Request r) throws Exception {
		User u = r.user();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (TradeOrder o : ordersOf(u.custno, DIRECT)) {
			if (!o.confirmed()) {
				continue;
			}
			TradeFund f = funds.get(o.fundcode);
			User.Card c = u.card(o.tradeacco);
			rows.add(new JSONObject().put("applydate", o.date).put("confirmdate", FundServer.ymd(o.confirmDay)).put("applyserial", o.serial)
					.put("tradeconfirmsum", f2(o.buying() ? o.sum - o.fee : o.sum)).put("tradeconfirmshare", f2(o.share))
					.put("netvalue", f4(f.price(o.tradeDay))).put("poundage", f2(o.fee)).put("occurbankno", c == null ? "" : c.bankserial)
					.put("occurbankacco", o.bankacco).put("bankname", o.bankname).put("fundcode", f.code).put("fundname", f.name)
					.put("businflagStr", o.name + "确认").put("callingcode", o.code));
		}
		return withResult(page(rows, r.get("pageno"), r.get("applyrecordno")));
	}

	/** 成功的应答，result 为 null（最后一页之后）时不带 result */
	static JSONObject withResult(JSONArray a) throws Exception {
		JSONObject answer = FundServer.ok(null);
		if (a != null) {
			answer.put("result", a);
		}
		return answer;
	}

	/** 直销的分红 */
	static Object bonusList(Request r) throws Exception {
		User u = r.user();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object[] d : dividends(u.custno, DIRECT)) {
			TradeLot l = (TradeLot) d[0];
			rows.add(new JSONObject().put("fundname", funds.get(l.fundcode).name).put("bonustotalsum", f2((Double) d[2]))
					.put("melonmethod", "现金分红").put("meloncutting", FundServer.ymd((LocalDate) d[1])));
		}
		return withResult(page(rows, r.get("pageno"), r.get("applyrecordno")));
	}

	/** 代销的交易 */
	static Object consignApplyList(Request r) throws Exception {
		User u = r.user();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (TradeOrder o : ordersOf(u.custno, CONSIGN)) {
			TradeFund f = funds.get(o.fundcode);
			rows.add(new JSONObject().put("PRODUCT_CNAME", f.name).put("PRODUCT_TYPE", f.type).put("MKT_TRADE_TYPE_DESC", o.name)
					.put("REQ_BALANCE", f2(o.sum)).put("CONFIRM_BALANCE", f2(o.confirmed() ? o.sum - o.fee : 0)).put("AGENCY_NAME", o.agency)
					.put("REQUEST_DATE", FundServer.ymd(o.tradeDay)));
		}
		return withResult(page(rows, r.get("currentPage"), r.get("avgRows")));
	}

	/** 代销的分红 */
	static Object consignBonusList(Request r) throws Exception {
		User u = r.user();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object[] d : dividends(u.custno, CONSIGN)) {
			TradeLot l = (TradeLot) d[0];
			TradeFund f = funds.get(l.fundcode);
			rows.add(new JSONObject().put("PRODUCT_CNAME", f.name).put("PRODUCT_TYPE", f.type).put("BONUS_TYPE", "现金分红").put("BONUS_FLAG", "1")
					.put("REAL_BALANCE", f2((Double) d[2])).put("TOTAL_PROFIT", f2((Double) d[2])).put("AGENCY_NAME", l.agency)
					.put("DIV_DATE", FundServer.ymd((LocalDate) d[1])).put("LAST_DATE", FundServer.ymd((LocalDate) d[1])));
		}
		return withResult(page(rows, r.get("currentPage"), r.get("avgRows")));
	}

	/** 撤单：把这笔申请加减的份额改回去 */
	static Object drawApply(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, r);
		if (no != null) {
			return no;
		}
		TradeOrder o = order(u.custno, r.get("applyserial"));
		if (o == null) {
			return FundServer.fail("没有找到这笔申请");
		}
		if (!canDraw(o)) {
			return FundServer.fail("该笔申请已不能撤单");
		}
		for (TradeLot l : o.added) {
			if (l.shares < l.shares0 - 1e-6 || l.appointed > 0) {
				return FundServer.fail("该笔申请得到的份额已经卖出或转出，不能撤单");
			}
		}
		for (TradeLot l : o.added) {
			l.shares = 0;
			l.shares0 = 0;
			l.cost = 0;
		}
		for (Object[] t : o.taken) {
			TradeLot l = (TradeLot) t[0];
			l.shares += (Double) t[1];
			l.cost += (Double) t[2];
		}
		if (o.appointLot != null) {
			o.appointLot.appointed -= o.share;
		}
		o.state = "C";
		return FundServer.answer(FundServer.SUCCESS, "撤单成功", null);
	}

	// ---------- 定投 ----------

	static TradePlan plan(String custno, String xyh) {
		for (TradePlan p : plans) {
			if (p.custno.equals(custno) && p.xyh.equals(xyh)) {
				return p;
			}
		}
		return null;
	}

	/** 下次扣款日：正常的协议从当前交易日起按月（几号，遇休息日顺延）或按周（星期几）找，过了终止日为 "" */
	static String nextDate(TradePlan p) {
		if (!p.state.equals("A")) {
			return "";
		}
		LocalDate d = tradeDay(LocalDateTime.now());
		LocalDate first = parseYmd(p.scjyy + "01", d);
		if (first.isAfter(d)) {
			d = first;
		}
		int day = p.jyrq.matches("\\d+") ? Integer.parseInt(p.jyrq) : 1;
		for (int i = 0; i < 62; i++, d = d.plusDays(1)) {
			boolean hit = p.cycleunit.equals("1") ? d.getDayOfWeek().getValue() + 1 == day : d.getDayOfMonth() == Math.min(day, d.lengthOfMonth());
			if (hit) {
				d = workdayFrom(d);
				return d.isAfter(parseYmd(p.zzrq, d)) ? "" : FundServer.ymd(d);
			}
		}
		return "";
	}

	static JSONObject planRow(TradePlan p, User u) throws Exception {
		return new JSONObject().put("xyh", p.xyh).put("xybm", p.xybm).put("applyserial", p.xyh).put("ywdm", p.ywdm).put("fundcode", p.fundcode)
				.put("fundname", p.fundname).put("otherfundcode", p.otherfundcode).put("otherfundname", p.otherfundname).put("sharetype", p.sharetype)
				.put("applysum", p.applysum).put("applyshare", p.ywdm.equals("982") ? p.applysum : "").put("tradeacco", p.tradeacco)
				.put("bankacco", p.bankacco).put("bankname", p.bankname).put("cycleunit", p.cycleunit).put("exptype", p.cycleunit)
				.put("jyzq", p.jyzq).put("jyrq", p.jyrq).put("scjyy", p.scjyy).put("zzrq", p.zzrq).put("state", p.state)
				.put("nextdate", nextDate(p)).put("fundacco", u.fundaccount).put("dateErr", "0").put("valuavgrDate", "");
	}

	/** 用户的定投协议，从新到旧 */
	static Object planList(Request r) throws Exception {
		User u = r.user();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (TradePlan p : plans) {
			if (p.custno.equals(u.custno)) {
				rows.add(0, planRow(p, u));
			}
		}
		JSONArray a = page(rows, r.get("pageno"), r.get("applyrecordno"));
		return FundServer.ok(new JSONObject().put("totalrecords", String.valueOf(rows.size()))
				.put("isjyDate", FundServer.isWorkday(LocalDate.now()) ? "1" : "0").put("returnlist", a == null ? new JSONArray() : a));
	}

	/** 能定投的基金（开放申购的非货币基金）和用户的银行卡 */
	static Object planFunds(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, null);
		if (no != null) {
			return no;
		}
		JSONArray cards = new JSONArray();
		for (User.Card c : u.cards) {
			cards.put(new JSONObject().put("tradeacco", c.tradeacco).put("bankacco", c.bankacco).put("bankname", c.bankname)
					.put("capitalmode", c.capitalmode).put("bankserial", c.bankserial).put("detailcapitalmode", c.capitalmode));
		}
		JSONArray a = new JSONArray();
		for (TradeFund f : funds.values()) {
			if (!f.money && f.canBuy()) {
				a.put(new JSONObject().put("fundcode", f.code).put("fundname", f.name).put("sharetype", "A").put("sharename", "前端收费")
						.put("riskleveldesc", f.riskStr()).put("list", cards));
			}
		}
		return FundServer.ok(a);
	}

	/** 这只基金能否银行卡定投、能否用活期宝转换定投 */
	static Object planCheck(Request r) throws Exception {
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null) {
			return FundServer.fail("没有这只基金");
		}
		boolean buy = !f.money && f.canBuy();
		return FundServer.ok(new JSONObject().put("fundcode", f.code).put("fundname", f.name).put("canbuy", buy ? "true" : "false")
				.put("canbuysharetype", "A").put("canbuysharename", "前端收费").put("canconver", buy && f.sameTaAsYh() ? "true" : "false")
				.put("canconversharetype", "A").put("canconversharename", "前端收费"));
	}

	/** 按周时 app 传的是首次扣款那天的日子（dd），换成星期代码（2 周一 … 6 周五） */
	static String weekCode(LocalDate d) {
		int w = d.getDayOfWeek().getValue();
		return String.valueOf(w > 5 ? 2 : w + 1);
	}

	/** 当前交易日起第一个几号是 dd 的日子 */
	static LocalDate firstDay(String dd) {
		LocalDate d = tradeDay(LocalDateTime.now());
		int day = dd.matches("\\d+") ? Integer.parseInt(dd) : d.getDayOfMonth();
		for (int i = 0; i < 62 && d.getDayOfMonth() != day; i++) {
			d = d.plusDays(1);
		}
		return d;
	}

	/** 新协议和修改时共同的检查，通过时为 null */
	static JSONObject planFields(Request r, String jyrq) {
		String cycle = r.get("cycleunit");
		if (r.get("xybm").trim().isEmpty()) {
			return FundServer.fail("请填写协议名称");
		}
		double sum = amount(r.get("applysum"));
		if (sum < 100) {
			return FundServer.fail("定投金额不能低于100元");
		}
		if (!cycle.equals("0") && !cycle.equals("1")) {
			return FundServer.fail("请选择定投周期");
		}
		if (!jyrq.matches("\\d+") || Integer.parseInt(jyrq) < 1 || Integer.parseInt(jyrq) > (cycle.equals("0") ? 31 : 6)) {
			return FundServer.fail("请选择扣款日期");
		}
		if (!parseYmd(r.get("zzrq"), LocalDate.MIN).isAfter(LocalDate.now())) {
			return FundServer.fail("终止日期须晚于今天");
		}
		return null;
	}

	/** 新协议和修改时共同填的字段 */
	static void planFill(TradePlan p, Request r, String jyrq) {
		p.xybm = r.get("xybm").trim();
		p.applysum = f2(amount(r.get("applysum")));
		p.cycleunit = r.get("cycleunit");
		p.jyrq = jyrq;
		p.zzrq = r.get("zzrq");
	}

	/** 新协议：共同的检查通过后登记。f 为扣款的基金，other 为转入的基金（银行卡定投为 null） */
	static Object newPlan(Request r, User u, String ywdm, User.Card c, TradeFund f, TradeFund other, String jyrq, String scjyy) throws Exception {
		JSONObject no = planFields(r, jyrq);
		if (no != null) {
			return no;
		}
		if (parseYmd(scjyy + "01", null) == null) {
			return FundServer.fail("请选择首次扣款月份");
		}
		TradePlan p = new TradePlan();
		p.custno = u.custno;
		p.xyh = "XY" + FundServer.ymd(LocalDate.now()) + String.format("%06d", serial++);
		p.ywdm = ywdm;
		p.fundcode = f.code;
		p.fundname = f.name;
		if (other != null) {
			p.otherfundcode = other.code;
			p.otherfundname = other.name;
		}
		p.tradeacco = c.tradeacco;
		p.bankacco = c.bankacco;
		p.bankname = c.bankname;
		planFill(p, r, jyrq);
		p.scjyy = scjyy;
		plans.add(p);
		return planAnswer(p, u, "定投协议已生效");
	}

	static Object planAnswer(TradePlan p, User u, String message) throws Exception {
		return FundServer.answer(FundServer.SUCCESS, message, planRow(p, u));
	}

	/** 银行卡扣款的定投（090） */
	static Object planBank(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, r);
		if (no != null) {
			return no;
		}
		TradeFund f = funds.get(r.get("fundcode"));
		if (f == null || f.money || !f.canBuy()) {
			return FundServer.fail("该基金暂不能定投");
		}
		User.Card c = u.card(r.get("tradeacco"));
		if (c == null) {
			return FundServer.fail("请选择扣款银行卡");
		}
		String scjyy = r.get("scjyy");
		String jyrq = r.get("jyrq");
		if (r.get("cycleunit").equals("1")) {
			LocalDate d = parseYmd(scjyy + jyrq, null);
			jyrq = weekCode(d == null || d.isBefore(LocalDate.now()) ? firstDay(jyrq) : d);
		}
		return newPlan(r, u, "090", c, f, null, jyrq, scjyy);
	}

	/** 用活期宝份额转换的定投（982）：从活期宝转入 otherfundcode */
	static Object planYh(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, r);
		if (no != null) {
			return no;
		}
		TradeFund f = funds.get(r.get("otherfundcode"));
		if (f == null || f.money || !f.canBuy() || !f.sameTaAsYh()) {
			return FundServer.fail("该基金暂不能用活期宝定投");
		}
		User.Card c = u.card(r.get("tradeacco"));
		if (c == null) {
			return FundServer.fail("请选择活期宝账户");
		}
		String jyrq = r.get("jyrq");
		String scjyrq = r.get("scjyrq");
		String scjyy = scjyrq;
		if (r.get("cycleunit").equals("1")) {
			LocalDate d = firstDay(scjyrq);
			jyrq = weekCode(d);
			scjyy = FundServer.ymd(d).substring(0, 6);
		}
		return newPlan(r, u, "982", c, funds.get(YH), f, jyrq, scjyy);
	}

	/** 修改协议（名称、金额、周期、扣款日、终止日）或改状态：A 恢复、P 暂停、H 终止 */
	static Object planChange(Request r) throws Exception {
		User u = r.user();
		JSONObject no = check(u, r);
		if (no != null) {
			return no;
		}
		TradePlan p = plan(u.custno, r.get("xyh"));
		if (p == null) {
			return FundServer.fail("没有找到这个定投协议");
		}
		if (p.state.equals("H")) {
			return FundServer.fail("该定投协议已终止");
		}
		String state = r.get("state");
		if (!state.equals("A") && !state.equals("P") && !state.equals("H")) {
			return FundServer.fail("协议状态不正确");
		}
		no = planFields(r, r.get("jyrq"));
		if (no != null) {
			return no;
		}
		String message = state.equals(p.state) ? "定投协议已修改" : state.equals("H") ? "定投协议已终止" : state.equals("P") ? "定投协议已暂停" : "定投协议已恢复";
		planFill(p, r, r.get("jyrq"));
		p.state = state;
		return planAnswer(p, u, message);
	}
}
