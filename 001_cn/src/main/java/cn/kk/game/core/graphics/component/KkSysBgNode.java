/*
 * Draws a full 800x480 system background from ten tiles and, optionally, two login title images.
 * The tiles live in a static array shared by all instances. Construction loads only the empty
 * slots, choosing a resource folder by platform type, and dispose empties the array so the next
 * instance reloads it.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.utils.PlatformUtils;

public class KkSysBgNode extends LComponent {
	public boolean showBg;
	public boolean showName;
	public static LImage[] imgSysbg = new LImage[10];
	public static LImage imgLogin1;
	public static LImage imgLogin2;

	public KkSysBgNode() {
		super(0, 0, 800, 480);
		init();
	}

	private void init() {
		elastic = false;

		for (int i = 0; i < imgSysbg.length; i++) {
			if (imgSysbg[i] == null) {
				if(PlatformUtils.isQtdsTypePlatform()){
					// The folder is the last package segment, so a package a.b.c loads
					// res/c_sysbg/1.png to 10.png.
					String resDir = LSystem.getPackageName().substring(LSystem.getPackageName().lastIndexOf(".") + 1);
					imgSysbg[i] = GraphicsUtils.loadImage("res/" + resDir + "_sysbg/" + (i+1) + ".png", false);
				} else if (PlatformUtils.isDzsfPlatform()) {
					imgSysbg[i] = GraphicsUtils.loadImage("res/dzsf_sysbg/" + (i + 1) + ".png", false);
				} else if (PlatformUtils.is8849gTypePlatform() || PlatformUtils.is37wanExPlatform()) {
					String chnName = LSystem.getChannelMetaData();
					// The folder name is the channel metadata text after its last 'p'.
					String resDir = chnName.substring(chnName.lastIndexOf("p") +1);
					imgSysbg[i] = GraphicsUtils.loadImage("res/" + resDir + "_sysbg/" + (i + 1) + ".png", false);
				} else {
					imgSysbg[i] = GraphicsUtils.loadImage(
							"res/sysbg/" + (i + 1) + ".png", false);
				}
			}
		}
		
		// The login images are reloaded on each construction, unlike the tiles.
		imgLogin1 = GraphicsUtils.loadImage("res/login/login_bg1.png", false);
		imgLogin2 = GraphicsUtils.loadImage("res/login/login_bg2.png", false);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			if (showBg) {
				int gapx = 160;
				int gapy = 240;
				// Tiles are 160x240 in a 5 by 2 grid: tile 7 sits at column 2, row 1, so at x 320,
				// y 240.
				for (int i = 0; i < imgSysbg.length; i++) {
					int xIndex = i % 5;
					int yIndex = i / 5;
					g.drawImage(imgSysbg[i], gapx * xIndex, gapy * yIndex);
				}
			}
			if (showName) {
				g.drawImage(imgLogin1, 100, 49);
				g.drawImage(imgLogin2, 354, 40);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void dispose() {
		for (int i = 0; imgSysbg != null && i < imgSysbg.length; i++) {
			if (imgSysbg[i] != null) {
				imgSysbg[i].dispose();
				imgSysbg[i] = null;
			}
		}
		
		if (imgLogin1 != null) {
			imgLogin1.dispose();
			imgLogin1 = null;
		}
		if (imgLogin2 != null) {
			imgLogin2.dispose();
			imgLogin2 = null;
		}
		super.dispose();
	}

	public boolean isShowName() {
		return showName;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public boolean isShowBg() {
		return showBg;
	}

	public void setShowBg(boolean showBg) {
		this.showBg = showBg;
	}

}
