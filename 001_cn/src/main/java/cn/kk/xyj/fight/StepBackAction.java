/*
 * Moves a fighter back and then forward. The first call switches to action 3 unless actionShanBi
 * exists. Ticks 1 to 3 then each shift x by 6, and tick 4 moves it 18 back the other way and
 * returns true, a net move of zero.
 */
package cn.kk.xyj.fight;

import cn.kk.xyj.utils.Database;

/**
 * 后移动作
 * */
public class StepBackAction {
	private int cnt=0;
	private final int OFFSET=18;
	private final int playCount=3;
	private final int oneStep=6;
	private boolean isSet=false;
	StepBackAction(Fighter fighter,boolean isLeft){
		this.fighter=fighter;
		left=isLeft;
	}
	
	boolean action(){
		if(!isSet){
			if(fighter.actionShanBi==null){
				if(fighter.ra.actionId!=3){
					fighter.ra.actionId=3;
					fighter.ra.reset();
				}
			}
			isSet=true;
		}
		if(Database.NEXT_FRAME){
			cnt++;
			if(cnt>playCount){
				fighter.x+=(left ?OFFSET:-OFFSET);
				return true;
			}else if(cnt>=0){
				fighter.x-=(left?oneStep:-oneStep);
			}
		}
		return false;
	}
	
	private boolean left;
	private Fighter fighter;

}
