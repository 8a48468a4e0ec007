/*
 * Draws a horizontal scroll banner centred on the screen, with the text of a StringDraw in the
 * middle. The width is the text's measured width rounded to whole background tiles, with a head
 * image at each end. setNodeWidth must run before init so that the label node is created with the
 * final width. Head and background images, their sizes and the minimum width are static and shared
 * by all instances, and so are the measured text width and height.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;
import android.graphics.Rect;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.StringDraw;

public class KkUserGuiderReelNode extends LComponent {
	public static int times = 5;
	public static LImage reelHead;
	public static LImage reelBg;
	/**
	 * leastW is recomputed in the static block as two heads plus four background tiles.
	 */
	public static int strRectW, strRectH, leastW = 150;
	public SpecialLabelNode strNode;
	public static int reelHeadW = 20, reelHeadH = 70;
	public static int reelBgW = 70, reelBgH = 70;

	static {
		if (reelHead == null)
			reelHead = GraphicsUtils.loadImage("res/guide/reel_head.png", false);
		if (reelBg == null)
			reelBg = GraphicsUtils.loadImage("res/guide/reel_bg.png", false);
		reelHeadW = reelHead.getWidth();
		reelHeadH = reelHead.getHeight();
		reelBgW = reelBg.getWidth();
		reelBgH = reelBg.getHeight();
		leastW = reelHeadW * 2 + reelBgW * 4;
	}

	public KkUserGuiderReelNode(StringDraw str) {
		super(0, 0, leastW, reelHeadH);
		setNodeWidth(str);
		// strNode is still null during setNodeWidth here, so the label is created in init with the
		// width already set.
		init(str);
	}

	private void init(StringDraw str) {
		if (reelHead == null)
			reelHead = GraphicsUtils.loadImage("res/guide/reel_head.png", false);
		if (reelBg == null)
			reelBg = GraphicsUtils.loadImage("res/guide/reel_bg.png", false);
		strNode = new SpecialLabelNode(getWidth(), strRectH, str);
		// Centres the banner on the screen using the width just computed.
		setLocation((XYJScreen.screenWidth - getWidth()) / 2, (XYJScreen.screenHeight - getHeight()) / 2);
	}

	public void setNodeWidth(StringDraw str) {
		Rect rect = str.getStrDrawRect();
		strRectW = rect.width();
		// These sizes are static, so the last node measured sets the text size that every instance
		// draws with.
		strRectH = rect.height();
		int w = getBgNodeNineW(strRectW);
		if (strNode != null) {
			strNode.setWidth(w);
			strNode.setHeight(strRectH);
		}
		setWidth(w);
		setHeight(reelHeadH);
	}

	/**
	 * Takes the number of whole tiles the text fills and adds one, so the tiles always cover the
	 * text, then adds both heads and applies the minimum. Example with 70-wide tiles and 20-wide
	 * heads: strW 300 gives 4 tiles, 5*70+40 = 390; strW 100 gives 2*70+40 = 180, raised to the
	 * 320 minimum.
	 */
	public int getBgNodeNineW(int strW) {
		int count = strW / reelBgW;
		int w = (count + 1) * reelBgW + (reelHeadW * 2);
		if (w <= leastW) {
			w = leastW;
		}
		return w;
	}

	@Override
	public void createUI(LGraphics g) {
		String txt = strNode.stringDraw.textList.get(0).getText();
		// An empty first text line draws nothing at all, not even the banner.
		if ("".equals(txt)) {
			return;
		}
		if (isVisible()) {
			int nodeW = getWidth();
			int locx = (int) getX();
			int locy = (int) getY();
			g.drawImage(reelHead, locx, locy);
			// Because the width came from getBgNodeNineW, this gets back the tile count used
			// there.
			int count = (nodeW - reelHeadW * 2) / reelBgW;
			int bgY = locy + (getHeight() - reelBgH) / 2;
			LFont font = strNode.stringDraw.textList.get(0).getFont();
			for (int i = 0; i < count; i++) {
				g.drawImage(reelBg, reelHeadW + locx + reelBgW * i, bgY);
			}

			Matrix matrix = new Matrix();
			// The right-hand head is the same image drawn through a transform and moved to the
			// right end.
			matrix = ActionDrawer.dealTransfer(matrix, 4, reelHead.getBitmap());
			matrix.postTranslate(locx + nodeW - reelHeadW, locy);
			g.drawImage(reelHead, matrix);
			// Text is centred horizontally on the measured width; vertically, the font line height
			// is added before halving.
			strNode.createUI(g, locx + (nodeW - strRectW) / 2, locy + (getHeight() + font.getLineHeight() - strRectH)
					/ 2, null, null);

		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {

	}

	public static int getTimes() {
		return times;
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void dispose() {
		// The shared images are released for all instances; init reloads them, but the sizes
		// measured in the static block are kept.
		super.dispose();
		if (reelHead != null) {
			reelHead.dispose();
		}
		reelHead = null;
		if (reelBg != null) {
			reelBg.dispose();
		}
		reelBg = null;
	}

	/**
	 * Needs strNode, which exists only after construction.
	 */
	public void setStrNode(StringDraw str) {
		strNode.setStringDraw(str);
	}
}
