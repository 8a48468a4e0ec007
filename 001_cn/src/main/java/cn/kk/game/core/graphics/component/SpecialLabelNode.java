/*
 * Lays out and draws stroked, coloured text. The first group flows left to right and wraps at the
 * node width; the second group is right-aligned, one entry per line. A shared cursor (offsetX,
 * offsetY) is reset on each draw and advanced by DrawText and DrawString across all entries. After
 * drawing, the final offsetY becomes the node height, and a listener is told when that height
 * changes. The graphics font and colour are restored afterwards.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.HeightChangeListener;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.DrawUtils;

/**
 * 文字描边
 */
public class SpecialLabelNode extends LComponent {

	private LFont font = LFont.getFont(18);
	public HeightChangeListener listenerHeightChange;

	/**
	 * 需要显示的文字内容
	 */
	public StringDraw stringDraw;
	public StringDraw stringDraw2;
	public static String drawInBegin = "";

	public SpecialLabelNode(int width, int height, StringDraw stringDraw) {
		super(0, 0, width, height);
		this.stringDraw = stringDraw;
		this.stringDraw2 = null;
		this.elastic = true;
	}

	public SpecialLabelNode(int width, int height, StringDraw stringDraw, StringDraw stringDraw2) {
		super(0, 0, width, height);
		this.stringDraw = stringDraw;
		this.stringDraw2 = stringDraw2;
		this.elastic = true;
	}

	public void setStringDraw(StringDraw stringDraw) {
		this.stringDraw = stringDraw;
	}

	public StringDraw getStringDraw() {
		return this.stringDraw;
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	int offsetX = 0;
	int offsetY = 0;

	/**
	 * Height of one text line, measured with the node font at the start of each draw and used as
	 * the step for every line break.
	 */
	private int fontHeight;

	/**
	 * Content height recorded at the end of the last draw; it stays 0 until the first draw.
	 */
	public int nodeHeight = 0;
	public boolean isHeightChange = false;
	

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent _this,
			LImage[] buttonImage) {
		if (!visible) {
			return;
		}

		if (stringDraw == null) {
			return;
		}

		// The cursor lives in fields, so it must be reset here or each frame would continue from
		// where the previous frame ended.
		offsetX = 0;
		offsetY = 2;

		LFont ofont = g.getFont();
		LColor oldcolor = g.getColor();
		g.setFont(font);
		fontHeight = DrawUtils.getFontHeight(g);
		// The first baseline is 2 px plus one line height below the top.
		offsetY += g.getFont().getLineHeight();
		if (stringDraw != null && stringDraw.textList.size() > 0) {
			for (ColorText colortext : stringDraw.textList) {
				DrawText(g, colortext, x, y);
			}
		}
		
		// 第二组文字右对齐，逐行向下排列
		if (stringDraw2 != null && stringDraw2.textList.size() > 0) {
			int i = 1;
			for (ColorText colortext : stringDraw2.textList) {
				// Right-aligns each entry 5 px from the right edge, also subtracting the offsetX
				// left by the first group.
				int x2 = x + getWidth();
				x2 = x2 - offsetX -5 
						- font.stringWidth(colortext.getText());	
				// The y position is a multiple of the full offsetY, not of the line height; with
				// offsetY 40, entries land at 40, 80 and 120.
				DrawText(g, colortext, x2,offsetY * i++ + y);
				
			}
		}
		
		// The listener is called only when the height differs from the last draw, and it receives
		// at least one font height.
		if (nodeHeight != offsetY && listenerHeightChange != null) {
			listenerHeightChange.changeHeight(offsetY  < fontHeight ? fontHeight : offsetY);
		}
		nodeHeight = offsetY;
		g.setFont(ofont);
		g.setColor(oldcolor);

	}

	
	public void DrawText(LGraphics g,ColorText colortext, int x, int y){
		// Entries that are null, empty or invisible are skipped and do not move the cursor.
		if(colortext.getText()==null || colortext.getText().length()==0 || !colortext.isVisible()){
			return;
		}
		
		// A per-entry font overrides the node font for this entry only.
		if (colortext.getFont() != null) {
			g.setFont(colortext.getFont());
		} else {
			g.setFont(font);
		}
		String drawText = colortext.getText();
		
		/** 设置绘制的字符串的颜色 */
		g.setColor(colortext.getColor());
		if (drawText.contains("\n")) { // 回车符，换行
			String[] strs = (drawText).split("\n");
			for (int i = 0; i < strs.length; i++) {
				if (strs.length == 1 && drawText.indexOf("\n") == 0) {
					offsetY = offsetY + fontHeight;
					offsetX = 0;
				}
				DrawString(g, strs[i], x, y, colortext.isDrawUnderLine()); // 绘制单行文本
				// A text with a single segment, such as "abc\n", is drawn and then moves the
				// cursor to the start of the next line.
				if (strs.length == 1 && drawText.indexOf("\n") != 0) {
					offsetY = offsetY + fontHeight;
					offsetX = 0;
				}
				// With several segments, such as "ab\ncd", a line break follows every segment
				// except the last, so the cursor stays after "cd".
				if (strs.length != 1 && i != strs.length - 1) {
					offsetY = offsetY + fontHeight;
					offsetX = 0;
				}
			}
		} else {
			DrawString(g, drawText, x, y, colortext.isDrawUnderLine());
		}

	}
	
	
	/**
	 * Draws one segment from the current cursor and wraps it at the node width. The whole segment
	 * is measured first. While it does not fit, per-character widths are summed until they pass
	 * the width; the part that fits is drawn at the current start, offsetY advances one line, and
	 * the rest continues from x 0.
	 */
	public void DrawString(LGraphics g, String allString, int x, int y,
			boolean drawUnderLine) {
		int w = offsetX;//用于确定下一个的X点，
		int startw = w;
		
		String string = allString;

		float[] widths = new float[1];
		int count = string.length();
		
		widths[0] = g.getFont().stringWidth(string);
		while (w + widths[0] > this.getWidth()) { // 在一行显示不下，

			for (int i = 0; i < count; i++) {
				char x_ = string.charAt(i);
				String xstr = String.valueOf(x_);
				g.getPaint().getTextWidths(xstr, widths);
				w = w + (int) Math.ceil(widths[0]);
				if (w > this.getWidth()) {
					int yp2 = offsetY;
					xstr = string.substring(0, i);
					DrawUtils.drawStringStroke(g, xstr, x + startw, yp2 + y, drawUnderLine);
					offsetY += fontHeight;
					// The remaining text is measured again, so the while test decides whether
					// another line is needed.
					string = string.substring(i);
					count = string.length();
					w = 0;
					startw = 0;
					widths[0] = g.getFont().stringWidth(string);
					break;
				}
			}
			
			
		}
		// The last part, or the whole segment if it fit, is drawn at the current baseline.
		DrawUtils.drawStringStroke(g, string, x + startw, offsetY + y, drawUnderLine);
		w = w + (int) Math.ceil(widths[0]);
		int endw = startw + (int) Math.ceil(widths[0]);
		// The next entry continues on the same line right after this text; after a wrap, w is just
		// the width of the final part.
		offsetX = w;
	}
	
	
	/**
	 * Concatenates every first-group text and measures it with the node font, so per-entry fonts
	 * and line breaks are not taken into account. Returns 0 for a null or empty group.
	 */
	public int getStringWidth() {
		StringBuilder string = new StringBuilder();
		if (stringDraw != null && stringDraw.textList.size() > 0) {
			for (ColorText colortext : stringDraw.textList) {
				string.append(colortext.getText());
			}
			return font.stringWidth(string.toString());
		}
		return 0;
	}
	
	public int getNodeHeight() {
		return 0;
	}
	
	/**
	 * 获取文字偏移量
	 * @return
	 */
	public int getStringHeight(){
		// This is the height from the last draw, so it is 0 before the first draw.
		return nodeHeight;
	}
	

	@Override
	public String getUIName() {
		return null;
	}

	public HeightChangeListener getListenerHeightChange() {
		return listenerHeightChange;
	}

	public void setListenerHeightChange(HeightChangeListener listenerHeightChange) {
		this.listenerHeightChange = listenerHeightChange;
	}

}
