/*
 * A paged grid of rune goods, built on KkGoodsNode, with twenty slots per page; it handles touch
 * picking, dragging one rune and drawing the grid with counts. The constructor loads goods of type
 * ITEM_STONE. A drag starts in chooseIdByPosition, which saves the rune's spot in oriPoint and
 * makes a gray copy of its icon. Then moveSelectGoods moves the rune and looks up the item under
 * its centre into exchangeNode, and exchangePosition puts it back at oriPoint. Goods of type 7 are
 * enchanted runes: they can't be dragged and drawGoods removes them from the array. createUI eases
 * offsetX toward rightOffsetX while paging.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;

public class KkGoodsStoneNode extends KkGoodsNode {

	public static int ITEM_STONE = 6;// 符文

	private LFont font = LFont.getFont(20);
	private LColor color = LColor.white;

	public KkGoodsStoneNode(int x, int y, int width, int height) {
		super(x, y, width, height);
		resetShowGoods(ITEM_STONE);
		this.elastic = true;
	}

	/**
	 * Pages are 1-based, so page 2 scans slots 20 to 39. x is shifted by offsetX to undo the
	 * scroll. The hit slot is stored in touchGoods, and isTouchLock is set when it holds a type 7
	 * rune. The slot's goods are returned, which may be null.
	 */
	public GoodsPropertyNode chooseGoodsByPosition(int x, int y, int page) {
		x -= offsetX;
		for (int i = (page - 1) * 20; i < page * 20; i++) {
			if (isTouchIndex(x, y, i)) {
				if (showGoodsInfo[i] != null && showGoodsInfo[i].getGoodsType() == 7) {
					isTouchLock = true;
				} else {
					isTouchLock = false;
				}
				touchGoods = i;
				return showGoodsInfo[i];
			}
		}
		return null;
	}

	public GoodsPropertyNode getGoodsByPosition(int x, int y, int page) {
		// x is not shifted by offsetX here, and the selected slot is skipped so a dragged rune
		// never matches itself. moveSelectGoods passes the dragged rune's centre.
		for (int i = (page - 1) * 20; i < page * 20; i++) {
			boolean touch = false;
			if (i != selectGoods)
				touch = isTouchGoods(x, y, showGoodsInfo[i]);
			if (touch) {
				return showGoodsInfo[i];
			}
		}
		return null;
	}

	public void exchangePosition(int page) {
		showGoodsInfo[selectGoods].setLocation(oriPoint.x, oriPoint.y);
	}

	/**
	 * Returns the dragged rune's centre x, with its left edge capped at selectMaxX, or 2 when
	 * nothing is selected. With left x 500, selectMaxX 400 and nodeWidth 80 the result is 440.
	 */
	public int getSelectX() {
		if (selectGoods < 0) {
			return 2;
		} else {
			double orix = showGoodsInfo[selectGoods].getX();
			orix = orix > selectMaxX ? selectMaxX : orix;
			return (int) (orix + nodeWidth / 2);
		}
	}

	public int getSelectY() {
		if (selectGoods < 0) {
			return 2;
		} else {
			double oriy = showGoodsInfo[selectGoods].getY();
			// Clamps the top edge into the range 0 to maxY before adding half the node height.
			oriy = oriy > maxY ? maxY : oriy < 0 ? 0 : oriy;
			return (int) (oriy + nodeHeight / 2);
		}
	}

	public GoodsPropertyNode getGoodsInfo(int index) {
		if (index >= 0 && index < showGoodsInfo.length) {
			return showGoodsInfo[index];
		}
		return null;
	}

	/**
	 * Linear scan where the first match wins. A null array or no match gives null.
	 */
	public GoodsPropertyNode getGoodsInfoById(int ID) {

		if (showGoodsInfo != null) {
			for (GoodsPropertyNode goods : showGoodsInfo) {
				if (goods != null && goods.getGoodsId() == ID) {
					return goods;
				}
			}
		}
		return null;
	}

	public boolean chooseIdByPosition(int x, int y, int page) {

		x -= this.offsetX;
		for (int i = (page - 1) * 20; i < page * 20; i++) {
			if (isTouchButton(x, y, showGoodsInfo[i])) {
				// 附魔符文不可以被移动
				if (showGoodsInfo[i].getGoodsType() == 7) {
					// An enchanted rune ends the scan, so the method returns false and no drag
					// starts.
					break;
				}
				touchGoods = -1;
				selectGoods = i;
				elastic = false;
				// The previous gray image is disposed before it is replaced.
				if (selectGrayImage != null) {
					selectGrayImage.dispose();
				}
				selectGrayImage = ImageFilterFactory.getGray(IconDrawer.getIconImage(showGoodsInfo[selectGoods].iconId));
				// Right drag limit on the rune's page: the page index selectGoods / 20 times
				// perGap, plus four node widths. For example, slot 25 gives perGap + 4 *
				// nodeWidth.
				selectMaxX = (selectGoods / 20 * perGap + nodeWidth * 4);
				oriPoint.x = showGoodsInfo[i].getX();
				oriPoint.y = showGoodsInfo[i].getY();
				isDrag = true;
				return true;
			}
		}
		return false;
	}

	public void drawGoods(LGraphics g, int i, int x, int y) {
		// Slots at or past the player's bagSize show the lock image instead of an icon.
		if (i >= Database.me.bagSize) {
			g.drawImage(imgLock, offsetX + x + showGoodsInfo[i].getX(), showGoodsInfo[i].getY() + y);
		} else {
			if (showGoodsInfo[i].goodsType == 7) {
				// 清理不显示
				showGoodsInfo[i] = null;
			} else {
				if (showGoodsInfo[i].iconId > 0) {
					IconDrawer.drawIcon(g, showGoodsInfo[i].iconId, offsetX + x + showGoodsInfo[i].getX(), showGoodsInfo[i].getY() + y);
				}
			}
		}
	}

	public void moveSelectGoods(int addX, int addY) {
		if (showGoodsInfo[selectGoods] != null) {// 当宝石槽内没有宝石时为空
			double orix = showGoodsInfo[selectGoods].getX();
			double oriy = showGoodsInfo[selectGoods].getY();
			orix += addX;
			oriy += addY;
			showGoodsInfo[selectGoods].setLocation((int) orix, (int) oriy);
			int x = getSelectX();
			int y = getSelectY();
			// The rune under the dragged rune's centre on the current page becomes the swap
			// candidate.
			exchangeNode = getGoodsByPosition(x, y, showPage);
		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (visible) {
			elastic = true;
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			g.setColor(color);
			// Each frame moves offsetX by the remaining distance divided by the frames left. A
			// distance of 300 with refreshCount 3 moves 100, then 200 / 2, then 100 / 1. At 0 it
			// snaps to rightOffsetX and drops to -1, the idle value.
			if (refreshCount > 0) {// 正在移动
				offsetX += (rightOffsetX - offsetX) / refreshCount;
				refreshCount--;
			} else if (refreshCount == 0) {
				refreshCount--;
				isMove = false;
				offsetX = rightOffsetX;
			}
			// 绘制宝石槽背景
			int i;
			if (!isMove) {// 没有在移动
				// Five columns by four rows of slot backgrounds, spaced 85 by 80 pixels.
				for (i = 0; i < 20; i++) {
					int xIndex = i % 5;
					int yIndex = i / 5;
					g.drawImage(goodsBg, xIndex * 85 + x, yIndex * 80 + y);
				}
			} else {
				// While scrolling, two pages of backgrounds are drawn, shifted by the scroll
				// remainder -(|offsetX| mod perGap), so both visible pages are filled.
				int offset = -Math.abs(offsetX) % perGap;
				for (i = 0; i < 20; i++) {
					int xIndex = i % 5;
					int yIndex = i / 5;
					g.drawImage(goodsBg, x + offset + xIndex * 85, yIndex * 80 + y);
					g.drawImage(goodsBg, x + offset + perGap + xIndex * 85, yIndex * 80 + y);
				}
			}
			// The other runes are drawn normally. The selected slot shows the gray copy and count
			// at oriPoint, and the dragged rune is drawn last so it sits on top.
			if (isDrag) {
				elastic = false;
				for (i = 0; i < showGoodsInfo.length; i++) {
					if (i != selectGoods && isNeedDraw(showGoodsInfo[i])) {
						drawGoods(g, i, x, y);
						if (isNeedDrawNumber(showGoodsInfo[i])) {
							// The count is placed near the slot's lower right, shifted left by 6/5
							// of the text width.
							DrawUtils.drawStringStroke(g, showGoodsInfo[i].goodsNum + "", offsetX + x + showGoodsInfo[i].getX() + 66 - font.stringWidth("" + showGoodsInfo[i].goodsNum) * 6 / 5, showGoodsInfo[i].getY() + y + 61 - font.getHeight() / 10);
						}
					} else if (i == selectGoods) {
						g.drawImage(selectGrayImage, offsetX + x + oriPoint.x, oriPoint.y + y);
						DrawUtils.drawStringStroke(g, showGoodsInfo[i].goodsNum + "", offsetX + x + oriPoint.x + 66 - font.stringWidth("" + showGoodsInfo[i].goodsNum) * 6 / 5, oriPoint.y + y + 61 - font.getHeight() / 10);
					}
				}
				drawGoods(g, selectGoods, x, y);
			} else {
				for (i = 0; i < showGoodsInfo.length; i++) {
					if (isNeedDraw(showGoodsInfo[i])) {
						drawGoods(g, i, x, y);
						if (isNeedDrawNumber(showGoodsInfo[i])) {
							DrawUtils.drawStringStroke(g, showGoodsInfo[i].goodsNum + "", offsetX + x + showGoodsInfo[i].getX() + 66 - font.stringWidth("" + showGoodsInfo[i].goodsNum) * 6 / 5, showGoodsInfo[i].getY() + y + 61 - font.getHeight() / 10);
						}
					}
				}

				if (isMove) {
					for (int j = 1; j < 5; j++) {
						// The page divider is drawn only for boundaries whose position lies
						// strictly between 0 and perGap.
						if (((j - 1) * perGap) + 425 + offsetX > 0 && ((j - 1) * perGap) + 425 + offsetX < perGap) {
							g.drawImage(imgInTwoPage, (j - 1) * perGap + x + 422 + offsetX, y - 2);
						}
					}
				}
			}
			// Restores the caller's font and color.
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}

}
