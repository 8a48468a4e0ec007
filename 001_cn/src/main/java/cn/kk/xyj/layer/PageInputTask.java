/*
 * Parses the typed text as a page number. A value from 1 to ChargeData.maxPage issues command 137
 * for that page; any other number shows an out-of-range tip. Text that does not parse throws, and
 * the catch shows an invalid-input tip instead.
 */
package cn.kk.xyj.layer;

import cn.kk.xyj.data.ChargeData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.StatusUtils;

class PageInputTask implements Runnable {

	final ChargeLayerKkHistoryNodeClosure listener;

	private final String text;

	PageInputTask(ChargeLayerKkHistoryNodeClosure listener, String text) {
		this.listener = listener;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			int num = Integer.parseInt(text);
			if (num >= 1 && num <= ChargeData.maxPage) {
				CommandUtils.operate137CMD((byte) 0, (short) num, 6);
			} else {
				StatusUtils.showTipsType("超出范围!");
			}
		} catch (Exception e) {
			StatusUtils.showTipsType("您输入的字不合法");
		}
	}
}
