/*
 * Catches missing images by capturing System.err, where GraphicsUtils reports them. The first test
 * drives the game from launch through login into the city and fails if the message ever appears.
 * The second loads the channel login art directly.
 */
package cn.kk.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.kk.game.utils.GraphicsUtils;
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
	/**
	 * Kept so tearDown can restore the real stream.
	 */
	private final PrintStream err = System.err;

	@After
	public void tearDown() {
		System.setErr(err);
		host.close();
	}

	@Test
	public void loginAndCityScreensFindEveryImage() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Captures stderr with autoflush so every report lands in log.
		System.setErr(new PrintStream(log, true, "UTF-8"));
		host.standIns(0);
		host.launch(GameHost.TIMEOUT);
		host.waitForLayer(() -> (QtldLoginLayer) Database.screenLogin.layerBaseLogin);
		host.idle(200);
		host.enterCity();
		host.idle(200);
		assertTrue(Database.screenXYJ.layerHor != null);
		String out = log.toString("UTF-8");
		// Echoes the captured log to the real stderr so it can be read when the test fails.
		err.print(out);
		assertFalse(out, out.contains("图片不存在"));
	}

	/** 渠道目录里登录界面的图：37wan01_sysbg（登录按钮按 2×1 切分）与 qtld_0_login（p44755_0 的 RES_PATH） */
	@Test
	public void channelLoginArtLoads() {
		for (String dir : new String[] { "res/37wan01_sysbg/", "res/qtld_0_login/" }) {
			for (int i = 1; i <= 10; i++) {
				// Each directory must hold 1.png to 10.png and game_name.png.
				assertNotNull(dir + i, GraphicsUtils.loadImage(dir + i + ".png", false));
			}
			assertNotNull(dir, GraphicsUtils.loadImage(dir + "game_name.png", false));
		}
		// Splitting into 2 columns by 1 row yields exactly 2 images.
		assertEquals(2, GraphicsUtils.getSplitImagesByIndex(GraphicsUtils.loadImage("res/37wan01_sysbg/login.png", false), 2, 1).length);
		assertNotNull(GraphicsUtils.loadImage("res/qtld_0_login/index0.png", false));
		assertNotNull(GraphicsUtils.loadImage("res/qtld_0_login/index1.png", false));
	}
}
