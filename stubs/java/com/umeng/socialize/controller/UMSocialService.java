// Stand-in for the share service: openShare shows a plain dialog of the added platforms; only in-app platforms act.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private final List<CustomPlatform> custom = new ArrayList<CustomPlatform>();
	private final Config config = new Config();
	private String content;

	public void setShareContent(String content) {
		this.content = content;
	}

	/**
	 * The picture is dropped in this stub, whereas the real share service attaches it to the
	 * shared content.
	 */
	public void setShareMedia(UMImage image) {
	}

	public void setAppWebSite(String url) {
	}

	public Config getConfig() {
		return config;
	}

	public void openShare(final Activity activity, boolean forceShowUI) {
		final List<String> names = new ArrayList<String>(UMSsoHandler.ADDED);
		final int sso = names.size();
		for (CustomPlatform cp : custom) names.add(cp.name);
		new AlertDialog.Builder(activity).setTitle(content)
				.setItems(names.toArray(new String[0]), (dialog, which) -> {
					if (which >= sso) {
						CustomPlatform cp = custom.get(which - sso);
						if (cp.mClickListener != null) cp.mClickListener.onClick(activity, new SocializeEntity(), null);
					}
				}).show();
	}

	public class Config {

		public void setSsoHandler(UMSsoHandler handler) {
			handler.addToSocialSDK();
		}

		public void addCustomPlatform(CustomPlatform platform) {
			custom.add(platform);
		}
	}
}
