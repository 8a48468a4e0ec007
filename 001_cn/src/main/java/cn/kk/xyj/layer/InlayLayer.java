/*
 * Builds and runs the full-screen gem panel for the selected partner's six equipment pieces. It
 * has a left grid of equipment slots with a role carousel, a right panel showing the chosen
 * piece's three gem slots, and a stone bag that can also feed a compose area. Taps enter through
 * onClick, a long priority chain that routes to popups, tab buttons and slot actions, while a
 * dragged bag stone is released into exchangePosition, which picks inlay, replace or compose
 * staging by drop point. Actions that need confirming are staged in InlayData flags and the
 * onClickType field, then finished by onClickType(int) when the dialog answers. The stoneId array
 * mirrors the chosen piece's slot states and is refreshed by getSelectGoodsInfo.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkGoodsStoneNode;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkMoneyNode;
import cn.kk.game.core.graphics.component.KkOneGoodsNode;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSelectShow;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.xyj.StoneComposeLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.InlayData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class InlayLayer extends KkLayer {

	/**
	 * changComposeMessage and exchangePosition subtract it from a bag item id to get the stone id,
	 * e.g. item 376 gives stone 17.
	 */
	public static final int GOODS_TO_STONTID = 359;// 材料id和宝石id之间的差值
	/**
	 * onClick subtracts it from a gem slot's icon id to recover the stone id to unmount; init and
	 * changeCompose add 23 to it to pick the compose tab icon.
	 */
	public static final int STONID_TO_ICONID = 141;// 宝石id和宝石资源id之间的差值
	public static final int STONID_TO_ICONID2 = 178;// 宝石id和合成符资源id之间的差值
	/**
	 * Pending-action state shared by the click and confirm handlers: slot index to punch or fill,
	 * punch price, item id, bag position and the inlay, punch and top-up flags.
	 */
	public InlayData data = new InlayData();
	public DescribeLayer layerDescribe;
	public RoleLookupLayer layerRoleLookup;
	private LFont font = LFont.getFont(16);
	private KkButton buttonClose;
	private KkButton buttonCompose, buttonDisplay, buttonOpenbaoshi,
			buttonStoneCompose, buttonPunching;// 合成按钮,展示按钮,打开宝石包按钮,宝石合成按钮,打孔按钮
	private LButton buttonRedLable;// 消耗宝石合成符红色字
	private KkImageButton buttonInlay, buttonStrong, buttonPolished,
			buttonstone;// 镶嵌按钮,强化按钮,洗练按钮，合成按钮
	private KkImageButton buttonRole;
	private KkLabel packageTop, whiteLabel, redLabel;

	public KkTwoImageNode leftStoneNode, rightStoneNode, composeNode;// 宝石合成 左上边宝石和右上边宝石节点,中间合成符节点
	public KkLabel leftTopLabel, leftBottomLabel, rightTopLabel,
			rightBottomLabel;// 宝石合成,左上边宝石名字,左下边宝石属性,右上边宝石名字,右下边宝石属性

	/** Whether the compose view is shown */
	private boolean isCompose;

	/**
	 * Filled from the chosen equipment by getSelectGoodsInfo and updated locally after a
	 * successful punch, inlay or unmount, so the slot checks in onClick and exchangePosition run
	 * without a new request.
	 */
	private byte[] stoneId = new byte[3];// byte 0 未打孔 -1已打孔没镶嵌宝石 >0
											// 已经镶嵌宝石
	private int buttonSelect = -1;// 当前选中的镶嵌按钮
	/**
	 * Index 0..5 of the highlighted equipment slot, or -1 when no slot holds equipment.
	 */
	public int select = -1;
	public boolean isDrag = false;// 是否进入拖动状态

	/**
	 * Set to 0 while an unmount confirm is open and back to -1 afterwards; onClickType(int) checks
	 * it first, so an unmount answer is never taken as an inlay or punch answer.
	 */
	private byte onClickType = -1;
	/**
	 * Stone id and slot index captured when the unmount confirm opens, used only when it is
	 * accepted.
	 */
	private int onClickStoneID = -1;
	private int selectStonePosition = -1;

	public KkSprite arrowLeft, arrowRight;
	private KkImageButton buttonHorse;
	private KkSprite bgSprite, goodsLittleBg;
	private KkOneGoodsNode goodsImgDetail;
	private KkImageTwoText explain, propertyAdd, equipGrand;
	private LButton goodsNameDetail;
	private LButton currentGem;
	/** 0~5 wuq, faB,mz, yf, jz, xz */
	private KkOneGoodsNode[] goodsNode = new KkOneGoodsNode[6];
	public LButton[] equitmentsButtonName;
	public KkLabel tipsShow;
	public KkRoleShadeNode roleNode;

	private KkBackground composeBg;

	public KkSprite[] goodBg = new KkSprite[6];
	public KkSprite[] baoshiBg = new KkSprite[6];
	public KkSelectShow selectShow;

	private KkBackground goodsBg;
	public KkGoodsStoneNode goods;

	public KkMoneyNode tongbiNode, yuanbaoNode;// 铜币元宝节点
	public GoodsPropertyNode goodsProperty, tmpGood, showGoodsProperty;// 选重宝石的鉴定处理
	private Partner currentPartner;
	private KkLabel[] gemName = new KkLabel[3];
	private KkLabel[] gemProper = new KkLabel[3];

	/**
	 * The three gem slots of the chosen piece, 107 px apart from x 500; exchangePosition maps a
	 * drop x back to these with the same spacing.
	 */
	private KkTwoImageNode gemButtons[] = new KkTwoImageNode[3];
	public Point moveBegin = new Point();
	public Point moveEnd = new Point();
	/**
	 * X at which showIdByPosition places the describe popup.
	 */
	public int goodsStart = 480;
	private int composeItemId;

	public int getComposeItemId() {
		return composeItemId;
	}

	public void setComposeItemId(int composeItemId) {
		this.composeItemId = composeItemId;
	}

	/**
	 * Static, so the bag page outlives an instance discarded when hidden; the move methods keep it
	 * equal to selectShow.whatSelect.
	 */
	public static int pageIndex = 1;

	public void setCompose(boolean isCompose) {
		this.isCompose = isCompose;
	}

	public boolean isCompose() {
		return this.isCompose;
	}

	private XYJScreen xyjScreen;

	/**
	 * All widgets are created once here; after that the layer only toggles visibility and rewrites
	 * labels and icons.
	 */
	public InlayLayer(int w, int h, XYJScreen screen) {
		super(w, h);

		this.xyjScreen = screen;

		init();
	}

	private void init() {
		// The full-screen background lives in LayerData and is reused by later instances, so it is
		// created only on the first open.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else
			add(LayerData.fullLayerBg);

		// X is the layer width minus half the close image width, so half the button reaches past
		// the right edge.
		buttonClose = new KkButton(6, "", 2, 1, getWidth()
				- BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		// 洗练按钮
		buttonPolished = new KkImageButton(ImagesPacksack.getInstance()
				.getImage(57, 2, 1), ImageInfoUtils.getIconImgByIndex(14), "洗练");
		buttonPolished.setLocation(142, 0);
		add(buttonPolished);
		buttonPolished.setGuideIndex((byte) 19);

		// 合成按钮
		buttonstone = new KkImageButton(ImagesPacksack.getInstance().getImage(
				57, 2, 1),
				ImagesPacksack.getInstance().getImage(STONID_TO_ICONID + 23),
				"合成");
		buttonstone.setLocation(265, 3);
		add(buttonstone);

		// 强化按钮
		buttonStrong = new KkImageButton(ImagesPacksack.getInstance()
				.getImage(57, 2, 1), ImageInfoUtils.getIconImgByIndex(02), "强化");
		buttonStrong.setLocation(385, 0);
		add(buttonStrong);
		buttonStrong.setGuideIndex((byte) 1);

		// 镶嵌按钮（镶嵌界面选中状态）
		buttonInlay = new KkImageButton(ImagesPacksack.getInstance().getImage(
				58), ImageInfoUtils.getIconImgByIndex(15),
				ImageInfoUtils.getCharSelectImgByIndex(14));
		buttonInlay.setLocation(3, 5);
		// The inlay tab starts selected; changeCompose later swaps its icon and caption images
		// instead of moving the selection.
		buttonInlay.setSelect(true);
		add(buttonInlay);

		// -----------镶嵌的提示信息-------------------------------
		tipsShow = new KkLabel("此宝石槽未打孔，不能镶嵌宝石", getWidth());
		add(tipsShow);

		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(18));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);

		// 人物
		buttonRole = new KkImageButton(ImagesPacksack.getInstance().getImage(
				57, 2, 1), ImageInfoUtils.getIconImgByIndex(1), "人物");
		add(buttonRole);
		buttonRole.setLocation(495, 0);
		buttonRole.setGuideIndex((byte) 0);

		// 坐骑
		buttonHorse = new KkImageButton(ImagesPacksack.getInstance().getImage(
				57, 2, 1),
				ImagesPacksack.getInstance().getImage(135), "坐骑");
		buttonHorse.setLocation(620, 5);
		add(buttonHorse);
		buttonHorse.setGuideIndex((byte) 39);

		// 左面的三角形箭头
		arrowLeft = new KkSprite(ImagesPacksack.getInstance()
				.getImage(12));
		add(arrowLeft);
		arrowLeft.animation = true;
		arrowLeft.setLocation(94, 152);
		arrowLeft.setVisible(true);

		// 右面的三角形箭头
		arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(
				12));
		add(arrowRight);
		arrowRight.animation = true;
		// Same arrow image mirrored to point right; changeMessage decides which arrows show.
		arrowRight.setMirror(true);
		arrowRight.setLocation(388, 152);

		// 人物节点
		roleNode = new KkRoleShadeNode(213, 188, Database.me);
		add(roleNode);
		roleNode.setDrawList(true);
		roleNode.setRoleme(true);
		roleNode.setLocation(146, 64);

		// 元宝
		yuanbaoNode = new KkMoneyNode(Images.getInstance()
				.getForeImage(7));
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setLabel(GetByCondition
				.getMoneyOrGold(Database.me.gold));
		yuanbaoNode.setLocation(0, 68);

		// 铜币
		tongbiNode = new KkMoneyNode(Images.getInstance().getForeImage(1));
		add(tongbiNode);
		tongbiNode.textLabel
				.setLabel(GetByCondition.getMoneyOrGold(Database.me.money));
		tongbiNode.setLocation(0, 94);

		ArrayList<Partner> roleList = new ArrayList<Partner>();
		roleList.add(Database.selectPartner);

		int gapInGoodsWidth = 150;
		int gapInGoodsHeight = 118;

		/** 0~5 wuq, faB,mz, yf, jz, xz */
		int i;
		// Two rows of three: x = (i % 3) * 150 + 65 and y = i / 3 * 118 + 240, so slot 4 sits at
		// (215, 358).
		for (i = 0; i < goodBg.length; i++) {
			goodBg[i] = new KkSprite(ImagesPacksack.getInstance().getImage(
					10));
			add(goodBg[i]);
			goodBg[i].setLocation((i % 3) * gapInGoodsWidth + 65, i / 3
					* gapInGoodsHeight + 240);
		}

		for (i = 0; i < goodBg.length; i++) {
			// Equipment nodes share the background positions and start empty; setEquipmentIconId
			// at the end of init gives them icons.
			goodsNode[i] = new KkOneGoodsNode(66, 61, null);
			String name = "";
			goodsNode[i].goodsInfo.setGoodsName(name);
			add(goodsNode[i]);
			goodsNode[i].setLocation((i % 3) * gapInGoodsWidth + 65, i / 3
					* gapInGoodsHeight + 240);
		}
		equitmentsButtonName = new LButton[6];
		for (i = 0; i < equitmentsButtonName.length; i++) {
			equitmentsButtonName[i] = new LButton(ImagesPacksack.getInstance()
					.getImage(56), "", 0, 0);
			equitmentsButtonName[i].setFont(LFont.getFont(24));
			equitmentsButtonName[i].setFontColor(LColor.white);
			equitmentsButtonName[i].setDrawStroke(true);
			add(equitmentsButtonName[i]);
			// Name buttons sit 35 px left of and 70 px below each slot.
			equitmentsButtonName[i].setLocation((i % 3) * gapInGoodsWidth + 30,
					(i / 3) * gapInGoodsHeight + 310);
		}

		// Right-hand detail panel, the same size and position as composeBg built in
		// addStoneCompse.
		KkBackground natureBg = new KkBackground(316, 406, 3);
		add(natureBg);
		natureBg.setLocation(480, 60);

		goodsLittleBg = new KkSprite(ImagesPacksack.getInstance().getImage(
				10));
		goodsLittleBg.setLocation(510, 80);
		add(goodsLittleBg);

		goodsImgDetail = new KkOneGoodsNode(66, 61, null);
		goodsImgDetail.setLocation(510, 80);
		add(goodsImgDetail);

		buttonDisplay = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "展示", 2, 1, 515,
				145, true);
		buttonDisplay.setFont(LFont.getFont(24));
		add(buttonDisplay);

		goodsNameDetail = new LButton(ImagesPacksack.getInstance().getImage(56),
				"", 0, 0);
		goodsNameDetail.setFont(LFont.getFont(24));
		goodsNameDetail.setDrawStroke(true);
		goodsNameDetail.setFontColor(LColor.white);
		add(goodsNameDetail);
		goodsNameDetail.setLocation(600, 80);

		equipGrand = new KkImageTwoText(166, 24, ImagesPacksack.getInstance()
				.getImage(18));
		add(equipGrand);
		equipGrand.setLocation(600, 115);
		equipGrand.preLabel.setLabel("装备等级");
		equipGrand.afterLabel.setLabel("");

		explain = new KkImageTwoText(166, 24, ImagesPacksack.getInstance()
				.getImage(18));
		add(explain);
		explain.setLocation(600, 145);
		explain.preLabel.setLabel("强化等级");
		explain.afterLabel.setLabel("");

		propertyAdd = new KkImageTwoText(166, 24, ImagesPacksack.getInstance()
				.getImage(18));
		add(propertyAdd);
		propertyAdd.setLocation(600, 175);
		propertyAdd.preLabel.setLabel("攻击力");
		propertyAdd.afterLabel.setLabel("");

		currentGem = new LButton(ImagesPacksack.getInstance().getImage(56),
				"当前宝石：", 0, 0);
		currentGem.setFont(LFont.getFont(24));
		currentGem.setDrawStroke(true);
		currentGem.setFontColor(LColor.white);
		add(currentGem);
		currentGem.setLocation(580, 230);

		int gap = 107;
		// Each gem slot starts as unpunched. Names sit at x 480 + i * 107 and properties 12 px
		// further right until setStoneInfo or setgemButtonInfo recentres them.
		for (i = 0; i < gemButtons.length; i++) {
			gemButtons[i] = new KkTwoImageNode(ImagesPacksack.getInstance()
					.getImage(10), null);
			add(gemButtons[i]);
			gemButtons[i].setLocation(500 + i * gap, 278);
			gemButtons[i].isLable = true;
			gemButtons[i].centreLabel.setLabel("未打孔");
			gemButtons[i].isUnopen = true;
			gemName[i] = new KkLabel(108, 60);
			add(gemName[i]);
			gemName[i].setLocation(480 + i * gap, 326);
			gemName[i].setFont(LFont.getFont(16));
			gemName[i].setLabel("");
			gemName[i].autoCenter = true;
			gemName[i].drawStroke = true;

			gemProper[i] = new KkLabel(100, 60);
			add(gemProper[i]);
			gemProper[i].setLocation(492 + i * gap, 350);
			gemProper[i].setFont(LFont.getFont(16));
			gemProper[i].setLabel("");
			gemProper[i].autoCenter = true;
			gemProper[i].drawStroke = true;

		}

		buttonOpenbaoshi = new KkButton(96, "打开宝石背包", 2, 1, true);
		buttonOpenbaoshi.setLocation(507, 418);
		buttonOpenbaoshi.setFont(LFont.getFont(20));
		buttonOpenbaoshi.setDrawStroke(true);
		buttonOpenbaoshi.setOffsetTop(-buttonOpenbaoshi.getHeight() / 10);
		add(buttonOpenbaoshi);

		buttonPunching = new KkButton(1, "打孔", 2, 1, true);
		buttonPunching.setLocation(687, 415);
		buttonPunching.setFont(LFont.getFont(20));
		buttonPunching.setDrawStroke(true);
		buttonPunching.setOffsetTop(-buttonPunching.getHeight() / 10);
		add(buttonPunching);

		// 创建合成节点
		addStoneCompse(316, 406, 480, 60);

		// add 界面的背包背景
		goodsBg = new KkBackground(440, 400, 3);
		// Bag widgets start hidden and are flipped together by chanegPackage.
		add(goodsBg);
		goodsBg.setLocation(29, 60);
		goodsBg.setVisible(false);

		// 提示信息
		packageTop = new KkLabel("拖动宝石到宝石槽即可镶嵌", 440);
		add(packageTop);
		packageTop.setLocation(29, 70);
		packageTop.type = 1;
		packageTop.setColor(LColor.red);
		packageTop.setFont(LFont.font16);
		packageTop.setVisible(false);

		// 物品节点
		goods = new KkGoodsStoneNode(0, 0, 412, 320);
		add(goods);
		goods.setLocation(44, 97);
		goods.setVisible(false);

		// 背包的选中提示
		selectShow = new KkSelectShow(164, 410, ImagesPacksack.getInstance()
				.getEctypeImage(53));
		add(selectShow);
		selectShow.setVisible(false);

		// 宝石合成按钮
		buttonStoneCompose = new KkButton(96, "宝石合成", 2, 1, true);
		buttonStoneCompose.setLocation(326, 414);
		buttonStoneCompose.setFont(LFont.getFont(20));
		buttonStoneCompose.setVisible(false);
		buttonStoneCompose.setDrawStroke(true);
		buttonStoneCompose.setOffsetTop(-buttonStoneCompose.getHeight() / 10);
		add(buttonStoneCompose);

		// Fills the slots for the selected partner, then forces a refresh that sets the arrows and
		// selects the first equipped slot.
		setEquipmentIconId(Database.selectPartner);

		changeMessage(true);
	}

	/**
	 * Places the compose widgets relative to the box x, y, w; centred items use (w - width) / 2 +
	 * x, so a 100 px wide node with w 316 and x 480 lands at x 588. Every widget starts hidden,
	 * and setStoneComposeValue shows or hides them as a group.
	 */
	public void addStoneCompse(int w, int h, int x, int y) {
		composeBg = new KkBackground(316, 406, 3);
		add(composeBg);
		composeBg.setLocation(480, 60);
		composeBg.setVisible(false);
		
		//合成界面框
		bgSprite = new KkSprite(ImagesPacksack.getInstance().getImage(146));
		add(bgSprite);
		bgSprite.setLocation((w - bgSprite.getWidth()) / 2 + x, y + 30);
		bgSprite.setVisible(false);

		// 左上边宝石名字
		leftTopLabel = new KkLabel("", 100);
		leftTopLabel.setColor(LColor.white);
		leftTopLabel.setFont(LFont.font18);
		add(leftTopLabel);
		leftTopLabel.setLocation(x + 5, y + 50);
		leftTopLabel.setVisible(false);

		// 右上边宝石名字
		rightTopLabel = new KkLabel("", 100);
		rightTopLabel.setColor(LColor.white);
		rightTopLabel.setFont(LFont.font18);
		add(rightTopLabel);
		rightTopLabel.setLocation(x + w - 100, y + 50);
		rightTopLabel.setVisible(false);

		// 左下边宝石属性
		leftBottomLabel = new KkLabel("", 100);
		leftBottomLabel.setColor(LColor.green);
		leftBottomLabel.setFont(LFont.font20);
		add(leftBottomLabel);
		leftBottomLabel.setLocation(x + 10, y + 141);
		leftBottomLabel.setVisible(false);

		// 右下边宝石属性
		rightBottomLabel = new KkLabel("", 100);
		rightBottomLabel.setColor(LColor.green);
		rightBottomLabel.setFont(LFont.font20);
		add(rightBottomLabel);
		rightBottomLabel.setLocation(x + w - 95, y + 141);
		rightBottomLabel.setVisible(false);

		// 左边宝石节点
		leftStoneNode = new KkTwoImageNode(ImagesPacksack.getInstance()
				.getImage(10), null);
		add(leftStoneNode);
		// Only the left node shows a count in its bottom-right corner: the number of that stone
		// held in the bag.
		leftStoneNode.isRightBottom = true;
		leftStoneNode.setRightBottomLabelFont(LFont.getFont(18));
		// Vertically centred in the frame sprite, which starts 30 px below y.
		leftStoneNode.setLocation(x + 15, y + 30
				+ (bgSprite.getHeight() - leftStoneNode.getHeight()) / 2);
		leftStoneNode.setVisible(false);

		// 右边宝石节点
		rightStoneNode = new KkTwoImageNode(ImagesPacksack.getInstance()
				.getImage(10), null);
		add(rightStoneNode);
		rightStoneNode.setLocation(x + w - rightStoneNode.getWidth() - 15, y
				+ 30 + (bgSprite.getHeight() - rightStoneNode.getHeight()) / 2);
		rightStoneNode.setVisible(false);

		// 合成符节点
		composeNode = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(
				133), ImagesPacksack.getInstance().getImage(145));
		add(composeNode);
		composeNode.setLocation((w - composeNode.getWidth()) / 2 + x, y + 30
				+ (bgSprite.getHeight() - composeNode.getHeight()) / 2);
		composeNode.setVisible(false);

		// 消耗宝石合成符红色字
		buttonRedLable = new LButton(ImagesPacksack.getInstance().getImage(56),
				"消耗宝石合成符：", 0, 0);
		buttonRedLable.setDrawStroke(true);
		buttonRedLable.setFont(LFont.font18);
		add(buttonRedLable);
		buttonRedLable.setLocation((w - buttonRedLable.getWidth()) / 2 + x,
				y + 190);
		buttonRedLable.setVisible(false);

		// 合成按钮
		buttonCompose = new KkButton(64, "合成", 2, 1, true);
		add(buttonCompose);
		buttonCompose.setLocation((w - buttonCompose.getWidth()) / 2 + x, y
				+ 237);
		buttonCompose.setVisible(false);

		// 3个相同宝石合成一个更高级宝石
		whiteLabel = new KkLabel("3个相同宝石合成一个更高级宝石", y + 273);
		whiteLabel.setFont(LFont.font18);
		whiteLabel.setColor(LColor.white);
		add(whiteLabel);
		whiteLabel.setLocation((w - whiteLabel.getWidth()) / 2 + x, y + 315);
		whiteLabel.setVisible(false);

		// 宝石合成符可以去元宝商店购买
		redLabel = new KkLabel("宝石合成符可以去元宝商店购买", 220);
		redLabel.setFont(LFont.font18);
		redLabel.setColor(LColor.red);
		add(redLabel);
		redLabel.setLocation((w - redLabel.getWidth()) / 2 + x, y + 357);
		redLabel.setVisible(false);
	}

	/**
	 * Tests targets in a fixed priority order and acts on the first hit only. An open role lookup
	 * takes the tap, or closes if the tap misses it. An open confirm dialog takes the tap or
	 * ignores it, so a pending action cannot change underneath it. Tab buttons hide this layer and
	 * open the sibling layer, creating it on first use.
	 */
	public void onClick(int x, int y) {
		if (xyjScreen.onClick(layerRoleLookup, false)) {
			layerRoleLookup.onClick(x, y);
		} else if (layerRoleLookup != null && layerRoleLookup.isVisible())
			layerRoleLookup.setVisible(false);
		else if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
			xyjScreen.layerConfirm.onClick(x, y);
		} else if (xyjScreen.layerConfirm != null && xyjScreen
				.layerConfirm.isVisible()) {
			// 确认框显示时不处理其他点击
		} else if (xyjScreen.onClick(buttonClose, false)) {
			// Hiding removes this layer from the screen (see setVisible), so the next open builds
			// a new instance.
			xyjScreen.layerInlay.setVisible(false);
			xyjScreen.setFullComponent(null, false);
		} else if (xyjScreen.onClick(buttonRole, false)) {
			setVisible(false);
			showRoleLayer();
		} else if (xyjScreen.onClick(buttonHorse, false)) {
			setVisible(false);
			LayerUtils.openHorsePackLayer();
		} else if (xyjScreen.onClick(buttonStrong, false)) {
			setVisible(false);
			if (xyjScreen.layerStrengthen == null) {
				xyjScreen.layerStrengthen = new StrengthenLayer(xyjScreen
						.getWidth(), xyjScreen.getHeight(), xyjScreen);
				xyjScreen.add(xyjScreen.layerStrengthen);
				xyjScreen.layerStrengthen.setLocation(0, 0);
			}
			xyjScreen.layerStrengthen.setVisible(true);
			xyjScreen.setFullComponent(xyjScreen.layerStrengthen, true);
		} else if (xyjScreen.onClick(buttonPolished, false)) {
			setVisible(false);
			if (xyjScreen.layerPolished == null) {
				xyjScreen.layerPolished = new PolishedLayer(xyjScreen
						.getWidth(), xyjScreen.getHeight(), xyjScreen);
				xyjScreen.add(xyjScreen.layerPolished);
				xyjScreen.layerPolished.setLocation(0, 0);
			}
			xyjScreen.layerPolished.setVisible(true);
			xyjScreen.setFullComponent(xyjScreen.layerPolished, true);
		} else if (xyjScreen.onClick(buttonstone, false)) {
			// With the bag open and compose off, only compose mode is switched on; otherwise the
			// bag flips as well. From the plain equipment view both bag and compose open, and from
			// compose mode both close.
			if (isCompose() == false && goods.isVisible()) {
				changeCompose();
			} else {
				chanegPackage();
				changeCompose();
			}
		} else if (xyjScreen.onClick(layerDescribe, false)) {
			layerDescribe.onClick(x, y);
		} else if (xyjScreen.onClick(arrowLeft, false)) {
			roleNode.setMovePage(false);
			changeMessage(false);
		} else if (xyjScreen.onClick(arrowRight, false)) {
			roleNode.setMovePage(true);
			changeMessage(false);
		}

		// 更换背包宝石内容
		else if (xyjScreen.onClick(buttonStoneCompose, false)) {
			changeCompose();
		}

		// 宝石合成
		else if (xyjScreen.onClick(buttonCompose, false)) {
			// Compose needs both preview nodes filled; cleanComposeMessgae sets them to -1, so
			// nothing is sent until changComposeMessage has staged a stone.
			if (leftStoneNode.getIconId() >= 0 && rightStoneNode.getIconId() >= 0) {
				boolean suess = CommandUtils.operate23CMD((byte) 0, (short)0, 
						getComposeItemId(), (short)0, (byte)4, (byte)1);
				if (suess) {
					// After success the stone list is reloaded and the staged item is read again;
					// if it is gone or fewer than 3 remain, the preview clears, otherwise only the
					// shown count is updated.
					KkGoodsNode.resetShowGoods(KkGoodsStoneNode.ITEM_STONE);
					GoodsPropertyNode item = goods
							.getGoodsInfoById(getComposeItemId());
					if (item == null || item.getGoodsNum() < 3) {
						cleanComposeMessgae();
					} else {
						leftStoneNode.setRightBottomLabel(""
								+ item.getGoodsNum());
					}
				}
			}
		} else if (xyjScreen.onClick(goods, false)) {
			showIdByPosition(x, y);
		} else {
			// Equipment slots react only while the bag is hidden, and only when they hold an item.
			if (goods.isVisible() == false) {
				for (int i = 0; i < goodsNode.length; i++) {
					if (!goods.isVisible() && goodsNode[i].getIconId() > 0 && xyjScreen
							.onClick(goodsNode[i], false)) {
						setSelect(i);
						return;
					}
				}
			}

			// Display, open-bag, punch and gem-slot taps apply only in inlay mode.
			if (isCompose() == false) {
				if (xyjScreen.onClick(buttonDisplay)) {
					if (goodsImgDetail.goodsInfo != null
							&& goodsImgDetail.goodsInfo.goodsId != 0) {
						StatusUtils.showGoodsToOtherConfirm(goodsImgDetail
								.goodsInfo.goodsId);
					}
					return;
				} else if (xyjScreen.onClick(buttonOpenbaoshi, false)) {
					chanegPackage();
					return;
				} else if (xyjScreen.onClick(buttonPunching, false)) {
					// Punches the first unpunched slot, scanning 0..2. The price rises by 10 per
					// slot: slot 0 costs 10, slot 1 costs 20, slot 2 costs 30. data.setPuch lets
					// onClickType(int) finish it when the dialog answers.
					for (int i = 0; i < gemButtons.length; i++) {
						if (stoneId[i] == 0 && selectGoods != null) {
							data.setKongId((byte) i);
							data.setGold(data.getKongId() * 10 + 10);
							showConfirmLayer(getDrawStr((byte) 1, (byte) 0,
									(byte) 0));
							data.setPuch(true);
							return;
						}
					}
					/** 三个孔都已打孔，不等于0时显示提示 */
					if(stoneId[2] != 0){
						StatusUtils.showTipsType(tipsShow,
								29, this);
					}

					return;
				}

				for (int i = 0; i < gemButtons.length; i++) {
					// A filled slot stages an unmount. The stone id is the icon id minus
					// STONID_TO_ICONID, e.g. icon 158 gives stone 17, and the confirm opens only
					// for an id above 0.
					if (xyjScreen.onClick(gemButtons[i]) && gemButtons[i].getIconId() > 0) {
						onClickType = 0;
						onClickStoneID = gemButtons[i].getIconId()
								- STONID_TO_ICONID;
						selectStonePosition = i;
						if (onClickStoneID > 0) {
							StatusUtils.openCustomConfirm(
									this, "是否花费2元宝卸下该宝石？");
						}
						return;
					}
				}
			} 

			// The role lookup popup is created once as a child of this layer; command 80 is sent
			// for the selected partner before the popup is moved to the front.
			if (xyjScreen.onClick(roleNode)) {
				if (layerRoleLookup == null) {
					layerRoleLookup = new RoleLookupLayer(285, 374);
					add(layerRoleLookup);
					layerRoleLookup.setLocation(217, 23);
				}
				layerRoleLookup.setVisible(true);
				CommandUtils.operate80CMD((byte) 2, Database.selectPartner
						.getRoleId(), Database.selectPartner.partnerId);
				layerRoleLookup.roleLookupNode
						.setPartner(Database.selectPartner);
				sendToFront(layerRoleLookup);
			}
		}
	}

	// 可以镶嵌挑选(打开宝石背包，关闭宝石背包)
	public void chanegPackage() {
		// Each widget is flipped from its own current state rather than set to a target, so the
		// bag view opens on one call and closes on the next. The role arrows flip along with it.
		goodsBg.setVisible(!goodsBg.isVisible());
		goods.setVisible(!goods.isVisible());
		selectShow.setVisible(!selectShow.isVisible());
		packageTop.setVisible(!packageTop.isVisible());
		arrowLeft.setVisible(!arrowLeft.isVisible());
		arrowRight.setVisible(!arrowRight.isVisible());
		// An open describe popup belongs to the bag, so it is closed on every toggle.
		if (layerDescribe != null)
			layerDescribe.setVisible(false);// 关闭查看对话框

		// 因为已经置反,所以为true 就是展示 设置合成按钮
		if (goods.isVisible()) {
			buttonStoneCompose.setVisible(true);
			buttonOpenbaoshi.setText("返回装备选择");
		} else {
			buttonStoneCompose.setVisible(false);
			buttonOpenbaoshi.setText("打开宝石背包");
		}

	}

	// 改变合成镶嵌界面
	public void changeCompose() {
		// Flips compose mode, shows or hides the compose widgets, and swaps icons and texts
		// between the inlay tab and the compose tab so the second tab always offers the other
		// mode.
		setCompose(!isCompose());
		if (isCompose()) {
			setStoneComposeValue(true);
			packageTop.setLabel("请将需要合成的宝石拖拽进合成区");
			buttonStoneCompose.setText("返回镶嵌界面");
			buttonInlay.setIconImage(ImagesPacksack.getInstance().getImage(
					STONID_TO_ICONID + 23));
			buttonInlay.setCharSelectImage(ImagesPacksack.getInstance()
					.getImage(STONID_TO_ICONID + 24));
			buttonstone.setIconImage(ImageInfoUtils.getIconImgByIndex(15));
			buttonstone.setString("镶嵌");
		} else {
			setStoneComposeValue(false);
			packageTop.setLabel("拖动宝石到宝石槽即可镶嵌");
			buttonStoneCompose.setText("宝石合成");
			buttonInlay.setIconImage(ImageInfoUtils.getIconImgByIndex(15));
			buttonInlay.setCharSelectImage(ImageInfoUtils
					.getCharSelectImgByIndex(14));
			buttonstone.setIconImage(ImagesPacksack.getInstance().getImage(
					STONID_TO_ICONID + 23));
			buttonstone.setString("合成");
		}
	}

	// 设置合成节点都属性
	public void setStoneComposeValue(boolean value) {

		bgSprite.setVisible(value);
		buttonCompose.setVisible(value);
		buttonRedLable.setVisible(value);
		composeNode.setVisible(value);
		leftStoneNode.setVisible(value);
		rightStoneNode.setVisible(value);
		redLabel.setVisible(value);
		whiteLabel.setVisible(value);
		leftTopLabel.setVisible(value);
		rightTopLabel.setVisible(value);
		leftBottomLabel.setVisible(value);
		rightBottomLabel.setVisible(value);
		composeBg.setVisible(value);
	}

	// 清空合成节点信息
	public void cleanComposeMessgae() {
		// Resets the preview to empty; icon id -1 is what the compose button check treats as
		// empty.
		leftTopLabel.setLabel("");
		leftBottomLabel.setLabel("");
		rightTopLabel.setLabel("");
		rightBottomLabel.setLabel("");
		leftStoneNode.setIconId(-1);
		leftStoneNode.setRightBottomLabel("");
		rightStoneNode.setIconId(-1);
		buttonRedLable.setText("消耗宝石合成符：");
	}

	// 移动宝石的时候修改合成节点信息，
	public void changComposeMessage(int goodId, int num) {
		// Stages item goodId and fills the preview. The source stone is goodId - 359 and the
		// result is that id + 14: item 376 gives stone 17 on the left and stone 31 on the right.
		// The cost shown comes from the source stone's level through getValueByLevel.
		setComposeItemId(goodId);
		byte stoneId = (byte) (goodId - GOODS_TO_STONTID);
		byte nextStoneId = (byte) (stoneId + 14);
		int iconId = StoneComposeLayer.getIconIdByStoneId(stoneId);
		int nextIconId = StoneComposeLayer.getIconIdByStoneId(nextStoneId);
		int value = getValueByLevel(InlayData.getStoneLevel(stoneId));

		leftTopLabel.setLabel(InlayData.getStoneName(stoneId));
		leftBottomLabel.setLabel(InlayData.getStoneProperty(stoneId));
		rightTopLabel.setLabel(InlayData.getStoneName(nextStoneId));
		rightBottomLabel.setLabel(InlayData.getStoneProperty(nextStoneId));
		leftStoneNode.setIconId(iconId);
		leftStoneNode.setRightBottomLabel("" + num);
		rightStoneNode.setIconId(nextIconId);
		buttonRedLable.setText("消耗宝石合成符：" + value);
	}

	/**
	 * Count of 宝石合成符 consumed per stone level: level 1 needs 1, level 3 needs 10, level 5 needs
	 * 90. exchangePosition refuses stones above the last level.
	 */
	public static int[] HECHENFU_NUMS = {1, 3, 10, 30, 90};

	/**
	 * Levels outside 1..5, such as 0 or 6, give 0.
	 */
	public int getValueByLevel(int level) {
		if (level >= 1 && level <= HECHENFU_NUMS.length) {
			return HECHENFU_NUMS[level - 1];
		} else {
			return 0;
		}
	}

	/** 将装备的icon设置成对应的icon */
	public void setEquipmentIconId(Partner partner) {
		// Maps each slot index to the partner's matching equipment fields and copies icon id, item
		// id and name.
		for (int i = 0; i < goodsNode.length; i++) {

			switch (i) {
			case 0:
				goodsNode[i].setIconId(partner.wuQiIcon);
				goodsNode[i].setGoodsId(partner.wuQi);
				equitmentsButtonName[i].setText(partner.wuQiName);
				break;
			case 1:
				goodsNode[i].setIconId(partner.faBaoIcon);
				goodsNode[i].setGoodsId(partner.faBao);
				equitmentsButtonName[i].setText(partner.faBaoName);
				break;
			case 2:
				goodsNode[i].setIconId(partner.maoZiIcon);
				goodsNode[i].setGoodsId(partner.maoZi);
				equitmentsButtonName[i].setText(partner.maoZiName);
				break;
			case 3:
				goodsNode[i].setIconId(partner.yiFuIcon);
				goodsNode[i].setGoodsId(partner.yiFu);
				equitmentsButtonName[i].setText(partner.yiFuName);
				break;
			case 4:
				goodsNode[i].setIconId(partner.jieZhiIcon);
				goodsNode[i].setGoodsId(partner.jieZhi);
				equitmentsButtonName[i].setText(partner.jieZhiName);
				break;
			case 5:
				goodsNode[i].setIconId(partner.xieZiIcon);
				goodsNode[i].setGoodsId(partner.xieZi);
				equitmentsButtonName[i].setText(partner.xieZiName);
				break;
			}
		}
	}

	/**
	 * 显示选中装备的各种信息, 包含名称、强化等级、提升属性
	 */
	public void changeMessageByGoods(KkOneGoodsNode goodsNode) {
		// The name finally shown comes from the slot's name button, which needs select to be a
		// valid index.
		goodsNameDetail.setText(goodsNode.goodsInfo.getGoodsName());

		goodsNameDetail.setText(equitmentsButtonName[select].getText());
		goodsImgDetail.setGoodsInfo(goodsNode.goodsInfo);
	}

	/** 清理镶嵌信息 */
	public void cleanInlayInfo() {
		// Clears the detail texts and the gem icons, but leaves gem names, properties, centre
		// labels and stoneId unchanged.
		goodsImgDetail.setIconId((short) -1);
		goodsNameDetail.setText("");
		explain.afterLabel.setLabel("");
		propertyAdd.afterLabel.setLabel("");
		equipGrand.afterLabel.setLabel("");
		for (int i = 0; i < gemButtons.length; i++) {
			gemButtons[i].setIconId((short)-1);
		}
	}

	public void changeMessage(boolean forceUpdate) {
		// Refreshes only when the selected partner changed or forceUpdate is set. Arrows follow
		// the carousel position: the first of one hides both, the first of several shows only the
		// right arrow, the last shows only the left arrow, and any middle index shows both.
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

			// Selects from scratch, which picks the first equipped slot of the new partner.
			setSelect(-1);
		}
	}

	/**
	 * 装备界面左边6个格子旁边的半透明背景，鼠标点选变色,-1清选中
	 */
	public void setSelect(int index) {
		// With -1, clears every highlight, selects the first slot whose icon id is above 0 and
		// sends command 16 for it. If no slot is equipped, selectGoods becomes null, and punching
		// then does nothing. Indices 0..5 select that slot directly; other values are ignored.
		if (index == -1) {
			select = -1;

			for (int i = 0; i < goodsNode.length; i++) {
				goodsNode[i].setSelect(false);
			}

			for (int i = 0; i < goodsNode.length; i++) {
				if (goodsNode[i].getIconId() > 0) {
					cleanInlayInfo();
					selectGoods = goodsNode[i];
					CommandUtils.operate16CMD((byte) 2, 
							selectGoods.getGoodsId());
					goodsNode[i].setSelect(true);
					select = i;
					break;
				}
			}

			if (select == -1) {
				selectGoods = null;
				cleanInlayInfo();
			}
		} else if (index >= 0 && index < 6) {
			selectGoods = goodsNode[index];
			CommandUtils.operate16CMD((byte) 2, 
					selectGoods.getGoodsId());
			// select must already hold a valid index here; it does whenever some slot is equipped,
			// because setSelect(-1) then always picks one.
			goodsNode[select].setSelect(false);
			goodsNode[index].setSelect(true);
			select = index;

		}
	}

	/**
	 * Only the screen's confirm dialog counts as a popup.
	 */
	private boolean isHavePopupLayer() {
		if (xyjScreen.layerConfirm != null && xyjScreen
				.layerConfirm.isVisible())
			return true;

		return false;
	}

	/**
	 * Reports whether the touch hits the current drag surface: the bag when it is open, otherwise
	 * the role carousel.
	 */
	public boolean onClickGoods() {
		if (goods.isVisible()) {
			return xyjScreen.onClick(goods, false);
		} else {
			return xyjScreen.onClick(roleNode, false);
		}
	}

	public void clearDrag() {
		// Ends a drag on both this layer and the bag and zeroes the stored drag points.
		isDrag = false;

		goods.isDrag = false;// 装备
		moveBegin.setZero();
		moveEnd.setZero();
	}

	public void showRoleLayer() {
		// The role layer is created once and kept on the screen; later calls only show it again.
		if (xyjScreen.layerSelectRole == null) {
			xyjScreen.layerSelectRole = new RoleSelectLayer(xyjScreen, 
					xyjScreen.getWidth(), xyjScreen.getHeight());
			xyjScreen.add(xyjScreen.layerSelectRole);
			xyjScreen.layerSelectRole.setLocation(0, 0);
		}

		xyjScreen.layerSelectRole.setVisible(true);
		xyjScreen.setFullComponent(xyjScreen.layerSelectRole, true);
	}

	/******************************************************************************/
	/* 宝石背包***********************************************************/
	/******************************************************************************/
	// 宝石背包点选
	public boolean chooseIdByPosition(int x, int y) {
		// Starts a bag pick unless a confirm is open or the touch is on a gem slot, which return
		// false so no drag begins. A successful pick moves the bag to the front of the child
		// order.
		boolean select = false;
		if (isHavePopupLayer())
			return select;

		for (int i = 0; i < gemButtons.length; i++) {
			if (xyjScreen.onClick(gemButtons[i], false)) {
				return select;
			}
		}
		// 重新设置选中
		select = goods.chooseIdByPosition(x, y, selectShow.whatSelect);

		if (select) {
			sendToFront(goods);
		}
		return select;
	}

	// 装备选中物品 拖动offset
	public void moveSelectGoods(int dx, int dy) {
		// Moves the gem slot marked in buttonSelect if there is one, otherwise the picked bag
		// stone.
		if (buttonSelect != -1) {
			gemButtons[buttonSelect].offset(dx, dy);
		} else {
			goods.moveSelectGoods(dx, dy);// 装备

			GoodsPropertyNode tmpGood = goods.getGoodsInfo(goods.selectGoods);
			if (tmpGood.goodsType != 2) {
			}
		}
	}

	// 装备实现移动
	public void moveStep(int step) {
		// Bag open: scroll the bag and keep pageIndex equal to the page it returns. Bag closed:
		// scroll the role carousel instead.
		if (goods.isVisible()) {
			selectShow.whatSelect = goods.moveStep(step,
					selectShow.whatSelect);
			pageIndex = selectShow.whatSelect;
		} else {
			roleNode.moveStep(step);
		}
	}

	// 宝石背包拖动反弹offset
	public void moveStep(boolean heavyMove, int addition) {
		// Same routing as moveStep(int); the step is the surface's move width for a light or heavy
		// move times addition.
		if (goods.isVisible()) {
			selectShow.whatSelect = goods.moveStep(goods
					.getMoveWidth(heavyMove)
					* addition, selectShow.whatSelect);
			pageIndex = selectShow.whatSelect;
		} else {
			roleNode.moveStep(roleNode.getMoveWidth(heavyMove) * addition);
		}
	}

	// 装备拖动结束回弹 setRightOffset
	public void afterMove() {
		// Snaps the bag to a page, then derives the page number as -rightOffsetX / perGap + 1, so
		// offset 0 is page 1 and -2 * perGap is page 3. With the bag closed, the carousel snaps
		// and changeMessage picks up any partner change.
		if (goods.isVisible()) {
			goods.setRightOffset();
			
			selectShow.whatSelect = -goods.rightOffsetX
					/ KkGoodsStoneNode.perGap + 1;
			pageIndex = selectShow.whatSelect;
		} else {
			roleNode.afterMove();
			changeMessage(false);
		}
	}

	// 装备交换位置
	public void exchangePosition() {
		// Runs when a dragged bag stone is released. The drop areas are the gem row in inlay mode
		// and the compose box in compose mode; any other spot only returns the stone to the bag.
		if (buttonSelect == -1) {
			goods.setElastic(true);
			tmpGood = goods.getGoodsInfo(goods.selectGoods);
			// The gem row covers x 485..791 and y 260..380, and the compose box is 90 by 90 at
			// (484, 116).
			RectBox rect = new RectBox(485, 260, 306, 120);
			RectBox rectCompose = new RectBox(484, 116, 90, 90);
			// 拖动到镶嵌相关信息上
			if (rect.contains(xyjScreen.touchX, xyjScreen.touchY)
					&& isCompose() == false) {
				// Integer division truncates toward zero, so x 485 gives 0, 620 gives 1 and 790
				// gives 2; every x in the row maps to slot 0..2.
				data.setPunchId((xyjScreen.touchX - 500) / 107);// 按槽口间距计算槽位

				// Uses the cached detail only when its id matches. Otherwise it sets the InlayData
				// flag, sends command 16, and takes the result from DescribeLayer.goodsProperty.
				goodsProperty = KkGoodsStoneNode.detailEveryGoods
						.get(tmpGood.getGoodsId());
				if (goodsProperty == null
						|| goodsProperty.getGoodsId() != tmpGood.getGoodsId()) {
					InlayData.setIsexchpo(true);

					CommandUtils.operate16CMD((byte) 0, 
							tmpGood.goodsId);
					goodsProperty = DescribeLayer.goodsProperty;

					InlayData.setIsexchpo(false);
				}
				goodsProperty.goodsPosition = goods.selectGoods;
				data.setPosition(goodsProperty.goodsPosition);
				data.setItemId(goodsProperty.goodsId);

				// Unpunched slot: shows tip 26 and returns the stone to the bag.
				if (stoneId[data.getPunchId()] == 0) {
					StatusUtils.showTipsType(tipsShow,
							26, this);
					goods.exchangePosition(selectShow.whatSelect);
				} else if (-1 == stoneId[data.getPunchId()]) {
					for (int i = 0; i < goodsProperty.stoneId.length; i++) {

						if (stoneId[i] > 0
								&& (stoneId[i] % 14) == (goodsProperty.goodsId - GOODS_TO_STONTID)
										% 14) {
							StatusUtils.showTipsType(tipsShow,
									28, this);
							goods.exchangePosition(selectShow.whatSelect);
							return;
						}
					}
					showConfirmLayer(getDrawStr((byte) 2, InlayData
							.getStoneIdByItemId(goodsProperty.goodsId),
							(byte) 0));
					data.setInlay(true);
				} else if (stoneId[data.getPunchId()] > 0) {
					// 是否已经存在同类型的宝石
					for (int i = 0; i < goodsProperty.stoneId.length; i++) {
						// 除了本身其他同类型的出现将提示
						if (i != data.getPunchId()
								&& stoneId[i] > 0
								&& (stoneId[i] % 14) == (goodsProperty.goodsId - GOODS_TO_STONTID)
										% 14) {
							StatusUtils.showTipsType(tipsShow,
									28, this);
							goods.exchangePosition(selectShow.whatSelect);
							return;
						}
					}
					// Filled slot: the same kind check skips the target slot, so a stone of the
					// same kind may replace the one already there; the replacement is sent at once
					// without a confirm.
					stoneSetInlay();
				}
			}// 合成宝石位置区域
			else if (isCompose() && rectCompose.contains(xyjScreen.touchX,
					xyjScreen.touchY)) {
				// Level comes from the stone id. Above the last table level, a tip names level + 1
				// as not yet open; with fewer than 3 stones, a need-three tip shows; otherwise the
				// preview is staged. The stone returns to the bag in every case.
				int level = InlayData.getStoneLevel((byte) (tmpGood.goodsId - GOODS_TO_STONTID));
				int goodsNum = KkGoodsStoneNode.showGoodsInfo[goods.selectGoods].goodsNum;
				if (level > HECHENFU_NUMS.length) {
					StatusUtils.openCustomTips((level + 1) + "级宝石尚未开启!");
				} else if (goodsNum < 3) {
					StatusUtils.openCustomTips("需要3个相同宝石才能合成下一级宝石!");
				} else {
					changComposeMessage(tmpGood.goodsId, goodsNum);
				}
				goods.exchangePosition(selectShow.whatSelect);
			} else {// 其他位置
				goods.exchangePosition(selectShow.whatSelect);
			}
		}
	}

	// 装备点选显示内容
	public boolean showIdByPosition(int x, int y) {

		// Opens the describe popup for a tapped bag item unless its type is 7, creating the popup
		// once. A cached detail is used only when its id matches; otherwise an empty node takes
		// its place and command 16 requests the data. Always returns false.
		if (goods.isVisible()) {
			showGoodsProperty = goods.chooseGoodsByPosition(x, y,
					selectShow.whatSelect);

			if (showGoodsProperty != null
					&& showGoodsProperty.goodsType != 7) {
				if (layerDescribe == null) {
					layerDescribe = new DescribeLayer(xyjScreen, 
							273, xyjScreen.getHeight() * 3 / 4);
					add(layerDescribe);
				}

				DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods
						.get(showGoodsProperty.getGoodsId());

				if (DescribeLayer.goodsProperty != null
						&& DescribeLayer.goodsProperty.goodsId != showGoodsProperty
								.getGoodsId())
					DescribeLayer.goodsProperty = null;

				layerDescribe.setFromEquipment(false);
				layerDescribe.changeStoneType();
				layerDescribe.setLocation(
						goodsStart, (getHeight() - layerDescribe.getHeight()) / 2);
				layerDescribe.setVisible(true);

				layerDescribe.setFromEquipment(false);
				if (DescribeLayer.goodsProperty == null) {
					DescribeLayer.goodsProperty = new GoodsPropertyNode();
					CommandUtils.operate16CMD((byte) 2, 
							showGoodsProperty.goodsId);
				}
				DescribeLayer.goodsProperty.goodsPosition = goods.touchGoods;

			} else {
				// A tap on nothing, or on a type 7 item, clears the touched index.
				goods.touchGoods = -1;
			}
		}
		return false;
	}

	@Override
	public void setVisible(boolean visible) {
		// Showing forces a full refresh before the base call. Hiding removes the screen's inlay
		// layer and clears its reference, so the instance is never reused.
		if (visible == true) {
			roleNode.setVisible(true);
			changeMessage(true);
		}
		super.setVisible(visible);

		if (visible == false) {
			if (xyjScreen.layerInlay != null) {
				xyjScreen.removeComponent(xyjScreen.layerInlay);
				xyjScreen.layerInlay = null;
				System.gc();
			}
		}
	}

	/**
	 * The chosen equipment slot; static, and read by setGoodsNodeInfo and by the punch, inlay and
	 * unmount commands as the target item.
	 */
	public static KkOneGoodsNode selectGoods;

	public void setGoodsNodeInfo(GoodsPropertyNode goods) {
		// Writes the detail data into the screen's current inlay layer and returns quietly when
		// none is open.
		XYJScreen screen = Database.screenXYJ;
		if (screen == null || screen.layerInlay == null) {
			return;
		}
		InlayLayer scrnLyInlay = screen.layerInlay;
		if (selectGoods != null) {
			scrnLyInlay.goodsImgDetail.setGoodsId(selectGoods.getGoodsId());
			scrnLyInlay.goodsImgDetail.setIconId(selectGoods.getIconId());
			scrnLyInlay.goodsNameDetail.setText(selectGoods.getGoodsName());
		}
		scrnLyInlay.goodsNameDetail.setText(goods.getGoodsName());
		scrnLyInlay.equipGrand.afterLabel.setLabel(goods.useLevel);
		scrnLyInlay.explain.afterLabel.setLabel(GetByCondition
				.getEnLevel(goods.enLevel));
		// Content.initEnType is indexed by goods.enType, so enType must be a valid index into it.
		scrnLyInlay.propertyAdd.preLabel.setLabel(Content.initEnType[goods.enType]);
		scrnLyInlay.propertyAdd.afterLabel.setLabel(goods.enValue + "");

		// 镶嵌宝石部分
		setgemButtonInfo(goods);

		// The gem widgets were rebuilt just above from the same data; this refreshes the stoneId
		// mirror and the use level.
		getSelectGoodsInfo(goods);
	}

	// 获取背包中选择装备的信息
	public void getSelectGoodsInfo(GoodsPropertyNode goods) {
		// goods.stoneId must have no more than 3 entries to fit stoneId.
		for (int i = 0; i < goods.stoneId.length; i++) {
			stoneId[i] = goods.stoneId[i];
		}
		data.setUselevel(goods.useLevel);
	}

	// 设置选中宝石孔的所镶嵌宝石信息,
	// 宝石id 0、未打孔，-1、打了孔没有穿宝石，>0 已穿宝石
	public void setStoneInfo(byte stoneId, byte kongId) {
		// Updates one slot after a local change. For a gem, the property label is shifted by half
		// the width difference between name and property, both measured in the 16 px font: slot 1
		// with a 64 px name and 96 px property gives x = 107 + 480 - 16 = 571.
		if (stoneId == 0) {
			gemButtons[kongId].centreLabel.setLabel("未打孔");
		} else if (stoneId > 0) {
			gemButtons[kongId].setIconId(StoneComposeLayer
					.getIconIdByStoneId(stoneId));
			gemName[kongId].setLabel(InlayData.getStoneName(stoneId));
			gemName[kongId].setColor(InlayData.getStoneColor(InlayData
					.getStoneLevel(stoneId)));
			gemProper[kongId].setLabel(InlayData.getStoneProperty(stoneId));
			int nWidth = font.stringWidth(InlayData.getStoneName(stoneId));
			int pWidth = font.stringWidth(InlayData.getStoneProperty(stoneId));
			int dx = kongId * 107 + 480 + (nWidth - pWidth) / 2;
			gemProper[kongId].setLocation(dx, 350);
			gemProper[kongId].setColor(InlayData.getStoneColor(InlayData
					.getStoneLevel(stoneId)));
		}else if(-1 == stoneId){
			// Punched but empty: only the centre label is cleared here.
			gemButtons[kongId].centreLabel.setLabel("");
		}
	}

	// 当前GoodsPropertyNode 对应的镶嵌情况
	public void setgemButtonInfo(GoodsPropertyNode goods) {
		// Rebuilds all three slots from goods. A value above 0 shows the gem with its level colour
		// and centred property, 0 shows 未打孔 with no icon, and -1 shows an empty slot. Null input
		// leaves everything unchanged.
		if (goods != null) {
			for (int i = 0; i < gemButtons.length; i++) {
				if (goods.stoneId[i] > 0) {
					gemButtons[i].setIconId(StoneComposeLayer
							.getIconIdByStoneId(goods.stoneId[i]));
					gemButtons[i].centreLabel.setLabel("");
					gemName[i]
							.setLabel(InlayData.getStoneName(goods.stoneId[i]));
					gemName[i].setColor(InlayData.getStoneColor(InlayData
							.getStoneLevel(goods.stoneId[i])));
					gemProper[i].setLabel(InlayData
							.getStoneProperty(goods.stoneId[i]));
					int nWidth = font.stringWidth(InlayData
							.getStoneName(goods.stoneId[i]));
					int pWidth = font.stringWidth(InlayData
							.getStoneProperty(goods.stoneId[i]));
					int dx = i * 107 + 480 + (nWidth - pWidth) / 2;
					gemProper[i].setLocation(dx, 350);
					gemProper[i].setColor(InlayData.getStoneColor(InlayData
							.getStoneLevel(goods.stoneId[i])));

				} else if (goods.stoneId[i] == 0) {
					gemButtons[i].setIconId(-1);
					gemButtons[i].centreLabel.setLabel("未打孔");
					gemName[i].setLabel("");
					gemProper[i].setLabel("");
				} else if (goods.stoneId[i] == -1) {
					gemButtons[i].setIconId(-1);
					gemButtons[i].centreLabel.setLabel("");
					gemName[i].setLabel("");
					gemProper[i].setLabel("");

				}
			}

		}
	}

	// /////////////////////// 获取alert显示的字段

	private String getDrawStr(byte type, byte nId, byte oId) {
		// Builds the confirm text: 0 is the top-up prompt, 1 the punch price from data.getGold(),
		// 2 the inlay of stone nId, 3 replacing oId with nId. Any other type gives an empty
		// string.
		String str = "";
		switch (type) {
		case 0:
			str = "元宝不足，是否充值？";
			break;
		case 1:
			str = "打孔需要" + data.getGold() + "元宝是否打孔？";
			break;
		case 2:
			str = "是否镶嵌" + InlayData.getStoneName(nId) + "（"
					+ InlayData.getStoneProperty(nId) + "）" + "？";
			break;
		case 3:
			str = InlayData.getStoneName(nId) + "（"
					+ InlayData.getStoneProperty(nId) + "）" + "将替换"
					+ InlayData.getStoneName(oId) + "（"
					+ InlayData.getStoneProperty(oId) + "）" + "，是否替换？";
			break;
		}
		return str;
	}

	private void showConfirmLayer(String strDraw) {
		StatusUtils.openCustomConfirm(this, strDraw);
	}

	public void cleanStonInfo(int id) {
		// Marks a slot punched but empty after an unmount, both on screen and in stoneId.
		gemButtons[id].setIconId(0);
		gemName[id].setLabel("");
		gemProper[id].setLabel("");
		stoneId[id] = -1;
	}

	public void stoneSetInlay() {
		// Sends the inlay for slot data.getPunchId() and item data.getItemId().
		// Content.isStoneOperateSuccess is cleared first, so only a success reported during this
		// call counts. On success the stone list reloads, the bag selection clears, and the slot
		// is updated from the item's stone id. Either way the pending inlay flag is dropped.
		goods.exchangePosition(selectShow.whatSelect);
		Content.isStoneOperateSuccess = false;
		CommandUtils.operate133CMD((byte) 0, 
				Database.selectPartner.partnerId, 
				selectGoods.getGoodsId(), (byte) data
						.getPunchId(), (byte) 1, data.getItemId());
		if (Content.isStoneOperateSuccess) {
			KkGoodsNode.resetShowGoods(KkGoodsStoneNode.ITEM_STONE);

			xyjScreen.layerInlay.goods.selectGoods = -1;
			stoneId[data.getPunchId()] = InlayData.getStoneIdByItemId(data
					.getItemId());
			setStoneInfo(stoneId[data.getPunchId()], (byte) data.getPunchId());
		} else {
			goods.exchangePosition(selectShow.whatSelect);
		}
		data.setInlay(false);
	}

	@Override
	public void onClickType(int type) {

		// Answer from the confirm dialog. 0 drops every pending action and returns a staged stone
		// to the bag. 1 carries out the pending action, checked in the order unmount, inlay,
		// punch, top-up, so only the first one set acts.
		switch (type) {
		case 0:
			if (data.isInlay()) {
				goods.exchangePosition(selectShow.whatSelect);
			}
			data.setInlay(false);
			data.setPuch(false);
			data.setTopUp(false);
			onClickType = -1;
			break;
		case 1:
			if (onClickType == 0) {
				boolean suess = CommandUtils.operate133CMD((byte) 0, 
						Database.selectPartner.partnerId, 
						selectGoods.getGoodsId(), (byte) selectStonePosition,
						(byte) 2, onClickStoneID);
				if (suess) {
					cleanStonInfo(selectStonePosition);
					KkGoodsNode.resetShowGoods(KkGoodsStoneNode.ITEM_STONE);
				}
				onClickType = -1;

				return;
			}

			if (data.isInlay()) {
				stoneSetInlay();
				return;
			}

			if (data.isPuch()) {
				// With too little gold the punch becomes a top-up prompt; accepting that prompt
				// reaches the top-up branch below and opens LayerUtils.openLayerVip.
				if (Database.me.gold < data.getGold()) {
					showConfirmLayer(getDrawStr((byte) 0, (byte) 0, (byte) 0));
					data.setTopUp(true);
				} else {
					Content.isStoneOperateSuccess = false;

					CommandUtils.operate133CMD((byte) 0, 
							Database.selectPartner.partnerId, 
							selectGoods.getGoodsId(), data.getKongId(),
							(byte) 0, 0);
					// Success marks the slot punched and empty, both in stoneId and on screen.
					if (Content.isStoneOperateSuccess) {
						stoneId[data.getKongId()] = -1;
						setStoneInfo((byte) -1, data.getKongId());
					}
				}
				data.setPuch(false);
				return;
			}

			if (data.isTopUp()) {
				xyjScreen.layerInlay.setVisible(false);
				xyjScreen.setFullComponent(null, false);
				LayerUtils.openLayerVip();
				return;
			}

			break;
		}
		// Type 0, a type 1 with nothing pending, and any other type all end in the base handler.
		super.onClickType(type);
	}

	@Override
	public void dispose() {
		// After the base dispose, calls setImage for each pack index listed here: 58, 56, 18, 145,
		// 146 and 133.
		super.dispose();
		ImagesPacksack.getInstance().setImage(58);
		ImagesPacksack.getInstance().setImage(56);
		ImagesPacksack.getInstance().setImage(18);
		ImagesPacksack.getInstance().setImage(145);
		ImagesPacksack.getInstance().setImage(146);
		ImagesPacksack.getInstance().setImage(133);
	}
}
