/*
 * Checks that a plot script runs step by step to its end. Each test writes the script into a byte
 * buffer with DataOutputStream in the layout that response33cmd reads, feeds it in, and shows the
 * delayed layer. It then advances the PlotLayer by clicks or by calling createUI once per frame,
 * checking the labels and screen.fullComponent. setUp gives every test a new screen registered in
 * Database.screenXYJ.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.net.ProcesserResponse;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 剧情: 0x33 的剧情脚本 → PlotLayer 按步执行，点击继续，执行完 onExit 移除剧情层
 */
@RunWith(RobolectricTestRunner.class)
public class PlotLayerTest {

	private XYJScreen screen;
	/**
	 * DataOutputStream writes big-endian numbers, and writeUTF writes a 2-byte length followed by
	 * modified UTF-8, so the buffer matches what DataInputStream reads back.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	@Before
	public void setUp() {
		// LSystem needs an Android Activity, which Robolectric builds and takes through its
		// lifecycle with setup().
		LSystem.init(Robolectric.buildActivity(Activity.class).setup().get());
		screen = new XYJScreen();
		// Code that works through Database.screenXYJ, such as the response handler, then acts on
		// this test's screen.
		Database.screenXYJ = screen;
	}

	@Test
	public void plotRunsStepByStepToItsEnd() throws IOException {
		// 0x33: 第 1 步 角色出现 + 对话，第 2 步 旁白
		out.writeByte(3);
		out.writeByte(1); // appearno
		out.writeByte(1);
		out.writeShort(1);
		out.writeShort(7);
		out.writeUTF("hero");
		out.writeShort(300);
		out.writeShort(300);
		out.writeByte(0); // 对话
		out.writeByte(1);
		out.writeByte(0);
		out.writeShort(5);
		out.writeUTF("悟空");
		out.writeUTF("师父小心");
		out.writeByte(0); // 旁白
		out.writeByte(2);
		out.writeByte(2);
		out.writeShort(0);
		out.writeUTF("");
		out.writeUTF("天色已晚");
		// The handler reads the whole buffer from its start.
		ProcesserResponse.response33cmd(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		// The plot layer is checked only after this call.
		StatusUtils.showDelayLayer(1);

		PlotLayer plot = screen.layerPlot;
		assertTrue(plot.isVisible());
		// While the plot runs it holds screen.fullComponent.
		assertEquals(plot, screen.fullComponent);
		// 第 1 步的两个条目一起执行，停在对话上
		assertTrue(AbstractPlotLayer.actionPlot.leftPloters.containsKey((short) 1));
		assertTrue(plot.messageNode.isVisible());
		assertEquals("悟空", plot.showName.getLabel());
		assertFalse(plot.tipsLabel.isVisible());

		// A click anywhere, here the centre of the 800x480 screen, ends the dialogue and runs step
		// 2, the narration.
		plot.onClick(400, 240);
		assertTrue(plot.tipsLabel.isVisible());
		assertEquals("天色已晚", plot.tipsLabel.getLabel());

		// A click after the last step runs onExit, which clears both layerPlot and fullComponent.
		plot.onClick(400, 240);
		assertFalse(plot.isVisible());
		assertNull(screen.layerPlot);
		assertNull(screen.fullComponent);
	}

	/** 带烟雾出现的角色的动画读不出来（没有动作文件）时，剧情最多等 MAX_WAIT_ACTION 帧，然后照样往下走 */
	@Test
	public void plotGoesOnWhenTheSmokeCannotBeLoaded() throws IOException {
		// 0x21: 第 1 步 山贼带烟雾出现，第 2 步 旁白
		out.writeByte(2);
		out.writeByte(2); // appearhave
		out.writeByte(1);
		out.writeShort(-1);
		out.writeShort(201);
		out.writeUTF("山贼");
		out.writeShort(560);
		out.writeShort(300);
		out.writeByte(0); // 旁白
		out.writeByte(2);
		out.writeByte(2);
		out.writeShort(0);
		out.writeUTF("");
		out.writeUTF("天色已晚");
		ProcesserResponse.response33cmd(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		StatusUtils.showDelayLayer(1);

		PlotLayer plot = screen.layerPlot;
		// createUI needs something to draw on, so it gets an offscreen bitmap of the same 800x480
		// size.
		LGraphics g = new LGraphics(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		// For MAX_WAIT_ACTION frames the plot keeps waiting for the smoke animation, so the
		// narration stays hidden. The next frame gives up on the wait and runs step 2.
		for (int i = 0; i < AbstractPlotLayer.MAX_WAIT_ACTION; i++) {
			plot.createUI(g);
		}
		assertFalse(plot.tipsLabel.isVisible());
		plot.createUI(g);
		assertTrue(plot.tipsLabel.isVisible());
		assertEquals("天色已晚", plot.tipsLabel.getLabel());
	}
}
