/*
 * Draws a two-image node and, when a DemandData is attached, two centred texts under its
 * background: the progress text from getNumDetail() and the item name. The progress text turns
 * achiveColor once num equals maxNum and is unAchiveColor otherwise. Both texts reuse the single
 * drawLabel and pass the text in at draw time.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.DemandData;

public class KkCombineNode extends KkTwoImageNode {
	public DemandData data;
	public KkLabel drawLabel;
	/**
	 * Static, so changing either colour affects every KkCombineNode.
	 */
	public static LColor achiveColor = LColor.green;
	public static LColor unAchiveColor = LColor.white;

	/**
	 * 
	 * @param width 本身的宽 spriteNode
	 * @param height
	 * @param imgBg
	 * @param imgfore 如果需要在bg里面显示fore 但不是普通居中绘制，需要自己使用fore setLocation
	 */
	public KkCombineNode(int width, int height, LImage imgBg, LImage imgfore) {
		super(width, height, imgBg, imgfore);
		init();
	}

	private void init() {
		drawLabel = new KkLabel("", getWidth() / 2, getHeight() / 2);
		drawLabel.drawStroke = true;
		drawLabel.setFont(LFont.getFont(18));
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		super.createUI(g, x, y, component, buttonImage);
		if (data != null) {
			if (data.num == data.maxNum) {
				drawLabel.setColor(achiveColor);
			} else {
				drawLabel.setColor(unAchiveColor);
			}
			String drawText = data.getNumDetail();
			// The text is centred on the background image's width. The first line sits half a line
			// above the bottom edge of the background. Line height comes from the graphics font,
			// not from the label font.
			drawLabel.createUI(g, x
					+ (imgBg.getWidth() - drawLabel.getFont().stringWidth(
							drawText)) / 2,
					y + imgBg.getHeight() - g.getFont().getLineHeight() / 2,
					component, buttonImage, drawText);
			drawText = data.name;
			drawLabel.createUI(g, x
					+ (imgBg.getWidth() - drawLabel.getFont().stringWidth(
							drawText)) / 2, y + imgBg.getHeight()
					+ g.getFont().getLineHeight() * 4 / 3, component,
					buttonImage, drawText);

		}
	}

	public DemandData getData() {
		return data;
	}

	public void setData(DemandData data) {
		this.data = data;
	}

}
