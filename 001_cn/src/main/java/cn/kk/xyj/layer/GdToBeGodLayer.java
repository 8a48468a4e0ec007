/*
 * Runs a multi-step on-screen guide for one game feature as a full-screen layer over XYJScreen.
 * The static guideStep indexes parallel tables: strDraw for text, direct for arrow codes, and
 * locX/locY for positions. updateLayerInfo advances the step and calls setShowItem, which decides
 * which helper nodes are visible: the arrow bubble, text reel, hand or mask. creatRectUI outlines
 * a target area on each redraw. Inside this layer only step 0 reacts to clicks; later steps move
 * on through the public updateLayerInfo or setFinished. Past the last step the layer records guide
 * 28 as finished, disposes its nodes and detaches itself from the screen and from GuideData.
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

//修仙
public class GdToBeGodLayer extends LLayer {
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

	public static int MAX_STEP = 8;// 最大步
	
	public static int layerW = 10, layerH = 10;

	/** 要显示的字符串 */
	public static final StringDraw[] strDraw = 
		new StringDraw[] {
			new StringDraw("修仙功能开启!"),
			new StringDraw("点击“修仙”"), 
			new StringDraw("点击这里"),
			new StringDraw(""),
			new StringDraw(""),
			new StringDraw("修仙之路都是循序渐进的\n所以只能一阶一阶来哦"),
			new StringDraw("除了增强属性外,修仙还可\n使你学到强大的技能哦"),
			new StringDraw("同样，修仙也要消耗仙魂\n所以努力吧！加油！")};
	/** 指示 */
	public static byte[] direct = new byte[8];
	static {
		// Arrow direction codes per step, passed to KkUserGuideBgNode. Steps 1, 2 and 6 use 4,
		// step 5 uses 2 and step 7 uses 5. Steps 0, 3 and 4 keep the default 0.
		direct[1] = direct[2]= 4;
		direct[6] = 4;
		direct[5] = 2;
		direct[7] = 5;
	}
	/**
	 * Anchor per step for the arrow bubble or the hand. These are indexed by guideStep like
	 * strDraw, so both tables need at least MAX_STEP entries. For example, steps 3 and 4 put the
	 * hand at (315,315) and (415,315).
	 */
	public static int[] locX = new int[] {-2,-1,350,315,415,325,610,150},locY = new int[] {-2,-1,265,315,315,235,290,400};
	public static int fontH = 0;
	/**
	 * Static, so every instance shares the step, and the value outlives a disposed layer. The
	 * constructor reads it to pick the first text.
	 */
	public static int guideStep = 0;// 当前阶段

	static {
		// This runs after the field initializers above, so MAX_STEP ends as 8, taken from the
		// table length rather than the literal. Every text line is also set to font size 22 once,
		// at class load.
		MAX_STEP = strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	/**
	 * Covers the whole screen. guideStep must be a valid strDraw index when this runs, because
	 * init reads strDraw[guideStep].
	 */
	public GdToBeGodLayer(XYJScreen _xyj) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		xyjScreen = _xyj;
		init();
	}

	private void init() {
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		this.add(reelNode);
	}

	public void createUI(LGraphics g) {
		// The highlight outline is drawn before the base-class drawing, so anything that drawing
		// paints lands on top of it.
		creatRectUI(g);
		super.createUI(g);
	}
	
	/**
	 * Always returns null; this guide shows no NPC.
	 */
	public static Npc getGdNpc() {
		return null;
	}
	/**
	 * Increments the step first and then acts on the new value. Going from 2 to 3 shows only the
	 * hand, at (315,315). Going from 7 to 8 reaches MAX_STEP and tears the layer down.
	 */
	public void updateLayerInfo() {
		guideStep++;
		if (guideStep < MAX_STEP) {
			if (arrowNineNodeVice != null) {
				this.remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch (guideStep) {
			case 3:
			case 4:
				setShowItem(false, false, true, false);
				break;
			default:
				setShowItem(true, false, false, false);
				break;
			}
		} else {
			// removeComponent looks the layer up through GuideData.layerGdToBeGod, so it must run
			// before that reference is cleared below.
			GuideData.setGuideFinished(28);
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
			xyjScreen.removeComponent(GuideData.layerGdToBeGod);
			dispose();
			GuideData.layerGdToBeGod = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * Each flag controls one node. A shown node takes its text and position from guideStep's table
	 * entries. A hidden node stays attached but is made invisible, and its text is cleared where
	 * it has any.
	 */
	private void setShowItem(boolean isShowArrowNode, boolean isShowReel,
			boolean isShowHandNode, boolean isShowMBNode) {
		/** 九宫箭头 */
		if (isShowArrowNode) {
			// The arrow node is rebuilt on every show so it matches the new text and direction.
			// The old one is removed but not disposed.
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
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(locX[guideStep],
						locY[guideStep]);
				this.add(handNode);
			} else {
				handNode.setLocation(locX[guideStep], locY[guideStep]);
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
				// The two cut-out rectangles are fixed screen coordinates. The mask is built only
				// once; later calls just reset its location.
				Rect _homeRect = new Rect(377, 82, 452, 148);
				Rect _arenaRect = new Rect(250, 154, 326, 220);
				List<Rect> _rectList = new ArrayList<Rect>();
				_rectList.add(_homeRect);
				_rectList.add(_arenaRect);
				mbanNode = new KkMengBanLackRectNode(_rectList);
				this.add(mbanNode);
			}
			mbanNode.setLocation(0, 0);
		} else {
			if (mbanNode != null) {
				mbanNode.setVisible(false);
			}
		}
	}

	/**
	 * Returns true only at step 0, when the screen reports a hit on the reel node. That click also
	 * advances the guide and reopens the control menu if it was closed.
	 */
	public boolean onClick(int x, int y) {
		boolean _onClick = false;
		switch (guideStep) {
		case 0:
			if (xyjScreen.onClick(reelNode, false)) {
				updateLayerInfo();
				if (xyjScreen.isCloseControlMenu) {
					xyjScreen.openControlMenu();
				}
				_onClick = true;
			}
			break;
		default:
			break;
		}
		return _onClick;
	}

	public void creatRectUI(LGraphics g) {
		// 1000 is a sentinel for all four edges. It gives a zero-size rect, which isEmpty rejects,
		// so nothing is outlined except at steps 1 and 7.
		int rect_f = 1000;
		int rect_r = 1000;
		int rect_g = 1000;
		int rect_s = 1000;
		Rect _fooRect = new Rect();
		int _sciWIndex = 9;
		// This lookup runs at every step, so buttonHor must have an entry at index 9 whatever the
		// step.
		KkFunctionNode _sciNode = xyjScreen.layerHor.buttonHor[_sciWIndex];
		switch (guideStep) {
		case 0:
			break;
		case 1:
			// Screen coordinates are the layer's offset plus the button's offset inside it,
			// spanning the button's full width and height.
			rect_f = (int) (xyjScreen.layerHor.getX() + _sciNode.getX());
			rect_r = (int) (xyjScreen.layerHor.getY() + _sciNode.getY());
			rect_g = (int) (xyjScreen.layerHor.getX() + _sciNode.getX() + _sciNode
					.getWidth());
			rect_s = (int) (xyjScreen.layerHor.getY() + _sciNode.getY() + _sciNode
					.getHeight());
			break;
		case 2:
			break;
		case 3:
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			// A fixed outline at step 7, 165 wide (195-30) and 290 tall (360-70).
			rect_f = 30;
			rect_r = 70;
			rect_g = 195;
			rect_s = 360;
			break;
		default:
			break;
		}
		_fooRect.set(rect_f, rect_r, rect_g, rect_s);
		
		// Saves the current colour and stroke width and restores them afterwards, so later drawing
		// is not left thick or tinted.
		LColor tmpColor = g.getColor();
		float tmpSize = g.getPaint().getStrokeWidth();
		g.setColor(GuideData.rectColor);
		g.getPaint().setStrokeWidth(4);
		if (!_fooRect.isEmpty()) {
			g.drawRect(_fooRect.left, _fooRect.top, _fooRect.width(),
					_fooRect.height());
		}
		g.getPaint().setStrokeWidth(tmpSize);
		g.setColor(tmpColor);
	}

	public void setFinished() {
		// Setting MAX_STEP and then incrementing gives MAX_STEP+1, which sends updateLayerInfo
		// straight to the teardown branch.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	public void setGuideStep(int _index) {
		guideStep = _index;
	}
}
