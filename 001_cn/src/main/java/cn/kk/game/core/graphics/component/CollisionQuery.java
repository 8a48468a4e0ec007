/*
 * A test that a query applies to one actor, true when it matches.
 */
package cn.kk.game.core.graphics.component;

public interface CollisionQuery {
	boolean checkCollision(Actor actor);
}
