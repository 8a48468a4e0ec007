/*
 * Holds one socket slot of an item for gem inlay, and offers static helpers that turn a stone id
 * into its type, level, name, colour and stat bonus. Stone ids run in blocks of 14 types per
 * level, and item ids become stone ids by subtracting 359.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
import cn.kk.xyj.layer.PreciousKingLayer;

public class InlayData {
	public int punchId;
	public int itemId;   
	public int uselevel;
	public int Position;
	public boolean isInlay=false;
	public boolean isPuch=false;
	public boolean isTopUp=false;
	/**
	 * Starts at -1 until a hole id is set.
	 */
	public byte kongId = -1;//打孔交换的孔id
	/**
	 * Static, so one flag is shared by every InlayData.
	 */
	public static boolean isexchpo = false;
	public int gold;
	
	public int getPunchId() {
		return punchId;
	}
	
	public void setPunchId(int punchId) {
		this.punchId = punchId;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getUselevel() {
		return uselevel;
	}
	public void setUselevel(int uselevel) {
		this.uselevel = uselevel;
	}
	public int getPosition() {
		return Position;
	}
	public void setPosition(int position) {
		Position = position;
	}
	public boolean isInlay() {
		return isInlay;
	}
	public void setInlay(boolean isInlay) {
		this.isInlay = isInlay;
	}
	public boolean isPuch() {
		return isPuch;
	}
	public void setPuch(boolean isPuch) {
		this.isPuch = isPuch;
	}
	public boolean isTopUp() {
		return isTopUp;
	}
	public void setTopUp(boolean isTopUp) {
		this.isTopUp = isTopUp;
	}
	public byte getKongId() {
		return kongId;
	}
	public void setKongId(byte kongId) {
		this.kongId = kongId;
	}
	public static boolean isIsexchpo() {
		return isexchpo;
	}
	public static void setIsexchpo(boolean isexchpo) {
		InlayData.isexchpo = isexchpo;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	
	/**
	 * Type is the position within a block of 14; for example, stone 16 gives (16-1)%14 = 1. Stone
	 * id 0 gives -1, which none of the name or property cases match.
	 */
	public static int getStonetype(byte stoneId){
		return (stoneId- 1) % 14;
		
	}
	
	/**
	 * Level is the 14-wide block number plus one: stone 16 gives (16-1)/14+1 = 2, and ids 1 to 14
	 * give level 1.
	 */
	public static int getStoneLevel(byte stoneId){
		
		return (stoneId - 1) / 14 + 1;
	
	}
	
	/**
	 * Converts an item id to a stone id and multiplies its level by 20; item 375 gives stone 16,
	 * level 2, and so 40.
	 */
	public int getStoneUseLevel(int goodId){
		int level=getStoneLevel( (byte)( goodId-359))*20;
		return level;
		
	}
	
	/**
	 * Levels 1 to 3 map to colour ids 0 to 2, and level 4 or higher maps to 3. Level 0 or below
	 * gives a negative id.
	 */
	public static LColor getStoneColor(int level)
	{
		int colorId = 0;
		if (level < 4)
		    colorId = level - 1;
		else if (level >= 4)
		    colorId = 3;

		return PreciousKingLayer.getGdsNameColorById(colorId);
	}
	
	/**
	 * The result fits a byte only for item ids 231 to 486; ids outside that range wrap around.
	 */
	public static byte getStoneIdByItemId(int itemId)
	{
	    return  (byte)(itemId - 359 );
	}
	
	
	/**
	 * Builds "<level>级<stat>宝石" from the level and type; a type outside 0 to 13 returns the empty
	 * string.
	 */
	public static String getStoneName(byte stoneId){
//		生命、物攻、物防、绝攻、绝防、法攻、法防、暴击、闪避、破击、反击、格挡、命中、韧性
		
		String str="";
		int level=getStoneLevel(stoneId);
		switch( getStonetype(stoneId)){
		case 0:
			str=level+"级生命宝石";
			break;	
		case 1:
			str=level+"级物攻宝石";
			break;	
		case 2:
			str=level+"级物防宝石";
			break;	
		case 3:
			str=level+"级绝攻宝石";
			break;	
		case 4:
			str=level+"级绝防宝石";
			break;	
        case 5:
        	str=level+"级法攻宝石";
			break;	
		case 6:
			str=level+"级法防宝石";
			break;	
		case 7:
			str=level+"级暴击宝石";
			break;	
		case 8:
			str=level+"级闪避宝石";
			break;	
		case 9:
			str=level+"级破击宝石";
			break;	
		case 10:
			str=level+"级反击宝石";
			break;	
		case 11:
			str=level+"级格挡宝石";
			break;	
		case 12:
			str=level+"级命中宝石";
			break;	
		case 13:
			str=level+"级韧性宝石";
			break;	
		}
		
		
		
		return str;
		
	}
	
	/**
	 * Returns the sum 1+2+…+(level-2); for example, level 4 gives 1+2 = 3, and level 2 or below
	 * gives 0.
	 */
	public static int getGapNum(int level){
		if(level<=2){
			return 0;
		}else{
			int temp=0;
			for(int i=1;i<=level-2;i++){
				temp=temp+i;
			}
			return temp;
		}
		
	}
	
	/**
	 * Base and step are truncated to int before use. For example, level 3 with value 1 gives 200*3
	 * + 1*100 = 700, and with value 3 it gives 600*3 + 1*300 = 2100.
	 */
	public static int getValue(int level, float value){
		int baseValue=(int) (200*value);
		int gap=(int) (100*value);
		return baseValue*level+getGapNum(level)*gap;
	}
	

	/**
	 * Types 0 to 6 give flat amounts from getValue, scaled by 3 for life, 1 for attacks and 0.7
	 * for defences. Types 7 to 13 give a percentage equal to the level.
	 */
	public static String getStoneProperty(byte stoneId){
		String str="";
		int level=getStoneLevel(stoneId);
		switch( getStonetype(stoneId)){
		case 0:	
			str="生命+"+getValue(level,3);
			break;	
		case 1:
			str="物攻+"+getValue(level,1);
			break;	
		case 2:
			str="物防+"+getValue(level,0.7f);
			break;	
		case 3:
			str="绝攻+"+getValue(level,1);
			break;	
		case 4:
			str="绝防+"+getValue(level,0.7f);
			break;	
        case 5:
        	str="法攻+"+getValue(level,1);
			break;	
		case 6:
			str="法防+"+getValue(level,0.7f);
			break;	
		case 7:
			str="暴击+"+level+"%";
			break;	
		case 8:
			str="闪避+"+level+"%";
			break;	
		case 9:
			str="破击+"+level+"%";
			break;	
		case 10:
			str="反击+"+level+"%";
			break;	
		case 11:
			str="格挡+"+level+"%";
			break;	
		case 12:
			str="命中+"+level+"%";
			break;	
		case 13:
			str="韧性+"+level+"%";
			break;	

		}
		return str;
		
	}
		
}
