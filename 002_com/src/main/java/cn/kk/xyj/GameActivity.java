/*
 * Static channel checks for the loader. Each is answered from the context's package name or from
 * the channel read by XiYouJiLoaderActivity.getChannelMetaData, which falls back to the package
 * name. Nothing is cached, so every meta-data check queries the package manager again.
 */
package cn.kk.xyj;

import android.content.Context;

/**
 * 启动器一侧的渠道判断（与游戏的 PlatformUtils 相同，但按 Context 的包名、渠道号判断）
 */
public class GameActivity {

	/**
	 * 是否是qtld系列渠道（PlatformUtils.isQtldPlatform）
	 */
	public static boolean needShowQuitDialog(Context context) {
		String pkg = context.getPackageName();
		// Mixes exact matches and prefixes: cn.kk.xyj.p360 matches any package beginning with it,
		// while cn.kk.xyj.wdj must match exactly. The last test reads the channel, so a package
		// outside the list still qualifies when its channel begins with cn.kk.xyj.p44755.
		return pkg.equals("cn.kk.xyj.p44755") || pkg.startsWith("cn.kk.xyj.p44755_360") || pkg.equals("cn.kk.xyj.dl")
				|| pkg.equals("cn.kk.xyj.wdj") || pkg.equals("cn.kk.xyj.kugou") || pkg.startsWith("cn.kk.xyj.p44755_0")
				|| pkg.equals("cn.kk.xyj.cmge") || pkg.startsWith("cn.kk.xyj.p360") || pkg.startsWith("cn.kk.xyj.qt_DK")
				|| pkg.startsWith("cn.kk.xyj.mi")
				|| XiYouJiLoaderActivity.getChannelMetaData(context).startsWith("cn.kk.xyj.p44755");
	}

	/**
	 * QTDS 渠道分包
	 */
	public static boolean isQtdsTypePlatform(Context context) {
		return context.getPackageName().startsWith("cn.kk.xyj.qtds");
	}

	/**
	 * dzsf 渠道
	 */
	public static boolean isDzsfTypePlatform(Context context) {
		return context.getPackageName().startsWith("cn.kk.xyj.dzsf");
	}

	/**
	 * 8849g - 渠道分包
	 */
	public static boolean is8849gTypePlatform(Context context) {
		return context.getPackageName().startsWith("cn.kk.xyj.p8849g");
	}

	/**
	 * 8849g07 渠道
	 */
	public static boolean is8849g07Platform(Context context) {
		// Unlike the checks around it, this one reads the channel rather than the package name.
		return XiYouJiLoaderActivity.getChannelMetaData(context).startsWith("cn.kk.xyj.p8849g07");
	}

	/**
	 * 37玩对外渠道
	 */
	public static boolean is37WanPlatform(Context context) {
		String chn = XiYouJiLoaderActivity.getChannelMetaData(context);
		// Only sub-channels qualify: cn.kk.xyj.p37wan_01 returns true, while the bare
		// cn.kk.xyj.p37wan returns false.
		return chn.startsWith("cn.kk.xyj.p37wan") && !chn.equals("cn.kk.xyj.p37wan");
	}

	/**
	 * 渠道的资源目录名：res/<目录>_sysbg/（即渠道号 p 之后的部分）
	 */
	public static String getResourcePath(String channel) {
		return channel;
	}
}
