/*
 * Shows an item bag as pages of 20 slots (5 columns by 4 rows of 85 by 80 pixel cells), with pages
 * placed perGap pixels apart on a horizontal strip that scrolls by offsetX. The static arrays
 * goodsInfo and showGoodsInfo hold the slots for every instance: setGoodsInfoByPosition fills
 * goodsInfo, and resetShowGoods builds a filtered copy sorted by id. A drag runs
 * chooseIdByPosition to pick an item, moveSelectGoods while it moves, then exchangePosition to
 * swap or move it and report the move through CommandUtils. Swipes go through moveStep, then
 * setRightOffset, after which createUI eases offsetX onto the chosen page over five frames while
 * drawing.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.Arrays;
import java.util.HashMap;

public class KkGoodsNode extends LComponent {

	/* 两页之间的分隔图片 */
	public static LImage imgInTwoPage;

	/**
	 * True while the strip is scrolled by moveStep or by the snap animation; createUI then draws
	 * two grids of background cells plus page dividers, and clears it when refreshCount reaches 0.
	 */
	public boolean isMove = false;

	/**
	 * Index in goodsInfo of the item being dragged, or -1; set by chooseIdByPosition.
	 */
	public int selectGoods = -1;
	/**
	 * Slot last hit by chooseGoodsByPosition, or -1; isTouchLock records whether that slot held a
	 * type-7 node.
	 */
	public int touchGoods = -1;
	public boolean isTouchLock = false;
	/**
	 * The dragged item's cell position before the drag, used to draw the grey copy and to put the
	 * item back when a drop is refused.
	 */
	public Point oriPoint = new Point();

	/**
	 * Frames left in the snap animation: setRightOffset sets 5, createUI counts down, and -1 means
	 * idle.
	 */
	public int refreshCount = -1;
	public static boolean init = false;

	int maxX = this.offsetX + 85 * 4;
	/**
	 * Height of three rows (240); getSelectY clamps the dragged item's y to 0..240 before adding
	 * half a cell.
	 */
	int maxY = 80 * 3;
	/**
	 * Set by init to -7 * perGap = -3115, the most negative scroll, which leaves pages 1 to 8
	 * reachable; moveStep refuses steps past it.
	 */
	public int maxOffsetX;
	public int nodeWidth = 85, nodeHeight = 80;
	/**
	 * Target offset of the snap animation, computed by getRightOffset.
	 */
	public int rightOffsetX;
	/**
	 * Horizontal scroll of the strip: 0 on page 1 and -(page - 1) * perGap on a settled page;
	 * added to item x when drawing and subtracted from touch x.
	 */
	public int offsetX;
	public boolean isDrag = false;
	/**
	 * Slot i sits at column i % 5, row i % 20 / 5 and page i / 20, so 160 slots fill 8 pages; null
	 * means the slot is empty.
	 */
	public static GoodsPropertyNode[] goodsInfo = new GoodsPropertyNode[160]; // 160

	public static HashMap<Integer, GoodsPropertyNode> detailEveryGoods = new HashMap<Integer, GoodsPropertyNode>();

	double selectMinX = 0;
	/**
	 * Caps the x of the dragged item in moveSelectGoods and getSelectX; init sets it to the screen
	 * width and chooseIdByPosition resets it for each pick.
	 */
	double selectMaxX = 800;

	/**
	 * Swipe distance since the last snap; getRightOffset compares it with a quarter page to choose
	 * the direction, and setRightOffset zeroes it.
	 */
	private int moveOffset = 0;
	public static GoodsPropertyNode[] showGoodsInfo = new GoodsPropertyNode[160]; // 160

	/**
	 * Type filter for showGoodsInfo; a negative value makes getCurrentShowGoods return the full
	 * goodsInfo.
	 */
	public static int showType = -1;
	/**
	 * 445 pixels: pages start at x 0, 445, 890 and so on, and five 85-pixel columns take 425 of
	 * them, leaving 20 between pages.
	 */
	public static int perGap = 495 - 50; // 每页的间隔
	public int showPage = 1;

	private LFont font = LFont.getFont(20);
	private LColor color = LColor.white;

	/**
	 * Frames drawn 2 pixels up and left of a cell: imgCanExchange for a touched cell or a drop
	 * target, imgCantExchange when the drop target is type 7; imgLock is drawn on slots at or
	 * beyond bagSize.
	 */
	public static LImage imgCanExchange = ImagesPacksack.getInstance().getImage(26);
	public static LImage imgCantExchange = ImagesPacksack.getInstance()
			.getImage(27);
	public static LImage imgLock = ImagesPacksack.getInstance().getImage(25);

	/**
	 * Items of the chosen type are packed from index 0 in scan order, each placed by its packed
	 * index; type-7 items keep their own index and place; other items are dropped. Example: the
	 * 22nd match gets addIdx 21, so page 1, column 1, row 0, giving x = 85 + 445 + 2 = 532 and y =
	 * 2.
	 */
	public static synchronized void resetShowGoods(int _showType) {
		showType = _showType;
		// Cleared first so entries left by an earlier filter do not survive past the new packed
		// range.
		Arrays.fill(showGoodsInfo, null);
		int addIdx = 0;
		for (int i = 0; i < goodsInfo.length; i++) {
			if (goodsInfo[i] != null) {
				if (goodsInfo[i].goodsType == showType) {
					showGoodsInfo[addIdx] = goodsInfo[i].clone();
					int orix = addIdx % 5;
					int page = addIdx / 20;
					int oriy = addIdx % 20 / 5;
					showGoodsInfo[addIdx].setX(orix * 85 + perGap * page + 2);
					showGoodsInfo[addIdx].setY(oriy * 80 + 2);
					addIdx++;
				} else if (goodsInfo[i].goodsType == 7) {
					showGoodsInfo[i] = goodsInfo[i].clone();
					int orix = i % 5;
					int page = i / 20;
					int oriy = i % 20 / 5;
					showGoodsInfo[i].setX(orix * 85 + perGap * page + 2);
					showGoodsInfo[i].setY(oriy * 80 + 2);
				} else {
					showGoodsInfo[i] = null;
				}
			}
		}
		// Only the packed range 0..addIdx-1 is sorted; type-7 entries at higher indices stay where
		// they were put.
		sortGoodsById(showType, addIdx);
	}

	public synchronized GoodsPropertyNode[] getCurrentShowGoods() {
		return showType < 0 ? goodsInfo : showGoodsInfo;
	}

	/**
	 * Selection sort by ascending goodsId over the first maxRemain entries, which resetShowGoods
	 * has filled, so none of them is null.
	 */
	private static void sortGoodsById(int sortType, int maxRemain) {
		for (int i = 0; i < maxRemain; i++) {
			int minId = i;
			for (int j = i + 1; j < maxRemain; j++) {
				if (showGoodsInfo[minId].getGoodsId() > showGoodsInfo[j]
						.getGoodsId()) {
					minId = j;
				}
			}
			if (minId != i) {
				exchangeGoodsInfoByIdx(i, minId);
			}
		}
	}

	/**
	 * Swaps the nodes but also swaps their locations, so each slot keeps its screen position while
	 * its content changes.
	 */
	private static void exchangeGoodsInfoByIdx(int idx1, int idx2) {
		GoodsPropertyNode m = showGoodsInfo[idx1];
		int bx = showGoodsInfo[idx2].getX();
		int by = showGoodsInfo[idx2].getY();
		showGoodsInfo[idx1] = showGoodsInfo[idx2];
		showGoodsInfo[idx1].setLocation(m.getX(), m.getY());
		showGoodsInfo[idx2] = m;
		showGoodsInfo[idx2].setLocation(bx, by);
	}

	/**
	 * 设置物品的信息，用于初始化
	 */
	public static void setGoodsInfoByPosition(int position, int goodsId,
			short goodsNum, byte goodsProType, short iconId, byte position1) {
		// A zero id or zero count empties the slot and creates no node.
		if (goodsId == 0 || goodsNum == 0) {
			goodsInfo[position] = null;
			return;
		}
		goodsInfo[position] = null;
		int orix = position % 5;
		int page = position / 20;
		int oriy = position % 20 / 5;

		goodsInfo[position] = new GoodsPropertyNode();
		// 超出背包容量的格子为锁定格
		if (position >= Database.me.bagSize) {
			byte value = 7;
			goodsInfo[position].setGoodsType(value);
		} else {
			goodsInfo[position].setGoodsType(goodsProType);
		}
		goodsInfo[position].goodsPosition = position;
		goodsInfo[position].goodsId = goodsId;
		goodsInfo[position].goodsNum = goodsNum;
		goodsInfo[position].iconId = iconId;
		goodsInfo[position].position = position1;

		// Example: position 47 is page 2, column 2, row 1, so x = 170 + 890 + 2 = 1062 and y = 82.
		goodsInfo[position].setX(orix * 85 + perGap * page + 2);

		goodsInfo[position].setY(oriy * 80 + 2);
	}

	/**
	 * Grey copy of the dragged item's icon drawn in its original cell; chooseIdByPosition disposes
	 * the previous one before making a new one.
	 */
	public LImage selectGrayImage; // 变灰的图片

	public LImage goodsBg = ImagesPacksack.getInstance().getImage(10);
	/**
	 * Item under the centre of the dragged item, refreshed by each moveSelectGoods call; createUI
	 * frames it.
	 */
	public GoodsPropertyNode exchangeNode;

	public KkGoodsNode(int x, int y, int _width, int _height) {
		super(x, y, _width, _height);
		init();
		elastic = true;

	}

	/**
	 * imgInTwoPage is static and built only while null: image 21 tiled to nodeHeight * 4 - 5 = 315
	 * pixels high, then shared by every instance.
	 */
	private void init() {
		if (imgInTwoPage == null) {
			imgInTwoPage = new LImage(LBitmap.tileBitmap(
					ImagesPacksack.getInstance().getImage(21).getWidth(),
					nodeHeight * 4 - 5, ImagesPacksack.getInstance()
							.getImage(21).getBitmap()));
		}

		imgCanExchange = ImagesPacksack.getInstance().getImage(26);
		imgCantExchange = ImagesPacksack.getInstance().getImage(27);
		maxOffsetX = -7 * perGap;
		selectMinX = -getX();
		selectMaxX = LSystem.getSystemHandler().getWidth();
	}

	/**
	 * 排列物品
	 * 
	 * @param x
	 *            0 为正序页码, 其他为倒序页码
	 * */
	public void setGoodsLocation(byte x) {
		// 0 places pages in order from x 0; any other value subtracts 8 from each page index, so
		// page 7 lands at -445 and page 0 at -3560, and the page labels of visible layers read
		// backwards to match.
		if (x == 0) {
			if (Database.screenXYJ.layerPacksack != null
					&& Database.screenXYJ.layerPacksack.isVisible()) {
				Database.screenXYJ.layerPacksack.selectShow
						.setDrawStr("1 2 3 4 5 6 7 8");
			}
			if (Database.screenXYJ.layerInlay != null
					&& Database.screenXYJ.layerInlay.isVisible()) {
				Database.screenXYJ.layerInlay.selectShow
						.setDrawStr("1 2 3 4 5 6 7 8");
			}
		} else {
			if (Database.screenXYJ.layerPacksack != null
					&& Database.screenXYJ.layerPacksack.isVisible()) {
				Database.screenXYJ.layerPacksack.selectShow
						.setDrawStr("8 7 6 5 4 3 2 1");
			}
			if (Database.screenXYJ.layerInlay != null
					&& Database.screenXYJ.layerInlay.isVisible()) {
				Database.screenXYJ.layerInlay.selectShow
						.setDrawStr("8 7 6 5 4 3 2 1");
			}
		}
		for (int i = 0; i < goodsInfo.length; i++) {
			int orix = i % 5;
			int page = i / 20;
			int oriy = i % 20 / 5;
			if (goodsInfo[i] != null) {
				goodsInfo[i].setX(orix * 85
						+ perGap
						* ((x == 0) ? page : (page -= 8)) + 2);
				goodsInfo[i].setY(oriy * 80 + 2);
			}
		}

	}

	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			g.setColor(color);
			// Each frame covers 1/refreshCount of the remaining distance. Example 0 to -445: -89,
			// -178, -267, -356, -445; the frame at count 0 sets offsetX exactly to absorb any
			// integer-division remainder.
			if (refreshCount > 0) {
				offsetX += (rightOffsetX - offsetX) / refreshCount;
				refreshCount--;
			} else if (refreshCount == 0) {
				refreshCount--;
				isMove = false;
				offsetX = rightOffsetX;
			}

			// 画背景格子
			if (!isMove) {
				for (int i = 0; i < 20; i++) {
					int orix = i % 5;
					int oriy = i / 5;
					g.drawImage(goodsBg, orix * 85 + x, oriy * 80 + y);
				}
			} else {
				// 画第一屏偏移量
				int offWidth = ((-Math.abs(offsetX)) % perGap);
				for (int i = 0; i < 20; i++) {
					int orix = i % 5;
					int oriy = i / 5;
					g.drawImage(goodsBg, x + offWidth + orix * 85, oriy * 80
							+ y);
					// 画两屏中间第二屏部分
					g.drawImage(goodsBg, x + offWidth + perGap + orix * 85,
							oriy * 80 + y);
				}
			}
			// While dragging, every item but the picked one is drawn normally, its original cell
			// shows the grey copy, and the picked item is drawn last so it sits on top.
			if (isDrag) {
				for (int i = 0; i < goodsInfo.length; i++) {
					if (i != selectGoods && isNeedDraw(goodsInfo[i])) {
						// 画物品图片
						drawGoods(g, i, x, y);
						if (isNeedDrawNumber(goodsInfo[i])) {
							DrawUtils.drawStringStroke(
									g,
									goodsInfo[i].goodsNum + "",
									offsetX + x + goodsInfo[i].getX() + 66
											- font.stringWidth(goodsInfo[i].goodsNum
													+ "") * 6 / 5,
									goodsInfo[i].getY() + y + 61 - font.getHeight()
											/ 10);
						}
					} else if (i == selectGoods) {
						g.drawImage(selectGrayImage, offsetX + x + oriPoint.x,
								oriPoint.y + y);
						DrawUtils.drawStringStroke(
								g,
								goodsInfo[i].goodsNum + "",
								offsetX + x + oriPoint.x + 66
										- font.stringWidth(goodsInfo[i].goodsNum
												+ "")
										* 6 / 5, oriPoint.y + y + 61
										- font.getHeight() / 10);
					}
				}
				// The drop frame appears only while the dragged item's centre is right of the
				// strip's left edge, the same test exchangePosition uses to accept a drop.
				if (getSelectX() + offsetX > 0) {
					if (exchangeNode != null) {
						synchronized(exchangeNode){
							if(exchangeNode.getGoodsType()==7){
								g.drawImage(imgCantExchange, offsetX + x
										+ exchangeNode.getX() - 2,
										exchangeNode.getY() + y - 2);
							}else{
								g.drawImage(imgCanExchange, offsetX + x
										+ exchangeNode.getX() - 2,
										exchangeNode.getY() + y - 2);
							}
						}
					} else {
						// With no item under the centre, the frame is drawn on the empty cell
						// snapped from the centre by getRightX and getRightY.
						g.drawImage(
								imgCanExchange, offsetX + x
										+ getRightX(getSelectX()) - 2,
								getRightY(getSelectY()) + y - 2);
					}
				}
				drawGoods(g, selectGoods, x, y);
			} else {
				for (int i = 0; i < goodsInfo.length; i++) {
					if (isNeedDraw(goodsInfo[i])) {
						// 画图片
						drawGoods(g, i, x, y);
						// 画数量
						if (isNeedDrawNumber(goodsInfo[i])) {
							DrawUtils.drawStringStroke(
									g,
									goodsInfo[i].goodsNum + "",
									offsetX + x + goodsInfo[i].getX() + 66
											- font.stringWidth(goodsInfo[i].goodsNum
													+ "") * 6 / 5,
									goodsInfo[i].getY() + y + 61 - font.getHeight()
											/ 10);
						}
					}
				}
				if (isMove) {
					for (int i = 1; i < 5; i++) {
						// Divider i is drawn only when the gap after page i lies inside one page
						// width. Example offsetX -300: for i = 1, 425 - 300 = 125, so it is drawn
						// at x + 122.
						if (((i - 1) * perGap + 425 + offsetX) > 0
								&& ((i - 1) * perGap + 425 + offsetX) < perGap) {
							g.drawImage(imgInTwoPage, (i - 1) * perGap + x + 422
									+ offsetX, y - 2);
						}
					}
				} else {
					// A touched normal slot gets one frame; a touched locked slot frames every
					// visible type-7 slot up to and including the touched index.
					if (touchGoods!=-1 && !isTouchLock) {
						if (goodsInfo[touchGoods] != null) {
							g.drawImage(imgCanExchange, offsetX + x
									+ goodsInfo[touchGoods].getX() - 2,
									goodsInfo[touchGoods].getY() + y - 2);
						}
					}else if(touchGoods!=-1 && isTouchLock){
						for (int i = 0; i < goodsInfo.length; i++) {
							if (i<=touchGoods && isNeedDraw(goodsInfo[i]) && goodsInfo[i].goodsType==7) {
								g.drawImage(imgCanExchange, offsetX + x
										+ goodsInfo[i].getX() - 2,
										goodsInfo[i].getY() + y - 2);
							}
						}
					}
				}
			}
			// Restores the caller's font and colour changed at the start.
			g.setFont(oldFont);
			g.setColor(oldColor);
		}

	}

	/**
	 * page is the count of whole pages scrolled; moveOffset beyond a quarter page (111) picks the
	 * page. Example: from 0, a swipe of -200 leaves page 0 and -200 <= -111, so the target is -445
	 * and showPage 2. From -890, a swipe of +390 gives page 1 and 390 > 111, so the target is
	 * -445.
	 */
	public int getRightOffset() {
		int page = Math.abs(offsetX) / perGap;
		if (Math.abs(offsetX) % perGap == 0) {
			rightOffsetX = offsetX;
		} else if (moveOffset % perGap > perGap / 4) {
			if (page == 0) {
				rightOffsetX = 0;
				showPage = 1;
			} else {
				rightOffsetX = -page * perGap;
				showPage = page + 1;
			}
		} else if (moveOffset % perGap <= -(perGap / 4)) {
			page++;
			rightOffsetX = -(page * perGap);
			showPage = page + 1;
		}
		return rightOffsetX;
	}

	/**
	 * Starts the five-frame snap that createUI runs toward rightOffsetX.
	 */
	public void setRightOffset() {
		getRightOffset();// 得出正确的偏移量和页数
		refreshCount = 5;
		moveOffset = 0;
	}

	/**
	 * 清除触碰
	 */
	public void clearGoodSelect() {
		 touchGoods = -1;
	}

	/**
	 * goodsInfo[i] must not be null; an icon id of 0 or less draws nothing.
	 */
	public void drawGoods(LGraphics g, int i, int x, int y) {
		if (i >= Database.me.bagSize) {
			g.drawImage(imgLock, offsetX + x + goodsInfo[i].getX(),
					goodsInfo[i].getY() + y);
		} else {
			if (goodsInfo[i].goodsType == 7) {
				goodsInfo[i] = null;
			} else if (goodsInfo[i].iconId > 0) {
				IconDrawer.drawIcon(g, goodsInfo[i].iconId, offsetX + x
						+ goodsInfo[i].getX(), goodsInfo[i].getY() + y);
			}

		}
	}

	public GoodsPropertyNode getGoodsInfo(int index) {
		// Indices outside 0..159 give null instead of throwing.
		return index >= 0 && index < goodsInfo.length ? goodsInfo[index] : null;
	}

	/**
	 * 是否需要画物品数量
	 */
	public boolean isNeedDrawNumber(GoodsPropertyNode node) {
		// A count of 1 is not shown; GoodsPropertyNode.isHaveNum decides which types show counts.
		return node != null && node.goodsNum > 1
				&& GoodsPropertyNode.isHaveNum(node.goodsType);
	}

	/**
	 * 是否需要画（在窗口内的都要画）
	 */
	public boolean isNeedDraw(GoodsPropertyNode goods) {
		// Tests the 66 by 61 icon box, shifted by offsetX, against the component's width and
		// height. Example: x 532 at offsetX -445 gives 87, so it is drawn.
		return goods != null && offsetX + goods.getX() + 66 > 0
				&& offsetX + goods.getX() < getWidth() && goods.getY() + 61 > 0
				&& goods.getY() < getHeight();
	}

	/**
	 * showPage must be 1 to 8 so the 20 scanned indices stay inside the 160 slots. A hit on a
	 * type-7 slot stops the scan and selects nothing.
	 */
	public boolean chooseIdByPosition(int selectX, int selectY, int showPage) {
		selectX -= offsetX;
		for (int i = (showPage - 1) * 20; i < showPage * 20; i++) {
			if (isTouchButton(selectX, selectY, goodsInfo[i])) {
				if (goodsInfo[i].getGoodsType() != 7) {
					touchGoods = -1;
					selectGoods = i;// 选择物品
					elastic = false;
					if (selectGrayImage != null)
						selectGrayImage.dispose();
					selectGrayImage = ImageFilterFactory
							.getGray(IconDrawer
									.getIconImage(goodsInfo[selectGoods].iconId));
					// Lets the item move about seven cells right of its page start. Example:
					// selectGoods 25 gives 445 + 595 = 1040.
					selectMaxX = selectGoods / 20 * perGap + nodeWidth * 7;
					oriPoint.x = goodsInfo[i].getX();
					oriPoint.y = goodsInfo[i].getY();
					isDrag = true;
					return true;
				}
				break;
			}
		}
		return false;
	}

	/**
	 * 选择触碰的格子，并记录是否为锁定格（goodsType=7）
	 * */
	public GoodsPropertyNode chooseGoodsByPosition(int x, int y, int showPage) {
		x -= offsetX;
		for (int i = (showPage - 1) * 20; i < showPage * 20; i++) {
			if (isTouchIndex(x, y, i)) {
				if(goodsInfo[i] != null && goodsInfo[i].getGoodsType() == 7){
					isTouchLock = true;
				}else{
					isTouchLock = false;
				}
				touchGoods = i;
				return goodsInfo[i];
			}
		}
		return null;
	}

	/**
	 * 获得最后落下到哪个物品上面
	 */
	public GoodsPropertyNode getGoodsByPosition(int x, int y, int showPage) {
		// Coordinates are strip coordinates without the component origin; the dragged item is
		// skipped so it cannot find itself.
		for (int i = (showPage - 1) * 20; i < showPage * 20; i++) {
			if (i != selectGoods && isTouchGoods(x, y, goodsInfo[i])) {
				return goodsInfo[i];
			}
		}
		return null;
	}

	/**
	 * Bounds are inclusive, so neighbouring cells share an edge pixel and the lower index wins in
	 * the scans.
	 */
	public boolean isTouchGoods(int ptX, int ptY, GoodsPropertyNode goods) {
		if (goods != null) {
			int w = nodeWidth;
			int h = nodeHeight;
			int orix = goods.getX();
			int oriy = goods.getY();
			if (ptX >= orix && ptY >= oriy && ptX <= orix + w && ptY <= oriy + h) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same test as isTouchGoods but with the component origin added to the node position.
	 */
	public boolean isTouchButton(int ptX, int ptY, GoodsPropertyNode goods) {
		if (goods != null) {
			int w = nodeWidth;
			int h = nodeHeight;
			int orix = goods.getX();
			int oriy = goods.getY();
			if (ptX >= x() + orix && ptY >= y() + oriy
					&& ptX <= x() + orix + w && ptY <= y() + oriy + h) {
				return true;
			}
		}
		return false;
	}
	
	 /**
	  * Works for empty slots because the cell is derived from the index; out-of-range indices give
	  * false.
	  */
	 public boolean isTouchIndex(int ptX, int ptY,int index) {
		 if(index>=0 && index<goodsInfo.length){
			 int orix = index % 5;
			 int page = index / 20;
			 int oriy = index % 20 / 5;
			 int locationX=orix * 85	+ perGap	* page	+ 2;
			 int locationY = oriy * 80 + 2;
			 int w = nodeWidth;
			 int h = nodeHeight;
			 if (ptX >= x() + locationX && ptY >= y() + locationY
						&& ptX <= x() + locationX + w && ptY <= y() + locationY + h) {
					return true;
			 }
		 }
			return false;
	 }

	@Override
	public void setElastic(boolean elastic) {
		this.elastic = elastic;
	}

	/**
	 * 交换物品
	 */
	public void exchangePosition(int curShowPage) {
		int x = getSelectX();
		int y = getSelectY();
		// A drop with the centre left of the strip's visible edge puts the item back and sends
		// nothing.
		if (offsetX + x>=0) {
			int touchEnd = -1;
			for (int i = (curShowPage - 1) * 20; i < curShowPage * 20; i++){ 
				if (i != selectGoods && isTouchGoods(x, y, goodsInfo[i])){
					if(goodsInfo[i].getGoodsType() == 7){
						touchEnd = -2;
					}else{
						touchEnd = i;
					}
					break;
				}
			}
			// getPositionByXY returns a byte, so slots 128 to 159 come back negative; the mask
			// restores them. Example: 150 casts to -106, and -106 & 0xFF = 150.
			int oriPosition = getPositionByXY(oriPoint.x, oriPoint.y) & 0xFF;
			int rightPosition = getPositionByXY(x, y) & 0xFF;
			/**
			 * 落在锁定格上时 touchEnd == -2，还原位置
			 * */
			if(touchEnd == -2){
				goodsInfo[selectGoods].setLocation(oriPoint.x, oriPoint.y);
				return;
			}
			// Swap: the server is told first, then the target takes the original cell and the
			// dragged item snaps to the target cell before the array entries trade places.
			if (touchEnd != -1) {// 交换道具
				CommandUtils.operate24CMD((byte) 2, (short) oriPosition,(short) rightPosition);
				goodsInfo[touchEnd].setLocation(oriPoint.x, oriPoint.y);
				goodsInfo[selectGoods]
						.setLocation(getRightX(x), getRightY(y));
				GoodsPropertyNode tmp = goodsInfo[touchEnd];
				goodsInfo[touchEnd] = goodsInfo[selectGoods];
				goodsInfo[selectGoods] = tmp;

			} else if (touchEnd == -1) {// 移动位置
				// Move to an empty slot: the array entry moves with it; a drop back on its own
				// cell only snaps it.
				if (oriPosition != rightPosition) {
					CommandUtils.operate24CMD((byte) 2, (short) oriPosition,(short) rightPosition);
					goodsInfo[selectGoods].setLocation(getRightX(x), getRightY(y));
					goodsInfo[rightPosition] = goodsInfo[selectGoods];
					goodsInfo[selectGoods] = null;
				} else {
					goodsInfo[selectGoods]
							.setLocation(getRightX(x), getRightY(y));
				}
			}
		} else {
			goodsInfo[selectGoods].setLocation(oriPoint.x, oriPoint.y);			
		}
	}

	/**
	 * 计算出x,y在第几页, 并且页里面的第几个位置 (在哪个方格),大的方格
	 * */

	public byte getPositionByXY(int x, int y) {
		// Page times 20, plus column, plus row times 5. Example x 1062, y 82: 1060 / 445 = 2 gives
		// 40, 1060 % 445 = 170 gives column 2, and 80 / 80 = 1 adds 5, so 47.
		byte position = 0;
		position = (byte) ((x - 2) / perGap * 20);
		position = (byte) ((x - 2) % perGap / 85 + position);
		position = (byte) ((y - 2) / 80 * 5 + position);
		return position;
	}

	/**
	 * Adds the drag delta; x is capped at selectMaxX and y is left as is here, since getSelectY
	 * clamps it.
	 */
	public void moveSelectGoods(int x, int y) {
		if (goodsInfo[selectGoods] != null) {
			double orix = goodsInfo[selectGoods].getX();
			double oriy = goodsInfo[selectGoods].getY();
			orix += x;
			oriy += y;
			// 限制物品的位置的最大
			orix = orix > selectMaxX ? selectMaxX : orix;

			int ox = (int) orix;

			goodsInfo[selectGoods].setLocation(ox, (int) oriy);
			int selectx = getSelectX();
			int selecty = getSelectY();
			exchangeNode = getGoodsByPosition(selectx, selecty, showPage);
		}
	}

	/**
	 * Snaps a strip x to the start of its cell. Example x 574 at offsetX -445: (572 - 445) / 85 =
	 * 1, then 85 + 445 + 2 = 532.
	 */
	public int getRightX(int x) {
		int rx = getOffsetXByIndex(getIndexByOffsetX(x));
		return rx + 2;
	}

	public int getRightY(int y) {
		int ry = getOffsetYByIndex(getIndexByOffsetY(y));
		return ry + 2;
	}

	public int getOffsetXByIndex(int index) {
		int offset = index * 85 - offsetX;
		return offset;
	}

	public int getOffsetYByIndex(int index) {
		int offset = index * nodeHeight;
		return offset;
	}

	public int getIndexByOffsetX(int offset) {
		offset -= 2;
		offset += offsetX;
		int index = offset / nodeWidth;
		return index;
	}

	public int getIndexByOffsetY(int offset) {
		offset -= 2;
		int index = offset / nodeHeight;
		return index;
	}

	/**
	 * Centre x of the dragged item with x capped at selectMaxX, or 2 when nothing is selected.
	 * Example: x 532 gives 574.
	 */
	public int getSelectX() {
		int x = 2;
		if (selectGoods < 0) {
			x = 2;
		} else {
			double orix = goodsInfo[selectGoods].getX();
			// 限制物品的位置的最大
			orix = orix > selectMaxX ? selectMaxX : orix;
			x = (int) (orix + nodeWidth / 2);

		}
		return x;
	}

	/**
	 * Clamping y to 0..240 keeps the centre between 40 and 280, so it always maps to rows 0 to 3.
	 */
	public int getSelectY() {
		int y = 2;
		if (selectGoods < 0) {
			y = 2;
		} else {
			double oriy = goodsInfo[selectGoods].getY();
			oriy = oriy > maxY ? maxY : (oriy < 0 ? 0 : oriy);
			y = (int) (oriy + nodeHeight / 2);
		}
		return y;
	}

	/**
	 * A step that would pass either bound is refused whole rather than clamped. Example: offsetX
	 * -500 gives page 500 / 445 + 1 = 2.
	 */
	public int moveStep(int step, int page) {
		if (offsetX + step < maxOffsetX) {// 最大
			return page;
		} else if (offsetX + step > 0) {
			return page;
		}
		moveOffset += step;
		offsetX += step;
		page = (-offsetX) / perGap + 1;
		isMove = true;
		return page;
	}

	public String getUIName() {
		return null;
	}

	/**
	 * 获取背包剩余格子数
	 */
	public static int leftPacksackNum() {
		// Counts null slots only within the first bagSize positions.
		int sum = 0;
		for (int i = 0; i < Database.me.bagSize; i++) {
			if (goodsInfo[i] == null) {
				sum++;
			}
		}
		return sum;
	}

	public int getShowPage() {
		return showPage;
	}

	/**
	 * Jumps with no animation. Example: page 3 sets offsetX to -890.
	 */
	public void setShowPage(int showPage) {
		this.showPage = showPage;
		this.offsetX = -(showPage - 1) * perGap;
	}

	public int getMoveWidth(boolean isPercentage) {
		// One twentieth of the width whatever flag is passed.
		return isPercentage ? getWidth() / 20 : getWidth() / 20;

	}

	public int getMoveWidth(boolean isRight, boolean isX) {
		return isX ? (isRight ? getWidth() / 20 : getWidth() / 20)
				: (isRight ? getHeight() / 20 : getHeight() / 20);
	}

	public RectBox getRectById(int goodsId) {
		// First item with the id; if it is off screen, the strip jumps to its page, whose exact
		// offset makes setRightOffset keep that offset. The box is 66 by 61 in screen coordinates.
		for (int i = 0; i < goodsInfo.length; i++) {
			if (goodsInfo[i] != null) {
				if (goodsInfo[i].goodsId == goodsId) {
					if (!isNeedDraw(goodsInfo[i])) {
						offsetX = -i / 20 * perGap;
						setRightOffset();
					}
					return new RectBox(getX() + offsetX + goodsInfo[i].getX(),
							getY() + goodsInfo[i].getY(), 66.0, 61.0);
				}
			}
		}
		return null;
	}

	public GoodsPropertyNode getIndexById(int goodsId) {
		// Same search and page jump as getRectById, returning the node itself.
		for (int i = 0; i < goodsInfo.length; i++) {
			if (goodsInfo[i] != null) {
				if (goodsInfo[i].goodsId == goodsId) {
					if (!isNeedDraw(goodsInfo[i])) {
						offsetX = -i / 20 * perGap;
						setRightOffset();
					}
					return goodsInfo[i];
				}
			}
		}
		return null;
	}

	/**
	 * 清除
	 */
	public void dispose() {
		super.dispose();
		// imgInTwoPage is static, so what disposeLImage returns is stored and the next init
		// rebuilds it only when that is null.
		imgInTwoPage=StatusUtils.disposeLImage(imgInTwoPage);
		imgCantExchange = ImagesPacksack.getInstance().setImage(27);
	}

	public double getSelectMinX() {
		return selectMinX;
	}

	public void setSelectMinX(double selectMinX) {
		this.selectMinX = selectMinX;
	}

	public double getSelectMaxX() {
		return selectMaxX;
	}

	public void setSelectMaxX(double selectMaxX) {
		this.selectMaxX = selectMaxX;
	}

}
