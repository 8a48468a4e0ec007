/*
 * Keeps a paged, horizontally scrolling strip of partner portraits and lets the player pick and
 * drag one; each page holds seven portraits and pages are perGap pixels apart. reloadPartnerData
 * or changeByPositionData fill the static partnerData array and give each entry its strip
 * coordinates. createUI draws the strip every frame, shifted by offsetX. A drag calls moveStep for
 * each movement and afterMove on release; afterMove sets rightOffsetX and refreshCount so that the
 * next createUI calls ease offsetX onto a page boundary, and setMovePage does the same for
 * one-page jumps. Hit tests subtract offsetX from the touch x, and chooseIdByPosition, moveSelect
 * and setSelectRightPosition share select and oriPoint across a drag.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.data.XiWuTrainData;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 英雄选择结点
 */
public class KkXiWuRoleNode extends LComponent {

	public LImage imgBg;
	public LImage imgSelect;
	public int offsetX = 0;
	public boolean isAutoMove = false;
	public boolean isManualMove = false;
	public boolean isDrag = false;
	private LImage selectGrayImage;
	/**
	 * Static, so every instance shares one array; slots may be null, and its length is one more
	 * than the partner count.
	 */
	public static Partner[] partnerData;				// 用于记录每个结点对应的数据
	public static int gapx = 105;  					// 结点与结点之间的间隔
	public static int gapy = 84;
	/**
	 * -1 means no eased move is running; 0 means the next frame snaps to rightOffsetX.
	 */
	public static int refreshCount = -1;				// 每移动一页,记录平均次数
	/**
	 * Target offset of the eased move started by afterMove or setMovePage.
	 */
	public static int rightOffsetX;
	/**
	 * Zero or negative: -(pages - 1) * perGap.
	 */
	public static int maxOffsetX;						// 最大偏移量(随着结点的添加,会变化)
	public int nodeWidth = 85;
	public int nodeHeight = 80;
	/**
	 * Pixel width of one page; seven columns at gapx take 735 of it.
	 */
	public static int perGap = 740;
	/**
	 * One-based page index, derived as -offset / perGap + 1.
	 */
	public static int showPage = 1;
	/**
	 * Index into partnerData of the picked portrait, or -1 for none; moveSelect and
	 * setSelectRightPosition need it set.
	 */
	public int select = -1;
	public KkLabel nameLabel;
	/**
	 * Strip coordinates of the picked portrait before the drag, restored by
	 * setSelectRightPosition.
	 */
	private Point oriPoint = new Point();
	
	public KkXiWuRoleNode(int width, int height){
		super(0, 0, width, height);
		
		elastic = true;
		imgBg = ImagesPacksack.getInstance().getEctypeImage(27);
		imgSelect = ImagesPacksack.getInstance().getEctypeImage(30);
		showPage  = 1;
		offsetX = 0;
		nameLabel = new KkLabel(imgBg.getWidth(), 15);

		nameLabel.setFont(LFont.getFont(14));
		nameLabel.setColor(LColor.white);
		
		// Replaces the static partnerData, which all instances use.
		reloadPartnerData();
	}
	
	/**
	 * Rebuilds partnerData from the player's partners: those already held in a training slot are
	 * left out, the rest are sorted by level and then quality, descending, and formation members
	 * are moved to the front.
	 */
	public static void reloadPartnerData() {
		Role me = Database.me;
		partnerData = new Partner[me.mapPartner.size()];
		int count = 0;
		Set<Short> set = me.mapPartner.keySet();
		Iterator<Short> iterator = set.iterator();
		while (iterator.hasNext()) {
			short key = iterator.next();
			Partner partner = me.mapPartner.get(key);
			partnerData[count++] = partner;
		}
		
		ArrayList<Partner> partnerList = new ArrayList<Partner>();
		iterator = me.mapPartner.keySet().iterator();
		while (iterator.hasNext()) {
			short key = iterator.next();
			Partner partner = me.mapPartner.get(key);
			partnerList.add(partner);
		}
		for (int i = 0; i < KkXiWuRoleTrainsNode.dataXiWuTrains.size(); ++i) {
			XiWuTrainData data = KkXiWuRoleTrainsNode.dataXiWuTrains.get(i);
			if (data != null && data.partner != null) {
				removePartnerFromList(partnerList, data.partner.partnerId);
			}
		}
		
		sortPartner(partnerList);
		
		// Each positive entry is a partner id; they are taken in sellOrder order, and each one
		// found is inserted at the next front position, so formation members keep that order at
		// the head.
		int[] pos = PositionMethodLayer.positionData.positionType[PositionData.currentType];
		if (pos != null) {
			int insertIdx = 0;
			for (int idx : PositionMethodLayer.sellOrder) {
				if (pos[idx] > 0) {
					Partner p = removePartnerFromList(partnerList, pos[idx]);
					if (p != null) {
						partnerList.add(insertIdx, p);
						insertIdx ++;
					}
				}
			}
		}
		
		// Sized one above the partner count, so at least one trailing slot stays null for
		// addOneNode(Partner) to fill.
		partnerData = new Partner[me.mapPartner.size() + 1];
		for (int i = 0; i < partnerList.size(); i++) {
			Partner partner = partnerList.get(i);
			partnerData[i] = partner;
		}
		
		// 存放每个结点在当前点处的偏移量
		for (int i = 0; i < partnerData.length; i++) {
			if (partnerData[i] != null) {
				// 从0开始
				int xIndex = i % 7;
				// Example: index 9 is page 2, column 2, so iconx = 740 * 1 + 105 * 2 + 2 = 952; at
				// offsetX -740, createUI draws it 212 px from x.
				partnerData[i].iconx = (short) (perGap * (i / 7) + gapx * xIndex + 2);
				partnerData[i].icony = (short) (2);
			}
		}
		// Example: 15 partners give (15 - 1) / 7 = 2, so maxOffsetX = -1480; an empty list gives
		// -1 / 7 = 0 in integer division, so the strip cannot scroll.
		maxOffsetX = -((partnerList.size() - 1) / 7) * perGap;
	}
	
	@Override
	public void setElastic(boolean elastic)
	{
		this.elastic = elastic;
	}
	
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage)
	{
		if (!visible) {
			return;
		}
		// 平移
		if (refreshCount > 0) {
			// Each frame covers 1/refreshCount of the remaining distance; easing from 0 to -740
			// with refreshCount 5 moves -148 per frame and reaches -740 after five frames.
			offsetX += ((rightOffsetX - offsetX) / refreshCount);
			refreshCount--;
		} else if (refreshCount == 0) {
			// On the frame after the last step, offsetX snaps to the target, absorbing any
			// integer-division remainder, and the auto move ends.
			refreshCount--;
			isAutoMove = false;
			offsetX = rightOffsetX;
		}
		/* 绘制英雄头像部分 */
		if (partnerData != null) {
			// 静止时只绘制当前页
			if(!isAutoMove && !isManualMove) {
				// 绘制当前页
				for (int i = 0; i < 7; i++) {
					// Backgrounds stay fixed while icons add offsetX; once settled, offsetX is
					// -(showPage - 1) * perGap, which cancels each icon's page term and puts it
					// over its background.
					g.drawImage(imgBg, x + i * gapx, y);
				}
				for (int i = (showPage - 1) * 7; i < showPage * 7; i++) {
					if (i >= 0 && i < partnerData.length && partnerData[i] != null) {
						drawIcon(g, partnerData[i].icon, offsetX + x + partnerData[i].iconx, y + partnerData[i].icony);
						if (partnerData[i].icon > 0) {
							// Name and level are drawn only for entries with a positive icon, the
							// same test drawIcon uses.
							nameLabel.createUI(g, x + offsetX + partnerData[i].iconx, y + partnerData[i].icony + imgBg.getHeight(), component, buttonImage, "" + partnerData[i].nickname);
							nameLabel.createUI(g, x + offsetX + partnerData[i].iconx, y + partnerData[i].icony + imgBg.getHeight() + nameLabel.getFont().getLineHeight(), component, buttonImage, "Lv" + (int) partnerData[i].level);
						}
						if (i == select) {
							g.drawImage(imgSelect, x + offsetX + partnerData[i].iconx - 2, y + partnerData[i].icony - 2);
						}
					}
				}
			} else {
				// 平移时绘制前后两页
				int offset = (-Math.abs(offsetX) % perGap);
				// 绘制两页
				for (int i = 0; i < 7; i++) {
					// 绘制前一页
					g.drawImage(imgBg, x  + offset + i * gapx, y + gapy * 0);
					// 绘制后一页
					g.drawImage(imgBg, x  + offset + perGap + i * gapx, y + gapy * 0);
				}
				
				// The backgrounds above use offsetX folded into one page width, so two rows of
				// seven cover any scroll position; the icons here cover the previous, current and
				// next page, since a drag can reveal either neighbour.
				for (int i = (showPage - 2) * 7; i < (showPage + 1) * 7; i++) {
					if (i >= 0 && i < partnerData.length && partnerData[i] != null) {
						drawIcon(g, partnerData[i].icon, x + offsetX + partnerData[i].iconx, y + partnerData[i].icony);
						if (partnerData[i].icon > 0) {
							nameLabel.createUI(g, x + offsetX + partnerData[i].iconx, y + partnerData[i].icony + imgBg.getHeight(), component, buttonImage, "" + partnerData[i].nickname);
							nameLabel.createUI(g, x + offsetX + partnerData[i].iconx, y + partnerData[i].icony + imgBg.getHeight() + nameLabel.getFont().getLineHeight(), component, buttonImage, "Lv" + (int) partnerData[i].level);
						}
					}
				}
			}
		}
	}
	
	public void clearSelect(){
		select = -1;
	}

	/**
	 * Gives the first entry without a portrait this icon, searching from the current page's first
	 * index to the end, then from index 0 up to (showPage - 2) * 7; for page 1 or 2 the second
	 * pass is empty.
	 */
	public void addOneNode(short iconId){
		boolean isDealWith = false ;
		
		//先把当前页添满
		for (int i = (showPage - 1) * 7; i < partnerData.length; i++) {
			if(partnerData[i] != null && partnerData[i].icon <= 0){
				partnerData[i].icon = iconId;
				isDealWith = true;
				break;
			}
		}
		
		for (int i = 0; !isDealWith && i < (showPage - 2) * 7; i++) {
			if(partnerData[i].icon <= 0){
				partnerData[i].icon = iconId;
				break;
			}
		}
	}
	
	/**
	 * 绘制头像, 英雄头像iconID加500后绘制
	 * @param g
	 * @param iconId
	 * @param dx
	 * @param dy
	 */
	public void drawIcon(LGraphics g, short iconId, int dx, int dy)
	{
		if(iconId > 0){
			IconDrawer.drawIcon(g, (short)(iconId + 500), dx, dy);
		}
	}
	
	/**
	 * True when the icon's 66 by 61 box, shifted by offsetX, overlaps the component's size; null
	 * gives false.
	 */
	public boolean isNeedDraw(Partner info)
	{
		return info != null &&
				offsetX + info.getIconx() + 66 > 0 && offsetX + info.getIconx() < getWidth() &&
				info.getIcony() + 61 > 0 && info.getIcony() < getHeight();
	}
	
	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * 页面之间的滑动(单页移动)
	 * @param step
	 */
	public void moveStep(int step)
	{
		// Ignored while an eased move runs; the offset is clamped to [maxOffsetX, 0].
		if(isAutoMove == false){	
			
			if(offsetX + step > 0){
				offsetX = 0;
			}else if(offsetX + step < maxOffsetX){
				offsetX = maxOffsetX;
			}else{
				offsetX += step;
			}
			// Example: offsetX -800 gives 800 / 740 = 1, so page 2.
			showPage = -offsetX / perGap + 1;
			isManualMove = true;
		}
	}
	
	/**
	 * 移动到当前页面
	 */
	public void afterMove(){
			
			// Snaps to the nearer page, because Java's remainder keeps the sign of offsetX. At
			// -1000, index is 1 and the remainder is -260, above -370, so the target is -740. At
			// -1200, the remainder is -460, so the target is -1480.
			int index = Math.abs(offsetX) / perGap;
			
			if(offsetX % perGap > -perGap/2 ){
				rightOffsetX = -index * perGap;
			}else if(offsetX % perGap <= -perGap/2){
				rightOffsetX = -(index + 1) * perGap;
			}
			
			// Clamps to the scroll range, then starts a five-frame ease in createUI.
			rightOffsetX = (rightOffsetX < maxOffsetX)?maxOffsetX:((rightOffsetX > 0)?0:rightOffsetX);
			showPage = -rightOffsetX / perGap + 1;
			refreshCount = 5;
			isAutoMove = true;
			isManualMove = false;
	}
	
	/**
	 * Hit-tests the current page only. On a hit it starts a drag: it sets select, builds a gray
	 * copy of the icon after disposing the previous one, and saves the start coordinates to
	 * oriPoint. It returns false as soon as the page runs past the array.
	 */
	public boolean chooseIdByPosition(int x, int y){
		// Converts the touch to strip coordinates, matching iconx, which already includes the page
		// offset.
		int transX = x - offsetX;
		int transY = y;
		for (int i = (showPage - 1) * 7; i < showPage * 7; i++) {
			if(i >= partnerData.length){
				return false;
			}
			if(isTouchButton(transX, transY, partnerData[i])){
				if(selectGrayImage != null){
					 selectGrayImage.dispose();
				}
				select = i;
				selectGrayImage = ImageFilterFactory.getGray(IconDrawer.getIconImage(partnerData[select].icon));
				oriPoint.x = partnerData[i].getIconx();
				oriPoint.y = partnerData[i].getIcony();
				return isDrag = true;
			}
		}
		return false;
	}
	
	/**
	 * Inclusive 85 by 80 box at the component's position plus the entry's strip coordinates; a
	 * null entry never matches.
	 */
	public boolean isTouchButton(int transX, int transY, Partner data){
		if(data != null){
			int width = nodeWidth;
			int height = nodeHeight;
			int orix = data.getIconx();
			int oriy = data.getIcony();
			if(transX >= x() + orix && transY >= y() + oriy && transX <= x() + orix + width && transY <= y() + oriy + height){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Shifts the picked entry by the drag delta; select must be a valid index, as left by
	 * chooseIdByPosition or getDataByPosition.
	 */
	public void moveSelect(int dx, int dy){
		if(partnerData[select] != null){
			double orix = partnerData[select].getIconx();
			double oriy = partnerData[select].getIcony();
			orix += dx;
			oriy += dy;
			partnerData[select].setIconXY((short)(int) orix, (short)(int) oriy);
		}
	}
	
	/**
	 * Same hit test as chooseIdByPosition, but it only sets select, with no drag state or gray
	 * image.
	 */
	public Partner getDataByPosition(int x, int y){
		int transX = x - offsetX;
		int transY = y;
		for (int i = (showPage - 1) * 7; i < showPage * 7; i++) {
			if(i < partnerData.length && isTouchButton(transX, transY, partnerData[i])){
				select = i;
				return partnerData[i];
			}
		}
		return null;
	}
	
	/**
	 * Ends a drag by putting the entry back where chooseIdByPosition found it and clearing the
	 * selection.
	 */
	public void setSelectRightPosition(){
		if(partnerData[select] != null){
			partnerData[select].setIconx((short)oriPoint.x);
			partnerData[select].setIcony((short)oriPoint.y);
		}
		select = -1;
	}
	
	/**
	 * Uses the same search order as the icon variant, but looks for a null slot and gives the
	 * partner its layout coordinates there.
	 */
	public void addOneNode(Partner partner){
		boolean isDealWith = false ;
		
		//先把当前页添满
		for (int i = (showPage - 1) * 7; i < partnerData.length; i++) {
			if(partnerData[i] == null){
				partnerData[i] = partner;
				setRightPosition(i);
				isDealWith = true;
				break;
			}
		}
		
		for (int i = 0; !isDealWith && i < (showPage - 2) * 7; i++) {
			if(partnerData[i] == null){
				partnerData[i] = partner;
				setRightPosition(i);
				break;
			}
		}
	}
	
	/**
	 * yIndex is fixed at 0, so every entry sits in one row at icony 2.
	 */
	public void setRightPosition(int index){
		int xIndex = index % 7;
		int yIndex = 0;
		partnerData[index].iconx = (short) (perGap * (index / 7) + gapx * xIndex + 2);
		partnerData[index].icony = (short) (gapy * yIndex + 2);
	}
	
	public void setRightPosition(Partner partner, int index){
		int xIndex = index % 7;
		int yIndex = 0;
		partner.iconx = (short) (perGap * (index / 7) + gapx * xIndex + 2);
		partner.icony = (short) (gapy * yIndex + 2);
	}
	
	/**
	 * Jumps one page if that stays within [maxOffsetX, 0]; otherwise rightOffsetX keeps its
	 * earlier value and the ease heads there.
	 */
	public void setMovePage(boolean right)
	{
		if (!isAutoMove)
		{
			if (right && offsetX - perGap >= maxOffsetX)
			{
				rightOffsetX = offsetX - perGap;
			} else if (!right && offsetX + perGap <= 0){
				rightOffsetX = offsetX + perGap;
			}
			
			refreshCount = 5;
			isAutoMove = true;
			isManualMove = false;
			showPage = -rightOffsetX / perGap + 1;
		}
	}
	
	/**
	 * Lists the player's own role first, then every partner; unless init, entries whose id appears
	 * in positionType are dropped. With init and 14 partners, maxOffsetX = -(14 / 7) * 740 =
	 * -1480, matching a 15-entry list.
	 */
	public void changeByPositionData(int[] positionType, boolean init){
		if (positionType != null) {
			Role me = Database.me;
			ArrayList<Partner> partnerList = new ArrayList<Partner>();
			partnerList.add(me);
			Set<Short> set = me.mapPartner.keySet();
			Iterator<Short> iterator = set.iterator();
			while (iterator.hasNext()) {
				short key = iterator.next();
				Partner partner = me.mapPartner.get(key);
				partnerList.add(partner);
			}
			
			if (!init) {
				for (int i = 0; i < positionType.length; i++) {
					if (positionType[i] >= 0) {
						removePartnerFromList(partnerList, positionType[i]);
					}
				}
				
				maxOffsetX = -((partnerList.size() - 1) / 7) * perGap;
			} else {
				maxOffsetX = -(me.mapPartner.size() / 7) * perGap;
			}
			
			// Fits the role plus every partner, so the copy below stays in bounds.
			partnerData = new Partner[me.mapPartner.size() + 1];
			for (int i = 0; i < partnerList.size(); i++) {
				Partner partner = partnerList.get(i);
				partnerData[i] = partner;
				setRightPosition(partner, i);
			}
		}
	}
	
	/**
	 * Removes and returns the first entry with that id, or returns null if none matches; the list
	 * must hold no null entries.
	 */
	public static Partner removePartnerFromList(ArrayList<Partner> partnerList, int partnerId) {
		for (int i = 0; i < partnerList.size(); ++i) {
			Partner partner = partnerList.get(i);
			if (partner.partnerId == partnerId) {
				return partnerList.remove(i);
			}
		}
		return null;
	}
	
	/**
	 * Orders by level descending, then quality descending, with null entries last.
	 */
	private static void sortPartner(List<Partner> list) {
		Collections.sort(list, new Comparator<Partner>() {
			@Override
			public int compare(Partner o1, Partner o2) {
				if (o1 == null) {
					return 1;
				} else if (o2 == null) {
					return -1;
				}
				if (o1.getLevel() != o2.getLevel()) {
					return o2.getLevel() - o1.getLevel();
				}
				return o2.quality - o1.quality;
			}
			
		});
	}
}
