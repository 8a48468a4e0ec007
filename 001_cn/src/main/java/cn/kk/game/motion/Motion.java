/*
 * Base class for timed component motions. step starts the clock and calls begin on its first call.
 * It then asks move for the position at the elapsed milliseconds until move reports the end, and
 * after that it returns true without touching the component. The listener gets start once, process
 * on every active step, and stop on the finishing step.
 */
package cn.kk.game.motion;

import cn.kk.game.core.graphics.LComponent;

/**
 * 组件动作：随时间移动组件（LComponent.runMotion），在每帧绘制组件时前进
 */
public abstract class Motion {

	private volatile MotionListener listener;
	// 开始时间，-1 表示还没开始
	private long startTime = -1;
	private boolean finished;

	public void setMotionListener(MotionListener listener) {
		this.listener = listener;
	}

	/**
	 * 按开始以来经过的时间移动组件，第一次调用时开始
	 * 
	 * @return 是否已经结束
	 */
	public boolean step(LComponent c) {
		if (finished) {
			return true;
		}
		long now = System.currentTimeMillis();
		// The volatile listener is copied into a local so a concurrent setMotionListener cannot
		// swap it between the null check and the call.
		MotionListener l = listener;
		if (startTime < 0) {
			startTime = now;
			begin(c);
			if (l != null) {
				l.start(c);
			}
		}
		finished = move(c, now - startTime);
		l = listener;
		if (l != null) {
			l.process(c);
			if (finished) {
				l.stop(c);
			}
		}
		return finished;
	}

	/** 开始时：把组件放到起点 */
	protected abstract void begin(LComponent c);

	/**
	 * 把组件移到 elapsed 毫秒时的位置
	 * 
	 * @return 是否到达终点
	 */
	protected abstract boolean move(LComponent c, long elapsed);
}
