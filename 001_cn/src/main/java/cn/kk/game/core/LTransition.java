/*
 * Times a curtain transition over 2 × HALF ms: the cover grows to full by HALF and shrinks back to
 * zero by 2 × HALF. LHandler calls start, then update and draw each frame, and drops the
 * transition once isComplete. isStatusChange tells screens when the picture is fully hidden.
 */
package cn.kk.game.core;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 画面过渡：上下两道黑幕合拢遮住画面（到转换点），再拉开
 */
public class LTransition {

	// 合拢、拉开各用的毫秒数
	private static final long HALF = 400;

	private final boolean close;
	private volatile boolean running;
	private volatile long time;

	private LTransition(boolean close) {
		this.close = close;
	}

	/**
	 * 进入战斗的过渡
	 * 
	 * @param close true 先合拢再拉开；false 从遮住开始，只拉开
	 */
	public static LTransition newFight(boolean close) {
		return new LTransition(close);
	}

	void start() {
		time = close ? 0 : HALF;
		running = true;
	}

	boolean isRunning() {
		return running;
	}

	void update(long elapsed) {
		long t = time;
		// 在转换点至少停一帧，让画面的 alter 看到
		time = t < HALF ? Math.min(t + elapsed, HALF) : t + elapsed;
		if (time >= 2 * HALF) {
			running = false;
		}
	}

	/** 已合拢（之后一直到结束） */
	boolean isStatusChange() {
		return running && time >= HALF;
	}

	boolean isComplete() {
		return !running;
	}

	void draw(LGraphics g, int width, int height) {
		long t = time;
		// 遮住的比例 0..1
		float cover = t < HALF ? (float) t / HALF : Math.max(0f, (float) (2 * HALF - t) / HALF);
		// At 480 px high and 200 ms, cover is 0.5, so each bar is 240 × 0.5 = 120 px.
		int h = (int) (height / 2 * cover);
		if (h > 0) {
			g.rectFill(0, 0, width, h, LColor.black);
			g.rectFill(0, height - h, width, h, LColor.black);
		}
	}
}
