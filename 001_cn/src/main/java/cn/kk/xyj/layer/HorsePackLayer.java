/*
 * Builds the full-screen mount bag panel: a shared background, a HorsePackNode that pages mounts
 * across two pages, tab buttons that jump to other panels, a put-away button and a page selector.
 * onClick sends a tap to the HorseConfirmLayer dialog while it is visible, and otherwise to the
 * first child that was hit. Tapping a mount opens the dialog, whose ride button sends a command
 * and, on success, writes that mount back into showHorse. createUI draws the children, then the
 * ridden or placeholder mount, then the dialog on top. The static pageIndex and synInit outlive
 * instances, so a rebuilt panel reopens on the last page and reads mount data only once synInit is
 * true.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.HorsePackNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSelectShow;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.HorseData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class HorsePackLayer extends KkLayer {
	private KkBackground PackBg;
	public HorsePackNode horsePack;
	private KkButton buttonPackUp;
	private KkButton buttonClose;
	private KkImageButton buttonRole;
	private KkImageButton buttonStrong;
	public KkImageButton buttonMagic;
	private KkButton buttonGotoHorseShop;
	private KkSelectShow selectShow;

	public HorseData showHorse;

	/**
	 * Drag state; this class only resets these fields, in clearDrag.
	 */
	public boolean isDrag = false;
	public Point moveBegin = new Point();
	public Point moveEnd = new Point();

	/** 页面切换 **/
	public static int pageIndex = 1;
	/** 数据同步标记 **/
	public static boolean synInit = false;

	/**
	 * Created on the first mount tap and reused after that; while it is visible it takes every
	 * click and is drawn last.
	 */
	public HorseConfirmLayer LayerRideConfirm;

	private XYJScreen xyjScreen;

	public HorsePackLayer(int sw, int sh, XYJScreen xyjScreen) {
		super(sw, sh);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// The full-screen background is one static object: the first instance creates it at this
		// layer's size, and every later instance adds that same object.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(),
					2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
		KkBackground secondBg = new KkBackground(780, 415, 4);
		add(secondBg);
		secondBg.setLocation(10, 50);

		PackBg = new KkBackground(440, 400, 3);
		add(PackBg);
		PackBg.setLocation(334, 57);

		horsePack = new HorsePackNode(420, 400, xyjScreen);
		add(horsePack);
		horsePack.setLocation(344, 50);

		// The x position leaves half of the close image past the right edge: x = width -
		// BTN_CLOSE_IMG.getWidth()/2.
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);
		KkImageButton buttonHorse = new KkImageButton(ImagesPacksack.getInstance().getImage(
				58), ImagesPacksack.getInstance().getImage(
				135), ImagesPacksack.getInstance().getImage(
				140));
		// This tab stands for the current panel, so it starts selected and is not kept as a field;
		// onClick has no branch for it.
		buttonHorse.setSelect(true);
		buttonHorse.setLocation(3, 8);
		add(buttonHorse);
		buttonHorse.setGuideIndex((byte) 0);
		buttonHorse.setIconOffset(13);

		buttonRole = new KkImageButton(ImagesPacksack.getInstance().getImage(
				57, 2, 1), ImageInfoUtils.getIconImgByIndex(1), "\u4eba\u7269");
		buttonRole.setLocation(172, 1);
		add(buttonRole);
		buttonRole.setGuideIndex((byte) 0);

		buttonStrong = new KkImageButton(ImagesPacksack.getInstance().getImage(
				57, 2, 1), ImageInfoUtils.getIconImgByIndex(2), "\u5f3a\u5316");
		buttonStrong.setLocation(303, 1);
		add(buttonStrong);
		buttonStrong.setGuideIndex((byte) 1);

		buttonMagic = new KkImageButton(ImagesPacksack.getInstance().getImage(
				57, 2, 1), ImageInfoUtils.getIconImgByIndex(3), "\u9053\u672f");
		buttonMagic.setLocation(450, 2);
		add(buttonMagic);
		buttonMagic.setIconOffset(12);
		buttonMagic.setGuideIndex((byte) 3);

		buttonPackUp = new KkButton(1, "\u6536\u8d77", 2, 1, 140, 380, true);
		add(buttonPackUp);

		buttonPackUp.setFontColor(LColor.buttonColor);
		buttonPackUp.setDrawStroke(true);
		buttonPackUp.setOffsetTop(-buttonPackUp.getHeight() / 10);

		KkLabel buyTipsLabel = new KkLabel("\u6843\u6e90\u4e61\u7a7a\u865a\u516c\u5b50\u5904\u8d2d\u4e70\u5750\u9a91", 128,
				51);
		buyTipsLabel.setLocation(500, 410);
		add(buyTipsLabel);

		// Clamps the remembered page to the selector's two pages ("1 2"); for example 0 becomes 1
		// and 5 becomes 2.
		pageIndex = pageIndex < 1 ? 1 : pageIndex > 2 ? 2 : pageIndex;
		selectShow = new KkSelectShow(480, 385, ImagesPacksack.getInstance().getEctypeImage(53));
		add(selectShow);
		selectShow.setWhatSelect(pageIndex);
		selectShow.setDrawStr("1 2");

		// setShowHorse reads horseDetails and HorseData.allHorse, so it runs only after mount data
		// has been synced.
		if (synInit) {
			setShowHorse();
		}
		setVisible(true);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/** 设置骑乘坐骑 **/
	public void setShowHorse() {
		// horseId 0 means no mount is ridden. The first slot's horse is shown as a placeholder,
		// slot 0 is highlighted and the put-away button is hidden. Otherwise horseIndexId is
		// 1-based, so 3 picks allHorse.get(2). If allHorse is null, showHorse stays unchanged.
		if (Database.me.horseId == 0) {
			showHorse = HorsePackNode.horseDetails[0].dataHorse;
			horsePack.setSelectEffect(0);
			buttonPackUp.setVisible(false);
		} else if (HorseData.allHorse != null) {
			showHorse = HorseData.allHorse.get(Database.me.horseIndexId - 1);
			horsePack.setSelectEffect(showHorse.positionId);
			horsePack.setSelectNodeStr(showHorse.positionId);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	@Override
	public void createUI(LGraphics g) {
		if (!isVisible())
			return;
		super.createUI(g);

		if (showHorse != null) {
			if (Database.me.horseId == 0) {
				// The placeholder's ActionUnit is built once from its actionFileId with weapon -1
				// and cached on the HorseData, so later frames reuse it.
				if (showHorse.horseUnit == null) {
					showHorse.horseUnit = new ActionUnit();
					showHorse.horseUnit.ra.actionFileId = showHorse.actionFileId; 
					showHorse.horseUnit.ra.weapon = -1;
				}

				if (showHorse.horseUnit != null) {
					// Draws at a quarter of the width minus 15 and half the height plus 30; on an
					// 800x480 layer that is (185, 270).
					showHorse.horseUnit.x = (getWidth() >> 2) - 15;
					showHorse.horseUnit.y = (getHeight() >> 1) + 30;
					ActionDrawer.drawHorseAction(g, showHorse.horseUnit, false,
							false);
				}
			} else {
				Partner partner = Database.me.getHorseAction();
				partner.x = (getWidth() >> 2) - 15;
				partner.y = (getHeight() >> 1) + 30;
				// The facing is forced right only for this draw and then restored, so the panel
				// view does not change the Partner's facing elsewhere.
				boolean dir = partner.aimRight;
				partner.aimRight = true;
				ActionDrawer.drawHorseAction(g, partner, false, true);
				partner.aimRight = dir;
			}
		}

		if (LayerRideConfirm != null && LayerRideConfirm.isVisible()) {
			LayerRideConfirm.createUI(g);
		}
	}

	/**
	 * horsePack scrolls by step and returns the resulting page, which is copied to the selector
	 * and to the static pageIndex so a reopened panel keeps it.
	 */
	public void moveStep(int step) {
		if (horsePack.isVisible()) {
			selectShow.whatSelect = horsePack.moveStep(step,
					selectShow.whatSelect);
			pageIndex = selectShow.whatSelect;
		}
	}

	public void moveStep(boolean isRight, int affixNum) {
		if (horsePack.isVisible()) {
			// Scrolls by affixNum multiples of the node's move width in the chosen direction.
			selectShow.whatSelect = horsePack.moveStep(
					horsePack.getMoveWidth(isRight) * affixNum, selectShow.whatSelect);
			pageIndex = selectShow.whatSelect;
		}
	}

	/** 滑动之后坐标补回 **/
	public void afterMove() {
		if (horsePack.isVisible()) {
			horsePack.setRightOffset();
			// Page is -rightOffsetX/460 + 1, so offset 0 gives page 1 and -460 gives page 2.
			// Integer division truncates, so -300 still gives page 1.
			selectShow.whatSelect = (-horsePack.rightOffsetX / 460) + 1;
			pageIndex = selectShow.whatSelect;
		}
	}

	public void clearDrag() {
		isDrag = false;
		moveBegin.setZero();
		moveEnd.setZero();
		horsePack.clearDrag();
	}

	public void onClick(int x, int y) {
		// While the dialog is showing it is modal: no tap reaches the panel's own buttons.
		if (LayerRideConfirm != null && LayerRideConfirm.isVisible()) {
			LayerRideConfirm.onClick(x, y);
		} else {
			// Each branch asks xyjScreen.onClick whether the tap hit that component; only the
			// first match in this order is handled.
			if (xyjScreen.onClick(buttonClose, false)) { // 关闭包裹
				setVisible(false);
                xyjScreen.setFullComponent(null, false);
			} else if (xyjScreen.onClick(buttonRole, false)) { // 查看人物
				setVisible(false);
				// The role layer is created once, cached on xyjScreen and reused, then registered
				// as the full-screen component in place of this panel.
				if (xyjScreen.layerSelectRole == null) {
					xyjScreen.layerSelectRole = new RoleSelectLayer(xyjScreen, xyjScreen.getWidth(), xyjScreen.getHeight());
					xyjScreen.add(xyjScreen.layerSelectRole);
					xyjScreen.layerSelectRole.setLocation(0, 0);
				}
				xyjScreen.layerSelectRole.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerSelectRole, true);
			} else if (xyjScreen.onClick(buttonStrong, false)) { // 装备强化
				setVisible(false);
				LayerUtils.openLayerStrengthen();
			} else if (xyjScreen.onClick(buttonMagic, false)) { // 打开道术界面
				LayerUtils.openLayerTrainMagicLayer();
			} else if (xyjScreen.onClick(buttonGotoHorseShop, false)) { // 前往购买坐骑
				if (xyjScreen.layerHorseShop == null) {
					xyjScreen.layerHorseShop = new HorseShopLayer(520, 374, xyjScreen, (short) 0);
					xyjScreen.add(xyjScreen.layerHorseShop);
					xyjScreen.centerOn(xyjScreen.layerHorseShop);
				}
				xyjScreen.layerHorseShop.setVisible(true);
				setVisible(false);
                xyjScreen.setFullComponent(null, false);
			} else if (xyjScreen.onClick(horsePack, false)) {
				// Resolves the tap to a mount on the page shown by the selector; null means no
				// mount was hit.
				HorseData dataHorse = horsePack.GetTouchGoodsInfo(x, y,
						selectShow.whatSelect);
				if (dataHorse != null) {
					horsePack.setSelectEffect(dataHorse.positionId);
					// Re-tapping the mount already ridden only moves the highlight and opens no
					// dialog.
					if (Database.me.horseId != 0
							&& showHorse.positionId == dataHorse.positionId)
						return;
					// Created once and centred in this layer; later taps only swap its content
					// through setShowInfo.
					if (LayerRideConfirm == null) {
						LayerRideConfirm = new HorseConfirmLayer(300, 160,
										dataHorse, this);
						LayerRideConfirm.setLocation((getWidth() - LayerRideConfirm.getWidth()) / 2,
								(getHeight() - LayerRideConfirm.getHeight()) / 2);
					} else {
						LayerRideConfirm.setShowInfo(dataHorse);
					}
					LayerRideConfirm.setVisible(true);
				}
			} else if (xyjScreen.onClick(buttonPackUp, false)) { // 收回坐骑
				if (showHorse != null) {
					// The command is sent, and the slot marker and button are cleared locally
					// without checking a result; showHorse is left as it was.
					CommandUtils.operate110CMD((byte) 0, (byte) 39);
					horsePack.setSelectNodeStr(-1);
					buttonPackUp.setVisible(false);
				}
			}
		}
	}

	/** 是否点击到坐骑 **/
	public boolean onClickGoodsHorse() {
		return horsePack.isVisible() && xyjScreen.onClick(horsePack, false);
	}

	/** 获取点击坐骑的Id **/
	public boolean chooseIdByPosition(int x, int y) {
		return false;
	}

	/** 移动选中的物品 **/
	public void moveSelectGoods(int x, int y) {
		if (horsePack != null) {
			horsePack.moveSelectGoods(x, y);
		}
	}

	/** 交换位置 **/
	public boolean exchangePosition() {
		// Turns elastic on, then swaps only when the current touch point lies inside the node;
		// returns whether a swap was attempted.
		horsePack.setElastic(true);
		boolean is = horsePack.intersects(xyjScreen.touchX, xyjScreen.touchY);
		if (is) {
			horsePack.exchangePosition(xyjScreen.touchX, xyjScreen.touchY);
		}
		return is;
	}

	/** 坐骑确认是否骑乘界面 **/
	public class HorseConfirmLayer extends LLayer {

		private KkTipsLabel drawLabel;
		private KkButton buttonRide;
		private KkButton buttonClose;

		private HorseData horsedata;

		public HorseConfirmLayer(int w, int h, HorseData data,
				HorsePackLayer father) {
			super(0, 0, w, h);

			horsedata = data;
			init();
		}

		private void init() {
			KkBackground bg = new KkBackground(getWidth(), getHeight(),
					1);
			add(bg);

			// The label takes the upper half of the dialog, and the ride button sits below it.
			drawLabel = new KkTipsLabel(getWidth() - 80, getHeight() / 2);
			add(drawLabel);
			drawLabel.setLocation(20, 0);

			// setShowInfo writes into drawLabel, so drawLabel must exist before this call.
			setShowInfo(horsedata);

			buttonRide = new KkButton(1, "\u662f", 2, 1, true);
			add(buttonRide);
			// Centred horizontally, 10 px above the bottom edge.
			buttonRide.setLocation(
					(getWidth() - buttonRide.getWidth()) / 2,
					getHeight() - buttonRide.getHeight() - 10);

			buttonClose = new KkButton(6, "", 2, 1, true);
			buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
			add(buttonClose);
		}

		public void setShowInfo(HorseData data) {
			horsedata = data;

			StringBuffer sb = new StringBuffer();
			sb.append("\u662f\u5426\u9a91\u4e58");
			sb.append(data.horseName);
			sb.append("\uff08");
            sb.append("\u9632\u5fa1\u529b\u52a0");
			// The cast drops the fraction, so a defenceAffix of 12.7 shows as 12.
			sb.append((int) data.defenceAffix);
			sb.append("%");
			sb.append("\uff09");

			drawLabel.setLabel(sb.toString());
			// Called on every content change so the dialog is raised again when it is reused.
			sendToFront(this);
		}

		public void onClick(int x, int y) {
			if (HorsePackLayer.this.xyjScreen.onClick(buttonClose, false)) {
				this.setVisible(false);
			} else if (StatusUtils.isClick(buttonRide)) {
				boolean success = CommandUtils.operate120CMD(
						(byte) 0, 29,
						horsedata.horseId);
				// Only on success does the parent adopt this mount, mark its slot and show the
				// put-away button; on failure the dialog stays open.
				if (success) {
					HorsePackLayer.this.showHorse = horsedata;
					HorsePackLayer.this.horsePack.setSelectNodeStr(horsedata.positionId);
					HorsePackLayer.this.buttonPackUp.setVisible(true);
					this.setVisible(false);
				}
			}
		}

		@Override
		public String getUIName() {
			return null;
		}

	}
}
