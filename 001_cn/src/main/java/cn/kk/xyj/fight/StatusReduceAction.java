/*
 * Plays the one-off animation for newly appearing reduce statuses at the unit's position. It
 * counts frame ticks and, with no tick cap, ends only after the animation's frame count.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.Database;

public class StatusReduceAction {
	private int left=0;
	public RoleAction statusReduceAction=new RoleAction((short)1109,(short)0,(short)0,(byte)0);
	
	
	public StatusReduceAction(ActionUnit au) {
		this.au=au;
		FightAction.addUseActionId((short)1109);
	}
	
	boolean action(LGraphics g){
		boolean isOk=false;
		ActionDrawer.drawAction(g, statusReduceAction,au.x,au.y, false, false, true);
		if(Database.NEXT_FRAME){
			left++;
		}
		isOk=left>=statusReduceAction.getFrameSum();
		return isOk;
	}
	

	private ActionUnit au;
}
