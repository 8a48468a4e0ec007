/*
 * Star rating and rewards for one stage, with one shared static instance and an init flag.
 */
package cn.kk.xyj.data;

/**
 * 地图关卡星级
 */
public class EctypeMarkData {
	public static EctypeMarkData dataEctypeMark = new EctypeMarkData();
	public static boolean init = false;

	public byte index;
	public byte mark;
	public byte star;
	public int exp;
	public short wuXing;
	public short gold;
	public short money1;
	public short money2;
	
	
}
