/*
 * Drives the bag and character screens through taps, drags and long presses on a GameHost, the way
 * a player would, then checks the layers, static tables and Database fields the client fills in.
 * Each test first enters the city and opens the control menu, then opens the bag or the role panel
 * from the bottom bar. Slot and role taps are computed from the on-screen position of the goods
 * and role nodes, so the helpers depend on the grid arithmetic in slotX, slotY and tapRole.
 * Private layer fields are read through GameHost.field, and the expected ids, counts and texts are
 * the values the server replies are meant to produce.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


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
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 背包与人物，按玩家的操作走过程序自己的界面，对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class BagJobsTest {

	/**
	 * One host per test instance; JUnit builds a new instance for each test method, so no host is
	 * shared between tests.
	 */
	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		// Runs even when an assertion fails, so every host is closed before the next test starts.
		host.close();
	}

	/** 进城，打开控制菜单（右下角），等底部的按钮栏移到位 */
	static XYJScreen enterAndOpenMenu(GameHost host) throws Exception {
		// Static and taking the host as a parameter, so it works with any GameHost; the menu can
		// only be opened once enterCity has returned the city screen.
		XYJScreen city = host.enterCity();
		host.openMenu(city);
		return city;
	}

	/** 背包当前页第 slot 格的中心 */
	private void tapSlot(PacksackLayer bag, int slot) throws InterruptedException {
		// Taps the point from slotX and slotY; the caller must already be on the page that holds
		// the slot, which openBag and toPage arrange.
		host.tap(slotX(bag, slot), slotY(bag, slot));
	}

	/**
	 * Five columns 85 px apart; slot / 20 is the page and shifts x by KkGoodsNode.perGap per page,
	 * and 2 + 33 moves in from the cell edge. For slot 6: column 1, page 0, so x = screen x +
	 * offsetX + 85 + 35; for slot 40: column 0, page 2, so x = screen x + offsetX + 2 * perGap +
	 * 35.
	 */
	private static int slotX(PacksackLayer bag, int slot) {
		return bag.goods.getScreenX() + bag.goods.offsetX + slot % 5 * 85 + KkGoodsNode.perGap * (slot / 20) + 2 + 33;
	}

	/**
	 * Row is slot % 20 / 5, giving four rows of 80 px per page; pages only shift sideways, so y
	 * has no page term. Slot 6 is row 1, y = screen y + 80 + 32; slot 40 is row 0, y = screen y +
	 * 32.
	 */
	private static int slotY(PacksackLayer bag, int slot) {
		return bag.goods.getScreenY() + slot % 20 / 5 * 80 + 2 + 30;
	}

	/** 底部“背包”打开背包，翻到第一页（背包记着上次看的页） */
	private PacksackLayer openBag(XYJScreen city) throws InterruptedException {
		// The bottom bar must already be on screen, which enterAndOpenMenu ensures before this is
		// called.
		host.tap(city.layerHor.buttonHor[HorLayer.BEIBAO]);
		PacksackLayer bag = host.waitForLayer(() -> city.layerPacksack);
		host.settle();
		// Because the bag reopens on the last page viewed, every test resets to page 1 so that
		// slot numbers below 20 point at visible cells.
		toPage(bag, 1);
		return bag;
	}

	/** 左右划动背包格子翻到第 page 页 */
	private void toPage(PacksackLayer bag, int page) throws InterruptedException {
		// At most eight drags, stopping as soon as whatSelect equals the wanted page; each drag
		// crosses 300 px of the goods area at a fixed height.
		for (int i = 0; i < 8 && bag.selectShow.whatSelect != page; i++) {
			int x = bag.goods.getScreenX() + 50, y = bag.goods.getScreenY() + 150;
			// Dragging right to left moves to a higher page, left to right to a lower one.
			if (bag.selectShow.whatSelect < page) {
				host.drag(x + 300, y, x, y);
			} else {
				host.drag(x, y, x + 300, y);
			}
			// Lets the page change finish before whatSelect is read again by the loop test.
			host.settle();
		}
		// Fails if eight drags did not reach the page, instead of letting later slot taps hit the
		// wrong cells.
		assertEquals(page, bag.selectShow.whatSelect);
	}

	/** 角色面板上第 i 个角色（0 主角，其后是伙伴；每行 5 个） */
	private void tapRole(RoleSelectLayer layer, int i) throws InterruptedException {
		// Column is i % 5 times gapx and row is i % 10 / 5 times gapy, so only indexes 0 to 9 give
		// distinct cells; for example i = 6 is column 1 of the second row.
		host.tap(layer.roleSelectNode.getScreenX() + i % 5 * layer.roleSelectNode.gapx,
				layer.roleSelectNode.getScreenY() + i % 10 / 5 * layer.roleSelectNode.gapy);
	}

	/** 背包：格子里是 0x0f 的物品；点护身符看 0x10 的属性后装备；长按布帽拖到人物身上穿上；卖出回春丹得铜钱 */
	@Test
	public void packsack() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		// Slots 0 and 1 must hold items 2002 and 2003 before anything is equipped; the rest of the
		// test relies on this.
		assertEquals(2002, KkGoodsNode.goodsInfo[0].goodsId);
		assertEquals(2003, KkGoodsNode.goodsInfo[1].goodsId);

		// Tapping an occupied slot opens layerDescribe for that item; settle lets it appear before
		// its private fields are read.
		tapSlot(bag, 0);
		host.settle();
		DescribeLayer describe = bag.layerDescribe;
		assertEquals("护身符", ((LButton) GameHost.field(describe, "buttonGoodsName")).getText());
		host.tap((LComponent) GameHost.field(describe, "buttonEquipment"));
		host.settle();
		// Equipping closes the description, sets faBao and the first equipment cell to the item,
		// and empties slot 0.
		assertNull(bag.layerDescribe);
		assertEquals(2002, Database.me.faBao);
		assertEquals(2002, PacksackLayer.equipments[0].goodsId);
		assertNull(KkGoodsNode.goodsInfo[0]);

		// A long press on slot 1 dragged onto roleShadeNode equips the item into maoZi and the
		// second equipment cell; bag.isDrag is the condition holdDrag is given for the press.
		host.holdDrag(() -> bag.isDrag, slotX(bag, 1), slotY(bag, 1), bag.roleShadeNode.getScreenX(), bag.roleShadeNode.getScreenY());
		assertEquals(2003, Database.me.maoZi);
		assertEquals(2003, PacksackLayer.equipments[1].goodsId);
		assertNull(KkGoodsNode.goodsInfo[1]);

		// 卖出 5 颗回春丹（每颗 10 铜钱）
		assertEquals(5, KkGoodsNode.goodsInfo[2].goodsNum);
		// Selling from the description removes the whole stack of five at once, so slot 2 becomes
		// empty.
		tapSlot(bag, 2);
		host.settle();
		host.tap((LComponent) GameHost.field(bag.layerDescribe, "buttonSale"));
		host.settle();
		assertNull(KkGoodsNode.goodsInfo[2]);
		// The expected balance includes the 50 coins from selling five pills.
		assertEquals(5050, Database.me.money);
	}

	/** 锁着的格子：翻到第三页点锁着的格子，确认框报出开 1 格要 12 元宝；确定后背包变大，格子开了 */
	@Test
	public void packsackLockedSlot() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		// Slot 40 lies on page 3 (40 / 20 = 2 page offsets past page 1), so the page must be
		// turned before tapping it.
		toPage(bag, 3);
		// The test treats goodsType 7 in slot 40 as the locked cell.
		assertEquals(7, KkGoodsNode.goodsInfo[40].goodsType);
		tapSlot(bag, 40);
		// A locked slot opens the city's confirm layer instead of a description.
		ConfirmLayer confirm = host.waitForLayer(() -> city.layerConfirm);
		assertEquals("12", openCost(bag));
		host.tap(confirm.buttonConfirm);
		host.settle();
		// Confirming grows bagSize to 41, frees slot 40, and the locked marker moves on to slot
		// 41.
		assertEquals(41, Database.me.bagSize);
		assertNull(KkGoodsNode.goodsInfo[40]);
		assertEquals(7, KkGoodsNode.goodsInfo[41].goodsType);
	}

	/** 开格子确认框里的元宝数 */
	private static String openCost(PacksackLayer bag) {
		// The cost is the fourth entry (index 3) of the private openStringDraw; a change to that
		// text's layout moves it.
		StringDraw text = GameHost.field(bag, "openStringDraw");
		return text.textList.get(3).getText();
	}

	/** 人物：角色面板是本人与伙伴，点伙伴进入他的背包；酒馆里点别人的名字，看到他的队伍，进他的背包看骑宠 */
	@Test
	public void characterPanel() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.RENWU]);
		RoleSelectLayer select = host.waitForLayer(() -> city.layerSelectRole);
		host.settle();
		// The first entry of the panel is Database.me itself, before any partner.
		assertEquals(Database.me, select.roleSelectNode.getMe());
		assertEquals("15", select.labelButtonSports.getValue());
		List<Partner> partners = Database.me.toPartnerArrayList();
		// Three partners are expected from toPartnerArrayList.
		assertEquals(3, partners.size());
		// Tapping role index 1 opens that entry's bag directly and sets Database.selectPartner,
		// which is compared with partners.get(1).
		tapRole(select, 1);
		host.settle();
		PacksackLayer bag = city.layerPacksack;
		assertEquals(partners.get(1), Database.selectPartner);
		// showType 0 marks a bag opened from one's own roster; the other player's bag later has
		// showType 1.
		assertEquals(0, bag.showType);
		host.tap(bag.buttonClose);
		host.settle();
		assertNull(city.layerPacksack);

		// 酒馆里别人的招募记录：点王五的名字
		host.tap(city.layerGuide.actionSp[2]);
		host.waitForLayer(() -> city.layerTavern);
		host.settle();
		LComponent record = TavernLayer.otherTavernNodes.get(0);
		// Taps 2 px in from the left edge of the first record, at half its height, to hit the
		// name.
		host.tap(record.getScreenX() + 2, record.getScreenY() + record.getHeight() / 2);
		host.settle();
		RoleSelectLayer other = host.waitForLayer(() -> city.layerSelectRole);
		Role wang = other.roleSelectNode.getMe();
		assertEquals("王五", wang.nickname);
		assertEquals("紫霞", wang.mapPartner.get((short) 13).nickname);
		// showType 1 marks a panel showing another player's roster, and the appoint button stays
		// hidden there.
		assertEquals(1, RoleSelectLayer.showType);
		assertFalse(other.buttonAppoint.isVisible());

		// Entry 0 of that panel is the other player; the bag opened for it has showType 1 and
		// selectPartner set to the same Role.
		tapRole(other, 0);
		host.settle();
		PacksackLayer otherBag = city.layerPacksack;
		assertEquals(1, otherBag.showType);
		assertEquals(wang, Database.selectPartner);
		// buttonHorse shows the mount detail, whose level and id are read from formationHorsePet.
		host.tap(otherBag.buttonHorse);
		host.settle();
		assertTrue(otherBag.layerHorsePetDetail.isVisible());
		assertEquals(10, otherBag.formationHorsePet.petLevel);
		assertEquals(1, otherBag.formationHorsePet.horseId);
	}

	/** 委派：角色面板的“委派”，选“看天书”，确定后选普通委派；显示奖励，委派进入冷却，再打开面板也没有委派按钮 */
	@Test
	public void appoint() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		host.tap(city.layerHor.buttonHor[HorLayer.RENWU]);
		RoleSelectLayer select = host.waitForLayer(() -> city.layerSelectRole);
		host.settle();
		// At this point appointTime is not yet in the future, and the button is shown.
		assertTrue(select.buttonAppoint.isVisible());
		host.tap(select.buttonAppoint);
		AppointLayer appoint = host.waitForLayer(() -> select.layerAppoint);
		host.settle();
		LComponent[] types = GameHost.field(appoint, "appointType");
		// Picks the second appoint type, then the appoint button opens chooseLayer with the offer
		// text checked below.
		host.tap(types[1]);
		host.tap((LComponent) GameHost.field(appoint, "buttonAppoint"));
		host.settle();
		ChooseByTwoButtonLayer choose = GameHost.field(appoint, "chooseLayer");
		assertTrue(choose.isVisible());
		assertEquals("花费10元宝高级委派可额外获得10悟性", choose.getMessage());
		// Checked before choosing so the later check can show appointTime was moved forward by the
		// appoint.
		assertTrue(Database.me.appointTime <= System.currentTimeMillis());
		// leftButton takes the ordinary appoint; the prize is then shown in the city's confirm
		// layer.
		host.tap((LComponent) GameHost.field(choose, "leftButton"));
		host.settle();
		ConfirmLayer prize = host.waitForLayer(() -> city.layerConfirm);
		host.settle();
		assertTrue(prize.isVisible());
		// priseStringDraw holds the prize text: index 1 is the appoint name and index 3 the
		// reward.
		assertEquals("看天书", RoleSelectLayer.priseStringDraw.textList.get(1).getText());
		assertEquals("悟性+20", RoleSelectLayer.priseStringDraw.textList.get(3).getText());
		assertFalse(appoint.isVisible());
		assertFalse(select.buttonAppoint.isVisible());
		// appointTime is now more than 500000 ms past the current time, so the cooldown lasts for
		// the rest of the test.
		assertTrue(Database.me.appointTime > System.currentTimeMillis() + 500000);

		host.tap(prize.buttonConfirm);
		host.tap(select.buttonClose);
		host.settle();
		assertNull(city.layerSelectRole);
		// Closing the panel can leave the bottom bar hidden, so the menu is reopened only when
		// layerHor is not visible.
		openMenuIfClosed(host, city);
		host.tap(city.layerHor.buttonHor[HorLayer.RENWU]);
		RoleSelectLayer again = host.waitForLayer(() -> city.layerSelectRole);
		host.settle();
		// A newly built panel also hides the appoint button while the cooldown runs.
		assertFalse(again.buttonAppoint.isVisible());
	}

	/** 控制菜单关着时再打开 */
	static void openMenuIfClosed(GameHost host, XYJScreen city) throws InterruptedException {
		if (!city.layerHor.isVisible()) {
			host.openMenu(city);
		}
	}

	/** 培养：背包的“培养”显示 0x2d 的属性与培养丹；培养一次后显示新属性，保存后成为原属性；培养丹用完再培养被拒绝 */
	@Test
	public void foster() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		host.tap(bag.buttonFoster);
		FosterLayer foster = host.waitForLayer(() -> bag.layerFoster);
		host.settle();
		// oriFoster shows the saved values, newFoster the result of a foster, and pyDanNum the
		// pill count; all are private and read by reflection.
		KkImageTwoText[] before = GameHost.field(foster, "oriFoster");
		KkImageTwoText[] after = GameHost.field(foster, "newFoster");
		KkImageTwoText pills = GameHost.field(foster, "pyDanNum");
		KkButton fosterButton = GameHost.field(foster, "buttonFoster");
		KkButton save = GameHost.field(foster, "buttonSave");
		assertEquals("5", pills.afterLabel.getLabel());
		assertEquals("10", before[0].afterLabel.getLabel());

		// One foster swaps buttonFoster for buttonSave and shows each new value with its change in
		// brackets, 10 becoming "12(+2)".
		host.tap(fosterButton);
		host.settle();
		assertTrue(save.isVisible());
		assertFalse(fosterButton.isVisible());
		assertEquals("12(+2)", after[0].afterLabel.getLabel());
		assertEquals("9(-1)", after[4].afterLabel.getLabel());
		assertEquals("0", pills.afterLabel.getLabel());

		// Saving copies the new values into oriFoster, so the first value becomes "12", and brings
		// back the foster button.
		host.tap(save);
		host.settle();
		assertEquals("12", before[0].afterLabel.getLabel());
		assertTrue(fosterButton.isVisible());

		// With zero pills the request is refused: a tip with the refusal text is shown and no save
		// button appears.
		host.tap(fosterButton);
		host.settle();
		assertTrue(city.layerCustomTips.isVisible());
		assertTrue(city.layerCustomTips.messageList.contains("培养丹不足"));
		assertFalse(save.isVisible());
	}

	/** 制作：点背包里的玄铁，描述里点“制作”，合成界面显示产物与够数的材料；制作成功后界面关上 */
	@Test
	public void combine() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		// Slot 6 is on page 1, so openBag's reset to page 1 is enough to reach it.
		assertEquals(2011, KkGoodsNode.goodsInfo[6].goodsId);
		tapSlot(bag, 6);
		host.settle();
		// buttonProduce on the description is shown for this item and opens layerCombine.
		KkButton produce = GameHost.field(bag.layerDescribe, "buttonProduce");
		assertTrue(produce.isVisible());
		host.tap(produce);
		host.settle();
		CombineLayer combine = host.waitForLayer(() -> bag.layerCombine);
		assertEquals("青锋剑配方", ((KkButton) GameHost.field(combine, "buttonGoodsName")).getText());
		// spritieEquipment lists the required materials; the first one and its maxNum are checked.
		KkCombineNode[] demands = GameHost.field(combine, "spritieEquipment");
		assertEquals("玄铁", demands[0].getData().name);
		assertEquals(3, demands[0].getData().maxNum);
		host.tap((LComponent) GameHost.field(combine, "buttonProduce"));
		host.settle();
		// A successful make clears layerCombine.
		assertNull(bag.layerCombine);
	}

	/** 装备升级：背包里武器旁的升级按钮，合成界面要 10 块玄铁；制作被服务器以“材料不足”拒绝，界面留着 */
	@Test
	public void combineRefused() throws Exception {
		XYJScreen city = enterAndOpenMenu(host);
		PacksackLayer bag = openBag(city);
		// equipLevelups holds one level-up button per equipment cell; here index 2 is shown and
		// index 3 is not.
		KkButton[] levelUps = GameHost.field(bag, "equipLevelups");
		assertTrue(levelUps[2].isVisible()); // 武器：青锋剑在 0x3b 的可升级列表中
		assertFalse(levelUps[3].isVisible());
		host.tap(levelUps[2]);
		host.settle();
		CombineLayer combine = host.waitForLayer(() -> bag.layerCombine);
		KkCombineNode[] demands = GameHost.field(combine, "spritieEquipment");
		// Upgrading asks for 10 of the first material, against 3 when making the item in combine.
		assertEquals(10, demands[0].getData().maxNum);
		// The server refuses; the layer stays open and the refusal text goes to city.tipsLabel.
		host.tap((LComponent) GameHost.field(combine, "buttonProduce"));
		host.settle();
		assertTrue(combine.isVisible());
		assertEquals(combine, bag.layerCombine);
		assertEquals("材料不足", city.tipsLabel.getMessage());
	}
}
