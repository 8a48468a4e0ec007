/*
 * Draws the static skill list as stacked rows spaced gapInSkill apart, each with a background,
 * icon, name, a switch button and a description. Drag input goes through moveStep, afterMove snaps
 * to the nearest row, and createUI animates offsetY toward that target over five frames. Each
 * frame also rebuilds mySkillRect from the button's position so onClick can map a touch back to a
 * skill. rectSyn guards both static lists.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkSkillExchangeNode extends LComponent{
	public static ArrayList<SkillData> mySkillData = new ArrayList<SkillData>();
	public static ArrayList<RectBox> mySkillRect = new ArrayList<RectBox>(); 
	private KkBackground skillBg;
	private KkTwoImageNode skillNode;
	private KkButton changeSkill;
	
	private KkImageTextNode skillName;
	private KkLabel skillDetail;
	public Object rectSyn = new Object();
	public int offsetY = 0;
	public int maxOffsetX = 0 ;
	public int refreshCount = -1;
	public boolean isMove = false;
	public int rightOffsetX;
	public boolean isAutoMove = false ;
	public boolean isManualMove = false ;
	public int gapInSkill = 116;
	public int drawOffsetY = 0;
	public KkSkillExchangeNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}
	private void init(){
		skillBg = new KkBackground(334, 108, 0);
		skillNode = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
		skillNode.setDrawBg(false);
		SkillData temp = SkillData.getSkillById(Database.me.skillId);
		if(temp != null){
			skillNode.setIconId(temp.headId);
		}
		changeSkill = new KkButton( 0,"切换", 2, 1, 665, 285, true);
		changeSkill.setFontColor(LColor.buttonColor);
		changeSkill.setDrawStroke(true);
		skillName = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
		skillName.textLabel.setLabel("长虹贯日");
		skillName.textLabel.setColor(LColor.buttonColor);
		skillName.setAfter(false);
		skillDetail = new KkLabel(320, 28);
		skillDetail.autoCenter = true;
		skillDetail.setFont(LFont.getFont(16));
		skillDetail.setLabel("技能说明：对敌人造成更大的伤害");
		elastic = true ;
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent a,
			LImage[] buttonImage) {
		if(visible){
			synchronized (rectSyn) {
				if(mySkillData.size()<=1 ){
					DrawUtils.drawText(g, "暂无可切换的技能", x, y,getWidth(),getHeight());
					return ;
				}
			}
			// Each frame moves offsetY by 1/refreshCount of the remaining distance, so going from
			// -50 to 0 takes steps of 10 over five frames. At zero the offset snaps to the target
			// to drop any rounding remainder, and -1 stops the animation.
			if(refreshCount>0){
				offsetY +=  (rightOffsetX-offsetY)/refreshCount;
				refreshCount--;
			}else if(refreshCount ==0){
				refreshCount--;
				isMove = false;
				offsetY = rightOffsetX ;
			}
			drawOffsetY = offsetY;
			synchronized (rectSyn) {
				mySkillRect.clear();
				for(int i=0;i<mySkillData.size();i++){
					drawSkill(g, x, y, mySkillData.get(i));
					// The box is collected right after drawSkill has moved the button onto row i,
					// so rect i lines up with skill i.
					mySkillRect.add(changeSkill.getCollisionBox());
				}
			}
			// This is the lowest allowed offset, which leaves the last three rows in view; 5
			// skills give -232. It is computed after drawing, so moveStep uses the value from the
			// previous frame.
			maxOffsetX = mySkillData.size() <=3 ? 0 :-((mySkillData.size() -3)*gapInSkill) ; 
		}
		
		
	}
 
	public void drawSkill(LGraphics g , int x, int y , SkillData temp){
		if(temp != null){
			skillBg.createUI(g, x, y+drawOffsetY, null, null) ;
			skillName.textLabel.setLabel(temp.name);
			skillName.createUI(g, x+87, drawOffsetY+y+32, null, null);
			skillNode.setIconId(temp.headId);
			skillNode.createUI(g, x+25, drawOffsetY+y+12, null, null);
			changeSkill.setLocation(x+242, drawOffsetY+y+26);
			StatusUtils.setPressedStatus(changeSkill);
			changeSkill.createUI(g, x + 242,drawOffsetY+ y+26, changeSkill, changeSkill.getImageUI());
			skillDetail.setLabel(temp.detail);
			skillDetail.createUI(g, x+11, drawOffsetY+y+78, null, null);
			// Advances to the next row; a null skill leaves no gap.
			drawOffsetY += gapInSkill;
		}
	}
	
	/**
	 * The call is ignored while isMove is set; otherwise the offset is clamped to maxOffsetX..0.
	 */
	public void moveStep(int step){
		if(!isMove){
			if(offsetY +step >0){
				offsetY = 0;
			}else if(offsetY +step <maxOffsetX ){
				offsetY = maxOffsetX;
			}else{
				offsetY += step;
			}
			isManualMove = true;
		}
	}
	 
	public void afterMove(){
		// Java's % keeps the sign of the negative offset. An offset of -150 gives index 1 and
		// remainder -34, so the target is -116. An offset of -180 gives remainder -64, so the
		// target is -232. The target is then clamped to the scroll range.
		int index = Math.abs(offsetY)/gapInSkill ;
		if(offsetY%gapInSkill > -gapInSkill/2){
			rightOffsetX = -(index)*gapInSkill;
		}else if(offsetY%gapInSkill <= -gapInSkill/2){
			rightOffsetX = -(index+1)*gapInSkill;
		}
		rightOffsetX = rightOffsetX<maxOffsetX ? maxOffsetX:(rightOffsetX>0?0:rightOffsetX);
		refreshCount =5;
		isAutoMove = true;
		isManualMove = false;
	}
	@Override
	public String getUIName() {
		return null;
	}
	/**
	 * The touch is compared in screen coordinates, since the stored boxes are where the button was
	 * drawn.
	 */
	public SkillData onClick(int tx, int ty) {
		synchronized (rectSyn) {
			for(int i= 0;i<mySkillRect.size();i++){
				if(mySkillRect.get(i).contains(tx, ty)){
					return  mySkillData.get(i);
				}
			}
		}
		return null;
	}

}
