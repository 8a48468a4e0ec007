/*
 * Shows a popup list of tavern heroes. Creating it sends a command to load the list, then stacks a
 * background, the scrolling hero node, two arrow sprites and a close button. While the role lookup
 * panel is visible, clicks go to that panel. Otherwise a click on the hero node is turned into
 * node-local coordinates, and the returned entry's operate code picks a synchronous server request
 * or a detail view. Hiding the layer disposes the node and clears the screen's reference to it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTavernHeroNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class TavernHeroLayer extends KkLayer {
	
	private KkBackground bgImg;
	public KkTavernHeroNode tavernHeroNode;
	private KkSprite arrowUp;
	private KkSprite arrowDown;
	private KkButton buttonClose;
	private XYJScreen xyjScreen;
	public TavernHeroLayer(int w, int h,XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}
	private void init() {
		elastic = false;
		if(!InvitePartnerData.initTavern){
			CommandUtils.operate39CMD((byte)2);
		}else{
			CommandUtils.operate39CMD((byte)2);
		}
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		this.add(bgImg);
		tavernHeroNode = new KkTavernHeroNode(444, 391);
		this.add(tavernHeroNode);
		tavernHeroNode.setLocation(19, 39);
		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(216, 40);

		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(216, 390);
		
		buttonClose = new KkButton(6,"",2,
				1, true);
		add(buttonClose);
		// Right-aligns the close button at the top: its x is the layer width minus the button
		// width.
		buttonClose.setLocation(getWidth()-buttonClose.getWidth(), 0);
	}
	
	public void onClick(int x, int y){
		// The lookup panel sits above the list, so while it is visible it takes every click and
		// the list gets none.
		if(xyjScreen.layerTavern!=null&&xyjScreen.layerTavern.layerRoleLookup!=null&&xyjScreen.layerTavern.layerRoleLookup.isVisible()){
			xyjScreen.layerTavern.layerRoleLookup.onClick(x, y);
		}else {
			if (xyjScreen.onClick(tavernHeroNode, false)) {
				// The node expects coordinates relative to its own origin. For example, a tap at x
				// 120 on a layer at screen x 50, with the node at x 19, gives relX 51.
				int relX = (int) (x - (this.getScreenX() + tavernHeroNode.getX()));
				int relY = (int) (y - (this.getScreenY() + tavernHeroNode.getY()));
				InvitePartnerData  data = tavernHeroNode.onClick(relX, relY);
				if (data!=null) {
					// The flag is cleared before the request, so the check after it reflects only
					// this click's request.
					Content.isPartnerOperateSuccess=false;
					if (data.operate == 2) {
						Game.synReq(37,new Object[]{Short.valueOf(data.partnerView.partnerId),Byte.valueOf((byte)2)});
						if (Content.isPartnerOperateSuccess) {
							InvitePartnerData.removeTavernHero(data);
							// Removing the last hero hides the layer, and setVisible(false) then
							// disposes it.
							if (InvitePartnerData.allTavernHeroes.size()<1) {
								setVisible(false);
							}
						}
					} else if (data.operate == 1) {
						Game.synReq(37,new Object[]{Short.valueOf(data.partnerView.partnerId),Byte.valueOf((byte)3)});
						if (Content.isPartnerOperateSuccess) {
							InvitePartnerData.removeTavernHero(data);
							if (InvitePartnerData.allTavernHeroes.size()<1) {
								setVisible(false);
							}
							// The confirm dialog belongs to this layer, and onClickType(1) opens
							// the formation screen.
							StatusUtils.openCustomConfirm(this, "是否前往阵法界面装备新招募的英雄?");
						}
					} else if (data.operate == 3) {
						// Operate 3 sends command 37 with argument 5. The result sets the entry's
						// operate to 1 or 0, which decides what the next click on it does.
						boolean suess = CommandUtils.operate37CMD((byte)0, data.partnerView.partnerId, (byte)5);
						if(suess){
							data.operate = 1;
						}else{
							data.operate = 0;
						}
					}
					
					// Show the hero's details in the role lookup layer
					if (data.operate == -1&&xyjScreen.layerTavern != null) {
						Database.requestPartnerId = data.partnerView.partnerId;
						// If the partner is not in the local cache, request 116 fetches it
						// synchronously and the cache is checked again. If it is still missing,
						// the click ends with no view shown.
						Partner partner = Database.partners.get(Database.requestPartnerId);
						 if(partner==null){
							 Game.synReq(116, new Object[]{Short.valueOf(Database.requestPartnerId)});
							 partner = Database.partners.get(Database.requestPartnerId);
							 if(partner==null){
								 return;
							 }
						 }
						 // The lookup panel is created only once, at 285 by 374 and centred in the
						 // tavern layer. Later detail views reuse it.
						 if(xyjScreen.layerTavern.layerRoleLookup==null){
							 xyjScreen.layerTavern.layerRoleLookup = new RoleLookupLayer(285,374);
							 xyjScreen.layerTavern.add(xyjScreen.layerTavern.layerRoleLookup);
							 xyjScreen.layerTavern.centerOn(xyjScreen.layerTavern.layerRoleLookup);
						 }
						 xyjScreen.layerTavern.layerRoleLookup.setVisible(true);	
						 xyjScreen.layerTavern.layerRoleLookup.roleLookupNode.setPartner(partner);
						 xyjScreen.layerTavern.sendToFront(xyjScreen.layerTavern.layerRoleLookup);
					}
				}
			} else if (xyjScreen.onClick(buttonClose, false)) {
				setVisible(false);
			}
		}
	}
	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		if(type==1){
			LayerUtils.openLayerPosition();
		}
	}
	public void moveStep(int step) {
		 tavernHeroNode.moveStep(step);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Cleanup runs only when hiding while the screen still holds this layer. Setting that
		// reference to null makes a repeated hide skip disposal.
		if(!visible&&xyjScreen.layerTavernHero!=null){
			tavernHeroNode.dispose();
			xyjScreen.remove(xyjScreen.layerTavernHero);
			xyjScreen.layerTavernHero = null;
			System.gc();
		}
	}

}
