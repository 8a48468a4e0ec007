package cn.kk.xyj;

import cn.kk.xyj.utils.CommandUtils;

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
			// 登录游戏后才发送
			if (isRunning && Game.hasLoginGame) {
				CommandUtils.operate0CMD(CommandUtils.ASYN);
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
