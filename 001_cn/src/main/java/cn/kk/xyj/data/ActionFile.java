/*
 * Holds the actions of one action file, with a status byte that starts at 3.
 */
package cn.kk.xyj.data;

public class ActionFile {
	public byte status = 3;
	public Action[] actions;
}
