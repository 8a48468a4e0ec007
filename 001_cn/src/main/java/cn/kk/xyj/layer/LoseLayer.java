/*
 * A layer listing up to four suggestions from the shared sBattleFailedResult, each with a star
 * rating and a go button. Showing it calls reload(), which rebuilds the rows from that result, so
 * the result must be filled before setVisible(true). A go click hides the layer and then opens the
 * matching screen through openAdvice(). Hiding removes the layer from the screen and clears
 * Database.layerLose when this is the registered layer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.BattleFailedResult;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;

/**
 * 战斗失败：显示变强的建议（BattleFailedResult 的类型和推荐度），点前往打开相应界面
 */
public class LoseLayer extends KkLayer {

	/** 战斗失败的建议，0xA3 填写 */
	public static BattleFailedResult sBattleFailedResult = new BattleFailedResult();

	/** 最多显示的建议数 */
	private static final int MAX_ADVICE = 4;

	private KkButton buttonClose;
	public KkLabel[] adviceLabels = new KkLabel[MAX_ADVICE];
	public KkLabel[] markLabels = new KkLabel[MAX_ADVICE];
	public KkButton[] buttonGo = new KkButton[MAX_ADVICE];
	// 每个前往按钮对应的建议类型
	private byte[] adviceTypes = new byte[MAX_ADVICE];

	private XYJScreen xyjScreen;

	public LoseLayer(int w, int h, XYJScreen screen) {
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
		title.setNameImg(ImagesPacksack.getInstance().getImage(156));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		KkSprite loseSprite = new KkSprite(ImagesPacksack.getInstance().getImage(155));
		add(loseSprite);
		loseSprite.setLocation(20, 60);

		KkLabel tipsLabel = new KkLabel("胜败乃兵家常事，以下方面还可以提升：", 360, 30);
		add(tipsLabel);
		tipsLabel.setColor(LColor.yellow);
		tipsLabel.setFont(LFont.getFont(18));
		tipsLabel.setLocation(190, 45);

		// Rows are 50 apart starting at y 85: the label at x 190, the stars at 315 and the button
		// at 450.
		int startY = 85;
		int gapY = 50;
		for (int i = 0; i < MAX_ADVICE; i++) {
			adviceLabels[i] = new KkLabel("", 120, 40);
			add(adviceLabels[i]);
			adviceLabels[i].setLocation(190, startY + i * gapY);

			markLabels[i] = new KkLabel("", 120, 40);
			add(markLabels[i]);
			markLabels[i].setColor(LColor.yellow);
			markLabels[i].setLocation(315, startY + i * gapY);

			buttonGo[i] = new KkButton(1, "前往", 2, 1, true);
			add(buttonGo[i]);
			buttonGo[i].setLocation(450, startY + i * gapY);
		}

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
	}

	/**
	 * 按失败的建议刷新
	 */
	public void reload() {
		byte[] type = sBattleFailedResult.getType();
		byte[] mark = sBattleFailedResult.getMark();
		for (int i = 0; i < MAX_ADVICE; i++) {
			// Rows past the end of type are hidden, and all rows are hidden when type is null.
			boolean show = type != null && i < type.length;
			adviceLabels[i].setVisible(show);
			markLabels[i].setVisible(show);
			buttonGo[i].setVisible(show);
			if (show) {
				// Kept for each row so that onClick() opens what the row showed.
				adviceTypes[i] = type[i];
				adviceLabels[i].setLabel(sBattleFailedResult.getTypeName(type[i]));
				// 推荐度，最多五颗星
				StringBuilder stars = new StringBuilder();
				// Example: type [1, 5] with mark [3, 7] shows three stars on row 0, row 1 capped
				// at five and rows 2 and 3 hidden; a missing mark entry gives no stars.
				for (int j = 0; mark != null && i < mark.length && j < mark[i] && j < 5; j++) {
					stars.append('★');
				}
				markLabels[i].setLabel(stars.toString());
			}
		}
	}

	public void onClick(int x, int y) {
		// Close is checked before the go buttons, and the first hit wins.
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
			return;
		}
		for (int i = 0; i < MAX_ADVICE; i++) {
			if (xyjScreen.onClick(buttonGo[i], false)) {
				// Hiding first removes this layer before the next screen opens.
				setVisible(false);
				openAdvice(adviceTypes[i]);
				return;
			}
		}
	}

	/**
	 * 打开建议的界面
	 */
	private static void openAdvice(int type) {
		// Unknown types fall to default and open nothing; 12 and 13 both only open the bag, and 11
		// opens it before calling CombineLayer.initLayer().
		switch (type) {
		case 1:// 强化装备
			LayerUtils.openLayerStrengthen();
			break;
		case 2:// 修炼奇术
			LayerUtils.openLayerQiShu();
			break;
		case 3:// 宠物培养
			LayerUtils.openLayerPet(1);
			break;
		case 4:// 宠物修炼
			LayerUtils.openLayerPet(3);
			break;
		case 5:// 问道
			LayerUtils.openLayerTrainMagicLayer();
			break;
		case 6:// 骑乘坐骑
			LayerUtils.openHorsePackLayer();
			break;
		case 7:// 酒馆招募
			LayerUtils.openLayerTavern();
			break;
		case 8:// 人物培养
			LayerUtils.openLayerFoster();
			break;
		case 9:// 洗练装备
			LayerUtils.openPolishedLayer();
			break;
		case 10:// 镶嵌宝石
			LayerUtils.openInlayLayer();
			break;
		case 11:// 装备合成
			LayerUtils.openLayerPacksack();
			CombineLayer.initLayer();
			break;
		case 12:// 穿戴装备
		case 13:// 渡劫（背包中）
			LayerUtils.openLayerPacksack();
			break;
		default:
			break;
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			reload();
		} else if (xyjScreen != null && Database.layerLose == this) {
			// 隐藏时移除本层
			xyjScreen.removeComponent(this);
			Database.layerLose = null;
		}
	}
}
