/*
 * Draws the button image at the component's position and centres optional text on it in the chosen
 * font and colour. The text can be outlined in black through Print.drawStroke. The graphics font
 * and colour are restored afterwards.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 图片按钮：底图上居中显示文字
 */
public class LButton extends LComponent {

	private String text;
	private LFont font = LFont.getDefaultFont();
	private LColor fontColor = LColor.white;
	private boolean drawStroke;

	public LButton(LImage img, String text, int x, int y) {
		super(x, y, 0, 0);
		this.text = text;
		setImageUI(new LImage[] { img }, true);
	}

	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] imageUI) {
		if (imageUI != null && imageUI[0] != null) {
			g.drawImage(imageUI[0], x, y);
		}
		if (text != null && text.length() > 0) {
			LColor oldColor = g.getColor();
			LFont oldFont = g.getFont();
			g.setFont(font);
			g.setColor(fontColor);
			int tx = x + (getWidth() - font.stringWidth(text)) / 2;
			// The text block is centred vertically, then the line height is added to get the
			// baseline that drawString expects. Example: height 40, font height 20 and line height
			// 16 give a baseline at y + 26.
			int ty = y + (getHeight() - font.getHeight()) / 2 + font.getLineHeight();
			if (drawStroke) {
				Print.drawStroke(g, text, tx, ty, LColor.black);
			} else {
				g.drawString(text, tx, ty);
			}
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}

	public String getUIName() {
		return "Button";
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public void setFontColor(LColor fontColor) {
		this.fontColor = fontColor;
	}

	/** 文字加黑色描边 */
	public void setDrawStroke(boolean drawStroke) {
		this.drawStroke = drawStroke;
	}
}
