/*
 * Describes one gang member and holds static paging state and two cached lists, allGangRoles and
 * allAskForRoles. The index helpers work like those in GangRankData: replace-or-add pads a list
 * with blank members up to the index, swaps in the new member and returns the old entry, and
 * remove drops an index only when it exists.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.GetByCondition;

import java.util.ArrayList;

public class GangRoleData {
	/** 成员职位( 0：帮众 1：帮众 2：精英 3：堂主 4：长老 5：帮主)*/
	public static byte gangRoleIndex = 0;
	
	/**
	 * Grades 0 and 1 show the same label in jobsString.
	 */
	public static final byte GRADE_BANGZHONG = 0;
	public static final byte GRADE_BANGZHONG1 = 1;
	public static final byte GRADE_JINGYING = 2;
	public static final byte GRADE_TANGZHU = 3;
	public static final byte GRADE_ZHANGLAO = 4;
	public static final byte GRADE_BANGZHU = 5;
	public int roleId;
	public String name;
	public int level;
	public byte job = 0;
	public int deed;
	public boolean isMaster;	// 是否为帮主
	public byte profession;	// 成员职业
	
	public int 	 leaveTime;    // 离线时间 -1表示在线
	public int 	 force;		    // 战斗力
	public int 	 guWuRate;     // 鼓舞率 %
	public static short askForCurrentPage = 1;
	public static short askForMaxPage = 1;
	public static byte gangRoleCurrPage = 1;
	public static byte gangRoleMaxPage = 1;
	public static String[] jobsString = new String[]{"帮众","帮众","精英","堂主","长老","帮主"};
	public String getJobString() {
		// A job outside 0..5 shows the grade 0 label instead of failing on the array.
		return job <= GRADE_BANGZHU && job >= GRADE_BANGZHONG ? jobsString[job] : jobsString[GRADE_BANGZHONG];
	}
	public String getStatusString() {
		// leaveTime -1 means online; any other value is formatted by getAllTime after the offline
		// label.
		return leaveTime == -1 ? "在线" : ("离线" + GetByCondition.getAllTime(leaveTime));
	}
	public boolean isOnline() {
		return leaveTime == -1;
	}
	public static ArrayList<GangRoleData> allGangRoles = new ArrayList<GangRoleData>();
	public static ArrayList<GangRoleData> allAskForRoles = new ArrayList<GangRoleData>();
	/**
	 * A null member returns null with no change; otherwise the returned entry may be a padding
	 * blank, and index must not be negative.
	 */
	public static GangRoleData replaceOrAdd(GangRoleData gBean, int index) {
		if (gBean == null) {
			return null;
		}
		while (allGangRoles.size() <= index) {
			allGangRoles.add(new GangRoleData());
		}
		GangRoleData result = null;
		if (allGangRoles.size() <= index) {
			allGangRoles.add(gBean);
		} else {
			result = allGangRoles.remove(index);
			allGangRoles.add(index ,gBean);
		}
		return result;
	}
	public static GangRoleData removeIndex(int index) {
		GangRoleData result = null;
		if (allGangRoles.size() > index) {
			result = allGangRoles.remove(index);
		}
		
		return result;
	}
	
	/**
	 * Same steps as replaceOrAdd, applied to allAskForRoles.
	 */
	public static GangRoleData replaceOrAddAskFor(GangRoleData gBean, int index) {
		if (gBean == null) {
			return null;
		}
		while (allAskForRoles.size() <= index) {
			allAskForRoles.add(new GangRoleData());
		}
		GangRoleData result = null;
		if (allAskForRoles.size() <= index) {
			allAskForRoles.add(gBean);
		} else {
			result = allAskForRoles.remove(index);
			allAskForRoles.add(index ,gBean);
		}
		return result;
	}
	public static GangRoleData removeIndexAskFor(int index) {
		GangRoleData result = null;
		if (allAskForRoles.size() > index) {
			result = allAskForRoles.remove(index);
		}
		
		return result;
	}
	
}
