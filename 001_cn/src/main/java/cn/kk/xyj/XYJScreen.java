package cn.kk.xyj;

import android.content.Context;
import android.graphics.Bitmap;
import cn.kk.game.core.LSystem;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkExpNode;
import cn.kk.game.core.graphics.component.KkFigureRunNode;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkMailNode;
import cn.kk.game.core.graphics.component.KkMainChatNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.xyj.data.EctypeGuidData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Transport;
import cn.kk.xyj.layer.ActivityLayer;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.ArenaLoadingLayer;
import cn.kk.xyj.layer.AssistLayer;
import cn.kk.xyj.layer.BattleVictoryLayer;
import cn.kk.xyj.layer.ChargeLayer;
import cn.kk.xyj.layer.ChatLayer;
import cn.kk.xyj.layer.CityLoadingLayer;
import cn.kk.xyj.layer.CommonChargeLayer;
import cn.kk.xyj.layer.ConfirmLayer;
import cn.kk.xyj.layer.ConvertLayer;
import cn.kk.xyj.layer.EctypeHeroSelectLayer;
import cn.kk.xyj.layer.EctypeLayer;
import cn.kk.xyj.layer.EctypeSelectLayer;
import cn.kk.xyj.layer.EctypeWipeOutLayer;
import cn.kk.xyj.layer.EscortBattleReportLayer;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.FightLayer;
import cn.kk.xyj.layer.FinalBossEctpLayer;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.layer.FuDiBattleReportLayer;
import cn.kk.xyj.layer.FuDiLayer;
import cn.kk.xyj.layer.FuDiMapLayer;
import cn.kk.xyj.layer.GangLayer;
import cn.kk.xyj.layer.GangMapLayer;
import cn.kk.xyj.layer.GatherMoneyLayer;
import cn.kk.xyj.layer.GdFosterLayer;
import cn.kk.xyj.layer.GiftFullLayer;
import cn.kk.xyj.layer.GiftLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.HorsePackLayer;
import cn.kk.xyj.layer.InlayLayer;
import cn.kk.xyj.layer.InvitePartnerLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.LandlordsLayer;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.NpcDialogLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.PlotLayer;
import cn.kk.xyj.layer.PolishedLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.PreciousKingLayer;
import cn.kk.xyj.layer.QiShuLayer;
import cn.kk.xyj.layer.RoleLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.layer.StrategyLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.SystemSetLayer;
import cn.kk.xyj.layer.TaskDialogLayer;
import cn.kk.xyj.layer.TaskLayer;
import cn.kk.xyj.layer.TavernHeroLayer;
import cn.kk.xyj.layer.TavernLayer;
import cn.kk.xyj.layer.TrainMagicLayer;
import cn.kk.xyj.layer.UserGuideLayer;
import cn.kk.xyj.layer.VerLayer;
import cn.kk.xyj.layer.VipLayer;
import cn.kk.xyj.layer.WorldMapLayer;
import cn.kk.xyj.layer.XiWuTangLayer;
import cn.kk.xyj.layer.XiuXianLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.UtilsSky;

/**
 * The main game screen.
 */
public class XYJScreen extends KkScreen {

	public static final boolean SKIP_FIGHTING = false;
	public final static boolean isTest = false;//测试
	public final static boolean isNoRespTest = false;//测试，无后台返回的测试
	public final static int TOP_Y = 280;

	private static long lastTime;
	public static int screenX = 0;
	public static Object screenSyn = new Object();
	public static Object ectypeSyn = new Object();
	public static MapDrawer mapDrawer = new MapDrawer();
	public static int moveWidth = XYJScreen.screenHeight / 5; // 滑动的零界值，防止点击时屏幕也跟着动
	public static GuideData userGuide = new GuideData();
	public static int layerHorHeight = 120;
	public static int layerVerWidth = 100;
	public static EctypeGuidData ectypeGuidData = new EctypeGuidData();
	public static RoleAction equipLevelUp = new RoleAction((short) 99, (short) 12, (short) 0, (byte) 0);// 装备强化
	public static RoleAction actionBaoJi = new RoleAction((short) 99, (short) 15, (short) 0, (byte) 0);//暴击的时候，人物上升动画
	public static int allNameDrawFrame = 20;
	public static MapFile mapFile;

	public static int screenHeight;
	public static int screenWidth;
	public static boolean isGuideAll = false;
	public Context context;
	public boolean isChangeStatus;
	public ActivityLayer layerActivity;// 活动界面
	public AssistLayer layerAssist;//升级助手界面
	public VerLayer layerVer;// Ver层
	public HorLayer layerHor;// Hor层
	public GuideLayer layerGuide;// 引导层
	public VipLayer layerVip;// Vip界面
	public CityLoadingLayer layerCityLoading;
	public PreciousKingLayer layerPreciousKing;
	public LandlordsLayer layerLandlords;
	public SkyTowerLayer layerSkyTower;
	public ChatLayer layerChat;
	public ConfirmLayer layerConfirm;
	public PetLayer layerPet;
	public XiWuTangLayer layerXiWuTang;
	public EctypeLayer layerEctype;
	public EctypeSelectLayer layerEctypeSelect;
	public EctypeHeroSelectLayer layerEctypeHeroSelect;
	public FightLayer layerFight;
	public FinalBossEctpLayer layerFinalBossEctp;
	public FinalBossEctpLayer layerBangPaiBoss;
	public MagicLayer layerMagic;
	public TrainMagicLayer layerTrainMagic;
	public QiShuLayer layerQiShu;
	public PlotLayer layerPlot;
	public BattleVictoryLayer layerBattleVictory;
	public EctypeWipeOutLayer layerEctypeWipeOut;
	public TaskDialogLayer layerDialogTask;
	public NpcDialogLayer layerNpcDialog;
	public GatherMoneyLayer layerGatherMoney;
	public EscortLayer layerEscort;
	public ArenaLayer layerArena;
	public EscortBattleReportLayer layerBattleReport;
	public FuDiLayer layerFuDi;
	public FuDiBattleReportLayer layerFuDiBattleReport;
	public ArenaFightLayer layerArenaFight;
	public ArenaLoadingLayer arenaLoadingLayer;
	public TavernHeroLayer layerTavernHero;
	public TavernLayer layerTavern;
	public ChargeLayer layerCharge;
	public GangLayer layerGang;
	public GdFosterLayer layerGdFoster;
	public WorldMapLayer layerWorld;
	public FookHomeLayer layerMyFookHome;// 佛库
	public FookHomeLayer layerOtherFookHome;// 佛库
	public RoleLayer layerRole;// 角色
	public TaskLayer layerTask;// 任务
	public ConvertLayer layerConvert; //兑换码
	public GiftLayer layerGift;
	public GiftFullLayer layerGiftFull;
	public AllGiftLayer.GiftSelectLayer layerGiftSelect;// 礼包列表
	public AllGiftLayer.GiftEveryDayLayer layerGiftEveryDay;// 每日礼包
	public AllGiftLayer.GiftVipLayer layerGiftVip;// vip礼包
	public AllGiftLayer.GiftSplendidLayer layerGiftSplendid;// 豪华礼包
	public AllGiftLayer.GiftFirstChargeLayer layerGiftFirstCharge;// 首充礼包
	public AllGiftLayer.GiftChargeReturnLayer layerGiftChargeReturn;//充值返利
	public AllGiftLayer.GiftGetLayer layerGiftGet;
	public AllGiftLayer.GiftJiHuoMaLayer layerGiftJiHuoMa;// 激活码
	public AllGiftLayer.GiftGameLayer layerGiftGame;//玩游戏送礼
	public SystemSetLayer layerSystemSet;//系统设置
	public StrategyLayer layerStrategy;//游戏攻略
	public PacksackLayer layerPacksack;//背包
	public HorsePackLayer layerHorsePack;//坐骑背包
	public GangMapLayer layerGangMap;//帮派地图
	public FuDiMapLayer layerFuDiMap;//府邸地图
	public RoleSelectLayer layerSelectRole;// 角色选择
	public XiuXianLayer layerXiuXian;//修仙
	public StrengthenLayer layerStrengthen;// 装备强化
	public InlayLayer layerInlay;//宝石镶嵌
	public PolishedLayer layerPolished;//装备重生
	public InvitePartnerLayer layerInvitePartner;//邀请入伙
	public PositionMethodLayer layerPostitionMethod;
	public UserGuideLayer layerUserGuide;
	public CommonChargeLayer layerCommonCharge;
	public KkMainChatNode chatNode;
	public KkMailNode mailNode;//邮件节点
	public KkFigureRunNode figureStaticNode;
	public KkFigureRunNode figureRunNode;
	public KkFunctionNode giftNode;// 礼包图标
	public KkFunctionNode gatherMoneyNode;
	public KkFunctionNode mealNode;
	public KkExpNode kkExp;// 经验
	public Transport transport;
	public KkButton mapNameNode;
	public KkLabel nextOpenFunction;//下一个开启功能详情

	private KkBackground chartBg;
	private KkSprite nextBG;//下一个开启功能背景
	private KkSprite system_bg;
	private KkFunctionNode controlClose;
	private KkFunctionNode controlOpen;

	private
	Point touchMoveBegin = new Point();
	private
	Point touchMoveEnd = new Point();
	public boolean openPsFromSR = false;
	public boolean isTouchNoDealWith = false;//标记不处理
	public RoleAction actionRoleTargerPoint = new RoleAction((short) 99, (short) 1, (short) 0, (byte) 0);
	public RoleAction gogogo = new RoleAction((short) 99, (short) 10, (short) 0, (byte) 0);
	public RoleAction acceptTask = new RoleAction((short) 99, (short) 6, (short) 0, (byte) 0);//任务接受
	public RoleAction finishTask = new RoleAction((short) 99, (short) 7, (short) 0, (byte) 0);//任务完成
	public RoleAction levelUp = new RoleAction((short) 99, (short) 9, (short) 0, (byte) 0);//升级
	public RoleAction fixedPosition = new RoleAction((short) 99, (short) 17, (short) 0, (byte) 0);//固定的位置
	public RoleAction baozhaAction = new RoleAction((short) 1001, (short) 0, (short) 0, (byte) 0);//接受任务时附带的爆闪效果，此时人物不能动
	public int typePosition = 0;
	private int exp_height = 20;
	public boolean isTouchUp = false;
	public int cnt = 0;
	public int maxDelay = 0;
	public int alterLeft = 50;
	public int transitionType = -1;
	public boolean isHorClick = false;
	public boolean isVerClick = false;
	public boolean isMove = false;
	public boolean isDealWith = false;
	public boolean isPacksackDrag = false;
	public Point prePoint = new Point();
	public Point beginPoint = new Point();
	public boolean isInMotion = false;
	public boolean isCloseControlMenu = true;
	public boolean isShow = true;
	public boolean isPreLayerDeal = false;

	public static String[] nextOpenFunctionStrs;
	private int selectIndex = 0;

	public void addButton() {
		Bitmap bitmap = Images.getInstance().getForeImage(11).getBitmap();
		Images.getInstance().getForeImage(11).setBitmap(
				LBitmap.resizeBitmap(getWidth(), 50, bitmap));
		system_bg = new KkSprite(Images.getInstance().getForeImage(11));
		system_bg.setLocation(0.0, getHeight() - system_bg.getHeight() - 10);
		add(system_bg);
		system_bg.setVisible(false);

		controlOpen = new KkFunctionNode(Images.getInstance().getForeImage(8));
		controlOpen.setLocation(getWidth() - layerVerWidth / 2 - controlOpen.getWidth()
				/ 2, getHeight() - controlOpen.getHeight());
		controlOpen.setLayer(100);
		add(controlOpen);

		controlClose = new KkFunctionNode(Images.getInstance().getForeImage(9));
		controlClose.setLocation(getWidth() - layerVerWidth / 2 - controlClose.getWidth()
				/ 2, getHeight() - controlClose.getHeight());
		controlClose.setLayer(100);
		add(controlClose);
		controlClose.setVisible(false);
		gatherMoneyNode = new KkFunctionNode(18);
		gatherMoneyNode.setLocation(0.0, 148.0);
		add(gatherMoneyNode);
		gatherMoneyNode.setGuideIndex((byte) 7);

		giftNode = new KkFunctionNode(33);
		giftNode.setLocation(0.0, 241.0);
		add(giftNode);
		giftNode.setGuideIndex((byte) -3);

		mealNode = new KkFunctionNode(36);
		mealNode.setLocation(230.0, 40.0);
		add(mealNode);
		mealNode.setVisible(false);

		figureStaticNode = new KkFigureRunNode(400, 40);
		figureStaticNode.setLocation(46.0, 85.0);
		figureStaticNode.setNoAdd(false);
		figureStaticNode.setNewFigure(Database.me.zhanLi);
		figureStaticNode.changeShow(Database.me.zhanLi);
		add(figureStaticNode);
		figureRunNode = new KkFigureRunNode(46, 85, 400, 30);
		figureRunNode.setNewFigure(Database.me.zhanLi);

		chartBg = new KkBackground(408, 54, 9);
		chartBg.setLocation(0.0, getHeight() - chartBg.getHeight() - exp_height);
		add(chartBg);

		nextBG = new KkSprite(ImagesPacksack.getInstance().getImage(162));
		add(nextBG);
		nextBG.setLocation(chartBg.getWidth(), getHeight() - nextBG.getHeight() + 3);

		nextOpenFunction = new KkLabel("", 300);
		nextOpenFunction.setColor(LColor.yellow);
		nextOpenFunction.drawStroke = true;
		add(nextOpenFunction);
		nextOpenFunction.setLocation(chartBg.getWidth() + 15, getHeight() - 8);

		chatNode = new KkMainChatNode();
		add(chatNode);
		chatNode.setLocation(0.0, getHeight() - exp_height - chatNode.getHeight());
		chatNode.setVisible(true);

		mapNameNode = new KkButton(ImagesPacksack.getInstance().getImage(75), "", 3, 3);
		mapNameNode.setFontColor(LColor.white);
		
		mailNode = new KkMailNode(300, 55);
		add(mailNode);
		mailNode.setLocation(250.0, 234.0);
	}

	// 轮换显示下一个开启功能的提示
	public void changeNextFunction() {
		if (nextOpenFunctionStrs == null) {
			if(nextBG != null) nextBG.setVisible(false);
		} else {
			int lenght = nextOpenFunctionStrs.length;
			if (selectIndex < lenght - 1) {
				selectIndex++;
			} else {
				selectIndex = 0;
			}
			if (nextOpenFunction != null) {
				nextOpenFunction.setLabel(nextOpenFunctionStrs[selectIndex]);
				if (kkExp.isVisible()) {
					nextOpenFunction.setVisible(!"".equals(nextOpenFunctionStrs[selectIndex]));
					nextBG.setVisible(!"".equals(nextOpenFunctionStrs[selectIndex])); 
				} else {
					// 经验条隐藏
					nextOpenFunction.setVisible(false);
					nextBG.setVisible(false);
				}
			}
		}
	}

	// 基础信息
	private void initBitmap() {
		mapFile = Database.currMapFile.get(Database.cityId);
	}

	public static boolean isInEctype() {
		return mapFile != null && mapFile.ectype != 0;
	}

	public void init() {
		layerCityLoading = null;
		this.initBitmap();

		if (mapDrawer == null) {
			mapDrawer = new MapDrawer();
		}
		mapDrawer.mapFile = mapFile;
		mapDrawer.buildBackground(true);

		Role me = Database.me;
		if (mapFile.ectype == 0) {
			me.x = (short) (mapFile.jinJings.length * 300 / 2);
			if (me.x > 400) {
				screenX = (int) (me.x - 400);
			} else
				screenX = 0;
		} else {
			me.x = 100;
			screenX = 0;
		}
		me.y = 300;
		me.targetX = me.x;
		me.targetY = me.y;

		me.ra.actionFileId = (short) (me.profession + 1);

		if (mapFile.ectype == 0) {
			if (transport == null) {
				transport = new Transport();
			}

			int maxX = mapFile.jinJings.length * 300;
			transport.x = (short) (maxX - 100);
		}

	}

	@Override
	public void onLoad() {
		screenHeight = getHeight();
		screenWidth = getWidth();
		moveWidth = screenHeight / 10;
		KkLog.d(this, "scaleX = " + LSystem.scaleWidth + "scaleY = "
				+ LSystem.scaleHeight);
		layerGuide = new GuideLayer(550, 174, this);
		add(layerGuide);
		layerGuide.setLocation(getWidth() - layerGuide.getWidth(), 0.0);
		layerGuide.setVisible(false);

		if (mapFile == null) {
			long begin = System.currentTimeMillis();
			synchronized (Database.cityLodingSyn) {
				if (layerCityLoading == null) {
					layerCityLoading = new CityLoadingLayer(this, getWidth(),
							getHeight());
					add(layerCityLoading);
					layerCityLoading.setLocation(0.0, 0.0);
					setFullComponent(layerCityLoading, true);
					Database.me.stop();
				}
			}
			long end = System.currentTimeMillis();
			System.out.println("city load all use time is = " + (end - begin));
		}

		layerGuide.setVisible(true);

		layerHor = new HorLayer(720, 120, this);
		layerHor.setLocation(0.0, getHeight() - 120);
		layerHor.setFixedLocation(0.0, getHeight() - 120);
		add(layerHor);
		layerHor.setVisible(false);

		layerVer = new VerLayer(100, 270, this);
		layerVer.setLocation(getWidth() - 100, getHeight() - layerVer.getHeight() - 100);
		layerVer.setFixedLocation(getWidth() - 100, getHeight() - layerVer.getHeight() - 100);
		add(layerVer);
		layerVer.setVisible(false);

		addButton();

		layerRole = new RoleLayer(350, 120);
		layerRole.setLocation(0.0, 0.0);
		add(layerRole);

		kkExp = new KkExpNode();
		kkExp.setMe(true);
		kkExp.setShowDetail(true);
		add(kkExp);
		kkExp.setLocation(0.0, getHeight() - kkExp.getHeight());

		try {
			if (PlatformUtils.isSkyPlatform()) {
				Class.forName("com.skymobi.freesky.FreeSkySdk");
				UtilsSky.hideShareButton();
				UtilsSky.showShareButton2();
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		super.onLoad();
		}

	@Override
	public void onLoaded() {
		CommandUtils.operate15CMD((byte) 2);
		CommandUtils.operate32CMD((byte) 2);
		System.out.println("Database.me.roleId=" + Database.me.roleId);
		CommandUtils.operate27CMD((byte) 2, Database.me.roleId);
		CommandUtils.operate39CMD((byte) 2);
		CommandUtils.operate40CMD((byte) 2);
		CommandUtils.operate54CMD((byte) 2);
		CommandUtils.operate59CMD((byte) 2);
		CommandUtils.operate66CMD((byte) 2);
		CommandUtils.operate85CMD((byte) 2);
		CommandUtils.operate89CMD((byte) 2);
		CommandUtils.operate157CMD((byte) 2);
		StatusUtils.sendSystemSetInfo();
		StatusUtils.changeGuideButtonStatus();
		CommandUtils.operate100CMD((byte) 2, (byte) 0);
		GuideLayer.changeGuidTaskButton();
	}

}
