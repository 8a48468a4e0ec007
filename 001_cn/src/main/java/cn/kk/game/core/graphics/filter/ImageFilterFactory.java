/*
 * Builds grayscale copies of images. getGray takes the bitmap out of an LImage, and filter copies
 * its pixels into an int array. It then runs the gray filter's filterRGB on each pixel row by row
 * and wraps a new ARGB_8888 bitmap from that array in a fresh LImage, so the source bitmap is
 * never written to.
 */
package cn.kk.game.core.graphics.filter;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.LImage;

/**
 * 图片滤镜
 */
public class ImageFilterFactory {

	// 灰度：亮度 0.299R + 0.587G + 0.114B，保留透明度
	private static final ImageFilter gray = new ImageFilter() {
		public int filterRGB(int x, int y, int rgb) {
			// The integer weights add up to 1000, so white (255, 255, 255) gives 255000 / 1000 =
			// 255 and every result stays within 0..255.
			int l = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
			return (rgb & 0xff000000) | (l << 16) | (l << 8) | l;
		}
	};

	/** 灰色的副本（按钮不可用等），原图为空时返回 null */
	public static LImage getGray(LImage img) {
		if (img == null || img.getBitmap() == null) {
			return null;
		}
		return filter(img.getBitmap(), gray);
	}

	private static LImage filter(Bitmap src, ImageFilter filter) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The index y * w + x matches the stride w that was passed to getPixels, so each
				// pixel is read and written in place.
				pixels[y * w + x] = filter.filterRGB(x, y, pixels[y * w + x]);
			}
		}
		return new LImage(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
	}
}
