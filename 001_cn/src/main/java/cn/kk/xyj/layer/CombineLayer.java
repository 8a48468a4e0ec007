/*
 * Builds the crafting panel shown inside the packsack layer, with a target-item preview, its name
 * and description, six required-material slots, and close and produce buttons. The static
 * initLayer and changeStutusInfo find the packsack layer through Database.screenXYJ and create the
 * one CombineLayer lazily in its layerCombine field. initLayer then clears and shows the panel,
 * while changeStutusInfo fills it from a CombineData. onClick uses the stored data to send the
 * produce command, or uses a slot's DemandData to open the city and ectype for that material.
 * Hiding the panel removes and disposes it and clears layerCombine, so the next call builds a new
 * one.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkCombineNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.CombineData;
import cn.kk.xyj.data.DemandData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 合成界面
 */
public class CombineLayer extends LLayer {
	private KkBackground bgImg;
	private XYJScreen xyjScreen;
	private KkButton buttonClose;
	private KkTwoImageNode showCombine;
	private KkButton buttonGoodsName;
	private KkLabel labelGoodsDescribe;
	private KkCombineNode[] spritieEquipment;
	private KkImageTwoText positionName;
	private KkButton buttonProduce;
	/**
	 * Static, so it outlives each panel instance; zero means there is no earlier item to request
	 * again.
	 */
	public static int lastRequestId = 0;
	/**
	 * Set by changeStutusInfo; the produce button sends its itemId and does nothing while it is
	 * null.
	 */
	public CombineData data;

	public CombineLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		// Allocated before init, because init fills all six slots.
		spritieEquipment = new KkCombineNode[6];
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		this.elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		this.add(bgImg);

		KkTitleNode title = new KkTitleNode(148, 27);
		this.add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(23));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		KkBackground goodsBg = new KkBackground(330, 227, 0);
		this.add(goodsBg);
		goodsBg.setLocation(218, 60);

		buttonClose = new KkButton(6, "",
				2, 1, getWidth()
						- BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		this.add(buttonClose);

		KkSprite combineBg = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(35));
		this.add(combineBg);
		combineBg.setLocation(18, 77);

		showCombine = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
		this.add(showCombine);
		showCombine.setLocation(73, 120);

		int startx = 217;
		int starty = 66;
		positionName = new KkImageTwoText(350, 26, ImagesPacksack
				.getInstance().getImage(55));
		this.add(positionName);
		positionName.setLocation(startx, starty);
		positionName.preLabel.setLabel("需求材料");
		positionName.afterLabel.setLabel("（点击材料自动寻路）");
		positionName.afterLabel.setColor(LColor.red);
		positionName.setFont(LFont.getFont(20));

		// 商品名称
		buttonGoodsName = new KkButton(ImagesPacksack
				.getInstance().getImage(55), "大还丹", 44, 242);
		buttonGoodsName.setFont(LFont.getFont(22));
		buttonGoodsName.setFontColor(LColor.white);
		buttonGoodsName.setDrawStroke(true);
		add(buttonGoodsName);
		// 商品描述
		labelGoodsDescribe = new KkLabel(170, 56);
		this.add(labelGoodsDescribe);
		labelGoodsDescribe.autoCenter = true;
		labelGoodsDescribe.drawStroke = true;
		labelGoodsDescribe.setLabel("强化等级 ");
		labelGoodsDescribe.setFont(LFont.getFont(18));
		labelGoodsDescribe.setLocation(45, 268);

		startx = 235;
		starty = 116;
		// Lays the six slots out as a 3-by-2 grid, column i % 3 with a 115 step and row i / 3 with
		// an 89 step; slot 4 lands at x = 115 + 235 = 350, y = 89 + 116 = 205. Each slot starts
		// with a placeholder DemandData.
		for (int i = 0; i < spritieEquipment.length; i++) {
			int xIndex = i % 3;
			int yIndex = i / 3;
			spritieEquipment[i] = new KkCombineNode(71, 90,
					ImagesPacksack.getInstance().getImage(10), null);
			spritieEquipment[i].setLocation(xIndex * 115 + startx, yIndex * 89
					+ starty);
			this.add(spritieEquipment[i]);
			DemandData data = new DemandData();
			data.name = "";
			data.num = 1;
			data.maxNum = 99;
			spritieEquipment[i].setData(data);
		}

		// 按钮
		buttonProduce = new KkButton(0, "制作",
				2, 1, 347, 294,
				true);
		this.add(buttonProduce);
		buttonProduce.setFontColor(LColor.buttonColor);
		buttonProduce.setDrawStroke(true);
		buttonProduce.setOffsetTop(-buttonProduce.getHeight() / 10);
	}

	/**
	 * Empties the name, description, preview icon and every slot; the data field is not touched.
	 */
	public void clearInfo() {
		buttonGoodsName.setText("");
		labelGoodsDescribe.setLabel("");
		showCombine.setIconId((short) 0);
		for (int i = 0; i < spritieEquipment.length; i++) {
			spritieEquipment[i].setData(null);
			spritieEquipment[i].setIconId((short) 0);
		}
	}

	/**
	 * Builds the panel once per packsack layer at 120,57 inside it, then shows it cleared; returns
	 * quietly when there is no screen or packsack layer yet.
	 */
	public static void initLayer() {
		final XYJScreen screen = Database.screenXYJ;
		if (screen == null || screen.layerPacksack == null)
			return;
		PacksackLayer layer = screen.layerPacksack;
		if (layer.layerCombine == null) {
			layer.layerCombine = new CombineLayer(561, 348, screen);
			layer.add(layer.layerCombine);
			layer.layerCombine.setLocation(120, 57);
		}
		layer.layerCombine.clearInfo();
		layer.layerCombine.setVisible(true);
	}

	/**
	 * Resends command 60 with type 2 for the remembered id, and does nothing while lastRequestId
	 * is zero.
	 */
	public static void requestLastGoods() {
		if (lastRequestId != 0) {
			CommandUtils.operate60CMD((byte) 2, lastRequestId);
		}
	}

	/**
	 * Creates the panel lazily as initLayer does but leaves its visibility alone. All six slots
	 * are cleared first and then filled in list order, so with three demands slots 3 to 5 keep
	 * null data and icon 0, and onClick skips clicks on them.
	 */
	public static void changeStutusInfo(CombineData data) {
		final XYJScreen screen = Database.screenXYJ;
		if (screen == null || screen.layerPacksack == null)
			return;
		PacksackLayer layer = screen.layerPacksack;
		if (layer.layerCombine == null) {
			layer.layerCombine = new CombineLayer(561, 348, screen);
			layer.add(layer.layerCombine);
			layer.layerCombine.setLocation(120, 57);
		}
		layer.layerCombine.data = data;
		layer.layerCombine.buttonGoodsName
				.setText(data.goodsProperty.goodsName);
		layer.layerCombine.labelGoodsDescribe
				.setLabel(data.goodsProperty.goodsDescribe);
		layer.layerCombine.showCombine.setIconId(data.goodsProperty.iconId);
		for (int i = 0; i < layer.layerCombine.spritieEquipment.length; i++) {
			layer.layerCombine.spritieEquipment[i].setData(null);
			layer.layerCombine.spritieEquipment[i].setIconId((short) 0);
		}

		for (int i = 0; i < data.demandDatas.size(); i++) {
			layer.layerCombine.spritieEquipment[i]
					.setData(data.demandDatas.get(i));
			layer.layerCombine.spritieEquipment[i]
					.setIconId(data.demandDatas.get(i).iconId);
		}
	}

	/**
	 * Buttons are tested before slots; the close branch returns at once because setVisible(false)
	 * disposes this layer.
	 */
	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose)) {
			setVisible(false);
			// 特殊情况 当销毁自己 执行某些方法后 不能执行下面的处理 则加此处推出
			return;
		} else if (xyjScreen.onClick(buttonProduce)) {
			if (data == null)
				return;
			// Cleared before the command so that a value left from an earlier operation cannot
			// close the panel; only a true value present after the call returns hides it.
			Content.isGoodsOperateSuccess = false;
			CommandUtils.operate23CMD((byte) 0,
					Database.selectPartner.partnerId, data.itemId, (short) 0,
					(byte) 4, (byte) 0);
			if (Content.isGoodsOperateSuccess) {
				setVisible(false);
			}
		} else {
			for (int i = 0; i < spritieEquipment.length; i++) {
				if (xyjScreen.onClick(spritieEquipment[i])) {
					DemandData data = spritieEquipment[i].getData();
					if (data == null) {
						continue;
					}
					// A closed ectype shows the tip and stops scanning the remaining slots.
					boolean isOpen = StatusUtils.isEctypeOpen(data.homeCityId,
							data.targetCityId);
					if (!isOpen) {
						StatusUtils.showTipsType("副本尚未开启");
						return;
					}

					// Status 0 hides the panel and records CombineLayer in the layer history, -2
					// shows the same tip as a closed ectype, and any other value leaves the panel
					// as it is.
					int status = StatusUtils.openCityAndEctype(
							data.homeCityId, data.targetCityId);
					if (status == 0) {
						setVisible(false);
						LayerUtils.addHistoryLayer(CombineLayer.class);
					} else if (status == -2) {
						StatusUtils.showTipsType("副本尚未开启");
					}
				}
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible && xyjScreen.layerPacksack != null
				&& xyjScreen.layerPacksack.layerCombine != null) {
			xyjScreen.layerPacksack.remove(xyjScreen.layerPacksack.layerCombine);
			xyjScreen.layerPacksack.layerCombine.dispose();
			xyjScreen.layerPacksack.layerCombine = null;
			System.gc();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setEctypeImage(35);
	}
}
