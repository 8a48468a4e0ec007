/*
 * Plays through the event and challenge screens (world boss, guild boss, sky tower, escort, escort
 * battle reports and the land battle) by tapping HUD icons and drawn rectangles on a GameHost
 * against StandInServer. Some tests call host.standIns(0) and StandInServer.setData before
 * enterCity, replacing a reply or push so the city is entered with that data. Fights are awaited
 * with the long FIGHT limit, and all other waits use GameHost.TIMEOUT or waitForReplies.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.BattleReportInfoNode;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkStairsNode;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.Database;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** 活动与挑战（世界 BOSS 与帮派 BOSS、通天塔、运镖、福地争夺战），按玩家的操作，对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

	/**
	 * Fresh host per test; tearDown closes it.
	 */
	private final GameHost host = new GameHost();

	/** 一场战斗放完的最长时间（机器忙时帧率低） */
	private static final long FIGHT = 90000;

	@After
	public void tearDown() {
		host.close();
	}

	/** 右上角的活动图标 → 活动界面，点第 index 项的“进入”（进城时替身服务器推送了进行中的活动） */
	private void enterActivity(XYJScreen city, int index) throws InterruptedException {
		host.tap(city.layerGuide.actionSp[3]);
		// The enter buttons are drawn rather than placed as components. tapDrawn taps the index-th
		// rectangle the activity node records in myEnterRects while drawing.
		host.tapDrawn(host.waitForLayer(() -> city.layerActivity).actvNode, "myEnterRects", index);
	}

	/** 点确认框的确定（框按画出的文字高度摆放确定按钮：等它画过几帧） */
	private void confirm(XYJScreen city) throws InterruptedException {
		CustomConfirmLayer c = host.waitForLayer(() -> city.layerCustomConfirm != null && city.layerCustomConfirm.isVisible() ? city.layerCustomConfirm : null);
		// The 300 ms idle gives the dialog a few frames to lay out the confirm button under its
		// message before the tap.
		host.idle(300);
		host.tap(c.buttonConfirm);
	}

	/**
	 * 世界 BOSS：活动界面进入 BOSS 场（ectype 4），显示 0x7a 的 BOSS；马上复活后自动战斗，人走到 BOSS 跟前开打（0x0d），
	 * 伤害排名（0x75）列出各人的伤害，打完后人倒下等复活
	 */
	@Test
	public void worldBoss() throws Exception {
		XYJScreen city = host.enterCity();
		enterActivity(city, 0);
		// Waiting until layerCityLoading is null ensures the map switch has finished before the
		// boss layer is used.
		FinalBossEctpLayer boss = host.waitForLayer(() -> city.layerCityLoading == null ? city.layerFinalBossEctp : null);
		host.waitForReplies();
		assertEquals(4, XYJScreen.mapFile.ectype);
		assertEquals("牛魔王(30)", boss.bossInfoNode.bossName.getLabel());
		// The player arrives in the revive countdown, which isLimitPlayerMove reports as true.
		assertTrue(boss.isLimitPlayerMove()); // 复活倒计时中
		host.tap(boss.reliveNowBtn);
		confirm(city);
		host.waitForReplies();
		assertTrue(!boss.isLimitPlayerMove());
		host.tap(boss.autoFightBtn);
		host.waitForReplies();
		assertTrue(boss.isAutoFight);
		// Auto-fight walks the player to the boss before the fight starts, so Database.fighting
		// turns true only after a delay.
		assertTrue(host.waitFor(() -> Database.fighting, GameHost.TIMEOUT));
		host.waitForReplies();
		assertTrue(boss.damageNode.playerNames.stringDraw.textList.get(0).getText().contains("王五"));
		// Both conditions must hold together: the fight is over and the player is down waiting to
		// revive again.
		assertTrue(host.waitFor(() -> !Database.fighting && boss.isLimitPlayerMove(), FIGHT)); // 打完：倒下等复活
		assertEquals(1, XYJScreen.mapFile.monsters.size());
	}

	/**
	 * 帮派 BOSS：帮主（替身服务器随 0x5d 推送帮派职位 5）在帮派驻地点帮派 BOSS 图标，确认花资材开启（0x6e op 26，
	 * 推送开启），再点图标进入帮派禁地（ectype 7），显示 0x7a 的帮派 BOSS
	 */
	@Test
	public void gangBoss() throws Exception {
		host.standIns(0);
		// The 0x5d push is redirected to the leader record set on the next line. Both must be set
		// before enterCity, because the push arrives while entering.
		StandInServer.setData("push/0x5d", "0x1c/leader");
		StandInServer.setData("0x1c/leader", "s:0 b:0x23 i:5");
		XYJScreen city = host.enterCity();
		// Opens the bottom menu; its buttons are tapped only after the slide animation stops
		// (isInMotion false).
		host.tap((LComponent) GameHost.field(city, "controlOpen"));
		assertTrue(host.waitFor(() -> !city.isInMotion, GameHost.TIMEOUT));
		host.tap(city.layerHor.buttonHor[HorLayer.BANGPAI]);
		GangLayer gang = host.waitForLayer(() -> city.layerGang);
		host.waitForReplies();
		host.tap((LComponent) GameHost.field(GameHost.field(gang, "layerMyGang"), "buttonZhuDi"));
		GangMapLayer map = host.waitForLayer(() -> city.layerGangMap);
		// The guild base is its own map, so the city load must finish before the boss icon is
		// tapped.
		host.waitForCity();
		host.waitForReplies();
		assertEquals(5, Database.me.guildGrade);
		LComponent bossIcon = map.actionSp[GangMapLayer.G_GANG_BOSS];
		host.tap(bossIcon);
		confirm(city);
		host.waitForReplies();
		// The opening push marks guide button 29 as available. The second tap on the same icon
		// then enters the boss area instead of asking again.
		assertTrue(GuideButton.getGuideButton((byte) 29).isCanGet);
		host.tap(bossIcon);
		FinalBossEctpLayer boss = host.waitForLayer(() -> city.layerCityLoading == null ? city.layerBangPaiBoss : null);
		host.waitForReplies();
		assertEquals(7, XYJScreen.mapFile.ectype);
		assertEquals("帮派守护兽(30)", boss.bossInfoNode.bossName.getLabel());
	}

	/** BOSS 场的元宝操作被拒（替身服务器回 0xff）：提示原因，人仍在复活倒计时中、不能走动 */
	@Test
	public void bossReliveRefused() throws Exception {
		host.standIns(0);
		// Replaces the reply to the revive request with an error reply carrying the tip text.
		StandInServer.setData("0x6e/5", "cmd:0xff S:元宝不足");
		XYJScreen city = host.enterCity();
		enterActivity(city, 0);
		FinalBossEctpLayer boss = host.waitForLayer(() -> city.layerCityLoading == null ? city.layerFinalBossEctp : null);
		host.waitForReplies();
		host.tap(boss.reliveNowBtn);
		confirm(city);
		host.waitForReplies();
		assertEquals("元宝不足", city.tipsLabel.getMessage());
		// The refusal keeps the countdown running, so the player still cannot move.
		assertTrue(boss.isLimitPlayerMove());
	}

	/** 通天塔：右上角的天界图标，塔在 0x86 的第 1 层；挑战后打这一层（0x35），打完回到塔上，替身服务器给出第 2 层 */
	@Test
	public void skyTower() throws Exception {
		XYJScreen city = host.enterCity();
		// openIcon taps the HUD icon at index 7 and waits for the layer the supplier returns.
		SkyTowerLayer tower = host.openIcon(city, 7, () -> city.layerSkyTower);
		assertEquals("当前层数：第1层", SkyTowerLayer.curFloorNum.getLabel());
		host.tap(tower.startChllgBtn);
		host.waitForLayer(() -> city.layerArenaFight);
		// KkStairsNode.lastFloor changes only when the tower data is fetched again after the
		// fight, so it signals both the fight's end and the refresh.
		assertTrue(host.waitFor(() -> KkStairsNode.lastFloor == 2, FIGHT)); // 打完回到塔上，重取的 0x86 是第 2 层
		host.waitForReplies();
		assertTrue(city.layerArenaFight == null || !city.layerArenaFight.isVisible());
		assertTrue(city.layerSkyTower.isVisible());
	}

	/**
	 * 运镖：右上角的运镖图标，显示 0x8a 的次数与路上的镖车；押镖 → 加入 0x8d 列出的王五的镖队，按钮成了离开队伍，点它离开；
	 * 再押镖 → 创建镖队 → 出发，自己成了押镖队长，队伍里是自己
	 */
	@Test
	public void escort() throws Exception {
		XYJScreen city = host.enterCity();
		EscortLayer escort = host.openIcon(city, 8, () -> city.layerEscort);
		assertEquals("今日可押镖次数：3", ((KkLabel) GameHost.field(escort, "canEscort")).getLabel());
		assertEquals("王五", EscortLayer.allBiaoChe.get(0).name);
		KkButton escortButton = GameHost.field(escort, "escortButton");
		host.tap(escortButton);
		EscortTeamLayer team = host.waitForLayer(() -> escort.layerEscortTeam);
		host.waitForReplies();
		LComponent list = GameHost.field(team, "escortListNode");
		// The list draws its rows itself. The offset from its screen origin lands on the function
		// column of the first row.
		host.tap(list.getScreenX() + 640, list.getScreenY() + 100); // 第一队的“功能”一栏
		host.waitForReplies();
		// The same escortButton changes its text with the player's team state: 押镖 when free,
		// 离开押镖队伍 after joining, 解散押镖队伍 as leader.
		assertEquals("离开押镖队伍", escortButton.getText());
		host.tap(escortButton);
		host.waitForReplies();
		assertEquals("押镖", escortButton.getText());
		host.tap(escortButton);
		// The team layer is reused, so this waits for it to become visible again rather than for a
		// new instance.
		host.waitForLayer(() -> team.isVisible() ? team : null);
		host.waitForReplies();
		host.tap((LComponent) GameHost.field(team, "buttonCreateProtect"));
		EscortTeamLayer.CreateTeamLayer create = host.waitForLayer(() -> team.layerCreateTeam);
		host.waitForReplies();
		host.tap((LComponent) GameHost.field(create, "createEscortButton"));
		host.waitForReplies();
		// The new team's id, 7, is both myEscortData.teamYabiaoId and the key into allEscortTeams,
		// whose entry is awaited because it arrives with a later reply.
		assertEquals(7, EscortLayer.myEscortData.teamYabiaoId);
		assertEquals("解散押镖队伍", escortButton.getText());
		WolkData.EscortTeamData mine = host.waitForLayer(() -> EscortLayer.allEscortTeams.get(7));
		Partner me = mine.teamRoles.get(0);
		assertEquals(Database.me.nickname, me.nickname);
	}

	/** 运镖战报：运镖界面的消息里点战报（0x8e），战报一场场列出；点一场回放（0x4d），看完回到战报 */
	@Test
	public void escortBattleReport() throws Exception {
		XYJScreen city = host.enterCity();
		EscortLayer escort = host.openIcon(city, 8, () -> city.layerEscort);
		// The battle-report link is a drawn rectangle in the detail info node, index 0.
		host.tapDrawn(GameHost.field(escort, "detailInfo"), "rects", 0);
		host.waitForReplies();
		EscortBattleReportLayer report = host.waitForLayer(() -> city.layerBattleReport != null && city.layerBattleReport.isVisible() ? city.layerBattleReport : null);
		List<BattleReportInfoNode.BattleInfo> lines = report.battleReportNode.battleInfo;
		// Report lines fill in after the reply, so this waits for the list to have a first entry.
		BattleReportInfoNode.BattleInfo line = host.waitForLayer(() -> lines.isEmpty() ? null : lines.get(0));
		// The line text keeps the inline colour markup, so the expected string includes the tag.
		assertEquals(Database.me.nickname + "与王五进行战斗，<g胜利了/>", line.info);
		host.tapDrawn(report.battleReportNode, "myrects", 0);
		host.waitForLayer(() -> city.layerArenaFight);
		// The replay closes the arena layer when it ends, and the report screen must be visible
		// again afterwards.
		assertTrue(host.waitFor(() -> city.layerArenaFight == null || !city.layerArenaFight.isVisible(), FIGHT));
		assertTrue(host.waitFor(() -> city.layerBattleReport != null && city.layerBattleReport.isVisible(), GameHost.TIMEOUT));
	}

	/** 福地争夺战：活动界面进入福地地图（报名阶段），点融天岭看 0x92 的报名情况，报名后显示已报名、报名帮派多一个 */
	@Test
	public void fuDi() throws Exception {
		XYJScreen city = host.enterCity();
		enterActivity(city, 2);
		FuDiMapLayer map = host.waitForLayer(() -> city.layerFuDiMap);
		host.waitForReplies();
		LComponent[] nodes = GameHost.field(map, "fudiNodes");
		host.tap(nodes[0]);
		host.waitForReplies();
		FuDiMapLayer.FuDiSelectLayer select = host.waitForLayer(() -> GameHost.field(map, "layerFuDiSelect"));
		KkTipsLabel detail = GameHost.field(select, "showLabel");
		KkButton signUp = GameHost.field(select, "buttonBaoMing");
		// The sign-up count sits inside markup in the label. It goes from 2 before signing up to 3
		// after.
		assertTrue(detail.getMessage().contains("当前报名帮人数：<r2/>"));
		assertEquals("报名", signUp.getText());
		host.tap(signUp);
		confirm(city);
		host.waitForReplies();
		assertEquals("已报名", signUp.getText());
		assertTrue(detail.getMessage().contains("当前报名帮人数：<r3/>"));
	}

	/** 福地争夺战已开战（进城时推送 0x42 = 2）而本帮没报名：活动界面进入时提示未报名，不打开战场 */
	@Test
	public void fuDiBattleNotSignedUp() throws Exception {
		host.standIns(0);
		// Sets the land-battle stage pushed on entering to the fighting stage, so the activity
		// entry takes the not-signed-up branch.
		StandInServer.setData("0x1c/fudiStep", "s:0 b:0x42 i:2");
		XYJScreen city = host.enterCity();
		enterActivity(city, 2);
		host.waitForReplies();
		assertEquals("战斗已开始,贵帮未报名本次福地活动!", city.tipsLabel.getMessage());
		// Neither the battle layer nor the map layer is created; only the tip shows.
		assertTrue(city.layerFuDi == null && city.layerFuDiMap == null);
	}
}
