package fundserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * 基金交易服务器的本地替身：HTTPS，按路径第一段之后的部分分发，内存中的状态由 seed.json 初始化。
 */
public class FundServer {

	/** 一个接口的处理：返回 JSONObject/JSONArray（JSON 应答）、byte[]（PNG 图片，路径以 .apk 结尾时为安装包）或 String（网页） */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	public static final String SUCCESS = "YHAPP_SUCCESS";
	public static final String FAIL = "YHAPP_FAIL";
	public static final String HOST = "trade.fund.example";
	/** 服务器自己给出的地址（图片、安装包）的前缀 */
	public static final String BASE = "https://" + HOST + "/fund_web_new/";
	/** 银行还没有回复验卡结果：开户、加卡的结果查询答“未查到验证结果”（测试设置） */
	public static boolean bankPending;

	private static final Map<String, Handler> routes = new HashMap<String, Handler>();
	private static final Map<String, Handler> openRoutes = new HashMap<String, Handler>();
	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final Map<String, User> sessions = new HashMap<String, User>();
	private static final Map<String, String> kicked = new HashMap<String, String>();
	private static final Map<String, String> sms = new HashMap<String, String>();
	private static final Random random = new Random();
	private static JSONObject seed;
	private static HttpsServer server;

	/** 启动（每个 JVM 一次） */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
			JSONArray a = seed.getJSONArray("users");
			for (int i = 0; i < a.length(); i++) {
				User u = new User(a.getJSONObject(i));
				users.put(u.custno, u);
			}
			HomeApi.register();
			AccountApi.register();
			TradeApi.register();

			char[] pwd = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), pwd);
			KeyStore one = KeyStore.getInstance("PKCS12");
			one.load(null, pwd);
			one.setEntry("server", ks.getEntry("server", new KeyStore.PasswordProtection(pwd)), new KeyStore.PasswordProtection(pwd));
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(one, pwd);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);

			HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.createContext("/", FundServer::exchange);
			s.setExecutor(Executors.newFixedThreadPool(4, job -> {
				Thread t = new Thread(job, "fund-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
			System.out.println("fund server: https://" + HOST + " (users: " + users.keySet() + ")");
		} catch (Exception e) {
			throw new RuntimeException("fund server not started: " + e, e);
		}
	}

	/** 注册一个接口，path 如 "pub/appLogin"；带后续段的路径（pub/getBankImage/…）也由它处理 */
	public static void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** 注册一个不带签名的地址（浏览器或下载直接访问的网页、安装包） */
	public static void routeOpen(String path, Handler h) {
		openRoutes.put(path, h);
	}

	private static void exchange(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath();
			// 去掉第一段（fund_web/、web_new/ …）
			int i = path.indexOf('/', 1);
			path = i < 0 ? "" : path.substring(i + 1);
			Map<String, String> params = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			InputStream in = ex.getRequestBody();
			parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
			Object out = dispatch(path, params);
			byte[] body;
			if (out instanceof byte[]) {
				body = (byte[]) out;
				ex.getResponseHeaders().set("Content-Type", path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
			} else if (out instanceof String) {
				body = ((String) out).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
			} else {
				body = out.toString().getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			}
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignore) {
			}
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, Map<String, String> params) throws Exception {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
			params.put(k, v);
		}
	}

	/** 校验签名、找到处理并执行；所有状态的改动都在这把锁里 */
	static synchronized Object dispatch(String path, Map<String, String> params) throws Exception {
		Handler open = find(openRoutes, path);
		if (open != null) {
			return open.handle(new Request(path, rest(openRoutes, path), params));
		}
		String ts = params.get("timeStamp");
		if (ts == null || !des(ts).equalsIgnoreCase(params.containsKey("signMsg") ? params.get("signMsg") : "")) {
			return answer("YHAPP_SIGN_ERROR", "签名校验失败", null);
		}
		Handler h = find(routes, path);
		if (h == null) {
			return answer("404", "接口不存在：" + path, null);
		}
		try {
			return h.handle(new Request(path, rest(routes, path), params));
		} catch (Request.NoSession e) {
			return answer(e.code, e.getMessage(), null);
		}
	}

	/** 带后续段的路径取最长的注册前缀 */
	private static String prefix(Map<String, Handler> m, String path) {
		if (m.containsKey(path)) {
			return path;
		}
		String best = null;
		for (String p : m.keySet()) {
			if (path.startsWith(p + "/") && (best == null || p.length() > best.length())) {
				best = p;
			}
		}
		return best;
	}

	private static Handler find(Map<String, Handler> m, String path) {
		String p = prefix(m, path);
		return p == null ? null : m.get(p);
	}

	private static String rest(Map<String, Handler> m, String path) {
		String p = prefix(m, path);
		return p == null || p.length() == path.length() ? "" : path.substring(p.length() + 1);
	}

	// ---------- 应答 ----------

	public static JSONObject answer(String code, String message, Object result) {
		JSONObject o = new JSONObject();
		try {
			o.put("code", code);
			o.put("message", message);
			if (result != null) {
				o.put("result", result);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return o;
	}

	/** 成功：code YHAPP_SUCCESS，result 可为 null */
	public static JSONObject ok(Object result) {
		return answer(SUCCESS, "操作成功", result);
	}

	/** 失败：code YHAPP_FAIL 和中文提示 */
	public static JSONObject fail(String message) {
		return answer(FAIL, message, null);
	}

	/** 七段数码管 0-9 亮的段：上、右上、右下、下、左下、左上、中 */
	private static final int[] SEGMENTS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };

	/** 一块纯色的 PNG，可写几个数字（验证码） */
	public static byte[] png(int w, int h, int rgb, String text) {
		try {
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(rgb));
			g.fillRect(0, 0, w, h);
			if (text != null) { // 数字画成七段，不依赖字体
				g.setColor(Color.BLACK);
				int dw = h / 3, dh = h * 2 / 3, t = Math.max(2, h / 12), x = h / 4, y = h / 6;
				for (char ch : text.toCharArray()) {
					int seg = ch >= '0' && ch <= '9' ? SEGMENTS[ch - '0'] : 0;
					int[][] r = { { x, y, dw, t }, { x + dw - t, y, t, dh / 2 }, { x + dw - t, y + dh / 2, t, dh / 2 }, { x, y + dh - t, dw, t },
							{ x, y + dh / 2, t, dh / 2 }, { x, y, t, dh / 2 }, { x, y + dh / 2 - t / 2, dw, t } };
					for (int i = 0; i < 7; i++) {
						if ((seg & (1 << i)) != 0) {
							g.fillRect(r[i][0], r[i][1], r[i][2], r[i][3]);
						}
					}
					x += dw + h / 6;
				}
			}
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---------- 种子数据、用户、会话 ----------

	/** seed.json 的全部内容 */
	public static JSONObject seed() {
		return seed;
	}

	public static List<User> users() {
		return new ArrayList<User>(users.values());
	}

	public static User userByCustno(String custno) {
		return users.get(custno);
	}

	/** 按登录账号找用户：客户编号、手机、邮箱、证件号码、基金账号或交易账号 */
	public static User findUser(String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (account.equals(u.custno) || account.equals(u.mobile) || account.equalsIgnoreCase(u.email) || account.equalsIgnoreCase(u.idno)
					|| account.equals(u.fundaccount) || u.card(account) != null) {
				return u;
			}
		}
		return null;
	}

	/** 新用户（注册） */
	public static User addUser(User u) {
		if (u.custno == null || u.custno.isEmpty()) {
			u.custno = String.valueOf(100001 + users.size());
		}
		users.put(u.custno, u);
		return u;
	}

	/** 登录：发新的会话号，旧会话号从此答 YHAPP_LOGOUT（重复登录） */
	public static String login(User u) {
		if (u.sessionkey != null) {
			sessions.remove(u.sessionkey);
			kicked.put(u.sessionkey, u.custno);
		}
		u.sessionkey = UUID.randomUUID().toString().replace("-", "");
		sessions.put(u.sessionkey, u);
		return u.sessionkey;
	}

	public static void logout(String sessionkey) {
		User u = sessions.remove(sessionkey);
		if (u != null) {
			u.sessionkey = null;
		}
	}

	static User session(String key) {
		return sessions.get(key);
	}

	static boolean isKicked(String key) {
		return kicked.containsKey(key);
	}

	// ---------- 短信网关的替身 ----------

	/** “发送”6位验证码：打印出来并记下 */
	public static String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(mobile, code);
		System.out.println("[SMS] " + mobile + " 验证码 " + code);
		return code;
	}

	/** 校验验证码；对了就作废 */
	public static boolean checkSms(String mobile, String code) {
		if (mobile == null || code == null || code.isEmpty() || !code.equals(sms.get(mobile))) {
			return false;
		}
		sms.remove(mobile);
		return true;
	}

	/** 测试用：最近发给这个手机号的验证码 */
	public static String lastSms(String mobile) {
		synchronized (FundServer.class) {
			return sms.get(mobile);
		}
	}

	/** 测试用：收到的意见反馈（content、returnVisit、custno、date） */
	public static List<JSONObject> feedbacks() {
		synchronized (FundServer.class) {
			return new ArrayList<JSONObject>(HomeApi.feedbacks);
		}
	}

	// ---------- 版本（测试可改） ----------

	/** 测试用：改服务器上的最新版本和是否强制更新 */
	public static void setVersion(String version, boolean promote) {
		synchronized (FundServer.class) {
			try {
				seed.getJSONObject("version").put("version", version).put("promote", promote);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	// ---------- 工作日 ----------

	/** 周一到周五且不在 seed 的 holidays（yyyyMMdd）里 */
	public static boolean isWorkday(LocalDate d) {
		if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
			return false;
		}
		JSONArray h = seed.optJSONArray("holidays");
		String s = ymd(d);
		for (int i = 0; h != null && i < h.length(); i++) {
			if (s.equals(h.optString(i))) {
				return false;
			}
		}
		return true;
	}

	/** d 之后（不含 d）的第 n 个工作日 */
	public static LocalDate nextWorkday(LocalDate d, int n) {
		while (n > 0) {
			d = d.plusDays(1);
			if (isWorkday(d)) {
				n--;
			}
		}
		return d;
	}

	public static String ymd(LocalDate d) {
		return String.format("%04d%02d%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
	}

	// ---------- 加密（与 app 的 DESUtil / MD5Util 相同） ----------

	/** DES/ECB/PKCS5Padding，密钥 "TalsFund"，大写十六进制 */
	public static String des(String s) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("TalsFund".getBytes(StandardCharsets.US_ASCII), "DES"));
			return hex(c.doFinal(s.getBytes(StandardCharsets.UTF_8))).toUpperCase();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 解开 DES 十六进制串；不是合法的密文时为 null */
	public static String undes(String hex) {
		try {
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("TalsFund".getBytes(StandardCharsets.US_ASCII), "DES"));
			return new String(c.doFinal(b), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** MD5，小写十六进制 */
	public static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
