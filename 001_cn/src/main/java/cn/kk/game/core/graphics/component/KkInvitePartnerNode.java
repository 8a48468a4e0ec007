/*
 * Draws a vertically scrolling list of partner-invite cards from the shared
 * InvitePartnerData.allInvitePartners list. It also maps taps back to entries. One set of label,
 * icon, background and button components is reused for every card: drawOneNode fills them with
 * each entry's data just before drawing it. The field offsetY is the scroll position, kept between
 * a computed minimum and 0 by moveStep. Both createUI and onClick lay out cards gapy pixels apart
 * starting from offsetY, so they agree on which row is where.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 邀请同伴节点
 */

public class KkInvitePartnerNode extends LComponent {
	/**
	 * This is the height of one card. The card background is created 437×123.
	 */
	public static final int gapy = 122;
	//背景组
	public KkBackground bgImg;
	public KkTwoImageNode roleNode;
	/*名字和等级*/
	public KkNameLabelNode labelName;
	public KkNameLabelNode labelLV;
	public KkImageTwoText labelVocation;
	public KkImageTwoText labelLive;
	public KkImageTwoText labelSkill;
	public KkImageTwoText labelSkillString;
	public KkImageTwoText labelInviteCondition1;
	public KkImageTwoText labelInviteCondition2;
	
	public KkImageTwoText labelForce;
	public KkImageTwoText labelSkillValue;
	public KkImageTwoText labelBrains;
	
	//邀请符
	public KkButton buttonInvite;
	/*颜色*/
	public static LColor darkColor = new LColor(167,148,124);
	public static LFont font = LFont.getFont(16);
	/**
	 * The scroll offset. It is always 0 or negative once moveStep has run, and the first card's
	 * top sits here.
	 */
	public int offsetY = 0;
	
	public boolean isAutoMove = false;
	public boolean isManualMove = false;
	//最大的偏移
	public static int maxOffsetX = 0;
	
	public KkInvitePartnerNode(int w,int h){
		super(0,0,w,h);
		init();
	}
	
	/**
	 * 构造一条测试用邀请数据
	 */
	private void addData(){
		InvitePartnerData exd = new InvitePartnerData();
		exd.needMoney = 1000;
		exd.needShengWang = 2000;
		exd.partnerView = Database.me;
	}
	
	/**
	 * 点击 检测
	 * @param x
	 * @param y
	 * @return
	 */
	public InvitePartnerData onClick(int x, int y) {
		// The first pass looks for hits in the right-hand area, from x 328 to the node's width,
		// where the invite button is drawn (at x 336), and returns that list entry. Rows whose top
		// is above 0 or below the height are skipped, so a card partly scrolled off the top can't
		// be tapped. x and y are compared straight against rows starting at offsetY, so they must
		// be local to this node.
		int offsetX = 328;
		InvitePartnerData data = null;
		for(int i = 0;i < InvitePartnerData.allInvitePartners.size();i++) {
			if((offsetY + i * gapy) < 0 || (offsetY + i * gapy) > getHeight()) continue;
			if(x > offsetX && x < getWidth() && y > (offsetY + i * gapy) && y < (offsetY + (i + 1) * gapy)) {
				data = InvitePartnerData.allInvitePartners.get(i);
				return data;
			}
		}
		offsetX = 0;
		// The second pass checks the left column (x below 120), which holds the icon and name. It
		// returns null when neither pass hits.
		for(int i = 0;i < InvitePartnerData.allInvitePartners.size();i++) {
			if((offsetY + i * gapy) < 0 || (offsetY + i * gapy) > getHeight()) continue;
			if(x > offsetX && x < 120 && y > (offsetY + i * gapy) && y < (offsetY + (i + 1) * gapy)) {
				data = InvitePartnerData.allInvitePartners.get(i);
				// This pass returns a fresh object rather than the list entry. It carries only the
				// partner id and operate = -1, which marks a left-column tap.
				data = new InvitePartnerData();
				data.partnerView.partnerId = InvitePartnerData.allInvitePartners.get(i).partnerView.partnerId;
				data.operate = -1;
				return data;
			}
		}
		return data;
	}

	/**
	 * 初始化各组件
	 */
	private void init(){
		elastic = true;
		bgImg = new KkBackground(437,123,0);
		//职业
		labelVocation = new KkImageTwoText(83,18,null);
		labelVocation.preLabel.setLabel("职业:");
		labelVocation.preLabel.setColor(darkColor);
		labelVocation.preLabel.setFont(font);
		//设置后方的颜色
		labelVocation.afterLabel.setLabel("拳魔");
		labelVocation.afterLabel.setColor(LColor.white);
		labelVocation.afterLabel.setFont(font);
		//生命
		labelLive = new KkImageTwoText(83,18,null);
		labelLive.preLabel.setLabel("生命:");
		labelLive.preLabel.setColor(darkColor);
		labelLive.preLabel.setFont(font);
		//设置后方的颜色
		labelLive.afterLabel.setLabel("1000");
		labelLive.afterLabel.setColor(LColor.white);
		labelLive.afterLabel.setFont(font);
		//技能
		labelSkill = new KkImageTwoText(83,18,null);
		labelSkill.preLabel.setLabel("技能:");
		labelSkill.preLabel.setColor(darkColor);
		labelSkill.preLabel.setFont(font);
		//设置后方的颜色
		labelSkill.afterLabel.setLabel("通背拳");
		labelSkill.afterLabel.setColor(LColor.white);
		labelSkill.afterLabel.setFont(font);
		//武力
		labelForce = new KkImageTwoText(83,18,null);
		labelForce.preLabel.setLabel("武力:");
		labelForce.preLabel.setColor(darkColor);
		labelForce.preLabel.setFont(font);
		//设置后方的颜色
		labelForce.afterLabel.setLabel("60");
		labelForce.afterLabel.setColor(LColor.white);
		labelForce.afterLabel.setFont(font);
		//绝技
		labelSkillValue = new KkImageTwoText(83,18,null);
		labelSkillValue.preLabel.setLabel("绝技:");
		labelSkillValue.preLabel.setColor(darkColor);
		labelSkillValue.preLabel.setFont(font);
		//设置后方的颜色
		labelSkillValue.afterLabel.setLabel("100");
		labelSkillValue.afterLabel.setColor(LColor.white);
		labelSkillValue.afterLabel.setFont(font);
		//智力
		labelBrains = new KkImageTwoText(83,18,null);
		labelBrains.preLabel.setLabel("智力:");
		labelBrains.preLabel.setColor(darkColor);
		labelBrains.preLabel.setFont(font);
		//设置后方的颜色
		labelBrains.afterLabel.setLabel("1000");
		labelBrains.afterLabel.setColor(LColor.white);
		labelBrains.afterLabel.setFont(font);
		//技能描述
		labelSkillString = new KkImageTwoText(200,18,null);
		labelSkillString.preLabel.setLabel("技能描述:");
		labelSkillString.preLabel.setColor(darkColor);
		labelSkillString.preLabel.setFont(font);
		//设置后方的颜色
		labelSkillString.afterLabel.setLabel("提高自身格档");
		labelSkillString.afterLabel.setColor(LColor.white);
		labelSkillString.afterLabel.setFont(font);
		//邀请条件 实时更新
		labelInviteCondition1 = new KkImageTwoText(83,18,null);
		labelInviteCondition1.preLabel.setLabel("邀请条件:");
		labelInviteCondition1.preLabel.setColor(darkColor);
		labelInviteCondition1.preLabel.setFont(font);
		//设置后方的颜色
		labelInviteCondition1.afterLabel.setLabel("声望达到0");
		labelInviteCondition1.afterLabel.setColor(LColor.green);
		labelInviteCondition1.afterLabel.setFont(font);
		//邀请条件
		labelInviteCondition2 = new KkImageTwoText(83,18,null);
		labelInviteCondition2.preLabel.setLabel("");
		labelInviteCondition2.preLabel.setColor(darkColor);
		labelInviteCondition2.preLabel.setFont(font);
		//设置后方的颜色
		labelInviteCondition2.afterLabel.setLabel("金钱消耗" + 1000);
		labelInviteCondition2.afterLabel.setColor(LColor.green);
		labelInviteCondition2.afterLabel.setFont(font);
		//设置偏移位置
		labelInviteCondition2.setOffsetX(labelInviteCondition2.offsetX + font.stringWidth("邀请条件:"));
		//图标
		roleNode = new KkTwoImageNode(ImagesPacksack.getInstance().getEctypeImage(27));
		//名字
		labelName = new KkNameLabelNode("西门吹雨",73,18);
		labelName.setFont(font);
		labelName.setColor(LColor.white);
		//等级
		labelLV = new KkNameLabelNode("1级",73,18);
		labelLV.setFont(font);
		labelLV.setColor(LColor.white);
		//邀请符
		buttonInvite = new KkButton(0,"邀请",2,1,0,0,true);
		buttonInvite.setFontColor(LColor.buttonColor);
		buttonInvite.setDrawStroke(true);
		buttonInvite.setOffsetTop(-buttonInvite.getHeight() / 10);
	}
	
	//成员 offsetY 为开始偏移
	@Override
	public void createUI(LGraphics g,int offsetX, int offsetY, LComponent parentPanel, LImage[] entireImage) {
		if(visible == false) return;
		try{
			// startY walks from the scroll offset down the list. The list is read while holding
			// partnerSyn, so changes made under the same lock can't happen mid-draw.
			int startY = this.offsetY;
			synchronized (InvitePartnerData.partnerSyn) {
				if(InvitePartnerData.allInvitePartners.size() > 0) {
					for(InvitePartnerData data : InvitePartnerData.allInvitePartners) {
						// A card is drawn if any part of it overlaps the view. For example, with
						// height 400 and offsetY −100, cards start at −100, 22, 144, 266 and 388,
						// and all five are drawn. The sixth, at 510, is skipped.
						if(startY + gapy > 0 && startY < getHeight()) {
							drawOneNode(g,offsetX,offsetY + startY,parentPanel, entireImage,data);
						}
						startY += gapy;
					}
				} else {
					DrawUtils.drawText(g, "驿站中暂无英雄", offsetX, offsetY, getWidth(), getHeight());
				}
			}
		}catch(Exception e) {
			
		}
	}
	/**
	 * Each call overwrites the shared components' text with this entry's values. After a frame,
	 * they hold the last drawn card's data. The icon and name sit at x 19. Column one is at x 106
	 * and column two at x 253, with rows 19 px apart starting 8 px down.
	 */
	public void drawOneNode(LGraphics g,int offsetX, int offsetY, LComponent parentPanel, LImage[] entireImage,InvitePartnerData data){
		bgImg.createUI(g, offsetX, offsetY, parentPanel, entireImage);
		//绘制图标
		roleNode.setIconId(GetByCondition.getPartnerIconId(data.partnerView.icon));
		roleNode.createUI(g, offsetX + 19, offsetY + 11,parentPanel, entireImage);
		//绘制名字和等级
		labelName.setLabel(data.partnerView.nickname);
		labelName.createUI(g, offsetX + 19, offsetY + 78, parentPanel, entireImage);
		labelLV.setLabel(data.partnerView.level + "级");
		labelLV.createUI(g, offsetX + 19, offsetY + 97, parentPanel, entireImage);
		//绘制label 第一列
		int startOffsetX = 106;
		int startOffsetY = 8;
		int addY = 0;
		// The profession value is used directly as an index into professionNames.
		labelVocation.afterLabel.setLabel(Database.professionNames[data.partnerView.profession]);
		labelVocation.createUI(g, offsetX + startOffsetX, offsetY + startOffsetY + addY, parentPanel, entireImage);
		addY += 19;
		labelLive.afterLabel.setLabel(data.partnerView.hp);
		labelLive.createUI(g, offsetX + startOffsetX, offsetY + startOffsetY + addY, parentPanel, entireImage);
		addY += 19;
		labelSkill.afterLabel.setLabel(data.partnerView.getSkill());
		labelSkill.createUI(g, offsetX + startOffsetX, offsetY + startOffsetY + addY, parentPanel, entireImage);
		addY += 19;
		labelSkillString.afterLabel.setLabel(data.skillMemo);
		labelSkillString.createUI(g, offsetX + startOffsetX, offsetY + startOffsetY + addY, parentPanel, entireImage);
		addY += 19; 
		labelInviteCondition1.afterLabel.setLabel("声望达到" + data.needShengWang);
		labelInviteCondition1.createUI(g, offsetX + startOffsetX, offsetY + startOffsetY + addY, parentPanel, entireImage);
		addY += 19;
		labelInviteCondition2.afterLabel.setLabel("金钱消耗" + data.needMoney);
		labelInviteCondition2.createUI(g, offsetX + startOffsetX, offsetY + startOffsetY + addY, parentPanel, entireImage);
		addY += 19;
		//绘制 第二列
		startOffsetX = 253;
		startOffsetY = 8;
		addY = 0;
		labelForce.afterLabel.setLabel(data.partnerView.wuLi);
		labelForce.createUI(g, offsetX + startOffsetX, offsetY + startOffsetY + addY, parentPanel, entireImage);
		addY += 19;
		labelSkillValue.afterLabel.setLabel(data.partnerView.jueJi);
		labelSkillValue.createUI(g, offsetX + startOffsetX, offsetY + startOffsetY + addY, parentPanel, entireImage);
		addY += 19;
		labelBrains.afterLabel.setLabel(data.partnerView.zhiLi);
		labelBrains.createUI(g, offsetX + startOffsetX, offsetY + startOffsetY + addY, parentPanel, entireImage);
		addY += 19;
		//绘制按钮
		buttonInvite.createUI(g, offsetX + 336, offsetY + 15, buttonInvite, buttonInvite.getImageUI());
			
	}
	
	/**
	 * 移动 偏移
	 * @param ry
	 */
	public void moveStep(int ry) {
		// The lowest offset is minus the overflow of all cards past the view, capped at 0, so a
		// list that fits can't scroll. For example, 5 cards at 122 px in a 400-px view give −(610
		// − 400) = −210.
		maxOffsetX = -(InvitePartnerData.allInvitePartners.size() * gapy - getHeight());
		maxOffsetX = Math.min(maxOffsetX, 0);
		
		// The result is clamped to [maxOffsetX, 0]. A negative ry scrolls content up. For example,
		// offsetY −200 with ry −30 would reach −230, so it stops at −210.
		if((offsetY + ry) >= 0) {
			offsetY = 0;
		}else if((offsetY + ry) <= maxOffsetX) {
			offsetY = maxOffsetX;
		} else {
			offsetY += ry;
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

}
