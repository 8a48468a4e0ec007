/*
 * Shows a one-step notice for the world feature as a full-screen layer, as an arrow bubble at
 * (720,140) with the single strDraw text. The shared static guideStep indexes the strDraw, direct
 * and locX/locY tables. updateLayerInfo advances the step. Once it reaches MAX_STEP, the layer
 * records guide 14 as finished, disposes every helper node and detaches itself from XYJScreen and
 * GuideData. setShowItem holds the logic that switches the arrow, reel, hand and mask nodes on or
 * off for a step.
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

//世界
public class GdWorldLayer extends LLayer {
	public XYJScreen xyjScreen;
	
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideBgNode arrowNineNodeVice;
	public KkMengBanLackRectNode mbanNode;
	public KkUserGuideHandNode handNode;
/**
 * NPC	
 */
	public static Npc guideNpc;// 面板显示npc

	public static int MAX_STEP = 1;// 最大步

	/** 要显示的字符串 */
	public static final StringDraw[] strDraw = new StringDraw[] {
			new StringDraw("世界功能开放！")};
	/** 指示 */
	public static byte[] direct = new byte[] {1};
	public static int layerW = 10, layerH = 10;
	public static int[] locX = new int[] {720},locY = new int[] {140};
	public static Rect[] rectLoc = new Rect[]{
		new Rect(8, 80, 245, 0),
		new Rect(255, 30, 545, 300),
		new Rect(550, 30, 790, 195) };
	
	public static int fontH = 0;
	/**
	 * Static, so the step is shared across instances and survives disposal. The constructor and
	 * getGdNpc both read it.
	 */
	public static int guideStep = 0;// 当前阶段

	static {
		// Runs after the field initializers, so MAX_STEP becomes 1 from the table length. Each
		// text line gets font size 22 once, at class load.
		MAX_STEP = strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdWorldLayer(XYJScreen _xyj) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		xyjScreen = _xyj;
		init();
	}

	/**
	 * Places the step-0 arrow bubble at locX/locY, so guideStep must index those tables when the
	 * layer is built.
	 */
	private void init() {
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],
				direct[guideStep]);
		this.add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}

	public void createUI(LGraphics g) {
		super.createUI(g);
	}
	
	/**
	 * Only at step 0 does this fetch NPC 5, cache it in the static guideNpc and return it. At any
	 * other step it returns null.
	 */
	public static Npc getGdNpc() {
		if (guideStep == 0) {
			guideNpc = Npc.getNpc((short)5);
			return guideNpc;
		}
		return null;
	}
	/**
	 * With a single-entry table, the first call moves 0 to 1, which equals MAX_STEP, so it goes
	 * straight to teardown. The case 1 branch is only reached with a longer table.
	 */
	public void updateLayerInfo() {
		guideStep++;
		if (guideStep < MAX_STEP) {
			if (arrowNineNodeVice != null) {
				this.remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch (guideStep) {
			case 1:
				setShowItem(true, false, false, false);
				break;
			default:
				break;
			}
		} else {
			GuideData.setGuideFinished(14);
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
			// The screen finds the layer through GuideData.layerGdWorld, so removal must come
			// before that field is nulled.
			xyjScreen.removeComponent(GuideData.layerGdWorld);
			dispose();
			GuideData.layerGdWorld = null;
			GuideData.isGuiding = false;
		}
	}

	private void setShowItem(boolean isShowArrowNode, boolean isShowReel,
			boolean isShowHandNode, boolean isShowMBNode) {
		/** 九宫箭头 */
		if (isShowArrowNode) {
			// The arrow node is replaced rather than updated, so its size and direction match the
			// new step. The old node is removed without being disposed.
			if (arrowNineNode != null) {
				this.remove(arrowNineNode);
				arrowNineNode = null;
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],
					direct[guideStep]);
			this.add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep],
					direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		} else {
			if (arrowNineNode != null) {
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}
		/** 简单面板 */
		if (isShowReel) {
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				this.add(reelNode);
			} else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		/** 手 */
		if (isShowHandNode) {
			// The hand node takes a start point and an end point. Reusing an existing node sets
			// both again and makes it visible.
			int _stX = 80, _stY = 400, _endX = 235, _endY = 250;
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(_stX, _stY, _endX, _endY);
				this.add(handNode);
			} else {
				handNode.setLocation(_stX, _stY);
				handNode.setEndX(_endX);
				handNode.setEndY(_endY);
				handNode.setVisible(true);
			}
		} else {
			if (handNode != null) {
				handNode.setVisible(false);
			}
		}
		/** 孟版 */
		if (isShowMBNode) {
			if (mbanNode == null) {
				// Fixed cut-out rectangles. The mask is created once, and later calls only
				// reposition it at the origin.
				Rect _homeRect = new Rect(377, 82, 452, 148);
				Rect _arenaRect = new Rect(250, 154, 326, 220);
				List<Rect> rectList = new ArrayList<Rect>();
				rectList.add(_homeRect);
				rectList.add(_arenaRect);
				mbanNode = new KkMengBanLackRectNode(rectList);
				this.add(mbanNode);
			}
			mbanNode.setLocation(0, 0);
		} else {
			if (mbanNode != null) {
				mbanNode.setVisible(false);
			}
		}
	}

	public void onClick(int x, int y) {
		// Passes the reel node to the screen's click test and ignores the result, so clicks never
		// advance this guide.
		if (xyjScreen.onClick(reelNode, false)) {
		}
	}

	public void creatRectUI(Rect _rect) {
	}

	public void setFinished() {
		// MAX_STEP plus the increment in updateLayerInfo gives 2, which is at least MAX_STEP, so
		// this always takes the teardown branch.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	public void setGuideStep(int _index) {
		guideStep = _index;
	}
}
