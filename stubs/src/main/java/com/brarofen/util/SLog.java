// Stand-in for the Wandoujia SDK's com.brarofen.util.SLog: thin wrappers over android.util.Log.
package com.brarofen.util;

import android.util.Log;

public class SLog {

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void e(String tag, Throwable e) {
		Log.e(tag, "" + e, e);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, "" + msg, e);
	}
}
