/*
 * Data for the tavern screen. A static list of passer-by icon ids is filled once, when the class
 * loads. Each instance also keeps its own hero icons, a set merged from both icon lists, a
 * RoleData, dialogue text, talk and find-other counters, a fee and reward fields. Static flags for
 * the last talk time, tips, init and in-talk are shared by every instance. setRandomIcons must run
 * after heroIcon has been filled, or the set holds only the passer-by icons.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BarData {
	//过路人所用到的icon
	public static ArrayList<Short> passbyIcons = new ArrayList<Short>();
	/**
	 * Set, not list, so an icon id found in both source lists is kept only once.
	 */
	public Set<Short> randomIcons = new HashSet<Short>();
	
	public ArrayList<Short> heroIcon = new ArrayList<Short>();
	public static long lastTalkTime;
	public static boolean isShowTips = true;
	public static boolean init = false;
	public static boolean inTalk=false;
	
	static{
		// Seven fixed icon ids; because this block runs at class load, every instance sees the
		// same seven.
		passbyIcons.add((short)511);
		passbyIcons.add((short)517);
		passbyIcons.add((short)617);
		passbyIcons.add((short)526);
		passbyIcons.add((short)615);
		passbyIcons.add((short)606);
		passbyIcons.add((short)521);
		lastTalkTime=0;
	}
	/**
	 * 设置随机武将icon
	 */
	public void setRandomIcons(){
		// Clears first, so icons from an earlier call don't survive. The set is then rebuilt as
		// the union of passbyIcons and heroIcon; with 7 distinct passer-by icons and 3 hero icons,
		// one of them already a passer-by icon, the set ends with 9 ids.
		randomIcons.clear();
		for(int i=0;i<passbyIcons.size();i++){
			randomIcons.add(passbyIcons.get(i));
		}
		for(int i=0;i<heroIcon.size();i++){
			randomIcons.add(heroIcon.get(i));
		}
	}
	/**
	 * Starts as an empty RoleData rather than null, so getRoleData never returns null until
	 * setRoleData is given one.
	 */
	public RoleData roleData = new RoleData();
	public String dialog;
	public boolean passerby;
	public byte talkNum;
	public byte findOtherNum;
	public int fee;
	public byte priseType;
	public String priseName;
	public int priseNum;
	public byte getTalkNum() {
		return talkNum;
	}
	public void setTalkNum(byte talkNum) {
		this.talkNum = talkNum;
	}
	public byte getFindOtherNum() {
		return findOtherNum;
	}
	public void setFindOtherNum(byte findOtherNum) {
		this.findOtherNum = findOtherNum;
	}
	public boolean getPasserby() {
		return passerby;
	}
	public void setPasserby(boolean passerby) {
		this.passerby = passerby;
	}
	public String getDialog() {
		return dialog;
	}
	public void setDialog(String dialog) {
		this.dialog = dialog;
	}
	public byte getPriseType() {
		return priseType;
	}
	public void setPriseType(byte priseType) {
		this.priseType = priseType;
	}
	public String getPriseName() {
		return priseName;
	}
	public void setPriseName(String priseName) {
		this.priseName = priseName;
	}
	public int getPriseNum() {
		return priseNum;
	}
	public void setPriseNum(int priseNum) {
		this.priseNum = priseNum;
	}
	public RoleData getRoleData() {
		return roleData;
	}
	public void setRoleData(RoleData roleData) {
		this.roleData = roleData;
	}
}
