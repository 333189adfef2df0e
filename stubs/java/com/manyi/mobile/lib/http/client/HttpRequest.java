// Stand-in for the HTTP request type of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
