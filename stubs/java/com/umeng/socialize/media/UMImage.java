// Stand-in for the share service's picture.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}
}
