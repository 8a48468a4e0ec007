/*
 * Holds a screen's sprites; getSprites returns the same shared zero-length array on every call.
 */
package cn.kk.game.action.sprite;

/**
 * Screen 的精灵集合（本游戏的角色、界面都作为组件加入 Screen，精灵集合为空）
 */
public class Sprites {

	private static final ISprite[] EMPTY = new ISprite[0];

	/** 当前精灵的快照 */
	public ISprite[] getSprites() {
		return EMPTY;
	}
}
