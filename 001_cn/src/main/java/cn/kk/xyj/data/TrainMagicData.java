/*
 * Models one training magic entry and works out its level, its experience thresholds and its
 * display text. A static allMagics map keyed by id holds template entries. setId stores the id and
 * copies that template's icon, name, quality, type, values and base exp into this instance. The
 * level comes from comparing expEat with cumulative thresholds: allExp scaled by 2^(quality-1), or
 * caidaoExp unscaled for ids 32 to 38. The exp getters, isLevelUp, getExpDetail and getDescribe
 * all go through getLevel and allExps, so quality and id must be set before their numbers mean
 * anything.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;

import java.util.HashMap;

public class TrainMagicData {
	public byte getId() {
		return id;
	}

	/**
	 * Qualities 1 to 3 each map to their own color and 4 and 5 share one. Any other quality,
	 * including 0, falls back to gray.
	 */
	public LColor getColorByQuality(){
		LColor color;
		switch(quality){
		case 1:
			color = LColor.magicGreenColor;
			break;
		case 2:
			color = LColor.magicBlueColor;
			break;
		case 3:
			color = LColor.magicPurpleColor;
			break;
		case 4:
		case 5:
			color = LColor.magicYellowColor;
			break;
		default:
			color = LColor.gray;	
		}
		return color;
	}
	public void setId(byte id) {
		this.id = id;
		setDataById(id);
	}
	/**
	 * An id missing from allMagics leaves every field unchanged, so the map must be filled before
	 * setId is used.
	 */
	public void setDataById(byte id){
		TrainMagicData data = allMagics.get(id);
		if(data!=null){
			icon = data.icon;
			name = data.name;
			quality = data.quality;
			type = data.type;
			incVal = data.incVal;
			initVal = data.initVal;
			exp = data.exp;
		}
	}
	/**
	 * Returns 0 for quality 0 or below and for ids 21 and 22. Otherwise it scans down from 9 for
	 * the highest level whose cumulative threshold allExps(level-1) expEat reaches. For example,
	 * at quality 2 the thresholds run 0, 240, 480, 960; expEat 500 passes allExps(2)=480 but not
	 * allExps(3)=960, so the level is 3.
	 */
	public int getLevel(){
		if(quality<=0 || id==21 || id==22){
			return 0 ;
		}
		if(expEat==0){
			return 1;
		}else if(expEat >= allExps(9)){
			return 10;
		}
		for(int i=9;i>=1;i--){
			if(expEat>=allExps(i-1)){
				return i;
			}
		}
		// Reached only for negative expEat, since allExps(0) is 0 and i=1 otherwise always
		// matches.
		return 1 ;
	}
	
	/**
	 * Same rule as getLevel() but for a given exp total; isLevelUp uses it to see how far added
	 * exp would carry.
	 */
	public int getLevel(int newExp){
		if(quality<=0 || id==21 || id==22){
			return 0 ;
		}
		if(newExp==0){
			return 1;
		}else if(newExp >= allExps(9)){
			return 10;
		}
		for(int i=9;i>=1;i--){
			if(newExp>=allExps(i-1)){
				return i;
			}
		}
		return 1 ;
	}
	public boolean isColorMagic(){
		return id>=32 && id<=38;
	}
	/**
	 * True when this entry ranks below dataMagic: it has lower quality, or equal quality with a
	 * lower level. Id 21 on this side always counts as lower, while a null or id 21 argument never
	 * does.
	 */
	public boolean isBeEated(TrainMagicData dataMagic){
		if(dataMagic==null ||dataMagic.id==21){
			return false;
		}
		if(id ==21) {
			return true;
		}
		if(quality < dataMagic.quality){
			return true;
		}else if(quality <= dataMagic.quality && (getLevel() < dataMagic.getLevel())){
			return true;
		}
		return false;
	}
	/**是否升级 -1:没有升级 else :升级后的结果*/
	public int isLevelUp(int addExp){
		// For example, at quality 1, level 2, expEat 200, adding 300: need is allExps(2)=240, and
		// the total of 500 reaches allExps(3)=480, so the result is 4. The result is -1 when need
		// is not reached, for quality 0, or at level 10.
		int currentLv = getLevel() ;
		if(quality<=0 || currentLv==10){
			return -1;
		}
		int need = getLevelUpNeed(currentLv+1);
		int have = expEat ;
		if(have + addExp >= need){
			return Math.max(getLevel(have + addExp), currentLv+1);
		}
		return -1 ;
	}
	
	/**
	 * Adds the base exp carried by this entry to the exp already eaten.
	 */
	public int getExpHave(){
		return expEat + exp;
	}
	
	/**合成所需的碎片数*/
	public short needSmash = 50 ;
	/**
	 * Cumulative exp needed to reach level index+1 at quality 1. allExps multiplies these by
	 * 2^(quality-1), so quality 3 needs four times these values.
	 */
	public static int[] allExp = {0,120,240,480,960,1920,3840,7680,11520,15360};
	/**
	 * Cumulative thresholds used instead of allExp for ids 32 to 38, with no quality scaling.
	 */
	public static int[] caidaoExp = {0,1440*2,1440*4,1440*8,1440*16,1440*32,1440*64,1440*128,1440*192,1440*256};
	/**
	 * Gap between levels lv-1 and lv. lv must be 1 to 9, or the lv-1 lookup leaves the array.
	 */
	public int Exps(int lv){
		return isColorMagic()?caidaoExp[lv]-caidaoExp[lv-1]:(int)(Math.pow(2, quality-1)*(allExp[lv]-allExp[lv-1]));
	}
	
	public int allExps(int lv){
		return isColorMagic()?caidaoExp[lv]:(int)(Math.pow(2, quality-1)*allExp[lv]);
	}

	
	/**获取当前等级升级到下级所需的经验*/
	public int getExpNeed(){
		// Clamping to 1..9 keeps Exps in range, so a level-10 entry reports the gap from 9 to 10.
		int lv = Math.min(Math.max(getLevel(), 1),9);
		return Exps(lv);
	}
	
	/**获取指定等级升级到下级所需的经验*/
	public int getExpNeed(int currLevel){
		currLevel = Math.min(Math.max(currLevel, 1),9);
		return Exps(currLevel);
	}
	
	
	public int getLevelUpNeed(int currLevel){
		// Maps a target level to threshold index target-1, clamped to 0..9, so the result is the
		// cumulative exp needed to reach currLevel; level 3 gives allExps(2).
		currLevel = currLevel-1<10?currLevel-1:9;
		currLevel = currLevel<0?0:currLevel;
		return allExps(currLevel);
	}
	
	/**获取当前等级内已获得的经验*/
	public int getCurrentHave(){
		// Subtracting the current level's own threshold gives progress within the level. For
		// example, quality 1 with expEat 300 is level 3 with threshold 240, so the result is 60.
		int lv = getLevel();
		int tem = getLevelUpNeed(lv);
		return expEat-tem;
	}
	
	/**获取当前经验详细信息*/
	public String getExpDetail(){
		if(id==21)
			return "";
		int currLevel = getLevel();
		if(quality<=0){
			return "" ;
		}
		// Shows the total expEat against the cumulative threshold of the next level, capped at 10
		// so that a maxed entry shows the level-10 threshold.
		return new StringBuilder().append(expEat).append("/").append(getLevelUpNeed(Math.min(currLevel+1, 10))).toString();
	}
	
	/**
	 * Only ids 32 to 38 yield text, each naming a level-10 prerequisite plus needSmash fragments;
	 * other ids give an empty string.
	 */
	public String getColorMagicNeed(){
		String result = "";
		switch(id){
		case 32:
			result += "需10级恸天贯日"+"+"+needSmash+"碎片";
			break ;
		case 33:
			result += "需10级雷音伏魔"+"+"+needSmash+"碎片";
			break ;
		case 34:
			result += "需10级九转归一"+"+"+needSmash+"碎片";
			break ;
		case 35:
			result += "需10级天魔附体"+"+"+needSmash+"碎片";
			break ;
		case 36:
			result += "需10级火眼金睛"+"+"+needSmash+"碎片";
			break ;
		case 37:
			result += "需10级黄龙天翔"+"+"+needSmash+"碎片";
			break ;
		case 38:
			result += "需10级不灭金身"+"+"+needSmash+"碎片";
			break ;
			
		}
		
		return result;
	}
	
	/**
	 * Types 1 to 15 get a label plus incVal, with % appended for types 8 to 14. Any other type
	 * yields an empty string.
	 */
	public String getEveryLevelAdd(){
		String result = "";
		switch(type){
		case 1:
			result += "每级增加生命上限";
			result += incVal;
			break;
		case 2:
			result += "每级增加物理攻击";
			result += incVal;
			break;
		case 3:
			result += "每级增加物理防御";
			result += incVal;
			break;
		case 4:
			result += "每级增加绝技攻击";
			result += incVal;
			break;
		case 5:
			result += "每级增加绝技防御";
			result += incVal;
			break;
		case 6:
			result += "每级增加法术攻击";
			result += incVal;
			break;
		case 7:
			result += "每级增加法术防御";
			result += incVal;
			break;
		case 8:
			result += "每级增加爆击机率";
			result += incVal;
			result +="%";
			break;
		case 9:
			result += "每级增加闪避机率";
			result += incVal;
			result +="%";
			break;
		case 10:
			result += "每级增加破击机率";
			result += incVal;
			result +="%";
			break;
		case 11:
			result += "每级增加反击机率";
			result += incVal;
			result +="%";
			break;
		case 12:
			result += "每级增加格挡机率";
			result += incVal;
			result +="%";
			break;
		case 13:
			result += "每级增加命中机率";
			result += incVal;
			result +="%";
			break;
		case 14:
			result += "每级增加韧性机率";
			result += incVal;
			result +="%";
			break;
		case 15:
			result += "每级增加初始怒气";
			result += incVal;
			break;
		
		}
		
		
		return result;
	}
	
	
	
	
	/**描述*/
	public String getDescribe(){
		String result = "";
		if(id == 21){
			result = "吞噬后增加600经验" ;
		}else{
			// The current value is initVal plus incVal for each level above 1; for example,
			// initVal 100 and incVal 20 at level 3 give 140.
			switch(type){
			case 1:
				result += "增加生命上限:";
				result += initVal + incVal * (getLevel() - 1);
				break;
			case 2:
				result += "增加物理攻击:";
				result += initVal + incVal * (getLevel() - 1);
				break;
			case 3:
				result += "增加物理防御:";
				result += initVal + incVal * (getLevel() - 1);
				break;
			case 4:
				result += "增加绝技攻击:";
				result += initVal + incVal * (getLevel() - 1);
				break;
			case 5:
				result += "增加绝技防御:";
				result += initVal + incVal * (getLevel() - 1);
				break;
			case 6:
				result += "增加法术攻击:";
				result += initVal + incVal * (getLevel() - 1);
				break;
			case 7:
				result += "增加法术防御:";
				result += initVal + incVal * (getLevel() - 1);
				break;
			case 8:
				result += "增加爆击机率:";
				result += initVal + incVal * (getLevel() - 1);
				result += "%";
				break;
			case 9:
				result += "增加闪避机率:";
				result += initVal + incVal * (getLevel() - 1);
				result += "%";
				break;
			case 10:
				result += "增加破击机率:";
				result += initVal + incVal * (getLevel() - 1);
				result += "%";
				break;
			case 11:
				result += "增加反击机率:";
				result += initVal + incVal * (getLevel() - 1);
				result += "%";
				break;
			case 12:
				result += "增加格挡机率:";
				result += initVal + incVal * (getLevel() - 1);
				result += "%";
				break;
			case 13:
				result += "增加命中机率:";
				result += initVal + incVal * (getLevel() - 1);
				result += "%";
				break;
			case 14:
				result += "增加韧性机率:";
				result += initVal + incVal * (getLevel() - 1);
				result += "%";
				break;
			case 15:
				result += "增加初始怒气:";
				result += initVal + incVal * (getLevel() - 1);
				break;
			}
		}
		return result;
	}

	public short icon;
	public String name;
	public byte id;//和属性最终相关的一个id
	public byte quality;//品质
	public byte type;//属性类型
	public short incVal;//随等级变化数值
	public short initVal;//初始数值
	public int expEat; //已经获得的经验
	public short exp;//每个功法的初始值经验
	public short price;//价格
	public byte position;//位置
	/**
	 * Template registry read by setDataById and looked up by the byte id.
	 */
	public static HashMap<Byte,TrainMagicData> allMagics = new HashMap<Byte,TrainMagicData>();
	public static boolean magicBagInit = false ;
}
