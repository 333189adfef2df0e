// Stand-in for the share service's 新浪微博 handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super("新浪微博");
	}
}
