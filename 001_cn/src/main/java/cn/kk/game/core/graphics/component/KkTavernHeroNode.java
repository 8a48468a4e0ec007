/*
 * Draws the tavern's hero list as a vertically scrolling column of rows, taken from the static
 * list InvitePartnerData.allTavernHeroes. One set of child widgets is built in init and reused for
 * every row: drawOneNode fills them with one hero's values and draws them at that row's position.
 * Rows sit gapy pixels apart and are shifted by offsetY. moveStep keeps offsetY inside the
 * scrollable range, and onClick turns a point into a row index using the same offsetY and gapy.
 * createUI sorts the shared list in place before drawing, so the indexes onClick uses follow the
 * last drawn order.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.DujieData;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.Collections;

public class KkTavernHeroNode extends LComponent {

	public KkBackground bgImg;
	public KkImageTwoText labelVocation,labelLive,labelSkill,labelForce;
	public KkImageTwoText labelSkillValue,labelBrains,labelSkillString;
	public KkImageTwoText labelInviteCondition1,labelInviteCondition2;
	public KkTwoImageNode roleNode;
	public KkNameLabelNode labelName,labelLV;
	public KkButton buttonActivate,buttonInvite;
	public KkTextTimeNode labelLastTime;
	
	/**
	 * Colour for the caption half of each label pair; the value half is drawn in white or in a
	 * status colour.
	 */
	public LColor darkColor = new LColor(167, 148, 124);
	public LFont font = LFont.getFont(16);
	/**
	 * Scroll position: 0 at the top and negative when scrolled down. createUI, onClick and
	 * moveStep all read it, so drawing and hit testing stay aligned.
	 */
	public int offsetY = 0;
	/**
	 * Row pitch in pixels; the background built in init is 123 pixels high, so adjacent rows
	 * overlap by one pixel.
	 */
	public final int gapy = 122; 
	
	public KkTavernHeroNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void addData(){
		InvitePartnerData data = new InvitePartnerData();
		data.needMoney = 1000;
		data.needShengWang = 2000;
		data.partnerView = Database.me;
	}
	
	/**
	 * Builds a single widget set with placeholder texts; drawOneNode overwrites every value label
	 * for each row, so these texts serve only as defaults.
	 */
	private void init(){
		this.elastic = true;
		bgImg = new KkBackground(437, 123, 0);
		
		labelVocation = new KkImageTwoText(83, 18, null);
		labelVocation.preLabel.setLabel("职业:");
		labelVocation.preLabel.setColor(darkColor);
		labelVocation.preLabel.setFont(font);
		labelVocation.afterLabel.setLabel("拳魔");
		labelVocation.afterLabel.setColor(LColor.white);
		labelVocation.afterLabel.setFont(font);
		
		labelLive = new KkImageTwoText(83, 18, null);
		labelLive.preLabel.setLabel("生命:");
		labelLive.preLabel.setColor(darkColor);
		labelLive.preLabel.setFont(font);
		labelLive.afterLabel.setLabel("1000");
		labelLive.afterLabel.setColor(LColor.white);
		labelLive.afterLabel.setFont(font);
		
		labelSkill = new KkImageTwoText(83, 18, null);
		labelSkill.preLabel.setLabel("技能:");
		labelSkill.preLabel.setColor(darkColor);
		labelSkill.preLabel.setFont(font);
		labelSkill.afterLabel.setLabel("通背拳");
		labelSkill.afterLabel.setColor(LColor.white);
		labelSkill.afterLabel.setFont(font);
		
		labelForce = new KkImageTwoText(83, 18, null);
		labelForce.preLabel.setLabel("武力:");
		labelForce.preLabel.setColor(darkColor);
		labelForce.preLabel.setFont(font);
		labelForce.afterLabel.setLabel("60");
		labelForce.afterLabel.setColor(LColor.white);
		labelForce.afterLabel.setFont(font);
		
		labelSkillValue = new KkImageTwoText(83, 18, null);
		labelSkillValue.preLabel.setLabel("绝技:");
		labelSkillValue.preLabel.setColor(darkColor);
		labelSkillValue.preLabel.setFont(font);
		labelSkillValue.afterLabel.setLabel("100");
		labelSkillValue.afterLabel.setColor(LColor.white);
		labelSkillValue.afterLabel.setFont(font);
		
		labelBrains = new KkImageTwoText(83, 18, null);
		labelBrains.preLabel.setLabel("智力:");
		labelBrains.preLabel.setColor(darkColor);
		labelBrains.preLabel.setFont(font);
		labelBrains.afterLabel.setLabel("1000");
		labelBrains.afterLabel.setColor(LColor.white);
		labelBrains.afterLabel.setFont(font);
		
		labelSkillString = new KkImageTwoText(200, 18, null);
		labelSkillString.preLabel.setLabel("技能描述:");
		labelSkillString.preLabel.setColor(darkColor);
		labelSkillString.preLabel.setFont(font);
		labelSkillString.afterLabel.setLabel("");
		labelSkillString.afterLabel.setColor(LColor.white);
		labelSkillString.afterLabel.setFont(font);
		
		labelInviteCondition1 = new KkImageTwoText(83, 18,ImagesPacksack.getInstance().getEctypeImage(53));
		labelInviteCondition1.preLabel.setLabel("招募条件:");
		labelInviteCondition1.preLabel.setColor(darkColor);
		labelInviteCondition1.preLabel.setFont(LFont.getFont(16));
		labelInviteCondition1.afterLabel.setLabel("");
		labelInviteCondition1.afterLabel.setColor(LColor.green);
		labelInviteCondition1.afterLabel.setFont(LFont.getFont(16));
		
		// Shared activate button, shown or hidden per row in drawOneNode depending on the invite
		// state.
		buttonActivate = new KkButton(0, "激活", 2, 1, true);
		buttonActivate.setFontColor(LColor.buttonColor);
		buttonActivate.setDrawStroke(true);
		
		labelLastTime = new KkTextTimeNode(83, 18, ImagesPacksack.getInstance().getEctypeImage(53));
		labelLastTime.preLabel.setLabel("招募时限:");
		labelLastTime.preLabel.setColor(darkColor);
		labelLastTime.preLabel.setFont(LFont.getFont(16));
		labelLastTime.afterLabel.setColor(LColor.red);
		labelLastTime.afterLabel.setFont(LFont.getFont(16));
		labelLastTime.setTimeMode(1);
		
		roleNode = new KkTwoImageNode(ImagesPacksack.getInstance().getEctypeImage(27));
		roleNode.isRightBottom = true;
		
		labelName = new KkNameLabelNode("", 73, 18);
		labelName.setFont(this.font);
		labelName.setColor(LColor.white);
		
		
		labelLV = new KkNameLabelNode("", 73, 18);
		labelLV.setFont(this.font);
		labelLV.setColor(LColor.white);
		
		// Shared operation button; its caption is replaced per row with the hero's operation
		// string.
		buttonInvite = new KkButton(0, "", 2, 1, 0, 0, true);
		buttonInvite.setFontColor(LColor.buttonColor);
		buttonInvite.setDrawStroke(true);
		buttonInvite.setOffsetTop(-buttonInvite.getHeight()/10);
		
	}
	
	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setEctypeImage(53);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if(this.visible){
			// When the list is empty, one message is drawn over the node's area instead of any
			// rows.
			if(InvitePartnerData.allTavernHeroes.size()<=0){
				String emptyString = "酒馆中暂无英雄";
				DrawUtils.drawText(g, emptyString, x, y, getWidth(), getHeight());
			}else{
				int tmpy = offsetY;
				// Sorts the shared static list in place on every frame using its elements' natural
				// ordering; onClick indexes the same list, so both agree on row order.
				Collections.sort(InvitePartnerData.allTavernHeroes);
				for(InvitePartnerData data : InvitePartnerData.allTavernHeroes){
					// Only rows overlapping the visible band are drawn. Example: height 400 and
					// offsetY -200 give row 0 at -200 (its bottom at -78, skipped), row 1 at -78
					// (partly visible, drawn), and no rows starting at 400 or below.
					if(tmpy + gapy > 0 && tmpy < getHeight())
						drawOneNode(g, x, y+tmpy, component, buttonImage,data);
					tmpy += gapy;
				}
			}
		}
	}
	
	/**
	 * Draws one hero with its top-left at (x, y): portrait, name and level on the left; two label
	 * columns at x+106 and x+253 on 19-pixel steps from y+8; the operation button at x+345; and
	 * the invite line at y+88.
	 */
	public void drawOneNode(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage,InvitePartnerData data){
		int gap = 19;
		int startx = 106, starty = 8, offset = 0;
		
		bgImg.createUI(g, x, y, component, buttonImage);
		
		roleNode.setRightBottomLabel(DujieData.getNameByDuJie(data.partnerView.dujie));
		roleNode.setRightBottomLabelColor(GetByCondition.getColorWithQuality(data.partnerView.quality));
		this.roleNode.setIconId(GetByCondition.getPartnerIconId(data.partnerView.icon));
		roleNode.createUI(g, x+19, y+11, component, buttonImage);
		
		this.labelName.setColor(GetByCondition.getColorWithQuality(data.partnerView.quality));
		labelName.setLabel(data.partnerView.nickname);
		labelName.createUI(g, x+19, y+78, component, buttonImage);
		
		labelLV.setLabel(data.partnerView.level+"级");
		labelLV.createUI(g, x+19, y+97, component, buttonImage);
		
		// 职业
		offset = 0;
		// The profession value indexes professionNames directly; a value outside the array throws
		// ArrayIndexOutOfBoundsException.
		labelVocation.afterLabel.setLabel(Database.professionNames[data.partnerView.profession]);
		labelVocation.createUI(g, x+startx, y+starty+offset, component, buttonImage);
		offset += gap;
		
		// 生命
		labelLive.afterLabel.setLabel(data.partnerView.hp);
		labelLive.createUI(g, x+startx, y+starty+gap, component, buttonImage);
		offset += gap;
		
		// 技能
		labelSkill.afterLabel.setLabel(data.partnerView.getSkill());
		labelSkill.createUI(g, x+startx, y+starty+gap*2, component, buttonImage);
		offset += gap;
		
		labelSkillString.afterLabel.setLabel(data.skillMemo);
		labelSkillString.createUI(g, x+startx, y+starty+gap*3, component, buttonImage);
		offset += gap;
		
		startx = 253;
		offset = 0;
		
		//0武力
		labelForce.afterLabel.setLabel(data.partnerView.wuLi);
		labelForce.createUI(g, x+startx, y+starty+offset, component, buttonImage);
		offset += gap;
		
		//1绝技
		labelSkillValue.afterLabel.setLabel(data.partnerView.jueJi);
		labelSkillValue.createUI(g, x+startx, y+starty+gap, component, buttonImage);
		offset += gap;
		
		//2智力
		labelBrains.afterLabel.setLabel(data.partnerView.zhiLi);
		labelBrains.createUI(g, x+startx, y+starty+gap*2, component, buttonImage);
		offset += gap;
		
		
		
		// operate
		String operte = data.getOperteString();
		// The shared button is moved to each row as it is drawn, so its stored location ends at
		// the last such row; onClick therefore finds the row by arithmetic rather than by the
		// button's location.
		if(operte != null && operte.length() > 0){
			buttonInvite.setLocation(x + 345, y+15);
			buttonInvite.setPressedStatus(false);
			StatusUtils.setPressedStatus(buttonInvite);
			buttonInvite.setText(data.getOperteString());
			buttonInvite.createUI(g, x + 345, y+15, buttonInvite, buttonInvite.getImageUI());
		}
		
		
		
		startx = 100;
		starty = 88;
		
		// Used when no invite is running (operate 0) or the invite deadline has passed. The soul
		// count is truncated by the int cast, for example 30.7 shows as 30, and the activate
		// button is placed beside the line.
		if(data.operate == 0 || data.inviteLastTime < System.currentTimeMillis()){
			labelInviteCondition1.afterLabel.setLabel("需会谈或"+(int)data.soul+"魂魄激活");
			labelInviteCondition1.afterLabel.setColor(LColor.red);
			labelInviteCondition1.createUI(g, x+startx, y+starty, component, buttonImage);
			
			buttonActivate.setVisible(true);
			buttonActivate.setLocation(x + 345, y+starty-3);
			buttonActivate.createUI(g, buttonActivate.getLocation().x(), buttonActivate.getLocation().y(), buttonActivate, buttonActivate.getImageUI());
			
		}else{
			// Invite in progress with a future deadline: the activate button is hidden, and the
			// cost and a countdown appear at x+257. Any other operate value with a future deadline
			// draws no condition line.
			if(data.operate == 1){// 已经邀请
	         String needMoney = GetByCondition.getMoneyOrGold(data.needMoney);
			   buttonActivate.setVisible(false);
			   labelInviteCondition1.afterLabel.setLabel(needMoney+"铜钱");
			   labelInviteCondition1.afterLabel.setColor(LColor.green);
			   labelInviteCondition1.createUI(g, x+startx, y+starty, component, buttonImage);
			   labelLastTime.setNextTime(data.inviteLastTime);
			   labelLastTime.createUI(g, x+startx+152+5, y+starty, component, buttonImage);
			}
		}
		
		
	}
	
	/**
	 * x and y are relative to the node's top-left, matching the drawing offsets. A point left of
	 * x=345 returns a new object carrying only the partnerId, with operate -1. In the button
	 * column, the bottom strip sets operate 3 on a row with no operation, and the strip starting
	 * 15 pixels down returns a row that has one. Row edges are exclusive. The method returns null
	 * when nothing matches or when the screen or background is null.
	 */
	public InvitePartnerData onClick(int x, int y){
		XYJScreen xyjScreen=Database.screenXYJ;
		int tmpy = offsetY;
		int startx = 345;
		if(xyjScreen != null && bgImg != null){
			for(int i=0;i<InvitePartnerData.allTavernHeroes.size();i++){
				if(y > tmpy && y < tmpy + gapy){
					if(x > 0 && x < startx){
						InvitePartnerData tmp = InvitePartnerData.allTavernHeroes.get(i);
						// A fresh object is returned so that the caller's operate -1 does not
						// touch the shared list entry.
						InvitePartnerData data = new InvitePartnerData();
						data.partnerView.partnerId = tmp.partnerView.partnerId;
						data.operate = -1;
						return data;
					}else if(x > startx && x < startx + buttonInvite.getWidth()){
						InvitePartnerData data = InvitePartnerData.allTavernHeroes.get(i);
						if(y >= tmpy+gapy - buttonInvite.getHeight() && data.getOperteString().length() == 0){
							// This changes the list entry itself, so operate 3 stays in the shared
							// list and drawOneNode reads it on later frames.
							data.operate = 3;
							return data;
						}
						else if(y >= tmpy+15 && y <= tmpy+15+buttonInvite.getHeight() && data.getOperteString().length() > 0){
							return data;
						}
					}
				}
				tmpy += gapy;
			}
		}
		return null;
	}
	
	/**
	 * Clamps offsetY to the range from min(height - count*gapy, 0) up to 0. Example: 5 heroes and
	 * height 400 give a limit of -210, so from -200 a step of -30 stops at -210. When all rows
	 * fit, the limit is 0 and the list stays at the top.
	 */
	public void moveStep(int step){
		int maxOffsetX = Math.min(-(InvitePartnerData.allTavernHeroes.size()*gapy - this.getHeight()),0);
		if(this.offsetY + step >= 0){
			this.offsetY = 0;
		}else if(this.offsetY + step <= maxOffsetX){
			this.offsetY = maxOffsetX;
		}else{
			this.offsetY += step;
		}
		
	}
}
