/*
 * Draws a before/after comparison panel for an upgrade. It has a background stretched to the node
 * size, two columns each 3/7 of the width, each with a heading and a value, and an arrow centred
 * in the middle seventh. Callers set the values through preStrong and afterStrong, and the latter
 * is drawn in strongColor.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkStrengthenNode extends LComponent {
	public LImage bg;
	// 箭头标识
	public LImage arrow;
	public LFont font;
	public LColor color;
	public LColor strongColor;
	public String preStrong;
	public String afterStrong;
	
	String currentProperty="当前属性";
	String strongProperty="强化属性";

	public KkStrengthenNode(int width, int height, LImage bg) {
		super(0, 0, width, height);
		arrow = ImagesPacksack.getInstance().getImage(30);
		font = LFont.getFont(20);
		color = LColor.white;
		strongColor = LColor.red;
		preStrong = "";
		afterStrong = "";
		// Only the constructor's image is resized to the node; an image passed to setBg is drawn
		// at its own size.
		if (bg != null)
			this.bg = new LImage(LBitmap.resizeBitmap(width, height, bg.getBitmap()));
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			g.drawImage(bg, x, y);
			// For width 350 the left column spans 0 to 150, the arrow cell 150 to 200 and the
			// right column 200 to 350; each text is centred within its column.
			g.drawImage(arrow,x+getWidth()*3/7+(getWidth()/7-arrow.getWidth())/2,y+(getHeight()-arrow.getHeight())/2);
			// The graphics font and colour are saved here and restored at the end, so later
			// drawing is unaffected.
			LFont oldFont=g.getFont();
			LColor oldColor=g.getColor();
			g.setFont(font);
			g.setColor(color);
			DrawUtils.drawStringStroke(g, currentProperty, x+(getWidth()*3/7-font.stringWidth(currentProperty))/2, y+15+font.getHeight());
			DrawUtils.drawStringStroke(g, strongProperty, x+getWidth()*4/7+(getWidth()*3/7-font.stringWidth(strongProperty))/2, y+15+font.getHeight());
			// Values sit 35 pixels below their headings.
			DrawUtils.drawStringStroke(g, preStrong, x+(getWidth()*3/7-font.stringWidth(preStrong))/2, y+50+font.getHeight());
			g.setColor(strongColor);
			DrawUtils.drawStringStroke(g, afterStrong, x+getWidth()*4/7+(getWidth()*3/7-font.stringWidth(afterStrong))/2, y+50+font.getHeight());	
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public LImage getBg() {
		return bg;
	}

	public void setBg(LImage bg) {
		this.bg = bg;
	}

	public LImage getArrow() {
		return arrow;
	}

	public void setArrow(LImage arrow) {
		this.arrow = arrow;
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public LColor getColor() {
		return color;
	}

	public void setColor(LColor color) {
		this.color = color;
	}

	public LColor getStrongColor() {
		return strongColor;
	}

	public void setStrongColor(LColor strongColor) {
		this.strongColor = strongColor;
	}

	public String getPreStrong() {
		return preStrong;
	}

	public void setPreStrong(String preStrong) {
		this.preStrong = preStrong;
	}

	public String getAfterStrong() {
		return afterStrong;
	}

	public void setAfterStrong(String afterStrong) {
		this.afterStrong = afterStrong;
	}

	public String getCurrentProperty() {
		return currentProperty;
	}

	public void setCurrentProperty(String currentProperty) {
		this.currentProperty = currentProperty;
	}

	public String getStrongProperty() {
		return strongProperty;
	}

	public void setStrongProperty(String strongProperty) {
		this.strongProperty = strongProperty;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Clears the shared arrow entry in the image pack, then disposes and drops the resized
		// background.
		ImagesPacksack.getInstance().setImage(30,null);
		if (bg != null) {
			bg.dispose();
			bg = null;
		}
	}
}
