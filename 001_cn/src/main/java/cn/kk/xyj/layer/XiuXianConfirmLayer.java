/*
 * Shows a confirmation popup for one cultivation node. setData and setShowType copy the node's
 * grade and step name, status text, cost, skill icon and effect text into labels built once in
 * init, and pick which buttons to show from the node's status and skill flag. onClick reports to
 * the owning layer what was pressed, returning 1 only for the activate button; the caller runs the
 * activation and refreshes the popup by passing the node in again.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.data.XiuXianData;
import cn.kk.xyj.data.XiuXianMutiData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;

public class XiuXianConfirmLayer extends LLayer {

	// 布景------------------------------
	/** 背景 */
	private KkBackground bgImg;

	// 内容部分------------------------
	/** 标题 */
	private KkImageTwoText title;
	/** 仙魂消耗 */
	private KkImageTwoText needXianHun;

	/** 特效UI */
	private SpecialLabelNode effect;
	/** 技能绘制 */
	private StringDraw skillStringDraw;
	/** 非技能绘制 */
	private StringDraw normalStringDraw;

	/** 当前显示的数据 */
	private XiuXianData data;

	private KkTwoImageNode skillNode;
	/** 技能描述 */
	private KkLabel skillDetail;

	// -------按钮---------------
	private KkButton buttonActivate;
	private KkButton buttonCancel;
	private KkButton buttonChangeSkill;
	private KkButton buttonCenterClose;
	private KkButton buttonClose;

	public XiuXianConfirmLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		// 布景初始化
		bgImg = new KkBackground(getWidth(), getHeight() - 45, 5);
		add(bgImg);
		// 内容初始化
		title = new KkImageTwoText(262, 32, ImagesPacksack.getInstance().getImage(55));
		add(title);
		title.setFont(LFont.getFont(22));
		title.setLocation(84, 15);
		title.preLabel.setLabel("【散仙二阶】");
		title.preLabel.setColor(LColor.yellow);
		title.afterLabel.setLabel("(未激活)");

		needXianHun = new KkImageTwoText(166, 32, null);
		add(needXianHun);
		needXianHun.setFont(LFont.getFont(18));
		needXianHun.setLocation(123, 45);
		needXianHun.preLabel.setLabel("仙魂消耗：");
		needXianHun.afterLabel.setLabel("2000");

		// 特效显示
		skillStringDraw = new StringDraw("修炼效果：");
		ColorText colorText = new ColorText("获得技能", LColor.white);
		skillStringDraw.add(colorText);
		ColorText colorText1 = new ColorText("[天罡战气]", LColor.green);
		skillStringDraw.add(colorText1);
		effect = new SpecialLabelNode(300, 20, skillStringDraw);
		add(effect);
		effect.setLocation(74, 104);
		// ---普通效果
		normalStringDraw = new StringDraw("修炼效果：");
		colorText = new ColorText("", LColor.green);
		normalStringDraw.add(colorText);

		skillDetail = new KkLabel(379, 22);
		add(skillDetail);
		skillDetail.setFont(LFont.getFont(18));
		skillDetail.setLocation(9, 123);
		skillDetail.setLabel("");

		// 按钮添加
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		buttonActivate = new KkButton(0, "激活", 2, 1, 78, (int) (bgImg.getY() + bgImg.getHeight()), true);
		add(buttonActivate);
		// Each bottom button is lifted by a tenth of its own height; a 40-pixel button moves up 4
		// pixels.
		buttonActivate.setOffsetTop(-buttonActivate.getHeight() / 10);
		buttonActivate.setDrawStroke(true);
		buttonCancel = new KkButton(0, "取消", 2, 1, 275, (int) (bgImg.getY() + bgImg.getHeight()), true);
		add(buttonCancel);
		buttonCancel.setOffsetTop(-buttonCancel.getHeight() / 10);
		buttonCancel.setDrawStroke(true);
		// buttonChangeSkill and buttonCenterClose share x 168, but setShowType never shows both at
		// once: one needs a skill node at status 2, the other status 0 or a non-skill node at
		// status 2.
		buttonChangeSkill = new KkButton(1, "切换技能", 2, 1, 168, (int) (bgImg.getY() + bgImg.getHeight()), true);
		add(buttonChangeSkill);
		buttonChangeSkill.setOffsetTop(-buttonChangeSkill.getHeight() / 10);
		buttonChangeSkill.setDrawStroke(true);
		buttonCenterClose = new KkButton(0, "关闭", 2, 1, 168, (int) (bgImg.getY() + bgImg.getHeight()), true);
		add(buttonCenterClose);
		buttonCenterClose.setOffsetTop(-buttonCenterClose.getHeight() / 10);
		buttonCenterClose.setDrawStroke(true);

		skillNode = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
		add(skillNode);
		skillNode.setLocation(315, 40);
		skillNode.setIconId((short) 10);
	}

	public XiuXianData getData() {
		return data;
	}

	/**
	 * A null argument clears the field but leaves the popup showing the previous node's text and
	 * buttons.
	 */
	public void setData(XiuXianData data) {
		this.data = data;
		if (data != null) {
			setShowType(this.data);
		}
	}

	/**
	 * 根据数据的状态显示界面
	 * @param data
	 */
	public void setShowType(XiuXianData data) {
		if (data != null) {
			// The node's step index within the current grade, used to build the step name in the
			// title.
			byte step = XiuXianMutiData.getIndexByData(data);
			title.preLabel.setLabel("【" + XiuXianMutiData.getGradeName() + XiuXianMutiData.getStepName(step) + "阶】");
			title.afterLabel.setLabel(XiuXianData.stringStatus[data.status]);
			// The cost line shows only for status 0 and 1; at status 2 it is hidden and its old
			// text is left in place.
			needXianHun.setVisible(data.status < 2);
			if (data.status < 2) {
				needXianHun.afterLabel.setLabel(data.needXianHun + "");
			}
			skillNode.setVisible(data.isSkill);
			skillNode.setIconId(data.iconId);

			// 特效绘制部分
			skillDetail.setVisible(data.isSkill);
			// Status 1 shows activate and cancel, status 2 shows change-skill for a skill node or
			// the centre close button otherwise, and status 0 shows only the centre close button.
			buttonActivate.setVisible(data.status == 1);
			buttonCancel.setVisible(data.status == 1);
			buttonChangeSkill.setVisible(data.isSkill && (data.status == 2));
			buttonCenterClose.setVisible(data.status == 0
					|| (data.isSkill == false && data.status == 2));

			if (data.isSkill) {
				skillDetail.setLabel("(" + data.skillDetail + ")");
				// Indexes 2 and 1 point at the last ColorText added to each StringDraw in init, so
				// adding or reordering entries there changes which text is replaced.
				skillStringDraw.textList.get(2).setText("[" + data.skill + "]");
				effect.setStringDraw(skillStringDraw);
			} else {
				normalStringDraw.textList.get(1).setText(data.detail);
				effect.setStringDraw(normalStringDraw);
			}
			skillNode.setIconId(data.iconId);

		}
	}

	public int onClick(int x, int y) {
		int result = 0;// 默认未确定
		// The checks run in order and at most one button acts per click; result stays 0 for close,
		// cancel and change-skill.
		if (Database.screenXYJ.onClick(buttonClose)) {
			setVisible(false);
		} else if (Database.screenXYJ.onClick(buttonCancel) || Database.screenXYJ.onClick(buttonCenterClose)) {
			setVisible(false);
		} else if (Database.screenXYJ.onClick(buttonActivate)) {
			// Activate does not hide the popup; the caller decides what to do with the 1.
			result = 1;// 确定
		} else if (Database.screenXYJ.onClick(buttonChangeSkill)) {
			// 打开调整技能面板，然后切换到修仙技能
			LayerUtils.openLayerPosition();
			// openLayerPosition is called first because the exchange-skill panel is reached
			// through layerPostitionMethod, which is checked for null before use.
			if (Database.screenXYJ.layerPostitionMethod != null) {
				Database.screenXYJ.layerPostitionMethod.openExchangeSkillLayer();
			}
		}
		return result;
	}
}
