/*
 * Plays mp3 assets with one MediaPlayer per asset name, held by a lazily created singleton. sounds
 * holds the live players and paused holds their pause flags, both keyed by name. playSound first
 * stops and releases any player already under that name, and stopSound and stopSoundAll release
 * players and drop both entries. Every instance method synchronizes on the instance.
 */
package cn.kk.game.media;

import java.util.HashMap;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import cn.kk.game.core.LSystem;

/**
 * 播放assets中的mp3（每个文件一个MediaPlayer）
 */
public class AssetsSoundManager {

	private static AssetsSoundManager instance;

	/**
	 * Holds only players that prepared and started successfully; a failed playSound leaves no
	 * entry here.
	 */
	private final HashMap<String, MediaPlayer> sounds = new HashMap<String, MediaPlayer>();
	private final HashMap<String, Boolean> paused = new HashMap<String, Boolean>();

	public static synchronized AssetsSoundManager getInstance() {
		if (instance == null) {
			instance = new AssetsSoundManager();
		}
		return instance;
	}

	/** 从头播放，文件不存在时不播放 */
	public synchronized void playSound(String name, boolean loop) {
		// Releasing the old player first means replaying the same name never leaves a second
		// MediaPlayer running for it.
		stopSound(name);
		MediaPlayer mp = new MediaPlayer();
		try {
			AssetFileDescriptor afd = LSystem.getActivity().getAssets().openFd(name);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp.setLooping(loop);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			Log.w("AssetsSoundManager", "can't play " + name + ": " + e);
			// On any failure the player is released and neither map is written, so isLoadSound
			// stays false for this name.
			mp.release();
			return;
		}
		sounds.put(name, mp);
		paused.put(name, false);
	}

	/** 播放中则暂停，已暂停则继续播放 */
	public synchronized void pauseSound(String name) {
		MediaPlayer mp = sounds.get(name);
		if (mp == null) {
			return;
		}
		// A non-looping player that has played to its end is neither paused nor playing, so
		// neither branch runs and the call does nothing.
		if (isPauseSound(name)) {
			mp.start();
			paused.put(name, false);
		} else if (mp.isPlaying()) {
			mp.pause();
			paused.put(name, true);
		}
	}

	public synchronized boolean isPauseSound(String name) {
		// Boolean.TRUE.equals counts a missing entry as not paused.
		return Boolean.TRUE.equals(paused.get(name));
	}

	public synchronized boolean isLoadSound(String name) {
		return sounds.containsKey(name);
	}

	public synchronized void stopSound(String name) {
		MediaPlayer mp = sounds.remove(name);
		paused.remove(name);
		if (mp != null) {
			mp.stop();
			mp.release();
		}
	}

	public synchronized void stopSoundAll() {
		for (MediaPlayer mp : sounds.values()) {
			mp.stop();
			mp.release();
		}
		sounds.clear();
		paused.clear();
	}
}
