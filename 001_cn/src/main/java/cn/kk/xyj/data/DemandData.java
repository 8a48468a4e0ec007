/*
 * One needed material or target, with counts shown as num/maxNum.
 */
package cn.kk.xyj.data;

/**
 * 打造装备需求材料
 */
public class DemandData {
	/**所需材料名称*/
	public String name;
	/**所需材料现有数量*/
	public byte num;
	/**所需材料最大数量*/
	public byte maxNum;
	/**所需材料图标*/
	public short iconId;
	/**子任务目标id(杀怪，采集)*/
	public short targetCityId;
	/**子任务城镇地图id */
	public short homeCityId;
	@Override
	public String toString() {
		// No separator goes between name and the counts, so name "abc" with 3 of 5 gives "abc3/5".
		return name+num+"/"+maxNum;
	}
	public String getNumDetail(){
		String numStr=num+"/"+maxNum;
		return numStr;
	}
	
}
