/*
 * Checks LSystem's channel lookup: with no channel meta-data the package name is returned, a set
 * channel wins, and a blank one falls back again. LSystem.init() is called after each change so
 * the new meta-data is read.
 */
package cn.kk.game.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Bundle;

/** 渠道号：meta-data channel，未配置时用包名 */
@RunWith(RobolectricTestRunner.class)
public class LSystemTest {

	@Test
	public void channelIsTheMetaDataElseThePackageName() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LSystem.init(a);
		assertEquals("cn.kk.xyj.wdj", LSystem.getPackageName());
		assertEquals("cn.kk.xyj.wdj", LSystem.getChannelMetaData());

		// The mutable package info from the Robolectric shadow lets the test edit meta-data in
		// place.
		Bundle meta = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData;
		meta.putString("channel", "cn.kk.xyj.p360");
		LSystem.init(a);
		assertEquals("cn.kk.xyj.p360", LSystem.getChannelMetaData());

		// A single space counts as blank.
		meta.putString("channel", " ");
		LSystem.init(a);
		assertEquals("cn.kk.xyj.wdj", LSystem.getChannelMetaData());
	}
}
