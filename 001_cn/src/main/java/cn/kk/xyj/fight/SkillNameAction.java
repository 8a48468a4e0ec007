/*
 * Draws a skill-name banner centred above a fighter and counts it down. Each draw call shows
 * skillName, when set, inside the background image. It reports done once either counter reaches
 * zero, and the counters only drop on Database.NEXT_FRAME ticks.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;

public class SkillNameAction {
	public static String skillName;
	public static LFont font=LFont.getFont(20);
	int hp;
	public KkLabel nameLabel;
	public int left=6;
	private int allIndex=12;
	LImage imgBg;
	
	 SkillNameAction(Fighter fighter,String skillName){
		this.fighter=fighter;
		// skillName is static, so every instance shows the name passed to the latest constructor.
		SkillNameAction.skillName=skillName;
		imgBg=ImagesPacksack.getInstance().getEctypeImage(45);
		// These override the field initial values; both counters fall together, so left reaches
		// zero first and the banner lasts 8 ticks.
		left=8;
		allIndex=14;
		
	}
	
	
	boolean action(LGraphics g){
		if(skillName!=null){
		LImage img=imgBg;
		int dx=(int)(fighter.x-imgBg.getWidth()/2);
		int dy=(int)(fighter.y+fighter.ra.getMinY()-30.0F-10.0F);
		g.drawImage(img, dx, dy);
		LFont oldFont=g.getFont();
		g.setFont(font);
		DrawUtils.drawStringStroke(g, skillName, (imgBg.getWidth()-font.stringWidth(skillName))/2+dx,(imgBg.getHeight()-font.getLineHeight())/2+dy+font.getLineHeight());
		g.setFont(oldFont);
		}
		if(Database.NEXT_FRAME){
			left--;
			allIndex--;
		}
		return left<=0||allIndex<=0;
	}


	public void clear() {
	}
	

	private Fighter fighter;

}
