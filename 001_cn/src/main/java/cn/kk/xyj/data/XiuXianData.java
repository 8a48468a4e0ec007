/*
 * Represents one node of a cultivation tree, with its place on the map, its status and one affix
 * that is either a stat bonus or a skill. getRect builds the node's hit box on first use, centred
 * on (x, y). setDetail stores the affix and then rebuilds detail through getDescribe. For affix
 * type 19, getDescribe instead fills skill, iconId and skillDetail from SkillData and returns
 * empty text.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.geom.RectBox;

public class XiuXianData {
//    修行数据：
    public  static int    pointWidth          =32 ;         //点半宽
    public  static int    pointHeight         =32 ;         //点半高  
    
    /**
     * Labels indexed by the status field: 0, 1 or 2.
     */
    public static String[] stringStatus={"未激活","待激活","已激活"};
    public static String[] stringLevels={"散仙","天仙","大罗金仙","罗上天仙","九天玄仙","六界仙帝"};
    
    
    public int index;           //在修行树中的顺序
    public int id;              //在修行树大类中的ID
    public int x;               //在全局坐标系中的坐标x
    public int y;               //在全局坐标系中的坐标y
    public int needXianHun;
    public int needLevel;
    public boolean isSkill   ;
    public RectBox rect  ;
    public short iconId;
    public byte affixType;
    public short affixValue;
    public String skill;
    public String detail;
    public String skillDetail;
    public byte status     ;//0 未激活，1 待激活，2 已激活
    /**
     * The box is cached on first call, so it does not follow later changes to x or y.
     */
    public RectBox getRect() {
        if(rect==null)
        {
            // With x=100 and y=50 the box starts at (68, 18) and is 64 by 64.
            rect = new RectBox(x-XiuXianData.pointWidth, y-XiuXianData.pointHeight, XiuXianData.pointWidth*2,  XiuXianData.pointHeight*2);
        }
        return rect;
    }
    
    
    
    
    /**
     * Returns true when needXianHun is zero or negative.
     */
    public boolean isNeedRequest(){
        return needXianHun<=0;
    }
    public void setDetail(byte affixType1,short affixValue1){
        affixType=affixType1;
        affixValue=affixValue1;
        // Runs after both fields are set, because getDescribe reads them.
        detail=getDescribe();
    }
    
    public  String getDescribe(){
        String out="";
        // Any type outside 1 to 19 leaves the result empty.
        switch(this.affixType){
            case 1:out+="增加生命上限:+"+this.affixValue;break;
            case 2:out+="增加物理攻击:+"+this.affixValue;break;   
            case 3:out+="增加物理防御:+"+this.affixValue;break;   
            case 4:out+="增加绝技攻击:+"+this.affixValue;break;   
            case 5:out+="增加绝技防御:+"+this.affixValue;break;   
            case 6:out+="增加法术攻击:+"+this.affixValue;break;   
            case 7:out+="增加法术防御:+"+this.affixValue;break;   
            case 8:out+="增加爆击:+"+this.affixValue+"%";break;
            case 9:out+="增加闪避:+"+this.affixValue+"%";break;
            case 10:out+="增加破击:+"+this.affixValue+"%";break;
            case 11:out+="增加反击:+"+this.affixValue+"%";break;
            case 12:out+="增加格挡:+"+this.affixValue+"%";break;
            case 13:out+="增加命中:+"+this.affixValue+"%";break;
            case 14:out+="增加韧性:+"+this.affixValue+"%";break;
            case 15:out+="增加初始怒气:+"+this.affixValue;break;
            case 16:out+="增加初始武力:+"+this.affixValue;break;
            case 17:out+="增加初始绝技:+"+this.affixValue;break;
            case 18:out+="增加初始智力:+"+this.affixValue;break;
            // Here affixValue is used as a skill id; the returned text stays empty and the skill's
            // own fields carry the description.
            case 19:SkillData sk=SkillData.getSkillById(this.affixValue);
                     skill=sk.name;
                     iconId=sk.headId;
                     skillDetail=sk.detail;break;
        }
        return out;
    }
  
}
