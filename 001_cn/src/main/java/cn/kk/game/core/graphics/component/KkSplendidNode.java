/*
 * Draws one reward row: a yellow centred label, an enter button, an icon image on the left and a
 * horizontal divider near the bottom. Callers poll isClick. When the button reports a click,
 * isClick opens the gift layer for this row's rewardData and returns true. isGray and iconId are
 * only stored and read back here.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class KkSplendidNode extends LComponent{
	public KkLabel activityLable;
	private KkButton buttonEnter;
	
	private short iconId;
	private boolean isGray;
	
	private LImage img;
	private LImage horLine;
	private AllGiftLayer.RewardDatas rewardData;
	
	public KkSplendidNode(int width, int height, AllGiftLayer.RewardDatas rewardData){
		super(0, 0, width, height);
		this.isGray = false;
		// Images come from the shared pack by numeric id, and createUI skips either one if it is
		// null.
		img = ImagesPacksack.getInstance().getImage(120);
		horLine = ImagesPacksack.getInstance().getImage(22);
		this.rewardData = rewardData;
		init();
	}
	
	public boolean isGray() {
		return isGray;
	}
	
	public void setGray(boolean isGray){
		this.isGray = isGray;
	}
	
	public short getIconId() {
		return iconId;
	}

	public void setIconId(short iconId) {
		this.iconId = iconId;
	}
	
	public void init(){
		activityLable = new KkLabel("", 254, 50);
		activityLable.setLocation(0.0, 0.0);
		activityLable.setColor(LColor.yellow);
		activityLable.autoCenter = true;
		
		buttonEnter = new KkButton(0, "进入", 2, 1, 100, 100, true);
		// This location is replaced on every createUI call.
		buttonEnter.setLocation(328.0, 20.0);
	}
	/**
	 * obtain the ui of the component
	 */
	@Override
	public void createUI(LGraphics g, int parentX,int parentY, LComponent parentLComponent, LImage[] imageUIs){
		// The label is drawn 70 px in and 5 px above the row, and passes itself and its own image
		// UI rather than the caller's parent and images.
		activityLable.createUI(g, 70 + parentX, -5 + parentY, activityLable, activityLable.getImageUI());
		// The button is positioned before its pressed status is updated and before it is drawn, so
		// both use this frame's coordinates.
		buttonEnter.setLocation(parentX + 328, 5 +parentY);
		StatusUtils.setPressedStatus(buttonEnter);
		buttonEnter.createUI(g, parentX + 328, 5 +parentY, buttonEnter, buttonEnter.getImageUI());
		
		if(img != null)
		{
			g.drawImage(img, 15 + parentX, 0 + parentY);
		}
		if(horLine != null)
		{
			// height − 5 puts the divider just above the row's bottom edge.
			g.drawImage(horLine, 40  + parentX, -5 + getHeight()+ parentY);
		}
	}
	
	@Override
	public String getUIName() {
		return null;
	}
	
	public boolean isClick()
	{
		if(StatusUtils.isClick(buttonEnter))
		{
			LayerUtils.openLayerGiftGet(rewardData);
			return true;
		}	
		return false;
	}
}
