/*
 * Sends every request as a POST through one shared HttpUtils client created on first use, and
 * rewrites or clears the headers on BaseApplication.params. Results reach the caller only through
 * the supplied RequestCallBack.
 */
package com.android.rabit.http;

import android.content.Context;
import android.util.Log;

import com.android.rabit.android_paimai.BaseApplication;
import com.manyi.mobile.lib.HttpUtils;
import com.manyi.mobile.lib.http.RequestParams;
import com.manyi.mobile.lib.http.callback.RequestCallBack;
import com.manyi.mobile.lib.http.client.HttpRequest;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class HttpsUtils {
	private static HttpUtils httpUtils = null;

	public HttpsUtils() {
	}

	/**
	 * 数据发送
	 */
	public synchronized static void sendHttpData(Context context, String URL,
			RequestCallBack<String> requestCall)
			throws ClientProtocolException, IOException {
		// Delegates with null params, so the request goes out with no RequestParams.
		sendHttpData(context, URL, null, requestCall);
	}

	/**
	 * 数据发送：params 的字段放在请求体里，不进 URL（可为 null）
	 */
	public synchronized static void sendHttpData(Context context, String URL,
			RequestParams params, RequestCallBack<String> requestCall)
			throws ClientProtocolException, IOException {
		// The class-level lock from synchronized keeps two threads from both creating a client.
		if (null == httpUtils) {
			httpUtils = new HttpUtils();
		}
		// URL must be non-null; spaces become commas and newlines are removed, so "a b\nc" is sent
		// as "a,bc" and that final form is what gets logged.
		URL = URL.replace(" ", ",").replaceAll("\n", "");
		Log.i("paimai",URL);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params, requestCall);
	}

	public static void iniHttp(String key, String busID, String loginname) {
		if (BaseApplication.params != null) {
			// Clearing first means each call leaves only these four headers; nothing happens while
			// params is null.
			BaseApplication.params.getHeaders().clear();
			BaseApplication.params.addHeader("token", key);
			BaseApplication.params.addHeader("businessId", busID);
			BaseApplication.params.addHeader("loginName", loginname);
			BaseApplication.params.addHeader("userId", BaseApplication.userId + "");
		}
	}
	public static void clearHttp() {
		if (BaseApplication.params != null) {
			BaseApplication.params.getHeaders().clear();
		}
	}
}
