/*
 * Shows a one-entry guide as a full-screen overlay. The constructor adds a reel node with the
 * announcement text, and a click at step 0 advances it. MAX_STEP becomes strDraw.length, which is
 * 1, so that first advance makes guideStep 1 and runs the teardown. The teardown marks guide 30
 * finished, disposes the child nodes, removes the layer from the screen and clears
 * GuideData.isGuiding. updateLayerInfo sends steps 3 and 4 to a hand pointer, and creatRectUI
 * outlines a fixed area at step 3.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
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

public class GdSubsidyLayer extends LLayer {

	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuiderReelNode reelNode;
	public KkMengBanLackRectNode mbanNode;

	/**
	 * A second guide background node, detached at the start of each step that does not end the
	 * guide.
	 */
	public KkUserGuideBgNode arrowNineNodeVice;

	public KkUserGuideHandNode handNode;
	public static Npc guideNpc;

	public XYJScreen xyjScreen;
	public static int MAX_STEP = 8;

	public static int layerW = 10, layerH = 10;
	/**
	 * Read with direct, locX and locY by the same guideStep index, so all four need an entry for
	 * every step that is shown.
	 */
	public static final StringDraw[] strDraw = {
			new StringDraw("领取俸禄功能开启!"), };

	public static byte[] direct = { 0 };
	public static int[] locX = { -2 };
	public static int[] locY = { -2 };
	public static int fontH = 0;
	public static int guideStep = 0;

	static {
		// Replaces the initializer's 8 with 1, the number of text entries.
		MAX_STEP = strDraw.length;
		// apply the guide font to every text item
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	/**
	 * init indexes strDraw with the static guideStep, so guideStep must be 0 when the layer is
	 * built.
	 */
	public GdSubsidyLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		creatRectUI(g);
	}

	public static Npc getGdNpc() {
		return null;
	}

	/**
	 * Moves one step forward. Below MAX_STEP, the second node is cleared, then steps 3 and 4 show
	 * only the hand and other steps rebuild the arrow node; at MAX_STEP or above, everything is
	 * torn down.
	 */
	public void updateLayerInfo() {

		guideStep++;
		if (guideStep < (MAX_STEP)) {
			if (arrowNineNodeVice != null) {
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}

			switch (guideStep) {
			case 3:
			case 4:
				setShowItem(false, false, true, false); // 手
				break;
			default:
				setShowItem(true, false, false, false);
				break;
			}

		} else {
			GuideData.setGuideFinished(30);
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
			// Finds the layer through GuideData.layerGdSubsidy, so it has to run before that field
			// is set to null.
			xyjScreen.removeComponent(GuideData.layerGdSubsidy);
			this.dispose();
			GuideData.layerGdSubsidy = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * Each flag switches one overlay part on for the current guideStep or hides an existing node.
	 * The arrow node is rebuilt rather than updated, so its size follows the new text.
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
		} else {
			if (arrowNineNode != null) {
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}
		if (show_reel) {
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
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
		if (show_hand) {
			if (handNode == null) {
				// The hand's position comes from the same locX and locY entries the arrow node
				// uses for this step.
				handNode = new KkUserGuideHandNode(locX[guideStep],
						locY[guideStep]);
				add(handNode);
			} else {
				handNode.setLocation(locX[guideStep], locY[guideStep]);
				handNode.setVisible(true);
			}
		} else if (handNode != null) {
			handNode.setVisible(false);
		}

		if (show_meng) {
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
	 * At step 0 any call advances, whatever x and y are, and returns true. At every other step it
	 * returns false and changes nothing.
	 */
	public boolean onClick(int x, int y) {
		boolean result = false;

		switch (guideStep) {
		default:
			break;

		case 0:
			updateLayerInfo();
			result = true;
			break;

		}
		return result;
	}

	// a left edge of 1000 means there is nothing to outline
	public void creatRectUI(LGraphics g) {
		// Right edge 755 and bottom 415 are shared by both cases. Only step 3 moves the top-left
		// to (560, 120), giving a 195 x 295 area.
		Rect rect = new Rect(1000, 1000, 755, 415);
		if (guideStep == 3) {
			rect.set(560, 120, 755, 415);
		}
		if (rect.left >= 1000)
			return;

		LColor oldClr = g.getColor();
		g.setColor(GuideData.rectColor);
		// Three nested rectangles (the bounds, one pixel outside, one pixel inside) make a
		// 3-pixel-wide outline, and the saved colour is put back afterwards.
		g.drawRect(rect.left, rect.top, rect.width(), rect.height());
		g.drawRect(rect.left - 1, rect.top - 1, rect.width() + 2,
				rect.height() + 2);
		g.drawRect(rect.left + 1, rect.top + 1, rect.width() - 2,
				rect.height() - 2);
		g.setColor(oldClr);
	}

	public void setGuideStep(int i) {
		guideStep = i;
	}

	/**
	 * Setting guideStep to MAX_STEP (1) makes the increment give 2, so updateLayerInfo always runs
	 * the teardown.
	 */
	public void setFinished() {
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
}
