package fundserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动与首页：版本检查和安装包、首页产品、广告与图片、公告、下一个工作日、关于、常见问题、意见反馈。
 */
class HomeApi {

	/** 安装包的路径（第一段之后） */
	static final String APK_PATH = "download/fund_app.apk";

	/** 收到的意见反馈 */
	static final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

	static void register() {
		FundServer.route("pub/queryClientVersion", HomeApi::clientVersion);
		FundServer.routeOpen(APK_PATH, r -> apk());
		FundServer.route("fund/queryHomePage", HomeApi::homePage);
		FundServer.route("advert/searchAdvertNew", HomeApi::adverts);
		FundServer.route("advert/image", HomeApi::image);
		FundServer.routeOpen("advert/page", HomeApi::page);
		FundServer.route("wap/getNotice", HomeApi::notices);
		FundServer.route("pub/queryNextworkdate", HomeApi::nextWorkdate);
		FundServer.route("advert/searchAdvert", HomeApi::about);
		FundServer.route("pub/findQuestions", HomeApi::questions);
		FundServer.route("wap/feedBack", HomeApi::feedBack);
	}

	/** 版本号逐段比较，a 比 b 旧时为负 */
	static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int n = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (m != n) {
				return m < n ? -1 : 1;
			}
		}
		return 0;
	}

	/** 版本检查：versionNb 比服务器上的版本旧时有更新，promote 为强制更新 */
	static Object clientVersion(Request r) throws Exception {
		JSONObject v = FundServer.seed().getJSONObject("version");
		boolean has = compareVersion(r.get("versionNb"), v.getString("version")) < 0;
		JSONObject o = new JSONObject();
		o.put("hasUpdates", has);
		o.put("promote", has && v.optBoolean("promote"));
		o.put("versionNb", v.getString("version"));
		o.put("address", FundServer.BASE + APK_PATH);
		o.put("fileLength", apk().length);
		o.put("updateContent", v.optString("updateContent"));
		return FundServer.ok(o);
	}

	/** 更新用的安装包：一个小文件 */
	static byte[] apk() {
		byte[] b = new byte[4096];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) i;
		}
		return b;
	}

	/** 首页产品：seed 的 home 列出基金和分组（type 0 为活期宝），数据取自基金的当前行情 */
	static Object homePage(Request r) throws Exception {
		JSONArray home = FundServer.seed().getJSONArray("home");
		JSONArray out = new JSONArray();
		for (int i = 0; i < home.length(); i++) {
			JSONObject h = home.getJSONObject(i);
			JSONObject row = TradeApi.fundRow(h.getString("fundcode"));
			if (row == null) {
				continue;
			}
			row.put("type", h.getString("type")).put("title", h.getString("title")).put("prompt", h.optString("prompt"));
			out.put(row);
		}
		return FundServer.ok(out);
	}

	/** 首页广告 */
	static Object adverts(Request r) throws Exception {
		JSONArray a = FundServer.seed().getJSONArray("adverts");
		JSONArray out = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			JSONObject ad = a.getJSONObject(i);
			out.put(new JSONObject().put("imageUrl", FundServer.BASE + "advert/image/" + ad.getString("id"))
					.put("linkUrl", FundServer.BASE + "advert/page/" + ad.getString("id")).put("fundcode", ad.optString("fundcode"))
					.put("skType", ad.optString("skType", "0")).put("title", ad.getString("title")));
		}
		return FundServer.ok(out);
	}

	static JSONObject advert(String id) {
		JSONArray a = FundServer.seed().optJSONArray("adverts");
		for (int i = 0; i < a.length(); i++) {
			if (a.optJSONObject(i).optString("id").equals(id)) {
				return a.optJSONObject(i);
			}
		}
		return null;
	}

	/** 广告图（和关于页的标志）：按 resolution 的宽度画一块 5:2 的色块 */
	static Object image(Request r) {
		JSONObject ad = advert(r.rest);
		if (ad == null && "about".equals(r.rest)) {
			ad = FundServer.seed().optJSONObject("about");
		}
		int w = r.get("resolution").matches("\\d+") ? Integer.parseInt(r.get("resolution")) : 480;
		int rgb = ad != null ? Integer.parseInt(ad.optString("color", "#CC3333").substring(1), 16) : 0xCC3333;
		return FundServer.png(w, w * 2 / 5, rgb, null);
	}

	/** 广告的活动页 */
	static Object page(Request r) {
		JSONObject ad = advert(r.rest);
		if (ad == null) {
			return "<html><body>页面不存在</body></html>";
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + ad.optString("title") + "</title></head><body><h3>" + ad.optString("title")
				+ "</h3><p>" + ad.optString("text") + "</p></body></html>";
	}

	/** seed 里一张表的每一项，只带这两个字段 */
	static JSONArray items(String table, String k1, String k2) throws Exception {
		JSONArray a = FundServer.seed().getJSONArray(table);
		JSONArray out = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			out.put(new JSONObject().put(k1, a.getJSONObject(i).getString(k1)).put(k2, a.getJSONObject(i).getString(k2)));
		}
		return out;
	}

	/** 公告：标题和内容 */
	static Object notices(Request r) throws Exception {
		return FundServer.ok(items("notices", "title", "message"));
	}

	/** 今天之后的下一个工作日 */
	static Object nextWorkdate(Request r) throws Exception {
		return FundServer.ok(new JSONObject().put("nextworkdate", FundServer.ymd(FundServer.nextWorkday(LocalDate.now(), 1))));
	}

	/** 关于：pageCode MORE_ABOUT 的介绍文字和标志 */
	static Object about(Request r) throws Exception {
		if (!"MORE_ABOUT".equals(r.get("pageCode"))) {
			return FundServer.fail("页面不存在");
		}
		JSONObject a = FundServer.seed().getJSONObject("about");
		return FundServer.ok(new JSONArray().put(new JSONObject().put("advertDES", a.getString("text")).put("downloadUrl", FundServer.BASE + "advert/image/about")));
	}

	/** 常见问题 */
	static Object questions(Request r) throws Exception {
		return FundServer.ok(items("faq", "question", "answer"));
	}

	/** 意见反馈：内容和联系方式（QQ 或邮箱），记下 */
	static Object feedBack(Request r) throws Exception {
		if (r.get("content").trim().isEmpty()) {
			return FundServer.fail("请输入反馈内容");
		}
		User u = r.userOrNull();
		feedbacks.add(new JSONObject().put("content", r.get("content")).put("returnVisit", r.get("returnVisit"))
				.put("custno", u == null ? "" : u.custno).put("date", FundServer.ymd(LocalDate.now())));
		return FundServer.answer(FundServer.SUCCESS, "提交成功，感谢您的反馈", null);
	}
}
