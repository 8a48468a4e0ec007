/*
 * Plays a skill's effect animation at an ActionUnit. It looks the skill up in SkillData to get the
 * animation id, loads that file and registers it for cleanup after the fight.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.utils.Database;

public class SkillAction {

	public RoleAction skillAction;
	private int allIndex;
	public ActionUnit au;
	private boolean isLeft;

	public SkillAction(ActionUnit au, short skill, boolean left) {
		this.au = au;
		isLeft = left;
		// An unknown skill id leaves icon at 0, so action file 0 is the one loaded and registered.
		SkillData data = SkillData.allSkillDatas.get(skill);
		short icon = 0;
		if (data != null) {
			icon = data.icon;
		}
		skillAction = new RoleAction(icon, (short) 0, (short) 0, (byte) 0);
		ActionDrawer.loadAction(skillAction.actionFileId, new short[] { 0 },
				false);
		FightAction.addUseActionId(icon);
	}

	/**
	 * Passes isLeft through to drawAction. Ends when drawAction reports the animation finished, or
	 * after 20 NEXT_FRAME ticks, whichever comes first.
	 */
	boolean action(LGraphics g) {
		boolean result = false;
		boolean finished = ActionDrawer.drawAction(g, skillAction, au.x, au.y,
				isLeft, false, true);
		if (Database.NEXT_FRAME) {
			allIndex++;
		}
		if (finished || allIndex >= 20) {
			return true;
		}
		return result;
	}

}
