/*
 * Builds and runs the magic panel. On the left, a role figure sits inside a ring of eight partner
 * magic slots; on the right are a 4 by 4 grid of sixteen bag slots and the action buttons. Partner
 * slots are filled from the selected partner's trainMagicData by each entry's position, and bag
 * slots from the static bagMagicDatas list by list order. The static change* methods let other
 * code refresh whatever panel Database.screenXYJ.layerMagic currently holds. Taps go through
 * onClick in a fixed priority, and drags use chooseIdByPosition, moveSelectGoods and
 * exchangePosition. Swaps, slot unlocks and combining first open the shared confirm layer, and
 * onClickType then acts according to confirmType.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.MagicInfoData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * 道术面板
 * 
 */
public class MagicLayer extends KkLayer {

	/**
	 * Left edge of the right-hand panel. natureBg starts here, and detail popups are placed
	 * against it: left of it for bag slots, at it for partner slots.
	 */
	public final int spriteX = 400;

	/**
	 * Top-left positions of the eight partner slots, in index order around the role figure; in
	 * showType 1 the slots are drawn 150 to the right of these base spots.
	 */
	public static Point magicPoint[] = new Point[8];

	/**
	 * Bag contents shared by every panel instance. Entry i is always drawn in bag slot i by
	 * localChangeBagInfo and changeBagInfo, so list order alone decides placement.
	 */
	public static ArrayList<TrainMagicData> bagMagicDatas = new ArrayList<TrainMagicData>();

	static {
		for (int i = 0; i < magicPoint.length; i++) {
			magicPoint[i] = new Point();
		}
		magicPoint[0] = new Point(68, 76);
		magicPoint[1] = new Point(169, 43);
		magicPoint[2] = new Point(267, 73);
		magicPoint[3] = new Point(285, 183);
		magicPoint[4] = new Point(268, 292);
		magicPoint[5] = new Point(169, 322);
		magicPoint[6] = new Point(68, 292);
		magicPoint[7] = new Point(51, 183);
	}

	/**
	 * Drop zones used by exchangePosition when a drag ends on no particular slot: roleRect targets
	 * the first empty open partner slot, packsackRect the first empty bag slot.
	 */
	public static RectBox roleRect = new RectBox(40, 45, 300, 362);
	public static RectBox packsackRect = new RectBox(400, 54, 392, 452);

	// 角色形象
	public KkRoleShadeNode roleNode;
	// 角色切换按钮和道术按钮
	private KkImageButton buttonStrong, buttonRole, buttonHorse, buttonMagic;
	// 箭头
	private KkSprite arrowLeft, arrowRight;
	// 关闭按钮
	private KkButton buttonClose;
	// 道术兑换按钮
	private KkButton buttonMagicExchange;
	// 仙术碎片详情按钮
	private KkButton magicChipDetail;

	// 道术栏数据包
	private KkTwoImageNode magicBagShow[];
	// 道术背包格子
	private KkTwoImageNode magicDetails[];
	// 选择道术
	public KkTwoImageNode selectImgNode;

	// 当前人物
	private Partner currentPartner;

	// 背景图
	private KkBackground natureBg;
	// 修炼道术按钮
	public KkButton trainMagic;

	private KkButton combineUnUseMagic;

	/**
	 * Label drawn under the first locked partner slot; localChangeCurrentPartner sets its text and
	 * position.
	 */
	public KkLabel openLavel;

	public MagicExchangeLayer layerMagicExchange;
	// 道术详情面板
	public MagicDetailLayer layerMagicDetail;
	// 查看人物面板
	public RoleLookupLayer layerRoleLookup;

	/**
	 * Source and target stored by showConfirmLayer so that onClickType can send the swap once the
	 * player confirms.
	 */
	MagicInfoData dataOri, dataDest;

	/**
	 * Drag source, filled by chooseIdByPosition and reused for every drag; partnerId -1 marks a
	 * bag slot, any other value is the owning partner's id.
	 */
	public MagicInfoData dataInfo = new MagicInfoData();
	/**
	 * In this class these are only reset to zero, by clearDrag.
	 */
	public Point moveBegin = new Point();
	public Point moveEnd = new Point();

	/**
	 * 0 shows the full panel; any other value hides the bag side and shifts the partner area 150
	 * to the right (see changeShowType).
	 */
	public int showType = 0;

	/**
	 * Selects what moveStep drives: 1 swipes the role figure, 0 scrolls the exchange layer;
	 * afterMove resets it to -1.
	 */
	public int typeClick = -1;

	public boolean isDrag;// 是否在拖动道术

	// 吞噬道术确认所需文字
	private StringDraw clearStringDraw;
	// 开启道术格子所需文字
	private StringDraw openStringDraw;

	/**
	 * Scratch reference, reassigned while init builds the two StringDraw messages.
	 */
	private ColorText colorText;

	/**
	 * Composite of images 10 and 24, built once for all instances and released in dispose.
	 */
	public static LImage imgLock;

	boolean isCombine = false;

	public int confirmType = -1;// 0,吞噬道术,1,开启道术格子,2,合成闲散道术

	/**
	 * Bag size captured in init to decide which grid slots start locked; later code reads
	 * Database.me.xianShuBagSize directly.
	 */
	private byte openCount;

	/**
	 * Count of locked bag slots the pending unlock covers, from the first locked slot through the
	 * tapped one; sent with operate84CMD on confirm.
	 */
	private int openBagNumber;

	private XYJScreen xyjScreen;

	/**
	 * init ends with setVisible(true), so the panel is filled from Database as soon as it is
	 * constructed.
	 */
	public MagicLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// The full-screen background lives in LayerData; it is created once and then added to
		// every panel built afterwards.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}

		// Because imgLock is static, the composite is built only while the field is null.
		if (imgLock == null) {
			imgLock = LBitmap
					.combineTwoBitmap(ImagesPacksack.getInstance().getImage(10),
							ImagesPacksack.getInstance().getImage(24));
		}
		// 关闭按钮
		buttonClose = new KkButton(6, "", 2, 1, getWidth()
				- BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		// 强化按钮
		buttonStrong = new KkImageButton(ImagesPacksack.getInstance().getImage(
				57, 2, 1), ImageInfoUtils
				.getIconImgByIndex(2), "\u5f3a\u5316");
		buttonStrong.setLocation(339, 0);
		add(buttonStrong);

		buttonStrong.setGuideIndex((byte) 1);

		// 人物按钮
		buttonRole = new KkImageButton(ImagesPacksack.getInstance().getImage(57,
				2, 1), ImageInfoUtils
				.getIconImgByIndex(1), "\u4eba\u7269");
		buttonRole.setLocation(460, 0);
		add(buttonRole);
		buttonRole.setGuideIndex((byte) 0);

		// 坐骑按钮
		buttonHorse = new KkImageButton(ImagesPacksack.getInstance().getImage(57,
				2, 1),
				ImagesPacksack.getInstance().getImage(135), "\u5750\u9a91");
		buttonHorse.setLocation(581, 5);
		add(buttonHorse);
		buttonHorse.setGuideIndex((byte) 39);

		// 道术按钮
		buttonMagic = new KkImageButton(ImagesPacksack.getInstance()
				.getImage(58), ImageInfoUtils.getIconImgByIndex(3),
				ImageInfoUtils.getCharSelectImgByIndex(0));
		buttonMagic.setLocation(3, 5);
		add(buttonMagic);
		buttonMagic.setSelect(true);
		buttonMagic.setGuideIndex((byte) 0);
		// 左边箭头
		arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowLeft);
		arrowLeft.offsetY = 0;
		arrowLeft.animation = true;
		arrowLeft.setLocation(20, 194);

		// 设置角色数据
		roleNode = new KkRoleShadeNode(Database.me);
		roleNode.setRoleme(true);
		add(roleNode);
		roleNode.setLocation(144, 127);
		// 右边箭头
		arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowRight);
		arrowRight.offsetY = 0;
		arrowRight.animation = true;
		arrowRight.setMirror(true);
		arrowRight.setLocation(369, 194);

		// 道术栏数据包
		currentPartner = Database.selectPartner;
		magicBagShow = new KkTwoImageNode[8];
		for (int i = 0; i < magicBagShow.length; i++) {
			magicBagShow[i] = new KkTwoImageNode(ImagesPacksack.getInstance()
					.getImage(10));
			add(magicBagShow[i]);
			magicBagShow[i].setLocation(magicPoint[i].x, magicPoint[i].y);
			// 未开启的格子
			if (i >= currentPartner.magicOpenSize) {
				magicBagShow[i].setImgfore(ImagesPacksack.getInstance()
						.getImage(24));
			}
		}

		// 道术仙术碎片详情
		magicChipDetail = new KkButton(ImagesPacksack.getInstance().getImage(18),
				"\u9053\u672f\u788e\u7247\uff1a" + Database.me.xianShuPieceNum,
				0, 0);
		magicChipDetail.setFont(LFont.getFont(20));
		magicChipDetail.setDrawStroke(true);
		magicChipDetail.setFontColor(LColor.white);
		add(magicChipDetail);
		magicChipDetail.setLocation(13, 424);
		// 道术兑换
		buttonMagicExchange = new KkButton(1,  "\u9053\u672f\u5151\u6362",
			2, 1, 180, 415, true);
		buttonMagicExchange.setFont(LFont.getFont(20));
		buttonMagicExchange.setDrawStroke(true);
		buttonMagicExchange.setOffsetTop(-buttonMagicExchange.getHeight() / 10);
		add(buttonMagicExchange);

		// 背景图
		natureBg = new KkBackground(392, 425, 3);
		add(natureBg);
		natureBg.setLocation(spriteX, 54);
		// 修炼道术
		trainMagic = new KkButton(1,  "\u4fee\u7ec3\u9053\u672f",
			2, 1, 666, 415, true);
		trainMagic.setFont(LFont.getFont(20));
		trainMagic.setDrawStroke(true);
		trainMagic.setOffsetTop(-trainMagic.getHeight() / 10);
		add(trainMagic);
		combineUnUseMagic = new KkButton(28, "\u5408\u6210\u95f2\u6563\u9053\u672f",
			2, 1, 437, 415, true);
		combineUnUseMagic.setFont(LFont.getFont(20));
		combineUnUseMagic.setDrawStroke(true);
		combineUnUseMagic.setOffsetTop(-combineUnUseMagic.getHeight() / 10);
		add(combineUnUseMagic);

		// 道术背包格子
		magicDetails = new KkTwoImageNode[16];
		int offetX = 85;
		int offetY = 81;
		openCount = Database.me.xianShuBagSize;
		for (int i = 0; i < magicDetails.length; i++) {
			// 未开启的格子
			if (i >= openCount) {
				// Bag slots at or beyond the bag size start with the locked overlay; changeBagSize
				// updates the overlay later.
				magicDetails[i] = new KkTwoImageNode(ImagesPacksack
						.getInstance().getImage(10), ImagesPacksack
						.getInstance().getImage(24));
			}
			// 前三个格子预置空道术数据
			else if (i < 3) {
				magicDetails[i] = new KkTwoImageNode(ImagesPacksack
						.getInstance().getImage(10), null);
				magicDetails[i].setActionFileId((short) 0);
				TrainMagicData data = new TrainMagicData();
				magicDetails[i].setDataTrainMagic(data);

			} else {
				magicDetails[i] = new KkTwoImageNode(ImagesPacksack
						.getInstance().getImage(10), null);
			}

			// Slot i sits in column i % 4 and row i / 4, spaced 85 by 81 pixels. For example, i =
			// 5 gives column 1, row 1, so the slot lands at (523, 161).
			int dx = i % 4;
			int dy = i / 4;
			magicDetails[i].setLocation(dx * offetX + 438, dy * offetY + 80);
			add(magicDetails[i]);
		}

		layerMagicDetail = new MagicDetailLayer(220, 150);
		add(layerMagicDetail);
		layerMagicDetail.setVisible(false);

		// The grid is filled here only if the bag list has already been loaded; otherwise
		// changeMessage requests it.
		if (TrainMagicData.magicBagInit) {
			localChangeBagInfo();
		}

		// openLavel must exist before the setVisible(true) at the end of init, because that call
		// reaches localChangeCurrentPartner, which positions the label.
		openLavel = new KkLabel(100, 20);
		add(openLavel);
		openLavel.setColor(LColor.green);
		openLavel.setFont(LFont.getFont(18));
		openLavel.setVisible(false);

		// 吞噬道术确认文字
		clearStringDraw = new StringDraw("A\u9053\u672f", LColor.red);

		// The swallow message's pieces are placeholders: showConfirmLayer rewrites pieces 0, 2, 4
		// and 5 and hides piece 3.
		colorText = new ColorText("\u5c06\u541e\u566c", LColor.white);
		clearStringDraw.add(colorText);

		colorText = new ColorText("B\u9053\u672f", LColor.red);
		clearStringDraw.add(colorText);

		colorText = new ColorText("\u80cc\u5305\u5185\u9ec4\u8272\u4ee5\u4e0b\u54c1\u8d28\u9053\u672f\uff0c\u5171", LColor.white);

		clearStringDraw.add(colorText);

		colorText = new ColorText("\u53ef\u83b7\u5f97xxxx\u7ecf\u9a8c\uff0c",
				LColor.white);
		clearStringDraw.add(colorText);

		colorText = new ColorText("\u7b49\u7ea7\u63d0\u5347\u81f38\u7ea7", LColor.white);
		clearStringDraw.add(colorText);

		// 开启道术栏所需
		openStringDraw = new StringDraw("\u5f00\u542f");

		// onClick rewrites the pieces at indices 1 and 3 of this unlock message with the slot
		// count and the cost.
		colorText = new ColorText("1", LColor.green);
		openStringDraw.add(colorText);

		colorText = new ColorText("\u4e2a\u683c\u5b50\uff0c\u9700\u82b1\u8d39", LColor.white);
		openStringDraw.add(colorText);

		colorText = new ColorText("2", LColor.green);
		openStringDraw.add(colorText);

		colorText = new ColorText("\u5143\u5b9d", LColor.white);
		openStringDraw.add(colorText);

		// Showing the panel runs changeMessage(true) and localChangeBagInfo, which replace any
		// slot data set above with the current partner's magics and the bag list's contents.
		setVisible(true);
	}

	/**
	 * Showing refreshes both slot areas. Hiding tears the panel down: the detail popup is
	 * disposed, the role lookup is removed, and the panel is removed from the screen, whose
	 * layerMagic is set to null. The early return skips this teardown when the screen no longer
	 * holds a panel.
	 */
	public void setVisible(boolean b) {
		if (b) {
			changeMessage(true);
			localChangeBagInfo();
		}
		super.setVisible(b);
		if (!b) {
			if (xyjScreen.layerMagic == null) {
				return;
			}
			// The detail popup is reached through Database.screenXYJ, so it is the one belonging
			// to the panel the screen currently holds.
			if (Database.screenXYJ.layerMagic != null && Database.screenXYJ.layerMagic.layerMagicDetail != null) {
				Database.screenXYJ.layerMagic.layerMagicDetail.dispose();
				Database.screenXYJ.layerMagic.layerMagicDetail = null;
			}
			if (layerRoleLookup != null) {
				this.remove(layerRoleLookup);
				layerRoleLookup = null;
			}

			xyjScreen.remove(xyjScreen.layerMagic);
			xyjScreen.layerMagic = null;

			System.gc();
		}
	}

	/**
	 * Handles a tap by testing components with xyjScreen.onClick in priority order and acting on
	 * the first hit. While the magic-training guide is active, only guide step 6 responds, and
	 * only to the training button: if that opens the training layer, the guide layer moves onto
	 * it; otherwise the guide is finished.
	 */
	public void onClick(int x, int y) {

		// 道术修炼引导未完成时，不可以进行别的操作
		if (GuideData.layerGdWenDao != null) {
			switch (GdXiuXianLayer.guideStep) {
			case 6:
				if (dealTrainMagicClick())
				{
					xyjScreen.layerTrainMagic.add(GuideData.layerGdWenDao);
					xyjScreen.layerTrainMagic.sendToFront(GuideData.layerGdWenDao);
					GuideData.layerGdWenDao.updateLayerInfo();
				} else {
					GuideData.layerGdWenDao.setFinished();

				}

				break;
			}

		} else {

			// An existing confirm layer that was hit receives the tap. If it is visible but was
			// missed, the tap is dropped, so nothing under the dialog reacts.
			if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
				xyjScreen.layerConfirm.onClick(x, y);
			} else {
				if (xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible()) {
					return;
				}

				// Closing first hides, and so tears down, the panel. It then clears the screen's
				// full component, resets the role figure to the player and the view to type 0, and
				// stops slot and partner animations.
				if (xyjScreen.onClick(buttonClose, false)) {
					xyjScreen.layerMagic.setVisible(false);
					xyjScreen.setFullComponent(null, false);
					setDefault();
					KkTwoImageNode.removeAllMagicAction();
					StatusUtils.removeParnterAction();
				} else if (xyjScreen.onClick(layerRoleLookup, false)) {
					layerRoleLookup.onClick(x, y);
					if (!layerRoleLookup.isVisible()) {
						setAllNoSelect();
					}
				} else if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
					hidePopupLayer();
				} else if (xyjScreen.onClick(layerMagicDetail, false)) {
					layerMagicDetail.onClick(x, y);
					if (!layerMagicDetail.isVisible()) {
						setAllNoSelect();
					}
				} else {
					// A tap outside a visible detail popup closes it and is then handled below, so
					// the same tap can select another slot.
					if (layerMagicDetail != null && layerMagicDetail.isVisible()) {
						hidePopupLayer();
					}
					if (xyjScreen.onClick(layerMagicExchange, false)) {
						layerMagicExchange.onClick(x, y);
					} else {
						// Likewise, a tap outside the exchange layer hides it and falls through to
						// the buttons.
						if (layerMagicExchange != null && layerMagicExchange.isVisible()) {
							layerMagicExchange.setVisible(false);

						}
						if (xyjScreen.onClick(buttonRole, false)) {
							StatusUtils.showRoleSelect(roleNode.getMe());

						} else if (xyjScreen.onClick(buttonHorse, false)) {

							LayerUtils.openHorsePackLayer();
							setVisible(false);

						} else if (xyjScreen.onClick(combineUnUseMagic, false)) {
							// confirmType 2 makes onClickType send request 70 if the player
							// confirms.
							confirmType = 2;
							StatusUtils
									.openCustomConfirm(
											this,
											"\u4e00\u952e\u5408\u6210\u95f2\u6563\u9053\u672f\uff0c\u9ad8\u7b49\u7ea7\u9053\u672f\u5c06\u81ea\u52a8\u541e\u566c\u4f4e\u7b49\u7ea7\u9053\u672f\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");

						} else if (xyjScreen.onClick(arrowLeft, false)) {
							// The arrows page the role figure to the previous or next partner;
							// changeMessage(false) then redraws the slots only if
							// Database.selectPartner changed.
							roleNode.setMovePage(false);
							changeMessage(false);
						} else if (xyjScreen.onClick(arrowRight, false)) {
							roleNode.setMovePage(true);
							changeMessage(false);
						} else if (xyjScreen.onClick(buttonMagicExchange, false)) {
							// The exchange layer is created on first use and reused afterwards.
							if (layerMagicExchange == null) {
								layerMagicExchange = new MagicExchangeLayer(438, 307);
								add(layerMagicExchange);
								layerMagicExchange.setLocation(3, 113);
							}
							layerMagicExchange.setVisible(true);
						} else if (xyjScreen.onClick(buttonStrong, false)) {
							// The strengthen layer is created on the screen on first use; this
							// panel then hides itself, which removes it from the screen.
							if (xyjScreen.layerStrengthen == null) {

								xyjScreen.layerStrengthen = new StrengthenLayer(xyjScreen.getWidth(),
										xyjScreen.getHeight(), xyjScreen);
								xyjScreen.add(xyjScreen.layerStrengthen);
								xyjScreen.layerStrengthen.setLocation(0, 0);

							}

							setVisible(false);
							xyjScreen.layerStrengthen.setVisible(true);
							xyjScreen.setFullComponent(xyjScreen.layerStrengthen, true);

						} else if (xyjScreen.onClick(trainMagic, false)) {
							// The training layer is created on first use or re-shown. This panel
							// hides itself after handing over.
							if (xyjScreen.layerTrainMagic == null) {
								xyjScreen.layerTrainMagic = new TrainMagicLayer(xyjScreen.getWidth(),
										xyjScreen.getHeight(), xyjScreen);
								xyjScreen.add(xyjScreen.layerTrainMagic);
								xyjScreen.centerOn(xyjScreen.layerTrainMagic);
								xyjScreen.setFullComponent(xyjScreen.layerTrainMagic, true);
							} else {
								xyjScreen.layerTrainMagic.setVisible(true);
								xyjScreen.setFullComponent(xyjScreen.layerTrainMagic, true);
							}
							setVisible(false);
						} else {
							for (int i = 0; i < magicDetails.length; i++) {
								if (xyjScreen.onClick(magicDetails[i], false)) {

									// 未开启
									if (i >= Database.me.xianShuBagSize) {
										// Tapping a locked bag slot offers to unlock every locked
										// slot from the first one through the tapped one. For bag
										// size 8 and a tap on slot 9, openBagNumber is 2 and the
										// cost is (8 - 7) * 2 + (9 - 7) * 2 = 6. Both slots get
										// frame image 26, which onClickType clears on slots 8 to
										// 15.
										openBagNumber = 0;
										ColorText colorText = openStringDraw.textList
												.get(1);

										colorText.setText((i - Database.me.xianShuBagSize + 1) + "");
										openBagNumber = i - Database.me.xianShuBagSize + 1;
										int cost = 0;
										for (int j = Database.me.xianShuBagSize; j < i + 1; j++) {
											cost += (j - 7) * 2;
											magicDetails[j]
													.setImgFrame(ImagesPacksack.getInstance()
															.getImage(26));
										}

										ColorText colorText1 = openStringDraw.textList
												.get(3);
										colorText1.setText("" + cost);
										confirmType = 1;

										// The confirm layer is shared through the screen and
										// created on demand. It is added to this panel only once,
										// and setActionLayer points it at this panel.
										if (xyjScreen.layerConfirm == null) {
											xyjScreen.layerConfirm = new ConfirmLayer(361, 150,
													xyjScreen);
										}
										if (!contains(xyjScreen.layerConfirm)) {
											add(xyjScreen.layerConfirm);
											centerOn(xyjScreen.layerConfirm);
										}

										xyjScreen.layerConfirm.setActionLayer(this);
										xyjScreen.layerConfirm.setType(0);
										xyjScreen.layerConfirm
												.setStringDraw(openStringDraw);

										xyjScreen.layerConfirm.setVisible(true);
										// Returning here stops the remaining slot checks for this
										// tap.
										return;
									}

									// An open bag slot gets the selection frame. If it holds a
									// magic, the detail popup opens left of spriteX in mode 1, and
									// the slot index is stored in the magic's position.
									setAllNoSelect();
									magicDetails[i].setImgFrame(ImagesPacksack
											.getInstance().getImage(26));

									TrainMagicData data = magicDetails[i]
											.getDataTrainMagic();
									if (data != null) {
										data.position = (byte) i;
										layerMagicDetail.setDataTrainMagic(data);
										layerMagicDetail.setVisible(true);
										layerMagicDetail.setLocation(spriteX - layerMagicDetail.getWidth(),
												(getHeight() - layerMagicDetail.getHeight()) / 2);
										layerMagicDetail
												.setType((byte) 1);
									}

								}
							}

							for (int i = 0; i < magicBagShow.length; i++) {

								// Partner slots open the detail popup at spriteX, on the right, in
								// mode 0. Locked partner slots hold no data, so a tap on one only
								// frames it.
								if (xyjScreen.onClick(magicBagShow[i], false)) {
									setAllNoSelect();
									magicBagShow[i].setImgFrame(ImagesPacksack
											.getInstance().getImage(26));
									TrainMagicData data = magicBagShow[i]
											.getDataTrainMagic();
									if (data != null) {
										layerMagicDetail.setDataTrainMagic(data);
										layerMagicDetail.setVisible(true);
										layerMagicDetail.setLocation(spriteX,
												(getHeight() - layerMagicDetail.getHeight()) / 2);
										layerMagicDetail
												.setType((byte) 0);
									}

								}

							}

							// Tapping the role figure opens the role lookup, created on first use,
							// for the selected partner. It also issues asynchronous request 80
							// with that partner's role id and partner id.
							if (xyjScreen.onClick(roleNode)) {

								if (layerRoleLookup == null) {
									layerRoleLookup = new RoleLookupLayer(285, 374);
									add(layerRoleLookup);
									layerRoleLookup.setLocation(217, 23);
								}
								layerRoleLookup.setVisible(true);
								Game.asynReq(
										80,
										new Object[] {
												Integer.valueOf(Database.selectPartner
														.getRoleId()),
												Short.valueOf(Database.selectPartner.partnerId) });

								layerRoleLookup.roleLookupNode
										.setPartner(Database.selectPartner);
								sendToFront(layerRoleLookup);
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Clears the selection frame from all 24 slots: 8 partner slots and 16 bag slots.
	 */
	public void setAllNoSelect() {
		for (int i = 0; i < magicBagShow.length; i++) {
			magicBagShow[i].setImgFrame(null);
		}

		for (int i = 0; i < magicDetails.length; i++) {
			magicDetails[i].setImgFrame(null);
		}
	}

	/**
	 * Called on close: resets the role figure to the player and forces view type 0; changeShowType
	 * does nothing if the view is already type 0.
	 */
	public void setDefault() {
		roleNode.setMe(Database.me);
		changeShowType(0);
	}

	/**
	 * Returns at once when newType equals showType. Any non-zero type hides the bag side and its
	 * buttons, and draws the partner slots, arrows and role figure 150 right of their base spots.
	 * openLavel is shifted from its current spot rather than from a base spot.
	 */
	public void changeShowType(int newType) {
		if (showType == newType) {
			return;
		}
		showType = newType;
		buttonRole.setVisible(true);
		buttonStrong.setVisible(newType == 0);
		buttonHorse.setVisible(newType == 0);
		buttonMagicExchange.setVisible(newType == 0);
		magicChipDetail.setVisible(newType == 0);
		trainMagic.setVisible(newType == 0);
		combineUnUseMagic.setVisible(newType == 0);
		natureBg.setVisible(newType == 0);
		for (int i = 0; i < magicDetails.length; i++) {
			magicDetails[i].setVisible(newType == 0);
		}
		int px = 0;
		if (newType == 0) {
			px = 0;
		} else {
			px = 150;
		}

		for (int i = 0; i < magicBagShow.length; i++) {
			magicBagShow[i].setLocation(magicPoint[i].x + px, magicPoint[i].y);
		}
		openLavel.setLocation(openLavel.getX() + px, openLavel.getY());
		arrowLeft.setLocation(20 + px, 194);
		roleNode.setLocation(144 + px, 127);
		arrowRight.setLocation(369 + px, 194);

	}

	/**
	 * Ends a drag. While a swallow confirmation is pending (confirmType 0), the selected node
	 * keeps its offset and frame; onClickType resets confirmType before calling this, so the node
	 * is released at that point.
	 */
	public void clearDrag() {
		isDrag = false;
		moveBegin.setZero();
		moveEnd.setZero();
		if (confirmType != 0) {
			if (selectImgNode != null) {
				selectImgNode.clearOffset();
				selectImgNode.setImgFrame(null);
				selectImgNode = null;
			}
		}
	}

	/**
	 * A swipe first closes an open role lookup; the offset then goes to the role figure or the
	 * exchange layer, as typeClick selects.
	 */
	public void moveStep(int offsetX) {
		if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
		}

		if (typeClick == 1) {
			roleNode.moveStep(offsetX);
		} else if (typeClick == 0 && layerMagicExchange != null) {
			layerMagicExchange.moveStep(offsetX);
		}
	}

	/**
	 * Finishes a swipe: roleNode settles, typeClick is cleared, and the slots are redrawn if the
	 * swipe changed Database.selectPartner.
	 */
	public void afterMove() {
		roleNode.afterMove();
		typeClick = -1;
		changeMessage(false);
	}

	/**
	 * Moves the dragged slot node by the given delta; clearDrag undoes this through clearOffset.
	 */
	public void moveSelectGoods(int dx, int dy) {
		if (selectImgNode != null) {
			selectImgNode.offset(dx, dy);
		}
	}

	/**
	 * Closes whichever popups are visible and clears every selection frame.
	 */
	public void hidePopupLayer() {

		if (layerMagicDetail != null && layerMagicDetail.isVisible()) {
			layerMagicDetail.setVisible(false);
		}
		if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
		}
		setAllNoSelect();
	}

	/** 按触点选中有道术的格子，选中返回true */
	public boolean chooseIdByPosition(int x, int y) {
		// Returns false at once in showType 1, where the bag is hidden. Only open slots that hold
		// a magic can be picked, bag slots first. The first hit fills dataInfo, frames the node,
		// brings it to the front and closes popups.
		boolean success = false;

		if (showType == 1) {
			return success;
		}

		for (int i = 0; i < Database.me.xianShuBagSize; i++) {

			if (magicDetails[i].getDataTrainMagic() != null
					&& xyjScreen.onClick(magicDetails[i],
							false)) {

				dataInfo.partnerId = -1;
				dataInfo.position = (byte) i;
				dataInfo.xianShuId = magicDetails[i].getDataTrainMagic().id;
				dataInfo.setDataTrain(magicDetails[i].getDataTrainMagic());
				selectImgNode = magicDetails[i];
				selectImgNode.setImgFrame(ImagesPacksack.getInstance().getImage(
						26));

				sendToFront(selectImgNode);
				hidePopupLayer();
				return true;
			}
		}

		for (int i = 0; i < currentPartner.magicOpenSize; i++) {
			if (magicBagShow[i].getDataTrainMagic() != null
					&& xyjScreen.onClick(magicBagShow[i],
							false)) {
				dataInfo.partnerId = currentPartner.partnerId;
				dataInfo.position = (byte) i;
				dataInfo.xianShuId = magicBagShow[i].getDataTrainMagic().id;
				dataInfo.setDataTrain(magicBagShow[i].getDataTrainMagic());

				selectImgNode = magicBagShow[i];
				selectImgNode.setImgFrame(ImagesPacksack.getInstance().getImage(
						26));
				sendToFront(selectImgNode);
				hidePopupLayer();
				return true;
			}
		}

		return success;

	}

	/**
	 * Keeps requesting the bag through operate67CMD(2) until TrainMagicData.magicBagInit is set.
	 * Slots are redrawn only when the partner changed or isUpdate is true; a partner without
	 * trainMagicData first triggers synchronous request 68. Example: with 3 partners at index 2,
	 * only the left arrow shows; a single partner hides both.
	 */
	public void changeMessage(boolean isUpdate) {
		if (!TrainMagicData.magicBagInit) {
			CommandUtils.operate67CMD((byte) 2);
		}
		if (currentPartner != Database.selectPartner || isUpdate) {
			currentPartner = Database.selectPartner;

			if (currentPartner.trainMagicData == null) {
				Game.synReq(68,
						new Object[] { Integer.valueOf(currentPartner.roleId),
								Short.valueOf(currentPartner.partnerId) });
			}

			localChangeCurrentPartner();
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
		}

	}

	/**
	 * Resolves where a drag from dataInfo ended and passes the pair to showConfirmLayer. A slot
	 * under the touch wins: bag slots return 0, partner slots 1, and an empty target gets
	 * xianShuId 0. Otherwise a drop in roleRect or packsackRect takes the first empty slot there.
	 * If that side is full, the tip appears only when the magic came from the other side.
	 */
	public int exchangePosition(int x, int y) {

		// 移动到背包
		for (int i = 0; i < Database.me.xianShuBagSize; i++) {
			if (xyjScreen.onClick(magicDetails[i],
					false)) {
				TrainMagicData dataTrain = magicDetails[i].getDataTrainMagic();
				MagicInfoData data = new MagicInfoData();
				data.partnerId = -1;
				data.position = (byte) i;
				data.xianShuId = dataTrain == null ? 0 : dataTrain.id;
				data.setDataTrain(dataTrain);
				showConfirmLayer(dataInfo, data);
				return 0;
			}
		}

		for (int i = 0; i < currentPartner.magicOpenSize; i++) {
			if (xyjScreen.onClick(magicBagShow[i],
					false)) {
				TrainMagicData dataTrain = magicBagShow[i].getDataTrainMagic();
				MagicInfoData data = new MagicInfoData();
				data.partnerId = currentPartner.partnerId;
				data.position = (byte) i;
				data.xianShuId = dataTrain == null ? 0 : dataTrain.id;
				data.setDataTrain(dataTrain);
				showConfirmLayer(dataInfo, data);
				return 1;
			}
		}

		// 移动到人物 判断是否有空格子
		if (roleRect.contains(xyjScreen.getTouchX(),
				xyjScreen.getTouchY())) {

			for (int i = 0; i < currentPartner.magicOpenSize; i++) {
				TrainMagicData dataTrain = magicBagShow[i].getDataTrainMagic();

				if (dataTrain == null) {
					MagicInfoData data = new MagicInfoData();
					data.partnerId = currentPartner.partnerId;
					data.position = (byte) i;
					data.xianShuId = dataTrain == null ? 0 : dataTrain.id;
					data.setDataTrain(dataTrain);
					showConfirmLayer(dataInfo, data);
					return 1;
				}
			}

			if (dataInfo.partnerId == -1)
				StatusUtils.showTipsType("\u9053\u672f\u680f\u4f4d\u5df2\u6ee1");
			return 1;
		}

		// 移动到背包 判断是否有空格子
		if (packsackRect.contains(xyjScreen.getTouchX(),
				xyjScreen.getTouchY())) {
			for (int i = 0; i < Database.me.xianShuBagSize; i++) {
				TrainMagicData dataTrain = magicDetails[i].getDataTrainMagic();
				if (dataTrain == null) {
					MagicInfoData data = new MagicInfoData();
					data.partnerId = -1;
					data.position = (byte) i;
					data.xianShuId = dataTrain == null ? 0 : dataTrain.id;
					data.setDataTrain(dataTrain);
					showConfirmLayer(dataInfo, data);
					return 0;
				}
			}

			if (dataInfo.partnerId != -1)
				StatusUtils.showTipsType("\u9053\u672f\u80cc\u5305\u5df2\u6ee1");
			return 0;
		}

		return 0;
	}

	/**
	 * Sends synchronous request 69 with the source's partner id, position and magic id, then the
	 * target's, and only when both are given.
	 */
	public void sendExchange(MagicInfoData dataOri, MagicInfoData dataDest) {
		if (dataDest != null && dataOri != null) {
			Game.synReq(
					69,
					new Object[] {
							Short.valueOf(dataOri.partnerId),
							Byte.valueOf(dataOri.position),
							Byte.valueOf(dataOri.xianShuId),
							Short.valueOf(dataDest.partnerId),
							Byte.valueOf(dataDest.position),
							Byte.valueOf(dataDest.xianShuId), });
		}
	}

	/** 改变当前道术伙伴 */
	public static void changeCurrentPartner() {
		// Static counterpart of localChangeCurrentPartner for callers outside the panel. It does
		// nothing when no panel is open, and it leaves openLavel untouched.
		if (Database.screenXYJ != null
				&& Database.screenXYJ.layerMagic != null) {
			MagicLayer layerMagic = Database.screenXYJ.layerMagic;
			if (layerMagic.currentPartner != Database.selectPartner) {
				layerMagic.currentPartner = Database.selectPartner;
			}

			// A partner whose magicOpenSize is 0 has it recomputed by changeMagicOpenSize before
			// the slots are drawn.
			if (layerMagic.currentPartner.magicOpenSize == 0) {
				layerMagic.currentPartner.changeMagicOpenSize();
			}
			for (int i = 0; i < layerMagic.magicBagShow.length; i++) {

				// 未开启的格子
				if (i >= layerMagic.currentPartner.magicOpenSize) {
					layerMagic.magicBagShow[i].setImgfore(ImagesPacksack
							.getInstance().getImage(24));
				}
				// 已经开启的格子
				else {
					layerMagic.magicBagShow[i].setImgfore(null);

				}

				// Every slot is emptied first, so no magic from the previous partner remains.
				layerMagic.magicBagShow[i].setDataTrainMagic(null);
				layerMagic.magicBagShow[i].setActionFileId((short) 0);
			}

			if (layerMagic.currentPartner.trainMagicData != null) {
				// 排列伙伴的道术信息
				for (int i = 0; i < layerMagic.currentPartner.trainMagicData
						.size(); i++) {

					TrainMagicData data = layerMagic.currentPartner.trainMagicData
							.get(i);

					// Only entries with a position from 0 to magicOpenSize - 1 are placed; all
					// others are not shown.
					if (data.position >= 0
							&& data.position < layerMagic.currentPartner.magicOpenSize) {
						layerMagic.magicBagShow[data.position]
								.setDataTrainMagic(data);
						layerMagic.magicBagShow[data.position]
								.setActionFileId(data.icon);
					}

				}

			}

		}
	}

	/**
	 * Redraws the eight partner slots for Database.selectPartner: locked overlays first, then the
	 * open-level label, then the magics by position.
	 */
	public void localChangeCurrentPartner() {
		if (currentPartner != Database.selectPartner) {
			currentPartner = Database.selectPartner;
		}

		if (currentPartner.magicOpenSize == 0) {
			currentPartner.changeMagicOpenSize();
		}
		openLavel.setVisible(false);
		for (int i = 0; i < magicBagShow.length; i++) {

			// 未开启的格子
			if (i >= currentPartner.magicOpenSize) {
				magicBagShow[i].setImgfore(ImagesPacksack.getInstance()
						.getImage(24));
				// The label goes under the first locked slot. For magicOpenSize 3 that is slot 3
				// at (285, 183), giving x = 318 minus half the label width and y = 183 + 64 = 247.
				// With all eight slots open, no index equals magicOpenSize, so the label stays
				// hidden.
				if (i == currentPartner.magicOpenSize) {

					openLavel.setLabel(currentPartner
							.getNextOpenLevel(currentPartner.level)
							+ "\u7ea7\u5f00\u542f");
					openLavel.setVisible(true);
					openLavel.setLocation(magicPoint[i].x + 33
							- openLavel.getWidth() / 2, magicPoint[i].y + 61 + 3);
				}

			}
			// 已经开启的格子
			else {
				magicBagShow[i].setImgfore(null);

			}

			magicBagShow[i].setDataTrainMagic(null);
			magicBagShow[i].setActionFileId((short) 0);
		}

		// The label was placed from base slot coordinates, so in showType 1 it gets the same 150
		// shift as the slots.
		if (showType == 1) {
			openLavel.setLocation(openLavel.getX() + 150, openLavel.getY());
		}

		if (currentPartner.trainMagicData != null) {
			// 排列伙伴的道术信息
			for (int i = 0; i < currentPartner.trainMagicData.size(); i++) {

				TrainMagicData data = currentPartner.trainMagicData.get(i);

				if (data.position >= 0 && data.position < currentPartner.magicOpenSize) {
					magicBagShow[data.position].setDataTrainMagic(data);
					magicBagShow[data.position].setActionFileId(data.icon);
				}

			}
		}
	}

	/**
	 * Empties all sixteen bag slots, then puts bagMagicDatas entry i into slot i with its icon as
	 * the action file id.
	 */
	public void localChangeBagInfo() {

		for (int i = 0; i < magicDetails.length; i++) {
			magicDetails[i].setDataTrainMagic(null);
			magicDetails[i].setActionFileId((short) 0);
		}

		for (int i = 0; i < bagMagicDatas.size(); i++) {

			TrainMagicData data = bagMagicDatas.get(i);
			magicDetails[i].setDataTrainMagic(data);
			magicDetails[i].setActionFileId(data.icon);

		}
	}

	/** 改变道术背包信息 */
	public static void changeBagInfo() {
		// Same refill as localChangeBagInfo, applied to the panel the screen holds; does nothing
		// when none is open.
		if (Database.screenXYJ != null
				&& Database.screenXYJ.layerMagic != null) {
			MagicLayer layerMagic = Database.screenXYJ.layerMagic;
			for (int i = 0; i < layerMagic.magicDetails.length; i++) {
				layerMagic.magicDetails[i].setDataTrainMagic(null);
				layerMagic.magicDetails[i].setActionFileId((short) 0);
			}

			for (int i = 0; i < bagMagicDatas.size(); i++) {

				TrainMagicData data = bagMagicDatas.get(i);
				layerMagic.magicDetails[i].setDataTrainMagic(data);
				layerMagic.magicDetails[i].setActionFileId(data.icon);

			}
		}
	}

	/** 改变道术碎片数量 */
	public static void changeXianShuPieceNum() {
		// Rewrites the fragment-count button text from Database.me.xianShuPieceNum on the open
		// panel, if any.
		if (Database.screenXYJ != null
				&& Database.screenXYJ.layerMagic != null) {
			MagicLayer layerMagic = Database.screenXYJ.layerMagic;
			layerMagic.magicChipDetail.setText("\u9053\u672f\u788e\u7247\uff1a"
					+ Database.me.xianShuPieceNum);
		}
	}

	/**
	 * Re-applies the locked overlay from Database.me.xianShuBagSize. It changes neither openCount
	 * nor any slot data.
	 */
	public static void changeBagSize() {
		if (Database.screenXYJ != null
				&& Database.screenXYJ.layerMagic != null) {
			MagicLayer layerMagic = Database.screenXYJ.layerMagic;
			int openCount = Database.me.xianShuBagSize;
			for (int i = 0; i < layerMagic.magicDetails.length; i++) {
				// 未开启的格子
				if (i >= openCount) {
					layerMagic.magicDetails[i].setImgfore(ImagesPacksack
							.getInstance().getImage(24));
				}
				// 已经开启的格子
				else {
					layerMagic.magicDetails[i].setImgfore(null);

				}

			}
		}
	}

	/**
	 * After the children draw, advances the shared KkTwoImageNode animation once per draw of this
	 * panel.
	 */
	public void createUI(LGraphics g) {
		super.createUI(g);
		KkTwoImageNode.displayNextFrame();
	}

	/**
	 * Only type 1, the confirm case, acts: it sends the pending action chosen by confirmType,
	 * namely a swap through sendExchange, an unlock through operate84CMD with openBagNumber, or a
	 * combine through request 70. Whatever the type, the pending state is reset afterwards.
	 */
	public void onClickType(int type) {
		switch (type) {
		case 1:
			// 确定
			if (confirmType == 0) {
				sendExchange(dataOri, dataDest);
			} else if (confirmType == 1) {

				CommandUtils.operate84CMD((byte) 0, (byte) 1,
						(short) openBagNumber);

			} else if (confirmType == 2) {
				Game.synReq(
						70,
						new Object[] { Byte
								.valueOf((byte) 3) });

			}
			break;
		}
		if (confirmType == 0) {
			// confirmType is set to -1 before clearDrag so that clearDrag releases selectImgNode.
			confirmType = -1;
			clearDrag();
		} else if (confirmType == 1) {
			confirmType = -1;
			for (int i = 8; i < magicDetails.length; i++) {
				magicDetails[i].setImgFrame(null);

			}
		}

		confirmType = -1;
	}

	/**
	 * 显示确认界面
	 * 
	 * @param dataOri
	 * @param dataDest
	 */
	public void showConfirmLayer(MagicInfoData dataOri, MagicInfoData dataDest) {

		// Stores the pair for onClickType. If either slot is empty, the move is sent at once
		// without confirmation. If both hold magics in different slots, a swallow confirmation is
		// built, except that two magics with id 21 only produce a tip. Dropping onto the same slot
		// does nothing.
		this.dataOri = dataOri;
		this.dataDest = dataDest;

		if (dataOri != null && dataDest != null) {
			if (dataOri.dataTrain != null && dataDest.dataTrain != null) {

				if (dataOri.partnerId != dataDest.partnerId
						|| dataOri.position != dataDest.position) {

					if (dataOri.dataTrain.id == 21 && dataDest.dataTrain.id == 21) {
						StatusUtils.showTipsType("\u7075\u6c14\u65e0\u6cd5\u541e\u566c\u5176\u4ed6\u9053\u672f");
					} else {
						confirmType = 0;
						// isBeEated called on the source decides the roles: true makes the target
						// the eater and the source the eaten magic; false does the reverse.
						boolean isBeEated = dataOri.dataTrain
								.isBeEated(dataDest.dataTrain);

						TrainMagicData eatTrain;
						eatTrain = isBeEated ? dataDest.dataTrain
								: dataOri.dataTrain;

						TrainMagicData beEatedTrain;
						beEatedTrain = (!isBeEated) ? dataDest.dataTrain
								: dataOri.dataTrain;

						ColorText colorText = clearStringDraw.textList.get(0);
						colorText.setText(eatTrain.name);
						colorText.setColor(eatTrain.getColorByQuality());

						ColorText colorText1 = clearStringDraw.textList.get(2);

						colorText1.setText(beEatedTrain.name);
						colorText1.setColor(beEatedTrain.getColorByQuality());

						colorText1.setVisible(true);

						// Piece 3 is hidden. Piece 4 shows the experience the eaten magic yields,
						// and piece 5 the new level, hidden when isLevelUp returns -1.
						ColorText colorText2 = clearStringDraw.textList.get(3);
						colorText2.setVisible(false);

						ColorText colorText3 = clearStringDraw.textList.get(4);

						colorText3.setText("\u53ef\u83b7\u5f97"
								+ beEatedTrain.getExpHave()
								+ "\u7ecf\u9a8c\u3002");
						// 等级提升信息

						ColorText colorText4 = clearStringDraw.textList.get(5);
						int level = eatTrain.isLevelUp(
								beEatedTrain.getExpHave());
						if (level == -1) {
							colorText4.setVisible(false);
						} else {
							colorText4.setText("\u7b49\u7ea7\u63d0\u5347\u81f3" + level
									+ "\u7ea7\u3002");
							colorText4.setVisible(true);
						}

						if (xyjScreen.layerConfirm == null) {
							xyjScreen.layerConfirm = new ConfirmLayer(361, 150, xyjScreen);
						}
						if (!contains(xyjScreen.layerConfirm)) {
							add(xyjScreen.layerConfirm);
							centerOn(xyjScreen.layerConfirm);
						}

						xyjScreen.layerConfirm.setActionLayer(this);
						xyjScreen.layerConfirm
								.setType(0);
						xyjScreen.layerConfirm.setStringDraw(clearStringDraw);

						xyjScreen.layerConfirm.setVisible(true);
					}
				}
			} else {
				sendExchange(dataOri, dataDest);
			}
		}
	}

	/**
	 * Moves by whole steps of getMoveWidth(toSome) times me, routed by typeClick as in
	 * moveStep(int) but without closing the role lookup.
	 */
	public void moveStep(boolean toSome, int me) {
		if (typeClick == 1) {
			roleNode.moveStep(roleNode.getMoveWidth(toSome) * me);
		} else if (typeClick == 0 && layerMagicExchange != null) {
			layerMagicExchange.moveStep(layerMagicExchange.getMoveWidth(toSome)
					* me);
		}
	}

	/**
	 * After the layer's own disposal, calls setImage(24) on the image pack and stores the result
	 * of disposeLImage in imgLock; init rebuilds the composite only when that result is null.
	 */
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(24);
		imgLock = StatusUtils.disposeLImage(imgLock);

	}

	/**
	 * Same training-layer opening as the normal tap path, used while the guide runs; returns false
	 * when the tap missed the training button.
	 */
	private boolean dealTrainMagicClick() {
		boolean isDeal = true;
		if (xyjScreen.onClick(trainMagic,
				false)) {
			if (xyjScreen.layerTrainMagic == null) {
				xyjScreen.layerTrainMagic = new TrainMagicLayer(xyjScreen.getWidth(), xyjScreen.getHeight(),
						xyjScreen);
				xyjScreen.add(xyjScreen.layerTrainMagic);
				xyjScreen.centerOn(xyjScreen.layerTrainMagic);
				xyjScreen.setFullComponent(xyjScreen.layerTrainMagic,
						true);
			} else {
				xyjScreen.layerTrainMagic.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerTrainMagic,
						true);
			}
			setVisible(false);
		} else {
			isDeal = false;
		}
		return isDeal;
	}
}
