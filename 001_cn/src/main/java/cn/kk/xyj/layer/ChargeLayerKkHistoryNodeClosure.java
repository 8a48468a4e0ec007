/*
 * Text-input listener for a charge history node. Each entered text is run as a PageInputTask on
 * the game executor, and cancel does nothing.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.xyj.utils.GetByCondition;

class ChargeLayerKkHistoryNodeClosure implements LInput.TextListener {

	final ChargeLayer.KkHistoryNode node;

	ChargeLayerKkHistoryNodeClosure(ChargeLayer.KkHistoryNode node) {
		this.node = node;
	}

	@Override
	public void cancled() {

	}

	@Override
	public void input(String text) {
		GetByCondition.getGameExecutor().execute(new PageInputTask(this, text));
	}
}
