// Stand-in for the default picture load callback of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.manyi.mobile.lib.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
		}
	}
}
