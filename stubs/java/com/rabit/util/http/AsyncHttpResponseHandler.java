// Stand-in for the answer handler of the app's async HTTP client.
package com.rabit.util.http;

public class AsyncHttpResponseHandler {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onProgress(long totalSize, long currentSize, long speed) {
	}
}
