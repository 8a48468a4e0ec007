/*
 * Draws a map from its left half: the loaded image at x, y and a transformed copy of it placed
 * directly to its right. The image is static, loaded by the first node constructed and released by
 * dispose.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.utils.GetByCondition;

public class KkXiWuMapNode extends LComponent{
	/**地图左边部分*/
	public static LImage mapLeft;

	public KkXiWuMapNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init() {
		if(mapLeft == null){
			mapLeft = GraphicsUtils.loadImage("res/xiwu/xiwu_map_left.png", false);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		// After dispose clears the shared image, drawing is skipped until another node reloads it.
		if (!visible || mapLeft == null)
			return;
		g.drawImage(mapLeft, x, y);
		Matrix matrix = new Matrix();
		matrix = GetByCondition.dealTransfer(matrix, 4, mapLeft.getBitmap());
		matrix.postTranslate(mapLeft.getWidth() + x, y);
		g.drawImage(mapLeft, matrix);
	}
	@Override
	public void dispose() {
		super.dispose();
		if (mapLeft != null) {
			mapLeft.dispose();
		}
		mapLeft = null;
	}

}
