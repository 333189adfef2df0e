// Stand-in for the share service's listeners.
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface OnSnsPlatformClickListener {
		void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
	}

	/**
	 * Empty in this stub, unlike Umeng's, which declares onStart and onComplete.
	 */
	public interface SnsPostListener {
	}
}
