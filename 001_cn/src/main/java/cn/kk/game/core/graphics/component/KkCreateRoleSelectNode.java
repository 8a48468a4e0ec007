/*
 * A profession choice tile for role creation: a selected or unselected background with a
 * profession head image on top. All images are static and loaded lazily by the first instance.
 * dispose() resets them, so the next instance loads them again. The owner sets type and isSelect
 * and calls createUI() to draw.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkCreateRoleSelectNode extends LComponent {
	public static LImage imgUnSelectBg;
	public static LImage imgSelectBg;
	public static LImage[] imgProfessionHeads;
	public boolean isSelect = false;
	public int type;

	public KkCreateRoleSelectNode() {
		// The images are not loaded before the super call on first construction, so that instance
		// takes a 112×118 fallback size. Later instances take the loaded image's size.
		super(0, 0, imgUnSelectBg == null ? 112 : imgUnSelectBg.getWidth(),
				imgUnSelectBg == null ? 118 : imgUnSelectBg.getHeight());
		init();
	}

	private void init() {
		if (imgUnSelectBg == null) {
			imgUnSelectBg = ImagesPacksack.getInstance().getLoginImage(15); // 以资源的id存储
		}
		if (imgSelectBg == null) {
			imgSelectBg = ImagesPacksack.getInstance().getLoginImage(16);
		}
		if (imgProfessionHeads == null) {
			// The order of the four heads sets the meaning of type 0 to 3.
			imgProfessionHeads = new LImage[4];
			int index = 0;
			imgProfessionHeads[index++] = ImagesPacksack.getInstance()
					.getLoginImage(9);
			imgProfessionHeads[index++] = ImagesPacksack.getInstance()
					.getLoginImage(22);
			imgProfessionHeads[index++] = ImagesPacksack.getInstance()
					.getLoginImage(18);
			imgProfessionHeads[index++] = ImagesPacksack.getInstance()
					.getLoginImage(20);
		}
	}

	public LImage getProssionImgByType(int type) {
		// Types outside 0 to 3 fall back to the first head.
		if (type >= 0 && type < 4)
			return imgProfessionHeads[type];
		return imgProfessionHeads[0];
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			if (isSelect) {
				g.drawImage(imgSelectBg, x, y);
			} else {
				g.drawImage(imgUnSelectBg, x, y);
			}
			g.drawImage(getProssionImgByType(type), x + 17, y + 29);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Disposing any one tile changes the static images that every other tile uses. The heads
		// array is cleared so that init() loads it again.
		imgUnSelectBg = ImagesPacksack.getInstance().setLoginImage(15);
		imgSelectBg = ImagesPacksack.getInstance().setLoginImage(16);
		ImagesPacksack.getInstance().setLoginImage(9);
		ImagesPacksack.getInstance().setLoginImage(22);
		ImagesPacksack.getInstance().setLoginImage(18);
		ImagesPacksack.getInstance().setLoginImage(20);
		imgProfessionHeads = null;
	}
}
