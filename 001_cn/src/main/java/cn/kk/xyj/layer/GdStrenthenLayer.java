/*
 * Runs a three-step guide for equipment strengthening as a full-screen overlay. Step 0 shows a
 * reel node with the opening text, and a click on it moves to step 1. At step 1 a guide background
 * node is placed at (720, 400), and createUI outlines the third button of the screen's horizontal
 * menu layer. Step 2 moves the node to (620, 370) with new text. The next advance, or setFinished,
 * marks guide 6 finished, disposes every child node, removes the layer from the screen and clears
 * GuideData.isGuiding. Progress is kept in the static guideStep, which every instance shares.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkFunctionNode;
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

public class GdStrenthenLayer extends LLayer {

	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuiderReelNode reelNode;
	public KkMengBanLackRectNode mbanNode;

	public KkUserGuideHandNode handNode;

	public static Npc guideNpc;

	public XYJScreen xyjScreen;
	public static int MAX_STEP = 5;

	public static int layerW = 10, layerH = 10;
	/**
	 * Read with direct, locX and locY by the same guideStep index. The static block turns MAX_STEP
	 * from 5 into 3, the entry count.
	 */
	public static final StringDraw[] strDraw = {
			// 0
			new StringDraw("恭喜您获得了强化装备的能力\n快试试看吧!"),

			// 1
			new StringDraw("点击强化"),

			// 2
			new StringDraw("点击强化升级装备"), };
	public static byte[] direct = { 0, 4, 4 };
	/**
	 * The step 0 entries (-2, -2) are not used by the arrow node in this class, because step 0
	 * shows the reel built in init and setShowItem only runs after an increment.
	 */
	public static int[] locX = { -2, 720, 620 };
	public static int[] locY = { -2, 400, 370 };
	public static int fontH = 0;

	static {
		MAX_STEP = strDraw.length;
		// apply the guide font to every text item
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	/**
	 * init indexes strDraw with the static guideStep, so guideStep must be below 3 when the layer
	 * is constructed.
	 */
	public GdStrenthenLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}

	/**
	 * The outline is drawn after the layer's own drawing, on every frame.
	 */
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		creatRectUI(g);
	}

	public static int guideStep = 0;

	public static Npc getGdNpc() {
		return null;
	}

	/**
	 * Each call moves one step. Steps 1 and 2 rebuild the guide background node and hide the reel;
	 * reaching 3 runs the teardown.
	 */
	public void updateLayerInfo() {

		guideStep++;
		if (guideStep < MAX_STEP) {
			int missionID = guideStep;
			setShowItem(true, false, false, false);
		} else {
			GuideData.setGuideFinished(6);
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
			// Looks up this layer through the GuideData field, so it must come before that field
			// is cleared.
			xyjScreen.removeComponent(GuideData.layerGdstrenthen);
			this.dispose();
			GuideData.layerGdstrenthen = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * The old arrow node is detached and a new one built, so its size and direction come from the
	 * new step's text and direct entry.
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
			int startX = 80;
			int startY = 400;
			// The hand points from (80, 400) to (235, 250).
			int endX = 235;
			int endY = 250;

			if (handNode == null) {
				handNode = new KkUserGuideHandNode(startX, startY, endX, endY);
				add(handNode);
			} else {
				// A reused hand gets its start, end and visibility set again, so it ends up in the
				// same state as a newly built one.
				handNode.setLocation(startX, startY);
				handNode.setEndX(endX);
				handNode.setEndY(endY);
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
	 * Only step 0 reacts. A tap counts when xyjScreen.onClick reports it on the reel node; x and y
	 * are not read. Returns true only when the step advanced, and in that case the control menu is
	 * reopened if the screen's isCloseControlMenu flag is set.
	 */
	public boolean onClick(int x, int y) {
		boolean isOnClick = false;
		switch (guideStep) {
		default:
			break;
		case 0:
			if (xyjScreen.onClick(reelNode, false)) {
				this.updateLayerInfo();
				if (xyjScreen.isCloseControlMenu)
					xyjScreen.openControlMenu();
				isOnClick = true;
			}
			break;
		}
		return isOnClick;
	}

	/**
	 * Setting guideStep to 3 makes the increment give 4, so updateLayerInfo always takes the
	 * teardown branch.
	 */
	public void setFinished() {
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	public void setGuideStep(int i) {
		guideStep = i;
	}

	// outlines the menu button the current step points at
	private void creatRectUI(LGraphics g) {
		// The 1000 defaults give a rectangle of zero width and height. Rect.isEmpty reports that
		// as empty, so nothing is drawn at any step other than 1.
		int ctrlX1 = 1000;
		int ctrlY1 = 1000;
		int ctrlX2 = 1000;
		int ctrlY2 = 1000;
		Rect rect = new Rect();
		int index = 2;
		// This is read on every frame at every step, so xyjScreen.layerHor and its buttonHor array
		// must exist, with at least three entries, whenever this layer is drawn.
		KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[index];
		switch (guideStep) {
		case 1:
			// Button coordinates are relative to layerHor, so the layer's position is added.
			// Example: a layer at (100, 400) with a button at (20, 10) sized 80 x 60 gives (120,
			// 410) to (200, 470).
			ctrlX1 = (int) (xyjScreen.layerHor.getX() + fcNode.getX());
			ctrlY1 = (int) (xyjScreen.layerHor.getY() + fcNode.getY());
			ctrlX2 = (int) (xyjScreen.layerHor.getX() + fcNode.getX() + fcNode
					.getWidth());
			ctrlY2 = (int) (xyjScreen.layerHor.getY() + fcNode.getY() + fcNode
					.getHeight());
			break;
		default:
			break;
		}
		rect.set(ctrlX1, ctrlY1, ctrlX2, ctrlY2);
		if (!rect.isEmpty()) {
			LColor oldClr = g.getColor();
			g.setColor(GuideData.rectColor);
			// Three rectangles (the bounds, one pixel outside and one pixel inside) form a
			// 3-pixel-wide outline. The previous colour is restored afterwards so later drawing
			// keeps its colour.
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());
			g.drawRect(rect.left - 1, rect.top - 1, rect.width() + 2, rect
					.height() + 2);
			g.drawRect(rect.left + 1, rect.top + 1, rect.width() - 2, rect
					.height() - 2);
			g.setColor(oldClr);
		}
	}

}
