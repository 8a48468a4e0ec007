/*
 * Shows a fixed 380x440 panel for the partner in Database.selectPartner, with a close button that
 * hides the layer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkRoleLookupNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.utils.Database;

public class RoleLookupLayer extends LLayer {
	public RoleLookupLayer(int width, int height) {
		// The width and height arguments are ignored; the layer is always 380x440.
		super(380, 440);
		init();
	}
	private KkButton buttonClose;
	private void init(){
		this.elastic = false;
		KkBackground bg = new KkBackground(getWidth(),getHeight(),1);
		add(bg);
		bg.setLocation(0d, 0d);
		
		roleLookupNode = new KkRoleLookupNode(getWidth(), getHeight());
		add(roleLookupNode);
		// The partner is read only here, so a later change to selectPartner is not reflected.
		roleLookupNode.setPartner(Database.selectPartner);
		
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		// Placing the button at width minus its own width keeps it flush with the top-right
		// corner.
		buttonClose.setLocation(getWidth()-buttonClose.getWidth(), 0d);
	}

	KkRoleLookupNode roleLookupNode ;
	public void onClick(int x, int y) {
		/** 返回 **/
		if(Database.screenXYJ.onClick(buttonClose)){
			setVisible(false);
		}
	}
	
}
