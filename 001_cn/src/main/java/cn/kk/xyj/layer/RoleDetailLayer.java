/*
 * Builds a partner detail panel: a background, then a single column of caption/value label pairs
 * stacked at fixed steps, and an invite button. init fills the value halves with placeholder text.
 * setChange later overwrites every value half from a Partner and keeps that Partner in the public
 * field. The labels are built once and reused, so showing another partner only needs another
 * setChange call.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class RoleDetailLayer extends LLayer {
	
	/* 背景 */
	private KkBackground bgImg;
	/* 名字 */
	private KkImageTwoText positionName;
	/* 等级 */
	private KkImageTwoText labelLv;
	/* 技能 */
	private KkImageTwoText labelSkillString;
	/* 职业 */
	private KkImageTwoText labelVocation;
	/* 生命 */
	private KkImageTwoText labelLive;
	/* 绝技 */
	private KkImageTwoText labelSkillValue;
	/* 武力 */
	private KkImageTwoText labelForce;
	/* 智力 */
	private KkImageTwoText labelBrains;
	/* 邀请按钮  */
	private KkButton buttonInvite;
	public Partner partner;
	public RoleDetailLayer(int width, int height) {
		super(width, height);
		init();
	}

	private void init() {
		bgImg = new KkBackground(getWidth(), getHeight(), 5);
		add(bgImg);
		// gapy is the row step and offsety the running offset. Each row adds gapy before it is
		// placed and then sits 5 pixels lower. The rows land at y = 5 (name), 31 (level), 57
		// (vocation), 83 (skill), 109 (life), 135 (force), 161 (special skill) and 187 (brains).
		// Reordering these blocks changes the on-screen order.
		int gapy = 26, startx = 5, offsety = 0;
		// 名字 //
		positionName = new KkImageTwoText(166, 32, null);
		add(positionName);
		positionName.setLocation(startx, 5);
		positionName.preLabel.setLabel("");
		positionName.afterLabel.setLabel("猪八戒");
		positionName.afterLabel.setColor(LColor.green);
		positionName.setFont(LFont.getFont(16));
		
		// 等级 //
		int lvY = (offsety += gapy);
		labelLv = new KkImageTwoText(166, 32, null);
		add(labelLv);
		labelLv.setLocation(startx, lvY+5);
		labelLv.preLabel.setLabel("等级：");
		labelLv.afterLabel.setLabel("1级");
		labelLv.setFont(LFont.getFont(16));
		labelLv.afterLabel.setColor(LColor.white);
		
		// 职业 //
		int vocationY = (offsety += gapy);
		labelVocation = new KkImageTwoText(166, 32, null);
		add(labelVocation);
		labelVocation.setLocation(startx, vocationY+5);
		labelVocation.preLabel.setLabel("职业：");
		labelVocation.afterLabel.setLabel("猪信");
		labelVocation.setFont(LFont.getFont(16));
		labelVocation.afterLabel.setColor(LColor.white);
		
		// 攻击技能 //
		int skillY = (offsety += gapy);
		labelSkillString = new KkImageTwoText(166, 32, null);
		add(labelSkillString);
		labelSkillString.setLocation(startx, skillY+5);
		labelSkillString.preLabel.setLabel("技能：");
		labelSkillString.afterLabel.setLabel("");
		labelSkillString.setFont(LFont.getFont(16));
		labelSkillString.afterLabel.setColor(LColor.white);
		
		// 生命 //
		int liveY = (offsety += gapy);
		labelLive = new KkImageTwoText(166, 32, null);
		add(labelLive);
		labelLive.setLocation(startx, liveY+5);
		labelLive.preLabel.setLabel("生命：");
		labelLive.afterLabel.setLabel("550");
		labelLive.setFont(LFont.getFont(16));
		labelLive.afterLabel.setColor(LColor.white);
		
		// 武力 //
		int forceY = (offsety += gapy);
		labelForce = new KkImageTwoText(166, 32, null);
		add(labelForce);
		labelForce.setLocation(startx, forceY+5);
		labelForce.preLabel.setLabel("武力：");
		labelForce.afterLabel.setLabel("550");
		labelForce.setFont(LFont.getFont(16));
		labelForce.afterLabel.setColor(LColor.white);
		
		// 绝技 //
		int skillValueY = (offsety += gapy);
		labelSkillValue = new KkImageTwoText(166, 32, null);
		add(labelSkillValue);
		labelSkillValue.setLocation(startx, skillValueY+5);
		labelSkillValue.preLabel.setLabel("绝技：");
		labelSkillValue.afterLabel.setLabel("550");
		labelSkillValue.setFont(LFont.getFont(16));
		labelSkillValue.afterLabel.setColor(LColor.white);
		
		// 智力 //
		int brainsY = (offsety += gapy);
		labelBrains = new KkImageTwoText(166, 32, null);
		add(labelBrains);
		labelBrains.setLocation(startx, brainsY+5);
		labelBrains.preLabel.setLabel("智力：");
		labelBrains.afterLabel.setLabel("200");
		labelBrains.setFont(LFont.getFont(16));
		labelBrains.afterLabel.setColor(LColor.white);
		
		// 邀请按钮 //
		LImage buttonBg = ImagesPacksack.getInstance().getImage(1);
		LImage[] buttonBgs = ImagesPacksack.getInstance().getImage(1, 2, 1);
		buttonInvite = new KkButton(buttonBg, buttonBgs, "邀请", 2, 1, 0, 0, true);
		buttonInvite.setFontColor(LColor.buttonColor);
		buttonInvite.setDrawStroke(true);
		// The button text gets a negative top offset of one tenth of the button's height in
		// integer math, so a 40-pixel-tall button gets -4.
		buttonInvite.setOffsetTop(-buttonInvite.getHeight()/10);
	}
	
	/** 改变  ***/
	public void setChange(Partner partner){
		// The partner is stored before any field is read, so a null argument is stored and then
		// fails with a NullPointerException at the nickname line, leaving the labels unchanged.
		this.partner = partner;
		/** 名字  **/
		positionName.afterLabel.setLabel(partner.nickname);
		/**  等级 ***/
		labelLv.afterLabel.setLabel(partner.level+"级");
		/**  职业 ***/
		labelVocation.afterLabel.setLabel(Database.professionNames[partner.profession]);
		/** 技能  **/
		labelSkillString.afterLabel.setLabel(partner.getSkill());
		/** 生命  ***/
		labelLive.afterLabel.setLabel(partner.hp);
		/** 绝技   ***/
		labelSkillValue.afterLabel.setLabel(partner.jueJi);
		/** 武力  ***/
		labelForce.afterLabel.setLabel(partner.wuLi);
		/** 智力  ***/
		labelBrains.afterLabel.setLabel(partner.zhiLi);
	}
	
	public void onClick(int x, int y) {
		
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
}
