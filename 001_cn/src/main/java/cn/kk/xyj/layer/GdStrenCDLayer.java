/*
 * Shows a one-step guide as an overlay layer that covers the whole screen. The constructor places
 * a guide background node built from the single text entry, and each updateLayerInfo call advances
 * the static guideStep. The static block sets MAX_STEP to strDraw.length, which is 1, so the first
 * advance already reaches the end. That end marks guide 7 finished in GuideData, disposes the
 * child nodes, detaches the layer from the screen and clears GuideData.isGuiding; setFinished
 * forces the same teardown.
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

public class GdStrenCDLayer extends LLayer {

	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuiderReelNode reelNode;
	public KkMengBanLackRectNode mbanNode;

	public KkUserGuideHandNode handNode;

	public static Npc guideNpc;

	public XYJScreen xyjScreen;
	public static int MAX_STEP = 1;
	/**
	 * One entry per step; locX, locY and direct are read in parallel with the same guideStep
	 * index, so each needs at least as many entries as there are steps.
	 */
	public static final StringDraw[] strDraw = {
			new StringDraw("您的强化时间已到,继续强化\n要消耗元宝清除时间哦")

	};

	public static int layerW = 10, layerH = 10;
	public static int[] locX = { 650 };
	public static int[] locY = { 350 };
	public static byte[] direct = { 4 };
	public static int fontH = 0;

	static {
		// Replaces the initializer's value, so the step count follows the number of text entries,
		// here 1.
		MAX_STEP = strDraw.length;
		// apply the guide font to every text item
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	/**
	 * init uses the static guideStep as an array index, so it must be 0 (the only valid index)
	 * when a layer is built; a finished guide leaves it at MAX_STEP or above.
	 */
	public GdStrenCDLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],
				direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}

	public static int guideStep = 0;

	public static Npc getGdNpc() {
		return null;
	}

	/**
	 * Moves one step forward. While the new step is below MAX_STEP, only the guide background node
	 * is rebuilt for that step; otherwise everything is torn down. Example: from step 0, guideStep
	 * becomes 1, equal to MAX_STEP, so the teardown branch runs.
	 */
	public void updateLayerInfo() {

		guideStep++;
		if (guideStep < MAX_STEP) {
			int missionID = guideStep;
			setShowItem(true, false, false, false);
		} else {
			// Each child is detached, disposed and its field nulled, so a repeated teardown skips
			// nodes already freed.
			GuideData.setGuideFinished(7);
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			if (reelNode != null) {
				remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			if (handNode != null) {
				remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			if (mbanNode != null) {
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			// Finds this layer through the GuideData reference, so it has to run before that
			// reference is set to null below.
			xyjScreen.removeComponent(GuideData.layerGdstrenCD);
			this.dispose();
			GuideData.layerGdstrenCD = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * Each flag controls one overlay part. True creates or refreshes that node for the current
	 * guideStep; false hides an existing reel, hand or mask node. The arrow node is only ever
	 * replaced here, never hidden.
	 */
	private void setShowItem(boolean show_arrow_nine, boolean show_reel,
			boolean show_hand, boolean show_meng) {
		if (show_arrow_nine) {
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],
					direct[guideStep]);
			add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep],
					direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		}
		if (show_reel) {
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			} else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
			// The reel is always placed at the fixed point (370, 235), whatever the step.
			reelNode.setLocation(370.0, 235.0);
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		if (show_hand) {
			int startX = 405;
			int startY = 116;
			int xpc = 131;
			int ypc = 70;
			// With these constants the hand runs from (405, 116) to endX = 405 - 131 = 274 and
			// endY = 116 + 70 = 186.
			int endX = startX - xpc;
			int endY = startY + ypc;
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(startX, startY, endX, endY);
				add(handNode);
			} else {
				// A reused hand only has its start point moved; its end point and visibility keep
				// their earlier values.
				handNode.setLocation(startX, startY);
			}
		} else if (handNode != null) {
			handNode.setVisible(false);
		}
		if (show_meng) {
			if (mbanNode == null) {
				// The mask gets two fixed rectangles, 75 x 66 and 76 x 66 pixels, and is built
				// only the first time it is shown.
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
	 * guideStep is set to MAX_STEP, so the increment inside updateLayerInfo lands past it (1
	 * becomes 2) and the teardown branch always runs.
	 */
	public void setFinished() {
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	public void setGuideStep(int i) {
		guideStep = i;
	}
}
