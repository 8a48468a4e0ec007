/*
 * Runs the main game screen. It builds the on-screen controls, moves and paints the current map
 * each frame, and turns touches into walking, menu use and dialog or layer input. onLoad creates
 * the guide, menu, button and role layers. draw walks the player, monsters or other roles, then
 * paints the map in layers under screenSyn. alter handles game logic each tick: day rollover,
 * fight transitions, guide arrows, monster encounters, and arriving at NPCs or the transport.
 * Touch down, move and up check layers in a fixed priority order before reaching fullComponent or
 * the sliding menus, and GuideData guide layers can consume input first.
 */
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
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.layer.GdAppointLayer;
import cn.kk.xyj.layer.GdBangPaiLayer;
import cn.kk.xyj.layer.GdDujieLayer;
import cn.kk.xyj.layer.GdEquipLayer;
import cn.kk.xyj.layer.GdFuYuanLayer;
import cn.kk.xyj.layer.GdInvtPartnerLayer;
import cn.kk.xyj.layer.GdJJChangLayer;
import cn.kk.xyj.layer.GdJiuGuanLayer;
import cn.kk.xyj.layer.GdPetLayer;
import cn.kk.xyj.layer.GdPosMethodLayer;
import cn.kk.xyj.layer.GdQishuLayer;
import cn.kk.xyj.layer.GdStrenthenLayer;
import cn.kk.xyj.layer.GdTaskLayer;
import cn.kk.xyj.layer.GdToBeGodLayer;
import cn.kk.xyj.layer.GdWorldLayer;
import cn.kk.xyj.layer.GdXiWuLayer;
import cn.kk.xyj.layer.GdXiuXianLayer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import cn.kk.game.core.LTransition;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.timer.LTimerContext;
import cn.kk.xyj.layer.GdAutoFindRoadLayer;
import cn.kk.xyj.layer.GdFstTaskLayer;
import cn.kk.xyj.layer.GdFstTaskOverLayer;
import cn.kk.xyj.layer.GdHeroFuBenLayer;
import cn.kk.xyj.layer.GdJingYingLayer;
import cn.kk.xyj.layer.GdQiuLKLayer;
import cn.kk.xyj.layer.GdScndTaskLayer;
import cn.kk.xyj.layer.GdSweepLayer;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.data.EmailData;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.motion.MotionListener;
import cn.kk.game.motion.MoveByPath;
import cn.kk.game.motion.PathRecord;
import cn.kk.game.action.sprite.ISprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.layer.GdAssistLayer;
import cn.kk.xyj.layer.GdChatLayer;
import cn.kk.xyj.layer.GdDanYaoCombLayer;
import cn.kk.xyj.layer.GdGatherMoneyLayer;
import cn.kk.xyj.layer.GdHorseLayer;
import cn.kk.xyj.layer.GdInLayLayer;
import cn.kk.xyj.layer.GdLandlordLayer;
import cn.kk.xyj.layer.GdMiBaoLayer;
import cn.kk.xyj.layer.GdRolePropLayer;
import cn.kk.xyj.layer.GdSharedLayer;
import cn.kk.xyj.layer.GdSkyTowerLayer;
import cn.kk.xyj.layer.GdStrategyLayer;
import cn.kk.xyj.layer.GdStrenCDLayer;
import cn.kk.xyj.layer.GdSubsidyLayer;
import cn.kk.xyj.layer.GdTiLiLayer;
import cn.kk.xyj.layer.GdXiLianLayer;
import cn.kk.xyj.layer.GdYaBiaoLayer;

/**
 * The main game screen.
 */
public class XYJScreen extends KkScreen {

	/**
	 * Compile-time flag that is fixed at false.
	 */
	public static final boolean SKIP_FIGHTING = false;
	public final static boolean isTest = false;//测试
	public final static boolean isNoRespTest = false;//测试，无后台返回的测试
	/**
	 * Has the same value, 280, as the lower bound that onTouchDown applies to the player's
	 * walk-target y, although that code writes the literal instead of using this constant.
	 */
	public final static int TOP_Y = 280;

	/**
	 * Time in milliseconds of the last next-function tip rotation done in draw. It starts at 0, so
	 * the first frame rotates at once; after that a rotation happens once more than 3000 ms have
	 * passed.
	 */
	private static long lastTime;
	/**
	 * Horizontal camera offset of the map in world pixels. Screen x is world x minus screenX. For
	 * example, a role at world x 900 with screenX 500 is drawn at screen x 400. init sets it so
	 * the player starts near screen x 400.
	 */
	public static int screenX = 0;
	// 屏幕同步
	public static Object screenSyn = new Object();
	// 副本同步锁
	public static Object ectypeSyn = new Object();
	// 背景地图画笔
	public static MapDrawer mapDrawer = new MapDrawer();
	/**
	 * This initializer runs at class load, when screenHeight is still 0, so the value is 0 until
	 * onLoad replaces it with screenHeight / 10 (48 on a 480-pixel-high screen). needChangeMove
	 * uses it as the drag distance a menu touch must pass before it counts as a slide instead of a
	 * tap.
	 */
	public static int moveWidth = XYJScreen.screenHeight / 5; // 滑动的零界值，防止点击时屏幕也跟着动
	// 用户导题
	public static GuideData userGuide = new GuideData();
	/**
	 * Fixed size values for the menu strips. layerVerWidth centres the open/close buttons on the
	 * vertical menu column in addButton.
	 */
	public static int layerHorHeight = 120;
	public static int layerVerWidth = 100;
	// 副本Guid需要打开的引导备份数据
	public static EctypeGuidData ectypeGuidData = new EctypeGuidData();
	/**
	 * Shared effect animations kept in static fields, so every screen instance uses the same
	 * objects and the same play state.
	 */
	public static RoleAction equipLevelUp = new RoleAction((short) 99, (short) 12, (short) 0, (byte) 0);// 装备强化
	public static RoleAction actionBaoJi = new RoleAction((short) 99, (short) 15, (short) 0, (byte) 0);//暴击的时候，人物上升动画
	// 画所有名称的帧数
	public static int allNameDrawFrame = 20;
	// 当前副本信息
	public static MapFile mapFile;

	/**
	 * Copied from the screen size in onLoad so static helpers can read it without a screen
	 * reference.
	 */
	public static int screenHeight;
	public static int screenWidth;
	public static boolean isGuideAll = false;
	public Context context;
	public boolean isChangeStatus;
	// 活动层
	// 活动
	public ActivityLayer layerActivity;// 活动界面
	// 助战层
	public AssistLayer layerAssist;//升级助手界面
	// 上下虚拟方向
	public VerLayer layerVer;// Ver层
	// 左右虚拟方向
	// 功能菜单
	public HorLayer layerHor;// Hor层
	// 新手引导
	// 新手引导的点击层
	public GuideLayer layerGuide;// 引导层
	public VipLayer layerVip;// Vip界面
	/**
	 * Full-screen loading layer. onLoad creates it only while mapFile is still null, and init
	 * clears the reference once a map is loaded.
	 */
	public CityLoadingLayer layerCityLoading;
	public PreciousKingLayer layerPreciousKing;
	// 斗地主
	public LandlordsLayer layerLandlords;
	public SkyTowerLayer layerSkyTower;
	// 聊天
	public ChatLayer layerChat;
	public ConfirmLayer layerConfirm;
	// 宠物
	public PetLayer layerPet;
	// 习武堂
	public XiWuTangLayer layerXiWuTang;
	// 副本层
	// 副本
	public EctypeLayer layerEctype;
	// 副本选择层
	// 副本选择
	public EctypeSelectLayer layerEctypeSelect;
	// 副本英雄选择
	public EctypeHeroSelectLayer layerEctypeHeroSelect;
	// 负责战斗
	// 战斗
	public FightLayer layerFight;
	// 挑战副本开始界面
	public FinalBossEctpLayer layerFinalBossEctp;
	// 帮派BOSS副本
	// 帮派副本界面
	public FinalBossEctpLayer layerBangPaiBoss;
	// 法术
	public MagicLayer layerMagic;
	public TrainMagicLayer layerTrainMagic;
	public QiShuLayer layerQiShu;
	// 剧情
	public PlotLayer layerPlot;
	// 战斗胜利结算
	// 战斗胜利
	public BattleVictoryLayer layerBattleVictory;
	/**
	 * Holds the wipe-out list. Its wipenode and moveStep take vertical drags while either ectype
	 * selection layer is the full-screen layer.
	 */
	public EctypeWipeOutLayer layerEctypeWipeOut;
	// 负责任务对话
	// 任务对话框
	public TaskDialogLayer layerDialogTask;
	// 负责npc对话
	// NPC对话
	public NpcDialogLayer layerNpcDialog;
	// 节日收钱层
	public GatherMoneyLayer layerGatherMoney;
	public EscortLayer layerEscort;
	// 竞技场
	public ArenaLayer layerArena;
	/**
	 * Overlay and full-screen layers of the game. Each is created lazily by the code that opens it
	 * and can stay null, which is why every touch handler null-checks these fields before using
	 * them.
	 */
	public EscortBattleReportLayer layerBattleReport;
	// 福地
	public FuDiLayer layerFuDi;
	// 福地战报
	public FuDiBattleReportLayer layerFuDiBattleReport;
	// 负责战斗
	// 竞技场战斗
	public ArenaFightLayer layerArenaFight;
	public ArenaLoadingLayer arenaLoadingLayer;
	// 酒馆英雄层
	// 酒馆：英雄
	public TavernHeroLayer layerTavernHero;
	// 酒馆层
	// 酒馆
	public TavernLayer layerTavern;
	public ChargeLayer layerCharge;
	// 帮派
	public GangLayer layerGang;
	public GdFosterLayer layerGdFoster;
	// 世界地图
	public WorldMapLayer layerWorld;
	/**
	 * Own and other players' home layers. onTouchUp sends them releases that land inside them
	 * before it does the full-screen dispatch.
	 */
	public FookHomeLayer layerMyFookHome;// 佛库
	// 别人家园
	public FookHomeLayer layerOtherFookHome;// 佛库
	// 所有layer的控件
	// 负责本人层
	public RoleLayer layerRole;// 角色
	// 我的任务
	public TaskLayer layerTask;// 任务
	public ConvertLayer layerConvert; //兑换码
	public GiftLayer layerGift;
	public GiftFullLayer layerGiftFull;
	public AllGiftLayer.GiftSelectLayer layerGiftSelect;// 礼包列表
	public AllGiftLayer.GiftEveryDayLayer layerGiftEveryDay;// 每日礼包
	public AllGiftLayer.GiftVipLayer layerGiftVip;// vip礼包
	// 精彩活动
	public AllGiftLayer.GiftSplendidLayer layerGiftSplendid;// 豪华礼包
	public AllGiftLayer.GiftFirstChargeLayer layerGiftFirstCharge;// 首充礼包
	public AllGiftLayer.GiftChargeReturnLayer layerGiftChargeReturn;//充值返利
	// 礼包内容一览界面
	public AllGiftLayer.GiftGetLayer layerGiftGet;
	// 激活码界面
	public AllGiftLayer.GiftJiHuoMaLayer layerGiftJiHuoMa;// 激活码
	// 游戏一览界面
	public AllGiftLayer.GiftGameLayer layerGiftGame;//玩游戏送礼
	// 负责系统设置
	public SystemSetLayer layerSystemSet;//系统设置
	// 攻略层
	public StrategyLayer layerStrategy;//游戏攻略
	/**
	 * Bag layer. It supports long-press item dragging (isDrag) and paged scrolling; typeClick
	 * values 2 and 3 scroll vertically and the others scroll horizontally.
	 */
	public PacksackLayer layerPacksack;//背包
	public HorsePackLayer layerHorsePack;//坐骑背包
	// 帮派地图界面
	public GangMapLayer layerGangMap;//帮派地图
	// 福地地图
	public FuDiMapLayer layerFuDiMap;//府邸地图
	// 选择人物
	public RoleSelectLayer layerSelectRole;// 角色选择
	public XiuXianLayer layerXiuXian;//修仙
	// 强化
	public StrengthenLayer layerStrengthen;// 装备强化
	// 装备镶嵌
	public InlayLayer layerInlay;//宝石镶嵌
	public PolishedLayer layerPolished;//装备重生
	// 招募队员界面
	// 伙伴邀请
	public InvitePartnerLayer layerInvitePartner;//邀请入伙
	/**
	 * Formation layer, under this spelling. It supports dragging heads to swap positions, plus
	 * horizontal or vertical scrolling chosen by typeClick.
	 */
	public PositionMethodLayer layerPostitionMethod;
	// 其它
	// 用户主动资源引导
	public UserGuideLayer layerUserGuide;
	public CommonChargeLayer layerCommonCharge;
	// 聊天输入框show
	// 聊天图标
	public KkMainChatNode chatNode;
	// 邮件
	public KkMailNode mailNode;//邮件节点
	// 待机动作表现层
	public KkFigureRunNode figureStaticNode;
	/**
	 * Created in addButton from the current zhanLi value; addButton does not add it to the screen.
	 */
	public KkFigureRunNode figureRunNode;
	// 礼包
	public KkFunctionNode giftNode;// 礼包图标
	// 领钱
	public KkFunctionNode gatherMoneyNode;
	// 饭香
	public KkFunctionNode mealNode;
	// 横向经验条
	public KkExpNode kkExp;// 经验
	// 传送点
	public Transport transport;
	/**
	 * Built in addButton but not added as a child. draw paints it manually through createUI,
	 * centred at y 100, while allNameDrawFrame is 0 or more.
	 */
	public KkButton mapNameNode;
	/**
	 * Tip label whose text rotates through nextOpenFunctionStrs every three seconds.
	 */
	public KkLabel nextOpenFunction;//下一个开启功能详情

	/**
	 * Chat strip background. A release on it opens the full-screen chat layer.
	 */
	private KkBackground chartBg;
	// 经验条后面的背景
	private KkSprite nextBG;//下一个开启功能背景
	// 系统图标按钮 图标切换
	private KkSprite system_bg;
	/**
	 * Close button that sits at the same spot as controlOpen. openControlMenu and closeControlMenu
	 * swap which of the two is visible.
	 */
	private KkFunctionNode controlClose;
	// ===================================打开、收起控制菜单=========================================
	private KkFunctionNode controlOpen;

	/**
	 * Anchor of the drag in progress on a scroll list. A zero point means no drag has started yet.
	 * onTouchMove moves it forward after each step, and onTouchUp and afterMove reset it to zero.
	 */
	private
	Point touchMoveBegin = new Point();
	private
	Point touchMoveEnd = new Point();
	public boolean openPsFromSR = false;
	// 屏幕上点击一个点后不响应时置为true;
	public boolean isTouchNoDealWith = false;//标记不处理
	/**
	 * Marker drawn at the player's walk target while isTouchNoDealWith is set.
	 */
	public RoleAction actionRoleTargerPoint = new RoleAction((short) 99, (short) 1, (short) 0, (byte) 0);
	/**
	 * Prompt animation that draw shows at screen (600, 160) in any non-city map that still has
	 * monsters.
	 */
	public RoleAction gogogo = new RoleAction((short) 99, (short) 10, (short) 0, (byte) 0);
	public RoleAction acceptTask = new RoleAction((short) 99, (short) 6, (short) 0, (byte) 0);//任务接受
	public RoleAction finishTask = new RoleAction((short) 99, (short) 7, (short) 0, (byte) 0);//任务完成
	public RoleAction levelUp = new RoleAction((short) 99, (short) 9, (short) 0, (byte) 0);//升级
	public RoleAction fixedPosition = new RoleAction((short) 99, (short) 17, (short) 0, (byte) 0);//固定的位置
	/**
	 * Burst effect that drawRoles plays beside the robber on the gang map while the robber exists
	 * and its action is not in delay.
	 */
	public RoleAction baozhaAction = new RoleAction((short) 1001, (short) 0, (short) 0, (byte) 0);//接受任务时附带的爆闪效果，此时人物不能动
	/**
	 * setPositionToTransport sends the player to the transport point only while this is 0.
	 */
	public int typePosition = 0;
	/**
	 * Height of the experience strip at the bottom of the screen. While the menu is closed, the
	 * chat node and chat background sit directly above it.
	 */
	private int exp_height = 20;
	public boolean isTouchUp = false;
	public int cnt = 0;
	public int maxDelay = 0;
	public int alterLeft = 50;
	// 过渡场景类型：-1 初始化状态，为1时加载战斗层后置为2
	public int transitionType = -1;
	// 左右虚拟方向
	// 左右点击
	public boolean isHorClick = false;
	// 上下点击
	public boolean isVerClick = false;
	// 状态标记，用来描述当前是否是移动中
	public boolean isMove = false;
	public boolean isDealWith = false;
	public boolean isPacksackDrag = false;
	/**
	 * Last pointer position during a menu slide. moveByUser receives the difference from it, and
	 * it moves to the current point after each step.
	 */
	public Point prePoint = new Point();
	/**
	 * Touch-down point of a menu press. needChangeMove measures the moveWidth threshold from here.
	 */
	public Point beginPoint = new Point();
	// 判断左右虚拟键是否在移动状态
	public boolean isInMotion = false;
	// 返回前是否是收起的控制面板
	// 主菜单是否处于关闭状态：true 代表已关闭，需要展开
	public boolean isCloseControlMenu = true;
	public boolean isShow = true;
	public boolean isPreLayerDeal = false;

	/**
	 * Rotating tips. Null hides the tip background, and an empty entry hides both the label and
	 * the background for that turn.
	 */
	public static String[] nextOpenFunctionStrs;
	/**
	 * Index of the tip being shown. changeNextFunction advances it before reading, so the first
	 * tip shown is entry 1 and entry 0 comes around only after a wrap.
	 */
	private int selectIndex = 0;

	/**
	 * Builds the bottom controls and the small function icons. onLoad calls it after layerHor and
	 * layerVer exist and before kkExp is created. It reads Database.me.zhanLi, so the player
	 * record must already be loaded.
	 */
	public void addButton() {
		// Replaces the shared fore image 11 with a copy scaled to screen width by 50 pixels.
		// Anything else that reads that image afterwards gets the scaled bitmap, and a second call
		// scales the already-scaled copy.
		Bitmap bitmap = Images.getInstance().getForeImage(11).getBitmap();
		Images.getInstance().getForeImage(11).setBitmap(
				LBitmap.resizeBitmap(getWidth(), 50, bitmap));
		system_bg = new KkSprite(Images.getInstance().getForeImage(11));
		// Sits 10 pixels above the bottom edge and stays hidden until openControlMenu shows it
		// behind the opened menus.
		system_bg.setLocation(0.0, getHeight() - system_bg.getHeight() - 10);
		add(system_bg);
		system_bg.setVisible(false);

		controlOpen = new KkFunctionNode(Images.getInstance().getForeImage(8));
		// Centres the button on the vertical menu column and aligns it with the bottom edge. On an
		// 800-pixel-wide screen with a 60-pixel button, x = 800 − 100/2 − 60/2 = 720.
		controlOpen.setLocation(getWidth() - layerVerWidth / 2 - controlOpen.getWidth()
				/ 2, getHeight() - controlOpen.getHeight());
		controlOpen.setLayer(100);
		add(controlOpen);

		// Placed at exactly the same spot as controlOpen, so the two read as one toggle that
		// changes state.
		controlClose = new KkFunctionNode(Images.getInstance().getForeImage(9));
		controlClose.setLocation(getWidth() - layerVerWidth / 2 - controlClose.getWidth()
				/ 2, getHeight() - controlClose.getHeight());
		controlClose.setLayer(100);
		add(controlClose);
		controlClose.setVisible(false);
		// Fixed-position function icons. The guide index bytes are passed through as they stand.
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
		// Hidden at first; draw shows it only while Database.me.mealNum is above 0.
		mealNode.setVisible(false);

		// Receives the same value through setNewFigure and changeShow, so the shown and target
		// figures start equal.
		figureStaticNode = new KkFigureRunNode(400, 40);
		figureStaticNode.setLocation(46.0, 85.0);
		figureStaticNode.setNoAdd(false);
		figureStaticNode.setNewFigure(Database.me.zhanLi);
		figureStaticNode.changeShow(Database.me.zhanLi);
		add(figureStaticNode);
		figureRunNode = new KkFigureRunNode(46, 85, 400, 30);
		figureRunNode.setNewFigure(Database.me.zhanLi);

		chartBg = new KkBackground(408, 54, 9);
		// Sits directly above the experience strip: y = screen height − own height − exp_height.
		// closeControlMenu reapplies the same formula.
		chartBg.setLocation(0.0, getHeight() - chartBg.getHeight() - exp_height);
		add(chartBg);

		nextBG = new KkSprite(ImagesPacksack.getInstance().getImage(162));
		add(nextBG);
		// Placed right of the chat background and pushed 3 pixels past the bottom edge.
		nextBG.setLocation(chartBg.getWidth(), getHeight() - nextBG.getHeight() + 3);

		nextOpenFunction = new KkLabel("", 300);
		nextOpenFunction.setColor(LColor.yellow);
		nextOpenFunction.drawStroke = true;
		add(nextOpenFunction);
		// Placed 15 pixels right of the chat background and 8 pixels above the bottom, over
		// nextBG.
		nextOpenFunction.setLocation(chartBg.getWidth() + 15, getHeight() - 8);

		chatNode = new KkMainChatNode();
		add(chatNode);
		// Stacked above the experience strip like chartBg. openControlMenu raises both by the open
		// button height, and closeControlMenu puts them back.
		chatNode.setLocation(0.0, getHeight() - exp_height - chatNode.getHeight());
		chatNode.setVisible(true);

		mapNameNode = new KkButton(ImagesPacksack.getInstance().getImage(75), "", 3, 3);
		mapNameNode.setFontColor(LColor.white);
		
		// Mail notice placed at a fixed spot; touch handlers ask it whether a tap hit a mail
		// entry.
		mailNode = new KkMailNode(300, 55);
		add(mailNode);
		mailNode.setLocation(250.0, 234.0);
	}

	// 轮换显示下一个开启功能的提示
	public void changeNextFunction() {
		// With no tips set, only the background is hidden; the label keeps its last text and
		// visibility.
		if (nextOpenFunctionStrs == null) {
			if(nextBG != null) nextBG.setVisible(false);
		} else {
			int lenght = nextOpenFunctionStrs.length;
			// Advances and wraps the index. With three tips, successive calls show entries 1, 2,
			// 0, 1 and so on.
			if (selectIndex < lenght - 1) {
				selectIndex++;
			} else {
				selectIndex = 0;
			}
			if (nextOpenFunction != null) {
				nextOpenFunction.setLabel(nextOpenFunctionStrs[selectIndex]);
				// The tip shows only while the experience strip is visible. openControlMenu hides
				// kkExp, so tips stay hidden while the menu is open even when the text is not
				// empty.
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
		// May give null if the map table has no entry for cityId. init reads mapFile.ectype right
		// after this call without a null check.
		mapFile = Database.currMapFile.get(Database.cityId);
	}

	public static boolean isInEctype() {
		// A null map counts as not being in an ectype; every non-zero ectype counts as being in
		// one.
		return mapFile != null && mapFile.ectype != 0;
	}

	/**
	 * Loads the current map and puts the player at a starting point. In a city the player starts
	 * at the middle of the map, which is jinJings.length × 300 wide, and the camera is placed so
	 * the player sits near screen x 400. In other maps the player starts at x 100 with no camera
	 * scroll. The walk target is set equal to the position so the player does not walk off. In
	 * cities the transport point goes 100 pixels before the map's right end.
	 */
	public void init() {
		// Clears the loading layer reference; a map is about to be loaded.
		layerCityLoading = null;
		this.initBitmap();

		// Recreates the shared drawer if another part of the program cleared it, then points it at
		// the new map before the background is built.
		if (mapDrawer == null) {
			mapDrawer = new MapDrawer();
		}
		mapDrawer.mapFile = mapFile;
		mapDrawer.buildBackground(true);

		Role me = Database.me;
		if (mapFile.ectype == 0) {
			// Example: 5 jinJings give a 1500-pixel map, so x = 750 and screenX = 350, which puts
			// the player at screen x 400. Maps of 2 jinJings or fewer give x ≤ 300, so screenX
			// stays 0.
			me.x = (short) (mapFile.jinJings.length * 300 / 2);
			if (me.x > 400) {
				screenX = (int) (me.x - 400);
			} else
				screenX = 0;
		} else {
			me.x = 100;
			screenX = 0;
		}
		// Fixed starting row. Walk targets from taps are clamped to 280–480, so 300 lies inside
		// that band.
		me.y = 300;
		// Setting the target to the current position keeps the role's walk update from moving it
		// until a new target is set.
		me.targetX = me.x;
		me.targetY = me.y;

		// Picks the player's action file from the profession: profession 0 uses file 1, and so on.
		me.ra.actionFileId = (short) (me.profession + 1);

		if (mapFile.ectype == 0) {
			// The transport object is kept across city changes and only its x is updated here.
			if (transport == null) {
				transport = new Transport();
			}

			int maxX = mapFile.jinJings.length * 300;
			// Example: 5 jinJings give maxX 1500, so the transport point sits at x 1400. alter
			// opens ectype selection when the player comes within 80 pixels of it.
			transport.x = (short) (maxX - 100);
		}

	}

	@Override
	public void onLoad() {
		// Stores the screen size in the static fields and sets the menu drag threshold to a tenth
		// of the height (48 on a 480-high screen).
		screenHeight = getHeight();
		screenWidth = getWidth();
		moveWidth = screenHeight / 10;
		KkLog.d(this, "scaleX = " + LSystem.scaleWidth + "scaleY = "
				+ LSystem.scaleHeight);
		// Guide panel, 550 by 174, set flush to the top-right corner. It stays hidden while the
		// loading layer may be added below and is shown again afterwards.
		layerGuide = new GuideLayer(550, 174, this);
		add(layerGuide);
		layerGuide.setLocation(getWidth() - layerGuide.getWidth(), 0.0);
		layerGuide.setVisible(false);

		// Without a loaded map, a full-screen loading layer takes all touches. The check inside
		// the lock on Database.cityLodingSyn makes sure it is created only once, and the player is
		// stopped meanwhile.
		if (mapFile == null) {
			long begin = System.currentTimeMillis();
			synchronized (Database.cityLodingSyn) {
				if (layerCityLoading == null) {
					layerCityLoading = new CityLoadingLayer(this, getWidth(),
							getHeight());
					add(layerCityLoading);
					layerCityLoading.setLocation(0.0, 0.0);
					// Registers the loading layer as the full-screen layer with touch capture, so
					// the touch handlers route input only to it.
					setFullComponent(layerCityLoading, true);
					Database.me.stop();
				}
			}
			long end = System.currentTimeMillis();
			// Logs how long the loading-layer setup took.
			System.out.println("city load all use time is = " + (end - begin));
		}

		layerGuide.setVisible(true);

		// Horizontal function menu, 720 by 120, along the bottom. It stays hidden until
		// openControlMenu slides it in.
		layerHor = new HorLayer(720, 120, this);
		layerHor.setLocation(0.0, getHeight() - 120);
		// The fixed location is recorded along with the current one for the layer's own use.
		layerHor.setFixedLocation(0.0, getHeight() - 120);
		add(layerHor);
		layerHor.setVisible(false);

		// Vertical function menu, 100 by 270, against the right edge and ending 100 pixels above
		// the bottom.
		layerVer = new VerLayer(100, 270, this);
		layerVer.setLocation(getWidth() - 100, getHeight() - layerVer.getHeight() - 100);
		layerVer.setFixedLocation(getWidth() - 100, getHeight() - layerVer.getHeight() - 100);
		add(layerVer);
		layerVer.setVisible(false);

		// Must come after both menus exist; closeControlMenu and openControlMenu, which the
		// buttons trigger, move both menus.
		addButton();

		layerRole = new RoleLayer(350, 120);
		layerRole.setLocation(0.0, 0.0);
		add(layerRole);

		// Experience strip for the player, anchored to the bottom edge. changeNextFunction and the
		// menu toggles read its visibility.
		kkExp = new KkExpNode();
		kkExp.setMe(true);
		kkExp.setShowDetail(true);
		add(kkExp);
		kkExp.setLocation(0.0, getHeight() - kkExp.getHeight());

		try {
			// Class.forName is a probe. If that SDK class is missing, the Throwable catch swallows
			// the error and the share-button calls are skipped.
			if (PlatformUtils.isSkyPlatform()) {
				Class.forName("com.skymobi.freesky.FreeSkySdk");
				UtilsSky.hideShareButton();
				UtilsSky.showShareButton2();
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		// The superclass onLoad runs last, after every layer used by the touch handlers has been
		// created.
		super.onLoad();
		}

	@Override
	public void onLoaded() {
		// Sends a fixed series of requests, each with mode byte 2, once the screen has finished
		// loading; only command 27 also carries the player's role id. The settings sync, guide
		// button refresh and guide task button update follow in this order.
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


   @Override
   public void draw(LGraphics g) {
      try {
         // Shows the meal icon while meals are available and hides it at exactly 0; a negative
         // count leaves the visibility as it was.
         if (mealNode != null) {
            if (Database.me.mealNum > 0) {
               mealNode.setVisible(true);
            } else if (Database.me.mealNum == 0) {
               mealNode.setVisible(false);
            }
         }

         // Rotates the next-function tip at most once every 3000 ms, no matter how often frames
         // are drawn.
         if (System.currentTimeMillis() - lastTime > 3000) {
            changeNextFunction();
            lastTime = System.currentTimeMillis();
         }
         Database.me.walk();

         // Reads the map fresh from the table each frame into a local that hides the static field.
         // Every use of mapFile inside this method refers to the local.
         MapFile mapFile = Database.currMapFile
               .get(Database.cityId);
         if (mapFile != null) {
            synchronized (Database.currMapFile) {
               // Monster ectypes (every type except 0, 4, 6 and 7) walk their monsters. Cities,
               // boss ectypes and the gang map walk the other players' roles under the roles map
               // lock. Exceptions are swallowed so a failure in one walk pass does not stop the
               // frame.
               if (mapFile.ectype != 0 && mapFile.ectype != 4
                     && mapFile.ectype != 7 && mapFile.ectype != 6) {
                  try {
                     for (Monster monster : mapFile.monsters)
                        monster.walk();
                  } catch (Exception e) {
                  }
               } else {
                  try {
                     synchronized (mapFile.roles) {
                        for (Role role : mapFile.roles.values())
                           role.walk();
                     }
                  } catch (Exception e) {
                  }
               }
            }
         }
         // All painting runs under screenSyn, the same lock newUserGuideLayer holds while creating
         // and adding guide layers.
         synchronized (screenSyn) {
            if (mapFile != null) {
               mapDrawer.drawBackground(g);
               // Paint order per map type: cities draw the transport, NPCs, roles and task guide;
               // the gang map draws NPCs and roles; other maps draw monsters and roles only while
               // no fight is running.
               if (mapFile.ectype == 0) {
                  mapDrawer.drawTransport(g);
                  mapDrawer.drawNpcs(g);
                  drawRoles(g);
                  updateAndDrawTaskGuide(g);
               } else if (mapFile.ectype == 6) {
                  mapDrawer.drawNpcs(g);
                  drawRoles(g);
               } else if (!Database.fighting) {

                  mapDrawer.drawMonsters(g);
                  drawRoles(g);
               }
               // 角色移动目标点
               if (isTouchNoDealWith) {
                  // The target marker converts the world target to screen space by subtracting
                  // screenX.
                  ActionDrawer.drawAction(
                        g,
                        actionRoleTargerPoint,
                        (int) (((Role) Database.me).targetX - screenX),
                        (int) ((Role) Database.me).targetY, false, false, true);
               }

               // The foreground is painted after the roles so it overlaps them.
               mapDrawer.drawQianJing(g);
               if (mapFile.ectype != 0 && !mapFile.monsters.isEmpty()) {
                  ActionDrawer.drawAction(g, gogogo, 600, 160, false, false,
                        true);
               }
               // Drawn last so task and level effects appear above the map.
               drawEffect(g);
            }
         }

         // The map name is painted only while the countdown is 0 or more and a map is loaded; it
         // takes its text from the current map on every frame.
         if (allNameDrawFrame >= 0 && mapFile != null) {
            if (Database.NEXT_FRAME)
               allNameDrawFrame--;
            if (mapNameNode != null) {
               mapNameNode.setText(mapFile.name);
               mapNameNode.createUI(
                     g,
                     (getWidth() - mapNameNode.getWidth()) / 2,
                     100,
                     mapNameNode,
                     mapNameNode.getImageUI());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Points the arrow of the active guide at the menu button it asks the player to tap. It runs on
    * every alter tick, so the arrow follows the buttons while the menus slide. Only the first
    * guide in the chain with a matching step is updated. For the horizontal menu, x is the button
    * centre and y is its top edge.
    */
   private void updateGuidePosition() {
      if (GuideData.layerGdEquip != null
            && GdEquipLayer.guideStep == 2) {
         if (layerHor != null
               && GuideData.layerGdEquip.arrowNineNode != null) {
            // Example: layerHor at x 0 with buttonHor[1] at x 120 and width 80 gives arrowDirX = 0
            // + 120 + 40 = 160.
            GuideData.layerGdEquip.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[1].getX()
                  + layerHor.buttonHor[1].getWidth() / 2);
            GuideData.layerGdEquip.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[1].getY());
         }
      } else if (GuideData.layerGdstrenthen != null
            && GdStrenthenLayer.guideStep == 1) {
         if (layerHor != null
               && GuideData.layerGdstrenthen.arrowNineNode != null) {
            GuideData.layerGdstrenthen.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[2].getX()
                  + layerHor.buttonHor[2].getWidth() / 2);
            GuideData.layerGdstrenthen.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[2].getY());
         }
      } else if (GuideData.layerGdQishu != null
            && GdQishuLayer.guideStep == 1) {
         if (layerHor != null && GuideData.layerGdQishu.arrowNineNode != null) {
            GuideData.layerGdQishu.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[5].getX()
                  + layerHor.buttonHor[5].getWidth() / 2);
            GuideData.layerGdQishu.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[5].getY());
         }
      } else if (GuideData.layerGdPosMethod != null
            && (GdPosMethodLayer.guideStep == 0 || GdPosMethodLayer.guideStep == 3)) {
         if (layerHor != null
               && GuideData.layerGdPosMethod.arrowNineNode != null) {
            GuideData.layerGdPosMethod.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[3].getX()
                  + layerHor.buttonHor[3].getWidth() / 2);
            GuideData.layerGdPosMethod.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[3].getY());
         }
      } else if (GuideData.layerGdWenDao != null
            && GdXiuXianLayer.guideStep == 1) {
         if (layerHor != null && GuideData.layerGdWenDao.arrowNineNode != null) {
            GuideData.layerGdWenDao.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[4].getX()
                  + layerHor.buttonHor[4].getWidth() / 2);
            GuideData.layerGdWenDao.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[4].getY());
         }
      } else if (GuideData.layerGdToBeGod != null
            && GdToBeGodLayer.guideStep == 1) {
         if (layerHor != null && GuideData.layerGdToBeGod.arrowNineNode != null) {
            GuideData.layerGdToBeGod.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[9].getX()
                  + layerHor.buttonHor[9].getWidth() / 2);
            GuideData.layerGdToBeGod.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[9].getY());
         }
      } else if (GuideData.layerGdBangPai != null
            && GdBangPaiLayer.guideStep == 1) {
         if (layerHor != null && GuideData.layerGdBangPai.arrowNineNode != null) {
            GuideData.layerGdBangPai.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[7].getX()
                  + layerHor.buttonHor[7].getWidth() / 2);
            GuideData.layerGdBangPai.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[7].getY());
         }
      } else if (GuideData.layerGdJiuGuan != null
            && GdJiuGuanLayer.guideStep == 0) {
         if (layerGuide != null
               && GuideData.layerGdJiuGuan.arrowNineNode != null) {
            // For the guide panel's action sprites, the arrow points at the bottom edge of the
            // sprite rather than the top.
            GuideData.layerGdJiuGuan.arrowNineNode.arrowDirX = (int) (layerGuide
                  .getX()
                  + layerGuide.actionSp[2].getX() + layerGuide.actionSp[2]
                  .getWidth() / 2);
            GuideData.layerGdJiuGuan.arrowNineNode.arrowDirY = (int) (layerGuide
                  .getY()
                  + layerGuide.actionSp[2].getY() + layerGuide.actionSp[2]
                  .getHeight());
         }
      } else if (GuideData.layerGdJJChang != null
            && GdJJChangLayer.guideStep == 0) {
         if (layerGuide != null
               && GuideData.layerGdJJChang.arrowNineNode != null) {
            GuideData.layerGdJJChang.arrowNineNode.arrowDirX = (int) (layerGuide
                  .getX()
                  + layerGuide.actionSp[1].getX() + layerGuide.actionSp[1]
                  .getWidth() / 2);
            GuideData.layerGdJJChang.arrowNineNode.arrowDirY = (int) (layerGuide
                  .getY()
                  + layerGuide.actionSp[1].getY() + layerGuide.actionSp[1]
                  .getHeight());
         }
      } else if (GuideData.layerGdWorld != null
            && GdWorldLayer.guideStep == 0
            && GuideData.layerGdWorld.arrowNineNode != null) {
         // For the vertical menu, the arrow x is the button's left edge and y is its vertical
         // centre, so the arrow comes in from the side.
         GuideData.layerGdWorld.arrowNineNode.arrowDirX = (int) (layerVer
               .getX() + layerVer.buttonVer[2].getX());
         GuideData.layerGdWorld.arrowNineNode.arrowDirY = (int) (layerVer
               .getY()
               + layerVer.buttonVer[2].getY() + layerVer.buttonVer[2]
               .getHeight() / 2);
      } else if (GuideData.layerGdXiWu != null && GdXiWuLayer.guideStep == 0
            && GuideData.layerGdXiWu.arrowNineNode != null) {
         GuideData.layerGdXiWu.arrowNineNode.arrowDirX = (int) (layerVer
               .getX() + layerVer.buttonVer[1].getX());
         GuideData.layerGdXiWu.arrowNineNode.arrowDirY = (int) (layerVer
               .getY()
               + layerVer.buttonVer[1].getY() + layerVer.buttonVer[1]
               .getHeight() / 2);
      } else if (GuideData.layerGdPet != null && GdPetLayer.guideStep == 1
            && GuideData.layerGdPet.arrowNineNode != null) {
         // The pet guide targets horizontal button 6, the restore guide button 8, and the dujie
         // guide button 1, the same button as the equip guide.
         GuideData.layerGdPet.arrowNineNode.arrowDirX = (int) (layerHor
               .getX() + layerHor.buttonHor[6].getX() + layerHor.buttonHor[6]
               .getWidth() / 2);
         GuideData.layerGdPet.arrowNineNode.arrowDirY = (int) (layerHor
               .getY() + layerHor.buttonHor[6].getY());
      } else if (GuideData.layerGdFuYuan != null
            && GdFuYuanLayer.guideStep == 1
            && GuideData.layerGdFuYuan.arrowNineNode != null) {
         GuideData.layerGdFuYuan.arrowNineNode.arrowDirX = (int) (layerHor
               .getX() + layerHor.buttonHor[8].getX() + layerHor.buttonHor[8]
               .getWidth() / 2);
         GuideData.layerGdFuYuan.arrowNineNode.arrowDirY = (int) (layerHor
               .getY() + layerHor.buttonHor[8].getY());
      } else if (GuideData.layerGdDujie != null
            && GdDujieLayer.guideStep == 1
            && GuideData.layerGdDujie.arrowNineNode != null) {
         GuideData.layerGdDujie.arrowNineNode.arrowDirX = (int) (layerHor
               .getX() + layerHor.buttonHor[1].getX() + layerHor.buttonHor[1]
               .getWidth() / 2);
         GuideData.layerGdDujie.arrowNineNode.arrowDirY = (int) (layerHor
               .getY() + layerHor.buttonHor[1].getY());
      }
   }

   /**
    * Moves task guide nodes that follow an NPC so they stay over it as the camera scrolls. draw
    * calls it only on city maps.
    */
   private void updateAndDrawTaskGuide(LGraphics g) {
      if (userGuide != null) {
         if (GuideData.layerGdTask != null) {
            int index = GdTaskLayer.guideStep;
            // A locX entry of −1 marks a step whose x comes from the NPC instead of a fixed
            // position. For example, an NPC at world x 900 with screenX 500 puts the node at x 400
            // and at that step's locY.
            if (index > -1 && GdTaskLayer.locX[index] == -1) {
               Npc npcGot = GdTaskLayer.getGdNpc();
               if (npcGot != null) {
                  int locx = (int) npcGot.getX();
                  KkUserGuideBgNode gdNode = GuideData.layerGdTask.userGuideNode;
                  gdNode.setLocation(locx - screenX, GdTaskLayer.locY[index]);
               }
            }

         } else if ((GuideData.layerGdInvtPartener == null
               || GdInvtPartnerLayer.guideStep != 0)
               && GuideData.layerGdAppoint != null
               && GdAppointLayer.guideStep == 0) {
            // Applies only while the invite partner guide is absent or past step 0. The condition
            // fixes index at 0, so the y comes from GdTaskLayer.locY[0].
            int index = GdAppointLayer.guideStep;
            Npc npcGot = GdAppointLayer.getGdNpc();
            if (npcGot != null) {
               int locx = (int) npcGot.getX();
               KkUserGuideBgNode arNode = GuideData.layerGdAppoint.arrowNineNode;
               arNode.setLocation(locx - screenX, GdTaskLayer.locY[index]);
            }

         } 
      }
   }

   private void drawEffect(LGraphics g) {
      // Nothing plays during a fight; pending effects wait until it ends. At most one effect plays
      // per frame, in priority order: accept task, finish task, level up.
      if (!Database.fighting) {

         if (acceptTask.isNeedPlay && !acceptTask.isPlayDone) {
            acceptTask.isPlayDone = ActionDrawer.drawAction(g, acceptTask,
                  getWidth() / 2, getHeight() / 2, false, false, true);
            // Raises the effect every frame by a twentieth of the screen height, which is 24
            // pixels on a 480-high screen.
            acceptTask.offsetY -= getHeight() / 20;

            // Once a full play-through is reported, reset() returns the effect to its idle state
            // so it can be triggered again.
            if (acceptTask.isPlayDone) {
               acceptTask.reset();
            }
         } else if (finishTask.isNeedPlay && !finishTask.isPlayDone) {
            finishTask.isPlayDone = ActionDrawer.drawAction(g, finishTask,
                  getWidth() / 2, getHeight() / 2, false, false, true);
            finishTask.offsetY -= getHeight() / 20;

            if (finishTask.isPlayDone) {
               finishTask.reset();
            }
         } else if (levelUp.isNeedPlay && !levelUp.isPlayDone) {
            levelUp.isPlayDone = ActionDrawer.drawAction(g, levelUp,
                  getWidth() / 2, getHeight() / 2, false, false, true);
            levelUp.offsetY -= getHeight() / 20;

            if (levelUp.isPlayDone) {
               levelUp.reset();
            }
         }
      }
   }

   private void drawRoles(LGraphics g) {
      try {
         // Cities and boss ectypes show the player and every other role on the map, but only while
         // Database.isScreenRoleOpen is set.
         if (mapFile != null
               && ((mapFile.ectype == 0) || (mapFile.ectype == 4) || (mapFile.ectype == 7))
               && Database.isScreenRoleOpen) {
            // A new list is built each frame and sorted by Role's natural ordering, so roles are
            // drawn in that order.
            List<Role> roles = new ArrayList<Role>();
            roles.add(Database.me);
            if (Database.currMapFile
                  .get(Database.cityId).roles != null)
               for (Object role : Database.currMapFile
                     .get(Database.cityId).roles.values())
                  roles.add((Role) role);

            Collections.sort(roles);
            for (Role role : roles)
               role.action(g);
         } else if (mapFile != null && mapFile.ectype == 6) {
            // On the gang map the player is drawn only when GangData.isShowMySelf is set. The
            // robber joins the list only when it has a positive role id and the map has a roles
            // map.
            List<Role> roles = new ArrayList<Role>();
            if (GangData.isShowMySelf)
               roles.add(Database.me);
            if (Database.currMapFile
                  .get(Database.cityId).roles != null) {
               for (Object role : Database.currMapFile
                     .get(Database.cityId).roles.values())
                  roles.add((Role) role);
               if (GangData.robberRole != null && GangData.robberRole.roleId > 0)
                  roles.add(GangData.robberRole);
            }
            Collections.sort(roles);

            // Drawing runs under GangData.roleSyn, the same lock alter takes when it checks the
            // player's distance to the robber.
            synchronized (GangData.roleSyn) {
               for (Role role : roles)
                  role.action(g);
            }

            GangData.robberRole.ra.resetAllPlayFrame();
            // The fixed position marker sits at world x 1050, y 250. The burst plays 70 pixels
            // right of it at y 230 once the robber's action is no longer delaying.
            ActionDrawer.drawAction(g, fixedPosition, 1050 - screenX, 250,
                  false, false, true);
            if (GangData.robberRole != null && GangData.robberRole.roleId > 0
                  && !GangData.robberRole.ra.isNeedDelay()) {
               ActionDrawer.drawAction(g, baozhaAction, 1050 - screenX + 70,
                     230, false, false, true);
            }
         } else {
            // Every other case, such as monster ectypes or role display turned off, draws only the
            // player.
            Database.me.action(g);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void drawRoles1(LGraphics g) {
      try {
         // Draws the city roles above row 250. drawRoles2 draws those at 250 or below, so together
         // the two cover every role once.
         if (mapFile != null && mapFile.ectype == 0) {
            List<Role> roles = new ArrayList<Role>();
            if (Database.me.y < 250.0F)
               roles.add(Database.me);
            if (Database.currMapFile.get(Database.cityId) != null
                  && Database.currMapFile.get(Database.cityId).roles != null)
               for (Object role : Database.currMapFile
                     .get(Database.cityId).roles.values())
                  if (((Role) role).y < 250.0F)
                     roles.add((Role) role);

            Collections.sort(roles);
            for (Role role : roles)
               role.action(g);
         } else {
            Database.me.action(g);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void drawRoles2(LGraphics g) {
      try {
         if (mapFile != null && mapFile.ectype == 0) {
            List<Role> roles = new ArrayList<Role>();
            // Takes the roles at y 250 or more, which drawRoles1 leaves out.
            if (Database.me.y >= 250.0F)
               roles.add(Database.me);
            if (Database.currMapFile.get(Database.cityId) != null
                  && Database.currMapFile.get(Database.cityId).roles != null)
               for (Object role : Database.currMapFile
                     .get(Database.cityId).roles.values())
                  if (((Role) role).y >= 250.0F)
                     roles.add((Role) role);

            Collections.sort(roles);
            for (Role role : roles)
               role.action(g);
         } else {
            Database.me.action(g);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void showAlter() {
   }

   // 当前是否在boss副本中
   public static boolean isInBossEctype() {
      // Needs the static mapFile to be non-null but reads ectype from the table entry for the
      // current cityId. cityId is boxed to a Short before the lookup. Type 4 is the boss ectype.
      return mapFile != null
            && Database.currMapFile
                  .get(Short.valueOf(Database.cityId)).ectype == 4;
   }

   public static boolean isInBangPaiBossEctype() {
      // Same check as isInBossEctype for type 7, the gang boss ectype.
      return mapFile != null
            && Database.currMapFile
                  .get(Short.valueOf(Database.cityId)).ectype == 7;
   }

	
	
	@Override
	public void alter(LTimerContext timer) {
		// Game-logic tick. The superclass runs first, then the day change, the fight transition,
		// the guide arrows and either a guide start or the map logic.
		super.alter(timer);
		
		//定时判断天数变化
		if (System.currentTimeMillis() > Database.tomorrowTime) {
			// Once the clock passes the stored next-day time, the next one is computed before the
			// per-day data is refreshed, so this runs once per day boundary.
			Database.tomorrowTime = GetByCondition.getTomorrow(true);
			StatusUtils.changeDataByTomorrow();
		}
		
		// Transition type 1 means a fight transition is pending. When the handler reports the
		// transition status changed, the covering layer is hidden, the fight layer is loaded, and
		// the type moves to 2 so the load happens only once.
		if (LSystem.getSystemHandler().isTransitionStatusChange() && transitionType == 1) {
			if (fullComponent != null)
				fullComponent.setVisible(false);
			FightLayer.fightAction.loadLayer();
			transitionType = 2;
		}
		
		// Runs every tick so guide arrows follow the menu buttons while they slide.
		updateGuidePosition(); //更新引导图标的位置,跟着人物连动
		
		// A pending guide starts as soon as no guide is running. Because of the else-if, encounter
		// and arrival checks are skipped on that tick.
		if (!GuideData.isGuiding && GuideData.isHaveGuide()) {
			GuideData.newGuideAll();
		}else if (XYJScreen.mapFile != null) {
			
			// Encounters happen only in ectypes 1, 2, 4 and 7, and only when no fight is running.
			if (XYJScreen.mapFile != null && (XYJScreen.mapFile.ectype == 7 || XYJScreen.mapFile.ectype == 4 || XYJScreen.mapFile.ectype == 1 || XYJScreen.mapFile.ectype == 2) && !Database.fighting) {
				if (!XYJScreen.mapFile.monsters.isEmpty()) {
					// Only the first monster in the list is checked; the others wait their turn.
					Monster m = XYJScreen.mapFile.monsters.get(0);
					// Held while the encounter is set up so a second check cannot start the same
					// fight twice.
					synchronized (ectypeSyn) {
						// && binds tighter than ||, so this means close on both axes, or past the
						// monster. Example: monster X 600, player x 650 → 650 − 600 = 50 ≥ 50, so
						// the fight starts.
						if (Math.abs(m.x - Database.me.x) < 50 && Math.abs(m.y - Database.me.y) < 100 || Database.me.x-m.X>=50) {//靠近或越过怪物时强制进入战斗

							// No encounter starts while the player is heading back to the city.
							if (Database.isGoCity)
								return;
							
							// The role panel, experience strip and power figure are hidden before
							// the fight starts.
							layerRole.setVisible(false);
							kkExp.setVisible(false);
							figureStaticNode.setVisible(false);
							// Puts the player 150 pixels before the monster, for example x 450 for
							// a monster at X 600, then fixes the camera and sets the target equal
							// to the new position.
							Database.me.x = (short) (m.X-150);
							mapDrawer.fixScreenX();
							((Role) Database.me).targetX = Database.me.x;
							((Role) Database.me).targetY = Database.me.y;
							// Restarts the player's action from its first frame.
							Database.me.ra.actionId = 0;
							Database.me.ra.frameId = 0;
							Database.me.ra.playNumCnt = 0;
							// Closes every open layer except the full-screen one before the
							// encounter request is sent.
							LayerUtils.closeAllLeaveFullScreen();
							// Sends request 13 with the monster id to the server; the final true
							// flag is passed as it stands.
							Game.synReq(13, new Object[] { m.id }, true); // 布置遭遇
							
							// If the auto-route guide is at step 2, the encounter completes it:
							// the guide info is updated, guide 2 is marked finished and the guide
							// layer is removed.
							if(GuideData.layerGdAotuFindRoad!=null&&GdAutoFindRoadLayer.guideStep==2){
								GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
								GuideData.setGuideFinished(2);
								remove(GuideData.layerGdAotuFindRoad);
							}
							if (GuideData.layerGdShared != null)
								GuideData.layerGdShared.dealIsFinished(0);
							// Returning skips the arrival checks for this tick.
							return;
						}
					}
				}
			}else if(XYJScreen.mapFile!=null&&XYJScreen.mapFile.ectype==6 && !Database.fighting){//掠夺者和主人物位置冲突
				// On the gang map, walking into the robber sends command 91 and pushes the player
				// back.
				boolean canEnter = false;
				synchronized (GangData.roleSyn) {
					if(GangData.robberRole!=null&&GangData.robberRole.roleId>0){
						// Collision window: within 60 pixels horizontally and 50 vertically of a
						// robber that is not the player.
						if (GangData.robberRole.roleId != Database.me.roleId&&Math.abs(Database.me.x - GangData.robberRole.x) < 60 && Math.abs(Database.me.y - GangData.robberRole.y) < 50) {
							canEnter = true;
						}
					}
				}
				if(canEnter){
					CommandUtils.operate91CMD((byte) 0, 23, 0, "", 0, 0);
					// Pushes the player 200 pixels left, then setToTaget runs on the player.
					Database.me.x -= 200;
					Database.me.setToTaget();
				}
			}
			// 屏幕上点击一个点后到达目标位置
			if (isTouchNoDealWith&& Math.abs(Database.me.x - ((Role) Database.me).targetX) < 10 && Math.abs(Database.me.y - ((Role) Database.me).targetY) < 20) {
				isTouchNoDealWith = false;
				// Only cities and the gang map can open NPC dialogs.
				if (XYJScreen.mapFile.ectype == 0||XYJScreen.mapFile.ectype==6) {//城市和帮派副本能弹出对话框
					int len = Npc.npcs.size();
					// NPCs are checked in list order and the first one in range wins.
					for (int i = 0; i < len; i++) {
						Npc npc = Npc.npcs.get(i);
						//检查是否到达npc位置
						int dx = (int)npc.x;
						// NPC rows are treated as fixed at y 250 for this check. Example: NPC x
						// 800 with the player at (830, 290) gives |−30| < 50 and |−40| < 60, so
						// the dialog opens.
						int dy = 250;
						
						if (Math.abs(dx - Database.me.x) < 50 && Math.abs(dy - Database.me.y) < 60) {
							// Other layers are closed before the dialog shows.
							LayerUtils.closeAllLeaveFullScreen();
							// The dialog is created on first use and reused afterwards with
							// setNpc.
							if (layerNpcDialog == null) {
								// Dialog size is 5/8 of the screen width plus 20 by 5/8 of the
								// height. An 800×480 screen gives 520×300.
								layerNpcDialog = new NpcDialogLayer(npc, getWidth() * 5 / 8 + 20, getHeight() * 5 / 8, this);
								add(layerNpcDialog);
								centerOn(layerNpcDialog);
								// New-player guides tied to this NPC update or hide only when the
								// dialog is created for the first time.
								if(layerUserGuide!=null){
									//当点击的新手引导npc后，更新layerUserGuide
									if(layerUserGuide.layerGdFstTask!=null && npc==GdFstTaskLayer.getGdNpc()){
										layerUserGuide.setFstTaskLayerInfo();
									}else if(layerUserGuide.layerGdFstTaskOver!=null && npc==GdFstTaskOverLayer.getGdNpc()){
										layerUserGuide.setFstTaskOverLayerInfo();
									}else if(layerUserGuide.layerGdScndTask!=null && npc==GdScndTaskLayer.getGdNpc()){
										layerUserGuide.setVisible(false);
									}
								}
							} else {
								layerNpcDialog.setNpc(npc);
								layerNpcDialog.setVisible(true);
							}
							//同时检查是否有新手引导
							if (GuideData.layerGdTask != null && npc == GdTaskLayer.getGdNpc()) {
								GuideData.layerGdTask.updateGdTasInfo();
								sendToFront(GuideData.layerGdTask);
							}else if(GuideData.layerGdInvtPartener != null && npc == GdInvtPartnerLayer.getGdNpc()){
								GuideData.layerGdInvtPartener.updateLayerInfo();
								sendToFront(GuideData.layerGdInvtPartener);
							}else if(GuideData.layerGdJingYing != null && npc == GdJingYingLayer.getGdNpc()){
								GuideData.layerGdJingYing.updateLayerInfo();
								sendToFront(GuideData.layerGdJingYing);
							}else if(GuideData.layerGdQiuLk != null && npc == GdQiuLKLayer.getGdNpc() && GdQiuLKLayer.guideStep==0){
								GuideData.layerGdQiuLk.updateLayerInfo();
								sendToFront(GuideData.layerGdQiuLk);
							}
							// Returning here means reaching an NPC never also opens ectype
							// selection on the same tick.
							return;
						}
					}
				}
				// In cities, reaching within 80 pixels of the transport point on both axes opens
				// ectype selection instead of a dialog.
				if (XYJScreen.mapFile.ectype == 0 && transport != null && Math.abs(Database.me.x - transport.x) < 80 && Math.abs(Database.me.y - transport.y) < 80) {
					//到达传送点，打开副本选择
					if (fullComponent != null)
						fullComponent.setVisible(false);
					// Closes open layers and opens ectype selection as the new front layer.
					LayerUtils.closeAllLeaveFullScreen();
					LayerUtils.openLayerEctypeSelect();
					
					// Reaching the transport point completes the auto-route guide at step 0.
					if (GuideData.layerGdAotuFindRoad != null&& GdAutoFindRoadLayer.guideStep == 0){
						GuideData.setGuideFinished(2);
						GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
					}
					
					// Guides that continue inside ectype selection are added to that layer and
					// brought to its front.
					if(GuideData.layerGdHeroFuBen != null&&GdHeroFuBenLayer.guideStep==0&&layerEctypeSelect!=null){
						GuideData.layerGdHeroFuBen.updateLayerInfo();
						layerEctypeSelect.add(GuideData.layerGdHeroFuBen);
						layerEctypeSelect.sendToFront(GuideData.layerGdHeroFuBen);
					}else if(GuideData.layerGdSweep != null&&GdSweepLayer.guideStep==1&&layerEctypeSelect!=null){
						GuideData.layerGdSweep.updateLayerInfo();
						layerEctypeSelect.add(GuideData.layerGdSweep);
						layerEctypeSelect.sendToFront(GuideData.layerGdSweep);
					}
					// A pending target ectype is passed on once and then reset, so later visits
					// open selection with no target.
					if (!ectypeGuidData.isInitStatus() && layerEctypeSelect != null) {
						layerEctypeSelect.setTargetEctype(ectypeGuidData);
						ectypeGuidData.reset();
					}
				}
			}
		}
	}
	
	
	/**
	 * The transition must be set before it is started, since starting uses the transition that is
	 * currently set.
	 */
	public void playTransition(LTransition t) {
		handler.setTransition(t);
		handler.startTransition();
	}
	
	@Override
	public void onTouchDown(Screen.LTouch event) {
		// Press handler. Most actions happen on release; the press mainly decides whether a press
		// is blocked, starts a menu drag, or sets a walk target. The first matching branch wins,
		// and empty branches stop the press from reaching anything below.
		super.onTouchDown(event);
		// While the sync wait node shows, every press is ignored.
		if(Database.screenXYJ.waitSynNode!=null&&Database.screenXYJ.waitSynNode.isVisible()){//屏蔽所有层点击操作
			System.out.println("is wait syn please wait");
		}else if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {

		} else if (layerCustomChoose != null && layerCustomChoose.isVisible()) {

		} else if (layerCustomTips != null && layerCustomTips.isVisible()) {

		} else if (layerSystemNotice != null && layerSystemNotice.isVisible()) {

		}else if (GuideData.isGuiding && guideOnClickDown(event)) {
			
		} else if (layerFinalBossEctp != null && layerFinalBossEctp.isVisible() && layerFinalBossEctp.isOnClick((int) event.getX(), (int) event.getY())) {
			return;
		} else if (layerBangPaiBoss != null && layerBangPaiBoss.isVisible() && layerBangPaiBoss.isOnClick((int) event.getX(), (int) event.getY())) {
			return;
		} else if (layerGangMap != null && layerGangMap.isVisible() && layerGangMap.isOnClick((int) event.getX(), (int) event.getY())) {
			return;
		} else if (layerStrategy != null && layerStrategy.isVisible()) {
			
		} else {
			// During a fight with a fight layer present, presses are ignored. If no fight layer
			// exists, the fighting flag is cleared and the press goes on.
			if (Database.fighting) {
				if (layerArenaFight != null || layerFight != null) {
					return;
				} else {
					Database.fighting = false;
				}
			}
			
			if (layerOtherFookHome != null && layerOtherFookHome.isVisible()) {

			} else if (isFullComponent()) {
				// A full-screen layer takes the press; any earlier scroll state on it is cleared.
				if (fullComponent != null)
					fullComponent.setInMove(false);
			} else if (layerEctype != null && layerEctype.isVisible() || layerBattleVictory != null && layerBattleVictory.isVisible()) { // 战斗胜利
				
			} else if (layerGiftChargeReturn != null && layerGiftChargeReturn.isVisible()) { // 充值返利
				
			} else if (layerGiftEveryDay != null && layerGiftEveryDay.isVisible()) { // 每日登陆
				
			} else if (layerGiftFirstCharge != null && layerGiftFirstCharge.isVisible()) { // 首次充值
				
			} else if (layerGiftGet != null && layerGiftGet.isVisible()) {	//礼包内容一览
				
			}  else if (layerGiftSelect != null && layerGiftSelect.isVisible()) {
				
			} else if (layerGiftVip != null && layerGiftVip.isVisible()) { // VIP贺礼
				
			} else if (layerGiftJiHuoMa != null && layerGiftJiHuoMa.isVisible()) { // 激活码
				
			} else if (layerGiftSplendid != null && layerGiftSplendid.isVisible()) { // 精彩活动
				
			} else if (layerGiftGame != null && layerGiftGame.isVisible()) { // 游戏好礼
				
			} else if (layerHorseShop != null && layerHorseShop.isVisible()) { // 坐骑商店
				
			} else if (layerGatherMoney != null && layerGatherMoney.isVisible()) { // 节日收钱层
				
			} else if (layerSystemSet != null && layerSystemSet.isVisible()) { // 负责系统设置
				
			} else if (layerRole != null && layerRole.isOnClick(touchX, touchY)) { // 负责本人层
				
			} else if (layerVip != null && layerVip.isVisible()) { // vip
				
			} else if (layerPet != null && layerPet.isVisible()) { // pet
				
			} else if (layerTavern != null && layerTavern.isVisible()) { // tavern
				
			} else if (layerTavernHero != null && layerTavernHero.isVisible()) { // tavernHero
				
			} else if (layerInvitePartner != null && layerInvitePartner.isVisible()) { // 招募队员界面
				
			} else if (layerAssist != null && layerAssist.isVisible()) { // assist
				
			} else if (layerActivity != null && layerActivity.isVisible()) { // 活动层
				
			} else if (layerNormalShop != null && layerNormalShop.isVisible()) { // 普通商店
				
			} else if (layerMysticalSace != null && layerMysticalSace.isVisible()) { // 神秘空间
				
			} else if (layerNpcDialog != null && layerNpcDialog.isVisible()) { // 负责npc对话
				
			} else if (layerDialogTask != null && layerDialogTask.isVisible()) { // 负责任务对话
				
			} else if (onClick(controlOpen, false)) {
				
			} else if (onClick(controlClose, false)) {
				
			} else if (onClick(chartBg, false)) {
				
			} else if (onClick(chatNode, false)) {
				
			} else if (!isInMotion && onClick(layerHor)) { // 左右虚拟方向
				// Starts a possible drag on the horizontal menu. Both the begin and previous
				// points are set to the press point, and needChangeMove later measures from
				// beginPoint.
				isHorClick = true;
				prePoint.x = (int) event.getX();
				prePoint.y = (int) event.getY();
				beginPoint.x = prePoint.x;
				beginPoint.y = prePoint.y;
			} else if (!isInMotion && onClick(layerVer)) { // 上下虚拟方向
				// Same as the horizontal case for the vertical menu, which is measured on y.
				isVerClick = true;
				prePoint.x = (int) event.getX();
				prePoint.y = (int) event.getY();
				beginPoint.x = prePoint.x;
				beginPoint.y = prePoint.y;
			} else if (onClick(layerGuide, false) && layerGuide.isOnClick()) { // 点击导航监听
				
			} else if (onClick(layerGiftSelect, false)) { // 点击礼包引导
				
			}else if(Database.layerLose!=null&&Database.layerLose.isVisible()){
				
			} else {
				// 邮件未处理点击时继续判断其它节点
				if(onClick(mailNode)){
					// The mail notice takes the press only when its own onClick reports a hit;
					// otherwise the other icons are checked.
					boolean haveClick = mailNode.onClick((int)event.getX(), (int)event.getY());
					if(haveClick)return;
				}
				if(onClick(gatherMoneyNode)){
					LayerUtils.openLayerGatherMoney();
				} else if(onClick(giftNode)){
					LayerUtils.openLayerGiftSelect();
				} else if(onClick(mealNode)){
					// The meal tip shows the current meal count in a confirm box.
					String str = "酒足饭饱后，额外获得"+Database.me.mealNum + "活力！";
					StatusUtils.openCustomConfirm(str, 0);
				} else if (mapFile.ectype != 6||GangData.isShowMySelf) {
					// The target x is in world space: screen x plus the camera offset. A press at
					// x 100 with screenX 300 targets x 400.
					isTouchNoDealWith = true;
					((Role) Database.me).targetX = (short) (event.getX() + screenX);
					// Boss layers that limit movement cap the target x at 280. The target y is
					// then clamped to 280–480, so a press at y 150 targets y 280.
					if ((layerFinalBossEctp != null && layerFinalBossEctp.isLimitPlayerMove()) || (layerBangPaiBoss != null && layerBangPaiBoss.isLimitPlayerMove())) {			
						if (((Role) Database.me).targetX > 280)
							((Role) Database.me).targetX = 280;
					}
					((Role) Database.me).targetY = (short) Math.max(280, event.getY());
					((Role) Database.me).targetY = (short) Math.min(480, ((Role) Database.me).targetY);
					// A manual walk cancels any pending ectype target.
					ectypeGuidData.reset();
					// Walking also closes the function menu if it is open.
					if(!isCloseControlMenu)
						closeControlMenu();
				}
			}
		}
	}
	

    @Override
    public void onTouchUp(Screen.LTouch event) {
        // Release handler. Modal layers, guides and full-screen layers are checked first. Each
        // popup that follows either receives the release or, when visible, swallows it or closes.
        // Menu and HUD buttons come last.
        super.onTouchUp(event);

        /*
         * 滑动中且处于自动移动时，不处理抬起
         */
        if (isMove && isInAutoMove()) {
            // A release while dragging in auto-move is ignored, and the drag anchors are kept.
            return;
        }
        // Drag anchors are cleared for the next gesture; the full-screen branch clears them again
        // after its own dispatch.
        touchMoveBegin.setZero();
        touchMoveEnd.setZero();

        // The sync wait node blocks every release.
        if(Database.screenXYJ.waitSynNode != null && Database.screenXYJ.waitSynNode.isVisible()) {
            return;
        }

        // Modal notices take the release only when it lands inside them, but while visible they
        // always stop it from going further.
        if(layerSystemNotice != null && layerSystemNotice.isVisible()) {
            if(onClick(layerSystemNotice)) {
                layerSystemNotice.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }
        if (layerCustomChoose != null && layerCustomChoose.isVisible()) {
            if (onClick(layerCustomChoose)) {
                layerCustomChoose.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerCustomTips != null && layerCustomTips.isVisible()) {
            if(onClick(layerCustomTips)) {
                layerCustomTips.onClick();
            }
            return;
        }

        // A running guide can consume the release before the confirm dialog and layers see it.
        // Dujie step 3 returns false on a confirm-button press, so the confirm handling below
        // still runs.
        if (GuideData.isGuiding) {
            if (guideOnClickUp(event)) {
                return;
            }
        }

        if(layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
            if(onClick(layerCustomConfirm)) {
                layerCustomConfirm.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        // Home layers receive releases inside their bounds before the full-screen dispatch.
        if (onClick(layerMyFookHome, false)) {
            layerMyFookHome.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (onClick(layerOtherFookHome, false)) {
            layerOtherFookHome.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        // With a full-screen layer capturing touch, the release goes only to it and returns. A
        // still finger is a tap, a scroll ends with afterMove, and a long-press drag is dropped
        // with exchangePosition and clearDrag.
        if (isFullComponent()) {
            if (fullComponent != null) {
                if (fullComponent == layerPacksack) {
                    // The bag gets a plain tap only when it is not scrolling, not dragging and
                    // isTouchDownControl is false. Otherwise the scroll is ended first, then the
                    // drag is dropped, and only then is the release treated as a tap.
                    if (!isMove && !layerPacksack.isDrag && !layerPacksack.isTouchDownControl) {
                        layerPacksack.isTouchDownControl = false;
                        layerPacksack.onClick((int) event.getX(), (int) event.getY());
                    } else {
                        if (isMove) {
                            layerPacksack.afterMove();
                        } else if (layerPacksack.isDrag) {
                            layerPacksack.exchangePosition();
                            layerPacksack.clearDrag();
                        } else {
                            layerPacksack.onClick((int) event.getX(), (int) event.getY());
                        }
                    }
                } else if (fullComponent == layerSelectRole) {
                    // Layers that scroll but have no drag choose between onClick and afterMove
                    // based on isMove alone.
                    if (!isMove) {
                        layerSelectRole.onClick((int) event.getX(), (int) event.getY());
                    } else {
                        layerSelectRole.afterMove();
                    }
                } else if (fullComponent == layerTask) {
                    if (isMove) {
                        layerTask.afterMove();
                    } else {
                        layerTask.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerStrengthen) {
                    if (isMove) {
                        layerStrengthen.afterMove();
                    } else {
                        layerStrengthen.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerEctypeSelect) {
                    if (isMove) {
                        layerEctypeSelect.afterMove();
                    } else {
                        layerEctypeSelect.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerEctypeHeroSelect) {
                    // These layers take every release as a tap, even after a drag.
                    layerEctypeHeroSelect.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerInlay) {
                    if (!isMove && !layerInlay.isDrag) {
                        layerInlay.onClick((int) event.getX(), (int) event.getY());
                    } else {
                        if (isMove) {
                            layerInlay.afterMove();
                        } else if (layerInlay.isDrag) {
                            layerInlay.exchangePosition();
                            layerInlay.clearDrag();
                        } else {
                            layerInlay.onClick((int) event.getX(), (int) event.getY());
                        }
                    }
                } else if (fullComponent == layerPolished) {
                    if (isMove) {
                        layerPolished.afterMove();
                    } else {
                        layerPolished.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerTrainMagic) {
                    layerTrainMagic.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerPostitionMethod) {
                    // Drag is checked before scroll, so a drop wins even when isMove was set
                    // during the long press.
                    if (layerPostitionMethod.isDrag) {
                        layerPostitionMethod.exchangePosition((int) event.getX(), (int) event.getY());
                        layerPostitionMethod.clearDrag();
                    } else {
                        if (isMove) {
                            layerPostitionMethod.afterMove();
                        } else {
                            layerPostitionMethod.onClick((int) event.getX(), (int) event.getY());
                        }
                    }

                } else if (fullComponent == layerXiWuTang) {
                    if (layerXiWuTang.isDrag) {
                        layerXiWuTang.exchangePosition((int) event.getX(), (int) event.getY());
                        layerXiWuTang.clearDrag();
                    } else {
                        if (isMove) {
                            layerXiWuTang.afterMove();
                        } else {
                            layerXiWuTang.onClick((int) event.getX(), (int) event.getY());
                        }
                    }

                } else if (fullComponent == layerMagic) {
                    if (layerMagic.isDrag) {
                        layerMagic.exchangePosition((int) event.getX(), (int) event.getY());
                        layerMagic.clearDrag();
                    } else {
                        if (isMove) {
                            layerMagic.afterMove();
                        } else {
                            layerMagic.onClick((int) event.getX(), (int) event.getY());
                        }
                    }

                } else if (fullComponent == layerChat) {

                    // Chat ignores the release entirely while an item drag is flagged.
                    if (!layerChat.isDrag) {
                        if (isMove) {
                            layerChat.afterMove();
                        } else {
                            layerChat.onClick((int) event.getX(), (int) event.getY());
                        }
                    }
                } else if (fullComponent == layerArena) {
                    layerArena.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerPlot) {
                    layerPlot.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerWorld) {
                    layerWorld.onClick((int) event.getX(), (int) event.getY());
                    if (GuideData.layerGdWorld != null) {
                        GuideData.layerGdWorld.updateLayerInfo();
                    }
                } else if (fullComponent == layerQiShu) {
                    layerQiShu.onClick((int) event.getX(), (int) event.getY());
                } else if (layerFight != null && layerFight.isVisible()) {
                    // The fight layers are picked by visibility rather than identity, so they get
                    // releases whichever full-screen layer is registered above them in this chain.
                    layerFight.onClick((int) event.getX(), (int) event.getY());
                } else if (layerArenaFight != null && layerArenaFight.isVisible()) {
                    layerArenaFight.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerXiuXian) {
                    layerXiuXian.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerGang) {
                    layerGang.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerLandlords) {
                    if (isMove) {
                        layerLandlords.afterMove();
                    } else {
                        layerLandlords.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerPreciousKing) {
                    layerPreciousKing.onClick((int) event.getX(), (int) event.getY());
                } else if(fullComponent == layerSkyTower) {
                    layerSkyTower.onClick((int) event.getX(), (int)event.getY());
                } else if (fullComponent == layerCharge) {
                    // A release that ends a scroll on the charge layer is dropped, so scrolling
                    // never triggers a purchase tap.
                    if(!isMove) {
                        layerCharge.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if(fullComponent == layerGiftFull) {
                    if(isMove) {
                        layerGiftFull.afterMove();
                    } else {
                        layerGiftFull.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if(fullComponent == layerEscort) {
                    if(isMove) {
                        layerEscort.afterMove();
                    } else {
                        layerEscort.onClick((int) event.getX(), (int) event.getY());
                    }

                } else if(fullComponent == layerCommonCharge) {
                    layerCommonCharge.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerFuDi) {
                    layerFuDi.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerFuDiMap) {
                    layerFuDiMap.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerFuDiBattleReport) {
                    if (!isMove) {
                        layerFuDiBattleReport.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerHorsePack) {
                    if (!isMove && !layerHorsePack.isDrag) {
                        layerHorsePack.onClick((int) event.getX(), (int) event.getY());
                    } else {
                        if (isMove) {
                            layerHorsePack.afterMove();
                        } else if (layerHorsePack.isDrag) {
                            layerHorsePack.exchangePosition();
                            layerHorsePack.clearDrag();
                        } else {
                            layerHorsePack.onClick((int) event.getX(), (int) event.getY());
                        }
                    }
                }
                // Scroll state and anchors are reset after every full-screen release, whichever
                // branch ran.
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            }
            return;
        }

        // From here on, each popup follows the same rule: a release inside goes to the popup; a
        // release outside while it is visible is swallowed.
        if (onClick(layerGiftSelect, false)) {
            layerGiftSelect.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerGiftSelect != null && layerGiftSelect.isVisible()) {
            return;
        }

        // For scrollable popups, a release that ends a scroll only clears the scroll state and is
        // not passed on as a tap.
        if (onClick(layerGiftChargeReturn, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftChargeReturn.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerGiftChargeReturn != null && layerGiftChargeReturn.isVisible()) {
            return;
        }

        if (onClick(layerGiftFirstCharge, false)) {
            layerGiftFirstCharge.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerGiftFirstCharge != null && layerGiftFirstCharge.isVisible()) {
            return;
        }

        if(onClick(layerGiftGet, false)) {
            layerGiftGet.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerGiftGet != null && layerGiftGet.isVisible()) {
            return;
        }
        if(onClick(layerGiftJiHuoMa, false)) {
            layerGiftJiHuoMa.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerGiftJiHuoMa != null && layerGiftJiHuoMa.isVisible()) {
            return;
        }

        if (onClick(layerGiftGame, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftGame.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerGiftGame != null && layerGiftGame.isVisible()) {
            return;
        }

        if (onClick(layerGiftSplendid, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftSplendid.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerGiftSplendid != null && layerGiftSplendid.isVisible()) {
            return;
        }

        if (onClick(layerGiftEveryDay, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftEveryDay.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerGiftEveryDay != null && layerGiftEveryDay.isVisible()) {
            return;
        }

        if (onClick(layerGiftVip, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftVip.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }
        if (layerGiftVip != null && layerGiftVip.isVisible()) {
            return;
        }

        if (onClick(layerGatherMoney, false)) {
            layerGatherMoney.onClick((int) event.getX(), (int) event.getY());
            return;
        }
        // While the gather-money selector is open, any release goes to the layer even outside its
        // bounds; otherwise outside releases are swallowed.
        if (layerGatherMoney != null && layerGatherMoney.isVisible()) {
            if(layerGatherMoney.selectNode.isOpen()) {
                layerGatherMoney.onClick((int) event.getX(), (int) event.getY());
                return;
            }
        }
        if(layerGatherMoney != null && layerGatherMoney.isVisible()) {
            return;
        }

        // Boss and gang map layers consume the release only when their onClick reports handling
        // it; otherwise it falls through.
        if (onClick(layerFinalBossEctp)) {
            if (layerFinalBossEctp.isVisible()) {
                if (layerFinalBossEctp.onClick((int) event.getX(), (int) event.getY())) {
                    return;
                }
            }
        }

        //帮派讨伐boss
        if (onClick(layerBangPaiBoss)) {
            if (layerBangPaiBoss.isVisible()) {
                if (layerBangPaiBoss.onClick((int) event.getX(), (int) event.getY())) {
                    return;
                }
            }
        }

        if (onClick(layerGangMap)) {
            if (layerGangMap.isVisible()) {
                if (layerGangMap.onClick((int) event.getX(), (int) event.getY())) {
                    return;
                }
            }
        }

        // The defeat layer takes every release while visible.
        if (Database.layerLose != null && Database.layerLose.isVisible()) {
            Database.layerLose.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (onClick(layerEctype, false)) {
            layerEctype.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerEctype != null && layerEctype.isVisible()) {
            return;
        }
        if (onClick(layerVip, false)) {
            layerVip.onClick((int) event.getX(), (int) event.getY());
            return;
        }
        if (layerVip != null && layerVip.isVisible()) {
            return;
        }

        if(onClick(layerPet, false)) {
            layerPet.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerPet != null && layerPet.isVisible()) {
            return;
        }


        if (layerTavernHero != null && layerTavernHero.isVisible()) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerTavernHero.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerTavern != null && layerTavern.isVisible()) {
            layerTavern.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(onClick(layerPreciousKing,false)) {
            layerPreciousKing.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerPreciousKing != null && layerPreciousKing.isVisible()) {
            return;
        }

        if(onClick(layerSystemSet, false)) {
            layerSystemSet.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        // Some popups close on a release outside them instead of just swallowing it.
        if (layerSystemSet != null && layerSystemSet.isVisible()) {
            layerSystemSet.setVisible(false);
            return;
        }

        if (onClick(layerStrategy, false)) {
            layerStrategy.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerStrategy != null && layerStrategy.isVisible()) {
            layerStrategy.setVisible(false);
            return;
        }

        if (onClick(layerNpcDialog, false)) {
            layerNpcDialog.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        // Closing the NPC dialog resets the task guide step, refreshes it and adds it back to the
        // screen, so the guide points at its NPC again.
        if (layerNpcDialog != null && layerNpcDialog.isVisible()) {
            layerNpcDialog.setVisible(false);
            if (GuideData.layerGdTask != null) {
                GdTaskLayer.resetGuideStep();
                GuideData.layerGdTask.updateGdTasInfo();
                GuideData.layerGdTask.addToScrn();
                add(GuideData.layerGdTask);
            }
            return;
        }

        if (onClick(layerDialogTask, false)) {
            layerDialogTask.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerDialogTask != null && layerDialogTask.isVisible()) {
            layerDialogTask.setVisible(false);
            if (GuideData.layerGdTask != null) {
                GdTaskLayer.resetGuideStep();
                GuideData.layerGdTask.updateGdTasInfo();
                GuideData.layerGdTask.addToScrn();
                add(GuideData.layerGdTask);
            }
            return;
        }

        if (onClick(layerHorseShop, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerHorseShop.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerHorseShop != null && layerHorseShop.isVisible()) {
            return;
        }

        if (onClick(layerInvitePartner, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerInvitePartner.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        // Closing the invite layer by tapping outside marks the invite guide finished.
        if (layerInvitePartner != null && layerInvitePartner.isVisible()) {
            layerInvitePartner.setVisible(false);
            if (GuideData.layerGdInvtPartener != null) {
                GuideData.layerGdInvtPartener.setFinished();
                return;
            }
            return;
        }

        if (onClick(layerAssist, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerAssist.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerAssist != null && layerAssist.isVisible()) {
            return;
        }

        if (onClick(layerActivity, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
                return;
            } else {
                layerActivity.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerActivity != null && layerActivity.isVisible()) {
            return;
        }

        if (onClick(layerBattleVictory, false)) {
            layerBattleVictory.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerBattleVictory != null && layerBattleVictory.isVisible()) {
            layerBattleVictory.setVisible(false);
            return;
        }

        if (onClick(layerNormalShop, false)) {
            layerNormalShop.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerNormalShop != null && layerNormalShop.isVisible()) {
            layerNormalShop.setVisible(false);
            return;
        }
        
        if (onClick(layerMysticalSace, false)) {
            layerMysticalSace.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerMysticalSace != null && layerMysticalSace.isVisible()) {
            layerMysticalSace.setVisible(false);
            return;
        }

        //提示邮件
        if (onClick(mailNode)) {
            boolean control = mailNode.onClick((int) event.getX(), (int) event.getY());
            if (control) {
                // Takes the first queued mail, sends command 90 with its id and shows its content.
                // With an empty queue nothing is sent or shown.
                EmailData data = EmailData.removeFirst();

                if (data != null) {
                    CommandUtils.operate90CMD((byte) 2, data.emailId);

                    /**
                     * 显示邮件内容
                     */
                    StatusUtils.openCustomConfirm(data.content, 0);
                }
            }
            return;
        }

        //打开控制菜单
        if (!isInMotion && onClick(controlOpen, false)) {
            openControlMenu();
            return;
        }
        //关闭控制菜单
        if (!isInMotion && onClick(controlClose, false)) {
            closeControlMenu();
            return;
        }

        if (!isInMotion && onClick(chartBg, false)) {
            openChatLayer();
            return;
        }

        //点击聊天图标时不做处理
        if (!isInMotion && onClick(chatNode, false)) {
            // Releases on the chat icon are consumed without action.
            return;
        }

        // A horizontal menu press with no drag is a tap on a menu item. After a drag, the menu
        // snaps into alignment and the drag flags are cleared.
        if (isHorClick && !isMove) {
            layerHor.onClick((int) event.getX(), (int) event.getY());
            isHorClick = false;
        } else if(isHorClick){
            layerHor.autoAlignPosition();
            isMove = false;
            isHorClick = false;
        } else if (isVerClick && !isMove) {
            layerVer.onClick((int) event.getX(), (int) event.getY());
            isVerClick = false;
        } else {
            // A vertical drag just ends; unlike the horizontal menu, no alignment call follows.
            if (isVerClick) {
                isMove = false;
                isVerClick = false;
            }

            // The guide panel keeps the release only if its onClick reports handling it.
            if (onClick(layerGuide, false)) {
                boolean beControled = layerGuide.onClick((int) event.getX(), (int) event.getY());
                if(beControled) {
                    return;
                }
            }
            if (onClick(layerRole, false)) {
                // The role panel returns an action code: 1 opens VIP, 2 asks to buy stamina, 0
                // opens role selection with an active invite or appoint guide attached, and −1
                // means nothing was hit, so the release continues.
                int type = layerRole.onClick((int) event.getX(), (int) event.getY());
                if (type == 1) {
                    LayerUtils.openLayerVip();
                } else if (type == 2) {
                    StatusUtils.buyTiLiConfirm();
                } else if (type == 0) {
                    LayerUtils.openLayerRoleSelect();
                    if (GuideData.layerGdInvtPartener != null) {
                        GuideData.layerGdInvtPartener.updateLayerInfo();
                        layerSelectRole.add(GuideData.layerGdInvtPartener);
                        layerSelectRole.sendToFront(GuideData.layerGdInvtPartener);
                    } else if (GuideData.layerGdAppoint != null) {
                        GuideData.layerGdAppoint.updateLayerInfo();
                        layerSelectRole.add(GuideData.layerGdAppoint);
                        layerSelectRole.sendToFront(GuideData.layerGdAppoint);
                    }
                }
                if (type != -1) {
                    return;
                }
            }

            // On the gang map with the player hidden, any release that gets this far shows a tip
            // with the fixed text.
            if(mapFile.ectype == 6 && !GangData.isShowMySelf) {
                StatusUtils.showTipsType("\u63a0\u593a\u4e2d\u8bf7\u4e13\u5fc3\u70b9\uff5e");
            }
        }
    }
	
	// 当前全屏界面，及其是否接收全屏触控
	public LLayer fullComponent;
	/**
	 * Whether the current full-screen layer captures touch. isFullComponent needs this flag and a
	 * non-null layer.
	 */
	public boolean hasFullComponent;
	// 打开过的界面类
	private List<Class> classHistory = new ArrayList<Class>();

	// 被新的全屏界面盖住、仍显示着的全屏界面
	private List<LLayer> coveredComponents = new ArrayList<LLayer>();

	/** 置上全屏界面；置空时（盖在上面的界面关闭了）最近被盖住、仍显示着的界面重新接收全屏触控 */
	public void setFullComponent(LComponent comp, boolean fullScreenTouched) {
		// Removes the incoming layer from the stack first so it is never both current and covered.
		// A visible, different previous layer is then pushed so it can regain touch later.
		coveredComponents.remove(comp);
		if (comp != null && fullComponent != null && fullComponent != comp && fullComponent.isVisible()) {
			coveredComponents.add(fullComponent);
		}
		// Clearing pops covered layers, newest first, and skips any that were hidden meanwhile.
		// The first visible one becomes current again with touch capture on. Example: A is open
		// and B opens, so the stack is [A]. When B clears, A becomes current again.
		while (comp == null && !coveredComponents.isEmpty()) {
			LLayer covered = coveredComponents.remove(coveredComponents.size() - 1);
			if (covered.isVisible()) {
				comp = covered;
				fullScreenTouched = true;
			}
		}
		// The component must be an LLayer or null; any other type fails this cast.
		fullComponent = (LLayer) comp;
		hasFullComponent = fullScreenTouched;
	}

	public boolean isFullComponetNull() {
		// Checks only the layer reference and ignores whether it captures touch.
		return fullComponent == null;
	}

	public void addClassToHistory(Class operateClass) {
		// Only adds entries; nothing in this file reads the list back.
		classHistory.add(operateClass);
	}

	public boolean isFullComponent() {
		return hasFullComponent && fullComponent != null;
	}
	

	/**
	 * Routes drag input to the open full-screen layer or the matching
	 * overlay layer, and otherwise to the horizontal or vertical scroll logic.
	 */
	@Override
	public void onTouchMove(Screen.LTouch event) {
		// The drag handlers below all follow one pattern. The first move inside a scroll node
		// records touchMoveBegin. The next move sets isMove and setInMove, in some layers only
		// past a threshold. Later moves pass the delta to moveStep and move the anchor forward.
		// Example: an anchor at y 200 and an event at y 230 give moveStep(30), and the anchor
		// becomes 230.
		super.onTouchMove(event);
		// Moves are ignored while the sync wait node shows or a confirm dialog is open.
		if(Database.screenXYJ.waitSynNode != null && Database.screenXYJ.waitSynNode.isVisible()){
            System.out.println("is wait syn please wait");
            return;
        }
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
			return;
		}
		// 引导
		if (GuideData.isGuiding && guideTouchMove(event)) {
			// A running guide can take the move; see guideTouchMove for the steps that block.
			return;
		}

		if (this.isFullComponent()) {
			if (fullComponent == layerPacksack) {
				// While the foster subview is open, moves over the bag are ignored.
				if (layerPacksack.layerFoster != null
						&& layerPacksack.layerFoster.isVisible()) {
					return;
				}
				// A long press set isDrag. The first move sets the drag origin, and later ones
				// move the held item by the delta from the last point.
				if (layerPacksack.isDrag) {
					if (layerPacksack.moveBegin.isZero()) {
						layerPacksack.moveBegin = getPointByTouch(event);
					} else {
						layerPacksack.moveEnd = getPointByTouch(event);
						layerPacksack.moveSelectGoods(layerPacksack.moveEnd.x
								- layerPacksack.moveBegin.x,
								layerPacksack.moveEnd.y
										- layerPacksack.moveBegin.y);
						layerPacksack.moveBegin = layerPacksack.moveEnd;
					}
				} else {
					// Scrolling begins only when the press started on an item grid cell according
					// to onClickGoods.
					if (touchMoveBegin.isZero() && layerPacksack.onClickGoods()) {
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						// typeClick 2 and 3 page vertically; the other values page horizontally.
						if (isMove) {
							//背包翻页
							if (layerPacksack.typeClick == 2
									|| layerPacksack.typeClick == 3) {
								layerPacksack.moveStep(touchMoveEnd.y
										- touchMoveBegin.y);
							} else {
								layerPacksack.moveStep(touchMoveEnd.x
										- touchMoveBegin.x);
							}

							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							// Thresholds to start: a horizontal swipe longer than an eighth of the
							// height (60 pixels at 480) when typeClick is not 2, or a vertical
							// swipe longer than a twelfth (40 pixels) for typeClick 2 or 3.
							if (layerPacksack.typeClick != 2
									&& Math.abs(touchMoveEnd.x - touchMoveBegin.x) > getHeight() / 8
									&& !isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							} else if ((layerPacksack.typeClick == 2 || layerPacksack.typeClick == 3)
									&& Math.abs(touchMoveEnd.y - touchMoveBegin.y) > (getHeight() / 12)
									&& !isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerInlay) {
				// The inlay layer follows the bag's drag logic but only scrolls horizontally.
				if (layerInlay.isDrag) {
					if (layerInlay.moveBegin.isZero()) {
						layerInlay.moveBegin = getPointByTouch(event);
					} else {
						layerInlay.moveEnd = getPointByTouch(event);
						layerInlay.moveSelectGoods(layerInlay.moveEnd.x
								- layerInlay.moveBegin.x,
								layerInlay.moveEnd.y - layerInlay.moveBegin.y);
						layerInlay.moveBegin = layerInlay.moveEnd;
					}
				} else {
					if (touchMoveBegin.isZero() && layerInlay.onClickGoods()) {
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							layerInlay.moveStep(touchMoveEnd.x
									- touchMoveBegin.x);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							// Needs a horizontal swipe longer than a quarter of the height, 120
							// pixels on a 480-high screen.
							if (Math.abs(touchMoveEnd.x - touchMoveBegin.x) > getHeight() / 4
									&& !isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerSelectRole) {
				// Role selection has no threshold: the first move after the anchor starts the
				// scroll.
				if (touchMoveBegin.isZero() && onClick(layerSelectRole.roleSelectNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerSelectRole.moveStep(touchMoveEnd.x
								- touchMoveBegin.x);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerTask) {
				// The task list scrolls vertically and starts only if the press began on the list.
				if(touchMoveBegin.isZero() && onClick(layerTask.taskList, false)){
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerTask.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerEctypeHeroSelect) {
				// With hero selection full-screen, drags on the wipe-out list scroll it
				// vertically.
				if (touchMoveBegin.isZero() && layerEctypeWipeOut != null && onClick(layerEctypeWipeOut.wipenode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerEctypeWipeOut.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerEctypeSelect) {
				// typeClick records which list the drag began on: 0 for the wipe-out list, 1 for
				// the multi-ectype list. The later steps scroll that list only.
				if (touchMoveBegin.isZero() && layerEctypeWipeOut != null && onClick(layerEctypeWipeOut.wipenode, false)) {
					layerEctypeSelect.typeClick = 0;
					touchMoveBegin = getPointByTouch(event);
				} else if (touchMoveBegin.isZero() && onClick(layerEctypeSelect.multiEctypeNode, false)) {
					layerEctypeSelect.typeClick = 1;
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						if(layerEctypeSelect.typeClick == 0)
						layerEctypeWipeOut.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						else if(layerEctypeSelect.typeClick == 1)
						layerEctypeSelect.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerStrengthen) {
				if (touchMoveBegin.isZero() && onClick(layerStrengthen.roleNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerStrengthen.moveStep(touchMoveEnd.x
								- touchMoveBegin.x);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerPolished) {
				if (touchMoveBegin.isZero() && onClick(layerPolished.roleNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerPolished.moveStep(touchMoveEnd.x - touchMoveBegin.x);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerPostitionMethod) {
				// Dragging a held head comes before list scrolling.
				if (layerPostitionMethod.isDrag) {
					if (layerPostitionMethod.moveBegin.isZero()) {
						layerPostitionMethod.moveBegin = getPointByTouch(event);
					} else {
						layerPostitionMethod.moveEnd = getPointByTouch(event);
						layerPostitionMethod.moveSelectGoods(layerPostitionMethod.moveEnd.x
								- layerPostitionMethod.moveBegin.x,
								layerPostitionMethod.moveEnd.y
										- layerPostitionMethod.moveBegin.y);
						layerPostitionMethod.moveBegin = layerPostitionMethod.moveEnd;
					}
				} else {
					// typeClick 0 is the head row, which scrolls horizontally; 1 is the skill
					// exchange list, which scrolls vertically.
					if (touchMoveBegin.isZero() && onClick(layerPostitionMethod.roleHeadNode, false)) {
						touchMoveBegin = getPointByTouch(event);
						layerPostitionMethod.typeClick = 0;
					} else if (touchMoveBegin.isZero() && layerPostitionMethod.layerExchangeSkill != null && onClick(layerPostitionMethod.layerExchangeSkill.exchangeNode, false)) {
						touchMoveBegin = getPointByTouch(event);
						layerPostitionMethod.typeClick = 1;
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							if (layerPostitionMethod.typeClick == 1)
							layerPostitionMethod.moveStep(touchMoveEnd.y - touchMoveBegin.y);
							else if(layerPostitionMethod.typeClick == 0)
							layerPostitionMethod.moveStep(touchMoveEnd.x - touchMoveBegin.x);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							// Read with precedence as (not moving and typeClick 1 and vertical
							// swipe > height/12) or (typeClick 0 and horizontal swipe > a third of
							// the head node width). With a 90-pixel node the head row starts after
							// 30 pixels.
							if (!isMove
									&& layerPostitionMethod.typeClick == 1
									&&Math.abs(touchMoveEnd.y
											- touchMoveBegin.y) > (getHeight() / 12)
									|| (layerPostitionMethod.typeClick == 0
									&& Math.abs(touchMoveEnd.x - touchMoveBegin.x) > (layerPostitionMethod.roleHeadNode.getWidth() / 3))) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerMagic) {
				if (layerMagic.isDrag) {
					if (layerMagic.moveBegin.isZero()) {
						layerMagic.moveBegin = getPointByTouch(event);
					} else {
						layerMagic.moveEnd = getPointByTouch(event);
						layerMagic.moveSelectGoods(layerMagic.moveEnd.x
								- layerMagic.moveBegin.x, layerMagic.moveEnd.y
								- layerMagic.moveBegin.y);
						layerMagic.moveBegin = layerMagic.moveEnd;
					}
				} else {
					// The magic exchange node scrolls vertically as typeClick 0; the role node
					// scrolls horizontally as typeClick 1.
					if (touchMoveBegin.isZero() && onClick(layerMagic.layerMagicExchange, false) && onClick(layerMagic.layerMagicExchange.exchangeNode, false)) {
						layerMagic.typeClick = 0;
						touchMoveBegin = getPointByTouch(event);
					} else if (touchMoveBegin.isZero() && onClick(layerMagic.roleNode, false)) {
						layerMagic.typeClick = 1;
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
						if(layerMagic.typeClick == 1)
							layerMagic.moveStep(touchMoveEnd.x - touchMoveBegin.x);
						else if(layerMagic.typeClick == 0)
							layerMagic.moveStep(touchMoveEnd.y - touchMoveBegin.y);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (!isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerXiWuTang) {
				if (layerXiWuTang.isDrag) {
					if (layerXiWuTang.moveBegin.isZero()) {
						layerXiWuTang.moveBegin = getPointByTouch(event);
					} else {
						layerXiWuTang.moveEnd = getPointByTouch(event);
						layerXiWuTang.moveSelectGoods(layerXiWuTang.moveEnd.x
								- layerXiWuTang.moveBegin.x,
								layerXiWuTang.moveEnd.y
										- layerXiWuTang.moveBegin.y);
						layerXiWuTang.moveBegin = layerXiWuTang.moveEnd;
					}
				} else {
					// The train detail panel is checked first and scrolls vertically (type 2). The
					// role and train nodes scroll horizontally.
					if (touchMoveBegin.isZero() && onClick(layerXiWuTang.layerTrainDetail, false)) {
						layerXiWuTang.moveSelectType = 2;
						touchMoveBegin = getPointByTouch(event);
					} else if (touchMoveBegin.isZero() && onClick(layerXiWuTang.xiWuRoleNode, false)) {
						layerXiWuTang.moveSelectType = 1;
						touchMoveBegin = getPointByTouch(event);
					}else if (touchMoveBegin.isZero() && onClick(layerXiWuTang.roleTrainsNode, false)) {
						layerXiWuTang.moveSelectType = 0;
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							if(layerXiWuTang.moveSelectType == 2)
							layerXiWuTang.moveStep(touchMoveEnd.y
									- touchMoveBegin.y);
							else 
							layerXiWuTang.moveStep(touchMoveEnd.x
									- touchMoveBegin.x);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (!isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			}  else if (fullComponent == layerChat) {
				// Chat lists scroll vertically, unless an item drag is flagged.
				if (!layerChat.isDrag) {
					if (touchMoveBegin.isZero() && onClick(layerChat.friendNode, false)) {
						layerChat.moveSelectType = 0;
						touchMoveBegin = getPointByTouch(event);
					} else if (touchMoveBegin.isZero() && onClick(layerChat.seeNode, false)) {
						layerChat.moveSelectType = 1;
						touchMoveBegin = getPointByTouch(event);
					}  else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							layerChat.moveStep(touchMoveEnd.y
									- touchMoveBegin.y);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (!isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			}  else if (fullComponent == layerLandlords) {
				if (!layerLandlords.isDrag) {
					// No scrolling while the save-other panel shows. Type 0 is farmers, 1 is work
					// detail and 2 is master detail; all three scroll vertically.
					if (touchMoveBegin.isZero() && !layerLandlords.isLayerSaveOtherVisible() && onClick(layerLandlords.getLayerMyHardWork(), false)) {
						if(onClick(layerLandlords.getLayerMyHardWork().farmersNode, false)){
							layerLandlords.moveSelectType = 0;
						} else if(onClick(layerLandlords.getLayerMyHardWork().detailInfo, false)){
							layerLandlords.moveSelectType = 1;
						}
						touchMoveBegin = getPointByTouch(event);
					} else if (touchMoveBegin.isZero() && !layerLandlords.isLayerSaveOtherVisible() && onClick(layerLandlords.getLayerMyMaster(), false) 
							&& onClick(layerLandlords.getLayerMyMaster().detailInfo, false)) { 
						layerLandlords.moveSelectType = 2;
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							layerLandlords.moveStep(touchMoveEnd.y
									- touchMoveBegin.y);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (!isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerGiftFull) {
				// These lists scroll vertically and start only when the press landed inside the
				// layer on one of its items.
				if (touchMoveBegin.isZero() && onClick(layerGiftFull) && layerGiftFull.onClickGoods()) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftFull.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
            }else if (fullComponent == layerEscort) {
                if (touchMoveBegin.isZero() && onClick(layerEscort) && layerEscort.onClickGoods()) {
                    touchMoveBegin = getPointByTouch(event);
                } else if (!touchMoveBegin.isZero()) {
                    touchMoveEnd = getPointByTouch(event);
                    if (isMove) {
                        layerEscort.moveStep(touchMoveEnd.y - touchMoveBegin.y);
                        touchMoveBegin.x = touchMoveEnd.x;
                        touchMoveBegin.y = touchMoveEnd.y;
                    } else {
                        if (!isMove) {
                            fullComponent.setInMove(true);
                            isMove = true;
                            touchMoveBegin.x = touchMoveEnd.x;
                            touchMoveBegin.y = touchMoveEnd.y;
                        }
                    }
                }
            } else if (fullComponent == layerMyFookHome) {
                if (touchMoveBegin.isZero() && onClick(layerMyFookHome) && layerMyFookHome.onClickGoods()) {
                    touchMoveBegin = getPointByTouch(event);
                } else if (!touchMoveBegin.isZero()) {
                    touchMoveEnd = getPointByTouch(event);
                    if (isMove) {
                        layerMyFookHome.moveStep(touchMoveEnd.y - touchMoveBegin.y);
                        touchMoveBegin.x = touchMoveEnd.x;
                        touchMoveBegin.y = touchMoveEnd.y;
                    } else {
                        if (!isMove) {
                            fullComponent.setInMove(true);
                            isMove = true;
                            touchMoveBegin.x = touchMoveEnd.x;
                            touchMoveBegin.y = touchMoveEnd.y;
                        }
                    }
                }
            } else if (fullComponent == layerFuDiBattleReport) {
                if (touchMoveBegin.isZero() && onClick(layerFuDiBattleReport) && layerFuDiBattleReport.onClickGoods()) {
                    touchMoveBegin = getPointByTouch(event);
                } else if (!touchMoveBegin.isZero()) {
                    touchMoveEnd = getPointByTouch(event);
                    if (isMove) {
                        layerFuDiBattleReport.moveStep(touchMoveEnd.y - touchMoveBegin.y);
                        touchMoveBegin.x = touchMoveEnd.x;
                        touchMoveBegin.y = touchMoveEnd.y;
                    } else {
                        if (!isMove) {
                            fullComponent.setInMove(true);
                            isMove = true;
                            touchMoveBegin.x = touchMoveEnd.x;
                            touchMoveBegin.y = touchMoveEnd.y;
                        }
                    }
                }
			} else if (fullComponent == layerCharge) {
				if (touchMoveBegin.isZero() && onClick(layerCharge) && layerCharge.onClickGoods()) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerCharge.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
            } else if (fullComponent == layerHorsePack) {
				// The horse bag copies the bag's drag logic with horizontal scrolling and the
				// quarter-height threshold.
				if (layerHorsePack.isDrag) {
					if (layerHorsePack.moveBegin.isZero()) {
						layerHorsePack.moveBegin = getPointByTouch(event);
					} else {
						layerHorsePack.moveEnd = getPointByTouch(event);
						layerHorsePack.moveSelectGoods(layerHorsePack.moveEnd.x
								- layerHorsePack.moveBegin.x,
								layerHorsePack.moveEnd.y
										- layerHorsePack.moveBegin.y);
						layerHorsePack.moveBegin = layerHorsePack.moveEnd;
					}
				} else {
					if (touchMoveBegin.isZero() && layerHorsePack.onClickGoodsHorse()) {
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							layerHorsePack.moveStep(touchMoveEnd.x - touchMoveBegin.x);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (Math.abs(touchMoveEnd.x - touchMoveBegin.x) > getHeight() / 4
									&& !isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			}
		} else {
			// Without a full-screen layer, drags go to the first visible popup under the finger,
			// using the same anchor pattern without setInMove.
			if (onClick(layerHorseShop, false)) {
				// Only the low- and top-grade lists of the horse shop start a scroll.
				if (layerHorseShop != null && touchMoveBegin.isZero() && (onClick(layerHorseShop.lowGradeNode, false) || onClick(layerHorseShop.topGradeNode, false))) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerHorseShop.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerInvitePartner, false)) {
				if (layerInvitePartner != null && touchMoveBegin.isZero() && onClick(layerInvitePartner.inviteNode, false) ) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerInvitePartner.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerSystemNotice, false)) {
				if (layerSystemNotice != null && touchMoveBegin.isZero() && onClick(layerSystemNotice.info, false) ) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerSystemNotice.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerAssist, false)) {
				// moveType records which assist list is being scrolled: 1 daily, 2 prize.
				if (layerAssist != null && touchMoveBegin.isZero() && onClick(layerAssist.dailyNode, false)) {
					touchMoveBegin = getPointByTouch(event);
					layerAssist.moveType = 1;
				} else if (layerAssist != null && touchMoveBegin.isZero() && onClick(layerAssist.priseNode, false)) {
					touchMoveBegin = getPointByTouch(event);
					layerAssist.moveType = 2;
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerAssist.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
			}
				}
			} else if (onClick(layerActivity, false)) {
				if (layerActivity != null && touchMoveBegin.isZero() && onClick(layerActivity.actvNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerActivity.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
			}
				}
			} else if (onClick(layerTavernHero, false)) {
				if (layerTavernHero != null && touchMoveBegin.isZero() && onClick(layerTavernHero.tavernHeroNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerTavernHero.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGift, false)) {
				if (layerGift != null && touchMoveBegin.isZero() && onClick(layerGift.giftNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGift.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGiftSplendid, false)) {
				if (layerGiftSplendid != null && touchMoveBegin.isZero() && onClick(layerGiftSplendid, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftSplendid.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGiftGame, false)) {
				if (layerGiftGame != null && touchMoveBegin.isZero() && onClick(layerGiftGame, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftGame.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGiftEveryDay, false)) {
				if (layerGiftEveryDay != null && touchMoveBegin.isZero() && onClick(layerGiftEveryDay, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftEveryDay.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
			}
				}
			} else if (onClick(layerGiftChargeReturn, false)) {
				if (layerGiftChargeReturn != null && touchMoveBegin.isZero() && onClick(layerGiftChargeReturn, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftChargeReturn.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGiftVip, false)) {
				if (layerGiftVip != null && touchMoveBegin.isZero() && onClick(layerGiftVip, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftVip.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (layerPet != null && layerPet.layerPetVisit != null && onClick(layerPet.layerPetVisit.otherNode)) {
				// The pet visit list starts a scroll from anywhere inside its node.
				if (touchMoveBegin.isZero()) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerPet.layerPetVisit.otherNode.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else {
	            // The fallback is the menu slide. Until the threshold is passed, moves only test
	            // needChangeMove. After that, each move passes the delta from prePoint to the
	            // pressed menu.
	            Point currentPoint = new Point((int) event.getX(), (int) event.getY());
	            if (!isMove) {
	                isMove = this.needChangeMove(currentPoint);
	            } else {
	                if (isHorClick) {
	                    layerHor.moveByUser(currentPoint.x - prePoint.x);
	                    prePoint.x = currentPoint.x;
	                } else if (isVerClick) {
	                	layerVer.moveByUser(currentPoint.y - prePoint.y);
	                    prePoint.y = currentPoint.y;
	                }
	            }
			}
		}
	}
	

    @Override
    public void moveStep(int step, int type) {
        // Step callback from the superclass. It is ignored while the sync wait node shows, and
        // otherwise marks a move in progress.
        if (Database.screenXYJ.waitSynNode != null && Database.screenXYJ.waitSynNode.isVisible()) return;
        isMove = true;
        // Steps reach only a full-screen layer that is currently in move. The sign of type selects
        // which layers accept it: inlay, role selection, strengthen, polished and chat need it
        // positive; task and hero selection need it negative.
        if (isFullComponent()) {
            // 在有移动列表时进行
            if (fullComponent == layerPacksack) {
                if (layerPacksack.layerFoster == null || !layerPacksack.layerFoster.isVisible()) {
                    // Both branches make the same call, so the bag steps for either sign of type.
                    if (((PacksackLayer) layerPacksack).isInMove) {
                        if ((layerPacksack.typeClick == 2 || layerPacksack.typeClick == 3) && type < 0)
                            layerPacksack.moveStep(step);
                        else
                            layerPacksack.moveStep(step);
                    }
                }
            } else if (fullComponent == layerInlay) {
                if (((InlayLayer) layerInlay).isInMove && type > 0) {
                    layerInlay.moveStep(step);
                }
            } else if (fullComponent == layerSelectRole) {
                if (((RoleSelectLayer) layerSelectRole).isInMove && type > 0) {
                    layerSelectRole.moveStep(step);
                }
            } else if (fullComponent == layerTask) {
                if (((TaskLayer) layerTask).isInMove && type < 0) {
                    layerTask.moveStep(step);
                }
            } else if (fullComponent == layerEctypeHeroSelect) {
                if (((EctypeHeroSelectLayer) layerEctypeHeroSelect).isInMove && type < 0) {
                    layerEctypeWipeOut.moveStep(step);

                    // Moves the touch anchor to the last recorded end point after stepping the
                    // wipe-out list.
                    touchMoveBegin.x = touchMoveEnd.x;
                    touchMoveBegin.y = touchMoveEnd.y;

                }
            } else if (fullComponent == layerEctypeSelect) {
                if (((EctypeSelectLayer) layerEctypeSelect).isInMove) {
                    if (layerEctypeSelect.typeClick == 0 && type < 0)
                        layerEctypeWipeOut.moveStep(step);
                    else if (layerEctypeSelect.typeClick == 1 && type < 0)
                        layerEctypeSelect.moveStep(step);
                }
            } else if (fullComponent == layerStrengthen) {
                if (((StrengthenLayer) layerStrengthen).isInMove && type > 0) {
                    layerStrengthen.moveStep(step);
                }
            } else if (fullComponent == layerInlay) {
                if (((EctypeSelectLayer) layerEctypeSelect).isInMove && type > 0) {
                    layerInlay.moveStep(step);
                }
            } else if (fullComponent == layerPolished) {
                if (((PolishedLayer) layerPolished).isInMove && type > 0) {
                    layerPolished.moveStep(step);
                }
            } else if (fullComponent == layerPostitionMethod) {
                // The formation layer accepts steps of either sign.
                if (((PositionMethodLayer) layerPostitionMethod).isInMove && type > 0) {
                    layerPostitionMethod.moveStep(step);
                    touchMoveBegin.x = touchMoveEnd.x;
                    touchMoveBegin.y = touchMoveEnd.y;
                } else if (((PositionMethodLayer) layerPostitionMethod).isInMove && type < 0) {
                    layerPostitionMethod.moveStep(step);
                    touchMoveBegin.x = touchMoveEnd.x;
                    touchMoveBegin.y = touchMoveEnd.y;
                }
            } else if (fullComponent == layerMagic) {
                if (((MagicLayer) layerMagic).isInMove) {
                    if (layerMagic.typeClick == 1 && type > 0)
                        layerMagic.moveStep(step);
                    else if (layerMagic.typeClick == 0 && type < 0)
                        layerMagic.moveStep(step);
                }
            } else if (fullComponent == layerXiWuTang) {
                // Both branches make the same call, so the xiwutang layer steps whatever type is.
                if (((XiWuTangLayer) layerXiWuTang).isInMove) {
                    if (layerXiWuTang.moveSelectType == 2 && type < 0)
                        layerXiWuTang.moveStep(step);
                    else
                        layerXiWuTang.moveStep(step);
                }
            } else if (fullComponent == layerChat) {
                if (((ChatLayer) layerChat).isInMove && type > 0) {
                    layerChat.moveStep(step);
                }
            }
        }
    }
    @Override
    public void moveStep(boolean heavyMode, int type, int addition) {
        // Same routing as the int overload, passing the heavyMode flag and addition value instead
        // of a step.
        if (Database.screenXYJ.waitSynNode != null && Database.screenXYJ.waitSynNode.isVisible()) return;
        isMove = true;
        if (isFullComponent()) {
            // 在有移动列表时进行
            if (fullComponent == layerPacksack) {
                if (layerPacksack.layerFoster == null || !layerPacksack.layerFoster.isVisible()) {
                    if (((PacksackLayer) layerPacksack).isInMove) {
                        if ((layerPacksack.typeClick == 2 || layerPacksack.typeClick == 3) && type < 0)
                            layerPacksack.moveStep(heavyMode, addition);
                        else
                            layerPacksack.moveStep(heavyMode, addition);
                    }
                }
            } else if (fullComponent == layerInlay) {
                if (((InlayLayer) layerInlay).isInMove && type > 0) {
                    layerInlay.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerSelectRole) {
                if (((RoleSelectLayer) layerSelectRole).isInMove && type > 0) {
                    layerSelectRole.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerTask) {
                if (((TaskLayer) layerTask).isInMove && type < 0) {
                    layerTask.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerEctypeHeroSelect) {
                if (((EctypeHeroSelectLayer) layerEctypeHeroSelect).isInMove && type < 0) {
                    layerEctypeWipeOut.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerEctypeSelect) {
                if (((EctypeSelectLayer) layerEctypeSelect).isInMove) {
                    if (layerEctypeSelect.typeClick == 0 && type < 0)
                        layerEctypeWipeOut.moveStep(heavyMode, addition);
                    else if (layerEctypeSelect.typeClick == 1 && type < 0)
                        layerEctypeSelect.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerStrengthen) {
                if (((StrengthenLayer) layerStrengthen).isInMove && type > 0) {
                    layerStrengthen.moveStep(heavyMode, addition);
                }
            }else if (fullComponent == layerPolished) {
                if (((PolishedLayer) layerPolished).isInMove && type > 0) {
                    layerPolished.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerPostitionMethod) {
                if (((PositionMethodLayer) layerPostitionMethod).isInMove && type > 0) {
                    layerPostitionMethod.moveStep(heavyMode, addition);
                } else if (((PositionMethodLayer) layerPostitionMethod).isInMove && type < 0) {
                    layerPostitionMethod.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerMagic) {
                if (((MagicLayer) layerMagic).isInMove) {
                    if (layerMagic.typeClick == 1 && type > 0)
                        layerMagic.moveStep(heavyMode, addition);
                    else if (layerMagic.typeClick == 0 && type < 0)
                        layerMagic.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerXiWuTang) {
                if (((XiWuTangLayer) layerXiWuTang).isInMove) {
                    if (layerXiWuTang.moveSelectType == 2 && type < 0)
                        layerXiWuTang.moveStep(heavyMode, addition);
                    else
                        layerXiWuTang.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerChat) {
                if (((ChatLayer) layerChat).isInMove && type > 0) {
                    layerChat.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerHorsePack) {
                // The horse bag steps with no check on type.
                if (((HorsePackLayer) layerHorsePack).isInMove) {
                    layerHorsePack.moveStep(heavyMode, addition);
                }
            }
        }
    }

    @Override
    public void afterMove() {
        // Ends a scroll on the full-screen layer. guideAfterMove always returns false here, so the
        // layer always gets afterMove, followed by a reset of scroll state and anchors.
        if (isFullComponent()) {
            if (fullComponent != null && !guideAfterMove()) {
                if (fullComponent == layerPacksack) {
                    layerPacksack.afterMove();
                } else if (fullComponent == layerSelectRole) {
                    layerSelectRole.afterMove();
                } else if (fullComponent == layerTask) {
                    layerTask.afterMove();
                } else if (fullComponent == layerStrengthen) {
                    layerStrengthen.afterMove();
                } else if (fullComponent == layerEctypeSelect) {
                    layerEctypeSelect.afterMove();
                } else if (fullComponent == layerInlay) {
                    layerInlay.afterMove();
                } else if (fullComponent == layerPolished) {
                    layerPolished.afterMove();
                } else if (fullComponent == layerPostitionMethod) {
                    layerPostitionMethod.afterMove();
                } else if (fullComponent == layerXiWuTang) {
                    layerXiWuTang.afterMove();
                } else if (fullComponent == layerMagic) {
                    layerMagic.afterMove();
                } else if (fullComponent == layerChat) {
                    layerChat.afterMove();
                } else if (fullComponent == layerHorsePack) {
                    layerHorsePack.afterMove();
                }

                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            }
        }
    }

    @Override
    public void onDoubleTouchDown(int x, int y) {
        // Both shops receive the double press if both are visible.
        if (layerNormalShop != null && layerNormalShop.isVisible()) {
            layerNormalShop.onDoubleClick(x,y);
        }
        if (layerMysticalSace != null && layerMysticalSace.isVisible()) {
            layerMysticalSace.onDoubleClick(x,y);
        }

        System.out.println("double down click");
    }

    @Override
    public void onLongTouchDown(int x, int y) {
        // guideOnLongTouchDown always returns false, so the guide never blocks. The first layer
        // under the press is asked which item lies at the point, and its isDrag becomes the
        // answer.
        if (!GuideData.isGuiding || !guideOnLongTouchDown(x, y)) {
            if (onClick(layerPacksack, false)) {
                layerPacksack.isDrag = layerPacksack.chooseIdByPosition(x, y);
            }else if (onClick(layerInlay, false)) {
                layerInlay.isDrag = layerInlay.chooseIdByPosition(x, y);
            }else if (onClick(layerPostitionMethod, false)) {
                layerPostitionMethod.isDrag = layerPostitionMethod.chooseIdByPosition(x, y);
            } else if (onClick(layerMagic, false)) {
                layerMagic.isDrag = layerMagic.chooseIdByPosition(x, y);
            } else if (onClick(layerXiWuTang, false)) {
                layerXiWuTang.isDrag = layerXiWuTang.chooseIdByPosition(x, y);
            } else if (onClick(layerHorsePack, false)) {
                layerHorsePack.isDrag = layerHorsePack.chooseIdByPosition(x, y);
            }
        }
    }

    /** 关闭控制面板 **/
    public void closeControlMenu() {
        // Ignored while a menu slide is running; the slide listeners clear the flag when they
        // finish.
        if (isInMotion) return;
        moveLayerHor(false);
        moveLayerVer(false);

        // Swaps the toggle back to the open button and hides the menu backdrop.
        system_bg.setVisible(false);
        controlOpen.setVisible(true);
        controlClose.setVisible(false);

        // Returns the chat node and chat strip to their spots above the experience strip and shows
        // the strip and tips again.
        chatNode.setLocation(0, getHeight() - exp_height - chatNode.getHeight());
        chartBg.setLocation(0, getHeight() - chartBg.getHeight() - exp_height);
        kkExp.setVisible(true);
        nextOpenFunction.setVisible(true);
        nextBG.setVisible(true);

        isCloseControlMenu = true;
        // On the sky platform the second share button comes back; the class probe makes this a
        // no-op when the SDK is missing.
        try {
            if (PlatformUtils.isSkyPlatform()) {
                Class.forName("com.skymobi.freesky.FreeSkySdk");
                UtilsSky.showShareButton2();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void openChatLayer() {
        // The previous full-screen layer is hidden first, so setFullComponent does not push it on
        // the covered stack.
        if (fullComponent != null) fullComponent.setVisible(false);
        // The chat layer is created at full size on first use and shown again later.
        if (layerChat == null) {
            layerChat = new ChatLayer(getWidth(), getHeight() , this);
            add(layerChat);
            layerChat.setLocation(0, 0);
        } else {
            layerChat.setVisible(true);
        }
        setFullComponent(layerChat, true);
    }

    //打开控制面板
    public void openControlMenu() {
        // Ignored while a slide is running. The strips are hidden and the chat controls are raised
        // by the open button height so the menus do not cover them.
        if (isInMotion) return;
        kkExp.setVisible(false);
        nextOpenFunction.setVisible(false);
        nextBG.setVisible(false);

        chatNode.setLocation(0, getHeight() - chatNode.getHeight() - controlOpen.getHeight());
        chartBg.setLocation(0, getHeight() - chartBg.getHeight() - controlOpen.getHeight());
        // Both menus slide out together; moveLayerHor sets isInMotion, and each finished motion
        // clears it.
        moveLayerHor(true);
        moveLayerVer(true);

        system_bg.setVisible(true);
        controlOpen.setVisible(false);
        controlClose.setVisible(true);

        // Records the open state that guides and onTouchDown check before closing or opening the
        // menu again.
        isCloseControlMenu = false;
        try {
            if (PlatformUtils.isSkyPlatform()) {
                Class.forName("com.skymobi.freesky.FreeSkySdk");
                UtilsSky.hideShareButton();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //移动水平功能菜单
    public void moveLayerHor(boolean ismove) {
        // Slides the horizontal menu between the open button and its home spot. Collapsing (false)
        // moves it to the button's centre, and the stop listener sets its width to 0. Expanding
        // (true) starts at the button and slides in with a shrinking bounce, and the stop listener
        // restores full width.
        ArrayList<PathRecord> path = new ArrayList<PathRecord>();
        if (!ismove) {
            // Before collapsing, the width is cut to the span from the menu's left edge to the
            // button centre.
            layerHor.setWidth((int) (controlOpen.getX() + controlOpen.getWidth() / 2 - layerHor.layerX));
            layerHor.setHeight(layerHor.layerHeight);
            // One path step to the button centre, with timing value 250.
            PathRecord current = new PathRecord((int) (controlOpen.getX() + controlOpen.getWidth() / 2), layerHor.layerY,
                    250);
            path.add(current);

            MoveByPath moveByPath = new MoveByPath(layerHor.layerX, layerHor.layerY, path, true);
            moveByPath.setMotionListener(new MotionListener() {

                @Override
                public void stop(LComponent o) {
                    // isInMotion is cleared when the slide stops, re-enabling the menu buttons.
                    isInMotion = false;
                    layerHor.setWidth(0);
                    layerHor.setHeight(layerHor.layerHeight);
                }

                @Override
                public void start(LComponent o) {
                }

                @Override
                public void process(LComponent o) {
                }
            });
            // Set before the motion starts so taps during the slide are ignored.
            isInMotion = true;
            layerHor.runMotion(moveByPath);

        } else {
            // Starts from zero width so nothing is visible before the slide begins.
            layerHor.setWidth(0);
            layerHor.setHeight(layerHor.layerHeight);

            // Bounce around home with halving offsets and shrinking timing values. With layerWidth
            // 720 the offsets are −90, +45, −22, +11, −5, then 0.
            PathRecord current = new PathRecord(layerHor.layerX - layerHor.layerWidth / 8 , layerHor.layerY, 250);
            path.add(current);
            current = new PathRecord(layerHor.layerX + layerHor.layerWidth / 16 , layerHor.layerY, 100);
            path.add(current);
            current = new PathRecord(layerHor.layerX - layerHor.layerWidth / 32 , layerHor.layerY, 80);
            path.add(current);
            current = new PathRecord(layerHor.layerX + layerHor.layerWidth / 64, layerHor.layerY, 60);
            path.add(current);
            current = new PathRecord(layerHor.layerX - layerHor.layerWidth / 128 , layerHor.layerY, 40);
            path.add(current);
            current = new PathRecord(layerHor.layerX , layerHor.layerY, 20);
            path.add(current);
            // The expand path starts at the open button's centre x.
            MoveByPath moveByPath = new MoveByPath((int) (controlOpen.getX() + controlOpen.getWidth() / 2),
                    layerHor.layerY, path, true);
            moveByPath.setMotionListener(new MotionListener() {

                @Override
                public void stop(LComponent o) {
                    isInMotion = false;
                    layerHor.setWidth(layerHor.layerWidth);
                    layerHor.setHeight(layerHor.layerHeight);
                }

                @Override
                public void start(LComponent o) {
                }

                @Override
                public void process(LComponent o) {
                }
            });
            isInMotion = true;
            layerHor.runMotion(moveByPath);
        }
        // The menu is made visible when first moved; onLoad creates it hidden.
        if (!layerHor.isVisible())
            layerHor.setVisible(true);
    }

    //移动垂直功能菜单
    public void moveLayerVer(boolean ismove) {
        // Vertical counterpart of moveLayerHor, working on height and y. This method does not set
        // isInMotion; the open and close paths call moveLayerHor first, which sets it, and both
        // listeners clear it.
        ArrayList<PathRecord> path = new ArrayList<PathRecord>();
        if (!ismove) {
            layerVer.setWidth(layerVer.layerWidth);
            // Before collapsing, the height is cut to the span from the menu's top to the button
            // centre.
            layerVer.setHeight((int) controlOpen.getY() + controlOpen.getHeight() / 2 - layerVer.layerY);

            PathRecord current = new PathRecord(layerVer.layerX, (int) controlOpen.getY() + controlOpen.getHeight() / 2,
                    250);
            path.add(current);
            MoveByPath moveByPath = new MoveByPath(layerVer.layerX, layerVer.layerY, path, true);

            // The motion starts before its listener is attached.
            layerVer.runMotion(moveByPath);
            moveByPath.setMotionListener(new MotionListener() {

                @Override
                public void stop(LComponent o) {
                    // A collapsed vertical menu ends with both width and height at 0.
                    isInMotion = false;
                    layerVer.setWidth(0);
                    layerVer.setHeight(0);
                }

                @Override
                public void start(LComponent o) {
                }

                @Override
                public void process(LComponent o) {
                }
            });

        } else {
            // Starts at zero height before sliding out.
            layerVer.setWidth(layerVer.layerWidth);
            layerVer.setHeight(0);

            // Bounce offsets halve each step. With layerHeight 270 they are −33, +16, −8, +4, −2,
            // then 0.
            PathRecord current = new PathRecord(layerVer.layerX ,
                    layerVer.layerY - layerVer.layerHeight / 8, 250);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY + layerVer.layerHeight / 16 , 100);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY - layerVer.layerHeight / 32, 80);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY + layerVer.layerHeight / 64 , 60);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY - layerVer.layerHeight / 128, 40);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY, 20);
            path.add(current);
            MoveByPath moveByPath = new MoveByPath(layerVer.layerX,
                    (int) (controlOpen.getY() + controlOpen.getHeight() / 2), path, true);

            layerVer.runMotion(moveByPath);
            moveByPath.setMotionListener(new MotionListener() {

                @Override
                public void stop(LComponent o) {
                    // Restores the full size once the bounce ends.
                    isInMotion = false;
                    layerVer.setWidth(layerVer.layerWidth);
                    layerVer.setHeight(layerVer.layerHeight);
                }

                @Override
                public void start(LComponent o) {
                }

                @Override
                public void process(LComponent o) {
                }
            });

        }
        // Shown on first use, like the horizontal menu.
        if (!layerVer.isVisible())
            layerVer.setVisible(true);
    }

    
    public boolean needChangeMove(Point point) {
        // A menu press becomes a slide once the finger moves past moveWidth from the press point
        // along that menu's axis. prePoint jumps to the current point so the first step's delta
        // counts from here. Example: moveWidth 48, press x 300, now 360 → 60 > 48, so a slide
        // starts and prePoint.x becomes 360.
        boolean b = false;
        if (isHorClick
                && (Math.abs(point.x - beginPoint.x)) > moveWidth) {
            isMove = true;
            prePoint.x = point.x;
            b = true;
        } else if (isVerClick
                && (Math.abs(point.y - beginPoint.y) > moveWidth)) {
            isMove = true;
            prePoint.y = point.y;
            b = true;
        }
        return b;
    }
    
    public void setPositionToTransport(){
      // Sets a walk target at the transport point and flags arrival checking, so alter opens
      // ectype selection on arrival. transport is created by init only on city maps.
      if (typePosition == 0) {
          ((Role)Database.me).targetX = transport.x;
          ((Role)Database.me).targetY = transport.y;
          isTouchNoDealWith = true;
      }
    }
    
    public void setElseVisible(boolean bl){
        // Applies the visibility to every sprite held by the screen.
        ISprite[] is = getSprites().getSprites();
        for (ISprite sp : is) {
            sp.setVisible(bl);
        }
    }
    
    public void removeComponent(LComponent component) {
        // Null is ignored. The component is removed from the screen before it is disposed.
        if (component != null) {
            remove(component);
            component.dispose();
        }
    }
    
    public void removeLayer(LLayer layer) {
        if (layer != null) {
            remove(layer);
            layer.dispose();
        }
    }
    public void guideTest() {
        synchronized (GuideData.guiderMap) {
        }
    }
    
    public boolean newUserGuideLayer (int index) {
        // Starts the guide with the given index and returns true if it started. False means its
        // conditions did not hold now. Unknown indexes return true, while index 24 always returns
        // false. Any pending tap target is dropped first so arrival logic cannot fire during the
        // guide.
        isTouchNoDealWith = false;
        // Held so draw, which paints under the same lock, never runs while a guide layer is being
        // created and added.
        synchronized (screenSyn) {
            switch (index) {
            case 1:// 共享名称
                // Most guides need no full-screen layer open and the player outside an ectype.
                if (isFullComponetNull() && !isInEctype()) {
                    // The shared-name guide is created without being added to the screen and does
                    // not set isGuiding.
                    GuideData.layerGdShared = new GdSharedLayer(this, 0);
                    return true;
                }
                break;
            case 2:// 自动寻路引导
                // Typical path: create the guide layer, add it to the screen at the origin and
                // mark guiding active, which onTouchDown and onTouchUp check before calling the
                // guide hooks.
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdAotuFindRoad = new GdAutoFindRoadLayer(this);
                    add(GuideData.layerGdAotuFindRoad);
                    GuideData.layerGdAotuFindRoad.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 3:// 装备打造
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdEquip = new GdEquipLayer(this);
                    add(GuideData.layerGdEquip);
                    GuideData.layerGdEquip.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 4:// 人物属性
                // The role property guide needs the bag to be the full-screen layer and is
                // attached to the bag as well.
                if (fullComponent == layerPacksack) {
                    GuideData.layerGdRoleProp = new GdRolePropLayer(this);
                    add(GuideData.layerGdRoleProp);
                    GuideData.layerGdRoleProp.setLocation(0.0, 0.0);
                    if (layerPacksack != null) {
                        layerPacksack.add(GuideData.layerGdRoleProp);
                    }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 6:// 装备强化
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdstrenthen = new GdStrenthenLayer(this);
                    add(GuideData.layerGdstrenthen);
                    GuideData.layerGdstrenthen.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 5:// 降妖秘境攻略
                // The strategy guide runs only inside an ectype and is attached to the ectype
                // layer too.
                if (isFullComponetNull() && isInEctype()) {
                    GuideData.layerGdStrategy = new GdStrategyLayer(this);
                    add(GuideData.layerGdStrategy);
                    GuideData.layerGdStrategy.setLocation(0.0, 0.0);
                     if (layerEctype != null) {
                         layerEctype.add(GuideData.layerGdStrategy);
                     }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 7:// 强化冷却
                // The strengthen cooldown guide needs the strengthen layer visible, removes key 7
                // from guiderMap first, and is added only to that layer.
                if (layerStrengthen != null && layerStrengthen.isVisible()) {
                    GuideData.guiderMap.remove(new Byte((byte) 7));
                    GuideData.layerGdstrenCD = new GdStrenCDLayer(this);
                    layerStrengthen.add(GuideData.layerGdstrenCD);
                    GuideData.layerGdstrenCD.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 8:// 起书引导
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdQishu = new GdQishuLayer(this);
                    add(GuideData.layerGdQishu);
                    GuideData.layerGdQishu.setLocation(0.0, 0.0);
                    // When the book layer already exists and the guide resumes mid-way, strictly
                    // between step 0 and MAX_STEP, the guide is also attached to it.
                    if (layerQiShu != null && GdQishuLayer.guideStep > 0 && GdQishuLayer.guideStep < GdQishuLayer.MAX_STEP) {
                        layerQiShu.add(GuideData.layerGdQishu);
                    }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 9:// 聊天PK
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdChat = new GdChatLayer(this);
                    add(GuideData.layerGdChat);
                    GuideData.layerGdChat.setLocation(0.0, 0.0);
                    // Also attaches to an existing chat layer and brings it to the front under
                    // this combined step condition.
                    if (layerChat != null && GdQishuLayer.guideStep > 0 && GdChatLayer.guideStep < GdChatLayer.MAX_STEP) {
                        layerChat.add(GuideData.layerGdChat);
                        layerChat.sendToFront(GuideData.layerGdChat);
                    }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 10:// 招募伙伴
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdInvtPartener = new GdInvtPartnerLayer(this);
                    add(GuideData.layerGdInvtPartener);
                    GuideData.layerGdInvtPartener.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 11:// 站位管理
            case 40:// 切换移动方式
                if (isFullComponetNull() && !isInEctype()) {
                    if (layerInvitePartner != null) {
                        layerInvitePartner.setVisible(false);
                    }
                    if (this.layerCustomConfirm != null) {
                        this.layerCustomConfirm.setVisible(false);
                    }
                    // Indexes 11 and 40 share one guide layer; mode 0 is for 11 and 1 is for 40.
                    // Invite and confirm popups are hidden, and the menu is opened so its buttons
                    // can be pointed at.
                    GuideData.layerGdPosMethod = new GdPosMethodLayer(this, (byte)(index == 11 ? 0 : 1));
                    add(GuideData.layerGdPosMethod);
                    GuideData.layerGdPosMethod.setLocation(0.0, 0.0);
                    if (this.isCloseControlMenu) {
                        this.openControlMenu();
                    }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 12:// 洗悟
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdXiWu = new GdXiWuLayer(this);
                    add(GuideData.layerGdXiWu);
                    GuideData.layerGdXiWu.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 13:// 培养
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdFoster = new GdFosterLayer(this);
                    add(GuideData.layerGdFoster);
                    GuideData.layerGdFoster.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 14:// 世界地图
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdWorld = new GdWorldLayer(this);
                    add(GuideData.layerGdWorld);
                    GuideData.layerGdWorld.setLocation(0.0, 0.0);
                    // The world guide opens the menu even if it is already open; openControlMenu
                    // returns early only during a slide.
                    openControlMenu();
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 31:// 帮派
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdBangPai = new GdBangPaiLayer(this);
                    add(GuideData.layerGdBangPai);
                    GuideData.layerGdBangPai.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 15:// 聚钱
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdGatherMoney = new GdGatherMoneyLayer(this);
                    add(GuideData.layerGdGatherMoney);
                    GuideData.layerGdGatherMoney.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 16:// 点将，英雄咨询
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdAppoint = new GdAppointLayer(this);
                    add(GuideData.layerGdAppoint);
                    GuideData.layerGdAppoint.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 17:// 问道修仙
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdWenDao = new GdXiuXianLayer(this);
                    add(GuideData.layerGdWenDao);
                    GuideData.layerGdWenDao.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 33:// 地主
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdLandlord = new GdLandlordLayer(this);
                    add(GuideData.layerGdLandlord);
                    GuideData.layerGdLandlord.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 18:// 秘宝
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdMiBao = new GdMiBaoLayer(this);
                    add(GuideData.layerGdMiBao);
                    GuideData.layerGdMiBao.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 19:// 丹药合成
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdDanYaoComb = new GdDanYaoCombLayer(this);
                    add(GuideData.layerGdDanYaoComb);
                    GuideData.layerGdDanYaoComb.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 27:// 洗炼
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdXiLian = new GdXiLianLayer(this);
                    add(GuideData.layerGdXiLian);
                    GuideData.layerGdXiLian.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 20:// 竞技场
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdJJChang = new GdJJChangLayer(this);
                    add(GuideData.layerGdJJChang);
                    GuideData.layerGdJJChang.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 21:// 酒馆
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdJiuGuan = new GdJiuGuanLayer(this);
                    add(GuideData.layerGdJiuGuan);
                    GuideData.layerGdJiuGuan.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 39:// 复原
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdFuYuan = new GdFuYuanLayer(this);
                    add(GuideData.layerGdFuYuan);
                    GuideData.layerGdFuYuan.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    if (isCloseControlMenu) {
                        openControlMenu();
                    }
                    return true;
                }
                break;
            case 38:// 坐骑
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdHorse = new GdHorseLayer(this);
                    add(GuideData.layerGdHorse);
                    GuideData.layerGdHorse.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    if (isCloseControlMenu) {
                        openControlMenu();
                    }
                    return true;
                }
                break;
            case 36:// 炼丹
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdQiuLk = new GdQiuLKLayer(this);
                    add(GuideData.layerGdQiuLk);
                    GuideData.layerGdQiuLk.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 30:// 补给
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdSubsidy= new GdSubsidyLayer(this);
                    add(GuideData.layerGdSubsidy);
                    GuideData.layerGdSubsidy.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 22: {// 体力
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdTiLi = new GdTiLiLayer(this);
                    add(GuideData.layerGdTiLi);
                    GuideData.layerGdTiLi.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            case 23: {// 英雄副本
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdHeroFuBen = new GdHeroFuBenLayer(this);
                    add(GuideData.layerGdHeroFuBen);
                    GuideData.layerGdHeroFuBen.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            // Index 24 starts nothing and falls through to return false.
            case 24: {// 地宫
            }
                break;
            case 25: {// 扫荡
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdSweep = new GdSweepLayer(this);
                    add(GuideData.layerGdSweep);
                    GuideData.layerGdSweep.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            case 26: {// 协助
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdAssist = new GdAssistLayer(this);
                    add(GuideData.layerGdAssist);
                    GuideData.layerGdAssist.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            case 28: {// 飞升成神
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdToBeGod = new GdToBeGodLayer(this);
                    add(GuideData.layerGdToBeGod);
                    GuideData.layerGdToBeGod.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            case 29: {// 炼化
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdInLay = new GdInLayLayer(this);
                    add(GuideData.layerGdInLay);
                    GuideData.layerGdInLay.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
             case 32:{// 精英战（装备关卡）
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdJingYing = new GdJingYingLayer(this);
                     add(GuideData.layerGdJingYing);
                     GuideData.layerGdJingYing.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
            }
                break;
             case 37:{// 宠物
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdPet = new GdPetLayer(this);
                     add(GuideData.layerGdPet);
                     GuideData.layerGdPet.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
            }
                break;
             case 41:{// 新手-破封（斩妖台第二章开始）
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdDujie = new GdDujieLayer(this);
                     add(GuideData.layerGdDujie);
                     GuideData.layerGdDujie.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
             }
                break;
             case 34:{// 通天塔
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdSkyTower = new GdSkyTowerLayer(this);
                     add(GuideData.layerGdSkyTower);
                     GuideData.layerGdSkyTower.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
            }
                break;
             case 35:{// 押镖
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdYaBiao = new GdYaBiaoLayer(this);
                     add(GuideData.layerGdYaBiao);
                     GuideData.layerGdYaBiao.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
             }
                break;
            // Unlisted indexes report success without creating anything.
            default:
                return true;
            }
            return false;
        }
    }
	
	
	/**
	 * 引导层的处理<br>
	 * 返回 true 表示该触控事件已由引导处理
	 */
	public boolean guideOnClickDown(Screen.LTouch event) {
		// 引导层没有消失之前，屏幕的触控事件首先交给引导层处理
		if (GuideData.layerGdEquip != null) {
			// 装备强化引导
			switch (GdEquipLayer.guideStep) {
			// Step 0 only refreshes the arrow and blocks the press. The press handler for guides
			// consults only the first non-null guide layer in this chain, and returning true stops
			// onTouchDown from handling the press.
			case 0:
				GuideData.layerGdEquip.updateLayerInfo();// 声明箭头
				return true;
			// Step 1 waits for the open button. A press there opens the menu and refreshes the
			// arrow; any other press only refreshes it. The press is consumed either way.
			case 1:// 点击升级装备
				if (isCloseControlMenu) {
					boolean b = onClick(controlOpen, false);
					if (b) {
						// 展开菜单
						openControlMenu();
						GuideData.layerGdEquip.updateLayerInfo();// 更新箭头
					}
				} else {
					GuideData.layerGdEquip.updateLayerInfo();// 更新箭头
				}
				return true;
			// Step 2 blocks the press; the matching release is handled in guideOnClickUp.
			case 2:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdstrenthen != null) {
			// 强化引导
			switch (GdStrenthenLayer.guideStep) {
			// Starting these guides refreshes the arrow and opens the menu if it is closed; the
			// next step just blocks presses until the release picks the target button.
			case 0:// 引导开始
				GuideData.layerGdstrenthen.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdQishu != null) {
			// 奇书开封引导
			switch (GdQishuLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdQishu.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdChat != null) {
			// 聊天引导
			switch (GdChatLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdChat.updateLayerInfo();// 声明箭头
				// 收起菜单
				closeControlMenu();
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdInvtPartener != null) {
			// 招收伙伴引导：不拦截触控事件
		} else if (GuideData.layerGdPosMethod != null) {
			// 多点训练引导
			switch (GdPosMethodLayer.guideStep) {
			// Formation guide steps 0 and 3 block presses; guideOnClickUp forwards the button 3
			// release.
			case 0:// 引导开始
			case 3:
				return true;
			}
		} else if (GuideData.layerGdXiWu != null) {
			// 洗髓引导
			switch (GdXiWuLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdXiWu.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:// 点击洗髓
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdFoster != null) {
			// 历练引导
			switch (GdFosterLayer.guideStep) {
			// Foster guide steps 0 and 1 block presses; the release is handled in guideOnClickUp.
			case 0:// 引导开始
			case 1:
				return true;
			}
		} else if (GuideData.layerGdWorld != null) {
			// 世界地图
			GuideData.layerGdWorld.updateLayerInfo();// 声明箭头
			// The world guide blocks every press after refreshing its arrow.
			return true;
		} else if (GuideData.layerGdGatherMoney != null) {
			// 游历
			switch (GdGatherMoneyLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdAppoint != null) {
			// 指派引导
			switch (GdAppointLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdMiBao != null) {
			// 秘宝引导
			switch (GdMiBaoLayer.guideStep) {
			// Refreshes the arrow without consuming, so the press goes on to normal handling.
			case 0:// 引导开始
				GuideData.layerGdMiBao.updateLayerInfo();// 声明箭头
				break;
			}
		} else if (GuideData.layerGdJJChang != null) {
			// 竞技场引导
			switch (GdJJChangLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdJiuGuan != null) {
			// 酒馆引导
			switch (GdJiuGuanLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdTiLi != null) {
			// 体力引导
			switch (GdTiLiLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdHeroFuBen != null) {
			// 英雄副本引导：不拦截触控事件
		} else if (GuideData.layerGdAssist != null) {
			// Assist, wash and subsidy guides refresh their arrows but let the press through.
			GuideData.layerGdAssist.updateLayerInfo();// 声明箭头
		} else if (GuideData.layerGdXiLian != null) {
			// 洗练引导
			GuideData.layerGdXiLian.updateLayerInfo();// 声明箭头
		} else if (GuideData.layerGdBangPai != null) {
			// 帮派引导
			switch (GdBangPaiLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdBangPai.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdToBeGod != null) {
			// 成神引导
			switch (GdToBeGodLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdToBeGod.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdSubsidy != null) {
			// 补贴引导
			GuideData.layerGdSubsidy.updateLayerInfo();// 声明箭头
		} else if (GuideData.layerGdWenDao != null) {
			// 问道引导
			switch (GdXiuXianLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdWenDao.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdJingYing != null) {
			// 经营引导
			switch (GdJingYingLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdJingYing.updateLayerInfo();// 声明箭头
				// 标记经营引导完成
				GuideData.setGuideFinished(32);
				// At step 0 the guide is marked finished at once and the guide panel's task node
				// click is triggered.
				layerGuide.dealTaskGuidNodeClick();
				return true;
			case 1:
				return true;
			case 2:// 请点击注入灵力
				GuideData.layerGdJingYing.updateLayerInfo();// 声明箭头
				break;
			}
		} else if (GuideData.layerGdDanYaoComb != null) {
			// 丹药合成引导
			switch (GdDanYaoCombLayer.guideStep) {
			// At step 0 the guide is marked finished while the press is still blocked.
			case 0:// 引导开始
				GuideData.layerGdDanYaoComb.updateLayerInfo();// 声明箭头
				// 标记丹药合成引导完成
				GuideData.setGuideFinished(19);
				return true;
			}
		} else if (GuideData.layerGdQiuLk != null) {
			// 好友引导：不拦截触控事件
		} else if (GuideData.layerGdPet != null) {
			// 灵宠引导
			switch (GdPetLayer.guideStep) {
			// The pet guide opens the menu at step 0 if needed and blocks presses at every step.
			case 0: // 引导开始
				// 展开菜单
				if (isCloseControlMenu) {
					openControlMenu();
				}
				break;
				}
			return true;
		} else if (GuideData.layerGdFuYuan != null || GuideData.layerGdDujie != null) {
			// Restore and dujie guides block every press; their work is done on release.
			return true;
		}
		// Nothing matched, so the press is handled normally.
		return false;
	}


	public boolean guideOnClickUp(Screen.LTouch event) {
		// Release hook for guides. Each guide accepts only the release on the control its step
		// points at, runs that control, and then updates or finishes the guide. Returning true
		// stops onTouchUp from handling the release.
		if (GuideData.layerGdEquip != null) {
			switch (GdEquipLayer.guideStep) {
			// Equip guide steps 0 and 1 swallow releases.
			case 0:
			case 1:
				return true;// 退出全部处理
			case 2:
				// Only a release on horizontal button 1 runs that button's action; others are
				// swallowed.
				if (onClick(layerHor.buttonHor[1], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[1].getTag());
				}
				return true;
			case 3:
				// At step 3 a bag drag dropped in the right place advances the guide
				// (exchangePosition returns 1). The drag is cleared whatever the result.
				if (fullComponent == layerPacksack) {
					if (layerPacksack.isDrag) {
						if (layerPacksack.exchangePosition() == 1) {
							GuideData.layerGdEquip.updateLayerInfo();
						}
						// 重置拖动
						layerPacksack.clearDrag();
					}
				}
				return true;
			}
		} else if (GuideData.layerGdstrenthen != null) {
			switch (GdStrenthenLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				// Releasing on the guided button runs it and marks the guide finished in one step.
				if (onClick(layerHor.buttonHor[2], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[2].getTag());
					GuideData.setGuideFinished(6);
				}
				return true;
			}
		} else if (GuideData.layerGdQishu != null) {
			switch (GdQishuLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[5], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[5].getTag());
					GuideData.setGuideFinished(8);
				}
				return true;
			}
		} else if (GuideData.layerGdChat != null) {
			switch (GdChatLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				// The chat guide opens chat from the chat icon and attaches itself to the new chat
				// layer.
				if (onClick(chatNode, false)) {
					openChatLayer();
					GuideData.layerGdChat.updateLayerInfo();
					layerChat.add(GuideData.layerGdChat);
					layerChat.sendToFront(GuideData.layerGdChat);
				}
				return true;
			}
		} else if (GuideData.layerGdInvtPartener != null) {
			switch (GdInvtPartnerLayer.guideStep) {
			// At step 1 only releases on the NPC dialog are forwarded.
			case 1:
				if (onClick(layerNpcDialog)) {
					layerNpcDialog.onClick((int) event.getX(), (int) event.getY());
				}
				return true;
			}
		} else if (GuideData.layerGdWorld != null) {
			// The world guide swallows every release.
			return true;// 退出全部处理
		} else if (GuideData.layerGdPosMethod != null) {
			switch (GdPosMethodLayer.guideStep) {
			case 0:
			case 3:
				if (onClick(layerHor.buttonHor[3], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[3].getTag());
				}
				return true;
			}
		} else if (GuideData.layerGdXiWu != null) {
			switch (GdXiWuLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				// The vertical menu uses clickType with the button tag instead of onClick.
				if (onClick(layerVer.buttonVer[1], (int) event.getX(), (int) event.getY())) {
					layerVer.clickType(layerVer.buttonVer[1].getTag());
					GuideData.setGuideFinished(12);
				}
				return true;
			}
		} else if (GuideData.layerGdFoster != null) {
			switch (GdFosterLayer.guideStep) {
			case 0:
				// The foster guide opens role selection when the role panel returns code 0, then
				// moves itself onto that layer.
				if (onClick(layerRole, false)) {
					if (layerRole.onClick((int) event.getX(), (int) event.getY()) == 0) {
						LayerUtils.openLayerRoleSelect();
						GuideData.layerGdFoster.updateLayerInfo();
						layerSelectRole.add(GuideData.layerGdFoster);
						layerSelectRole.sendToFront(GuideData.layerGdFoster);
					}
				}
				return true;
			}
		} else if (GuideData.layerGdGatherMoney != null) {
			switch (GdGatherMoneyLayer.guideStep) {
			case 0:
				// Tapping the gather-money icon opens its layer, moves the guide to the front and
				// marks it finished.
				if (onClick(gatherMoneyNode, false)) {
					LayerUtils.openLayerGatherMoney();
					GuideData.layerGdGatherMoney.updateLayerInfo();
					sendToFront(GuideData.layerGdGatherMoney);
					GuideData.setGuideFinished(15);
				}
				return true;
			}
		} else if (GuideData.layerGdAppoint != null) {
			switch (GdAppointLayer.guideStep) {
			case 0:
				if (onClick(layerRole, false)) {
					if (layerRole.onClick((int) event.getX(), (int) event.getY()) == 0) {
						LayerUtils.openLayerRoleSelect();
						GuideData.layerGdAppoint.updateLayerInfo();
						layerSelectRole.add(GuideData.layerGdAppoint);
						layerSelectRole.sendToFront(GuideData.layerGdAppoint);
					}
				}
				return true;
			}
		} else if (GuideData.layerGdJJChang != null) {
			switch (GdJJChangLayer.guideStep) {
			case 0:
				if (layerGuide != null) {
					// The arena guide waits for guide panel action 1 and moves into the arena
					// layer it opens.
					if (onClick(layerGuide.actionSp[1], false)) {
						layerGuide.touchDownAction(1);
						GuideData.layerGdJJChang.updateLayerInfo();
						layerArena.add(GuideData.layerGdJJChang);
						layerArena.sendToFront(GuideData.layerGdJJChang);
					}
				}
				return true;
			}
		} else if (GuideData.layerGdJiuGuan != null) {
			switch (GdJiuGuanLayer.guideStep) {
			case 0:
				if (layerGuide != null) {
					if (onClick(layerGuide.actionSp[2], false)) {
						layerGuide.touchDownAction(2);
						GuideData.layerGdJiuGuan.updateLayerInfo();
						sendToFront(GuideData.layerGdJiuGuan);
					}
				}
				return true;
			}
		} else if (GuideData.layerGdTiLi != null) {
			switch (GdTiLiLayer.guideStep) {
			case 0:
				if (onClick(layerRole, false)) {
					// Code 2 from the role panel starts the stamina purchase and updates the
					// guide. Any other release on the panel finishes the guide instead.
					if (layerRole.onClick((int) event.getX(), (int) event.getY()) == 2) {
						StatusUtils.buyTiLiConfirm();
						GuideData.layerGdTiLi.updateLayerInfo();
						return true;// 退出全部处理
					}
					GuideData.layerGdTiLi.setFinished();
				}
				return true;
			}
		} else if (GuideData.layerGdHeroFuBen != null) {
			// the hero dungeon guide takes no click here
		} else if (GuideData.layerGdSweep != null) {
			switch (GdSweepLayer.guideStep) {
			// These guides refresh and mark themselves finished on the first release and return
			// false, so the release is still handled normally.
			case 0:
				GuideData.layerGdSweep.updateLayerInfo();
				GuideData.setGuideFinished(25);

				break;
			}
		} else if (GuideData.layerGdBangPai != null) {
			switch (GdBangPaiLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[7], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[7].getTag());
					GuideData.setGuideFinished(31);
				}
				return true;
			}
		} else if (GuideData.layerGdToBeGod != null) {
			switch (GdToBeGodLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[9], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[9].getTag());
					GuideData.setGuideFinished(28);
				}
				return true;
			}
		} else if (GuideData.layerGdWenDao != null) {
			switch (GdXiuXianLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[4], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[4].getTag());
					GuideData.setGuideFinished(17);
				}
				return true;
			// At step 5 a magic drag dropped in the right place advances the guide; the drag is
			// cleared either way.
			case 5:
				if (fullComponent == layerMagic) {
					if (layerMagic.isDrag) {
						if (layerMagic
								.exchangePosition((int) event.getX(),
										(int) event.getY()) == 1) {
							GuideData.layerGdWenDao.updateLayerInfo();
						}
						// 重置拖动
						layerMagic.clearDrag();
					}
				}
				return true;
			}
		} else if (GuideData.layerGdJingYing != null) {
			switch (GdJingYingLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				return true;
			}
		} else if (GuideData.layerGdLandlord != null) {
			switch (GdLandlordLayer.guideStep) {
			case 0:
				GuideData.layerGdLandlord.updateLayerInfo();
				GuideData.setGuideFinished(33);
				break;
			}
		} else if (GuideData.layerGdInLay != null) {
			switch (GdInLayLayer.guideStep) {
			case 0:
				GuideData.layerGdInLay.updateLayerInfo();
				GuideData.setGuideFinished(29);

				break;
			}
		} else if (GuideData.layerGdYaBiao != null) {
			switch (GdYaBiaoLayer.guideStep) {
			case 0:
				GuideData.layerGdYaBiao.updateLayerInfo();
				GuideData.setGuideFinished(35);
				break;
			}
		} else if (GuideData.layerGdQiuLk != null) {
			// At step 1 only the NPC dialog receives releases; at step 2 only the invite button
			// does.
			switch (GdQiuLKLayer.guideStep) {
			case 1:
				if (onClick(layerNpcDialog)) {
					layerNpcDialog.onClick((int) event.getX(), (int) event.getY());
				}
				return true;// 退出全部处理
			case 2:
				if (layerInvitePartner != null) {
					if (onClick(layerInvitePartner.inviteNode)) {// 点击招募按钮
						layerInvitePartner.onClick((int) event.getX(), (int) event.getY());
					}
				}
				return true;// 退出全部处理
			}
		} else if (GuideData.layerGdSkyTower != null) {
			switch (GdSkyTowerLayer.guideStep) {
			case 0:
				GuideData.layerGdSkyTower.updateLayerInfo();
				GuideData.setGuideFinished(34);
				break;
			}
		} else if (GuideData.layerGdPet != null) {
			// Pet guide: step 0 advances, step 1 waits for horizontal button 6, step 2 waits for
			// the foster button. Steps 3 and 4 update or finish the guide and let the release
			// through.
			switch (GdPetLayer.guideStep) {
			case 0:
				GuideData.layerGdPet.updateLayerInfo();// up step
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[6], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[6].getTag());
					if (GuideData.layerGdPet != null) {
						GuideData.layerGdPet.updateLayerInfo();// up step
						sendToFront(GuideData.layerGdPet);
					}
				}
				return true;// 退出全部处理
			case 2:
				if (onClick(layerPet.fosterBtn, (int) event.getX(), (int) event.getY())) {
					layerPet.onClick((int) event.getX(), (int) event.getY());
					GuideData.layerGdPet.updateLayerInfo();// up step
					sendToFront(GuideData.layerGdPet);
				}
				return true;// 退出全部处理
			case 3:
				GuideData.layerGdPet.updateLayerInfo();// up step
				break;
			case 4:
				GuideData.setGuideFinished(37);
				GuideData.layerGdPet.setFinished();
				break;
			}
		} else if (GuideData.layerGdFuYuan != null) {
			switch (GdFuYuanLayer.guideStep) {
			// Restore guide: it walks through the menu button, the first home slot, the seed
			// choice and the grow button. Each step advances only when its target is hit, and
			// every step swallows the release.
			case 0:
				GuideData.layerGdFuYuan.updateLayerInfo();// up step
				return true;
			case 1:
				if (onClick(layerHor.buttonHor[8], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[8].getTag());
					GuideData.layerGdFuYuan.updateLayerInfo();// up step
					// With the home layer open, slot 0 is selected and the guide moves inside that
					// layer.
					if (layerMyFookHome != null) {
						layerMyFookHome.setFookSelect(0);
						layerMyFookHome.add(GuideData.layerGdFuYuan);
						return true;// 退出全部处理
					}
				}
				return true;
			case 2:// 选种界面第一个开窗口
				if (layerMyFookHome != null) {
					if (StatusUtils.isClickDiamond(layerMyFookHome.clickFookNode[0])) {
						layerMyFookHome.onClick((int) event.getX(), (int) event.getY());
						GuideData.layerGdFuYuan.updateLayerInfo();// up step
						layerMyFookHome.sendToFront(GuideData.layerGdFuYuan);
					}
				}
				return true;
			case 3:
				if (layerMyFookHome != null) {
					if (layerMyFookHome.layerFookSelectSeed != null) {
						// The seed selector returning 0 means the guided choice was hit.
						if (layerMyFookHome.layerFookSelectSeed.onClick((int) event.getX(),
								(int) event.getY()) == 0) {
							layerMyFookHome.onClick((int) event.getX(), (int) event.getY());
							GuideData.layerGdFuYuan.updateLayerInfo();// up
							layerMyFookHome.sendToFront(GuideData.layerGdFuYuan);
						}// end if layerFookSelectSeed.onClick
					}// end if layerFookSelectSeed
				}// end if layerMyFookHome
				return true;
			case 4:
				GuideData.layerGdFuYuan.updateLayerInfo();// up step
				return true;
			case 5:
				if (layerMyFookHome != null) {
					if (layerMyFookHome.layerFookSeedRefresh != null) {
						if (StatusUtils.isClick(layerMyFookHome.layerFookSeedRefresh.buttonGrow)) {// 点击生长按钮
							layerMyFookHome.layerFookSeedRefresh.onClick((int) event.getX(), (int) event.getY());
							GuideData.layerGdFuYuan.updateLayerInfo();// up
							GuideData.setGuideFinished(39);
						}
					}
				}
				return true;
			case 6:
				GuideData.layerGdFuYuan.updateLayerInfo();
				return true;
			default:
				return true;
			}
		} else if (GuideData.layerGdHorse != null) {
			switch (GdHorseLayer.guideStep) {
			case 0:
				GuideData.layerGdHorse.updateLayerInfo();
				GuideData.setGuideFinished(38);
				break;
			}
		} else if (GuideData.layerGdDujie != null) {
			switch (GdDujieLayer.guideStep) {
			// Dujie guide: step 0 opens the menu, step 1 opens the bag at its first page, and step
			// 2 waits for the dujie button and marks the guide finished.
			case 0:// 打开控制菜单按钮
				if (isCloseControlMenu) {
					openControlMenu();
				}
				GuideData.layerGdDujie.updateLayerInfo();// up step
				return true;
			case 1:// 打开包裹层
				if (onClick(layerHor.buttonHor[1], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[1].getTag());
					GuideData.layerGdDujie.updateLayerInfo();// up step
					// The guide is attached to the bag before the null check that follows.
					layerPacksack.add(GuideData.layerGdDujie);
					if (layerPacksack != null && layerPacksack.roleShadeNode != null) {
						layerPacksack.roleShadeNode.setFirstPage();
						layerPacksack.changeMessage();
						return true;// 退出全部处理
					}
				}
				return true;
			case 2:
				if (layerPacksack != null) {
					if (layerPacksack.buttonDujie != null) {
						if (StatusUtils.isClick(layerPacksack.buttonDujie)) {// 点击渡劫按钮
							layerPacksack.onClick((int) event.getX(), (int) event.getY());
							GuideData.layerGdDujie.updateLayerInfo();// up step
							GuideData.setGuideFinished(41);
						}
					}
				}
				return true;
			case 3:
				// A confirm-button release advances the guide and returns false, so onTouchUp
				// still gives the release to the confirm dialog; any other release is swallowed.
				if (StatusUtils.isOnclickConfrmButton((byte) 1)) {
					GuideData.layerGdDujie.updateLayerInfo();// up step
					return false;
				}

				return true;// 退出全部处理
			case 5:
				GuideData.layerGdDujie.updateLayerInfo();
				return true;// 退出全部处理
			default:
				return true;
			}
		}
		// Nothing matched, so the release is handled normally.
		return false;
	}

	public boolean guideTouchMove(Screen.LTouch event) {
		// Move hook for guides. Returning true stops all scrolling. The equip guide at step 4 and
		// the wash guide at step 2 end any scroll on their layer and block; the formation guide
		// blocks at steps 0 and 3; the JingYing and dujie guides block every move.
		if (GuideData.layerGdEquip != null) {
			switch (GdEquipLayer.guideStep) {
			case 4:
				if (layerPacksack != null) {
					layerPacksack.afterMove();
				}
				System.out.println("guideTouchMove-->GdEquipLayer");
				return true;// 退出全部处理
			}
		} else if (GuideData.layerGdXiWu != null) {
			switch (GdXiWuLayer.guideStep) {
			case 2:
				if (layerXiWuTang != null) {
					layerXiWuTang.afterMove();
				}
				System.out.println("guideTouchMove-->GdXiWuLayer");
				return true;// 退出全部处理
			}
		} else if (GuideData.layerGdPosMethod != null) {
			switch (GdPosMethodLayer.guideStep) {
			case 0:
			case 3:
				return true;
			}
		} else if (GuideData.layerGdJingYing != null) {
			System.out.println("guideTouchMove-->GdJingYingLayer");
			return true;
		} else if (GuideData.layerGdDujie != null) {
			return true;// 退出全部处理
		}
		return false;
	}

	public boolean guideAfterMove() {
		// Always false, so afterMove always dispatches to the full-screen layer.
		return false;
	}

	public boolean guideOnLongTouchDown(int xLong, int yLong) {
		// Always false, so long presses always reach the item-drag check.
		return false;
	}

	@Override
	public void add(LComponent comp) {
		// Every add on this screen, including guide and popup layers, calls StatusUtils.stopMe()
		// right after adding the component.
		super.add(comp);
		StatusUtils.stopMe();
	}

}
