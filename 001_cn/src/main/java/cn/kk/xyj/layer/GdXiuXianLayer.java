/*
 * Runs a ten-step tutorial overlay whose step is kept in the static guideStep, shared by every
 * instance. The constructor shows the first text in a reel node. Each updateLayerInfo call
 * advances the step and has setShowItem rebuild the arrow box from the parallel strDraw, direct,
 * locX and locY arrays, with a drag hand at one step. Every frame createUI outlines the step's
 * target, taken from fixed coordinates or from buttons on three other layers of the screen, and
 * then draws the children. Past the last step the layer disposes its nodes and clears GuideData's
 * reference.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkButton;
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

/**
 * 修仙新手指导
 */
public class GdXiuXianLayer extends LLayer {
	/** 引导层宽 */
	public static int layerW = 10;
	/** 引导层高 */
	public static int layerH = 10;

	public static Npc guideNpc;
	/**
	 * Arrow box position per step, indexed by guideStep in setShowItem; every step from 1 to 9
	 * reads it.
	 */
	public static int[] locX = { -2, -1, 70, 70, 703, 460, 710, 177, 452, 399 };
	public static int[] locY = { -2, -1, 325, 325, 288, 245, 410, 160, 268, 178 };
	public static Rect rectLoc[] = { new Rect(8, 80, 245, 0), new Rect(255, 30, 545, 300), new Rect(550, 30, 790, 195) };
	public static byte[] direct = { 0, 4, 5, 5, 4, 2, 4, 2, 3, 4 };
	public static int fontH = 0;

	/**
	 * One text per step. The static block assigns the length to MAX_STEP, but the later field
	 * initializer runs after it in textual order, so the literal 10 wins; it equals the ten
	 * entries here.
	 */
	public final static StringDraw[] strDraw = {
			new StringDraw("恭喜您开启了问道功能\n系统赠送您一个强力道术\n请去问道中查收!"),
			new StringDraw("点击问道"), new StringDraw("点击垃圾可以将其卖出"),
			new StringDraw("点击这里可以将道术收到背包"), new StringDraw("点击这里"),
			new StringDraw("请将道术拖动到人物界面"), new StringDraw("恭喜您装备了道术\n现在请回到问道"),
			new StringDraw("点击这里可以进行问道"),
			new StringDraw("新的仙人会在问道过程中依次开放"),
			new StringDraw("以下功能仅对VIP开放\n想要更轻松的问道\n就要提高自己的VIP等级哦") };
	static {
		// 加载默认字体
		MAX_STEP = strDraw.length;

		// Gives every text line a size-22 font once at class load.
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}
	/** 引导的步骤 从0开始 */
	public static int guideStep = 0;
	/** 最大的引导步骤 */
	public static int MAX_STEP = 10;

	public XYJScreen xyjScreen;
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideBgNode arrowNineNodeVice;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	public KkUserGuiderReelNode reelNode;

	/**
	 * The reel reads strDraw[guideStep], so the shared step must be 0 to 9 when a layer is built.
	 */
	public GdXiuXianLayer(final XYJScreen xyjScreen) {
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
	 * Returns Npc 5, caching it in guideNpc, only while at step 0; otherwise returns null.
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
		// Each step after 0 shows only the arrow box except step 5, which adds the drag hand. The
		// reel shown at step 0 is emptied and hidden from step 1 on.
		guideStep++;
		if (guideStep < MAX_STEP) {
			if (arrowNineNodeVice != null) {
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch (guideStep) {
			case 5:
				setShowItem(true, false, true, false);
				break;
			default:
				setShowItem(true, false, false, false);
				break;
			}
		} else { // 引导结束
			// At MAX_STEP, reports completion to GuideData and disposes every child node. It then
			// removes the layer held in GuideData.layerGdWenDao from the screen, disposes this
			// layer, and clears that field and the guiding flag.
			GuideData.setGuideFinished(17);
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
			xyjScreen.removeComponent(GuideData.layerGdWenDao);
			dispose();
			GuideData.layerGdWenDao = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * The arrow box is rebuilt from scratch on each shown step. Reel, hand and mask nodes are
	 * created once and reused, and hidden ones only lose visibility. Unlike the hand branch, the
	 * reel branch sets no visibility.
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
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		if (hand) {
			// Drag path from (470,110) to (200,237), used at step 5, whose text asks the player to
			// drag a magic into the character panel.
			final int handStX = 470;
			final int handStY = 110;
			final int handEndX = 200;
			final int handEndY = 237;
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
				// Built once with these two fixed rectangles; later calls only reposition it.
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
	public void onClick(int x, int y) {
		// Forwards every tap to the screen with the reel node, ignoring the coordinates and the
		// result; this method never advances the step.
		xyjScreen.onClick(reelNode, false);
	}

	private void creatRectUI(LGraphics g) {

		// Equal corners give an empty Rect, so step 0 draws no main outline.
		int x1 = 1000;
		int y1 = 1000;
		int x2 = 1000;
		int y2 = 1000;
		Rect rect = new Rect();
		RectBox rect1 = new RectBox();
		int index = 4;
		// Read every frame, so the horizontal menu needs at least five buttons.
		KkFunctionNode fcNode = this.xyjScreen.layerHor.buttonHor[index];

		switch (guideStep) {
		case 1:
			// Layer origin plus the button's offset gives the button's screen box.
			x1 = (int) (this.xyjScreen.layerHor.getX() + fcNode.getX());
			y1 = (int) (this.xyjScreen.layerHor.getY() + fcNode.getY());
			x2 = (int) (this.xyjScreen.layerHor.getX() + fcNode.getX() + fcNode.getWidth());
			y2 = (int) (this.xyjScreen.layerHor.getY() + fcNode.getY() + fcNode.getHeight());
			break;
		case 2:
		case 3:
			// Steps 2 and 3 outline the same 69 by 62 box.
			x1 = 27;
			y1 = 330;
			x2 = 96;
			y2 = 392;
			break;
		case 4: {
			// Step 4 reads layerTrainMagic and step 6 reads layerMagic, so each of those layers is
			// touched only while its step is drawn.
			KkButton daoSuPack = this.xyjScreen.layerTrainMagic.magicPacksack;
			x1 = (int) daoSuPack.getX();
			y1 = (int) daoSuPack.getY();
			x2 = (int) daoSuPack.getX() + daoSuPack.getWidth();
			y2 = (int) daoSuPack.getY() + daoSuPack.getHeight();
			break;
		}
		case 5:
			// Main box 165 by 202, plus a 72 by 72 secondary box at 437,80 marking the drag start.
			x1 = 120;
			y1 = 118;
			x2 = 285;
			y2 = 320;
			rect1.setBounds(437, 80, 72, 72);
			break;
		case 6: {
			KkButton btnMagic = this.xyjScreen.layerMagic.trainMagic;
			x1 = (int) btnMagic.getX();
			y1 = (int) btnMagic.getY();
			x2 = (int) btnMagic.getX() + btnMagic.getWidth();
			y2 = (int) btnMagic.getY() + btnMagic.getHeight();
			break;
		}
		case 7:
			x1 = 50;
			y1 = 65;
			x2 = 165;
			y2 = 256;
			break;
		case 8:
			x1 = 188;
			y1 = 60;
			x2 = 736;
			y2 = 255;
			break;
		case 9:
			x1 = 243;
			y1 = 170;
			x2 = 624;
			y2 = 340;
			break;
		}

		rect.set(x1, y1, x2, y2);
		// Saved here and restored below so the 4-pixel outline settings don't affect the children
		// drawn next.
		LColor oldClr = g.getColor();
		float width = g.getPaint().getStrokeWidth();

		g.setColor(GuideData.rectColor);
		g.getPaint().setStrokeWidth(4f);

		if (!rect.isEmpty())
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());
		g.drawRect(rect1.getX(), rect1.getY(), rect1.getWidth(), rect1.getHeight());

		g.getPaint().setStrokeWidth(width);
		g.setColor(oldClr);
	}

	/**
	 * Setting the step to MAX_STEP makes updateLayerInfo step to 11, past 10, so teardown runs
	 * immediately.
	 */
	public void setFinished() {
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	/**
	 * Writes the static step shared by every instance.
	 */
	public void setGuideStep(final int guideStep) {
		GdXiuXianLayer.guideStep = guideStep;
	}

}
