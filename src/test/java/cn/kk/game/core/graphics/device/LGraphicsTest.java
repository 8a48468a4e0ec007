/*
 * Robolectric tests of LGraphics drawing into small Bitmaps. They cover region cropping with
 * anchors and transforms, scaled image copies, opaque colours and global alpha, font measurement
 * with baseline placement, and the grey filter. Each test reads pixels back, using the 4×2
 * red-and-blue image from redBlue() wherever the two halves must be told apart.
 */
package cn.kk.game.core.graphics.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;

/** 画笔的规则：锚点、区域与变换、无 alpha 的颜色、文字测量与基线、灰度 */
@RunWith(RobolectricTestRunner.class)
public class LGraphicsTest {

	/** 4×2 的图：左半红、右半蓝 */
	private static LImage redBlue() {
		Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		for (int y = 0; y < 2; y++) {
			for (int x = 2; x < 4; x++) {
				b.setPixel(x, y, Color.BLUE);
			}
		}
		return new LImage(b);
	}

	@Test
	public void drawRegionCropsTransformsAndAnchors() {
		Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		LGraphics g = new LGraphics(screen);
		LImage img = redBlue();

		// 左上锚点(TOP|LEFT=20)，只取右半（蓝）
		g.drawRegion(img, 2, 0, 2, 2, 0, 0, 0, 20);
		// The 2×2 blue region covers (0,0) to (1,1); column 2 stays untouched.
		assertEquals(Color.BLUE, screen.getPixel(0, 0));
		assertEquals(Color.BLUE, screen.getPixel(1, 1));
		assertEquals(0, screen.getPixel(2, 0));

		// 中心锚点(3)：整图以 (10,10) 为中心，镜像(2)后蓝在左
		g.drawRegion(img, 0, 0, 4, 2, 2, 10, 10, 3);
		// Centred at (10,10), the 4×2 image covers x 8 to 11 and y 9 to 10. After mirroring, x 8
		// is blue and x 11 is red, while (12,10) and (10,8) fall outside.
		assertEquals(Color.BLUE, screen.getPixel(8, 9));
		assertEquals(Color.RED, screen.getPixel(11, 10));
		assertEquals(0, screen.getPixel(12, 10));
		assertEquals(0, screen.getPixel(10, 8));

		// 转90度(5)：2×4，上红下蓝
		g.drawRegion(img, 0, 0, 4, 2, 5, 15, 0, 20);
		// Rotated, the image is 2 wide and 4 tall from (15,0), covering x 15 to 16 and y 0 to 3,
		// so (17,0) is outside.
		assertEquals(Color.RED, screen.getPixel(16, 1));
		assertEquals(Color.BLUE, screen.getPixel(15, 3));
		assertEquals(0, screen.getPixel(17, 0));

		// drawImage(源矩形 -> 目标矩形)：蓝的一半放大到 4×4
		g.drawImage(img, 0, 14, 4, 4, 2, 0, 4, 2);
		// The target is 4×4 at (0,14), covering x 0 to 3 and y 14 to 17; (4,17) is just past it.
		assertEquals(Color.BLUE, screen.getPixel(3, 17));
		assertEquals(0, screen.getPixel(4, 17));
	}

	@Test
	public void colourWithoutAlphaIsOpaqueAndAlphaScalesIt() {
		Bitmap screen = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		LGraphics g = new LGraphics(screen);
		g.rectFill(0, 0, 2, 2, new LColor(0xdea00b));
		// A colour given without alpha is drawn with full alpha, 0xff.
		assertEquals(0xffdea00b, screen.getPixel(0, 0));
		g.setAlpha(0.5f);
		g.rectFill(2, 0, 2, 2, LColor.white);
		int a = Color.alpha(screen.getPixel(2, 0));
		// With alpha 0.5, the white fill's alpha should land near half of 255; it is checked
		// loosely between 100 and 150.
		assertTrue("alpha " + a, a > 100 && a < 150);
	}

	@Test
	public void stringsAreMeasuredAndDrawnFromTheirBaseline() {
		LFont f = LFont.getFont(20);
		int one = f.stringWidth("国");
		assertTrue(one >= 15 && one <= 25);
		// The bounds are loose so the test holds across font rendering; two characters measure
		// about twice one, within a pixel.
		assertTrue(Math.abs(f.stringWidth("国国") - 2 * one) <= 1);
		assertTrue(LFont.getFont(28).stringWidth("国") > one);
		// getLineHeight() is the baseline offset from the top, and it is smaller than the full
		// height.
		assertTrue(f.getLineHeight() < f.getHeight());

		// 顶部 y=10 的文字：基线取 10 + getLineHeight()，笔画落在 [10, 10 + getHeight())
		Bitmap screen = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
		LGraphics g = new LGraphics(screen);
		g.setFont(f);
		g.drawString("国", 0, 10 + f.getLineHeight());
		// Scans for the first and last rows that have any non-transparent pixel.
		int top = -1, bottom = -1;
		for (int y = 0; y < 50; y++) {
			for (int x = 0; x < 40; x++) {
				if (Color.alpha(screen.getPixel(x, y)) != 0) {
					if (top < 0) {
						top = y;
					}
					bottom = y;
				}
			}
		}
		// The ink starts within a few pixels below the top at 10 and ends before 10 plus
		// getHeight().
		assertTrue("top " + top, top >= 10 && top < 16);
		assertTrue("bottom " + bottom, bottom > top + 10 && bottom < 10 + f.getHeight());
	}

	@Test
	public void greyFilterGreysAndKeepsTransparency() {
		LImage grey = ImageFilterFactory.getGray(redBlue());
		int red = grey.getBitmap().getPixel(0, 0);
		assertEquals(Color.red(red), Color.green(red));
		assertEquals(Color.green(red), Color.blue(red));
		assertEquals(76, Color.red(red));
		// The filter keeps full alpha and the image width.
		assertEquals(255, Color.alpha(red));
		assertEquals(4, grey.getWidth());

		// A fully transparent 1×1 image stays transparent after filtering.
		Bitmap clear = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		assertEquals(0, Color.alpha(ImageFilterFactory.getGray(new LImage(clear)).getBitmap().getPixel(0, 0)));
	}
}
