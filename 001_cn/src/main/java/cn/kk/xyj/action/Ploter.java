/*
 * A story-scene role that steps toward a target position each frame and can play an effect when it
 * appears or vanishes. PlotAction sets its flags and targets, then each frame calls drawAction
 * before walk.
 */
package cn.kk.xyj.action;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;

public class Ploter extends ActionUnit implements Comparable<Ploter> {
	public boolean appear;
	public boolean drawAnimation;
	public boolean disAppear;
	public boolean animationEnd;

	public final static byte ACTION_STAND = 0;
	public final static byte ACTION_WALK = 1;
	public final static byte ACTION_ATTACK = 2;

	public RoleAction appearAnimation;
	public RoleAction disAppearAnimation;
	public static Short appearId = 1128;
	public short icon;

	/**
	 * Each call moves y by 100/FPS and x by 200/FPS pixels, so at 20 FPS a step is 5 px vertically
	 * and 10 px horizontally. A remainder smaller than one step snaps to the target. The action
	 * switches between stand and walk only when it changes, which restarts its frames.
	 */
	public void walk() {
		if (targetX == x && targetY == y) {
			if(ra.actionId != ACTION_STAND){
				ra.actionId = ACTION_STAND;
				ra.frameId = 0;
				ra.playNumCnt = 0;
			}
			return;
		}

		if (targetX != x || targetY != y) {
			if(ra.actionId != ACTION_WALK){
				ra.actionId = ACTION_WALK;
				ra.frameId = 0;
				ra.playNumCnt = 0;
			}
		}
		int yOffset = 100 / Database.getCurrentFPS();
		if (targetY != y) {
			if (Math.abs(targetY - y) > yOffset) {
				y += targetY > y ? yOffset : -yOffset;
			} else {
				y = targetY;
			}
		}

		yOffset = 200 / Database.getCurrentFPS();
		if (targetX != x) {
			if (Math.abs(targetX - x) > yOffset) {
				if (targetX > x) {
					x += yOffset;
					aimRight = true;
				} else {
					x += -yOffset;
					aimRight = false;
				}
			} else {
				x = targetX;
			}
		}
	}


	public void drawAction(LGraphics g) {
		// In the vanish effect, a true result from ActionDrawer is taken as the effect having
		// finished. The role's body is still drawn only while the effect's allPlayNumCnt is at
		// most 2.
		if(disAppear && drawAnimation && !animationEnd){
			if (disAppearAnimation == null) {
				disAppearAnimation = new RoleAction((short) 1128, (short) 0, (short) 0, (byte) 0);
			}
			int height = disAppearAnimation.getMinY();
			if(ActionDrawer.drawAction(g, disAppearAnimation, (int) x, (int) (y + height / 2), !aimRight, false, true)){
				animationEnd = true;
				drawAnimation  = false;
				disAppearAnimation  = null ;
			}
			if(!animationEnd&&(disAppearAnimation==null||disAppearAnimation.allPlayNumCnt<=2)){
				ActionDrawer.drawAction(g, this, false);
			}
		}else if(!disAppear){
			// In the appear effect, the body is drawn once allPlayNumCnt reaches 2 or the effect
			// has finished.
			if (appear && drawAnimation && !animationEnd) {
				if (appearAnimation == null) {
					appearAnimation = new RoleAction((short) 1128, (short) 0, (short) 0, (byte) 0);
				}
				int height = appearAnimation.getMinY();
				if(ActionDrawer.drawAction(g, appearAnimation, (int) x, (int) (y + height / 2), !aimRight, false, true)){
					animationEnd = true;
					drawAnimation  = false;
					appearAnimation  = null ;
				}
				if(appearAnimation ==null||appearAnimation.allPlayNumCnt>=2){
					ActionDrawer.drawAction(g,this,false);
				}
			} else {
				if (Content.isNeedTrans(ra)) {
					ActionDrawer.drawLeadAction(g, this, false);
				} else {
					ActionDrawer.drawAction(g, this, false);
				}
			}
		}
	}

	@Override
	public int compareTo(Ploter another) {
		// Orders roles by ascending y; PlotAction.draw uses this order to paint from back to
		// front.
		return (int) (y - another.y);
	}

	public boolean isAllActionComplete() {
		return ra.actionId ==  ACTION_STAND && appearAnimation == null && disAppearAnimation == null;
	}
}
