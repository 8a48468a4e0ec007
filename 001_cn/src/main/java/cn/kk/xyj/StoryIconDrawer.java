/*
 * Caches story character images per partner id and draws them, optionally mirrored and with per-id
 * position offsets. When an image is not cached yet, drawStoryIcon queues a background load and
 * marks the id in loadingMap, so the id is queued only once. The worker thread hands the finished
 * image to ready, which stores it and clears the loading mark. removeIconImage disposes a cached
 * image and clears its mark, so the next draw loads it again. All public methods synchronize on
 * the class, so the two maps change under one lock.
 */
package cn.kk.xyj;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.utils.CheckAndDownload;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.GetByCondition;

import java.util.HashMap;
import java.util.Map;

/**
 * 剧情小人图标管理器
 */
public class StoryIconDrawer {
	/** 剧情图标英雄宽 */
	public static final short STORY_ICON_WIDTH = 165;
	/** 剧情图标英雄高 */
	public static final short STORY_ICON_HEIGHT = 190;
	/** 已经下载好的图片 */
	private static Map<Short, LImage> storyIconMap = new HashMap<Short, LImage>();
	/** 正在下载的图片 */
	private static Map<Short, Boolean> loadingMap = new HashMap<Short, Boolean>();

	/**
	 * 画剧情图标，只有伙伴之间有差别，怪物之间没有差别
	 * 
	 * @param storyIcon
	 *            分成等级和ID两位
	 * @param isFlip
	 *            是否反转
	 */
	public synchronized static void drawStoryIcon(LGraphics g,
			short storyIcon, int drawX, int drawY, boolean isFlip,
			boolean isAdjust) {
		// The icon value is converted to a partner id, and ids of zero or less draw nothing and
		// start no load.
		short storyIconId = Content.getPartnerId(storyIcon);

		if (storyIconId > 0) {
			if (isAdjust) {
				switch (storyIconId) {
				case 16:
					// The offsets mirror with flipping: for id 16 with drawX = 100, the image is
					// drawn at 135 when not flipped and at 65 when flipped.
					drawX = drawX + (!isFlip ? 35 : -35);
					break;
				case 21:
					drawX = drawX + (!isFlip ? 35 : -35);
					break;
				case 24:
					drawX = drawX + (isFlip ? -30 : 30);
					break;
				case 135:
					drawY = drawY -30;
					break;
				case 136:
					drawX = drawX + (isFlip ? -20 : 20);
					drawY = drawY - 10;
					break;
				case 182:
					drawX = drawX + (isFlip ? 10 : -10);
					drawY = drawY - 30;
					break;
				case 187:
					drawX = drawX + (isFlip ? 50 : -50);
					break;
				default:
					break;
				}
			}

			Short key = new Short(storyIconId);
			LImage bmp = storyIconMap.get(key);
			if (bmp != null) {
				if (isFlip) {
					Matrix matrix = new Matrix();
					// Transform mode 4 is applied to the bitmap first, and the translation is
					// added after it, so the mirroring happens before the image moves to the
					// drawing position.
					matrix = ActionDrawer.dealTransfer(matrix,
							4, bmp.getBitmap());
					matrix.postTranslate(drawX, drawY);
					g.drawImage(bmp, matrix);
				} else {
					g.drawImage(bmp, drawX, drawY);
				}
			} else {
				// While an image is missing, this method returns without drawing anything. A
				// missing loadingMap entry means no load is pending for this id.
				if (loadingMap.get(key) == null) {
					// The worker's call to ready needs the class lock, which this method still
					// holds, so the put below always runs before ready clears the entry.
					downLoad(storyIconId);
					loadingMap.put(key, true);
				}
			}
		}
	}

	/**
	 * 画剧情图标，只有伙伴之间有差别，怪物之间没有差别
	 * 
	 * @param storyIcon
	 *            分成等级和ID两位
	 * @param isFlip
	 *            是否反转
	 */
	public synchronized static void drawStoryIcon(LGraphics g,
			short storyIcon, int drawX, int drawY, boolean isFlip) {
		drawStoryIcon(g, storyIcon, drawX, drawY, isFlip, true);
	}

	/**
	 * 看看这张图是否存在
	 */
	public synchronized static boolean isReady(short iconId) {
		// The lookup uses the id exactly as passed, without Content.getPartnerId, so callers must
		// pass the already converted partner id.
		LImage img = storyIconMap.get(new Short(iconId));
		return img != null;
	}

	/**
	 * 获得图像
	 */
	public synchronized static LImage getIconImage(short iconId) {
		return storyIconMap.get(new Short(iconId));
	}

	/**
	 * 删除某张剧情图标
	 * 
	 * @param iconId
	 *            等级和ID（ID为动作文件的编号）
	 */
	public synchronized static void removeIconImage(short iconId) {
		short storyIconId = Content.getPartnerId(iconId);
		LImage img = storyIconMap.remove(new Short(storyIconId));
		if (img != null) {
			img.dispose();
		}
		// Clearing the loading mark allows the next drawStoryIcon call for this id to queue a new
		// load.
		loadingMap.remove(storyIconId);
	}

	/**
	 * 释放npc数据
	 */
	public synchronized static void removeNpcImage(Npc npc) {
		if (npc != null) {
			removeIconImage(npc.ra.actionFileId);
		}
	}

	/**
	 * 加载完成.
	 */
	public synchronized static void ready(Short iconId, LImage bmp) {
		// An image already stored under this id is disposed before it is replaced.
		LImage tmp = storyIconMap.remove(iconId);
		if (tmp != null) {
			tmp.dispose();
			System.gc();
		}
		storyIconMap.put(iconId, bmp);
		loadingMap.remove(iconId);
	}

	private static void downLoad(final short storyIconId) {
		GetByCondition.getGameExecutor().execute(new Runnable() {

			@Override
			public void run() {
				// 先检查角色图片下载
				CheckAndDownload.checkStory(storyIconId);
				LImage img = GraphicsUtils.loadTransImage("story/"
						+ storyIconId + ".png");
				// If loading fails, the loading mark stays set, so this id is not queued again
				// until removeIconImage clears the mark.
				if (img == null) {
					System.err.println("剧情图片类型错误：ID=" + storyIconId);
				} else {
					// 加载完成
					ready(storyIconId, img);
				}
			}
		});
	}
}
