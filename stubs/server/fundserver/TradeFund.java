package fundserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一只基金：seed 的几个数（最新净值或万份收益、年化漂移、日波动）和按工作日倒推生成的历史。
 */
class TradeFund {

	String code;
	String name;
	/** 股票型、指数型、混合型、债券型、QDII、货币型、短期理财 */
	String type;
	/** 1 高风险，2 中风险，3 低风险 */
	String risk;
	/** 0 交易，1 发行，4 停止交易，5 停止申购，6 停止赎回，7 权益登记，8 红利发放，9 基金封闭 */
	String state;
	String setup;
	double min;
	String tacode;
	/** 申购费率（认购按八折） */
	double fee;
	/** 申请后第几个工作日确认 */
	int confirm;
	String scope;
	JSONArray managers;
	JSONArray bonus;
	/** 有净值（否则按 1 元一份） */
	boolean navBased;
	/** 有万份收益（货币基金和短期理财） */
	boolean money;
	final List<LocalDate> dates = new ArrayList<LocalDate>();
	final List<Double> navs = new ArrayList<Double>();
	final List<Double> incms = new ArrayList<Double>();

	TradeFund(JSONObject o) throws Exception {
		code = o.getString("code");
		name = o.getString("name");
		type = o.getString("type");
		risk = o.getString("risk");
		state = o.getString("state");
		// 发行期的基金没写成立日：按一个月后成立
		setup = o.optString("setup", FundServer.ymd(LocalDate.now().plusMonths(1)));
		min = o.optDouble("min", 10);
		tacode = o.getString("tacode");
		fee = o.optDouble("fee", 0);
		confirm = o.optInt("confirm", 1);
		scope = o.optString("scope");
		managers = o.optJSONArray("managers");
		bonus = o.optJSONArray("bonus");
		navBased = o.has("nav");
		money = o.has("incm");
		// 从最近一个已公布净值的工作日（今天之前）往回生成
		double nav = o.optDouble("nav", 1);
		double drift = o.optDouble("drift", 0) / 250;
		double vol = o.optDouble("vol", 0);
		double incm = o.optDouble("incm", 0);
		Random rnd = new Random(code.hashCode());
		LocalDate d = previousWorkday(LocalDate.now());
		int days = o.optInt("days", 400);
		for (int i = 0; i < days; i++) {
			dates.add(0, d);
			navs.add(0, round(nav, 4));
			incms.add(0, money ? round(i == 0 ? incm : incm * (1 + 0.06 * rnd.nextGaussian()), 4) : 0);
			nav = nav / (1 + drift + vol * rnd.nextGaussian());
			d = previousWorkday(d);
		}
	}

	static LocalDate previousWorkday(LocalDate d) {
		do {
			d = d.minusDays(1);
		} while (!FundServer.isWorkday(d));
		return d;
	}

	static double round(double v, int scale) {
		return new java.math.BigDecimal(v).setScale(scale, java.math.RoundingMode.HALF_UP).doubleValue();
	}

	int last() {
		return dates.size() - 1;
	}

	LocalDate navDate() {
		return dates.get(last());
	}

	double nav() {
		return navs.get(last());
	}

	/** d 当天或之前最近的一个历史点，比历史早时为 0 */
	int index(LocalDate d) {
		int k = 0;
		for (int i = 0; i < dates.size() && !dates.get(i).isAfter(d); i++) {
			k = i;
		}
		return k;
	}

	/** 一份的价值：有净值按净值，否则 1 元 */
	double price(LocalDate d) {
		return navBased ? navs.get(index(d)) : 1;
	}

	double price() {
		return navBased ? nav() : 1;
	}

	/** 日涨幅（小数） */
	double rise() {
		int n = last();
		return n > 0 ? nav() / navs.get(n - 1) - 1 : 0;
	}

	/** 第 i 个点的七日年化（小数）：近 7 个点的万份收益折年 */
	double seven(int i) {
		double s = 0;
		int n = 0;
		for (int k = Math.max(0, i - 6); k <= i; k++) {
			s += incms.get(k);
			n++;
		}
		return s / n * 365 / 10000;
	}

	/** from 之后（不含）到最新的收益：货币基金为万份收益之和，其余为净值涨幅；历史不够时为 "--"（百分数） */
	String periodReturn(LocalDate from) {
		if (dates.get(0).isAfter(from)) {
			return "--";
		}
		if (navBased) {
			return TradeApi.f2((nav() / navs.get(index(from)) - 1) * 100);
		}
		return TradeApi.f2(income(from, 100));
	}

	/** after 之后（不含）每份收益累计给 shares 份的收益 */
	double income(LocalDate after, double shares) {
		double s = 0;
		for (int i = 0; money && i < dates.size(); i++) {
			if (dates.get(i).isAfter(after)) {
				s += incms.get(i);
			}
		}
		return s * shares / 10000;
	}

	boolean canBuy() {
		return state.equals("0");
	}

	boolean canSubscribe() {
		return state.equals("1");
	}

	boolean canSell() {
		return state.equals("0") || state.equals("5") || state.equals("7") || state.equals("8");
	}

	String stateStr() {
		String[] s = { "正常开放", "发行期", "发行成功", "发行失败", "停止交易", "暂停申购", "暂停赎回", "权益登记", "红利发放", "基金封闭" };
		return state.matches("\\d") ? s[Integer.parseInt(state)] : "";
	}

	String riskStr() {
		return risk.equals("1") ? "高风险" : risk.equals("2") ? "中风险" : "低风险";
	}

	/** 和活期宝同一注册登记机构：可用活期宝份额转换买入 */
	boolean sameTaAsYh() {
		TradeFund yh = TradeApi.fund(TradeApi.YH);
		return yh != null && tacode.equals(yh.tacode) && !code.equals(TradeApi.YH);
	}

	String managerNames() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; managers != null && i < managers.length(); i++) {
			sb.append(i > 0 ? "、" : "").append(managers.optJSONObject(i).optString("name"));
		}
		return sb.toString();
	}

	/** 基金目录的一行（大写字段，货币类给万份收益和七日年化，其余给净值和涨幅） */
	JSONObject row() throws Exception {
		LocalDate d = navDate();
		JSONObject o = new JSONObject();
		o.put("BK_PRODUCT", code).put("PRODUCT_CNAME", name).put("FUNDTYPE", type).put("RAISETYPE", "公募基金");
		o.put("NAV_DATE", FundServer.ymd(d));
		o.put("NETVALUE", TradeApi.f4(price())).put("NET_VALUE_ANNO", TradeApi.f4(price()));
		o.put("RZDF", navBased ? TradeApi.f6(rise()) : "").put("INCOME_RATIO", navBased ? TradeApi.f2(rise() * 100) : "");
		o.put("M_UNT_INCM", money ? TradeApi.f4(incms.get(last())) : "");
		o.put("INCMRATE_OF_7D", money ? TradeApi.f6(seven(last())) : "");
		o.put("DK_RISK_LEVEL", risk).put("MIN_SUB_AMOUNT", TradeApi.f2(min)).put("PROD_SETUP_DATE", setup);
		o.put("INCOME_RATE_3M", periodReturn(d.minusMonths(3))).put("INCOME_RATE_1Y", periodReturn(d.minusYears(1)));
		o.put("INCOME_RATE_YTD", periodReturn(LocalDate.of(d.getYear(), 1, 1).minusDays(1)));
		o.put("INVEST_SCOPE", scope).put("FUNDMANAGER", managerNames());
		return o;
	}
}
