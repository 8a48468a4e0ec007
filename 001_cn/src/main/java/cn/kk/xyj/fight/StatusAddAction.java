/*
 * Plays the one-off animation for newly appearing add statuses at the unit's position. It counts
 * frame ticks and ends after the animation's frame count or 24 ticks, whichever comes first.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.Database;

public class StatusAddAction {
	private int left=0;
	public RoleAction statusAddAction=new RoleAction((short)1101,(short)0,(short)0,(byte)0);
	private int allIndex;
	
	public StatusAddAction(ActionUnit au) {
		this.au=au;
		FightAction.addUseActionId((short)1101);
	}
	
	boolean action(LGraphics g){
		boolean isAllPlayEnd=false;
		ActionDrawer.drawAction(g, statusAddAction, au.x, au.y, false, false, true);
		if(Database.NEXT_FRAME){
			allIndex++;
			left++;
		}
		isAllPlayEnd=(left>=statusAddAction.getFrameSum()||allIndex>=24);
		return isAllPlayEnd;
	}
	

	private ActionUnit au;
	

}
