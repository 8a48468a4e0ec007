package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import cn.kk.xyj.data.EmailData;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkChooseNumNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.utils.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 商店、神秘商店、聊天、邮件（J35-J38），按玩家的操作走过程序自己的界面，对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class ShopChatJobsTest {

	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	/** 走到有某功能的 NPC 身边，点对话框里的功能按钮 */
	static void openNpcFunction(GameHost host, XYJScreen city, int function) throws Exception {
		Npc npc = null;
		for (Npc n : Npc.npcs) {
			if (n.function == function) {
				npc = n;
			}
		}
		assertNotNull(npc);
		final Npc target = npc;
		for (int i = 0; i < 20 && city.layerNpcDialog == null; i++) {
			host.tap(Math.min(780, Math.max(20, (int) target.x - XYJScreen.screenX)), 290);
			host.waitFor(() -> city.layerNpcDialog != null || Math.abs(Database.me.x - target.x) < 40, 8000);
			host.idle(300);
		}
		NpcDialogLayer dialog = host.waitForLayer(() -> city.layerNpcDialog);
		host.tap(dialog.taskContent.get(dialog.taskContent.size() - 1));
	}

	/** J35 NPC 商店：杂货商的“商店”打开铜钱商店，点物品看详情，点“购买”：扣铜钱，物品进背包 */
	@Test
	public void npcShop() throws Exception {
		XYJScreen city = host.enterCity();
		openNpcFunction(host, city, 1);
		NormalShopLayer shop = host.waitForLayer(() -> city.layerNormalShop);
		assertEquals("回春丹", shop.saleNodes[0].dataSale.name);
		int money = Database.me.money, pills = countInBag(2007);
		host.tap(shop.saleNodes[0]);
		SaleDetailLayer detail = shop.layerSaleDetail;
		KkButton buy = GameHost.field(detail, "buttonBuy");
		assertTrue(host.waitFor(() -> detail.isVisible() && buy.isVisible(), 5000));
		KkImageTwoText price = GameHost.field(detail, "labelPrice");
		assertEquals("40铜钱", price.afterLabel.getLabel());
		host.tap(buy);
		host.waitForReplies();
		assertEquals(money - 40, Database.me.money);
		assertEquals(pills + 1, countInBag(2007));
	}

	/** J36 神秘商店：神秘商人的“神秘商店”列出物品与他人的购买记录，点物品、点“购买”：扣元宝，物品进背包，标为已购买 */
	@Test
	public void mysticalShop() throws Exception {
		XYJScreen city = host.enterCity();
		openNpcFunction(host, city, 4);
		MysticalSaleLayer shop = host.waitForLayer(() -> city.layerMysticalSace);
		host.waitForReplies();
		assertEquals("一级物攻宝石", shop.saleNodes[0].dataSale.name);
		assertEquals(1, MysticalSaleLayer.otherBuyNodes.size());
		int gold = Database.me.gold, gems = countInBag(361);
		host.tap(shop.saleNodes[0]);
		SaleDetailLayer detail = shop.layerSaleDetail;
		KkButton buy = GameHost.field(detail, "buttonBuy");
		assertTrue(host.waitFor(() -> detail.isVisible() && buy.isVisible(), 5000));
		host.tap(buy);
		host.waitForReplies();
		assertEquals(gold - 20, Database.me.gold);
		assertEquals(gems + 1, countInBag(361));
		assertEquals("已购买", shop.saleNodes[0].dataSale.getSaleDetail());
	}

	/** J37 聊天与好友：点聊天栏打开聊天界面，点好友列表中的王五、点“私聊”，输入一句话、点“发送”：这句私聊出现在聊天记录里 */
	@Test
	public void chatWithFriend() throws Exception {
		XYJScreen city = host.enterCity();
		host.tap((LComponent) GameHost.field(city, "chartBg"));
		ChatLayer chat = host.waitForLayer(() -> city.layerChat);
		host.waitForReplies();
		assertEquals("王五", KkFriendNode.myFriends.get(0).roleName);
		KkFriendNode friends = chat.friendNode;
		host.tap(friends.getScreenX() + friends.getWidth() / 2, friends.getScreenY() + KkFriendNode.selectBgImg.getHeight() / 2);
		assertTrue(chat.layerRoleOperate.isVisible());
		host.tap((LComponent) GameHost.field(chat.layerRoleOperate, "buttonPrivateChat"));
		assertEquals(20001, chat.sendRoleId);
		host.tap((LComponent) GameHost.field(chat, "chatInput"));
		assertTrue(host.text("少侠好"));
		host.tap((LComponent) GameHost.field(chat, "buttonSend"));
		host.waitForReplies();
		List<OneDetailString> messages = GameHost.field(chat.seeNode, "messages");
		OneDetailString last = messages.get(messages.size() - 1);
		assertEquals(3, last.channel); // 私聊
		assertTrue(last.oriString, last.oriString.endsWith("少侠好"));
	}

	/** J38 邮件：主界面的邮件图标，点一封：读到的邮件以对话框显示，标为已读，图标少一个 */
	@Test
	public void readMail() throws Exception {
		XYJScreen city = host.enterCity();
		assertEquals(2, EmailData.emails.size());
		RectBox icon = host.waitForLayer(() -> city.mailNode.rects.isEmpty() ? null : city.mailNode.rects.get(0));
		host.tap((int) icon.getCenterX(), (int) icon.getCenterY());
		host.waitForReplies();
		assertTrue(city.layerCustomConfirm.isVisible());
		assertEquals("欢迎来到西游世界！", city.layerCustomConfirm.getMessage());
		assertEquals(1, EmailData.emails.size());
	}

	/** J35 元宝商店与 J38 元宝不足：买下元宝够买的最大数量，再买一个时服务器拒绝，客户端问是否充值 */
	@Test
	public void goldShopUntilGoldRunsOut() throws Exception {
		XYJScreen city = host.enterCity();
		openNpcFunction(host, city, 1);
		NormalShopLayer shop = host.waitForLayer(() -> city.layerNormalShop);
		host.tap((LComponent) GameHost.field(shop, "buttonYuanBaoSale"));
		host.waitForReplies();
		assertEquals("一级物攻宝石", shop.saleNodes[0].dataSale.name);
		int gems = countInBag(361);
		host.tap(shop.saleNodes[0]);
		GoldSaleDetailLayer detail = host.waitForLayer(() -> shop.layerGoldSaleDetail);
		host.waitForReplies();
		KkChooseNumNode count = GameHost.field(detail, "chooseNumNode");
		host.tap((LComponent) GameHost.field(count, "maxButton"));
		host.idle(300); // 商店的单击在双击的间隔（200 毫秒）过后才处理
		assertEquals(10, count.getWipeOutNum()); // 200 元宝，每个 20
		host.tap((LComponent) GameHost.field(detail, "buttonBuy"));
		host.waitForReplies();
		assertEquals(0, Database.me.gold);
		assertEquals(gems + 10, countInBag(361));
		host.tap(shop.saleNodes[0]);
		host.waitForReplies();
		host.tap((LComponent) GameHost.field(detail, "buttonBuy"));
		host.waitForReplies();
		assertEquals("元宝不足，是否进行元宝充值？", city.layerCustomConfirm.getMessage());
		assertEquals(gems + 10, countInBag(361));
	}

	/** J35 回购：“回购”一栏列出卖出的物品，点它、点“购买”：按卖价扣铜钱，物品回到背包，从回购列表中去掉 */
	@Test
	public void buyBack() throws Exception {
		XYJScreen city = host.enterCity();
		openNpcFunction(host, city, 1);
		NormalShopLayer shop = host.waitForLayer(() -> city.layerNormalShop);
		host.tap((LComponent) GameHost.field(shop, "buttonBuyBack"));
		host.waitForReplies();
		assertEquals("草鞋", shop.saleNodes[0].dataSale.name);
		int money = Database.me.money, shoes = countInBag(2006);
		host.tap(shop.saleNodes[0]);
		KkButton buy = GameHost.field(shop.layerSaleDetail, "buttonBuy");
		assertTrue(host.waitFor(() -> buy.isVisible(), 5000));
		host.tap(buy);
		host.waitForReplies();
		assertEquals(money - 100, Database.me.money);
		assertEquals(shoes + 1, countInBag(2006));
		assertTrue(NormalShopLayer.buyBackDatas.isEmpty());
		assertNull(shop.saleNodes[0].dataSale);
	}

	/** J37 喇叭：输入一句话、点喇叭、确认花 2 元宝：这句话进喇叭频道，主界面的喇叭栏显示它 */
	@Test
	public void hornMessage() throws Exception {
		XYJScreen city = host.enterCity();
		host.tap((LComponent) GameHost.field(city, "chartBg"));
		ChatLayer chat = host.waitForLayer(() -> city.layerChat);
		host.waitForReplies();
		host.tap((LComponent) GameHost.field(chat, "chatInput"));
		assertTrue(host.text("收购玄铁"));
		int gold = Database.me.gold;
		host.tap((LComponent) GameHost.field(chat, "labaNode"));
		assertTrue(city.layerCustomConfirm.isVisible());
		host.tap(city.layerCustomConfirm.buttonConfirm);
		host.waitForReplies();
		assertEquals(gold - 2, Database.me.gold);
		List<OneDetailString> messages = GameHost.field(chat.seeNode, "messages");
		OneDetailString last = messages.get(messages.size() - 1);
		assertEquals(0, last.channel); // 喇叭
		assertTrue(last.oriString, last.oriString.endsWith("收购玄铁"));
		assertTrue(city.chatNode.horeSeeNode.isVisible());
	}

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
