// Stand-in for the Wandoujia SDK's com.brarofen.log.LogcatReportAdapter: prints the log file to logcat.
package com.brarofen.log;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class LogcatReportAdapter extends AbstractReportAdapter {

	@Override
	public boolean onReportFile(Context context, String path) {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			while ((line = r.readLine()) != null)
				Log.i("LogReporter", line);
			r.close();
			return true;
		} catch (Exception e) {
			Log.w("LogReporter", "" + e);
			return false;
		}
	}

	@Override
	public boolean supportPolicy() {
		return false;
	}

	@Override
	public void onConfigChanged(Context context) {
	}
}
