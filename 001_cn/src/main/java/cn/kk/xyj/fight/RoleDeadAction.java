/*
 * Plays a fixed effect animation (action file 1126) at an ActionUnit's position and registers that
 * file with FightAction so it is released after the fight.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.Database;

public class RoleDeadAction {

	public RoleAction roleDeadAction = new RoleAction((short) 1126, (short) 0,
			(short) 0, (byte) 0);
	private int left;
	private ActionUnit au;

	public RoleDeadAction(ActionUnit au) {
		this.au = au;
		FightAction.addUseActionId((short) 1126);
	}

	/**
	 * Draws at au.x, au.y on each call. It returns true once the NEXT_FRAME tick count reaches the
	 * animation's frame sum.
	 */
	boolean action(LGraphics g) {
		boolean result = true;
		ActionDrawer.drawAction(g, roleDeadAction, au.x, au.y, false, false,
				true);
		if (Database.NEXT_FRAME) {
			left++;
		}
		if (left < roleDeadAction.getFrameSum())
			return false;
		return result;
	}
}
