/*
 * Moves and draws a map monster. setX fixes its spawn point and starting row. walk, called
 * repeatedly, chases the player when near; otherwise it alternates standing with wandering around
 * the spawn point, moving by fixed steps scaled to the frame rate. In boss scenes drawBossReduceHp
 * turns damage values queued in FinalBossEctpLayer.damages into floating ReduceHpAction effects,
 * pulling them under that list's lock.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.component.KkMonsterDialog;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.fight.ReduceHpAction;
import cn.kk.xyj.layer.FinalBossEctpLayer;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;
import java.util.Random;

public class Monster extends ActionUnit{
	public static final short Y = 300;
	private int standTime = 0;
	/**
	 * Spawn x; wandering targets are picked within 50 pixels of it.
	 */
	public short X;
	public String dialog;
	public boolean dead;
	KkMonsterDialog nodeDialog = new KkMonsterDialog();
	
	public void setX(short x) {
		this.X = x;
		this.x = x;
		targetX = x;
		// Boss scenes use row 350; other scenes use the Y constant.
		if(XYJScreen.isInBangPaiBossEctype() || XYJScreen.isInBossEctype()){
			targetY = 350;
			y = 350;
		}else{
			targetY = Y;
			y = Y;				
		}
	}
	
	public void drawNodeDialog(LGraphics g){
		nodeDialog.dialog=this.dialog;
	 	// Centers the dialog over the monster in screen coordinates and places it 10 pixels above
	 	// the top of its action bounds.
	 	nodeDialog.createUI(g, (int)(this.x-XYJScreen.screenX-nodeDialog.getWidth()/2), 
	 			(int)(this.y + this.ra.getMinY() -nodeDialog.getHeight()-10), null, null);
	}
	
	public void walk(){
		// A player within 100 pixels horizontally becomes the target, and the monster switches to
		// walk action 1 with its animation restarted.
		if(Math.abs(Database.me.x-X)<100){
			if(this.ra.actionId!=1){
				this.ra.actionId=1;
				ra.frameId = 0;
				ra.playNumCnt = 0;
			}
			this.targetX = Database.me.x;
			this.targetY = Database.me.y;		
		}
		// On reaching the target it switches to stand action 0 and waits 20 to 69 calls before it
		// moves again.
		if(this.targetX==this.x && this.targetY==this.y && ra.actionId!=0){
			ra.actionId = 0;
			ra.frameId = 0;
			ra.playNumCnt = 0;
			standTime = new Random().nextInt(50)+20;
			lastWalk=System.currentTimeMillis();
		}else{
			
			if(this.targetX!=this.x || this.targetY!=this.y){
				if(this.ra.actionId!=1){
					this.ra.actionId=1;
					ra.frameId = 0;
					ra.playNumCnt = 0;
				}
			}
			
			if(this.targetY!=this.y){
				// Steps are per call and scale with the frame rate: at 40 FPS this gives 2 pixels
				// vertically and 4 horizontally. Within one step of the target it snaps to it.
				int stepY = 80/Database.getCurrentFPS();
				if(Math.abs(this.targetY - this.y)>stepY){
					this.y += this.targetY>this.y?stepY:-stepY;
				}else{
					this.y = this.targetY;
				}
			}		
			
			if(this.targetX!=this.x){
				int stepX = 160/Database.getCurrentFPS();
				if(Math.abs(this.targetX - x)>stepX){
					if(this.targetX>x){
						this.x += stepX;
						this.aimRight = true;
					}else{
						this.x += -stepX;
						this.aimRight = false;
					}
				}else{
					this.x = this.targetX;
				}
			}
			
			// 站立等待结束后，在出生点附近随机选一个新目标
			if(this.ra.actionId==0){
				if(standTime<=0){
					 this.targetX = (short) (X+new Random().nextInt(100)-50);
					 this.targetY = (short) getTargetY();
					 this.ra.actionId = 1;
					 ra.frameId = 0;
				}else{
					standTime-=1;
				}
			}
			lastWalk=System.currentTimeMillis();
		}
	}
	
	/**
	 * Picks a row from 50 below to 49 above the base: 350 to 449 in boss scenes, 250 to 349
	 * otherwise.
	 */
	public int getTargetY(){
		if(XYJScreen.isInBossEctype()){
			return Y+100+new Random().nextInt(100)-50;
		}else{
			return Y+new Random().nextInt(100)-50;
		}
	}

	public ArrayList<ReduceHpAction> reduceHpActions;
	private long lastWalk;//上一次走路的时间
	public void drawBossReduceHp(LGraphics g){
		
		if(reduceHpActions==null){
			reduceHpActions = new ArrayList<ReduceHpAction>();
		}
		addHpAction();
		// Iterates backward so that removals do not shift entries not yet visited; each finished
		// effect frees room for another damage.
		for(int i=reduceHpActions.size()-1; i>-1; i--){
			if(reduceHpActions.get(i).action(g)){
				reduceHpActions.remove(i);
				addHpAction();
			}
		}
	}
	
	private void addHpAction(){
		synchronized (FinalBossEctpLayer.damages) {
			ArrayList<Integer> damages = FinalBossEctpLayer.damages;
			// The 400 ms gap uses a shared timestamp, the size check keeps at most 11 effects
			// alive, and the newest queued damage is taken first.
			if(System.currentTimeMillis()-FinalBossEctpLayer.lastBufAddTime>=400 && damages.size()>0 && reduceHpActions.size()<11){
				ReduceHpAction hpAction = new ReduceHpAction(this, damages.get(damages.size()-1));
				reduceHpActions.add(hpAction);
				damages.remove(damages.size()-1);
				FinalBossEctpLayer.lastBufAddTime = System.currentTimeMillis();
			}
		}
	}
}
