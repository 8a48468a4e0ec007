/*
 * Holds one transport point: its map position (y defaults to 350), its type, the current map id,
 * its Ectype list and a RoleAction.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.RoleAction;

import java.util.ArrayList;
import java.util.List;

public class Transport{
	
	public List<Ectype> ectypes = new ArrayList<Ectype>();
	public RoleAction ra = new RoleAction((short)99,(short)0,(short)0,(byte)0) ;
	public short x;
	public short y = 350 ;
	public byte type ;/** 传送点类型 */
	public int currEctype ;/** 所在地图的id*/
}
