/*
 * Draws a pet on a shade tile with an optional dimming overlay, reusing the role shade node's
 * partner drawing. A pet can be built from an id and index, which fill a fresh Partner's action
 * file, nickname and action id.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkPetShadeNode extends KkRoleShadeNode {
	public boolean isMengban= false;
	public static LImage mengbanImg = ImagesPacksack.getInstance().getEctypeImage(50);
	
	public KkPetShadeNode(int w, int h, int petId, int index) {
		super(w, h, new Partner());
		setPetInfo(petId,index);
	}
	public KkPetShadeNode(int w, int h, Partner partner) {
		super(w, h, partner);
	}
	public void setPetInfo(int id,int index) {
		partner.ra.actionFileId =GetByCondition.getPetActionId(id);
		partner.nickname = GetByCondition.getPetName(id, index);
		// Each index maps to an even action id; for example, index 3 gives 6.
		partner.ra.actionId = (short) (index * 2);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiParent, LImage[] buttonImage) {
		g.drawImage(shadeImg, x, y);
		if (partner != null) {
			drawPartner(g, x + getWidth() / 2, y  , uiParent, buttonImage, partner);
			if(isMengban){
				// The shared overlay image is loaded again if it has been cleared.
				if(mengbanImg == null){
					mengbanImg = ImagesPacksack.getInstance().getEctypeImage(50);
				}
				// The overlay is drawn at the tile corner, and only while a partner is set.
				g.drawImage(mengbanImg, x ,y);
			}
		}
	}
	@Override
	public String getUIName() {
		return null;
	}
}
