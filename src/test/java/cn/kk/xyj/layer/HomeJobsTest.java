/*
 * Plays the city's daily features (landlords, treasure wheel, fortune garden and money bag) by
 * tapping HUD icons, the bottom menu and drawn rectangles on a GameHost against StandInServer.
 * Tests that need other data call host.standIns(0) and StandInServer.setData before enterCity so
 * the changed reply is used from the first request. Values on screen are read from static layer
 * data or, for private fields, through GameHost.field.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLandFarmerNode;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** 主城里的日常玩法（土地争夺、宝库窟、福地、聚宝袋），按玩家的操作，对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * New host per test; closed in tearDown.
	 */
	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	/** 土地争夺的征服页，点 0x76 列出的王五的“征服” */
	private void conquer(LandlordsLayer layer) throws InterruptedException {
		// The conquer page's list arrives by reply, so waitForReplies must run before landOthers
		// and conquerRoles are read.
		host.tap((LComponent) GameHost.field(layer, "buttonConquerWorker"));
		host.waitForReplies();
		LComponent[] others = GameHost.field(layer.getLayerConquer(), "landOthers");
		assertEquals("王五", LandlordsLayer.conquerRoles.get(0).name);
		// Each row draws its own action rectangles; index 0 of the first row is 征服.
		host.tapDrawn(others[0], "myRects", 0);
	}

	/**
	 * 土地争夺：点右上角的地主图标，“我的苦工”列出 0x77 的苦工；使唤他去搬砖后，苦工在干活、使唤次数少一次；
	 * 征服王五，打推送的战斗（0x35），等待框随之关掉
	 */
	@Test
	public void landlords() throws Exception {
		XYJScreen city = host.enterCity();
		LandlordsLayer layer = host.openIcon(city, 4, () -> city.layerLandlords);
		List<KkLandFarmerNode> farmers = GameHost.field(layer.getLayerMyHardWork().farmersNode, "landFarmers");
		KkLandFarmerNode farmer = farmers.get(0);
		assertEquals("赵六", farmer.data.name);
		assertTrue(!farmer.data.isInUse());
		// 画出的按钮：释放、使唤、提取经验
		host.tapDrawn(farmer, "myRects", 1);
		// The choose dialog can exist hidden, so the supplier returns it only when it is visible.
		CustomChooseLayer choose = host.waitForLayer(() -> city.layerCustomChoose != null && city.layerCustomChoose.isVisible() ? city.layerCustomChoose : null);
		host.tap((LComponent) GameHost.field(choose, "buttonConfirm")); // 第一项：搬砖
		host.waitForReplies();
		// The use is checked in the static landRoleDatas rather than on the node's data. The use
		// count label then reads 0/3.
		assertTrue(LandlordsLayer.dataLandLords.landRoleDatas.get(0).isInUse());
		assertEquals("今日还可以使唤次数(0/3)", ((KkLabel) GameHost.field(layer.getLayerMyHardWork(), "taoHaoNumLabel")).getLabel());

		conquer(layer);
		host.waitForLayer(() -> city.layerArenaFight);
		// The waiting overlay must already be hidden when the pushed fight opens; otherwise it
		// would cover the arena.
		assertFalse(Database.waitSynNode.isVisible());
		// 战斗结束后土地争夺界面仍接收触控：点关闭把它关掉
		assertTrue(host.waitFor(() -> city.layerArenaFight == null || !city.layerArenaFight.isVisible(), 90000));
		host.tap((LComponent) GameHost.field(layer, "buttonClose"));
		// Closing is checked within 2000 ms to show the layer still takes touches after the fight.
		assertTrue(host.waitFor(() -> !layer.isVisible(), 2000));
	}

	/** 土地争夺的上限：苦工已满（替身服务器的 0x77 给出 3/3）时点征服，提示苦工已满 */
	@Test
	public void landlordsLabourFull() throws Exception {
		host.standIns(0);
		// Replaces the labourer list with three entries, so the limit is reached before
		// conquering.
		StandInServer.setData("0x77", "B:0 b:1 b:3 b:1 b:3 b:0 b:3 i:0 B:0 b:3 b:3"
				+ " i:20002 U:赵六 s:11 b:2 s:3 b:0 i:600 i:3600 i:100 s:5"
				+ " i:20003 U:孙七 s:10 b:1 s:2 b:0 i:600 i:3600 i:100 s:5"
				+ " i:20004 U:周八 s:9 b:3 s:4 b:0 i:600 i:3600 i:100 s:5 b:0");
		XYJScreen city = host.enterCity();
		LandlordsLayer layer = host.openIcon(city, 4, () -> city.layerLandlords);
		conquer(layer);
		host.waitForReplies();
		assertEquals("苦工数已满，无法继续征服", city.tipsLabel.getMessage());
	}

	/** 宝库窟：点右上角的宝库图标，宝图列出 0x7c 的 12 件宝物；寻宝转完后得到 0x7d 挖中的那件 */
	@Test
	public void preciousKing() throws Exception {
		XYJScreen city = host.enterCity();
		PreciousKingLayer layer = host.openIcon(city, 6, () -> city.layerPreciousKing);
		List<Boolean> opened = GameHost.field(layer.preciousNode, "isOpened");
		assertEquals(12, opened.size());
		assertTrue(!opened.contains(Boolean.TRUE));
		LComponent found = GameHost.field(layer.myGainsNode, "foundBtn");
		// The return value is ignored. The wait only gives the button time to be placed, since
		// foundBtn gets its position when drawn.
		host.waitFor(() -> found.getX() > 0, GameHost.TIMEOUT); // 按钮画的时候才放到位
		host.tap(found);
		host.waitForReplies();
		// Each treasure's opened flag is false before the search; the wheel stopping on the second
		// item turns index 1 true.
		assertTrue(host.waitFor(() -> opened.get(1), GameHost.TIMEOUT)); // 转盘停在第 2 件
		List<SpecialLabelNode> gains = GameHost.field(layer.myGainsNode, "myGainsStrNodes");
		assertEquals("玄铁", gains.get(0).getStringDraw().textList.get(1).getText());
		assertTrue(city.layerCustomConfirm.isVisible());
	}

	/** 福地：点底部菜单的福缘，我的福园显示 0x95 的三块地（两块在长，一块空着）；在空地种下铜钱种子后那块地开始长 */
	@Test
	public void fookHome() throws Exception {
		XYJScreen city = host.enterCity();
		host.openMenu(city);
		host.tap(city.layerHor.buttonHor[HorLayer.FUYUAN]);
		FookHomeLayer home = host.waitForLayer(() -> city.layerMyFookHome);
		host.waitForReplies();
		// growType 1 is a plot that is growing and 0 an open, empty plot; plot 2 starts empty.
		assertEquals(1, FookHomeLayer.fookNodeList.get(0).growType);
		assertTrue(FookHomeLayer.fookNodeList.get(2).isOpen);
		assertEquals(0, FookHomeLayer.fookNodeList.get(2).growType);
		host.tap(home.clickFookNode[2]);
		FookSelectSeedLayer seeds = host.waitForLayer(() -> home.layerFookSelectSeed);
		host.tap((LComponent) GameHost.field(seeds, "moneySeedNode"));
		FookSeedRefreshLayer refresh = host.waitForLayer(() -> home.layerFookSeedRefresh);
		host.tap(refresh.buttonGrow);
		host.waitForReplies();
		assertEquals(1, FookHomeLayer.fookNodeList.get(2).growType);
	}

	/** 离开时种子已长满（0x95 的已长秒数超过 0x94 的种子期）：再打开福园，那块地已是树苗 */
	@Test
	public void fookSeedGrownWhileAway() throws Exception {
		host.standIns(0);
		// The elapsed growth time in this garden reply exceeds the seed period, so the plot should
		// already be a sapling on opening.
		StandInServer.setData("0x95/0", "i:0 b:1 b:3 b:0x50 b:10 s:0 b:3 b:0x48 s:3601 b:0x88 s:1200 b:0 s:0 b:1 U:王五来访 l:9001");
		XYJScreen city = host.enterCity();
		host.openMenu(city);
		host.tap(city.layerHor.buttonHor[HorLayer.FUYUAN]);
		host.waitForLayer(() -> city.layerMyFookHome);
		host.waitForReplies();
		// Settling after the replies lets the layer work out the growth stage before growType is
		// read.
		host.settle();
		assertEquals(2, FookHomeLayer.fookNodeList.get(0).growType);
	}

	/** 聚宝说明里的一段文字（0 元宝、1 铜钱、2 次数） */
	private static String gatherText(GatherMoneyLayer layer, int i) {
		SpecialLabelNode detail = GameHost.field(layer, "detailNode");
		StringDraw s = detail.getStringDraw();
		// The detail text alternates label and value entries, so value i is at 1+2*i: indices 1, 3
		// and 5 for yuanbao, copper and count.
		return s.textList.get(1 + 2 * i).getText();
	}

	/** 聚宝袋：点主城左侧的聚宝袋，面板显示 0x4b 的次数与花费；聚宝一次后显示新的剩余次数 */
	@Test
	public void gatherMoney() throws Exception {
		XYJScreen city = host.enterCity();
		host.tap(city.gatherMoneyNode);
		GatherMoneyLayer layer = host.waitForLayer(() -> city.layerGatherMoney);
		host.waitForReplies();
		// Count and cost come from the 0x4b reply: 5 yuanbao and 10 gathers left.
		assertEquals("5元宝", gatherText(layer, 0));
		assertEquals("10次", gatherText(layer, 2));
		host.tap(layer.buttonGetMoney);
		host.waitForReplies();
		// One gather drops the count from 10 to 9 and reports 1200 copper gained.
		assertEquals("9次", gatherText(layer, 2));
		assertEquals("1200铜钱", gatherText(layer, 1));
	}

	/** 批量聚宝：每次多花 2 元宝、最多 50，从 33 元宝起十次共 33+35+…+49+50 */
	@Test
	public void gatherTenTimesCost() throws Exception {
		host.standIns(0);
		StandInServer.setData("0x4b", "s:33 i:1000 s:10 B:0 b:0 B:0");
		XYJScreen city = host.enterCity();
		host.tap(city.gatherMoneyNode);
		GatherMoneyLayer layer = host.waitForLayer(() -> city.layerGatherMoney);
		host.waitForReplies();
		host.tap(layer.buttonBatGetMoney);
		// Worked: 33+35+37+39+41+43+45+47+49 = 369 for the first nine, and the tenth is capped at
		// 50, giving 419. The 10000 copper is ten gathers at the 1000 the reply carries.
		assertEquals("批量聚宝10次，将花费419元宝，预计可获得10000铜钱数！", host.waitForLayer(() -> city.layerCustomConfirm).getMessage());
	}
}
