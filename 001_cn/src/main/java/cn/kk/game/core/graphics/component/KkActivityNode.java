/*
 * A vertically scrolling list of timed events. Each row has a picture, a title, an optional
 * sign-up time, an event time, a split line, and either an enter button or a not-open label. The
 * static block builds the rows once from parallel static arrays, and all instances share them;
 * setIsOpen and reset change their open flags. Each createUI rebuilds myEnterRects, the
 * enter-button hit boxes, while holding rectSyn. onClick reads them under the same lock, so a
 * click is tested against the boxes of the last frame drawn. moveStep scrolls within the range
 * that createUI computes.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.layer.FuDiLayer;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 活动列表节点
 * 
 */
public class KkActivityNode extends LComponent {

	/** 活动项目列表 */
	public static ArrayList<ActvData> actvDatasLs = new ArrayList<ActvData>();

	/** 纵向偏移量 */
	private int offsetY;
	public boolean isMove = false;
	public boolean isAutoMove = false;
	public boolean isManualMove = false;
	/**
	 * Lowest value moveStep allows for the vertical scroll offset, set by createUI; it is 0 or
	 * negative.
	 */
	public int maxOffsetX = 0;
	/**
	 * Height of one row; each drawn row moves the next down by this amount.
	 */
	public static final int gapy = 105;

	/**
	 * Lock shared by the drawing pass and click handling, since both touch myEnterRects.
	 */
	public static Object rectSyn = new Object();
	public static boolean isBoss = false;
	/**
	 * These three arrays and BOSS_IMG_ID are indexed by row. An empty sign-up entry hides that
	 * row's sign-up line.
	 */
	public final static String [] actvNames = {"世界BOSS(无天)", "世界BOSS(波旬)", "福地争夺战（需3级帮派）"};
	public final static String [] baomingTimes = {"", "", "13:00-21:00(周二、五)"};
	public final static String [] actvTimes = {"12:30-13:00\n每天参与可获得大量奖励", "20:00-20:30\n每天参与可获得大量奖励", "21:00-21:25(周二、五)\n占有福地,全帮得增益"};
	public final static int [] BOSS_IMG_ID = {62, 78, 98};

	/** 进入按钮的点击区域 */
	public static ArrayList<MyRect> myEnterRects = new ArrayList<MyRect>();

	static {
		if (actvDatasLs.size() == 0) {
			ActvData temp = null;
			for (byte k = 0; k < actvNames.length; k++) {
				// showType is set to the row index, 0 to 2.
				temp = new ActvData(actvNames[k], actvTimes[k], baomingTimes[k], BOSS_IMG_ID[k], k);
				actvDatasLs.add(temp);
			}
		}
	}

	/**
	 * 构造
	 */
	public KkActivityNode(int width, int height) {
		super(0, 0, width, height);
		this.elastic = true;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
	}

	/**
	 *根据actvDataId获取活动信息
	 */
	public ActvData getActvDataById(int actvDataId) {
		// Ids at or past the list size give null.
		if (actvDataId < actvDatasLs.size()) {
			return actvDatasLs.get(actvDataId);
		}
		return null;
	}

	/** 绘制 */
	public void createUI(LGraphics g, int xx, int yy, LComponent c, LImage... image) {
		if (!visible) {
			return;
		}
		
		//活动图片及其介绍
		int maxHeight = 0;
		int _y = this.offsetY;
		synchronized (rectSyn) {
			myEnterRects.clear();
			for (int k = 0; k < actvDatasLs.size(); k++) {
				if (actvDatasLs.get(k) != null) {
					// A row with hasDraw set is skipped and takes no space, so the rows after it
					// move up.
					if (!actvDatasLs.get(k).hasDraw) {
						drawActvDetail(g, xx, yy + _y, actvDatasLs.get(k), k);
						_y += gapy;
						maxHeight += gapy;
					}
				}
			}
		}
		//最大移动量
		this.maxOffsetX = Math.min(-maxHeight + this.getHeight(), 0);
	}

	/**
	 * 绘制活动的详情
	 */
	private void drawActvDetail(LGraphics g, int xx, int yy, ActvData details, int i) {
		g.drawImage(details.actvImg, xx + 10, yy + 15);
		//绘制背景单位
		g.drawImage(ImagesPacksack.getInstance().getImage(55), xx + 65, yy + 10);
		
		//任务的名字
		details.titleNode.createUI(g, xx + 65, yy + 10, details.titleNode, details.titleNode.getImageUI());
		//活动时间
		int _yy = 0;
		// With a sign-up time, the sign-up line sits at y+40 and the event time moves down 24
		// pixels to y+64.
		if (details.baoMingTime != null && details.baoMingTime.length() > 0) {
			_yy   = 24;
			
			details.timeBaomingPre.createUI(g, xx + 65, yy + 40, null, (LImage[])null);
			details.timeBaomingAfter.createUI(g, xx + 160, yy + 40, null, (LImage[])null);
		}
		details.timePre.createUI(g, xx + 65, yy + 40 + _yy, null, (LImage[])null);
		details.timeAfter.createUI(g, xx + 160, yy + 40 + _yy, null, (LImage[])null);
		
		// If the split line's image has lost its bitmap, the sprite is rebuilt from the same pack
		// image.
		if (details.splitLine.getImgSp() != null && details.splitLine.getImgSp().getBitmap() == null) {
			details.splitLine = new KkSprite(ImagesPacksack.getInstance().getImage(22));
		}
		//分隔线
		
		details.splitLine.createUI(g, xx+65, yy + _yy + gapy-10, null, (LImage[])null);
		
		//是否开启，开启后可进入，未开启显示未开启
		int enterBtnY = yy;
		// After the later +20, the enter button ends up at yy-4 when there is a sign-up line and
		// at yy+12 when there is not.
		if (details.baoMingTime != null && details.baoMingTime.length()>0) {
			enterBtnY -=24;
		} else {
			enterBtnY -=8;
		}
		details.enterBtn.setLocation(xx+this.getWidth()-100, enterBtnY+20);
		StatusUtils.setPressedStatus(details.enterBtn);
		if (details.isOpen) {
			details.enterBtn.createUI(g, (int)details.enterBtn.getX(), (int)details.enterBtn.getY(), details.enterBtn, details.enterBtn.getImageUI());
		} else {
			details.closeNode.createUI(g, xx+this.getWidth()-100, enterBtnY + 20, null, (LImage[])null);
		}
		// The hit box starts 10 pixels left of and above the button, is 100x40, and carries the
		// row's data for onClick to return.
		MyRect my = new MyRect(xx+this.getWidth()-100-10, enterBtnY + 20-10, 100, 40);
		my.data = details;
		myEnterRects.add(my);
		
	}

	public class MyRect extends RectBox {
		public ActvData data;
		public MyRect(double x, double y, double width, double height) {
			super(x, y, width, height);
		}
		public MyRect(int x, int y, int width, int height) {
			super(x, y, width, height);
		}

		public MyRect(RectBox tt) {
			super(tt.x, tt.y, tt.width, tt.height);
		}
	}

	/** 获取组件名字 */
	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * 总体移动偏移量
	 */
	public void moveStep(int offset) {
		// Scrolling is ignored while isMove is set; otherwise offsetY is clamped to [maxOffsetX,
		// 0]. For example, -50 moved by -30 with a bound of -65 ends at -65.
		if (this.isMove) {
			return;
		}

		if (offsetY + offset > 0) {
			offsetY = 0;
		} else if (offsetY + offset < maxOffsetX) {
			offsetY = maxOffsetX;
		} else {
			offsetY += (offset);
		}
		this.isManualMove = true;
	}

	/**
	 * 复位
	 */
	public static void reset() {
		// Closes every event; rows reopen only through setIsOpen.
		Iterator<ActvData> datas = actvDatasLs.iterator();
		while (datas.hasNext()) {
			datas.next().isOpen = false;
		}
	}

	/**
	 * 点击进入具体活动
	 */
	public ActvData onClick(int x, int y) {
		// Returns the data of the first box that contains the point, provided the list entry at
		// the same index is open; otherwise null.
		synchronized (rectSyn) {
			for (int k = 0; k < myEnterRects.size(); k++) {
				if (myEnterRects.get(k) != null && myEnterRects.get(k).contains(x, y)) {
					if (actvDatasLs.get(k).isOpen) {
						return myEnterRects.get(k).data;
					}
				}
			}
			return null;
		}
	}

	/**
	 * 根据指令设置活动的开启状态
	 */
	public static void setIsOpen(byte id) {
		// Maps a command code to a row and an open state. A code outside the cases keeps idx 0 and
		// isOpen false, so it closes the first row. 0x42 opens the third row whenever
		// FuDiLayer.currentStep is non-zero.
		int idx = 0;
		boolean isOpen = false;
		switch (id) {
		case 0x30:// 世界boss无天开启
			idx = 0;
			isOpen = true;
			break;
		case 0x31:// 世界boss无天关闭
			idx = 0;
			isOpen = false;
			break;
		case 0x32:// 波旬开启
			idx = 1;
			isOpen = true;
			break;
		case 0x33:// 波旬关闭
			idx = 1;
			isOpen = false;
			break;
		case 0x42: //福地争夺战
			idx = 2;
			isOpen = FuDiLayer.currentStep != 0;
			
		}
		actvDatasLs.get(idx).isOpen = isOpen;
	}

	/**
	 * 活动数据
	 */
	public static class ActvData {

		/** 是否开启 */
		public boolean isOpen = false;

		/** 打开的界面类型, 0、1是世界BOSS 2是福地 -1无效*/
		public byte showType = -1;

		/** 当showType为2时的内部处理类型 */
		public byte dealType = -1;

		/*图片，活动名称，活动时间*/
		public String baoMingTime;
		
		public SpecialLabelNode closeNode;
		public SpecialLabelNode titleNode;
		public LImage actvImg;
		public SpecialLabelNode timeAfter;
		public SpecialLabelNode timePre;
		public SpecialLabelNode timeBaomingAfter;
		public SpecialLabelNode timeBaomingPre;
		/**
		 * Package-visible so drawActvDetail can move it to the row's position on every frame.
		 */
		KkButton enterBtn = new KkButton(0, "进入", 2, 1, 100, 100, true);
		/**
		 * drawActvDetail may replace this sprite.
		 */
		KkSprite splitLine;
		public short times;
		
		public byte priseType;
		/**
		 * 构造
		 */
		public ActvData(String actvName, String actvTime, String baoMingTime, int imgBossId, byte showType) {
			this.baoMingTime = baoMingTime;
			this.showType = showType;
			// The third row copies FuDiLayer.currentStep once, when the static block builds it,
			// and starts open for steps 1 to 3.
			if (showType == 2) {
				this.dealType =(byte) FuDiLayer.currentStep;
				isOpen = dealType == 1 || dealType == 2 || dealType == 3;
			}
			
			StringDraw drawStr = new StringDraw(actvName, LColor.buttonColor, LFont.font20);
			titleNode = new SpecialLabelNode(500, 200, drawStr);
			titleNode.setLocation(65.0, 15.0);
			this.actvImg = new LImage(ImagesPacksack.getInstance().getEctypeImage(imgBossId));
			drawStr = new StringDraw("报名时间:", LColor.white, LFont.font20);
			Rect test = drawStr.getStrDrawRect();
			// Each label is twice the measured text width; the value labels and the closed label
			// also double the height.
			timeBaomingPre = new SpecialLabelNode(test.width()<<1, test.height(), drawStr);
			drawStr = new StringDraw(baoMingTime, LColor.white, LFont.font20);
			test = drawStr.getStrDrawRect();
			timeBaomingAfter = new SpecialLabelNode(test.width()<<1, test.height()<<1, drawStr);
			drawStr = new StringDraw("活动时间:", LColor.white, LFont.font20);
			test = drawStr.getStrDrawRect();
			timePre = new SpecialLabelNode(test.width()<<1, test.height(), drawStr);
			drawStr = new StringDraw(actvTime, LColor.white, LFont.font20);
			test = drawStr.getStrDrawRect();
			timeAfter = new SpecialLabelNode(test.width()<<1, test.height()<<1, drawStr);
			drawStr = new StringDraw("未开启", LColor.red, LFont.font20);
			test = drawStr.getStrDrawRect();
			closeNode = new SpecialLabelNode(test.width()<<1, test.height()<<1, drawStr);
			LImage imgOriLine = ImagesPacksack.getInstance().getImage(22);
			splitLine = new KkSprite(136, 136, imgOriLine);
		}
		
		public void setActvImg(LImage image) {
			this.actvImg = image;
		}
		public LImage getActvImg() {
			return this.actvImg;
		}
		public void update(ActvData other) {
		}
		/**
		 * When set, createUI skips the row; reset clears it.
		 */
		public boolean hasDraw;
		public void reset() {
			this.hasDraw = false;
		}
	}

}
