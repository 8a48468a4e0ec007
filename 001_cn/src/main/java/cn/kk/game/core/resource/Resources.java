/*
 * Maps resource names to files by plain string concatenation onto FileUtils.getFileRoot(), so
 * either the root or the name must supply the path separator. exists checks for a regular file,
 * and getInputStream opens one, leaving the closing to the caller.
 */
package cn.kk.game.core.resource;

import cn.kk.xyj.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 游戏文件根目录（FileUtils.getFileRoot()）下的资源：下载的地图、图标、剧情、动作文件等
 */
public abstract class Resources {

	public static boolean exists(String name) {
		// isFile is false for directories as well as for missing paths.
		return new File(FileUtils.getFileRoot() + name).isFile();
	}

	/** 打开资源，不存在时返回 null */
	public static InputStream getInputStream(String name) {
		try {
			return new FileInputStream(FileUtils.getFileRoot() + name);
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
