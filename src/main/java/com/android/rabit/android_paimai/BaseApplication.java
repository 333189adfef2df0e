/*
 * Holds app-wide state in static fields: login and profile values, screen size, the cached account
 * object and the image-loading setups. onCreate runs once per process before any activity starts.
 * It stores the application context, builds two Universal Image Loader option sets (plain and
 * circular), creates the bitmap utility with a default config, and starts JPush.
 */
package com.android.rabit.android_paimai;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.rabit.obj.ObjMyAcount;
import com.manyi.mobile.lib.BitmapUtils;
import com.manyi.mobile.lib.bitmap.BitmapDisplayConfig;
import com.manyi.mobile.lib.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 全局状态：登录信息、屏幕尺寸、图片加载配置
 */
public class BaseApplication extends Application {
	public static boolean is_Login = false;
	public static int userId;
	public static String userName = "";
	public static String userHeadPic = "";
	public static String memberMobile = "";
	public static String memberMobileBind = "";
	public static String memberEmailBind = "";
	public static String memberPaypwdstatus = "";
	public static int ScreenWidth;
	public static int ScreenHeight;
	public static Context mContext;
	public static DisplayImageOptions options;
	public static DisplayImageOptions options_circle;
	/**
	 * Created up front so it is not null before the first account load.
	 */
	public static ObjMyAcount objMyacount = new ObjMyAcount();
	public static BitmapUtils bitmapUtils;
	public static BitmapDisplayConfig bitmapDisplayoptions;
	public static RequestParams params;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// The global ImageLoader must be initialised before any display call; here it uses the
		// library defaults.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// Same caching as options, but drawn as a circle.
		options_circle = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		bitmapUtils = new BitmapUtils(this);
		bitmapDisplayoptions = new BitmapDisplayConfig();
		JPushInterface.init(this);
	}
}
