// Stand-in for the share library's resource class: the app's resources of the same names.
package com.umeng_social_sdk_res_lib;

public final class R {
	public static final class id {
		public static final int title = com.android.rabit.android_paimai.R.id.title;
	}

	public static final class drawable {
		public static final int sharequanzi = com.android.rabit.android_paimai.R.drawable.sharequanzi;
	}
}
