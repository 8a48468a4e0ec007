/*
 * Static engine state shared by the view, handler and screens: the current Activity, the single
 * LHandler created by init, the view-to-virtual scale factors, the target frame rate and a cached
 * channel value. init must run before anything reads the handler or the activity.
 */
package cn.kk.game.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 引擎全局状态：当前Activity、LHandler、缩放比例、帧率
 * 
 * 游戏的Activity在onCreate中最先调用 init(activity)，之后才能使用 Database 等类
 */
public class LSystem {

	/** 实际大小 / 虚拟大小 */
	public static float scaleWidth = 1f;
	public static float scaleHeight = 1f;

	private static Activity activity;
	private static LHandler handler;
	private static String channel;
	private static long fps = 20;// Content.FPS

	static LGameView gameView;

	/**
	 * 设置当前Activity，创建 800×480 的 LHandler
	 */
	public static void init(Activity a) {
		activity = a;
		channel = null;
		handler = new LHandler(800, 480);// 虚拟屏幕
		scaleWidth = 1f;
		scaleHeight = 1f;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static String getPackageName() {
		return activity.getPackageName();
	}

	/**
	 * 返回渠道号，未配置时使用包名
	 * @return 渠道号
	 */
	public static String getChannelMetaData() {
		if (channel != null) {
			return channel;
		}
		String c = "";
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest has no metadata bundle, the exception is caught and the package name
			// is used instead. The result stays cached until the next init.
			c = appInfo.metaData.getString("channel");
		} catch (Exception e) {
			System.err.println(">>>> getChannelMetaData failed!!!" + c);
		}
		if (c == null || "".equals(c.trim())) {
			c = activity.getPackageName();
		}
		channel = c;
		return c;
	}

	public static void runOnUiThread(Runnable r) {
		activity.runOnUiThread(r);
	}

	public static LHandler getSystemHandler() {
		return handler;
	}

	public static void setFPS(long f) {
		// Zero and negative values are ignored, which keeps the loop's 1000 / fps division valid.
		if (f > 0) {
			fps = f;
		}
	}

	public static long getFPS() {
		return fps;
	}

	/**
	 * 退出游戏：停止循环，关闭Activity
	 */
	public static void exit() {
		if (gameView != null) {
			gameView.stopLoop();
		}
		if (activity != null) {
			final Activity a = activity;
			// The loop is stopped first, then finish is posted to the UI thread.
			a.runOnUiThread(new Runnable() {
				public void run() {
					a.finish();
				}
			});
		}
	}
}
