/*
 * Shows the bag and equipment panel for the selected partner: six equipment slots, six stat
 * labels, an experience bar, a paged goods grid and a set of popup layers. Taps, drags and page
 * swipes are routed to the grid, the equipment slots or whichever popup is open. Most data lives
 * in static state in Database, KkGoodsNode and GetByCondition; each change is sent to the server
 * through CommandUtils or Game requests, and the local copies are patched right away. A drag runs
 * chooseIdByPosition, then moveSelectGoods, then exchangePosition on release, and buttonSelect
 * tells a grid drag from an equipment-slot drag. Confirm dialogs call back into onClickType(int),
 * which reads the onClickType field set just before the dialog opened.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkExpNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLabelButton;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSelectShow;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.Role;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.DujieData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.pk.BattleFormation;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * Popups such as DescribeLayer, FosterLayer and DanyaoLayer are created lazily as children and
 * kept in fields. Hiding this layer disposes them and detaches the layer from the screen.
 */
public class PacksackLayer extends KkLayer {
	private int numX = 5;
	private int numY = 4;
	int offsetX = 352;
	int offsetY = 82;
	int width = 66;
	int height = 61;
	int gapInButton = 19;
	/**
	 * Origins of the last column and last row in a 5 by 4 grid: 352 + 4 × (66 + 19) = 692 and 82 +
	 * 3 × (61 + 19) = 322.
	 */
	int maxX = offsetX + (numX - 1) * (width + gapInButton);
	int maxY = offsetY + (numY - 1) * (height + gapInButton);

	/**
	 * Design resolution used by getRateWidth/getRateHeight to scale layout values to the real
	 * layer size.
	 */
	int widthOri = 800;
	int heightOri = 480;

	/** 背包 */
	public KkGoodsNode goods;

	/**
	 * Scratch reference, reused while the open-cells prompt is built in init.
	 */
	private ColorText colorText;
	/**
	 * Count of locked bag cells to unlock. Set in showIdByPosition and sent by onClickType when
	 * the user confirms.
	 */
	private int openBagNumber;
	/**
	 * Tells the shared confirm callback what is being confirmed: 0 means opening bag cells and 1
	 * means dujie. It is -1 until a dialog has been opened from this layer.
	 */
	private byte onClickType = -1;

	public KkSelectShow selectShow;

	public Partner currentPartner;

	public CombineLayer layerCombine;
	public FosterLayer layerFoster;
	public RoleLookupLayer layerRoleLookup;
	public DanyaoLayer layerDanYao;
	public ConvertLayer layerConvert;
	public DescribeLayer layerDescribe;
	public ExchangeSkillLayer layerExchangeSkill;
	public FightHorsePetDetailLayer layerHorsePetDetail;
	public BattleFormation formationHorsePet;

	KkSprite arrowLeft;
	KkSprite arrowRight;

	public KkRoleShadeNode roleShadeNode;
	public final static byte DUJIE_LEVEL = 88;
	public final static byte PARTNER_QUALITY = 87;

	private KkButton buttonAddFriend;
	private KkButton buttonPrivateChat;

	/**
	 * Current grid page. It is static, so it carries over to the next instance, and init clamps it
	 * to 1..8.
	 */
	public static int pageIndex = 1;
	public KkLabel labelRoleLv;
	public KkLabel labelRoleName;
	public KkExpNode expRoleExp;
	/**
	 * Six stat rows laid out in two columns. Their order must match the titles in init and the
	 * values array in setDetailInfo.
	 */
	KkLabelButton[] labelButton = new KkLabelButton[6];
	public KkButton buttonPackUp;
	public KkImageButton buttonRet;
	public KkImageButton buttonStrong;
	public KkImageButton buttonMagic;
	public KkImageButton buttonHorse;
	public KkButton buttonClose = null;
	public KkLabel tipsShow;
	public KkButton buttonFoster;
	public KkButton buttonPill;
	public KkButton buttonProp;
	public KkLabel dujieLabel;
	public KkButton buttonDujie;
	/**
	 * Six 66 by 61 placeholder images shown in empty equipment slots. They are cut once from one
	 * sheet and shared by every instance until dispose.
	 */
	public static LImage[] oriWeapons;
	public static byte quality = Database.selectPartner.quality;
	private KkBackground goodsBg;

	KkTwoImageNode[] spritieEquipment = new KkTwoImageNode[6];
	KkButton[] equipLevelups = new KkButton[6];
	KkSprite[] spritieGoods = new KkSprite[20];

	/** 当前装备 */
	public static GoodsPropertyNode[] equipments = new GoodsPropertyNode[6];

	/**
	 * Created lazily by getDujieEft and kept so its play count builds up across frames.
	 */
	private RoleAction dujieEffect;

	private XYJScreen xyjScreen;
	/**
	 * Drag bookkeeping. clearDrag resets it together with the grid's own drag flag.
	 */
	public boolean isDrag = false;
	public Point moveBegin = new Point();
	public Point moveEnd = new Point();

	/**
	 * Resets both this layer's and the goods node's drag flags, so neither treats the next touch
	 * as part of a drag.
	 */
	public void clearDrag() {
		isDrag = false;
		goods.isDrag = false;
		moveBegin.setZero();
		moveEnd.setZero();
	}

	/**
	 * Set to true when a tap is handled by the confirm dialog, either inside it or by closing it.
	 */
	public boolean isTouchDownControl = false;
	/**
	 * X where the grid starts. Goods description popups are placed right-aligned to it, so a
	 * 273-wide popup sits at x 52.
	 */
	public int goodsStart = 325;
	/**
	 * Index (0..5) of the equipment slot being dragged, or -1 while no slot is picked.
	 */
	private int buttonSelect = -1;
	/**
	 * While true, update blinks the dujie label and createUI draws the dujie effect until it has
	 * played twice.
	 */
	public boolean isNeedPlayDujie = false;
	/**
	 * 0 shows the bag and the edit buttons. 1 hides them, shifts the left panel 150 px to the
	 * right and shows the friend and private-chat buttons.
	 */
	public int showType = 0;
	/**
	 * Shared timestamp. The equip guide uses it as a 6-second auto-equip timer, and the dujie
	 * animation uses it as a 300 ms blink clock.
	 */
	public long preDealWidthTime = 0;
	/**
	 * Set by onClickGoods at touch-down: 0 grid, 1 role node, 2 danyao list, 3 convert layer. It
	 * picks the target of moveStep and afterMove.
	 */
	public int typeClick = -1;

	public PacksackLayer(int w, int h) {
		super(w, h);
		init();
	}

	/**
	 * Stores the screen, which supplies hit tests, touch coordinates and shared layers (confirm,
	 * magic, shop, chat) to the event handlers.
	 */
	public PacksackLayer(int w, int h, XYJScreen s) {
		super(w, h);
		this.xyjScreen = s;
		init();
	}

	/**
	 * @param s
	 *            基础屏幕
	 */
	public PacksackLayer(XYJScreen s, int w, int h) {
		super(w, h);
		this.xyjScreen = s;
		init();
	}

	/**
	 * Only these five popups block grid and slot picking in chooseIdByPosition. A visible describe
	 * or horse-pet detail layer does not.
	 */
	private boolean isHavePopupLayer() {
		return (layerCombine != null && layerCombine.isVisible())
				|| (layerDanYao != null && layerDanYao.isVisible())
				|| (layerFoster != null && layerFoster.isVisible())
				|| (layerRoleLookup != null && layerRoleLookup.isVisible())
				|| (layerConvert != null && layerConvert.isVisible());
	}

	private void init() {
		// 背景
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(),
					getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
		// Keeps the static page within the grid's page range, so 0 becomes 1 and 9 becomes 8.
		pageIndex = pageIndex < 1 ? 1 : (pageIndex > 8 ? 8 : pageIndex);
		int i = 0;
		// The frames sit 67 px apart on the sheet, so frame i starts at x = i × 67 and frame 5
		// starts at 335. Clearing the sheet afterwards frees it once the slices exist.
		if (oriWeapons == null) {
			oriWeapons = new LImage[6];
			LBitmap oriBitmap = new LBitmap(ImagesPacksack.getInstance().getEctypeImage(32));
			for (i = 0; i < oriWeapons.length; i++) {
				oriWeapons[i] = oriBitmap.createBitmap(i * (61 + 6), 0, 66, 61);
			}
			ImagesPacksack.getInstance().setEctypeImage(32, null);
		}
		
		KkBackground secondBg = new KkBackground(780, 415, 4);
		add(secondBg);
		secondBg.setLocation(10.0, 50.0);
		// Scaled from the 800 by 480 design size. On a 1200-wide layer the width becomes 440 / 800
		// × 1200 = 660.
		goodsBg = new KkBackground(getWidth(440), getHeight(400), 3);
		add(goodsBg);
		goodsBg.setLocation(334.0, 57.0);

		// The x position puts the close button at the right edge, minus half the width of the
		// inherited close image.
		buttonClose = new KkButton(6, "", 2, 1,
				(int) (getWidth() - BTN_CLOSE_IMG.getWidth() / 2),
				0, true);
		add(buttonClose);
		// 上部按钮
		buttonRet = new KkImageButton(
				ImagesPacksack.getInstance().getImage(58),
				ImageInfoUtils.getIconImgByIndex(4),
				ImageInfoUtils.getCharSelectImgByIndex(15));
		buttonRet.setSelect(true);
		buttonRet.setLocation(3.0, 5.0);
		add(buttonRet);
		buttonRet.setGuideIndex((byte) 0);
		buttonStrong = new KkImageButton(ImagesPacksack.getInstance().getImage(57,
				2, 1), ImageInfoUtils.getIconImgByIndex(2), "强化");
		buttonStrong.setLocation(303.0, 3.0);
		add(buttonStrong);
		buttonStrong.setGuideIndex((byte) 1);
		KkImageButton buttonRole = new KkImageButton(
				ImagesPacksack.getInstance().getImage(59),
				ImageInfoUtils.getIconImgByIndex(1), "人物");
		buttonRole.setLocation(150.0, 3.0);
		add(buttonRole);
		buttonRole.setGuideIndex((byte) 0);
		buttonMagic = new KkImageButton(ImagesPacksack.getInstance().getImage(57,
				2, 1), ImageInfoUtils.getIconImgByIndex(3), "道术");
		buttonMagic.setLocation(450.0, 3.0);
		add(buttonMagic);
		buttonMagic.setIconOffset(12);
		buttonMagic.setGuideIndex((byte) 3);
		buttonHorse = new KkImageButton(ImagesPacksack.getInstance()
				.getImage(57, 2, 1), ImagesPacksack.getInstance().getImage(135),
				"坐骑");
		buttonHorse.setLocation(597.0, 8.0);
		add(buttonHorse);
		buttonHorse.setIconOffset(19);
		buttonHorse.setGuideIndex((byte) 39);
		// 经验
		expRoleExp = new KkExpNode(275, 19);
		// The experience node's partner is static, so every KkExpNode follows the partner set here
		// and later by changeMessage.
		KkExpNode.setPartner(Database.me);
		add(expRoleExp);
		expRoleExp.setLocation(30.0, 306.0);

		// 具体数值

		Role role = Database.me;
		String[] titles = new String[] { "生命", "武力", "职业", "绝技", "技能", "智力" };
		// Filled from the player's own role for now. changeMessage later overwrites the values
		// with the selected partner's stats through setDetailInfo.
		String[] values = new String[] {
				String.valueOf(role.hp),
				String.valueOf(role.wuLi),
				Database.professionNames[role.profession],
				String.valueOf(role.jueJi),
				role.getSkill(),
				String.valueOf(role.zhiLi) };
		// Two columns, 168 px apart, and rows 25 px apart. For example, i = 3 gives column 1 and
		// row 1, so x = 191 and y = 360.
		for (i = 0; i < labelButton.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			labelButton[i] = new KkLabelButton(23 + xIndex * 168, 335 + yIndex
					* 25, ImagesPacksack.getInstance().getImage(18));
			add(labelButton[i]);
			labelButton[i].setName(titles[i]);
			labelButton[i].setValue(values[i]);
		}

		// 装备
		for (i = 0; i < spritieEquipment.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			spritieEquipment[i] = new KkTwoImageNode(ImagesPacksack.getInstance()
					.getImage(10), oriWeapons[i]);
			spritieEquipment[i].setLocation(46 + xIndex * 187, 71 + yIndex * 82);
			add(spritieEquipment[i]);
			// Each init replaces the shared static entries with fresh nodes before
			// setEquipmentIconId fills them.
			equipments[i] = new GoodsPropertyNode();
		}

		// Each level-up button sits 29 px right and 24 px down inside its slot. It starts hidden,
		// and setEquipmentIconId shows it when the worn item can be upgraded.
		for (i = 0; i < equipLevelups.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			equipLevelups[i] = new KkButton(71,
					"", 2, 1, 71, 418, true);
			equipLevelups[i].setLocation(46 + 29 + xIndex * 187, 71 + 24 + yIndex
					* 82);
			add(equipLevelups[i]);
			equipLevelups[i].setVisible(false);
		}

		setEquipmentIconId(Database.me);

		buttonFoster = new KkButton(0,
				"\u57f9\u517b", 2, 1, 31, 418, true);
		add(buttonFoster);
		buttonFoster.setFontColor(LColor.buttonColor);
		buttonFoster.setDrawStroke(true);
		// Moves the caption up by a tenth of the button height.
		buttonFoster.setOffsetTop(-buttonFoster.getHeight() / 10);// 设置坐标

		buttonPill = new KkButton(0, "\u4e39\u836f",
				2, 1, 245, 418, true);
		add(buttonPill);
		buttonPill.setFontColor(LColor.buttonColor);
		buttonPill.setDrawStroke(true);
		buttonPill.setOffsetTop(-buttonPill.getHeight() / 10);// 设置坐标

		buttonDujie = new KkButton(0, "\u6e21\u52ab",
				2, 1, 145, 418, true);
		add(buttonDujie);
		buttonDujie.setFontColor(LColor.buttonColor);
		buttonDujie.setDrawStroke(true);
		buttonPackUp = new KkButton(1,
				"\u6574\u7406\u80cc\u5305", 2, 1, 369, 410, true);
		buttonPackUp.setFontColor(LColor.buttonColor);
		add(buttonPackUp);
		buttonPackUp.setDrawStroke(true);

		buttonProp = new KkButton(1, "\u5546\u5e97",
				2, 1, 654, 410, true);
		add(buttonProp);
		buttonProp.setFontColor(LColor.buttonColor);
		buttonProp.setDrawStroke(true);
		buttonProp.setOffsetTop(-buttonProp.getHeight() / 10);// 设置坐标

		buttonAddFriend = new KkButton(
				1, "加为好友", 2, 1, 200, 410, true);
		add(buttonAddFriend);
		buttonAddFriend.setFontColor(LColor.buttonColor);
		buttonAddFriend.setDrawStroke(true);
		buttonAddFriend.setOffsetTop(-buttonAddFriend.getHeight() / 10);// 设置坐标
		buttonAddFriend.setVisible(false);

		buttonPrivateChat = new KkButton(0, "\u79c1\u804a",
				2, 1, 400, 410, true);
		add(buttonPrivateChat);
		buttonPrivateChat.setFontColor(LColor.buttonColor);
		buttonPrivateChat.setDrawStroke(true);
		buttonPrivateChat.setOffsetTop(-buttonPrivateChat.getHeight() / 10);// 设置坐标
		buttonPrivateChat.setVisible(false);

		// The page indicator starts on the clamped static page, matching goods.setShowPage below.
		selectShow = new KkSelectShow(474, 392, ImagesPacksack.getInstance()
				.getEctypeImage(53));
		add(selectShow);
		selectShow.setWhatSelect(pageIndex);

		roleShadeNode = new KkRoleShadeNode(Database.me);
		roleShadeNode.setRoleme(true);
		add(roleShadeNode);
		roleShadeNode.setLocation(116.0, 87.0);
		dujieLabel = new KkLabel(DujieData.getNameByDuJie(Database.selectPartner.dujie),getWidth());
		add(dujieLabel);
		dujieLabel.drawStroke = true;
		dujieLabel.setFont(LFont.getFont(18));
		// Centres the label under the role node: (role width − label width) / 2 plus the node's x
		// of 116. changeDujie recomputes this position.
		dujieLabel.setLocation((roleShadeNode.getWidth()-dujieLabel.allWidth())/2+116, roleShadeNode.getHeight()+105);
		// 指示箭头
		arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowLeft);
		arrowLeft.offsetY = 0;
		arrowLeft.animation = true;
		arrowLeft.setLocation(15.0, 164.0);

		arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowRight);
		arrowRight.offsetY = 0;
		arrowRight.animation = true;
		arrowRight.setMirror(true);
		arrowRight.setLocation(304.0, 164.0);
		goods = new KkGoodsNode(0, 0, 412, 320);
		add(goods);
		goods.setLocation(353.0, 81.0);
		goods.setShowPage(pageIndex);
		
		tipsShow = new KkLabel("该角色等级不够",getWidth());
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(18));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);

		// showIdByPosition rewrites textList entries 1 and 3 with the cell count and the cost
		// before showing the prompt.
		openStringDraw = new StringDraw("开启");
		colorText = new ColorText("1", LColor.green);
		openStringDraw.add(colorText);
		colorText = new ColorText("个格子，需花费", LColor.white);
		openStringDraw.add(colorText);
		colorText = new ColorText("2", LColor.green);
		openStringDraw.add(colorText);
		colorText = new ColorText("元宝", LColor.white);
		openStringDraw.add(colorText);
		// Asks the server for the bag contents if the static grid data has not been loaded yet.
		if (!KkGoodsNode.init) {
			CommandUtils.operate15CMD((byte) 0);
		}
		// Forces a full refresh even if the selected partner equals currentPartner.
		// setVisible(true) on the next line refreshes once more through changeMessage().
		changeMessage(true);
		setVisible(true);
		changeDujie();
	}
	
	
	
	/**
	 * 功能描述：设置默认界面
	 */
	public void setDefault() {
		roleShadeNode.setMe(Database.me);
		changeShowType(0);
	}

	/**
	 * Called by setDefault with 0 and from outside with 1. It also mirrors the type into
	 * RoleSelectLayer.showType.
	 */
	public void changeShowType(int type) {
		showType = type;
		RoleSelectLayer.showType = showType;
		goodsBg.setVisible(type == 0);
		buttonStrong.setVisible(type == 0);
		buttonFoster.setVisible(type == 0);
		buttonPackUp.setVisible(type == 0);
		buttonProp.setVisible(type == 0);
		buttonPill.setVisible(type == 0);
		selectShow.setVisible(type == 0);
		buttonDujie.setVisible(type == 0);
		if (type == 0) {
			// In bag view these three buttons are shown only once the matching guide step is
			// unlocked, which overrides the plain visibility set just above.
			buttonFoster.setVisible(GuideButton.isContain((byte) 17));
			buttonPill.setVisible(GuideButton.isContain((byte) 21));
			buttonDujie.setVisible(GuideButton.isContain((byte) 41));
		}
		if (type == 0) {
			buttonHorse.setString("坐骑");
		} else {
			buttonHorse.setString("骑宠");
		}
		goods.setVisible(type == 0);
		// KkFriendNode.isInType gives 2 for a friend and 3 for a blacklisted role. The tag chosen
		// here (1 add, 2 delete friend, 4 delete blacklist) is what onClick sends with request 72.
		if (type == 1) {
			buttonAddFriend.setText("加为好友");
			buttonAddFriend.setTag(1);
			// 查询是否已为好友
			Role role = roleShadeNode.getMe();
			int friendType = KkFriendNode.isInType(role.roleId);
			if (friendType == 2) {
				buttonAddFriend.setText("删除好友");
				buttonAddFriend.setTag(2);
			} else if (friendType == 3) {
				buttonAddFriend.setText("删除黑名单");
				buttonAddFriend.setTag(4);
			}
		}
		buttonAddFriend.setVisible(type == 1);
		buttonPrivateChat.setVisible(type == 1);
		// The same 150 px shift is used by changeDujie, so the dujie label stays centred under the
		// moved role node.
		int offsetX;
		if (type == 0) {
			offsetX = 0;
		} else {
			offsetX = 150;
		}
		expRoleExp.setLocation(30 + offsetX, 306.0);
		for (int i = 0; i < labelButton.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			labelButton[i].setLocation(23 + xIndex * 168 + offsetX, 335 + yIndex
					* 25);
		}
		// 装备
		for (int i = 0; i < spritieEquipment.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			spritieEquipment[i]
					.setLocation(46 + xIndex * 187 + offsetX, 71 + yIndex * 82);
		}
		roleShadeNode.setLocation(116.0 + offsetX, 87.0);
		arrowLeft.setLocation(15.0 + offsetX, 164.0);
		arrowRight.setLocation(304.0 + offsetX, 164.0);
	}

	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);
		// During equip guide step 3 the first frame stamps the clock. Once more than 6000 ms have
		// passed, setAutoPutPosition equips the guide item itself.
		if (GuideData.layerGdEquip != null
				&& GdEquipLayer.guideStep == 3) {
			
			if((preDealWidthTime != 0)
					&& (System.currentTimeMillis() - preDealWidthTime > 6000)){
				setAutoPutPosition();
			}
			
			// Restamps when the stored time lies in the future or has never been set.
			if (preDealWidthTime > System.currentTimeMillis() || preDealWidthTime == 0) {
				preDealWidthTime = System.currentTimeMillis();
			}
		}
		// Each time 300 ms pass, the label and first stat flip visibility, because setDujieChange
		// is passed the current state and sets its opposite.
		if (isNeedPlayDujie && (System.currentTimeMillis() - preDealWidthTime > 300)) {
			setDujieChange(this.dujieLabel.isVisible());
			preDealWidthTime = System.currentTimeMillis();
		}
	}

	/**
	 * Equips the bag item with goods id 209 on the selected partner, if there is one, using the
	 * same steps as a manual drop in exchangePosition.
	 */
	private void setAutoPutPosition() {
		
		GoodsPropertyNode goodsProperty = goods.getIndexById(209);
		if (goodsProperty != null) {

			clearDrag();
			// Tells the server to equip the item from its bag cell. The local slot and bag cell
			// are then patched without waiting for a reply.
			CommandUtils.operate23CMD((byte) 2, Database.selectPartner.partnerId, goodsProperty.goodsId, (short) goodsProperty.goodsPosition, (byte) 0, (byte) 0);// 物品的角色是选择的persion
			int goodsId = GetByCondition.getGoodsId(Database.selectPartner,goodsProperty.position);
			short oriId = GetByCondition.changeIconId(Database.selectPartner,goodsProperty.position,goodsProperty.iconId,goodsProperty.goodsId);
			GetByCondition.changeName(Database.selectPartner,goodsProperty.position,goodsProperty.goodsName);
			GetByCondition.changeEnLevel(Database.selectPartner,goodsProperty.position,goodsProperty.enLevel);
			xyjScreen.layerPacksack.setEquipmentIconId(Database.selectPartner);
			// A zero id from changeIconId clears the bag cell. Any other value puts goodsId with
			// that icon into the cell the item left, so the cell and the slot trade contents.
			if (oriId == 0) {
				KkGoodsNode.goodsInfo[goodsProperty.goodsPosition] = null;
			} else {
				KkGoodsNode.setGoodsInfoByPosition(
						goodsProperty.goodsPosition, goodsId,
						(short) 1, (byte) 2, oriId,
						goodsProperty.position);
			}
			xyjScreen.layerPacksack.goods.selectGoods = -1;
			
			if (GuideData.layerGdEquip != null) {
				GuideData.layerGdEquip.updateLayerInfo();
			}
		}
	}

	/**
	 * Passing true hides the dujie label and the first stat row, and passing false shows them
	 * both.
	 */
	public void setDujieChange(boolean isvisible){
		dujieLabel.setVisible(!isvisible);
		labelButton[0].setVisible(!isvisible);
	}
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			changeMessage();
		}
		super.setVisible(visible);
		if (!visible && xyjScreen.layerPacksack != null) {
			if (layerRoleLookup != null) {
				remove(layerRoleLookup);
				layerRoleLookup.dispose();
				layerRoleLookup = null;
			}
			if (layerDanYao != null) {
				remove(layerDanYao);
				layerDanYao.dispose();
				layerDanYao = null;
			}
			if (layerConvert != null) {
				remove(layerConvert);
				layerConvert.dispose();
				layerConvert = null;
			}
			if (layerCombine != null) {
				remove(layerCombine);
				layerCombine.dispose();
				layerCombine = null;
			}
			if (layerFoster != null) {
				remove(layerFoster);
				layerFoster.dispose();
				layerFoster = null;
			}
			if (layerDescribe != null) {
				remove(layerDescribe);
				layerDescribe.dispose();
				layerDescribe = null;
			}
			if (layerHorsePetDetail != null) {
				remove(layerHorsePetDetail);
				layerHorsePetDetail.dispose();
				layerHorsePetDetail = null;
			}
			xyjScreen.removeComponent(xyjScreen.layerPacksack);
			xyjScreen.layerPacksack = null;
		}
	}

	/**
	 * 功能描述：设置当前宠物
	 */
	public void changeMessage() {
		changeMessage(false);
		changeDujie();
	}
	
	public void changeMessage(boolean isnew) {
		// The equipment, experience and arrows are rebuilt only on a partner change or when
		// forced, but the stats are always rewritten below.
		if (currentPartner != Database.selectPartner || isnew) {
			currentPartner = Database.selectPartner;
			// 装备
			setEquipmentIconId(currentPartner);
			KkExpNode.setPartner(currentPartner);
			int currentIndex = roleShadeNode.getMe()
					.getCurrentPartnerIndex();
			int partnerNumber = roleShadeNode.getMe().getPartnerNumber();
			// Arrow examples: index 0 of 1 hides both, index 0 of 3 shows only the right arrow,
			// index 2 of 3 shows only the left arrow, and index 1 of 3 shows both.
			if ((currentIndex == 0) && (partnerNumber == 1)) {
				arrowLeft.setVisible(false);
				arrowRight.setVisible(false);
			} else if ((currentIndex == 0) && (partnerNumber > 1)) {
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
		setDetailInfo(currentPartner);
	}

	/**
	 * The value order must match the label titles set in init: hp, wuLi, profession name, jueJi,
	 * skill, zhiLi.
	 */
	public void setDetailInfo(Partner partner) {
		
		String[] values = new String[] { String.valueOf(partner.hp),
				String.valueOf(partner.wuLi),
				Database.professionNames[partner.profession],
				String.valueOf(partner.jueJi), partner.getSkill(),
				String.valueOf(partner.zhiLi) };
		for (int i = 0; i < labelButton.length; i++) {
			labelButton[i].setValue(values[i]);
		}
	}

	/**
	 * Rebuilds the six slot icons and the static equipments entries from the partner's per-slot
	 * fields. Each slot's position comes from GetByCondition.getRightEquipmentId.
	 */
	public void setEquipmentIconId(Partner partner) {
		
		for (int i = 0; i < spritieEquipment.length; i++) {
			// Hidden first so that each case decides visibility afresh from the item name.
			equipLevelups[i].setVisible(false);
			equipments[i].position = GetByCondition.getRightEquipmentId((byte) i);
			switch (i) {
			case 0:
				spritieEquipment[i].setIconId(partner.faBaoIcon);
				equipments[i].iconId = partner.faBaoIcon;
				equipments[i].goodsId = partner.faBao;
				equipLevelups[i].setVisible(GoodsPropertyNode.isCanUpdate(partner.faBaoName));
				break;
			case 1:
				spritieEquipment[i].setIconId(partner.maoZiIcon);
				equipments[i].iconId = partner.maoZiIcon;
				equipments[i].goodsId = partner.maoZi;
				equipLevelups[i].setVisible(GoodsPropertyNode.isCanUpdate(partner.maoZiName));
				break;
			case 2:
				spritieEquipment[i].setIconId(partner.wuQiIcon);
				equipments[i].iconId = partner.wuQiIcon;
				equipments[i].goodsId = partner.wuQi;
				equipLevelups[i].setVisible(GoodsPropertyNode.isCanUpdate(partner.wuQiName));
				break;
			case 3:
				spritieEquipment[i].setIconId(partner.yiFuIcon);
				equipments[i].iconId = partner.yiFuIcon;
				equipments[i].goodsId = partner.yiFu;
				equipLevelups[i].setVisible(GoodsPropertyNode.isCanUpdate(partner.yiFuName));
				break;
			case 4:
				spritieEquipment[i].setIconId(partner.jieZhiIcon);
				equipments[i].iconId = partner.jieZhiIcon;
				equipments[i].goodsId = partner.jieZhi;
				equipLevelups[i].setVisible(GoodsPropertyNode.isCanUpdate(partner.jieZhiName));
				break;
			case 5:
				spritieEquipment[i].setIconId(partner.xieZiIcon);
				equipments[i].iconId = partner.xieZiIcon;
				equipments[i].goodsId = partner.xieZi;
				equipLevelups[i].setVisible(GoodsPropertyNode.isCanUpdate(partner.xieZiName));
				break;
			}
			// Level-up buttons are never shown when viewing another role.
			if (showType != 0) {
				equipLevelups[i].setVisible(false);
			}
		}
	}

	/**
	 * Ratio of a design-space width to the 800 px design width. For example, 400 gives 0.5.
	 */
	public float getRateWidth(int width) {
		return width * 1.0f / (widthOri);
	}

	public float getRateHeight(int height) {
		return height * 1.0f / (heightOri);
	}

	/**
	 * Converts a design-space width to this layer's real width. For example, getWidth(440) on an
	 * 800-wide layer gives 440.
	 */
	public int getWidth(int width) {
		return (int) (getRateWidth(width) * getWidth());
	}

	public int getHeight(int height) {
		return (int) (getRateHeight(height) * getHeight());
	}

	/**
	 * Refreshes the friend button label and tag, then shows tip 23, 24 or 25 for operation types
	 * 1, 2 or 4 with the role's nickname. Type 3 and unknown types show no tip, and nothing
	 * happens when the role node has no role.
	 */
	public void showTipsByType(int type){
		if (roleShadeNode.getMe() != null) {
			buttonAddFriend.setText("加为好友");
			buttonAddFriend.setTag(1);
			// 查询是否已为好友
			Role role = roleShadeNode.getMe();
			int friendType = KkFriendNode.isInType(role.roleId);
			if (friendType == 2) {
				buttonAddFriend.setText("删除好友");
				buttonAddFriend.setTag(2);
			} else if (friendType == 3) {
				buttonAddFriend.setText("删除黑名单");
				buttonAddFriend.setTag(4);
			}
			Object[] param = new Object[] { roleShadeNode.getMe().nickname };
			switch (type) {
			case 1:// 1.加为好友
				StatusUtils.showTipsType(tipsShow, 23, this, null, param);
				break;
			case 2:// 2.删除好友，
				StatusUtils.showTipsType(tipsShow, 24, this, null, param);
				break;
			case 4:// 4.删除黑名单
				StatusUtils.showTipsType(tipsShow, 25, this, null, param);
				break;
			}
		}
	}
	
	/**
	 * Called on release. It returns 1 when a grid item was equipped, 2 when an equipped item was
	 * moved into the bag, and 0 when nothing changed or the item went back to its place.
	 */
	public int exchangePosition() {
		// With no slot picked, a grid item is being dragged. It is only equipped when it is goods
		// type 2 and the finger is inside the equipment area.
		if (buttonSelect == -1) {
			for (int i = 0; i < spritieEquipment.length; i++) {
				spritieEquipment[i].setImgFrame(null);
			}
			goods.setElastic(true);
			GoodsPropertyNode tmpGood =  goods.getGoodsInfo(goods.selectGoods);
			if (tmpGood.getGoodsType() != 2) {
				goods.exchangePosition(selectShow.whatSelect);
			} else {
				// The box from (20, 50), 320 wide and 250 high, covers all six slots, so a drop
				// anywhere over them counts as equipping.
				RectBox rect = new RectBox(20, 50, 320, 250);
				if (rect.contains(xyjScreen.touchX,
						xyjScreen.touchY)) {
					GoodsPropertyNode goodsProperty = KkGoodsNode.detailEveryGoods.get(tmpGood.getGoodsId());
					// On a cache miss or a stale entry, the detail is fetched with a synchronous
					// request 16 and then read from DescribeLayer.goodsProperty.
					if (goodsProperty == null || goodsProperty.getGoodsId() != tmpGood.getGoodsId()) {
						Game.synReq(16, new Object[] { Integer.valueOf(tmpGood.goodsId) });
						goodsProperty = DescribeLayer.goodsProperty;
					}
					goodsProperty.goodsPosition = goods.selectGoods;
					// Too low a level shows tip 3 and sends the item back to its grid cell.
					if (goodsProperty.useLevel > Database.selectPartner.level) {
						StatusUtils.showTipsType(tipsShow, 3, this);
						goods.exchangePosition(selectShow.whatSelect);
						return 0;
					}
					
					// A profession value of 0 allows everyone. Otherwise bit (1 << profession)
					// must be set, so a mask of 6 (binary 110) allows professions 1 and 2 and
					// rejects 0 and 3.
					if (goodsProperty.profession != 0
							&& (goodsProperty.profession & 
									(1 << Database.selectPartner.profession)) == 0){
						StatusUtils.showTipsType(tipsShow, 4, this);
						goods.exchangePosition(selectShow.whatSelect);
						return 0;
					}
					// From here the steps match setAutoPutPosition. The only difference is that
					// the bag cell is refilled with tmpGood.position, the dragged node's own slot
					// position.
					CommandUtils.operate23CMD((byte) 2, Database.selectPartner.partnerId, goodsProperty.goodsId, (short) goodsProperty.goodsPosition, (byte) 0, (byte) 0);// 物品的角色是选择的persion
					int goodsId = GetByCondition.getGoodsId(Database.selectPartner,goodsProperty.position);
					short oriId = GetByCondition.changeIconId(Database.selectPartner,goodsProperty.position,goodsProperty.iconId,goodsProperty.goodsId);
					GetByCondition.changeName(Database.selectPartner,goodsProperty.position,goodsProperty.goodsName);
					GetByCondition.changeEnLevel(Database.selectPartner,goodsProperty.position,goodsProperty.enLevel);
					xyjScreen.layerPacksack.setEquipmentIconId(Database.selectPartner);
					if (oriId == 0) {
						KkGoodsNode.goodsInfo[goodsProperty.goodsPosition] = null;
					} else {
						KkGoodsNode.setGoodsInfoByPosition(
								goodsProperty.goodsPosition, goodsId,
								(short) 1, (byte) 2, oriId,
								tmpGood.position);
					}
					xyjScreen.layerPacksack.goods.selectGoods = -1;
					return 1;
				} else {
					goods.exchangePosition(selectShow.whatSelect);
				}
			}
			return 0;
		} else {
			
			// A slot is picked, so an equipped item is being dragged out. It can only go into the
			// bag when a free cell exists.
			int isPackSackPosition = 0;
			if (KkGoodsNode.leftPacksackNum() <= 0) {
				spritieEquipment[buttonSelect].setImgFrame(null);
				spritieEquipment[buttonSelect].clearOffset();
				buttonSelect = -1;
				isPackSackPosition = 0;
				StatusUtils.showTipsType("<r背包已满/>");
			} else {
				GoodsPropertyNode goodsNode = goods.chooseGoodsByPosition(xyjScreen.getTouchX(), xyjScreen.getTouchY(),selectShow.whatSelect);
				// Dropping on a specific empty, unlocked cell places the item exactly there. Cell
				// 0 and cells at or beyond bagSize do not qualify.
				if (goods.touchGoods > 0 && goods.touchGoods < Database.me.bagSize 
						&& goodsNode == null) {
					xyjScreen.layerPacksack.setEquipmentIconId(Database.selectPartner);
					int goodsId = equipments[buttonSelect].goodsId;
					short oriId = GetByCondition.changeIconId(Database.selectPartner,equipments[buttonSelect].position,(short)0,0);
					GetByCondition.changeName(Database.selectPartner,equipments[buttonSelect].position,"");
					GetByCondition.changeEnLevel(Database.selectPartner,equipments[buttonSelect].position,(short)1);
					xyjScreen.layerPacksack.setEquipmentIconId(Database.selectPartner);
					// The first empty cell is read before the item is placed locally. It is then
					// sent to operate24CMD together with the touched cell.
					byte emptyId = (byte) GetByCondition.getFirstEmptyNode();
					GetByCondition.addIdIndexToGoodNode((short) (goods.touchGoods)
							, oriId, goodsId, 
							equipments[buttonSelect].position);// 物品的角色是选择的persion
					CommandUtils
							.operate23CMD(
									(byte) 2,
									 Database.selectPartner.partnerId,
											goodsId,
											(short) (equipments[buttonSelect].goodsPosition),
											(byte) 1, (byte) 0);
					CommandUtils.operate24CMD((byte) 2,
							(short)emptyId,(short)goods.touchGoods);
					isPackSackPosition = 2;
					goods.touchGoods = -1;
				} 
				// Otherwise, a release anywhere over the grid unequips the item into whichever
				// cell addIdToGoodNode picks.
				if(isPackSackPosition == 0 && xyjScreen.onClick(goods,
						false)){
					
					xyjScreen.layerPacksack.setEquipmentIconId(Database.selectPartner);
					int goodsId = equipments[buttonSelect].goodsId;
					short oriId = GetByCondition.changeIconId(Database.selectPartner,equipments[buttonSelect].position,(short)0,0);
					GetByCondition.changeName(Database.selectPartner,equipments[buttonSelect].position,"");
					xyjScreen.layerPacksack.setEquipmentIconId(Database.selectPartner);
					GetByCondition.addIdToGoodNode(oriId, goodsId, equipments[buttonSelect].position);// 物品的角色是选择的persion
					CommandUtils
							.operate23CMD(
									(byte) 2,
									Database.selectPartner.partnerId,
											goodsId,
											(short) (equipments[buttonSelect].goodsPosition),
											(byte) 1, (byte) 0);
					isPackSackPosition = 2;
				}
				// Whatever the outcome, the slot sprite snaps back, loses its highlight and the
				// selection ends. The level-up button is raised above the slot again.
				sendToFront(equipLevelups[buttonSelect]);
				spritieEquipment[buttonSelect].setImgFrame(null);
				spritieEquipment[buttonSelect].clearOffset();	
				buttonSelect = -1;
			}
			return isPackSackPosition;
		}
	}
	/** 点击选择事件 */
	public boolean chooseIdByPosition(int x, int y) {
		// Picking is disabled while a blocking popup is open or when viewing another role.
		if (isHavePopupLayer() || showType != 0) {
			return false;
		} else {
			boolean select =  goods.chooseIdByPosition(x, y,selectShow.whatSelect);
			if (select && layerDescribe != null && layerDescribe.isVisible()) {
				layerDescribe.setVisible(false);
			}
			// A miss on the grid falls back to the slots. The first slot under the finger is
			// highlighted, raised and remembered in buttonSelect for the drag.
			if (!select) {
				for (int i = 0; i < spritieEquipment.length; i++) {
					if (xyjScreen.onClick(spritieEquipment[i],
							false)) {
						sendToFront(spritieEquipment[i]);
						spritieEquipment[i].setImgFrame(ImagesPacksack.getInstance()
								.getEctypeImage(30));
						buttonSelect = i;
						return true;
					}
				}
				return select;
			} else {
				sendToFront(goods);	
				return true;
			}
		}
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		
		// The effect is drawn at the bottom centre of the role node. It stops once drawAction
		// reports the end and the action has played at least twice, and then the label, first stat
		// and dujie guide are restored.
		if (isNeedPlayDujie) {
			RoleAction actionRole = getDujieEft();
			int x = roleShadeNode.x()+roleShadeNode.getWidth()/2;
			int y = roleShadeNode.y() + roleShadeNode.getHeight();
			boolean iefffalse = ActionDrawer.drawAction(g, actionRole, x ,y,false, false, true);
			if (iefffalse
					&& getDujieEft().actionPlayNum >= 2) {
				isNeedPlayDujie = false;
				getDujieEft().actionPlayNum = 0;
				setDujieChange(false);
				if (GuideData.layerGdDujie != null) {
					GuideData.layerGdDujie.updateLayerInfo();
				}
			}
		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		super.createUI(g, x, y, component, buttonImage);
	}

	@Override
	public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		super.createCustomUI(g, x, y, w, h);
	}

	public GoodsPropertyNode showGoodsProperty;
	private StringDraw openStringDraw;

	/** 点击显示事件 */
	public boolean showIdByPosition(int x, int y) {
		if (!goods.isVisible()) {
			return false;
		}
		showGoodsProperty = goods
				.chooseGoodsByPosition(x, y, selectShow.whatSelect);
		if (showGoodsProperty != null) {
			switch (showGoodsProperty.getGoodsType()) {
			case 0:
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				// Description popup for non-equipment goods, built from the cached detail. A
				// cached entry whose id does not match is dropped so stale data is never shown.
				if (layerDescribe == null) {
					layerDescribe = new DescribeLayer(xyjScreen, 273,
							xyjScreen.getHeight() * 3 / 4);
					add(layerDescribe);
				}
				DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods
						.get(showGoodsProperty.getGoodsId());
				if (DescribeLayer.goodsProperty != null
						&& DescribeLayer.goodsProperty.goodsId != showGoodsProperty
								.getGoodsId()) {
					DescribeLayer.goodsProperty = null;
				}
				layerDescribe.setFromEquipment(false);
				if (DescribeLayer.goodsProperty != null) {
					DescribeLayer.goodsProperty.goodsPosition = goods.touchGoods;
				}
				layerDescribe.changeType(showGoodsProperty.getGoodsType());
				// Right-aligned to the grid and centred vertically: x = 325 − popup width.
				layerDescribe.setLocation(goodsStart
					- layerDescribe.getWidth(), (getHeight() - layerDescribe
					.getHeight()) / 2);
				layerDescribe.setVisible(true);
				layerDescribe.setFromEquipment(false);
				// On a cache miss a blank node is shown and request 16 fills it later. Type 4
				// goods are always requested again, even when cached.
				if (DescribeLayer.goodsProperty == null) {
					DescribeLayer.goodsProperty = new GoodsPropertyNode();
					Game.asynReq(16,
							new Object[] { Integer
									.valueOf(showGoodsProperty.goodsId) });
				} else {
					if (DescribeLayer.goodsProperty.getGoodsType() == 4) {
						Game.asynReq(16, new Object[] { Integer.valueOf(showGoodsProperty.goodsId) });
					}
				}
				DescribeLayer.goodsProperty.goodsPosition = goods.touchGoods;

				break;
			// Equipment always asks the server for fresh detail, whether or not a cached entry
			// exists.
			case 2:
				if (layerDescribe == null) {
					layerDescribe = new DescribeLayer(xyjScreen, 273,
							xyjScreen.getHeight() * 3 / 4);
					add(layerDescribe);
				}
				DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods
						.get(showGoodsProperty.getGoodsId());
				layerDescribe.setFromEquipment(false);
				layerDescribe.changeType(showGoodsProperty.getGoodsType());
				layerDescribe.setLocation(goodsStart
						- layerDescribe.getWidth(), (getHeight() - layerDescribe
						.getHeight()) / 2);
				layerDescribe.setVisible(true);
				layerDescribe.setFromEquipment(false);
				if (DescribeLayer.goodsProperty == null) {
					DescribeLayer.goodsProperty = new GoodsPropertyNode();
				}
				DescribeLayer.goodsProperty.goodsPosition = goods.touchGoods;
				Game.asynReq(16,
						new Object[] { Integer
								.valueOf(showGoodsProperty.goodsId) });
				break;
			// Type 7 is a locked cell. The confirm dialog is reused or created, then attached to
			// this layer and centred.
			case 7:
				if (xyjScreen.layerConfirm == null) {
					xyjScreen.layerConfirm = new ConfirmLayer(361, 109, xyjScreen);
					add(xyjScreen.layerConfirm);
					xyjScreen.centerOn(xyjScreen.layerConfirm);
				} else if (!contains(xyjScreen.layerConfirm)) {
					add(xyjScreen.layerConfirm);
					xyjScreen.centerOn(xyjScreen.layerConfirm);
				}
				onClickType = 0;
				openBagNumber = 0;
				ColorText colorText = openStringDraw.textList.get(1);
				colorText.setText(goods.touchGoods
						- Database.me.bagSize + 1 + "");
				// Cells to open run from the first locked cell up to the tapped one. With bagSize
				// 40 and a tap on cell 42, 42 − 40 + 1 = 3.
				openBagNumber = goods.touchGoods
						- Database.me.bagSize + 1;
				int cost = 0;
				int currentCost;
				// Each cell j costs (j − 34) × 2 while j − 34 < 10, and 20 after that. With
				// bagSize 40 and a tap on 42 the cost is 12 + 14 + 16 = 42, and cell 44 alone
				// costs 20.
				for (int j = Database.me.bagSize; j < goods.touchGoods + 1; j++) {
					if (j - 34 < 10) {
						currentCost = (j - 34) * 2;
					} else {
						currentCost = 20;
					}
					cost += currentCost;
				}
				ColorText costText = openStringDraw.textList
						.get(3);
				costText.setText(cost + "");
				xyjScreen.layerConfirm.setStringDraw(openStringDraw);
				xyjScreen.layerConfirm.setActionLayer(this);
				xyjScreen.layerConfirm.setVisible(true);
				break;
			}
		} else {
			goods.touchGoods = -1;
		}

		return false;
	}

	/**
	 * Drops the grid touch and any slot selection, and clears every slot highlight.
	 */
	public void resetSelect() {
		goods.touchGoods = -1;
		buttonSelect = -1;
		for (int i = 0; i < spritieEquipment.length; i++) {
			if (spritieEquipment[i] != null) {
				spritieEquipment[i].setImgFrame(null);
			}
		}
	}

	/** 确认框回调；type 为 1 时按 onClickType 执行渡劫或开启格子 */
	@Override
	public void onClickType(int type) {
		// Only type 1 acts. Types 0 and 2 just clear the grid selection.
		switch (type) {
		case 0:
			goods.clearGoodSelect();
			break;
		case 1:
			if (onClickType == 1) {
				CommandUtils.operate37CMD((byte) 0,
						Database.selectPartner.partnerId, (byte) 6);
			} else {
				CommandUtils.operate84CMD((byte) 0,
						(byte) 0, (short) openBagNumber);
				goods.clearGoodSelect();
			}
			break;
		case 2:
			goods.clearGoodSelect();
			break;
		}
		// Detaches this layer from the dialog, so a later dialog from elsewhere does not call back
		// here.
		if (xyjScreen.layerConfirm != null) {
			xyjScreen.layerConfirm.setActionLayer(null);
		}
	}

	/**
	 * Swipes are ignored during equip guide step 3. Otherwise they go to whatever onClickGoods
	 * chose at touch-down, and a grid swipe also updates the shared page.
	 */
	public void moveStep(int step) {
		if (GuideData.layerGdEquip == null 
				|| GdEquipLayer.guideStep != 3) {
			if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
				layerRoleLookup.setVisible(false);
			}
			if (typeClick == 0) {
				selectShow.whatSelect = goods.moveStep(step,
						selectShow.whatSelect);
				pageIndex = selectShow.whatSelect;
			} else if (typeClick == 1) {
				roleShadeNode.moveStep(step);
			} else if (typeClick == 2) {
				if (layerDanYao != null) {
					layerDanYao.moveStep(step);
				}
			} else if (typeClick == 3) {
				if (layerConvert != null) {
					layerConvert.moveStep(step);
				}
			}
		}
		
	}

	/**
	 * Same routing as moveStep(int), but the distance is the target's own move width times way,
	 * whose sign gives the direction.
	 */
	public void moveStep(boolean bigWidth, int way) {
		
		if (GuideData.layerGdEquip == null 
				|| GdEquipLayer.guideStep != 3) {
			if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
				layerRoleLookup.setVisible(false);
			}
			if (typeClick == 0) {
				selectShow.whatSelect = goods.moveStep(
						way*goods.getMoveWidth(bigWidth),
						selectShow.whatSelect);
				pageIndex = selectShow.whatSelect;
			} else if (typeClick == 1) {
				roleShadeNode.moveStep(way*roleShadeNode.getMoveWidth(bigWidth));
			} else if (typeClick == 2) {
				if (layerDanYao != null) {
					layerDanYao.moveStep(way*layerDanYao.getMoveWidth(bigWidth, false));
				}
			} else if (typeClick == 3) {
				if (layerConvert != null) {
					layerConvert.moveStep(way*layerConvert.getMoveWidth(bigWidth, false));
				}
			}
		}
	}

	/**
	 * Sets the label to the selected partner's dujie name and centres it under the role node,
	 * using the same 150 px shift as changeShowType.
	 */
	public void changeDujie() {
		int offsetX;
		if (showType == 0) {
			offsetX = 0;
		} else {
			offsetX = 150;
		}
		dujieLabel.setLabel(DujieData.getNameByDuJie(Database.selectPartner.dujie));
		dujieLabel.setLocation((roleShadeNode.getWidth()-dujieLabel.allWidth())/2+116 + offsetX, roleShadeNode.getHeight()+105);
	}
	
	/**
	 * After a swipe ends, the grid snaps to a page: page = −rightOffsetX / perGap + 1, so an
	 * offset of −2 × perGap gives page 3. A role-node swipe settles on a partner and refreshes the
	 * panel.
	 */
	public void afterMove() {
		if (typeClick == 0) {
			goods.setRightOffset();
			selectShow.whatSelect = -goods.rightOffsetX / KkGoodsNode.perGap + 1;
			pageIndex = selectShow.whatSelect;
		} else if (typeClick == 1) {
			roleShadeNode.afterMove();
			changeMessage();
		}else if (typeClick == 3) {
			layerConvert.afterMove();
		}
	}

	/**
	 * With no slot picked, the grid item follows the finger. Otherwise the picked slot sprite is
	 * offset by the same amount.
	 */
	public void moveSelectGoods(int offsetX, int offsetY) {
		if (buttonSelect == -1) {
			goods.moveSelectGoods(offsetX, offsetY);
			for (int i = 0; i < spritieEquipment.length; i++) {
				(spritieEquipment[i]).setImgFrame(null);
			}
			GoodsPropertyNode goodsNode = goods
					.getGoodsInfo(goods.selectGoods);
			// For equipment, the slot it fits is marked with image 26. Any slot under the finger
			// is then marked with the hover frame, which replaces that mark.
			if (goodsNode.goodsType == 2) {
				int position = GetByCondition.getOriEquipmentId(goodsNode.position);
				if (position >= 0 && position < 6) {
					spritieEquipment[position]
							.setImgFrame(ImagesPacksack.getInstance().getImage(26));
				}
				// 高亮拖动经过的装备格
				for (int i = 0; i < spritieEquipment.length; i++) {
					if (xyjScreen.onClick(spritieEquipment[i],
							false)) {
						spritieEquipment[i]
								.setImgFrame(ImagesPacksack.getInstance()
										.getEctypeImage(30));
					}
				}
			}
		} else {
			spritieEquipment[buttonSelect].offset(offsetX, offsetY);
		}
	}

	public void onClick(int x, int y) {
		// In the equip guide at its last step, step 4 only advances the guide and ignores the tap.
		// Step 3 lets the tap through, and other steps advance the guide and also let it through.
		if (GuideData.layerGdEquip != null
				&& GdEquipLayer.guideStep == GdEquipLayer.MAX_STEP - 1) {//新手引导只允许点一些东西
			switch (GdEquipLayer.guideStep) {
			case 3:
				
				break;
			case 4:
				GuideData.layerGdEquip.updateLayerInfo();
				return;
			default:
				GuideData.layerGdEquip.updateLayerInfo();
				break;
			}
		} else if (GuideData.layerGdRoleProp != null) {
			switch (GdRolePropLayer.guideStep) {
			case 0:
				if (dealRoleClick() == 1) {
					GuideData.layerGdRoleProp.updateLayerInfo();
				} else {
					GuideData.layerGdRoleProp.setFinished();
				}
				break;
			default:
				GuideData.layerGdRoleProp.updateLayerInfo();
				break;
			}
			sendToFront(GuideData.layerGdRoleProp);
			return;
		} else if (GuideData.layerGdFoster != null) {//培养引导
			switch (GdFosterLayer.guideStep) {
			case 2:
				if (xyjScreen.onClick(buttonFoster, 
						false)) {
					openFosterLayer();
					GuideData.layerGdFoster.updateLayerInfo();
					sendToFront(GuideData.layerGdFoster);
				}
				return;
			default:
				GuideData.layerGdFoster.updateLayerInfo();
				return;
			}
			
		}
		
		
		// Popups are checked in priority order. A visible horse-pet detail takes every tap.
		// Foster, danyao and convert swallow taps outside themselves, while role lookup, combine
		// and the confirm dialog close on an outside tap.
		if (layerHorsePetDetail != null && layerHorsePetDetail.isVisible()) {
			layerHorsePetDetail.onClick(x, y);
		} else if (xyjScreen.onClick(layerFoster,
				false)) {
			layerFoster.onClick(x, y);
		} else if (layerFoster != null && layerFoster.isVisible()) {
			// 弹出层可见时忽略其外的点击
		} else if (xyjScreen.onClick(layerDanYao,
				false)) {
			layerDanYao.onClick(x, y);
		} else if (layerDanYao != null && layerDanYao.isVisible()) {

		} else if (xyjScreen.onClick(
				layerConvert, false)) {
			layerConvert.onClick(x, y);
		} else if (layerConvert != null && layerConvert.isVisible()) {

		} else if (xyjScreen.onClick(layerRoleLookup,
				false)) {
			layerRoleLookup.onClick(x, y);
		} else if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
		} else if (xyjScreen.onClick(layerDescribe,
				false)) {
			layerDescribe.onClick(x, y);
		} else if (xyjScreen.onClick(layerCombine,
				false)) {
			layerCombine.onClick(x, y);
		} else if (layerCombine != null && layerCombine.isVisible()) {
			layerCombine.setVisible(false);
		} else if (xyjScreen.layerConfirm != null
				&& xyjScreen.layerConfirm.isVisible()
				&& xyjScreen.onClick(xyjScreen.layerConfirm,
						false)) {
			xyjScreen.layerConfirm.onClick(x, y);
			isTouchDownControl = true;
		} else if ((xyjScreen.layerConfirm != null)
				&& (xyjScreen.layerConfirm.isVisible())) {
			xyjScreen.layerConfirm.setVisible(false);
			isTouchDownControl = true;
		} else if (xyjScreen.onClick(buttonPackUp,
				false)) {
			CommandUtils
					.operate34CMD((byte) 2);
		} else if (xyjScreen.onClick(buttonDujie,
				false)) {
			onClickType = 1;
			StatusUtils.openCustomConfirm(this, getDuJieStr());
		} else if (xyjScreen.onClick(buttonRet,
				false)) {

			// When the panel was not opened from role select, the return button closes it like
			// close does. Otherwise it shows the role select screen.
			if (!xyjScreen.openPsFromSR) {
				this.setVisible(false);
				xyjScreen.setFullComponent(null, false);
				xyjScreen.openPsFromSR = false;
			} else {
				showSelectRoleLayer();
			}
			if (layerDescribe != null && layerDescribe.isVisible()) {
				layerDescribe.setVisible(false);
			}
		} else if (xyjScreen.onClick(buttonClose,
				false)) {
			// Closing also resets the panel to the own-role view and removes the partner action.
			this.setVisible(false);
			xyjScreen.setFullComponent(null, false);
			xyjScreen.openPsFromSR = false;
			if (layerDescribe != null && layerDescribe.isVisible()) {
				layerDescribe.setVisible(false);
			}
			setDefault();
			StatusUtils.removeParnterAction();
		} else if (xyjScreen.onClick(buttonStrong,
				false)) {
			this.setVisible(false);
			LayerUtils.openLayerStrengthen();
		} else if (xyjScreen.onClick(buttonHorse,
				false)) {
			// In bag view this opens the mount pack. When viewing another role it shows that
			// role's horse-pet detail, and asks for the formation with request 162 if none has
			// been received yet.
			if(showType == 0) {
				LayerUtils.openHorsePackLayer();
				this.setVisible(false);
			} else {
				if (layerHorsePetDetail == null) {
					if (formationHorsePet == null) {
						CommandUtils.operate162CMD((byte) 0, Database.selectPartner.roleId);
					}
					layerHorsePetDetail = new FightHorsePetDetailLayer(705, 265, formationHorsePet);
					xyjScreen.centerOn(layerHorsePetDetail);
					add(layerHorsePetDetail);
				} else {
					layerHorsePetDetail.setVisible(true);
				}
			}
		} else if (xyjScreen.onClick(buttonMagic,
				false)) {
			if (xyjScreen.layerMagic == null) {
				xyjScreen.layerMagic = new MagicLayer(
						xyjScreen.getWidth(),
						xyjScreen.getHeight(), xyjScreen);
				xyjScreen.add(xyjScreen.layerMagic);
				xyjScreen.centerOn(xyjScreen.layerMagic);
				xyjScreen.setFullComponent(xyjScreen.layerMagic,
						true);
			} else {
				xyjScreen.layerMagic.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerMagic, true);
			}
			// The magic layer is given the same role and view type, so it shows the same role this
			// panel was showing.
			xyjScreen.layerMagic.roleNode.setMe(roleShadeNode.getMe());
			xyjScreen.layerMagic.changeShowType(showType);
			setVisible(false);
		} else if (xyjScreen.onClick(buttonFoster,
				false)) {
			openFosterLayer();
		} else if (xyjScreen.onClick(buttonPill,
				false)) {
			if (layerDanYao == null) {
				layerDanYao = new DanyaoLayer(420, 415, xyjScreen);
				add(layerDanYao);
				layerDanYao.setLocation(230.0, 50.0);
			}
			sendToFront(layerDanYao);
			layerDanYao.setVisible(true);
		} else if (xyjScreen.onClick(buttonAddFriend, false)) {
			// Only tags 1 to 4, as set by changeShowType or showTipsByType, are sent with request
			// 72.
			byte operateType = (byte) buttonAddFriend.getTag();
			if (operateType >= 1 && operateType <= 4 && roleShadeNode.getMe() != null) {
				Game.synReq(72, new Object[] { Integer.valueOf(roleShadeNode.getMe().roleId),
						Byte.valueOf(operateType) });
			}
		} else if (xyjScreen.onClick(buttonPrivateChat, false)) {
			if (roleShadeNode.getMe() != null) {
				xyjScreen.openChatLayer();
				xyjScreen.layerChat.changeToPrivateChat(roleShadeNode.getMe().getNickname(),
						roleShadeNode.getMe().roleId);
				setDefault();
			}
		} else if (xyjScreen.onClick(buttonProp,
				false)) {
			// The shop is built only if an NPC with function 1 exists. Without one, the tap only
			// prints a message.
			if (xyjScreen.layerNormalShop == null) {
				
				Npc npc = Npc.getNpcByFunction(1);
				if (npc != null) {
					xyjScreen.layerNormalShop = new NormalShopLayer(520, 374, xyjScreen, npc.id, (byte)0);
					xyjScreen.add(xyjScreen.layerNormalShop);
					xyjScreen.centerOn(xyjScreen.layerNormalShop);
				} else {
					System.out.println("NPC null!!!");
				}
			}
			if (xyjScreen.layerNormalShop != null) {
				setVisible(false);
				xyjScreen.setFullComponent(null, false);
				xyjScreen.layerNormalShop.setVisible(true);
			}
			
		} else {
			// Level-up buttons sit inside the slots, so they are checked before the slots. The
			// static equipments array is refreshed first so the goods id matches the current
			// partner.
			for (int i = 0; i < equipLevelups.length; i++) {
				if (xyjScreen.onClick(
						equipLevelups[i], false)) {
					setEquipmentIconId(Database.selectPartner);
					if (equipments[i].goodsId != 0) {
						closeAllPopupLayer();
						CombineLayer.initLayer();
						CombineLayer.lastRequestId = equipments[i].goodsId;
						Game.asynReq(
								60, new Object[] { Integer.valueOf(equipments[i].goodsId) });
					}
					return;
				}
			}
			// A tap on a worn item opens its description popup, which is request 16. It sits at x
			// 325 in bag view and 455 in the other-role view, to clear the shifted panel.
			for (int i = 0; i < spritieEquipment.length; i++) {
				if (xyjScreen.onClick(
						spritieEquipment[i], false)) {
					setEquipmentIconId(Database.selectPartner);
					if (equipments[i].goodsId != 0) {
						if (layerDescribe == null) {
							layerDescribe = new DescribeLayer(xyjScreen, 273,
									xyjScreen.getHeight() * 3 / 4);
							add(layerDescribe);
						}
						DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods
								.get(equipments[i].goodsId);
						if (DescribeLayer.goodsProperty != null
								&& DescribeLayer.goodsProperty.goodsId != equipments[i].goodsId) {
							DescribeLayer.goodsProperty = null;
						}
						resetSelect();
						spritieEquipment[i]
								.setImgFrame(ImagesPacksack.getInstance()
										.getImage(26));
						sendToFront(layerDescribe);
						layerDescribe.setFromEquipment(true);
						showGoodsProperty = equipments[i];
						layerDescribe
								.changeType((byte) 2);
						layerDescribe.clearInfomation();
						if (showType == 0) {
							layerDescribe.setLocation(goodsStart,
									(getHeight() - layerDescribe.getHeight())
											/ 2);
						} else {
							layerDescribe.setLocation(goodsStart+130,
									(getHeight() - layerDescribe.getHeight())
											/ 2);
						}
						layerDescribe.changeVisibleByType(showType);
						layerDescribe.setVisible(true);
						Game.asynReq(16,
								new Object[] { Integer
										.valueOf(equipments[i].goodsId) });
					}
					return;
				}
			}
			// The arrows move to the previous or next partner. A tap on the role node opens the
			// lookup layer and requests that partner's data, which is request 80.
			if (xyjScreen.onClick(arrowLeft,
					false)) {
				roleShadeNode.setMovePage(false);
				changeMessage();
			} else if (xyjScreen.onClick(arrowRight,
					false)) {
				roleShadeNode.setMovePage(true);
				changeMessage();
			} else if (xyjScreen.onClick(roleShadeNode)) {
				if (layerRoleLookup == null) {
					layerRoleLookup = new RoleLookupLayer(285, 374);
					add(layerRoleLookup);
					layerRoleLookup.setLocation(217.0, 23.0);
				}
				layerRoleLookup.setVisible(true);
				Game.asynReq(80, new Object[] {
						Integer.valueOf(Database.selectPartner.roleId),
						Short.valueOf(Database.selectPartner.partnerId) });
				layerRoleLookup.roleLookupNode
						.setPartner(Database.selectPartner);
				sendToFront(layerRoleLookup);
			} else {
				showIdByPosition(x, y);
			}
		}
	}

	/**
	 * Reuses the foster popup and asks for the selected partner's foster data (request 45) each
	 * time it is opened.
	 */
	public void openFosterLayer() {
		if (layerFoster == null) {
			layerFoster = new FosterLayer(400, 425, xyjScreen);
			add(layerFoster);
			layerFoster.setLocation(315.0, 60.0);
		}
		sendToFront(layerFoster);
		Game.asynReq(45,
				new Object[] { Short.valueOf(Database.selectPartner.partnerId),
						Byte.valueOf((byte) 0) });
		layerFoster.setVisible(true);
	}
	
	/**
	 * Builds the prompt for the next dujie level, dujie + 1. The second amount is (dujie + 1) ×
	 * 5000, so dujie 2 gives 15000.
	 */
	public String getDuJieStr() {
		StringBuffer buff = new StringBuffer();
		buff.append("是否花费");
		buff.append(DujieData.getSoulByDuJie((byte) (Database.selectPartner.dujie + 1)));
		buff.append("魂");
		buff.append((Database.selectPartner.dujie + 1) * 5000);
		buff.append("悟性渡劫到");
		buff.append(DujieData.getNameByDuJie((byte) (Database.selectPartner.dujie + 1)));
		buff.append("?");
		if (GuideData.layerGdDujie != null) {
			buff.append("本次渡劫免费。");
		}
		return buff.toString();
	}

	public RoleAction getDujieEft() {
		if (dujieEffect == null) {
			dujieEffect = new RoleAction((short) 1101, (short) 0, (short) 0,(byte) 0);
		}
		return dujieEffect;
	}
	
	
	/**
	 * Decides at touch-down which node later swipes move. The danyao layer only counts when its
	 * multi node is also hit. On a miss the result is false and typeClick keeps its old value.
	 */
	public boolean onClickGoods() {
		boolean result = true;
		if (xyjScreen.onClick(layerDanYao,
				false)
				&& xyjScreen.onClick(
						layerDanYao.danYaoMulNode,
						false)) {
			typeClick = 2;
		} else if (xyjScreen.onClick(
				layerConvert, false)) {
			typeClick = 3;
		} else if (xyjScreen.onClick(goods,
				false)) {
			typeClick = 0;
		} else if (xyjScreen.onClick(roleShadeNode,
				false)) {
			typeClick = 1;
		} else {
			result = false;
		}
		
		return result;
	}

	public void showSelectRoleLayer() {
		try {
			StatusUtils.showRoleSelect(roleShadeNode.getMe());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry that refreshes the stats of whichever panel is open. It does nothing when there
	 * is no screen or no open panel.
	 */
	public static void changeRoleInfo(Partner partner) {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null && screen.layerPacksack != null) {
			PacksackLayer packsackLayer = screen.layerPacksack;
			packsackLayer.setDetailInfo(partner);
		}
	}
	
	// ------------------------天赋技能类别-------------------------------
	public void openExchangeSkillLayer() {
		if (layerExchangeSkill == null) {
			layerExchangeSkill = new ExchangeSkillLayer(371, 441);
			add(layerExchangeSkill);
			layerExchangeSkill.setLocation(306.0, 15.0);
		}
		layerExchangeSkill.setVisible(true);
	}

	// 关闭所有弹出层
	public void closeAllPopupLayer() {
		if (layerDescribe != null && layerDescribe.isVisible()) {
			layerDescribe.setVisible(false);
		}

		if (layerFoster != null && layerFoster.isVisible()) {
			layerFoster.setVisible(false);
		}
		if (layerCombine != null && layerCombine.isVisible()) {
			layerCombine.setVisible(false);
		}
		if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
		}
		if (layerDanYao != null && layerDanYao.isVisible()) {
			layerDanYao.setVisible(false);
		}

		if (layerConvert != null && layerConvert.isVisible()) {
			layerConvert.setVisible(false);
		}
	}

	/**
	 * Guide version of the role-node tap. It uses a shorter lookup layer placed lower, and returns
	 * 1 when the role node was hit, 0 otherwise.
	 */
	public int dealRoleClick() {
		if (xyjScreen.onClick(roleShadeNode)) {
			if (layerRoleLookup == null) {
				layerRoleLookup = new RoleLookupLayer(285, 334);
				add(layerRoleLookup);
				layerRoleLookup.setLocation(217.0, 73.0);
			}
			layerRoleLookup.setVisible(true);
			Game.asynReq(80, new Object[] {
					Integer.valueOf(Database.selectPartner.roleId),
					Short.valueOf(Database.selectPartner.partnerId) });
			layerRoleLookup.roleLookupNode
					.setPartner(Database.selectPartner);
			sendToFront(layerRoleLookup);
			return 1;
		}
		return 0;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		goods.dispose();
		// The shared placeholder images are replaced by the value disposeLImages returns, so the
		// next init recuts them if that value is null.
		oriWeapons = StatusUtils.disposeLImages(oriWeapons);
		ImagesPacksack.getInstance().setImage(58);
		ImagesPacksack.getInstance().setImage(59);
		ImagesPacksack.getInstance().setEctypeImage(53);
	}
}
