/*
 * Holds the player's arena state: rank, power, win count, cooldowns, remaining attempts, fee,
 * score, reward timing, the list of challenge records and the ranking list. It is a plain data
 * holder; its getters and setters read and write the fields with no checks. The two lists start
 * empty, and the byte arrays are stored as given.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;

/**
 * 竞技场
 */
public class ArenaData {
	/**
	 * Static, so one flag is shared by all instances; it starts false.
	 */
	public static boolean init = false;
	/**
	 * Rank of the opponent the next challenge is aimed at, read and written through getRankToPk
	 * and setRankToPk.
	 */
	public int rankToPk;
	/**冷却过期时间(毫秒)*/
	public long coolNextTime;
	public int rank;
	public int power;
	public short winCnt;
	/**冷却过期时间(秒)*/
	public short cooltime;
	public byte operate;
	public byte leftTimes;
	public byte[] history;
	public byte[] toFights;
	public short fee;
	/**每次挑战对象信息*/
	public ArrayList<ChallengeData> challengeDatas=new ArrayList<ChallengeData>();
	/**排行列表信息*/
	public ArrayList<FightsRoleData> fightsRoleDatas=new ArrayList<FightsRoleData>();
	public int score;
	/** 领取奖励剩余时间*/
	public int priseTime;
	/** 领取奖励积分*/
	public int priseScore;
	
	/**
	 * 竞技场操作 0=挑战,1=赛前鼓舞,2=赛后鼓舞,
	 * 
	 * @return
	 */
	public byte getOperate() {
		return operate;
	}

	public void setOperate(byte operate) {
		this.operate = operate;
	}

	public int getRankToPk() {
		return rankToPk;
	}

	public void setRankToPk(int rankToPk) {
		this.rankToPk = rankToPk;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public short getWinCnt() {
		return winCnt;
	}

	public void setWinCnt(short winCnt) {
		this.winCnt = winCnt;
	}

	public short getCooltime() {
		return cooltime;
	}

	public void setCooltime(short cooltime) {
		this.cooltime = cooltime;
	}

	public byte getLeftTimes() {
		return leftTimes;
	}

	public void setLeftTimes(byte leftTimes) {
		this.leftTimes = leftTimes;
	}

	public byte[] getHistory() {
		return history;
	}

	/**
	 * Keeps the caller's array itself, so later changes to that array show through getHistory.
	 */
	public void setHistory(byte[] history) {
		this.history = history;
	}

	public byte[] getToFights() {
		return toFights;
	}

	public void setToFights(byte[] toFights) {
		this.toFights = toFights;
	}

	public short getFee() {
		return fee;
	}

	public void setFee(short fee) {
		this.fee = fee;
	}
	
	
}
