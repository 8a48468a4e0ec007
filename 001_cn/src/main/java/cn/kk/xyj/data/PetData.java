/*
 * Describes one pet type, whose name holds comma-separated names per phase and whose feature text
 * combines the property's name from Content.initEnType with a percentage.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.Content;

public class PetData {
	public byte id;
	public byte value;//属性的值，是百分比
	public int price;//售价
	public short icon;
	public String name; //逗号分隔的各阶段名字
	public byte property;//属性类型，对应Content.initEnType的下标
	
	public String getName(byte _petPhase) {
		String[] names = name.split(",");
		// split never returns null, so only the range check matters; with "A,B,C", phase 1 gives
		// "B" and phase 5 gives "".
		return names != null && _petPhase >= 0 && _petPhase < names.length ? names[_petPhase] : "";
	}
	
	public String GetPetFeature(){
		String feature;
		String petFeature = getPetEnType();
		if(petFeature.equals("")) feature = "特性："+"无";
		else  feature = "特性："+petFeature+"+"+value+"%";
		return feature;
	}
	/**
	 * 获得宠物属性
	 * @return
	 */
	public String getPetEnType(){
		return Content.initEnType[property];
	}
}
