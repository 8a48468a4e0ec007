/*
 * Plays action 1125 as a rising effect over a fighter, anchored 4/5 of the way to ra's minimum y.
 * Each constructor replaces the static fanjiAction, so every live instance draws the newest one.
 * Like the other effects, it advances only on NEXT_FRAME ticks.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.Database;

public class FanJiAction {
         public static RoleAction fanjiAction ;
         Fighter fighter;
         /**
          * Coordinates are narrowed to short when stored.
          */
         short  x;
         short  y;
         private int allIndex;
         private int left = 0;
			public FanJiAction(Fighter fighter) {
             this.fighter = fighter;
             this.x = (short)fighter.x;
             this.y = (short) (fighter.y + fighter.ra.getMinY()*4/5);
             FightAction.addUseActionId((short) 1125);
             fanjiAction = new RoleAction((short) 1125, (short) 0,  (short) 0, (byte) 0);
         }
			boolean action(LGraphics g){
             int dx = x;
             int dy = y;
             
             ActionDrawer.drawAction(g, fanjiAction, dx, dy- left*5, false, false, true);
             
             
             if (Database.NEXT_FRAME) {
                 allIndex++;  
                 left++;
             }
            
            // Finishes after the action's frame count or 12 ticks, whichever comes first.
            return left >= fanjiAction.getFrameSum() || allIndex>=12 ;
         }
}
