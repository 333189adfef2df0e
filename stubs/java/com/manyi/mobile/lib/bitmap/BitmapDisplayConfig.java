// Stand-in for the picture display settings of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.bitmap;

public class BitmapDisplayConfig {
}
