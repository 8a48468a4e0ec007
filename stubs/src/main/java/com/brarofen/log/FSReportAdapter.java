// Stand-in for the Wandoujia SDK's com.brarofen.log.FSReportAdapter: copies the log file to
// <external storage>/wandoujia/log/ (Config.getRootDirectory).
package com.brarofen.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FSReportAdapter extends AbstractReportAdapter {

	@Override
	public boolean onReportFile(Context context, String path) {
		String root = Config.getRootDirectory();
		if (root == null)
			return false;
		File dir = new File(root, "log");
		if (!dir.exists() && !dir.mkdirs())
			return false;
		try {
			InputStream in = new FileInputStream(path);
			OutputStream out = new FileOutputStream(new File(dir, new File(path).getName()));
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			LogUtil.w("FSReportAdapter", "" + e);
			return false;
		}
	}

	@Override
	public boolean supportPolicy() {
		return true;
	}

	@Override
	public void onConfigChanged(Context context) {
	}
}
