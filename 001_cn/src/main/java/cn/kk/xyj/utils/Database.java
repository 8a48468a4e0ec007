/*
 * Holds the client's global static state: display constants, server URLs chosen per platform,
 * login data, the server list, Short-keyed string tables, screen and activity references, and
 * flags. The static block picks the passport and charge URLs when the class loads, before later
 * static fields such as download_reszip are initialized. The server lookups match
 * selectServerData.serverId against the parallel server arrays to build HTTP and socket endpoints.
 * Screen-switch and FPS helpers delegate to the stored activity, and getMapfileById lazily caches
 * one MapFile per city.
 */
package cn.kk.xyj.utils;

import android.os.Environment;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkWaitSynNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.HeartbeatThread;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.XiYouJiActivity;
import cn.kk.xyj.data.BattlePrise;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.layer.LoseLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Database {

	/** 屏幕宽度 */
	public static final int SCREEN_WIDTH = 800;

	/** 屏幕高度 */
	public static final int SCREEN_HEIGHT = 480;

	/** 版本号 */
	public static final String VERSION = "8";

	/** 远程下载服务器IP */
	public static final String RES_HOST_IP = "203.0.113.10";

	/**
	 * These initial values are always replaced by the static block below, because every branch
	 * assigns all six URLs.
	 */
	public static String GamePassport = "http://login-server.example:8888/passport/GameComm";
	public static String ChargeServerUrl = "http://login-server.example:8888/passport/chargeonline.jsp";
	public static String download_folder = "http://203.0.113.10:8080/reshome/getDirectoryVersionList";
	public static String downloadResVer = "http://203.0.113.10:8080/reshome/getResourceVersionList";
	public static String download_res = "http://203.0.113.10:8080/reshome/getResource";
	public static String download_head = "http://203.0.113.10:8080";
	static {
		// The platform checks run in order and the first true one wins. Only GamePassport and
		// ChargeServerUrl differ between branches; the four resource URLs are always built from
		// RES_HOST_IP on port 8080. A platform that passes is5gwanTypePlatform but also passes
		// is5gwanPlatform skips its branch and reaches the final else, unless the later 8849g
		// check matches first.
		if (PlatformUtils.isSkyPlatform()) {

			GamePassport = "http://login-server.example:8888/passport/GameComm";
			ChargeServerUrl = "http://login-server.example:8888/passport/chargeonline.jsp";
			download_folder = "http://" + RES_HOST_IP + ":8080/reshome/getDirectoryVersionList";
			downloadResVer = "http://" + RES_HOST_IP + ":8080/reshome/getResourceVersionList";
			download_res = "http://" + RES_HOST_IP + ":8080/reshome/getResource";
			download_head = "http://" + RES_HOST_IP + ":8080";
		} else if (PlatformUtils.isIdreamskyPlatform()) {

			GamePassport = "http://203.0.113.21:8888/passport/GameComm";
			ChargeServerUrl = "http://203.0.113.21:8888/passport/chargeonline.jsp";
			download_folder = "http://" + RES_HOST_IP + ":8080/reshome/getDirectoryVersionList";
			downloadResVer = "http://" + RES_HOST_IP + ":8080/reshome/getResourceVersionList";
			download_res = "http://" + RES_HOST_IP + ":8080/reshome/getResource";
			download_head = "http://" + RES_HOST_IP + ":8080";
		} else if (PlatformUtils.isQtldPlatform()) {

			GamePassport = "http://203.0.113.22:8888/passport/GameComm";
			ChargeServerUrl = "http://203.0.113.22:8888/passport/chargeonline.jsp";
			download_folder = "http://" + RES_HOST_IP + ":8080/reshome/getDirectoryVersionList";
			downloadResVer = "http://" + RES_HOST_IP + ":8080/reshome/getResourceVersionList";
			download_res = "http://" + RES_HOST_IP + ":8080/reshome/getResource";
			download_head = "http://" + RES_HOST_IP + ":8080";

		} else if (PlatformUtils.is5gwanTypePlatform() && !PlatformUtils.is5gwanPlatform()) {

			GamePassport = "http://203.0.113.23:8888/passport/GameComm";
			ChargeServerUrl = "http://203.0.113.23:8888/passport/chargeonline.jsp";
			download_folder = "http://" + RES_HOST_IP + ":8080/reshome/getDirectoryVersionList";
			downloadResVer = "http://" + RES_HOST_IP + ":8080/reshome/getResourceVersionList";
			download_res = "http://" + RES_HOST_IP + ":8080/reshome/getResource";
			download_head = "http://" + RES_HOST_IP + ":8080";
		} else if (PlatformUtils.is8849gTypePlatform()) {

			GamePassport = "http://203.0.113.24:8888/passport/GameComm";
			ChargeServerUrl = "http://203.0.113.24:8888/passport/chargeonline.jsp";
			download_folder = "http://" + RES_HOST_IP + ":8080/reshome/getDirectoryVersionList";
			downloadResVer = "http://" + RES_HOST_IP + ":8080/reshome/getResourceVersionList";
			download_res = "http://" + RES_HOST_IP + ":8080/reshome/getResource";
			download_head = "http://" + RES_HOST_IP + ":8080";
		}

		else {

			GamePassport = "http://203.0.113.30:8888/passport/GameComm";
			ChargeServerUrl = "http://203.0.113.30:8888/passport/chargeonline.jsp";
			download_folder = "http://" + RES_HOST_IP + ":8080/reshome/getDirectoryVersionList";
			downloadResVer = "http://" + RES_HOST_IP + ":8080/reshome/getResourceVersionList";
			download_res = "http://" + RES_HOST_IP + ":8080/reshome/getResource";
			download_head = "http://" + RES_HOST_IP + ":8080";
		}

	}
	/** 资源压缩文件 */

	public static final String resFileName = "resources.zip";

	/** 数据包ID */
	public static long sessionId = 1;

	public static short cityId = -1;
	public static short mainCityId = -1;

	public static long timeOffset = 0;

	public static long tomorrowTime = 0L;
	public static long serviceTomorrowTime = 0L;

	public static short requestPartnerId = -1;

	/**
	 * ServerIndexs, ServerHttpURLs and ServerSocketURLs are parallel arrays. Both server lookups
	 * use one index across all three, so they must keep the same length and order.
	 */
	public static short ServerIndexs[] = {};

	public static String ServerNames[] = {};

	public static String ServerHttpURLs[] = {};

	public static String ServerSocketURLs[] = {};

	public final static String xyjFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.xyj/";
	public final static String xyjSysFolder = "/data/data/cn.kk.xyj/files/.xyj/";
	public final static String xyjSysFolderList = "/data/.xyj/list";
	public final static String xyjFolderList = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/.xyj/list";
	/** 主角 */
	public static Role me = new Role((short) 1, true);

	public static Map<Integer, Role> lookUpRoles = new HashMap<Integer, Role>();
	/** 账号登录户口 */
	public static String username = "";
	public static String username2 = "";
	/** 账号登录密码 */
	public static String passwd = "";
	public static String passwd2 = "";

	public static String platform = "";
	public static String userId = "";
	public static String userToken = "";
	public static final String[] allPlatform = { "", "91", "xsh", "uc" };

	/**
	 * Static fields initialize in textual order, so this line runs after the static block and
	 * picks up the download_head chosen for the platform.
	 */
	public static final String download_reszip = download_head + "/reshome/" + resFileName;

	/**
	 * Final, so every thread that synchronizes on it uses the same monitor.
	 */
	public static final Object cityLodingSyn = new Object();
	/**
	 * 心跳线程
	 */
	public static HeartbeatThread heartbeatThread;

	/**
	 * Unlike the other fields, this list is per instance, not static.
	 */
	public final List<BattlePrise> battlePriseList = new ArrayList<BattlePrise>();

	public static Map<Short, LImage> imgs = new HashMap<Short, LImage>();
	public static Map<Short, String> actionCutOld = new HashMap<Short, String>();
	public static Map<Short, String> actionCutNew = new HashMap<Short, String>();
	public static Map<Short, String> actionPngOld = new HashMap<Short, String>();
	public static Map<Short, String> actionPngNew = new HashMap<Short, String>();
	public static Map<Short, String> mapPngOld = new HashMap<Short, String>();
	public static Map<Short, String> mapPngNew = new HashMap<Short, String>();
	public static Map<Short, String> actionOld = new HashMap<Short, String>();
	public static Map<Short, String> actionNew = new HashMap<Short, String>();
	public static Map<Short, String> actionSuitOld = new HashMap<Short, String>();
	public static Map<Short, String> actionSuitNew = new HashMap<Short, String>();
	public static Map<Short, String> iconOld = new HashMap<Short, String>();
	public static Map<Short, String> iconNew = new HashMap<Short, String>();
	public static Map<Short, String> storyOld = new HashMap<Short, String>();
	public static Map<Short, String> storyNew = new HashMap<Short, String>();
	public static Map<Short, String> mapOld = new HashMap<Short, String>();
	public static Map<Short, MapFile> currMapFile = new HashMap<Short, MapFile>();
	public static Map<Short, Partner> partners = new HashMap<Short, Partner>();
	/**
	 * This works only because me is declared and initialized earlier in the file. Otherwise
	 * selectPartner would still be null when this line runs.
	 */
	public static Partner selectPartner = me;

	public static ServerData selectServerData = null;

	public final static String[] professionNames = new String[] { "剑宗", "疾风", "仙灵", "拳魔", "妖姬", "修罗", "旗手", "魔将", "神将",
			"罗汉" };
	public final static String[] positionEyesEffect = new String[] {
	"增加物理攻击", "增加物理攻击", "增加法术攻击", "增加物理防御", "增加法术防御", "增加绝技攻击", "增加绝技防御", "增加绝技攻击", "增加绝技防御", "增加物理防御" };

	/**
	 * selectServerData must be set before this is called. The method scans ServerIndexs for the
	 * selected serverId and uses the URL at the same index. If no entry matches, the loop ends at
	 * i == length and the first server's URL is used instead. The current ticket is then added as
	 * a query parameter.
	 */
	public static String getServerHTTP() {
		ServerData data = selectServerData;
		int i;
		for (i = 0; i < ServerIndexs.length; i++) {
			if (ServerIndexs[i] == data.serverId) {
				break;
			}
		}
		if (i == ServerIndexs.length) {
			i = 0;
		}
		return "http://" + ServerHttpURLs[i] + "?ticket=" + ticket;
	}

	/**
	 * Uses the same serverId lookup and first-entry fallback as getServerHTTP. For example, the
	 * entry "h:9000/p" is cut at the first slash to "h:9000", then split on the colon, giving
	 * {"h", 9000, serverId}. The port is parsed with Integer.parseInt, so the entry must contain a
	 * numeric port after its first colon.
	 */
	public static Object[] getServerSocket() {
		ServerData data = selectServerData;

		int i;
		for (i = 0; i < ServerIndexs.length; i++) {
			if (ServerIndexs[i] == data.serverId) {
				break;
			}
		}
		if (i == ServerIndexs.length) {
			i = 0;
		}
		String socketURL = ServerSocketURLs[i];

		if (socketURL.indexOf("/") != -1) {
			socketURL = socketURL.substring(0, socketURL.indexOf("/"));
		}

		String[] tmp = socketURL.split(":");

		return new Object[] { tmp[0], Integer.parseInt(tmp[1]), data.serverId };

	}

	public static void toMainScreen() {
		MusicUtils.stopCityMusic();
		activity.toMainScreen();
	}

	/**
	 * Resets sessionId to 1 after switching screens and closing the client, so the next session
	 * starts from the same value the field had at class load.
	 */
	public static void toLoginScreen() {
		activity.toLoginScreen();
		Game.closeCurrentClient();
		
		sessionId = 1;
	}

	/**
	 * Creates and caches an empty MapFile the first time a city is asked for. Later calls for that
	 * city return the same instance, so changes made to it persist in currMapFile.
	 */
	public static MapFile getMapfileById(short cityId) {
		MapFile mapfile = Database.currMapFile.get(cityId);
		if (mapfile == null) {
			mapfile = new MapFile();
			Database.currMapFile.put(cityId, mapfile);
		}
		return mapfile;
	}

	/**
	 * Math.random() is in [0, 1), so the product truncates to a valid index. With the 22 tips, a
	 * draw of 0.999 gives 21.978, which becomes index 21, the last tip.
	 */
	public static String getRandomTip() {
		return AllTips[(int) (Math.random() * AllTips.length)];
	}

	/**
	 * Reads the file mapfile/<cityId>.map under FileUtils.getFileRoot(). A null result from
	 * CRC.getCRC is turned into an empty string, so callers always get a non-null value.
	 */
	public static String getMapCrc(short cityId) {
		File file = new File(FileUtils.getFileRoot() + "mapfile/" + cityId + ".map");
		String crc = CRC.getCRC(file);
		if (crc == null) {
			crc = "";
		}
		return crc;
	}

	/**
	 * The max FPS is cast to int before the floor of 10 is applied. A reported 6.7 becomes 6, then
	 * 10. Any exception, such as activity not yet being set, falls back to Content.FPS.
	 */
	public static int getCurrentFPS() {

		int fps = Content.FPS;
		try {
			fps = (int) activity.gameView().getMaxFPS();
			fps = Math.max(fps, 10);
		} catch (Exception e) {
			fps = Content.FPS;
		}
		return fps;
	}

	/**
	 * Any exception is swallowed, so calling this before the activity or game view exists does
	 * nothing.
	 */
	public static void showFPS(boolean show) {
		try {
			activity.gameView().setShowFPS(show);

		} catch (Exception e) {
		}
	}

	public static boolean fighting = false;

	public static boolean isGoCity = false;
	public static boolean isNeedGoCity = false;
	public final static String[] AllTips = new String[] { "酒馆会谈有一定几率可招募到强力英雄", "击败英雄副本可以获得高级装备制作卷", "高级装备远比初级的要好，所以去英雄副本获取装备制作卷吧！",
			"副本打不过去了？变个阵型，再来一次！", "问道很强大，一个黄色道术能让你的实力增强很多", "想让自己的技能变得强大？修仙吧！", "伙伴越多，等级越高，委派的效果就越好",
			"升级奇术可以极大的增强自己的战斗力~", "VIP的级别越高，可享受的福利也就越多", "元宝会谈将可以有更高的几率招募到强力英雄", "在聚宝袋来聚宝是获得铜钱的最快途径~",
			"没事干了？点开小助手吧~", "打败BOSS后，可以在酒馆中会谈到他哦~", "培养可以增加人物的属性，这在后期至关重要", "背包中锁住的格子可以用元宝开启~",
			"扫荡的时候记得看看自己的背包空间~", "装备强化的等级越高，装备的能力将越强大", "无论在线离线，都要记得把伙伴丢到习武堂训练哦~",
			"将不同的伙伴放在阵眼，会为所有出战人员提供不同的属性加成", "会谈到的伙伴是有时限的，如果会谈到了，千万别下线睡觉哟", "渡劫可以增加玩家的生命值和潜力", "宝石合成可以快速增加你的实力" };

	public static long LAST_DRAW = System.currentTimeMillis();
	public static boolean NEXT_FRAME = false;
	public static boolean isMusicOpen = true;
	public static boolean isScreenRoleOpen = true;
	public static boolean isChatInfoOpen = true;
	public static XiYouJiActivity activity;
	public static XYJScreen screenXYJ;
	public static LoginScreen screenLogin;
	public static ShareOperateUtils shareOperate;
	public static KkWaitSynNode waitSynNode;
	public static LoseLayer layerLose;
	public static boolean SPEEDUP = false;
	public static final int P8849G07_GAME_NAME_Y = 24;
	public static TaskData currentTask;
	public static TaskData findLoadTaskData;
	public static String ticket;
}
