/*
 * Mutable state of one on-screen character: position, facing, walk target, ids and a RoleAction
 * holding its frame counters, which ActionDrawer advances while drawing. action draws the unit at
 * its map position through ActionDrawer.
 */
package cn.kk.xyj;

import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 地图与战斗中的角色：伙伴、怪物、NPC、剧情人物、战斗者的基类。
 * x、y 为脚下的点（地图坐标或屏幕坐标，看使用者）
 */
public class ActionUnit {
	/**
	 * Each unit gets its own RoleAction, so frame counters are never shared between units.
	 */
	public RoleAction ra = new RoleAction((short) 0, (short) 0, (short) 0, (byte) 0);
	public float x, y;
	/** 走动的目标点 */
	public float targetX, targetY;
	/** 朝右（动画默认朝左，朝右时镜像） */
	public boolean aimRight;
	public short id;
	public String name;
	/** 坐骑、宠物的动作文件编号，0 为无 */
	public short horseId, petId;
	/** 宠物阶段 */
	public byte petPhase;

	/** 在地图上画自己 */
	public void action(LGraphics g) {
		ActionDrawer.drawAction(g, this, true, true);
	}

	public float getX() {
		return x;
	}

	/** 停在当前位置 */
	public void setToTaget() {
		targetX = x;
		targetY = y;
	}
}
