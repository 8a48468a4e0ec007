/*
 * Progress bar that draws the left part of a bar image, sized by a value clamped to 0..max.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LContainer;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 进度条：按百分比显示进度图的左边部分
 */
public class LProgress extends LContainer {

	private final int max;
	private final LImage bar;
	private int percent;

	/**
	 * @param max 满格时的百分数（100）
	 * @param bar 进度图
	 */
	public LProgress(int max, int x, int y, int width, int height, LImage bar) {
		super(x, y, width, height);
		this.max = max;
		this.bar = bar;
	}

	/** 设定进度（百分数） */
	public void percent(int percent) {
		this.percent = Math.max(0, Math.min(percent, max));
	}

	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] imageUI) {
		// Example: with width 200, max 100 and percent 30, w is 60. A 100-pixel-wide bar image
		// supplies its left 30 pixels, stretched to 60 pixels wide.
		int w = getWidth() * percent / max;
		if (bar != null && bar.getBitmap() != null && w > 0) {
			g.drawImage(bar, x, y, w, getHeight(), 0, 0, bar.getWidth() * w / getWidth(), bar.getHeight());
		}
	}

	public String getUIName() {
		return "Progress";
	}
}
