/*
 * Registers each account path with FundServer.route and answers it from a static handler that
 * reads Request parameters, reads or changes User objects held by FundServer, and replies with
 * FundServer.ok, fail or answer. State is kept in static maps across requests: registration
 * reserves a customer number in registering after the SMS check until createUser takes it, and a
 * mobile to bind waits in binding, then in bindVerified, until pub/binding applies it. Account
 * opening and card adding share a Trace: validUserinfo or addUserBankOne creates it, validSms or
 * queryResult marks it verified, and entryPasswd or addUserBankThree consumes it. Risk answers are
 * scored against the seed's questions and levels.
 */
package fundserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户：登录、注册、找回密码、用户中心、开户、银行卡、风险测评。
 */
class AccountApi {

	/** 开户或加卡的一次流水：发短信（或走支付插件）时生成，校验通过后才能完成 */
	static class Trace {
		String no;
		String mobile;
		/** 开户 valid_userinfo 或加卡 addUserBankOne 时的参数 */
		Map<String, String> params;
		boolean verified;
	}

	private static final Map<String, Trace> traces = new HashMap<String, Trace>();
	/** 注册：短信校验过的手机 -> 预留的客户编号 */
	private static final Map<String, String> registering = new HashMap<String, String>();
	/** 绑定手机：客户编号 -> 申请绑定的手机，校验过后记入 bindVerified */
	private static final Map<String, String> binding = new HashMap<String, String>();
	private static final Map<String, String> bindVerified = new HashMap<String, String>();
	/** 验证码图片上的数字 */
	static String captcha = "";
	private static final Random random = new Random();
	private static int serial = 1;

	static void register() {
		FundServer.route("pub/appLogin", AccountApi::appLogin);
		FundServer.route("pub/captcha", AccountApi::captcha);
		FundServer.route("pub/logout", AccountApi::logout);
		FundServer.route("pub/auth", AccountApi::auth);
		FundServer.route("user/getUserData", AccountApi::userData);
		FundServer.route("query/queryUserInfo", AccountApi::userInfo);
		FundServer.route("pub/accountRequest", AccountApi::accountRequest);
		FundServer.route("pub/accountVerification", AccountApi::accountVerification);
		FundServer.route("pub/CreateUser", AccountApi::createUser);
		FundServer.route("pub/resetPasswordRequest", AccountApi::resetPasswordRequest);
		FundServer.route("pub/resetPassword", AccountApi::resetPassword);
		FundServer.route("pub/modifyUserInfo", AccountApi::modifyUserInfo);
		FundServer.route("pub/binding", AccountApi::binding);
		FundServer.route("pub/modifyPassword", AccountApi::modifyPassword);
		FundServer.route("pub/findSiniteBankList", AccountApi::siniteBankList);
		FundServer.route("user/create/valid_userinfo", AccountApi::validUserinfo);
		FundServer.route("user/create/valid_sms", AccountApi::validSms);
		FundServer.route("user/create/query_result", AccountApi::queryResult);
		FundServer.route("user/create/entry_passwd", AccountApi::entryPasswd);
		FundServer.route("userbank/queryUserBankList", AccountApi::userBankList);
		FundServer.route("userbank/delUserBank", AccountApi::delUserBank);
		FundServer.route("userbank/queryUserBankAddList", AccountApi::userBankAddList);
		FundServer.route("userbank/addUserBankOne", AccountApi::addUserBankOne);
		FundServer.route("userbank/addUserBankTwo", AccountApi::addUserBankTwo);
		FundServer.route("userbank/addUserBankThree", AccountApi::addUserBankThree);
		FundServer.route("pub/getBankImage", AccountApi::bankImage);
		FundServer.route("userbank/icbcVerify", AccountApi::icbcVerify);
		FundServer.route("risk/queryRisk", AccountApi::queryRisk);
		FundServer.route("risk/updateRisk", AccountApi::updateRisk);
	}

	// ---------- 登录 ----------

	/** 登录：logonno 账号，logonpwd = DES(密码) */
	static Object appLogin(Request r) throws Exception {
		User u = FundServer.findUser(r.get("logonno"));
		if (u == null) {
			return FundServer.fail("账号不存在");
		}
		if (!u.checkPassword(r.get("logonpwd"))) {
			return FundServer.fail("账号或密码错误");
		}
		String key = FundServer.login(u);
		return FundServer.ok(new JSONObject().put("sessionkey", key).put("uniaccid", u.custno).put("custtype", u.custtype)
				.put("custname", u.name).put("identityno", u.idno).put("identitytype", u.idtype));
	}

	/** 验证码图片：4位数字 */
	static Object captcha(Request r) {
		captcha = String.format("%04d", random.nextInt(10000));
		return FundServer.png(100, 40, 0xE8E8E8, captcha);
	}

	static Object logout(Request r) {
		FundServer.logout(r.get("sessionkey"));
		return FundServer.ok(null);
	}

	/** 校验当前用户的登录密码（MD5） */
	static Object auth(Request r) {
		User u = r.user();
		if (!u.checkPassword(r.get("password"))) {
			return FundServer.fail("登录密码错误");
		}
		return FundServer.ok(null);
	}

	/** 我的账户：风险等级、定投计划数、银行卡数 */
	static Object userData(Request r) throws Exception {
		User u = r.user();
		return FundServer.ok(new JSONObject().put("riskability", u.riskName()).put("valuargrSize", String.valueOf(TradeApi.planCount(u.custno)))
				.put("bankCardSize", String.valueOf(u.cards.size())));
	}

	/** 用户资料 */
	static Object userInfo(Request r) throws Exception {
		User u = r.user();
		JSONObject o = new JSONObject();
		o.put("STD_IDNO", u.idno).put("INVPTY_NAME", u.name).put("SK_INVPTY", u.custno).put("BIND_PHONE", u.bindPhone);
		o.put("MOBILE_PHONE", u.mobile).put("BIND_EMAIL", "").put("EMAIL", u.email).put("INDINGINFORMATION", u.bindPhone);
		o.put("FUNDACCOUNT", u.fundaccount).put("ID_TYPE", u.idno.isEmpty() ? "" : idTypeName(u.idtype)).put("DK_ID_TYPE", u.idtype);
		o.put("DK_OPEN_SALECHNL", "").put("BIND_FUNDACCOUNT", "");
		return FundServer.ok(new JSONArray().put(o));
	}

	static String idTypeName(String idtype) {
		return "0".equals(idtype) ? "身份证" : "其他证件";
	}

	// ---------- 注册、绑定手机的短信 ----------

	/** 发短信验证码：regOpType 3 注册（account 即手机），1 绑定手机（contactInfo 新手机） */
	static Object accountRequest(Request r) {
		String mobile = r.get("contactInfo");
		if (!mobile.matches("1\\d{10}")) {
			return FundServer.fail("手机号码格式不正确");
		}
		if ("3".equals(r.get("regOpType"))) {
			if (FundServer.findUser(mobile) != null) {
				return FundServer.fail("该手机号码已注册");
			}
		} else {
			User u = r.user();
			binding.put(u.custno, mobile);
		}
		FundServer.sendSms(mobile);
		return FundServer.ok(null);
	}

	/** 校验短信验证码 */
	static Object accountVerification(Request r) throws Exception {
		if ("3".equals(r.get("regOpType"))) {
			String mobile = r.get("account");
			if (!FundServer.checkSms(mobile, r.get("verificationCode"))) {
				return FundServer.fail("验证码错误或已失效");
			}
			// 预留一个没人用的客户编号（同一手机再次校验时换掉旧的）
			registering.remove(mobile);
			int n = 100001 + FundServer.users().size();
			while (FundServer.userByCustno(String.valueOf(n)) != null || registering.containsValue(String.valueOf(n))) {
				n++;
			}
			String custno = String.valueOf(n);
			registering.put(mobile, custno);
			return FundServer.ok(new JSONObject().put("SK_INVPTY", custno));
		}
		User u = FundServer.userByCustno(r.get("skInvpty"));
		if (u == null) {
			u = r.user();
		}
		String mobile = binding.get(u.custno);
		if (!FundServer.checkSms(mobile, r.get("verificationCode"))) {
			return FundServer.fail("验证码错误或已失效");
		}
		binding.remove(u.custno);
		bindVerified.put(u.custno, mobile);
		return FundServer.ok(null);
	}

	/** 注册：设置登录密码（MD5），建立用户（已注册未开户） */
	static Object createUser(Request r) throws Exception {
		String mobile = r.get("binddata");
		String custno = registering.get(mobile);
		if (custno == null) {
			return FundServer.fail("请先验证手机号码");
		}
		if (r.get("password").isEmpty()) {
			return FundServer.fail("请输入登录密码");
		}
		registering.remove(mobile);
		User u = new User();
		u.custno = custno;
		u.custtype = "3";
		u.mobile = mobile;
		u.passwordMd5 = r.get("password").toLowerCase();
		FundServer.addUser(u);
		return FundServer.ok(new JSONObject().put("skinvpty", custno));
	}

	/** 绑定手机：BINDDATA 须是刚校验过短信的手机 */
	static Object binding(Request r) {
		User u = FundServer.userByCustno(r.get("skInvpty"));
		if (u == null) {
			u = r.user();
		}
		String mobile = r.get("BINDDATA");
		if (!mobile.equals(bindVerified.get(u.custno))) {
			return FundServer.fail("请先验证该手机号码");
		}
		bindVerified.remove(u.custno);
		u.bindPhone = mobile;
		return FundServer.ok(null);
	}

	// ---------- 找回、修改密码和资料 ----------

	/** 找回密码：给账号的手机发验证码 */
	static Object resetPasswordRequest(Request r) throws Exception {
		User u = FundServer.findUser(r.get("account"));
		if (u == null) {
			return FundServer.fail("账号不存在");
		}
		FundServer.sendSms(u.mobile);
		String m = u.mobile;
		String phone = m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
		return FundServer.ok(new JSONObject().put("PHONE", phone).put("SK_INVPTY", u.custno));
	}

	/** 重设登录密码（MD5） */
	static Object resetPassword(Request r) {
		User u = FundServer.userByCustno(r.get("skInvpty"));
		if (u == null) {
			return FundServer.fail("账号不存在");
		}
		if (!FundServer.checkSms(u.mobile, r.get("verificationCode"))) {
			return FundServer.fail("验证码错误或已失效");
		}
		u.passwordMd5 = r.get("password").toLowerCase();
		return FundServer.ok(null);
	}

	/** 修改登录密码（新旧都是 MD5） */
	static Object modifyPassword(Request r) {
		User u = r.user();
		if (!u.checkPassword(r.get("oldPassword"))) {
			return FundServer.fail("原登录密码错误");
		}
		u.passwordMd5 = r.get("newPassword").toLowerCase();
		return FundServer.ok(null);
	}

	/** 修改联系手机（CONTACTTYPE 10）或邮箱（07） */
	static Object modifyUserInfo(Request r) {
		User u = r.user();
		String v = r.get("CONTACTINFO");
		if ("10".equals(r.get("CONTACTTYPE"))) {
			if (!v.matches("1\\d{10}")) {
				return FundServer.fail("手机号码格式不正确");
			}
			u.mobile = v;
		} else if ("07".equals(r.get("CONTACTTYPE"))) {
			if (!v.contains("@")) {
				return FundServer.fail("邮箱格式不正确");
			}
			u.email = v;
		} else {
			return FundServer.fail("联系方式类型不正确");
		}
		return FundServer.ok(null);
	}

	// ---------- 开户 ----------

	static JSONObject bank(String code) {
		JSONArray a = FundServer.seed().optJSONArray("banks");
		for (int i = 0; i < a.length(); i++) {
			if (a.optJSONObject(i).optString("code").equals(code)) {
				return a.optJSONObject(i);
			}
		}
		return null;
	}

	/** seed 的银行，名称和代码用 app 读的字段名 */
	static JSONArray banks(String name, String code) throws Exception {
		JSONArray a = FundServer.seed().getJSONArray("banks");
		JSONArray out = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			JSONObject b = a.getJSONObject(i);
			out.put(new JSONObject().put(name, b.getString("name")).put(code, b.getString("code")).put("capitalmode", b.getString("capitalmode")));
		}
		return out;
	}

	/** 开户可选的银行 */
	static Object siniteBankList(Request r) throws Exception {
		return FundServer.ok(banks("name", "bankCode"));
	}

	/**
	 * 新的流水：银行走短信的答 6666 并发验证码，走支付插件的答 0000 和插件要的订单字段。
	 * FreeAccount 是平铺的：字段都在顶层。
	 */
	static Object newTrace(Map<String, String> params, String mobile, String bankcode) throws Exception {
		JSONObject bank = bank(bankcode);
		if (bank == null) {
			return FundServer.fail("不支持该银行");
		}
		Trace t = new Trace();
		t.no = "FS" + LocalDate.now().toString().replace("-", "") + String.format("%06d", serial++);
		t.mobile = mobile;
		t.params = new HashMap<String, String>(params);
		traces.put(t.no, t);
		JSONObject o;
		if ("sdk".equals(bank.optString("route"))) {
			LocalDateTime now = LocalDateTime.now();
			o = FundServer.answer("0000", "请在银联页面完成验证", null);
			o.put("txTraceNo", t.no).put("fundDate", FundServer.ymd(now.toLocalDate()))
					.put("fundTime", String.format("%02d%02d%02d", now.getHour(), now.getMinute(), now.getSecond()))
					.put("orderNo", "OD" + t.no).put("remark", FundServer.md5(t.no));
		} else {
			FundServer.sendSms(mobile);
			o = FundServer.answer("6666", "验证码已发送", null);
		}
		o.put("lastFSITxTraceNo", t.no).put("bankSeq", "BS" + t.no).put("yinliancdcard", "BS" + t.no);
		return o;
	}

	/** 开户第一步：姓名、证件、银行卡、手机 */
	static Object validUserinfo(Request r) throws Exception {
		if (r.get("username").isEmpty() || r.get("bankcardno").isEmpty()) {
			return FundServer.fail("请填写完整的开户信息");
		}
		if (!r.get("identityno").matches("\\d{17}[\\dXx]")) {
			return FundServer.fail("证件号码不正确");
		}
		if (!r.get("mobile").matches("1\\d{10}")) {
			return FundServer.fail("手机号码格式不正确");
		}
		User other = FundServer.findUser(r.get("identityno"));
		if (other != null && other.hasAccount()) {
			return FundServer.fail("该证件已开立基金账户");
		}
		return newTrace(r.params, r.get("mobile"), r.get("bankcode"));
	}

	/** 开户第二步：短信验证码 */
	static Object validSms(Request r) throws Exception {
		Trace t = traces.get(r.get("lastFSITxTraceNo"));
		if (t == null) {
			return FundServer.fail("开户流水不存在，请重新开户");
		}
		if (!FundServer.checkSms(t.mobile, r.get("verificationcode"))) {
			return FundServer.fail("验证码错误或已失效");
		}
		t.verified = true;
		JSONObject o = FundServer.answer("0000", "验证成功", null);
		return o.put("lastFSITxTraceNo", t.no).put("yinliancdcard", "BS" + t.no);
	}

	/** 支付插件完成后查询结果：流水存在（且银行已回复）即视为银联验证通过 */
	static Object queryResult(Request r) {
		Trace t = traces.get(r.get("seqid"));
		if (t == null || FundServer.bankPending) {
			return FundServer.fail("未查到验证结果");
		}
		t.verified = true;
		return FundServer.answer("0000", "验证成功", null);
	}

	/** 开户最后一步：设置交易密码，开立基金账户并绑定这张卡 */
	static Object entryPasswd(Request r) throws Exception {
		Trace t = traces.get(r.get("lastFSITxTraceNo"));
		if (t == null || !t.verified) {
			return FundServer.fail("银行卡尚未验证，请重新开户");
		}
		User u = FundServer.userByCustno(r.get("skInvpty"));
		if (u == null) {
			return FundServer.fail("用户不存在，请重新登录");
		}
		String pwd = FundServer.undes(r.get("tradepassword"));
		if (pwd == null || pwd.length() < 6) {
			return FundServer.fail("交易密码不正确");
		}
		traces.remove(t.no);
		Map<String, String> p = t.params;
		u.name = p.get("username");
		u.idtype = p.containsKey("identitytype") ? p.get("identitytype") : "0";
		u.idno = p.get("identityno");
		u.tradePassword = pwd;
		u.custtype = "1";
		if (u.fundaccount.isEmpty()) {
			u.fundaccount = "6010000" + u.custno;
		}
		addCard(u, p.get("bankcode"), p.get("bankname"), p.get("bankcardno"), p.get("mobile"), p.get("capitalmode"));
		return FundServer.answer("0000", "开户成功", null);
	}

	static void addCard(User u, String bankcode, String bankname, String acco, String mobile, String capitalmode) {
		User.Card c = new User.Card();
		int n = u.cards.size() + 1;
		while (u.card(u.custno + String.format("%02d", n)) != null) {
			n++;
		}
		c.tradeacco = u.custno + String.format("%02d", n);
		c.bankserial = bankcode;
		JSONObject bank = bank(bankcode);
		c.bankname = bank != null ? bank.optString("name") : bankname;
		c.bankacco = acco;
		c.mobile = mobile;
		c.capitalmode = capitalmode;
		c.verified = bank == null || !bank.optBoolean("icbc");
		u.cards.add(c);
	}

	// ---------- 银行卡 ----------

	static Object userBankList(Request r) throws Exception {
		User u = r.user();
		JSONArray a = new JSONArray();
		for (User.Card c : u.cards) {
			a.put(c.toJson());
		}
		return FundServer.ok(a);
	}

	/** 解绑一张卡（交易密码） */
	static Object delUserBank(Request r) {
		User u = r.user();
		User.Card c = u.card(r.get("tradeacco"));
		if (c == null) {
			return FundServer.fail("银行卡不存在");
		}
		if (!u.checkTradePassword(r.get("tradepwd"))) {
			return FundServer.fail("交易密码错误");
		}
		u.cards.remove(c);
		return FundServer.ok(null);
	}

	/** 可以添加的银行 */
	static Object userBankAddList(Request r) throws Exception {
		r.user();
		return FundServer.ok(banks("bankname", "bankno"));
	}

	/** 加卡第一步（也是重发验证码） */
	static Object addUserBankOne(Request r) throws Exception {
		User u = r.user();
		if (!r.get("mobileno").matches("1\\d{10}")) {
			return FundServer.fail("手机号码格式不正确");
		}
		if (r.get("bankacco").isEmpty()) {
			return FundServer.fail("请输入银行卡号");
		}
		for (User.Card c : u.cards) {
			if (c.bankacco.equals(r.get("bankacco"))) {
				return FundServer.fail("该银行卡已绑定");
			}
		}
		return newTrace(r.params, r.get("mobileno"), r.get("bankno"));
	}

	/** 加卡第二步：短信验证码 */
	static Object addUserBankTwo(Request r) throws Exception {
		r.user();
		return validSms(r);
	}

	/** 加卡最后一步：交易密码 */
	static Object addUserBankThree(Request r) throws Exception {
		User u = r.user();
		Trace t = traces.get(r.get("lastFSITxTraceNo"));
		if (t == null || !t.verified) {
			return FundServer.fail("银行卡尚未验证，请重新添加");
		}
		if (!u.checkTradePassword(r.get("tradepwd"))) {
			return FundServer.fail("交易密码错误");
		}
		traces.remove(t.no);
		Map<String, String> p = t.params;
		addCard(u, p.get("bankno"), p.get("bankname"), p.get("bankacco"), p.get("mobileno"), p.get("capitalmode"));
		return FundServer.answer("0000", "添加银行卡成功", null);
	}

	/** 银行图标 pub/getBankImage/<银行编号>/<50|70> */
	static Object bankImage(Request r) {
		String[] s = r.rest.split("/");
		JSONObject bank = bank(s[0]);
		int size = s.length > 1 && s[1].matches("\\d+") ? Integer.parseInt(s[1]) : 50;
		int rgb = bank != null ? Integer.parseInt(bank.optString("color", "#888888").substring(1), 16) : 0x888888;
		return FundServer.png(size, size, rgb, null);
	}

	/** 工行卡校验银行预留手机 */
	static Object icbcVerify(Request r) throws Exception {
		User u = r.user();
		String ok = "false";
		for (User.Card c : u.cards) {
			if (c.bankacco.equals(r.get("bankcardno")) && c.mobile.equals(r.get("mobileno"))) {
				c.verified = true;
				ok = "true";
			}
		}
		return FundServer.ok(new JSONObject().put("issuccess", ok));
	}

	// ---------- 风险测评 ----------

	/** 问卷：题号、题目、选项（不含分值） */
	static Object queryRisk(Request r) throws Exception {
		r.user();
		JSONArray qs = FundServer.seed().getJSONObject("risk").getJSONArray("questions");
		JSONArray list = new JSONArray();
		for (int i = 0; i < qs.length(); i++) {
			JSONObject q = qs.getJSONObject(i);
			JSONArray items = new JSONArray();
			JSONArray qi = q.getJSONArray("items");
			for (int j = 0; j < qi.length(); j++) {
				items.put(new JSONObject().put("itemtitle", qi.getJSONObject(j).getString("itemtitle")).put("itemvalue",
						qi.getJSONObject(j).getString("itemvalue")));
			}
			list.put(new JSONObject().put("qno", q.getString("qno")).put("qtitle", q.getString("qtitle")).put("qitem", items));
		}
		return FundServer.ok(new JSONObject().put("risklist", list));
	}

	/** 提交答案 qnoandanswer = {题号: 选项}，按分值合计定等级 */
	static Object updateRisk(Request r) throws Exception {
		User u = r.user();
		JSONObject answers;
		try {
			answers = new JSONObject(r.get("qnoandanswer"));
		} catch (Exception e) {
			return FundServer.fail("答案格式不正确");
		}
		JSONObject risk = FundServer.seed().getJSONObject("risk");
		JSONArray qs = risk.getJSONArray("questions");
		int score = 0;
		for (int i = 0; i < qs.length(); i++) {
			JSONObject q = qs.getJSONObject(i);
			String a = answers.optString(q.getString("qno"));
			JSONObject item = null;
			JSONArray qi = q.getJSONArray("items");
			for (int j = 0; j < qi.length(); j++) {
				if (qi.getJSONObject(j).getString("itemvalue").equals(a)) {
					item = qi.getJSONObject(j);
				}
			}
			if (item == null) {
				return FundServer.fail("请回答第" + (i + 1) + "题");
			}
			score += item.getInt("point");
		}
		JSONArray levels = risk.getJSONArray("levels");
		String level = "";
		for (int i = 0; i < levels.length(); i++) {
			if (score >= levels.getJSONObject(i).getInt("min")) {
				level = levels.getJSONObject(i).getString("level");
			}
		}
		u.riskLevel = level;
		u.riskScore = String.valueOf(score);
		u.riskDate = FundServer.ymd(LocalDate.now());
		return FundServer.ok(new JSONObject().put("riskability", u.riskName()).put("questionpoint", u.riskScore));
	}
}
