/*
 * Draws a scrolling list of horses for sale, either the normal list (type 0) or the special list
 * (type 1), with one 160-pixel row per horse. The static lowHorse and topHorse lists are filled
 * from HorseData.allHorse by separateLowTopHorse. The row counts are read directly from allHorse,
 * so separateLowTopHorse must run after allHorse changes to keep the counts and lists in step.
 * Each instance owns one set of child widgets, and drawOneNode rewrites their text for every row
 * before drawing them. moveStep keeps offsetY in range, and onClick maps a touch point back to a
 * row's purchase area.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.data.HorseData;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class KkHorseNode extends LComponent {
	public KkBackground bgImg;// 背景图片
	public KkButton buyButton;//购买按钮
	public KkHorseSaleNode horseActionButton;//马匹模型
	public KkSprite spiltLine;//分割线
	public KkImageTextNode horseName;//坐骑名字
	public KkImageTwoText labelBuyNeed;//购买消耗
	public KkImageTwoText labelNeedLevel;//需求等级
	public KkImageTwoText labelTimesOrDays;//坐骑骑乘时间
	public KkImageTwoText labelGainCondition;//坐骑获得条件
	public KkImageTwoText labelAddAttribute;//增加的属性
	public KkLabel labelBuyStatus;
	/**
	 * Only 0 and 1 select a list; with any other value createUI draws just the background, and
	 * onClick returns null.
	 */
	public int type;//0-普通坐骑，1-特殊坐骑
	/**
	 * Vertical scroll offset of the first row, kept between maxOffsetX and 0 by moveStep, so rows
	 * only ever shift upward.
	 */
	public int offsetY=0;
	/**
	 * Lowest offsetY allowed, recomputed on every moveStep call.
	 */
	public int maxOffsetX;
	/**
	 * Lock shared by createUI and removeShopHorse, so a row loop never runs while a horse is being
	 * removed from allHorse.
	 */
	public static Object partnerSyn = new Object();
	public static ArrayList<HorseData> lowHorse=new ArrayList<HorseData>();//低级坐骑
	public static ArrayList<HorseData> topHorse=new ArrayList<HorseData>();//高级坐骑
	/**
	 * Height of one row, used for drawing, hit testing and scroll limits alike.
	 */
	public final static int gapy = 160;
	/**
	 * Indexed by HorseData.quality, so quality must be 0 to 3.
	 */
	public final static LColor[] horseColor={LColor.green,LColor.KingBlue,LColor.purple,LColor.yellow};
	public KkHorseNode(int width, int height,int type) {
		super(0, 0, width, height);
		this.type=type;
		init();
	}

	public void init() {
		elastic = true;
		bgImg = new KkBackground(520, 320, 0);
		horseName=new KkImageTextNode(140, 29, ImagesPacksack.getInstance(). getImage(56));
		// drawOneNode passes explicit draw offsets, so these locations are overridden when rows
		// are drawn.
		horseName.setLocation(bgImg.getX()-10, bgImg.getY()+73);
		horseName.textLabel.setLabel("踏炎舞姬");
		horseName.textLabel.setColor(LColor.green);
		horseName.setAfter(false);
		labelBuyNeed=new KkImageTwoText(83, 18, null);
		labelBuyNeed.preLabel.setLabel("购买消耗:");
		labelBuyNeed.preLabel.setColor(LColor.yellow);
		labelBuyNeed.preLabel.setFont(LFont.getFont(16));
		// drawOneNode replaces this text and the horse name for every row, but the label colours
		// and fonts set here stay fixed.
		labelBuyNeed.afterLabel.setLabel("铜钱100万");
		labelBuyNeed.afterLabel.setColor(LColor.yellow);
		labelBuyNeed.afterLabel.setFont(LFont.getFont(16));
		labelNeedLevel=new KkImageTwoText(83, 18, null);
		labelNeedLevel.preLabel.setLabel("需求等级:");
		labelNeedLevel.preLabel.setColor(LColor.white);
		labelNeedLevel.preLabel.setFont(LFont.getFont(16));
		labelNeedLevel.afterLabel.setLabel("30级");
		labelNeedLevel.afterLabel.setColor(LColor.white);
		labelNeedLevel.afterLabel.setFont(LFont.getFont(16));
		labelAddAttribute=new KkImageTwoText(83, 18, null);
		labelAddAttribute.preLabel.setLabel("属性加成:");
		labelAddAttribute.preLabel.setColor(LColor.green);
		labelAddAttribute.preLabel.setFont(LFont.getFont(16));
		labelAddAttribute.afterLabel.setLabel("防御加成%7");
		labelAddAttribute.afterLabel.setColor(LColor.green);
		labelAddAttribute.afterLabel.setFont(LFont.getFont(16));
		labelBuyStatus=new KkLabel(50, 20);
		labelBuyStatus.setLabel("未满足条件");
		labelBuyStatus.setColor(LColor.red);
		labelBuyStatus.setFont(LFont.getFont(20));
		buyButton=new KkButton(0, "购买", 2, 1, 0, 0, true);
		buyButton.setFontColor(LColor.buttonColor);
		buyButton.setDrawStroke(true);
		// Raises the button text by a tenth of the button height.
		buyButton.setOffsetTop(-buyButton.getHeight()/10);
		horseActionButton=new KkHorseSaleNode();
		horseActionButton.setLocation(50, 50);
		LImage imgOriLine=ImagesPacksack.getInstance(). getImage(22);
		// Tiles the source image horizontally to 273 pixels, keeping its height, to make the row
		// divider.
		LImage imgLine = new LImage(LBitmap.tileBitmap(
				273,
				imgOriLine.getHeight(),
				imgOriLine.getBitmap()));
		spiltLine=new KkSprite(136, 136, imgLine);
		spiltLine.setLocation(bgImg.getX(), bgImg.getY());
	}

	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent parnet, LImage[] imageList) {
		if (!visible)
			return;
		// The background is drawn once at the panel offset, outside the lock, and is not repeated
		// per row.
		bgImg.createUI(g, offsetX, offsetY,parnet, imageList);
		try {
			synchronized(partnerSyn){
				if (type==0&&getLowNums()==0) {
					DrawUtils.drawText(g, "暂无普通坐骑",offsetX-20,offsetY,getWidth(), getHeight());
				}else if (type==1&&getTopNums()==0) {
					DrawUtils.drawText(g, "暂无特殊坐骑",offsetX-20,offsetY,getWidth(), getHeight());
				}else if (type==0) {
					// Each row starts at the scroll offset plus 160 pixels per earlier row; for
					// example, with offsetY -100 the second row is drawn at offsetY + 60.
					int gapOffsetY =this.offsetY;
					for (HorseData data :lowHorse) {
						drawOneNode(g, offsetX, offsetY+gapOffsetY, parnet, imageList, data);
						gapOffsetY+=gapy;
					}
				}else if (type==1) {
					int gapOffsetY =this.offsetY;
					for (HorseData data :topHorse) {
						drawOneNode(g, offsetX, offsetY+gapOffsetY, parnet, imageList, data);
						gapOffsetY+=gapy;
					}
				}
			}
		} catch (Exception e) {

		}

	}
	public void drawOneNode(LGraphics g, int offsetX, int offsetY,LComponent parnet, LImage[] imageList,HorseData horseData){
		horseName.textLabel.setLabel(horseData.horseName);
		horseName.textLabel.setColor(horseColor[horseData.quality]);
		horseName.createUI(g, offsetX+300, offsetY+15, parnet, imageList);
		labelBuyNeed.afterLabel.setLabel(horseData.buyCondition);
		// An owned horse shows the "bought" label in place of the buy button, so only unowned rows
		// can be bought.
		if (horseData.isOwn) {
			labelBuyStatus.setLabel("已购买");
			labelBuyStatus.createUI(g, offsetX+430, offsetY+120, parnet, imageList);
		}else{
			labelBuyStatus.setLabel("");
			// The button is passed as its own parent, along with its own image list.
			buyButton.createUI(g, offsetX+430, offsetY+100, buyButton, buyButton.getImageUI());	
		}
		labelBuyNeed.createUI(g, offsetX+250, offsetY+60, parnet, imageList);
		labelNeedLevel.afterLabel.setLabel(horseData.levelNeed+"级");
		labelNeedLevel.createUI(g, offsetX+250, offsetY+90, parnet, imageList);
		labelAddAttribute.afterLabel.setLabel("防御加"+(int)horseData.defenceAffix+"%");
		labelAddAttribute.createUI(g, offsetX+250, offsetY+120, parnet, imageList);
		horseActionButton.createUI(g, offsetX+40, offsetY+15, parnet, imageList);
		// The action unit is created once per HorseData and cached on it, so later frames only
		// reposition it.
		if (horseData.horseUnit==null) {
			horseData.horseUnit=new ActionUnit();
			horseData.horseUnit.name=" ";
			horseData.horseUnit.ra.actionFileId=horseData.actionFileId;
			horseData.horseUnit.ra.weapon=-1;
		}
		if (horseData.horseUnit!=null) {
			horseData.horseUnit.x=offsetX+120;
			horseData.horseUnit.y=offsetY+100;
			ActionDrawer.drawLeadAction(g, horseData.horseUnit, false);
		}
		spiltLine.createUI(g, offsetX+120, offsetY+160, parnet, imageList);
	}
	public HorseData onClick(int x,int y) {
		HorseData horseData=null;
		int startx=450;
		if (type==0) {
			for (int i = 0; i < getLowNums(); i++) {
				// The hit box of row i spans x from 450 to width + 100 and y from offsetY + i*160
				// + 100 to offsetY + (i+1)*160 + 40. With offsetY 0, row 1 covers y from 261 to
				// 359, which is around where its buy button is drawn.
				if (x>startx&&x<getWidth()+100&&y>offsetY+i*gapy+100&&y<offsetY+(i+1)*gapy+40) {
					horseData=lowHorse.get(i);
					break;
				}
			}
		}else if (type==1) {
			for (int i = 0; i < getTopNums(); i++) {
				if (x>startx&&x<getWidth()+100&&y>offsetY+i*gapy+100&&y<offsetY+(i+1)*gapy+40) {
					horseData=topHorse.get(i);
					break;
				}
			}
		}
		return horseData;
	}
	
	public void moveStep(int step){
		if (type==0) {
			// Example: 5 normal horses in a 600-pixel panel give -(800 - 600) = -200. A step that
			// would reach -230 is clamped to -200.
			maxOffsetX = -(getLowNums() * gapy - getHeight());
		}else if (type==1) {
			maxOffsetX = -(getTopNums() * gapy - getHeight());
		}
		// When the rows fit the panel (3 rows total 480 pixels, which is under 600), the limit
		// becomes 0 and scrolling is pinned at the top.
		maxOffsetX = Math.min(maxOffsetX, 0);
		if (offsetY + step >= 0) {
			offsetY=0;
		} else if (offsetY + step <= maxOffsetX) {
			offsetY = maxOffsetX;
		} else {
			offsetY += step;
		}
	}
	
	public static void removeShopHorse(HorseData horseData) {
		if (horseData != null) {
			synchronized (partnerSyn) {
				for (int i = 0; i < HorseData.allHorse.size(); i++) {
					// Matches by identity, not equality, and removes only the first match.
					// lowHorse and topHorse keep the horse until separateLowTopHorse runs again.
					if (HorseData.allHorse.get(i) == horseData) {
						HorseData.allHorse.remove(i);
						break;
					}
				}
			}
		}
	}
	
	public static void separateLowTopHorse(){
		// Rebuilds both lists from scratch, so calling it again does not add duplicates. Entries
		// whose type is neither 0 nor 1 are left out of both lists.
		lowHorse.clear();
		topHorse.clear();
		for (HorseData data :HorseData.allHorse) {
			if (data.type==0) {
				lowHorse.add(data);
			}else if (data.type==1) {
				topHorse.add(data);
			}
		}
	}
	/**
	 * 普通拥有数量
	 * @return
	 */
	public static short getLowOwnNums(){
		short nums=0;
		for (HorseData data:lowHorse) {
			if (data.isOwn) {
				nums++;
			}
		}
		return nums;
	}
	/**
	 * 特殊拥有数量
	 * @return
	 */
	public static short getTopOwnNums(){
		short nums=0;
		for (HorseData data:topHorse) {
			if (data.isOwn) {
				nums++;
			}
		}
		return nums;
	}
	/**
	 * 普通坐骑数量
	 * @return
	 */
	public static short getLowNums() {
		// Counts from allHorse rather than lowHorse, so the result can differ from lowHorse's size
		// until the lists are rebuilt.
		short nums=0;
		for (HorseData data: HorseData.allHorse) {
			if (data.type==0) {
				nums++;
			}
		}
		return nums;
	}
	/**
	 * 特殊坐骑数量
	 * @return
	 */
	public static short getTopNums() {
		short nums=0;
		for (HorseData data: HorseData.allHorse) {
			if (data.type==1) {
				nums++;
			}
		}
		return nums;
	}
	@Override
	public String getUIName() {
		return null;
	}

}
