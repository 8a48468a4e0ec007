/*
 * Groups static nested data holders for team fight results, escort teams and the player's own
 * escort state, for clickable rectangles that carry a payload, and for escort carts moving across
 * the screen. Packed bytes from the server are split into high and low four-bit counts. Cart
 * positions are worked out from the seconds the server reports, measured against the local clock.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.component.BattleReportInfoNode;
import cn.kk.game.core.graphics.component.KkEscortDetailNode;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.utils.GetByCondition;

import java.util.ArrayList;

public class WolkData{
	public static class TeamFightInfo{
		public byte type; /** 类型*/
		public boolean isLeftSide; /** 是否我方为左侧(显示时注意)*/
		public boolean isLeftWin;
		public ArrayList<Partner> leftPartners = new ArrayList<Partner>(); /** 保存第一次进行比武时左侧的信息*/
		public ArrayList<Partner> rightPartners = new ArrayList<Partner>(); /** 同上*/
		public ArrayList<Partner> currentLeftPartners = new ArrayList<Partner>();
		public ArrayList<Partner> currentRightPartners = new ArrayList<Partner>();
		public ArrayList<FightProcess> fightProcessList = new ArrayList<FightProcess>();
		public ArrayList<FightProcess> currentFightProcessList = new ArrayList<FightProcess>();
	}
/*-----------------------------------------车行数据开始------------------------------------------------*/

	public static class EscortTeamData{
		public byte type;
		public byte quality;//镖车的等级
		public int teamId;//镖队的id
		public byte jiebiaoTimes = -1;//劫镖的时候的次数
		public byte beRobedTimes;//当前被劫的次数
		public byte canBeRobedTimes;//当前能被劫的最多次数
		public boolean autoStart = false;
		public ArrayList<Partner> teamRoles = new ArrayList<Partner>();
		/**
		 * Returns null for any index outside teamRoles instead of throwing.
		 */
		public Partner getPartnerByIndex(int index){
			return index<teamRoles.size() && index>=0?teamRoles.get(index):null;
		}
		/**
		 * The high four bits give beRobedTimes and the low four bits give canBeRobedTimes, so 0x23
		 * means 2 of 3. The raw byte is kept in jiebiaoTimes, which stays -1 until this runs.
		 */
		public void setJiebiaoTimes(byte jiebiao){
			jiebiaoTimes = jiebiao;
			beRobedTimes = (byte)((jiebiao&0xF0)>>>4);
			canBeRobedTimes = (byte)(jiebiao&0x0f);
		}
		/**
		 * Builds one line for the car level name from GetByCondition, one line with the robbed
		 * count against its limit, then one line per member with nickname and level.
		 */
		public String getTeamDetail(){
			StringBuilder sb = new StringBuilder();
			sb.append("镖车等级：" +GetByCondition.getEscortCarNameWidthColor(this.quality)+"\n");
			sb.append("<r(当前被劫次数："+beRobedTimes+"/"+canBeRobedTimes+")/>\n");
			sb.append("镖队成员：\n");
			for(int i =0 ;i<this.teamRoles.size();i++){
				sb.append(teamRoles.get(i).nickname+"(等级"+teamRoles.get(i).level+")"+"\n");
			}
			return sb.toString();
		}
	}
	/**当前在镖车的数据*/
	public static class MyEscortData{
		public int teamJiebiaoId;//劫镖的时候的id
		public int teamYabiaoId;//在押镖的时候的id
		public byte jiebiaoLeftTimes;//劫镖剩余的次数
		public byte yabiaoLeftTimes;//押镖剩余的次数
		public byte leftTims = -1;//所有的劫镖押镖次数
		public boolean isYabiaoCaptain;//是否为押镖队长
		public boolean isJiebiaoCaptain;//是否为劫镖队长
		public boolean isInYaBiao = false;
		/**
		 * Splits the packed byte the same way as setJiebiaoTimes: the high four bits go to
		 * yabiaoLeftTimes and the low four bits to jiebiaoLeftTimes, so 0x31 gives 3 and 1.
		 * leftTims stays -1 until this runs.
		 */
		public void setLeftTimes(byte left){
			leftTims = left;
			yabiaoLeftTimes = (byte)((left&0xF0)>>>4);
			jiebiaoLeftTimes = (byte)(left&0x0F);
		}
	}
	/*------------------------------------车行数据结束-----------------------------*/
	/**我的押镖战绩*/
	public static class MyYabiaoInfo{
		public byte quality;
		public byte time;
		public int money;
		public short shengWang;
	}
	/**
	 * Rectangle that also carries an operation code and optional payloads for whatever it stands
	 * for on screen.
	 */
	public static class MyRect extends RectBox{
		public byte operateFunction;
		public MyRect(double x, double y, double width, double height) {
			super(x, y, width, height);
		}
		public MyRect(int x, int y, int width, int height){
			super(x,y,width,height);
		}
		public MyRect(RectBox rect){
			super(rect.x , rect.y , rect.width , rect.height);
		}
		/**
		 * Midpoint of the box, taken from its x, y, width and height.
		 */
		public Point getCenterPoint(){
			return new Point(x + width/2 , y + height/2);
		}
		public void setFunction(byte func){
			this.operateFunction = func;
		}
		public Partner partner;
		public AllGiftLayer.OneRewardData oneRewardData;
		public KkEscortDetailNode.Info info;
		
		public EscortBiaoCheData biaoCheData;
		
		/**
		 * Package-private field, read and written through getType and setType.
		 */
		int landType;
		public int getType(){
			return landType ;
		}	
		public void setType(int type){
			landType = type ;
		}
		/**战报数据*/
		public BattleReportInfoNode.BattleInfo battleInfo;
		
		public BattleReportInfoNode.BattleInfo getBattleInfo() {
			return battleInfo;
		}
		public void setBattleInfo(BattleReportInfoNode.BattleInfo battleInfo) {
			this.battleInfo = battleInfo;
		}
	}
	/**两队比武的具体过程*/
	public static class FightProcess{
		/**
		 * Outcome of one bout, with the fighter position on each side and an id for the fight.
		 */
		public boolean isLeftWin;
		public byte positionLeft;
		public byte positionRight;
		public long fightId;
	}

	public static class EscortBiaoCheData implements Comparable<EscortBiaoCheData>{
		public static final int width = 555;
		public byte type;//类型
		public byte quality;//押镖的等级
		public int teamId;
		//开始镖旗走的时间
		public long startTime;
		//标识推送下来的时间剩余的秒数和已经使用的秒数
		public short timeLeft;
		public short timeUsed;
		//达到终点的时间
		public long willReachTime;
		//行程的总时间
		public long distanceTime;
		//押镖队长的名字
		public String name;
		//镖车实体的y轴坐标值
		public short y;
		/**
		 * Turns server seconds into local times. With 30 used and 90 left, startTime is now minus
		 * 30000 ms, willReachTime is now plus 90000 ms and distanceTime is 120000 ms. Must run
		 * before getDistance.
		 */
		public void setTime(short timeUsed , short timeLeft){	
			this.timeLeft = timeLeft;
			this.timeUsed = timeUsed;
			this.willReachTime = System.currentTimeMillis() + timeLeft * 1000;
			this.startTime = System.currentTimeMillis() - timeUsed * 1000 ;
			this.distanceTime = this.timeLeft * 1000 + this.timeUsed * 1000;
		}
		/**
		 * Gives the pixel offset along width 555 in proportion to elapsed time, so 60 s into a 120
		 * s trip gives 277. It is not clamped after arrival, and a distanceTime of 0 makes the
		 * long division throw ArithmeticException.
		 */
		public int getDistance(){
			//走过的时间
			long timeLeftShit = System.currentTimeMillis() - startTime;
			//按已走时间占比换算的距离
			return (int)(width * timeLeftShit/distanceTime);
		}
		/**
		 * Orders by y descending, so a cart with a larger y sorts first. Short values cannot
		 * overflow the int subtraction.
		 */
		@Override
		public int compareTo(EscortBiaoCheData another) {
			return another.y - y ;
		}
	}

	public static class ConvertData{
		public String roleName;
		public String weapName;
		public short iconId;
		public short strengLv;
		public short partnerId;
	}

}
