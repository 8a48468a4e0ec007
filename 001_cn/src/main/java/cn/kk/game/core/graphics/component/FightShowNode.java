/*
 * Animates a fight between two lineups of up to three partners each, drawn diagonally on both
 * sides with an explosion between them. The setters store the lineups, and each frame createUI
 * draws both sides back to front, so list position 0 is the front partner and is drawn last.
 * removeFirstLeft() and removeFirstRight() only flag the front partner as dead. The next frames
 * draw the death action in its slot, and when it finishes drawPartner removes that entry from the
 * list. The explosion is hidden while a death plays or after setOver(true), which also makes every
 * partner play action 4.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Point;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

/**
 * Function : 战斗的显示动画类
 */
public class FightShowNode extends LComponent {

	private static final int gapx = 35;
	private static final int gapy = 61;

	/**
	 * Back slot of the left side; slots 1 and 0 step gapx right and gapy down: (46,144), (81,205),
	 * (116,266). The right side steps leftwards from (330,144): (295,205), (260,266).
	 */
	private static final Point  leftPoint  = new Point(46, 144);
	private static final Point  rightPoint  = new Point(330, 144);

	private RoleAction          baozhaAction;
	private RoleAction          roleDeadAction; //角色挂掉后的播放的动作
	private ArrayList<Partner>	leftListPartners;
	private ArrayList<Partner>	rightListPartners;
	
	/**
	 * Once set, partners use action 4 and the explosion stops.
	 */
	private boolean isOver=false;//是否播放结束动画
	
	/**
	 * Set by the remove methods and cleared by drawPartner when the death action finishes; while
	 * either is true the explosion is hidden.
	 */
	private boolean isLeftDead=false;
	private boolean isRightDead=false;
	
	/**
	 * Created on first call and reused on later frames.
	 */
	public RoleAction getRoleBaozhaAction() {
		if (this.baozhaAction == null) {
			baozhaAction = new RoleAction((short) 1001, (short) 0, (short) 0 ,(byte)0);//循环播放的动画
		}
		return baozhaAction;
	}
	
	/**
	 * One death action serves both sides and is reset after each finished death.
	 */
	public RoleAction getRoleDeadAction() {
		if (this.roleDeadAction == null) {
			roleDeadAction = new RoleAction((short) 1126, (short) 0, (short) 0 ,(byte)0);
		}
		return roleDeadAction;
	}

	public FightShowNode() {
		super(0, 0, 420, 313);
		init();
	}
	

	private void init() {
	}

	

	/*
	 * 由外面循环调用的。 绘制双方角色和中间的动画
	 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,LImage[] buttonImage) {
		if (this.visible) {
			drawLeftPartners(g, x, y);
			drawRightPartners(g, x, y);
			
			if(!isOver&&!(isLeftDead||isRightDead)){
				// The explosion is centered horizontally and 30 pixels above the bottom edge, i.e.
				// y + 283 at the default height of 313.
				ActionDrawer.drawAction(g,getRoleBaozhaAction(),(int) (x + (this.getWidth() / 2)), (int) (getHeight() + y-30), false, false, true);
			}
		}
	}
	
	public void drawLeftPartners(LGraphics g, int x, int y){
		//从后往前画左边的角色
		if(leftListPartners==null||leftListPartners.size()==0){
			return;
		}
		
		drawPartner(g,getPartnerByIndex(2,leftListPartners),false,x+leftPoint.x,y+leftPoint.y);
		drawPartner(g,getPartnerByIndex(1,leftListPartners),false,leftPoint.x+x+gapx,y+leftPoint.y+gapy);
		drawPartner(g,getPartnerByIndex(0,leftListPartners),true,leftPoint.x+x+gapx*2,y+leftPoint.y+gapy*2);
	}
	
	/**
	 * The front partner plays action 2 and the others action 4, or all play 4 once isOver is set.
	 * If that side's dead flag is set, the front slot plays the death action instead. When it
	 * finishes, the front entry is removed, the action reset and the flag cleared, so the next
	 * partner moves to the front on the next frame.
	 */
	public void drawPartner(LGraphics g, Partner partner,boolean isFirst,int x,int y,boolean isRight){
		if (partner != null) {
			short actionId;
			if (isFirst) {
				actionId = 2;
			} else {
				actionId = 4;
			}
			if (isOver) {
				actionId = 4;
			}
			boolean finish ;
			if (!isRight&&isLeftDead&&isFirst) {
				finish=ActionDrawer.drawAction(g,getRoleDeadAction(),x,y, false, false, true);
				if (finish) {	
					if (leftListPartners != null && leftListPartners.size() > 0) {
						leftListPartners.remove(0);
					}
					getRoleDeadAction().reset();
					isLeftDead = false;
				}
			} else if(isRight&&isRightDead&&isFirst){
				finish=ActionDrawer.drawAction(g,getRoleDeadAction(),x,y, false, false, true);
				if (finish) {	
					removeFirstRight();
					getRoleDeadAction().reset();
					if (rightListPartners != null && rightListPartners.size() > 0) {
						rightListPartners.remove(0);
					}
					isRightDead = false;
				}
			}
			else{
				partner.x = x;
				partner.y = y;
				partner.ra.actionId = actionId;
				// Left partners face right and right partners face left, toward each other.
				partner.aimRight = !isRight;
				ActionDrawer.drawLeadAction(g, partner,false, true);
			}
		}
	}

	public void drawPartner(LGraphics g, Partner partner,boolean isFirst,int x,int y){
		drawPartner(g,partner,isFirst,x,y,false);
	}
	
	/**
	 * Returns null for a null list or an out-of-range index, so shorter lineups leave back slots
	 * empty.
	 */
	private Partner getPartnerByIndex(int index,ArrayList<Partner> listPartners){
		return  listPartners!=null&&index<listPartners.size()&&index>=0?listPartners.get(index):null;
	}
	
	public void drawRightPartners(LGraphics g, int x, int y) {
		if(rightListPartners==null||rightListPartners.size()==0){
			return;
		}
		// Mirrors the left side, with each slot moving gapx left instead of right.
		drawPartner(g,getPartnerByIndex(2,rightListPartners),false,x+rightPoint.x,y+rightPoint.y,true);
		drawPartner(g,getPartnerByIndex(1,rightListPartners),false,rightPoint.x+x-gapx,y+rightPoint.y+gapy,true);
		drawPartner(g,getPartnerByIndex(0,rightListPartners),true,rightPoint.x+x-gapx*2,y+rightPoint.y+gapy*2,true);
	}

	@Override
	public String getUIName() {
		return null;
	}

	

	@Override
	public void dispose() {
		ImagesPacksack.getInstance().setEctypeImage(81);
		super.dispose();
	}
	

	public ArrayList<Partner> getLeftListPartners() {
		return leftListPartners;
	}

	/**
	 * Stores the list returned by GetByCondition.copyList rather than the argument itself.
	 */
	public void setLeftListPartners(ArrayList<Partner> leftListPartners) {
		this.leftListPartners = GetByCondition.copyList(leftListPartners);
	}

	public ArrayList<Partner> getRightListPartners() {
		return rightListPartners;
	}

	public void setRightListPartners(ArrayList<Partner> rightListPartners) {
		this.rightListPartners = GetByCondition.copyList(rightListPartners);
	}
	
	
	/**
	 * Flags a death without removing the entry; it leaves the list only when the death action ends
	 * in drawPartner. Returns null when the list is unset or empty.
	 */
	public Partner   removeFirstLeft(){
		Partner   partner=null;
		if(leftListPartners!=null&&leftListPartners.size()>0){
			isLeftDead=true;	
			partner=leftListPartners.get(0);
		}
		return partner;
	}
	/**
	 * Removes the front partner at once. With check true, the death action then plays in the front
	 * slot and removes whichever partner is at position 0 when it ends.
	 */
	public Partner   removeFirstLeft(boolean check){
		Partner   partner=null;
		if(leftListPartners!=null&&leftListPartners.size()>0){
			isLeftDead=check;
			partner=leftListPartners.remove(0);
		}
		return partner;
	}
	public Partner   removeFirstRight(){
		Partner   partner=null;
		if(rightListPartners!=null&&rightListPartners.size()>0){
			isRightDead=true;
			partner=rightListPartners.get(0);
		}
		return partner;
	}
	
	public Partner   removeFirstRight(boolean check){
		Partner   partner=null;
		if(rightListPartners!=null&&rightListPartners.size()>0){
			isRightDead=check;
			partner=rightListPartners.remove(0);
		}
		return partner;
	}


	public boolean isOver() {
		return isOver;
	}


	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}
}
