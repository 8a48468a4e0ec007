/*
 * Keeps static gang state for the player: the own gang record, rob and defence counters, deed
 * values, the current robber role and the log of robberies against the player's gang. Most getters
 * and setters go through getMyGangData, which returns null when the player has no guild, and
 * otherwise reads GangLayer.myCurrentGang, filling that cache from GangRankData.allGangInfo.
 * openInMyGang and openInOhterGang move the map to the own or another gang's city, dispose both
 * boss layers, clear map monsters and rebuild robberRole under the roleSyn lock. The nested
 * classes carry rob progress, robbery log entries and the target gang for a visit.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.Game;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.GangLayer;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

import java.util.ArrayList;

public class GangData {
	
	public static boolean isShowMySelf = true;
	public static GangRobData dataGangRob = new GangRobData();
	public static WillInGang willInGangData = new WillInGang();

	public static final int locationX = 	1050;
	public static final int locationY = 250;
	public static Object roleSyn = new Object();	//同步 robberRole 操作的锁
	/**
	 * Replaced only inside synchronized (roleSyn) blocks in this class.
	 */
	public static Role robberRole = new Role();
	public static ArrayList<GangBeRobData> allBeRoleInfo = new ArrayList<GangBeRobData>();
	/** 	我的帮派数据*/
	public static GangRankData getMyGangData() {
		GangRankData myCurrentGang;
		if (Database.me.guildId == 0) {
			return null;
		} else {
			if (GangLayer.myCurrentGang != null) {
				myCurrentGang = GangLayer.myCurrentGang;
			} else {
				GangLayer.myCurrentGang = GangRankData.allGangInfo.get(Database.me.guildId) ;
				if (GangLayer.myCurrentGang == null) {
					// If the cache still lacks the guild, Game.synReq is called with 93 and the
					// guild id and the map is read again, so the result can still be null.
					Game.synReq(93, new Object[]{Database.me.guildId});
					GangLayer.myCurrentGang = GangRankData.allGangInfo.get(Database.me.guildId) ;
				}
				myCurrentGang = GangLayer.myCurrentGang;
			}
			return myCurrentGang;
		}
	} 
	
	public static byte getMyJob() {
		return Database.me.guildGrade;
	}
	public static int getMyRobTimesLeft() {
		// Each counter getter calls getMyGangData twice and returns 0 without a gang; the matching
		// setters then do nothing.
		return getMyGangData() == null ? 0 : getMyGangData().robTimesLeft;
	}
	public static int getMyDefanceTimesLeft() {
		return getMyGangData() == null ? 0 : getMyGangData().defanceTimesLeft;
	}
	public static void setMyRobTimesLeft(byte data) {
		if (getMyGangData() != null) {
			getMyGangData().robTimesLeft = data;
		}
	}
	public static void setMyDefanceTimesLeft(byte data) {
		if (getMyGangData() != null) {
			getMyGangData().defanceTimesLeft = data;
		}
	}
	public static int getMyDeed() {
		return getMyGangData() == null ? 0 : getMyGangData().allDeed;
	}
	public static int getMyLeftDeed() {
		return getMyGangData() == null ? 0 : getMyGangData().deed;
	}
	public static void setMyDeed(int data) {
		if (getMyGangData() != null) {
			getMyGangData().allDeed = data;
		}
	}
	public static void setMyLeftDeed(int data) {
		if (getMyGangData() != null) {
			getMyGangData().deed = data;
		}
	}
	
	public static short getMyCityId() {
		// Without a gang this falls back to city 1114, the same as the default cityIds[0] in
		// GangRankData; otherwise the gang's level picks the city.
		return getMyGangData() == null ? 1114 : getMyGangData().getCityId();
	}
	
	public static short getMyGrade() {
		return Database.me.guildGrade;
	}
	/**打开自己的帮派**/
	public static void openInMyGang() {
		CityUtils.openTargetCityMap(Database.screenXYJ, GangData.getMyCityId(), false);
		if (Database.screenXYJ.layerFinalBossEctp != null) {
			Database.screenXYJ.layerFinalBossEctp.dispose();
			Database.screenXYJ.layerFinalBossEctp = null;
		}
		if (Database.screenXYJ.layerBangPaiBoss != null) {
			Database.screenXYJ.layerBangPaiBoss.dispose();
			Database.screenXYJ.layerBangPaiBoss = null;
		}
		
		if (XYJScreen.mapFile != null) {
			XYJScreen.mapFile.monsters.clear();
		}
		// In the own gang the robber role gets roleId -1 and actionFileId -1, with only the
		// player's weapon copied and actionId 2.
		synchronized (roleSyn) {
			GangData.robberRole = new Role();
			GangData.robberRole.roleId = -1;
			GangData.robberRole.ra.actionFileId = -1;
			GangData.robberRole.ra.weapon = Database.me.ra.weapon;
			GangData.robberRole.ra.actionId = 2;
		}
		/** 自己所在的帮派*/
		CommandUtils.operate132CMD((byte)2);
		// true marks the own-gang view; openInOhterGang sets it false.
		isShowMySelf = true;
	}
	/**打开别人帮派**/
	public static void openInOhterGang() {
		// Nothing happens while the arena fight action is playing or when isRobOtherGang is unset;
		// the flag is cleared below, so one request opens the other gang once.
		if (!ArenaFightLayer.fightAction.playing) {
			if (ControlBoolean.isRobOtherGang) {

				if (Database.screenXYJ.layerFinalBossEctp != null) {
					Database.screenXYJ.layerFinalBossEctp.dispose();
					Database.screenXYJ.layerFinalBossEctp = null;
				}
				if (Database.screenXYJ.layerBangPaiBoss != null) {
					Database.screenXYJ.layerBangPaiBoss.dispose();
					Database.screenXYJ.layerBangPaiBoss = null;
				}
				
				if (XYJScreen.mapFile != null) {
					XYJScreen.mapFile.monsters.clear();
				}
				ControlBoolean.isRobOtherGang = false;
				CommandUtils.operate130CMD((byte)2);
				// The target comes from willInGangData, which must already hold the gang and city
				// ids.
				CityUtils.openTargetCityMap(Database.screenXYJ, GangData.willInGangData.cityId, false, GangData.willInGangData.gangId);
				isShowMySelf = false;
				synchronized (roleSyn) {
					// Here the robber role copies the player's id, name, look and weapon and is
					// placed at (1050, 250); the player's position and move target are set to the
					// same point.
					GangData.robberRole = new Role();
					GangData.robberRole.roleId = Database.me.roleId;
					GangData.robberRole.name = Database.me.name;
					GangData.robberRole.partnerId = 0;
					GangData.robberRole.ra.actionFileId = Database.me.ra.actionFileId;
					GangData.robberRole.icon = Database.me.ra.actionFileId;
					GangData.robberRole.ra.weapon = Database.me.ra.weapon;
					GangData.robberRole.ra.actionId = 2;
					
					GangData.robberRole.x = GangData.locationX;
					GangData.robberRole.y = GangData.locationY;
					Database.me.x = GangData.robberRole.x ;
					Database.me.y = GangData.robberRole.y ;
					((Role)Database.me).targetX = Database.me.x;
					((Role)Database.me).targetY = Database.me.y;
					// fixScreenX runs only when a map drawer exists.
					if(XYJScreen.mapDrawer!=null)
					{
						XYJScreen.mapDrawer.fixScreenX();
					}
				} 
			}
		}
	}
	public static String getAllRobData() {
		StringBuilder sb = new StringBuilder();
		// The list is locked while read, so writers that synchronize on it can't change it
		// mid-loop; each entry becomes one line ending in a newline.
		synchronized (allBeRoleInfo) {
			for (int i=0;i<allBeRoleInfo.size();i++) {
				sb.append(allBeRoleInfo.get(i).getOneDetail() + "\n");
			}
		}
		return sb.toString();
	}
	/**
	 * 被自己帮会掠夺的那些信息
	 */
	public static class GangBeRobData {
		public String name = "";
		public int material;
		public long recordTime;
		public String getOneDetail() {
			return ("<r" + name + "/>的贼子潜入我帮，掠走了" + material + "点资材！" + "(<g" + GetByCondition.getTimeNext(recordTime, false, 2) + "/>)");
		}
	}
	
	public static class RobberInfo {
		public int id;	// 抢劫者角色id
		public String name;	// 抢劫者名称
		public short icon;	// 抢劫者形象		
		public byte weapon;
	}
	/**
	 * 抢劫帮派的数据
	 *
	 */
	public static class GangRobData {
		public long leftTime1; // 距离能抢到的时间 		  
		public long leftTime2;		// 抢劫结束的剩余时间
		public short material;
		public long recordTime;  //记录发生抢劫的时间点
		public int currentMaterial; //已抢资源
		public boolean isInit = false;
		public long getCurrentMoney() {
			//返回当前能抢得的资材
			long offTime = Math.min(this.leftTime1, System.currentTimeMillis() - this.recordTime);
			offTime /= 1000;
			return offTime * material / 15 + currentMaterial;
		}
		public String getDetailString() {
			String waitStr;
			String getStr;
			String leftStr;
			getStr = "已掠夺资材："+ getCurrentMoney() + "\n";
			leftStr = "剩余掠夺时间：" + GetByCondition.getTimeNext(this.leftTime2, true, 0) + "\n";
			waitStr = "正在掠夺中...\n";
			return  waitStr + getStr  + leftStr + 
			"<r掠夺中返回主城\n不打断掠夺进度/>"; 
		}
		/**判断是否能驱逐赶走帮会地图盗贼**/
		public boolean isNoLeftTime() {
			// A leftTime2 of 0 always gives false; any other value is compared with the clock as a
			// point in time in milliseconds.
			return leftTime2 == 0? false : (leftTime2 < System.currentTimeMillis());
		}
	}
	/**进入另外一个帮会需要跳转的地图数据**/
	public static class GangRobMap {
		public int gangId;
		public int cityId;
	}
	
	
	/**
	 * 自由进入另外的帮会
	 */
	public static class WillInGang {
		public int gangId;
		public short cityId;
		
		public boolean isNeedLoad() {
			// Loading is needed only when both ids are positive.
			return gangId > 0 && cityId > 0;
		}
	}
}
