/*
 * Shows a guide layer whose single prompt sits in a reel node, and draws a highlight border for
 * some steps on each frame. Clicking the reel at step 0 advances the static guideStep through
 * updateLayerInfo. Because strDraw has one entry, this finishes the guide at once: it passes 31 to
 * GuideData.setGuideFinished, disposes the children, detaches the layer and clears GuideData's
 * reference and guiding flag. The direct, locX and locY tables hold six entries indexed by
 * guideStep alongside strDraw.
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

public class GdBangPaiLayer extends LLayer {

	public XYJScreen xyjScreen;
	public KkUserGuideBgNode arrowNineNode;// 提示指向对象
	public KkUserGuideBgNode arrowNineNodeVice;// 被指向的对象(中空)
	public KkUserGuiderReelNode reelNode;// 背景对象
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	public static Npc guideNpc;
	/**
	 * The declared 6 is replaced by strDraw.length, which is 1, in the static block below.
	 */
	public static int MAX_STEP = 6;
	public static int layerW = 10;
	public static int layerH = 10;
	public static final StringDraw[] strDraw = new StringDraw[] {
		new StringDraw("帮派功能开启")
	};
	public static byte[] direct = new byte[] {
		0, 4, 2, 0, 2, 0
	};// 0为上下左右居中,1右下,2右上,3左上,4左下
	// arrowNineNode的位置坐标
	public static int[] locX = new int[] {
		-2, -1, 60, 550, 170, -2
	};
	public static int[] locY = new int[] {
		-2, -1, 70, 270, 70, -2
	};
	public static int fontH = 0;
	/** 引导到第几步 */
	public static int guideStep = 0;

	static {
		MAX_STEP = strDraw.length;
		for (int j = 0; j < strDraw.length; j++) {
			for (int i = 0; i < strDraw[j].textList.size(); i++) {
				strDraw[j].textList.get(i).setFont(LFont.getFont(22));
			}
		}
	}

	public GdBangPaiLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}

	public void createUI(LGraphics g) {
		super.createUI(g);
		// This runs after super.createUI, so the highlight border is drawn after the layer's own
		// drawing each frame.
		creatRectUI(g);
	}

	public static Npc getGdNpc() {
		return null;
	}

	/**
	 * 引导到下一步
	 */
	public void updateLayerInfo() {
		// From step 0 guideStep becomes 1, which equals MAX_STEP, so the finishing branch runs.
		guideStep++;
		if (guideStep < MAX_STEP) {
			if (arrowNineNodeVice != null) {
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch (guideStep) {
			case 5:
				setShowItem(false, true, false, false);
				break;
			default:
				break;
			}
			// This runs for every in-range step after the switch, rebuilding the arrow node and
			// hiding the reel.
			setShowItem(true, false, false, false);
		} else {
			GuideData.setGuideFinished(31);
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
			xyjScreen.removeComponent(GuideData.layerGdBangPai);
			this.dispose();
			GuideData.layerGdBangPai = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * 对象的显示及其位置数据的设置
	 */
	private void setShowItem(boolean showArrowNineNode,
			boolean showReelNode, boolean showHandNode, boolean showMbanNode) {
		if (showArrowNineNode) {// 显示
			// A replaced arrow node is disposed here before the new one is built.
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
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
		if (showReelNode) {// 显示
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
		if (showHandNode) {// 显示
			int x1 = 80, y1 = 400, x2 = 235, y2 = 250;
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(x1, y1, x2, y2);
				add(handNode);
			} else {
				handNode.setLocation(x1, y1);
				handNode.setEndX(x2);
				handNode.setEndY(y2);
				handNode.setVisible(true);
			}
		} else {
			if (handNode != null) {
				handNode.setVisible(false);
			}
		}
		if (showMbanNode) {// 显示
			if (mbanNode == null) {
				Rect rect = new Rect(377, 82, 452, 148);
				Rect rect1 = new Rect(250, 154, 326, 220);
				List<Rect> rectList = new ArrayList<Rect>();
				rectList.add(rect);
				rectList.add(rect1);
				mbanNode = new KkMengBanLackRectNode(rectList);
				add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		} else {
			if (mbanNode != null) {
				mbanNode.setVisible(false);
			}
		}
	}

	/** 本层点击事件处理 */
	public boolean onClick(int pointX, int pointY) {
		// Only step 0 reacts. A hit on the reel advances the guide and reopens the control menu if
		// it was closed, and the return value tells the caller whether the click was used.
		boolean isOnClick = false;
		switch (guideStep) {
		case 0:
			if (xyjScreen.onClick(reelNode, false)) {
				updateLayerInfo();
				if (xyjScreen.isCloseControlMenu) {
					xyjScreen.openControlMenu();
				}
				isOnClick = true;
			}
			break;
		}
		return isOnClick;
	}

	public void creatRectUI(LGraphics g) {
		// All corners default to 1000, which gives an empty Rect, so on steps other than 1 and 3
		// the method returns without drawing.
		int x1 = 1000, y1 = 1000, x2 = 1000, y2 = 1000;
		Rect rect = new Rect();
		// Step 1 outlines button 7 of layerHor, turning its layer-relative position into screen
		// coordinates by adding the layer's own x and y.
		int index = 7;
		KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[index];

		switch (guideStep) {
		case 1:
			x1 = (int) (xyjScreen.layerHor.getX() + fcNode.getX());
			y1 = (int) (xyjScreen.layerHor.getY() + fcNode.getY());
			x2 = (int) (xyjScreen.layerHor.getX() + fcNode.getX() + fcNode
					.getWidth());
			y2 = (int) (xyjScreen.layerHor.getY() + fcNode.getY() + fcNode
					.getHeight());
			break;
		case 3:
			// Step 3 uses a fixed box 205 wide and 295 high.
			x1 = 555;
			y1 = 120;
			x2 = 760;
			y2 = 415;
			break;
		}
		rect.set(x1, y1, x2, y2);
		if (rect.isEmpty()) {
			return;
		}
		// Colour and stroke width are saved and restored around the 4-pixel border, so later
		// drawing on g keeps its own settings.
		LColor oldClr = g.getColor();
		float width = g.getPaint().getStrokeWidth();// 保存原笔宽
		g.setColor(GuideData.rectColor);
		g.getPaint().setStrokeWidth(4);
		g.drawRect(rect.left, rect.top, (rect.width()), (rect.height()));
		g.getPaint().setStrokeWidth(width);// 还原
		g.setColor(oldClr);
	}

	public void setGuideStep(int gd) {
		guideStep = gd;
	}

	public void setFinished() {
		// Setting the step to MAX_STEP makes updateLayerInfo raise it to MAX_STEP + 1, which
		// always takes the finishing branch.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
}
