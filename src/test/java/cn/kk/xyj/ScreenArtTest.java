package cn.kk.xyj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.layer.QtldLoginLayer;
import cn.kk.xyj.utils.Database;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 登录界面与主城界面要的图片都在：GraphicsUtils 找不到图片时打印“图片不存在”。
 * 从启动器走到登录界面、服务器列表、创建角色，进城并显示几帧（测试时的包 cn.kk.xyj.wdj 的界面）
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenArtTest {

	private final GameHost host = new GameHost();
	private final PrintStream err = System.err;

	@After
	public void tearDown() {
		System.setErr(err);
		host.close();
	}

	@Test
	public void loginAndCityScreensFindEveryImage() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true, "UTF-8"));
		host.standIns(0);
		host.launch(GameHost.TIMEOUT);
		host.waitForLayer(() -> (QtldLoginLayer) Database.screenLogin.layerBaseLogin);
		host.idle(200);
		host.enterCity();
		host.idle(200);
		assertTrue(Database.screenXYJ.layerHor != null);
		String out = log.toString("UTF-8");
		err.print(out);
		assertFalse(out, out.contains("图片不存在"));
	}
}
