// Stand-in for the HTTP callback of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.http.callback;

import com.manyi.mobile.lib.exception.HttpException;
import com.manyi.mobile.lib.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
