/*
 * Walks the helper, VIP, gift, recharge, system settings and new-player guide screens by tapping
 * components on a GameHost against StandInServer, then checks Database, static layer data, tips
 * and dialogs. The local tap helper taps and then waits for replies, so each step sees the
 * server's answer. Recharge tests also go through the payment SDK's PayActivity and Robolectric's
 * shadow dialogs and toasts. The host is closed after each test.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkDailyNode;
import cn.kk.game.core.graphics.component.KkDailyPriseNode;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSaveNode;
import cn.kk.xyj.GameHost;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.LayerUtils;

import com.brarofen.paysdkimpl.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** 助手、VIP、礼包、充值、系统设置、新手引导，按玩家的操作走过程序自己的界面，对着替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Accepts Object so the results of GameHost.field can be passed without a cast. It waits for
	 * replies after every tap.
	 */
	private void tap(Object component) throws InterruptedException {
		host.tap((LComponent) component);
		host.waitForReplies();
	}

	/** 助手：助手图标打开每日目标（0x6a/0x6b）并领取达成的目标奖励（0x6c）；俸禄图标领俸禄；点活力买 20 点活力 */
	@Test
	public void assistant() throws Exception {
		XYJScreen city = host.enterCity();
		tap(city.layerGuide.actionSp[0]);
		host.waitForLayer(() -> city.layerAssist);
		// Two daily goals with a total of 3 times come from the goal replies.
		assertEquals(2, KkDailyNode.allDailyData.size());
		assertEquals(3, KkDailyNode.timesSum);
		KkDailyPriseNode.AssistPriseData first = KkDailyPriseNode.allDailyPriseData.get(0);
		// The reward cells are drawn, so index 0 of myDailyRects is the first reward.
		host.tapDrawn(city.layerAssist.priseNode, "myDailyRects", 0); // 奖励的位置在绘制时算出
		host.waitForReplies();
		assertTrue(first.hasDraw);
		tap(GameHost.field(city.layerAssist, "buttonClose"));
		// Closing the helper sets layerAssist to null rather than only hiding it.
		assertNull(city.layerAssist);

		// 俸禄：领取后图标消失
		tap(city.layerGuide.actionSp[5]);
		// Guide button id -1 is the salary icon; it is gone after claiming.
		assertFalse(GuideButton.isContain((byte) -1));

		// 活力：确认后花 20 元宝买 20 点
		int gold = Database.me.gold, huoLi = Database.me.huoLi;
		tap(GameHost.field(city.layerRole, "buttonAdd"));
		CustomConfirmLayer confirm = host.waitForLayer(() -> city.layerCustomConfirm);
		tap(GameHost.field(confirm, "buttonConfirm"));
		assertEquals(gold - 20, Database.me.gold);
		assertEquals(huoLi + 20, Database.me.huoLi);
		// The energy label on the role bar is rebuilt from huoLi against a cap of 200.
		assertEquals(Database.me.huoLi + "/200", city.layerRole.pfLabel.getLabel());
	}

	/** 没达成的目标：显示“目标未达成”，服务器拒绝领取，奖励仍未领 */
	@Test
	public void assistantGoalNotReached() throws Exception {
		XYJScreen city = host.enterCity();
		tap(city.layerGuide.actionSp[0]);
		host.waitForLayer(() -> city.layerAssist);
		KkDailyPriseNode.AssistPriseData second = KkDailyPriseNode.allDailyPriseData.get(1);
		// The second reward needs 6 times, more than the 3 reached, so the claim is refused.
		assertEquals(6, second.times);
		host.tapDrawn(city.layerAssist.priseNode, "myDailyRects", 1);
		host.waitForReplies();
		assertEquals("目标未达成", ((KkLabel) GameHost.field(city.layerAssist, "strGet")).getLabel());
		assertEquals("目标未达成", city.tipsLabel.getMessage());
		assertFalse(second.hasDraw);
	}

	/** VIP：点头像下的 VIP 打开 VIP 界面（0x6d），翻到下一级的特权 */
	@Test
	public void vip() throws Exception {
		XYJScreen city = host.enterCity();
		tap(city.layerRole.labelVip);
		VipLayer vip = host.waitForLayer(() -> city.layerVip);
		assertTrue(((KkLabel) GameHost.field(vip, "labelDetail")).getLabel().startsWith("1.每日可领取俸禄"));
		tap(GameHost.field(vip, "arrowRight"));
		// The right arrow advances currentVip from 1 to 2 and redraws the title.
		assertEquals(2, vip.currentVip);
		assertEquals("VIP2级特权", ((KkImageTextNode) GameHost.field(vip, "vipLabelName")).textLabel.getLabel());
	}

	/** 礼包：HUD 的礼包图标，选在线礼包（0x70），领取（0x78 op 25） */
	@Test
	public void gifts() throws Exception {
		XYJScreen city = host.enterCity();
		tap(city.giftNode);
		AllGiftLayer.GiftSelectLayer select = host.waitForLayer(() -> city.layerGiftSelect);
		tap(select.actionSp[0]);
		AllGiftLayer.GiftGetLayer get = host.waitForLayer(() -> city.layerGiftGet);
		AllGiftLayer.GiftGetNode node = GameHost.field(get, "giftNode");
		assertEquals("新手礼包", node.getRewardData().name);
		// The 200 ms idle lets the gift node draw once so its button has a position.
		host.idle(200); // 领取按钮的位置在绘制时定
		tap(GameHost.field(node, "button"));
		assertEquals("已领取", node.getRewardData().getButtonString());
	}

	/** 充值返利（活动 2，0xa1）的列表；激活码被服务器拒绝 */
	@Test
	public void giftChargeReturnAndRefusedCode() throws Exception {
		XYJScreen city = host.enterCity();
		tap(city.giftNode);
		// Gift entry 5 opens the recharge rebate list, and entry 6 later opens the code input.
		tap(host.waitForLayer(() -> city.layerGiftSelect).actionSp[5]);
		host.waitForLayer(() -> city.layerGiftChargeReturn);
		assertEquals("单笔充值10元", AllGiftLayer.chargeReturn.get(0).name);
		tap(GameHost.field(city.layerGiftChargeReturn, "buttonClose"));

		tap(city.giftNode);
		tap(host.waitForLayer(() -> city.layerGiftSelect).actionSp[6]);
		AllGiftLayer.GiftJiHuoMaLayer code = host.waitForLayer(() -> city.layerGiftJiHuoMa);
		tap(GameHost.field(code, "chatInput"));
		// host.text types into the input focused by the tap above and returns true when it was
		// accepted.
		assertTrue(host.text("ABCD1234"));
		tap(GameHost.field(code, "buttonRewards"));
		assertEquals("激活码无效", city.tipsLabel.getMessage());
	}

	/** 充值：VIP 界面的充值，豌豆荚渠道的充值界面，选 30 元充值，进商店的支付页，不付款离开：未支付 */
	@Test
	public void recharge() throws Exception {
		XYJScreen city = host.enterCity();
		tap(city.layerRole.labelVip);
		VipLayer vip = host.waitForLayer(() -> city.layerVip);
		tap(GameHost.field(vip, "buttonCharge"));
		CommonChargeLayer charge = host.waitForLayer(() -> city.layerCommonCharge);
		KkSaveNode[] amounts = GameHost.field(charge, "allChargeMethod");
		tap(amounts[1]);
		// Amount entry 1 selects 30.
		assertEquals(30, charge.getSelectMoney());
		tap(GameHost.field(charge, "buttonCharge"));
		// 商店的支付页：余额 0 元，换其他方式也付不了，按返回键确认离开
		PayActivity page = host.waitForActivity(PayActivity.class);
		// The activity builds its views after starting, so this waits until the payment button can
		// be found by its resource id.
		assertTrue(host.waitFor(() -> page.findViewById(page.getResources().getIdentifier("alipay_button", "id", page.getPackageName())) != null, GameHost.TIMEOUT));
		host.click("alipay_button");
		// The back key brings up a leave dialog; its positive button confirms leaving.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The game becomes the front activity again, and the SDK's cancel result is shown as a
		// toast.
		assertTrue(host.waitFor(() -> host.front() == host.game, GameHost.TIMEOUT));
		assertEquals("支付未完成 用户取消支付", ShadowToast.getTextOfLatestToast());
	}

	/** 默认渠道（cn.kk.xyj）的充值界面，VIP 的充值按钮在该渠道打开它：充值方式取自 0x87，支付宝充值由 chargeonline.jsp、充值卡由 0x88 答复未到账 */
	@Test
	public void rechargeDefaultChannelNotCredited() throws Exception {
		XYJScreen city = host.enterCity();
		// Opens the default channel's recharge layer directly rather than through the VIP button.
		LayerUtils.openLayerCharge();
		ChargeLayer charge = host.waitForLayer(() -> city.layerCharge);
		assertEquals("支付宝", ((KkButton) GameHost.field(charge, "serverDetail")).getText());
		tap(GameHost.field(charge, "buttonConfirm"));
		CustomConfirmLayer confirm = host.waitForLayer(() -> city.layerCustomConfirm);
		assertEquals("充值未到账：本服务器不受理充值", confirm.getMessage());
		tap(GameHost.field(confirm, "buttonConfirm"));

		// 充值卡：换服务商，输入序列号和密码，确认后 0x88 被服务器拒绝
		tap(GameHost.field(charge, "serverChange"));
		Object servers = GameHost.field(charge, "layerSelectServer");
		// Entry 1 of the provider list selects the card payment.
		tap(((java.util.List<?>) GameHost.field(servers, "operateButtons")).get(1));
		assertEquals("充值卡", ((KkButton) GameHost.field(charge, "serverDetail")).getText());
		tap(GameHost.field(charge, "orderInput"));
		assertTrue(host.text("1234567890"));
		tap(GameHost.field(charge, "passwordInput"));
		assertTrue(host.text("secret"));
		tap(GameHost.field(charge, "buttonConfirm"));
		// The first confirm opens an info dialog, and its confirm sends the card request.
		tap(GameHost.field(GameHost.field(charge, "layerChargeInfo"), "buttonConfirm"));
		assertEquals("充值未到账：本服务器不受理充值", city.tipsLabel.getMessage());
	}

	/** 系统设置：展开菜单，右侧的系统按钮，关音乐，切换账号：回到登录界面 */
	@Test
	public void systemSettings() throws Exception {
		XYJScreen city = host.enterCity();
		// Expands the menu and waits for the slide to stop before tapping its right-side system
		// button.
		host.tap((LComponent) GameHost.field(city, "controlOpen"));
		assertTrue(host.waitFor(() -> !city.isInMotion, GameHost.TIMEOUT));
		tap(city.layerVer.buttonVer[0]);
		SystemSetLayer set = host.waitForLayer(() -> city.layerSystemSet);
		tap(GameHost.field(set, "musicCloseSelect"));
		assertFalse(Database.isMusicOpen);
		tap(GameHost.field(set, "buttonRelogin"));
		CustomConfirmLayer confirm = host.waitForLayer(() -> city.layerCustomConfirm);
		tap(GameHost.field(confirm, "buttonConfirm"));
		// The login screen is ready once screenLogin exists and its base layer is a
		// QtldLoginLayer; the city screen is then released.
		host.waitForLayer(() -> Database.screenLogin != null && Database.screenLogin.layerBaseLogin instanceof QtldLoginLayer ? Database.screenLogin : null);
		assertNull(Database.screenXYJ);
	}

	/** 新手引导：新角色收到引导步骤 22（0x64），进城后自动出现买活力的引导，点活力完成引导（0x66） */
	@Test
	public void newPlayerGuide() throws Exception {
		host.standIns(0);
		// Replaces the guide steps sent for the new role with step 22. This must happen before
		// enterCity.
		StandInServer.setData("0x64/steps", "b:0 b:1 b:22");
		XYJScreen city = host.enterCity();
		host.waitForLayer(() -> GuideData.layerGdTiLi);
		tap(GameHost.field(city.layerRole, "buttonAdd"));
		// Tapping energy finishes the guide: the guide layer is cleared, guiding stops, no guide
		// remains, and the normal buy confirm is shown.
		assertNull(GuideData.layerGdTiLi);
		assertFalse(GuideData.isGuiding);
		assertFalse(GuideData.isHaveGuide());
		assertNotNull(city.layerCustomConfirm);
		assertTrue(city.layerCustomConfirm.isVisible());
	}
}
