/*
 * Animation data for one action: its frames, counts for frames, effects, delay and step-back, a
 * vertical offset, an attack type, and a map from short ids to sets of short ids.
 */
package cn.kk.xyj.data;

import java.util.HashMap;
import java.util.HashSet;

public class Action {
	public byte frameSum;
	public Frame[] frames;
	public byte effectCount;
	public byte delayFrame;
	public byte stepBackCount;
	/** 动画底部点到地面的距离 */
	public short minY;
	/**
	 * PVE攻击动作类型 如果不是攻击动作，如走动，这个字段没任何意义 0：近战单体攻击
	 * 1：近战群体攻击（扇形范围，同一个位置的角色都会受到攻击） 2：远程单体攻击 3：远程群体攻击
	 */
	public byte fightType = 0;
	/**
	 * Maps each short key to a set of short ids; it stays null until something assigns it.
	 */
	public HashMap<Short, HashSet<Short>> cutIdMap;
}
