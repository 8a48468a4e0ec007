// Stand-in for the Wandoujia pay SDK's pay config (com.brarofen.paysdkimpl.Config, "PayConfig"): the app's
// appkey, set once by init and checked before each order.
package com.brarofen.paysdkimpl;

import android.content.Context;

public class Config {

	private static Long appkeyId = null;

	public static void init(Context context, Long appkey) {
		appkeyId = appkey;
		com.brarofen.log.Config.setContext(context);
	}

	/** 是否已用这个 appkey 调用过 init */
	public static boolean check(Context context, Long appkey) {
		return appkeyId != null && appkeyId.equals(appkey);
	}
}
