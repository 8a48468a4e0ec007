/*
 * Drives the training and mount screens through a GameHost: qi-shu upgrades, xiu-xian points,
 * pills, skill exchange, pets and horses. Most tests reach the HUD menu through
 * BagJobsTest.enterAndOpenMenu, and one walks to an NPC with PartnerJobsTest.openNpcFunction. Each
 * test taps components, waits for the replies, and checks static game data such as
 * QiShuLayer.allQiShuData, XiuXianMutiData, Pet and HorseData. Helpers from PartnerJobsTest handle
 * waiting for frames and confirm dialogs.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.HorsePackNode;
import cn.kk.game.core.graphics.component.KkGoodsHorseNode;
import cn.kk.game.core.graphics.component.KkMultiDanYaoNode;
import cn.kk.game.core.graphics.component.KkQiShuNode;
import cn.kk.game.core.graphics.component.KkSkillExchangeNode;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkXiuXianAllNode;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.HorseData;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.data.XiuXianData;
import cn.kk.xyj.data.XiuXianMutiData;
import cn.kk.xyj.utils.Database;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 修炼与坐骑：奇术、修仙、丹药、技能切换、宠物、坐骑。
 * 新玩家进城后按玩家的操作打开界面（HUD 按钮、背包里的按钮、走到 NPC 跟前），对着替身服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {

	/**
	 * Each test instance gets its own host, and JUnit makes a new instance per test.
	 */
	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		// The host is closed after every test, so no game carries into the next one.
		host.close();
	}

	/** 点奇术节点右侧的升级处 */
	private void tapUpgrade(KkQiShuNode node) throws InterruptedException {
		// The upgrade spot is 5/6 of the way across the node and halfway down. For a 300 px wide
		// node that is screenX + 250.
		host.tap(node.getScreenX() + node.getWidth() * 5 / 6, node.getScreenY() + node.getHeight() / 2);
		host.waitForReplies();
	}

	/** 奇术：列出奇术，升级龙吟后等级加一、进入冷却 */
	@Test
	public void qiShuUpgrade() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.QISHU]);
		QiShuLayer qiShu = host.waitForLayer(() -> city.layerQiShu);
		host.waitForReplies();
		KkQiShuNode[] nodes = GameHost.field(qiShu, "statusQishu");
		assertEquals("龙吟", nodes[0].getDataQishu().name);
		assertEquals(1, nodes[0].getDataQishu().level);

		tapUpgrade(nodes[0]);
		// The qi-shu data is keyed by a byte index matching the node order. Key 0, 龙吟, goes from
		// level 1 to 2, and a cooldown end time in the future is set.
		assertEquals(2, QiShuLayer.allQiShuData.get((byte) 0).level);
		assertTrue(Database.me.coldQishuTime > System.currentTimeMillis());
	}

	/** 奇术的规则：悟性、等级不够的奇术不能升级，只提示，不发请求 */
	@Test
	public void qiShuNeedsLevelAndWuXing() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.QISHU]);
		QiShuLayer qiShu = host.waitForLayer(() -> city.layerQiShu);
		host.waitForReplies();
		KkQiShuNode[] nodes = GameHost.field(qiShu, "statusQishu");
		assertEquals("虎啸", nodes[1].getDataQishu().name);

		tapUpgrade(nodes[1]);
		assertEquals("主角等级不足或者悟性不足", city.tipsLabel.getMessage());
		// The locked qi-shu keeps level 0, and no cooldown is started.
		assertEquals(0, QiShuLayer.allQiShuData.get((byte) 1).level);
		assertFalse(Database.me.coldQishuTime > System.currentTimeMillis());
	}

	/** 修仙：按钮栏往左拖出修仙按钮；点第一个仙阶点，激活后它完成、下一个可激活 */
	@Test
	public void xiuXianActivate() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		host.drag(700, 470, 500, 470); // 底部按钮栏排不下，拖动看后面的按钮
		host.tap(city.layerHor.buttonHor[HorLayer.XIUXIAN]);
		XiuXianLayer xiuXian = host.waitForLayer(() -> city.layerXiuXian);
		host.waitForReplies();
		// These are the points of the map for the player's current xiu-xian grade, in order.
		List<XiuXianData> points = XiuXianMutiData.allXiuXianInfo.get(XiuXianMutiData.xiuXianGrade).oneMap;
		XiuXianData first = points.get(0);
		// The first point starts at status 1.
		assertEquals(1, first.status);

		KkXiuXianAllNode map = GameHost.field(xiuXian, "xiuXian");
		// Each point's x and y are relative to the map node.
		host.tap(map.getScreenX() + first.x, map.getScreenY() + first.y);
		host.waitForReplies();
		// The confirm layer is laid out on its first frames, so PartnerJobsTest.shown waits for a
		// full frame.
		XiuXianConfirmLayer confirm = PartnerJobsTest.shown(host, () -> xiuXian.layerXiuXianConfirm);
		assertEquals(50, first.needXianHun);
		host.tap((LComponent) GameHost.field(confirm, "buttonActivate"));
		host.waitForReplies();
		// Activating sets the first point to 2 and moves status 1 on to the next point.
		assertEquals(2, first.status);
		assertEquals(1, points.get(1).status);
	}

	/** 丹药：从背包打开丹药（一品武力丹已服一瓶），到绝技丹页给主角服用一品绝技丹，服用数与加成更新 */
	@Test
	public void takePill() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.BEIBAO]);
		PacksackLayer bag = host.waitForLayer(() -> city.layerPacksack);
		host.waitForReplies();
		host.tap(bag.buttonPill);
		DanyaoLayer pills = host.waitForLayer(() -> bag.layerDanYao);
		host.waitForReplies();
		// Before any pill is taken, entry 0 already has one use, and addCnt is 10.
		assertEquals(1, KkMultiDanYaoNode.danYaoDataArr.get(0).useCurrent);
		assertEquals(10, DanyaoLayer.addCnt);

		host.tap((LComponent) GameHost.field(pills, "buttonJueJi"));
		KkMultiDanYaoNode node = GameHost.field(pills, "danYaoMulNode");
		host.tap(node.getScreenX() + 290, node.getScreenY() + 30); // 第一行的“服用”
		PartnerJobsTest.confirm(host, city);
		host.waitForReplies();
		// The pill taken is entry 6 of the array. Its use count goes to 1, while addCnt stays at
		// 10.
		assertEquals(1, KkMultiDanYaoNode.danYaoDataArr.get(6).useCurrent);
		assertEquals(10, DanyaoLayer.addCnt);
	}

	/** 技能切换：阵法界面打开切换技能，换成已有的第二个技能 */
	@Test
	public void exchangeSkill() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.ZHENGFA]);
		PositionMethodLayer position = host.waitForLayer(() -> city.layerPostitionMethod);
		host.waitForReplies();
		host.tap((LComponent) GameHost.field(position, "buttonChangeSkill"));
		ExchangeSkillLayer skills = host.waitForLayer(() -> position.layerExchangeSkill);
		host.waitForReplies();
		PartnerJobsTest.drawn(host); // 画出各技能的“切换”按钮
		// Two skills are held, and skill 1 is equipped.
		assertEquals(2, KkSkillExchangeNode.mySkillData.size());
		assertEquals(1, Database.me.skillId);

		// tapDrawn taps rect 1 of the node's mySkillRect, which is the second skill's button.
		host.tapDrawn(skills.exchangeNode, "mySkillRect", 1);
		host.waitForReplies();
		// The exchange sets skill 2 and closes the layer.
		assertEquals(2, Database.me.skillId);
		assertFalse(skills.isVisible());
	}

	/** 宠物：打开宠物，培养一次，经验与今日次数更新 */
	@Test
	public void fosterPet() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.PET]);
		PetLayer pet = host.waitForLayer(() -> city.layerPet);
		host.waitForReplies();
		assertEquals("小白狐", PetLayer.petType.get((byte) 1).name);
		host.tap(pet.fosterBtn);
		PetFosterLayer foster = host.waitForLayer(() -> pet.layerPetFoster);
		host.waitForReplies();
		// Pet experience starts at 100.
		assertEquals(100, Pet.currExp);

		host.tap((LComponent) GameHost.field(foster, "fosterBtn"));
		host.waitForReplies();
		// One foster adds 100 experience and leaves 4 tries for today, which the tip text also
		// shows.
		assertEquals(200, Pet.currExp);
		assertEquals(4, Pet.trainLeft);
		assertEquals("今日培养次数：4", ((KkTipsLabel) GameHost.field(foster, "trainTip")).getMessage());
	}

	/** 坐骑：从背包打开坐骑，点另一匹拥有的坐骑赤兔，确认骑乘 */
	@Test
	public void rideHorse() throws Exception {
		XYJScreen city = BagJobsTest.enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.BEIBAO]);
		PacksackLayer bag = host.waitForLayer(() -> city.layerPacksack);
		host.waitForReplies();
		host.tap(bag.buttonHorse);
		HorsePackLayer pack = host.waitForLayer(() -> city.layerHorsePack);
		host.waitForReplies();
		assertEquals("白龙马", pack.showHorse.horseName);
		// Slot 1 of the horse bag holds the second owned horse.
		KkGoodsHorseNode slot = HorsePackNode.horseDetails[1];
		assertEquals("赤兔", slot.dataHorse.horseName);

		// 格子画在坐骑栏的 (5, 20) 偏移处
		host.tap(pack.horsePack.getScreenX() + 5 + slot.x() + 1, pack.horsePack.getScreenY() + 20 + slot.y() + 1);
		HorsePackLayer.HorseConfirmLayer ride = PartnerJobsTest.shown(host, () -> pack.LayerRideConfirm);
		host.tap((LComponent) GameHost.field(ride, "buttonRide"));
		host.waitForReplies();
		// Riding makes 赤兔 the shown horse and hides the confirm layer.
		assertEquals("赤兔", pack.showHorse.horseName);
		assertFalse(ride.isVisible());
	}

	/** 马贩：走到马贩跟前打开坐骑商店，买下黄骠马 */
	@Test
	public void buyHorse() throws Exception {
		XYJScreen city = host.enterCity();
		// Function 7 is the horse dealer named in the test's comment.
		PartnerJobsTest.openNpcFunction(host, city, 7);
		HorseShopLayer shop = host.waitForLayer(() -> city.layerHorseShop);
		HorseData horse = HorseData.allHorse.get(2);
		assertEquals("黄骠马", horse.horseName);
		assertFalse(horse.isOwn);
		// The label counts owned horses over the total for this grade, so buying 黄骠马 turns 1/2
		// into 2/2.
		assertEquals("1/2", shop.horseNums.afterLabel.getLabel());

		// 第二匹普通坐骑的“购买”按钮画在 (430, 100 + 160)
		host.tap(shop.lowGradeNode.getScreenX() + 431, shop.lowGradeNode.getScreenY() + 261);
		// Offsets 431 and 261 land 1 px inside the button's top-left corner at (430, 260).
		host.waitForReplies();
		assertEquals("购买成功", city.tipsLabel.getMessage());
		assertTrue(horse.isOwn);
		assertEquals("2/2", shop.horseNums.afterLabel.getLabel());
	}
}
