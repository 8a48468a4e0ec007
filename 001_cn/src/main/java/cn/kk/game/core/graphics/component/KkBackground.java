/*
 * Paints a nine-slice background. A source image chosen by type is cut into a 3×3 grid of cutWidth
 * squares, and createUI draws the corners at fixed size, tiles the edges and centre across the
 * component, and trims the last tile in each direction. The slices are cached per type in the
 * static nineImages and shared by every instance of that type. The first constructor that finds a
 * type's cache incomplete slices the image and then clears the source from ImagesPacksack.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkBackground extends LComponent {

	public LImage[] nineImage;
	/**
	 * Side of each square slice and of the fixed border: 30 for every type except 9, which uses
	 * 10.
	 */
	public int cutWidth = 0;
	/**
	 * Holds a source bitmap only while its type is being sliced; the slot is nulled right after.
	 */
	public static LBitmap[] bgBitmaps;
	/**
	 * One row of nine slices per type 0–11, in row-major order: 0–2 top, 3–5 middle, 6–8 bottom.
	 */
	public static LImage nineImages[][];
	static {
		bgBitmaps = new LBitmap[12];
		nineImages=new LImage[12][9];
	}
	public KkBackground(int width, int height,int type) {

		super(0, 0, width, height);
		// Types outside 0–11 keep this empty array.
		nineImage=new LImage[11];
		switch (type) {
		case 0:
			// cutWidth has to be set before initBg, which slices at this size.
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(35));
				this.initBg(bgBitmaps[type],nineImages[type]);
				// The source image is released once sliced, so later instances of this type rely
				// only on the cache.
				ImagesPacksack.getInstance().setImage(35, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 1:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(32));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setImage(32, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 2:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(2));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setImage(2, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 3:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(9));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setImage(9, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 4:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(16));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setImage(16, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 5:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getEctypeImage(12));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setEctypeImage(12, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 6:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getLoginImage(1));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setLoginImage(1, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 7:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(61));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setImage(61, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 8:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(104));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setImage(104, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 9:
			cutWidth = 10;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(106));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setImage(106, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 10:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getImage(129));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setImage(129, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		case 11:
			cutWidth = 30;
			if (isTypeNull(type)) {		
				bgBitmaps[type] = new LBitmap(ImagesPacksack.getInstance().getQtldLoginImage(3));
				this.initBg(bgBitmaps[type],nineImages[type]);
				ImagesPacksack.getInstance().setQtldLoginImage(3, null);
				bgBitmaps[type] = null;

			}
			nineImage = nineImages[type];
			break;
		default:
			break;
		}

	}
	
	
	
	public boolean isTypeNull(int type)
	{
		
		// Out-of-range types count as missing. Otherwise it returns true when any of the type's
		// nine slices is null.
		if(type<0||type>=bgBitmaps.length)
			return true;
		for (int i = 0; i < nineImages[type].length; i++) {
			if (nineImages[type][i] == null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fills the nine slots in row-major order. For example, i=5 gives column 2, row 1, which is
	 * the square at (60, 30) when cutWidth is 30. Each slice's origin comes from getXByIndex and
	 * getYByIndex for this instance's size, so cached slices keep the origins of the instance that
	 * built them.
	 */
	public void initBg(LBitmap bitmap,LImage[] nineImage) {

		for (int i = 0; i < nineImage.length; i++) {
			int xIndex, yIndex;

			// get xIndex
			xIndex = i % 3;
			// get yIdex
			yIndex = i / 3;

			nineImage[i] = bitmap.getTileImageFromBitmap(xIndex * cutWidth, yIndex * cutWidth, cutWidth, cutWidth, cutWidth, cutWidth);
			nineImage[i].setOrix(getXByIndex(xIndex));
			nineImage[i].setOriy(getYByIndex(yIndex));
		}
	}
	
	/**
	 * Column width for the nine-slice layout; y is not read. When the width exceeds two borders,
	 * the edges are cutWidth and the middle takes the rest. When it is narrower, width 50 with
	 * cutWidth 30 gives edges of 21 and a middle of 8, and the three always sum back to the width.
	 */
	public int getWidthByIndex(int x,int y){
		int destWidth = 0;
		if (this.getWidth() > cutWidth * 2) {
			if (x == 0 || x == 2)
				destWidth = cutWidth;
			else if (x == 1)
				destWidth = this.getWidth() - cutWidth * 2;
		} else {
			if (x == 0 || x == 2)
				destWidth = this.getWidth() / 2 - 4;
			else if (x == 1)
				destWidth = this.getWidth() % 2 + 8;
		}
		return destWidth;
	}
	
	/**
	 * Applies the same split as getWidthByIndex to the height, using row y.
	 */
	public int getHeightByIndex(int x,int y){
		int destWidth = 0;
		if (this.getHeight() > cutWidth * 2) {
			if (y == 0 || y == 2)
				destWidth = cutWidth;
			else if (y == 1)
				destWidth = this.getHeight() - cutWidth * 2;
		} else {
			if (y == 0 || y == 2)
				destWidth = this.getHeight() / 2 - 4;
			else if (y == 1)
				destWidth = this.getHeight() % 2+8;
		}
		return destWidth;
	}
	
	/**
	 * Left edge of column xIndex, matching getWidthByIndex. Width 50 with cutWidth 30 gives 0, 21
	 * and 29, while width 100 gives 0, 30 and 70. Unknown indices give -1.
	 */
	public int getXByIndex(int xIndex){
		int dest = -1;
		switch (xIndex) {
		case 0:
			dest = 0;
			break;
		case 1:
			if (this.getWidth() > cutWidth * 2) {
				dest = cutWidth;
			} else {
				dest = this.getWidth() / 2 - 4;
			}			
			break;
		case 2:
			if (this.getWidth() > cutWidth * 2) {
				dest = this.getWidth() - cutWidth;
			} else {
				dest = this.getWidth() / 2 + 4 + this.getWidth() % 2;
			}
			break;
		}
		return dest;
	}
	
	/**
	 * Row tops, following the same rules as getXByIndex but using the height.
	 */
	public int getYByIndex(int yIndex){
		int dest = -1;
		switch (yIndex) {
		case 0:
			dest = 0;
			break;
		case 1:
			if (this.getHeight() > cutWidth * 2) {
				dest = cutWidth;
			} else {
				dest = this.getHeight() / 2 - 4;
			}			
			break;
		case 2:
			if (this.getHeight() > cutWidth * 2) {
				dest = this.getHeight() - cutWidth;
			} else {
				dest = this.getHeight() / 2 + 4 + this.getHeight() % 2;
			}
			break;
		}
		return dest;
	}

	@Override
	public void createUI(LGraphics g, int x, int y,
			LComponent component, LImage[] buttonImage) {
		if (!visible)
			return;

		// Counts the middle columns between the borders, rounded up. Width 100 with cutWidth 30
		// gives 40/30 = 1, plus one for the 10-pixel remainder, so 2. Java division truncates
		// toward zero, so widths from cutWidth+1 to 2·cutWidth give 0 and widths up to cutWidth
		// give a negative count.
		int countX = (this.getWidth() - cutWidth * 2) / cutWidth;// 计算在水平方向上需要填充背景的数量
		if (this.getWidth() - cutWidth * 2 > 0&&(this.getWidth() - cutWidth * 2) % cutWidth > 0) {
			countX++;
		}
		int countY = (this.getHeight() - cutWidth * 2) / cutWidth;// 计算在垂直方向上需要填充背景的数量
		if (this.getHeight() - cutWidth * 2 > 0&&(this.getHeight() - cutWidth * 2) % cutWidth > 0) {
			countY++;
		}
		int leftY = 0;
		int leftX = 0;
		// Size of the last, possibly partial tile. It equals (size - 2·cutWidth) mod cutWidth, for
		// example 10 for width 100, and is a full cutWidth when the size divides evenly.
		if (this.getHeight() % cutWidth == 0)
			leftY = cutWidth;
		else
			leftY = this.getHeight() % cutWidth;
		if (this.getWidth() % cutWidth == 0)
			leftX = cutWidth;
		else
			leftX = this.getWidth() % cutWidth;
		// Main path, taken when both dimensions exceed cutWidth. A count of 0 leaves only the two
		// borders, which then meet.
		if (countX >= 0 && countY >= 0) {

			// 水平方向
			// 左上
			g.drawImage(nineImage[0], x, y);
			// 中上
			int i;
			for (i = 0; i < countX; i++) {
				// The last top tile is cut to getWidth()-(i+2)*cutWidth, which equals leftX. For
				// width 100 it spans 60–70, so it does not overlap the right corner at 70.
				if (i == countX - 1) {
					g.drawImage(nineImage[1], cutWidth + x + cutWidth * i, y,
							this.getWidth() - (i + 2) * cutWidth, cutWidth, 0, 0,
							this.getWidth() - (i + 2) * cutWidth, cutWidth);
				} else
					g.drawImage(nineImage[1], cutWidth + x + cutWidth * i, y);
			}
			// 右上
			g.drawImage(nineImage[2], this.getWidth() + x - cutWidth, y);

			for (i = 0; i < countY; i++) {
				if (i == countY - 1)
					g.drawImage(nineImage[3], x, cutWidth + y + cutWidth * i,
							cutWidth, leftY, 0, 0, cutWidth, leftY);
				else g.drawImage(nineImage[3], x, cutWidth + y + cutWidth * i);
			}

			// Centre fill: the last row is trimmed to leftY, the last column to leftX, and the
			// final corner cell to both.
			for (int idy = 0; idy < countY; idy++) {
				for (int idx = 0; idx < countX; idx++) {
					if (idy == countY - 1 && idx == countX - 1)
						g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx,
								cutWidth + y + cutWidth * idy, leftX, leftY, 0,
								0, leftX, leftY);
					else if (idy == countY - 1)
						g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx,
								cutWidth + y + cutWidth * idy, cutWidth, leftY,
								0, 0, cutWidth, leftY);
					else if (idx == countX - 1)
						g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx,
								cutWidth + y + cutWidth * idy, leftX, cutWidth,
								0, 0, leftX, cutWidth);
					else
						g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx,
								cutWidth + y + cutWidth * idy);
				}
			}

			// 右
			for (i = 0; i < countY; i++) {
				// Right edge column, with its last tile trimmed to leftY like the left edge.
				if (i == countY - 1)
					g.drawImage(nineImage[5], this.getWidth() + x - cutWidth,
							cutWidth + y + cutWidth * i, cutWidth, leftY, 0, 0,
							cutWidth, leftY);
				else
					g.drawImage(nineImage[5], this.getWidth() + x - cutWidth,
							cutWidth + y + cutWidth * i);
			}

			// 左下
			if (this.getHeight() / cutWidth >= 2)
				g.drawImage(nineImage[6], x, this.getHeight() + y - cutWidth);
			else
				g.drawImage(nineImage[6], x, y + cutWidth, cutWidth,
						this.getHeight() - cutWidth, 0, cutWidth
								- (this.getHeight() - cutWidth), cutWidth,
						cutWidth);

			// 中下
			for (i = 0; i < countX; i++) {
				if (i == countX - 1) {
					// When the height is under 2·cutWidth, the bottom row starts right below the
					// top row at y+cutWidth with height getHeight()-cutWidth, drawn from source
					// row cutWidth-(getHeight()-cutWidth). Height 50 with cutWidth 30 fills y+30
					// to y+50 starting from source row 10. Both bottom corners follow the same
					// rule.
					if (this.getHeight() / cutWidth >= 2)
						g.drawImage(nineImage[7], cutWidth + x + cutWidth * i,
								this.getHeight() + y - cutWidth, leftX,
								cutWidth, 0, 0, leftX, cutWidth);
					else
						g.drawImage(nineImage[7], cutWidth + x + cutWidth * i, y
								+ cutWidth, leftX, this.getHeight() - cutWidth,
								0, cutWidth - (this.getHeight() - cutWidth),
								leftX, cutWidth);
				} else {
					if (this.getHeight() / cutWidth >= 2)
						g.drawImage(nineImage[7], cutWidth + x + cutWidth * i,
								this.getHeight() + y - cutWidth);
					else
						g.drawImage(nineImage[7], cutWidth + x + cutWidth * i, y
								+ cutWidth, cutWidth, this.getHeight()
								- cutWidth, 0, cutWidth
								- (this.getHeight() - cutWidth), cutWidth,
								cutWidth);
				}
			}

			// 右下
			if (this.getHeight() / cutWidth >= 2)
				g.drawImage(nineImage[8], this.getWidth() + x - cutWidth,
						this.getHeight() + y - cutWidth);
			else
				g.drawImage(nineImage[8], this.getWidth() + x - cutWidth, y
						+ cutWidth, cutWidth, this.getHeight() - cutWidth, 0,
						cutWidth - (this.getHeight() - cutWidth), cutWidth,
						cutWidth);

		} else if (countX > 0 && countY < 0) {
			// 水平方向
			// 左上
			g.drawImage(nineImage[0], x, y);
			// 中上
			int i;
			// This branch is reached when the width exceeds 2·cutWidth but the height is at most
			// cutWidth. countY is negative, so the side and centre loops draw nothing, and only
			// the top and bottom rows are drawn at full tile size, with the bottom row at
			// y+getHeight()-cutWidth. Any other size combination draws nothing.
			for (i = 0; i < countX; i++) {
				g.drawImage(nineImage[1], cutWidth + x + cutWidth * i, y);
			}
			// 右上
			g.drawImage(nineImage[2], this.getWidth() + x - cutWidth, y);

			for (i = 0; i < countY; i++) {
				g.drawImage(nineImage[3], x, cutWidth + y + cutWidth * i);
			}

			for (int idy = 0; idy < countY; idy++) {
				for (int idx = 0; idx < countX; idx++) {
					g.drawImage(nineImage[4], cutWidth + x + cutWidth * idx,
							cutWidth + y + cutWidth * idy);
				}
			}

			// 右
			for (i = 0; i < countY; i++) {
				g.drawImage(nineImage[5], this.getWidth() + x - cutWidth,
						cutWidth + y + cutWidth * i);
			}

			// 左下
			g.drawImage(nineImage[6], x, this.getHeight() + y - cutWidth);

			// 中下
			for (i = 0; i < countX; i++) {
				g.drawImage(nineImage[7], cutWidth + x + cutWidth * i,
						this.getHeight() + y - cutWidth);
			}

			// 右下
			g.drawImage(nineImage[8], this.getWidth() + x - cutWidth,
					this.getHeight() + y - cutWidth);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void dispose() {
		// For types 0–11, nineImage is the shared static cache array. Clearing it here removes the
		// slices for every instance of that type, and the next constructor of that type rebuilds
		// them.
		for (int i = 0; nineImage != null && i < nineImage.length; i++) {
			if (nineImage[i] != null) {
				nineImage[i].dispose();
				nineImage[i] = null;
			}
		}
	}
}
