package fundserver;

import java.util.Map;

/**
 * 一次请求：路径、参数（URL 查询参数加表单参数）和 sessionkey 对应的用户。
 */
public class Request {

	/** 需要登录而会话号无效：由 FundServer 答成 code */
	static class NoSession extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		NoSession(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** 如 "pub/appLogin" */
	public final String path;
	/** 注册前缀之后的部分，如 pub/getBankImage/0102/50 的 "0102/50" */
	public final String rest;
	public final Map<String, String> params;

	Request(String path, String rest, Map<String, String> params) {
		this.path = path;
		this.rest = rest;
		this.params = params;
	}

	/** 参数值，没有时为 "" */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	/** 当前登录用户；没有或失效时中断处理，答 ETS-5BP9951（被重复登录挤掉时答 YHAPP_LOGOUT） */
	public User user() {
		User u = userOrNull();
		if (u == null) {
			String key = get("sessionkey");
			if (!key.isEmpty() && FundServer.isKicked(key)) {
				throw new NoSession("YHAPP_LOGOUT", "您的账号已在其他地方登录，请重新登录");
			}
			throw new NoSession("ETS-5BP9951", "会话已过期，请重新登录");
		}
		return u;
	}

	/** 当前登录用户，没有时为 null */
	public User userOrNull() {
		String key = get("sessionkey");
		return key.isEmpty() ? null : FundServer.session(key);
	}
}
