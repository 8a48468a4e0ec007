/*
 * Nine parallel slots of name, icon and grid position for one side.
 */
package cn.kk.xyj.action;

public class StoryFormation {
	public String[] name = new String[9];
	public short[] icon = new short[9];
	public byte[] position = new byte[9];
}
