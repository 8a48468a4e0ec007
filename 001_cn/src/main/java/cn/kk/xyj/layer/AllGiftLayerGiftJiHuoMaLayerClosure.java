/*
 * Text-input callback for a GiftJiHuoMaLayer: the entered text is copied into that layer's
 * chatInput field, and a cancelled input changes nothing.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;

class AllGiftLayerGiftJiHuoMaLayerClosure implements LInput.TextListener {
	
	final AllGiftLayer.GiftJiHuoMaLayer giftLayer;
	

	AllGiftLayerGiftJiHuoMaLayerClosure(AllGiftLayer.GiftJiHuoMaLayer giftJiHuoMaLayer) {
		this.giftLayer = giftJiHuoMaLayer;
	}

	@Override
	public void cancled() {
		
	}

	@Override
	public void input(String result) {
		giftLayer.chatInput.setContent(result);	//输入激活码
	}

}
