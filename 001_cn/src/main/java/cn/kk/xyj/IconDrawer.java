/*
 * Caches icon images by id. The first time a missing id is asked for, it starts a background
 * download and draws nothing until ready() delivers the image. loadingMap marks ids already
 * requested, so each is queued once, and gray versions are built from the loaded image on first
 * use and cached separately. Every public method is synchronized on the class, and the private
 * helper is called only from them, so the three maps are touched only under that lock.
 */
package cn.kk.xyj;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.utils.CheckAndDownload;
import cn.kk.xyj.utils.GetByCondition;

import java.util.HashMap;
import java.util.Map;

/**
 * 图标管理器：icon/<id>.png，没有时在游戏线程池中下载（CheckAndDownload.checkIcon 下完后调 ready）
 */
public class IconDrawer {
	/** 已经下载好的图片 */
	private static Map<Short, LImage> iconMap = new HashMap<Short, LImage>();
	/** 灰色的图片 */
	private static Map<Short, LImage> grayMap = new HashMap<Short, LImage>();
	/** 正在下载的图片 */
	private static Map<Short, Boolean> loadingMap = new HashMap<Short, Boolean>();

	public synchronized static void drawIcon(LGraphics g, short iconId, int x, int y) {
		LImage img = getImage(iconId);
		if (img != null) {
			g.drawImage(img, x, y);
		}
	}

	/** 画图标，gray 时画灰色的 */
	public synchronized static void drawIcon(LGraphics g, short iconId, int x, int y, boolean gray) {
		if (!gray) {
			drawIcon(g, iconId, x, y);
			return;
		}
		LImage img = grayMap.get(iconId);
		if (img == null) {
			// When the result is null nothing is cached, so the gray copy is tried again on the
			// next call.
			img = ImageFilterFactory.getGray(getImage(iconId));
			if (img == null) {
				return;
			}
			grayMap.put(iconId, img);
		}
		g.drawImage(img, x, y);
	}

	/**
	 * 在 (x,y,w,h) 的框中画图标
	 * 
	 * @param mode 1 居中、超出框的部分不画；其他 缩放到框的大小
	 */
	public synchronized static void drawIcon(LGraphics g, short iconId, int x, int y, int w, int h, int mode) {
		LImage img = getImage(iconId);
		if (img == null) {
			return;
		}
		if (mode == 1) {
			// Mode 1 example: a 60-wide icon in a 40-wide box gives dx=-10, so source columns
			// 10..50 are drawn at x; a 20-wide icon gives dx=10 and is drawn whole at x+10.
			int dx = (w - img.getWidth()) / 2;
			int dy = (h - img.getHeight()) / 2;
			int sx = Math.max(0, -dx), sy = Math.max(0, -dy);
			int dw = Math.min(w, img.getWidth()), dh = Math.min(h, img.getHeight());
			g.drawImage(img, x + Math.max(0, dx), y + Math.max(0, dy), dw, dh, sx, sy, sx + dw, sy + dh);
		} else {
			g.drawImage(img, x, y, w, h);
		}
	}

	/** 取图标，没有时开始下载并返回 null */
	private static LImage getImage(short iconId) {
		Short key = Short.valueOf(iconId);
		LImage img = iconMap.get(key);
		if (img == null && loadingMap.get(key) == null) {
			loadingMap.put(key, true);
			downLoad(key);
		}
		return img;
	}

	/**
	 * 看看这张图是否存在
	 */
	public synchronized static boolean isReady(short iconId) {
		return iconMap.get(Short.valueOf(iconId)) != null;
	}

	/**
	 * 获得图像，没有时开始下载
	 */
	public synchronized static LImage getIconImage(short iconId) {
		return getImage(iconId);
	}

	/**
	 * 加载完成.
	 */
	public synchronized static void ready(Short iconId, LImage img) {
		if (img == null) {
			return;
		}
		LImage tmp = iconMap.put(iconId, img);
		// A different old image is disposed, and the stale gray copy is dropped so the next gray
		// draw rebuilds it from the new image.
		if (tmp != null && tmp != img) {
			tmp.dispose();
		}
		LImage gray = grayMap.remove(iconId);
		if (gray != null) {
			gray.dispose();
		}
		loadingMap.remove(iconId);
	}

	/** 释放所有图标（关闭商店等界面时） */
	public synchronized static void removeAllIcon() {
		for (LImage img : iconMap.values()) {
			img.dispose();
		}
		for (LImage img : grayMap.values()) {
			img.dispose();
		}
		iconMap.clear();
		grayMap.clear();
		// A download still in flight can still arrive through ready() after this clear.
		loadingMap.clear();
	}

	private static void downLoad(final Short iconId) {
		GetByCondition.getGameExecutor().execute(new Runnable() {
			public void run() {
				CheckAndDownload.checkIcon(iconId);
			}
		});
	}
}
