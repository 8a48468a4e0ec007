/*
 * Draws a row of values with one entry highlighted. The text before and after the selected value
 * uses the small font and the configured color, and the value itself uses a larger white font, all
 * with a black stroke. The graphics font and color are saved first and restored afterwards.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.DrawUtils;

public class KkSelectShow extends LComponent{
	public int whatSelect = 1;
	LImage imageBg;
	private LFont font ;
	private LFont selectFont ;
	private LColor color;
	private boolean isBgVisible = true;
	String drawStr = "1 2 3 4 5 6 7 8"; 
	public KkSelectShow(int x, int y) {
		super(x, y, 128, 25);
		font = LFont.getFont(16);
		selectFont = LFont.getFont(20);
		color = new LColor(146, 130, 115);
	}
	public KkSelectShow(int x,int y,LImage imageBg) {
		super(x, y, imageBg.getWidth(), imageBg.getHeight());
		this.imageBg = imageBg;
		font = LFont.getFont(18);
		selectFont = LFont.getFont(22);
		color = new LColor(146, 130, 115);
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			if(isBgVisible  && imageBg != null ){
				g.drawImage(imageBg, x, y);
			}
			LFont orfont = g.getFont();
			LColor orcolor = g.getColor();
			g.setFont(font);
			g.setColor(color);
			try {
				// The string is split at the first occurrence of whatSelect: for 3 in "1 2 3 4 5 6
				// 7 8", indexOf is 4, giving "1 2 ", "3" and " 4 5 6 7 8". If the value does not
				// occur, substring throws, the catch skips all text, and font and color are still
				// restored below.
				String str0 = drawStr.substring(0, drawStr.indexOf(whatSelect+""));
				String str1 = whatSelect+"";
				String str2 = drawStr.substring((drawStr.indexOf(whatSelect+"")+1));
				// The row is centered using the small-font width of the whole string, so the
				// larger selected value makes the drawn row slightly wider than the measured one.
				int start = x+(getWidth() - font.stringWidth(drawStr))/2;
				int dx = start;
				// This baseline centers one line of the font vertically: (height - line height)/2
				// plus one line height. Each part recomputes it with its own font, so all parts
				// share a vertical center.
				int dy = (getHeight() - font.getLineHeight())/2 + y+font.getLineHeight();
				DrawUtils.drawStringStroke(g,str0, dx, dy,LColor.black);
				g.setFont(selectFont);
				g.setColor(LColor.white);
				// Each later part starts after the small-font width of the parts drawn before it.
				dx = start + font.stringWidth(str0);
				dy = (getHeight()  - selectFont.getLineHeight())/2 + y+selectFont.getLineHeight();
				DrawUtils.drawStringStroke(g,str1, dx, dy,LColor.black);
				
				g.setColor(color);
				g.setFont(font);
				dx = start +font.stringWidth(str0+str1);
				dy = (getHeight() - font.getLineHeight())/2 +y+font.getLineHeight() ;
				DrawUtils.drawStringStroke(g,str2, dx,dy,LColor.black);
			} catch (Exception e) {
			}
			g.setFont(orfont);
			g.setColor(orcolor);
		}
		
	}

	@Override
	public String getUIName() {
		return null;
	}
	public LImage getImageBg() {
		return imageBg;
	}
	public void setImageBg(LImage imageBg) {
		this.imageBg = imageBg;
	}
	public int getWhatSelect() {
		return whatSelect;
	}
	public void setWhatSelect(int whatSelect) {
		this.whatSelect = whatSelect;
	}
	public LColor getColor() {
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
	public boolean isBgVisible() {
		return isBgVisible;
	}
	public void setBgVisible(boolean isBgVisible) {
		this.isBgVisible = isBgVisible;
	}
	public String getDrawStr() {
		return drawStr;
	}
	public void setDrawStr(String drawStr) {
		this.drawStr = drawStr;
	}
	
}
