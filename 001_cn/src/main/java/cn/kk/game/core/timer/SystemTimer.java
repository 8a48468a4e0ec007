/*
 * Reads a microsecond clock from System.nanoTime and sleeps until a target microsecond time,
 * returning the time actually reached so the caller can plan the next frame from it.
 */
package cn.kk.game.core.timer;

/**
 * 微秒计时器，用于按帧率休眠
 */
public class SystemTimer {

	/** 当前时间（微秒） */
	public long getTimeMicros() {
		return System.nanoTime() / 1000;
	}

	/**
	 * 休眠到指定时间（微秒）
	 * 
	 * @return 醒来时的时间（微秒）
	 */
	public long sleepTimeMicros(long goalTimeMicros) {
		long now = getTimeMicros();
		long wait = goalTimeMicros - now;
		if (wait > 0) {
			try {
				// Splits the wait into milliseconds and nanoseconds: a wait of 2500 µs sleeps 2 ms
				// plus 500000 ns.
				Thread.sleep(wait / 1000, (int) (wait % 1000) * 1000);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so callers further up can still see the
				// interruption.
				Thread.currentThread().interrupt();
			}
			now = getTimeMicros();
		}
		return now;
	}
}
