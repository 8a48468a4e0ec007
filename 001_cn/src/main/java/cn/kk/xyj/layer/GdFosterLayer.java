/*
 * Runs the five-step guide for the 培养 (fostering) feature, moving on each time updateLayerInfo
 * raises the static guideStep. The constructor shows the current step's arrow box at locX/locY,
 * pointing in direct. Steps 1 and 2 rebuild that arrow box, while steps 3 and 4 switch to the
 * scrolling box. When nodes are switched off they are mostly given empty text and hidden rather
 * than disposed. Past MAX_STEP, guide 13 is marked finished, every node is disposed, the layer is
 * removed through GuideData.layerGdFoster and isGuiding is cleared.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkMengBanLackRectNode;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.KkUserGuideHandNode;
import cn.kk.game.core.graphics.component.KkUserGuiderReelNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;

import java.util.ArrayList;
import java.util.List;

public class GdFosterLayer extends LLayer {
	public static int MAX_STEP = 8;
	public static final StringDraw[] strDraw = new StringDraw[] {
		new StringDraw("点击人物头像\n进入人物界面"),
		new StringDraw("选择培养的角色"),
		new StringDraw("点击“培养”按钮"),
		new StringDraw("培养可将潜力转化为三攻三防属性，\n经常培养可以让你的实力变得更加强大!"),
		new StringDraw("培养需培养丹，培养丹在竞技场\n积分商店中可以购买"),
	};
	
	/**
	 * Arrow direction for each step, indexed by guideStep and passed to KkUserGuideBgNode.
	 */
	public static byte[] direct = {2, 2, 5, 0, 0};
	
	public XYJScreen xyjScreen;
	
	public KkUserGuiderReelNode reelNode; //滚动型引导字体框
	public KkUserGuideBgNode arrowNineNode; //九宫方向型引导字体框
	public KkUserGuideHandNode handNode; //单击引导手指
	public KkUserGuideBgNode arrowNineNodeVice; //九宫方向型引导字体框 辅框，作背景用 
	public KkMengBanLackRectNode mbanNode;
	
	public static int layerW = 10;
	public static int layerH = 10;
	public static int [] locX = {60, 150, 85, -2, -2}; //注意负数，-1代表居中
	public static int [] locY = {60, 240, 410, -2, -2}; //注意负数，-1代表居中
	
	public static Rect [] rectLoc = new Rect[] {new Rect(8, 80, 245, 0), 
		new Rect(255, 30, 545, 300),new Rect(550, 30, 790, 195)};//已设置矩形框
		
	public static int fontH = 0;
	
	public static int guideStep = 0; //总控制参数
	
	static {
		// Sets MAX_STEP to 5, so steps 0 to 4 are shown and the fifth call to updateLayerInfo
		// finishes the guide.
		MAX_STEP = strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}
	
	public static Npc guideNpc = null;
	
	public GdFosterLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}
		
	private void init() {
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
		add(arrowNineNode);
		
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}
	
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}
	
	/**
	 * Returns NPC 5 only at step 0 and null otherwise; nothing is cached between calls.
	 */
	public static Npc getGdNpc() {
		if (guideStep == 0) { 
			guideNpc = Npc.getNpc((short) 5);
			return guideNpc;
		} else {
			return null;
		}
	}
	
	/**
	 * 主要更新要显示的文字，更新bound，更新显示框框
	 * 更新所有布局信息
	 */
	public void updateLayerInfo() {
		guideStep++;
		if(guideStep < MAX_STEP) {
			// The background box is dropped on every step change, before the new step's nodes are
			// set up.
			if(arrowNineNodeVice != null){
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}			
			// Steps 3 and 4 show only the scrolling box; every other step below MAX_STEP shows
			// only the arrow box.
			switch (guideStep) {
				case 3:
				case 4:
					setShowItem(false, true, false, false); 
					break;
				default:
					setShowItem(true, false, false, false); 
					break;
			}			
		} else { //结束清空
			GuideData.setGuideFinished(13);
			
			if (arrowNineNode != null) {
				this.remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			
			if (reelNode != null) {
				this.remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			
			if (handNode != null) {
				this.remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			
			if (mbanNode != null) {
				this.remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			
			xyjScreen.removeComponent(GuideData.layerGdFoster);
			this.dispose();
			GuideData.layerGdFoster = null;
			
			GuideData.isGuiding = false;
		}
	}
	
	/**
	 * 包括新建元素和更新显示文字
	 * 根据条件更新图片元素或者不显示的清空
	 */
	private void setShowItem(boolean arrowNine, boolean reel, boolean hand, boolean mban){
		//各元素的布局信息（即坐标） 最后根据不同的步骤更改
		//九宫格
		if (arrowNine) {
			// The arrow box is rebuilt each step with that step's text, direction and location,
			// rather than updated in place.
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			arrowNineNode =  new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
			add(arrowNineNode);		
			
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		} else if (arrowNineNode != null) {
			// Given empty text before it is hidden, so the previous step's words do not come back
			// if the node is shown again.
			arrowNineNode.setStrNode(new StringDraw(""));
			arrowNineNode.setVisible(false);
		}
		
		//简单拉动
		if (reel) {
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			} else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
		} else if (reelNode != null) {
			reelNode.strNode.setStringDraw(new StringDraw(""));
			reelNode.setVisible(false);
		}		
		
		//手指
		if (hand) {
			// Fixed drag path from (80,400) to (235,250).
			int handStX = 80;
			int handStY = 400;
			int handEndX = 235;
			int handEndY = 250;

			if (handNode == null) {
				handNode = new KkUserGuideHandNode(handStX, handStY, handEndX, handEndY);
				add(handNode);
			} else {
				handNode.setLocation(handStX, handStY);
				handNode.setEndX(handEndX);
				handNode.setEndY(handEndY);
				handNode.setVisible(true);
			}			
		} else if (handNode != null) {
			handNode.setVisible(false);
		}
		
		if (mban) {
			// Built only once, with two cut-out rectangles; later calls only reset its location.
			if (mbanNode == null) {
				Rect r1 = new Rect(377, 82, 452, 148);		
				Rect r2 = new Rect(250, 154, 326, 220);	
				List<Rect> rectList = new ArrayList<Rect>();
				rectList.add(r1);
				rectList.add(r2);	
				mbanNode = new KkMengBanLackRectNode(rectList);
				
				add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		} else if (mbanNode != null) {
			mbanNode.setVisible(false);
		}
	}
	
	/**
	 * 注意每一步要点击的点哟
	 */
	public void onClick(int x, int y) {
		if (xyjScreen.onClick(reelNode, false)) {
		}
	}
	
	public void creatRectUI(Rect r) {
		
	}
	
	/**
	 * An instance method, but it writes the static step shared by every instance.
	 */
	public void setGuideStep(int guideStep) {
		GdFosterLayer.guideStep = guideStep;
	}

	/**
	 * Sets MAX_STEP so that the increment in updateLayerInfo goes past the limit and runs the
	 * teardown.
	 */
	public void setFinished() {
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

}
