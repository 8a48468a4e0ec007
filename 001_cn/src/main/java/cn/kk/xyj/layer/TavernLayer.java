/*
 * Builds and runs the tavern panel, which has a talk counter, single and batch talk buttons, a
 * hero list button, a close button and up to four rows of other players' recruit records. Static
 * state (barData, otherTavernDetails, otherTavernNodes) is shared with the rest of the game, and
 * the static changeStatus pushes barData into the layer held by Database.screenXYJ. onClick first
 * sends a touch to whichever sub-layer is open (confirm, guide, buy-confirm, gains, role lookup,
 * hero list) and only then to the panel's own buttons and rows. Hiding the layer disposes its
 * child layers and clears the screen's reference to it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRandomGetRoleNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.BarData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.OtherTavernData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class TavernLayer extends KkLayer {
	// 用于保存其他玩家的数据
	public static ArrayList<OtherTavernData> otherTavernDetails = new ArrayList<OtherTavernData>();
	/**
	 * Row nodes currently added to the layer; row i displays otherTavernDetails entry size-1-i,
	 * and onClick relies on that mapping.
	 */
	public static ArrayList<SpecialLabelNode> otherTavernNodes = new ArrayList<SpecialLabelNode>();

	/**
	 * Read by changeValue, changeStatus and onClickType; changeByOtherDay replaces it with a new
	 * object.
	 */
	public static BarData barData = new BarData();

	private KkBackground bgImg;
	private KkImageTwoText labelTalk;// 今日还可以会谈０次
	private KkButton buttonTalk;// 会谈
	private KkButton buttonbatchTalk;// 批量会谈
	private KkButton buttonSeeHero;// 查看其它有名英雄
	private KkButton buttonClose;// 关闭按钮
	public KkRandomGetRoleNode getRandomRole;
	private boolean isRandom = true;// 用来标记是单次会谈还是批量会谈 true是单次会谈，false为批量会谈
	private KkLabel tipsShow;
	@SuppressWarnings("unused")
	private KkLabel lowShow;
	private static String priseStr;
	public TavernGainsLayer layerTavernGains;
	private BuyConfirmLayer layerBuyConfirm;
	public RoleLookupLayer layerRoleLookup;// 头像放大Layer
	int count = 0;
	Thread myThread = null;
	private XYJScreen xyjScreen;

	/**
	 * Sizes the layer first, because init places children using getWidth and getHeight.
	 */
	public TavernLayer(int w, int h,XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	public boolean isRandom() {
		return isRandom;
	}

	public void setRandom(boolean isRandom) {
		this.isRandom = isRandom;
	}

	public static String getPriseStr() {
		return priseStr;
	}

	public static void setPriseStr(String priseStr) {
		TavernLayer.priseStr = priseStr;
	}

	private void init() {
		elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		int gapy = 26;
		int startx = 140;
		int offsety = 5;
		// 白色背景
		KkBackground goodsBg = new KkBackground(450, 175, 0);
		add(goodsBg);
		goodsBg.setLocation(11, 38);
		KkBackground goodsBg1 = new KkBackground(450, 161, 0);
		add(goodsBg1);
		goodsBg1.setLocation(11, 222);
		// 今日免费会谈次数
		labelTalk = new KkImageTwoText(320, 23, ImagesPacksack.getInstance().getImage(56));
		add(labelTalk);
		labelTalk.setLocation(startx, 50);
		labelTalk.preLabel.setLabel("今日免费会谈次数：");
		labelTalk.afterLabel.setLabel("8次");
		labelTalk.setFont(LFont.getFont(20));
		labelTalk.afterLabel.setColor(LColor.white);
		offsety += gapy;
		offsety = 0;
		offsety += gapy;
		// 分割线
		LImage imgOriLine = ImagesPacksack.getInstance().getImage(22);
		// Tiles the divider image to 273 pixels wide and keeps its original height.
		LImage imgLine = new LImage(LBitmap.tileBitmap(273, imgOriLine.getHeight(), imgOriLine.getBitmap()));
		KkSprite spiltLine = new KkSprite(136, 136, imgLine);
		add(spiltLine);
		// 会谈
		buttonTalk = new KkButton(0, "会谈", 2, 1, 140, 80, true);
		add(buttonTalk);
		// Moves the button text up by a tenth of the button height.
		buttonTalk.setOffsetTop(-buttonTalk.getHeight() / 10);
		buttonTalk.setDrawStroke(true);
		// 批量会谈
		buttonbatchTalk = new KkButton(1, "批量会谈", 2, 1, buttonTalk.getWidth() + 220, 80, true);
		add(buttonbatchTalk);
		buttonbatchTalk.setOffsetTop(-buttonbatchTalk.getHeight() / 10);
		buttonbatchTalk.setDrawStroke(true);

		// 批量会谈的文字
		lowShow = new KkLabel("会谈20次", 80);
		add(lowShow);
		lowShow.setFont(LFont.getFont(14));
		// Centres the caption under the batch button: x = talk width + 210 + (batch width - text
		// width) / 2, so a 100-wide button and 56-wide text give an offset of 22.
		lowShow.setLocation(
				buttonTalk.getWidth() + 210 + (buttonbatchTalk.getWidth() - LFont.getFont(14).stringWidth("会谈20次")) / 2,
				buttonbatchTalk.getHeight() + 75);

		// 查看其他有名英雄
		buttonSeeHero = new KkButton(1, "英雄列表", 2, 1, 30, 160, true);
		add(buttonSeeHero);
		buttonSeeHero.setOffsetTop(-buttonSeeHero.getHeight() / 10);
		buttonSeeHero.setDrawStroke(true);

		KkTitleNode title = new KkTitleNode(159, 40);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(34));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		KkTitleNode titleHero = new KkTitleNode(159, 40);
		add(titleHero);
		titleHero.setLocation((getWidth() - titleHero.getWidth()) / 2, 222);
		titleHero.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		titleHero.setNameImg(ImagesPacksack.getInstance().getImage(11));
		titleHero.setBgImg(ImagesPacksack.getInstance().getImage(55));

		KkLabel tipsLabel = new KkLabel("点击“英雄列表”可查看会谈时可能遇见的驻留英雄哦！", 324, 44);
		add(tipsLabel);
		tipsLabel.setLocation(136, 156);
		tipsLabel.drawStroke = true;
		tipsLabel.autoCenter = true;
		tipsLabel.setFont(LFont.getFont(14));

		// 屏幕内显示的提示文字
		tipsShow = new KkLabel("该角色等级不够", getWidth());
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(18));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);

		getRandomRole = new KkRandomGetRoleNode(100, 100);
		add(getRandomRole);
		getRandomRole.setLocation(28, 42);
		// Gives the role node a way back to this layer.
		getRandomRole.setLayerTavern(this);
		// Sends the initial request only while BarData.init is false; changeByOtherDay sets it
		// false again.
		if (!BarData.init) {
			CommandUtils.operate40CMD((byte) 0);// 进行无奖招请求
		}
		// Has to run after getRandomRole exists, because changeValue calls setLastData on it.
		changeValue();// 改变数据
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		// 每日固定请求的协议
		CommandUtils.operate87CMD((byte) 2);// 请求随机招将面板信息
		// Builds record rows from whatever otherTavernDetails holds at this moment.
		resetOtherTavern();
	}

	/**
	 * Removes the previous rows, then adds one row per record starting from the last entry,
	 * placing them 27 pixels apart from y 266 (266, 293, 320, 347) and stopping after four.
	 */
	public void resetOtherTavern() {
		int i;
		for (i = 0; otherTavernNodes != null && i < otherTavernNodes.size(); i++) {
			SpecialLabelNode node = otherTavernNodes.get(i);
			remove(node);
		}
		if (otherTavernNodes != null) {
			otherTavernNodes.clear();
		}
		int nodeWidth = 440;

		int nodeHeight = 23;
		int startX = 25;
		int startY = 266;
		int gapY = 27;

		int count = 0;
		for (i = otherTavernDetails.size() - 1; i >= 0; i--) {
			OtherTavernData detail = otherTavernDetails.get(i);
			SpecialLabelNode node = new SpecialLabelNode(nodeWidth, nodeHeight, detail.getDrawTavern());
			add(node);
			node.setFont(LFont.getFont(18));
			node.setLocation(startX, count * gapY + startY);
			otherTavernNodes.add(node);
			count++;
			if (count >= 4) {
				break;
			}
		}
	}

	public void onClick(int x, int y) {
		// An open confirm dialog takes priority, and a click outside it only closes it.
		if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
			xyjScreen.layerConfirm.onClick(x, y);
			return;
		} else if (xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible()) {
			xyjScreen.layerConfirm.setVisible(false);
			return;
		}
		// While the guide layer exists every click ends in this block. Steps 1 and 6 just advance
		// the guide. Steps 2, 4 and 5 advance only when the expected control is hit and finish the
		// guide otherwise. Any other step does nothing.
		if (GuideData.layerGdJiuGuan != null) {
			switch (GdJiuGuanLayer.guideStep) {
			case 1:
				GuideData.layerGdJiuGuan.updateLayerInfo();
				return;
			case 2:
				if (xyjScreen.onClick(buttonTalk)) {
					dealButtonTalkClick();
					GuideData.layerGdJiuGuan.updateLayerInfo();
				} else {
					GuideData.layerGdJiuGuan.setFinished();
				}
				return;
			case 4:
				if (xyjScreen.onClick(layerTavernGains, false)) {// 点击 “确定”按钮
					dealTavernGainsClick(x, y);
					GuideData.layerGdJiuGuan.updateLayerInfo();
					sendToFront(GuideData.layerGdJiuGuan);
				} else {
					GuideData.layerGdJiuGuan.setFinished();
				}
				return;
			case 5:
				if (xyjScreen.onClick(layerBuyConfirm, false)) {
					layerBuyConfirm.onClick(x, y);
					GuideData.layerGdJiuGuan.updateLayerInfo();
				} else {
					GuideData.layerGdJiuGuan.setFinished();
				}
				return;
			case 6:
				GuideData.layerGdJiuGuan.updateLayerInfo();
				return;
			}
			return;
		} else if (xyjScreen.onClick(layerBuyConfirm, false)) {
			layerBuyConfirm.onClick(x, y);
			return;
		} else if (layerBuyConfirm != null && layerBuyConfirm.isVisible()) {
			return;
		}

		if (xyjScreen.onClick(layerTavernGains, false)) {// 点击 “确定”按钮
			dealTavernGainsClick(x, y);
			return;
		} else if (layerTavernGains != null && layerTavernGains.isVisible()) {
			layerTavernGains.setVisible(false);
			return;
		}
		if (xyjScreen.onClick(layerRoleLookup, false)) {
			layerRoleLookup.onClick(x, y);
			return;
		} else if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
			return;
		}
		else if (xyjScreen.onClick(xyjScreen.layerTavernHero, false)) {
			xyjScreen.layerTavernHero.onClick(x, y);
			return;
		} else if (xyjScreen.layerTavernHero != null && xyjScreen.layerTavernHero.isVisible()) {
			xyjScreen.layerTavernHero.setVisible(false);
			return;
		} else if (xyjScreen.onClick(buttonClose, false)) {
			// The panel closes only after the role animation reports ready.
			if (getRandomRole.isReady()) {
				setVisible(false);
			}
			return;
		} else if (xyjScreen.onClick(buttonSeeHero, false)) {
			if (xyjScreen.layerTavernHero == null) {
				xyjScreen.layerTavernHero = new TavernHeroLayer(475, 450,xyjScreen);
				xyjScreen.layerTavern.add(xyjScreen.layerTavernHero);
				centerOn(xyjScreen.layerTavernHero);
			}
			xyjScreen.layerTavernHero.setVisible(true);
		} else if (xyjScreen.onClick(buttonTalk, false)) {
			// Blocks repeat talks: while a talk is pending, clicks within 20 seconds of
			// lastTalkTime are ignored, and after that the pending flag is dropped and a new
			// request is allowed.
			if (BarData.inTalk) {
				if (System.currentTimeMillis() - BarData.lastTalkTime < 20 * 1000) {
					return;
				}
				BarData.inTalk = false;
			} // 会谈请求的功能
			if (!getRandomRole.isReady()) {
				StatusUtils.showTipsType(tipsShow, 20, this);
				return;
			}
			setRandom(true);
			BarData.inTalk = true;
			BarData.lastTalkTime = System.currentTimeMillis();

			Game.asynReq(41, new Object[] { new Byte((byte) 0) });

		} else if (xyjScreen.onClick(buttonbatchTalk, false)) {

			// isRandom is false only while the synchronous 110 and 40 commands run, so a
			// changeStatus call made during them does not start the animation; it is set back to
			// true afterwards.
			setRandom(false);

			// Clears the stored result so that isOperateSuccess reflects only this 110 call.
			CommandUtils.setOperateSuccessType(110, false);
			CommandUtils.operate110CMD((byte) 0, (byte) 36);
			if (CommandUtils.isOperateSuccess(110)) {
				CommandUtils.operate40CMD((byte) 1);// 进行有奖招将
			}
			setRandom(true);
			return;
		}

		// 其他玩家的招将记录列表
		if (xyjScreen.onClick(this)) {
			for (int i = 0; i < otherTavernNodes.size(); i++) {
				if (xyjScreen.onClick(otherTavernNodes.get(i))) {
					SpecialLabelNode node = otherTavernNodes.get(i);
					// Turns a row back into a record index, so with six records row 0 maps to
					// index 5 and row 3 to index 2; the clamp keeps the index in range if the list
					// has shrunk since the rows were built.
					int index = otherTavernDetails.size() - 1 - i;
					if (index >= otherTavernDetails.size()) {
						index = otherTavernDetails.size() - 1;
					} else if (index < 0) {
						index = 0;
					}
					// A touch on the right half of the row opens the portrait, and one on the left
					// half sends request 27 with the row's roleId.
					if (xyjScreen.getTouchX() - node.getX() >= node.getWidth() / 2) {// 头像部分
						// 点击头像的请求
						Database.requestPartnerId = otherTavernDetails.get(index).partnerId;
						Partner partner = Database.partners.get(Database.requestPartnerId);
						if (partner == null) {
							// If the partner is not cached, a synchronous fetch is made and the
							// cache is read again; the click is dropped if it is still missing.
							Game.synReq(116, new Object[] { new Short(Database.requestPartnerId) });
							partner = Database.partners.get(Database.requestPartnerId);
							if (partner == null) {
								return;
							}
						}
						if (layerRoleLookup == null) {
							layerRoleLookup = new RoleLookupLayer(285, 374);
							add(layerRoleLookup);
							centerOn(layerRoleLookup);
						}
						layerRoleLookup.setVisible(true);
						layerRoleLookup.roleLookupNode.setPartner(partner);
						sendToFront(layerRoleLookup);
						return;
					} else {// 列表部分
						Game.synReq(27, new Object[] { new Integer(otherTavernDetails.get(index).roleId) });
					}
					break;
				}
			}
		}
	}

	/**
	 * With a fee above zero it shows the per-talk cost and clears the count; otherwise it shows
	 * talkNum, for example "3次".
	 */
	public void changeValue() {
		BarData bar = barData;
		if (bar.fee > 0) {// 需要开始收费了
			labelTalk.preLabel.setLabel("每次会谈需消耗5元宝");
			labelTalk.afterLabel.setLabel("");
		} else {// 还没收费
			labelTalk.preLabel.setLabel("今日免费会谈次数：");
			labelTalk.afterLabel.setLabel(bar.talkNum + "次");
		}
		getRandomRole.setLastData(bar.roleData);

	}

	/**
	 * Same as changeStatus(true), so the next random animation may start.
	 */
	public static void changeStatus() {
		changeStatus(true);
	}

	/**
	 * Creates the gains layer on first use and refreshes it. Guide step 3 advances the guide, and
	 * any other step finishes it.
	 */
	public void showTavernGains() {
		if (layerTavernGains == null) {
			layerTavernGains = new TavernGainsLayer(366, 185,xyjScreen);
			add(layerTavernGains);
			centerOn(layerTavernGains);// 居中
		}
		layerTavernGains.setVisible(true);
		layerTavernGains.changeStatus();
		if (GuideData.layerGdJiuGuan != null) {
			if (GdJiuGuanLayer.guideStep == 3) {
				GuideData.layerGdJiuGuan.updateLayerInfo();
			} else {
				GuideData.layerGdJiuGuan.setFinished();
			}
		}
	}

	/**
	 * Static, so it updates the layer the screen currently holds and does nothing when none is
	 * open. The animation restarts only if startNext is set and isRandom is true.
	 */
	public static void changeStatus(boolean startNext) {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null && screen.layerTavern != null) {
			BarData bar = barData;
			if (bar.fee > 0) {// 需要开始收费了
				screen.layerTavern.labelTalk.preLabel.setLabel("每次会谈需消耗5元宝");
				screen.layerTavern.labelTalk.afterLabel.setLabel("");
			} else {// 还没收费
				screen.layerTavern.labelTalk.preLabel.setLabel("今日免费会谈次数：");
				screen.layerTavern.labelTalk.afterLabel.setLabel(bar.talkNum + "次");
			}
			screen.layerTavern.getRandomRole.setLastData(bar.roleData);
			if (startNext && screen.layerTavern.isRandom()) {
				screen.layerTavern.getRandomRole.startRandom();
			}
		}
	}

	@Override
	public void onClickType(int type) {
		switch (type) {
		case 1:
			if (Database.me.gold < barData.fee) {
				StatusUtils.showTipsType(tipsShow, 15, this);
				break;
			}
			Game.asynReq(41, new Object[] { new Byte((byte) 1) });
			break;
		case 3:
			BarData.isShowTips = true;
			break;
		case 4:
			BarData.isShowTips = false;
			break;
		}

	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Teardown runs only while the screen still holds a layerTavern; it clears that field, so
		// a later hide skips this block.
		if (!b) {
			if (xyjScreen.layerTavern != null) {
				if (layerTavernGains != null) {
					remove(layerTavernGains);
					layerTavernGains.dispose();
					layerTavernGains = null;
				}
				if (layerBuyConfirm != null) {
					remove(layerBuyConfirm);
					layerBuyConfirm.dispose();
					layerBuyConfirm = null;
				}
				if (xyjScreen.layerTavernHero != null) {
					remove(xyjScreen.layerTavernHero);
					xyjScreen.layerTavernHero.dispose();
					xyjScreen.layerTavernHero = null;
				}
				xyjScreen.removeComponent(xyjScreen.layerTavern);
				xyjScreen.layerTavern = null;
				System.gc();
			}

		}
	}

	/**
	 * 处理点击“会谈”按钮事件
	 * 
	 */
	public void dealButtonTalkClick() {
		if (BarData.inTalk) {
			if (System.currentTimeMillis() - BarData.lastTalkTime < 20 * 1000) {
				return;
			}
			BarData.inTalk = false;
		} // 会谈请求的功能
		if (!getRandomRole.isReady()) {
			StatusUtils.showTipsType(tipsShow, 20, this);
		} else {
			if (barData == null) {
				StatusUtils.showTipsType(tipsShow, 5, this);
				return;
			}
			BarData.inTalk = true;
			BarData.lastTalkTime = System.currentTimeMillis();
			Game.asynReq(41, new Object[] { new Byte((byte) 0) });
		}
	}

	/**
	 * 处理招将结果界面的点击
	 * 
	 */
	public void dealTavernGainsClick(int x, int y) {
		int type = layerTavernGains.onClick(x, y);
		if (type == 1) {
			if (xyjScreen.layerTavernHero == null) {
				xyjScreen.layerTavernHero = new TavernHeroLayer(475, 450,xyjScreen);
				xyjScreen.layerTavern.add(xyjScreen.layerTavernHero);
				centerOn(xyjScreen.layerTavernHero);
			}
			xyjScreen.layerTavernHero.setVisible(true);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(11);
		getRandomRole.dispose();
	}

	/**
	 * 当游戏跨天的时候，招将信息改变
	 */
	public static void changeByOtherDay() {
		BarData.inTalk=false;
		BarData.init = false;
		barData = new BarData();
		if(Database.screenXYJ != null && Database.screenXYJ.layerTavern != null){
			CommandUtils.operate40CMD((byte)2);
		}
	}
}
