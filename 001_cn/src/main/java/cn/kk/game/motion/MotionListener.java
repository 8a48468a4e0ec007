/*
 * Receives the component when a motion starts, on each of its steps, and when it ends.
 */
package cn.kk.game.motion;

import cn.kk.game.core.graphics.LComponent;

/**
 * 动作的回调：开始、每步、结束
 */
public interface MotionListener {

	public void start(LComponent c);

	public void process(LComponent c);

	public void stop(LComponent c);
}
