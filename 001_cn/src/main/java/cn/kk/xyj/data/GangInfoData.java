/*
 * Basic record of one guild: id, level, member count, name.
 */
package cn.kk.xyj.data;

public class GangInfoData {

	public int guildId;
	public byte level;
	public byte currNum;
	public String name;
	
}
