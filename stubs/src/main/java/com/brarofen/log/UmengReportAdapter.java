// Stand-in for the Wandoujia SDK's com.brarofen.log.UmengReportAdapter (Umeng analytics): takes the file, sends nothing.
package com.brarofen.log;

import android.content.Context;

public class UmengReportAdapter extends AbstractReportAdapter {

	@Override
	public boolean onReportFile(Context context, String path) {
		return true;
	}

	@Override
	public boolean supportPolicy() {
		return true;
	}

	@Override
	public void onConfigChanged(Context context) {
	}
}
