/*
 * One-step guide layer that shows its message in a reel node built from the text at the current
 * static guideStep. updateLayerInfo advances the shared step; once it reaches MAX_STEP (the number
 * of texts, 1 here), it marks guide 34 finished and disposes the reel. It then removes the
 * registered GuideData.layerGdSkyTower from the screen, clears that reference and ends guiding.
 * setFinished forces that branch directly.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuiderReelNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;

public class GdSkyTowerLayer extends LLayer {
	public KkUserGuiderReelNode reelNode;
	public XYJScreen xyjScreen;
	
	public static final StringDraw strDraw[] = {
		new StringDraw("\u901a\u5929\u5854\u529f\u80fd\u5f00\u542f!"),
	};
	public static byte direct[] = new byte[1];
	
	public static int layerW = 10;
	public static int layerH = 10;
	public static int locX[] = {
		-2,
		
	};
	
	public static int locY[] = {
		-2,
	};
	public static int fontH = 0;
	
	public static int guideStep = 0;
	/**
	 * Computed from strDraw's length at class load, so each added text adds a step.
	 */
	private static int MAX_STEP = strDraw.length;

	static {
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
			
		}
	}
	
	public GdSkyTowerLayer(XYJScreen xyjScreen) {
		// Covers the full screen from the origin.
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		
		this.xyjScreen = xyjScreen;
		
		init();
	}

	private void init() {
		// guideStep must index a valid text when the layer is built, which with a single text
		// means 0.
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}

	

	@Override
	public void createUI(LGraphics g) {

		super.createUI(g);
		
	}
	
	public void creatRectUI(Rect r) {
		
	}
	
	public void updateLayerInfo() {
		guideStep ++;
		if (guideStep < MAX_STEP) {
			// Both branches pass false for the reel flag, so before teardown the reel is emptied
			// and hidden.
			switch (guideStep) {
			case 1:
				setShowItem(false, false, false, false);
				break;
	 
			default:
				
				setShowItem(true, false, false, false);
			
				break;
			}
		}else {
			// Records completion of guide 34 before the nodes are disposed.
			GuideData.setGuideFinished(34);
			if (reelNode != null) {
				remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			
			xyjScreen.removeComponent(GuideData.layerGdSkyTower);
			this.dispose();
			GuideData.layerGdSkyTower = null;
			GuideData.isGuiding = false;
		}
	}
	
	
	

	private void setShowItem(boolean arrowNine, boolean reel, boolean hand,
			boolean mBan) {
		 
		 
			// Only the reel flag is read here; the other three flags have no effect.
			if (reel) {
				if (reelNode == null) {
					reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
					add(reelNode);
				}else
					reelNode.setStrNode(strDraw[guideStep]);
				reelNode.setNodeWidth(strDraw[guideStep]);
			}else {
				if (reelNode != null) {
					reelNode.strNode.setStringDraw(new StringDraw(""));
					reelNode.setVisible(false);
				}
			}
	 
	}
	

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(reelNode, false)) {
		 
		}
	}
	
	
	public void setFinished() {
		// Jumping to MAX_STEP makes the increment overshoot, so updateLayerInfo tears the guide
		// down.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
		
	}

	
	public void setGuideStep(int step) {
		GdSkyTowerLayer.guideStep = step;
	}
}
