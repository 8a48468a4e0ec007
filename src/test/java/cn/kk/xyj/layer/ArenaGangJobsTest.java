package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkGangSnatchNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ArenaTopData;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.data.GangRoleData;
import cn.kk.xyj.utils.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 竞技场与帮派，按玩家的操作走过程序自己的界面，对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class ArenaGangJobsTest {

	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	/** 等到玩家看得到的结果（触屏在游戏线程的下一帧才处理，请求的回复随后才到） */
	private void until(BooleanSupplier shown) throws InterruptedException {
		// Fails the test if the result is not shown within GameHost.TIMEOUT.
		assertTrue(host.waitFor(shown, GameHost.TIMEOUT));
	}

	/** 菜单的“帮派”打开帮派界面：在帮派中时显示我的帮派 */
	private GangLayer openGang(XYJScreen city) throws Exception {
		host.openMenu(city);
		host.tap(city.layerHor.buttonHor[HorLayer.BANGPAI]);
		GangLayer gang = host.waitForLayer(() -> city.layerGang);
		// Waits for replies so the gang data is loaded before callers read it.
		host.waitForReplies();
		return gang;
	}

	/**
	 * 竞技场：右上角的竞技场图标，列出自己的排名与可挑战的玩家；挑战第一个：打一场竞技场战斗，打完回到竞技场；
	 * 点“英雄榜”列出英雄榜
	 */
	@Test
	public void arenaChallenge() throws Exception {
		XYJScreen city = host.enterCity();
		// actionSp[1] is the arena icon on the guide layer.
		host.tap(city.layerGuide.actionSp[1]);
		ArenaLayer arena = host.waitForLayer(() -> city.layerArena);
		assertEquals(15, ArenaLayer.dataArena.rank);
		assertEquals("王五", ArenaLayer.dataArena.fightsRoleDatas.get(0).name);
		assertTrue(arena.roleDetailNodes[0].isVisible());
		host.tap(arena.roleDetailNodes[0]);
		host.waitForLayer(() -> city.layerArenaFight);
		// The fight must finish and return to the arena layer within 60 s.
		assertTrue(host.waitFor(() -> city.layerArenaFight == null && city.layerArena != null, 60000));
		host.tap((LComponent) GameHost.field(city.layerArena, "buttonLockUpHeroes"));
		HeroLayer heroes = host.waitForLayer(() -> city.layerArena.layerHero);
		host.waitForReplies();
		assertTrue(heroes.isVisible());
		assertEquals("王五", ArenaTopData.dataArenaTops.get(0).name);
	}

	/** 帮派：菜单的“帮派”打开我的帮派（名称、帮众）；点“捐献”，选捐铜钱、点“捐献”：扣铜钱 */
	@Test
	public void gangDonate() throws Exception {
		XYJScreen city = host.enterCity();
		GangLayer gang = openGang(city);
		Object myGang = GameHost.field(gang, "layerMyGang");
		KkImageTwoText[] info = GameHost.field(myGang, "imageNodes");
		assertEquals("逍遥帮", info[0].afterLabel.getLabel());
		// Waits until both gang members have arrived.
		until(() -> GangRoleData.allGangRoles.size() == 2);
		host.tap((LComponent) GameHost.field(myGang, "buttonDonate"));
		GangDonateLayer donate = host.waitForLayer(() -> (GangDonateLayer) GameHost.field(gang, "layerGangDonate"));
		KkRadioSelectNode[] modes = GameHost.field(donate, "donateModeSelect");
		// modes[0] selects the copper donation.
		host.tap(modes[0]);
		until(() -> modes[0].isSelect());
		int money = Database.me.money;
		host.tap((LComponent) GameHost.field(donate, "buttonDonate"));
		until(() -> !donate.isVisible()); // 扣钱的推送先于捐献的回复到达，回复到了对话框才关
		// The cost is 1000 + level × 400; at level 10 that is 5000.
		assertEquals(money - (1000 + Database.me.level * 400), Database.me.money);
	}

	/** 退出帮派后创建帮派：“管理”里“退出帮派”并确认，界面换成帮派列表与“创建帮派”；输入名称、点“创建”：成为新帮派的帮主 */
	@Test
	public void quitAndCreateGang() throws Exception {
		XYJScreen city = host.enterCity();
		GangLayer gang = openGang(city);
		Object myGang = GameHost.field(gang, "layerMyGang");
		host.tap((LComponent) GameHost.field(myGang, "buttonManage"));
		LComponent exit = GameHost.field(myGang, "buttonExitGang");
		until(() -> exit.isVisible());
		host.tap(exit);
		until(() -> city.layerCustomConfirm != null && city.layerCustomConfirm.isVisible());
		host.idle(200); // 对话框按文字高度重新排好后再点
		host.tap(city.layerCustomConfirm.buttonConfirm);
		until(() -> Database.me.guildId == 0);
		LComponent create = GameHost.field(gang, "buttonCreateGang");
		assertTrue(create.isVisible());
		host.tap(create);
		Object createLayer = host.waitForLayer(() -> GameHost.field(gang, "layerCreateGang"));
		host.tap((LComponent) GameHost.field(createLayer, "textButton"));
		// Retries up to 100 times, 100 ms apart, until an input dialog accepts the text.
		for (int i = 0; i < 100 && !host.text("新帮"); i++) { // 输入框在触屏处理后才弹出
			host.idle(100);
		}
		host.tap((LComponent) GameHost.field(createLayer, "buttonCreate"));
		until(() -> Database.me.guildId == 3 && Database.me.guildGrade == 5); // 帮派与职位是两条属性推送（0x22、0x23）
		until(() -> ((KkSelectButton) GameHost.field(gang, "buttonMyGang")).isSelect());
	}

	/** 帮派掠夺：“掠夺帮派”列出帮派，点天地会一行的“掠夺”：进入它的帮派领地（帮派地图），显示可掠夺的资材 */
	@Test
	public void gangRobbery() throws Exception {
		XYJScreen city = host.enterCity();
		GangLayer gang = openGang(city);
		host.tap((LComponent) GameHost.field(gang, "buttonGangSnatch"));
		KkGangSnatchNode snatch = GameHost.field(gang, "snatchNode");
		until(() -> snatch.isVisible());
		host.waitForReplies();
		// Index 2 of the gang list is 天地会.
		assertEquals("天地会", GangRankData.allGangList.get(2).name);
		// 第二行（名次 2）“操作”一栏的左半：掠夺
		host.tap(snatch.getScreenX() + KkGangSnatchNode.rects[5].x + 50, snatch.getScreenY() + 46 + 50 + 25);
		host.waitForLayer(() -> city.layerGangMap);
		host.waitForCity();
		host.waitForReplies();
		// ectype 6 is the map type both gang-territory tests expect.
		assertEquals(6, XYJScreen.mapFile.ectype);
		assertEquals(2, GangData.willInGangData.gangId);
		assertEquals(100, GangData.dataGangRob.material);
		assertNull(city.layerGang);
	}

	/** 帮派秘术：我的帮派“驻地”进入帮派领地，走到帮派长老、点“帮派秘术”：列出秘术；点聚气的升级箭头：聚气升到 2 级 */
	@Test
	public void gangSecretArts() throws Exception {
		XYJScreen city = host.enterCity();
		GangLayer gang = openGang(city);
		host.tap((LComponent) GameHost.field(GameHost.field(gang, "layerMyGang"), "buttonZhuDi"));
		GangMapLayer map = host.waitForLayer(() -> city.layerGangMap);
		host.waitForCity();
		host.waitForReplies();
		assertEquals(6, XYJScreen.mapFile.ectype);
		// Opens the sixth NPC function on the gang map, here 帮派秘术.
		ShopChatJobsTest.openNpcFunction(host, city, 6);
		MiShuLayer arts = host.waitForLayer(() -> map.layerMishu);
		assertEquals(2, MiShuLayer.dataMishu.size());
		assertEquals(1, MiShuLayer.dataMishu.get((byte) 1).level);
		MiShuLayer.KkMiShuNode[] nodes = GameHost.field(arts, "miShuNodes");
		// The node order is not fixed, so the node whose art id is 1 is picked.
		MiShuLayer.KkMiShuNode juQi = nodes[0].getDataMishu().id == 1 ? nodes[0] : nodes[1];
		// 5/6 of the width at mid-height is where the upgrade arrow is tapped.
		host.tap(juQi.getScreenX() + juQi.getWidth() * 5 / 6, juQi.getScreenY() + juQi.getHeight() / 2);
		until(() -> juQi.getDataMishu().level == 2);
	}
}
