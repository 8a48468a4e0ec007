/*
 * Draws one card for a role record: portrait, text, escape timer, accumulated experience, and
 * buttons that depend on the record's use state. Each button's hit box is recorded as it is drawn.
 * onClick finds the touched box, and dealWidthRect either sends a command at once or stores
 * confirmType and opens a confirm or choice dialog. The dialog's answer comes back through
 * onClickType, which maps confirmType and the chosen option to a LandlordsLayer.operate120CMD
 * code. rectSyn guards the hit-box list between drawing and clicking.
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

public class KkLandFarmerNode extends LComponent {
	
	public LImage roleBg = ImagesPacksack.getInstance().getImage(10);
	public KkBackground bg;
	public LandRoleData data;
	/**
	 * Rebuilt on every draw, so clicks are matched only against the last drawn layout.
	 */
	public ArrayList<MyRect> myRects = new ArrayList<MyRect>();
	public Object rectSyn = new Object();
	/**
	 * operateButton is a single object, reused for every state button in each frame.
	 */
	public KkButton operateButton,releaseRole;//操作按钮
	/**
	 * Type of the last tapped box, read when the dialog answer arrives.
	 */
	public int confirmType = 0; //确认框类型
	public KkLabel drawLabel;
	public KkTextTimeNode nextTimeNode;
	public KkImageTwoText expHave;
	public KkLandFarmerNode(){
		// The card has a fixed size of 436 by 110.
		super(0,0,436,110);
		init();
	}
	
	private void init(){
		releaseRole = new KkButton(65, "释放", 2, 1, true);
		operateButton = new KkButton(1, "", 2, 1, true);
		drawLabel = new KkLabel(350,29);
		drawLabel.drawStroke = true;
		drawLabel.setColor(LColor.green);
		
		nextTimeNode = new KkTextTimeNode(83, 18, ImagesPacksack.getInstance().getEctypeImage(53));
		nextTimeNode.preLabel.setLabel("逃离时间:");
		nextTimeNode.preLabel.setColor(LColor.white);
		nextTimeNode.preLabel.setFont(LFont.getFont(16));
		nextTimeNode.afterLabel.setColor(LColor.red);
		nextTimeNode.afterLabel.setFont(LFont.getFont(16));
		nextTimeNode.setTimeMode(1);
		
		
		expHave = new KkImageTwoText(83,18, null);
		expHave.preLabel.setLabel("累积经验:");
		expHave.preLabel.setColor(LColor.green);
		expHave.preLabel.setFont(LFont.getFont(16));
		
		expHave.afterLabel.setLabel("");
		expHave.afterLabel.setColor(LColor.green);
		expHave.afterLabel.setFont(LFont.getFont(16));
		
		expHave.setGap(0);
		bg = new KkBackground(getWidth(), getHeight(), 3);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent parent,
			LImage[] img) {
		if(visible == false )
			return;
		// With no data nothing is drawn, and myRects keeps the boxes from the previous draw.
		if(data == null){
			return ;
		}
		
		synchronized (rectSyn) {
			bg.createUI(g,x, y,parent, img);
			myRects.clear();
			g.drawImage(roleBg, x + 4, y + 10);
			IconDrawer.drawIcon(g, data.icon, x + 6, y + 12);
			
			//释放按钮
			releaseRole.setLocation(x + 17, y + 78);
			// The box is taken from the button's current location, so the location must be set
			// first.
			MyRect tempRect = new MyRect(releaseRole.getCollisionBox());
			tempRect.setType(MyRect.RECT_TYPE_0);
			myRects.add(tempRect);
			StatusUtils.setPressedStatus(releaseRole);
			releaseRole.createUI(g);
			// Name detail followed by what the role is doing.
			drawLabel.setLabel(new StringBuilder().append(data.getNameDetail()).append(data.getDoingSth()).toString());
			// The baseline is one line below y+10, since drawStroke draws at the given y.
			drawLabel.createUI(g, x + 81, y + 10 + drawLabel.getFont().getLineHeight(), parent, img);
			//逃离时间
			nextTimeNode.setBg(ImagesPacksack.getInstance().getEctypeImage(53));
			nextTimeNode.setNextTime(data.escapeTime);
			nextTimeNode.preLabel.setLabel("逃离时间:");	
			nextTimeNode.preLabel.setColor(LColor.red);
			nextTimeNode.afterLabel.setColor(LColor.red);
			nextTimeNode.createUI(g, x + 81, y + 40, parent, img);
			
			//累积经验
			expHave.afterLabel.setLabel(new StringBuilder().append(data.getExpCurrent()).toString());
			expHave.createUI(g, x + 81, y + 72, parent, img);
			
			
			//特殊按钮
			if(data.isInUse() == false){//未使用
				//2次事件 操作按钮与取出经验
				//使唤
				operateButton.setText("使唤");
				operateButton.setLocation(x+240, y + 70);
				StatusUtils.setPressedStatus(operateButton);
				// The copy is taken before the same button is moved and relabelled for the next
				// action.
				tempRect = new MyRect(operateButton.getCollisionBox());
				tempRect.setType(MyRect.RECT_TYPE_1);
				myRects.add(tempRect);
				operateButton.createUI(g, (int)operateButton.getX(), (int)operateButton.getY(), operateButton, operateButton.getImageUI());
				
				//提取
				operateButton.setText("提取经验");
				operateButton.setLocation(x + 340, y + 70);
				StatusUtils.setPressedStatus(operateButton);
				tempRect = new MyRect(operateButton.getCollisionBox());
				tempRect.setType(MyRect.RECT_TYPE_2);
				myRects.add(tempRect);
				operateButton.createUI(g, (int)operateButton.getX(), (int)operateButton.getY(), operateButton, operateButton.getImageUI());
			}else if(data.isInUse() && data.isAfterUse() == false){//正在使用
				//2次事件 操作按钮与操作取消
				//剩余时间,计时器
				nextTimeNode.setBg(null);
				nextTimeNode.preLabel.setLabel("使唤时间:");
				nextTimeNode.preLabel.setColor(LColor.white);
				nextTimeNode.afterLabel.setColor(LColor.white);
				nextTimeNode.setNextTime(data.useLeftTime);
				nextTimeNode.createUI(g, x + 240 + 30, y + 45, parent, img);
				
				//加速
				operateButton.setText("加速");
				operateButton.setLocation(x + 240, y + 70);
				StatusUtils.setPressedStatus(operateButton);
				tempRect = new MyRect(operateButton.getCollisionBox());
				tempRect.setType(MyRect.RECT_TYPE_4);
				myRects.add(tempRect);
				operateButton.createUI(g, (int)operateButton.getX(), (int)operateButton.getY(), operateButton, operateButton.getImageUI());
				
				//取消
				operateButton.setText("取消使唤");
				operateButton.setLocation(x + 340, y + 70);
				StatusUtils.setPressedStatus(operateButton);
				tempRect = new MyRect(operateButton.getCollisionBox());
				tempRect.setType(MyRect.RECT_TYPE_3);
				myRects.add(tempRect);
				operateButton.createUI(g, (int)operateButton.getX(), (int)operateButton.getY(), operateButton, operateButton.getImageUI());
			}else if(data.isInUse() && data.isAfterUse()){//使用完毕
				//1次事件 操作按钮就可以了
				operateButton.setText("收取奖励");
				operateButton.setLocation(x + 340, y + 70);
				StatusUtils.setPressedStatus(operateButton);
				tempRect = new MyRect(operateButton.getCollisionBox());
				tempRect.setType(MyRect.RECT_TYPE_5);
				myRects.add(tempRect);
				operateButton.createUI(g, (int)operateButton.getX(), (int)operateButton.getY(), operateButton, operateButton.getImageUI());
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

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		// Reacts only to answer 1 or answers of 100 and up. Choices are read as type minus 100:
		// 101 picks index 1, which under RECT_TYPE_1 sends command 5.
		if(type == 1 || type >= 100){
			switch(confirmType){
			case MyRect.RECT_TYPE_0://是否释放
				LandlordsLayer.operate120CMD(1, data.roleId);	
				System.out.println("释放");
				break;
			case MyRect.RECT_TYPE_1://使唤请求
				int type2 = type- 100;
				if(type2 == 0){
					LandlordsLayer.operate120CMD(4, data.roleId);
				}else if(type2 == 1){
					LandlordsLayer.operate120CMD(5, data.roleId);
				}else if(type2 == 2){
					LandlordsLayer.operate120CMD(6, data.roleId);
				}
				break;
			case MyRect.RECT_TYPE_3://取消使唤
				LandlordsLayer.operate120CMD(3, data.roleId);
				break;
			case MyRect.RECT_TYPE_4://加速请求
				int type4 = type- 100;
				if(type4 == 0){
					LandlordsLayer.operate120CMD(12, data.roleId);
				}else if(type4 == 1){
					LandlordsLayer.operate120CMD(13, data.roleId);
				}
				break;
			case MyRect.RECT_TYPE_5://收取奖励
				LandlordsLayer.operate120CMD(5, data.roleId);
				break;
			}
		}
	}
	
	/**
	 * Stores the box type first so onClickType knows which action a later dialog answer belongs
	 * to. Types 2 and 5 skip the dialog and send their commands at once.
	 */
	public void dealWidthRect(MyRect myRect){
		if(myRect == null || data == null){
			return;
		}
		confirmType = myRect.getType();
		switch(myRect.getType()){
		case MyRect.RECT_TYPE_0://是否释放
			StatusUtils.openCustomConfirm(this, "是否释放该苦工？");
			break;
		case MyRect.RECT_TYPE_1://使唤请求
			StatusUtils.openCustomChoose(this, LandlordsLayer.shiHuanType);
			break;
		case MyRect.RECT_TYPE_2://提取经验
			LandlordsLayer.operate120CMD(2, data.roleId);	
			System.out.println("提取经验");
			break;
		case MyRect.RECT_TYPE_3://取消使唤
			StatusUtils.openCustomConfirm(this, "是否取消此次使唤？");
			break;
		case MyRect.RECT_TYPE_4://加速请求
			StatusUtils.openCustomChoose(this, LandlordsLayer.speedUpType);
			break;
		case MyRect.RECT_TYPE_5://收取奖励
			LandlordsLayer.operate120CMD(14, data.roleId);	
			System.out.println("收取利益");
			break;
		}
	}
	
	public void onClick(int x, int y) {
		MyRect temp = null;
		synchronized (rectSyn) {
			// The first box in list order that contains the point wins.
			for(int i = 0;i < myRects.size();++i){
				if(myRects.get(i).contains(x, y)){
					temp = myRects.get(i);
					break;
				}
			}
		}
		// Handled after the lock is released.
		if(temp != null){
			dealWidthRect(temp);
		}
	}
	
	/**
	 * 确认触点
	 * 
	 */
	private class MyRect extends RectBox{
		public static final int RECT_TYPE_0 = 0;
		public static final int RECT_TYPE_1 = 1;
		public static final int RECT_TYPE_2 = 2;
		public static final int RECT_TYPE_3 = 3;
		public static final int RECT_TYPE_4 = 4;
		public static final int RECT_TYPE_5 = 5;
		
		/**
		 * Defaults to 0, which equals RECT_TYPE_0, until setType is called.
		 */
		int type;

		public MyRect(double x, double y, double width, double height) {
			super(x, y, width, height);
		}
		
		public MyRect(int x,int y,int width,int height){
			super(x,y,width,height);
		}
		
		public MyRect(RectBox box){
			// Copies the coordinates, so later moves of the source box do not change this one.
			super(box.x,box.y,box.width,box.height);
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
	}

	

}
