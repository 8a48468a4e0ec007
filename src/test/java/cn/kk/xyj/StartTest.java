package cn.kk.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.layer.LoginLayer;
import cn.kk.xyj.layer.QtldLoginLayer;
import cn.kk.xyj.utils.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 启动：启动器对着替身服务器通过版本检查，进入游戏，LogoLayer 之后是包名对应渠道的登录界面 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void launcherReachesTheChannelsLoginLayer() throws Exception {
		host.standIns(0);
		host.launch(30000);
		assertTrue(Database.screenLogin.layerLogo != null);

		assertTrue(host.waitFor(() -> Database.screenLogin.layerBaseLogin != null, 60000));
		String pkg = host.game.getPackageName();
		assertEquals(pkg.equals("cn.kk.xyj") ? LoginLayer.class : QtldLoginLayer.class,
				Database.screenLogin.layerBaseLogin.getClass());
		assertEquals(null, Database.screenLogin.layerLogo);
	}
}
