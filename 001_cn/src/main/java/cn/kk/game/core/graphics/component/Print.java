/*
 * Breaks text into lines of styled runs and draws them, supporting colour tags, a cycling-colour
 * mode, underlined links, an optional outline and a typewriter reveal. layout parses the tags with
 * a style stack and wraps by character count and pixel width. draw lays out the currently visible
 * text and places each line from offset, skipping lines as configured. It records lineCount,
 * drawHeight and drawWidth and passes one rectangle per link to onLink. countLines uses the same
 * layout, so callers can measure text before drawing it.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.device.LGraphics;

import java.util.ArrayList;

/**
 * 文字打印：按宽度和每行字数折行，支持颜色标记、描边和逐字显示
 * 
 * 标记：&lt;r 红 &lt;g 绿 &lt;y 黄 &lt;w 白 &lt;p 紫 &lt;a 蓝 &lt;d 深色 &lt;s 喇叭 &lt;m 管理员 &lt;c 彩色逐字 &lt;x 可点击的链接（加下划线），
 * 以 /&gt; 结束（可以嵌套）；&lt; 后面不是这些字母时只起分组作用
 */
public class Print {

	// 喇叭、管理员的颜色
	private static final LColor HORN_COLOR = new LColor(255, 153, 0);
	private static final LColor GM_COLOR = new LColor(255, 0, 255);

	private final Vector2D vector;
	private final int width, height;
	private int maxWidth;
	private int messageLength = Integer.MAX_VALUE;
	private String message = "";
	// 逐字显示时已显示的字数
	private int showLength;
	private boolean complete = true;
	private boolean isLeft;
	private LColor strokeColor;
	private boolean limitDraw, singleLine;
	private int fontHeight;
	/** 从第几行开始绘制 */
	protected int offset;
	/** 上次绘制的行数 */
	protected int lineCount;
	/** 上次绘制的高度 */
	protected int drawHeight;
	/** 为 true 时不绘制裁剪区外的行 */
	protected boolean skipHidden;
	// 上次绘制的最宽一行
	int drawWidth;

	/**
	 * @param vector 左上角（复制）
	 * @param width 宽度（也是默认的折行宽度）
	 * @param height 高度（setLimitDraw 时只绘制这个高度内的行）
	 */
	public Print(Vector2D vector, int width, int height) {
		// The position is copied, so later setLocation calls never change the caller's vector.
		this.vector = new Vector2D(vector.x, vector.y);
		this.width = width;
		this.height = height;
		this.maxWidth = width;
	}

	// 一段相同样式的文字
	private static class Run {
		String text;
		LColor color;
		int link;
		int width;
	}

	// 标记的样式
	private static class Style {
		LColor color;
		boolean rainbow;
		/**
		 * −1 means no link. Otherwise the value is the link's index in the order its tag appears
		 * in the text.
		 */
		int link = -1;

		Style copy() {
			Style s = new Style();
			s.color = color;
			s.rainbow = rainbow;
			s.link = link;
			return s;
		}
	}

	/** 用 font 折行后的行数 */
	int countLines(String text, LFont font) {
		// Empty text counts as zero lines, even though layout always returns at least one line,
		// possibly empty.
		return text.length() == 0 ? 0 : layout(text, font).size();
	}

	// 折行后的各行
	private ArrayList<ArrayList<Run>> layout(String text, LFont font) {
		ArrayList<ArrayList<Run>> lines = new ArrayList<ArrayList<Run>>();
		ArrayList<Run> line = new ArrayList<Run>();
		lines.add(line);
		ArrayList<Style> stack = new ArrayList<Style>();
		Style cur = new Style();
		StringBuilder buf = new StringBuilder();
		int lineWidth = 0, bufWidth = 0, lineChars = 0, links = 0, rainbow = 0;
		int len = text.length();
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);
			// A '<' that is the last character stays as plain text. Any other '<' pushes the
			// current style and continues with a copy. A colour letter, 'c' or 'x' after it is
			// consumed; any other character is left in place, and the tag only groups.
			if (ch == '<' && i + 1 < len) {
				addRun(line, buf, bufWidth, cur);
				bufWidth = 0;
				stack.add(cur);
				cur = cur.copy();
				LColor c = getColor(text.charAt(i + 1));
				if (c != null) {
					cur.color = c;
					cur.rainbow = false;
					i++;
				} else if (text.charAt(i + 1) == 'c') {
					cur.rainbow = true;
					i++;
				} else if (text.charAt(i + 1) == 'x') {
					// Links are numbered 0, 1, 2 and so on in tag order. draw uses that number to
					// merge runs into one box.
					cur.link = links++;
					i++;
				}
				continue;
			}
			// '/>' closes a tag only while one is open. With an empty stack the two characters are
			// drawn as text.
			if (ch == '/' && i + 1 < len && text.charAt(i + 1) == '>' && !stack.isEmpty()) {
				addRun(line, buf, bufWidth, cur);
				bufWidth = 0;
				cur = stack.remove(stack.size() - 1);
				i++;
				continue;
			}
			if (ch == '\r') {
				continue;
			}
			if (ch == '\n') {
				if (!singleLine) {
					addRun(line, buf, bufWidth, cur);
					bufWidth = 0;
					line = new ArrayList<Run>();
					lines.add(line);
					lineWidth = 0;
					lineChars = 0;
				}
				continue;
			}
			int w = font.charWidth(ch);
			// A line breaks before a character when it already holds messageLength characters, or
			// when the character would push it past maxWidth. lineChars > 0 keeps at least one
			// character on each line, even one wider than maxWidth. Example: with messageLength
			// 10, the 11th visible character starts line two; tags and newlines are not counted.
			if (!singleLine && lineChars > 0 && (lineChars >= messageLength || (maxWidth > 0 && lineWidth + w > maxWidth))) {
				addRun(line, buf, bufWidth, cur);
				bufWidth = 0;
				line = new ArrayList<Run>();
				lines.add(line);
				lineWidth = 0;
				lineChars = 0;
			}
			// In cycling mode each character becomes its own run with the next colour from
			// LColor.CaidaoClr. The counter runs over the whole text, so the colours continue
			// across lines and tags.
			if (cur.rainbow) {
				addRun(line, buf, bufWidth, cur);
				bufWidth = 0;
				Style s = cur.copy();
				s.color = LColor.CaidaoClr[rainbow++ % LColor.CaidaoClr.length];
				buf.append(ch);
				addRun(line, buf, w, s);
			} else {
				buf.append(ch);
				bufWidth += w;
			}
			lineWidth += w;
			lineChars++;
		}
		addRun(line, buf, bufWidth, cur);
		return lines;
	}

	private static void addRun(ArrayList<Run> line, StringBuilder buf, int width, Style style) {
		// An empty buffer produces no run, so adjacent tags never create zero-width runs.
		if (buf.length() == 0) {
			return;
		}
		Run r = new Run();
		r.text = buf.toString();
		r.color = style.color;
		r.link = style.link;
		r.width = width;
		line.add(r);
		buf.setLength(0);
	}

	private static LColor getColor(char code) {
		switch (code) {
		case 'r':
			return LColor.red;
		case 'g':
			return LColor.green;
		case 'y':
			return LColor.yellow;
		case 'w':
			return LColor.white;
		case 'p':
			return LColor.purple;
		case 'a':
			return LColor.KingBlue;
		case 'd':
			return LColor.darkColor;
		case 's':
			return HORN_COLOR;
		case 'm':
			return GM_COLOR;
		default:
			return null;
		}
	}

	/**
	 * 用当前字体绘制，没有标记的文字用 color，结束后恢复原来的颜色
	 */
	public void draw(LGraphics g, LColor color) {
		LColor old = g.getColor();
		LFont font = g.getFont();
		int pitch = font.getHeight();
		fontHeight = pitch;
		// In typewriter mode each draw call reveals one more character until the whole message is
		// shown.
		if (!complete && showLength < message.length()) {
			showLength++;
		}
		String text = complete ? message : message.substring(0, showLength);
		ArrayList<ArrayList<Run>> lines = layout(text, font);
		if (text.length() == 0) {
			// Empty text draws nothing and leaves lineCount at 0.
			lines.clear();
		}
		lineCount = lines.size();
		// The clip is only read when skipHidden is on. A null clip means every line is drawn.
		Rect clip = skipHidden ? g.getClip() : null;
		ArrayList<RectBox> links = new ArrayList<RectBox>();
		int boxWidth = maxWidth > 0 ? maxWidth : width;
		drawWidth = 0;
		for (int j = 0; j < lines.size(); j++) {
			int row = offset + j;
			// Rows are counted from offset, including rows used by earlier messages. Example: with
			// a 20-pixel font and height 100, rows 0–4 are drawn and row 5 stops the loop.
			if (limitDraw && (row + 1) * pitch > height) {
				break;
			}
			ArrayList<Run> line = lines.get(j);
			int lineWidth = 0;
			for (Run r : line) {
				lineWidth += r.width;
			}
			drawWidth = Math.max(drawWidth, lineWidth);
			// Centred lines use maxWidth as the box width, or width when maxWidth is 0 or less.
			int x = isLeft ? vector.x() : vector.x() + (boxWidth - lineWidth) / 2;
			int top = vector.y() + row * pitch;
			// drawString takes a baseline, so the font's line height is added to the row top.
			int baseline = top + font.getLineHeight();
			// A line is drawn only if it overlaps the clip vertically. Hidden lines still advance
			// x and still produce link rectangles.
			boolean shown = clip == null || (top < clip.bottom && top + pitch > clip.top);
			for (Run r : line) {
				if (shown) {
					g.setColor(r.color != null ? r.color : color);
					LColor stroke = strokeColor;
					if (stroke != null) {
						drawStroke(g, r.text, x, baseline, stroke);
					} else {
						g.drawString(r.text, x, baseline);
					}
					if (r.link >= 0) {
						g.drawLine(x, baseline + 2, x + r.width, baseline + 2);
					}
				}
				if (r.link >= 0) {
					// The list is padded so that index r.link exists. Indexes of links that this
					// loop never reaches stay null.
					while (links.size() <= r.link) {
						links.add(null);
					}
					RectBox box = links.get(r.link);
					if (box == null) {
						links.set(r.link, new RectBox(x, top, r.width, pitch));
					} else if (box.y == top) {
						box.width = x + r.width - box.x;
					}
				}
				x += r.width;
			}
		}
		drawHeight = (offset + lineCount) * pitch;
		for (RectBox box : links) {
			// Null slots are reported as empty boxes, so each link keeps its position in the
			// onLink sequence.
			onLink(box == null ? new RectBox() : box);
		}
		g.setColor(old);
	}

	/** 以 stroke 颜色描边（1 像素）绘制文字，文字用当前颜色 */
	static void drawStroke(LGraphics g, String text, int x, int y, LColor stroke) {
		LColor c = g.getColor();
		g.setColor(stroke);
		// The text is drawn at the eight surrounding one-pixel offsets in the stroke colour, then
		// once on top in the colour that was current.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if (dx != 0 || dy != 0) {
					g.drawString(text, x + dx, y + dy);
				}
			}
		}
		g.setColor(c);
		g.drawString(text, x, y);
	}

	/** 绘制出一个链接（按出现顺序）的位置 */
	protected void onLink(RectBox rect) {
	}

	/** 上次绘制的高度 */
	public int getDrawHeight() {
		return drawHeight;
	}

	/** 上次绘制所用字体的行高 */
	public int getFontHeight() {
		return fontHeight;
	}

	/**
	 * @param complete true 全部显示；false 每次绘制多显示一个字
	 */
	public void setMessage(String message, boolean complete) {
		String m = message == null ? "" : message;
		// The reveal count restarts only when the text changes. Calling setMessage every frame
		// with the same text therefore keeps the typewriter progress.
		if (!m.equals(this.message)) {
			showLength = 0;
		}
		this.message = m;
		this.complete = complete;
	}

	public String getMessage() {
		return message;
	}

	/** 每行最多的字数 */
	public void setMessageLength(int messageLength) {
		this.messageLength = messageLength;
	}

	/** 折行宽度（像素） */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	/** true 靠左，false 每行居中 */
	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	/** 描边的颜色，null 不描边 */
	public void setStrokeColor(LColor strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setLocation(int x, int y) {
		vector.x = x;
		vector.y = y;
	}

	public void setX(int x) {
		vector.x = x;
	}

	public void setY(int y) {
		vector.y = y;
	}

	public boolean isLimitDraw() {
		return limitDraw;
	}

	/** 只绘制高度内的行 */
	public void setLimitDraw(boolean limitDraw) {
		this.limitDraw = limitDraw;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	/** 不折行 */
	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}
}
