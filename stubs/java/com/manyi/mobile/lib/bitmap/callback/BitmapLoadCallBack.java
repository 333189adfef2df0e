// Stand-in for the picture load callback of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.manyi.mobile.lib.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);
}
