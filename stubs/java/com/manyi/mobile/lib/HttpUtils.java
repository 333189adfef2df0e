// Stand-in for the HTTP client of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib;

import android.os.Handler;
import android.os.Looper;

import com.manyi.mobile.lib.exception.HttpException;
import com.manyi.mobile.lib.http.RequestParams;
import com.manyi.mobile.lib.http.ResponseInfo;
import com.manyi.mobile.lib.http.callback.RequestCallBack;
import com.manyi.mobile.lib.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	private final Handler main = new Handler(Looper.getMainLooper());

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/** The params' body fields, if any, go form-encoded (UTF-8) in the request body. */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
		main.post(callBack::onStart);
		EXECUTOR.execute(() -> {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(encode(url)).openConnection();
				con.setRequestMethod(method.name());
				con.setDoOutput(true);
				OutputStream os = con.getOutputStream();
				for (int i = 0; params != null && i < params.getBodyParams().size(); i++) {
					String[] p = params.getBodyParams().get(i);
					os.write(((i > 0 ? "&" : "") + URLEncoder.encode(p[0], "UTF-8") + "=" + URLEncoder.encode(p[1], "UTF-8")).getBytes(StandardCharsets.UTF_8));
				}
				os.close();
				int code = con.getResponseCode();
				InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (in != null) {
					in.transferTo(out);
					in.close();
				}
				final String body = out.toString(StandardCharsets.UTF_8);
				if (code / 100 == 2) {
					main.post(() -> callBack.onSuccess(new ResponseInfo<String>(body)));
				} else {
					final String msg = code + " " + con.getResponseMessage();
					main.post(() -> callBack.onFailure(new HttpException(msg, null), msg));
				}
			} catch (final Exception e) {
				main.post(() -> callBack.onFailure(new HttpException(e.toString(), e), e.toString()));
			}
		});
	}

	/** Percent-encodes (UTF-8) every character that is not legal in a URL; %XX escapes stay. */
	static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		byte[] b = url.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++) {
			int c = b[i] & 0xff;
			boolean escape = c == '%' && i + 2 < b.length && isHex(b[i + 1]) && isHex(b[i + 2]);
			if (escape || c > 32 && c < 127 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=".indexOf(c) >= 0)) {
				sb.append((char) c);
			} else {
				sb.append('%').append(String.format("%02X", c));
			}
		}
		return sb.toString();
	}

	private static boolean isHex(byte c) {
		return Character.digit(c, 16) >= 0;
	}
}
