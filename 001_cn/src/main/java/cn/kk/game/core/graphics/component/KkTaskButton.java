/*
 * Shows one task as a tappable row. It draws a background image that switches to its pressed frame
 * while touched, then an animated triangle sprite, then the caption text through a tips label. The
 * task constructors chain into the label constructor, which loads the images and builds the label
 * before the task and its status are stored. The status is copied from the task once, and
 * getStringByStatus and the setter use only that copy.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkTaskButton extends KkButton {
	public TaskData task;
	/**
	 * Copied from task.getStatus() in the constructor; it is not re-read from the task later, so
	 * it changes only through setTaskStatus.
	 */
	private int taskStatus;
	private LFont font = LFont.getFont(20);
	private LColor color = LColor.buttonColor;
	private float alpha = 0;
	/**
	 * Text drawn by createUI on every frame; for the task constructors it starts as the task's
	 * full name.
	 */
	public String taskDetail = "";
	
	int row=1,col=1;
	
	public int  status = 0;
	
	public LImage triangle;
	public LImage imgBg;
	public LImage[] bgImages;
	public KkSprite spriteTriangle;
	
	private KkTipsLabel drawLabel;

	public KkTaskButton(TaskData task) {
		// Uses row 1, column 1 and a width of 100.
		this(task,1,1);
	}
	
	public KkTaskButton(TaskData task,int row,int col) {
		this(task,row,col,100);
	}
	
	public KkTaskButton(TaskData task,int row,int col,int width) {
		// Delegates first, so images, sprite and label exist before task and taskStatus are
		// assigned.
		this(task.getFullName(),row,col,width);
		this.task = task;
		taskStatus = task.getStatus();
	}
	
	public KkTaskButton(String label,int row,int col,int width) {
		// The height of 10 is a placeholder that the next lines replace with the background
		// image's height; the tips label is created afterwards, so it gets the final height.
		super("",0,0,width,10);
		this.triangle = ImagesPacksack.getInstance().getImage(33);
		this.imgBg = ImagesPacksack.getInstance().getImage(31);
		this.bgImages = ImagesPacksack.getInstance().getImage(31,row,col);
		this.setHeight(imgBg.getHeight());
		
		this.spriteTriangle = new KkSprite(this.triangle);
		this.spriteTriangle.offsetX = 0;
		this.spriteTriangle.offsetY = 2;
		this.spriteTriangle.animation = true;
		
		this.taskDetail = label;
		
		drawLabel = new KkTipsLabel(this.getWidth(),this.getHeight());
		drawLabel.setFontColor(LColor.buttonColor);
		drawLabel.setMessageFont(this.font);
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void createUI(LGraphics g, int x, int y,
			LComponent component, LImage[] buttonImage) {
		if(!this.visible)return;
		// The component passed in must be a KkTaskButton, or this cast throws ClassCastException.
		KkTaskButton button = (KkTaskButton)component;
		if(this.bgImages!=null){
			// Index 1 is used as the pressed frame; with a single image the normal frame is drawn
			// in both states.
			if(button.isTouchPressed() && bgImages.length>1){
			   g.drawImage(this.bgImages[1], this.triangle.getWidth()+x,y);
			}else  {
			   g.drawImage(this.bgImages[0], this.triangle.getWidth()+x,y);
			}
		}
		if(this.spriteTriangle!=null){
			spriteTriangle.createUI(g, x+triangle.getWidth(), y, component, buttonImage);
		}
		
		drawLabel.setLabel(this.taskDetail);
		// Example: with width 100 and a background 50 pixels high, the label goes at x + 10 + the
		// width of two spaces and at y - lineHeight - 5.
		drawLabel.createUI(g, x+getWidth()/10+this.font.stringWidth("  "), y - font.getLineHeight() - this.imgBg.getHeight()/10, component, buttonImage);
	}
	
	/**
	 * Maps taskStatus 0 to 3 to a fixed action caption; any other value returns null.
	 */
	public String getStringByStatus() {
		String dest = null;
		switch (this.taskStatus) {
		case 0:
			dest = "接受任务";
			break;
		case 1:
			dest = "任务详情";
			break;
		case 2:
			dest = "完成任务";
			break;
		case 3:
			dest = "进入";
			break;
		}
		return dest;
	}

	public LImage getTextBgImg() {
		return imgBg;
	}

	public void setTextBgImg(LImage textBgImg) {
		this.imgBg = textBgImg;
	}

	@Override
	public LFont getFont() {
		return font;
	}

	@Override
	public void setFont(LFont font) {
		this.font = font;
	}

	public LColor getColor() {
		return color;
	}

	public void setColor(LColor color) {
		this.color = color;
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public String getTaskDetail() {
		return taskDetail;
	}

	public void setTaskDetail(String taskDetail) {
		this.taskDetail = taskDetail;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		// Updates only the cached copy used for the caption; the TaskData object is left
		// unchanged.
		this.taskStatus = taskStatus;
	}

	public TaskData getTask() {
		return task;
	}

	public void setTask(TaskData task) {
		// Does not refresh taskStatus or taskDetail, which still come from the task given at
		// construction.
		this.task = task;
	}
}
