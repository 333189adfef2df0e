// Stand-in for the picture loader of the app's annotation/HTTP/bitmap toolkit; hands on to universal-image-loader.
package com.manyi.mobile.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.manyi.mobile.lib.bitmap.BitmapDisplayConfig;
import com.manyi.mobile.lib.bitmap.callback.BitmapLoadCallBack;
import com.manyi.mobile.lib.bitmap.callback.BitmapLoadFrom;
import com.manyi.mobile.lib.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {

	/**
	 * This stub does not keep the context; every load goes through the shared
	 * universal-image-loader instance instead.
	 */
	public BitmapUtils(Context context) {
	}

	/**
	 * This stub only hands the config on to the callback and applies none of its settings to the
	 * load.
	 */
	public <T extends View> void display(final T container, String uri, final BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
		if (container instanceof ImageView && callBack == null) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) container);
			return;
		}
		final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
		SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				cb.onLoadStarted(container, imageUri, config);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A failed load reaches no callback in this stub, unlike the toolkit, whose load
				// callback also hears of failures.
				cb.onLoadCompleted(container, imageUri, loadedImage, config, BitmapLoadFrom.URI);
			}
		};
		if (container instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) container, listener);
		} else {
			ImageLoader.getInstance().loadImage(uri, listener);
		}
	}
}
