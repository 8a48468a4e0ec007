/*
 * Draws an item image with its count in the item's own font and colour at the bottom-right corner.
 * When canOverlying is true, nothing is drawn unless the count is above zero. When it is false,
 * only the image is drawn and no count is shown. The graphics font and colour are saved first and
 * restored afterwards.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

public class KkGoodsInfo extends LComponent {

	/** 数量 */
	private int number = 0;
	/** 透明度 */
	private float alpha = 0;
	/** 是否可以绘制数字 */
	private boolean canOverlying = true;
	/** 物品图像 */
	private LImage goodsImage;

	private LFont font;
	private LColor color;

	/**
	 * Hold the measured width of the count text and the font size from the latest draw; text
	 * placement uses getWidth() and getHeight() instead.
	 */
	private int width, height;

	public KkGoodsInfo(int x, int y, int width, int height, LImage img) {
		super(x, y, width, height);
		goodsImage = img;
		font = LFont.getFont(18);
		color = LColor.yellow;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent u, LImage[] ui) {
		if (visible) {
			if (canOverlying && number > 0) {
				// 绘制物品图片
				g.drawImage(goodsImage, x, y);
				// 绘制数量
				LFont oldFont = g.getFont();
				LColor oldColor = g.getColor();
				g.setFont(font);
				g.setColor(color);
				width = g.getFont().stringWidth(String.valueOf(number));
				height = font.getSize();
				String stringDraw = number + "";
				// An alpha in (0, 1] draws the count translucent and then resets to 1; the default
				// of 0 draws it opaque.
				if (alpha > 0 && alpha <= 1.0) {
					g.setAlpha(alpha);
					// Right-aligns the count, and the two line-height terms cancel, so the
					// string's y is y + getHeight(), e.g. y + 80 for an 80-tall component.
					g.drawString(stringDraw, getWidth() - font.stringWidth(stringDraw) + x, getHeight()
							- font.getLineHeight() + y + font.getLineHeight());
					g.setAlpha(1.0f);
				} else {
					g.drawString(stringDraw, getWidth() - font.stringWidth(stringDraw) + x, getHeight()
							- font.getLineHeight() + y + font.getLineHeight());
				}
				g.setFont(oldFont);
				g.setColor(oldColor);
			} else if (!canOverlying) {
				// 绘制物品图片
				g.drawImage(goodsImage, x, y);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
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

	public boolean isCanOverlying() {
		return canOverlying;
	}

	public void setCanOverlying(boolean canOverlying) {
		this.canOverlying = canOverlying;
	}
}
