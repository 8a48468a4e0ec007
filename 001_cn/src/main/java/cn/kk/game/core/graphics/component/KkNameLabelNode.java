/*
 * Draws a single centred text label in one colour, with a font size meant to fit the component
 * width. The constructor takes its font from GetByCondition. setSuitableFont offers a local size
 * search, which setLabel runs only when no font is set yet. createUI swaps its own font and colour
 * into the graphics context and restores the previous ones after drawing.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.GetByCondition;

public class KkNameLabelNode extends LComponent {
	private LColor color;
	private LFont font;
	private String label;

	public KkNameLabelNode(String label, int w, int h) {
		super(0, 0, w, h);
		this.color = LColor.white;
		this.label = null;
		this.label = label;
		this.font = GetByCondition.getSuitableFont(label, w, 20);
	}


	public String getLabel() {
		return label;
	}

	public void setLabel(String text) {
		this.label = text;
		// A font already chosen is kept when the text changes, even if the new text is wider.
		if (this.font == null) {
			setSuitableFont();
		}
	}

	/**
	 * Tries sizes 24, 22, 20, 18, 16 and 14 in turn and keeps the first whose string width is
	 * strictly less than the component width. If none fits, it ends on 18. A null or empty label
	 * gets 24.
	 */
	public void setSuitableFont() {
		if (this.label == null || this.label.length() == 0) {
			this.font = LFont.getFont(24);
		} else {
			if (LFont.getFont(24).stringWidth(this.label) < getWidth()) {
				this.font = LFont.getFont(24);
			} else if (LFont.getFont(22).stringWidth(this.label) < getWidth()) {
				this.font = LFont.getFont(22);
			} else if (LFont.getFont(20).stringWidth(this.label) < getWidth()) {
				this.font = LFont.getFont(20);
			} else if (LFont.getFont(18).stringWidth(this.label) < getWidth()) {
				this.font = LFont.getFont(18);
			} else if (LFont.getFont(16).stringWidth(this.label) < getWidth()) {
				this.font = LFont.getFont(16);
			} else if (LFont.getFont(14).stringWidth(this.label) < getWidth()) {
				this.font = LFont.getFont(14);
			} else
				this.font = LFont.getFont(18);
		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiParent,
			LImage[] buttonImage) {
		if (visible) {
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(this.font);
			g.setColor(this.color);

			if (label != null && label.length() > 0) {
				// x centres the string horizontally; y is the top plus one line height, the line
				// the string is drawn on.
				DrawUtils.drawStringStroke(g, label, x + (getWidth() - this.font.stringWidth(label)) / 2, font.getLineHeight() + y);
			}

			// Restoring the old settings keeps this node's font and colour from leaking into
			// whatever is drawn next.
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public LFont getFont() {
		return this.font;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public LColor getColor() {
		return this.color;
	}

	public void setColor(LColor color) {
		this.color = color;
	}
}
