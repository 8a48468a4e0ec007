/*
 * A horizontally paged grid of mount slots that the player can swipe between and drag icons around
 * in. The 40 slots live in a static array shared by every instance. The first instance lays them
 * out once, guarded by the static init flag, and sends the mount request. Swiping goes through
 * moveStep, which shifts offsetX, and then setRightOffset, which picks a page boundary that
 * createUI eases toward over five frames. Dragging calls chooseIdByPosition, moveSelectGoods,
 * exchangePosition and clearDrag in that order, and these share selectGoods, selectIcon and
 * oriPoint.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.HorseData;
import cn.kk.xyj.layer.HorsePackLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 坐骑包裹节点
 */
public class HorsePackNode extends LComponent {

	
	/** 预设常量：页数，绘制偏移量，最大移动范围，节点的大小*/
	/*pageMax页面数量 drawOffX 装备绘制偏移量 drawOffY  moveScopeMax最大移动范围  nodeWidth*/
	private final byte pageMax = 2;
	private final int drawOffX = 5;
	private final int drawOffY = 20;
	private final int moveScopeMax = 920;
	private final int nodeWidth = 85;
	private final int nodeHeight = 80;
	
	/**
	 * Horizontal distance between pages in pixels; slot layout, snapping and the swipe limits all
	 * use it.
	 */
	public final static int perGap = 460;
	/*目前节点的偏移量*/
	private int offsetX = 0;
	/**
	 * Frames left in the snap animation; -1 means no animation is running.
	 */
	private int refreshCount = -1;
	/**
	 * Drag distance since the last snap, cleared by setRightOffset; its sign picks the snap
	 * direction in getRightOffset.
	 */
	private int moveOffset = 0;
	public int rightOffsetX = 0;
	
	
	/** 当前选择的节点 */
	public int selectGoods = -1;
	
	
	/** 页面点 */
	public static KkGoodsHorseNode [] horseDetails = new KkGoodsHorseNode[40];
	
	public static boolean init = false;
	
	/** 拖动处理 */
	public short selectIcon = -1;// 当前选择的icon id -1无效
	public Point oriPoint = new Point();// 选择有效时的原点

	/** 目前骑乘的坐骑ID */
	public int curruntRideId = -1;
	
	/** 对icon置灰用 */
	public LImage selectGrayImage;
	
	/**
	 * 构造
	 */
	public HorsePackNode(int width, int height,XYJScreen screen) {
		super(0, 0, width, height);
		this.elastic = true;
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		if (!init) {
			int openCount = horseDetails.length;
			for (int i = 0; i < horseDetails.length; i++) {
				if(i >= openCount){
					horseDetails[i] = new KkGoodsHorseNode(ImagesPacksack.getInstance().getImage(10), ImagesPacksack.getInstance().getImage(24));
				} else if(i < 3){
					horseDetails[i] = new KkGoodsHorseNode(ImagesPacksack.getInstance().getImage(10), null);
				}
				else {
					horseDetails[i] = new KkGoodsHorseNode(ImagesPacksack.getInstance().getImage(10), null);
				}
				// Each page holds 5 columns by 4 rows, so 20 slots. For example, slot 23 is column
				// 3, page 1, row 0, which places it at (3*85 + 460, 0) = (715, 0).
				int sx = i % 5;
				int sory = i / 20;
				int syy =(i%20)/5;
				horseDetails[i].setLocation(sx * nodeWidth+  sory * perGap ,syy * nodeHeight);
			}
			//请求坐骑
			CommandUtils.operate28CMD((byte) 02, (byte) 3);
			HorsePackLayer.synInit = false;
			init = true;
		}
	}
	
	
	@Override
	public void createUI(LGraphics g, int xx, int yy, LComponent c, LImage... image) {
		if (!visible) {
			return;
		}
		//刷新效果处理
		if (refreshCount > 0) {
			// Each frame closes a share of the remaining gap. From 0 toward -460 with a count of
			// 5, offsetX goes -92, -184, -276, -368, -460. When the count reaches 0, offsetX is
			// set to the target exactly, which removes any remainder left by integer division.
			offsetX += (rightOffsetX - offsetX)/refreshCount;
			refreshCount--;
		} else if (refreshCount == 0) {
			refreshCount--;
			offsetX = rightOffsetX;
		}
		
		//绘制所有坐骑格子
		for (int k = 0; k < horseDetails.length; k++) {
			// This is the same sum that isGoodsTouchGoods uses for hit testing, so what is drawn
			// and what is touched stay aligned.
			int ox = horseDetails[k].x() + xx + offsetX + drawOffX;
			int oy = horseDetails[k].y() + yy + drawOffY;
			horseGoodDraw(g, horseDetails[k], ox, oy, c, image);
		}
		// The dragged icon is drawn last so it sits above the slots; icon ids of 0 or below are
		// not drawn.
		if (selectIcon > 0) {
			IconDrawer.drawIcon(g, this.selectIcon, oriPoint.x
					+ xx + offsetX + drawOffX, oriPoint.y + yy + drawOffY);
		}
	}
	
	
	/**
	 * 绘制
	 */
	public void horseGoodDraw(LGraphics g, KkGoodsHorseNode comp, int x, int y,LComponent c, LImage ... image) {
		
		 //两次判断是否要绘制
		if (comp.getWidth() + x > this.x() && x - comp.getWidth() < this.x() + this.getWidth()) {
			comp.createUI(g, x, y, c, image);
		}
	}
	
	/**
	 * 获取手指滑动的右边偏移量
	 * 每次移动拖拽出来的时候需要
	 */
	public int getRightOffset() {
		int offX = Math.abs(offsetX);
		 //x滑动的页
		int w = offX / perGap;
		// If offsetX already lies on a page boundary it is kept. A drag of more than a quarter
		// page to the right snaps to -w*460, and one of -115 or less snaps to -(w+1)*460.
		// Otherwise the previous target stays. For example, offsetX -200 with moveOffset -200
		// gives w=0 and a target of -460.
		if (Math.abs(offsetX) % perGap == 0) {
			rightOffsetX = offsetX;
		} else if (moveOffset % perGap > perGap / 4) {
			if (w == 0) {
				rightOffsetX = 0;
			} else {
				rightOffsetX = -w * perGap;
			}
		} else if (moveOffset % perGap <= -perGap / 4) {
			rightOffsetX = -(w+1) * perGap;
		}
		return rightOffsetX;
	}
	
	/**
	 * 移动的回调距离
	 */
	public void setRightOffset() {	
		//获取移动之前的偏移的量，设置快速画图移动
		this.getRightOffset();
		// Starts the five-frame glide in createUI and clears the drag distance for the next swipe.
		refreshCount = 5;
		moveOffset = 0;
	}
	
	/**
	 * 移动拖拽移动
	 */
	public int moveStep(int step, int currentPage) {
		// A step whose result would leave the open range (-460, 0) is ignored whole rather than
		// clamped. The page number is then derived as -offsetX / 460 + 1.
		if (offsetX + step < 0 && offsetX +step > -perGap) {
			moveOffset += step;
			offsetX += step;
			currentPage = -offsetX / perGap + 1;
		} 
		return currentPage;
	}
	
	/**
	 * 判断点击触摸到某个包裹格子
	 */
	public boolean isGoodsTouchGoods(int mx, int my, KkGoodsHorseNode pack) {
		// Adds this component's own x, y in place of the createUI origin; all four edges are
		// exclusive.
		int myX = pack.x() + drawOffX + offsetX + this.x();// 包的x偏移量是drawOffX 加上滑动偏移量
		int myY = pack.y() + drawOffY + this.y();// 包的y偏移量是drawOffY
		int x = pack.getWidth();
		int y = pack.getHeight();
		return (mx > myX && mx < myX + x && my > myY && my < myY + y);
	}

	
	/**
	 * Starts a drag on the first slot hit. It records the slot index, its icon and its grid
	 * origin, grays the slot, and turns swiping off until clearDrag. currentPage is unused here;
	 * all 40 slots are tested.
	 */
	public boolean chooseIdByPosition(int mx, int my, int currentPage) {
		int kkPageNodesLen = horseDetails.length;
		for (int k = 0; k < kkPageNodesLen; k++) {
			if (isGoodsTouchGoods(mx, my, horseDetails[k])) {
				
				setSelectGoodsId(k);
				this.selectIcon = horseDetails[k].iconId;
				oriPoint.x = horseDetails[k].x();
				oriPoint.y = horseDetails[k].y();
				this.elastic = false;
				horseDetails[k].setIconGray(true);
				return true;
			}
		}
		return false;
	}
	
	
	public HorseData GetTouchGoodsInfo(int mx, int my, int currentPage){
		int kkPageNodesLen = horseDetails.length;
		for (int k = 0; k < kkPageNodesLen; k++) {
			if (isGoodsTouchGoods(mx, my, horseDetails[k])) {
				return horseDetails[k].dataHorse;
			}
		}
		// No slot lies under the point.
		return null;
	}
	
	/*** 
	 *@param mx
	 *@param my
	 *@return void 
	 *	 把选中的格子与mx，my坐标处的格子交换
	 */
	public void exchangePosition(int mx, int my) {
	// Relies on selectGoods having been set by chooseIdByPosition. Dropping onto the selected slot
	// itself, or outside every slot, changes nothing. Only the icon and data move; other slot
	// state stays in place.
	int kkPageNodesLen = horseDetails.length;
	for (int k = 0; k < kkPageNodesLen; k++) {
		if (isGoodsTouchGoods(mx, my, horseDetails[k])) {
			if (k != selectGoods) {
					//非选中的格子，直接交换图标和数据
				HorseData goodInfo_ = horseDetails[k]
						.getDataHorse();
				short test2 = horseDetails[k].iconId;
				horseDetails[k].iconId = horseDetails[selectGoods].iconId;
				horseDetails[k].dataHorse = horseDetails[selectGoods].dataHorse;
				horseDetails[selectGoods].iconId = test2;
				horseDetails[selectGoods].dataHorse = goodInfo_;
			}
			break;
			}
		}
	}

	
	/**
	 * 设定是否可滑动
	 */
	public void setElastic(boolean value) {
		this.elastic = value;
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * 
	 *@param value
	 *@param min
	 *@param max
	 *@return int
	 */
	public int limit(int value, int min, int max) {
		if (min > max) {
			int temp = max;
			max = min;
			min = temp;
		}
		return 0;
	}

	
	/**
	 * 移动选中物品
	 */
	public void moveSelectGoods(int mx, int my) {
		if (this.selectIcon > 0) {
			// mx and my are deltas added to the icon's position, not absolute coordinates.
			this.oriPoint.x += (mx);
			this.oriPoint.y += (my);
		}
	}

	/**
	 * 清理
	 */
	public void clearDrag() {
		// The slot is ungrayed only if a drag was active, but swiping is restored in both cases.
		if (this.selectIcon > 0) {
			horseDetails[selectGoods].setIconGray(false);
			this.selectIcon = -1;
		}
		//恢复滑动
		this.setElastic(true);
	}
	
	
	/**
	 * 选择某个格子的坐骑
	 */
	public KkGoodsHorseNode getGoodsInfo(int index) {
		if (index >= 0 && index < horseDetails.length) {
			return horseDetails[index];
		}
		return null;
	}
	
	public void setSelectEffect(int x){
		// Moves the highlight image from the old selection to slot x; passing -1 removes it.
		// Nothing changes when x is already selected.
		if(selectGoods!= x){
			if (selectGoods >= 0) {
				horseDetails[selectGoods].setImgSelect(null);
			}
			if(x>=0){
				horseDetails[x].setImgSelect(ImagesPacksack.getInstance().getImage(26));
			}
			setSelectGoodsId(x);
		}
	}
	
	/**
	 * 设置当前骑乘的坐骑标记
	 */
	public void setSelectNodeStr(int horseId) {
		// horseId is used as a slot index. At most one slot shows the riding label, because the
		// previous holder is cleared first.
		if (curruntRideId >= 0) {
			horseDetails[curruntRideId].setShowStr(null);
		}
		if (horseId >= 0) {
			horseDetails[horseId].setShowStr("骑乘中");
		}
		curruntRideId = horseId;
	}
	
	public void setSelectGoodsId(int x){
		selectGoods = x;
	}
	@Override
	public void onClickType(int arg) {
		
	}

	@Override
	public String getUIName() {
		return null;
	}
	
	
}
