// Stand-in for the share service's 腾讯微博 handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super("腾讯微博");
	}
}
