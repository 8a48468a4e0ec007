/*
 * Plays, pauses and stops three tracks, held in musics by index, through AssetsSoundManager, and
 * picks city or fight music from Database and XYJScreen.mapFile. Index 0 is used when
 * Database.mainCityId is in xiangCunId, index 1 in other cities and index 2 in fights.
 * playStreamId remembers the last index passed to playMusic for stopCurrentMusic and
 * playCurrentMusic.
 */
package cn.kk.xyj.utils;

import cn.kk.game.media.AssetsSoundManager;
import cn.kk.xyj.XYJScreen;

public class MusicUtils {

	public static final String[] musics = new String[]{
			 "music_xiangcun.mp3"
			 ,"music_chengshi.mp3"
			 ,"music_zhandou.mp3"
			 };
	public static final short  [] xiangCunId = new short [] {1000,1030,1087};
	public static int playStreamId = -1;
	
	/**
	 * Does nothing while music is switched off. A track that is loaded and paused goes to
	 * pauseSound, and a track that is not loaded is started with playSound(name, true). A loaded
	 * track that is not paused is left as it is, and indices outside 0..2 are ignored.
	 */
	public static void playMusic(int streamId) {
		if (!Database.isMusicOpen)
			return;
		switch (streamId) {
		case 0:
		case 1:
		case 2:
			playStreamId = streamId;
			if (AssetsSoundManager.getInstance().isPauseSound(musics[streamId]) &&
					AssetsSoundManager.getInstance().isLoadSound(musics[streamId])) {
				AssetsSoundManager.getInstance().pauseSound(musics[streamId]);
			} else {
				if(!AssetsSoundManager.getInstance().isLoadSound(musics[streamId]))
				{
					AssetsSoundManager.getInstance().playSound(musics[streamId],true);
				}
			}

			break;

		default:
			break;
		}
	}

	public static void stopMusic(int streamId) {
		switch (streamId) {
		case 0:
		case 1:
		case 2:
			AssetsSoundManager.getInstance().stopSound(musics[streamId]);
			break;
		default:
			break;
		}
	}

	public static void pauseMusic(int streamId) {
		switch (streamId) {
		case 0:
		case 1:
		case 2:
			AssetsSoundManager.getInstance().pauseSound(musics[streamId]);
			break;
		}
	}

	public static boolean isPlayXiangCun() {
		for (int i = 0; i < xiangCunId.length; i++) {
			if (Database.mainCityId == xiangCunId[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * City music is touched only when there is no current map or its ectype is 0. For example,
	 * mainCityId 1030 is in xiangCunId, so index 0 is played and index 1 is stopped.
	 */
	public static void playCityMusic() {
		if (Database.isMusicOpen
				&& (XYJScreen.mapFile == null || XYJScreen.mapFile.ectype == 0)) {
			if (isPlayXiangCun()) {
				playMusic(0);
				stopMusic(1);
			} else {
				playMusic(1);
				stopMusic(0);
			}

		}
	}

	public static void pauseCityMusic() {
		if (Database.isMusicOpen
				&& (XYJScreen.mapFile == null || XYJScreen.mapFile.ectype == 0)) {
			pauseMusic(0);
			pauseMusic(1);
		}
	}

	public static void stopCityMusic() {
		stopMusic(0);
		stopMusic(1);
	}

	public static void stopAllMusic() {
		AssetsSoundManager.getInstance().stopSoundAll();
	}

	public static void pauseFightMusic() {
		pauseMusic(2);
	}

	public static void stopFightMusic() {
		stopMusic(2);
		playCityMusic();
	}

	/**
	 * Starting fight music pauses both city tracks, subject to the same ectype check inside
	 * pauseCityMusic.
	 */
	public static void playFightMusic() {
		if (Database.isMusicOpen) {
	
			playMusic(2);
			pauseCityMusic();
		}
	}
	
	public static void stopCurrentMusic(){
		if (playStreamId >= 0 &&  playStreamId < musics.length) {
			stopMusic(playStreamId);
		}
	}
	
	/**
	 * With no current map only the fighting branch can run, so city music is not resumed here in
	 * that case.
	 */
	public static void resumeMusic(){
		if(XYJScreen.mapFile!=null &&  XYJScreen.mapFile.ectype == 0){
			playCityMusic();
		}else if(Database.fighting){
			playFightMusic();
		}
	}

	public static void playCurrentMusic() {
		if (playStreamId >= 0 &&  playStreamId < musics.length) {
			playMusic(playStreamId);
		}
	}
}
