/*
 * Wraps one shared loopj AsyncHttpClient for all API subclasses. Each get or post first rebuilds
 * the Cookie and Content-Type headers and the User-Agent, then sends. Session values come from the
 * client's live cookie store, falling back to the "Cookie" preferences file that saveCookies
 * fills. Failed responses go through onRequestFailure, which shows the body and handles a 403
 * "Login Required". initialize must run before any other call, because the static app and client
 * start out null.
 */
package com.hl.matrix.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ApiUrls;
import com.hl.matrix.ui.activities.LoginActivity;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * 为了帮助子类进行api请求操作 
 *
 */
public class BaseApiClient {
	
	
	/**
	 * Set by initialize and null before it; the cookie saving and failure handling dereference it.
	 */
	protected static MatrixApplication app = null;
	/**
	 * 异步http客户端
	 */
	protected static AsyncHttpClient client;
	
	
    /**
     * 服务端api地址 初始为主地址
     */
    protected final String baseUrl = ApiUrls.primaryUrl;

    
	
	
	/**
	 * 初始化实例
	 */
	public static void initialize() {
		app = MatrixApplication.instance;
		// The arguments turn off the NoHttpResponseException workaround and use port 80 for http
		// and 443 for https; the next line sets the retry count to 2 and the retry timeout to
		// 10000 ms.
		client = new AsyncHttpClient(false, 80, 443);
		client.setMaxRetriesAndTimeout(2, 10000);
	}
	
	/**
	 * 重建客户端并清理cookie
	 */
	public static void reinitialize() {
		// A new client starts with an empty in-memory cookie store and no added headers, and the
		// stored copy is cleared as well, so getCookie returns "" until new cookies arrive.
		// Headers come back on the next get or post.
		client = new AsyncHttpClient(false, 80, 443);
		client.setMaxRetriesAndTimeout(2, 10000);
		clearCookies(app.getApplicationContext());
	}

	

	/**
	 * 从cookie中读取指定参数
	 * 
	 * @param key
	 */
	public static String getCookie(Context context, String key) {

		// Every cookie is checked, and when several share the key the last one wins. If none
		// matches or the value is empty, the value saved in preferences is returned, or "" when
		// that is missing too.
		DefaultHttpClient httpClient = (DefaultHttpClient) client
				.getHttpClient();
		List<Cookie> cookieList = httpClient.getCookieStore().getCookies();

		String value = "";
		for (int i = 0; i < cookieList.size(); i++) {
			Cookie cookie = cookieList.get(i);
			value = cookie.getName().equals(key) ? cookie.getValue() : value;
		}

		return value.isEmpty() ? readCookie(context, key) : value;

	}

	/**
	 * 保存cookies
	 */

	public static void saveCookies() {
		// Copies each live cookie into the private "Cookie" file (mode 0), overwriting same names
		// but never removing older keys. It then marks rememberme true, and commit writes
		// synchronously.
		DefaultHttpClient httpClient = (DefaultHttpClient) client
				.getHttpClient();
		List<Cookie> cookieList = httpClient.getCookieStore().getCookies();

		StringBuffer sb = new StringBuffer();

		SharedPreferences preferences = app.getSharedPreferences(
				"Cookie", 0);
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < cookieList.size(); i++) {
			Cookie cookie = cookieList.get(i);
			editor.putString(cookie.getName(), cookie.getValue());
		}
		editor.putBoolean("rememberme", true);
		editor.commit();
	}

	/**
	 * 读取cookie
	 * 
	 * @param context
	 * @param key
	 */
	public static String readCookie(Context context, String key) {

		SharedPreferences preferences = context.getSharedPreferences(
				"Cookie", 0);
		return preferences.getString(key, "");

	}

	/**
	 * Also removes the rememberme flag, so isRememberMe returns false afterwards.
	 */
	public static void clearCookies(Context context) {

		SharedPreferences preferences = context.getSharedPreferences(
				"Cookie", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();

	}

	public static boolean isRememberMe(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"Cookie", 0);
		return preferences.getBoolean("rememberme", false);
	}

	/**
	 * 刷新auth数据
	 */
	private static void applyAuthHeaders(Context context) {

		// For example, user "u1" and sid "s9" give "user=u1;Metrix-sid=s9"; a missing value leaves
		// an empty slot such as "user=;Metrix-sid=s9".
		String value = String.format("%s=%s;%s=%s", "user",
				getCookie(context, "user"), "Metrix-sid",
				getCookie(context, "Metrix-sid"));

		client.addHeader("Cookie", value);
		// Both headers sit on the shared client, so they go out with every later request, GET
		// included, until the client is rebuilt.
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
	}

	/**
	 * 获取手机信息
	 * 
	 * @param context
	 */
	protected static String getUserAgent(Context context) {
		String appVersion = "";
		try {
			appVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			appVersion = "";
		}

		String device = Build.MODEL;
		String os = "Android " + Build.VERSION.RELEASE;
		DisplayMetrics display = CommonUtils.getDisplayMetrics(context);
		String resolution = String.format("%dx%d", display.widthPixels, display.heightPixels);
		// The fields are comma-separated: a fixed tag, the version, the quoted model, the quoted
		// OS, then the resolution. For example, a 1080 by 1920 screen gives "1080x1920", and a
		// failed package lookup leaves the version empty.
		String userAgent = String.format(
				"YilanAndroid,%s,\"%s\",\"%s\",%s",  appVersion, device, os, resolution);
		
		return userAgent;

	}

	/**
	 * 异步post请求
	 * @param context
	 * @param url
	 * @param headers
	 * @param entity
	 * @param contentType
	 * @param responseHandler
	 */
	public static void post(Context context, String url, Header[] headers,
			HttpEntity entity, String contentType,
			ResponseHandlerInterface responseHandler) {

		applyAuthHeaders(context);

		
		client.setUserAgent(getUserAgent(context));
		client.post(context, url, headers, entity, contentType,
				responseHandler);
	}

	/**
	 * 异步GET请求
	 * @param context
	 * @param url
	 * @param headers
	 * @param params
	 * @param responseHandler
	 */
	public static void get(Context context, String url, Header[] headers,
			RequestParams params, ResponseHandlerInterface responseHandler) {

		applyAuthHeaders(context);

		client.setUserAgent(getUserAgent(context));
		client.get(context, url, headers, params, responseHandler);

	}
	
	/**
	 * 保存用户名
	 * @param context
	 * @param userName
	 */
	public static void saveUserName(Context context, String userName) {
		SharedPreferences preferences = context
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_name", userName);
		editor.commit();

	}

	/**
	 * 获取用户名
	 * @param context
	 */
	public static String getUserName(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		return preferences.getString("user_name", "");

	}
	
	/**
	 * 检测是否需要登录
	 * 
	 * @param statusCode
	 * @param body
	 */
	private void handleLoginRequired(int statusCode, byte[] body, Context context) {

		
		// Only a 403 whose body is exactly "Login Required" counts; any other body, or a null one,
		// does nothing.
		if (statusCode == 403 && body != null) {
			
			String error = new String(body);
			if (error.equals("Login Required")) {
				
				
				// When the app already sees the user as logged out, only the client and stored
				// cookies are reset. Otherwise a logout broadcast is sent and the login screen is
				// opened.
				if (!MatrixApplication.instance.isLoggedIn()) {
					reinitialize();
				} else {
					Intent intent = new Intent();
					intent.setAction("com.hl.matrix.login.out");
					context.sendBroadcast(intent);
					Intent loginIntent = new Intent(context, LoginActivity.class);
					// NEW_TASK is needed because the context passed here is the application
					// context, not an activity.
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(loginIntent);
				}


			}

		}

	}	
	
	
	public void onRequestFailure(int statusCode, Header[] headers, byte[] body, Throwable exception) {

		// The raw body is shown only when the network is up, but the login check below runs either
		// way.
		if (CommonUtils.isNetworkAvailable(app.getApplicationContext())) {
			if (body != null) {
				String json = new String(body);
				Toast.makeText(app.getApplicationContext(), json, Toast.LENGTH_SHORT).show();
			}
		}

		handleLoginRequired(statusCode, body, app.getApplicationContext());
	}
	
}
