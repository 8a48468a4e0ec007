// Stand-in for the Wandoujia pay SDK's com.brarofen.paysdkimpl.LogEvent: the SDK's usage events, handed to
// com.brarofen.log.LogReporter.
package com.brarofen.paysdkimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.brarofen.log.Config;
import com.brarofen.log.LogReporter;

import java.util.HashMap;

public class LogEvent {

	private static final String SP_NAME = "paysdk_users";

	public static void upload(Context context, String event, HashMap<String, String> infos) {
		if (context == null)
			return;
		Config.setContext(context);
		LogReporter.onEvent(context.getApplicationContext(), event, infos);
	}

	/** 添加机型和系统版本 */
	public static void fillPhoneInfo(Context context, HashMap<String, String> infos) {
		infos.put("model", Build.MODEL);
		infos.put("sdk", "" + Build.VERSION.SDK_INT);
	}

	/** 这个 uid 第一次在本机出现时返回 true */
	public static boolean isNewUser(Context context, Long uid) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String key = "uid_" + uid;
		if (sp.contains(key))
			return false;
		sp.edit().putBoolean(key, true).commit();
		return true;
	}
}
