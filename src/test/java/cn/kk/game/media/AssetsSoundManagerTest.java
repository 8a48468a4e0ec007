/*
 * Robolectric test of the AssetsSoundManager singleton, with ShadowMediaPlayer faked so every
 * asset plays as a one-minute track. It checks that playing marks a sound as loaded and that a
 * second pause resumes. It also checks that stopSoundAll() unloads, and that a missing file stays
 * unloaded without an exception.
 */
package cn.kk.game.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;

import cn.kk.game.core.LSystem;

/** 暂停再暂停即继续播放（MusicUtils.playMusic 靠它恢复音乐）；缺少的文件不播放也不出错 */
@RunWith(RobolectricTestRunner.class)
public class AssetsSoundManagerTest {

	@Test
	public void pauseTogglesAndAMissingFileIsNotLoaded() {
		LSystem.init(Robolectric.buildActivity(Activity.class).setup().get());
		// 模拟的MediaPlayer：任何asset都是一分钟的音乐
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		AssetsSoundManager m = AssetsSoundManager.getInstance();

		m.playSound("music_chengshi.mp3", true);
		assertTrue(m.isLoadSound("music_chengshi.mp3"));
		m.pauseSound("music_chengshi.mp3");
		assertTrue(m.isPauseSound("music_chengshi.mp3"));
		// A second pause on a paused sound resumes it.
		m.pauseSound("music_chengshi.mp3");
		assertFalse(m.isPauseSound("music_chengshi.mp3"));
		m.stopSoundAll();
		// stopSoundAll() also drops the sound from the loaded set.
		assertFalse(m.isLoadSound("music_chengshi.mp3"));

		// Playing an absent asset must not throw, and it leaves nothing loaded.
		m.playSound("none.mp3", true);
		assertFalse(m.isLoadSound("none.mp3"));
	}
}
