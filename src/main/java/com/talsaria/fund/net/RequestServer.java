/*
 * Sends form-encoded POST requests and returns the response body as a string, or a JSON string
 * with "code" and "message" when the request fails. Every request carries a timestamp and its
 * DES-encrypted signature, and most also carry the shared session key. getContent reads the
 * response code and, on either logout code, clears the session key and cached assets and then
 * opens LoginActivity. postBitmap decodes an image from a POST, and isConnect checks whether the
 * active network is connected.
 */
package com.talsaria.fund.net;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.talsaria.fund.R;
import com.talsaria.fund.activity.LoginActivity;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.util.DESUtil;
import com.talsaria.fund.util.DateUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建新的http请求
 */
public final class RequestServer {
	// 日志
	public final static String TAG = "RequestServer";

	/**
	 * Process-wide session key added to requests. It is cleared here when the server reports a
	 * logout or an expired session.
	 */
	public static String sessionkey = "";

	/**
	 * 返回来自服务器内容字符串
	 * <p>
	 * 请不要在UI线程中使用,这样会增加很多错误概率
	 * <p>
	 * 
	 * @param url
	 *            请求地址
	 */
	public static String getContent(Context c, Bundle bundle, String url) {
		String s = null;
		// The same time value goes out both as timeStamp and, encrypted, as signMsg, so the two
		// fields always describe one moment.
		String time = DateUtil.getCurrentDateTime();
		DefaultHttpClient httpclient = getNewHttpClient();
		try {
			HttpPost post = new HttpPost(url);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if (null != bundle) {
				params = toNameValuePairList(bundle);
			}

			
			// These two endpoints are sent without the session key, even while one is set.
			if(!url.equals("https://trade.fundco.example/fund_web/pub/queryNextworkdate")
					&& !url.equals("https://trade.fundco.example/fund_web/pub/netvaluequery") ){
				if (Constants.isSessionkey
						&& !TextUtils.isEmpty(RequestServer.sessionkey)) {
					params.add(new BasicNameValuePair("sessionkey",
							RequestServer.sessionkey));
				}
			}

			params.add(new BasicNameValuePair("timeStamp", String.valueOf(time)));

			params.add(new BasicNameValuePair("signMsg",DESUtil.encryptDES(String.valueOf(time))));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");

			post.setEntity(entity);
			HttpResponse response = httpclient.execute(post);
			// Only HTTP 200 returns the raw body; any other status becomes a JSON string holding
			// the numeric status and a network message.
			if (response != null
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				s = EntityUtils.toString(response.getEntity(), "UTF-8");
				try {
					JSONObject json = new JSONObject(s);

					String code = json.get("code").toString();
					// The body is still returned to the caller after the login screen is launched,
					// so the caller's own handling runs as well.
					if (code.equals("YHAPP_LOGOUT")) { // 用户重复登录
						RequestServer.sessionkey="";
						Intent intent = new Intent(c, LoginActivity.class);
						intent.putExtra("intent_key", true);
						// 用户重复登录清除用户信息
						AppSingleton.getInstance(c).setAllAsset(null);
						c.startActivity(intent);
					} else if (code.equals("ETS-5BP9951")) { // sessionkey过期
						RequestServer.sessionkey="";
						Intent intent = new Intent(c, LoginActivity.class);
						intent.putExtra("intent_key", true);
						// sessionkey过期清除用户信息
						AppSingleton.getInstance(c).setAllAsset(null);
						c.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				JSONObject js = new JSONObject();
				js.put("code", response.getStatusLine().getStatusCode());
				js.put("message", c.getString(R.string.is_networkinfo));
				s = js.toString();
			}
		} catch (Exception e) {
			// Any exception while building or sending the request is reported as code "500", given
			// as a string rather than a number as in the branch above.
			JSONObject js = new JSONObject();
			try {
				js.put("code", "500");
				js.put("message", c.getString(R.string.is_networkinfo));
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			s = js.toString();
		}
		return s;
	}

	/**
	 * 从服务器获取图片的方法
	 * 
	 * @param url
	 *            图片url地址
	 * 
	 * @return 返回图片, 失败时返回null
	 */
	public static Bitmap postBitmap(Context c,Bundle bundle, String url) {
		String time = DateUtil.getCurrentDateTime();
		
		try {
			DefaultHttpClient httpclient = getNewHttpClient();

			HttpPost post = new HttpPost(url);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			if (null != bundle) {
				params = toNameValuePairList(bundle);
			}
			
			// Unlike getContent, this adds the session key on every URL, even when it is an empty
			// string.
			if(RequestServer.sessionkey != null){
				params.add(new BasicNameValuePair("sessionkey",RequestServer.sessionkey));
			}
			
			params.add(new BasicNameValuePair("timeStamp", String.valueOf(time)));

			params.add(new BasicNameValuePair("signMsg",DESUtil.encryptDES(String.valueOf(time))));			
						
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");
			post.setEntity(entity);
			
			HttpResponse response = httpclient.execute(post);
			// 对请求的响应进行判断
			// 如果响应码等于200
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 开始下载数据
				InputStream is = response.getEntity().getContent();
				try {
					return BitmapFactory.decodeStream(is);
				} finally {
					// The stream is closed even if decoding throws; a stream that cannot be
					// decoded gives null from BitmapFactory.
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns true only when an active network exists and reports CONNECTED; a missing service, no
	 * network or any exception gives false.
	 */
	public static boolean isConnect(Context mcontext) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) mcontext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// 获取当前网络信息
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {

					// 判断当前网络是否是连接的
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						// 当前所连接的网络可用
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Copies every non-null Bundle value as its toString() text, and keys whose value is null are
	 * left out.
	 */
	private static List<NameValuePair> toNameValuePairList(Bundle bundle) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		Set<String> keySet = bundle.keySet();

		for (String key : keySet) {
			if (null != bundle.get(key)) {
				Object value = bundle.get(key).equals("") ? "" : bundle
						.get(key);
				params.add(new BasicNameValuePair(key, value.toString()));
			}
		}

		return params;
	}

	/**
	 * Builds a new client on each call, with a 30-second connect timeout, a 150-second socket read
	 * timeout, HTTP/1.1, UTF-8, and schemes for http on port 80 and https on port 443.
	 */
	public static DefaultHttpClient getNewHttpClient() {

		DefaultHttpClient httpClient = null;

		BasicHttpParams params = new BasicHttpParams();

		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 150000);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			registry.register(new Scheme("https", sf, 443));

			// The thread-safe connection manager allows one client's connections to be used from
			// several threads.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			httpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// If the setup above throws, the fallback client keeps the same params but uses its
			// default scheme registry.
			httpClient = new DefaultHttpClient(params);
		}
		return httpClient;
	}
}
