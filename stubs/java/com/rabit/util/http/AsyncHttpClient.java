// Stand-in for the app's async HTTP client; hands on to android-async-http, callbacks on the main looper.
package com.rabit.util.http;

import android.os.Looper;
import android.os.SystemClock;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

public class AsyncHttpClient {
	private final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

	public void post(String url, RequestParams params, final AsyncHttpResponseHandler handler) {
		client.post(url, params.params, new com.loopj.android.http.AsyncHttpResponseHandler(Looper.getMainLooper()) {
			long start;

			@Override
			public void onStart() {
				start = SystemClock.elapsedRealtime();
				handler.onStart();
			}

			@Override
			public void onFinish() {
				handler.onFinish();
			}

			@Override
			public void onProgress(long written, long total) {
				long ms = SystemClock.elapsedRealtime() - start;
				handler.onProgress(total, written, ms > 0 ? written * 1000 / ms : 0);
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				handler.onSuccess(text(body));
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				handler.onFailure(error, text(body));
			}
		});
	}

	private static String text(byte[] body) {
		return body == null ? "" : new String(body, StandardCharsets.UTF_8);
	}
}
