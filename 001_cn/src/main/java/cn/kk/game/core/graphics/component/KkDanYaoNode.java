/*
 * Draws one pill row from a background image: grade name, icon, a property bar, a usage count, a
 * description and a buy button. Every label, the bar and the button are static, so all instances
 * share them, and setDyInfo(i) must run before each row's createUI to show that row's data.
 * Onclick maps a touch in a scrolled list back to a row index. It reads the flat
 * KkMultiDanYaoNode.danYaoDataArr using DanyaoLayer.dyTypeselected times danYaoType_Count plus the
 * row.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.DanYaoData;
import cn.kk.xyj.layer.DanyaoLayer;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class KkDanYaoNode extends LComponent {
	
	public static KkButton buttonTake ;
	public static final int fuYongX = 297, fuYongY = 30;
	public String describeInfo;// 功能描述 
	public String useInfo;// 使用情况
	public String name;
	public static int[] dyFeeArr = null; 
	public static short[] dyIcon = null;
	public static LImage imgBg = ImagesPacksack.getInstance().getImage(52);
	public static short iconId = 20;
	public static KkLabel nameLabel= new KkLabel(55, 60);
	public static KkLabel useLabel;
	public static KkLabel describeLabel;
	public static KkPropertyDetail propertyDetail;

	/**
	 * 购买
	 * */
	public static KkButton buttonUse;
	static {
		nameLabel.setFont(LFont.getFont(22));
		nameLabel.setColor(LColor.white);
		nameLabel.setLabel("一品");
		useLabel = new KkLabel(113,22);
		useLabel.setFont(LFont.getFont(18));
		useLabel.setColor(LColor.white);
		useLabel.setLabel("使用情况：2/2");
		describeLabel = new KkLabel(108,22);
		describeLabel.setFont(LFont.getFont(18));
		describeLabel.setColor(LColor.buttonColor);
		describeLabel.setLabel("武力+20");
		
		
		propertyDetail = new KkPropertyDetail(164,25);
		propertyDetail.setType(-1);
		propertyDetail.setValue(50);
		propertyDetail.setMaxValue(100);
		
		//购买
		buttonUse = new KkButton(0, "购买", 2, 1, 71, 418, true);
		buttonUse.setFontColor(LColor.buttonColor);
		buttonUse.setDrawStroke(true);
		// Shifts the button's label up by a tenth of its height.
		buttonUse.setOffsetTop(-buttonUse.getHeight()/10);
	}
	public KkDanYaoNode(int width, int height) {
		super(0, 0, width, height);
	}
	/**
	 * Sizes the node to the background image so rows tile with no gaps.
	 */
	public KkDanYaoNode(){
		super(0, 0, imgBg.getWidth(), imgBg.getHeight());
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (visible) {
			g.drawImage(imgBg, x, y);
			nameLabel.createUI(g, x, y, component, buttonImage);
			IconDrawer.drawIcon(g, iconId, x + 54, y + 2);
			propertyDetail.createUI(g, x + 127, y + 40, component, buttonImage);
			useLabel.createUI(g, x + 128, y + 8, component, buttonImage);
			describeLabel.createUI(g, x + 243, y + 8, component, buttonImage);
			buttonUse.createUI(g, x + fuYongX, y + fuYongY, buttonUse, buttonUse.getImageUI());
		}
	}
	
	@Override
	public String getUIName() {
		return null;
	}
	
	/**
	 * offsetY is the list's scroll offset, negative when scrolled down. For offsetY -130 and gapy
	 * 100: lackY is 30, startLine is 1, a touch at y 150 gives offsetLine 1, the box top is
	 * 30+100-30-5 = 95, and touchIndex is 2. The method returns 3 if that pill still has uses
	 * left, otherwise -1.
	 */
	public int Onclick(int x , int y , int offsetY , int gapy){
		final int selX = 287  ,  selY = 30 ;
		offsetY = -offsetY;
		int lackY = offsetY % gapy ;
		/** 滑动后了里面显示的起始行 **/
		int startLine = offsetY/gapy;
		
		/** 鼠标所在行数 **/
		int offsetLine = y / gapy ;
		
		/** 鼠标所在行 的选择框! **/
		RectBox rect = new RectBox(selX, selY+offsetLine*gapy-lackY-5 , buttonUse.getWidth() + 20,
				buttonUse.getHeight() + 10);
		if (rect.contains(x, y)) {
			int touchIndex = startLine+offsetLine;
			System.out.println("touchIndex is "+(touchIndex+1));
			/** 按钮被选中 **/
			DanYaoData data = KkMultiDanYaoNode.danYaoDataArr.get(DanyaoLayer.dyTypeselected * KkMultiDanYaoNode.danYaoType_Count + touchIndex);
			if (data.useCurrent < data.useMax) {
				return touchIndex+1;
			}
		}
		System.out.println("touchIndex is -1");
		return -1 ; 
	}
	
	public void setDyInfo(int i) {
		// The grade wraps per type: if danYaoType_Count were 5, i 7 would show "3品".
		nameLabel.setLabel((i % KkMultiDanYaoNode.danYaoType_Count + 1) + "品");
		ArrayList<DanYaoData> arr = KkMultiDanYaoNode.danYaoDataArr;
		useLabel.setLabel("使用情况：" + arr.get(i).useCurrent + "/" + arr.get(i).useMax);
		describeLabel.setLabel(arr.get(i).describe);
	}
	
}
