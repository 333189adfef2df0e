// Stand-in for the HTTP error of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.exception;

public class HttpException extends Exception {

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
