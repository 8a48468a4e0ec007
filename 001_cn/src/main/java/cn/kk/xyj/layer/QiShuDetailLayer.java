/*
 * Small popup that shows one qishu entry: a name line with a suffix after it, a multi-colour
 * description block and a close button in the top-right corner. init builds the widgets once with
 * sample text, and setQiShuData then overwrites the same labels and text segments in place, so one
 * popup serves every entry. onClick reports 1 when the close button was hit so the layer that owns
 * it can react.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.QiShuData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

public class QiShuDetailLayer extends LLayer {

	public SpecialLabelNode labelSpecialNode;

	private KkButton buttonClose;

	private KkBackground bgImg;

	// 名字
	private KkImageTwoText labelName;

	public QiShuDetailLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		this.elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 5);
		add(bgImg);

		int gapy = 26;
		int startx = 5;
		int offsety = 20;
		labelName = new KkImageTwoText(166, 32, null);
		add(labelName);
		labelName.setLocation(startx, 25);
		labelName.preLabel.setLabel("金刚不坏");
		labelName.preLabel.setColor(LColor.darkColor);
		labelName.afterLabel.setLabel("(15级)");
		labelName.setFont(LFont.getFont(18));
		labelName.afterLabel.setColor(LColor.white);

		int labelY = offsety + gapy;

		// setQiShuData rewrites textList entries by position (0, 3, 5 and 6), so the starting text
		// and these six adds must keep this order; the green segments are the ones replaced by the
		// required level, wuxing and formation size.
		StringDraw stringDraw = new StringDraw("每级提升加物理攻击20.\n");
		ColorText colorText = new ColorText("升级需求：\n", LColor.white);
		stringDraw.add(colorText);
		ColorText colorText1 = new ColorText("人物等级", LColor.white);
		stringDraw.add(colorText1);
		ColorText colorText2 = new ColorText("16", LColor.green);
		stringDraw.add(colorText2);
		ColorText colorText3 = new ColorText("级\n悟性", LColor.white);
		stringDraw.add(colorText3);
		ColorText colorText4 = new ColorText("", LColor.green);
		stringDraw.add(colorText4);
		// The formation-size line starts hidden; setQiShuData shows it only for ids of 7 and up.
		ColorText colorText5 = new ColorText("\n阵法人数：2人", LColor.green);
		colorText5.setVisible(false);
		stringDraw.add(colorText5);
		labelSpecialNode = new SpecialLabelNode(138, 160, stringDraw);
		add(labelSpecialNode);
		labelSpecialNode.setLocation(10, 55);
		labelSpecialNode.setFont(LFont.getFont(18));

		LImage image = ImagesPacksack.getInstance().getImage(6);
		LImage[] images = ImagesPacksack.getInstance().getImage(6, 2, 1);
		buttonClose = new KkButton(image, images, "", 2, 1, true);
		add(buttonClose);
		// Pinned to the top-right corner: x is the layer width minus the button width.
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
	}

	/**
	 * Hides the popup and returns 1 when the touch hit the close button; otherwise returns 0 and
	 * leaves it open. The qishu guide in QiShuLayer advances only on the 1.
	 */
	public int onClick(int x, int y) {
		int result = 0;
		if (Database.screenXYJ.onClick(buttonClose, false)) {
			setVisible(false);
			result = 1;
		}
		return result;
	}

	// 重置
	public void clearProperty(String name) {
		labelName.afterLabel.setLabel("");
	}

	/**
	 * Puts the profession restriction text from GetByCondition in the suffix slot after the name.
	 */
	public void setPropertyByData(GoodsPropertyNode goods) {
		labelName.afterLabel.setLabel(GetByCondition
				.getProfessionLimit(goods.profession));
	}

	/**
	 * A null entry leaves every label unchanged. The level is truncated to int for display, so a
	 * level of 15 shows as "(15级)".
	 */
	public void setQiShuData(QiShuData data) {
		if (data != null) {
			labelName.preLabel.setLabel(data.name);
			labelName.afterLabel.setLabel("(" + (int) data.level + "级)");

			StringDraw stringDraw = labelSpecialNode.getStringDraw();
			stringDraw.textList.get(0).setText(data.memo + "\n");
			stringDraw.textList.get(3).setText(data.needLevel + "");
			stringDraw.textList.get(5).setText(data.needWuXing + "");
			// Ids 7 and up are formation entries (QiShuLayer builds them as 7 to 10), so only they
			// show how many positions the current level opens.
			if (data.id >= 7) {
				stringDraw.textList.get(6).setText(
						"\n阵法人数："
								+ (int) GetByCondition.getPositionNumberOpen((byte) data.level) + "人");
				stringDraw.textList.get(6).setVisible(true);
			} else {
				stringDraw.textList.get(6).setVisible(false);
			}
		}
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
}
