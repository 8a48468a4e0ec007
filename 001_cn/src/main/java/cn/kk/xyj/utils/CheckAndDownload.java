/*
 * Keeps locally cached game resources (map, story and action images, cut, action and tz files,
 * icons) in step with the server version tables held in Database. Each check method compares the
 * cached version in an "Old" map with the server version in the matching "New" map. It calls
 * download when they differ, or when they match but the file is absent. download streams the bytes
 * from ResourceLoader into a file, then copies the server version into the Old map and rewrites
 * that map's version file through write. Most check methods are synchronized and remember each id
 * in a per-kind set, so a given id is checked at most once per process.
 */
package cn.kk.xyj.utils;

import android.util.Log;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.resource.Resources;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.IconDrawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Map;

public class CheckAndDownload {
	/**
	 * Cache directories under FileUtils.getFileRoot(); the relative forms such as "icon/" are what
	 * the check methods pass to Resources.exists and download.
	 */
	public static String picon = FileUtils.getFileRoot() + "icon/";
	public static String pstory = FileUtils.getFileRoot() + "story/";
	public static String pmapres = FileUtils.getFileRoot() + "mapres/";
	public static String pactionres = FileUtils.getFileRoot() + "actionres/";
	public static String pactionfile = FileUtils.getFileRoot() + "actionfile/";
	
	/**
	 * Ids already checked, one set per resource kind; an id is added before its check runs, so an
	 * id that the server lacks or whose download fails is not retried while these sets live.
	 */
	private static HashSet<Short> mapPngCheckSet =new HashSet<Short>();
	private static HashSet<Short> storyCheckSet =new HashSet<Short>();
	private static HashSet<Short> actionPngCheckSet =new HashSet<Short>();
	private static HashSet<Short> cutCheckSet =new HashSet<Short>();
	private static HashSet<Short> actionFileCheckSet =new HashSet<Short>();
	private static HashSet<Short> tzCheckSet =new HashSet<Short>();
	
	/**
	 * Creates each cache directory if missing (mkdirs also creates parents), so it belongs before
	 * any download writes into them.
	 */
	public static void checkFloderExist() {
		File floder = new File(picon);
		if (!floder.exists()) {
			floder.mkdirs();
		}

		floder = new File(pstory);
		if (!floder.exists()) {
			floder.mkdirs();
		}

		floder = new File(pmapres);
		if (!floder.exists()) {
			floder.mkdirs();
		}

		floder = new File(pactionres);
		if (!floder.exists()) {
			floder.mkdirs();
		}
		
		floder = new File(pactionfile);
		if (!floder.exists()) {
			floder.mkdirs();
		}
	}

	/**
	 * Static synchronized, so checks of every kind that use this lock run one at a time, which
	 * also keeps the unsynchronized HashSets consistent.
	 */
	public synchronized static void checkMapPng(Short mapPngId) {
		if (mapPngCheckSet.contains(mapPngId)) {
			return;
		} else {
			mapPngCheckSet.add(mapPngId);
		}
		
		String version = "";
		// A lookup failure is swallowed and leaves version as ""; a null result means nothing is
		// cached, which fails the comparison below and sends null to download.
		try {
			version = Database.mapPngOld.get(mapPngId); // 客户端已缓存的mapres版本号
		} catch (Exception e) {
		}
		try {

			// 服务器端不存在返回
			if (Database.mapPngNew.get(mapPngId) == null) {
				Log.w("警告", "服务端不存在(mapPng):" + mapPngId);
				return;
			}

			// 版本号判断
			if (version != null && version.equals(Database.mapPngNew.get(mapPngId))) { // 客户端与服务器端已存在版本号一致
				if (!Resources.exists("mapres/" + mapPngId + ".png")) {
					download("mapres/", "png", mapPngId, "");
				}
			} else {
				download("mapres/", "png", mapPngId, version);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other checks this is not synchronized and keeps no set, so every call redoes the
	 * comparison; it also hands the loaded png to IconDrawer.
	 */
	public static void checkIcon(Short id) {
		String version = "";
		try {
			version = Database.iconOld.get(id); // 客户端已缓存头像
											// iconid对应的版本号
		} catch (Exception e) {
		}
		try {
			// 服务器端不存在返回
			if (Database.iconNew.get(id) == null) {
				Log.w("警告", "服务端不存在(icon):" + id);
				return;
			}

			if (version != null && version.equals(Database.iconNew.get(id))) { // 客户端与服务器端版本号一致
				if (!Resources.exists("icon/" + id + ".png")) {
					download("icon/", "png", id, "");
				}
				// Even with nothing to download, the image is loaded when IconDrawer does not yet
				// hold this id.
				if (!IconDrawer.isReady(id)) {
					LImage img = GraphicsUtils.loadImage("icon/" + id + ".png");
					IconDrawer.ready(id, img);
				}
			} else {
				download("icon/", "png", id, version);

				LImage img = GraphicsUtils.loadImage("icon/" + id + ".png");
				IconDrawer.ready(id, img);
			}
		} catch (Exception e) {
			// Any failure in loading or registering the image removes the icon file so a later
			// call does not find a broken one.
			File srcFile = new File(picon + id + ".png");
			if (srcFile != null && srcFile.exists()) {
				srcFile.delete();
			}
			e.printStackTrace();
		}

	}

	public synchronized static void checkStory(Short storyId) {
		if (storyCheckSet.contains(storyId)) {
			return;
		} else {
			storyCheckSet.add(storyId);
		}
		
		String version = "";
		try {
			version = Database.storyOld.get(storyId); // 客户端已缓存
			// storyId对应的版本号
		} catch (Exception e) {
		}

		// 服务器端不存在返回
		if (Database.storyNew.get(storyId) == null) {
			Log.w("警告", "服务端不存在(story):" + storyId);
			return;
		}

		// 版本号判断
		if (version != null && version.equals(Database.storyNew.get(storyId))) { // 客户端与服务器端版本号一致
			if (!Resources.exists("story/" + storyId + ".png")) {
				download("story/", "png", storyId, "");
			}
		} else {
			download("story/", "png", storyId, version);
		}

	}

	public synchronized static void checkActionPng(Short actionPng) {
		if (actionPngCheckSet.contains(actionPng)) {
			return;
		} else {
			actionPngCheckSet.add(actionPng);
		}
		
		String version = "";
		try {
			version = Database.actionPngOld.get(actionPng); // 客户端已缓存图片
			// actionPng对应的版本号
		} catch (Exception e) {
		}

		// 服务器端不存在返回
		if (Database.actionPngNew.get(actionPng) == null) {
			Log.w("警告", "服务端不存在(actionPng):" + actionPng);
			return;
		}

		// 版本号判断
		if (version != null && version.equals(Database.actionPngNew.get(actionPng))) { // 客户端与服务器端已存在版本号一致

			if (!Resources.exists("actionres/" + actionPng + ".png")) {
				download("actionres/", "png", actionPng, "");
			}

		} else {
			download("actionres/", "png", actionPng, version);
		}

	}
	
	public synchronized static void checkActionCut(Short cellId) {
		if (cutCheckSet.contains(cellId)) {
			return;
		} else {
			cutCheckSet.add(cellId);
		}
		
		String version = "";
		try {
			version = Database.actionCutOld.get(cellId); // 客户端已缓存cellId对应的版本号
		} catch (Exception e) {
		}

		// 服务器端不存在返回
		if (Database.actionCutNew.get(cellId) == null) {
			Log.w("警告", "服务端不存在(actionCut):" + cellId);
			return;
		}

		// 版本号判断
		if (version != null && version.equals(Database.actionCutNew.get(cellId))) { // 客户端与服务器端已存在版本号一致

			// Cut files share the actionres/ directory with action pngs and are told apart only by
			// the extension.
			if (!Resources.exists("actionres/" + cellId + ".cut")) {
				download("actionres/", "cut", cellId, "");
			}

		} else {
			download("actionres/", "cut", cellId, version);
		}

	}

	/**
	 * Expects from the stream a boolean flag, then an int size, then exactly size bytes; a false
	 * flag writes nothing and leaves the Old tables untouched.
	 */
	public static void download(String path, String post, short key, String version) {
		System.out.println(path + key + "." + post);
		try {
		
			DataInputStream din = ResourceLoader.getInstanse().conMessage(Database.download_res, path, post, key,version);
			
			if (din.readBoolean()) {
				int size = din.readInt();
				File file = FileUtils.getFile(path + "/" + key + "." + post);
				DataOutputStream dout = new DataOutputStream(new FileOutputStream(file));
				byte[] data = new byte[1024];
				// Copies in 1024-byte blocks: size 2500 gives cnt 2 full blocks, then a remainder
				// of 452 bytes read with readFully.
				int cnt = size / data.length;
				for (int i = 0; i < cnt; i++) {
					din.readFully(data);
					dout.write(data);
				}
				if ((size % data.length) != 0) {
					din.readFully(data, 0, size % data.length);
					dout.write(data, 0, size % data.length);
				}
				dout.flush();
				dout.close();
				din.close();

				// The version is recorded only after the whole file is written; each branch pairs
				// a directory and extension with its tables, and any pair not listed writes the
				// file but records no version.
				if ("mapres/".equals(path) && post.equals("png")) {
					Database.mapPngOld.put(key, Database.mapPngNew.get(key));
					write(Database.mapPngOld, path, post);
				} else if (path.equals("actionres/") && post.equals("png")) {
					Database.actionPngOld.put(key, Database.actionPngNew.get(key));
					write(Database.actionPngOld, path, post);
				} else if (path.equals("actionres/") && post.equals("cut")) {
					Database.actionCutOld.put(key, Database.actionCutNew.get(key));
					write(Database.actionCutOld, path, post);
				} else if (path.equals("actionfile/") && post.equals("action")) {
					Database.actionOld.put(key, Database.actionNew.get(key));
					write(Database.actionOld, path, post);
				} else if (path.equals("actionres/") && post.equals("tz")) {
					Database.actionSuitOld.put(key, Database.actionSuitNew.get(key));
					write(Database.actionSuitOld, path, post);
				} else if ("icon/".equals(path) && "png".equals(post)) {
					Database.iconOld.put(key, Database.iconNew.get(key));
					write(Database.iconOld, path, post);
				} else if ("story/".equals(path) && "png".equals(post)) {
					Database.storyOld.put(key, Database.storyNew.get(key));
					write(Database.storyOld, path, post);
				} 

			}
			// Also closes the stream on the path where the flag was false.
			din.close();

		} catch (Exception e) {
			// A failed transfer deletes the partly written file; the Old table was not updated, so
			// the next check still sees a version mismatch.
			File file = FileUtils.getFile(path + "/" + key + "." + post);
			if (file != null && file.exists()) {
				file.delete();
			}
			e.printStackTrace();
		}
	}

	/**
	 * 记录客户端版本文件存在本地
	 */
	public static void write(Map<Short, String> mapold, String path, String post) {
		// Format is a short entry count, then per entry a short key and a UTF version string, with
		// null stored as ""; the whole table is rewritten each time into a file named by the
		// extension inside the given directory.
		try {
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(
					FileUtils.getFile(path + "/" + post)));
			dos.writeShort(mapold.size());
			for (Short key : mapold.keySet()) {
				dos.writeShort(key);
				dos.writeUTF(mapold.get(key) == null ? "" : mapold.get(key));
				dos.flush();
			}
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public synchronized static void checkActionFile(Short actionFileId) {
		if (actionFileCheckSet.contains(actionFileId)) {
			return;
		} else {
			actionFileCheckSet.add(actionFileId);
		}
		
		String version = "";
		try {
			version = Database.actionOld.get(actionFileId); // 客户端的action缓存版本号
		} catch (Exception e) {
		}

		if (Database.actionNew.get(actionFileId) == null) {
			// Logs under the class name instead of the shared warning tag the other checks use.
			Log.w(CheckAndDownload.class.getName(), "服务端不存在(action):" + actionFileId);
			return;
		}

		if (version != null && version.equals(Database.actionNew.get(actionFileId))) {
			if (!Resources.exists("actionfile/" + actionFileId + ".action")) {
				download("actionfile/", "action", actionFileId, "");
			}
		} else {
			download("actionfile/", "action", actionFileId, version);
		}

	}
	
	/**
	 * Keyed by actionFileId but checked against the actionSuit tables; tz files live under
	 * actionres/.
	 */
	public synchronized static void checkTz(Short actionFileId) {
		if (tzCheckSet.contains(actionFileId)) {
			return;
		} else {
			tzCheckSet.add(actionFileId);
		}
		
		String version = "";
		try {
			version = Database.actionSuitOld.get(actionFileId); // 客户端的tz缓存版本号
		} catch (Exception e) {
		}

		if (Database.actionSuitNew.get(actionFileId) == null) {
			Log.w("警告", "服务端不存在(tz):" + actionFileId);
			return;
		}

		if (version != null && version.equals(Database.actionSuitNew.get(actionFileId))) {
			if (!Resources.exists("actionres/" + actionFileId + ".tz")) {
				download("actionres/", "tz", actionFileId, "");
			}
		} else {
			download("actionres/", "tz", actionFileId, version);
		}

	}
}
