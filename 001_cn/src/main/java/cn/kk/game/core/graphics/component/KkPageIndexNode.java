/*
 * Draws a pager bar with first, previous, next and last buttons, the current page number and the
 * page count, and maps taps to one of those actions. A single text button is reused for all four
 * buttons: before each draw, its label and location are set and its pressed state is checked at
 * that spot. onClick() turns the last touch into an action code using the static hit boxes, and
 * refuses moves past the first or last page with a tip. Callers set currentPage and maxPage, and
 * the count label is rebuilt from them each frame.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class KkPageIndexNode extends LComponent {
	
	private KkButton pageCurrent;
	private KkTextButtonNode textButton;
	public int maxPage = 100;
	public int currentPage;
	public KkLabel drawLabel;
	
	/**
	 * Hit boxes relative to the bar's screen position, one per drawn control: 0 is first, 1
	 * previous, 2 next, 3 last and 4 the page number button. Their x offsets match those createUI
	 * draws at.
	 */
	public static RectBox[] rects = new RectBox[5];
	static {
		rects[0] = new RectBox(6, 0, 80, 35);
		rects[1] = new RectBox(86, 0, 80, 35);
		rects[2] = new RectBox(346, 0, 80, 35);
		rects[3] = new RectBox(426, 0, 80, 35);
		rects[4] = new RectBox(183, 0, 80, 35);
	}
	
	public KkPageIndexNode(int w ,int h) {
		super(0, 0, w, h);
		init();
	}
	
	private void init(){
		textButton = new KkTextButtonNode(80,29);
		pageCurrent = new KkButton(ImagesPacksack.getInstance().getEctypeImage(56),"1",465,155);
		pageCurrent.setFont(LFont.getFont(18));
		pageCurrent.setDrawStroke(true);
		drawLabel = new KkLabel(100,29);
		drawLabel.setFont(LFont.getFont(18));
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent uiParent,
			LImage[] buttonImage) {
		if(visible){
			boolean isNeedCheck = StatusUtils.isPressed(this);
			//画首页按钮
			int offsetY = (getHeight() - textButton.getHeight())/ 2;
			// Reset once per frame before the four draws; each button then gets the pressed check
			// at its own location only while the whole bar is pressed.
			textButton.setPressed(false);
			textButton.drawLabel.setLabel("首页");
			textButton.setLocation(x + 6, y + offsetY);
			if(isNeedCheck){
				StatusUtils.setPressedStatus(textButton);
			}
			textButton.createUI(g, x + 6,y + offsetY, uiParent, buttonImage);
			//画上一页按钮
			textButton.drawLabel.setLabel("上一页");
			textButton.setLocation(x + 86, y + offsetY);
			if(isNeedCheck){
				StatusUtils.setPressedStatus(textButton);
			}
			textButton.createUI(g, x + 86,y +offsetY , uiParent, buttonImage);
			//画下一页按钮
			textButton.drawLabel.setLabel("下一页");
			textButton.setLocation(x + 346, y + offsetY);
			if(isNeedCheck){
				StatusUtils.setPressedStatus(textButton);
			}
			textButton.createUI(g, x + 346,y + offsetY, uiParent, buttonImage);
			//画尾页按钮
			textButton.drawLabel.setLabel("尾页");
			textButton.setLocation(x + 426, y + offsetY);
			if(isNeedCheck){
				StatusUtils.setPressedStatus(textButton);
			}
			textButton.createUI(g, x + 426,y + offsetY, uiParent, buttonImage);
			//画 第几页显示
			drawLabel.setWidth(24);
			drawLabel.createUI(g, x + 159, y, uiParent, buttonImage, "第");
			// The page number button is drawn as its own parent, using its own images.
			pageCurrent.createUI(g, x + 183, y + (getHeight() - pageCurrent.getHeight())/2, pageCurrent, pageCurrent.getImageUI());
			//画 共几页显示
			drawLabel.setWidth(60);
			drawLabel.createUI(g, x + 268, y, uiParent, buttonImage, "页/" + maxPage + "页");
		}
	}

	public int onClick(int posX, int posY) {
		return 0;
	}
	
	/**
	 * Returns the index of the hit box under the touch, or -1 on a miss, when there is no screen,
	 * or when a move is blocked. For example, a touch 100 pixels right of screenX falls in box 1
	 * (86 to 166) and returns 1 unless currentPage is 1.
	 */
	public int onClick(){
		if(Database.screenXYJ != null){
			// Converts the screen touch point into coordinates relative to this bar.
			final int x = Database.screenXYJ.touchX - screenX;
			final int y = Database.screenXYJ.touchY - screenY;
			for(int i = 0; i < rects.length; i++){
				if(rects[i].contains(x, y)){
					if(i == 0  && currentPage == 1){
						StatusUtils.showTipsType("已是首页");
						return -1;
					}
					if(i == 1 && currentPage == 1){
						StatusUtils.showTipsType("已是第一页");
						return -1;
					}
					if((i == 2 || i == 3) && currentPage == maxPage){
						StatusUtils.showTipsType("已是最后一页");
						return -1;
					}
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public String getUIName() {
		return null;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		// Keeps the displayed number in step with the field.
		pageCurrent.setText(currentPage + "");
	}

	public int getAllPage() {
		return maxPage;
	}

	public void setMaxPage(int allPage) {
		this.maxPage = allPage;
	}
}
