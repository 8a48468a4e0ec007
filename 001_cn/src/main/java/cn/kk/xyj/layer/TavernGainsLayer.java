/*
 * Result popup for a tavern visit, filled from the static TavernLayer.barData. changeStatus writes
 * the portrait, name and message, and shows a prize line only for a passerby. onClick reports
 * whether the caller should go on to the hero: it returns 1 only when confirm is pressed for a
 * non-passerby. Hiding detaches the tavern's gains layer, disposes it and clears that reference.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkNameLabelNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.ImagesPacksack;

public class TavernGainsLayer extends LLayer {

	private XYJScreen xyjScreen;
	private KkBackground bgImg;

	public KkTwoImageNode roleHead;
	public KkNameLabelNode nameLabel;
	private KkLabel labelDetail;
	private KkImageTwoText earnDetail;

	private KkButton buttonConfirm;

	public TavernGainsLayer(int width, int height,
			XYJScreen xyjScreen) {
		super(0, 0, width, height);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// The background stops 45 px short of the layer height, leaving a strip below it where the
		// confirm button sits.
		bgImg = new KkBackground(getWidth(), getHeight()-45,
				1);
		add(bgImg);

		roleHead = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
		roleHead.setLocation(13, 18);
		add(roleHead);

		nameLabel = new KkNameLabelNode("", 69, 21);
		nameLabel.setFont(LFont.getFont(18));
		add(nameLabel);
		nameLabel.setLocation(15, 96);

		labelDetail = new KkLabel("", 246, 69);
		labelDetail.setLocation(99, 14);
		add(labelDetail);
		labelDetail.drawStroke = true;
		labelDetail.autoCenter = true;
		labelDetail.setFont(LFont.getFont(16));
		
		LImage imgOriLine = ImagesPacksack.getInstance().getImage(22);
		// The divider is the line image tiled horizontally to 273 px at its original height.
		LImage imgLine = new LImage(LBitmap.tileBitmap(273, imgOriLine
				.getHeight(), imgOriLine.getBitmap()));
		KkSprite spiltLine = new KkSprite(87,81, imgLine);
		add(spiltLine);

		earnDetail = new KkImageTwoText(164, 25, ImagesPacksack.getInstance()
				.getImage(18));
		add(earnDetail);
		earnDetail.setLocation(95,95);
		earnDetail.preLabel.setLabel("获得：");
		earnDetail.afterLabel.setLabel("");

		// 确定按钮
		buttonConfirm = new KkButton(0, "确定", 2, 1,
				280, (int) (bgImg.getY()
						+ bgImg.getHeight()), true);
		buttonConfirm.setFont(LFont.getFont(24));
		buttonConfirm.setDrawStroke(true);
		buttonConfirm.setOffsetTop(-buttonConfirm.getHeight()/10);
		// This replaces the constructor position. The button is centred horizontally, so a 400 px
		// layer and a 120 px button give x = 140, and its top sits on the background's bottom
		// edge.
		buttonConfirm.setLocation((getWidth() - buttonConfirm.getWidth()) / 2,
				(int) (bgImg.getY() + bgImg.getHeight()));
		add(buttonConfirm);

	}

	public int onClick(int x, int y) {
		int result=0;
		if (xyjScreen.onClick(buttonConfirm, false)) {
			setVisible(false);
			
			// Any other click, and confirm for a passerby, leave the result at 0.
			if(!TavernLayer.barData.passerby){
				result=1;
			}
		}
		return result;
	}

	public void changeStatus() {
		// Does nothing when no bar data is set, so the previous contents stay on screen.
		if(TavernLayer.barData!=null){
			if (TavernLayer.barData.passerby) {// 路人
				labelDetail.setLabel(TavernLayer.barData.dialog);
			} else {
				String s="恭喜您会谈到"+TavernLayer.barData.roleData.nickname+"!\n是否前往查看英雄信息？";
				labelDetail.setLabel(s);
			}

			nameLabel.setLabel(TavernLayer.barData.roleData.nickname);
			roleHead.setIconId(TavernLayer.barData.roleData.icon);

			if (TavernLayer.barData.passerby) {
				earnDetail.setVisible(true);
				earnDetail.afterLabel.setLabel(TavernLayer.barData.priseName + "+"
						+ TavernLayer.barData.priseNum);
			} else {
				earnDetail.setVisible(false);
			}
		}
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Only hiding tears the layer down, and the null checks turn a second hide into a plain
		// hide.
		if (!b) {
			if (xyjScreen.layerTavern != null
					&& xyjScreen.layerTavern.layerTavernGains != null) {
				xyjScreen.layerTavern.remove(xyjScreen.layerTavern.layerTavernGains);
				xyjScreen.layerTavern.layerTavernGains.dispose();
				xyjScreen.layerTavern.layerTavernGains = null;
				System.gc();
			}
		}
	}
}
