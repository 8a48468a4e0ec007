/*
 * Robolectric tests of LGameView, with LSystem bound to a test activity and the handler's screen
 * replaced by a recording TestScreen. One test drives frames by hand to check how output and input
 * are scaled. The other runs the real loop to check its rate, and that LSystem.exit() finishes the
 * activity and halts frames.
 */
package cn.kk.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;

/** 游戏视图：逐帧驱动 Screen，帧图缩放到视图，触屏坐标缩放回 800×480 */
@RunWith(RobolectricTestRunner.class)
public class LGameViewTest {

	/**
	 * Records each alter and draw in order and counts frames for the loop test. It also draws a
	 * 10×10 red square at (100,100) so that scaling shows up in pixels.
	 */
	static class TestScreen extends Screen {
		final List<String> calls = new ArrayList<String>();
		/**
		 * volatile because the test thread reads it while the loop thread increments it.
		 */
		volatile int frames;
		float downX = -1, downY = -1;

		public void alter(LTimerContext timer) {
			calls.add("alter");
		}

		public void draw(LGraphics g) {
			calls.add("draw");
			frames++;
			g.rectFill(100, 100, 10, 10, LColor.red);
		}

		public void onTouchDown(LTouch e) {
			downX = e.getX();
			downY = e.getY();
		}

		public void onTouchMove(LTouch e) {
		}

		public void onTouchUp(LTouch e) {
		}
	}

	private Activity activity;
	private LGameView view;
	private TestScreen screen;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LSystem.init(activity);
		view = new LGameView(activity);
		screen = new TestScreen();
		LSystem.getSystemHandler().setScreen(screen);
	}

	@Test
	public void framesAreScaledToTheViewAndTouchesBack() {
		// A 1600×960 view is twice the 800×480 frame on each axis, so scaleWidth becomes 2.
		view.layout(0, 0, 1600, 960);
		assertEquals(2f, LSystem.scaleWidth, 0f);
		view.runFrame();
		view.runFrame();
		assertEquals("[alter, draw, alter, draw]", screen.calls.toString());

		// 帧图 (100,100) 的红块在 1600×960 的视图上位于 (200,200)
		Bitmap shot = Bitmap.createBitmap(1600, 960, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// The unscaled frame holds red at (105,105) inside the square. In the scaled view the
		// square spans 200 to 220, so (210,210) is red and (105,105) is black.
		assertEquals(0xffff0000, view.getFrame().getPixel(105, 105));
		assertEquals(0xffff0000, shot.getPixel(210, 210));
		assertEquals(0xff000000, shot.getPixel(105, 105));

		// A touch at view position (400,300), divided by 2, gives (200,150) in frame units; the
		// screen's values are checked after the next runFrame().
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
		view.runFrame();
		assertEquals(200f, screen.downX, 0f);
		assertEquals(150f, screen.downY, 0f);
	}

	@Test
	public void loopRunsAtTheFpsUntilExit() throws Exception {
		view.startLoop();
		// Waits up to about five seconds for three frames before measuring.
		for (int i = 0; i < 100 && screen.frames < 3; i++) {
			Thread.sleep(50);
		}
		assertTrue(screen.frames >= 3);
		int begin = screen.frames;
		Thread.sleep(1000);
		// At roughly 20 frames a second, one second should add no more than 30 frames; the bound
		// leaves slack for timing.
		assertTrue("about 20 frames a second", screen.frames - begin <= 30);

		LSystem.exit();
		// Idling the main looper runs queued work, so finishing can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// After exit the count must not change over 200 ms, which shows the loop has stopped.
		int stopped = screen.frames;
		Thread.sleep(200);
		assertEquals(stopped, screen.frames);
	}
}
