/*
 * A popup for exchanging magics: a list node of magics with two animated arrow sprites above and
 * below it, plus a close button. Clicking a list entry stores its id in exchangeId and opens a
 * confirm dialog. When the confirm returns type 1, request 71 is sent with -1 and that id, and
 * exchangeId is reset to -1. moveStep scrolls the list by delegating to the node.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkMultiMagicExchangeNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 道术交换
 */

public class MagicExchangeLayer extends LLayer {

	/**
	 * 点击交换道术节点
	 */
	public KkMultiMagicExchangeNode exchangeNode;

	/**
	 * 背景图片
	 */
	private KkBackground bgImg;

	/**
	 * 关闭按钮
	 */
	private KkButton buttonClose;

	/**
	 * Both arrows use image 12 and differ only in direction (1 and 3); they sit at x 179 above and
	 * below the list.
	 */
	private KkSprite arrowUp;
	private KkSprite arrowDown;
	/**
	 * 记录点击的道术
	 */
	public byte exchangeId=-1;

	public MagicExchangeLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		this.elastic = false;

		this.bgImg = new KkBackground(this.getWidth(), this.getHeight(), 5);
		this.add(bgImg);

		this.buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0d);

		this.exchangeNode = new KkMultiMagicExchangeNode(415, 262);
		this.add(exchangeNode);
		this.exchangeNode.setLocation(9, 26);

		
		this.arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		this.add(arrowUp);
		this.arrowUp.offsetX=0;
		this.arrowUp.animation=true;
		this.arrowUp.setDirection(1);
		this.arrowUp.setLocation(179,28+34);
		
		this.arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		this.add(arrowDown);
		this.arrowDown.offsetX=0;
		this.arrowDown.animation=true;
		this.arrowDown.setDirection(3);
		this.arrowDown.setLocation(179,224+26);
		
	}

	@Override
	public void onClickType(int type) {
		// super runs first, then the request for the stored id is sent and the id is cleared.
		super.onClickType(type);
		if(type==1){
			Game.synReq(71, new Object[]{(byte)-1,this.exchangeId});
			this.exchangeId=-1;
		}
	}

	public void onClick(int x, int y) {
		// The list is tested before the close button; the node returns null when no entry was hit,
		// and then no dialog opens.
		if (Database.screenXYJ.onClick(this.exchangeNode)) {
			TrainMagicData data = this.exchangeNode.onClick(x, y);
			if(data!=null){
				this.exchangeId=data.id;
				StatusUtils.openCustomConfirm(this, "是否兑换道术："+data.name+"?");
			}
		} else if (Database.screenXYJ.onClick(this.buttonClose)) {
			this.setVisible(false);
		}
	}

	public void moveStep(int step) {
		this.exchangeNode.moveStep(step);
	}

}
