// Stand-in for the request parameters of the app's async HTTP client; hands on to android-async-http.
package com.rabit.util.http;

import java.io.InputStream;

public class RequestParams {
	final com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, InputStream stream) {
		params.put(key, stream, key + ".jpg", "image/jpeg");
	}
}
