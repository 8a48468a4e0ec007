/*
 * Plays a fixed effect animation (action file 1123) that rises 5 px per tick from 120 px above an
 * ActionUnit, and registers the file for cleanup after the fight.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.Database;

public class ShanBiAction {
	/**
	 * Static, so every instance draws through one RoleAction object.
	 */
	public static RoleAction sanbiAction = new RoleAction((short) 1123,
			(short) 0, (short) 0, (byte) 0);
	private int allIndex;
	private int left;
	private ActionUnit au;

	public ShanBiAction(ActionUnit au) {
		this.au = au;
		FightAction.addUseActionId((short) 1123);
	}

	boolean action(LGraphics g) {
		boolean result = false;
		ActionDrawer.drawAction(g, sanbiAction, au.x, au.y - 120 - left * 5,
				false, false, true);
		if (Database.NEXT_FRAME) {
			allIndex++;
			left++;
		}
		// allIndex and left step together, so this ends after min(frameSum, 12) ticks.
		if (left >= sanbiAction.getFrameSum() || allIndex >= 12) {
			return true;
		}
		return result;
	}

}
