/*
 * Base screen that turns raw touch events into gestures and draws overlay layers after the main
 * UI. onTouchDown, onTouchMove and onTouchUp record times and points in shared fields. alter, run
 * on each timer tick, fires long presses and expires pending single taps. Subclasses receive
 * onLongTouchDown, onDoubleTouchDown, moveStep and afterMove. A fast swipe is classified on touch
 * up and replayed as a few moveStep calls on a new thread, and createUI sets the shared
 * frame-advance flag.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkWaitSynNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;

public abstract class KkScreen extends Screen {

	/**
	 * Double-tap state: doubleCount is the taps seen in the current window, and firClick and
	 * secClick are their times in milliseconds, with zero meaning unset.
	 */
	private int doubleCount = 0;
	private long firClick = 0;
	private long secClick = 0;
	private Point firTouchPoint = new Point();
	private Point secTouchPoint = new Point();
	/**
	 * Two taps closer than distance pixels and within touch_interval milliseconds form a double
	 * tap. The same 40-pixel and 200 ms limits gate the long press.
	 */
	private int distance = 40;
	private long touch_interval = 200;

	private boolean isLongTouchDown = false; // 长按测试
	private long longTouchBegin = 0; // 长按测试

	// 追踪触屏点
	private Point longTouchPoint = new Point();
	public KkWaitSynNode waitSynNode;
	public KkTipsLabel tipsLabel;
	public KkLabel tipsShow;

	// *快速划动的时间点
	public Point fastTouchBegin = new Point();
	public Point fastTouchEnd = new Point();
	public long fastTouchTimeBegin = 0;
	public long fastTouchTimeEnd = 0;
	public byte fastMoveType;// 移动的方式
	public boolean isInMove = false;
	/**
	 * Swipe time limits in milliseconds. heavyMove and lightMove are speed thresholds in pixels
	 * per second, as computed in calcFastMoveType.
	 */
	public final static int maxFastMoveTime = 500;
	public final static int minFastMoveTime = 50;
	public final static int heavyMove = 10000;// 重划动 (长)
	public final static int lightMove = 1000;// 轻划动 (短)
	public final static int stepHeaveyMove = 50;// 重划动 (长)
	public final static int stepLightMove = 20;// 轻划动 (短)

	public CustomConfirmLayer layerCustomConfirm;
	public CustomChooseLayer layerCustomChoose;
	public CustomTipsLayer layerCustomTips;
	public SystemNoticeLayer layerSystemNotice;
	public CustomAllNoticeLayer layerCustomAllNotice;

	public HorseShopLayer layerHorseShop;
	public NormalShopLayer layerNormalShop;
	public MysticalSaleLayer layerMysticalSace;

	/**
	 * 框架函数
	 * **/
	public void onLoad() {
		super.onLoad();

		init();
	}

	private void init() {
		tipsLabel = new KkTipsLabel(getWidth(), 50);
		tipsLabel.setVisible(false);

		waitSynNode = new KkWaitSynNode();
		waitSynNode.setVisible(false);

		// The wait node is also stored in Database.waitSynNode so code outside the screen can
		// reach it.
		Database.waitSynNode = waitSynNode;
	}

	public void onLoaded() {
		super.onLoaded();
	}

	public void draw(LGraphics g) {
	}

	public void alter(LTimerContext timer) {
		// A long press fires once the finger has stayed down over 200 ms without moving more than
		// 40 pixels. clearLongInfo stops it firing again on the next tick.
		if (isLongTouchDown && longTouchBegin != 0) {
			long current = System.currentTimeMillis();
			if (current - longTouchBegin > touch_interval) {
				onLongTouchDown(longTouchPoint.x, longTouchPoint.y);
				clearLongInfo();
			}
		}

		// A single tap left waiting over 200 ms can no longer become a double tap, so
		// failDoubleClick closes the window and runs any click the shops have cached.
		if (doubleCount != 0 && doubleCount != 2 && firClick != 0) {
			secClick = System.currentTimeMillis();
			if (secClick - firClick > touch_interval) {
				failDoubleClick();
			}
		}
	}

	public abstract void onLongTouchDown(int px, int py);

	public abstract void onDoubleTouchDown(int px, int py);

	public synchronized void createUI(LGraphics g) {
		// 过了一个游戏帧（加速时半帧）的时间，这一帧推进动画
		long now = System.currentTimeMillis();
		// NEXT_FRAME is true when at least 1000 / FPS ms, halved with SPEEDUP under integer
		// division, has passed since the last advancing draw. For FPS 20 that is 50 ms, or 25 ms
		// sped up. LAST_DRAW only moves on an advancing frame, so quicker redraws do not push the
		// deadline back.
		Database.NEXT_FRAME = now - Database.LAST_DRAW >= 1000 / Content.FPS / (Database.SPEEDUP ? 2 : 1);
		if (Database.NEXT_FRAME) {
			Database.LAST_DRAW = now;
		}
		// Overlays are painted after the screen's own UI in this order, each over the ones before
		// it.
		super.createUI(g);

		// 警告框
		if (tipsLabel != null) {
			tipsLabel.createUI(g);
		}
		if (waitSynNode != null) {
			waitSynNode.createUI(g);
		}

		// 消息框
		if (layerCustomConfirm != null) {
			layerCustomConfirm.createUI(g);
		}
		if (layerCustomChoose != null) {
			layerCustomChoose.createUI(g);
		}

		if (layerSystemNotice != null) {
			layerSystemNotice.createUI(g);
		}

		if (layerCustomTips != null && layerCustomTips.isVisible()) {
			layerCustomTips.createUI(g);
		}
		if (layerCustomAllNotice != null) {
			layerCustomAllNotice.createUI(g);
		}
	}

	public void onTouchDown(LTouch e) {
		isInMove = false;

		// A stale first tap older than 200 ms is discarded before this tap is counted.
		if (firClick != 0) {
			secClick = System.currentTimeMillis();
			if (secClick - firClick > touch_interval) {
				clearDoubleInfo();
			}
		}
		doubleCount++;

		if (doubleCount == 1) {
			firClick = System.currentTimeMillis();
			firTouchPoint.x = (int) e.getX();
			firTouchPoint.y = (int) e.getY();
		} else if (doubleCount == 2) {
			secClick = System.currentTimeMillis();
			secTouchPoint.x = (int) e.getX();
			secTouchPoint.y = (int) e.getY();
			// Taps under 200 ms and under 40 pixels apart become a double tap at their midpoint,
			// so (100,100) and (110,120) give (105,110). A quick tap farther away becomes the new
			// first tap instead.
			if (secClick - firClick < touch_interval) {
				if (firTouchPoint.distance(secTouchPoint) < distance) {
					e.setX(((firTouchPoint.x + secTouchPoint.x) / 2));
					e.setY(((firTouchPoint.y + secTouchPoint.y) / 2));
					onDoubleTouchDown((int) e.getX(), (int) e.getY());
					clearDoubleInfo();
				} else {
					doubleCount = 1;
					firClick = System.currentTimeMillis();
					firTouchPoint.x = secTouchPoint.x;
					firTouchPoint.y = secTouchPoint.y;
				}
			} else {
				clearDoubleInfo();
			}
		} else {
			clearDoubleInfo();
		}

		// 长触屏
		longTouchBegin = System.currentTimeMillis();
		isLongTouchDown = true;
		longTouchPoint.x = (int) e.getX();
		longTouchPoint.y = (int) e.getY();

		fastTouchTimeBegin = System.currentTimeMillis(); // 快速移动参数记录
		fastTouchBegin.x = (int) e.getX();
		fastTouchBegin.y = (int) e.getY();
	}

	public void clearLongInfo() {
		longTouchBegin = 0;
		isLongTouchDown = false;
		longTouchPoint.setZero();
	}

	public void clearFastMoveInfo() {
		fastTouchTimeBegin = 0;
		fastTouchTimeEnd = 0;
		fastTouchBegin.setZero();
		fastTouchEnd.setZero();
		isInMove = false;
	}

	public void failDoubleClick() {
		clearDoubleInfo();

		if (layerNormalShop != null && layerNormalShop.isVisible()) {
			layerNormalShop.onRunCacheClick();
		}

		if (layerMysticalSace != null && layerMysticalSace.isVisible()) {
			layerMysticalSace.onRunCacheClick();
		}
	}

	public void clearDoubleInfo() {
		doubleCount = 0;
		firClick = 0;
		secClick = 0;
		firTouchPoint.setZero();
		secTouchPoint.setZero();
	}

	public void onTouchUp(LTouch e) {
		// Lifting the finger always cancels a pending long press.
		clearLongInfo();

		// *快速触摸屏处理
		fastTouchTimeEnd = System.currentTimeMillis();
		fastTouchEnd.x = (int) e.getX();
		fastTouchEnd.y = (int) e.getY();
		calcFastMoveType();

		if (fastMoveType == 0) {
			clearFastMoveInfo();
		} else {
			// A running swipe is stopped by clearing isInMove and joining its thread, so the old
			// swipe ends before a new one starts.
			if (myMoveThread != null) {
				isInMove = false; // 立刻结束上一处理
				try {
					myMoveThread.join();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				myMoveThread = null;
			}
			isInMove = true;
			myMoveThread = new Thread(runFastMove);
			myMoveThread.start();
		}
	}

	public void calcFastMoveType() {
		fastMoveType = 0;
		// Touches under 50 ms are not swipes. Speed is in pixels per second: 300 px across in 200
		// ms gives gapTime 0.2 and gapx 1500. That is at least lightMove but under heavyMove, so
		// the type is 1.
		if (fastTouchTimeEnd - fastTouchTimeBegin < minFastMoveTime) {
			return;
		}
		float gapTime = (float) ((fastTouchTimeEnd - fastTouchTimeBegin) * 1.0f / 1000.0);
		int gapx = (int) (Math.abs(fastTouchEnd.x - fastTouchBegin.x) / gapTime);
		int gapy = (int) (Math.abs(fastTouchEnd.y - fastTouchBegin.y) / gapTime);
		// Positive types are horizontal and negative ones vertical, with 2 for heavy and 1 for
		// light. Equal speeds count as horizontal because gapx is tested first.
		if (gapx >= gapy) {
			if (gapx >= heavyMove) {
				fastMoveType = 2;
			} else if (gapx >= lightMove) {
				fastMoveType = 1;
			} else {
				fastMoveType = 0;
			}
		} else if (gapy >= gapx) {
			if (gapy >= heavyMove) {
				fastMoveType = -2;
			} else if (gapy >= lightMove) {
				fastMoveType = -1;
			} else {
				fastMoveType = 0;
			}
		}
	}

	public Thread myMoveThread;
	public Runnable runFastMove = new Runnable() {
		public void run() {
			if (fastMoveType == 0) {
				isInMove = false;
				return;
			}

			int x = 1;
			int y = 1;
			int step = 1;
			int count = 6;
			// x or y takes +1 or -1 from the sign of end minus start along the swipe's axis.
			if (fastMoveType > 0) {
				if (fastTouchEnd.x - fastTouchBegin.x > 0) {
					x = 1;
				} else {
					x = -1;
				}

				step = fastMoveType == 1 ? stepLightMove : stepHeaveyMove;
				step *= x; // 距离计算
			} else if (fastMoveType < 0) {
				if (fastTouchEnd.y - fastTouchBegin.y > 0) {
					y = 1;
				} else {
					y = -1;
				}

				step = fastMoveType == -1 ? stepLightMove : stepHeaveyMove;
				step *= y; // 距离计算
			}

			// Replays the swipe as at most six moveStep calls 5 ms apart. Clearing isInMove from
			// another thread ends the loop early.
			while (isInMove && count > 0) {
				if (fastMoveType > 0) {
					moveStep(fastMoveType == 2, 1, x);
				} else if (fastMoveType < 0) {
					moveStep(fastMoveType == -2, -1, y);
				}
				count--;
				try {
					Thread.sleep(5);
				} catch (Exception ex) {
				}
			}

			// 移动结束
			afterMove();
			// The swipe state is reset after afterMove even when the loop was cut short.
			// fastMoveType is not reset here, so isInAutoMove stays true until the next
			// calcFastMoveType.
			clearFastMoveInfo();
		}
	};

	// 移动结束
	public void afterMove() {
		// 事件放在继承层
	}

	public void moveStep(int step, int type) {

	}

	/**
	 * Hook called by runFastMove with the heavy flag, 1 or -1 for horizontal or vertical, and the
	 * direction sign.
	 */
	public void moveStep(boolean isHeavyMode, int type, int direction) {

	}

	// 某些组件有自有的移动效果，用以标记一下，函数交给子类判断
	public boolean isInAutoMove() {
		return fastMoveType != 0;
	}

	/**
	 * A drag longer than 500 ms has its swipe start moved to the current point, so the touch-up
	 * speed covers only the latest stretch. Moving over 40 pixels cancels the long press.
	 */
	public void onTouchMove(LTouch e) {
		// *快速触摸屏处理
		if ((System.currentTimeMillis() - fastTouchTimeBegin) >= maxFastMoveTime) {
			// 细化移动
			fastTouchTimeBegin = System.currentTimeMillis(); // 快速移动参数记录
			fastTouchBegin.x = (int) e.getX();
			fastTouchBegin.y = (int) e.getY();
		}

		if (isLongTouchDown && longTouchBegin != 0) {
			Point current = getPointByTouch(e);
			if (current.distance(longTouchPoint) > distance) {
				clearLongInfo();
			}
		}
	}

	public Point getPointByTouch(LTouch e) {
		Point current = new Point();
		current.x = (int) e.getX();
		current.y = (int) e.getY();
		return current;
	}
}
