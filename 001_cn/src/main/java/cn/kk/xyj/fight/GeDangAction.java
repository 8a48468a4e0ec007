/*
 * Plays a fixed effect animation (action file 1124) above an ActionUnit, rising 5 px per tick from
 * 120 px above its y. It loads the file on construction and registers it with FightAction for
 * cleanup at the end of the fight.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.Database;

public class GeDangAction {
	public RoleAction gedangAction;
	private int left;
	private ActionUnit au;

	public GeDangAction(ActionUnit au) {
		this.au = au;
		left = 0;
		gedangAction = new RoleAction((short) 1124, (short) 0, (short) 0,
				(byte) 0);
		ActionDrawer.loadAction(gedangAction.actionFileId, new short[] { 0 },
				false);
		FightAction.addUseActionId((short) 1124);
	}

	/**
	 * Returns false until the tick counter, advanced once per NEXT_FRAME, reaches the animation's
	 * frame sum. Then it returns true.
	 */
	boolean action(LGraphics g) {
		boolean result = true;
		ActionDrawer.drawAction(g, gedangAction, au.x, au.y - 120 - left * 5,
				false, false, true);
		if (Database.NEXT_FRAME) {
			left++;
		}
		if (left < gedangAction.getFrameSum())
			return false;
		return result;
	}

	/**
	 * 动画是否过半
	 */
	public boolean isHaft() {
		// Integer half: with 9 frames this is true from tick 4.
		return left >= gedangAction.getFrameSum() / 2;
	}

	/**
	 * True once at least one tick has passed since construction.
	 */
	public boolean isStart() {
		return left > 0;
	}
}
