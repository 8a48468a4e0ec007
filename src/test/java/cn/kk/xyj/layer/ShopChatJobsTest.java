/*
 * Covers the NPC shop, the mystical shop, the gold shop, buy-back, chat with a friend, the horn
 * and mail, all through the game's own screens driven by a GameHost. Actions go through helpers
 * built for the timing: press waits out the shop's double-tap interval, until fails the test if a
 * visible result never appears, and type retries while the input box is opening. Money, gold and
 * bag contents are read before each action and compared afterwards. countInBag sums stacks of one
 * goods id across the bag.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkChooseNumNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.EmailData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.utils.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 商店、神秘商店、聊天、邮件，按玩家的操作走过程序自己的界面，对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class ShopChatJobsTest {

	/**
	 * JUnit makes a new instance per test, so each test runs on a fresh host.
	 */
	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		// The host is closed after every test, so no game state is carried into the next one.
		host.close();
	}

	/** 走到有某功能的 NPC 身边，点对话框里的功能按钮 */
	static void openNpcFunction(GameHost host, XYJScreen city, int function) throws Exception {
		// The scan keeps the last NPC with the function if several have it. assertNotNull fails
		// the test if none does.
		Npc npc = null;
		for (Npc n : Npc.npcs) {
			if (n.function == function) {
				npc = n;
			}
		}
		assertNotNull(npc);
		// The lambdas below need an effectively final variable, so the NPC is copied into target.
		final Npc target = npc;
		// At most 20 tries are made. Each taps the NPC's screen x, clamped to 20..780, then waits
		// up to 8 s for the dialog or for the player to come within 40 px of the NPC, and pauses
		// 300 ms before retrying.
		for (int i = 0; i < 20 && city.layerNpcDialog == null; i++) {
			host.tap(Math.min(780, Math.max(20, (int) target.x - XYJScreen.screenX)), 290);
			host.waitFor(() -> city.layerNpcDialog != null || Math.abs(Database.me.x - target.x) < 40, 8000);
			host.idle(300);
		}
		// If no dialog appeared during the loop, this wait fails the test.
		NpcDialogLayer dialog = host.waitForLayer(() -> city.layerNpcDialog);
		// The last entry of taskContent is the function button. Callers then wait for the layer it
		// opens.
		host.tap(dialog.taskContent.get(dialog.taskContent.size() - 1));
	}

	/** 等到玩家看得到的结果（触屏在游戏线程的下一帧才处理，请求的回复随后才到） */
	private void until(BooleanSupplier shown) throws InterruptedException {
		// A timeout fails the test at once instead of letting a later assertion read stale state.
		assertTrue(host.waitFor(shown, GameHost.TIMEOUT));
	}

	/** 在点开的输入框里输入（输入框在触屏处理后才弹出） */
	private void type(String text) throws InterruptedException {
		// host.text is retried every 100 ms until it succeeds, for at most 100 tries, about 10 s.
		for (int i = 0; i < 100 && !host.text(text); i++) {
			host.idle(100);
		}
	}

	/** 商店里的点击：商店在双击的间隔（KkScreen，200 毫秒）过去、没有第二下时才处理单击，前后各等过这个间隔 */
	private void press(LComponent c) throws InterruptedException {
		// 250 ms is longer than the 200 ms double-tap interval. Waiting before the tap keeps it
		// from pairing with an earlier one, and waiting after lets the single tap be handled.
		host.idle(250);
		host.tap(c);
		host.idle(250);
	}

	/** NPC 商店：杂货商的“商店”打开铜钱商店，点物品看详情，点“购买”：扣铜钱，物品进背包 */
	@Test
	public void npcShop() throws Exception {
		XYJScreen city = host.enterCity();
		openNpcFunction(host, city, 1);
		NormalShopLayer shop = host.waitForLayer(() -> city.layerNormalShop);
		assertEquals("回春丹", shop.saleNodes[0].dataSale.name);
		// The money and the count of goods id 2007 are recorded before buying, for comparison
		// afterwards.
		int money = Database.me.money, pills = countInBag(2007);
		press(shop.saleNodes[0]);
		SaleDetailLayer detail = shop.layerSaleDetail;
		KkButton buy = GameHost.field(detail, "buttonBuy");
		until(() -> detail.isVisible() && buy.isVisible());
		KkImageTwoText price = GameHost.field(detail, "labelPrice");
		assertEquals("40铜钱", price.afterLabel.getLabel());
		press(buy);
		// The wait is for exactly 40 less, the price shown in the detail.
		until(() -> Database.me.money == money - 40);
		assertEquals(pills + 1, countInBag(2007));
	}

	/** 神秘商店：神秘商人的“神秘商店”列出物品与他人的购买记录，点物品、点“购买”：扣所示的铜钱，物品进背包，标为已购买 */
	@Test
	public void mysticalShop() throws Exception {
		XYJScreen city = host.enterCity();
		openNpcFunction(host, city, 4);
		MysticalSaleLayer shop = host.waitForLayer(() -> city.layerMysticalSace);
		// The sale list and the other players' purchase record come in separate replies, so the
		// test waits for both.
		until(() -> shop.saleNodes[0].dataSale != null && MysticalSaleLayer.otherBuyNodes.size() == 1);
		assertEquals("一级物攻宝石", shop.saleNodes[0].dataSale.name);
		assertEquals(1, MysticalSaleLayer.otherBuyNodes.size());
		assertEquals("铜钱20", shop.saleNodes[0].dataSale.getSaleDetail());
		int money = Database.me.money, gems = countInBag(361);
		press(shop.saleNodes[0]);
		SaleDetailLayer detail = shop.layerSaleDetail;
		KkButton buy = GameHost.field(detail, "buttonBuy");
		until(() -> detail.isVisible() && buy.isVisible());
		press(buy);
		until(() -> Database.me.money == money - 20);
		assertEquals(gems + 1, countInBag(361));
		// After the purchase the item's detail text reads 已购买 instead of its price.
		assertEquals("已购买", shop.saleNodes[0].dataSale.getSaleDetail());
	}

	/** 聊天与好友：点聊天栏打开聊天界面，点好友列表中的王五、点“私聊”，输入一句话、点“发送”：这句私聊出现在聊天记录里 */
	@Test
	public void chatWithFriend() throws Exception {
		XYJScreen city = host.enterCity();
		host.tap((LComponent) GameHost.field(city, "chartBg"));
		ChatLayer chat = host.waitForLayer(() -> city.layerChat);
		until(() -> !KkFriendNode.myFriends.isEmpty());
		assertEquals("王五", KkFriendNode.myFriends.get(0).roleName);
		KkFriendNode friends = chat.friendNode;
		// The tap lands at the list's horizontal centre and half a row height down, which is the
		// first friend's row.
		host.tap(friends.getScreenX() + friends.getWidth() / 2, friends.getScreenY() + KkFriendNode.selectBgImg.getHeight() / 2);
		until(() -> chat.layerRoleOperate.isVisible());
		// 查看资料：人物界面关上后，聊天界面仍接收触控
		host.tap((LComponent) GameHost.field(chat.layerRoleOperate, "buttonSeeDetail"));
		// Closing the character screen here checks that the chat layer still takes the next tap.
		host.tap(host.waitForLayer(() -> city.layerSelectRole).buttonClose);
		host.tap((LComponent) GameHost.field(chat.layerRoleOperate, "buttonPrivateChat"));
		// Choosing private chat sets the chat target to the friend's role id.
		until(() -> chat.sendRoleId == 20001);
		host.tap((LComponent) GameHost.field(chat, "chatInput"));
		type("少侠好");
		// The list fetched here is the live list, so its size can be compared after sending.
		List<OneDetailString> messages = GameHost.field(chat.seeNode, "messages");
		int before = messages.size();
		host.tap((LComponent) GameHost.field(chat, "buttonSend"));
		until(() -> messages.size() > before);
		OneDetailString last = messages.get(messages.size() - 1);
		assertEquals(3, last.channel); // 私聊
		// The message text is passed as the failure message so a mismatch shows what arrived.
		assertTrue(last.oriString, last.oriString.endsWith("少侠好"));
		host.tap((LComponent) GameHost.field(chat, "buttonClose"));
		until(() -> !chat.isVisible());
	}

	/** 邮件：主界面的邮件图标，点一下：最早的一封以对话框显示，标为已读，少一封 */
	@Test
	public void readMail() throws Exception {
		XYJScreen city = host.enterCity();
		int mails = EmailData.emails.size();
		// At least two mails are needed so that one remains after reading.
		assertTrue(mails >= 2);
		EmailData first = EmailData.emails.get(0);
		// The layer is polled until the mail node has laid out at least one icon rect.
		RectBox icon = host.waitForLayer(() -> city.mailNode.rects.isEmpty() ? null : city.mailNode.rects.get(0));
		host.tap((int) icon.getCenterX(), (int) icon.getCenterY());
		until(() -> city.layerCustomConfirm != null && city.layerCustomConfirm.isVisible());
		// The first mail's content is shown, and the count drops by one.
		assertEquals(first.content, city.layerCustomConfirm.getMessage());
		assertEquals(mails - 1, EmailData.emails.size());
	}

	/** 元宝商店与 元宝不足：买下元宝够买的最大数量，再买一个时服务器拒绝，客户端问是否充值 */
	@Test
	public void goldShopUntilGoldRunsOut() throws Exception {
		XYJScreen city = host.enterCity();
		openNpcFunction(host, city, 1);
		NormalShopLayer shop = host.waitForLayer(() -> city.layerNormalShop);
		press((LComponent) GameHost.field(shop, "buttonYuanBaoSale"));
		// The shop type changes on a later frame, and the gold goods arrive in a reply.
		until(() -> shop.getShopType() == NormalShopLayer.YUANBAO_SHOP);
		host.waitForReplies();
		assertEquals("一级物攻宝石", shop.saleNodes[0].dataSale.name);
		int gems = countInBag(361);
		press(shop.saleNodes[0]);
		GoldSaleDetailLayer detail = host.waitForLayer(() -> shop.layerGoldSaleDetail);
		until(() -> detail.goods != null);
		KkChooseNumNode count = GameHost.field(detail, "chooseNumNode");
		press((LComponent) GameHost.field(count, "maxButton"));
		until(() -> count.getWipeOutNum() == 10); // 200 元宝，每个 20
		press((LComponent) GameHost.field(detail, "buttonBuy"));
		// Ten gems at 20 gold each spend all 200 gold.
		until(() -> Database.me.gold == 0);
		assertEquals(gems + 10, countInBag(361));
		// A second purchase at 0 gold is refused. The client asks about recharging, and the bag
		// count stays at +10.
		press(shop.saleNodes[0]);
		until(() -> detail.isVisible());
		press((LComponent) GameHost.field(detail, "buttonBuy"));
		until(() -> city.layerCustomConfirm != null && city.layerCustomConfirm.isVisible());
		assertEquals("元宝不足，是否进行元宝充值？", city.layerCustomConfirm.getMessage());
		assertEquals(gems + 10, countInBag(361));
	}

	/** 回购：“回购”一栏列出卖出的物品，点它、点“购买”：按卖价扣铜钱，物品回到背包，从回购列表中去掉 */
	@Test
	public void buyBack() throws Exception {
		XYJScreen city = host.enterCity();
		openNpcFunction(host, city, 1);
		NormalShopLayer shop = host.waitForLayer(() -> city.layerNormalShop);
		press((LComponent) GameHost.field(shop, "buttonBuyBack"));
		until(() -> shop.getShopType() == NormalShopLayer.HUIGOU_SHOP);
		host.waitForReplies();
		assertEquals("草鞋", shop.saleNodes[0].dataSale.name);
		int money = Database.me.money, shoes = countInBag(2006);
		press(shop.saleNodes[0]);
		SaleDetailLayer detail = shop.layerSaleDetail;
		KkButton buy = GameHost.field(detail, "buttonBuy");
		until(() -> detail.isVisible() && buy.isVisible());
		press(buy);
		// Buying back costs the item's sale price, 100.
		until(() -> Database.me.money == money - 100);
		host.waitForReplies();
		assertEquals(shoes + 1, countInBag(2006));
		// The bought-back item leaves the list, and slot 0 has no data.
		assertTrue(NormalShopLayer.buyBackDatas.isEmpty());
		assertNull(shop.saleNodes[0].dataSale);
	}

	/** 喇叭：输入一句话、点喇叭、确认花 2 元宝：这句话进喇叭频道，主界面的喇叭栏显示它 */
	@Test
	public void hornMessage() throws Exception {
		XYJScreen city = host.enterCity();
		host.tap((LComponent) GameHost.field(city, "chartBg"));
		ChatLayer chat = host.waitForLayer(() -> city.layerChat);
		host.tap((LComponent) GameHost.field(chat, "chatInput"));
		type("收购玄铁");
		int gold = Database.me.gold;
		host.tap((LComponent) GameHost.field(chat, "labaNode"));
		until(() -> city.layerCustomConfirm != null && city.layerCustomConfirm.isVisible());
		host.idle(200); // 对话框按文字高度重新排好后再点
		host.tap(city.layerCustomConfirm.buttonConfirm);
		// The horn costs 2 gold, so the wait is for gold to fall by exactly that amount.
		until(() -> Database.me.gold == gold - 2);
		host.waitForReplies();
		List<OneDetailString> messages = GameHost.field(chat.seeNode, "messages");
		OneDetailString last = messages.get(messages.size() - 1);
		// The new message is the last in the record.
		assertEquals(0, last.channel); // 喇叭
		assertTrue(last.oriString, last.oriString.endsWith("收购玄铁"));
		// The horn bar on the main screen shows the message.
		assertTrue(city.chatNode.horeSeeNode.isVisible());
	}

	/**
	 * Every non-null bag slot with the given id is added up, so stacks split over several slots
	 * count together. For example, slots of 3 and 5 give 8.
	 */
	private static int countInBag(int goodsId) {
		int n = 0;
		for (GoodsPropertyNode g : KkGoodsNode.goodsInfo) {
			if (g != null && g.goodsId == goodsId) {
				n += g.goodsNum;
			}
		}
		return n;
	}
}
