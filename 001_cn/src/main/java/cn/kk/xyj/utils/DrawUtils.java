/*
 * Text and line drawing helpers over LGraphics. Outlined text is made by stamping the string in
 * the stroke colour at eight offsets around the point, then once on top in the colour that was
 * current on entry. The shorter overloads fill in defaults and delegate to the longer ones.
 * Wrapped text is split into lines by summing per-character widths measured with the graphics
 * paint. drawStringLineWrap, getStringHeight and getFontHeight share one line height rule:
 * ceil(descent - top) + 2. Methods that change colour, font or stroke width put the earlier value
 * back before returning.
 */
package cn.kk.xyj.utils;

import android.graphics.Matrix;
import android.graphics.Paint;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.XYJScreen;

import java.util.Vector;

public class DrawUtils {
	/**
	 * Horizontal mirror: the first row negates x, and the y and homogeneous rows stay identity.
	 * The values are loaded once by the static block below.
	 */
	public static Matrix mirrorMatrix = new Matrix();
	private static float mirrorY[] = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };

	static {
		mirrorMatrix.setValues(mirrorY);
	}
	/**
	 * 在给定的x,y坐标，带边框绘制字符
	 */
	public static void drawStringStroke(LGraphics g, String str, int x, int y, LColor strokeColor, int strokeWidth) {
		// Null or empty text draws nothing and leaves the colour untouched.
		if (str == null || str.length() == 0) {
			return;
		}
		// The eight copies in the stroke colour, offset by strokeWidth to each side and each
		// diagonal, form the outline. The entry colour is restored before the centre copy, so the
		// fill shows the caller's colour on top.
		LColor oldColor = g.getColor();
		g.setColor(strokeColor);
		g.drawString(str, x - strokeWidth, y);
		g.drawString(str, x + strokeWidth, y);
		g.drawString(str, x, y - strokeWidth);
		g.drawString(str, x, y + strokeWidth);
		g.drawString(str, x + strokeWidth, y + strokeWidth);
		g.drawString(str, x - strokeWidth, y + strokeWidth);
		g.drawString(str, x + strokeWidth, y - strokeWidth);
		g.drawString(str, x - strokeWidth, y - strokeWidth);
		g.setColor(oldColor);
		g.drawString(str, x, y);
	}
	/**
	 * 在给定的x,y坐标，带边框绘制字符，可选绘制下划线
	 */
	public static void drawStringStroke(LGraphics g, String str, int x, int y, LColor strokeColor, int strokeWidth,boolean drawSubline) {
		if (str == null || str.length() == 0) {
			return;
		}
		LColor oldColor = g.getColor();
		g.setColor(strokeColor);
		g.drawString(str, x - strokeWidth, y);
		g.drawString(str, x + strokeWidth, y);
		g.drawString(str, x, y - strokeWidth);
		g.drawString(str, x, y + strokeWidth);
		g.drawString(str, x + strokeWidth, y + strokeWidth);
		g.drawString(str, x - strokeWidth, y + strokeWidth);
		g.drawString(str, x + strokeWidth, y - strokeWidth);
		g.drawString(str, x - strokeWidth, y - strokeWidth);
		g.setColor(oldColor);
		g.drawString(str, x, y);
		if(drawSubline){
			// The underline sits one pixel below the lowest stroke offset and spans the string's
			// width in the current font. It is drawn in the restored fill colour.
			g.drawLine(x, y + strokeWidth + 1,  g.getFont().stringWidth(str)+x, y + strokeWidth + 1);
		}
	}
	/**
	 * 在给定的x,y坐标，逐字按颜色数组循环着色绘制字符
	 */
	public static void drawStringStroke(LGraphics g, String str, int x, int y, LColor[] Colors) {
		if (str == null || str.length() == 0) {
			return;
		}
		// An empty array returns before the modulo below, which would otherwise divide by zero.
		if (Colors.length == 0) {
			return;
		}
		LColor oldColor = g.getColor();
		for (int i = 0; i < str.length(); i++) {
			String drawstr = str.substring(i, i + 1);
			int iwidth = g.getFont().stringWidth(drawstr);
			// Each character is drawn alone and x advances by its own width, so the colours cycle
			// per character: with three colours, characters 0, 3 and 6 get Colors[0].
			g.setColor(Colors[i % Colors.length]);
			g.drawString(drawstr, x, y);
			x += iwidth;
		}
		g.setColor(oldColor);
	}
	/**
	 * 在给定的x,y坐标，带边框绘制字符，边框宽度1
	 */
	public static void drawStringStroke(LGraphics g, String str, int x, int y, LColor strokeColor) {
		drawStringStroke(g, str, x, y, strokeColor, 1);
	}
	
	/**
	 * 在给定的x,y坐标，带边框绘制字符，黑色边框
	 */
	public static void drawStringStroke(LGraphics g, String str, int x, int y) {
		drawStringStroke(g, str, x, y, LColor.black, 1);
	}
	/**
	 * 在给定的x,y坐标，带边框绘制字符，黑色边框，可选绘制下划线
	 */
	public static void drawStringStroke(LGraphics g, String str, int x, int y, boolean isDrawUnderLine) {
		drawStringStroke(g, str, x, y, LColor.black, 1,isDrawUnderLine);
	}
	/**
	 * 在给定的x,y坐标，带边框绘制字符
	 */
	public static void drawStringStroke(LGraphics g, String str, int x, int y, LColor[] Color, boolean isDrawBack) {
		if (Color != null) {
			// With an array, isDrawBack first lays down a black-outlined copy in the current
			// colour, and the per-character colours are painted over it at the same spot. Without
			// an array the text falls back to a plain black outline.
			if (isDrawBack) {
				drawStringStroke(g, str, x, y, false);
			}
			drawStringStroke(g, str, x, y, Color);
		} else {
			drawStringStroke(g, str, x, y, LColor.black, 1);
		}
	}
	/**
	 * 在给定的x,y坐标，以指定字符颜色和边框颜色绘制字符
	 */
	public static void drawStringStroke(LGraphics g, String str, int x, int y, LColor normalColor, LColor strokeColor, int strokeWidth) {
		LColor oldColor = g.getColor();
		// The stroke method treats the current colour as the fill, so setting normalColor here
		// makes it the fill; the caller's colour comes back afterwards.
		g.setColor(normalColor);
		drawStringStroke(g, str, x, y, strokeColor, strokeWidth);
		g.setColor(oldColor);
	}
	/**
	 * 在给定的x,y坐标，以指定字符颜色和边框颜色绘制字符，边框宽度1
	 */
	public static void drawStringStroke(LGraphics g, String str, int x, int y, LColor normalColor, LColor strokeColor) {
		LColor oldColor = g.getColor();
		g.setColor(normalColor);
		drawStringStroke(g, str, x, y, strokeColor, 1);
		g.setColor(oldColor);
	}

	
	/**
	 * 分行绘制字符，不带边框，总高度小于设定高度则上下居中
	 * 
	 * @param mTextWidth 设定文字宽度
	 * @param mTextHeight 设置文字高度
	 */
	public static void drawStringLineWrap(LGraphics g, String drawText, int x, int y, float mTextWidth, float mTextHeight) {
		drawStringLineWrap(g, drawText, x, y, mTextWidth, mTextHeight, false);
	}

	/**
	 * 分行绘制字符，总高度小于设定高度则上下居中
	 * 
	 * @param mTextWidth 设定文字宽度
	 * @param mTextHeight 设置文字高度
	 * @param stroke 是否带边框
	 * @return 返回总文本高度
	 */
	public static int drawStringLineWrap(LGraphics g, String drawText, int x, int y, float mTextWidth, float mTextHeight, boolean stroke) {
		return drawStringLineWrap(g, drawText, x, y, mTextWidth, mTextHeight, stroke, false);
	}

	/**
	 * 分行绘制字符
	 * 
	 * @param mTextWidth 设定文字宽度
	 * @param mTextHeight 设置文字高度
	 * @param stroke 是否带边框
	 * @param left 为true时不做上下居中
	 * @return 返回总文本高度
	 */
	public static int drawStringLineWrap(LGraphics g, String drawText, int x, int y, float mTextWidth, float mTextHeight, boolean stroke, boolean left) {
		if (drawText != null) {
			Paint.FontMetrics fm = g.getPaint().getFontMetrics();
			Vector<String> mString = new Vector<String>();
			// Line height is the span from the font's top to its descent, rounded up, plus 2
			// pixels of spacing.
			int mFontHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
			int mPageLineNum = (int) ((mTextHeight / mFontHeight) - 1);
			int w = 0;
			int istart = 0;
			int count = drawText.length();
			for (int i = 0; i < count; i++) {
				char ch = drawText.charAt(i);
				float[] widths = new float[1];
				String str = String.valueOf(ch);
				// Width comes from the graphics paint, so wrapping depends on the font already set
				// on g.
				g.getPaint().getTextWidths(str, widths);
				// A newline ends the current line without being included in it, and the next line
				// starts just after it.
				if (ch == '\n') {
					mString.addElement(drawText.substring(istart, i));
					istart = i + 1;
					w = 0;
				} else {
					w += (int) Math.ceil(widths[0]);
					if (w > mTextWidth) {
						// 超出宽度则换行，当前字符放到下一行重新计算
						mString.addElement(drawText.substring(istart, i));
						istart = i;
						// Stepping i back makes the loop measure the overflowing character again,
						// now as the first of the new line.
						i--;
						w = 0;
					} else {
						// The last character closes the final line. Text ending in a newline adds
						// no trailing empty line, and empty text yields no lines.
						if (i == count - 1) {
							mString.addElement(drawText.substring(istart, count));
						}
					}
				}
			}
			// allHeight counts every wrapped line, including those the page limit keeps from being
			// drawn.
			int allHeight = mFontHeight * mString.size();
			if (!left) {
				if (allHeight < mTextHeight) {
					// Short blocks are centred vertically: two 30-pixel lines in a 100-pixel box
					// move y down by 20.
					y += (mTextHeight - allHeight) / 2;
				}
			}
			for (int i = 0, j = 0; i < mString.size() && j <= mPageLineNum; i++, j++) {
				if (stroke) {
					// y is the top of the block, so line j has its baseline at y + fontHeight * (j
					// + 1).
					DrawUtils.drawStringStroke(g, mString.elementAt(i), x, (mFontHeight) * j + y + (mFontHeight), LColor.black);
				} else {
					g.drawString(mString.elementAt(i), x, (mFontHeight) * j + y + (mFontHeight));
				}
			}
			return allHeight;
		}
		return 0;
	}
	/**
	 * 带边框绘制文字，宽度不足时分行绘制
	 * @param mTextWidth 设定文字宽度
	 * @param mTextHeight 设置文字高度
	 * @return 分行绘制时返回总文本高度，否则返回0
	 */
	public static int drawText(LGraphics g, String drawText, int x, int y, int mTextWidth, int mTextHeight) {
		if (drawText == null || drawText.length() == 0) {
			return 0;
		}
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		// The text is drawn in white at font size 24; both the font and the colour are restored at
		// the end.
		g.setFont(LFont.getFont(24));
		g.setColor(LColor.white);
		int allWidth = LFont.getFont(24).stringWidth(drawText);
		int height = 0;
		// Text that fits on one line is centred in the box: a 120-pixel string in a 200-pixel
		// width starts at x + 40. The baseline is placed so the line height sits centred
		// vertically.
		if (allWidth < mTextWidth) {
			drawStringStroke(g, drawText, x + (mTextWidth - allWidth) / 2, y + (mTextHeight - LFont.getFont(24).getLineHeight()) / 2 + LFont.getFont(24).getLineHeight());
		} else {
			// Wider text is wrapped with a black outline and centred vertically. Only this path
			// returns a non-zero height.
			height = drawStringLineWrap(g, drawText, x, y, mTextWidth, mTextHeight, true, false);
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
		return height;
	}
	/**
	 * 获取分行后的总文字高度，不超过设定高度
	 * @param mTextWidth 设定文字宽度
	 * @param mTextHeight 设置文字高度
	 */
	public static int getStringHeight(LGraphics g, String drawText, int x, int y, float mTextWidth, float mTextHeight) {
		Paint.FontMetrics fm = g.getPaint().getFontMetrics();
		Vector<String> mString = new Vector<String>();
		// Same line height and splitting rules as drawStringLineWrap, without drawing, so both
		// count the same lines for the same paint.
		int mFontHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
		int w = 0;
		int istart = 0;
		int count = drawText.length();
		for (int i = 0; i < count; i++) {
			char ch = drawText.charAt(i);
			float[] widths = new float[1];
			String str = String.valueOf(ch);
			g.getPaint().getTextWidths(str, widths);
			if (ch == '\n') {
				mString.addElement(drawText.substring(istart, i));
				istart = i + 1;
				w = 0;
			} else {
				w += (int) Math.ceil(widths[0]);
				if (w > mTextWidth) {
					mString.addElement(drawText.substring(istart, i));
					istart = i;
					i--;
					w = 0;
				} else {
					if (i == count - 1) {
						mString.addElement(drawText.substring(istart, count));
					}
				}
			}
		}
		int allHeight = mFontHeight * mString.size();
		// The result is capped at mTextHeight, unlike the height that drawStringLineWrap returns.
		return (int) (allHeight > mTextHeight ? mTextHeight : allHeight);
	}
	/**
	 * 返回当前文字一行的高度
	 */
	public static int getFontHeight(LGraphics g){
		Paint.FontMetrics fm = g.getPaint().getFontMetrics();
		int mFontHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
		return mFontHeight;
	}
	/**
	 * 画线函数
	 * 
	 * @param x1
	 *            开始点x坐标
	 * @param y1
	 *            开始点y坐标
	 * @param x2
	 *            结束点x坐标
	 * @param y2
	 *            结束点y坐标
	 * @param width
	 *            线宽
	 */
	public static void drawLine(LGraphics g, int x1, int y1, int x2, int y2, float width) {
		float oldWidth = g.getStokeWidth();
		// Antialiasing is switched on for this line and left off afterwards, whatever its earlier
		// state. Only the stroke width is restored.
		g.setAntiAlias(true);
		g.setStokeWidth(width);
		g.drawLine(x1, y1, x2, y2);
		g.setStokeWidth(oldWidth);
		g.setAntiAlias(false);
	}
	/**
	 * 绘制暴击动画
	 */
	public static boolean drawBaoJiAction(LGraphics g,int x,int y){
		// Returns whatever ActionDrawer.drawAction reports for XYJScreen.actionBaoJi drawn at x,
		// y.
		return ActionDrawer.drawAction(g, XYJScreen.actionBaoJi, x, y, false, false,true);
	}
}
