/*
 * Fills the component's area by repeating one image in a grid that starts at the draw position.
 * Nothing is drawn when the image is missing or has a zero width or height, which also keeps the
 * tile count division from dividing by zero.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 固定不动的背景
 *
 */
public class KkTileBackground extends LComponent {
	int screenWidth;
	int screenHeight;
	LImage bg;

	public KkTileBackground(int width, int height, LImage background) {
		super(0, 0, width, height);
		this.screenWidth = width;
		this.screenHeight = height;
		this.bg = background;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent ui,
			LImage[] uiImage) {
		if (visible && bg != null) {
			int imgWidth = bg.getWidth();
			int imgHeight = bg.getHeight();
			if (imgWidth > 0 && imgHeight > 0) {
				// Ceiling division lets the last column or row cover any remainder: a screen width
				// of 480 with a 100-wide image gives 5 columns, the last one overhanging by 20.
				int countX = (screenWidth + imgWidth - 1) / imgWidth;
				int countY = (screenHeight + imgHeight - 1) / imgHeight;
				for (int idy = 0; idy < countY; idy++) {
					for (int idx = 0; idx < countX; idx++) {
						g.drawImage(bg, x + idx * imgWidth, y + idy
								* imgHeight);
					}
				}
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

}
