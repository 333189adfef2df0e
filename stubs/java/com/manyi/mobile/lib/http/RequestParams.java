// Stand-in for the request parameters (headers) of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> headers = new ArrayList<String[]>();

	public List<String[]> getHeaders() {
		return headers;
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}
}
