/*
 * Loads bitmaps either from the classpath, for names starting with "res/", or through Resources
 * from the game file root, and cuts sheets into equal tiles. Every loader goes through loadBitmap,
 * which closes the stream on every path. loadBitmap returns null when the file is missing or
 * BitmapFactory cannot decode it, and the LImage loaders pass that null on.
 */
package cn.kk.game.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.resource.Resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载与切分：res/ 下的图片在 classpath 中，其余（mapres/、icon/、story/ 等）在游戏文件根目录下
 */
public class GraphicsUtils {

	public static LImage loadImage(String name) {
		return loadImage(name, false);
	}

	/**
	 * 加载图片，不存在或无法解码时返回 null
	 * 
	 * @param transparency true 按 ARGB_8888 解码；false 时不透明的图按 RGB_565 解码以省内存，带透明通道的图仍为 ARGB_8888
	 */
	public static LImage loadImage(String name, boolean transparency) {
		Bitmap bitmap = loadBitmap(name, transparency ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		return bitmap == null ? null : new LImage(bitmap);
	}

	/** 加载带透明通道的图片，不是图片时返回 null */
	public static LImage loadTransImage(String name) {
		return loadImage(name, true);
	}

	public static Bitmap load8888Bitmap(String name) {
		return loadBitmap(name, Bitmap.Config.ARGB_8888);
	}

	/**
	 * 把图片横向切成 row 份、纵向切成 col 份，按行（先左右后上下）返回
	 */
	public static LImage[] getSplitImagesByIndex(LImage img, int row, int col) {
		// row counts columns across and col counts rows down. For a 100×60 image with row 4 and
		// col 3, tiles are 25×20, and tile i = 1, j = 2 is stored at index 9 with its corner at
		// (25, 40). Leftover pixels from the integer division are dropped at the right and bottom.
		int w = img.getWidth() / row;
		int h = img.getHeight() / col;
		LImage[] images = new LImage[row * col];
		for (int j = 0; j < col; j++) {
			for (int i = 0; i < row; i++) {
				images[j * row + i] = new LImage(Bitmap.createBitmap(img.getBitmap(), i * w, j * h, w, h));
			}
		}
		return images;
	}

	private static Bitmap loadBitmap(String name, Bitmap.Config config) {
		// The "res/" prefix test is case-sensitive; every other name is resolved under the game
		// file root.
		InputStream in = name.startsWith("res/") ? GraphicsUtils.class.getClassLoader().getResourceAsStream(name)
				: Resources.getInputStream(name);
		if (in == null) {
			System.err.println("图片不存在：" + name);
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = config;
			// decodeStream returns null for data it cannot decode, and that null is passed to the
			// caller.
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
