// Stand-in for the Wandoujia SDK's com.brarofen.log.IReportAdapter: where LogReporter sends a cache file.
package com.brarofen.log;

import android.content.Context;

public interface IReportAdapter {
	/** 上报日志文件，成功返回 true */
	boolean onReportFile(Context context, String path);

	/** 是否按上报策略上报；false 时每个事件都上报 */
	boolean supportPolicy();

	void onConfigChanged(Context context);
}
