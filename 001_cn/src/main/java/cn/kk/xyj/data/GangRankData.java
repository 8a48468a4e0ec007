/*
 * Describes one gang as shown in the rank and enemy screens, and keeps the static caches those
 * screens fill: a map by gang id and two paged lists. Each list starts with one blank entry added
 * by its static block. replaceOrAdd and replaceOrAddEnemy put a gang at a given index, padding
 * with blank entries first, and return what they displaced; removeIndex and removeIndexEnemy drop
 * an entry only when the index is in range.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GangRankData {
	public static final byte ENEMY_FOREVER = 2;
	public static final byte ENEMY_NONE = 0;
	public static final byte ENEMY_NORMAL = 1;
	public int gangId;
	public int rank;
	public int leftTime;
	public String name;
	public int currExp;
	public int maxExp;
	public byte averGuWu;
	public byte currentRole;
	public byte maxRole;
	public int allDeed;
	public int deed;
	public byte level;
	public String bangZhu;
	public String bulletin;
	public byte status;
	/** 仇家状态：0无仇家，1普通，2永久*/
	public byte enemyType = 0;
	/**资材募集度**/
	public int currentMoney = 0;
	/**募集度上限**/
	public int maxMoney = Integer.MAX_VALUE;
	public short gangCityId = 1114;
	public	short[] cityIds = new short[]{1114,1115,1116,1117,1118};
	public byte fuDiRole   ;
	public byte fuDiMaxRole;
	public byte snatchTime;
	public String getMoney() {
		// The full marker is appended only when currentMoney equals maxMoney exactly; with the
		// default maxMoney of Integer.MAX_VALUE it stays off.
		return currentMoney + (currentMoney == maxMoney ? "(满)" : "");
	}
	/**剩余掠夺次数**/
	public byte robTimesLeft;
	/**剩余防守次数**/
	public byte defanceTimesLeft;
	public int materialBossNeed;
	public byte lvlBossNeed;
	public byte robStatus ;
	
	/**
	 * Keyed by gang id; GangData.getMyGangData looks up the player's guild here.
	 */
	public static Map<Integer, GangRankData> allGangInfo = new HashMap<Integer, GangRankData>();
	public static ArrayList<GangRankData> allGangList = new ArrayList<GangRankData>();
	static {
		allGangList.add(new GangRankData());
	}
	/**仇家帮派列表**/
	public static ArrayList<GangRankData> allEnemyGangList = new ArrayList<GangRankData>();
	static {
		allEnemyGangList.add(new GangRankData());
	}
	/**
	 * 按类型区分是帮派列表还是仇家列表
	 */
	public ArrayList<GangRankData> getListByType(byte type) {
		// Type 0 selects the gang list, any other value the enemy list; both lists are static, so
		// the instance used doesn't matter.
		return type == 0 ? allGangList : allEnemyGangList;
	}
	/**
	 * enemy的page
	 */
	public static short currEnemyPage = 1;
	public static short maxEnemyPage = 1;
	
	public static GangRankData replaceOrAddEnemy(GangRankData gang,int index) {
		if (gang == null) {
			return null;
		}
		// E.g. with 1 entry and index 3, three blanks are appended, then the blank at 3 is removed
		// and returned and gang takes its place; index must not be negative.
		while (allEnemyGangList.size() <= index) {
			allEnemyGangList.add(new GangRankData());
		}
		
		GangRankData result = null;
		if (allEnemyGangList.size() <= index) {
			allEnemyGangList.add(gang);
		} else {
			result = allEnemyGangList.remove(index);
			allEnemyGangList.add(index ,gang);
		}
		return result;
	}
	public static GangRankData removeIndexEnemy(int index) {
		GangRankData result = null;
		if (allEnemyGangList.size() > index) {
			result = allEnemyGangList.remove(index);
		}
		
		return result;
	}
	
	
	public static short currPage = 1;
	public static short maxPage = 1;
	
	public static GangRankData replaceOrAdd(GangRankData gang,int index) {
		if (gang == null) {
			return null;
		} 
		GangRankData result = null;
		while (allGangList.size() <= index) {
			allGangList.add(new GangRankData());
		}
		if (allGangList.size() <= index) {
			allGangList.add(gang);
		} else {
			result = allGangList.remove(index);
			allGangList.add(index ,gang);
		}
		return result;
	}
	public static GangRankData removeIndex(int index) {
		GangRankData result = null;
		if (allGangList.size() > index) {
			result = allGangList.remove(index);
		}
		return result;
	}
	
	public short getCityId() {
		// Levels up to 2 give 1114, 3–4 give 1115, 5–6 give 1116, 7–8 give 1117, 9–10 give 1118;
		// above 10 falls back to cityIds[0].
		return level <= 2 ? cityIds[0] : level <= 4 ? cityIds[1] : 
			level <= 6 ? cityIds[2] : level <= 8 ? cityIds[3] : 
				level <= 10 ? cityIds[4] : cityIds[0]; 
	}
	
	public String getFuDiRole() {
		// Formats as current over maximum, e.g. "3/10".
		return "" + this.fuDiRole   + "/" + this.fuDiMaxRole;
	}
}
