/*
 * Plays the city, task, world map, cave, battle, sweep and strategy flows through taps on a
 * GameHost and waits on layer fields until the client reaches each expected state. Movement is
 * driven by tapping the ground toward a map position in repeated short steps, and walking near an
 * NPC, the transport point or a monster is what opens the dialog, the cave selection or a fight.
 * enterCave chains these steps to place the player inside the first cave with its plot dismissed,
 * and the combat and strategy tests start from there. Most waits take a condition and a timeout,
 * so a test fails if the expected layer or value never appears.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.EctypeMultiSelectNode;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkWorldMapCityNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.action.Ploter;
import cn.kk.xyj.data.EctypeWipeOutData;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** 城里的工作：NPC、任务与剧情、世界地图、副本、战斗、扫荡、攻略，按玩家的操作对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {

	/**
	 * One host per test instance, closed after each test in tearDown.
	 */
	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	/** 点地面走到地图上的 x（目标在画面外时先走到画面边上），y 为点的高度 */
	private void walkTo(int x, int y) throws InterruptedException {
		// Up to ten taps, stopping once the player is within 10 px of x. The tap is map x minus
		// XYJScreen.screenX, clamped to 100 to 700, so a far target is reached in several legs: a
		// target 1000 px right of screenX is tapped at 700 and tried again.
		for (int i = 0; i < 10 && Math.abs(Database.me.x - x) >= 10; i++) {
			host.tap(Math.max(100, Math.min(700, x - XYJScreen.screenX)), y);
			// Each leg ends when the player reaches targetX or a full-screen component opens, such
			// as a dialog or selection layer.
			host.waitFor(() -> Math.abs(Database.me.x - Database.me.targetX) < 10 || Database.screenXYJ.fullComponent != null, 15000);
		}
	}

	/**
	 * 在副本里走向第一个怪，直到遭遇（遭遇时隐藏头像栏、发 0x0d）。遭遇后到战斗层出来之前不再点：那时点地面会取消战斗
	 */
	private void walkIntoMonster(XYJScreen city) throws InterruptedException {
		Monster m = XYJScreen.mapFile.monsters.get(0);
		// layerRole is hidden on encounter, which ends the loop.
		for (int i = 0; i < 10 && city.layerRole.isVisible(); i++) {
			host.tap(Math.max(100, Math.min(700, (int) m.x - XYJScreen.screenX)), 300);
			host.waitFor(() -> !city.layerRole.isVisible() || Math.abs(Database.me.x - Database.me.targetX) < 10, 15000);
		}
	}

	/** 走到 NPC 身边，返回打开的对话框 */
	private NpcDialogLayer talkTo(XYJScreen city, int npcId) throws InterruptedException {
		// Taps at the NPC's map x at height 290; the dialog opens when the player gets there.
		walkTo((int) Npc.getNpc((short) npcId).x, 290);
		return host.waitForLayer(() -> city.layerNpcDialog);
	}

	/** 点副本选择中的第一个副本（普通副本的第一格），等到它的描述浮层（战斗、扫荡按钮）出现 */
	private void pickFirstEctype(EctypeSelectLayer select) throws InterruptedException {
		EctypeMultiSelectNode node = select.multiEctypeNode;
		// 20 px inside the node's corner lands in its first cell.
		host.tap(node.getScreenX() + 20, node.getScreenY() + 20);
		assertTrue(host.waitFor(() -> select.layerEctypeDescribe.isVisible(), GameHost.TIMEOUT));
	}

	/** 等到副本地图载入完，返回进副本时推送的剧情 */
	private PlotLayer waitForCave(XYJScreen city) throws InterruptedException {
		// Gives the plot layer only once loading has finished, the map is a cave (ectype 1) and
		// the plot is visible, and null before that.
		return host.waitForLayer(() -> city.layerCityLoading == null && XYJScreen.mapFile.ectype == 1 && city.layerPlot != null
				&& city.layerPlot.isVisible() ? city.layerPlot : null);
	}

	/** 从主城走到传送点，进渔村洞窟，看完剧情 */
	private void enterCave(XYJScreen city) throws InterruptedException {
		walkTo(city.transport.x, 350);
		EctypeSelectLayer select = host.waitForLayer(() -> city.layerEctypeSelect);
		pickFirstEctype(select);
		host.tap(select.layerEctypeDescribe.buttonFight);
		waitForCave(city);
		// Up to 50 taps at the centre of the screen to step through the plot until layerPlot is
		// cleared.
		for (int i = 0; i < 50 && city.layerPlot != null; i++) {
			host.tap(400, 240);
		}
		host.waitForCity();
	}

	/** NPC 对话：走到杂货商身边，对话框在他的名字下面显示他的话，还有他的功能按钮，点它打开商店 */
	@Test
	public void npcDialog() throws Exception {
		host.standIns(0);
		// Replaces the 0x0e reply data with a fixture whose speech is long enough to wrap over
		// several lines.
		StandInServer.setData("0x0e", "b:1 s:2 s:102 S:杂货商 b:1 s:400"
				+ " S:\"走过路过，不要错过，小店的刀剑药品样样齐全，价钱公道，童叟无欺，南来北往的客商都爱在这里歇脚，少侠进来看看吧，保管你满意而归。\"");
		XYJScreen city = host.enterCity();
		NpcDialogLayer dialog = talkTo(city, 2);
		assertEquals("杂货商", dialog.getNpc().name);
		// 几行长的话也画在名字那一行下面：名字那一行里没有话的白字
		Bitmap b = Bitmap.createBitmap(dialog.dialogNode.getWidth(), dialog.dialogNode.getHeight(), Bitmap.Config.ARGB_8888);
		dialog.dialogNode.createUI(new LGraphics(b), 0, 0, null, null);
		for (int y = 0; y < LFont.getFont(20).getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				assertNotEquals(Color.WHITE, b.getPixel(x, y));
			}
		}
		// The dialog offers exactly one function button; tapping it opens the shop and clears
		// layerNpcDialog.
		assertEquals(1, dialog.taskContent.size());
		host.tap(dialog.taskContent.get(0));
		assertNotNull(host.waitForLayer(() -> city.layerNormalShop));
		assertTrue(city.layerNormalShop.isVisible());
		assertNull(city.layerNpcDialog);
	}

	/**
	 * 任务与剧情：村长处接任务（0x14），右上角的任务引导指向副本，点它自动走到传送点、副本选择对准任务的副本；
	 * 进副本时的剧情（0x21）：山贼带烟雾出现、两句对话、带烟雾消失，点完回到副本
	 */
	@Test
	public void taskAndPlot() throws Exception {
		XYJScreen city = host.enterCity();
		TaskData task = TaskData.getTask((short) 1);
		// Status 0 before accepting; it must become 1 once the task dialog is done.
		assertEquals(0, task.getStatus());
		NpcDialogLayer dialog = talkTo(city, 1);
		assertEquals(task, dialog.taskContent.get(0).task);
		host.tap(dialog.taskContent.get(0));
		TaskDialogLayer taskDialog = host.waitForLayer(() -> city.layerDialogTask);
		host.tap(taskDialog.buttonOperate); // 看奖励
		host.tap(taskDialog.buttonOperate); // 接受
		assertTrue(host.waitFor(() -> task.getStatus() == 1 && city.layerDialogTask == null, GameHost.TIMEOUT));

		// The task guide walks the player to the transport point and opens the cave selection.
		host.tap((LComponent) GameHost.field(city.layerGuide, "taskGuidNode"));
		EctypeSelectLayer select = host.waitForLayer(() -> city.layerEctypeSelect);
		assertTrue(host.waitFor(() -> select.multiEctypeNode.dialogCurrent.isVisible(), GameHost.TIMEOUT)); // “当前副本”指着任务的副本
		pickFirstEctype(select);
		host.tap(select.layerEctypeDescribe.buttonFight);

		PlotLayer plot = waitForCave(city);
		assertTrue(host.waitFor(() -> "山贼".equals(plot.showName.getLabel()), GameHost.TIMEOUT)); // 烟雾放完才说话
		// The bandit actor is kept in rightPloters under key -1.
		Ploter bandit = AbstractPlotLayer.actionPlot.rightPloters.get((short) -1);
		assertEquals("山贼", bandit.name);
		// Each tap advances one line of dialogue, changing the speaker shown in showName.
		host.tap(400, 240);
		assertTrue(host.waitFor(() -> Database.me.nickname.equals(plot.showName.getLabel()), GameHost.TIMEOUT));
		host.tap(400, 240);
		assertTrue(host.waitFor(() -> city.layerPlot == null, GameHost.TIMEOUT)); // 烟雾里消失，剧情结束
		assertTrue(bandit.animationEnd);
		assertNull(city.fullComponent);
	}

	/** 世界地图：右边栏的世界按钮打开地图，点长安城，载入后到了长安城（0x0c） */
	@Test
	public void worldMapTravel() throws Exception {
		XYJScreen city = host.enterCity();
		// controlOpen shows the side bar; the wait for isInMotion to clear keeps the tap from
		// landing while the bar still moves.
		host.tap((LComponent) GameHost.field(city, "controlOpen"));
		assertTrue(host.waitFor(() -> city.layerVer.isVisible() && !city.isInMotion, GameHost.TIMEOUT));
		host.tap(city.layerVer.buttonVer[VerLayer.VER_WORLD]);
		WorldMapLayer world = host.waitForLayer(() -> city.layerWorld);
		KkWorldMapCityNode changAn = world.cityNodes[1];
		host.tap(changAn);
		host.waitFor(() -> city.layerCityLoading != null, GameHost.TIMEOUT);
		host.waitForCity();
		// Both ids become 1012 here, whereas inside a cave cityId and mainCityId differ, as
		// ectypeSelectAndEnter shows.
		assertEquals(1012, Database.cityId);
		assertEquals(1012, Database.mainCityId);
		assertEquals("长安城", XYJScreen.mapFile.name);
		assertNull(city.layerWorld);
	}

	/** 副本选择与进入：走到主城右边的传送点，列表取自 0x16，点副本、描述浮层里点战斗，进副本地图 */
	@Test
	public void ectypeSelectAndEnter() throws Exception {
		XYJScreen city = host.enterCity();
		walkTo(city.transport.x, 350);
		EctypeSelectLayer select = host.waitForLayer(() -> city.layerEctypeSelect);
		assertEquals("渔村洞窟", select.multiEctypeNode.listNormalEctypeData.get(0).name);
		pickFirstEctype(select);
		// The describe layer shows the cave's drop.
		assertEquals("回春丹", select.layerEctypeDescribe.dropOutDetailLabel.getLabel());
		host.tap(select.layerEctypeDescribe.buttonFight);
		waitForCave(city);
		assertEquals(1001, Database.cityId);
		assertEquals(1000, Database.mainCityId);
		assertEquals(3, XYJScreen.mapFile.monsters.size());
		assertNull(city.layerEctypeSelect);
	}

	/**
	 * 副本战斗：走向第一个怪遭遇（0x0d），战斗按帧播完，胜利框显示奖励（0x1e）；打完三个怪后副本评价（0x33），
	 * 选宝箱、回城。任务变为可交（0x11）
	 */
	@Test
	public void ectypeCombat() throws Exception {
		XYJScreen city = host.enterCity();
		enterCave(city);
		// n is the number of monsters left before each fight, so after a win the map holds n - 1.
		for (int n = 3; n > 0; n--) {
			walkIntoMonster(city);
			host.waitForLayer(() -> city.layerFight);
			BattleVictoryLayer victory = host.waitForLayer(() -> city.layerBattleVictory != null
					&& city.layerBattleVictory.isVisible() ? city.layerBattleVictory : null);
			// By the time the victory layer is visible the fight playback has stopped.
			assertFalse(FightLayer.fightAction.playing);
			assertEquals(n - 1, XYJScreen.mapFile.monsters.size());
			assertTrue(host.waitFor(() -> "回春丹+1".equals(victory.storeNameLabel[0].getLabel()), GameHost.TIMEOUT)); // 层加上后才填奖励
			host.tap((LComponent) GameHost.field(victory, "buttonClose"));
			host.waitFor(() -> city.layerFight == null, GameHost.TIMEOUT);
		}
		EctypeLayer result = host.waitForLayer(() -> city.layerEctype != null && city.layerEctype.isVisible() ? city.layerEctype : null);
		// After the third win the cave result layer opens, and by then the task has become status
		// 2.
		assertEquals("总分：90/100", result.allScore.getText());
		assertEquals(2, TaskData.getTask((short) 1).getStatus());
		// Picking a chest is what reveals the goCity button.
		host.tap(result.boxes[1]); // 选一个宝箱，再回城
		assertTrue(host.waitFor(() -> result.goCity.isVisible(), GameHost.TIMEOUT));
		host.tap(result.goCity);
		host.waitFor(() -> city.layerCityLoading != null, GameHost.TIMEOUT);
		host.waitForCity();
		assertEquals(1000, Database.cityId);
		// Back in the main city the map is no longer a cave (ectype 0).
		assertEquals(0, XYJScreen.mapFile.ectype);
	}

	/**
	 * 英雄副本与打输：副本选择的英雄页签（0x16 type 2），进英雄洞窟；打不过精英山贼（0x0d 输），
	 * 战斗之后失败框给出建议（0xa3），怪还在，人退回怪前面
	 */
	@Test
	public void heroEctypeFightLost() throws Exception {
		XYJScreen city = host.enterCity();
		walkTo(city.transport.x, 350);
		EctypeSelectLayer select = host.waitForLayer(() -> city.layerEctypeSelect);
		// The hero tab switches the node to showType 2 and fills listHeroEctypeData.
		host.tap((LComponent) GameHost.field(select, "heroEctype"));
		EctypeMultiSelectNode node = select.multiEctypeNode;
		assertTrue(host.waitFor(() -> node.getShowType() == 2 && !node.listHeroEctypeData.isEmpty(), GameHost.TIMEOUT));
		assertEquals("英雄洞窟", node.listHeroEctypeData.get(0).name);
		// A hero entry goes straight to loading, without the describe layer used for normal caves.
		host.tap(node.getScreenX() + 20, node.getScreenY() + 20);
		host.waitFor(() -> city.layerCityLoading != null, GameHost.TIMEOUT);
		host.waitForCity();
		assertEquals(2, XYJScreen.mapFile.ectype);

		// Kept so the player's position can be compared with the monster after losing.
		Monster m = XYJScreen.mapFile.monsters.get(0);
		walkIntoMonster(city);
		// The lose layer is held in Database, not on the city screen.
		LoseLayer lose = host.waitForLayer(() -> Database.layerLose != null && Database.layerLose.isVisible() ? Database.layerLose : null);
		assertTrue(host.waitFor(() -> "强化装备".equals(lose.adviceLabels[0].getLabel()), GameHost.TIMEOUT));
		assertEquals(2, XYJScreen.mapFile.monsters.size());
		// After the loss the monster remains and the player is placed before its X.
		assertTrue(Database.me.x < m.X);
		assertNull(city.layerBattleVictory);
		host.tap((LComponent) GameHost.field(lose, "buttonClose"));
		assertTrue(host.waitFor(() -> Database.layerLose == null || !Database.layerLose.isVisible(), GameHost.TIMEOUT));
	}

	/** 活力不足 5 点时进不了副本：点副本弹出买活力的确认框，买了（0x6e）再点就能进 */
	@Test
	public void noVigorNoEctype() throws Exception {
		XYJScreen city = host.enterCity();
		Database.me.huoLi = 3; // 活力用完了
		walkTo(city.transport.x, 350);
		EctypeSelectLayer select = host.waitForLayer(() -> city.layerEctypeSelect);
		EctypeMultiSelectNode node = select.multiEctypeNode;
		host.tap(node.getScreenX() + 20, node.getScreenY() + 20);
		// The confirm opens in place of the describe layer, which stays hidden.
		CustomConfirmLayer confirm = host.waitForLayer(() -> city.layerCustomConfirm != null && city.layerCustomConfirm.isVisible() ? city.layerCustomConfirm : null);
		assertFalse(select.layerEctypeDescribe.isVisible());
		host.tap(confirm.buttonConfirm);
		// Buying through the confirm raises getHuoLi() to at least 5, after which the same tap
		// opens the describe layer.
		assertTrue(host.waitFor(() -> Database.me.getHuoLi() >= 5, GameHost.TIMEOUT));
		pickFirstEctype(select);
	}

	/** 扫荡：描述浮层里点扫荡，扫荡页列出副本的怪（0x34），开始扫荡后一轮一轮取奖励（0x1d）直到次数用完 */
	@Test
	public void ectypeSweep() throws Exception {
		XYJScreen city = host.enterCity();
		walkTo(city.transport.x, 350);
		EctypeSelectLayer select = host.waitForLayer(() -> city.layerEctypeSelect);
		pickFirstEctype(select);
		host.tap(select.layerEctypeDescribe.buttonWipeOut);
		EctypeWipeOutLayer sweep = host.waitForLayer(() -> city.layerEctypeWipeOut);
		// Waits for the sweep page's data to arrive before its labels are read.
		host.waitForReplies();
		assertEquals(1001, EctypeWipeOutLayer.targetEctype);
		KkLabel monsters = GameHost.field(sweep, "monsterDetail");
		// Each monster appears as name, level and count, separated by spaces and split over two
		// lines.
		assertEquals("山贼5级X1 山贼头目6级X1\n洞主8级X1 ", monsters.getLabel());
		KkButton start = GameHost.field(sweep, "buttonStartWipeOut");
		host.tap(start);
		// 活力 100：扫荡次数取 6，一轮一轮取完后扫荡结束
		assertTrue(host.waitFor(() -> EctypeWipeOutData.dataEctyptWipeOut.size() == 6 && EctypeWipeOutData.isWipeOutEnd
				&& "开始扫荡".equals(start.getText()), GameHost.TIMEOUT));
		// The first monster of the first round gives 300 exp.
		assertEquals(300, EctypeWipeOutData.dataEctyptWipeOut.get(0).dataOneWipeOut.get(0).exp);
	}

	/** 攻略：副本里右上角的攻略按钮列出别人打这个怪的战斗（0x38），点查看攻略回放（0x4d）；回城按钮回到主城 */
	@Test
	public void strategyPlayback() throws Exception {
		XYJScreen city = host.enterCity();
		enterCave(city);
		// ectypeSp icons on the guide layer: index 0 opens strategies, index 1 goes back to the
		// city.
		KkFunctionNode[] icons = GameHost.field(city.layerGuide, "ectypeSp");
		host.tap(icons[0]);
		StrategyLayer strategy = host.waitForLayer(() -> city.layerStrategy);
		host.waitForReplies();
		assertEquals("王五", StrategyLayer.dataStrategys.get(0).name);
		KkButton[] view = GameHost.field(strategy, "buttonStrategys");
		// Only one strategy record is shown, so only the first view button is visible.
		assertTrue(view[0].isVisible());
		assertFalse(view[1].isVisible());
		host.tap(view[0]);
		host.waitForLayer(() -> city.layerFight);
		// The playback ends with layerFight cleared and no full-screen component left, and no
		// victory layer appears.
		assertTrue(host.waitFor(() -> city.layerFight == null && city.isFullComponetNull(), GameHost.TIMEOUT));
		assertNull(city.layerBattleVictory);
		assertEquals(3, XYJScreen.mapFile.monsters.size()); // 回放不打掉怪

		host.tap(icons[1]); // 回城
		host.waitFor(() -> city.layerCityLoading != null, GameHost.TIMEOUT);
		host.waitForCity();
		assertEquals(1000, Database.cityId);
	}
}
