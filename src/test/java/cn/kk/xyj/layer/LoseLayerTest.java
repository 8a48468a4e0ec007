/*
 * Feeds a battle-lost advice packet straight into ProcesserResponse.response163cmd, shows the
 * delayed lose dialog, and taps one advice's go button. It checks that the tap closes the dialog
 * and opens the matching screen as the full-screen component. No GameHost or StandInServer is
 * used; the screen and Database statics are set up by hand first.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.net.ProcesserResponse;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 战斗失败: 0xA3 的建议 → 失败对话框，点建议的前往打开相应界面
 */
@RunWith(RobolectricTestRunner.class)
public class LoseLayerTest {

	@Test
	public void adviceButtonOpensItsScreen() throws IOException {
		// LSystem needs an Android context, which Robolectric's activity provides.
		LSystem.init(Robolectric.buildActivity(Activity.class).setup().get());
		XYJScreen screen = new XYJScreen();
		Database.screenXYJ = screen;
		// Clearing layerLose makes sure the dialog checked below is the one created by this
		// packet.
		Database.layerLose = null;

		// 0xA3: 2 条建议 {类型, 推荐度}: 强化装备 3, 骑乘坐骑 1
		byte[] advice = { 2, 1, 3, 6, 1 };
		// The advice is parsed and held until StatusUtils.showDelayLayer(2) shows the dialog, so
		// these two calls must run in this order.
		ProcesserResponse.response163cmd(new DataInputStream(new ByteArrayInputStream(advice)));
		StatusUtils.showDelayLayer(2);

		LoseLayer lose = Database.layerLose;
		assertTrue(lose.isVisible());
		assertEquals("强化装备", lose.adviceLabels[0].getLabel());
		// A rating of 3 is shown as three stars. With only two advices, the third go button stays
		// hidden.
		assertEquals("★★★", lose.markLabels[0].getLabel());
		assertEquals("骑乘坐骑", lose.adviceLabels[1].getLabel());
		assertFalse(lose.buttonGo[2].isVisible());

		// touchX and touchY are set on the screen because onClick is passed the same point, and
		// the screen fields are also read.
		screen.touchX = lose.buttonGo[1].getScreenX();
		screen.touchY = lose.buttonGo[1].getScreenY();
		lose.onClick(screen.touchX, screen.touchY);
		assertNull(Database.layerLose);
		assertTrue(screen.layerHorsePack.isVisible());
		assertEquals(screen.layerHorsePack, screen.fullComponent);
	}
}
