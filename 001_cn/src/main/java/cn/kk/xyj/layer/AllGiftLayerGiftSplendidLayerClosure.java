/*
 * VisibleListener bound to a GiftSplendidLayer; any visibility call, true or false, sets the
 * shared static AllGiftLayer.leftTime to zero.
 */
package cn.kk.xyj.layer;

import cn.kk.game.listener.VisibleListener;

class AllGiftLayerGiftSplendidLayerClosure implements VisibleListener {
	
	final AllGiftLayer.GiftSplendidLayer giftLayer;

	AllGiftLayerGiftSplendidLayerClosure(AllGiftLayer.GiftSplendidLayer giftSplendidLayer) {
		this.giftLayer = giftSplendidLayer;
	}

	@Override
	public void setVisible(boolean isVisible) {
		AllGiftLayer.leftTime = 0;
	}

}
