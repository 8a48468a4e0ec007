/*
 * Plays a role animation that repeats through stand, walk and attack. The role type selects one of
 * four RoleAction objects in a static array, so every node of the same type shares its frame and
 * play counters. Each createUI call draws the current frame through ActionDrawer and counts down a
 * frame timer; the action changes only after the timer runs out and the drawer reports that the
 * current action has ended.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;

/**
 * 游戏内资源组件，循环播放人物的动作</BR>
 * 会有三种动作：无动作(stand)，行走(walk)和攻击(attack)
 *
 */
public class KkRoleNode extends LComponent
{
	/**
	 * 现在人物所作出的动作，无动作(stand)，行走(walk)和攻击(attack)
	 */
	public byte currentAction = ACTION_STAND;
	public static final byte ACTION_STAND = 0;
	public static final byte ACTION_WALK = 1;
	public static final byte ACTION_ATTACK = 2;

	public int currentFrame = 10;
	public boolean mirror = false;

	/**
	 * 当前组件的职业类型，用于选取对应的动作
	 */
	public int type;
	/**
	 * Static and shared by all instances: one RoleAction each for role ids 1 to 4, with resets
	 * applied to the shared object.
	 */
	public static RoleAction[] fourRoleAction = new RoleAction[4];
	static{
		int i = 0;
		fourRoleAction[i++] = new RoleAction((short)1, (short)0, (short)0, (byte)0);
		fourRoleAction[i++] = new RoleAction((short)2, (short)0, (short)0, (byte)0);
		fourRoleAction[i++] = new RoleAction((short)3, (short)0, (short)0, (byte)0);
		fourRoleAction[i++] = new RoleAction((short)4, (short)0, (short)0, (byte)0);
	}

	public KkRoleNode(int w, int h)
	{
		super( 0,  0,  w,  h);
		init();
	}
	
	private void init() {
	}
	public void createUI(LGraphics g, int offsetX, int offsetY, LComponent parent, LImage[] submitButtons) {
		if (!this.visible)
			return;
		RoleAction ra = getActionByType(type);
		boolean end = ActionDrawer.drawAction(g, ra, offsetX, offsetY, mirror, true, true);
		// 换帧动作频率
		currentFrame--;
		// The timer starts at 10, so the switch is first checked on the 11th draw; if the action
		// has not ended, the timer stays negative and the check repeats every draw until it does.
		if (currentFrame < 0) {
			if (end) {
				short us = ra.actionId;
				currentFrame = 10;
				// Moves to the next action in the cycle stand 0, walk 1, attack 2 and back to 0,
				// then clears the play and frame counters so the new action starts from its first
				// frame.
				us = (short) (++currentAction % 3);
				ra.actionId = us;
				currentAction = (byte) ra.actionId;
				ra.playNumCnt = 0;
				ra.frameId = 0;
				ra.allPlayNumCnt = 0;
			}
		}
	}
	
	/**
	 * A type outside 0 to 3 falls back to the first role's action instead of failing.
	 */
	public RoleAction getActionByType(int type){
		if (type >= 0 && type < 4) {
			return fourRoleAction[type];
		}
		return fourRoleAction[0];
	}

	public String getUIName() {
		return null;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
