// Stand-in for the request parameters (headers and form body fields) of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public List<String[]> getHeaders() {
		return headers;
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public List<String[]> getBodyParams() {
		return bodyParams;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}
}
