/*
 * Keeps a static list of skills and looks them up by id.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.CommandUtils;

import java.util.ArrayList;

/**
 * 技能信息类
 *
 */
public class SkillData {
	
	public static ArrayList<SkillData> allSkillDatas = new ArrayList<SkillData>();	//所有已开启的技能
	
	public short id;	//技能id
	public String name;	//技能名称
	public String detail;	//技能详细描述
	public short icon;	//技能小图标id
	public short headId;	//头像id
	
	
	public static SkillData getSkillById(short id){
		// An empty list triggers request 54 with index 0, and the search below then runs at once
		// over whatever the list holds. A miss returns null.
		if(allSkillDatas.size() == 0){
			//查询所有已开启技能
			byte index =  0;
			CommandUtils.operate54CMD(index);
		}
		for(int i=0;i<allSkillDatas.size();i++){
			if(allSkillDatas.get(i).id == id){
				return allSkillDatas.get(i);
			}
		}
		return null;
	}
}
