package cn.kk.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import cn.kk.xyj.layer.LoginLayer;
import cn.kk.xyj.layer.QtldLoginLayer;
import cn.kk.xyj.utils.Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 启动：启动器对着替身服务器通过版本检查，进入游戏，LogoLayer 之后是包名对应渠道的登录界面；返回键退出 */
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
		// The logo layer is present as soon as launch returns.
		assertTrue(Database.screenLogin.layerLogo != null);

		assertTrue(host.waitFor(() -> Database.screenLogin.layerBaseLogin != null, 60000));
		String pkg = host.game.getPackageName();
		// The plain cn.kk.xyj package gets LoginLayer; any other package gets QtldLoginLayer.
		assertEquals(pkg.equals("cn.kk.xyj") ? LoginLayer.class : QtldLoginLayer.class,
				Database.screenLogin.layerBaseLogin.getClass());
		assertEquals(null, Database.screenLogin.layerLogo);

		// 返回键：确认退出，确定后游戏结束
		host.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.idle(100);
		// Back alone only opens the confirm dialog; the game is still running.
		assertFalse(host.game.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle(100);
		assertTrue(host.game.isFinishing());
	}
}
