/*
 * Holds one strategy entry and formats it with a profession name from Database.professionNames.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.Database;

/**
 * 锦囊信息数据
 *
 */
public class StrategyData {
	public long id;
	public String name;
	public short level;
	public byte profession;	//职业
	
	/**
	 * Gives name(profession:level级). profession must be a valid index into
	 * Database.professionNames.
	 */
	public String getDetailString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(name);
		buffer.append("(");
		buffer.append(Database.professionNames[profession]);
		buffer.append(":");
		buffer.append(level);
		buffer.append("级)");
		return buffer.toString();
	}
}
