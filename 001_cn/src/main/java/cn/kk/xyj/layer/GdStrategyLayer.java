/*
 * Two-step full-screen guide that points the player toward a strategy view, using an arrow node
 * whose text, direction and location come from parallel static arrays indexed by guideStep.
 * Construction places the arrow for the current step. Each updateLayerInfo call advances the
 * shared static step and rebuilds the arrow until MAX_STEP is reached. Then it marks guide 5
 * finished, disposes all child nodes, detaches and clears GuideData.layerGdStrategy and turns
 * GuideData.isGuiding off. setFinished jumps straight to that final branch.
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
 * 查看攻略引导
 * 
 */
public class GdStrategyLayer extends LLayer {
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	public KkUserGuiderReelNode reelNode;
	
	public XYJScreen xyjScreen;
	
	public static Npc guideNpc;
	
	public static final StringDraw strDraw[] = {
		new StringDraw("\u5931\u8d25\u5e76\u4e0d\u53ef\u6015\n\u53c2\u8003\u4e0b\u5176\u4ed6\u73a9\u5bb6\n\u7684\u8fc7\u5173\u65b9\u6cd5\u5427"),//0
		new StringDraw("\u70b9\u51fb\u67e5\u770b\u653b\u7565"),//1
	};
	
	public static int MAX_STEP = 2;
	
	public static int layerW = 10;
	public static int layerH = 10;
	/**
	 * Arrow positions per step: step 0 at (720, 60) and step 1 at (630, 140); both steps use
	 * direction 3.
	 */
	public static int locX[] = {
		720,//0
		630,//1
		
		
	};
	
	public static int locY[] = {
		60,//0
		140,//1
	};
	public static byte direct[] = new byte[]{
			3,
			3,
		};
	public static int fontH = 0;
	
	public static int guideStep = 0;
	
	static {
		// MAX_STEP is reset to the text count (2), so strDraw, locX, locY and direct must keep the
		// same length.
		MAX_STEP = strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
			
		}
	}
	
	public GdStrategyLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		
		this.xyjScreen = xyjScreen;
		
		init();
	}

	private void init() {
		// Uses the static guideStep at construction time, which must be a valid index.
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}

	@Override
	public void createUI(LGraphics g) {

		super.createUI(g);
	}
	
	public static Npc getGdNpc() {
		return null;
	}
	
	
	public void updateLayerInfo() {
		guideStep ++;
		if (guideStep < MAX_STEP) {
			// Every in-range step takes the default branch and rebuilds only the arrow. For
			// example, step 0 becomes 1, so the arrow moves to (630, 140) with text 1; the next
			// call makes the step 2 and ends the guide.
			switch (guideStep) {
			
			default:
				
				setShowItem(true, false, false, false);
			
				break;
			}
		}else {
			// Marks guide 5 finished before the nodes and the layer are freed.
			GuideData.setGuideFinished(5);
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			if (reelNode != null) {
				remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}if (handNode != null) {
				remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			if (mbanNode != null) {
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			// Removes the instance registered in GuideData; then this layer is disposed and the
			// global is cleared, so the layer must not be used afterwards.
			xyjScreen.removeComponent(GuideData.layerGdStrategy);
			this.dispose();
			GuideData.layerGdStrategy = null;
			GuideData.isGuiding = false;
		}
	}
	
	
	

	private void setShowItem(boolean arrowNine, boolean reel, boolean hand,
			boolean mBan) {
		 if (arrowNine) {
			 // The previous arrow is detached before a new one is made for the current step; with
			 // the flag false, the existing arrow is left as it is.
			 if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			 arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
			add(arrowNineNode);
			// The size is recomputed for the step's text and direction after the node is added.
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		 }
			if (reel) {
				if (reelNode == null) {
					reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
					add(reelNode);
				}else
					reelNode.setStrNode(strDraw[guideStep]);
				reelNode.setNodeWidth(strDraw[guideStep]);
				// The reel is placed at (370, 235) whether it is new or reused.
				reelNode.setLocation(370, 235);
			}else {
				if (reelNode != null) {
					reelNode.strNode.setStringDraw(new StringDraw(""));
					reelNode.setVisible(false);
				}
			}
			if (hand) {
				// A new hand runs from (405, 116) to (274, 186); an existing one only has its
				// start point moved and keeps its current visibility.
				int x = 405, y = 116, endX = 274, endY = 186;
				if (handNode == null) {
					handNode = new KkUserGuideHandNode(x, y, endX, endY);
					add(handNode);
				}else
					handNode.setLocation(x, y);
			}else {
				if (handNode != null) {
					 
					handNode.setVisible(false);
				}
			}
			if (mBan) {
				// The mask is built once from two fixed rectangles (left, top, right, bottom) and
				// kept at the origin.
				if (mbanNode == null) {
					Rect []rects = new Rect[2];
					rects[0] = new Rect(377, 82, 452, 148);
					rects[1] = new Rect(250, 154, 326, 220);
					List<Rect> rectList = new ArrayList<Rect>();
					
					rectList.add(rects[0]);
					rectList.add(rects[1]);
					
					mbanNode = new KkMengBanLackRectNode(rectList);
					
					add(mbanNode);
				}
				mbanNode.setLocation(0, 0);
			}else {
				if (mbanNode != null) {
					mbanNode.setVisible(false);
				}
			}
			
			 
	}
	
	public void setFinished() {
		// Setting the step to MAX_STEP makes the increment overshoot, so updateLayerInfo tears the
		// guide down.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
	public void setGuideStep(int step) {
		GdStrategyLayer.guideStep = step;
	}
}
