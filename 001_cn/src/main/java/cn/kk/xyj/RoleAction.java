/*
 * Holds the playback state of one animation. The getters look the action up in ActionDrawer on
 * every call, so they follow whatever data is loaded at that moment. Nothing in this class
 * advances the counters.
 */
package cn.kk.xyj;

import cn.kk.xyj.data.Action;

/**
 * 动画播放游标：哪个动作文件的哪个动作、当前帧、武器外观与播放计数。
 * 动作数据在 ActionDrawer.actionFiles 中，未加载时各取值为 0
 */
public class RoleAction {
	/** 动作文件编号 actionfile/<id>.action */
	public short actionFileId;
	/** 文件中的第几个动作 */
	public short actionId;
	/** 当前帧 */
	public int frameId;
	/** 武器外观，-1 为无 */
	public byte weapon;
	/** 当前帧已播放的次数（帧的 playNum 次后换帧） */
	public int playNumCnt;
	/** 从头起已播放的帧数 */
	public int allPlayNumCnt;
	/** 整个动作已播放完的遍数 */
	public int actionPlayNum;
	/** 是否播放完（由调用者记录 drawAction 的结果） */
	public boolean isPlayDone;
	/** 是否需要播放（由调用者设置） */
	public boolean isNeedPlay;
	/** 绘制时 y 的偏移 */
	public int offsetY;

	public RoleAction(short actionFileId, short actionId, short frameId, byte weapon) {
		this.actionFileId = actionFileId;
		this.actionId = actionId;
		this.frameId = frameId;
		this.weapon = weapon;
	}

	/** 从头播放 */
	public void reset() {
		// reset() leaves weapon, isPlayDone and isNeedPlay untouched.
		frameId = 0;
		playNumCnt = 0;
		allPlayNumCnt = 0;
		actionPlayNum = 0;
		offsetY = 0;
	}

	/** 清除已播放的帧数 */
	public void resetAllPlayFrame() {
		allPlayNumCnt = 0;
	}

	private Action getAction() {
		return ActionDrawer.getAction(actionFileId, actionId);
	}

	public int getFrameSum() {
		Action a = getAction();
		return a == null ? 0 : a.frameSum;
	}

	/** 特效播放的遍数 */
	public int getEffectCount() {
		Action a = getAction();
		return a == null ? 0 : a.effectCount;
	}

	/** 是否还在延迟帧内（从头起播放的帧数不到 delayFrame） */
	public boolean isNeedDelay() {
		Action a = getAction();
		return a != null && allPlayNumCnt < a.delayFrame;
	}

	/** 动画顶部相对脚下的 y（负数） */
	public int getMinY() {
		Action a = getAction();
		return a == null ? 0 : a.minY;
	}

	public int getFightType() {
		Action a = getAction();
		return a == null ? 0 : a.fightType;
	}

	/** 特效是否还没播完：已播放的帧数不到 帧数×遍数（遍数至少 1） */
	public boolean isNeedPlay() {
		// Example: 8 frames with effectCount 0 need 8 played frames, and with effectCount 3 they
		// need 24; with no action loaded the sum is 0, so the result is false. This method is
		// separate from the isNeedPlay field that callers set.
		int sum = getFrameSum();
		return allPlayNumCnt < sum * Math.max(1, getEffectCount());
	}
}
