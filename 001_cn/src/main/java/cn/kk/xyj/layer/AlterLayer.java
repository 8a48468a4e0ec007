/*
 * Modal message popup made of a background, a confirm button and a SpecialLabelNode. When the
 * label's height changes, the popup resizes and recenters on the screen. An optional actionLayer
 * receives click codes through setOnClickType, and receives code 0 when the popup is hidden via
 * setVisible(false). The gold value is only stored and returned here.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.listener.HeightChangeListener;
import cn.kk.xyj.data.StringDraw;

public class AlterLayer extends LLayer {
	
	public LLayer actionLayer;
	public Screen screen;
	public int gold;
	private KkBackground bgImg;
	public KkButton buttonClose;
	public KkButton buttonConfirm;
	public KkLabel detailInfo;
	private SpecialLabelNode labelNode;
	
	public AlterLayer(int w,int h,Screen screen) {
		super(w, h);
		this.screen=screen;
		init();
		elastic = false;
	}

	private void init() {
		bgImg=new KkBackground(getWidth(), getHeight(), 5);
		add(bgImg);
		
		buttonConfirm=new KkButton(0, "确定", 2, 1, true);
		add(buttonConfirm);
		buttonConfirm.setLocation(getWidth()*1/2-buttonConfirm.getWidth()/2, getHeight()-buttonConfirm.getHeight()-10);
		buttonConfirm.setOffsetTop(-buttonConfirm.getHeight()/10);
		
		// Initial red message, shown until setStringDraw supplies another.
		StringDraw stringDraw=new StringDraw("问道圣林的玩家：Aster，第一个击败了精英万妖皇",LColor.red);
		labelNode = new SpecialLabelNode(getWidth()*3/4,getHeight()/2,stringDraw);
		add(labelNode);
		// The layer height becomes the label height plus two button heights, e.g. a 40-high button
		// and a 100-high label give 180. The background follows that height, the layer is
		// recentered, and confirm is placed 10 px above the new bottom.
		labelNode.setListenerHeightChange(new HeightChangeListener() {
			
			@Override
			public void changeHeight(int height) {
				setHeight(buttonConfirm.getHeight()*2+height);
				bgImg.setHeight(buttonConfirm.getHeight()*2+height);
				screen.centerOn(AlterLayer.this);
				buttonConfirm.setLocation(getWidth()*1/2-buttonConfirm.getWidth()/2, getHeight()-buttonConfirm.getHeight()-10);
			}
		});
		// The label starts 1/8 of the width from the left; with a 3/4-wide label this centers it
		// horizontally.
		labelNode.setLocation(getWidth()/8,getHeight()/4);

		
	}

	public LLayer getActionLayer() {
		return actionLayer;
	}

	public void setActionLayer(LLayer actionLayer) {
		this.actionLayer = actionLayer;
	}
	
	@Override
	public void setVisible(boolean visible) {
		if(!visible && actionLayer!=null){
			actionLayer.onClickType(0);
		}
		super.setVisible(visible);
	}

	public void onClick(int x, int y) {
		// Both buttons hide the popup through super.setVisible, which skips the override, so these
		// clicks do not send onClickType(0) to actionLayer.
		if (screen.onClick(buttonClose, false)) {
			super.setVisible(false);
		} else if (screen.onClick(buttonConfirm, false)) {
			super.setVisible(false);
		}
	}
	
	public void setOnClickType(int t){
		if(actionLayer!=null){
			actionLayer.onClickType(t);
		}
	}

	public void setStringDraw(StringDraw stringDraw) {
		labelNode.setStringDraw(stringDraw);
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

}
