// Stand-in for the share service's platform handler: addToSocialSDK lists the platform in the share panel.
package com.umeng.socialize.sso;

import java.util.LinkedHashSet;
import java.util.Set;

public class UMSsoHandler {
	/** Names of the platforms added, in order, shown by UMSocialService.openShare. */
	public static final Set<String> ADDED = new LinkedHashSet<String>();
	protected String name;

	protected UMSsoHandler(String name) {
		this.name = name;
	}

	public void setTargetUrl(String url) {
	}

	public void setTitle(String title) {
	}

	public void addToSocialSDK() {
		ADDED.add(name);
	}
}
