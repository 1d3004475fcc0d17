package fundserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个用户的账户状态：登录密码（明文，以便校验 DES 和 MD5 两种传法）、客户类型、证件、银行卡、交易密码、风险等级。
 */
public class User {

	/** 一张绑定的银行卡 */
	public static class Card {
		/** 交易账号（每张卡一个） */
		public String tradeacco;
		/** 银行编号（pub/findSiniteBankList 的 bankserial） */
		public String bankserial;
		public String bankname;
		/** 银行卡号 */
		public String bankacco;
		/** 银行预留手机 */
		public String mobile;
		/** 账户类别（支付渠道） */
		public String capitalmode;
		/** 已通过银行预留手机的校验（userbank/icbcVerify） */
		public boolean verified = true;

		JSONObject toJson() throws Exception {
			return new JSONObject().put("tradeacco", tradeacco).put("bankserial", bankserial).put("bankname", bankname)
					.put("bankacco", bankacco).put("mobile", mobile).put("capitalmode", capitalmode);
		}
	}

	/** 客户编号（uniaccid / SK_INVPTY） */
	public String custno;
	/** 登录密码的 MD5（小写十六进制）；登录传来的 DES 可解开后比对 */
	public String passwordMd5;
	/** 1/4 已开基金账户，2 代销开户，3 已注册未开户 */
	public String custtype;
	public String name = "";
	public String mobile = "";
	public String email = "";
	/** 证件类型代码（0 身份证…）和号码 */
	public String idtype = "0";
	public String idno = "";
	public String fundaccount = "";
	/** 绑定手机，"" 未绑定 */
	public String bindPhone = "";
	/** 交易密码（明文），"" 未设置 */
	public String tradePassword = "";
	/** 风险承受能力等级 "1".."5"（seed risk.levels），"" 未测评 */
	public String riskLevel = "";
	public String riskScore = "";
	public String riskDate = "";
	public final List<Card> cards = new ArrayList<Card>();
	/** 当前会话号 */
	public String sessionkey;

	public User() {
	}

	User(JSONObject o) throws Exception {
		custno = o.getString("custno");
		passwordMd5 = FundServer.md5(o.getString("password"));
		custtype = o.getString("custtype");
		name = o.optString("name");
		mobile = o.optString("mobile");
		email = o.optString("email");
		idtype = o.optString("idtype", "0");
		idno = o.optString("idno");
		fundaccount = o.optString("fundaccount");
		bindPhone = o.optString("bindPhone");
		tradePassword = o.optString("tradePassword");
		riskLevel = o.optString("riskLevel");
		riskScore = o.optString("riskScore");
		riskDate = o.optString("riskDate");
		JSONArray a = o.optJSONArray("cards");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject c = a.getJSONObject(i);
			Card card = new Card();
			card.tradeacco = c.getString("tradeacco");
			card.bankserial = c.getString("bankserial");
			card.bankname = c.getString("bankname");
			card.bankacco = c.getString("bankacco");
			card.mobile = c.optString("mobile");
			card.capitalmode = c.optString("capitalmode");
			card.verified = c.optBoolean("verified", true);
			cards.add(card);
		}
	}

	/** 已开基金账户（客户类型 1 或 4） */
	public boolean hasAccount() {
		return "1".equals(custtype) || "4".equals(custtype);
	}

	/** 登录密码：DES（登录）或 MD5（密码页面）的传法都认 */
	public boolean checkPassword(String sent) {
		if (sent == null || sent.isEmpty()) {
			return false;
		}
		String plain = FundServer.undes(sent);
		return sent.equalsIgnoreCase(passwordMd5) || (plain != null && FundServer.md5(plain).equals(passwordMd5));
	}

	/** 交易密码（app 传 DES(密码)） */
	public boolean checkTradePassword(String sent) {
		return sent != null && !tradePassword.isEmpty() && sent.equalsIgnoreCase(FundServer.des(tradePassword));
	}

	/** 风险等级的名称（如 稳健型），未测评为 "" */
	public String riskName() {
		JSONArray a = FundServer.seed().optJSONObject("risk").optJSONArray("levels");
		for (int i = 0; i < a.length(); i++) {
			if (a.optJSONObject(i).optString("level").equals(riskLevel)) {
				return a.optJSONObject(i).optString("name");
			}
		}
		return "";
	}

	public Card card(String tradeacco) {
		for (Card c : cards) {
			if (c.tradeacco.equals(tradeacco)) {
				return c;
			}
		}
		return null;
	}

	/** 银行卡号只显示后四位 */
	public static String maskCard(String acco) {
		return acco.length() <= 4 ? acco : "**** **** **** " + acco.substring(acco.length() - 4);
	}
}
