/*
 * Runs a step-by-step tutorial overlay for a feature. The current step lives in the static
 * guideStep, so every instance shares it and it outlives any one layer. The constructor shows the
 * step's text in a reel node. Each updateLayerInfo call advances the step and asks setShowItem to
 * rebuild or hide the arrow box, reel, drag hand and mask, reading the parallel strDraw, direct,
 * locX and locY arrays at that step. Every frame createUI outlines the step's target area and then
 * draws the child nodes over it; past the last step the layer tears itself down.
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
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;

import java.util.ArrayList;
import java.util.List;

public class GdXiWuLayer extends LLayer {
	/** 引导层宽 */
	public static int layerW = 10;
	/** 引导层高 */
	public static int layerH = 10;

	public static Npc guideNpc;
	/**
	 * Arrow box position per step, read as locX[guideStep], locY[guideStep] whenever a step shows
	 * the arrow box, so it needs an entry for every strDraw index.
	 */
	public static int[] locX = { -2, 730, 140, 370, -2, 500 };
	public static int[] locY = { -2, 230, 240, 330, -2, 65 };
	public static Rect rectLoc[] = { new Rect(8, 80, 245, 0), new Rect(255, 30, 545, 300), new Rect(550, 30, 790, 195) };
	public static byte[] direct = { 0, 1, 5, 5, 5, 2 };
	public static int fontH = 0;

	/**
	 * One text per step. The static block copies the length into MAX_STEP, but MAX_STEP's own
	 * initializer appears later and Java runs static initializers in textual order, so the literal
	 * 6 is the final value; it matches these six entries.
	 */
	public final static StringDraw[] strDraw = {
			new StringDraw("”习武堂”功能开启!"), new StringDraw("点击习武堂"),
			new StringDraw("将需要训练伙伴头像拖入\n上方训练区域任意位置"),
			new StringDraw("开始进行修炼吧!"),
			new StringDraw("您可以点击“停止训练”停止修炼\n但修炼所消耗的铜币不退哦"),
			new StringDraw("可以点击“训练情况”\n查看训练的详细信息") };
	static {
		// 加载默认字体
		MAX_STEP = strDraw.length;

		// Gives every text line of every step a size-22 font once at class load, so all nodes
		// built from strDraw share it.
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}

		}
	}
	/** 引导的步骤 从0开始 */
	public static int guideStep = 0;
	/** 最大的引导步骤 */
	public static int MAX_STEP = 6;

	public XYJScreen xyjScreen;
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideBgNode arrowNineNodeVice;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	public KkUserGuiderReelNode reelNode;

	/**
	 * The reel is built from strDraw[guideStep] using the shared step, so guideStep must be 0 to 5
	 * here; after the guide ends it stays at 6 or more unless setGuideStep resets it.
	 */
	public GdXiWuLayer(final XYJScreen xyjScreen) {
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
		creatRectUI(g);
		super.createUI(g);
	}

	/**
	 * Only at step 0 fetches Npc 5, caches it in guideNpc and returns it; later steps return null
	 * and leave guideNpc as it was.
	 */
	public static Npc getGdNpc() {
		if (guideStep == 0) {
			guideNpc = Npc.getNpc((short) 5);
			return guideNpc;
		} else {
			return null;
		}
	}

	/** 更新引导层信息 */
	public void updateLayerInfo() {
		// The increment comes first, so the step just reached chooses the nodes: from 1 the call
		// lands on 2, which shows the arrow box and the drag hand.
		guideStep++;
		if (guideStep < MAX_STEP) {
			if (arrowNineNodeVice != null) {
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch (guideStep) {
			case 0:
				setShowItem(false, true, false, false);
				break;
			case 1:
				setShowItem(true, false, false, false);
				break;
			case 2:
				setShowItem(true, false, true, false);
				break;
			case 3:
				setShowItem(true, false, false, false);
				break;
			case 4:
				setShowItem(false, true, false, false);
				break;
			case 5:
				setShowItem(true, false, false, false);
				break;

			default:
				break;
			}
		} else { // 引导结束
			// On reaching MAX_STEP, reports completion to GuideData and disposes each child node.
			// It then detaches and disposes this layer and clears GuideData's reference and
			// guiding flag; guideStep keeps its final value.
			GuideData.setGuideFinished(12);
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
			xyjScreen.removeComponent(GuideData.layerGdXiWu);
			dispose();
			GuideData.layerGdXiWu = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * A shown arrow box is rebuilt from that step's text, direction and position, while a hidden
	 * one keeps its node but gets empty text. The reel, hand and mask are created on first use and
	 * then reused; hiding only makes them invisible.
	 */
	private void setShowItem(final boolean arrowNine, final boolean reel, final boolean hand, final boolean mban) {
		if (arrowNine) {
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode = null;
			}

			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
			add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep], direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		} else {
			if (arrowNineNode != null) {
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}
		if (reel) {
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
		if (hand) {
			// Fixed drag path from (80,400) to (235,250), used at step 2, whose text asks the
			// player to drag a partner portrait into the training area above.
			final int handStX = 80;
			final int handStY = 400;
			final int handEndX = 235;
			final int handEndY = 250;
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(handStX, handStY, handEndX, handEndY);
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
		if (mban) {
			if (mbanNode == null) {
				// The mask is built once from these two rectangles; later calls only move it to
				// the origin.
				final Rect r1 = new Rect(377, 82, 452, 148);
				final Rect r2 = new Rect(250, 154, 326, 220);
				final List<Rect> rectList = new ArrayList<Rect>();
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

	/**
	 * 点击
	 */
	public boolean onClick(int x, int y) {
		// 是否响应点击 反馈false 忽略点击 true 点击
		boolean isReaction = false;

		// Only step 0 consumes taps. When the screen reports a hit on the reel, the guide
		// advances, the control menu is reopened if it was closed, and the method returns true;
		// other taps return false.
		switch (guideStep) {
		case 0:
			if (xyjScreen.onClick(reelNode, false)) {
				updateLayerInfo();
				if (xyjScreen.isCloseControlMenu) {
					xyjScreen.openControlMenu();
				}
				isReaction = true;
			}
			break;
		default:
			break;
		}

		return isReaction;
	}

	private void creatRectUI(LGraphics g) {

		// 1000 in all four corners makes a zero-size Rect, so steps with no case below fail the
		// isEmpty check and draw no main outline.
		int x1 = 1000;
		int y1 = 1000;
		int x2 = 1000;
		int y2 = 1000;
		Rect rect = new Rect();
		RectBox rectVice = new RectBox();
		int index = 1;
		// Looked up every frame whatever the step, so the vertical menu needs at least two
		// buttons.
		KkFunctionNode fcNode = this.xyjScreen.layerVer.buttonVer[index];

		switch (guideStep) {
		case 1:
			x1 = (int) (this.xyjScreen.layerVer.getX() + fcNode.getX());
			y1 = (int) (this.xyjScreen.layerVer.getY() + fcNode.getY());
			x2 = (int) (this.xyjScreen.layerVer.getX() + fcNode.getX() + fcNode.getWidth());
			y2 = (int) (this.xyjScreen.layerVer.getY() + fcNode.getY() + fcNode.getHeight());
			break;
		case 2:
			// A 757 by 245 box over the training area, plus a 75 by 75 secondary box at 47,363.
			x1 = 21;
			y1 = 66;
			x2 = 778;
			y2 = 311;
			rectVice.setBounds(47, 363, 75, 75);
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		}

		rect.set(x1, y1, x2, y2);
		// Colour and stroke width are saved and restored so the 4-pixel outline settings don't
		// carry over into the child nodes drawn afterwards.
		LColor oldClr = g.getColor();
		float width = g.getPaint().getStrokeWidth();

		g.setColor(GuideData.rectColor);
		g.getPaint().setStrokeWidth(4f);

		if (!rect.isEmpty())
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());
		// The secondary box is drawn without an emptiness check; only step 2 gives it bounds.
		g.drawRect(rectVice.getX(), rectVice.getY(), rectVice.getWidth(), rectVice.getHeight());

		g.getPaint().setStrokeWidth(width);
		g.setColor(oldClr);
	}

	/**
	 * Jumping to MAX_STEP makes updateLayerInfo's increment land past the end (6 becomes 7), so
	 * teardown runs at once.
	 */
	public void setFinished() {
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	/**
	 * Writes the shared static step, which affects every instance and any layer built later.
	 */
	public void setGuideStep(final int guideStep) {
		GdXiWuLayer.guideStep = guideStep;
	}

}
