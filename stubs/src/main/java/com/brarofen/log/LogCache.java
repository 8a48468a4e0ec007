// Stand-in for the Wandoujia SDK's com.brarofen.log.LogCache: the event log kept in files under
// <files dir>/log/: cache.log collects the header and event lines; a file handed to the report adapter
// is renamed to cache_<ts>.log, deleted after a good report and merged back into cache.log after a failed one.
package com.brarofen.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class LogCache {

	private final File dir;
	private final File cache;

	public LogCache(Context context) {
		dir = new File(context.getFilesDir(), "log");
		dir.mkdirs();
		cache = new File(dir, "cache.log");
	}

	private File tagged(long timestamp) {
		return new File(dir, "cache_" + timestamp + ".log");
	}

	public void appendHeader(String header) {
		append(header + "\n");
	}

	/** 一行：时间 级别 事件 属性(JSON)，以 tab 分隔 */
	public void appendEvent(String event, HashMap<String, String> infos, long timestamp, int level) {
		append(timestamp + "\t" + level + "\t" + event + "\t" + LogUtil.buildJson(infos) + "\n");
	}

	public boolean isCacheFileExist() {
		return cache.exists();
	}

	/** 把上次没有上报完的文件合并回缓存 */
	public void mergeInterruptedCache() {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.getName().startsWith("cache_")) {
				appendFile(f);
				f.delete();
			}
		}
	}

	/** 把缓存改名为待上报的文件，返回其绝对路径 */
	public String renameCacheFile(long timestamp) {
		File f = tagged(timestamp);
		cache.renameTo(f);
		return f.getAbsolutePath();
	}

	public void deleteCacheFile(long timestamp) {
		tagged(timestamp).delete();
	}

	public void mergeBackFile(long timestamp) {
		File f = tagged(timestamp);
		appendFile(f);
		f.delete();
	}

	private void append(String text) {
		dir.mkdirs();
		try {
			OutputStream out = new FileOutputStream(cache, true);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			LogUtil.w("LogCache", "" + e);
		}
	}

	private void appendFile(File f) {
		dir.mkdirs();
		try {
			InputStream in = new FileInputStream(f);
			OutputStream out = new FileOutputStream(cache, true);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			out.close();
		} catch (IOException e) {
			LogUtil.w("LogCache", "" + e);
		}
	}
}
