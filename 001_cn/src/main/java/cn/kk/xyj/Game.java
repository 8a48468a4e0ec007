/*
 * Holds one shared game-server connection and one passport HTTP connection, both created on first
 * use and then reused. Game commands go through getClient(), which connects to the server given by
 * Database.getServerSocket() when none is open. Passport commands go through getPassport(), which
 * rebuilds its client whenever Database.GamePassport changes. closeCurrentClient() drops the
 * socket so that the next request reconnects.
 */
package cn.kk.xyj;

import cn.kk.xyj.net.Client;
import cn.kk.xyj.net.HttpClient;
import cn.kk.xyj.net.SocketClient;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 网络请求入口
 * 通行证(服务器列表、登录、注册)走HTTP，其余指令走所选服务器的Socket连接
 */
public final class Game {

	/** 是否已登录游戏服务器(0x01/0x02/0x05返回时置上) */
	public static boolean hasLoginGame = false;
	/** 是否已登录通行证(0x09/0x0a返回时置上) */
	public static boolean hasLoginPassport = false;

	/** 当前游戏服务器连接 */
	private static Client client;
	/** 通行证连接及其地址 */
	private static HttpClient passport;
	private static String passportUrl;

	private Game() {
	}

	/**
	 * 当前游戏服务器连接，没有时连接所选的服务器
	 */
	public static synchronized Client getClient() {
		if (client != null) {
			return client;
		}
		Client c = null;
		boolean connected = false;
		try {
			// The three entries are cast to the String and two Integers that the SocketClient
			// constructor takes; a wrong type throws, the catch logs it, and c stays null.
			Object[] server = Database.getServerSocket();
			c = new SocketClient((String) server[0], (Integer) server[1], (Integer) server[2]);
			client = c;
			connected = c.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!connected) {
			// start()失败时中断的是调用线程，清掉
			Thread.interrupted();
			// 关闭连接，提示打开网络
			StatusUtils.cantConnectNetworkConfirm();
		}
		// Returns null only when building the client throws; otherwise the client is returned even
		// if start() failed, and the request methods below skip the call only on null.
		return c;
	}

	/**
	 * 关闭并丢弃当前游戏服务器连接，下次请求时重新连接
	 */
	public static void closeCurrentClient() {
		Client c;
		// Swap under the lock and close outside it, so a slow close does not hold up getClient()
		// callers, who will then build a fresh connection.
		synchronized (Game.class) {
			c = client;
			client = null;
		}
		if (c != null) {
			c.close();
		}
	}

	public static void synReq(int cmd) {
		Client c = getClient();
		if (c != null) {
			c.synReq(cmd);
		}
	}

	public static void synReq(int cmd, Object[] params) {
		Client c = getClient();
		if (c != null) {
			c.synReq(cmd, params);
		}
	}

	public static void synReq(int cmd, Object[] params, boolean showWait) {
		Client c = getClient();
		if (c != null) {
			c.synReq(cmd, params, showWait);
		}
	}

	public static void asynReq(int cmd) {
		Client c = getClient();
		if (c != null) {
			c.asynReq(cmd);
		}
	}

	public static void asynReq(int cmd, Object[] params) {
		Client c = getClient();
		if (c != null) {
			c.asynReq(cmd, params);
		}
	}

	/**
	 * 通行证连接，地址变了就换新的
	 */
	private static synchronized HttpClient getPassport() {
		// Rebuilds when nothing is open yet or when the configured address differs from the one
		// the current client was made for; the old client is closed first.
		if (passport == null || !Database.GamePassport.equals(passportUrl)) {
			if (passport != null) {
				passport.close();
			}
			passportUrl = Database.GamePassport;
			passport = new HttpClient(passportUrl, false, 0);
			passport.start();
		}
		return passport;
	}

	/**
	 * 取服务器列表(0x96)
	 */
	public static void getServerList() {
		getPassport().synReq(0x96);
	}

	/**
	 * 通行证登录(0x09)，用户名密码取自Database.username/passwd
	 */
	public static void login() {
		getPassport().synReq(0x09);
	}

	/**
	 * 通行证注册(0x0a)
	 */
	public static void reg(String user, String pass, String phone) {
		getPassport().synReq(0x0a, new Object[] { user, pass, phone });
	}
}
