/*
 * Robolectric tests of Screen, LComponent and LContainer, driven through an 800×480 LHandler that
 * draws into a Bitmap. Box and Panel record touch callbacks, TestScreen records its lifecycle and
 * touch calls, and tap() sends a down and an up and then draws one frame. The tests cover touch
 * routing to the topmost visible component, clipping and tree edits during drawing, and transition
 * timing.
 */
package cn.kk.game.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import cn.kk.game.core.LHandler;
import cn.kk.game.core.LTransition;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;

/** 组件树与 Screen：经 LHandler 逐帧绘制，触屏交给手指下最上面的可见组件，点击判断 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	/**
	 * Fills its own rectangle in its colour and logs presses, with the touch position, and
	 * releases.
	 */
	static class Box extends LComponent {
		final LColor color;
		final List<String> events = new ArrayList<String>();

		Box(int x, int y, int w, int h, LColor color) {
			super(x, y, w, h);
			this.color = color;
		}

		public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] ui) {
			g.rectFill(x, y, getWidth(), getHeight(), color);
		}

		public String getUIName() {
			return "Box";
		}

		protected void processTouchPressed() {
			events.add("pressed " + input.getTouchX() + "," + input.getTouchY());
		}

		protected void processTouchReleased() {
			events.add("released");
		}
	}

	/**
	 * Container that draws nothing itself and logs presses that land on it.
	 */
	static class Panel extends LContainer {
		final List<String> events = new ArrayList<String>();

		Panel(int x, int y, int w, int h) {
			super(x, y, w, h);
		}

		public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] ui) {
		}

		public String getUIName() {
			return "Panel";
		}

		protected void processTouchPressed() {
			events.add("pressed");
		}
	}

	static class TestScreen extends Screen {
		final List<String> calls = new ArrayList<String>();

		public void onLoad() {
			calls.add("onLoad");
		}

		public void onLoaded() {
			calls.add("onLoaded");
		}

		public void alter(LTimerContext timer) {
			calls.add("alter");
		}

		public void draw(LGraphics g) {
			calls.add("draw");
		}

		public void onTouchDown(LTouch e) {
			calls.add("down " + (int) e.getX() + "," + (int) e.getY());
		}

		public void onTouchMove(LTouch e) {
		}

		public void onTouchUp(LTouch e) {
			calls.add("up");
		}
	}

	private LHandler handler;
	private TestScreen screen;
	private Bitmap frame;
	private LGraphics g;

	@Before
	public void setUp() {
		handler = new LHandler(800, 480);
		screen = new TestScreen();
		handler.setScreen(screen);
		frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		g = new LGraphics(frame);
	}

	/**
	 * Each tap is followed by one frame with 50 ms elapsed.
	 */
	private void tap(int x, int y) {
		handler.touch(MotionEvent.ACTION_DOWN, x, y);
		handler.touch(MotionEvent.ACTION_UP, x, y);
		handler.draw(g, 50);
	}

	@Test
	public void touchGoesToTheTopmostVisibleComponentThere() {
		Panel panel = new Panel(100, 100, 200, 200);
		Box a = new Box(10, 10, 50, 50, LColor.red);
		Box b = new Box(20, 20, 50, 50, LColor.green);
		Box hidden = new Box(0, 0, 100, 100, LColor.white);
		Box other = new Box(400, 0, 50, 50, LColor.white);
		screen.add(panel);
		panel.add(a);
		panel.add(b);
		panel.add(hidden);
		hidden.setVisible(false);
		screen.add(other);
		// The first frame runs onLoad and onLoaded before the first alter and draw.
		handler.draw(g, 0);
		assertEquals("[onLoad, onLoaded, alter, draw]", screen.calls.toString());

		// (130,130) 在 a 和 b 上，b 在上面；隐藏的不响应
		tap(130, 130);
		// The press reports screen coordinates, not panel-relative ones.
		assertEquals("[pressed 130,130, released]", b.events.toString());
		assertEquals(0, a.events.size() + hidden.events.size() + other.events.size() + panel.events.size());
		// The screen's down and up fall between the first frame's draw and the tap frame's alter
		// and draw.
		assertEquals("[alter, draw, down 130,130, up, alter, draw]", screen.calls.subList(2, 8).toString());
		// onClick(c) uses the last touch at (130,130): it is true for a and b, and false for the
		// invisible box and for other at (400,0).
		assertTrue(screen.onClick(a) && screen.onClick(b));
		assertFalse(screen.onClick(hidden) || screen.onClick(other));
		// With explicit coordinates, (420,10) lies inside other's 50×50 area at (400,0).
		assertTrue(screen.onClick(other, 420, 10));

		// 移到前面后 a 在上面；容器内没有子组件的地方交给容器
		panel.sendToFront(a);
		tap(130, 130);
		assertEquals("[pressed 130,130, released]", a.events.toString());
		// (250,250) is inside the 200×200 panel but outside every visible child, so the panel
		// itself gets the press.
		tap(250, 250);
		assertEquals("[pressed]", panel.events.toString());

		// 容器隐藏后其中的组件都点不中
		panel.setVisible(false);
		// With the panel hidden, the tap reaches none of its children, so a and b each keep their
		// two earlier events.
		tap(130, 130);
		assertFalse(screen.onClick(a));
		assertEquals(2, a.events.size());
		assertEquals(2, b.events.size());
	}

	@Test
	public void framesDrawVisibleComponentsClippedAndSurviveTreeChangesWhileDrawing() {
		Panel panel = new Panel(100, 100, 50, 50);
		// The panel is 50×50 at (100,100) with setElastic(true); its child at x 40 with width 40
		// would reach 180 on screen.
		panel.setElastic(true);
		panel.add(new Box(40, 0, 40, 20, LColor.red));
		final Box late = new Box(300, 300, 10, 10, LColor.green);
		final Panel root = new Panel(0, 0, 800, 480);
		// Removes itself from root and adds late while it is being drawn, so the frame has to cope
		// with the tree changing mid-iteration.
		Box self = new Box(200, 200, 10, 10, LColor.yellow) {
			public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] ui) {
				super.createUI(g, x, y, c, ui);
				root.remove(this);
				root.add(late);
			}
		};
		Box hidden = new Box(0, 0, 10, 10, LColor.white);
		hidden.setVisible(false);
		screen.add(panel);
		screen.add(root);
		root.add(self);
		root.add(hidden);
		handler.draw(g, 0);

		// Red at 145 lies inside the panel's range of 100 to 150.
		assertEquals(LColor.red.getARGB(), frame.getPixel(145, 105));
		// 子组件超出容器的部分被裁掉
		assertEquals(0, frame.getPixel(155, 105));
		assertEquals(LColor.yellow.getARGB(), frame.getPixel(205, 205));
		// Pixel (5,5) stays clear because the hidden box is not drawn.
		assertEquals(0, frame.getPixel(5, 5));
		// The removal made inside createUI has taken effect.
		assertFalse(root.contains(self));
		handler.draw(g, 50);
		// late, added during the first frame, is drawn by the next one at (300,300).
		assertEquals(LColor.green.getARGB(), frame.getPixel(305, 305));
	}

	@Test
	public void transitionReachesItsTurnThenEnds() {
		handler.draw(g, 0);
		handler.setTransition(LTransition.newFight(true));
		handler.startTransition();
		// Right after the start, the turn point has not been reached.
		assertFalse(handler.isTransitionStatusChange());
		// 一帧跨过很长时间也会在转换点停一帧
		handler.draw(g, 5000);
		assertTrue(handler.isTransitionStatusChange());
		// At the turn the frame is covered in black, checked at (400,10).
		assertEquals(LColor.black.getARGB(), frame.getPixel(400, 10));
		handler.draw(g, 5000);
		// The next long frame moves past the turn, and the status flag clears.
		assertFalse(handler.isTransitionStatusChange());
	}
}
