/*
 * Draws one text string inside a fixed box, at reduced alpha when one is set. The string can be
 * centred, drawn at the given position, or word-wrapped inside an inset area. Each createUI call
 * saves the graphics font and colour, applies the label's own, picks a layout from autoCenter,
 * drawStroke and type, then restores them. The second createUI draws a string passed in by the
 * caller, with per-character colours, instead of the stored label. The setters only store values,
 * which are read at the next draw.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Bitmap;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LContainer;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.DrawUtils;

public class KkLabel extends LContainer {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when built with the four-int constructor; the (width, height) constructor stores ""
	 * instead.
	 */
	private String label;	//合成后最终的字符串,不显示则显示""
	private LFont font = LFont.getFont(20);	//字体
	private LColor color = LColor.white;	//字体颜色
	/**
	 * Zero, a negative value or a value above 1 means the text is drawn without touching the
	 * graphics alpha.
	 */
	private float alpha = 0f;	//alpha通道的值,大于0且不超过1时按此透明度绘制
	public boolean autoCenter = false;
	public boolean drawStroke = false;
	public boolean isLeft = false;
	public boolean isUnderLine = false;	//是否需要下划线
	public LColor[] colors;
	public boolean isBackColor = false;
	
	public int type = 0;	//当需要自动折行的文字，单行的时候是否选择居中的标识： 1,居中  其他，折行绘制
	
	public KkLabel(int x, int y, int width, int height) {
		super(x,y,width,height);
	}
	
	public KkLabel(int width, int height) {
		this("", width, height);
	}

	public KkLabel(String label, int width, int height) {
		this(LFont.getDefaultFont(), label, 0, 0, width, height);
	}
	
	public KkLabel(String label, int width) {
		this(LFont.getDefaultFont(), label,0, 0, width, LFont.getDefaultFont().getHeight());
	}

	/**
	 * Replaces the 20-point field default with the given font.
	 */
	public KkLabel(LFont font, String label, int x, int y, int width, int height) {
		this(x, y, width, height);
		this.font = font;
		this.label = label;
		color = LColor.white;
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y,	LComponent component, LImage[] buttonImage) {
		if(visible == false){
			return;
		}
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		
		g.setFont(font);
		g.setColor(color);
		
		// After drawing, alpha is reset to 1.0f, not to whatever value the graphics had before.
		if(alpha > 0f && alpha <= 1.0){//透明度大于0小于等于1则绘制透明度的文字
			g.setAlpha(alpha);
			if(autoCenter){
				// The wrap area starts a twentieth of the width in from the left and is nine
				// tenths wide: width 200 gives x+10 and a 180-wide area. y is raised by a quarter
				// of a line.
				DrawUtils.drawStringLineWrap(g, label,
						x + getWidth() / 20,
						y - font.getLineHeight() / 4,
						(getWidth() * 9 / 10), getHeight(), true,isLeft);
			}else{
				if(drawStroke){
					// drawStroke draws at x, y unchanged, so the caller's y acts as the baseline.
					DrawUtils.drawStringStroke(g, label, x, y,isUnderLine);
				}else{
					DrawUtils.drawStringStroke(g, label, (getWidth() - font.stringWidth(label)) / 2 + x,
					(getHeight() - font.getLineHeight()) / 2 + y + font.getLineHeight(),isUnderLine);
				}
			}
			g.setAlpha(1.0f);
		}else{
			if(autoCenter){//边缘折行，而且包括居左等
				// type 1 centres the text only when it fits within the width. This check exists
				// only in the opaque path; the alpha path above always wraps.
				if(allWidth() < getWidth() && type == 1){
					DrawUtils.drawStringStroke(g, label,(getWidth() - font.stringWidth(label)) / 2 + x,
							(getHeight() - font.getLineHeight()) / 2 + y + font.getLineHeight());
				}else{
					DrawUtils.drawStringLineWrap(g, label,
							x + getWidth() / 20,
							y - font.getLineHeight() / 4,
							(getWidth() * 9 / 10), getHeight(), true,isLeft);
				}
			}else{
				if(drawStroke){
					DrawUtils.drawStringStroke(g, label, x, y,isUnderLine);
				}else{
					DrawUtils.drawStringStroke(g, label, (getWidth() - font.stringWidth(label)) / 2 + x,
							(getHeight() - font.getLineHeight()) / 2 + y + font.getLineHeight(),isUnderLine);
				}
			}
		}
		
		// Restores font and colour so the next component draws with its own settings.
		g.setFont(oldFont);
		g.setColor(oldColor);
	}
	
	public void createUI(LGraphics g, int x, int y,
			LComponent component, LImage[] buttonImage, String label) {
		// Null or empty text draws nothing here, unlike the first overload.
		if (label == null || label.length() <= 0 || visible == false)
			return;
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();

		g.setFont(font);
		g.setColor(color);
		
		if(alpha > 0f && alpha <= 1.0){//透明度大于0小于等于1则绘制透明度的文字
			g.setAlpha(alpha);
			if(autoCenter){
				DrawUtils.drawStringLineWrap(g, label,
						x + getWidth() / 20,
						y - font.getLineHeight() / 4,
						(getWidth() * 9 / 10), getHeight(), true,isLeft);
			}else{
				if(drawStroke){
					// Uses colors and isBackColor in place of the single colour set above.
					DrawUtils.drawStringStroke(g, label, x, y,colors,isBackColor);
				}else{
					DrawUtils.drawStringStroke(g, label, x + (getWidth() - font.stringWidth(label)) / 2,
					(getHeight() - font.getLineHeight()) / 2 + y + font.getLineHeight(),colors,isBackColor);
				}
			}
			g.setAlpha(1.0f);
		}else{
			if(autoCenter){
				DrawUtils.drawStringLineWrap(g, label,
						x + getWidth() / 20,
						y - font.getLineHeight() / 4,
						(getWidth() * 9 / 10), getHeight(), true,isLeft);
			}else{
				if(drawStroke){
					DrawUtils.drawStringStroke(g, label, x, y,colors,isBackColor);
				}else{
					DrawUtils.drawStringStroke(g, label, x + (getWidth() - font.stringWidth(label)) / 2,
							(getHeight() - font.getLineHeight()) / 2 + y + font.getLineHeight(),colors,isBackColor);
				}
			}
		}
		
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void update(long timer) {
		
	}
	
	@Override
	public RectBox getCollisionBox() {
		// The box is built from the current x(), y() and size, so it follows moves.
		return getRect(x(), y(), getWidth(), getHeight());
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(int label) {
		// Stored as decimal text, so 42 becomes "42".
		setLabel(String.valueOf(label));
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void catLabel(String label) {
		String oldLabel = this.label;
		// Through String.valueOf, a null label becomes the text "null" before the new text is
		// appended.
		this.label = new StringBuilder(String.valueOf(oldLabel)).append(label).toString();
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public LColor getColor() {
		return color;
	}

	public void setColor(LColor color) {
		this.color = color;
	}
	
	public void setColors(LColor[] color){
		this.colors = color;
	}
	
	public LColor[] getColors(){
		return colors;
	}
	public void setIsBack(boolean isback){
		this.isBackColor = isback;
	}

	public Bitmap getBitmap() {
		return null;
	}

	@Override
	public void dispose() {
		
	}

	public LFont getFont() {
		return font;
	}
	
	public int allWidth(){
		// Returns 0 when there is no font; the type 1 single-line check in createUI relies on this
		// value.
		return font == null	? 0
		: font.stringWidth(label);
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public boolean isLeft() {
		return isLeft;
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
