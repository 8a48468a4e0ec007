/*
 * Draws one panel entry: a background image, a supplied icon placed over it, and a wrapped text
 * label, each positioned as a fraction of the component size. The label's font and color are set
 * on the graphics context only for the text and restored afterwards.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkExtraNode extends LComponent {
	/**
	 * 背板
	 */
	private LImage extraBg = ImagesPacksack.getInstance().getImage(23);
	
	private LImage extraImg ;

	/**
	 * 扩展名
	 */
	public String label;
	
	/**
	 * 此扩展栏的字的字体
	 */
	private LFont font = LFont.getFont(18);

	/**
	 * 字体颜色
	 */
	private LColor color = LColor.white;
	
	/**
	 * Returned by the overridden getAlpha and set by setAlpha; createUI does not read it.
	 */
	private float alpha = 0;

	public KkExtraNode(int width, int height, LImage extraImg) {
		super(0, 0, width, height);
		this.extraImg = extraImg;
		init();
	}

	private void init() {

	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			// E.g. a 260 by 70 node puts the background 20 right and 10 down from the origin. The
			// icon then sits at 2/3 of the horizontal leftover and 1/4 of the vertical leftover
			// inside it.
			g.drawImage(extraBg, getWidth() / 13 + x, getHeight() / 7 + y);
			g.drawImage(extraImg, x + getWidth() / 13 +(extraBg.getWidth() - extraImg.getWidth()) * 2/3, y +  getHeight() / 7 + (extraBg.getHeight() - extraImg.getHeight())/4);
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			g.setColor(color);
			// For a 260 by 70 node the text starts 80 pixels in and wraps at 154 pixels wide (9/10
			// of the width minus 80), within 60 pixels of height (6/7).
			DrawUtils.drawStringLineWrap(g, label,x + getWidth()*80/260 , y,
					getWidth() *9/10 - 80, getHeight() * 6/ 7 ,true);
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public LImage getExtraBg() {
		return extraBg;
	}

	public void setExtraBg(LImage extraBg) {
		this.extraBg = extraBg;
	}

	public LImage getExtraImg() {
		return extraImg;
	}

	public void setExtraImg(LImage extraImg) {
		this.extraImg = extraImg;
	}
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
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

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
}
