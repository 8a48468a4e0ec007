/*
 * Contract for a drawable sprite; the only operation it declares switches the sprite's visibility.
 */
package cn.kk.game.action.sprite;

/**
 * 精灵
 */
public interface ISprite {

	public void setVisible(boolean visible);
}
