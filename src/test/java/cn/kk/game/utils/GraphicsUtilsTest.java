/*
 * Checks where GraphicsUtils finds images: paths under res/ come from the classpath, and other
 * paths from the game's file root once LSystem is initialised. A missing image yields null.
 * getSplitImagesByIndex cuts a picture into equal frames, row by row. The PNGs are written during
 * the test, so exact pixel colours can be asserted.
 */
package cn.kk.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.resource.Resources;
import cn.kk.xyj.utils.FileUtils;

/** 图片从哪里来：res/ 在 classpath，其余在文件根目录；缺图为 null；切分帧 */
@RunWith(RobolectricTestRunner.class)
public class GraphicsUtilsTest {

	/** 2×1 的 PNG：左透明、右红 */
	private static void writePng(File f) throws Exception {
		// The parent folders may not exist yet, both under the classpath folder and under the file
		// root.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		b.setPixel(1, 0, Color.RED);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void loadsArtFromTheClasspathAndDownloadsFromTheFileRoot() throws Exception {
		// The folder holding robolectric.properties is taken as the classpath root, so a file
		// written there can be loaded as a resource.
		File classes = new File(GraphicsUtils.class.getClassLoader().getResource("robolectric.properties").toURI()).getParentFile();
		File art = new File(classes, "res/drawtest/t.png");
		writePng(art);
		try {
			LImage img = GraphicsUtils.loadImage("res/drawtest/t.png", false);
			assertEquals(0, Color.alpha(img.getBitmap().getPixel(0, 0)));
			assertEquals(Color.RED, img.getBitmap().getPixel(1, 0));
			assertNull(GraphicsUtils.loadImage("res/drawtest/none.png", false));
		} finally {
			// Deleted in finally so the test image does not stay on the classpath for later tests.
			art.delete();
			art.getParentFile().delete();
		}

		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The file-root lookups below need LSystem bound to a live Activity.
		LSystem.init(a);
		// Absence is checked first, so the later success proves that the file written just after
		// is the one found.
		assertFalse(Resources.exists("mapres/7.png"));
		assertNull(Resources.getInputStream("mapres/7.png"));
		assertNull(GraphicsUtils.loadImage("mapres/7.png"));
		writePng(new File(FileUtils.getFileRoot() + "mapres/7.png"));
		assertTrue(Resources.exists("mapres/7.png"));
		assertEquals(Color.RED, GraphicsUtils.loadImage("mapres/7.png").getBitmap().getPixel(1, 0));
		assertEquals(2, GraphicsUtils.loadTransImage("mapres/7.png").getWidth());
	}

	@Test
	public void splitsAnImageIntoFramesRowByRow() {
		// 4×2：上行 红 绿，下行 蓝 白（每块 2×1）
		Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE };
		for (int i = 0; i < 8; i++) {
			// Pixel i is at column i % 4 and row i / 4, and its colour index is row*2 + column/2.
			// For example, i = 6 gives column 2, row 1 and colour index 3, which is white.
			b.setPixel(i % 4, i / 4, colours[(i / 4) * 2 + (i % 4) / 2]);
		}
		// Two columns by two rows gives four 2×1 frames in reading order, so frame i carries
		// colour i.
		LImage[] frames = GraphicsUtils.getSplitImagesByIndex(new LImage(b), 2, 2);
		assertEquals(4, frames.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(2, frames[i].getWidth());
			assertEquals(1, frames[i].getHeight());
			assertEquals(colours[i], frames[i].getBitmap().getPixel(1, 0));
		}
		// 按钮图：横向两帧
		LImage[] button = GraphicsUtils.getSplitImagesByIndex(new LImage(b), 2, 1);
		// With only one row, each frame keeps the full height of 2; frame 1 is the right half,
		// whose top-left pixel is green.
		assertEquals(2, button[1].getWidth());
		assertEquals(2, button[1].getHeight());
		assertEquals(Color.GREEN, button[1].getBitmap().getPixel(0, 0));
	}
}
