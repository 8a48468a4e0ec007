/*
 * Drives motions on a bare component by drawing it again and again, because each draw moves any
 * motion attached to it. A shared StringBuilder records the listener's calls and ends the drawing
 * loop once "stop" appears. One test checks that a MoveTo ends exactly on its target and then
 * leaves the component alone. The other checks that a path move with resizing ends with the far
 * edge fixed and the width grown.
 */
package cn.kk.game.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/** 动作随每帧绘制移动组件，到终点停下并通知监听者 */
@RunWith(RobolectricTestRunner.class)
public class MotionTest {

	/**
	 * A 100×40 component at the origin whose own drawing does nothing, so only the running motion
	 * changes it.
	 */
	static class Node extends LComponent {
		Node() {
			super(0, 0, 100, 40);
		}

		public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] ui) {
		}

		public String getUIName() {
			return "Node";
		}
	}

	// 绘制到动作结束（最多 3 秒）
	private static void runUntil(LComponent c, final StringBuilder log) throws InterruptedException {
		LGraphics g = new LGraphics(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Up to 300 draws 10 ms apart gives the three-second cap; the loop ends early once the
		// listener has logged "stop".
		for (int i = 0; i < 300 && log.indexOf("stop") < 0; i++) {
			c.createUI(g);
			Thread.sleep(10);
		}
	}

	private static MotionListener logger(final StringBuilder log) {
		return new MotionListener() {
			public void start(LComponent c) {
				log.append("start ");
			}

			public void process(LComponent c) {
				// Logs "process" only once, so the expected log stays one fixed string however
				// many frames the motion takes.
				if (log.indexOf("process") < 0) {
					log.append("process ");
				}
			}

			public void stop(LComponent c) {
				log.append("stop");
			}
		};
	}

	@Test
	public void moveToEndsAtTheTargetAndTellsItsListener() throws Exception {
		Node node = new Node();
		StringBuilder log = new StringBuilder();
		MoveTo move = new MoveTo(10, 20, 110, 70, 100);
		node.runMotion(move);
		// 监听者可以在 runMotion 之后设定
		move.setMotionListener(logger(log));
		runUntil(node, log);
		assertEquals("start process stop", log.toString());
		assertEquals(110.0, node.getX(), 0);
		assertEquals(70.0, node.getY(), 0);
		// 结束后不再移动
		node.setLocation(0, 0);
		// Moving the node back to the origin and drawing once more shows that the finished motion
		// no longer sets the position.
		node.createUI(new LGraphics(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(0.0, node.getX(), 0);
	}

	@Test
	public void pathMoveWithResizeKeepsTheFarEdge() throws Exception {
		Node node = new Node();
		// Starting from width 0, the resize follows the left edge as it moves away from the fixed
		// right edge.
		node.setWidth(0);
		ArrayList<PathRecord> path = new ArrayList<PathRecord>();
		path.add(new PathRecord(200, 0, 60));
		path.add(new PathRecord(100, 0, 60));
		StringBuilder log = new StringBuilder();
		MoveByPath move = new MoveByPath(300, 0, path, true);
		move.setMotionListener(logger(log));
		node.runMotion(move);
		runUntil(node, log);
		assertTrue(log.toString().endsWith("stop"));
		// 右边停在 300，宽度随左边伸展
		assertEquals(100.0, node.getX(), 0);
		// Right edge 300 minus the final left x of 100 gives a width of 200; the height of 40 is
		// untouched.
		assertEquals(200, node.getWidth());
		assertEquals(40, node.getHeight());
	}
}
