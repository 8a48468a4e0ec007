/*
 * Debug log tagged with the class name of tag, not with its value.
 */
package cn.kk.xyj;

import android.util.Log;

/**
 * 调试日志，tag为调用者的类名
 */
public class KkLog {

	public static void d(Object tag, String msg) {
		Log.d(tag == null ? "KkLog" : tag.getClass().getSimpleName(), msg);
	}
}
