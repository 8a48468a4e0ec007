/*
 * Caches fonts by pixel size. Each font wraps one Paint with the default typeface that measures
 * text. getFont creates a font on first request and returns the same object afterwards.
 */
package cn.kk.game.core.graphics;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * 字体：默认字体加像素大小，用 Paint 测量文字
 */
public class LFont {

	/**
	 * Declared before the font constants because static fields initialise in order, and those
	 * constants call getFont, which reads this map.
	 */
	private static final HashMap<Integer, LFont> fonts = new HashMap<Integer, LFont>();

	public static final LFont font16 = getFont(16);
	public static final LFont font18 = getFont(18);
	public static final LFont font20 = getFont(20);
	public static final LFont font22 = getFont(22);
	public static final LFont font24 = getFont(24);
	public static final LFont font26 = getFont(26);

	private final int size;
	private final Paint paint;
	private final int height, lineHeight;

	private LFont(int size) {
		this.size = size;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// 整行高度（顶到底），以及顶到基线的距离
		height = (int) Math.ceil(fm.descent - fm.ascent);
		// Ascent is negative in Android font metrics, so negating it gives the distance from the
		// top of the line to the baseline; height spans ascent to descent.
		lineHeight = (int) Math.ceil(-fm.ascent);
	}

	/** 取指定像素大小的字体（缓存） */
	public static synchronized LFont getFont(int size) {
		LFont font = fonts.get(size);
		if (font == null) {
			font = new LFont(size);
			fonts.put(size, font);
		}
		return font;
	}

	public static LFont getDefaultFont() {
		return font20;
	}

	public int getSize() {
		return size;
	}

	/** 文字高度 */
	public int getHeight() {
		return height;
	}

	/** 行顶到基线的高度：drawString 的 y 取 顶 + getLineHeight() */
	public int getLineHeight() {
		return lineHeight;
	}

	/**
	 * Synchronized like the other methods that use the single Paint each font owns. Null or empty
	 * text measures 0 without touching the Paint.
	 */
	public synchronized int stringWidth(String str) {
		if (str == null || str.length() == 0) {
			return 0;
		}
		return (int) Math.ceil(paint.measureText(str));
	}

	public synchronized int charWidth(char c) {
		return (int) Math.ceil(paint.measureText(String.valueOf(c)));
	}

	public synchronized Rect getTextBounds(String str) {
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect;
	}
}
