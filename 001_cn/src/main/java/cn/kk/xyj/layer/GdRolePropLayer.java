/*
 * Runs a two-step tutorial overlay of arrow bubbles, both with direction 2: step 0 is at (220,
 * 200) and step 1 at (585, 100). The constructor shows step 0, and updateLayerInfo moves on to
 * step 1. Advancing past the last step marks guide 4 finished, frees the nodes, removes the layer
 * from the screen and GuideData, and clears the guiding flag. guideStep is static and shared by
 * all instances.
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

/**
 * 角色属性指引类
 */
public class GdRolePropLayer extends LLayer {
	/** 最大步骤 */
	public static int MAX_STEP = 2;
	/** 字符串显示 */
	public static final StringDraw[] strDraw = new StringDraw[] {
		//字符串
		new StringDraw("可通过点击人物形象来\n查看当前人物状态哦"),
		new StringDraw("看，变强大了吧\n那么，继续你的修仙路吧！"),
	};
	
	/** 箭头方向 */
	public static byte direct[] = { 2, 2, };
	/** 箭头坐标 */
	public static int layerW = 10, layerH = 10;
	/**
	 * Indexed by guideStep, and sized to match strDraw.
	 */
	public static int locX[] = { 220, 585, };
	public static int locY[] = { 200, 100, };
	public XYJScreen xyjScreen;
	public static int fontH = 0;
	/** 向导伙伴 */
	public static Npc guideNpc;
	/** 当前处于第几步 */
	public static int guideStep = 0;

	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	
	public GdRolePropLayer(XYJScreen xyScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		xyjScreen = xyScreen;
		init();
	}

	/** 初始化 */
	private void init() {
		// The step-0 bubble is placed without a setNodeWidthHeight call.
		arrowNineNode=new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}
	
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}
	
	/** 取得指引npc */
	public static Npc getGdNpc() {
		return null;
	}
	
	/** 更新层信息 */
	public void updateLayerInfo() {
		// From step 0 the counter becomes 1 and a new bubble appears. From step 1 it becomes 2,
		// which equals MAX_STEP, so the guide ends.
		guideStep++;
		if (guideStep < MAX_STEP) {
			switch (guideStep) {
			default:
				setShowItem(true, false, false, false);
				break;
			}
		} else {
			GuideData.setGuideFinished(4);
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode=null;
			}
			if (reelNode != null) {
				remove(reelNode);
				reelNode.dispose();
				reelNode=null;
			}
			if (handNode != null) {
				remove(handNode);
				handNode.dispose();
				handNode=null;
			}
			if (mbanNode != null) {
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode=null;
			}
			
			// Must read GuideData.layerGdRoleProp before it is set to null.
			xyjScreen.removeComponent(GuideData.layerGdRoleProp);
			this.dispose();
			GuideData.layerGdRoleProp = null;
			
			GuideData.isGuiding = false;
		}
	}
	
	/** 新建或者更改显示项 */
	private void setShowItem(boolean arrowNine, boolean reel, boolean hand, boolean mban) {
		// Only a true flag replaces the bubble, detaching the old one without dispose. A false
		// flag leaves the current bubble untouched.
		if (arrowNine) {
			/* 创建添加9宫格箭头 */
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode=null;
			}
			arrowNineNode=new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
			add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		}
		
		if (reel) {
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			} else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
			// The reel is pinned at (370, 235) regardless of its size.
			reelNode.setLocation(370.0, 235.0);
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		
		if (hand) {
			// The default hand path runs from (405, 116) to (274, 186), and step 4 swaps in (700,
			// 200) to (350, 200). A reused node gets only the new start point.
			int stX = 405, stY = 116, endX = 274, endY = 186;
			if (guideStep == 4) {
				stX = 700;	stY = 200;	endX = 350;	endY = 200;
			}
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(stX, stY, endX, endY);
				add(handNode);
			} else {
				handNode.setLocation(stX, stY);
			}
		} else {
			if (handNode != null) 
				handNode.setVisible(false);
		}
		
		if (mban) {
			if (mbanNode == null) {
				// Both rectangles are given as (left, top, right, bottom) and are built once.
				Rect rect0 = new Rect(377, 82, 452, 148);
				Rect rect1 = new Rect(250, 154, 326, 220);
				List<Rect> rlist = new ArrayList<Rect>();
				rlist.add(rect0);
				rlist.add(rect1);
				mbanNode = new KkMengBanLackRectNode(rlist);
				add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		} else {
			if (mbanNode != null) 
				mbanNode.setVisible(false);
		}
	}

	/** 直接完成指引 */
	public void setFinished() {
		// The step goes from 2 to 3 after the increment, past MAX_STEP, so the layer tears down.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
	/** 设置向导所在步骤 */
	public void setGuideStep(int step) {
		guideStep = step;
	}

	static {
		// MAX_STEP becomes the text count (2). Every text line gets a size-22 font.
		MAX_STEP = strDraw.length;
		for (int i=0; i < strDraw.length; i++) {
			for (int j=0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}
}
