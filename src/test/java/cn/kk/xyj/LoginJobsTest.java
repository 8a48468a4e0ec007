package cn.kk.xyj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.layer.QtldCreateRoleLayer;
import cn.kk.xyj.layer.QtldLoginLayer;
import cn.kk.xyj.layer.QtldLoginServersLayer;
import cn.kk.xyj.net.Client;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.FileUtils;
import cn.kk.xyj.utils.PlatformUtils;

import com.brarofen.login.LoginActivity;
import com.brarofen.login.RegisterActivity;
import com.qihoopay.insdk.matrix.Matrix;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录路径上的工作，按玩家的操作走过程序自己的界面，对着替身服务器。
 * 测试时的包是 cn.kk.xyj.wdj（豌豆荚）：登录经商店的登录/注册页，服务器选择是 QtldLoginServersLayer，建角色是 QtldCreateRoleLayer
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh host.
	 */
	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	/** 资源检查与服务器列表：启动后 LogoLayer 下载缺少的资源文件、取服务器列表，然后是渠道的登录界面 */
	@Test
	public void resourceCheckAndServerList() throws Exception {
		// 0 here, whereas Play passes a configured port.
		host.standIns(0);
		host.launch(GameHost.TIMEOUT);
		// The cast inside the supplier makes waitForLayer return the login layer typed as
		// QtldLoginLayer.
		QtldLoginLayer login = host.waitForLayer(() -> (QtldLoginLayer) Database.screenLogin.layerBaseLogin);
		assertNull(Database.screenLogin.layerLogo);
		assertTrue(login.isVisible());
		// 0x96：两个服务器，最新的在前面，当前服务器是第一个
		assertArrayEquals(new String[] { "一区(新)", "二区" }, Database.ServerNames);
		// The current server is the first listed one, whose id is 2.
		assertEquals(2, KkServersSelectNode.getCurrServerData().getServerId());
		// 资源服务器上的文件下载到了本地
		for (String f : new String[] { "actionfile/1.action", "mapres/1.png" }) {
			// Compares the bytes of each file the resource server serves (from test resources)
			// with the copy downloaded under FileUtils.getFileRoot().
			byte[] served = Files.readAllBytes(new File(getClass().getResource("/standin/files/" + f).toURI()).toPath());
			assertArrayEquals(f, served, Files.readAllBytes(new File(FileUtils.getFileRoot() + f).toPath()));
		}
	}

	/** 服务器选择：在服务器列表上点另一个服务器，登录到它并记为最近登录的服务器 */
	@Test
	public void serverSelection() throws Exception {
		host.openStoreLogin();
		QtldLoginServersLayer servers = host.registerInStore();
		KkServersSelectNode grid = servers.allServers;
		assertEquals(2, KkServersSelectNode.serverDatas.size());
		// 第二格：一区(新)
		host.tap(grid.getScreenX() + grid.gapx + grid.gapx / 2, grid.getScreenY() + grid.offsetY + grid.gapy / 2);
		host.waitForLayer(() -> Database.screenLogin.qtldLayerCreateRole);
		assertEquals(1, Database.selectServerData.getServerId());
		// The last server is saved in shared preferences as "id,name".
		assertEquals("1,一区", Database.shareOperate.getStringFormShare("lastAccessServer", ""));
	}

	/**
	 * 账号登录：已有角色的玩家注销后，在商店的登录页用账号密码登录，选服务器后直接进城（0x01 → 0x04）；
	 * 断线后 SocketClient 自动重连，重新登录通行证并以 0x02 取得新的会话
	 */
	@Test
	public void accountLoginAndAutoRelogin() throws Exception {
		host.enterCity();
		int roleId = Database.me.roleId;
		PlatformUtils.changeAccount(); // 系统设置的“切换账号”：商店注销，回到登录界面
		LoginActivity page = host.openStoreLogin();
		host.type("email", host.storeEmail);
		host.type("password", host.storePassword);
		host.click("login");
		QtldLoginServersLayer servers = host.waitForServers();
		assertTrue(page.isFinishing());
		host.tap((LComponent) GameHost.field(servers, "mBtn_enterGame"));
		host.waitForCity();
		assertEquals(roleId, Database.me.roleId);
		assertNull(Database.screenLogin);

		// 断线：重连后自动登录
		long session = Database.sessionId;
		Client client = Game.getClient();
		((Socket) GameHost.field(client, "socket")).close();
		// Waits for a session that differs from both the old one and the reset value 1, which
		// shows a fresh game login happened.
		assertTrue(host.waitFor(() -> Database.sessionId != session && Database.sessionId != 1, GameHost.TIMEOUT));
		assertTrue(Game.hasLoginGame);
		assertEquals("连接成功，继续踏上您的斗神之路吧！", Database.screenXYJ.layerCustomConfirm.getMessage());
		assertTrue(Database.screenXYJ.layerCustomConfirm.isVisible());
	}

	/**
	 * 账号登录的 360 渠道（cn.kk.xyj.qihoo 包才走到；这里在豌豆荚包中打开 Login360Layer）：点登录打开 360 的登录页，
	 * 它的授权码经游戏 Activity 的 onActivityResult 交给 Login360Layer，登录通行证与游戏，到创建角色
	 */
	@Test
	public void qihooLoginHandsTheSdkCodeToTheGame() throws Exception {
		host.standIns(0);
		host.launch(GameHost.TIMEOUT);
		host.waitForLayer(() -> (QtldLoginLayer) Database.screenLogin.layerBaseLogin);
		Database.screenLogin.toLogin360Layer();
		host.tap((LComponent) GameHost.field(Database.screenLogin.layerBaseLogin, "buttonLogin"));
		host.waitForLayer(() -> Database.screenLogin.layerCreateRole);
		// The game username is "c" plus the hex hashCode of the SDK account; for example, a
		// hashCode of 255 gives "cff".
		assertEquals("c" + Integer.toHexString(Matrix.account.hashCode()), Database.username);
		assertTrue(Game.hasLoginGame);
		assertNotEquals(1, Database.sessionId);
	}

	/** 注册账号（豌豆荚：商店的注册页）：密码太短时留在注册页，注册成功后商店以新账号登录，游戏登录通行证 */
	@Test
	public void registerAccount() throws Exception {
		host.openStoreLogin();
		host.click("register");
		RegisterActivity reg = host.waitForActivity(RegisterActivity.class);
		host.type("email", "new@mail.example");
		host.type("nick", "悟空");
		host.type("password", "12345");
		host.click("register");
		// A five-character password is refused with a toast and the page stays open.
		assertEquals("请输入至少六位密码", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());

		host.type("password", "123456");
		host.click("register");
		host.waitForServers();
		assertTrue(reg.isFinishing());
		assertTrue(Game.hasLoginPassport);
		// 游戏的账号是商店账号的 uid（替身从 5000001 起）
		assertTrue(Long.parseLong(Database.username) >= 5000001);
		assertEquals(Database.username, Database.username2);
	}

	/** 创建角色：空名字被服务器拒绝，留在创建界面；选第二个职业、输入名字后进城，角色是所选的 */
	@Test
	public void createRole() throws Exception {
		host.openStoreLogin();
		QtldLoginServersLayer servers = host.registerInStore();
		host.tap((LComponent) GameHost.field(servers, "mBtn_enterGame"));
		QtldCreateRoleLayer create = host.waitForLayer(() -> Database.screenLogin.qtldLayerCreateRole);
		KkAccountNode name = GameHost.field(create, "inputNickname");
		// The supplier yields the node only once its text is non-empty, so this waits for the
		// random name to be filled in.
		host.waitForLayer(() -> name.getDrawText().length() > 0 ? name : null); // 随机名字
		LComponent start = GameHost.field(create, "mBtn_start");

		host.tap(name);
		// text returns true only when an input dialog is open; "" clears the name.
		assertTrue(host.text(""));
		host.tap(start);
		// After the replies arrive, the same create layer is still shown and no city screen
		// exists, so the empty name was refused.
		host.waitForReplies();
		assertEquals(create, Database.screenLogin.qtldLayerCreateRole);
		assertNull(Database.screenXYJ);

		// mRoleNode[1] is the second profession, which shows up below as profession 1.
		host.tap(((LComponent[]) GameHost.field(create, "mRoleNode"))[1]);
		host.tap(name);
		assertTrue(host.text("悟空"));
		assertEquals("悟空", name.getDrawText());
		host.tap(start);
		host.waitForCity();
		assertEquals("悟空", Database.me.nickname);
		assertEquals(1, Database.me.profession);
	}

	/** 进入游戏：主城地图载入完，主角站在城中央，NPC、武将、背包、解锁的按钮都已到 */
	@Test
	public void enterGame() throws Exception {
		XYJScreen city = host.enterCity();
		MapFile map = XYJScreen.mapFile;
		assertEquals(1000, Database.cityId);
		assertTrue(map.jinJings.length > 0);
		// The hero starts at half the near-layer width: 300 per piece, so 4 pieces would give 600.
		assertEquals(map.jinJings.length * 300 / 2, Database.me.x, 0);
		assertNull(city.layerCityLoading);
		assertFalse(Npc.npcs.isEmpty());
		assertTrue(Database.me.mapPartner.containsKey((short) 11));
		assertNotEquals(0, Database.me.roleId);
		assertTrue(GuideButton.buttonMap.containsKey((byte) 0));
		assertTrue(city.layerGuide.isVisible());
	}

	/** 在城里走：点地面，主角走到那里；心跳（0x00）带来同城的其他玩家，名字由 0x32 补上 */
	@Test
	public void walkInTheCity() throws Exception {
		XYJScreen city = host.enterCity();
		float x = Database.me.x;
		// The target is in map coordinates: the screen x of the tap plus the scroll offset.
		int target = 200 + XYJScreen.screenX;
		host.tap(200, 300);
		assertEquals(target, Database.me.targetX, 0);
		assertTrue(host.waitFor(() -> Math.abs(Database.me.x - target) < 10, GameHost.TIMEOUT));
		// The hero moved by more than the 1-pixel delta.
		assertNotEquals(x, Database.me.x, 1);

		MapFile map = Database.currMapFile.get(Database.cityId);
		// Waits until both other players are on the map and the second one's name has been filled
		// in.
		assertTrue(host.waitFor(() -> map.roles.containsKey(20001) && "赵六".equals(nameOf(map, 20002)), GameHost.TIMEOUT));
		assertEquals("王五", nameOf(map, 20001));
	}

	private static String nameOf(MapFile map, int roleId) {
		// null if the role is not on this map.
		Role r = map.roles.get(roleId);
		return r == null ? null : r.name;
	}
}
