/*
 * Holds a reward monster's name, level and count, with no behavior.
 */
package cn.kk.xyj.data;

/**
 * 奖励怪物信息
 */
public class MonsterData {
	public String name;
	public short level;
	public byte num;
}
