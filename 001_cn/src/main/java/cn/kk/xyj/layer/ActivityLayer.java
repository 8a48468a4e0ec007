/*
 * Full-screen activity panel that builds a background, close button, title, an inset
 * KkActivityNode list and two animated arrows, then routes clicks to them. A click on a list entry
 * uses the entry's showType to choose between opening a fixed city map and the FuDi screens. The
 * FuDi choice depends on the shared static fields FuDiLayer.currentStep and
 * FuDiMapLayer.baoMingIndex. Hiding the panel cannot be undone: it disposes itself and clears
 * Database.screenXYJ.layerActivity, so a new instance must be built to show it again.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkActivityNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class ActivityLayer extends KkLayer implements ActivityCst {

	public KkActivityNode actvNode;
	
	private KkButton buttonClose;
	
	public ActivityLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 6);
		add(bg);
		bg.setLocation(0, 0);
		
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		
		KkTitleNode title = new KkTitleNode(148, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 5);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(61));//活动详情
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));
		
		// The inner panel is inset 12 px left and right and starts 45 px down, leaving 20 px below
		// it; actvNode takes exactly these bounds.
		KkBackground bgVice = new KkBackground(getWidth() - 24, getHeight() - 65, 3);
		add(bgVice);
		bgVice.setLocation(12, 45);
		
		actvNode = new KkActivityNode(bgVice.getWidth(), bgVice.getHeight());
		add(actvNode);
		actvNode.setLocation(bgVice.getX(), bgVice.getY());
		
		KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		// Shifting the spare width right by one halves it, which centers the arrow; e.g. a
		// 400-wide layer and a 20-wide arrow give x = 190.
		double xLoc = ((getWidth() - arrowUp.getWidth()) >> 1);
		double yLoc = title.getLocation().getY() + title.getHeight() + 40;
		arrowUp.setLocation(xLoc, yLoc);
		
		KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		xLoc = ((getWidth() - arrowDown.getWidth()) >> 1);
		yLoc = getHeight() - 40;
		arrowDown.setLocation(xLoc, yLoc);
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void dispose() {
		// Passes index 61, the same index used for the title name image in init, before the parent
		// is disposed.
		ImagesPacksack.getInstance().setImage(61);//活动详情
		super.dispose();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Order matters: the layer disposes itself first, then detaches from the screen and drops
		// the global reference, so nothing still points at this disposed layer.
		if(!visible){
			dispose();
			Database.screenXYJ.removeComponent(Database.screenXYJ.layerActivity);
			Database.screenXYJ.layerActivity = null;
			System.gc();
		}
	}
	
	public void moveStep(int step){
		actvNode.moveStep(step);
	}
	
	public void dealBossEnterClick(){
		CityUtils.openTargetCityMap(Database.screenXYJ, (short)1113);
	}
	
	public void onClick(int x, int y) {
		if(StatusUtils.isClick(buttonClose)){
			setVisible(false);
		}else if(StatusUtils.isClick(actvNode)){
			KkActivityNode.ActvData data = actvNode.onClick(x, y);
			// showType 0 or 1 opens city map 1113; null data or a showType above 2 does nothing.
			if(data != null && data.showType < 2){
				dealBossEnterClick();
			}else if(data != null && data.showType == 2){
				// dealType is overwritten from FuDiLayer.currentStep, so the current step picks
				// the screen rather than the entry. Steps 0 and 1 open the map. Steps 2 and 3 open
				// the battle or the report only if baoMingIndex > 0; otherwise a tip says the
				// guild did not register.
				data.dealType = (byte)FuDiLayer.currentStep;
				if(data.dealType == 0 || data.dealType == 1){
					LayerUtils.openLayerFuDiMap();
				}else if(data.dealType == 2){
					if(FuDiMapLayer.baoMingIndex > 0){
						LayerUtils.openLayerFuDi();
					}else{
						StatusUtils.showTipsType("战斗已开始,贵帮未报名本次福地活动!");
					}
				}else if(data.dealType == 3){
					if(FuDiMapLayer.baoMingIndex > 0){
						LayerUtils.openLayerFuDiBattleReport();
					}else{
						StatusUtils.showTipsType("战斗已开始,贵帮未报名本次福地活动!");
					}
				}
			}
		}
	}
	

}
