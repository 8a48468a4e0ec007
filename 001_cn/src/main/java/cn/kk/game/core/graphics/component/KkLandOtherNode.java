/*
 * Draws one 349x94 card for another role: a portrait, four text lines from its LandRoleData, and
 * then either action buttons or a conquered label. A single KkButton is reused, moved and
 * relabelled for each button drawn. Each draw records that button's collision box with an action
 * type in myRects, and the list is cleared at the start of every createUI. onClick hit-tests those
 * boxes, so clicks match what was last drawn, and rectSyn keeps drawing and hit-testing from
 * overlapping. Type 0 sends the conquer command. Type 1 opens a confirmation, whose answer comes
 * back through onClickType.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.LandRoleData;
import cn.kk.xyj.layer.LandlordsLayer;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkLandOtherNode extends LComponent{

	
	private KkBackground bg;
	private KkTipsLabel drawLabel;
	public KkButton operateButton;
	public KkLabel label;
	public LandRoleData data;
	public ArrayList<MyRect> myRects = new ArrayList<KkLandOtherNode.MyRect>();
	public LImage roleBg = ImagesPacksack.getInstance().getImage(10);
	public Object rectSyn = new Object();
	public boolean isShowMortalEmeny;
	private KkTextTimeNode nextTimeNode;
	
	public KkLandOtherNode() {
		super(0, 0, 349, 94);
		init();
		
	}
	public boolean isShowMortalEmeny() {
		return isShowMortalEmeny;
	}
	public void setShowMortalEmeny(boolean isShowMortalEmeny) {
		this.isShowMortalEmeny = isShowMortalEmeny;
	}
	private void init(){
		bg = new KkBackground(getWidth(), getHeight(),3);
		operateButton = new KkButton(0, "", 2, 1, true);
		drawLabel = new KkTipsLabel(350, 25);
		drawLabel.setMessageFont(LFont.getFont(16));
		drawLabel.setFontColor(LColor.white);
		label = new KkLabel(81, 39);
		label.setFont(LFont.getFont(20));
		label.setColor(LColor.red);
		nextTimeNode = new KkTextTimeNode(83, 18,ImagesPacksack.getInstance().getEctypeImage(53));
		nextTimeNode.preLabel.setLabel("变回仇敌:");
		nextTimeNode.preLabel.setColor(LColor.white);
		nextTimeNode.preLabel.setFont(LFont.getFont(16));
		nextTimeNode.afterLabel.setColor(LColor.red);
		nextTimeNode.afterLabel.setFont(LFont.getFont(16));
		nextTimeNode.setTimeMode(1);
		elastic = true;
		
	}
	
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] BUTTON_IMAGE) {
		// With null data the method returns before clearing myRects, so the boxes from the last
		// draw stay clickable.
		if (!visible || data==null) {
			return;
		}
		synchronized (rectSyn) {
			bg.createUI(g, x, y, component, BUTTON_IMAGE);
			// The boxes are rebuilt every frame so they follow the card's current draw position.
			myRects.clear();
			g.drawImage(roleBg, x + 4, y + 10);
			IconDrawer.drawIcon(g, data.icon, x + 6, y + 12);
			// Text starts one 16-point line height above y+5 and moves down 20 pixels per line.
			int starty = 5 - LFont.getFont(16).getLineHeight();
			int gapy = 20;
			drawLabel.setMessage(data.getNameColor());
			drawLabel.createUI(g, x + 79, y + starty, component,
					BUTTON_IMAGE);
			starty+= gapy;
			drawLabel.setMessage(data.getIdentityDetail());
			drawLabel.createUI(g, x + 79, y + starty, component,
					BUTTON_IMAGE);
			starty+= gapy;
			drawLabel.setMessage("战力："+data.zhanLi);
			drawLabel.createUI(g, x + 79, y + starty, component,
					BUTTON_IMAGE);
			starty+= gapy;
			drawLabel.setMessage(data.getProExtra());
			drawLabel.createUI(g, x + 79, y + starty, component,
					BUTTON_IMAGE);
			starty += gapy;
			// In mortal-enemy mode the conquer button is always drawn. Before it, the card shows a
			// set-enemy button (type 1) if the role is not yet a mortal enemy, or otherwise a
			// countdown to mortalEmenyTime.
			if (isShowMortalEmeny) {
				if(!data.isMortalEmeny()){
					operateButton.setFont(LFont.getFont(16));
					operateButton.setText("设为死敌");
					operateButton.setLocation((x + 184), y + 50);
					StatusUtils.setPressedStatus(operateButton);
					// The box is copied now, before the same button is moved to the conquer
					// position below.
					MyRect rect = new MyRect(operateButton.getCollisionBox());
					rect.setType(1);
					myRects.add(rect);
					operateButton.createUI(g, (int) operateButton.getX(),
							(int) operateButton.getY(), operateButton,
							operateButton.getImageUI());
				} else {
					nextTimeNode.setNextTime(data.mortalEmenyTime);
					nextTimeNode.createUI(g, x+184, y+20, component, BUTTON_IMAGE);
				}
				operateButton.setFont(LFont.getFont(18));
				operateButton.setText("征服");
				operateButton.setLocation((x + 274), y + 50);
				StatusUtils.setPressedStatus(operateButton);
				MyRect rect = new MyRect(operateButton.getCollisionBox());
				rect.setType(0);
				myRects.add(rect);
				operateButton.createUI(g, (int) operateButton.getX(),
						(int) operateButton.getY(), operateButton,
						operateButton.getImageUI());
			} else if (!data.isConquered) {
				operateButton.setFont(LFont.getFont(18));
				operateButton.setText("征服");
				operateButton.setLocation((x + 274), y + 50);
				StatusUtils.setPressedStatus(operateButton);
				MyRect rect = new MyRect(operateButton.getCollisionBox());
				rect.setType(0);
				myRects.add(rect);
				operateButton.createUI(g, (int) operateButton.getX(),
						(int) operateButton.getY(), operateButton,
						operateButton.getImageUI());
			} else {
				label.setLabel("已征服");
				label.createUI(g, x + 262, y + 56, component,
						BUTTON_IMAGE);
			}
		}
		
	}


	@Override
	public String getUIName() {

		return null;
	}

	public LandRoleData getData() {
		return data;
	}
	public void setData(LandRoleData data) {
		this.data = data;
	}

	public void dealWithType(int type){
		if(type==0) {
			LandlordsLayer.operate120CMD(8,data.roleId);
		}else if (type==1) {
			// Asks for confirmation before spending 50 yuanbao; the reply arrives in onClickType
			// with type 1.
			StatusUtils.openCustomConfirm(this, "是否花费50元宝将“"+data.name+"”设置为死敌？");
		}
	}
	
	
	@Override
	public void onClickType(int type){
		super.onClickType(type);
		if(type==1) {
			// On success the countdown ends 24 hours from now: 24*60*60*1000 is 86,400,000 ms.
			boolean success = LandlordsLayer.operate120CMD(11,data.roleId);
			if(success) {
				data.mortalEmenyTime = 24*60*60*1000+System.currentTimeMillis();
			}
		}
	}
	
	public int onClick(int x, int y){
		synchronized (rectSyn) {
			for (int i = 0; i < myRects.size(); i++) {
				// The first box containing the point wins. Its type is both acted on and returned,
				// and -1 means no box was hit.
				if (myRects.get(i).contains(x, y)) {
					dealWithType(myRects.get(i).getType());
					return myRects.get(i).getType();
				}
			}
			return -1;
		}
	
	}
	
	/**
	 * A collision rectangle tagged with the action of the button it came from: 0 for conquer, 1
	 * for setting a mortal enemy.
	 */
	private class MyRect extends RectBox{
		int type;
		public MyRect(double x, double y, double width, double height) {
			super(x, y, width, height);
		}
		
		public MyRect(int x, int y, int width, int height) {
			super(x, y, width, height);
		}
		
		public MyRect(RectBox rect) {
			super(rect.x, rect.y, rect.width, rect.height);
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
		
	}

}
