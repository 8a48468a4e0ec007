package cn.kk.xyj;
import cn.kk.game.core.LSystem;
import cn.kk.game.core.LTransition;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkExpNode;
import cn.kk.game.core.graphics.component.KkFigureRunNode;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkMailNode;
import cn.kk.game.core.graphics.component.KkMainChatNode;
import cn.kk.game.core.timer.LTimerContext;
import cn.kk.xyj.data.EctypeGuidData;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.Transport;
import cn.kk.xyj.layer.ActivityLayer;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.AssistLayer;
import cn.kk.xyj.layer.BattleVictoryLayer;
import cn.kk.xyj.layer.EctypeLayer;
import cn.kk.xyj.layer.EctypeSelectLayer;
import cn.kk.xyj.layer.FightLayer;
import cn.kk.xyj.layer.FinalBossEctpLayer;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.layer.GangMapLayer;
import cn.kk.xyj.layer.GatherMoneyLayer;
import cn.kk.xyj.layer.GdAutoFindRoadLayer;
import cn.kk.xyj.layer.GdFstTaskLayer;
import cn.kk.xyj.layer.GdFstTaskOverLayer;
import cn.kk.xyj.layer.GdHeroFuBenLayer;
import cn.kk.xyj.layer.GdInvtPartnerLayer;
import cn.kk.xyj.layer.GdJingYingLayer;
import cn.kk.xyj.layer.GdQiuLKLayer;
import cn.kk.xyj.layer.GdScndTaskLayer;
import cn.kk.xyj.layer.GdSweepLayer;
import cn.kk.xyj.layer.GdTaskLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.InvitePartnerLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.NpcDialogLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.RoleLayer;
import cn.kk.xyj.layer.StrategyLayer;
import cn.kk.xyj.layer.SystemSetLayer;
import cn.kk.xyj.layer.TaskDialogLayer;
import cn.kk.xyj.layer.TavernHeroLayer;
import cn.kk.xyj.layer.TavernLayer;
import cn.kk.xyj.layer.UserGuideLayer;
import cn.kk.xyj.layer.VerLayer;
import cn.kk.xyj.layer.VipLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class XYJScreen extends KkScreen {

	public static MapFile mapFile; // 当前副本信息
	public static int screenX = 0;
	public static Object ectypeSyn = new Object();// 副本同步锁
	public static MapDrawer mapDrawer = new MapDrawer(); // 背景地图画笔
	public static EctypeGuidData ectypeGuidData = new EctypeGuidData(); // 副本Guid需要打开的引导备份数据

	public boolean isTouchNoDealWith = false; // 屏幕上点击一个点后不响应时置为true;
	public int transitionType = -1; //过渡场景类型：-1 初始化状态，为1时加载战斗层后置为2
	// 左右虚拟方向
	public boolean isHorClick = false; // 左右点击
	public boolean isVerClick = false; // 上下点击
	public Point prePoint = new Point();
	public Point beginPoint = new Point();
	public boolean isInMotion = false; // 判断左右虚拟键是否在移动状态

	//返回前是否是收起的控制面板
	public boolean isCloseControlMenu = true;

	
    //所有layer的控件
	public RoleLayer layerRole; // 负责本人层
	
	public ArenaFightLayer layerArenaFight; // 负责战斗
	public FightLayer layerFight; // 负责战斗
	public TaskDialogLayer layerDialogTask; // 负责任务对话
	public NpcDialogLayer layerNpcDialog; // 负责npc对话
	public SystemSetLayer layerSystemSet; // 负责系统设置
	public PetLayer layerPet;
	public HorLayer layerHor; // 左右虚拟方向
	public VerLayer layerVer; // 上下虚拟方向
	public BattleVictoryLayer layerBattleVictory; // 战斗胜利结算
	public EctypeLayer layerEctype; // 副本层
	public EctypeSelectLayer layerEctypeSelect; // 副本选择层
	public StrategyLayer layerStrategy; // 攻略层
	public GatherMoneyLayer layerGatherMoney; // 节日收钱层
	public FookHomeLayer layerOtherFookHome; // 别人家园
	public ActivityLayer layerActivity; // 活动层
	public AssistLayer layerAssist;//助战层
	public TavernLayer layerTavern; // 酒馆层
	public TavernHeroLayer layerTavernHero; // 酒馆英雄层
	// 帮派BOSS副本
	public FinalBossEctpLayer layerBangPaiBoss;// 帮派副本界面
	public GangMapLayer layerGangMap;// 帮派地图界面
	//其它
	public UserGuideLayer layerUserGuide;//用户主动资源引导
	public InvitePartnerLayer layerInvitePartner;//招募队员界面
	public FinalBossEctpLayer layerFinalBossEctp;// 挑战副本开始界面
	public AllGiftLayer.GiftChargeReturnLayer layerGiftChargeReturn;
	public AllGiftLayer.GiftEveryDayLayer layerGiftEveryDay;
	public AllGiftLayer.GiftFirstChargeLayer layerGiftFirstCharge;
	public AllGiftLayer.GiftGetLayer layerGiftGet;//礼包内容一览界面
	public AllGiftLayer.GiftGameLayer layerGiftGame;//游戏一览界面
	public AllGiftLayer.GiftSelectLayer layerGiftSelect;
	public AllGiftLayer.GiftVipLayer layerGiftVip;
	public AllGiftLayer.GiftJiHuoMaLayer layerGiftJiHuoMa;//激活码界面
	public AllGiftLayer.GiftSplendidLayer layerGiftSplendid;//精彩活动
	//新手引导
	public GuideLayer layerGuide;//新手引导的点击层
	//待机动作表现层
	public KkFigureRunNode figureStaticNode;
	//聊天输入框show
	public KkMainChatNode chatNode;
	private KkFunctionNode controlOpen;
	private KkFunctionNode controlClose;
	private KkBackground chartBg;
	public KkMailNode mailNode; // 邮件
	public Transport transport;  //传送点
	public KkFunctionNode gatherMoneyNode;  //领钱
	public KkFunctionNode mealNode;  //饭香
	public KkFunctionNode giftNode;  //礼包
	
	public KkExpNode kkExp; // 横向经验条
	
	
	@Override
	public void alter(LTimerContext timer) {
		super.alter(timer);
		
		//定时判断天数变化
		if (System.currentTimeMillis() > Database.tomorrowTime) {
			Database.tomorrowTime = GetByCondition.getTomorrow(true);
			StatusUtils.changeDataByTomorrow();
		}
		
		if (LSystem.getSystemHandler().isTransitionStatusChange() && transitionType == 1) {
			if (fullComponent != null)
				fullComponent.setVisible(false);
			FightLayer.fightAction.loadLayer();
			transitionType = 2;
		}
		
		updateGuidePosition(); //更新引导图标的位置,跟着人物连动
		
		if (!GuideData.isGuiding && GuideData.isHaveGuide()) {
			GuideData.newGuideAll();
		}else if (XYJScreen.mapFile != null) {
			
			if (XYJScreen.mapFile != null && (XYJScreen.mapFile.ectype == 7 || XYJScreen.mapFile.ectype == 4 || XYJScreen.mapFile.ectype == 1 || XYJScreen.mapFile.ectype == 2) && !Database.fighting) {
				if (!XYJScreen.mapFile.monsters.isEmpty()) {
					Monster m = XYJScreen.mapFile.monsters.get(0);
					synchronized (ectypeSyn) {
						if (Math.abs(m.x - Database.me.x) < 50 && Math.abs(m.y - Database.me.y) < 100 || Database.me.x-m.X>=50) {//靠近或越过怪物时强制进入战斗

							if (Database.isGoCity)
								return;
							
							layerRole.setVisible(false);
							kkExp.setVisible(false);
							figureStaticNode.setVisible(false);
							Database.me.x = (short) (m.X-150);
							mapDrawer.fixScreenX();
							((Role) Database.me).targetX = Database.me.x;
							((Role) Database.me).targetY = Database.me.y;
							Database.me.ra.actionId = 0;
							Database.me.ra.frameId = 0;
							Database.me.ra.playNumCnt = 0;
							LayerUtils.closeAllLeaveFullScreen();
							Game.synReq(13, new Object[] { m.id }, true); // 布置遭遇
							
							if(GuideData.layerGdAotuFindRoad!=null&&GdAutoFindRoadLayer.guideStep==2){
								GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
								GuideData.setGuideFinished(2);
								remove(GuideData.layerGdAotuFindRoad);
							}
							if (GuideData.layerGdShared != null)
								GuideData.layerGdShared.dealIsFinished(0);
							return;
						}
					}
				}
			}else if(XYJScreen.mapFile!=null&&XYJScreen.mapFile.ectype==6 && !Database.fighting){//掠夺者和主人物位置冲突
				boolean canEnter = false;
				synchronized (GangData.roleSyn) {
					if(GangData.robberRole!=null&&GangData.robberRole.roleId>0){
						if (GangData.robberRole.roleId != Database.me.roleId&&Math.abs(Database.me.x - GangData.robberRole.x) < 60 && Math.abs(Database.me.y - GangData.robberRole.y) < 50) {
							canEnter = true;
						}
					}
				}
				if(canEnter){
					CommandUtils.operate91CMD((byte) 0, 23, 0, "", 0, 0);
					Database.me.x -= 200;
					Database.me.setToTaget();
				}
			}
			// 屏幕上点击一个点后到达目标位置
			if (isTouchNoDealWith&& Math.abs(Database.me.x - ((Role) Database.me).targetX) < 10 && Math.abs(Database.me.y - ((Role) Database.me).targetY) < 20) {
				isTouchNoDealWith = false;
				if (XYJScreen.mapFile.ectype == 0||XYJScreen.mapFile.ectype==6) {//城市和帮派副本能弹出对话框
					int len = Npc.npcs.size();
					for (int i = 0; i < len; i++) {
						Npc npc = Npc.npcs.get(i);
						//检查是否到达npc位置
						int dx = (int)npc.x;
						int dy = 250;
						
						if (Math.abs(dx - Database.me.x) < 50 && Math.abs(dy - Database.me.y) < 60) {
							LayerUtils.closeAllLeaveFullScreen();
							if (layerNpcDialog == null) {
								layerNpcDialog = new NpcDialogLayer(npc, getWidth() * 5 / 8 + 20, getHeight() * 5 / 8, this);
								add(layerNpcDialog);
								centerOn(layerNpcDialog);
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
							return;
						}
					}
				}
				if (XYJScreen.mapFile.ectype == 0 && transport != null && Math.abs(Database.me.x - transport.x) < 80 && Math.abs(Database.me.y - transport.y) < 80) {
					//到达传送点，打开副本选择
					if (fullComponent != null)
						fullComponent.setVisible(false);
					LayerUtils.closeAllLeaveFullScreen();
					LayerUtils.openLayerEctypeSelect();
					
					if (GuideData.layerGdAotuFindRoad != null&& GdAutoFindRoadLayer.guideStep == 0){
						GuideData.setGuideFinished(2);
						GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
					}
					
					if(GuideData.layerGdHeroFuBen != null&&GdHeroFuBenLayer.guideStep==0&&layerEctypeSelect!=null){
						GuideData.layerGdHeroFuBen.updateLayerInfo();
						layerEctypeSelect.add(GuideData.layerGdHeroFuBen);
						layerEctypeSelect.sendToFront(GuideData.layerGdHeroFuBen);
					}else if(GuideData.layerGdSweep != null&&GdSweepLayer.guideStep==1&&layerEctypeSelect!=null){
						GuideData.layerGdSweep.updateLayerInfo();
						layerEctypeSelect.add(GuideData.layerGdSweep);
						layerEctypeSelect.sendToFront(GuideData.layerGdSweep);
					}
					if (!ectypeGuidData.isInitStatus() && layerEctypeSelect != null) {
						layerEctypeSelect.setTargetEctype(ectypeGuidData);
						ectypeGuidData.reset();
					}
				}
			}
		}
	}
	
	
	public void playTransition(LTransition t) {
		handler.setTransition(t);
		handler.startTransition();
	}
	
	@Override
	public void onTouchDown(Screen.LTouch event) {
		super.onTouchDown(event);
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
			if (Database.fighting) {
				if (layerArenaFight != null || layerFight != null) {
					return;
				} else {
					Database.fighting = false;
				}
			}
			
			if (layerOtherFookHome != null && layerOtherFookHome.isVisible()) {

			} else if (isFullComponent()) {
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
				isHorClick = true;
				prePoint.x = (int) event.getX();
				prePoint.y = (int) event.getY();
				beginPoint.x = prePoint.x;
				beginPoint.y = prePoint.y;
			} else if (!isInMotion && onClick(layerVer)) { // 上下虚拟方向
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
					boolean haveClick = mailNode.onClick((int)event.getX(), (int)event.getY());
					if(haveClick)return;
				}
				if(onClick(gatherMoneyNode)){
					LayerUtils.openLayerGatherMoney();
				} else if(onClick(giftNode)){
					LayerUtils.openLayerGiftSelect();
				} else if(onClick(mealNode)){
					String str = "酒足饭饱后，额外获得"+Database.me.mealNum + "活力！";
					StatusUtils.openCustomConfirm(str, 0);
				} else if (mapFile.ectype != 6||GangData.isShowMySelf) {
					isTouchNoDealWith = true;
					((Role) Database.me).targetX = (short) (event.getX() + screenX);
					if ((layerFinalBossEctp != null && layerFinalBossEctp.isLimitPlayerMove()) || (layerBangPaiBoss != null && layerBangPaiBoss.isLimitPlayerMove())) {			
						if (((Role) Database.me).targetX > 280)
							((Role) Database.me).targetX = 280;
					}
					((Role) Database.me).targetY = (short) Math.max(280, event.getY());
					((Role) Database.me).targetY = (short) Math.min(480, ((Role) Database.me).targetY);
					ectypeGuidData.reset();
					if(!isCloseControlMenu)
						closeControlMenu();
				}
			}
		}
	}
	
}
