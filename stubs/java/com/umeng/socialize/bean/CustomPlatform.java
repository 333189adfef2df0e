// Stand-in for the share service's in-app platform.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
	public final String name;
	public SocializeListeners.OnSnsPlatformClickListener mClickListener;

	public CustomPlatform(String name, int icon) {
		this.name = name;
	}
}
