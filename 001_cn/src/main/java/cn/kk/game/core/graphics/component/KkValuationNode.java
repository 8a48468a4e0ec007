/*
 * Draws a three-star rating over a background. The first numberHighlightStart stars use the
 * highlighted image and the rest use a grey copy made from it. The width is split into three equal
 * slots, and each star is centred in its slot. The background is a static field that every
 * construction reassigns from the image pack.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 评星界面组件
 * 
 */
public class KkValuationNode extends LComponent {
	/** 背景 */
	public static LImage bg;
	/** 高亮星 */
	public LImage startHighlight;
	/** 灰色星 */
	public LImage startGray;
	/** 点亮星星个数 */
	public int numberHighlightStart = 2;
	public int startX;
	/**
	 * Width of one star slot, a third of the node width at construction.
	 */
	public int gapInStart;

	public KkValuationNode(int width, int height) {
		super(0, 0, width, height);
		init();
		elastic = false;
	}

	private void init() {
		bg = ImagesPacksack.getInstance().getImage(55);
		startHighlight = ImagesPacksack.getInstance().getEctypeImage(3);
		// The grey star is made once from the highlighted one, so a later setStartHighlight does
		// not change it.
		startGray = ImageFilterFactory.getGray(startHighlight);
		gapInStart = this.getWidth() / 3;
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible)
			return;
		// The background is drawn at the left edge and centred vertically.
		g.drawImage(bg, x, (this.getHeight() - bg.getHeight()) / 2 + y);
		// Example: a width of 300 gives 100-wide slots; a 40-wide star gets offsetX 30 and is
		// drawn at x+30, x+130 and x+230.
		int offsetX = (gapInStart - startHighlight.getWidth()) / 2;
		int offsetY = (this.getHeight() - startHighlight.getHeight()) / 2;
		int i;
		for (i = 0; i < numberHighlightStart; i++) {
			g.drawImage(startHighlight, x + offsetX + gapInStart * i, y + offsetY);
		}
		// Fills the remaining slots up to three with grey stars; with numberHighlightStart at 3
		// this loop draws nothing.
		for (i = numberHighlightStart; i < 3; i++) {
			g.drawImage(startGray, x + offsetX + gapInStart * i, y + offsetY);
		}
	}

	public LImage getBg() {
		return bg;
	}

	public void setBg(LImage bg) {
		KkValuationNode.bg = bg;
	}

	public LImage getStartHighlight() {
		return startHighlight;
	}

	public void setStartHighlight(LImage startHighlight) {
		this.startHighlight = startHighlight;
	}

	public LImage getStartGray() {
		return startGray;
	}

	public void setStartGray(LImage startGray) {
		this.startGray = startGray;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getGapInStart() {
		return gapInStart;
	}

	public void setGapInStart(int gapInStart) {
		this.gapInStart = gapInStart;
	}

	public int getNumberHighlightStart() {
		return numberHighlightStart;
	}

	public void setNumberHighlightStart(int numberHighlightStart) {
		this.numberHighlightStart = numberHighlightStart;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Hands slot 3 back to the pack before releasing the star images; the return value of
		// disposeLImage is stored back into each field.
		ImagesPacksack.getInstance().setEctypeImage(3);
		startGray = StatusUtils.disposeLImage(startGray);
		startHighlight = StatusUtils.disposeLImage(startHighlight);
	}

}
