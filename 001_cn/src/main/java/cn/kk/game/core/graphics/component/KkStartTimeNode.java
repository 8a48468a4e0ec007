/*
 * Shows a mm:ss countdown under a caption image, centred on screen, until a deadline in
 * milliseconds held in seconds passes. setStTime sets that deadline, either relative in seconds or
 * absolute. createUI recomputes the remaining whole seconds each frame, and isStart reports
 * whether the deadline has passed.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 比武开始倒计时节点
 */
public class KkStartTimeNode extends LComponent {
	/** 开始倒计时提示文字图片 */
	public LImage startDownTxtImg;
	/** 开始倒数计时图片 */
	public LImage[] startCountImgs = new LImage[11];
	/** 开始时间 */
	public long seconds = 30000;

	public KkStartTimeNode() {
		super(0, 0, 165, 85);
		this.startDownTxtImg = new LImage((ImagesPacksack.getInstance()
				.getEctypeImage(68)));
		init();
	}

	private void init() {
		LImage countTxtImg = new LImage(ImagesPacksack.getInstance()
				.getEctypeImage(67));
		LBitmap bmp = new LBitmap(countTxtImg);

		for (int i = 0; i < startCountImgs.length; i++) {
			// Cuts the strip into 11 equal-width frames; drawCount uses the frame index as the
			// digit drawn and index 10 as the colon.
			startCountImgs[i] = bmp.createBitmap(bmp.getWidth() * i
							/ startCountImgs.length, 0,
					bmp.getWidth() / startCountImgs.length, bmp.getHeight());
		}
		
		// 释放图片
		ImagesPacksack.getInstance().setEctypeImage(67);

		centerOn(this, XYJScreen.screenWidth, XYJScreen.screenHeight);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		long currTime = System.currentTimeMillis();
		int left = (int) ((seconds - currTime) / 1000);
		// After expiry, seconds is zeroed, so isStart stays true and nothing more is drawn.
		if (left <= 0) {
			if (seconds != 0) {
				seconds = 0;
			}
		} else {
			int offx = 0;
			int offy = 0;

			if (startDownTxtImg != null) {
				g.drawImage(startDownTxtImg, x + offx, y + offy);
			}

			if (startCountImgs != null) {
				offy = startDownTxtImg.getHeight() + 10;
				drawCount(g, left, x - 8, y + offy);
			}
		}
	}

	private void drawCount(LGraphics g, int left, int x, int y) {
		if (startCountImgs == null || startCountImgs.length < 11) {
			return;
		}
		// Caps the display at 99 minutes. For 125 seconds the five slots draw 0, 2, colon, 0, 5,
		// each one frame width to the right of the last.
		if (left > 99 * 60) {
			left = 99 * 60;
		}
		int index = 0;

		for (int i = 0; i < 5; i++) {
			switch (i) {
			case 0: // 分10位数，永远为0
				index = 0;
				break;
			case 1: // 分个位数
				index = (left / 60) % 10;
				break;
			case 2: // 冒号
				index = 10;
				break;
			case 3: // 秒十位数
				index = (left % 60) / 10;
				break;
			case 4: // 秒个位数
				index = (left % 60) % 10;
				break;
			}

			g.drawImage(startCountImgs[index], x, y);
			x += startCountImgs[0].getWidth();
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * 计算开始倒计时（ @param t: 倒计时(单位:秒) ）
	 */
	public void setStTime(short t) {
		// A short times 1000 stays within int range, so the product cannot overflow.
		this.seconds = System.currentTimeMillis() + t * 1000;
	}

	/**
	 * 计算开始倒计时（ @param t: 开始时间毫秒数 ）
	 */
	public void setStTime(long t) {
		this.seconds = t;
	}

	public boolean isStart() {
		return (seconds - System.currentTimeMillis()) <= 0;
	}
}
