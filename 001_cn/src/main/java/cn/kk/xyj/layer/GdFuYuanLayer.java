/*
 * Drives a seven-step player guide for the 福园 feature. The static guideStep indexes the parallel
 * tables strDraw, direct, locX and locY, and each updateLayerInfo call advances it and rebuilds
 * the visible hint. Step 4 uses a reel text box, while every other later step uses an arrow box
 * placed from the tables. Each frame createUI draws the child nodes and then outlines the area the
 * current step points at. Once the step passes the table end, the layer removes its nodes, removes
 * itself from the screen and clears its GuideData entries.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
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
import cn.kk.xyj.data.StringDraw;

import java.util.ArrayList;
import java.util.List;

public class GdFuYuanLayer extends LLayer {
	public XYJScreen xyjScreen;
	// 引导框
	public KkUserGuideBgNode arrowNineNode;
	// 引导框
	public KkUserGuideBgNode arrowNineNodeVice;
	// 动态手点击引导操作
	public KkUserGuideHandNode handNode;
	// 读条引导框
	public KkUserGuiderReelNode reelNode;
	// 缺引导区域的遮罩
	public KkMengBanLackRectNode mbanNode;
	// 新手引导的说明列表
	public static final StringDraw[] strDraw = {
			new StringDraw("福园系统开启"),// 0
			new StringDraw("点击这里"),// 1
			new StringDraw("点击这里"),// 2
			new StringDraw("点击这里"),// 3
			new StringDraw("种树可获得大量铜钱与声\n望，要经常上来种树哦"),
			new StringDraw("点击这里"),// 5
			new StringDraw("进度槽满，种子成熟后可\n进行收取"), };
	/**
	 * direct, locX and locY need one entry per strDraw entry, because all are indexed by the same
	 * guideStep. Their values go unchanged to KkUserGuideBgNode and setLocation.
	 */
	public static byte[] direct = { 0, 4, 4, 1, 0, 5, 5, };
	public static int[] locX = { -2, -1, 480, 290, -2, 630, 60 };
	public static int[] locY = { -2, -1, 140, 230, -2, 300, 400 };
	/**
	 * Static, so the step outlives any one layer instance. The constructor reads
	 * strDraw[guideStep], so the step must be within 0..6 when a layer is built.
	 */
	public static int guideStep = 0;// 新手引导步骤，0：福园系统开启
	private static int MAX_STEP = strDraw.length;// 新手引导中最大的步骤
	
	static {
		int llen = strDraw.length;
		for (int i = 0; i < llen; i++) {
			int vlen = strDraw[i].textList.size();
			for (int j = 0; j < vlen; j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}
	
	public GdFuYuanLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}

	public void createUI(LGraphics g) {
		super.createUI(g);
		creatRectUI(g);
	}

	// 更新图层信息
	public void updateLayerInfo() {
		guideStep++;
		if (guideStep < MAX_STEP) {
			switch (guideStep) {
			// Step 4 is the planting explanation, so it shows the reel box and hides the arrow
			// box. Every other step shows the arrow box and hides the reel.
			case 4:
				setShowItem(false, true, false, false);
				break;
			default:
				setShowItem(true, false, false, false);
				break;
			}
		} else {
			// Reached when guideStep hits 7 or more: the reel and arrow nodes are detached and
			// disposed before the layer itself is removed.
			if (reelNode != null) {
				remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}

			xyjScreen.removeComponent(GuideData.layerGdFuYuan);
			this.dispose();
			GuideData.layerGdFuYuan = null;
			GuideData.isGuiding = false;
		}
	}

	private void setShowItem(boolean bgItemFlag, boolean reelItemFlag,
			boolean handItemFlag, boolean mbanItemFlag) {
		if (bgItemFlag) {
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
			arrowNineNode.setVisible(true);
		} else {
			if (arrowNineNode != null) {
				// A hidden arrow box keeps its node but gets empty text, so the teardown branch
				// can still remove and dispose it.
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}

		if (reelItemFlag) {
			// The reel node is created once and then reused; only its text and width change per
			// step.
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			} else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
			reelNode.setVisible(true);
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}

		if (handItemFlag) {
			int handStX = 80;// 手指开始点
			int handStY = 400;
			int handEndX = 235;// 手指结束点
			int handEndY = 250;
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(handStX, handStY, handEndX,
						handEndY);
				add(handNode);
			} else {
				handNode.setLocation(handStX, handStY);
				handNode.setEndX(handEndX);
				handNode.setEndY(handEndY);
				handNode.setVisible(true);
			}
		} else {
			if (handNode != null) {
				handNode.setVisible(false);
			}
		}

		if (mbanItemFlag) {
			// The mask with its two uncovered rectangles is built only once. Later calls just
			// reset its position to the origin.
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
		} else {
			if (mbanNode != null) {
				mbanNode.setVisible(false);
			}
		}
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(reelNode, false)) {
			return;
		}
	}

	private void creatRectUI(LGraphics g) {
		int rectStartX = 0;
		int rectStartY = 0;
		int rectEndX = 0;
		int rectEndY = 0;
		Rect lowestRectR1 = new Rect();
		RectBox lowestRect = new RectBox();
		switch (guideStep) {
		case 1: {
			KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[8];// 福园按钮
			// Adds the button's offset to layerHor's position to get screen coordinates, because
			// the outline is drawn in this full-screen layer.
			rectStartX = (int) (xyjScreen.layerHor.getX() + fcNode.getX());
			rectStartY = (int) (xyjScreen.layerHor.getY() + fcNode.getY());
			rectEndX = (int) (xyjScreen.layerHor.getX() + fcNode.getX() + fcNode
					.getWidth());
			rectEndY = (int) (xyjScreen.layerHor.getY() + fcNode.getY() + fcNode
					.getHeight());
			break;
		}
		case 6: {
			rectStartX = 450;// 收成
			rectStartY = 90;
			rectEndX = 515;
			rectEndY = 110;
			break;
		}

		}
		// For steps other than 1 and 6 all four coordinates stay 0, so the Rect is empty and the
		// isEmpty check skips that outline.
		lowestRectR1.set(rectStartX, rectStartY, rectEndX, rectEndY);
		LColor oldClr = g.getColor();
		// Colour and stroke width are saved here and restored at the end, so the 4-pixel outline
		// settings do not carry over to later drawing with the same graphics object.
		float oldWidth = g.getPaint().getStrokeWidth();
		g.setColor(GuideData.rectColor);
		g.getPaint().setStrokeWidth(4);
		if (!lowestRectR1.isEmpty()) {
			g.drawRect(lowestRectR1.left, lowestRectR1.top,
					lowestRectR1.width(), lowestRectR1.height());
		}
		g.drawRect(lowestRect.getX(), lowestRect.getY(), lowestRect.getWidth(),
				lowestRect.getHeight());
		g.getPaint().setStrokeWidth(oldWidth);
		g.setColor(oldClr);

	}

	public void setFinished() {
		// With seven hints, guideStep becomes 7 and updateLayerInfo raises it to 8. That is past
		// the end, so the teardown branch runs whatever step was current.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	public void setGuideStep(int guideStep) {
		GdFuYuanLayer.guideStep = guideStep;
	}

}
