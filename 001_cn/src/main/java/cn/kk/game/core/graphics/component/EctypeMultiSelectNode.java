/*
 * Draws a scrollable grid of dungeon cells in rows of 5 for one city, using either its normal list
 * (showType 1) or its hero list (showType 2) from Database.currMapFile. It scrolls the grid and
 * maps touches or target cities back to entries. One shared EctypeSelectNode renders every cell:
 * createUI gives it each visible entry through setData, then draws it at that entry's grid
 * position. offsetY is the scroll state, kept between 0 and a negative bound, and shared by
 * drawing, hit-testing and the target lookup. The tip sprite and label are drawn above the grid
 * and are placed through the showRect that onClickData or getDataByTargetEctype stores on an
 * entry.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;
import java.util.Set;

/**
 * 副本多选节点
 * 
 */
public class EctypeMultiSelectNode extends LComponent {
	/** 最后一次打开的英雄城市 */
	public static short lastOpenHeroCity = Database.mainCityId;
	/** 已绘制的英雄头像ID */
	public static ArrayList<Short> heroIcons = new ArrayList<Short>();
	/** 列表滚动的垂直偏移量 */
	public int offsetY = 0;
	/** 副本item之间的垂直间距 */
	public int gapy = 130;
	/**副本item之间的竖直间距*/
	int gapHeight = 130;
	/**副本item之间的水平间距*/
	int gapWidth = 150;
	/**当前难度副本标提示图*/
	public KkSprite dialogCurrent;
	/**当前难度副本标提示文字*/
	public KkLabel currentLabel;
	/** 副本图片 */
	LImage ectypeImg = ImagesPacksack.getInstance().getEctypeImage(6);
	/**绘制副本的界面*/
	EctypeSelectNode selectNode = new EctypeSelectNode(90, 100, ImagesPacksack.getInstance().getEctypeImage(6), null);
	public int touchIndex = 0;

	/**普通副本列表*/
	public ArrayList<EctypeShowData> listNormalEctypeData = Database.currMapFile.get(Database.cityId).mainEctypes;

	/**英雄副本列表*/
	public ArrayList<EctypeShowData> listHeroEctypeData = Database.currMapFile.get(Database.cityId).heroEctypes;
	
	/**当前开启的主城城市*/
	public short openMainCity = Database.mainCityId;
	
	/**当前开启的英雄城市*/
	public short openHeroCity = Database.mainCityId;
	
	/**
	 * 1 selects the normal list and 2 the hero list. setShowType resets the scroll when this
	 * changes.
	 */
	public byte showType = 1;

	public EctypeMultiSelectNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	/** 初始化 */
	private void init() {
		// The tip sprite and label stay hidden until changeCurrentDialog places them on an entry.
		this.elastic = true;
		dialogCurrent = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(9));
		dialogCurrent.setLocation(117, 70);
		dialogCurrent.setVisible(false);

		currentLabel = new KkLabel("\u5f53\u524d\u526f\u672c", dialogCurrent.getWidth());
		currentLabel.setFont(LFont.getFont(20));
		currentLabel.drawStroke = true;
		currentLabel.autoCenter = true;
		// Centres the label inside the tip sprite, which sits at x 117, then shifts it 2 pixels
		// left.
		currentLabel.setLocation((dialogCurrent.getWidth() - currentLabel.allWidth()) / 2 + 117 - 2, 80);
		currentLabel.setVisible(false);
		openMainCity = Database.mainCityId;
	}

	/** 绘制 */
	public void createUI(LGraphics g, int x, int y, LComponent parent, LImage[] images) {
		if (visible == false) {
			return;
		}
		int index = 0;
		boolean isOver = false;
		// Every showType other than 2 takes the normal-list path. If the city has no map file,
		// nothing is drawn at all.
		if(showType!=2){
			MapFile mapfile = Database.currMapFile.get(openMainCity);
			if(mapfile==null){
				return;
			}
			listNormalEctypeData = mapfile.mainEctypes;
			if (listNormalEctypeData != null && listNormalEctypeData.size() != 0) {
				for (int j = 0; j < listNormalEctypeData.size(); j++) {
					// Column is index % 5 and row is index / 5. index counts only non-null
					// entries, so a null entry leaves no gap in the grid.
					int i = index % 5;
					int k = index / 5;
					EctypeShowData data = listNormalEctypeData.get(j);
					if(data==null){
						continue;
					}
					index++;
					// Draws a cell only if its row overlaps the area between 0 and getHeight().
					// Rows above are skipped, and the first row found below the area ends the
					// loop, since all later rows lie lower still.
					if ((offsetY + gapy * k <= getHeight()) && (offsetY + gapy * k + gapy >= 0)) {
						selectNode.setData(listNormalEctypeData.get(j));
						// The extra (gapWidth - image width) / 2 centres the cell image in its
						// 150-pixel column.
						selectNode.createUI(g, x + i * gapWidth + (gapWidth - ectypeImg.getWidth()) / 2, y + k * gapHeight + offsetY,
								parent, images);
					} else if ((offsetY + gapy * k) < 0) {
						continue;
					} else if ((offsetY + gapy * k + gapy) > getHeight()) {
						isOver = true;
					}
					if (isOver) {
						break;
					}
				}
				// The tip is drawn after the cells so it stays on top of them.
				dialogCurrent.createUI(g);
				currentLabel.createUI(g);
			}
		}else if (showType == 2) {
			MapFile mapfile = Database.currMapFile.get(openHeroCity);
			if(mapfile==null){
				return;
			}
			listHeroEctypeData = mapfile.heroEctypes;
			if (listHeroEctypeData != null && listHeroEctypeData.size() != 0) {
				// Holds the hero list's monitor for the whole pass over it.
				synchronized (listHeroEctypeData) {
					for (int j = 0; j < listHeroEctypeData.size(); j++) {
						int i = index % 5;
						int k = index / 5;
						EctypeShowData data = listHeroEctypeData.get(j);
						if(data==null){
							continue;
						}
						index++;
						if ((offsetY + gapy * k <= getHeight()) && (offsetY + gapy * k + gapy >= 0)) {
							selectNode.setData(listHeroEctypeData.get(j));
							selectNode.createUI(g, x + i * gapWidth + (gapWidth - ectypeImg.getWidth()) / 2, y + k * gapHeight + offsetY,
									parent, images);
						} else if ((offsetY + gapy * k) < 0) {
							continue;
						} else if ((offsetY + gapy * k + gapy) > getHeight()) {
							isOver = true;
						}
						if (isOver) {
							break;
						}
					}
				}
				dialogCurrent.createUI(g);
				currentLabel.createUI(g);
			}
		}
	}

	/** 是否需要绘制箭头 */
	public boolean isNeedShowArrow() {
		ArrayList<EctypeShowData> list = showType==1?listNormalEctypeData:listHeroEctypeData;
		// Fifteen entries fill three rows of 5, so arrows are needed only when there are more.
		if (list == null || list.size() <= 15) {
			return false;
		} else {
			return true;
		}
	}

	/** 移动步数 */
	public int moveStep(int step) {
		ArrayList<EctypeShowData> list = showType==1?listNormalEctypeData:listHeroEctypeData;
		int moveStep = 0;
		if (list != null && list.size() > 15) {
			// Counts the rows beyond the first three. Example: 23 entries gives (23-16)/5+1 = 2,
			// so maxMove is -260.
			int maxRow = (list.size() - 15 - 1) / 5 + 1;
			int maxMove = -maxRow * gapy;

			moveStep = step;
			// moveStep becomes the movement actually applied after clamping. Example: at offsetY
			// -100 with step +150, it returns 100 and offsetY ends at 0.
			if ((offsetY + step) > 0) {
				moveStep = 0 - offsetY;
			} else if ((offsetY + step) < (maxMove)) {
				moveStep = maxMove - offsetY;
			} else {
				moveStep = step;
			}
			offsetY = offsetY + step;
			if (offsetY > 0) {
				offsetY = 0;
			} else if (offsetY < maxMove) {
				offsetY = maxMove;
			}
			// Shifts a visible tip by that clamped amount so it stays over its cell.
			if (dialogCurrent != null && currentLabel != null && dialogCurrent.isVisible() && currentLabel.isVisible()) {
				dialogCurrent.setLocation(dialogCurrent.getX(), dialogCurrent.getY() + moveStep);
				currentLabel.setLocation(currentLabel.getX(), currentLabel.getY() + moveStep);
			}
		} else {
			// When the list fits in three rows, scrolling is disabled by pinning the offset to 0,
			// and 0 is returned.
			this.offsetY = 0;
		}
		return moveStep;
	}

	/** 获取英雄副本当前开启的可玩副本数 */
	public int getCurrHeroOpenEctype() {
		// Counts hero entries whose startNumber is at least 0. When showType is not 2 it returns
		// 0.
		int number = 0;
		//为英雄副本时统计已开启的副本数
		if (showType==2) {
			for (int i = 0; i < listHeroEctypeData.size(); i++) {
				EctypeShowData data = listHeroEctypeData.get(i);
				if (data.startNumber >= 0) {
					number++;
				}
			}
		}
		return number;
	}

	/**获取点击的副本数据*/
	public EctypeShowData onClickData(int x, int y) {
		ArrayList<EctypeShowData> list;
		// x and y are relative to this component: each cell rectangle lacks getX/getY but includes
		// offsetY. On a hit, location is set to the 1-based grid position and showRect to the cell
		// in parent coordinates.
		if (showType==1) {
			list = listNormalEctypeData;
			int index = 0;
			for (int b = 0; b < list.size(); b++) {
				int i = index % 5;
				int j = index / 5;
				EctypeShowData data = list.get(b);
				index++;
				Rect rect = new Rect(i * gapWidth, j * gapHeight + offsetY, i * gapWidth + gapWidth, j * gapHeight + offsetY + gapHeight);
				if (rect.contains(x, y)) {
					data.location = index;
					int currentx = (int) getX();
					int currenty = (int) getY();
					data.showRect = new Rect(i * gapWidth + currentx, j * gapHeight + offsetY + currenty, i * gapWidth + gapWidth + currentx,
							j * gapHeight + offsetY + gapHeight + currenty);
					return data;
				}
			}
		} else if (showType == 2) {
			list = listHeroEctypeData;
			int index = 0;
			for (int b = 0; b < list.size(); b++) {
				int i = index % 5;
				int j = index / 5;
				EctypeShowData data = list.get(b);

				index++;
				Rect rect = new Rect(i * gapWidth, j * gapHeight + offsetY, i * gapWidth + gapWidth, j * gapHeight + offsetY + gapHeight);
				if (rect.contains(x, y)) {
					data.location = index;
					int currentx = (int) getX();
					int currenty = (int) getY();
					data.showRect = new Rect(i * gapWidth + currentx, j * gapHeight + offsetY + currenty, i * gapWidth + gapWidth + currentx,
							j * gapHeight + offsetY + gapHeight + currenty);
					return data;
				}
			}
		}
		// Returns null when the point hits no cell or showType is neither 1 nor 2.
		return null;
	}

	/**
	 * Finds the entry whose target city is id. If that entry is locked (startNumber < 0), it walks
	 * back to the nearest open entry before it instead. It scrolls so the chosen entry is visible
	 * and sets its location and showRect. If id matches nothing, part stays 0, the backward loop
	 * is skipped and null is returned.
	 */
	public EctypeShowData getDataByTargetEctype(int id) {
		ArrayList<EctypeShowData> list;
		if (showType==1) {
			list = listNormalEctypeData;
		} else {
			list = listHeroEctypeData;
		}
		int index = 0;
		if (showType==1) {
			int part = 0;
			for (int i = 0; i < listNormalEctypeData.size(); i++) {
				int j = index % 5;
				int k = index / 5;
				EctypeShowData data = listNormalEctypeData.get(i);
				index++;
				if (data.getTargetCity() == id && data.startNumber < 0) {
					// Undoes the increment, so index equals i, the locked entry's position. The
					// backward walk then decrements it in step with i.
					index = index - 1;
					part = i;
					break;
				}
				if (data.getTargetCity() == id && data.startNumber >= 0) {
					data.location = index;
					int currentx = (int) getX();
					int currenty = (int) getY();
					if (data.location > 15) {
						// Scrolls just far enough to bring the entry's row into the last visible
						// row. Example: location 17 is in row 4, and (17-16)/5+1 = 1 gives offsetY
						// -130.
						offsetY = -gapHeight * ((data.location - 15 - 1) / 5 + 1);
					}
					data.showRect = new Rect(j * gapWidth + currentx, k * gapHeight + offsetY + currenty, j * gapWidth + gapWidth + currentx,
							k * gapHeight + offsetY + gapHeight + currenty);
					return data;
				}
			}
			for (int i = part - 1; i >= 0; i--) {
				EctypeShowData data = listNormalEctypeData.get(i);
				index = index - 1;
				int j = index % 5;
				int k = index / 5;
				if (data.startNumber >= 0) {
					// index is 0-based here, so 1 is added to keep location 1-based, as in the
					// forward loop.
					data.location = index + 1;
					int currentx = (int) getX();
					int currenty = (int) getY();
					if (data.location > 15) {
						offsetY = -gapHeight * ((data.location - 15 - 1) / 5 + 1);
					}
					data.showRect = new Rect(j * gapWidth + currentx, k * gapHeight + offsetY + currenty, j * gapWidth + gapWidth + currentx,
							k * gapHeight + offsetY + gapHeight + currenty);
					return data;
				}
			}
		} else if (showType == 2) {
			int part = 0;
			for (int i = 0; i < listHeroEctypeData.size(); i++) {
				int j = index % 5;
				int k = index / 5;
				EctypeShowData data = listHeroEctypeData.get(i);
				index++;
				if (data.getTargetCity() == id && data.startNumber < 0) {
					index = index - 1;
					part = i;
					break;
				}
				if (data.getTargetCity() == id && data.startNumber >= 0) {
					data.location = index;
					int currentx = (int) getX();
					int currenty = (int) getY();
					if (data.location > 15) {
						offsetY = -gapHeight * ((data.location - 15 - 1) / 5 + 1);
					}
					data.showRect = new Rect(j * gapWidth + currentx, k * gapHeight + offsetY + currenty, j * gapWidth + gapWidth + currentx,
							k * gapHeight + offsetY + gapHeight + currenty);
					return data;
				}
			}
			for (int i = part - 1; i >= 0; i--) {
				EctypeShowData data = listHeroEctypeData.get(i);
				index = index - 1;
				int j = index % 5;
				int k = index / 5;
				if (data.startNumber >= 0) {
					data.location = index + 1;
					int currentx = (int) getX();
					int currenty = (int) getY();
					if (data.location > 15) {
						offsetY = -gapHeight * ((data.location - 15 - 1) / 5 + 1);
					}
					data.showRect = new Rect(j * gapWidth + currentx, k * gapHeight + offsetY + currenty, j * gapWidth + gapWidth + currentx,
							k * gapHeight + offsetY + gapHeight + currenty);
					return data;
				}
			}
		}
		return null;
	}
	
	public String getUIName() {
		return null;
	}

	/**改变当前副本提示框的位置*/
	public void changeCurrentDialog(EctypeShowData data) {
		// Requires data.showRect to be set, as onClickData and getDataByTargetEctype do. The
		// sprite's left edge goes at the cell centre and its bottom sits on that centre.
		int xC = data.showRect.left + data.showRect.width() / 2;
		int yC = data.showRect.top + data.showRect.height() / 2;
		dialogCurrent.setLocation(xC, yC - dialogCurrent.getHeight());
		// The label is centred in the sprite, 2 pixels left and 10 pixels below the sprite's top.
		currentLabel.setLocation((dialogCurrent.getWidth() - currentLabel.allWidth()) / 2 + xC - 2, yC + (-dialogCurrent.getHeight()) + 10);
		dialogCurrent.setVisible(true);
		currentLabel.setVisible(true);
	}

	/**改变当前副本提示框的可视状态*/
	public void setTipsDialogVisible(boolean visible) {
		dialogCurrent.setVisible(visible);
		currentLabel.setVisible(visible);
	}

	public byte getShowType() {
		return showType;
	}

	public short getOpenMainCity() {
		return openMainCity;
	}

	public void setOpenMainCity(short openMainCity) {
		// If the city has no map file, the previous normal list is kept.
		this.openMainCity = openMainCity;
		MapFile mapfile = Database.currMapFile.get(openMainCity);
		if(mapfile!=null){
			this.listNormalEctypeData = mapfile.mainEctypes;
			if(listNormalEctypeData != null && listNormalEctypeData.size()==0){
			}
		}
	}

	public short getOpenHeroCity() {
		return openHeroCity;
	}

	public void setOpenHeroCity(short openHeroCity) {
		this.openHeroCity = openHeroCity;
		// Also records the city in the static lastOpenHeroCity.
		lastOpenHeroCity = openHeroCity;
		MapFile mapfile = Database.currMapFile.get(openHeroCity);
		if(mapfile!=null){
			this.listHeroEctypeData = mapfile.heroEctypes;
			if(listHeroEctypeData != null && listHeroEctypeData.size()==0){
			}
		}
	}

	public void setShowType(byte showType) {
		// The scroll resets only on a real change, so setting the same type keeps the current
		// position.
		if(this.showType!=showType){
			this.offsetY = 0;
			this.showType = showType;
		}
	}
	
	public static void clearHeroEctypeData(){
		// Empties the hero list of every map file in place, so each node that holds those list
		// objects sees them empty.
		Set<Short> citys = Database.currMapFile.keySet();
		for(Short s: citys){
			MapFile mapfile = Database.currMapFile.get(s);
			if(mapfile!=null&&mapfile.heroEctypes!=null){
				mapfile.heroEctypes.clear();
			}
		}
		if(Database.screenXYJ!=null&&Database.screenXYJ.layerEctypeSelect!=null){
			// Passes the selection layer node's open hero city and the byte 2, which is the
			// showType value for hero lists.
			Game.synReq(22, new Object[]{Database.screenXYJ.layerEctypeSelect.multiEctypeNode.openHeroCity,(byte) 2});
		}
	}
	
	public void dispose() {
		super.dispose();
		// Passes the same indices 6 and 9 that were fetched with getEctypeImage for the cell image
		// and the tip sprite.
		ImagesPacksack.getInstance().setEctypeImage(6);
		ImagesPacksack.getInstance().setEctypeImage(9);

		selectNode.dispose();
		
		IconDrawer.removeAllIcon();
	}
}
