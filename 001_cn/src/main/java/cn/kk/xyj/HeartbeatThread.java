/*
 * Sends command 0 every HEARTBEAT_TIME ms while running; isRunning is checked again after the
 * sleep, so a kill() during the wait stops the send.
 */
package cn.kk.xyj;

/**
 * 心跳线程：连接期间定时发送自己的位置(0x00)，服务器回复周围的玩家
 */
public class HeartbeatThread extends BaseThread {
	/** 心跳间隔(毫秒) */
	public static final int HEARTBEAT_TIME = 2000;

	@Override
	public void run() {
		while (isRunning) {
			sleep(HEARTBEAT_TIME);
			// 登录游戏后才发送；直接发送，不清除同步操作等着读的 Content.isOperateSuccess
			if (isRunning && Game.hasLoginGame) {
				Game.asynReq(0);
			}
		}
	}

	/**
	 * 停止心跳
	 */
	public void kill() {
		end();
	}
}
