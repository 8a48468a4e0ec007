/*
 * Writes binary action, cut and appearance files into the file root, then checks ActionDrawer
 * against them. It checks that the files are parsed, that frames are drawn at the right offsets
 * with mirroring and play counts, that the lead's weapon appearance swaps cut images, and that a
 * late file is picked up by an asynchronous load. It also checks that cut images are freed only
 * when no loaded action refers to them. Loading fills the static actionFiles and cells maps, and
 * the removals empty them again, so each test releases what it loaded.
 */
package cn.kk.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Cut;
import cn.kk.xyj.utils.FileUtils;

/** 动画文件的格式、按帧绘制（镜像、playNum、外观表）与切块图片的引用计数 */
@RunWith(RobolectricTestRunner.class)
public class ActionDrawerTest {

	/**
	 * The file root, read in setup after LSystem.init.
	 */
	private String root;

	private DataOutputStream out(String name) throws Exception {
		File f = new File(root + name);
		f.getParentFile().mkdirs();
		return new DataOutputStream(new FileOutputStream(f));
	}

	/** 一个动作的文件：每帧一块 {cutId, cellId=7, transfer 0, x 1, y -2}，playNum 依次给出 */
	private void writeAction(int id, int[] cutIds, int[] playNums) throws Exception {
		// The stream has no markers, so this order must match the reader exactly: action count,
		// frame count, then one record per frame (cut count, cutId, cellId, transfer, x, y,
		// playNum), then five trailing fields.
		DataOutputStream d = out("actionfile/" + id + ".action");
		d.writeByte(1); // 动作数
		d.writeByte(cutIds.length); // frameSum
		for (int i = 0; i < cutIds.length; i++) {
			d.writeByte(1);
			d.writeShort(cutIds[i]);
			d.writeShort(7);
			d.writeByte(0);
			d.writeShort(1);
			d.writeShort(-2);
			d.writeByte(playNums[i]);
		}
		d.writeByte(1); // effectCount
		d.writeByte(0); // delayFrame
		d.writeByte(0); // stepBackCount
		d.writeShort(-2); // minY
		d.writeByte(0); // fightType
		d.close();
	}

	private void writePng(int id, int left, int right) throws Exception {
		// The left two columns get the left colour and the right two the right colour, matching
		// the two 2×2 cuts of cell 7.
		Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		b.eraseColor(left);
		for (int x = 2; x < 4; x++) {
			b.setPixel(x, 0, right);
			b.setPixel(x, 1, right);
		}
		FileOutputStream f = new FileOutputStream(root + "actionres/" + id + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, f);
		f.close();
	}

	@Before
	public void writeFiles() throws Exception {
		LSystem.init(Robolectric.buildActivity(Activity.class).setup().get());
		root = FileUtils.getFileRoot();
		// 切块 7：两块 2×2，左红右蓝；武器 0 的外观把切块 7 换成全绿的图 8
		DataOutputStream d = out("actionres/7.cut");
		// Cell id, then cut count, then each cut as x, y, width, height: cut 0 at (0,0) and cut 1
		// at (2,0), both 2×2.
		d.writeShort(7);
		d.writeShort(2);
		d.writeShort(0); d.writeShort(0); d.writeShort(2); d.writeShort(2);
		d.writeShort(2); d.writeShort(0); d.writeShort(2); d.writeShort(2);
		d.close();
		writePng(7, Color.RED, Color.BLUE);
		writePng(8, Color.GREEN, Color.GREEN);
		d = out("actionres/1.tz");
		d.writeByte(1);
		d.writeByte(1);
		d.writeShort(7);
		d.writeShort(8);
		d.close();
		// Action 1 uses cut 0 and then cut 1, with play counts 1 and 2; action 2 uses only cut 0,
		// so cut 0 is shared by both.
		writeAction(1, new int[] { 0, 1 }, new int[] { 1, 2 });
		writeAction(2, new int[] { 0 }, new int[] { 1 });
	}

	@Test
	public void readsAnActionFileAndDrawsItsFramesInOrder() {
		ActionDrawer.loadAction((short) 1, new short[] { 0 }, false);
		RoleAction ra = new RoleAction((short) 1, (short) 0, (short) 0, (byte) 0);
		// Frame 1's single cut reads back as cutId 1, showing that the records are parsed in the
		// order written.
		assertEquals(1, ActionDrawer.actionFiles.get((short) 1).actions[0].frames[1].frameCuts[0].cutId);
		assertEquals(2, ra.getFrameSum());
		assertEquals(-2, ra.getMinY());

		Bitmap screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		LGraphics g = new LGraphics(screen);
		// 第 0 帧：红块左上角在脚下 (5,5) 加 (1,-2)
		assertFalse(ActionDrawer.drawAction(g, ra, 5f, 5f, false, false, true));
		// The foot at (5,5) plus the offset (1,-2) puts the 2×2 red cut at x 6–7, y 3–4, while
		// (5,3) stays empty.
		assertEquals(Color.RED, screen.getPixel(6, 3));
		assertEquals(Color.RED, screen.getPixel(7, 4));
		assertEquals(0, screen.getPixel(5, 3));
		// 第 1 帧画两次（playNum 2），镜像到 x 左边；第二次播完一遍
		screen.eraseColor(0);
		// When mirrored, the cut lands at 5 − 1 − 2 = 2, so the blue block spans x 2–3 on the left
		// of the foot.
		assertFalse(ActionDrawer.drawAction(g, ra, 5f, 5f, true, false, true));
		assertEquals(Color.BLUE, screen.getPixel(2, 3));
		assertEquals(Color.BLUE, screen.getPixel(3, 4));
		assertEquals(0, screen.getPixel(6, 3));
		// The second draw of frame 1 uses up its play count of 2 and completes the action. So
		// drawAction returns true, the frame index wraps to 0, allPlayNumCnt is 2 and
		// actionPlayNum is 1.
		assertTrue(ActionDrawer.drawAction(g, ra, 5f, 5f, true, false, true));
		assertEquals(0, ra.frameId);
		assertEquals(2, ra.allPlayNumCnt);
		assertEquals(1, ra.actionPlayNum);

		// 主角带武器 0 的外观：切块换成图 8
		ActionDrawer.loadLeadAction((short) 1, new short[] { 0 }, (byte) 0, false);
		// With the appearance applied, cell 7's picture is replaced by picture 8, so the same spot
		// is green. With the sixth argument false, the next call draws red again.
		assertFalse(ActionDrawer.drawLeadAction(g, ra, 5f, 5f, false, true, false, (short) 0));
		assertEquals(Color.GREEN, screen.getPixel(6, 3));
		ActionDrawer.drawLeadAction(g, ra, 5f, 5f, false, false, false, (short) 0);
		assertEquals(Color.RED, screen.getPixel(6, 3));
		// Releases this action so its reference counts do not carry into other tests.
		ActionDrawer.removeRoleActionId(ra);
	}

	/** 动作文件还没下载时异步加载落空；文件到了以后，下一次画时的加载把它读进来 */
	@Test
	public void anActionIsLoadedOnceItsFileArrives() throws Exception {
		// This load starts before the file exists; the sleep lets that attempt finish and find
		// nothing.
		ActionDrawer.loadAction((short) 3, new short[] { 0 }, true);
		Thread.sleep(500);
		writeAction(3, new int[] { 0 }, new int[] { 1 });
		long end = System.currentTimeMillis() + 5000;
		// Each pass starts a new asynchronous load; the five-second deadline limits the wait.
		while (ActionDrawer.actionFiles.get((short) 3) == null && System.currentTimeMillis() < end) {
			ActionDrawer.loadAction((short) 3, new short[] { 0 }, true);
			Thread.sleep(50);
		}
		assertNotNull(ActionDrawer.actionFiles.get((short) 3));
	}

	@Test
	public void aCutKeepsItsImageWhileAnyLoadedActionUsesIt() {
		ActionDrawer.loadAction((short) 1, new short[] { 0 }, false);
		ActionDrawer.loadAction((short) 2, new short[] { 0 }, false);
		Cut shared = ActionDrawer.cells.get((short) 7).cuts[0];
		Cut only1 = ActionDrawer.cells.get((short) 7).cuts[1];
		// Cut 0 is used by both actions, so its count is 2; cut 1 is used only by action 1.
		assertEquals(2, shared.referCnt);

		// Removing action 1 by plain id drops its file and cut 1's bitmap; the shared cut keeps
		// its bitmap with a count of 1.
		ActionDrawer.removeRoleActionId(Short.valueOf((short) 1));
		assertNull(ActionDrawer.actionFiles.get((short) 1));
		assertNull(only1.cutBitmap);
		assertNotNull(shared.cutBitmap);
		assertEquals(1, shared.referCnt);

		// Removing through a RoleAction works the same way: the last user of cut 0 leaves, so its
		// bitmap is freed and cell 7 leaves the cache.
		ActionDrawer.removeRoleActionId(new RoleAction((short) 2, (short) 0, (short) 0, (byte) 0));
		assertNull(shared.cutBitmap);
		assertNull(ActionDrawer.cells.get((short) 7));
	}
}
