// Stand-in for the picture source kind of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
