/*
 * Battle report layer for escorts: it keeps the base report setup and adds two title frames, the
 * defender's near the left edge and the attacker's at x 612.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 护送战报
 */
public class EscortBattleReportLayer extends BaseBattleReportLayer {

	public EscortBattleReportLayer() {
		super();
	}
	@Override
	public void init(){
		// Both frames use the same decoration and background images and differ only in position
		// and name image.
		super.init();
		// 守方信息框
		KkTitleNode titleGround = new KkTitleNode(184, 31);
		add(titleGround);
		titleGround.setLocation(5, 20);
		titleGround.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		titleGround.setNameImg(ImagesPacksack.getInstance().getEctypeImage(80));
		titleGround.setBgImg(ImagesPacksack.getInstance().getImage(55));
		
		// 攻方信息框
		KkTitleNode attackRoleTitleNode = new KkTitleNode(184, 31);
		add(attackRoleTitleNode);
		attackRoleTitleNode.setLocation(612, 20);
		attackRoleTitleNode.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		attackRoleTitleNode.setNameImg(ImagesPacksack.getInstance().getEctypeImage(79));
		attackRoleTitleNode.setBgImg(ImagesPacksack.getInstance().getImage(55));
	}
}
