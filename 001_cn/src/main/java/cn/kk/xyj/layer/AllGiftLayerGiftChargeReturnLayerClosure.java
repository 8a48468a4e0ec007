/*
 * VisibleListener bound to a GiftChargeReturnLayer; every call, whether it shows or hides, resets
 * the shared static AllGiftLayer.leftTime to zero.
 */
package cn.kk.xyj.layer;

import cn.kk.game.listener.VisibleListener;

class AllGiftLayerGiftChargeReturnLayerClosure implements VisibleListener {
	
	final AllGiftLayer.GiftChargeReturnLayer giftLayer;

	AllGiftLayerGiftChargeReturnLayerClosure(
			AllGiftLayer.GiftChargeReturnLayer giftChargeReturnLayer) {
		
		this.giftLayer = giftChargeReturnLayer;
	}

	@Override
	public void setVisible(boolean isVisible) {
		AllGiftLayer.leftTime = 0;
	}

}
