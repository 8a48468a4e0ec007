/*
 * Draws a story portrait through StoryIconDrawer at the given position, mirrored when mirror is
 * set. An icon of 0 stands for the player's own icon taken from Database.me, and a negative icon
 * draws nothing. The component size is fixed from currentWidth and currentHeight when it is
 * constructed.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.StoryIconDrawer;
import cn.kk.xyj.utils.Database;

/***
 * 角色头像，用于活动剧情界面
 *
 */
public class KkRoleHead extends LComponent{

	/**
	 * These are read only in the constructor, so changing them affects only instances created
	 * afterwards.
	 */
	public static int currentHeight=190,currentWidth=165;
	short icon;
	boolean mirror = false;

	
	public KkRoleHead(short icon) {
		super(0, 0, currentWidth, currentHeight);
		this.icon=icon;
	}

	public void createUI(LGraphics g, int x, int y , LComponent component,LImage buttonImage[]) {
		if (visible && icon>=0) {
			if(icon == 0){
				StoryIconDrawer.drawStoryIcon(g,Database.me.icon, x, y,mirror,false);
			}else{
				StoryIconDrawer.drawStoryIcon(g,icon, x, y,mirror,false);
			}
		}
	}
	
	public String getUIName() {
		return null;
	}

	public short getIcon() {
		return icon;
	}

	public void setIcon(short icon) {
		this.icon = icon;
	}

	public boolean isMirror() {
		return mirror;
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}
	
}
