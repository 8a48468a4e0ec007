/*
 * Provides an empty layer that only passes its size on to LLayer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;

public class BangPaiBossLayer extends LLayer {

	public BangPaiBossLayer(int width, int height) {
		super(width, height);
	}
}
