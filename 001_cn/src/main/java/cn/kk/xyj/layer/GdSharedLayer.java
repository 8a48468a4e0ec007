/*
 * Full-screen guide layer with two modes chosen by the constructor code: mode 0 points at the task
 * NPC, the open dialog or the auto path spot, and mode 1 points at the first monster on the
 * current map. Mode, step and the isAutoRoad/isDialog flags are static, so every instance shares
 * them. Each frame createUI picks and places one arrow node. updateLayerInfo advances the step;
 * once MAX_STEP is reached it marks the guide done, disposes the child nodes, detaches the layer
 * and clears GuideData.layerGdShared. setFinished and dealIsFinished jump straight to that
 * teardown.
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
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层
 * 
 */
public class GdSharedLayer extends LLayer {
	public static final int DIALOG_X = 490;

	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideBgNode arrowNodeDownLeft;
	public KkUserGuideBgNode arrowNineNodeVice;

	public XYJScreen xyjScreen;

	public static Npc guideNpc;

	/**
	 * Arrow directions, indexed the same way as strDraw, locX and locY.
	 */
	public final byte[] direct = { 0, 2, 0, 0 };

	private final int[] locX = { 730, -1, -1, -1 };
	private final int[] locY = { 70, -1, -1, -1 };

	/**
	 * Texts indexed by guideType + guideStep; the static block below gives each one a size-22
	 * font.
	 */
	public static final StringDraw strDraw[] = { new StringDraw(
			"\u70b9\u51fb\u8fd9\u91cc"), // 0
			new StringDraw("\u70b9\u51fb\u8fd9\u91cc"), // 1
			new StringDraw("\u70b9\u51fb\u8fd9\u91cc\n\u81ea\u52a8\u5bfb\u8def"), // 2
			new StringDraw("\u70b9\u51fb\u602a\u7269\n\u8fdb\u884c\u653b\u51fb") // 3
	};

	public static int MAX_STEP = 1;
	public static int guideStep = 0;
	public static int guideType = 0;

	static {
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdSharedLayer(XYJScreen xyjScreen, int code) {
		 
		// Covers the whole screen from the origin.
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);

		this.xyjScreen = xyjScreen;

		// guideType is static, so building a new layer switches the mode for all instances before
		// init reads it.
		guideType = code;

		init();
	}

	private void init() {

		// The first arrow uses the text and direction at the mode's own index, so mode 1 starts on
		// text 1 with direction 2.
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideType],
				direct[guideType]);
		add(arrowNineNode);

		switch (guideType) {
		case 0:
			arrowNineNode.setLocation(locX[guideType], locY[guideType]);
			// Mode 0 builds the dialog arrow (index 1) and the auto path arrow (index 2) up front,
			// so createUI can swap between them, and runs three steps.
			arrowNodeDownLeft = new KkUserGuideBgNode(strDraw[1],
					direct[1]);
			arrowNineNodeVice = new KkUserGuideBgNode(strDraw[2],
					direct[2]);
			MAX_STEP = 3;
			break;

		case 1: {
			arrowNineNode.setLocation(locX[guideType], locY[guideType]);

			MAX_STEP = 1;
		}
			break;

		default:
			break;
		}

	}

	@Override
	public void createUI(LGraphics g) {
		int x = 0;
		int y = 0;

		switch (guideType) {
		case 0:

			// 显示校验
			if (isShowGdShare()) {
				// The flags are cleared before the getters run because getNodeX sets isDialog or
				// isAutoRoad as a side effect, and the node choice below reads them afterwards.
				// Positions come from the registered GuideData.layerGdShared instance.
				isAutoRoad = false;
				isDialog = false;
				x = GuideData.layerGdShared.getNodeX();
				y = GuideData.layerGdShared.getNodeY();

				KkUserGuideBgNode nodeTmp;

				// Auto path takes priority over dialog; with neither flag set, the main arrow is
				// moved instead.
				if (isAutoRoad) {
					nodeTmp = arrowNineNodeVice;
				} else {
					if (isDialog) {
						nodeTmp = arrowNodeDownLeft;

					} else {
						nodeTmp = arrowNineNode;
					}
				}

				nodeTmp.setLocation(x, y);
				// Only the chosen node is drawn in this mode; super.createUI is not called.
				nodeTmp.createUI(g);
			}

			break;

		case 1: {

			// The monster arrow is not drawn while a fight is on.
			if (!Database.fighting) {

				if (XYJScreen.mapFile != null) {
					if (!XYJScreen.mapFile.monsters.isEmpty()) {
						Monster m = XYJScreen.mapFile.monsters.get(0);
						// The arrow sits 50 units above the first monster; with no map or no
						// monsters it keeps its previous position.
						arrowNineNode.setLocation(m.x,
								m.y - 50.0F);
					}
				}

				arrowNineNode.createUI(g);
			}
		}
			break;

		default:
			break;
		}

	}

	public void updateLayerInfo() {
		// The step counter is shared static state; reaching MAX_STEP (3 in mode 0, 1 in mode 1)
		// takes the teardown branch instead.
		guideStep++;

		if (guideStep < MAX_STEP) {
			switch (guideType) {
			case 0:
				// In mode 0, each step before the last rebuilds the arrow from index guideType +
				// guideStep.
				setShowItem(true, false, false, false);
				break;

			default:
				break;
			}
		} else {
			// Marks guide 1 finished before the layer and its children are freed.
			GuideData.setGuideFinished(1);

			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			if (reelNode != null) {
				remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}if (handNode != null) {
				remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			if (mbanNode != null) {
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			// The layer removes itself from the screen and clears the global reference, so it must
			// not be used after this returns.
			xyjScreen.removeComponent(this);
			this.dispose();
			GuideData.layerGdShared = null;
		}

	}

	 

	/**
	 * 设置显示方式
	 */
	private void setShowItem(boolean arrowNine, boolean reel, boolean hand,
			boolean mBan) {
		// For example, mode 0 at step 1 gives index 1, so text 1, direction 2 and location (-1,
		// -1).
		int step = guideType + guideStep;
		if (arrowNine) {
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			// setNodeWidthHeight resizes the new node for the same text and direction after it is
			// added.
			arrowNineNode = new KkUserGuideBgNode(strDraw[step], direct[step]);
			add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[step], direct[step]);
			arrowNineNode.setLocation(locX[step], locY[step]);
		} else {
			if (arrowNineNode != null) {
				// A hidden arrow has its text emptied as well as being made invisible.
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}
		if (reel) {
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[step]);
				add(reelNode);
			} else {
				reelNode.setStrNode(strDraw[step]);
			}
			reelNode.setNodeWidth(strDraw[step]);
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		if (hand) {
			// The hand runs from start (80, 400) to end (235, 250); an existing hand is moved and
			// shown again instead of being rebuilt.
			int x = 80, y = 400, endX = 235, endY = 250;
			if (handNode == null) {
				handNode = new KkUserGuideHandNode(x, y, endX, endY);
				add(handNode);
			} else {
				handNode.setLocation(x, y);
				handNode.setEndX(endX);
				handNode.setEndY(endY);
				handNode.setVisible(true);
			}
		} else {
			if (handNode != null) {
				
				handNode.setVisible(false);
			}
		}
		if (mBan) {
			if (mbanNode == null) {
				// The mask node is built once from two fixed rectangles, given as left, top,
				// right, bottom.
				Rect[] rects = new Rect[2];
				rects[0] = new Rect(377, 82, 452, 148);
				rects[1] = new Rect(250, 154, 326, 220);
				List<Rect> rectList = new ArrayList<Rect>();
				
				rectList.add(rects[0]);
				rectList.add(rects[1]);
				
				mbanNode = new KkMengBanLackRectNode(rectList);
				
				add(mbanNode);
			}
			mbanNode.setLocation(0, 0);
		} else {
			if (mbanNode != null) {
				mbanNode.setVisible(false);
			}
		}
	}

 

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(reelNode, false)) {

		}
	}
	
	public void setFinished() {
		// Setting the step to MAX_STEP makes the increment in updateLayerInfo land past it, which
		// forces teardown.
		setGuideStep(MAX_STEP);
		
		updateLayerInfo();
	}

	/**
	 * 判斷是否完成引導
	 */
	public void dealIsFinished(int cond) {
		/**
		 * 判断完成指令
		 */
		if (guideType == 0) {
			// Mode 0 finishes only on condition 7; mode 1 finishes on any condition.
			if (cond == 7) {
				setFinished();
			}
		}else if (guideType == 1) {
			setFinished();
		}

	}

	public boolean isShowGdShare() {
		boolean r = false;
		 
		// Shown only when the main screen exists, XYJScreen.isInEctype() is false and
		// GuideData.isGuiding is false.
		if (Database.screenXYJ != null) {
			if (!XYJScreen.isInEctype() && !GuideData.isGuiding ) {
				r = true;
			}
		}
		return r;
	}

	public static boolean isAutoRoad = false;

	public static boolean isDialog = false;

	public void setGuideStep(int step) {
		GdSharedLayer.guideStep = step;
	}

	public int getNodeX() {
		// Returns DIALOG_X (490) while a dialog is open, -100 when the open NPC dialog belongs to
		// an NPC other than the task one, and 730 otherwise. It also sets isDialog for any open
		// dialog and isAutoRoad when no NPC has a task.
		Npc npc = Npc.getNpcHaveTask();
		int x = DIALOG_X;

		if (Database.screenXYJ.layerNpcDialog != null) {
			
			isDialog = true;
			
			if (Database.screenXYJ.layerNpcDialog.npc != npc) {
				x = -100;
			}
		} else if (Database.screenXYJ.layerDialogTask != null) {
			
			isDialog = true;
		} else {
			if (npc != null) {
				x = locX[0];
			} else {
				
				isAutoRoad = true;
				
				x = locX[0];
			}
		}

		return x;
	}

	public int getNodeY() {
		Npc npc = Npc.getNpcHaveTask();
		// Mirrors getNodeX: 243 with a dialog open, -100 for another NPC's dialog, 70 when an NPC
		// has a task and 82 when none does. Both getters read Database.screenXYJ without a null
		// check.
		int y = 243;

		if (Database.screenXYJ.layerNpcDialog != null) {
			if (Database.screenXYJ.layerNpcDialog.npc != npc) {
				y = -100;
			}
		} else if (Database.screenXYJ.layerDialogTask != null) {

		} else {
			if (npc != null) {
				y = locY[0];
			} else {
				y = 82;
			}
		}

		return y;
	}
}
