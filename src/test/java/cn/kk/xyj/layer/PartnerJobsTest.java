/*
 * Drives the partner and magic screens of the game under Robolectric through a GameHost, as a
 * player would. Each test enters the city and opens a screen by HUD buttons or by walking to an
 * NPC. It taps or drags components, waits for the server's replies, and then checks the shared
 * static game state, such as InvitePartnerData, Database.me, KkXiWuRoleTrainsNode, TrainMagicLayer
 * and MagicLayer. The static helpers openNpcFunction, drawn, shown and confirm are
 * package-visible, and TrainingJobsTest calls them too.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkInvitePartnerNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkNpcNode;
import cn.kk.game.core.graphics.component.KkTavernHeroNode;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.KkXiWuRoleNode;
import cn.kk.game.core.graphics.component.KkXiWuRoleTrainsNode;
import cn.kk.game.core.graphics.component.KkXiWuTrainNode;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.XiWuTrainData;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 伙伴与道术：驿站招募、酒馆会谈与招募英雄、习武堂、问道、道术背包。
 * 新玩家进城后按玩家的操作打开界面（HUD 按钮、走到 NPC 跟前），对着替身服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest {

	/**
	 * JUnit builds a new test instance for every test method, so each test gets its own host.
	 */
	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		// Closing the host after every test keeps one test's running game from carrying into the
		// next.
		host.close();
	}

	/** 点右下角打开控制菜单，等底部与右侧的按钮栏移到位 */
	/** 走到有这项功能的 NPC 跟前（点它脚下的地面），对话框出现后点功能按钮 */
	static void openNpcFunction(GameHost host, XYJScreen city, int function) throws InterruptedException {
		// The NPC's world x is used below to find where on screen to tap.
		Npc npc = Npc.getNpcByFunction(function);
		while (city.layerNpcDialog == null) {
			// The world x is turned into a screen x by subtracting the camera offset
			// XYJScreen.screenX, then clamped to 0..799. For example, npc.x 1000 with screenX 600
			// taps at 400. With npc.x 1500 the tap is clamped to 799, so the player walks right,
			// the camera scrolls, and the next pass of the loop taps again from the new screenX.
			host.tap(Math.max(0, Math.min(799, (int) npc.x - XYJScreen.screenX)), 290);
			// The result of waitFor is not checked. If the dialog is still absent after 3 s, the
			// loop taps again from the recomputed position.
			host.waitFor(() -> city.layerNpcDialog != null, 3000);
		}
		NpcDialogLayer dialog = city.layerNpcDialog;
		// Guards against a dialog opened by some other NPC passed on the way.
		assertEquals(npc, dialog.npc);
		// The last entry of taskContent is tapped as the function button.
		host.tap(dialog.taskContent.get(dialog.taskContent.size() - 1));
		// The function button sends a request, and the layer it opens is filled only by the reply.
		host.waitForReplies();
	}

	/** 等游戏再画完整的一帧：刚出现的界面画过后才按内容排好（如确认框按文字的高度重新居中） */
	static void drawn(GameHost host) throws InterruptedException {
		// Each pass takes a fresh snapshot of LAST_DRAW and waits for it to change. The first
		// change may belong to a frame that began before this call, so only the second change
		// proves a whole frame was drawn afterwards.
		for (int i = 0; i < 2; i++) {
			long frame = Database.LAST_DRAW;
			// On timeout assertTrue fails the test instead of letting it go on with a stale
			// layout.
			assertTrue(host.waitFor(() -> Database.LAST_DRAW != frame, GameHost.TIMEOUT));
		}
	}

	/** 等界面出现并画好 */
	static <T> T shown(GameHost host, Supplier<T> layer) throws InterruptedException {
		// The layer must exist before drawn starts counting frames, so that the frames counted are
		// ones that include it.
		T t = host.waitForLayer(layer);
		drawn(host);
		return t;
	}

	/** 等确认框出现并画好，点“确定” */
	static void confirm(GameHost host, XYJScreen city) throws InterruptedException {
		// The supplier returns null until the confirm layer both exists and is visible, so a
		// hidden confirm layer left from earlier is never tapped.
		host.tap(shown(host, () -> city.layerConfirm != null && city.layerConfirm.isVisible() ? city.layerConfirm : null).buttonConfirm);
	}

	/** 邀请按钮画在每个英雄条目的 (336, 15) */
	private void tapInvite(KkInvitePartnerNode node, int row) throws InterruptedException {
		// The x offset 340 lands inside the button drawn at 336. Rows are gapy apart, and 20 sits
		// 5 px below the button's top at 15. For example, row 1 is tapped at screenY + gapy + 20.
		host.tap(node.getScreenX() + 340, node.getScreenY() + row * KkInvitePartnerNode.gapy + 20);
		host.waitForReplies();
	}

	/** 驿站：走到驿站长跟前打开招募，列出可招募的英雄，邀请沙僧后他入队 */
	@Test
	public void recruitAtPostStation() throws Exception {
		XYJScreen city = host.enterCity();
		// Function 2 is the post-station recruitment named in the test's comment.
		openNpcFunction(host, city, 2);
		InvitePartnerLayer post = host.waitForLayer(() -> city.layerInvitePartner);
		// Before any invitation, two heroes are listed, with 沙僧 at index 0.
		assertEquals(2, InvitePartnerData.allInvitePartners.size());
		assertEquals("沙僧", InvitePartnerData.allInvitePartners.get(0).partnerView.nickname);

		tapInvite(post.inviteNode, 0);
		// An accepted invitation removes 沙僧, so 八戒 moves up to index 0, and 沙僧 appears in the
		// party under key 21.
		assertEquals(1, InvitePartnerData.allInvitePartners.size());
		assertEquals("八戒", InvitePartnerData.allInvitePartners.get(0).partnerView.nickname);
		assertEquals("沙僧", Database.me.mapPartner.get((short) 21).nickname);
		assertTrue(city.layerCustomConfirm.isVisible()); // 是否前往阵法界面
	}

	/** 招募的规则：服务器拒绝招募（声望不足）时提示原因，英雄留在列表里，队伍不变 */
	@Test
	public void refusedRecruitKeepsTheHero() throws Exception {
		XYJScreen city = host.enterCity();
		openNpcFunction(host, city, 2);
		InvitePartnerLayer post = host.waitForLayer(() -> city.layerInvitePartner);

		// Row 1 is 八戒, the second hero in the list that the first test checks.
		tapInvite(post.inviteNode, 1);
		// The tip text comes from the server's refusal.
		assertEquals("声望不足，无法招募八戒", city.tipsLabel.getMessage());
		// The list still holds both heroes, and key 22 is absent from the party.
		assertEquals(2, InvitePartnerData.allInvitePartners.size());
		assertFalse(Database.me.mapPartner.containsKey((short) 22));
	}

	/** 酒馆：会谈遇到英雄哪吒，免费次数减一；去英雄列表招募他 */
	@Test
	public void tavernTalkAndHire() throws Exception {
		XYJScreen city = host.enterCity();
		// The helper taps a HUD icon and waits until layerTavern is set.
		TavernLayer tavern = host.openIcon(city, 2, () -> city.layerTavern);
		// GameHost.field reads a field of the layer by name, for components the test cannot reach
		// directly.
		KkImageTwoText talks = GameHost.field(tavern, "labelTalk");
		// One free talk is checked to lower this label from 5次 to 4次.
		assertEquals("5次", talks.afterLabel.getLabel());

		host.tap((LComponent) GameHost.field(tavern, "buttonTalk"));
		// The gains layer lays itself out in its first frames, so the test uses shown and not a
		// bare wait.
		TavernGainsLayer gains = shown(host, () -> tavern.layerTavernGains);
		assertEquals("4次", talks.afterLabel.getLabel());
		assertTrue(((KkLabel) GameHost.field(gains, "labelDetail")).getLabel().startsWith("恭喜您会谈到哪吒"));

		// Confirming the gains opens the tavern hero list, whose entries arrive in a later reply.
		host.tap((LComponent) GameHost.field(gains, "buttonConfirm"));
		TavernHeroLayer heroes = host.waitForLayer(() -> city.layerTavernHero);
		host.waitForReplies();
		assertEquals("哪吒", InvitePartnerData.allTavernHeroes.get(0).partnerView.nickname);
		drawn(host); // 画出“购买”按钮
		KkTavernHeroNode node = GameHost.field(heroes, "tavernHeroNode");
		host.tap(node.buttonInvite);
		host.waitForReplies();
		// Hiring moves 哪吒 into the party under key 31, empties the tavern hero list and closes
		// that layer.
		assertEquals("哪吒", Database.me.mapPartner.get((short) 31).nickname);
		assertTrue(InvitePartnerData.allTavernHeroes.isEmpty());
		assertNull(city.layerTavernHero);
	}

	/** 习武堂：把阿修拖到训练位，选好模式确定，训练位里有了他；点未开启训练位的“开启”、确定，多了一个训练位；点他的“停止训练”、确定，训练位又空出来 */
	@Test
	public void xiWuTraining() throws Exception {
		XYJScreen city = host.enterCity();
		host.openMenu(city);
		host.tap(city.layerVer.buttonVer[VerLayer.VER_XIWUTANG]);
		XiWuTangLayer hall = host.waitForLayer(() -> city.layerXiWuTang);
		host.waitForReplies();
		assertEquals("1/2", hall.leftTimes.afterLabel.getLabel());
		Partner axiu = KkXiWuRoleNode.partnerData[0];
		assertEquals("阿修", axiu.nickname);

		KkXiWuRoleNode roles = hall.xiWuRoleNode;
		// The drag presses 40 px inside 阿修's icon and drops 300 px across and 100 px down inside
		// the training-slot area. hall.isDrag is the condition handed to the host for the drag.
		host.holdDrag(() -> hall.isDrag, roles.getScreenX() + axiu.iconx + 40, roles.getScreenY() + axiu.icony + 40,
				hall.roleTrainsNode.getScreenX() + 300, hall.roleTrainsNode.getScreenY() + 100);
		// Dropping a partner on a slot opens the mode selection layer for that partner.
		XiWuSelectLayer select = shown(host, () -> hall.layerXiWu);
		assertEquals(axiu, select.selectTrainPartner);
		host.tap((LComponent) GameHost.field(select, "buttonConfirm"));
		host.waitForReplies();
		// Nicknames are collected in slot order and only for occupied slots. 小青 is already
		// training before 阿修 is added.
		List<String> training = new ArrayList<String>();
		for (XiWuTrainData t : KkXiWuRoleTrainsNode.dataXiWuTrains) {
			if (t.partner != null) {
				training.add(t.partner.nickname);
			}
		}
		assertEquals(List.of("小青", "阿修"), training);
		assertEquals("2/2", hall.leftTimes.afterLabel.getLabel());
		// Confirming the mode hides the selection layer.
		assertFalse(select.isVisible());

		// 点未开启训练位的“开启”并确定，第三个训练位开启
		host.tap(KkXiWuTrainNode.openButton);
		// Opening a slot asks for confirmation through the shared confirm layer.
		confirm(host, city);
		host.waitForReplies();
		// After opening, the third slot, at index 2, has status 0.
		assertEquals(0, KkXiWuRoleTrainsNode.dataXiWuTrains.get(2).status);
		// 画出的“加速训练”打开加速的选择，选第一项：加速1小时
		host.tap(KkXiWuTrainNode.accelerateBtn);
		// As in confirm, the choice layer is tapped only once it exists and is visible.
		host.tap((LComponent) GameHost.field(host.waitForLayer(() -> city.layerCustomChoose != null && city.layerCustomChoose.isVisible() ? city.layerCustomChoose : null), "buttonConfirm"));
		host.waitForReplies();
		// The layer is polled until the stop-button rect at index 1 is available. It is tapped at
		// its centre, x + width / 2 and y + height / 2.
		RectBox stop = host.waitForLayer(() -> hall.roleTrainsNode.nodeXiWuTrain.buttonRects.get(1));
		host.tap(stop.x + stop.width / 2, stop.y + stop.height / 2);
		confirm(host, city);
		host.waitForReplies();
		assertEquals("1/3", hall.leftTimes.afterLabel.getLabel());
	}

	/** 问道：点当前可问的神仙（唐僧），得到新的仙术，可问的神仙往后一位 */
	@Test
	public void wenDaoSummonsMagic() throws Exception {
		XYJScreen city = host.enterCity();
		host.openMenu(city);
		host.tap(city.layerHor.buttonHor[HorLayer.WENDAO]);
		TrainMagicLayer wenDao = host.waitForLayer(() -> city.layerTrainMagic);
		host.waitForReplies();
		// Before asking, the current immortal id is 1 and two magics are held.
		assertEquals(1, TrainMagicLayer.shenXianId);
		assertEquals(2, TrainMagicLayer.trainGetMagic.size());

		// Node 1 is tapped as the immortal who can be asked now.
		KkNpcNode[] gods = GameHost.field(wenDao, "roleNodes");
		host.tap(gods[1]);
		host.waitForReplies();
		// A successful ask moves the id on by one to 2 and adds a third magic at index 2.
		assertEquals(2, TrainMagicLayer.shenXianId);
		assertEquals(3, TrainMagicLayer.trainGetMagic.size());
		assertEquals("玄龟诀", wenDao.magicDetails[2].getDataTrainMagic().name);
	}

	/** 道术背包：从背包打开，把金刚诀从仙符包拖到人物的空道术栏，装上后仙符包里少了它 */
	@Test
	public void magicBagEquip() throws Exception {
		XYJScreen city = host.enterCity();
		host.openMenu(city);
		host.tap(city.layerHor.buttonHor[HorLayer.BEIBAO]);
		PacksackLayer bag = host.waitForLayer(() -> city.layerPacksack);
		host.waitForReplies();
		host.tap(bag.buttonMagic);
		MagicLayer magic = host.waitForLayer(() -> city.layerMagic);
		host.waitForReplies();
		// bagSlots shows the talisman bag, and roleSlots shows the character's magic bar.
		KkTwoImageNode[] bagSlots = GameHost.field(magic, "magicDetails");
		KkTwoImageNode[] roleSlots = GameHost.field(magic, "magicBagShow");
		// Before the drag the bag holds 2 magics, role slot 0 is filled and role slot 1 is empty.
		assertEquals(2, MagicLayer.bagMagicDatas.size());
		assertEquals("金刚诀", bagSlots[0].getDataTrainMagic().name);
		assertEquals("玄龟诀", roleSlots[0].getDataTrainMagic().name);
		assertNull(roleSlots[1].getDataTrainMagic());

		// The drag runs from the top-left of bag slot 0 to the top-left of role slot 1.
		host.holdDrag(() -> magic.isDrag, bagSlots[0].getScreenX(), bagSlots[0].getScreenY(), roleSlots[1].getScreenX(),
				roleSlots[1].getScreenY());
		// Equipping takes 金刚诀 out of the bag, so the remaining 灵犀诀 moves up to bag slot 0. Role
		// slot 0 is unchanged.
		assertEquals(1, MagicLayer.bagMagicDatas.size());
		assertEquals("灵犀诀", bagSlots[0].getDataTrainMagic().name);
		assertEquals("金刚诀", roleSlots[1].getDataTrainMagic().name);
		assertEquals("玄龟诀", roleSlots[0].getDataTrainMagic().name);
	}
}
