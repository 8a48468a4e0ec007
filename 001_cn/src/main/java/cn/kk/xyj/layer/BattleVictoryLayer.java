/*
 * Builds the battle victory panel: up to five party portraits with their experience gains (slot 0
 * also gets a second stat line), up to three reward item slots, and a fallback tip shown when
 * there are no items. The static changeStatus is the entry point. It creates the layer on the
 * shared screen if needed, keeps it hidden, and fills it from the static battlePrise and the
 * partners returned by PositionMethodLayer. Hiding the layer through setVisible(false) shows the
 * dungeon evaluation once no monsters remain, then detaches the layer and clears the screen's
 * reference, so the next changeStatus builds a new one. setManualVisible changes visibility
 * without that teardown.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkNameLabelNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.BattlePrise;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class BattleVictoryLayer extends KkLayer {

	private KkButton buttonClose;

	public int startY = 40;
	public KkTwoImageNode[] roleImages = new KkTwoImageNode[5];
	public KkNameLabelNode[] roleNameLabels = new KkNameLabelNode[5];

	public KkTwoImageNode[] storeGoods = new KkTwoImageNode[3];
	public KkNameLabelNode[] storeNameLabel = new KkNameLabelNode[3];

	public SpecialLabelNode[] roleDetails = new SpecialLabelNode[5];

	public KkLabel tipsLabel;

	/**
	 * Shared by every instance and read by both reload and changeStatus. Its item arrays must hold
	 * at most three entries, because each entry indexes the three storeGoods and storeNameLabel
	 * slots.
	 */
	public static BattlePrise battlePrise = new BattlePrise();

	public BattleVictoryLayer(int w, int h, XYJScreen screen) {
		super(w, h);
		this.xyjScreen = screen;
		elastic = false;
		init();
	}

	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
		add(bg);
		bg.setLocation(0, 0);

		KkTitleNode title = new KkTitleNode(259, 40);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(26));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		KkTwoImageNode battleGet = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(18), ImagesPacksack.getInstance().getEctypeImage(25));
		add(battleGet);
		battleGet.setLocation(5, 250);

		// 横向分隔线
		LImage horLine = ImagesPacksack.getInstance().getImage(22);
		KkSprite spriteLine = new KkSprite(horLine);
		add(spriteLine);
		spriteLine.setLocation(82, 220);

		int gapX = 155;
		int gapY = 85;

		int nodeStartX = 40;
		int nodeStartY = 60;

		int i = 0;

		// Lays slots out in a three-column grid: i % 3 is the column and i / 3 the row. For i = 4
		// that gives column 1, row 1, so x = 155 + 40 = 195 and y = 85 + 60 = 145.
		for (i = 0; i < roleImages.length; i++) {
			int xIndex = i % 3;
			int yIndex = i / 3;

			roleImages[i] = new KkTwoImageNode(ImagesPacksack.getInstance().getEctypeImage(27));
			add(roleImages[i]);
			roleImages[i].setLocation(xIndex * gapX + nodeStartX, yIndex * gapY + nodeStartY);
		}

		for (i = 0; i < roleDetails.length; i++) {
			int xIndex = i % 3;
			int yIndex = i / 3;

			// Fixes the text list order that changeStatus depends on: index 0 is the name line,
			// index 1 the label and index 2 the value. Slot 0 also gets index 3 and index 4 for
			// its extra line.
			StringDraw stringDraw = new StringDraw("\n", LColor.white, LFont.getFont(18));
			stringDraw.add(new ColorText("经验", LColor.green, LFont.getFont(14)));
			stringDraw.add(new ColorText("+", LColor.white, LFont.getFont(14)));
			if (i == 0) {
				stringDraw.add(new ColorText("\n悟性", LColor.green, LFont.getFont(14)));
				stringDraw.add(new ColorText("+", LColor.white, LFont.getFont(14)));
			}
			roleDetails[i] = new SpecialLabelNode(82, 70, stringDraw);
			add(roleDetails[i]);
			// Each detail block sits 76 px right of its portrait, in the same grid cell.
			roleDetails[i].setLocation(xIndex * gapX + nodeStartX + 76, yIndex * gapY + nodeStartY);
		}

		// Item slots use a narrower step and only three slots exist, so they all fall in row 0, at
		// x = 154, 275 and 396.
		gapX = 121;

		for (i = 0; i < storeGoods.length; i++) {
			int xIndex = i % 3;
			int yIndex = i / 3;

			storeGoods[i] = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
			add(storeGoods[i]);
			storeGoods[i].setLocation(xIndex * gapX + 154, yIndex * gapY + 238);
		}

		for (i = 0; i < storeNameLabel.length; i++) {
			int xIndex = i % 3;
			int yIndex = i / 3;

			storeNameLabel[i] = new KkNameLabelNode("", 92, 24);
			add(storeNameLabel[i]);
			storeNameLabel[i].setFont(LFont.getFont(16));
			storeNameLabel[i].setLocation(xIndex * gapX + 140, yIndex * gapY + 306);

		}

		// Starts hidden by changeStatus and is shown again only when the prize has neither item
		// icons nor item names.
		tipsLabel = new KkLabel("无", 60, 40);
		add(tipsLabel);
		tipsLabel.drawStroke = true;
		tipsLabel.setColor(LColor.white);
		tipsLabel.setFont(LFont.getFont(28));
		tipsLabel.setLocation(194, 275);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

	}

	/**
	 * Hides all three item slots and then re-shows only as many as the prize lists, so slots left
	 * over from an earlier battle disappear. Unlike changeStatus, the names shown here carry no
	 * count.
	 */
	public void reload() {
		int i = 0;
		for (i = 0; i < this.storeGoods.length; i++) {
			storeGoods[i].setVisible(false);
		}
		for (i = 0; i < battlePrise.itemIcons.length; i++) {
			storeGoods[i].iconId = battlePrise.itemIcons[i];
			storeGoods[i].setVisible(true);
		}

		for (i = 0; i < this.storeNameLabel.length; i++) {
			storeNameLabel[i].setVisible(false);
		}
		for (i = 0; i < battlePrise.itemNames.length; i++) {
			storeNameLabel[i].setLabel(battlePrise.itemNames[i]);
			storeNameLabel[i].setVisible(true);
		}
	}

	private XYJScreen xyjScreen;

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
		}
	}

	/**
	 * Calls the superclass directly, so hiding through this method skips the evaluation and
	 * teardown done in the override.
	 */
	public void setManualVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * Every hide, including the close-button click, runs the teardown below after the superclass
	 * has hidden the layer.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// 隐藏时：怪物已清空则显示副本评价，并移除本层
		if (!visible) {
			if (XYJScreen.mapFile.monsters.isEmpty()) {
				byte showType = XYJScreen.mapFile.ectype;
				StatusUtils.showEctypeValuation(showType);
			}

			// Clearing the screen's reference after removal means a second hide does not try to
			// remove the layer again.
			if (xyjScreen.layerBattleVictory != null) {
				xyjScreen.removeComponent(xyjScreen.layerBattleVictory);
				xyjScreen.layerBattleVictory = null;
				System.gc();
			}
		}
	}

	public static void changeStatus() {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen.layerBattleVictory == null) {
			xyjScreen.layerBattleVictory = new BattleVictoryLayer(530, 330, Database.screenXYJ);
			xyjScreen.add(xyjScreen.layerBattleVictory);
			xyjScreen.centerOn(xyjScreen.layerBattleVictory);
			// Kept hidden through setManualVisible, because the overridden setVisible(false) would
			// immediately remove the layer just added.
			xyjScreen.layerBattleVictory.setManualVisible(false);
		}
		BattleVictoryLayer victory = xyjScreen.layerBattleVictory;
		BattlePrise battlePrise = BattleVictoryLayer.battlePrise;

		// 战斗胜利数据改动
		int i = 0;
		Partner[] tmpPartners = PositionMethodLayer.getPositionPartners();
		// Any exception here is swallowed. It ends the portrait filling at that slot, and later
		// slots keep their previous state.
		try {
			for (i = 0; i < victory.roleDetails.length; i++) {
				if (tmpPartners[i] == null) {
					victory.roleDetails[i].setVisible(false);
					victory.roleImages[i].setVisible(false);
					continue;
				}
				victory.roleDetails[i].setVisible(true);
				victory.roleImages[i].setVisible(true);
				victory.roleImages[i].setIconId((short) (tmpPartners[i].icon + 500));
				StringDraw stringDraw = victory.roleDetails[i].getStringDraw();
				ColorText colorText = stringDraw.textList.get(0);
				colorText.setText(tmpPartners[i].nickname + "\n");
				// Picks a font size that fits the nickname into the detail block's width, starting
				// from size 18.
				colorText.setFont(GetByCondition.getSuitableFont(tmpPartners[i].nickname, victory.roleDetails[i].getWidth(), 18));

				colorText = stringDraw.textList.get(2);
				colorText.setText("+" + battlePrise.exp);

				if (i == 0) {
					// A zero gain blanks both pieces so the extra line disappears. A non-zero gain
					// rewrites the label as well, because an earlier call may have blanked it on
					// this reused layer.
					if (battlePrise.wuXing == 0) {
						stringDraw.textList.get(3).setText("");
						stringDraw.textList.get(4).setText("");
					} else if (battlePrise.wuXing != 0) {
						stringDraw.textList.get(3).setText("\n悟性");
						colorText = stringDraw.textList.get(4);
						colorText.setText("+" + (int) battlePrise.wuXing);
					}
				}
			}
		} catch (Exception e) {
		}
		victory.tipsLabel.setVisible(false);
		for (i = 0; i < victory.storeGoods.length; i++) {
			victory.storeGoods[i].setVisible(false);
		}
		for (i = 0; i < battlePrise.itemIcons.length; i++) {
			victory.storeGoods[i].iconId = battlePrise.itemIcons[i];
			victory.storeGoods[i].setVisible(true);
		}
		for (i = 0; i < victory.storeNameLabel.length; i++) {
			victory.storeNameLabel[i].setVisible(false);
		}
		for (i = 0; i < battlePrise.itemNames.length; i++) {
			// Names carry their count, for example a name followed by "+3". itemNums must be at
			// least as long as itemNames.
			victory.storeNameLabel[i].setLabel(battlePrise.itemNames[i] + "+" + battlePrise.itemNums[i]);
			victory.storeNameLabel[i].setVisible(true);
		}

		if (battlePrise.itemIcons.length == 0 && battlePrise.itemNames.length == 0) {
			victory.tipsLabel.setVisible(true);
		}

	}

	public String[] roles = new String[5];

	public String[] getRoles() {
		return roles;
	}

	public void setRoles(String[] roles) {
		this.roles = roles;
	}

	/**
	 * Calls setImage(22) on ImagesPacksack, the same id fetched for the separator line in init,
	 * before the superclass disposes the layer.
	 */
	@Override
	public void dispose() {
		ImagesPacksack.getInstance().setImage(22);
		super.dispose();
	}

}
