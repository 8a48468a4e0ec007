/*
 * Draws an 800x480 background shared as a singleton by the login and role-creation layers. Ten
 * tile images are loaded once at construction and drawn in rows. Two overlay images can be
 * switched on with setShowContent, and where the second one goes depends on the platform. dispose
 * releases every image.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.PlatformUtils;

public class QtldLoginBgNode extends LComponent {
	private LImage[] mImg_loginBg;
	private static QtldLoginBgNode mBgNode;

	private LImage mImg_index0;
	private LImage mImg_index1;

	private boolean showContent;

	private QtldLoginBgNode() {
		super(0, 0, 800, 480);
		mImg_loginBg = new LImage[10];
		init();
	}

	/**
	 * Synchronized, so two threads making the first call still create only one instance.
	 */
	public static synchronized QtldLoginBgNode getInstance() {
		if (mBgNode == null) {
			mBgNode = new QtldLoginBgNode();
		}
		return mBgNode;
	}

	public void setShowContent(boolean showContent) {
		this.showContent = showContent;
	}

	private void init() {
		elastic = false;
		for (int i = 0; i < mImg_loginBg.length; i++) {
			if (mImg_loginBg[i] == null) {
				// The tiles load from 1.png through 10.png under the resource path, in drawing
				// order.
				mImg_loginBg[i] = GraphicsUtils.loadImage(ImagesPacksack.RES_PATH + (i + 1) + ".png",
						false);
			}
		}

		mImg_index0 = GraphicsUtils.loadImage(ImagesPacksack.RES_PATH + "index0.png", false);
		mImg_index1 = GraphicsUtils.loadImage(ImagesPacksack.RES_PATH + "index1.png", false);
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent parent, LImage[] ui) {
		if (!visible) {
			return;
		}
		// tile the background pieces row by row
		int xx = 0;
		int yy = 0;
		for (LImage img : mImg_loginBg) {
			g.drawImage(img, xx, yy);
			xx += img.getWidth();
			if (xx >= getWidth()) {
				xx = 0;
				yy += img.getHeight();
			}
		}

		if (showContent) {
			g.drawImage(mImg_index0, 0, 0);
			// Both overlays sit 64 pixels from the top: centred on Qtld-type platforms, otherwise
			// right-aligned with a 10-pixel margin.
			if (PlatformUtils.isQtldTypePlatform()) {
				g.drawImage(mImg_index1, (getWidth() - mImg_index1.getWidth()) >> 1, 64);
			} else {
				g.drawImage(mImg_index1, getWidth() - mImg_index1.getWidth() - 10, 64);
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Each reference is nulled after disposal, so a second dispose call skips work already
		// done.
		if (mImg_loginBg != null) {
			for (int i = 0; i < mImg_loginBg.length; i++) {
				if (mImg_loginBg[i] != null) {
					mImg_loginBg[i].dispose();
					mImg_loginBg[i] = null;
				}
			}
			mImg_loginBg = null;
		}
		if (mImg_index0 != null) {
			mImg_index0.dispose();
			mImg_index0 = null;
		}
		if (mImg_index1 != null) {
			mImg_index1.dispose();
			mImg_index1 = null;
		}
	}
}
