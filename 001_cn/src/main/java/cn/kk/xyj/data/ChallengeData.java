/*
 * One arena challenge record: whether it was won, whether it was a challenge, its time, fight id
 * and name.
 */
package cn.kk.xyj.data;

/**
 * 竞技场
 */
public class ChallengeData {
	public boolean win;
	public boolean challenge;
	/**挑战记录时间*/
	public long time;
	public long fightId;
	public String name;
}
