/*
 * Builds a confirmation dialog with a text label, a close button, a confirm button and an optional
 * "不再提示" toggle, and reports the user's choice as an integer code to whichever layer is set as
 * actionLayer. init creates the children and ends with setType(0). When the label's height
 * changes, a listener resizes the layer, repositions the children through setRightLocation and
 * asks actionLayer to centerOn this layer. Hiding through setVisible(false) also detaches the
 * layer held in the screen's layerConfirm field.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.listener.HeightChangeListener;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class ConfirmLayer extends LLayer{
	
	private KkBackground bgImg;					//背景
	/**
	 * Starts at -1 so that the setType(0) call at the end of init counts as a change, which hides
	 * the toggle and lays out the children.
	 */
	public int type=-1;

	public KkButton buttonClose;				//关闭按钮
	public KkButton buttonConfirm;				//确定按钮
	public KkLabel detailInfo;
	public int gold;
	private SpecialLabelNode labelNode;			//显示文字
	private KkRadioSelectNode noTipsNode;
	private XYJScreen xyjScreen;
	/**
	 * Receives the result codes through onClickType. When it is null, clicks are not reported and
	 * nothing is recentered.
	 */
	public LLayer actionLayer;

	public ConfirmLayer(int w, int h,XYJScreen e) {
		super(w, h);
		xyjScreen = e;
		init();
		elastic = false;
	}

	private void init() {
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		
		buttonConfirm = new KkButton(ImagesPacksack.getInstance().getImage(0), ImagesPacksack.getInstance().getImage(0, 2, 1), "确定", 2, 1, true);
		add(buttonConfirm);
		buttonConfirm.setLocation(getWidth() * 1/2 - buttonConfirm.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10);
		buttonConfirm.setOffsetTop(-buttonConfirm.getHeight()/10);
		


		noTipsNode = new KkRadioSelectNode(getWidth() * 2, 37);
		add(noTipsNode);
		noTipsNode.describeLabel.setLabel("不再提示");
		noTipsNode.setUnSelectColor(LColor.buttonColor);
		noTipsNode.setSelectColor(LColor.buttonColor);
		noTipsNode.setLocation(getWidth() * 2/5,  getHeight() - buttonConfirm.getHeight() - 10 - noTipsNode.getHeight());
		noTipsNode.setSelect(false);
		noTipsNode.setVisible(false);
		StringDraw stringDraw = new StringDraw("", LColor.red);
		labelNode = new SpecialLabelNode(getWidth() * 3 / 4, getHeight()/2, stringDraw);
		add(labelNode);
		labelNode.setListenerHeightChange(new HeightChangeListener(){
			public void changeHeight(int h){
				// Example: with label height h=40, button height 50 and toggle height 37, type 1
				// gives 40*2+50*2+37+13=230 and any other type gives 40*2+50*2+10=190.
				if(type == 1){
					setHeight(h * 2 + buttonConfirm.getHeight() * 2 + noTipsNode.getHeight() + 13);
				}else{
					setHeight(h * 2 + buttonConfirm.getHeight() * 2 + 10);
				}
				bgImg.setHeight(getHeight());
				setRightLocation();
				if(actionLayer!=null){
					actionLayer.centerOn(ConfirmLayer.this);
				}
			}
		});
		labelNode.setLocation(getWidth() / 8, (getHeight() - buttonConfirm.getHeight())/4);
		
		setType(0);
	}
	
	public LLayer getActionLayer() {
		return actionLayer;
	}

	public void setActionLayer(LLayer actionLayer) {
		this.actionLayer = actionLayer;
	}

	/**
	 * Hiding first sends code 0 to actionLayer, then removes whatever layer the screen's
	 * layerConfirm field holds and clears that field. Showing only calls the base method.
	 */
	public void setVisible(boolean v){
		if(v==false&&actionLayer!=null){
			actionLayer.onClickType(0);
		}
		super.setVisible(v);
		if(v == false&&xyjScreen.layerConfirm!= null){
			xyjScreen.removeComponent(xyjScreen.layerConfirm);
			xyjScreen.layerConfirm = null;
			System.gc();
		}
	}

	public void onClick(int x, int y){
		if(xyjScreen.onClick(buttonClose, false)){
			// Calls the base setVisible, not the override, so the close and confirm paths report
			// only their own code and skip the layerConfirm removal.
			super.setVisible(false);
			setOnClickType(0);
		}else if(xyjScreen.onClick(buttonConfirm, false)){
			super.setVisible(false);
			setOnClickType(1);
		}else if(xyjScreen.onClick(noTipsNode, false)){
			// The code reflects the state before the toggle below: 3 when the box was selected, 4
			// when it was clear.
			if(noTipsNode.isSelect()){
				setOnClickType(3);
			}else{
				setOnClickType(4);
			}
			noTipsNode.setSelect((noTipsNode.isSelect() ?false:true));
		}
	}
	
	public void setOnClickType(int type){
		if(actionLayer!=null){
			actionLayer.onClickType(type);
		}
	}
 
	public void setStringDraw(StringDraw s){
		labelNode.setStringDraw(s);
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int g){
		gold = g;
	}

	public int getType() {
		return type;
	}

	/**
	 * The confirm button is always centred 10 px above the bottom. For type 1 the toggle sits 3 px
	 * above the button and the label's top is a quarter of the space left above both.
	 */
	public void setRightLocation() {
		if(type  == 1){
			noTipsNode.setLocation( getWidth() * 2/7,  getHeight() - buttonConfirm.getHeight() - 10 - noTipsNode.getHeight() - 3);
			labelNode.setLocation(getWidth() / 8, (getHeight() - buttonConfirm.getHeight() - noTipsNode.getHeight() - 13)/4);
			buttonConfirm.setLocation(getWidth() * 1/2 - buttonConfirm.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10);
		}else{
			labelNode.setLocation(getWidth() / 8, (getHeight() - buttonConfirm.getHeight()-10)/4);
			buttonConfirm.setLocation(getWidth() * 1/2 - buttonConfirm.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10);
		}
	}

	public void setType(int type) {
		// Acts only on a change. Values other than 0 and 1 keep the toggle's visibility but still
		// relayout.
		if(this.type != type){
			this.type =type;
			switch (type) {
			case 0:
				noTipsNode.setVisible(false);
				break;
			case 1:
				noTipsNode.setVisible(true);
				break;	
			}
			setRightLocation();
		}
	}
	
	/**
	 * Only type 0 is handled: it swaps the open dialog's text for RoleSelectLayer.priseStringDraw.
	 * If no dialog is open, nothing happens.
	 */
	public static void changeInfo(int type){
		XYJScreen xyjScreen = Database.screenXYJ;
		if(xyjScreen != null&&xyjScreen.layerConfirm != null){
			switch (type) {
			case 0:
				xyjScreen.layerConfirm.labelNode.setStringDraw(RoleSelectLayer.priseStringDraw);
				break;
			}
		}
	}

	@Override
	public RectBox getCollisionBox() {
			// Reaches half a close-button height above the layer and half its width to the right.
			// The height is not increased, so the bottom edge moves up by the same amount.
			return new RectBox(screenX, screenY-buttonClose.getHeight()/2, getWidth()+buttonClose.getWidth()/2, getHeight());
	}
}
