// Stand-in for the share service's WeChat handler (chat or, with setToCircle(true), Moments).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
		super("微信");
	}

	public void setToCircle(boolean toCircle) {
		name = toCircle ? "朋友圈" : "微信";
	}
}
