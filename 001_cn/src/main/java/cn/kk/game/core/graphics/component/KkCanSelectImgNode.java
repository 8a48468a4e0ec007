/*
 * Splits a two-frame image into a left half for the unselected look and a right half for the
 * selected look, and draws one of them according to isSelect. The component is half the source
 * width, so a 120x40 image yields two 60x40 frames.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.StatusUtils;

public class KkCanSelectImgNode extends LComponent {
	public LImage unSelectImg, selectImg;// 没有被选中时的图片，被选中时的图片
	public boolean isSelect;

	public KkCanSelectImgNode(LImage oriImg) {
		super(0, 0, oriImg.getWidth() / 2, oriImg.getHeight());
		LBitmap bitmap = new LBitmap(oriImg);
		// Integer halving drops the last column of an odd-width source.
		unSelectImg = bitmap.createBitmap(0, 0, oriImg.getWidth() / 2,
				oriImg.getHeight());
		selectImg = bitmap.createBitmap(oriImg.getWidth() / 2, 0,
				oriImg.getWidth() / 2, oriImg.getHeight());

	}

	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (!visible) {// 不显示的时候
			return;
		}
		if (isSelect) {
			g.drawImage(selectImg, x, y);
		} else {
			g.drawImage(unSelectImg, x, y);
		}

	}

	@Override
	public String getUIName() {
		return null;
	}

	public LImage getSelectImg() {
		return selectImg;
	}

	public void setSelectImg(LImage selectImg) {
		this.selectImg = selectImg;
	}

	public LImage getUnSelectImg() {
		return unSelectImg;
	}

	public void setUnSelectImg(LImage unSelectImg) {
		this.unSelectImg = unSelectImg;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Both halves were created in the constructor, so both are disposed and each field takes
		// StatusUtils' returned value.
		selectImg = StatusUtils.disposeLImage(selectImg);
		unSelectImg = StatusUtils.disposeLImage(unSelectImg);
	}
}
