/*
 * Guides the player through the 聚宝袋 feature in three steps. The static guideStep indexes strDraw,
 * direct, locX and locY. The constructor shows an arrow box for the current step. Each
 * updateLayerInfo call advances the step, showing the reel text box at step 2 and an arrow box
 * otherwise. createUI draws a highlight outline for step 0 before the child nodes, so the nodes
 * paint over it. After the last step the layer marks guide 15 finished in GuideData, disposes all
 * its nodes, removes itself from the screen and clears the shared guide fields.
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

/**
 * 聚宝袋引导
 * 
 */
public class GdGatherMoneyLayer extends LLayer {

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
			new StringDraw("点击聚宝袋按钮"),
			new StringDraw("点击聚宝，可以消费\n元宝换取大量金钱哦"),
			new StringDraw("vip等级越高，每日\n可聚宝的次数越多") };
	public static Npc guideNpc;

	public static byte[] direct = { 2, 2, 0 };
	public static int layerW = 10;
	public static int layerH = 10;
	public static int[] locX = { 70, 385, -2 };
	public static int[] locY = { 215, 350, -2 };
	public static Rect[] rectLoc = { new Rect(8, 80, 245, 0),
			new Rect(255, 30, 545, 300), new Rect(550, 30, 790, 195), };
	public static int fontH = 0;// 文本的高度
	public static int guideStep = 0;// 新手引导步骤
	/**
	 * 3 with the current table; every per-step array must keep at least that many entries.
	 */
	public static int MAX_STEP = strDraw.length;// 新手引导中最大的步骤
	static {
		int llen = strDraw.length;
		for (int i = 0; i < llen; i++) {
			int vlen = strDraw[i].textList.size();
			for (int j = 0; j < vlen; j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdGatherMoneyLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// Reads the tables at the current static guideStep, which must be within 0..2 at
		// construction.
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],
				direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}

	public void createUI(LGraphics g) {
		creatRectUI(g);
		super.createUI(g);
	}

	public static Npc getGdNpc() {
		// The NPC with id 5 is only returned while step 0 is active. From step 1 on, null is
		// returned and guideNpc keeps its last value.
		if (guideStep == 0) {
			guideNpc = Npc.getNpc((short) 5);
			return guideNpc;
		}
		return null;
	}

	// 更新图层信息
	public void updateLayerInfo() {
		guideStep++;
		if (guideStep < MAX_STEP) {
			// Any secondary arrow box is dropped before the next step is shown.
			if (arrowNineNodeVice != null) {
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch (guideStep) {
			// Step 2, the VIP explanation, goes in the reel box with the arrow hidden. Step 1 gets
			// a fresh arrow box at 385,350 with direction 2.
			case 2:
				setShowItem(false, true, false, false);
				break;
			default:
				setShowItem(true, false, false, false);
				break;
			}
		} else {
			// 引导结束
			GuideData.setGuideFinished(15);// 设置当前引导已结束

			// Each of the four nodes is removed from the layer and disposed before its field is
			// nulled, so nothing remains attached when the layer is disposed.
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
			// Unlike the per-node cleanup, this detaches the whole layer from the screen, then
			// clears the shared GuideData reference and the isGuiding flag.
			xyjScreen.removeComponent(GuideData.layerGdGatherMoney);
			this.dispose();
			GuideData.layerGdGatherMoney = null;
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
		} else {
			if (arrowNineNode != null) {
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}

		if (reelItemFlag) {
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

	public void setFinished() {
		// With three hints, guideStep becomes 3 and updateLayerInfo raises it to 4. That is past
		// the end, so the finish branch runs from any step.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	public void setGuideStep(int guideStep) {
		GdGatherMoneyLayer.guideStep = guideStep;
	}

	private void creatRectUI(LGraphics g) {
		// The 1000 defaults give left equal to right, which makes an empty Rect. So every step but
		// 0 returns before drawing anything.
		int rectStartX = 1000;
		int rectStartY = 1000;
		int rectEndX = 1000;
		int rectEndY = 1000;
		Rect lowestRect = new Rect();
		switch (guideStep) {
		case 0: {
			rectStartX = 5;
			rectStartY = 150;
			rectEndX = 75;
			rectEndY = 215;
			break;
		}
		}
		lowestRect.set(rectStartX, rectStartY, rectEndX, rectEndY);
		if (lowestRect.isEmpty()) {
			return;
		}
		LColor oldClr = g.getColor();
		g.setColor(GuideData.rectColor);
		g.drawRect(lowestRect.left, lowestRect.top, lowestRect.width(),
				lowestRect.height());
		// Three outlines at offsets -1, 0 and +1 form a 3-pixel border. For step 0 the 70 by 65
		// rect at 5,150 is drawn at 4,149 sized 72x67, at 5,150 sized 70x65 and at 6,151 sized
		// 68x63.
		g.drawRect(lowestRect.left - 1, lowestRect.top - 1,
				lowestRect.width() + 2, lowestRect.height() + 2);
		g.drawRect(lowestRect.left + 1, lowestRect.top + 1,
				lowestRect.width() - 2, lowestRect.height() - 2);
		// Restores the caller's colour so the highlight colour does not carry over into the child
		// nodes drawn next.
		g.setColor(oldClr);
	}
}
