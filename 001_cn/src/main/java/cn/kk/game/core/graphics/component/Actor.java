/*
 * Immutable pair of integer grid coordinates, fixed when the object is constructed.
 */
package cn.kk.game.core.graphics.component;

/**
 * 角色格子（碰撞查询 CollisionQuery 用）
 */
public class Actor {

	private final int x, y;

	public Actor(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
