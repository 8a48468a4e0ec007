/*
 * Full-screen task list with two tabs, scroll arrows and a close button, backed by a KkListTask
 * whose type field selects the tab: 1 for the accepted tab, 0 for the can-accept tab. Tab clicks
 * recolour the two tab buttons and reset the list scroll to the top. A tap inside the list is
 * converted to list-local coordinates, and the returned task is handled according to the list's
 * click type. Depending on that type, the tap starts pathfinding to the task, sends a request with
 * operation byte 2 for it, or first checks the player's level. Hiding removes the screen's task
 * layer and nulls that reference, and the scroll helpers at the end forward to the list.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkListTask;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;

public class TaskLayer extends KkLayer {
	public KkButton buttonClose = null;
	private XYJScreen xyjScreen;
	public KkButton buttonCanAcceptTask; // 可接任务
	public KkButton buttonAcceptedTask; // 已接任务
	public KkSprite arrowUp;
	public KkSprite arrowDown;
	public KkImageButton buttonTask;
	
	public KkListTask taskList;
	
	public LColor selectColor=LColor.white;
	public LColor unSelectColor=new LColor(203, 179, 151);
	
	
	public TaskLayer(int w, int h,XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen=xyjScreen;
		init();
	}
	
	private void init() {
		// The background lives in LayerData and is built only the first time; later task layers
		// reuse that same instance, so both branches add it.
		if(LayerData.fullLayerBg==null){
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		}else{
			add(LayerData.fullLayerBg);
		}
		
		buttonTask = new KkImageButton(
				ImagesPacksack.getInstance().getImage(58),
				ImageInfoUtils.getIconImgByIndex(6),
				ImageInfoUtils.getCharSelectImgByIndex(3));
		buttonTask.setLocation(3, 5);
		add(buttonTask);
		buttonTask.setGuideIndex((byte) 0);
		
		
		
		buttonClose = new KkButton(6, "", 2,
				1, getWidth()-BTN_CLOSE_IMG.getWidth()/2, 0
				, true);
		add(buttonClose);
		
		buttonAcceptedTask = new KkButton(1, "已接任务", 2, 1,
				true);
		add(buttonAcceptedTask);
		buttonAcceptedTask.setLocation(150, 20);
		buttonAcceptedTask.setDrawStroke(true);
		buttonAcceptedTask.setOffsetTop(-buttonAcceptedTask.getHeight()/10);

		buttonCanAcceptTask = new KkButton(1, "可接任务", 2, 1,
				true);
		add(buttonCanAcceptTask);
		buttonCanAcceptTask.setLocation(300, 20);
		buttonCanAcceptTask.setFontColor(unSelectColor);
		buttonCanAcceptTask.setDrawStroke(true);
		buttonCanAcceptTask.setOffsetTop(-buttonCanAcceptTask.getHeight()/10);

		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(750, 150);

		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(750, 360);
		
		taskList =new KkListTask(700,400);
		add(taskList);
		taskList.setLocation(27, 72);
		// Tab colours follow whatever type the list starts with, so the highlighted tab matches
		// the list shown on open.
		if(taskList.type==0){
			buttonCanAcceptTask.setFontColor(selectColor);
			buttonAcceptedTask.setFontColor(unSelectColor);
			taskList.type=0;
		}else if(taskList.type==1){
			buttonAcceptedTask.setFontColor(selectColor);
			buttonCanAcceptTask.setFontColor(unSelectColor);
			taskList.type=1;
		}
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose, false)) {
			
			xyjScreen.layerTask.setVisible(false);
			xyjScreen.setFullComponent(null, false);
		
		}else if(xyjScreen.onClick(arrowUp, false)){
			taskList.moveUp();
		}else if(xyjScreen.onClick(arrowDown, false)){
			taskList.moveDown();
		}else if (xyjScreen.onClick(buttonAcceptedTask, false)) {
			buttonAcceptedTask.setFontColor(selectColor);
			buttonCanAcceptTask.setFontColor(unSelectColor);
			taskList.type = 1;
			taskList.offsetY=0;
			
		}
		else if (xyjScreen.onClick(buttonCanAcceptTask, false)) {
			canAcceptBtnClicked();
		
		}else if (xyjScreen.onClick(taskList, false)) {
			// Hit-testing uses the touch position minus the list's screen origin; with an origin
			// of (27, 72), a touch at (100, 200) is tested at (73, 128).
			TaskData task = taskList.onTouchTaskScreen(xyjScreen.getTouchX()-taskList.getScreenX(),xyjScreen.getTouchY()-taskList.getScreenY());
			if (task != null) {
				// Click type 1, or click type 0 on a task with status 2, closes the layer and then
				// paths to the task.
				if(taskList.getTypeClick()==1 || (taskList.getTypeClick()==0&&task.getStatus() == 2)){
					close();
					StatusUtils.findPathByTask(task);
					
				}else if(taskList.getTypeClick()==0&&task.getStatus() != 2){
					// Click type 0 on any other status sends request 20 with operation byte 2. If
					// a guide task layer exists, its guide is reset and re-shown; otherwise an
					// auto-find-road guide, if present, is torn down.
					Game.synReq(20, new Object[] {Short.valueOf(task.getId()),Byte.valueOf((byte)2)});
					if(GuideData.layerGdTask != null)
					{
						GdTaskLayer.resetGuideStepGiveUp();
						GuideData.layerGdTask.updateGdTasInfo();
						GuideData.layerGdTask.addToScrn();
						xyjScreen.add(GuideData.layerGdTask);
					}
					else if(GuideData.layerGdAotuFindRoad != null){
						GuideData.layerGdAotuFindRoad.distroy();
					}
				}else if(taskList.getTypeClick()==2){
					// Click type 2 is blocked while the task's level exceeds the player's. A level
					// 30 task with a level 25 player shows the tip and keeps the layer open, while
					// equal levels pass.
					if(task.getLevel()>Database.me.level){
						StatusUtils.showTipsType("该任务需"+task.getLevel()+"级才能领取，先去做支线任务或者扫荡副本升级吧！");
						return;
					}
					close();
					StatusUtils.findPathByTask(task);
				}
			}
		}		
	}

	/**
	 * 可接任务按钮被点击
	 */
	public void canAcceptBtnClicked() {
		buttonCanAcceptTask.setFontColor(selectColor);
		buttonAcceptedTask.setFontColor(unSelectColor);
		taskList.type=0;
		// Scroll is reset so the newly chosen list starts at its top.
		taskList.offsetY=0;
	}
	
	/**
	 * Besides hiding, clears the screen's full component so nothing stays registered as
	 * full-screen.
	 */
	public void close() {
		setVisible(false);
		xyjScreen.setFullComponent(null, false);
	}
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(!visible){
			if(xyjScreen.layerTask!=null){
				xyjScreen.removeComponent(xyjScreen.layerTask);
				xyjScreen.layerTask=null;
				System.gc();
			}
		}
	}
	
	


	public void afterMove(){
		taskList.afterMove();
	}
	
	public void moveStep(int step){
		taskList.moveStep(step);
	}
	public void moveStep(boolean heavyMode, int addition){
		// Scrolls by whole move widths: if getMoveWidth(heavyMode) gives 40 and addition is -2,
		// the list moves by -80.
		taskList.moveStep(taskList.getMoveWidth(heavyMode)*addition);
	}
}
