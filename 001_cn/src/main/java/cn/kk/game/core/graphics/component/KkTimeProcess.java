/*
 * Draws a cooldown bar whose width shrinks as an absolute end time comes closer. setCoolTime turns
 * a duration in seconds into that end time. Each frame draws the left part of imgBg, sized to the
 * remaining fraction of maxTime. When maxTime is 0 a fixed span of 660 seconds is used instead,
 * and the bar takes the component's height rather than the image's.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 时间冷却动画
 *
 */
public class KkTimeProcess extends LComponent {
	/**
	 * 最大时间
	 */
	public int maxTime;
	/**
	 * 最小时间
	 */
	public int minTime;
	/**
	 * 背景的图片
	 */
	public LImage imgBg = ImagesPacksack.getInstance().getImage(29);
	/**
	 * 冷却的时间
	 */
	private long coolTime;

	public KkTimeProcess(int width, int height) {
		super(0, 0, width, height);
	}

	public KkTimeProcess(int x, int y, int width, int height) {
		super(x, y, width, height);

	}

	@Override
	public void createUI(LGraphics g, int mouseX, int mouseY, LComponent ui,
			LImage[] uiImage) {
		if (visible) {
			if (maxTime == 0) {
				// Fallback full span in seconds, used while no maximum has been set.
				int time = 11 * 60;
				long currentLeft = (coolTime - System.currentTimeMillis()) / 1000;
				int size = Math.round(getWidth() * currentLeft / time);
				g.drawImage(imgBg, mouseX, mouseY, size, getHeight(), 0, 0,
						size, getHeight());
			} else {
				long currentLeft = (coolTime - System.currentTimeMillis()) / 1000;
				// Remaining seconds are truncated before scaling, e.g. a width of 200, maxTime 60
				// and 30 s left give 200 * 30 / 60 = 100 pixels.
				int size = Math.round(getWidth() * currentLeft / maxTime);
				g.drawImage(imgBg, mouseX, mouseY, size, imgBg.getHeight(), 0,
						0, size, imgBg.getHeight());
			}
		}

	}



	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * 设置冷却的时间（秒）
	 * 
	 * @param coolTime
	 */
	public void setCoolTime(int coolTime) {
		// Stores now plus the given seconds, so the countdown starts from this call.
		this.coolTime = System.currentTimeMillis() + coolTime * 1000;
	}

	/**
	 * 获取最大的时间长度
	 * 
	 * @return
	 */
	public int getMaxTime() {
		return maxTime;
	}

	/**
	 * 设置最大的时间长度
	 * 
	 * @param maxTime
	 */
	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}

	/**
	 * 最小时间
	 * 
	 * @return
	 */
	public int getMinTime() {
		return minTime;
	}

	/**
	 * 最小时间
	 * 
	 * @param minTime
	 */
	public void setMinTime(int minTime) {
		this.minTime = minTime;
	}

	/**
	 * 获取图片
	 * 
	 * @return
	 */
	public LImage getImgBg() {
		return imgBg;
	}

	/**
	 * 设置图片
	 * 
	 * @param imgBg
	 */
	public void setImgBg(LImage imgBg) {
		this.imgBg = imgBg;
	}

	/**
	 * 获取冷却时间
	 * 
	 * @return
	 */
	public long getCoolTime() {
		return coolTime;
	}


}
