/*
 * Plays the login flows of the default package through the game's own screens, against the local
 * servers that GameHost sets up. The flows are registration with role creation, one-key login,
 * choosing a server followed by logout and password login, and a rejected password. Each test
 * starts the game through GameHost so that taps reach it, fills input fields through their popup
 * dialogs, and waits on the static Database fields that the game sets as screens change. That
 * state is static and shared by all tests in one JVM, so tearDown closes the host and clears the
 * role info and the saved account.
 */
package cn.kk.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.xyj.layer.CreateRoleLayer;
import cn.kk.xyj.layer.CustomConfirmLayer;
import cn.kk.xyj.layer.LoginLayer;
import cn.kk.xyj.layer.RegisterLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.PlatformUtils;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 默认包 cn.kk.xyj 的登录路径，按玩家的操作走过程序自己的界面，对着替身服务器：LoginLayer（账号密码经输入框）、
 * RegisterLayer、一键登录、ServersLayer（服务器格子）、CreateRoleLayer。
 * 测试的资源是 cn.kk.xyj.wdj 的，游戏的Activity以 cn.kk.xyj 的包名运行（LSystem 从Activity读包名）
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultLoginJobsTest {

	/** 以默认包名 cn.kk.xyj 运行的游戏 */
	public static class DefaultGameActivity extends XiYouJiActivity {
		/**
		 * Robolectric builds this subclass, so the game sees the default package name instead of
		 * the test resources' one.
		 */
		@Override
		public String getPackageName() {
			return "cn.kk.xyj";
		}
	}

	private final GameHost host = new GameHost();
	/**
	 * The account chosen by register, later typed back in or compared with the saved preferences.
	 */
	private String user, password;

	@After
	public void tearDown() {
		host.close();
		// game stays null if the game Activity never started, and then there is no game state to
		// reset.
		if (host.game != null) {
			// 同一个 JVM 中的下一个测试像新装的游戏一样开始：没有上一个角色的地图（waitForCity 等的是它）和账号
			XiYouJiActivity.cleanRoleInfo();
			Database.username = "";
			Database.passwd = "";
		}
	}

	/** 启动替身服务器与默认包的游戏（经 GameHost 启动，点击才到得了它），等到 LoginLayer */
	private LoginLayer openLogin() throws Exception {
		host.standIns(0);
		// start is private in GameHost; reflection lets the test open the game Activity directly
		// and skip the launcher.
		Method start = GameHost.class.getDeclaredMethod("start", Intent.class);
		start.setAccessible(true);
		start.invoke(host, new Intent(RuntimeEnvironment.getApplication(), DefaultGameActivity.class));
		return waitForLogin();
	}

	private LoginLayer waitForLogin() throws InterruptedException {
		// Yields null until the login screen's base layer is a LoginLayer, which keeps
		// waitForLayer polling.
		return host.waitForLayer(() -> Database.screenLogin != null && Database.screenLogin.layerBaseLogin instanceof LoginLayer
				? (LoginLayer) Database.screenLogin.layerBaseLogin : null);
	}

	/** 点输入栏，在弹出的输入框里输入 */
	private void type(Object layer, String field, String text) throws InterruptedException {
		host.tap((LComponent) GameHost.field(layer, field));
		// Waits for the dialog that the tap opens, then types into it and confirms; text returns
		// false when no input field was found.
		host.waitForLayer(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? field : null);
		assertTrue(host.text(text));
	}

	/** 在 LoginLayer 点注册，在 RegisterLayer 输入新账号（user / password）并确定；返回创建角色界面 */
	private CreateRoleLayer register(LoginLayer login) throws InterruptedException {
		host.tap((LComponent) GameHost.field(login, "buttonRegister"));
		RegisterLayer reg = host.waitForLayer(() -> Database.screenLogin.layerRegister);
		// The time-based name keeps each registration distinct on the shared server; the password
		// is derived from it so it can be typed back later.
		user = "u" + System.nanoTime() % 100000000;
		password = "pw" + user;
		type(reg, "inputUserName", user);
		type(reg, "inputPassword", password);
		type(reg, "confirmInputPassword", password);
		host.tap((LComponent) GameHost.field(reg, "buttonConfirm"));
		return host.waitForLayer(() -> Database.screenLogin.layerCreateRole);
	}

	/** 等到随机名字（0x4f），选第 profession 个职业，点开始；返回载入完的主城 */
	private XYJScreen createRole(CreateRoleLayer create, int profession) throws InterruptedException {
		KkAccountNode name = GameHost.field(create, "inputNickname");
		// While the field still shows its placeholder, the random name has not arrived; the wait
		// ends once it shows anything else.
		host.waitForLayer(() -> "请输入角色名称".equals(name.getDrawText()) ? null : name);
		// profession indexes roleHeads, so 2 taps the third head.
		host.tap(create.roleHeads[profession]);
		host.tap((LComponent) GameHost.field(create, "buttonConfirm"));
		return host.waitForCity();
	}

	/** 注册账号、创建角色：RegisterLayer 注册后登录到创建角色，随机名字到了，选第三个职业后进城；账号密码记下 */
	@Test
	public void registerAndCreateRole() throws Exception {
		CreateRoleLayer create = register(openLogin());
		assertTrue(Game.hasLoginGame);
		// Right after registration the player has role id 0; it becomes non-zero only after the
		// role is created.
		assertEquals(0, Database.me.roleId);
		XYJScreen city = createRole(create, 2);
		assertSame(city, Database.screenXYJ);
		assertNotEquals(0, Database.me.roleId);
		assertEquals(2, Database.me.profession);
		assertEquals(user, Database.shareOperate.getStringFormShare("username", ""));
		assertEquals(password, Database.shareOperate.getStringFormShare("password", ""));
	}

	/** 一键登录：随机账号注册并登录，到创建角色，提示框告诉玩家账号和密码 */
	@Test
	public void oneKeyLogin() throws Exception {
		host.tap((LComponent) GameHost.field(openLogin(), "buttonOneKeyLogin"));
		CustomConfirmLayer confirm = host.waitForLayer(() -> Database.screenLogin.layerCustomConfirm != null
				&& Database.screenLogin.layerCustomConfirm.getMessage().startsWith("您的账号") ? Database.screenLogin.layerCustomConfirm : null);
		assertTrue(Database.screenLogin.layerCreateRole.isVisible());
		// The one-key account is ten characters: a lower-case letter followed by nine letters or
		// digits.
		assertTrue(Database.username.matches("[a-z][a-z0-9]{9}"));
		assertEquals("您的账号：" + Database.username + "\n您的密码：" + Database.passwd, confirm.getMessage());
		assertTrue(confirm.isVisible());
		assertEquals(Database.username, Database.shareOperate.getStringFormShare("username", ""));
	}

	/**
	 * 选服务器、账号登录：在 ServersLayer 的格子里选一区，注册并在一区建角色；注销回到 LoginLayer（记住的账号），
	 * 经输入框输入账号密码，点登录直接进城（0x01 → 0x04），登录的服务器记为最近的
	 */
	@Test
	public void chooseServerAndLogin() throws Exception {
		LoginLayer login = openLogin();
		host.tap((LComponent) GameHost.field(login, "buttonChangeServer"));
		ServersLayer servers = host.waitForLayer(() -> Database.screenLogin.layerSevers);
		KkServersSelectNode grid = servers.allServers;
		// 第二格：一区(新)
		host.tap(grid.getScreenX() + grid.gapx + grid.gapx / 2, grid.getScreenY() + grid.gapy / 2);
		login = waitForLogin();
		assertEquals(1, Database.selectServerData.getServerId());
		assertEquals("一区", GameHost.<KkImageTwoText>field(login, "currentServer").afterLabel.getLabel());
		createRole(register(login), 0);
		int roleId = Database.me.roleId;

		// Logging out returns to LoginLayer with the account remembered, which the next assertions
		// read from the account field.
		PlatformUtils.logout();
		login = waitForLogin();
		assertNull(Database.screenXYJ);
		assertEquals(user, GameHost.<KkAccountNode>field(login, "inputAccount").getDrawText());
		type(login, "inputAccount", user);
		type(login, "inputPassword", password);
		host.tap((LComponent) GameHost.field(login, "buttonLogin"));
		host.waitForCity();
		assertEquals(roleId, Database.me.roleId);
		// The last server is saved as its id, a comma, then its name.
		assertEquals("1,一区", Database.shareOperate.getStringFormShare("lastAccessServer", ""));
	}

	/** 密码错误：通行证拒绝，玩家留在 LoginLayer，看到提示，没有登录；记住的密码不变 */
	@Test
	public void wrongPasswordStaysOnLogin() throws Exception {
		register(openLogin());
		PlatformUtils.logout();
		LoginLayer login = waitForLogin();
		// Only the password is retyped; the account field still holds the remembered user.
		type(login, "inputPassword", "wrong");
		host.tap((LComponent) GameHost.field(login, "buttonLogin"));
		host.waitForLayer(() -> "密码错误".equals(Database.screenLogin.tipsLabel.getMessage()) ? login : null);
		assertSame(login, Database.screenLogin.layerBaseLogin);
		assertTrue(login.isVisible());
		assertFalse(Game.hasLoginPassport);
		// A failed login leaves the password saved at registration untouched.
		assertEquals(password, Database.shareOperate.getStringFormShare("password", ""));
	}
}
