/*
 * Drives one combatant on the battle screen: it draws its sprite, name, HP bar and rage (nuQi) bar
 * each frame, and runs the attack, hit, heal, dodge, block, step-back and death animations.
 * attack() starts an attack: it sets the attacker's pose, calls attacked() on every fighter the
 * BattleAttack names, and records them in attackedFighters. After that, the attacker's action()
 * also draws those fighters' hit, skill, block and step-back effects. When isAttackEnd() holds, it
 * clears the attack and sets FightAction.currentAttackStatus to 1. New rage and buffer values wait
 * in tmpNuQi/tmpBufferId and are copied into the live fields once the fighter is idle again.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.Role;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.data.AddHpData;
import cn.kk.xyj.data.ReduceHpData;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.pk.BattleAttack;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;
import java.util.List;

public class Fighter extends ActionUnit {
	private static final LImage hpImgBg;
	private static final LImage hpImg;
	private static final LImage hpReduceImg;
	/**
	 * Shared by every fighter. attack() resets its play counter before each skill attack, and
	 * action() plays it in full before the skill's own animation starts.
	 */
	public static RoleAction releaseSkillAction = new RoleAction((short)1127, (short)0, (short)0, (byte)0);
	static{
		ActionDrawer.loadAction(releaseSkillAction.actionFileId, new short[1], false);
		// Ectype image 37 is one strip of three 55x5 cells, cut left to right into the bar
		// background, the HP fill and the reduce fill. The reduce fill is also used for the rage
		// bar.
		LBitmap all = new LBitmap(ImagesPacksack.getInstance().getEctypeImage(37));
		hpImgBg = all.createBitmap(0, 0, 55, 5);
		hpImg = all.createBitmap(55, 0, 55, 5);
		hpReduceImg = all.createBitmap(110, 0, 55, 5);
		// The slot is cleared once the three bitmaps are cut, so this class keeps the only
		// references it uses.
		ImagesPacksack.getInstance().setEctypeImage(37, null);
	}
	public RoleDeadAction actionRoleDead;  // 死亡
	public byte profession;     // 职业
	public short nuQi;     // 怒气
	public int hp;     // 当前气血值
	public int maxHp;  // 最大气血值
	public short level; // 等级
	
	/**
	 * 0 means the left formation: side 0 selects FightAction.locationXLeft/YLeft, and it also sets
	 * the direction of StepBackAction.
	 */
	byte side;      		// 阵营
	/**
	 * Index into the FightAction location tables for this side, used to send the fighter back to
	 * its slot after a normal attack.
	 */
	byte position;  		// 位置
	int bufferId;   		// 当前状态
	/**
	 * Pending buffer id. It is copied into bufferId only when action() finds the fighter idle with
	 * FightAction.currentAttackStatus equal to 1.
	 */
	int tmpBufferId;   			// 临时状态
	List<Buffer> buffers =  new ArrayList<Buffer>(); 
	Buffer buffer;
	/**
	 * Cleared by attack() and attacked(), and set again in action() when the pending values are
	 * committed. A dead fighter that is still non-idle keeps being drawn.
	 */
	boolean idle = true;
	
	public boolean isDeadAnmitionEnd = false; // 是否死亡动画结束
	
	BaoJiAction actionBaoji;
	FanJiAction actionFanji;
	GeDangAction actionGeDang;
	public SkillAction actionSkill;
	ShanBiAction actionShanBi;//闪避状态
	StepBackAction stepBack;  // 被攻击的后退动作
	AddHp addHp;
	ReduceHpAction reduceHp;
	
	public StatusAction actionStatus = new StatusAction(this);
	
	Attack attack;
	/**
	 * Filled by attack() with every fighter the attack touches, attacker-side entries included.
	 * The draw and "is ended" helpers below loop over this list, not over this fighter.
	 */
	public ArrayList<Fighter> attackedFighters = new ArrayList<Fighter>();	//动作作用的目标

	public String skill;
	/**
	 * Spot where a counter-attacker lands after its FanJiAction finishes, 90 px beside the target.
	 */
	public short targetX;
	public short targetY;
	public BattleAttack battleAttack;
	private LImage imgAct = null;
	short icon;
	short weapon;
	/**
	 * Rage value that getNuQi() reports at once, while nuQi keeps the old value for the bar until
	 * the fighter goes idle.
	 */
	short tmpNuQi;
	public ReduceHpData dataReduceHp = new ReduceHpData();//掉血
	public AddHpData dataAddHp = new AddHpData();//加血
	public RoleAction normalAttackedAction;
	public RoleAction skillAttackedAction;
	public RoleAction nuqiFull;
	
	/**
	 * 0 means a plain bar, 1 a HP-loss animation driven by dataReduceHp, and 2 a heal animation
	 * driven by dataAddHp.
	 */
	public byte hpStatus = 0;
	
	public LFont font = LFont.getFont(16);
	public boolean isRoleLeft = true;
	
	public static final byte ATTACK_BAOJI=1;
	public static final byte ATTACK_FANJI=2;
	public static final byte HIT_NONE=0;
	public static final byte HIT_YES=1;
	public static final byte HIT_NO=2;
	public static final byte HIT_GEDANG=3;
	/**
	 * Same value as HIT_GEDANG; attacked() matches on this name.
	 */
	public static final byte HIT_STATUS_CHANGE=3;
	/**
	 * 显示普通攻击后人物被打动画
	 * @param g
	 */
	private void drawAttackedAction(LGraphics g){
		// Plays each target's normal hit effect at the target's position but with the attacker's
		// facing. Once isNeedPlay() turns false, the effect is set to null so it is no longer
		// drawn.
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.normalAttackedAction != null ){
				if (f.normalAttackedAction.isNeedPlay()){
					ActionDrawer.drawAction(g, f.normalAttackedAction, (int)f.x, (int)f.y, aimRight, false, true);
				}else {
					f.normalAttackedAction = null;
				}
			}
		}
	}
	
	/**
	 * 显示技能攻击后人物被打动画
	 * @param g
	 */
	private void drawSkillAttackedAction(LGraphics g){
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.skillAttackedAction != null ){
				if (f.skillAttackedAction.isNeedPlay()){
					ActionDrawer.drawAction(g, f.skillAttackedAction, (int)f.x, (int)f.y, aimRight, false, true);
				}else {
					f.skillAttackedAction = null;
				}
			}
		}
	}
	
	/**
	 * 使用技能时，是否显示完所有的技能特效动画
	 * @return
	 */
	public boolean isSkillActionDelay() {
		// True only when at least one target has a skill effect and every such effect still
		// reports isNeedDelay(). With no skill effects, or with any effect past its delay, it
		// returns false.
		boolean result = false;
		boolean isAllNull = true;
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f!= null && f.actionSkill != null ){
				isAllNull = false;
				if(f.actionSkill != null && !f.actionSkill.skillAction.isNeedDelay()){
					return result;
				}
			}
		}
		if(isAllNull){
			return false;
		}
		result = true;
		return result;
	}
	
	
	public boolean isGeDangActionDelay() {
		boolean result = false;
		// Returns false (blocks may be drawn) only when the attacker has left pose 2, all target
		// skill, hit and step-back effects are done, and its own crit and dodge actions are null.
		// Otherwise it returns true.
		if(
		!( ra.actionId == 2) &&
				isSkillActionEnd() &&
				isSkillAttackEffectEnd() &&
				isAttackEffectEnd() &&
				isStepBackEnd() &&
				actionBaoji == null &&
				actionShanBi == null
			 )
		{
			result =  false;
		}else {
			result =  true;
		}
		return result;
	}
	
	/**
	 * 是否施放技能动作结束
	 * @return
	 */
	public boolean isSkillActionEnd(){
		boolean result = false;
		
		// A target's actionSkill is set to null by drawSkillAction() when it finishes, so any
		// non-null entry means skills are still running.
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.actionSkill != null ){
				return result;
			}
		}
		result =  true;
		return result;
		
	}
	
	/**
	 * 显示技能动作
	 * @param g
	 */
	private void drawSkillAction(LGraphics g){
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.actionSkill != null ){
				SkillAction action = f.actionSkill;
				// action(g) returns true on its last frame, which is when the effect is released.
				if(action.action(g)){
					f.actionSkill = null;
				}
			}
		}
	}
	
	/**
	 * 显示被打后的退步动画
	 * @param g
	 */
	private void drawStepBackAction(LGraphics g){
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.stepBack != null){
				if(f.stepBack.action()){
					// When the knock-back finishes, the target goes back to its standing pose and
					// its animation counters are reset.
					f.ra.actionId = f.getDefaultStatus();
					f.ra.reset();
					f.stepBack = null;
				}
			}
		}
	}
	
	/**
	 * 攻击特效是否正在播放
	 * @return
	 */
	public boolean isAttackEffectPlay(){
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			// The exact inverse of isAttackEffectEnd(): it looks for a non-null hit effect whose
			// allPlayNumCnt is above zero.
			if(f != null && f.normalAttackedAction != null && f.normalAttackedAction.allPlayNumCnt > 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 攻击是否结束
	 * @return
	 */
	public boolean isAttackEnd(){
		// Every sub-check must pass; any one running effect on any target keeps the attack open,
		// and so keeps FightAction.currentAttackStatus unchanged.
		return !(
				ra.actionId == 2) &&
				isAttackEffectEnd() && 
				isSkillAttackEffectEnd() && 
				isSkillEffectEnd() &&
				isGedangEffectEnd() &&
				isStepBackEnd() ;
	}
	
	/**
	 * 攻击特效是否结束
	 * @return
	 */
	public boolean isAttackEffectEnd(){
		
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.normalAttackedAction != null && f.normalAttackedAction.allPlayNumCnt > 0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 技能攻击特效是否结束
	 * @return
	 */
	public boolean isSkillAttackEffectEnd(){
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.skillAttackedAction != null && f.skillAttackedAction.allPlayNumCnt > 0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 技能特效是否结束
	 * @return
	 */
	public boolean isSkillEffectEnd(){
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.actionSkill != null && f.actionSkill.skillAction.allPlayNumCnt > 0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 格档特效是否结束
	 * @return
	 */
	public boolean isGedangEffectEnd(){
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			// Blocks count as running until drawEffectAfterBaoza() sets them to null, whatever
			// their frame count.
			if(f != null && f.actionGeDang != null ){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 退步特效是否结束
	 * @return
	 */
	public boolean isStepBackEnd(){
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.stepBack != null ){
				return false;
			}
		}
		return true;
	}
	
	public byte getDefaultStatus() {
		// Pose 4 is used when the role needs Content.isNeedTrans or its action file has five or
		// more actions; otherwise pose 0 is used.
		if (Content.isNeedTrans(ra) || ActionDrawer.getActionCount(ra) >= 5) {
			return 4;
		}
		return 0;
	}
	
	public void setDefaultStatus() {
		// Unlike getDefaultStatus(), this ignores the action count and checks only isNeedTrans.
		if (Content.isNeedTrans(ra)) {
			ra.actionId = 4;
		} else {
			ra.actionId = 0;
		}
	}
	
	/**
	 * Each frame takes one of four branches: a normal attack in progress, a skill attack in
	 * progress, idle with no pending effect (commit pending values or play death), or drawing with
	 * pending hit/heal/dodge/crit effects. Nothing is drawn once the death animation has ended.
	 */
	public void action(LGraphics g){ 
		if(!isDeadAnmitionEnd){
			if(attack != null && battleAttack != null && battleAttack.skill == 0){
				// 普通攻击
				if(actionFanji != null){
					// During a counter-attack the fighter stays in its standing pose without
					// advancing frames until FanJiAction ends, then jumps to targetX/targetY.
					drawAction(g, getDefaultStatus(), false);
					if(actionFanji.action(g)){
						actionFanji = null;
						x = targetX;
						y = targetY;
						ra.reset();
					}
				} else {
					// drawAction returns true when the attack animation finishes, or when
					// drawIndex passes 12.
					boolean isFinish = drawAction(g);
					if(isFinish){
						ra.actionId = getDefaultStatus();
						ra.frameId = 0;
						ra.playNumCnt = 0;
						ra.allPlayNumCnt = 0;
						// 回到阵营中的原位置
						if(side == 0){
							x = FightAction.locationXLeft[position];
							y = FightAction.locationYLeft[position];
						}else {
							x = FightAction.locationXRight[position];
							y = FightAction.locationYRight[position];
						}
					}
					// Target reactions start once the swing finishes, once the swing's delay
					// window has passed, or once a hit effect is already playing, so they are not
					// cut off halfway.
					if(isFinish || !ra.isNeedDelay() || isAttackEffectPlay()){
						drawAttackedAction(g);
						drawEffectAfterDelayAction(g);
						drawStepBackAction(g);
					}
					// Blocks are drawn only after every other effect of this attack has ended.
					if(!isGeDangActionDelay()){
						drawEffectAfterBaoza(g);
					}
					// Setting currentAttackStatus to 1 is what lets the other fighters' idle and
					// effect branches commit and play.
					if(isAttackEnd()){
						attack = null;
						FightAction.currentAttackStatus = 1;
					}
				}
			}
			else if(attack != null && battleAttack != null && battleAttack.skill > 0){
				// Phase one: the shared release effect plays frameSum × effectCount frames over
				// the standing pose.
				if(releaseSkillAction.allPlayNumCnt < releaseSkillAction.getFrameSum() * releaseSkillAction.getEffectCount()){
						drawAction(g, getDefaultStatus(), false);
						ActionDrawer.drawAction(g, releaseSkillAction, (int)x, (int)y, aimRight, false, true);
				}else if(FightAction.skillType == 0){
					// Phase two (skillType 0): the cast animation plays until its delay window
					// passes, then skillType becomes 1 and target effects may begin.
					boolean isFinish = drawAction(g);
					
					if(!ra.isNeedDelay()){
						FightAction.skillType = 1;
						if(isFinish){
							ra.actionId = getDefaultStatus();
							ra.frameId = 0;
							ra.playNumCnt = 0;
						}
					}
				}else if(drawAction(g)){
					ra.actionId = getDefaultStatus();
					ra.frameId = 0;
					ra.playNumCnt = 0;
				}
				// The skill name banner is drawn while its left counter is positive, and the
				// static skillName is cleared when it finishes.
				if (actionSkillName != null){
					if(actionSkillName.left>0){
						if (actionSkillName.action(g)){
							SkillNameAction.skillName = null;
						}
					}
				}
				if (FightAction.skillType != 0){
					if(FightAction.skillType == 1){
						drawEffectAfterDelayAction(g);
						drawSkillAction(g);
						// Hit reactions and knock-back wait until at least one skill effect on the
						// targets has passed its delay.
						if(!isSkillActionDelay()){
							drawSkillAttackedAction(g);
							drawStepBackAction(g);
						}
						if(!isGeDangActionDelay()){
							drawEffectAfterBaoza(g);
							drawStepBackAction(g);
							}
						}
					// Also clears this fighter's own skill effect, which it may hold when it is
					// one of its own targets.
					if(isAttackEnd()){
							attack = null;
							actionSkill = null;
							FightAction.currentAttackStatus = 1;
					}
				}
				//释放技能结束
			}
			else if(addHp == null&&reduceHp == null &&actionShanBi==null  && stepBack == null && actionBaoji == null && !isAttackEffectPlay() && skillAttackedAction == null && isGedangEffectEnd()){
				// Pending rage and buffer values are committed only after the current attack is
				// over.
				if(FightAction.currentAttackStatus == 1){ // 非攻击状态
					if(actionSkill != null){
						actionSkill = null;
					}
					nuQi = tmpNuQi;
					bufferId = tmpBufferId;
					idle = true;
				}
				// The death animation is created once and played until it reports completion,
				// after which nothing more is drawn for this fighter.
				if(dead() && !isDeadAnmitionEnd){
					if(actionRoleDead == null){
						actionRoleDead = new RoleDeadAction(this);
					}
					if(actionRoleDead.action(g)){
						actionRoleDead = null;
						isDeadAnmitionEnd = true;
					}
				} else if(!idle || !dead()){
					drawAction(g);
				}
			} else {
			drawAction(g);
				// Pending effects wait, with the fighter only posed, until no attack is running.
				if(FightAction.currentAttackStatus == 1){ // 非攻击状态
				// A crit that is not isHaft is played alone first; only after it ends do the
				// dodge, heal, knock-back and HP-loss effects run together.
				if(actionBaoji != null && !actionBaoji.isHaft()){
					if(actionBaoji.action(g)){
						actionBaoji = null;
					}
				}else 
				if(addHp != null || reduceHp != null || actionShanBi != null || actionBaoji != null || stepBack != null) {
					if(actionBaoji != null){
						if(actionBaoji.action(g)){
							actionBaoji = null;
						}
					}
					
					if(actionShanBi != null){
						if(actionShanBi.action(g)){
							actionShanBi = null;
						}
					}
					
					// Setting addHpStatus to 1 starts the heal portion of the HP bar animation in
					// drawAction.
					if(addHp != null){
						dataAddHp.addHpStatus = 1;
						if(addHp.action(g)){
							addHp = null;
						}
					}
					
					if(stepBack != null) {
						if(stepBack.action()){
							// The pose is reset only if the fighter is still in pose 3, so another
							// pose set meanwhile is kept.
							if(ra.actionId == 3){
								ra.actionId = getDefaultStatus();
								ra.reset();
							}
							stepBack = null;
						}
					}
			
					if(reduceHp != null){
						
						// Setting reduceHpStatus to 1 starts the shrinking red segment in
						// drawAction.
						dataReduceHp.reduceHpStatus = 1;
						if(reduceHp.action(g)){
							reduceHp = null;
						}
						
					}		
					}
				}	
			} 
			
		}
	}
	
	/*
	 * 技能动画结束后显示动画
	 */
	public void drawEffectAfterDelayAction(LGraphics g) {
			// Runs on this fighter's own crit and dodge actions, using the same isHaft ordering as
			// the pending-effect branch of action(): a crit that is not isHaft plays alone,
			// otherwise crit and dodge play together.
			if(actionShanBi != null || actionBaoji != null){
			if(actionBaoji != null && !actionBaoji.isHaft()){
				if(actionBaoji.action(g)){
					actionBaoji = null;
				}
			}else if(actionShanBi != null || actionBaoji != null){
				if(actionBaoji != null){
					if(actionBaoji.action(g)){
						actionBaoji = null;
					}
				}
				if(actionShanBi != null && actionShanBi.action(g)){
					actionShanBi = null;
				}
			}
			}
		
	}
	/*
	 * 技能动画显示后再显示格档效果
	 */
	public void drawEffectAfterBaoza(LGraphics g) {
		for (int i = 0; i < attackedFighters.size(); i++) {
			Fighter f = attackedFighters.get(i);
			if(f != null && f.actionGeDang != null ){
				// Each target's block effect is released when its action reports completion, which
				// lets isGedangEffectEnd() turn true.
				if(f.actionGeDang.action(g)){
					f.actionGeDang = null;
				}
			}
		}
		
	}
	public int getCurrentHp() {
		int displayHp;
		// While a HP change is animating, the value shown is interpolated toward the new hp. After
		// the death animation starts or ends it is 0.
		if(!isDeadAnmitionEnd && actionRoleDead == null){
			if(hpStatus == 1){
				if(dataReduceHp.reduceHpStatus == 0){
					displayHp = hp + dataReduceHp.reduceHpValue;
				} else if(dataReduceHp.reduceHpStatus == 1){
					// For example, hp 300, reduceHpValue 200 and drawLeftFrame 3 give 300 +
					// 200×3/6 = 400.
					displayHp = hp + dataReduceHp.reduceHpValue*dataReduceHp.drawLeftFrame/6;
				} else{
					displayHp = hp;
				}
			} else if(hpStatus == 2){
				if(dataAddHp.addHpStatus == 0){
					displayHp = hp - dataAddHp.addHpValue;
				} else if(dataAddHp.addHpStatus == 1){
					displayHp = hp - dataAddHp.addHpValue*dataAddHp.drawLeftFrame/6;
				} else{
					displayHp = hp;
				}
			} else {
				displayHp = hp;
			}
		}else {
			displayHp = 0;
		}
		return displayHp;
	}
	public int getNuQi() {
		return tmpNuQi;
	}
	public int drawIndex = 0;
	/**
	 * The icon sits just left of the centred name. Its bottom edge is at y + minY − 5, the top of
	 * the HP bar drawn in drawAction.
	 */
	private void drawProfeIcon(LGraphics g){
		String professionName = GetByCondition.getProfessionNames(profession);
		
		int nameStringLen = font.stringWidth(name);
		
		// 获取职业图标
		imgAct = GetByCondition.getProfessionIcons(professionName);
		
		if(imgAct != null){
			int imgX = (int)(x-nameStringLen/2-imgAct.getWidth());
			int imgY = (int)(y+ra.getMinY()-5-imgAct.getHeight());
			g.drawImage(imgAct, imgX, imgY);
		}
	}
	
	public RoleAction getAction(int type){
		RoleAction action= null;
		// Type 0 loads action file 1001 for normal hits and type 1 loads action file 1024 for
		// skill hits; both are registered with FightAction. Any other type returns null.
		switch(type){
		case 0:
			action = new RoleAction((short)1001, (short)0, (short)0, (byte)0);
			FightAction.addUseActionId((short)1001);
			ActionDrawer.loadAction(action.actionFileId, new short[1], false);
			break;
		case 1:
			action = new RoleAction((short)1024, (short)0, (short)0, (byte)0);
			FightAction.addUseActionId((short)1024);
			ActionDrawer.loadAction(action.actionFileId, new short[1], false);
			break;
		}
		return action;
	}
	
	private boolean drawAction(LGraphics g){
		return drawAction(g, ra.actionId, true);
	}
	private boolean drawAction(LGraphics g, short actionId, boolean isNeedAutoAdd){ 
			drawProfeIcon(g);
		// While attacking, drawIndex counts frames; after it exceeds 12 the call reports the
		// animation finished anyway.
		if(ra.actionId == 2 && Database.NEXT_FRAME) {
			drawIndex++;
		}
		
		g.drawBitmap(Role.getShadow_big(),(int)(x-Role.getShadow_big().getWidth()/2),(int)(y-Role.getShadow_big().getHeight()/2));
			boolean result = false;
			// Roles for which Content.isNeedTrans holds are drawn through drawLeadAction; all
			// others use the regular drawAction.
			if(Content.isNeedTrans(ra)){
				result = ActionDrawer.drawLeadAction(g, ra, (int)x, (int)y, aimRight, true, isNeedAutoAdd, actionId);
			}
			else{
				result = ActionDrawer.drawAction(g, ra, (int)x, (int)y, aimRight, true, isNeedAutoAdd, actionId);
			}
			
			int dw = 55;
			int dh = 5;
			// The 55-px bars are centred roughly on x and sit just above the sprite's top
			// (ra.getMinY()). The HP bar is one bar height above the rage bar.
			int dx = (int)(x-27);
			int dy = (int)(y+ra.getMinY()-dh);
			int nameStringLen = 0;
			LFont lastFont = g.getFont();
			g.setFont(font);
			nameStringLen = font.stringWidth(name);
			
			// The name is drawn in this fighter's 16-pt font and centred on x. The caller's font
			// is restored after the bars are drawn.
			DrawUtils.drawStringStroke(
					g, 
					name, 
					(int)(x-nameStringLen/2), 
					dy-font.getLineHeight()+8);
			
			g.drawImage(hpImgBg, dx, dy);
			if(hpStatus == 0){
				// Width is hp scaled to 55 px and capped at 55; for example hp 300 of maxHp 1000
				// gives 300×55/1000 = 16.
				int w = hp<=0?0:Math.min(dw, hp*dw/maxHp);
				g.drawImage(hpImg, dx, dy, w, dh);
			} else if(hpStatus == 1){
				// 掉血
				if(dataReduceHp.reduceHpStatus == 0){
					// Before the loss animation starts (status 0), the bar still shows the old HP
					// value.
					g.drawImage(hpImg, dx, dy, (hp+dataReduceHp.reduceHpValue)*dw/maxHp, dh);
				} else if(dataReduceHp.reduceHpStatus == 1){
					g.drawImage(hpImg, dx, dy, hp*dw/maxHp, dh);
					
					// The red segment after the remaining HP shrinks with drawLeftFrame; for
					// example 200 lost of 1000 at drawLeftFrame 6 is 200×55×6/6/1000 = 11 px.
					int reduceWidth = dataReduceHp.reduceHpValue*dw*dataReduceHp.drawLeftFrame/6/maxHp;
					
					g.drawImage(
							hpReduceImg, 
							dx + hp*dw/maxHp, 
							dy, 
							reduceWidth, 
							dh, 
							hp*dw/maxHp, 
							0, 
							hp*dw/maxHp+reduceWidth, 
							dh
							);
					
					// One step per drawn frame. When the counter reaches 0, the data and hpStatus
					// return to the plain bar.
					dataReduceHp.drawLeftFrame--;
					if(dataReduceHp.drawLeftFrame <= 0){
						dataReduceHp.reduceHpStatus = 0;
						dataReduceHp.reduceHpValue = 0;
						hpStatus = 0;
					}
				}
				
			} else if(hpStatus == 2){
				// 加血
				if(dataAddHp.addHpStatus == 0){
					g.drawImage(hpImg, dx, dy, (hp-dataAddHp.addHpValue)*dw/maxHp, dh);
				} else if(dataAddHp.addHpStatus == 1){
					g.drawImage(hpImg, dx, dy, hp*dw/maxHp, dh);
					
					int addWidth = dataAddHp.addHpValue*dw*dataAddHp.drawLeftFrame/6/maxHp;
					
					g.drawImage(
							hpImg, 
							dx + hp*dw/maxHp, 
							dy, 
							addWidth, 
							dh, 
							hp*dw/maxHp, 
							0, 
							hp*dw/maxHp+addWidth, 
							dh
							);
					
					// The heal counter counts up instead, and it ends at 6.
					dataAddHp.drawLeftFrame++;
					if(dataAddHp.drawLeftFrame >= 6){
						dataAddHp.addHpStatus = 0;
						dataAddHp.addHpValue = 0;
						
						hpStatus = 0;
					}
				}
				
			}
			
			dy = (int)(y+ra.getMinY());
			g.drawImage(hpImgBg, dx, dy);
			// Rage is on a 0–100 scale: 40 gives 40×55/100 = 22 px. The width is capped at 55, and
			// at 100 or more the full-rage effect is also drawn.
			int w = nuQi==0?0:Math.min(dw, nuQi*dw/100);
			g.drawImage(hpReduceImg, dx, dy, w, dh);
			g.setFont(lastFont);
			if(nuQi >= 100){
				if(nuqiFull == null){
					nuqiFull = new RoleAction((short)1121, (short)0, (short)0, (byte)0);
				}
				ActionDrawer.drawAction(g, nuqiFull, (int)x, (int)y, false, false, true);
			}
			actionStatus.action(g, bufferId);
			// Forces completion for an attack pose that does not report its own end, and restarts
			// the counter.
			if(drawIndex > 12){
				drawIndex = 0;
				result = true;
			}
			return result;
	}
	
	public void changeStatus(int hp_, short nuQi_, int bufferId_){
		// Starts a heal or HP-loss animation from the difference, stores hp clamped at 0, and
		// leaves rage and buffer pending. hpStatus is left as it is.
		if(hp_ > this.hp) addHp = new AddHp(this, hp_ - this.hp);
		else if(hp_ < this.hp) reduceHp = new ReduceHpAction(this, this.hp-hp_,this,false);
		hp = Math.max(hp_, 0);
		tmpNuQi = nuQi_;
		tmpBufferId = bufferId_;
	}
	
	void attacked(byte hit, int hp_, boolean baoJi, int bufferId_, short skill_, short nuQi_, boolean isleft){
		attacked(hit, hp_, baoJi, bufferId_, skill_, nuQi_, isleft, false);
	}
	
	void attacked(byte hit, int hp_, boolean baoJi, int bufferId_, short skill_, short nuQi_, boolean isleft, boolean isLoadStatus){
		// Called by an attacker's attack() on each fighter the BattleAttack names. This method
		// only queues effects; the attacker's action() plays them.
		switch(hit){
		case Fighter.HIT_NO:
			actionShanBi = new ShanBiAction(this);
			stepBack = new StepBackAction(this, this.side == 0);
			if(skill_>0){
				actionSkill = new SkillAction(this, skill_, isleft);
			}
			break;
		// There is no break here: a block creates GeDangAction and then takes the HIT_YES HP
		// handling too.
		case Fighter.HIT_STATUS_CHANGE:
			actionGeDang = new GeDangAction(this);
		case Fighter.HIT_YES:
			if(hp_ > hp) {
				addHp = new AddHp(this, hp_ - hp);
				
				dataAddHp = new AddHpData();
				// The heal shown is capped at the missing HP: hp 900, maxHp 1000, new value 1200
				// gives 100.
				dataAddHp.addHpValue = Math.min(hp_ - hp, maxHp - hp);
				hpStatus = 2;
			}
			else if(hp_ < hp) {
				dataReduceHp = new ReduceHpData();
				// The loss shown is capped at the current HP: hp 50, new value −30 gives 50, and
				// the stored hp becomes 0.
				dataReduceHp.reduceHpValue = Math.min(hp - hp_, hp);
				reduceHp = new ReduceHpAction(this, this.hp-hp_, this, baoJi);
				stepBack = new StepBackAction(this, this.side == 0);
				
				hpStatus = 1;
			}
			// When loading a status, the hit animations are skipped and the attack is marked over
			// at once.
			if(isLoadStatus){ // 加载Buffer
				FightAction.currentAttackStatus = 1;
			}else{
				// 模拟被打
				// 如果是技能攻击
				if(skill_ > 0){
					actionSkill = new SkillAction(this, skill_, isleft);
					skillAttackedAction = getAction(1);
				}else{
					normalAttackedAction = getAction(0);
				}
			}	
			hp = Math.max(hp_, 0);
			break;
		// Used for fighters on the attacker's own side: the HP change is shown with no knock-back
		// or hit effect.
		case Fighter.HIT_NONE:
			if(hp_ > hp) {
				addHp = new AddHp(this, hp_ - hp);
				dataAddHp = new AddHpData();
				dataAddHp.addHpValue = Math.min(hp_ - hp, maxHp - hp);
				hpStatus = 2;
			}
		else if(hp_ < hp) {
			reduceHp = new ReduceHpAction(this, this.hp-hp_, this, false);
			hpStatus = 1;
		}
			hp = Math.max(hp_, 0);
			break;		
		}
	
		// 临时状态
		tmpBufferId = bufferId_;
		tmpNuQi = nuQi_;
		idle = false;
		drawIndex =  0;//动作刷新
	}
	
	void attack(Fighter[] sorce, Fighter[] target, BattleAttack battleAttack){
	
		attack = new Attack(target, battleAttack);
		this.battleAttack = battleAttack;
		
		// targetSide is the side being hit: 1 when the left side attacks, 0 otherwise.
		attack.targetSide = battleAttack.leftAttack?(byte)1:(byte)0;
		ra.actionId = 2;
		ra.frameId = 0;
		ra.playNumCnt = 0;
		ra.allPlayNumCnt = 0;
		drawIndex = 0;
		// 记录当前状态到临时状态以便还原
		if(battleAttack.skill > 0){
			tmpBufferId = battleAttack.bufferId;
			tmpNuQi = battleAttack.nuqi;
		} else {
			tmpBufferId = battleAttack.bufferId;
			
			if (actionStatus.getActionByType(this.bufferId).size() == 0) {
				bufferId = battleAttack.bufferId;
			}

			tmpNuQi = battleAttack.nuqi;
		}
		
		// Targets from an earlier attack are dropped before the new list is built.
		attackedFighters.clear();
		if(battleAttack.skill == 0){
			// 如果是普通攻击,改写攻击目标位置
			// 如果是单体攻击
			 if(isMonomerAttacked(battleAttack)&&this.ra.getFightType()==0){
					// 根据被打目标的位置改写攻击者的目标
					Fighter targetFighter = target[battleAttack.positions[0]];
					
					// A counter-attack stays in place and only records where to land later; a
					// normal attack moves the attacker 90 px to the near side of the target now.
					if(battleAttack.attackType == ATTACK_FANJI){
						// 如果反击,只修改目标换位时的坐标点
						if(attack.targetSide == 0){
							targetX = (short)(targetFighter.x+90);
						}else {
							targetX = (short)(targetFighter.x-90);
						}
						
						targetY = (short)targetFighter.y;
					}else{
						// 如果在正常攻击状态下修改目标
					if(attack.targetSide == 0){
							this.x = (short)(targetFighter.x+90);
						}else {
							this.x = (short)(targetFighter.x-90);
						}
					
					this.y = targetFighter.y;
					}
					
					
				}
			
			int len;
			
			// 普通攻击时的目标处理
			len =battleAttack.positions.length;
			
			for(int i=0; i<len; i++){
				byte targetIndex = battleAttack.positions[i];
				byte hit = battleAttack.hits[i];
				int bufferid  = battleAttack.bufferIds[i];
				Fighter targetF;
				boolean isLeft = battleAttack.lefts[i];
				// Entries on the attacker's own side come from sorce and get HIT_NONE. Opposing
				// entries come from target and get the real hit type, with crit passed as baoJi.
				if(battleAttack.leftAttack == isLeft){
					targetF = sorce[targetIndex];  // 攻击者
					targetF.attacked(Fighter.HIT_NONE, battleAttack.hps[i], false, bufferid, (short)0, battleAttack.nuqis[i], isLeft);
					
				}else {
					// 目标
					targetF = target[targetIndex];
					// 模拟被打
					targetF.attacked(hit, battleAttack.hps[i], battleAttack.attackType == ATTACK_BAOJI, bufferid, (short)0, battleAttack.nuqis[i], isLeft);
					
					}
				
				attackedFighters.add(targetF);
			}
			
		} else if(battleAttack.skill > 0){
			// 如果是技能攻击
			// 技能攻击时的目标处理
			int len = battleAttack.positions.length;
			
			for(int i=0; i<len; i++){
				byte targetIndex = battleAttack.positions[i];
				byte hit = battleAttack.hits[i];
				int bufferid  = battleAttack.bufferIds[i];
				Fighter targetF;
				boolean naturalLeft = battleAttack.lefts[i]; //人物自己所在region
				// Equivalent to naturalLeft != leftAttack; null slots are skipped here and never
				// enter attackedFighters.
				if ( (naturalLeft&&!battleAttack.leftAttack)||(!naturalLeft&&battleAttack.leftAttack) ){
					targetF = target[targetIndex];
				}else{
					targetF = sorce[targetIndex];  
				}
				
					if(targetF != null ){
					// 逐个设置status
						if(battleAttack.leftAttack == naturalLeft){
						// 攻击者
						targetF.attacked(Fighter.HIT_NONE, battleAttack.hps[i], false, bufferid, battleAttack.skill, battleAttack.nuqis[i], naturalLeft);
						attackedFighters.add(targetF);
					} else {
						// 目标
						// 模拟被打
						targetF.attacked(hit, battleAttack.hps[i], battleAttack.attackType == ATTACK_BAOJI, bufferid, battleAttack.skill, battleAttack.nuqis[i], naturalLeft);
						attackedFighters.add(targetF);
						}
					}
							
			}
			
			// Restarting the shared counter makes the release effect play again from its first
			// frame for this skill.
			releaseSkillAction.allPlayNumCnt = 0;
			// If the skill is not cached, CommandUtils.operate54CMD is called and the lookup
			// retried once; an empty name is used if the skill is still missing.
			SkillData data = SkillData.allSkillDatas.get(battleAttack.skill);
			String skillName;
			if (data != null) {
				skillName = data.name;
			} else {
				// 更新技能数据
				CommandUtils.operate54CMD((byte) 0);
				SkillData data1 = SkillData.allSkillDatas.get(battleAttack.skill);
				if (data1 != null) {
					skillName = data1.name;
				} else {
					skillName = "";
				}

			}
		
			actionSkillName = new SkillNameAction(this, skillName);
		}
		
		// Crit and counter actions are attached to the attacker itself, not to the targets.
		if(battleAttack.attackType == ATTACK_BAOJI){
			actionBaoji = new BaoJiAction(this);
		} else if(battleAttack.attackType == ATTACK_FANJI){
			actionFanji = new FanJiAction(this);
		}
		
		// 攻击时的临时状态变成attack状态
		idle = false;
	
	}
	SkillNameAction actionSkillName;
	/**
	 * 是否是单体攻击
	 * @param battleAttack_
	 * @return
	 */
	public boolean isMonomerAttacked(BattleAttack battleAttack_){
		// Counts entries on the side opposite the attacker; zero or one gives true, so an empty
		// positions array also counts as a single-target attack.
		int tmp = 0;
		boolean result =true;
		int len =battleAttack_.positions.length;
		
		for (int i=0; i<len; i++){
				boolean isLeft = battleAttack_.lefts[i];
				if(battleAttack_.leftAttack != isLeft){
					tmp++;
				}
		}
		
		if(tmp>1){
			result = false;
		}
		
		return result;
	}
	public boolean dead(){
		return hp <= 0;
	}
	
	public boolean isNeedDrawFlicker(){
		if((dead() && isDeadAnmitionEnd)){
			return false;
		}
		
		// Flicker is shown while a crit has started drawing, or while a skill effect plays in
		// skillType phase 1, but never on a fighter whose death animation has finished.
		return (actionBaoji != null && actionBaoji.isStartDraw) || (actionSkill != null && FightAction.skillType == 1);
	}
	
	public boolean isAllActionNull(){
		// A finished dead fighter always counts as done; otherwise every attack, effect and death
		// action must be null.
		return (dead() && isDeadAnmitionEnd) || (attack == null && addHp == null && reduceHp == null
				&& actionFanji == null && actionBaoji == null && actionSkill == null && stepBack == null && actionShanBi == null && actionRoleDead == null);
	}
}
