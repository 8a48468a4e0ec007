/*
 * Draws a guide bubble made of a resizable background sized to its text, a directional arrow and
 * the text node. setLocation stores the point the arrow tip should reach instead of moving the
 * node. createUI(g) derives the background and arrow positions from that point for each of the six
 * directions. The width and height overrides add the 27-pixel arrow thickness on the side the
 * arrow sits on. offsetTime counts down on frames flagged by Database.NEXT_FRAME, and while it is
 * below 5 the bubble and arrow shift by 5 pixels, making them bob.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;

public class KkUserGuideBgNode extends LComponent {
	/**
	 * 箭头的6个方向
	 */
	public static final byte rightUp = 0;
	public static final byte rightDown = 1;
	public static final byte upLeft = 2;
	public static final byte upRight = 3;
	public static final byte downRight = 4;
	public static final byte downLeft = 5;
	public static final int fixLoc = 3; // 箭头左右移动固定值
	public static final int leastW = 70;
	public static final int leastH = 70;
	public static final int arrowW = 27;
	public static final int strOffset = 10;// 背景文字偏移值

	/**
	 * Both the bob distance and the threshold: offsetTime cycles from 10 down to 0, and the shift
	 * applies while it is 0 to 4.
	 */
	private static final int offset = 5;
	private int offsetTime = 10;
	

	public static LImage[] imgArrowArr = new LImage[6];
	static {
		// The arrow image is one strip of six equal frames indexed by the direction constants; for
		// a strip 162 wide, frame i starts at x = 27*i. The strip is disposed after slicing.
		LImage ori = GraphicsUtils.loadImage("res/guide/guide_text_angle.png", false);
		LBitmap oriBmp = new LBitmap(ori);
		for (int i = 0; i < imgArrowArr.length; i++) {
			imgArrowArr[i] = oriBmp.createBitmap(ori.getWidth() * i / 6, 0, ori.getWidth() / 6, ori.getHeight());
		}
		ori.dispose();
	}

	

	public KkUserGuideBgNode(StringDraw str, byte direct) {
		super(0,0,leastW,leastH);

		// dir must be set before sizing, because setWidth and setHeight choose their padding by
		// dir; it also indexes imgArrowArr, so it must be 0 to 5.
		this.dir = direct;
		init(str, direct);
		setNodeWidthHeight(str, direct);
	}

	/**
	 * Example: a text area of 100x21 gives a background of 120x70 (41 raised to the 70 minimum),
	 * and for rightDown a node of 147x70.
	 */
	public void setNodeWidthHeight(StringDraw str, byte direct) {
		//---------------计算背景的宽高------------------------
		Rect rect = str.getStrDrawRect();
		int strW = rect.width();
		strRectW = strW;
		int strH = rect.height();
		strRectH = strH;
		
		int w = getBgNodeNineW(strW);
		int h = getBgNodeNineH(strH);

		if (strNode != null) {
			strNode.setWidth(w);
			strNode.setHeight(h);
		}
		
		this.setWidth(w);
		this.setHeight(h);
	}

	public void init(StringDraw str, byte direct) {
		// Starts at the minimum size without the arrow width; setNodeWidthHeight then resizes it
		// to fit the text.
		bgImg = new KkBackground(getWidth() - arrowW, getHeight(),
				7);
		arrowNode = new KkTwoImageNode(imgArrowArr[direct]);
		// The placeholder size 355x100 is replaced in setNodeWidthHeight.
		strNode = new SpecialLabelNode(355, 100, str);
	}

	public KkBackground bgImg;
	public KkTwoImageNode arrowNode;
	public SpecialLabelNode strNode = null;
	public byte dir = rightDown;
	public int strRectH = 21;
	public int strRectW = 50;
	
	public int arrowDirX = 100;
	public int arrowDirY = 100;

	@Override
	public void createUI(LGraphics g) {
		// Nothing is drawn when the node is hidden or the first text entry is empty; textList must
		// hold at least one entry.
		if ("".equals(strNode.stringDraw.textList.get(0).getText()) || !isVisible()) {
			return;
		}

		int bgx = getBgNodeLocX();
		int bgy = getBgNodeLocY();
		bgImg.createUI(g, bgx, bgy, null, null);
		
		LFont font = strNode.stringDraw.textList.get(0).getFont();
		// Centres the text area in the background, with one line height added to the vertical
		// term.
		strNode.createUI(g, bgx + (bgImg.getWidth() - strRectW) / 2, bgy
				+ (bgImg.getHeight() + font.getLineHeight() - strRectH) / 2,
				null, null);

		int arrowx = getArrowLocX();
		int arrowy = getArrowLocY();
		arrowNode.createUI(g, arrowx, arrowy, null, null);
		
		// Called after each draw, so the bob only advances while the bubble is visible.
		updateOffsetTime();
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			// This overload ignores the arrow point and draws each child at its own stored
			// position relative to x, y.
			bgImg.createUI(g, x+(int)bgImg.getX(),y+(int)bgImg.getY(), null, null);
			arrowNode.createUI(g, x+(int)arrowNode.getX(),y+(int)arrowNode.getY() , null, null);
			strNode.createUI(g, x+(int)strNode.getX(),y+(int)strNode.getY(), null, null);
	}
	@Override
	public String getUIName() {
		return null;
	}

	public void setStrNode(StringDraw str) {
		strNode.setStringDraw(str);
	}

	@Override
	public void dispose() {
		arrowNode.dispose();
		strNode.dispose();
		super.dispose();
	}
	@Override
	public void setWidth(int bgW) {
		// Directions 0 and 1 put the arrow beside the background, adding its 27-pixel width; the
		// others put it above or below, so setHeight adds it there instead.
		switch (dir) {
		/*
		 * 0 rightUp; 1 rightDown; 2 upLeft; 3 upRight; 4 downRight; 5 downLeft;
		 */
		case 0:
		case 1:
			// right
			super.setWidth(bgW + 27);
			break;
		default:
			// up or down
			super.setWidth(bgW);
		}
		
		// Guards calls made before init has created bgImg.
		if (bgImg != null) {
			bgImg.setWidth(bgW);
		}
	}
	
	@Override
	public void setHeight(int bgH) {
		switch (dir) {
		case 0:
		case 1:
			// right
			super.setHeight(bgH);
			break;
		default:
			// up or down
			super.setHeight(bgH + 27);
		}
		bgImg.setHeight(bgH);
	}
	
	public int getBgNodeNineW(int strW) {
		// Ten pixels of padding on each side, with a minimum of 70.
		int w = (strW + 10 + 10);
		if (w <= leastW) {
			w = leastW;
		}

		return w;
	}

	public static int getBgNodeNineH(int strH) {
		int h = (strH + 10 + 10);
		if (h <= leastH) {
			h = leastH;
		}

		return h;
	}
	
	
	@Override
	public void setLocation(double dx, double dy) {
		// Only the arrow tip point changes; the node's own x and y stay as they are.
		this.arrowDirX = (int)dx;
		this.arrowDirY = (int)dy;
	}

	/**
	 * 0 rightUp; 1 rightDown; 2 upLeft; 3 upRight; 4 downRight; 5 downLeft;
	 */
	public int getBgNodeLocX() {
		int bgx = 0;
		switch (dir) {
		case 0:
		case 1:
			// Places the background left of the tip; with arrowDirX 300 and width 147, bgx = 156.
			bgx = arrowDirX - getWidth() + fixLoc;
			break;
		case 2:
		case 5:
			// 箭头居中
			bgx = arrowDirX - 30;
			break;
		case 4:
		case 3:
			// 箭头居中
			bgx = arrowDirX - getWidth() + arrowW + 3;
			break;
		default:
		}
		
		if (offsetTime < offset) {
			switch (dir) {
			case 0:
			case 1:
				bgx -= offset;
				break;
			}
		}

		return bgx;
	}

	public int getBgNodeLocY() {
		int y = 0;
		int nodeH = getHeight();
		switch (dir) {
		case 0:
			// Backgrounds taller than 70 sit 25 above the tip; shorter ones sit 15 above it.
			if (nodeH > 70) {
				// 箭头居中
				y = arrowDirY - 25;
			} else {
				y = arrowDirY - 15;
			}
			break;
		case 1:
			if (nodeH > 70) {
				// 箭头居中
				y = arrowDirY - nodeH + 25;
			} else {
				y = arrowDirY - nodeH + 15;
			}
			break;
		case 2:
		case 3:
			y = arrowDirY + arrowW - 1;
			break;
		case 5:
		case 4:
			// 箭头居中
			y = arrowDirY - getHeight() + 3 + 1+5;
			break;
		default:
		}
		
		if (offsetTime < offset) {
			switch (dir) {
			case 2:
			case 3:
				y += offset;
				break;
			case 4:
			case 5:
				y -= offset;
				break;
			}
		}
		
		return y;
	}

	public int getArrowLocX() {
		int x = 0;

		switch (dir) {
		case 0:
		case 1:
			// The arrow sits left of the tip by its own width plus 5.
			x = arrowDirX - arrowW - offset;
			break;
		case 2:
		case 5:
			x = arrowDirX;
			break;
		case 4:
		case 3:
			x = arrowDirX - arrowW;
			break;
		default:
		}
		
		
		if (offsetTime < offset) {
			switch (dir) {
			case 0:
			case 1:
				x -= offset;
				break;
			}
		}
		
		return x;
	}

	public int getArrowLocY() {
		int y = 0;

		switch (dir) {
		case 0:
			// 箭头居中
			y = arrowDirY;
			break;
		case 1:
			y = arrowDirY - arrowW + 2;
			break;
		case 2:
		case 3:
			y = arrowDirY +offset;
			break;
		case 5:
		case 4:
			// 箭头居中
			y = arrowDirY - arrowW + 1;
			break;
		default:
		}
		if (offsetTime < offset) {
			
			switch (dir) {
			case 2:
			case 3:
				y += offset;
				break;
			case 4:
			case 5:
				y -= offset;
				break;
			}
		}
		return y;
	}
	
	private void updateOffsetTime() {
		if (Database.NEXT_FRAME) {
			// Counts down only on frames flagged NEXT_FRAME, and wraps from -1 back to 10.
			if (--offsetTime < 0) {
				offsetTime = 10;
			}
		}
	}

}
