/*
 * Draws one map's scene layers from images in Database.imgs and keeps XYJScreen.screenX following
 * the hero. After a map change, callers set mapFile and call buildBackground(isCity). Each frame
 * they call drawBackground, then draw the characters, then call drawQianJing. Only city maps
 * scroll, since screenX() returns 0 otherwise. Images not yet present in Database.imgs are skipped
 * rather than waited for.
 */
package cn.kk.xyj;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.SceneData;
import cn.kk.xyj.data.Transport;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

/**
 * 地图绘制：场景图 mapres/<id>.png（已由载入层放在 Database.imgs 中）。
 * 远景从左到右排开，随 XYJScreen.screenX 按比例慢卷；中景、前景按地图坐标 (x, y)；
 * 近景每块宽 300，从地图左端排开、底边贴屏幕底，地图宽 = 近景块数 × 300。
 * 画的顺序：远景、中景、近景，（角色），前景。非城镇（竞技场）只画一屏，不卷动。
 */
public class MapDrawer {
	/** 近景每块的宽 */
	private static final int JINJING_WIDTH = 300;
	private static final int SCREEN_WIDTH = 800, SCREEN_HEIGHT = 480;

	public MapFile mapFile;
	/** 城镇随 screenX 卷动 */
	private boolean isCity;

	/** 换地图后调用 */
	public void buildBackground(boolean isCity) {
		this.isCity = isCity;
	}

	public int getMapWidth() {
		if (mapFile == null || mapFile.jinJings == null) {
			return 0;
		}
		return mapFile.jinJings.length * JINJING_WIDTH;
	}

	/** 让主角在屏幕中间，不超出地图两端 */
	public void fixScreenX() {
		int maxX = getMapWidth();
		float x = Database.me.x;
		// Example with 5 near blocks (map width 1500): hero x 300 gives 0, x 600 gives 200, and x
		// 1400 passes 1100 and is clamped to 700, so the right edge of the view meets the map end.
		if (x <= SCREEN_WIDTH / 2 || maxX <= SCREEN_WIDTH) {
			XYJScreen.screenX = 0;
		} else if (x > maxX - SCREEN_WIDTH / 2) {
			XYJScreen.screenX = maxX - SCREEN_WIDTH;
		} else {
			XYJScreen.screenX = (int) (x - SCREEN_WIDTH / 2);
		}
	}

	private int screenX() {
		return isCity ? XYJScreen.screenX : 0;
	}

	public void drawBackground(LGraphics g) {
		drawBackground(g, 0, 0);
	}

	/** 远景、中景、近景，整体偏移 (offX, offY)（战斗中的抖动） */
	public void drawBackground(LGraphics g, int offX, int offY) {
		if (mapFile == null) {
			return;
		}
		drawYuanJing(g, offX, offY);
		int sx = screenX();
		drawScenes(g, mapFile.zhongJings, offX - sx, offY);
		if (mapFile.jinJings != null) {
			for (int i = 0; i < mapFile.jinJings.length; i++) {
				SceneData sd = mapFile.jinJings[i];
				LImage img = Database.imgs.get(sd.id);
				if (img != null) {
					// Near blocks sit at i*300 along the map and are bottom-aligned with the
					// 480-high screen whatever their height.
					drawScene(g, img, sd.mirror, i * JINJING_WIDTH - sx + offX, SCREEN_HEIGHT - img.getHeight() + offY);
				}
			}
		}
	}

	/** 远景：从左到右排开，地图卷到头时远景也刚好到头 */
	public void drawYuanJing(LGraphics g, int offX, int offY) {
		if (mapFile == null || mapFile.yuanJings == null) {
			return;
		}
		int width = 0;
		for (SceneData sd : mapFile.yuanJings) {
			LImage img = Database.imgs.get(sd.id);
			width += img == null ? 0 : img.getWidth();
		}
		int mapWidth = getMapWidth();
		int x = 0;
		if (isCity && width > SCREEN_WIDTH && mapWidth > SCREEN_WIDTH) {
			// Parallax example: far width 1200, map width 1500 and screenX 700 give x =
			// -700*400/700 = -400, so the far strip's right end reaches the screen's right edge as
			// the map reaches its end.
			x = -XYJScreen.screenX * (width - SCREEN_WIDTH) / (mapWidth - SCREEN_WIDTH);
		}
		for (SceneData sd : mapFile.yuanJings) {
			LImage img = Database.imgs.get(sd.id);
			if (img != null) {
				drawScene(g, img, sd.mirror, x + offX, offY);
				x += img.getWidth();
			}
		}
	}

	/** 前景，在角色之后画 */
	public void drawQianJing(LGraphics g) {
		if (mapFile != null) {
			drawScenes(g, mapFile.qianJings, -screenX(), 0);
		}
	}

	private void drawScenes(LGraphics g, SceneData[] scenes, int offX, int offY) {
		if (scenes == null) {
			return;
		}
		for (SceneData sd : scenes) {
			LImage img = Database.imgs.get(sd.id);
			if (img != null) {
				drawScene(g, img, sd.mirror, sd.x + offX, sd.y + offY);
			}
		}
	}

	/** 画一张场景图，屏幕外的不画 */
	private void drawScene(LGraphics g, LImage img, boolean mirror, int x, int y) {
		// Culling is horizontal only: images wholly left of 0 or starting at or past 800 are
		// skipped, and so is an image with no bitmap.
		if (img.getBitmap() == null || x >= SCREEN_WIDTH || x + img.getWidth() <= 0) {
			return;
		}
		if (mirror) {
			// Mirrored images take the transform built by ActionDrawer.dealTransfer and are then
			// moved to (x, y).
			Matrix m = ActionDrawer.dealTransfer(new Matrix(), 4, img.getBitmap());
			m.postTranslate(x, y);
			g.drawImage(img, m);
		} else {
			g.drawImage(img, x, y);
		}
	}

	/** 城镇的传送点 */
	public void drawTransport(LGraphics g) {
		// Nothing is drawn before the main screen exists or when it has no transport.
		Transport t = Database.screenXYJ == null ? null : Database.screenXYJ.transport;
		if (t != null) {
			ActionDrawer.drawAction(g, t.ra, t.x - XYJScreen.screenX, t.y, false, false, true);
		}
	}

	public void drawNpcs(LGraphics g) {
		for (Npc npc : Npc.npcs) {
			ActionDrawer.drawAction(g, npc, true, true);
		}
	}

	/** 副本中的怪物与它们的对白，BOSS 副本中还有掉血 */
	public void drawMonsters(LGraphics g) {
		if (mapFile == null) {
			return;
		}
		boolean boss = XYJScreen.isInBossEctype() || XYJScreen.isInBangPaiBossEctype();
		// Walks a copy of the monster list, so changes to mapFile.monsters during drawing do not
		// disturb the loop.
		for (Monster m : new ArrayList<Monster>(mapFile.monsters)) {
			ActionDrawer.drawAction(g, m, true, true);
			m.drawNodeDialog(g);
			if (boss) {
				m.drawBossReduceHp(g);
			}
		}
	}

	/** 不再使用 */
	public void dispose() {
		mapFile = null;
	}
}
