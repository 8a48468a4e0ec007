/*
 * Matches actors near a grid position, which init must set before use, optionally only actors of
 * one class. The actor at the exact position never matches.
 */
package cn.kk.game.core.graphics.component;

public class CollisionNeighbourQuery implements CollisionQuery{
	private int x,y,distance;
	private boolean diag;
	private Class<?> cls;
	
	public void init(int x,int y,int distance,boolean diag,Class<?> cls)
	{
		this.x=x;
		this.y=y;
		this.distance=distance;
		this.diag=diag;
		this.cls=cls;
	}

	@Override
	public boolean checkCollision(Actor actor) {
		
		if (this.cls!=null && !cls.isInstance(actor)) return false;

		int actorX = actor.getX(); 
		int actorY = actor.getY();
		if (actorX == x && actorY == y) return false;
		
		boolean result = false;
		int ax = actor.getX();
		int ay = actor.getY();
		
		// Without diag this is Manhattan distance: at distance 1 only the four orthogonal
		// neighbours match.
		if (!diag) {
			int dx = Math.abs(ax - x);
			int dy = Math.abs(ay - y);
			if (dx + dy <= distance) {
				result = true;
			}
		}
		else {
			// With diag this is a square box: at distance 1 the four corners, such as (x+1, y+1),
			// match too.
			int dx = x - distance;
			int dy = y - distance;
			int x2 = x + distance;
			int y2 = y + distance;
			if (ax >= dx) {
				if (ay >= dy) {
					if (ax <= x2) {
						if (ay <= y2) {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

}
