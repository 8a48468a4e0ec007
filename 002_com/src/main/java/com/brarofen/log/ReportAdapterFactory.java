/*
 * Maps a report target code to a new adapter instance: codes 1 to 4 each select one class, and any
 * other code returns null.
 */
package com.brarofen.log;

public class ReportAdapterFactory {

	public static IReportAdapter getReportAdapter(int which) {
		if (which == 2)
			return new MuceReportAdapter();
		else if (which == 1) {
			return new FSReportAdapter();
		} else if (which == 4)
			return new LogcatReportAdapter();
		else if (which == 3)
			return new UmengReportAdapter();
		return null;
	}
}
