/*
 * Draws one training slot of the learning screen in one of three states. While a partner trains,
 * it ticks a frame counter that periodically adds experience to the slot's XiWuTrainData. One node
 * can serve several slots: setDataXiWu(index) loads that slot's data and restores its saved
 * counter, then createUI draws it and stores the counter and the button rectangle back under the
 * same index. The buttons and the experience label are static, built by the first instance and
 * moved on every draw, so all instances share them.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.XiWuTrainData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩家进入学艺界面后的舞台组件,可以点击启动,或点击开始训练,然后进行经验值的增添
 * 
 * @File: KkXiWuTrainNode.java 
 * @Package cn.kk.game.core.graphics.component 
 */
public class KkXiWuTrainNode extends LComponent {

	/**
	 * Static, so one button object serves every slot and only its position from the latest draw is
	 * current, which is why each slot's rectangle is kept in buttonRects.
	 */
	public static KkButton openButton;
	
	public static KkButton startTrainButton;
	public static KkButton stopTrainButton;
	public static KkButton accelerateBtn;
	public static KkLabel expAdd;
	/** 帧频播放多少帧就生成一个经验值的增添 */
	public static final int periodLastFrame = 50;
	/** 播放增添的经验值的帧频,一般播放完增添,然后又开始回到循环了 */
	public int playFrame;

	/**
	 * Loaded at class initialisation from image pack indices 46, 48 and 51; init reloads them if
	 * any has become null.
	 */
	public static LImage imgLight = ImagesPacksack.getInstance().getEctypeImage(46);
	public static LImage imgShiZhu = ImagesPacksack.getInstance().getEctypeImage(48);
	public static LImage imgShiZhuClose = ImagesPacksack.getInstance().getEctypeImage(51);
	public Partner partner;

	public short expAddPeriod;// 每个周期增添的经验值
	public KkTextTimeNode leftTime;
	public KkLabel nameLabel;

	public KkXiWuTrainNode(int width, int height, Partner employData) {
		super(0, 0, width, height);
		partner = employData;
		init();
	}

	public KkXiWuTrainNode(int width, int height) {
		this(width, height, null);
	}

	private void init() {
		this.elastic = false;
		// Reloads all three shared images when any one is missing, so a node built after a null
		// reassignment still has images to draw.
		if (StatusUtils.isOneNull(imgLight, imgShiZhu, imgShiZhuClose)) {
			imgLight = ImagesPacksack.getInstance().getEctypeImage(46);
			imgShiZhu = ImagesPacksack.getInstance().getEctypeImage(48);
			imgShiZhuClose = ImagesPacksack.getInstance().getEctypeImage(51);
		}
		nameLabel = new KkLabel(91, 22);
		nameLabel.setFont(LFont.getFont(16));
		nameLabel.setColor(LColor.white);
		leftTime = new KkTextTimeNode(78, 21, null);
		leftTime.setFont(LFont.getFont(18));
		leftTime.preLabel.setLabel("");
		leftTime.afterLabel.setColor(LColor.white);
		// The countdown defaults to 36,000,000 ms, ten hours from now, until slot data supplies
		// its own end time.
		leftTime.setNextTime(System.currentTimeMillis() + 36000000L); //默认10小时
		leftTime.setTimeMode(1);
		// Shared buttons and the label are created only while still null, so the first instance's
		// settings apply to all later ones.
		if (stopTrainButton == null) {
			stopTrainButton = new KkButton(1, "停止训练", 2, 1, 369, 410, true);
			stopTrainButton.setFontColor(LColor.buttonColor);
			stopTrainButton.setDrawStroke(true);
			stopTrainButton.setOffsetTop(-stopTrainButton.getHeight() / 10);
		}
		if(accelerateBtn == null){
			accelerateBtn = new KkButton(1, "加速训练", 2, 1, 369, 410, true);
			accelerateBtn.setFontColor(LColor.buttonColor);
			accelerateBtn.setDrawStroke(true);
		}
		
		if (startTrainButton == null) {
			startTrainButton = new KkButton(1, "开始训练", 2, 1, 369, 410, true);
			startTrainButton.setFontColor(LColor.buttonColor);
			startTrainButton.setDrawStroke(true);
			startTrainButton.setOffsetTop(-startTrainButton.getHeight() / 10);
		}
		if (openButton == null) {
			openButton = new KkButton(0, "开启", 2, 1, 205, 418, true);
			openButton.setFontColor(LColor.buttonColor);
			openButton.setDrawStroke(true);
		}
		if (expAdd == null) {
			expAdd = new KkLabel(142, 60);
			expAdd.setFont(LFont.getFont(18));
			expAdd.setColor(LColor.green);
			expAdd.autoCenter = true;
		}
	}

	/** 训练位状态：-1 未开启，0 空闲，1 训练中 */
	public byte status;
	public int currentIndex;
	public Map<Integer, Integer> playFrames = new HashMap<Integer, Integer>();
	public Map<Integer, RectBox> buttonRects = new HashMap<Integer, RectBox>();

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent item, LImage[] images) {
		if (visible) {
			int stateY;
			int halfButtonHeight = openButton.getHeight() / 2;
			switch (status) {
			case -1:
				g.drawImage(imgShiZhuClose, x, y + getHeight() - imgShiZhuClose.getHeight());
				// Example: with a 40 px button and a 200 px node the half height is 20, so the
				// open button's top is y + 200 - 60 + 20 = y + 160.
				stateY = (int) (y + getHeight() - halfButtonHeight * 3 + 20);
				RectBox rect1 = new RectBox((getWidth() - openButton.getWidth())/2 + x, stateY, openButton.getWidth(), openButton.getHeight());
				openButton.setLocation(rect1.x, rect1.y);
				openButton.setPressedStatus(false);
				StatusUtils.setPressedStatus(openButton);
				openButton.createUI(g, x + (getWidth() - openButton.getWidth())/2, stateY, openButton, openButton.getImageUI());
				// Records where the open button was drawn for this slot, so a click can be tested
				// per slot rather than against the shared button's last position.
				buttonRects.put(currentIndex, rect1);
				break;
			case 0:
				g.drawImage(imgShiZhu, x, y + getHeight() - imgShiZhu.getHeight());
				break;
			case 1:
				g.drawImage(imgShiZhu, (getWidth() - imgShiZhu.getWidth())/2 + x, y + getHeight() - imgShiZhu.getHeight());
				g.drawImage(imgLight, (getWidth() - imgLight.getWidth())/2 + x, y);
				if (partner != null) {
					partner.drawShadow(g, x + getWidth()/2, y + getHeight() - imgShiZhu.getHeight() + 25);
					ActionDrawer.drawAction(g, partner.ra, x + getWidth()/2, y + getHeight() - imgShiZhu.getHeight() + 20, false);
				}
				if (partner != null) {
					nameLabel.createUI(g, x, y + 50, item, images, partner.nickname + "");
					nameLabel.createUI(g, x, y + 50 + nameLabel.getFont().getLineHeight(), item, images, "Lv" + (int) partner.level);
				}
				leftTime.createUI(g, x, y + 185, item, images);
				RectBox rect2 = new RectBox((getWidth() - stopTrainButton.getWidth())/2 + x, y + getHeight() - stopTrainButton.getHeight(), stopTrainButton.getWidth(), stopTrainButton.getHeight());
				stopTrainButton.setLocation(rect2.x, rect2.y);
				stopTrainButton.setPressedStatus(false);
				StatusUtils.setPressedStatus(stopTrainButton);
				stopTrainButton.createUI(g, rect2.x, rect2.y, stopTrainButton, startTrainButton.getImageUI());
				
				accelerateBtn.setLocation(rect2.x, rect2.y - imgLight.getHeight());
				accelerateBtn.setPressedStatus(false);
				StatusUtils.setPressedStatus(accelerateBtn);
				accelerateBtn.createUI(g, accelerateBtn.x(), accelerateBtn.y(), accelerateBtn, accelerateBtn.getImageUI());
				// Experience only accrues while the partner's level is below the player's;
				// otherwise the red notice is drawn and the counter stays frozen.
				if (partner != null && partner.level < Database.me.level) {
					expAdd.autoCenter = false;
					expAdd.setColor(LColor.green);
					// The counter moves only on draws where Database.NEXT_FRAME is set, so the
					// period is 50 such ticks rather than 50 draws.
					if (Database.NEXT_FRAME) {
						playFrame--;
					}
					// At zero the slot's experience gains expAddPeriod and the counter restarts at
					// periodLastFrame, so a slot restored with a counter of 0 gains on its first
					// draw.
					if (playFrame <= 0) {
						dataXiWu.exp += expAddPeriod;
						playFrame = periodLastFrame;
					}
					// The "+N" text shows only for the last ten counter values and rises 5 px per
					// tick: at 10 it is drawn at y + 70, at 1 at y + 25.
					if (playFrame <= 10) {
						expAdd.createUI(g, x - 24, y + 20 + 50 - (10 - playFrame) * 5, item, images,"+" + (int) expAddPeriod);
					}
				} else if(partner != null){
					expAdd.autoCenter = true;
					expAdd.setColor(LColor.red);
					expAdd.createUI(g, x - 24, y + 20 + 30, item, images,"与主角等级一致\n无法获得经验值!");
				}
				// Saves the counter back under currentIndex so a shared node resumes each slot
				// where it left off.
				buttonRects.put(currentIndex, rect2);
				playFrames.put(currentIndex, playFrame);
				break;
			}
			
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public XiWuTrainData getDataXiWu() {
		return dataXiWu;
	}
	/**
	 * 切换到指定索引的训练数据，并恢复该位置的播放帧
	 * 
	 * @param index 训练位索引
	 */
	public void setDataXiWu(int index) {
		currentIndex = index;
		Integer play = playFrames.get(index);
		// A slot seen for the first time starts at a random counter from 0 to 49, so slots do not
		// all gain experience on the same frame.
		playFrame = play == null? (int)(Math.random() * periodLastFrame) : play;
		setDataXiWu( KkXiWuRoleTrainsNode.dataXiWuTrains.get(index) );
	}

	private XiWuTrainData dataXiWu;

	/**
	 * Null data marks the slot idle, status 0, but leaves partner, timer and expAddPeriod as they
	 * were from the previous slot.
	 */
	private void setDataXiWu(XiWuTrainData dataXiWu) {
		this.dataXiWu = dataXiWu;
		if (dataXiWu == null) {
			status = 0;
		} else {
			leftTime.setNextTime(dataXiWu.leftTime);
			partner = dataXiWu.partner;
			status = dataXiWu.status;
			expAddPeriod = dataXiWu.expAddPeriod;
		}
	}

	// ************************************************************************
	// **  GC ****************************************************************
	// ************************************************************************

	@Override
	public void dispose() {
		// The shared static images are reassigned through ImagesPacksack with the same indices,
		// which affects every instance, not only this one.
		super.dispose();
		imgLight = ImagesPacksack.getInstance().setEctypeImage(46);
		imgShiZhu = ImagesPacksack.getInstance().setEctypeImage(48);
		imgShiZhuClose = ImagesPacksack.getInstance().setEctypeImage(51);
	}

}
