package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.EctypeMultiSelectNode;
import cn.kk.game.core.graphics.component.KkWorldMapCityNode;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.action.Ploter;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 城里的工作（J08-J14）：NPC、任务与剧情、世界地图、副本、战斗、扫荡、攻略，按玩家的操作对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {

	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	/** 点地面走到地图上的 x（目标在画面外时先走到画面边上），y 为点的高度 */
	private void walkTo(int x, int y) throws InterruptedException {
		for (int i = 0; i < 10 && Math.abs(Database.me.x - x) >= 10; i++) {
			host.tap(Math.max(100, Math.min(700, x - XYJScreen.screenX)), y);
			host.waitFor(() -> Math.abs(Database.me.x - Database.me.targetX) < 10 || Database.screenXYJ.fullComponent != null, 15000);
		}
	}

	/** 走到 NPC 身边，返回打开的对话框 */
	private NpcDialogLayer talkTo(XYJScreen city, int npcId) throws InterruptedException {
		walkTo((int) Npc.getNpc((short) npcId).x, 290);
		return host.waitForLayer(() -> city.layerNpcDialog);
	}

	/** 点副本选择中的第一个副本（普通副本的第一格），点描述浮层的按钮（战斗、扫荡） */
	private void pickFirstEctype(EctypeSelectLayer select) throws InterruptedException {
		EctypeMultiSelectNode node = select.multiEctypeNode;
		System.out.println("## node " + node.getScreenX() + "," + node.getScreenY() + " " + node.listNormalEctypeData + " full " + Database.screenXYJ.fullComponent + " huoli " + Database.me.getHuoLi() + " wait " + Database.screenXYJ.waitSynNode.isVisible());
		host.tap(node.getScreenX() + 20, node.getScreenY() + 20);
		host.idle(500);
		System.out.println("## after " + Database.screenXYJ.isMove + " full " + Database.screenXYJ.fullComponent + " sel " + select.isVisible() + " desc " + select.layerEctypeDescribe.isVisible() + " data " + node.onClickData(20, 20) + " 22 " + cn.kk.xyj.data.GuideButton.isContain((byte) 22) + " hf " + Database.screenXYJ.isFullComponent() + " " + Database.screenXYJ.layerEctypeWipeOut + " st " + node.listNormalEctypeData.get(0).startNumber + " guide " + cn.kk.xyj.data.GuideData.layerGdHeroFuBen + cn.kk.xyj.data.GuideData.layerGdSweep);
		assertTrue(host.waitFor(() -> select.layerEctypeDescribe.isVisible(), GameHost.TIMEOUT));
	}

	/** 等到副本地图载入完，返回进副本时推送的剧情 */
	private PlotLayer waitForCave(XYJScreen city) throws InterruptedException {
		return host.waitForLayer(() -> city.layerCityLoading == null && XYJScreen.mapFile.ectype == 1 && city.layerPlot != null
				&& city.layerPlot.isVisible() ? city.layerPlot : null);
	}

	/** 从主城走到传送点，进渔村洞窟，看完剧情 */
	private void enterCave(XYJScreen city) throws InterruptedException {
		walkTo(city.transport.x, 350);
		EctypeSelectLayer select = host.waitForLayer(() -> city.layerEctypeSelect);
		pickFirstEctype(select);
		host.tap(select.layerEctypeDescribe.buttonFight);
		PlotLayer plot = waitForCave(city);
		while (city.layerPlot != null) {
			host.tap(400, 240);
		}
		host.waitForCity();
	}

	/** J08 NPC 对话：走到杂货商身边，对话框显示他的功能按钮，点它打开商店 */
	@Test
	public void npcDialog() throws Exception {
		XYJScreen city = host.enterCity();
		NpcDialogLayer dialog = talkTo(city, 2);
		assertEquals("杂货商", dialog.getNpc().name);
		assertEquals(1, dialog.taskContent.size());
		host.tap(dialog.taskContent.get(0));
		assertNotNull(host.waitForLayer(() -> city.layerNormalShop));
		assertTrue(city.layerNormalShop.isVisible());
		assertNull(city.layerNpcDialog);
	}

	/**
	 * J09 任务与剧情：村长处接任务（0x14），右上角的任务引导指向副本，点它自动走到传送点、副本选择对准任务的副本；
	 * 进副本时的剧情（0x21）：山贼带烟雾出现、两句对话、带烟雾消失，点完回到副本
	 */
	@Test
	public void taskAndPlot() throws Exception {
		XYJScreen city = host.enterCity();
		TaskData task = TaskData.getTask((short) 1);
		assertEquals(0, task.getStatus());
		NpcDialogLayer dialog = talkTo(city, 1);
		assertEquals(task, dialog.taskContent.get(0).task);
		host.tap(dialog.taskContent.get(0));
		TaskDialogLayer taskDialog = host.waitForLayer(() -> city.layerDialogTask);
		host.tap(taskDialog.buttonOperate); // 看奖励
		host.tap(taskDialog.buttonOperate); // 接受
		host.waitForReplies();
		assertEquals(1, task.getStatus());
		assertNull(city.layerDialogTask);

		host.tap((LComponent) GameHost.field(city.layerGuide, "taskGuidNode"));
		EctypeSelectLayer select = host.waitForLayer(() -> city.layerEctypeSelect);
		assertTrue(host.waitFor(() -> select.multiEctypeNode.dialogCurrent.isVisible(), GameHost.TIMEOUT)); // “当前副本”指着任务的副本
		pickFirstEctype(select);
		host.tap(select.layerEctypeDescribe.buttonFight);

		PlotLayer plot = waitForCave(city);
		assertTrue(host.waitFor(() -> plot.messageNode.isVisible(), GameHost.TIMEOUT)); // 烟雾放完才说话
		Ploter bandit = AbstractPlotLayer.actionPlot.rightPloters.get((short) -1);
		assertEquals("山贼", bandit.name);
		assertEquals("山贼", plot.showName.getLabel());
		host.tap(400, 240);
		assertEquals(Database.me.nickname, plot.showName.getLabel());
		host.tap(400, 240);
		assertTrue(host.waitFor(() -> city.layerPlot == null, GameHost.TIMEOUT)); // 烟雾里消失，剧情结束
		assertTrue(bandit.animationEnd);
		assertNull(city.fullComponent);
	}

	/** J10 世界地图：右边栏的世界按钮打开地图，点长安城，载入后到了长安城（0x0c） */
	@Test
	public void worldMapTravel() throws Exception {
		XYJScreen city = host.enterCity();
		host.tap((LComponent) GameHost.field(city, "controlOpen"));
		assertTrue(host.waitFor(() -> city.layerVer.isVisible() && !city.isInMotion, GameHost.TIMEOUT));
		host.tap(city.layerVer.buttonVer[VerLayer.VER_WORLD]);
		WorldMapLayer world = host.waitForLayer(() -> city.layerWorld);
		KkWorldMapCityNode changAn = world.cityNodes[1];
		host.tap(changAn);
		host.waitFor(() -> city.layerCityLoading != null, GameHost.TIMEOUT);
		host.waitForCity();
		assertEquals(1012, Database.cityId);
		assertEquals(1012, Database.mainCityId);
		assertEquals("长安城", XYJScreen.mapFile.name);
		assertNull(city.layerWorld);
	}

	/** J11 副本选择与进入：走到主城右边的传送点，列表取自 0x16，点副本、描述浮层里点战斗，进副本地图 */
	@Test
	public void ectypeSelectAndEnter() throws Exception {
		XYJScreen city = host.enterCity();
		walkTo(city.transport.x, 350);
		EctypeSelectLayer select = host.waitForLayer(() -> city.layerEctypeSelect);
		assertEquals("渔村洞窟", select.multiEctypeNode.listNormalEctypeData.get(0).name);
		pickFirstEctype(select);
		assertEquals("回春丹", select.layerEctypeDescribe.dropOutDetailLabel.getLabel());
		host.tap(select.layerEctypeDescribe.buttonFight);
		waitForCave(city);
		assertEquals(1001, Database.cityId);
		assertEquals(1000, Database.mainCityId);
		assertEquals(3, XYJScreen.mapFile.monsters.size());
		assertNull(city.layerEctypeSelect);
	}

	/**
	 * J12 副本战斗：走向第一个怪遭遇（0x0d），战斗按帧播完，胜利框显示奖励（0x1e）；打完三个怪后副本评价（0x33），
	 * 选宝箱、回城。任务变为可交（0x11）
	 */
	@Test
	public void ectypeCombat() throws Exception {
		XYJScreen city = host.enterCity();
		enterCave(city);
		for (int n = 3; n > 0; n--) {
			Monster m = XYJScreen.mapFile.monsters.get(0);
			walkTo((int) m.x, 300);
			FightLayer fight = host.waitForLayer(() -> city.layerFight);
			BattleVictoryLayer victory = host.waitForLayer(() -> city.layerBattleVictory != null
					&& city.layerBattleVictory.isVisible() ? city.layerBattleVictory : null);
			assertFalse(FightLayer.fightAction.playing);
			assertEquals(n - 1, XYJScreen.mapFile.monsters.size());
			assertEquals("回春丹+1", victory.storeNameLabel[0].getLabel());
			host.tap((LComponent) GameHost.field(victory, "buttonClose"));
			host.waitFor(() -> city.layerFight == null, GameHost.TIMEOUT);
		}
		EctypeLayer result = host.waitForLayer(() -> city.layerEctype != null && city.layerEctype.isVisible() ? city.layerEctype : null);
		assertEquals("总分：90/100", result.allScore.getText());
		assertEquals(2, TaskData.getTask((short) 1).getStatus());
	}
}
