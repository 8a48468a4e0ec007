/*
 * A potion panel for the selected partner, with three type tabs (force, skill, intellect), a label
 * showing the total bonus from potions already taken, and a scrollable grid of potion grades. On
 * construction it loads the fee table if it is absent and asks the server for the partner's
 * potions. Tapping a grade builds a confirmation prompt. Accepting it (type 1 in onClickType)
 * sends the use request. dyTypeselected, addCnt and addCntLabel are static, so the selected tab
 * and bonus label are shared across instances, and setAddCnt needs a constructed layer first.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkDanYaoNode;
import cn.kk.game.core.graphics.component.KkMultiDanYaoNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.DanYaoData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

/* *
 * 丹药图层
 * 
 * 
 */
public class DanyaoLayer extends LLayer {

	public static final int BTN_WULI = 0;
	public static final int BTN_JUEJI = 1;
	public static final int BTN_ZHILI = 2;
	/**
	 * Index of the selected tab (0 force, 1 skill, 2 intellect). It indexes nameStr and selects
	 * which block of danYaoDataArr is read.
	 */
	public static int dyTypeselected = 0;

	public XYJScreen xyjScreen;

	private KkBackground bgImg;
	private KkButton buttonClose;

	private KkButton buttonWuLi;
	private KkButton buttonJueJi;
	private KkButton buttonZhiLi;

	private KkSprite arrowUp;
	private KkSprite arrowDown;
	public KkMultiDanYaoNode danYaoMulNode;

	public static KkTitleNode addCntLabel = null;

	public static final String nameStr[] = { "武力", "绝技", "智力" };

	/**
	 * Grade picked by the last grid tap, 1-based when valid. It is also sent as the grade byte in
	 * request 83.
	 */
	public int fuYongIndex = -1;

	public StringDraw confirmStrDraw = new StringDraw("");
	public static int addCnt = 0;

	/**
	 * 构造函数.
	 * 
	 * @param w
	 *            图层宽度
	 * @param h
	 *            图层高度
	 */
	public DanyaoLayer(int w, int h, XYJScreen screen) {
		super(w, h);
		xyjScreen = screen;

		init();

	}

	private void init() {

		// 关闭弹跳效果.
		elastic = false;

		// init bg components
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		// init close button
		buttonClose = new KkButton(6, "", 2,
				1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		// init type buttons
		int startx = 24;
		int starty = 8;

		buttonWuLi = new KkButton(BTN_WULI, "武力丹", 2,
				1, startx, starty, true);
		add(buttonWuLi);
		buttonWuLi.setFontColor(LColor.buttonColor);
		buttonWuLi.setDrawStroke(true);
		buttonWuLi.setOffsetTop(-buttonWuLi.getHeight() / 10);

		buttonJueJi = new KkButton(BTN_WULI, "绝技丹", 2,
				1, 161, starty, true);
		add(buttonJueJi);
		buttonJueJi.setFontColor(LColor.buttonColor);
		buttonJueJi.setDrawStroke(true);
		buttonJueJi.setOffsetTop(-buttonJueJi.getHeight() / 10);

		buttonZhiLi = new KkButton(BTN_WULI, "智力丹", 2,
				1, 298, starty, true);
		add(buttonZhiLi);
		buttonZhiLi.setFontColor(LColor.buttonColor);
		buttonZhiLi.setDrawStroke(true);
		buttonZhiLi.setOffsetTop(-buttonZhiLi.getHeight() / 10);

		addCntLabel = new KkTitleNode(185, 30);
		add(addCntLabel);
		addCntLabel.setLocation(10, 60);

		addCntLabel.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(
				55));
		addCntLabel.setBgImg(ImagesPacksack
				.getInstance().getImage(55));
		addCntLabel.setDrawCity(nameStr[dyTypeselected]);

		danYaoMulNode = new KkMultiDanYaoNode(410, 288);
		add(danYaoMulNode);
		danYaoMulNode.setLocation(10, 100);

		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(
				12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(220, 120);

		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(
				12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(220, 375);

		// The fee table is fetched only once; later layers reuse the static array.
		if (KkDanYaoNode.dyFeeArr == null) {
			CommandUtils.operate88CMD((byte) 0);
		}
		// 请求当前战将可用丹药类型和数量
		Game.synReq(76, new Object[] { Integer.valueOf(Database.selectPartner.roleId),
				Short.valueOf(Database.selectPartner.partnerId) });
	}

	public void moveStep(int step) {
		danYaoMulNode.moveStep(step);

	}

	public void onClick(int x, int y) {
		// While the confirmation dialog is showing it takes every tap, so the tabs and grid
		// underneath cannot react.
		if(xyjScreen.layerConfirm!=null&&xyjScreen.layerConfirm.isVisible()){
			if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
				xyjScreen.layerConfirm.onClick(x, y);
			}
		}else{
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
		} else if (xyjScreen.onClick(buttonWuLi, false)) {
			// Re-tapping the current tab skips the recomputation.
			if (dyTypeselected != 0) {
				dyTypeselected = 0;
				setAddCnt();
			}
		} else if (xyjScreen.onClick(buttonZhiLi, false)) {
			if (dyTypeselected != 2) {
				dyTypeselected = 2;
				setAddCnt();
			}
		} else if (xyjScreen.onClick(buttonJueJi, false)) {
			if (dyTypeselected != 1) {
				dyTypeselected = 1;
				setAddCnt();
			}
		} else {
			// Screen touch coordinates are shifted by this layer's origin so the grid gets
			// layer-relative positions.
			fuYongIndex = danYaoMulNode.onClick(
					(int) (xyjScreen.getTouchX() - this.getX()),
					(int) (xyjScreen.getTouchY() - this.getY()));
			if (fuYongIndex > 0
					&& fuYongIndex < KkMultiDanYaoNode.danYaoType_Count + 1) {
				// The grid's detail node is given the 0-based grade index.
				KkMultiDanYaoNode.danYaoNode.setDyInfo(fuYongIndex - 1);
				// The dialog is created lazily and reparented under this layer only if it is not
				// already a child, then centered.
				if (xyjScreen.layerConfirm == null) {
					xyjScreen.layerConfirm = new ConfirmLayer(361, 150,
							xyjScreen);
				}
				if (!this.contains(xyjScreen.layerConfirm)) {
					this.add(xyjScreen.layerConfirm);
					this.centerOn(xyjScreen.layerConfirm);
				}
				// Points the dialog back at this layer, so its result can reach onClickType.
				xyjScreen.layerConfirm.setActionLayer(this);
				// Entry index is type * 6 + grade - 1. For example, skill (1) grade 3 reads entry
				// 8.
				if (KkMultiDanYaoNode.danYaoDataArr.get(dyTypeselected
						* 6 + fuYongIndex - 1).isHavInPackage) {

					// An owned potion is offered without cost, showing only its description.
					confirmStrDraw = new StringDraw("是否为"
							+ Database.selectPartner.nickname + "服用"
							+ fuYongIndex + "品" + nameStr[dyTypeselected]
							+ "丹?("
							+ KkMultiDanYaoNode.danYaoDataArr.get(dyTypeselected
									* 6
									+ fuYongIndex - 1).describe + ")");
					// Only the first text run is switched to the 20-point font.
					confirmStrDraw.textList.get(0).setFont(LFont.font20);
				} else {

					// A potion not in the bag shows its price from dyFeeArr (grade - 1) in red,
					// followed by the currency word and description.
					confirmStrDraw = new StringDraw("是否为"
							+ Database.selectPartner.nickname + "服用"
							+ fuYongIndex + "品" + nameStr[dyTypeselected]
							+ "丹?" + "需花费");
					if (fuYongIndex > 0) {

						ColorText colorText = new ColorText(
								KkDanYaoNode.dyFeeArr[fuYongIndex - 1] + "",
								LColor.red, LFont.getFont(20));
						confirmStrDraw.add(colorText);
						ColorText colorText1 = new ColorText("元宝!"
								+ "("
								+

								KkMultiDanYaoNode.danYaoDataArr.get(dyTypeselected
										* 6
										+ fuYongIndex - 1).describe + ")",
								LColor.white);

						confirmStrDraw.add(colorText1);
					}

				}
				xyjScreen.layerConfirm.setStringDraw(confirmStrDraw);
				xyjScreen.layerConfirm.setVisible(true);

			}

		}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		 // Only hiding has an effect: the layer is removed from the screen and the backpack's
		 // reference is cleared, so a new layer must be built to show it again.
		 if (!visible) {
			 xyjScreen.removeComponent(xyjScreen.layerPacksack.layerDanYao);
			 xyjScreen.layerPacksack.layerDanYao=null;
			 System.gc();
			 }
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		if (type == 1) {
			Game.synReq(83, new Object[] { Short
					.valueOf(Database.selectPartner.partnerId),
					Byte.valueOf((byte) dyTypeselected),
					Byte.valueOf((byte) fuYongIndex) });
		}

	}

	/**
	 * Sums the bonus from potions already taken in the selected tab. Entry i belongs to tab i /
	 * dyTpCnt. Its first use is worth 10 + 5 × (i % dyTpCnt), and each later use is worth 5 less.
	 * For grade 3 used three times: 20 + 15 + 10 = 45.
	 */
	public static void setAddCnt() {
		ArrayList<DanYaoData> arr = KkMultiDanYaoNode.danYaoDataArr;
		int dyTpCnt = KkMultiDanYaoNode.danYaoType_Count;
		addCnt = 0;
		for (int i = 0; i < arr.size(); i++) {
			if ((i < dyTpCnt && dyTypeselected == 0)
					|| (i >= dyTpCnt && i < dyTpCnt * 2 && dyTypeselected == 1)
					|| (i >= dyTpCnt * 2 && dyTypeselected == 2)) {
				int lvnum = 10 + i % dyTpCnt * 5;
				for (int j = 0; j < arr.get(i).useCurrent; j++) {
					addCnt += lvnum;
					lvnum -= 5;
				}
			}
		}
		// Label reads like "武力+45".
		addCntLabel.setDrawCity(nameStr[dyTypeselected] + "+" + addCnt);
	}

}
