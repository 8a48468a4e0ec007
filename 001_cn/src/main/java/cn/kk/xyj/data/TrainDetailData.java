/*
 * Holds one training result and renders it as a sentence of name, start level, elapsed time,
 * training label, experience gained and new level.
 */
package cn.kk.xyj.data;

import cn.kk.xyj.utils.GetByCondition;

public class TrainDetailData {

	public int oriLevel;
	public String nickname;
	public int newLevel;
	/**获得经验*/
	public int expGet;
	public int trainMode=0;
	public String[] trainStrings = {"普通训练","高级训练","终极训练","至尊训练"};
	public int time;
	public int allTime;
	public TrainDetailData() {
	}

	public String getDescribe() {
		String desc = nickname+"(Lv"+oriLevel+")"+"经过"+GetByCondition.getTime(allTime)+"的"+getTrainDetail();
		desc+="后，获得了"+expGet+"经验。";
		desc+="等级升至"+newLevel+"级";
		return desc;
	}
	/**
	 * trainMode outside 0 to 3 falls back to the first label, e.g. 7 gives "普通训练".
	 */
	public String getTrainDetail() {
		if(trainMode<0||trainMode>=4){
			
			return trainStrings[0];
		}else{
			return trainStrings[trainMode];
		}
		
	}
}
