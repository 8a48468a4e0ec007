/*
 * Text with its own color and font, plus visibility and underline flags, used to build
 * multi-colored strings.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;

/**
 * 多色字符串
 */
public class ColorText {
	/**
	 * Package-private, so classes in this package can read and change it directly without the
	 * setters.
	 */
	String text;
	LColor color;
	/**
	 * Stays null when the two-argument constructor is used, so getFont can return null.
	 */
	LFont font;
	/**
	 * Text is visible and not underlined until a setter changes it.
	 */
	boolean isVisible=true;
	boolean isDrawUnderLine=false;
	
	public ColorText(String text, LColor color) {
		this.text = text;
		this.color = color;
	}

	public ColorText(String text, LColor color, LFont font) {
		this.text = text;
		this.color = color;
		this.font = font;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public LColor getColor() {
		// A null color falls back to white, so callers always get a color to draw with.
		if (null == color)
			return LColor.white;
		return color;
	}

	public void setColor(LColor color) {
		this.color = color;
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	public boolean isDrawUnderLine() {
		return isDrawUnderLine;
	}

	public void setDrawUnderLine(boolean isDrawUnderLine) {
		this.isDrawUnderLine = isDrawUnderLine;
	}
	/**
	 * Appends to the stored text in place rather than returning a new object.
	 */
	public void catText(String text2) {
		text+=text2;
	}
}
