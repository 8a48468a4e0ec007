/*
 * Draws an NPC tile: a shade background, the NPC's animation on top, and a dimming overlay unless
 * the tile is selected. Both images are static and shared by every instance. dispose nulls them,
 * and the constructor reloads both when either is null, so a node created after a dispose still
 * has its images.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class KkNpcNode extends LComponent {
	public static LImage shadeImg = ImagesPacksack.getInstance().getEctypeImage(58);
	public static LImage mengbanImg = ImagesPacksack.getInstance().getEctypeImage(50);

	public Npc npc;
	public boolean isSelect = false;

	public KkNpcNode(Npc npc) {
		// The tile takes its size from the shade image.
		super(0, 0,ImagesPacksack.getInstance().getEctypeImage(58).getWidth(), ImagesPacksack.getInstance().getEctypeImage(58).getHeight());
		this.npc = npc;
		// Both images are reloaded together so the pair stays consistent.
		if(StatusUtils.isOneNull(shadeImg,mengbanImg)){
			StatusUtils.setAllNull(shadeImg,mengbanImg);
			shadeImg = ImagesPacksack.getInstance().getEctypeImage(58);
			mengbanImg = ImagesPacksack.getInstance().getEctypeImage(50);
		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiParent,
			LImage[] buttonImage) {
		if (visible) {
			g.drawImage(shadeImg, x, y);
			if (npc != null && npc.ra != null) {
 				// Anchors the animation at the horizontal centre and 90 percent down the tile, for
 				// example y + 90 on a tile 100 high.
 				ActionDrawer.drawAction(g, npc.ra, x + shadeImg.getWidth() / 2,
 						y + getHeight() * 9 / 10, false);
			}
			if (!isSelect) {
				g.drawImage(mengbanImg, (getWidth() - mengbanImg.getWidth()) / 2 + x, y);
			}
		}
	}

	@Override
	public String getUIName() {
		
		return null;
	}

	public Npc getNpc() {
		return npc;
	}

	public void setNpc(Npc npc) {
		this.npc = npc;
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
		// Passes the same image indices back to the image pack before dropping the shared
		// references.
		ImagesPacksack.getInstance().setEctypeImage(58);
		ImagesPacksack.getInstance().setEctypeImage(50);
		shadeImg = null;
		mengbanImg = null;
	}
}
