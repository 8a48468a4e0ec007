/*
 * Plays action 1122 as a rising effect over a unit. The constructor anchors it at the unit's x,
 * 3/5 of the way to ra's minimum y, and registers the id with FightAction. Each action call draws
 * it 5 px higher per counted tick.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.Database;

public class BaoJiAction {
         /**
          * One RoleAction is shared by every instance.
          */
         public static RoleAction baojiAction = new RoleAction((short) 1122, (short) 0,  (short) 0, (byte) 0);
         private ActionUnit au;
         private int allIndex;
         private int left = 0;
         public int x;
         public int y;
         public boolean isStartDraw=false;
			public BaoJiAction(ActionUnit au) {
             this.au = au;
             this.x =(int)au.x;
             this.y = (int) (au.y + au.ra.getMinY()*3/5);
             FightAction.addUseActionId((short) 1122);
         }
			boolean action(LGraphics g){
             boolean result = false;
             
             int dx = x;
             int dy = y;
             
             // Raises the drawing by 5 px for each tick already counted.
             ActionDrawer.drawAction(g, baojiAction, dx, dy- left*5, false, false, true);
             
             if (Database.NEXT_FRAME) {
                 allIndex++;  

                 isStartDraw = true;
                 left++;
             }
             
            // Ends when every frame has played or after 12 ticks, whichever comes first; with 8
            // frames that is after 8 ticks.
            return left >= baojiAction.getFrameSum() || allIndex>=12 ? true : result;
         	}
         	public boolean isHaft(){
         		// Halfway point: half the frame count, or 7 ticks.
         		return left >= baojiAction.getFrameSum()/2 || allIndex>=7;
         	}
}
