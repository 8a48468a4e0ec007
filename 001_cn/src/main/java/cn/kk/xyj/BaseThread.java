/*
 * Base for stoppable loop threads: subclasses loop in run() while the volatile isRunning holds,
 * and end() from any thread clears it.
 */
package cn.kk.xyj;

import cn.kk.xyj.utils.Content;

/**
 * 可停止的线程：run()中循环判断isRunning，end()后退出
 */
public class BaseThread extends Thread {
	/** 帧率 */
	protected int fps = Content.FPS;
	/** 是否继续运行 */
	protected volatile boolean isRunning = true;

	/**
	 * 休眠，被中断时直接返回
	 */
	public void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 结束线程循环
	 */
	public void end() {
		isRunning = false;
	}
}
