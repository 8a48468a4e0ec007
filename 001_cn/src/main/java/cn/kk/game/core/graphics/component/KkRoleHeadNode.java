/*
 * Shows the player and their partners as icons in a paged grid of two columns by four rows, eight
 * per page, scrolled sideways and able to drag one icon. The static partnerData holds the player
 * at index 0 and then the partners. Each entry carries an iconx/icony layout position computed
 * from its slot index, and drawing adds the scroll offset offsetX. A swipe calls moveStep
 * repeatedly and then afterMove, which picks the nearest page; createUI then eases offsetX there
 * over the following frames. chooseIdByPosition selects an icon and remembers its origin, so
 * moveSelect can drag it and setSelectRightPosition can put it back.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/***
 * 角色头像，用于商店，铸造界面
 *
 */
public class KkRoleHeadNode extends LComponent{

	public LImage imgBg;

	/**
	 * Static and shared by every instance; replaced by reloadPartnerData and changeByPositionData.
	 */
	public static Partner partnerData[];// 搭档数据
	public LImage imgSelect;
	
	/**
	 * gapx is the column pitch, gapy the row pitch and perGap the width of one page, all in
	 * pixels.
	 */
	public static int gapx = 99;
	public static int gapy = 84;
	private static int perGap = 195;

	/**
	 * offsetX stays between maxOffsetX and 0 (0 shows page 1); rightOffsetX is the target of the
	 * snap animation.
	 */
	public  int offsetX=0, maxOffsetX, rightOffsetX;
	public boolean isAutoMove = false,isManualMove=false,isDrag=false;
	/**
	 * refreshCount holds the snap frames left, with -1 meaning idle; showPage is 1-based.
	 */
	public int refreshCount = -1, showPage = 1;
	private int nodeWidth = 85,nodeHeight = 80;
	
	public int select = -1;
	private LImage selectGrayImage;

	private Point oriPoint = new Point();
	
	public KkRoleHeadNode(int width, int height) {
		super(0, 0, width, height);
		elastic=true;
		imgBg=ImagesPacksack.getInstance().getEctypeImage(27);
		imgSelect=ImagesPacksack.getInstance().getEctypeImage(30);
		reloadPartnerData();
	}
	
	public void reloadPartnerData() {
		// Sized for every partner plus the player; the length check stops filling if the map
		// yields more entries than that.
		partnerData=new Partner[Database.me.mapPartner.size()+1];
		partnerData[0]=Database.me;
		int count =1;
		Set<Short> set=Database.me.mapPartner.keySet();
		Iterator< Short> iterator=set.iterator();
		while(iterator.hasNext()){
			short key=iterator.next();
			Partner partner=Database.me.mapPartner.get(key);
			int index=count ++;
			if(index>=partnerData.length){
				break;
			}
			partnerData[index]=partner;
		}
		for (int i = 0; i < partnerData.length; i++) {
			if (partnerData[i] != null) {
				// Example for slot 11: column 1, row 1, page 1, so iconx = 195+99+2 = 296 and
				// icony = 84+2 = 86.
				int xIndex = i % 2;// 列号
				int yIndex = i % 8 / 2;// 控制行数
				int offset = i / 8;// 第几页

				partnerData[i].iconx = (short) (perGap * offset + gapx * xIndex + 2);
				partnerData[i].icony = (short) (gapy * yIndex + 2);
			}
		}
		// For 17 entries, (16/8)*195 gives -390, which allows three pages.
		maxOffsetX = -((partnerData.length - 1) / 8) * perGap;
	}
	public void setElastic(boolean elastic) {
		this.elastic = elastic;
	}
	public void createUI(LGraphics g, int x, int y , LComponent component,LImage buttonImage[]) {
		if (visible) {
			if (refreshCount > 0) {
				// Each frame closes 1/refreshCount of the remaining gap. From -100 towards -195
				// with a count of 5, -95/5 = -19 gives -119.
				offsetX += (rightOffsetX - offsetX) / refreshCount;
				refreshCount--;
			}else if(refreshCount == 0){
				// At 0 the value lands exactly on the target and the count drops to -1, so neither
				// branch runs again.
				refreshCount--;
				isAutoMove=false;
				offsetX = rightOffsetX;
			}
			if (partnerData == null) {
				return;
			} 
			if(isAutoMove || isManualMove){
				// The background frames of two pages shift by the part of offsetX within one page.
				// For offsetX -250, firstGap is -55, so the frames start at -55 and 140.
				int firstGap = - Math.abs(offsetX) % perGap;
				for (int i = 0; i < 8; i++) {
					int xIndex = i % 2;// 列号
					int yIndex = i / 2;// 控制行数
					g.drawImage(imgBg, x + firstGap + gapx * xIndex, y + gapy * yIndex);// 背景框
					g.drawImage(imgBg, x + firstGap + perGap + gapx * xIndex, y + gapy
							* yIndex);// 背景框
				}
				// While sliding, icons of the previous, current and next pages are drawn so that
				// neighbours show; no selection frame is drawn.
				for (int i = (showPage - 2) * 8; i < (showPage + 1) * 8; i++) {
					if (i < 0 || i >= partnerData.length || partnerData[i] == null) {
						continue;
					}
					drawIcon(g,partnerData[i].icon, offsetX + x
							+ partnerData[i].iconx, y + partnerData[i].icony);
				}
			}else{
				for (int i = 0; i < 8; i++) {
					int xIndex = i % 2;// 列号
					int yIndex = i / 2;// 控制行数
					g.drawImage(imgBg, gapx * xIndex +x , gapy * yIndex +y); // 背景框
				}
				
				// At rest, only the current page is drawn, plus the selection frame 2 px up and to
				// the left of the selected icon.
				for (int i = (showPage - 1) * 8; i < showPage * 8; i++) {// 只绘制可显示的几个
					if (i < 0 || i >= partnerData.length || partnerData[i] == null) {
						continue;
					}
					drawIcon(g,partnerData[i].icon, offsetX + x
							+ partnerData[i].iconx, y + partnerData[i].icony);
					if(i == select){
						g.drawImage(imgSelect, offsetX + x
							+ partnerData[i].iconx-2, y -2+ partnerData[i].icony);
					}
				}
				
			}
		}
	}
	public void clearSelect() {
		select=-1;
	}
	public void addOneNode(short iconId) {
		boolean isDealWith=false;
		// Gives the icon id to the first entry with icon ≤ 0 from the current page onwards, then
		// from slot 0 up to before (showPage-2)*8.
		for (int i = (showPage - 1) * 8; i < partnerData.length; i++) {
			if (partnerData[i].icon <= 0) {
				partnerData[i].icon = iconId;
				isDealWith=true;
				break;
			}
		}
		for (int i = 0; !isDealWith && i < (showPage - 2) * 8; i++) {
			if (partnerData[i].icon <= 0) {
				partnerData[i].icon = iconId;
				isDealWith=true;
				break;
			}
		}
		if(isDealWith){
			maxOffsetX = -((partnerData.length - 1) / 8) * perGap;
		}
	}
	public void drawIcon(LGraphics g,short iconId,int x,int y) {
		if(iconId>0){
			// 搭档头像的图标编号偏移500
			IconDrawer.drawIcon(g,(short) (iconId+500) ,x,y);
		}
	}

	/**
	 * True when a 66×61 box at the icon's shifted position overlaps the component's width and
	 * height.
	 */
	public boolean isNeedDraw(Partner info) {
		return info != null && offsetX + info.getIconx() + 66 > 0
				&& offsetX + info.getIconx() < getWidth()
				&& info.getIcony() + 61 > 0
				&& info.getIcony() < getHeight();
	}


	public String getUIName() {
		return null;
	}
	public void moveStep(int step){
		// Ignored while the snap animation runs.
		if (isAutoMove) {
			return;
		} 
		// Clamps offsetX to [maxOffsetX, 0]. offsetX -200 gives page 200/195+1 = 2.
		if(offsetX + step > 0){
			offsetX=0;
		}else if(offsetX + step < maxOffsetX){
			offsetX = maxOffsetX;
		}else{
			offsetX = offsetX + step;
		}
		showPage = -offsetX / perGap + 1;
		isManualMove=true;
	}
	public void afterMove(){
		// Rounds to the nearer page; the threshold perGap/2 is 97. For -250 the remainder is -55,
		// which is above -97, so the target is -195 (page 2). For -300 the remainder is -105, so
		// the target is -390, clamped afterwards.
		int index = Math.abs(offsetX) / perGap;
		if (offsetX % perGap > -perGap / 2) {
			rightOffsetX = -index * perGap;
		} else if (offsetX % perGap <= -perGap / 2) {
			rightOffsetX = -(index + 1) * perGap;
		}
		rightOffsetX=rightOffsetX< maxOffsetX?maxOffsetX:rightOffsetX>0?0:rightOffsetX;
		showPage = -rightOffsetX / perGap + 1;	
		// Five eased frames in createUI reach rightOffsetX.
		refreshCount = 5;
		isAutoMove = true;
		isManualMove=false;
	}
	
	public boolean chooseIdByPosition(int x, int y) {
		// Removes the scroll offset so the touch is tested in layout space; only the current
		// page's slots are checked.
		int offx=x-offsetX;
		for (int i = (showPage - 1) * 8; i < showPage * 8; i++) {
			if (i >= partnerData.length || partnerData[i] == null) {
				continue;
			}
			if (isTouchButton(offx, y, partnerData[i])) {
				// The previous gray image is disposed before it is replaced, so at most one is
				// held.
				if(selectGrayImage != null){
					selectGrayImage.dispose();
				}
				select=i;
				selectGrayImage = ImageFilterFactory.getGray(IconDrawer
						.getIconImage(partnerData[select].icon));
				//oriPoint为拖拽结束时使icon回到原位
				oriPoint.x=partnerData[i].getIconx();
				oriPoint.y=partnerData[i].getIcony();
				isDrag=true;
				return true;
			}
		}
		return false;
	}
	/***
	 * 判断坐标是否落在搭档头像区域内
	 * @param data 搭档数据
	 * @return true/false
	 */
	public boolean isTouchButton( int x, int y, Partner data) {
		if(data==null){
			return  false;
		}
		int width=nodeWidth;
		int height=nodeHeight;
		int orix=data.getIconx();
		int oriy=data.getIcony();
		// The hit box is nodeWidth by nodeHeight, with inclusive edges, placed at the component's
		// x()/y() plus the entry's layout position.
		return x >= x()+orix && y >= y()+oriy
				&& x <= x() + orix + width && y <= y() + oriy + height;
	}
	/***
	 * 移动选中的item对象
	 */
	public void moveSelect(int dx,int dy){
		// Expects select to be a valid index set by chooseIdByPosition. dx and dy move the stored
		// layout position, truncated to short.
		if(partnerData[select]!=null){
			double orix=partnerData[select].getIconx();
			double oriy=partnerData[select].getIcony();
			orix+=dx;
			oriy+=dy;
			partnerData[select].setIconXY((short)orix, (short)oriy);
		}
	}
	public Partner getDataByPosition(int x,int y) {
		int offx=x-offsetX;
		// Same hit test as chooseIdByPosition, but it only sets select; it creates no gray image
		// and records no origin.
		for (int i = (showPage - 1) * 8; i < showPage * 8; i++) {
			if (i >= partnerData.length || partnerData[i] == null) {
				continue;
			}
			if (isTouchButton(offx, y, partnerData[i])) {
				select=i;
				return partnerData[i];
			}
		}
		return null;
	}
	public Partner getFirstPartner() {
		return partnerData!=null&&partnerData.length>0?partnerData[0]:null;
	}
	public Partner getQiuLkPartner() {
		if(partnerData!=null&&partnerData.length>0){
			// Returns the first non-null entry whose partnerId is 2, or null.
			for (int i = 0; i < partnerData.length; i++) {
				if(partnerData[i]!=null){
					if(partnerData[i].partnerId==2){
						return partnerData[i];
					}
				}
			}
		}
		return null;
	}
	/***
	 * 获取partnerId为2的搭档的位置
	 * @return 位置，没有则为-1
	 */
	public int getQiuLkPartnerPosId() {
		if(partnerData!=null&&partnerData.length>0){
			for (int i = 0; i < partnerData.length; i++) {
				if(partnerData[i]!=null){
					if(partnerData[i].partnerId==2){
						return i;
					}
				}
			}
		}
		return -1;
	}
	/***
	 * 将选中的item对象移动到原位，取消状态
	 */
	public void setSelectRightPosition() {
		// Restores the layout position saved in oriPoint and clears the selection; select must be
		// valid.
		if(partnerData[select]!=null){
			partnerData[select].setIconx((short)oriPoint.x);
			partnerData[select].setIcony((short)oriPoint.y);
		}
		select=-1;
	}
	public void addOneNode(Partner partner) {
		boolean isDealWith=false;
		// Places the partner in the first null slot from the current page onwards, otherwise from
		// slot 0 up to before (showPage-2)*8. Its position comes from the slot index.
		for (int i = (showPage - 1) * 8; i < partnerData.length; i++) {
			if (partnerData[i]==null) {
				partnerData[i] = partner;
				this.setRightPosition(i);
				isDealWith=true;
				break;
			}
		}
		for (int i = 0; !isDealWith && i < (showPage - 2) * 8; i++) {
			if (partnerData[i] == null) {
				partnerData[i] = partner;
				this.setRightPosition(i);
				break;
			}
		}
		maxOffsetX = -((partnerData.length - 1) / 8) * perGap;
	}
	public void setRightPosition(int i) {
		int xIndex = i % 2;// 列号
		int yIndex = i % 8 / 2;// 控制行数
		int offset = i / 8;// 第几页

		// Same slot formula as reloadPartnerData.
		partnerData[i].iconx = (short) (perGap * offset + gapx * xIndex+2);
		partnerData[i].icony = (short) (gapy * yIndex+2);
	}
	public void setRightPosition(Partner partner,int i) {
		int xIndex = i % 2;// 列号
		int yIndex = i % 8 / 2;// 控制行数
		int offset = i / 8;// 第几页

		partner.iconx = (short) (perGap * offset + gapx * xIndex+2);
		partner.icony = (short) (gapy * yIndex+2);
	}
	/***
	 * 按位置数据重建搭档数据
	 * @param  positionType 要移除的搭档ID数组
	 * @param  init 是否为初始化
	 */
	public void changeByPositionData(int positionType[],boolean init){
		// A null positionType leaves partnerData unchanged.
		if(positionType!=null){
			ArrayList<Partner> partnerList=new ArrayList<Partner>();
			partnerList.add(Database.me);
			Set<Short> set=Database.me.mapPartner.keySet();
			Iterator< Short> iterator=set.iterator();
			while(iterator.hasNext()){
				short key=iterator.next();
				Partner partner=Database.me.mapPartner.get(key);
				partnerList.add(partner);
			}
			// Outside init, each listed partnerId is removed (negative entries are skipped) and
			// the page count follows the remaining list. With init set, it follows the map size
			// alone.
			if(!init){
				for (int i = 0; i < positionType.length; i++) {
					if(positionType[i]<0){
						continue;
					}
					removePartnerFromList(partnerList, positionType[i]);
				}
				maxOffsetX = -((partnerList.size() - 1) / 8) * perGap;
			}else{
				maxOffsetX = -(Database.me.mapPartner.size()/ 8) * perGap;
			}
			// Sized for all partners plus the player, so removed partners leave null slots at the
			// end, which drawing and hit tests skip.
			partnerData=new Partner[Database.me.mapPartner.size()+1];
			// Sorting happens before positions are assigned, so slot order follows the sort.
			sortPartner(partnerList);
			for (int i = 0; i < partnerList.size(); i++) {
				Partner partner=partnerList.get(i);
				partnerData[i]=partner;
				setRightPosition(partner,i);
			}
		}
	}
	public void removePartnerFromList(ArrayList<Partner> partnerList,int partnerId){
		for (int i = 0; i < partnerList.size(); i++) {
			Partner partner=partnerList.get(i);
			if(partner.partnerId==partnerId ){
				partnerList.remove(i);
			}
		}
	}
	/***
	 * 搭档排序方法 按等级排列显示，同等级按品质
	 */
	private void sortPartner(List<Partner> plist) {
		Collections.sort(plist, new Comparator<Partner>() {
			// Nulls go last, then higher level first, then higher quality: a level 10 partner
			// precedes a level 8 one, and at equal level quality 3 precedes quality 2.
			public int compare(Partner o1, Partner o2) {
				if (o1 == null) {
					return 1;
				}
				if (o2 == null) {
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
