/*
 * Draws a row of reward chests spaced 107 pixels apart, one per entry in the static
 * allDailyPriseData list, each over a progress-bar segment filled according to
 * KkDailyNode.timesSum, the count of finished daily tasks. For every entry createUI rebuilds the
 * bar slices and a chest button whose image shows whether the threshold is unmet, reached or
 * already claimed. drawDailDetail then draws these parts and stores the chest's box in
 * myDailyRects. onClick maps a touch to the chosen entry, isCanRewards reports whether any reward
 * can be claimed and resetData starts over, all under the static rectSyn lock.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkDailyPriseNode extends LComponent {

	public static ArrayList<AssistPriseData> allDailyPriseData = new ArrayList<AssistPriseData>();
	public static ArrayList<MyRect> myDailyRects = new ArrayList<MyRect>();

	public int offsetY = 0;
	public int maxOffsetX = 0;
	public int rightOffsetX;
	public int refreshCount = -1;
	public boolean isMove = false;
	public boolean isAutoMove = false;
	public boolean isManualMove = false;

	private LFont font = LFont.getFont(20);
	public LImage[] priseImgs = new LImage[5];
	public KkButton spriteTreasure;
	public KkSprite progressTreasure1;
	public KkSprite progressTreasure2;
	public KkButton finishtimes;
	int k = 0;
	public LImage progressImg2 = null;
	public LImage progressImg1 = null;

	public RoleAction raCanGet;

	/**
	 * Builds a fresh animation object on each call; drawDailDetail keeps one in raCanGet and
	 * reuses it.
	 */
	public static RoleAction getRaCanGet() {
		return new RoleAction((short) 99, (short) 13, (short) 0, (byte) 0);
	}

	/**
	 * Preceding threshold for each slot; drawDailDetail indexes it with k, so at most five entries
	 * can be drawn.
	 */
	private int[] timenums = new int[] { 0, 20, 50, 100, 150 };

	public KkDailyPriseNode(int width, int height) {
		super(0, 0, width, height);
		horLine = ImagesPacksack.getInstance().getImage(22);
		init();
	}

	private void init() {
		this.elastic = true;
	}

	/**
	 * 绘制界面
	 */
	@Override
	public void createUI(LGraphics g, int gX, int gY, LComponent kkComponent,
			LImage[] buttonImage) {
		if (!visible)
			return;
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

		int drawOffsetX = 0;
		synchronized (rectSyn) {
			myDailyRects.clear();
			for (int i = 0; i < allDailyPriseData.size(); i++) {
				// Saves the index for drawDailDetail, which reads timenums[k].
				k = i;
				double width = 0;
				double drawtimessum = KkDailyNode.timesSum;// 完成的总次数
				LImage imgProgress = ImagesPacksack.getInstance().getImage(83);
				LBitmap imgProgressBg = new LBitmap(imgProgress);
				// Fill width: an unclaimed entry below its threshold gets a partial width from
				// getWidthByNum, while a claimed or reached one gets the full half-width
				// (imageWidth-1)/2.
				if (!allDailyPriseData.get(i).hasDraw
						&& drawtimessum < allDailyPriseData.get(i).times) {
					width = getWidthByNum(drawtimessum, imgProgress
							.getWidth());
				} else if (allDailyPriseData.get(i).hasDraw
						|| drawtimessum >= allDailyPriseData.get(i).times) {
					width = (imgProgress.getWidth() - 1) / 2;
				}

				// Background half of the bar image; the first slot is cut from pixel 0 and later
				// slots from pixel 1.
				if (i == 0) {
					progressImg1 = imgProgressBg.createBitmap(0, 0,
							(imgProgress.getWidth() - 1) / 2, imgProgress
									.getHeight());
				} else {
					progressImg1 = imgProgressBg.createBitmap(1, 0,
							(imgProgress.getWidth() - 1) / 2, imgProgress
									.getHeight());
				}

				// Fill slice cut from x=46 of the same image, width+1 pixels wide, so even a zero
				// width yields a one-pixel bitmap.
				progressImg2 = imgProgressBg.createBitmap(46, 0,
						(int) width + 1, imgProgress.getHeight());
				progressTreasure1 = new KkSprite(progressImg1);
				progressTreasure2 = new KkSprite(progressImg2);
				// Chest image id: 84 when the threshold is reached but the reward is unclaimed, 86
				// once claimed, 85 otherwise.
				if (KkDailyNode.timesSum >= allDailyPriseData.get(i).times
						&& !allDailyPriseData.get(i).hasDraw) {
					spriteTreasure = new KkButton(84, "", 2, 1, 70, 65, true);
				} else if (allDailyPriseData.get(i).hasDraw) {
					spriteTreasure = new KkButton(86, "", 2, 1, 70, 65, true);
				} else {
					spriteTreasure = new KkButton(85, "", 2, 1, 70, 65, true);
				}

				finishtimes = new KkButton("" + allDailyPriseData.get(i).times,
						0, 0, 0, 0);
					// Slots run left to right, each shifted by gapy.
					drawDailDetail(g, x + drawOffsetX, y,
							allDailyPriseData.get(i));
					drawOffsetX += gapy;
				}
		}

	}

	/**
	 * according to time to get width
	 */
	public double getWidthByNum(double sum, int width) {
		// Maps the total onto half the image width within its band (0-20, 20-50, 50-100, 100-150,
		// 150-200): a sum of 35 with width 101 gives (15/30)*100/2 = 25. Sums of zero or below
		// give 0, and sums above 200 give the full half-width.
		double result = 0;
		if (sum <= 20 && sum > 0) {
			result = ((sum / (20)) * (width - 1) / 2);
		} else if (sum <= 50 && sum > 20) {
			result = (((sum - 20) / (50 - 20)) * (width - 1) / 2);
		} else if (sum <= 100 && sum > 50) {
			result = (((sum - 50) / (100 - 50)) * (width - 1) / 2);
		} else if (sum <= 150 && sum > 100) {
			result = (((sum - 100) / (150 - 100)) * (width - 1) / 2);
		} else if (sum <= 200 && sum > 150) {
			result = (((sum - 150) / (200 - 150)) * (width - 1) / 2);
		} else if (sum > 200) {
			result = (width - 1) / 2;
		}
		return result;
	}

	public LImage horLine;

	int gapy = 107;

	/**
	 * 绘制每个
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param assistData
	 */
	public void drawDailDetail(LGraphics g, int x, int y,
			AssistPriseData assistData) {
		progressTreasure1.setLocation(x + 5, y + 33);
		progressTreasure1.createUI(g, (int) progressTreasure1.getX(),
				(int) progressTreasure1.getY(), (LComponent) progressTreasure1,
				progressTreasure1.getImageUI());

		progressTreasure2.setLocation(x + 6, y + 33);
		// The fill is drawn only once the total exceeds the slot's preceding threshold.
		if (KkDailyNode.timesSum > timenums[k])
			progressTreasure2.createUI(g, (int) progressTreasure2.getX(),
					(int) progressTreasure2.getY(),
					(LComponent) progressTreasure2,
					progressTreasure2.getImageUI());
		spriteTreasure.setLocation(x + 51, y + 5);
		StatusUtils.setPressedStatus(spriteTreasure);
		spriteTreasure.createUI(g, (int) spriteTreasure.getX(),
				(int) spriteTreasure.getY(), (LComponent) spriteTreasure,
				spriteTreasure.getImageUI());

		// The claimable animation uses the same condition as chest image 84 and isCanRewards.
		if (KkDailyNode.timesSum >= assistData.times && !assistData.hasDraw) {
			if (raCanGet == null)
				raCanGet = getRaCanGet();
			ActionDrawer.drawAction(g, raCanGet, x + 51 + 31, y + 5 + 35,
					false, false, true);
		}

		// The hit box is the chest's collision box, tagged with its entry.
		MyRect rect = new MyRect(spriteTreasure.getCollisionBox());
		rect.setData(assistData);
		myDailyRects.add(rect);

		// The threshold number is right-aligned to end near x+105.
		finishtimes.setLocation(x + 105 - font.stringWidth("" + assistData.times)
				, y + 66);
		finishtimes.createUI(g, (int) finishtimes.getX(),
				(int) finishtimes.getY(), (LComponent) finishtimes,
				finishtimes.getImageUI());
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * Ignored during an animation; otherwise keeps offsetY within maxOffsetX..0.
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

	public void afterMove() {

	}

	/**
	 * One reward: times is the finished-task count that unlocks it, and hasDraw marks it as
	 * claimed.
	 */
	public static class AssistPriseData {
		public byte priseType;
		public short times;
		public String prise;
		public boolean hasDraw;

		public void reset() {
			hasDraw = false;
		}
	}

	/**
	 * Zeros the shared task count and marks every reward unclaimed under the lock, so a concurrent
	 * draw or check sees a consistent state.
	 */
	public static void resetData() {
		synchronized (rectSyn) {
			KkDailyNode.timesSum = 0;
			for (AssistPriseData data : allDailyPriseData) {
				data.reset();
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Disposes only the bitmaps currently held in the fields, then passes the three chest
		// image ids to setImage.
		if (progressImg1 != null) {
			progressImg1.dispose();
		}
		if (progressImg2 != null) {
			progressImg2.dispose();
		}

		ImagesPacksack.getInstance().setImage(84);
		ImagesPacksack.getInstance().setImage(85);
		ImagesPacksack.getInstance().setImage(86);
	}

	/**
	 * 返回点击位置对应的奖励数据
	 * 
	 * @param x
	 * @param y
	 */
	public AssistPriseData onClick(int x, int y) {
		// Returns the entry whose chest box from the last frame contains the point, or null.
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

	public class MyRect extends RectBox {
		AssistPriseData data;

		public MyRect(double x, double y, double width, double height) {
			super(x, y, width, height);
		}

		public MyRect(int x, int y, int width, int height) {
			super(x, y, width, height);
		}

		public MyRect(RectBox rect) {
			super(rect.x, rect.y, rect.width, rect.height);
		}

		public AssistPriseData getData() {
			return data;
		}

		public void setData(AssistPriseData data) {
			this.data = data;
		}
	}

	public static Object rectSyn = new Object();

	/**
	 * True as soon as one entry has reached its threshold and is unclaimed; false for an empty
	 * list.
	 */
	public boolean isCanRewards() {
		synchronized (rectSyn) {
			for (int i = 0; i < allDailyPriseData.size(); i++) {
				AssistPriseData assistData = allDailyPriseData.get(i);
				if (assistData != null
						&& KkDailyNode.timesSum >= assistData.times
						&& !assistData.hasDraw) {
					return true;
				}
			}
			return false;
		}
	}

}
