/*
 * A shop dialog lists purchasable mounts in two KkHorseNode lists, normal (type 0) and special
 * (type 1), and shows only the list matching selectType. The tabs switch lists and refresh an
 * owned/total counter for that list, and the arrows scroll the visible list by 20. Tapping an
 * unowned mount sends a purchase command; if that sets Content.isLandOperateSuccess, the mount is
 * marked owned and the counter is refreshed. Hiding the layer removes it from the screen and
 * clears xyjScreen.layerHorseShop, so each opening builds a fresh instance whose init may request
 * mount data first.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkHorseNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.HorseData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 坐骑商店
 */
public class HorseShopLayer extends KkLayer {
	public KkButton buttonClose; // 关闭按钮
	public KkSelectButton buttonLowGrade; // 普通坐骑按钮
	public KkSelectButton buttonTopGrade; // 特殊坐骑按钮

	/**
	 * 0 selects lowGradeNode and 1 selects topGradeNode; moveStep and the tab branches rely on
	 * these values.
	 */
	public int selectType = 0; // 普通坐骑 and 特殊坐骑

	public KkHorseNode lowGradeNode; // 普通坐骑的容器
	public KkHorseNode topGradeNode; // 特殊坐骑的容器
	public KkSprite arrowUp; // 上箭头
	public KkSprite arrowDown; // 下箭头
	public KkImageTwoText horseNums;// 坐骑数量

	public XYJScreen xyjScreen;

	private short npcId;

	public HorseShopLayer(int sw, int sh, XYJScreen xyjScreen, short npcId) {
		super(550, 400);
		this.xyjScreen = xyjScreen;
		this.npcId = npcId;
		init();
	}

	public void init() {
		elastic = false;
		KkBackground bgImg = new KkBackground(getWidth(), getHeight(),
				1);
		add(bgImg);

		KkBackground bgVice = new KkBackground(520, 320,
				3);
		add(bgVice);
		bgVice.setLocation(16, 50);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		buttonLowGrade = new KkSelectButton(
				54, "\u666e\u901a\u5750\u9a91", 2,
				1);
		add(buttonLowGrade);
		buttonLowGrade.setFontColor(LColor.yellow);
		buttonLowGrade.setSelect(true);
		buttonLowGrade.setLocation(18, 19);

		buttonTopGrade = new KkSelectButton(
				54, "\u7279\u6b8a\u5750\u9a91",
				2, 1);
		add(buttonTopGrade);
		buttonTopGrade.setFontColor(LColor.yellow);
		buttonTopGrade.setSelect(false);
		buttonTopGrade.setLocation(120, 19);

		lowGradeNode = new KkHorseNode(530, 320, 0);
		add(lowGradeNode);
		lowGradeNode.setLocation(16, 50);
		lowGradeNode.setVisible(true);
		// Both lists occupy the same spot; the tabs keep exactly one of them visible.
		topGradeNode = new KkHorseNode(530, 319, 1);
		add(topGradeNode);
		topGradeNode.setLocation(16, 50);
		topGradeNode.setVisible(false);

		arrowUp = new KkSprite(
				ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(275, 80);

		arrowDown = new KkSprite(
				ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(275, 350);

		// Mount data is requested only when the bag has not synced it. The shared list is then
		// split into normal and special mounts, and the counter below reads the split counts, so
		// the split must come first.
		if (!HorsePackLayer.synInit) {
			CommandUtils.operate28CMD((byte) 2, (byte) 3);
		}

		KkHorseNode.separateLowTopHorse();

		horseNums = new KkImageTwoText(60, 60, null);
		horseNums.preLabel.setLabel("\u5750\u9a91\u6570\u91cf:");
		horseNums.preLabel.setColor(LColor.yellow);
		horseNums.preLabel.setFont(LFont.getFont(16));

		horseNums.afterLabel.setLabel(KkHorseNode.getLowOwnNums() + "/"
				+ KkHorseNode.getLowNums());
		horseNums.afterLabel.setColor(LColor.yellow);
		horseNums.afterLabel.setFont(LFont.getFont(16));
		add(horseNums);
		horseNums.setLocation(360, 28);

		setVisible(true);
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonLowGrade, false)) { // 选择普通坐骑
			selectType = 0;
			buttonLowGrade.setSelect(true);
			buttonTopGrade.setSelect(false);
			lowGradeNode.setVisible(true);
			topGradeNode.setVisible(false);

			horseNums.afterLabel.setLabel(KkHorseNode.getLowOwnNums() + "/"
					+ KkHorseNode.getLowNums());
		} else if (xyjScreen.onClick(buttonTopGrade, false)) { // 选择特殊坐骑
			selectType = 1;
			buttonLowGrade.setSelect(false);
			buttonTopGrade.setSelect(true);
			lowGradeNode.setVisible(false);
			topGradeNode.setVisible(true);

			horseNums.afterLabel.setLabel(KkHorseNode.getTopOwnNums() + "/"
					+ KkHorseNode.getTopNums());
		} else if (xyjScreen.onClick(arrowUp, false)) {
			moveStep(-20);
		} else if (xyjScreen.onClick(arrowDown, false)) {
			moveStep(20);
		} else if (xyjScreen.onClick(lowGradeNode, false)) {
			// Shifts x by the layer's x minus the node's x, and y by the node's 50 px top. For a
			// layer at x=125 with the node at 16, a tap at x=300 becomes 191.
			int tx = (int) (x - (this.getX() - lowGradeNode.getX()));
			HorseData horseData = lowGradeNode.onClick(tx, y - 50);
			if (horseData != null) {
				if (!horseData.isOwn) {
					// The flag is reset before the command so an earlier success cannot count for
					// this purchase; it is read right after the call returns.
					Content.isLandOperateSuccess = false;
					CommandUtils.operate120CMD((byte) 0, 30,
							horseData.horseId);

					if (Content.isLandOperateSuccess) {
						StatusUtils.showTipsType("\u8d2d\u4e70\u6210\u529f");
						horseData.isOwn = true;
						horseNums.afterLabel.setLabel(KkHorseNode
								.getLowOwnNums()
								+ "/"
								+ KkHorseNode.getLowNums());
					}
				}
			}
		} else if (xyjScreen.onClick(topGradeNode, false)) {
			int tx = (int) (x - (this.getX() - topGradeNode.getX()));
			HorseData horseData = topGradeNode.onClick(tx, y - 50);
			if (horseData != null) {
				if (!horseData.isOwn) {
					Content.isLandOperateSuccess = false;
					CommandUtils.operate120CMD((byte) 0, 30,
							horseData.horseId);
					if (Content.isLandOperateSuccess) {
						StatusUtils.showTipsType("\u8d2d\u4e70\u6210\u529f");
						horseData.isOwn = true;
						horseNums.afterLabel.setLabel(KkHorseNode
								.getTopOwnNums()
								+ "/"
								+ KkHorseNode.getTopNums());
					}
				}
			}
		} else if (xyjScreen.onClick(buttonClose, false)) { // 关闭按钮
			this.setVisible(false);
		}
	}

	/** 移动界面 **/
	public void moveStep(int step) {
		// Scrolls only the visible list; any other selectType value does nothing.
		if (selectType == 0) {
			lowGradeNode.moveStep(step); // 移动
		} else if (selectType == 1) {
			topGradeNode.moveStep(step); // 移动
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding also removes the layer and nulls the screen's reference, so HorsePackLayer
		// creates a new shop on its next open.
		if (!visible && xyjScreen.layerHorseShop != null) {
			xyjScreen.removeComponent(xyjScreen.layerHorseShop);
			xyjScreen.layerHorseShop = null;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(38);
	}
}
