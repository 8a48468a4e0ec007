/*
 * Builds and drives the equipment strengthening screen: a full-size layer with tab buttons to
 * sibling layers, a pageable partner figure, six equipment slots and a detail panel with the
 * chosen slot's level, cost and before/after value. Choosing a slot sends request 44
 * asynchronously with a trailing byte 0. The static changeStrengthenInfo then copies the shared
 * static dataStrengthen into whichever layer Database.screenXYJ.layerStrengthen holds. The
 * strengthen button sends request 44 synchronously with byte 1 and reads
 * Content.isStrengthOperateSuccess straight afterwards. Hiding the layer removes it from the
 * screen and nulls xyjScreen.layerStrengthen, so each opening works on a new instance.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkMoneyNode;
import cn.kk.game.core.graphics.component.KkOneGoodsNode;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkStrengthenNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.StrengthenData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class StrengthenLayer extends KkLayer {

	public XYJScreen xyjScreen;

	/**
	 * 强化数据.
	 */
	public static StrengthenData dataStrengthen = new StrengthenData();
	/**
	 * 人物右边的属性列表显示背景.
	 */
	public RectBox tipsRect = new RectBox();

	/**
	 * Slot node currently shown in the detail panel, or null when the partner wears nothing;
	 * static because changeStrengthenInfo reads it.
	 */
	public static KkOneGoodsNode selectGoods;

	public KkImageButton strengthenButton;
	public KkImageButton polishedButton;
	public KkImageButton buttonRole;
	public KkImageButton buttonHorse;
	public KkImageButton buttonstone;

	public KkImageButton buttonInlay;

	public KkSprite arrowLeft;
	public KkSprite arrowRight;
	public KkButton buttonClose = null;
	public KkButton buttonStrengthen;
	KkButton buttonDisplay;

	public KkMoneyNode yuanbaoNode;
	public KkMoneyNode tongbiNode;

	public RoleLookupLayer layerRoleLookup;

	private KkStrengthenNode strongNode;

	public KkRoleShadeNode roleNode;

	private KkOneGoodsNode goodsImgDetail;
	/**
	 * Cost stored by showConfirmLayer when it opens the confirm layer.
	 */
	public int gold;

	KkImageTwoText explain;
	KkImageTwoText costDetail;

	public KkLabel detailLabel;

	KkButton goodsNameDetail;

	/**
	 * One node per equipment slot, filled in init and kept in the slot order used by
	 * setEquipmentIconId.
	 */
	private KkOneGoodsNode[] goodsNode = new KkOneGoodsNode[6];

	/**
	 * 装备名称
	 */
	public LButton equitmentsButtonName[];
	/**
	 * 装备等级
	 */
	public KkLabel[] labelLevels = new KkLabel[6];
	/**
	 * 强化成功提示信息
	 */
	private KkLabel tipsShow;
	/**
	 * Index of the highlighted slot in goodsNode, 0 to 5, or -1 when none is highlighted.
	 */
	public int select = -1;
	/**
	 * Partner last shown; changeMessage compares it with Database.selectPartner to skip redundant
	 * refreshes.
	 */
	private Partner currentPartner;

	public StrengthenLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// The full-screen background is kept in LayerData and shared; it is created only the first
		// time and re-added to each new layer.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
		dataStrengthen = new StrengthenData();
		// 这是强化按钮
		strengthenButton = new KkImageButton(ImagesPacksack.getInstance().getImage(58), ImageInfoUtils.getIconImgByIndex(2), ImageInfoUtils.getCharSelectImgByIndex(2));
		strengthenButton.setLocation(3, 5);
		add(strengthenButton);
		strengthenButton.setSelect(true);
		strengthenButton.setGuideIndex((byte) 0);

		// 这是洗炼按钮
		polishedButton = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1), ImageInfoUtils.getIconImgByIndex(14), "洗炼");
		polishedButton.setGuideIndex((byte) 19);
		polishedButton.setLocation(142, 0);
		add(polishedButton);
		polishedButton.setIconOffset(13);

		// 镶嵌按鈕
		buttonInlay = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1), ImageInfoUtils.getIconImgByIndex(15), "镶嵌");
		buttonInlay.setLocation(265, 0);
		add(buttonInlay);
		buttonInlay.setIconOffset(14);
		buttonInlay.setGuideIndex((byte) 20);
		// 这是人物按钮
		buttonRole = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1), ImageInfoUtils.getIconImgByIndex(1), "人物");
		buttonRole.setLocation(495, 0);
		add(buttonRole);
		buttonRole.setIconOffset(1);
		buttonRole.setGuideIndex((byte) 0);
		// 这是坐骑按钮
		buttonHorse = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1), ImagesPacksack.getInstance().getImage(135), "坐骑");
		buttonHorse.setLocation(620, 5);
		add(buttonHorse);
		buttonHorse.setGuideIndex((byte) 39);

		// ----------------------------- 合成 --------------------------------------//
		buttonstone = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1), ImagesPacksack.getInstance().getImage(164), "合成");
		buttonstone.setLocation(385, 5);
		add(buttonstone);
		buttonstone.setGuideIndex((byte) 20);

		// Places the close button so half of the close image overhangs the right edge, at x =
		// width - BTN_CLOSE_IMG width / 2.
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowLeft);
		arrowLeft.offsetY = 0;
		arrowLeft.animation = true;
		arrowLeft.setLocation(94, 152);

		arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowRight);
		arrowRight.offsetY = 0;
		arrowRight.animation = true;
		arrowRight.setMirror(true);
		arrowRight.setLocation(388, 152);

		roleNode = new KkRoleShadeNode(213, 188, Database.me);
		roleNode.setRoleme(true);
		roleNode.setDrawList(true);
		add(roleNode);
		roleNode.setLocation(146, 64);
		roleNode.setVisible(true);

		/** 元宝 添加工具 */
		yuanbaoNode = new KkMoneyNode(Images.getInstance().getForeImage(7));
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));
		yuanbaoNode.setLocation(0, 68);

		/** 铜币 添加工具 */
		tongbiNode = new KkMoneyNode(Images.getInstance().getForeImage(1));
		add(tongbiNode);
		tongbiNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.money));
		tongbiNode.setLocation(0, 94);

		// Slots form a 3 by 2 grid: column i % 3 steps 150 px, row i / 3 steps 118 px. For slot 4
		// the background sits at x = 1 * 150 + 65 = 215 and y = 1 * 118 + 240 = 358.
		int i = 0;
		KkSprite[] goodsBg = new KkSprite[6];
		// 间隔
		int gapInGoodsWidth = 150;
		int gapInGoodsHeight = 118;
		for (i = 0; i < goodsBg.length; i++) {
			goodsBg[i] = new KkSprite(ImagesPacksack.getInstance().getImage(10));
			add(goodsBg[i]);
			goodsBg[i].setLocation((i % 3) * gapInGoodsWidth + 65, (i / 3) * gapInGoodsHeight + 240);
		}
		// Slot nodes use the same positions as their backgrounds so each icon draws over its
		// frame; they start empty until setEquipmentIconId fills them.
		for (i = 0; i < goodsBg.length; i++) {
			goodsNode[i] = new KkOneGoodsNode(66, 61, null);
			String name = "";
			goodsNode[i].goodsInfo.setGoodsName(name);
			add(goodsNode[i]);
			goodsNode[i].setLocation((i % 3) * gapInGoodsWidth + 65, (i / 3) * gapInGoodsHeight + 240);
		}
		// 装备名称按钮
		equitmentsButtonName = new LButton[6];
		// Name buttons sit 35 px left of and 70 px below their slot; slot 4 gives (180, 428).
		for (i = 0; i < equitmentsButtonName.length; i++) {
			equitmentsButtonName[i] = new LButton(ImagesPacksack.getInstance().getImage(56), "", 0, 0);
			equitmentsButtonName[i].setFont(LFont.getFont(24));
			equitmentsButtonName[i].setFontColor(LColor.white);
			equitmentsButtonName[i].setDrawStroke(true);
			add(equitmentsButtonName[i]);
			equitmentsButtonName[i].setLocation((i % 3) * gapInGoodsWidth + 30, (i / 3) * gapInGoodsHeight + 310);
		}
		// 装备等级的显示
		for (i = 0; i < labelLevels.length; i++) {
			labelLevels[i] = new KkLabel("", ImagesPacksack.getInstance().getImage(56).getWidth(), 20);
			labelLevels[i].setFont(LFont.getFont(18));
			labelLevels[i].setColor(LColor.red);
			add(labelLevels[i]);
			labelLevels[i].setLocation((i % 3) * gapInGoodsWidth + 30, (i / 3) * gapInGoodsHeight + 335);
		}
		KkBackground natureBg = new KkBackground(316, 406, 3);
		add(natureBg);
		natureBg.setLocation(480, 60);
		// 属性背景所占的区域
		tipsRect = new RectBox(natureBg.getX(), natureBg.getY(), natureBg.getWidth(), natureBg.getHeight());

		KkSprite goodsLittleBg = new KkSprite(ImagesPacksack.getInstance().getImage(10));
		goodsLittleBg.setLocation(510, 80);
		add(goodsLittleBg);

		goodsImgDetail = new KkOneGoodsNode(66, 61, null);
		goodsImgDetail.setLocation(510, 80);
		add(goodsImgDetail);

		// 去展示
		buttonDisplay = new KkButton(0, "展示", 2, 1, 510, 145, true);
		buttonDisplay.setFont(LFont.getFont(24));
		add(buttonDisplay);

		goodsNameDetail = new KkButton(ImagesPacksack.getInstance().getImage(18), "", 0, 0);
		goodsNameDetail.setFont(LFont.getFont(24));
		goodsNameDetail.setDrawStroke(true);
		goodsNameDetail.setFontColor(LColor.white);
		add(goodsNameDetail);
		goodsNameDetail.setLocation(600, 80);

		explain = new KkImageTwoText(166, 32, ImagesPacksack.getInstance().getImage(18));
		add(explain);
		explain.setLocation(600, 120);
		explain.preLabel.setLabel("强化等级");
		explain.afterLabel.setLabel("");

		costDetail = new KkImageTwoText(300, 32, ImagesPacksack.getInstance().getImage(18));
		add(costDetail);
		costDetail.setLocation(500, 350);
		costDetail.preLabel.setLabel("强化费用：");
		costDetail.afterLabel.setLabel("");

		buttonStrengthen = new KkButton(1, "强化", 2, 1, 595, 390, true);
		buttonStrengthen.setFont(LFont.getFont(20));
		// 开启描画边框
		buttonStrengthen.setDrawStroke(true);
		// Raises the button text by a tenth of the button height.
		buttonStrengthen.setOffsetTop(-(buttonStrengthen.getHeight() / 10));

		add(buttonStrengthen);

		strongNode = new KkStrengthenNode(310, 100, Images.getInstance().getForeImage(11));
		add(strongNode);
		strongNode.setLocation(485, 195);
		strongNode.setPreStrong("");
		strongNode.setAfterStrong("");

		// 强化提示相关
		tipsShow = new KkLabel("", 400);
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(20));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);

		// Shown instead of buttonStrengthen once the player's level no longer exceeds the item's
		// strengthening level; hidden at start.
		detailLabel = new KkLabel("已达当前强化等级上限", 300);
		add(detailLabel);
		detailLabel.setColor(LColor.red);
		detailLabel.setFont(LFont.getFont(20));
		detailLabel.setLocation(490, 390);
		detailLabel.setVisible(false);
		// 设置装备
		setEquipmentIconId(Database.selectPartner);
		// 自动选中第一件已有的装备
		setSelect(-1);
		CommandUtils.operate43CMD((byte) 2);
		// Guide 7 is removed from guiderMap before its layer is added, so it is only shown once;
		// isGuiding stays set while that guide runs.
		if (GuideData.isNeedGuideById((byte) 7)) {
			GuideData.guiderMap.remove(new Byte((byte) 7));
			GuideData.layerGdstrenCD = new GdStrenCDLayer(xyjScreen);
			add(GuideData.layerGdstrenCD);
			GuideData.layerGdstrenCD.setLocation(0, 0);
			GuideData.isGuiding = true;

		}

	}

	/**
	 * 选择某一个装备，index 为 -1 时自动选中第一件已有的装备。
	 * 
	 * @param index
	 */
	public void setSelect(int index) {
		// With -1 every highlight is cleared and slots are scanned from index 0; the first slot
		// with an icon id above 0 is loaded and highlighted. If none has one, selectGoods becomes
		// null and the detail panel is emptied.
		if (index == -1) {
			select = -1;
			for (int i = 0; i < goodsNode.length; i++) {
				goodsNode[i].setSelect(false);
			}
			// 从武器开始检查6个装备，有就展示出来
			for (int i = 0; i < goodsNode.length; i++) {
				if (goodsNode[i].getIconId() > 0) {
					// Empty the detail panel before the request so stale values don't show while
					// the reply is pending.
					cleanStrengInfo();
					selectGoods = goodsNode[i];
					Game.asynReq(44, new Object[] {
							new Short((short) Database.selectPartner.partnerId), new Integer(selectGoods.getGoodsId()),
							new Byte((byte) 0) });
					goodsNode[i].setSelect(true);
					select = i;
					break;
				}
			}
			if (select == -1) {
				selectGoods = null;
				cleanStrengInfo();
			}
		} else if (index >= 0 && index < 6) {
			selectGoods = goodsNode[index];
			Game.asynReq(44, new Object[] { new Short((short) Database.selectPartner.partnerId), new Integer(selectGoods.getGoodsId()),
					new Byte((byte) 0) });
			// The bounds check covers select being -1 when nothing was highlighted before.
			if (select >= 0 && select < 6) {
				goodsNode[select].setSelect(false);
			}
			goodsNode[index].setSelect(true);
			select = index;
		}
	}

	public void onClick(int x, int y) {
		// An open confirm layer takes the click first; a click outside it is swallowed while it
		// stays visible, so nothing under the dialog reacts.
		if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
			xyjScreen.layerConfirm.onClick(x, y);
			return;
		} else if (xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible()) {
			return;
		}

		// 新手引导：点击关闭时结束引导，否则刷新引导信息
		if (GuideData.layerGdstrenthen != null) {
			if (xyjScreen.onClick(buttonClose, false)) {
				GuideData.layerGdstrenthen.setFinished();
			} else {
				GuideData.layerGdstrenthen.updateLayerInfo();
			}
		} else if (GuideData.layerGdstrenCD != null) {
			GuideData.layerGdstrenCD.updateLayerInfo();

		}

		// Clicks inside the open lookup layer go to it; a click elsewhere only hides it and is
		// consumed, so it doesn't also trigger a button.
		if (xyjScreen.onClick(layerRoleLookup, false)) {
			layerRoleLookup.onClick(x, y);
		} else if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
		} else if (xyjScreen.onClick(buttonClose, false)) {
			// Closing hides this layer, which through the setVisible override also removes it from
			// the screen.
			setVisible(false);
			xyjScreen.setFullComponent(null, false);
			StatusUtils.removeParnterAction();
		} else if (xyjScreen.onClick(buttonRole, false)) {
			// Each tab button hides this layer first, which discards it, and then opens or lazily
			// creates the target layer.
			setVisible(false);
			if (xyjScreen.layerSelectRole == null) {
				xyjScreen.layerSelectRole = new RoleSelectLayer(xyjScreen, xyjScreen.getWidth(), xyjScreen.getHeight());
				xyjScreen.add(xyjScreen.layerSelectRole);
				xyjScreen.layerSelectRole.setLocation(0, 0);
			}
			xyjScreen.layerSelectRole.setVisible(true);
			xyjScreen.setFullComponent(xyjScreen.layerSelectRole, true);
		} else if (xyjScreen.onClick(buttonHorse, false)) {
			LayerUtils.openHorsePackLayer();
			setVisible(false);
		} else if (xyjScreen.onClick(buttonstone, false)) {
			setVisible(false);
			LayerUtils.openStoneLayer();
		} else if (xyjScreen.onClick(buttonInlay, false)) {
			setVisible(false);
			LayerUtils.openInlayLayer();
		} else if (xyjScreen.onClick(polishedButton, false)) {
			setVisible(false);
			if (xyjScreen.layerPolished == null) {
				xyjScreen.layerPolished = new PolishedLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen);
				xyjScreen.add(xyjScreen.layerPolished);
				xyjScreen.layerPolished.setLocation(0, 0);
			}

			xyjScreen.layerPolished.setVisible(true);
			xyjScreen.setFullComponent(xyjScreen.layerPolished, true);
		} else if (xyjScreen.onClick(arrowLeft, false)) {
			// The arrows page the partner figure. changeMessage(false) refreshes only if the
			// selected partner changed, and setSelect(-1) then selects that partner's first worn
			// item.
			roleNode.setMovePage(false);
			changeMessage(false);
			setSelect(-1);
		} else if (xyjScreen.onClick(arrowRight, false)) {
			roleNode.setMovePage(true);
			changeMessage(false);
			setSelect(-1);
		} else if (xyjScreen.onClick(buttonDisplay)) {
			// Nothing is shown when no item is selected or its goods id is 0.
			if (selectGoods == null || selectGoods.getGoodsId() == 0) {
				// do nothing
			} else {
				StatusUtils.showGoodsToOtherConfirm(selectGoods.getGoodsId());
			}
		} else if (xyjScreen.onClick(buttonStrengthen, false)) {
			// Coins are checked against the fee from the last strengthening data, before the
			// selection is checked.
			if (Database.me.money < dataStrengthen.fee) {
				// 铜币不足
				StatusUtils.noEnoughMoney();
			} else if (selectGoods != null && selectGoods.getIconId() > 0) {
				// The flag is reset before the synchronous request, so only an outcome recorded
				// during this call counts; on success the slots are refilled and the detail icon
				// plays its success effect.
				Content.isStrengthOperateSuccess = false;
				Game.synReq(44, new Object[] { new Short((short) Database.selectPartner.partnerId), new Integer(selectGoods.getGoodsId()), new Byte((byte) 1) },
						false);
				if (Content.isStrengthOperateSuccess) {
					setEquipmentIconId(Database.selectPartner);
					goodsImgDetail.setNeedDrawSuccess(true);
				}
			}
		} else {
			if (xyjScreen.onClick(roleNode)) {
				// The role lookup layer is created once, at 285 by 374 placed at (217, 23), and is
				// reused after that. Request 80 asks for the shown partner's attributes, and
				// sendToFront keeps it above the slots.
				if (layerRoleLookup == null) {
					layerRoleLookup = new RoleLookupLayer(285, 374);
					add(layerRoleLookup);
					layerRoleLookup.setLocation(217, 23);
				}
				layerRoleLookup.setVisible(true);
				// 显示角色属性
				Game.asynReq(80,
						new Object[] { new Integer(Database.selectPartner.roleId), new Short((short) Database.selectPartner.partnerId) });
				// 修改角色属性层
				layerRoleLookup.roleLookupNode.setPartner(Database.selectPartner);
				sendToFront(layerRoleLookup);
			} else {
				for (int i = 0; i < goodsNode.length; i++) {
					// Only slots holding an item (icon id above 0) react to clicks.
					if (goodsNode[i].getIconId() > 0 && xyjScreen.onClick(goodsNode[i], false)) {
						selectGoods = goodsNode[i];
						setSelect(i);
						break;
					}
				}
			}

		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Showing forces a full refresh of the slots, arrows and selection, even when the partner
		// has not changed.
		if (visible) {
			roleNode.setVisible(true);
			changeMessage(true);
		}
		super.setVisible(visible);
		if (!visible) {
			// Hiding is final: the layer leaves the screen and the screen's reference is cleared,
			// so changeStrengthenInfo stops updating it.
			xyjScreen.removeComponent(xyjScreen.layerStrengthen);

			xyjScreen.layerStrengthen = null;
			System.gc();
		}
	}

	@Override
	public void dispose() {
		// Passes image indices 58, 56, 18 and 17 to ImagesPacksack.setImage before the base
		// disposal; init fetched the first three.
		ImagesPacksack.getInstance().setImage(58);
		ImagesPacksack.getInstance().setImage(56);
		ImagesPacksack.getInstance().setImage(18);
		ImagesPacksack.getInstance().setImage(17);
		super.dispose();
	}

	public void changeMessage(boolean forceUpdate) {
		// Arrow rules: the first of one partner shows no arrows, the first of several shows only
		// the right arrow, the last shows only the left, and any other shows both. With 3 partners
		// at index 2, only the left arrow shows.
		if (currentPartner != Database.selectPartner || forceUpdate) {
			currentPartner = Database.selectPartner;
			setEquipmentIconId(currentPartner);
			int currentIndex = roleNode.getMe().getCurrentPartnerIndex();
			int partnerNumber = roleNode.getMe().getPartnerNumber();
			if (currentIndex == 0 && partnerNumber == 1) {
				arrowLeft.setVisible(false);
				arrowRight.setVisible(false);
			} else if (currentIndex == 0 && partnerNumber > 1) {
				arrowLeft.setVisible(false);
				arrowRight.setVisible(true);
			} else if (currentIndex == partnerNumber - 1) {
				arrowLeft.setVisible(true);
				arrowRight.setVisible(false);
			} else {
				arrowLeft.setVisible(true);
				arrowRight.setVisible(true);
			}
			// 自动选中第一件已有的装备
			setSelect(-1);
		}
	}

	/**
	 * 设置装备的ID，这个一会当人物被选中的时候就换
	 * 
	 * @param partner
	 */
	public void setEquipmentIconId(Partner partner) {
		// Each slot copies icon id, goods id and name from the partner's field of the same slot;
		// partner must not be null. The level label is blanked when the slot's name is empty, so
		// empty slots show no level.
		for (int i = 0; i < goodsNode.length; i++) {
			switch (i) {
			// 武器先
			case 0:
				goodsNode[i].setIconId(partner.wuQiIcon);
				goodsNode[i].setGoodsId(partner.wuQi);
				equitmentsButtonName[i].setText(partner.wuQiName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.wuQiEnLvl));
				goodsNode[i].setGoodsName(partner.wuQiName);
				if (StatusUtils.isStringEmpty(partner.wuQiName)) {
					labelLevels[i].setLabel("");
				}

				break;
			// 法宝
			case 1:
				goodsNode[i].setIconId(partner.faBaoIcon);
				goodsNode[i].setGoodsId(partner.faBao);
				equitmentsButtonName[i].setText(partner.faBaoName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.faBaoEnLvl));
				goodsNode[i].setGoodsName(partner.faBaoName);
				if (StatusUtils.isStringEmpty(partner.faBaoName)) {
					labelLevels[i].setLabel("");
				}
				break;

			// 帽子
			case 2:
				goodsNode[i].setIconId(partner.maoZiIcon);
				goodsNode[i].setGoodsId(partner.maoZi);
				equitmentsButtonName[i].setText(partner.maoZiName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.maoZiEnLvl));
				goodsNode[i].setGoodsName(partner.maoZiName);
				if (StatusUtils.isStringEmpty(partner.maoZiName)) {
					labelLevels[i].setLabel("");
				}
				break;

			// 衣服
			case 3:
				goodsNode[i].setIconId(partner.yiFuIcon);
				goodsNode[i].setGoodsId(partner.yiFu);
				equitmentsButtonName[i].setText(partner.yiFuName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.yiFuEnLvl));
				goodsNode[i].setGoodsName(partner.yiFuName);
				if (StatusUtils.isStringEmpty(partner.yiFuName)) {
					labelLevels[i].setLabel("");
				}
				break;
			// 戒指
			case 4:
				goodsNode[i].setIconId(partner.jieZhiIcon);
				goodsNode[i].setGoodsId(partner.jieZhi);
				equitmentsButtonName[i].setText(partner.jieZhiName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.jieZhiEnLvl));
				goodsNode[i].setGoodsName(partner.jieZhiName);
				if (StatusUtils.isStringEmpty(partner.jieZhiName)) {
					labelLevels[i].setLabel("");
				}
				break;

			// 鞋子
			case 5:
				goodsNode[i].setIconId(partner.xieZiIcon);
				goodsNode[i].setGoodsId(partner.xieZi);
				equitmentsButtonName[i].setText(partner.xieZiName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.xieZiEnLvl));
				goodsNode[i].setGoodsName(partner.xieZiName);
				if (StatusUtils.isStringEmpty(partner.xieZiName)) {
					labelLevels[i].setLabel("");
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Reuses the screen's shared ConfirmLayer, creating it at 361 by 109 if needed, and adds and
	 * centres it in this layer only once. It registers this layer as its action layer and sets the
	 * message and the gold cost.
	 */
	private void showConfirmLayer(int gold) {
		/** 显示确认界面 */
		this.gold = gold;
		if (xyjScreen.layerConfirm == null) {
			xyjScreen.layerConfirm = new ConfirmLayer(361, 109, xyjScreen);
		}
		if (!contains(xyjScreen.layerConfirm)) {
			add(xyjScreen.layerConfirm);
			centerOn(xyjScreen.layerConfirm);
		}
		xyjScreen.layerConfirm.setActionLayer(this);
		xyjScreen.layerConfirm.setVisible(true);
		StringDraw stringDraw = new StringDraw("清除冷却需要" + gold + "元宝，是否清除？");
		xyjScreen.layerConfirm.setStringDraw(stringDraw);
		xyjScreen.layerConfirm.setGold(gold);
	}

	@Override
	public void onClickType(int type) {

		// Type 1 sends request 47 synchronously with the shared success flag reset first. On
		// success, if the player's level is at or below the item's strengthening level, the cap
		// label replaces the strengthen button. super.onClickType runs for every type.
		switch (type) {
		case 1:
			/** 强化 【强化中】 按钮 */
			Content.isStrengthOperateSuccess = false;
			Game.synReq(47, new Object[] { new Byte((byte) 0) });
			if (Content.isStrengthOperateSuccess) {
				if (Database.me.level <= dataStrengthen.enLevel) {
					detailLabel.setVisible(true);
					buttonStrengthen.setVisible(false);
				}
			}
			break;
		}

		super.onClickType(type);
	}

	/**
	 * 切换左右时，设置新的装备.
	 * 
	 * @param goodsNode
	 *            当前多选中的装备.
	 */
	public void changeMessageByGoods(KkOneGoodsNode goodsNode) {

		// Copies the chosen node's name and goods info into the detail panel.
		goodsNameDetail.setText(goodsNode.goodsInfo.getGoodsName());
		goodsImgDetail.setGoodsInfo(goodsNode.goodsInfo);
	}

	public void moveStep(int step) {
		// Passes a raw pixel step to the role node's paging.
		roleNode.moveStep(step);
	}

	public void cleanStrengInfo() {
		// Icon id -1 clears the detail icon; all text fields in the panel are emptied as well.
		goodsImgDetail.setIconId((short) -1);
		goodsNameDetail.setText("");
		explain.afterLabel.setLabel("");
		costDetail.afterLabel.setLabel("");
		strongNode.setPreStrong("");
		strongNode.setAfterStrong("");
	}

	/**
	 * Static so reply handling can call it without a reference to the layer. It does nothing while
	 * no strengthening layer is open on the screen.
	 */
	public static void changeStrengthenInfo() {
		XYJScreen screen = Database.screenXYJ;
		if (screen == null || screen.layerStrengthen == null) {
			// do nothing
		} else {
			StrengthenData data = null;

			// Holds the lock of the shared data object while it is read, so its fields are
			// displayed as one set.
			synchronized (dataStrengthen) {
				data = dataStrengthen;

				if (selectGoods != null) {
					screen.layerStrengthen.goodsImgDetail.setIconId(selectGoods.getIconId());
					screen.layerStrengthen.goodsNameDetail.setText(selectGoods.getGoodsName());
					// The new level is written into the partner before setEquipmentIconId, so the
					// slot's level label shows it at once.
					Database.selectPartner.setPartnerEquipLevel(selectGoods.getGoodsId(), data.getEnLevel());
				}
				// 变换英雄数据
				screen.layerStrengthen.setEquipmentIconId(Database.selectPartner);

				screen.layerStrengthen.explain.afterLabel.setLabel(GetByCondition.getEnLevel(data.enLevel));
				screen.layerStrengthen.costDetail.afterLabel.setLabel(data.fee + "铜钱");
				// Before and after text is the type name from Content.initEnType plus a value.
				// With enValue 120 and nextAdd 15 the two sides end in 120 and 135.
				screen.layerStrengthen.strongNode.setPreStrong(Content.initEnType[data.enType] + data.enValue);
				screen.layerStrengthen.strongNode.setAfterStrong(Content.initEnType[data.enType] + (data.enValue + data.nextAdd));

				// 是否达到 强化等级上限
				if (Database.me.level <= data.enLevel) {
					screen.layerStrengthen.detailLabel.setVisible(true);
					screen.layerStrengthen.buttonStrengthen.setVisible(false);
				} else {
					screen.layerStrengthen.detailLabel.setVisible(false);
					screen.layerStrengthen.buttonStrengthen.setVisible(true);
				}
			}
		}
	}

	/**
	 * Ends a drag of the partner figure, then refreshes for the partner now shown and selects its
	 * first worn item.
	 */
	public void afterMove() {
		roleNode.afterMove();
		changeMessage(false);
		setSelect(-1);
	}

	public void moveStep(boolean heavyMode, int addition) {
		// Step in pixels is the role node's page width for the mode times addition; a width of 200
		// with addition -1 moves by -200.
		roleNode.moveStep(roleNode.getMoveWidth(heavyMode) * addition);
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		// The burst effect is drawn after the layer, centred on strongNode in screen coordinates.
		// For example, layer x 0 with node x 485 and width 310 gives x 640. It repeats each frame
		// until the draw reports finished, which clears the flag.
		if (dataStrengthen.isBaoJi) {
			boolean finished = DrawUtils.drawBaoJiAction(g, (int) (getX() + strongNode.getX() + strongNode.getWidth() / 2), (int) (getY() + strongNode.getY() + strongNode.getHeight() / 2));
			if (finished) {
				dataStrengthen.isBaoJi = false;
			}
		}
	}
}
