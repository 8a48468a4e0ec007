package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkCombineNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 背包与人物（J15-J18、J22），按玩家的操作走过程序自己的界面，对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class BagJobsTest {

	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	/** 进城，打开控制菜单（右下角），等底部的按钮栏移到位 */
	static XYJScreen enterAndOpenMenu(GameHost host) throws Exception {
		XYJScreen city = host.enterCity();
		host.tap((LComponent) GameHost.field(city, "controlOpen"));
		assertTrue(host.waitFor(() -> !city.isInMotion, GameHost.TIMEOUT));
		host.idle(300);
		return city;
	}

	private static void touch(GameHost host, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * LSystem.scaleWidth, y * LSystem.scaleHeight, 0);
		host.game.gameView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** 长按（过了长按的时限）后拖动：拿起物品、宝石、阵上的伙伴 */
	static void holdDrag(GameHost host, int x1, int y1, int x2, int y2) throws InterruptedException {
		touch(host, MotionEvent.ACTION_DOWN, x1, y1);
		host.idle(500);
		for (int i = 1; i <= 10; i++) {
			touch(host, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f);
			host.idle(60);
		}
		touch(host, MotionEvent.ACTION_UP, x2, y2);
		host.idle(200);
	}

	/** 背包当前页第 slot 格的中心 */
	private void tapSlot(PacksackLayer bag, int slot) throws InterruptedException {
		host.tap(slotX(bag, slot), slotY(bag, slot));
	}

	private static int slotX(PacksackLayer bag, int slot) {
		return bag.goods.getScreenX() + bag.goods.offsetX + slot % 5 * 85 + KkGoodsNode.perGap * (slot / 20) + 2 + 33;
	}

	private static int slotY(PacksackLayer bag, int slot) {
		return bag.goods.getScreenY() + slot % 20 / 5 * 80 + 2 + 30;
	}

	private PacksackLayer openBag(XYJScreen city) throws InterruptedException {
		host.tap(city.layerHor.buttonHor[HorLayer.BEIBAO]);
		PacksackLayer bag = host.waitForLayer(() -> city.layerPacksack);
		host.waitForReplies();
		return bag;
	}

	/** 角色面板上第 i 个角色（0 主角，其后是伙伴；每行 5 个） */
	private void tapRole(RoleSelectLayer layer, int i) throws InterruptedException {
		host.tap(layer.roleSelectNode.getScreenX() + i % 5 * layer.roleSelectNode.gapx,
				layer.roleSelectNode.getScreenY() + i % 10 / 5 * layer.roleSelectNode.gapy);
	}

	/** J15 背包：格子里是 0x0f 的物品；点护身符看 0x10 的属性后装备；长按布帽拖到人物身上穿上 */
	@Test
	public void packsack() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		assertEquals(2002, KkGoodsNode.goodsInfo[0].goodsId);
		assertEquals(2003, KkGoodsNode.goodsInfo[1].goodsId);

		tapSlot(bag, 0);
		host.waitForReplies();
		DescribeLayer describe = bag.layerDescribe;
		assertEquals("护身符", ((LButton) GameHost.field(describe, "buttonGoodsName")).getText());
		host.tap((LComponent) GameHost.field(describe, "buttonEquipment"));
		host.waitForReplies();
		assertNull(bag.layerDescribe);
		assertEquals(2002, Database.me.faBao);
		assertEquals(2002, PacksackLayer.equipments[0].goodsId);
		assertNull(KkGoodsNode.goodsInfo[0]);

		holdDrag(host, slotX(bag, 1), slotY(bag, 1), bag.roleShadeNode.getScreenX(), bag.roleShadeNode.getScreenY());
		host.waitForReplies();
		assertEquals(2003, Database.me.maoZi);
		assertEquals(2003, PacksackLayer.equipments[1].goodsId);
		assertNull(KkGoodsNode.goodsInfo[1]);
	}

	/** J15 锁着的格子：翻到第三页点锁着的格子，确认框报出开 1 格要 12 元宝；确定后背包变大，格子开了 */
	@Test
	public void packsackLockedSlot() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		for (int page = 2; page <= 3; page++) {
			int x = bag.goods.getScreenX() + 350, y = bag.goods.getScreenY() + 150;
			host.drag(x, y, x - 300, y);
			host.idle(300);
			assertEquals(page, bag.selectShow.whatSelect);
		}
		assertEquals(7, KkGoodsNode.goodsInfo[40].goodsType);
		tapSlot(bag, 40);
		ConfirmLayer confirm = host.waitForLayer(() -> city.layerConfirm);
		assertEquals("12", PacksackLayerText.openCost(bag));
		host.tap(confirm.buttonConfirm);
		host.waitForReplies();
		host.idle(200);
		assertEquals(41, Database.me.bagSize);
		assertNull(KkGoodsNode.goodsInfo[40]);
		assertEquals(7, KkGoodsNode.goodsInfo[41].goodsType);
	}

	/** 开格子确认框里的元宝数 */
	static class PacksackLayerText {
		static String openCost(PacksackLayer bag) {
			cn.kk.xyj.data.StringDraw s = GameHost.field(bag, "openStringDraw");
			return s.textList.get(3).getText();
		}
	}

	/** J16 人物：角色面板是本人与伙伴，点伙伴进入他的背包；酒馆里点别人的名字，看到他的队伍，进他的背包看骑宠 */
	@Test
	public void characterPanel() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.RENWU]);
		RoleSelectLayer select = host.waitForLayer(() -> city.layerSelectRole);
		assertEquals(Database.me, select.roleSelectNode.getMe());
		assertEquals("15", select.labelButtonSports.getValue());
		List<Partner> partners = Database.me.toPartnerArrayList();
		assertEquals(3, partners.size());
		tapRole(select, 1);
		PacksackLayer bag = host.waitForLayer(() -> city.layerPacksack);
		assertEquals(partners.get(1), Database.selectPartner);
		assertEquals(0, bag.showType);
		host.tap(bag.buttonClose);
		assertNull(city.layerPacksack);

		// 酒馆里别人的招募记录：点王五的名字
		host.tap(city.layerGuide.actionSp[2]);
		host.waitForLayer(() -> city.layerTavern);
		host.waitForReplies();
		LComponent record = TavernLayer.otherTavernNodes.get(0);
		host.tap(record.getScreenX() + 2, record.getScreenY() + record.getHeight() / 2);
		host.waitForReplies();
		RoleSelectLayer other = host.waitForLayer(() -> city.layerSelectRole);
		Role wang = other.roleSelectNode.getMe();
		assertEquals("王五", wang.nickname);
		assertEquals("紫霞", wang.mapPartner.get((short) 13).nickname);
		assertEquals(1, RoleSelectLayer.showType);
		assertFalse(other.buttonAppoint.isVisible());

		tapRole(other, 0);
		PacksackLayer otherBag = host.waitForLayer(() -> city.layerPacksack);
		assertEquals(1, otherBag.showType);
		assertEquals(wang, Database.selectPartner);
		host.tap(otherBag.buttonHorse);
		host.waitForReplies();
		assertTrue(otherBag.layerHorsePetDetail.isVisible());
		assertEquals(10, otherBag.formationHorsePet.petLevel);
		assertEquals(1, otherBag.formationHorsePet.horseId);
	}

	/** J17 委派：角色面板的“委派”，选“看天书”，确定后选普通委派；显示奖励，委派进入冷却，再打开面板也没有委派按钮 */
	@Test
	public void appoint() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.RENWU]);
		RoleSelectLayer select = host.waitForLayer(() -> city.layerSelectRole);
		assertTrue(select.buttonAppoint.isVisible());
		host.tap(select.buttonAppoint);
		AppointLayer appoint = host.waitForLayer(() -> select.layerAppoint);
		LComponent[] types = GameHost.field(appoint, "appointType");
		host.tap(types[1]);
		host.tap((LComponent) GameHost.field(appoint, "buttonAppoint"));
		host.waitForReplies();
		LComponent choose = GameHost.field(appoint, "chooseLayer");
		assertTrue(choose.isVisible());
		host.tap((LComponent) GameHost.field(choose, "leftButton"));
		host.waitForReplies();
		ConfirmLayer prize = host.waitForLayer(() -> city.layerConfirm);
		assertTrue(prize.isVisible());
		assertEquals("看天书", RoleSelectLayer.priseStringDraw.textList.get(1).getText());
		assertEquals("200铜钱", RoleSelectLayer.priseStringDraw.textList.get(3).getText());
		assertFalse(appoint.isVisible());
		assertFalse(select.buttonAppoint.isVisible());
		assertTrue(Database.me.appointTime > System.currentTimeMillis() + 500000);

		host.tap(prize.buttonConfirm);
		host.tap(select.buttonClose);
		assertNull(city.layerSelectRole);
		BagJobsTest.enterAndOpenMenuAgain(host, city);
		host.tap(city.layerHor.buttonHor[HorLayer.RENWU]);
		RoleSelectLayer again = host.waitForLayer(() -> city.layerSelectRole);
		assertFalse(again.buttonAppoint.isVisible());
	}

	/** 关上全屏界面后控制菜单仍开着时直接返回，关着时再打开 */
	static void enterAndOpenMenuAgain(GameHost host, XYJScreen city) throws InterruptedException {
		if (!city.layerHor.isVisible()) {
			host.tap((LComponent) GameHost.field(city, "controlOpen"));
			assertTrue(host.waitFor(() -> !city.isInMotion, GameHost.TIMEOUT));
			host.idle(300);
		}
	}

	/** J18 培养：背包的“培养”显示 0x2d 的属性与培养丹；培养一次后显示新属性，保存后成为原属性；培养丹用完再培养被拒绝 */
	@Test
	public void foster() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		host.tap(bag.buttonFoster);
		FosterLayer foster = host.waitForLayer(() -> bag.layerFoster);
		host.waitForReplies();
		KkImageTwoText[] before = GameHost.field(foster, "oriFoster");
		KkImageTwoText[] after = GameHost.field(foster, "newFoster");
		KkImageTwoText pills = GameHost.field(foster, "pyDanNum");
		KkButton fosterButton = GameHost.field(foster, "buttonFoster");
		KkButton save = GameHost.field(foster, "buttonSave");
		assertEquals("5", pills.afterLabel.getLabel());
		assertEquals("10", before[0].afterLabel.getLabel());

		host.tap(fosterButton);
		host.waitForReplies();
		assertTrue(save.isVisible());
		assertFalse(fosterButton.isVisible());
		assertEquals("12(+2)", after[0].afterLabel.getLabel());
		assertEquals("9(-1)", after[4].afterLabel.getLabel());
		assertEquals("0", pills.afterLabel.getLabel());

		host.tap(save);
		host.waitForReplies();
		assertEquals("12", before[0].afterLabel.getLabel());
		assertTrue(fosterButton.isVisible());

		host.tap(fosterButton);
		host.waitForReplies();
		assertTrue(city.layerCustomTips.isVisible());
		assertTrue(city.layerCustomTips.messageList.contains("培养丹不足"));
		assertFalse(save.isVisible());
	}

	/** J22 制作：点背包里的玄铁，描述里点“制作”，合成界面显示产物与够数的材料；制作成功后界面关上 */
	@Test
	public void combine() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		assertEquals(2011, KkGoodsNode.goodsInfo[6].goodsId);
		tapSlot(bag, 6);
		host.waitForReplies();
		KkButton produce = GameHost.field(bag.layerDescribe, "buttonProduce");
		assertTrue(produce.isVisible());
		host.tap(produce);
		host.waitForReplies();
		CombineLayer combine = host.waitForLayer(() -> bag.layerCombine);
		assertEquals("青锋剑配方", ((KkButton) GameHost.field(combine, "buttonGoodsName")).getText());
		KkCombineNode[] demands = GameHost.field(combine, "spritieEquipment");
		assertEquals("玄铁", demands[0].getData().name);
		assertEquals(3, demands[0].getData().maxNum);
		host.tap((LComponent) GameHost.field(combine, "buttonProduce"));
		host.waitForReplies();
		assertNull(bag.layerCombine);
	}

	/** J22 装备升级：背包里武器旁的升级按钮，合成界面要 10 块玄铁；制作被服务器以“材料不足”拒绝，界面留着 */
	@Test
	public void combineRefused() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		KkButton[] levelUps = GameHost.field(bag, "equipLevelups");
		assertTrue(levelUps[2].isVisible()); // 武器：青锋剑在 0x3b 的可升级列表中
		assertFalse(levelUps[3].isVisible());
		host.tap(levelUps[2]);
		host.waitForReplies();
		CombineLayer combine = host.waitForLayer(() -> bag.layerCombine);
		KkCombineNode[] demands = GameHost.field(combine, "spritieEquipment");
		assertEquals(10, demands[0].getData().maxNum);
		host.tap((LComponent) GameHost.field(combine, "buttonProduce"));
		host.waitForReplies();
		assertTrue(combine.isVisible());
		assertEquals(combine, bag.layerCombine);
		assertEquals("材料不足", city.tipsLabel.getMessage());
	}
}
