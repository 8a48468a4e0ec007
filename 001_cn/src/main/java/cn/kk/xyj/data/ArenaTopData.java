/*
 * Holds one entry of the arena top list, all entries in the shared static list dataArenaTops, and
 * builds a role animation for the entry on demand.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.RoleAction;

import java.util.ArrayList;

public class ArenaTopData {

	public static ArrayList<ArenaTopData> dataArenaTops = new ArrayList<ArenaTopData>();
	public int roleId;
	public int zhanLi;
	public short icon;
	public String name;
	public byte profession;
	public short weapon;
	public short level;
	public short priseScore;
	/**
	 * Builds a RoleAction from icon on the first call, or when the cached one was made for a
	 * different icon, then returns the cached one. Weapon is cast from short to byte.
	 */
	public RoleAction getRoleAction(){
		if(ra==null||ra.actionFileId!=icon){
			ra=new RoleAction(icon, (short) 0, (short) 0, (byte) 0);
			ra.weapon=(byte) weapon;
		}
		return ra;
	}
	private RoleAction ra;
	
}
