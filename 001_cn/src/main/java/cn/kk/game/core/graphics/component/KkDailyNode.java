/*
 * Draws a scrollable list of daily tasks, one 40-pixel row per entry in the static allDailyData
 * list, each with a label, a done/total count and an action button. On each frame createUI
 * advances any pending scroll animation and clears the static myDailyRects. For every drawn row,
 * drawDailDetail then refreshes the row's texts through setDataInfo and stores the button's box
 * together with its data. onClick maps a touch point to the data of the row drawn there in the
 * latest frame, and the static rectSyn lock, shared by every instance, guards the building and
 * reading of those boxes.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkDailyNode extends LComponent {

	/**
	 * Task type codes matched against DailyData.type; code 6 has no case in the text switches, so
	 * it gets an empty label and button name.
	 */
	public static final byte ASSIST_GOUMAIHUOLI = 0;// 购买体力
	public static final byte ASSIST_JUBAODAI = 1;// 聚宝
	public static final byte ASSIST_FENGLU = 2;// 领取俸禄
	public static final byte ASSIST_JINGJICHANG = 3;// 竞技场挑战
	public static final byte ASSIST_HUITAN = 4;// 免费会谈
	public static final byte ASSIST_SHENMISHANGDIAN = 5;// 购买秘宝
	public static final byte ASSIST_HUOLIXIAOHAO = 6;
	public static final byte ASSIST_XIULIANQISHU = 7;// 奇术升级

	public static final byte ASSIST_BANGPAIJUANXIAN = 8;// 帮派捐献
	public static final byte ASSIST_WEIPAI = 9;// 委派
	public static final byte ASSIST_XIUXIAN = 10;// 仙术钻研
	public static final byte ASSIST_PEIYANG = 11;// 培养
	public static final byte ASSIST_QIANGHUA = 12;// 强化
	public static final byte ASSIST_WENDAO = 13;// 问道

	public static final byte ASSIST_PET_PEIYANG = 14;// 宠物培养
	public static final byte ASSIST_PET_XIULIAN = 15;// 宠物修炼

	/**
	 * Static, so every instance reads the same task list; it is filled outside this class, while
	 * myDailyRects is rebuilt on every draw.
	 */
	public static ArrayList<DailyData> allDailyData = new ArrayList<DailyData>();
	public static ArrayList<MyRect> myDailyRects = new ArrayList<MyRect>();

	/**
	 * Running count of finished daily tasks; KkDailyPriseNode compares it with each reward
	 * threshold and its resetData sets it back to zero.
	 */
	public static short timesSum;
	private KkButton buttonOperate;
	private KkLabel drawLabel;
	private LFont font = LFont.getFont(20);

	public int offsetY = 0;
	public int maxOffsetX = 0;
	public int rightOffsetX;
	/**
	 * Frames left in the current scroll animation; -1 means no animation is running.
	 */
	public int refreshCount = -1;
	public boolean isMove = false;
	public boolean isAutoMove = false;
	public boolean isManualMove = false;
	public LImage imgBg = ImagesPacksack.getInstance().getImage(69);
	/**
	 * Row height in pixels, used both as the vertical step between rows and as the unit of the
	 * scroll range.
	 */
	int gapy = 40;

	public KkDailyNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init() {
		this.elastic = true;
		buttonOperate = new KkButton(87, "", 2, 1, 150, 150, true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
		drawLabel = new KkLabel(200, 29);
		drawLabel.drawStroke = true;
		drawLabel.setFont(LFont.getFont(16));
	}

	/**
	 * 绘制界面
	 */
	@Override
	public void createUI(LGraphics g, int gX, int gY, LComponent kkComponent,
			LImage[] buttonImage) {
		if (!visible)
			return;
		// Each frame moves offsetY by the remaining distance divided by the frames left, so it
		// lands exactly on the target: from 0 toward -120 with 3 frames it goes -40, -80, -120,
		// then the zero-count frame snaps to the target, clears isMove and sets the counter to -1.
		if (refreshCount > 0) {
			offsetY += (rightOffsetX - offsetY) / refreshCount;
			refreshCount--;
		} else if (refreshCount == 0) {
			refreshCount--;
			isMove = false;
			offsetY = rightOffsetX;
		}
		int x = gX;
		int y = gY;
		int drawOffsetY = offsetY;

		int drawOffsetX = 0;
		// Clearing and refilling the hit boxes under rectSyn keeps onClick from reading a
		// half-built list.
		synchronized (rectSyn) {
			myDailyRects.clear();
			// With no tasks a centered completion message is drawn and the method returns early,
			// so maxOffsetX keeps its value from the previous frame.
			if (allDailyData.size() == 0) {
				DrawUtils
						.drawStringLineWrap(
								g,
								"你完成了今日所有日常任务。\n天降牛人众人强势围观ing！！！",
								x
										+ (547 - font
												.stringWidth("天降牛人众人强势围观ing！！！"))
										/ 2,
								y + 18,
								font.stringWidth("天降牛人众人强势围观ing！！！ "),
								60);
				return;
			}
			for (int i = 0; i < allDailyData.size(); i++) {
				// Rows whose button name is the empty string, which getButtonNameByDailyData
				// returns for finished tasks, are skipped and take no vertical space.
				if (allDailyData.get(i).buttonName == "") {
					continue;
				}
				// Number of background tiles needed to cover the width, rounded up: a width of 547
				// with 200-pixel tiles gives 546/200+1 = 3.
				int bgW = (getWidth() - 1) / imgBg.getWidth() + 1;
				x = gX;
				for (int j = 0; j < bgW; j++) {
					g.drawImage(imgBg, x + 20, y + drawOffsetY - 5);
					x += imgBg.getWidth();
				}
				drawDailDetail(g, gX, y + drawOffsetY,
						allDailyData.get(i));
				drawOffsetY += gapy;
				drawOffsetX += gapy;
			}
		}
		// Lowest allowed offset, the view height minus the total row height: 10 rows of 40 in a
		// 300-pixel view give -100, and moveStep clamps offsetY between this and 0.
		maxOffsetX = -drawOffsetX + getHeight();
	}

	/**
	 * 绘制每个
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param data
	 */
	public void drawDailDetail(LGraphics g, int x, int y, DailyData data) {
		// Rows without a button name are not refreshed here, so setDataInfo only runs for data
		// whose name is already set.
		if (data.buttonName == null || data.buttonName.length() == 0) {
			return;
		}
		data.setDataInfo();

		drawLabel.createUI(g, x + 30, y + drawLabel.getFont().getLineHeight()
				+ (gapy - drawLabel.getFont().getLineHeight()) / 2 - 10, null,
				null, data.detail);

		// The count text is right-aligned so it ends near x+305, its width measured with the
		// 20-point font.
		drawLabel.createUI(
				g,
				x
						+ 305
						- font.stringWidth(new StringBuilder(String
								.valueOf(data.maxminNum)).toString()),
				y + drawLabel.getFont().getLineHeight()
						+ (gapy - drawLabel.getFont().getLineHeight()) / 2
						- 10, null, null, data.maxminNum);
		// Places the button's right edge at x+527, centered vertically in the row and raised by
		// 10.
		buttonOperate.setLocation(x + 497 + 30 - buttonOperate.getWidth(), (gapy
				- buttonOperate.getHeight())
				/ 2 + y-10);
		buttonOperate.setText(data.buttonName);
		StatusUtils.setPressedStatus(buttonOperate);
		buttonOperate.createUI(g, (int) buttonOperate.getX(),
				(int) buttonOperate.getY() + 3, buttonOperate,
				buttonOperate.getImageUI());
		// The box is stored with its data so onClick can return the task under a touch.
		MyRect rect = new MyRect(buttonOperate.getCollisionBox());
		rect.setData(data);
		myDailyRects.add(rect);
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * Manual scrolling is ignored while an animation runs; otherwise offsetY stays within
	 * maxOffsetX..0, so an offset of -90 with step -30 and limit -100 is pinned to -100.
	 */
	public void moveStep(int step) {
		if (!isMove) {
			if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < maxOffsetX) {
				offsetY = maxOffsetX;
			} else {
				offsetY += step;
			}
			this.isManualMove = true;
		}
	}

	/**
	 * Returns the label for a task type; null data, type 6 and unknown types give an empty string.
	 */
	public static String getDetailByDailyData(DailyData data) {
		String detail = "";
		if (data == null) {
			return detail;
		} else {
			switch (data.type) {
			case 0:
				detail = "购买体力";
				break;
			case 1:
				detail = "聚宝";
				break;
			case 2:
				detail = "领取俸禄";
				break;
			case 3:
				detail = "竞技场挑战";
				break;
			case 4:
				detail = "免费会谈";
				break;
			case 5:
				detail = "购买秘宝";
				break;
			case 7:
				detail = "奇术升级";
				break;
			case 8:
				detail = "帮派捐献";
				break;
			case 9:
				detail = "委派";
				break;
			case 10:
				detail = "仙术钻研";
				break;
			case 11:
				detail = "培养";
				break;
			case 12:
				detail = "强化";
				break;
			case 13:
				detail = "问道";
				break;
			case ASSIST_PET_PEIYANG:
				detail = "宠物培养";
				break;
			case ASSIST_PET_XIULIAN:
				detail = "宠物修炼";
				break;
			default:
				break;
			}
		}
		return detail;
	}

	/**
	 * Returns an empty name once num equals maxnum, which hides the row; while a cooldown is
	 * active, types 3, 9 and 12 show a cooling label instead of the action.
	 */
	public static String getButtonNameByDailyData(DailyData data) {
		String detail = "";
		if (data == null) {
			return detail;
		} else {
			switch (data.type) {
			case 0:
				detail = (data.num == data.maxnum) ? "" : "购买";
				break;
			case 1:
				detail = (data.num == data.maxnum) ? "" : "聚宝";
				break;
			case 2:
				detail = (data.num == data.maxnum) ? "" : "领取";
				break;
			case 3:
				// Cooling only when a cooldown end time is set and still lies in the future.
				detail = (data.num == data.maxnum) ? "" : (ArenaLayer.dataArena.coolNextTime > 0L && ArenaLayer.dataArena.coolNextTime > System
						.currentTimeMillis()) ? "冷却中" : "竞技";
				break;
			case 4:
				detail = (data.num == data.maxnum) ? "" : "会谈";
				break;
			case 5:
				detail = (data.num == data.maxnum) ? "" : "前往";
				break;
			case 7:
				detail = (data.num == data.maxnum) ? "" : "升级";
				break;
			case 8:
				detail = (data.num == data.maxnum) ? "" : "捐献";
				break;
			case 9:
				// Available once the stored appoint time has been reached.
				detail = (data.num == data.maxnum) ? "" : (Database.me.appointTime <= System
						.currentTimeMillis()) ? "委派" : "冷却中";
				break;
			case 10:
				detail = (data.num == data.maxnum) ? "" : "前往";
				break;
			case 11:
				detail = (data.num == data.maxnum) ? "" : "前往";
				break;
			case 12:
				detail = (data.num == data.maxnum) ? ""
						: (StrengthenLayer.dataStrengthen.cooling) ? "冷却中"
								: "强化";
				break;
			case 13:
				detail = (data.num == data.maxnum) ? "" : "问道";
				break;
			case ASSIST_PET_PEIYANG:
				detail = (data.num == data.maxnum) ? "" : "前往";
				break;
			case ASSIST_PET_XIULIAN:
				detail = (data.num == data.maxnum) ? "" : "前往";
				break;
			default:
				break;
			}
		}
		return detail;
	}

	/**
	 * Formats progress as num/maxnum, so 3 and 5 give "3/5"; null gives an empty string.
	 */
	public static String getNumData(DailyData data) {
		if (data == null) {
			return "";
		}
		return new StringBuilder().append(data.num).append("/").append(
				data.maxnum).toString();
	}

	/**
	 * One daily task; detail, buttonName and maxminNum are derived texts that setDataInfo rewrites
	 * from type, num and maxnum.
	 */
	public static class DailyData {
		public byte type;
		public long time;
		String detail;
		String buttonName;
		public byte num;
		public int maxnum;
		String maxminNum;

		public void setDataInfo() {
			detail = KkDailyNode.getDetailByDailyData(this);
			buttonName = KkDailyNode.getButtonNameByDailyData(this);
			maxminNum = KkDailyNode.getNumData(this);
		}

	}

	/**
	 * 返回点击位置对应的日常数据
	 * 
	 * @param x
	 * @param y
	 */
	public DailyData onClick(int x, int y) {
		// Returns the data of the first stored box containing the point, or null; boxes come from
		// the last frame, so rows not drawn then never match.
		synchronized (rectSyn) {
			for (int i = 0; i < myDailyRects.size(); i++) {
				if (myDailyRects.get(i) != null
						&& myDailyRects.get(i).contains(x, y)) {
					return myDailyRects.get(i).data;
				}
			}
		}
		return null;
	}

	/**
	 * Hit box copied from a button's collision box and tagged with the task drawn there.
	 */
	public class MyRect extends RectBox {
		DailyData data;

		public MyRect(double x, double y, double width, double height) {
			super(x, y, width, height);
		}

		public MyRect(int x, int y, int width, int height) {
			super(x, y, width, height);
		}

		public MyRect(RectBox rect) {
			super(rect.x, rect.y, rect.width, rect.height);
		}

		public DailyData getData() {
			return data;
		}

		public void setData(DailyData data) {
			this.data = data;
		}
	}

	public static Object rectSyn = new Object();

	@Override
	public void dispose() {
		// Passes image id 87, the id the operate button was built from, to ImagesPacksack.setImage
		// before the base dispose.
		ImagesPacksack.getInstance().setImage(87);
		super.dispose();
	}
}
