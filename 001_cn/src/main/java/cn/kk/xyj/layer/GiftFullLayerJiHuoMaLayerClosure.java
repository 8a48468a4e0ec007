/*
 * Copies text entered in the platform input dialog into the given JiHuoMaLayer's chatInput;
 * cancelling changes nothing.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;

class GiftFullLayerJiHuoMaLayerClosure implements LInput.TextListener {

	final GiftFullLayer.JiHuoMaLayer jiHuoMaLayer;
	GiftFullLayerJiHuoMaLayerClosure(GiftFullLayer.JiHuoMaLayer jiHuoMaLayer) {
		this.jiHuoMaLayer = jiHuoMaLayer;
	}


	@Override
	public void input(String s) {
		jiHuoMaLayer.chatInput.setContent(s);
	}

	@Override
	public void cancled() {
	}
}
