/*
 * Checks how MapDrawer places layers as XYJScreen.screenX scrolls. Solid-colour images are stored
 * in Database.imgs under the ids the SceneData entries reference. A map is built, its background
 * is drawn into an 800×480 bitmap, and single pixels are read to find where each layer's edge
 * landed.
 */
package cn.kk.xyj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.SceneData;
import cn.kk.xyj.utils.Database;

/** 城镇地图按 screenX 卷动：近景每块 300 宽、贴底，远景按比例慢卷，前景在最后 */
@RunWith(RobolectricTestRunner.class)
public class MapDrawerTest {

	private static LImage image(int w, int h, int color) {
		// Solid-colour bitmap of the given size.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return new LImage(b);
	}

	@Test
	public void drawsTheMapScrolledByScreenX() {
		LSystem.init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		LImage far = image(1000, 10, Color.GREEN); // 远景：左 130 列青色
		// Only row 0 gets cyan in columns 0..129, which marks where the far layer starts after
		// scrolling.
		for (int x = 0; x < 130; x++) {
			far.getBitmap().setPixel(x, 0, Color.CYAN);
		}
		Database.imgs.put((short) 901, far);
		Database.imgs.put((short) 902, image(300, 20, Color.RED)); // 近景
		Database.imgs.put((short) 903, image(300, 20, Color.BLUE));
		Database.imgs.put((short) 904, image(10, 10, Color.WHITE)); // 前景
		MapFile mf = new MapFile();
		mf.yuanJings = new SceneData[] { new SceneData((short) 901, false) };
		// Four 300-wide near pieces give the map width of 1200 asserted below.
		mf.jinJings = new SceneData[] { new SceneData((short) 902, false), new SceneData((short) 903, false),
				new SceneData((short) 902, false), new SceneData((short) 903, false) };
		mf.zhongJings = new SceneData[0];
		// Foreground image placed at map x 600, y 100.
		mf.qianJings = new SceneData[] { new SceneData((short) 904, false, (short) 600, (short) 100) };
		MapDrawer md = new MapDrawer();
		md.mapFile = mf;
		md.buildBackground(true);
		assertEquals(1200, md.getMapWidth());

		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		LGraphics g = new LGraphics(screen);
		// screenX is static, so it is reset to 0 at the end.
		XYJScreen.screenX = 250;
		md.drawBackground(g);
		md.drawQianJing(g);
		// 近景：地图 250..299 是第一块（红），300 起第二块（蓝），贴屏幕底
		assertEquals(Color.RED, screen.getPixel(49, 470));
		assertEquals(Color.BLUE, screen.getPixel(50, 470));
		assertEquals(Color.BLUE, screen.getPixel(50, 460));
		assertEquals(0, screen.getPixel(50, 459));
		// 远景 1000 宽，地图卷了 250/400，远景卷 250×200/400 = 125
		assertEquals(Color.CYAN, screen.getPixel(4, 0));
		assertEquals(Color.GREEN, screen.getPixel(5, 0));
		// 前景在地图 600 处
		assertEquals(Color.WHITE, screen.getPixel(350, 100));
		assertEquals(0, screen.getPixel(349, 100));
		XYJScreen.screenX = 0;
	}
}
