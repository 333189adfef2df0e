// Stand-in for the HTTP answer holder of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
