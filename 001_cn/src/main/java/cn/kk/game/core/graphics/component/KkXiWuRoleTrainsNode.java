/*
 * Shows the training slots as a horizontally paged strip: five slots per page at gapx 150, so one
 * page is perGap 750 wide and maxOffsetX allows two pages. One KkXiWuTrainNode is reused for every
 * slot, pointed at slot i by setDataXiWu and drawn at x + offsetX + gapx * i. The slot list is
 * static and shared: ensureDataXiWu pads it, openOneDataXiwu opens slots, and KkXiWuRoleNode reads
 * it to leave out partners in training. Scrolling works as in the partner strip: moveStep,
 * afterMove and setMovePage set rightOffsetX and refreshCount, and createUI eases offsetX over
 * five frames.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.XiWuTrainData;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

public class KkXiWuRoleTrainsNode extends LComponent {

	public KkXiWuTrainNode nodeXiWuTrain;
	public boolean isAutoMove = false;
	public boolean isManualMove = false;
	public boolean isDrag = false;

	public int maxOffsetX;									// 最大偏移量(随着结点的添加,会变化)
	public int refreshCount = -1;								// 每移动一页,记录平均次数
	public int gapx = 150; 										// 结点与结点之间的间隔
	public int perGap = 750;
	public int rightOffsetX;
	public RectBox clickRect;
	public int gapy = 84;
	public int offsetX = 0;
	public int showPage = 1;
	public int clickIndex = 0;
	
	public static boolean trainsDataInit = false;
	/**
	 * Status -1 is given to slots at or beyond Database.me.xiwuSize and cleared to 0 by
	 * openOneDataXiwu; getTrainsRoleSize counts status 1.
	 */
	public static ArrayList<XiWuTrainData> dataXiWuTrains = new ArrayList<XiWuTrainData>();
	
	public KkXiWuRoleTrainsNode(int width, int height){
		super(0, 0, width, height);
		init();
	}
	
	private void init(){
		elastic = false;
		nodeXiWuTrain = new KkXiWuTrainNode(94, 246);
		// Fixed at one page to the right, the span of ten slots.
		maxOffsetX = - 1 * perGap;
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage){
		if (!visible) {
			return;
		}
		
		if(refreshCount > 0){
			offsetX += ((rightOffsetX - offsetX) / refreshCount);
			refreshCount--;
		}else if(refreshCount == 0){
			refreshCount--;
			isAutoMove = false;
			offsetX = rightOffsetX;
		}
		
		if(dataXiWuTrains != null && dataXiWuTrains.size() > 0){
			if(isAutoMove == false && isManualMove == false){
				for (int i = (showPage - 1) * 5; i < showPage * 5; i++) {
					if (i >= 0 && i < dataXiWuTrains.size() && dataXiWuTrains.get(i) != null) {
						nodeXiWuTrain.setDataXiWu(i);
						nodeXiWuTrain.createUI(g, x + offsetX + gapx * i, y, component, buttonImage);
					}
				}
			}else {
				// While moving, the first ten slots are all drawn, so both pages can show.
				for (int i = 0; i < 10; i++) {
					if (i >= 0 && i < dataXiWuTrains.size() && dataXiWuTrains.get(i) != null) {
						nodeXiWuTrain.setDataXiWu(i);
						nodeXiWuTrain.createUI(g, x + offsetX + gapx * i, y, component, buttonImage);
					}
				}
			}
		}
	}
	
	@Override
	public String getUIName() {
		return null;
	}
	
	/**
	 * Works only while the strip is still. It tests the stored button rectangle of each slot on
	 * the current page; on a miss it moves that rectangle up 200 px and tests again. pressBtnId
	 * records which position was hit: 1 for the first test, 2 for the shifted one.
	 */
	public XiWuTrainData onClickButton(int x, int y){
		XiWuTrainData tmp = null;
		if(isAutoMove == false && isManualMove == false){
			for (int i = (showPage - 1) * 5; i < showPage * 5; i++) {
				RectBox rect = nodeXiWuTrain.buttonRects.get(i);
				if(rect != null){
					if (rect.contains(x, y)){
						clickIndex = i;
						tmp = dataXiWuTrains.get(i);
						tmp.pressBtnId = 1;
						break;
					}
					rect.setBounds(rect.x, rect.y - 200, rect.width, rect.height);
					if (rect.contains(x, y)){
						clickIndex = i;
						tmp = dataXiWuTrains.get(i);
						tmp.pressBtnId = 2;
						break;
					}
				}
			}
		}
		return tmp;
	}
	
	public XiWuTrainData onClickRole(int x, int y){
		if(isAutoMove == false && isManualMove == false){
			for (int i = (showPage - 1) * 5; i < showPage * 5; i++) {
				// Slot box in screen coordinates, at the same x that createUI draws it.
				RectBox rect = new RectBox(getX() + offsetX + gapx * i, getY(), nodeXiWuTrain.getWidth(), nodeXiWuTrain.getHeight());
				if(rect != null && rect.contains(x, y)){
					clickRect = rect;
					return dataXiWuTrains.get(i);
				}
			}
		}
		return null;
	}
	
	public void moveStep(int step)
	{
		if(isAutoMove == false){	
			
			if(offsetX + step > 0){
				offsetX = 0;
			}else if(offsetX + step < maxOffsetX){
				offsetX = maxOffsetX;
			}else{
				offsetX += step;
			}
			// Example: offsetX -800 gives 800 / 750 = 1, so page 2.
			showPage = -offsetX / perGap + 1;
			isManualMove = true;
		}
	}
	
	/**
	 * 移动到当前页面
	 */
	public void afterMove(){
			
			// Rounds to the nearer page: at -400 the remainder is -400, at or below -375, so the
			// target becomes -750.
			int index = Math.abs(offsetX) / perGap;
			
			if(offsetX % perGap > -perGap/2 ){
				rightOffsetX = -index * perGap;
			}else if(offsetX % perGap <= -perGap/2){
				rightOffsetX = -(index + 1) * perGap;
			}
			
			rightOffsetX = (rightOffsetX < maxOffsetX)?maxOffsetX:((rightOffsetX > 0)?0:rightOffsetX);
			showPage = -rightOffsetX / perGap + 1;
			refreshCount = 5;
			isAutoMove = true;
			isManualMove = false;
	}
	
	public void setMovePage(boolean right){
		if(isAutoMove == false){
			if(right && offsetX - perGap >= maxOffsetX) {
				rightOffsetX = offsetX - perGap;
			}else if(!right && offsetX + perGap <= 0){
				rightOffsetX = offsetX + perGap;
			}

			refreshCount = 5;
			isAutoMove = true;
			isManualMove = false;
			showPage = (-rightOffsetX / perGap + 1);
		}
	}
	
	/**
	 * Opens the first slot still at status -1, if there is one.
	 */
	public static void openOneDataXiwu(){
			for (int i = 0; i < dataXiWuTrains.size(); i++) {
				XiWuTrainData dataXiwu = dataXiWuTrains.get(i);
				if(dataXiwu != null && dataXiwu.status == -1){
					dataXiwu.status = 0;
					break;
				}
			}
	}
	
	/**
	 * 确保队伍的槽存在
	 */
	public static void ensureDataXiWu(){
		// Appends status 0 slots up to index xiwuSize, then status -1 slots up to index 9; from an
		// empty list with xiwuSize 3 that gives three open and seven -1 slots, ten in all. Nothing
		// is added once the list holds ten.
		if(dataXiWuTrains.size() < 10){
			for(int i = dataXiWuTrains.size(); i < Database.me.xiwuSize; i++){
				XiWuTrainData dataXiwu = new XiWuTrainData();
				dataXiwu.partner = null;
				dataXiwu.status = 0;
				dataXiwu.leftTime = 10000L;
				dataXiWuTrains.add(dataXiwu);
			}
			
			for(int i = Database.me.xiwuSize; i < 10 ; i++ ){
				XiWuTrainData dataXiwu = new XiWuTrainData();
				dataXiwu.partner = null;
				dataXiwu.status = -1;
				dataXiwu.leftTime = 10000L;
				dataXiWuTrains.add(dataXiwu);
			}
		}
	}
	
	/**
	 * Counts slots whose status is 1.
	 */
	public static int getTrainsRoleSize(){
		int count = 0;
		for (int i = 0; i < dataXiWuTrains.size(); i++) {
			if(dataXiWuTrains.get(i) != null && dataXiWuTrains.get(i).status == 1){
				count++;
			}
		}
		return count;
	}

	@Override
	public void dispose(){
		super.dispose();
		// Also releases the drawing node shared by all slots.
		nodeXiWuTrain.dispose();
	}
}
