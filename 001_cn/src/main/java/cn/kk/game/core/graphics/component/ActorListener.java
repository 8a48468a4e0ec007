/*
 * Callbacks an actor gets for timed updates, drawing, and pointer press, release and drag.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.device.LGraphics;

public interface ActorListener {
	public void update(long elapsedTime);

	public void draw(LGraphics g);

	public void downClick(int x, int y);
	
	public void upClick(int x,int y);

	public void drag(int x, int y);
}
