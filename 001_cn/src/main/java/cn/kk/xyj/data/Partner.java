/*
 * Holds one character's stats, equipment, skill and drawing state, and draws that character each
 * frame. Each of the six equipment slots is kept as a group of fields: goods id, icon, enhance
 * level and name. A slot is picked either by a type code 0 to 5 or by matching a goods id. For the
 * lead character (partnerId 0), action() draws either the lead figure or a cached mount Partner
 * that getHorseAction syncs on every call, plus a cached Pet placed beside the shadow by
 * getPetDestX; other partners are drawn directly. A level-up effect is built on demand and dropped
 * once its animation ends.
 */
package cn.kk.xyj.data;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.Role;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class Partner extends ActionUnit{
	public byte petIndexId;
	public byte horseIndexId;
	public String nickname;
	public int roleId;
	public short icon;
	public short level=1;
	public int exp,maxExp;
	public byte profession;
	public int hp;
	public short wuLi,jueJi,zhiLi;
	
	public  byte quality;
	public int chuShouSpeed; //出手速度
	public int fanJi;//反击
	public int guWuRate;//鼓舞
	public int shanBi;//闪避
	public int mingZhong;//命中
	public int baoJi;//暴击
	public int poJi;//破击
	public int faFang;//法防
	public int faGong;//法攻
	public int wuFang;//物防
	public int wuGong;//物攻
	public int jueFang;//绝防
	public int jueGong;//绝攻
	public byte dujie;//渡劫
	public int geDang;//格挡
	
	public int iconx;//头像	
	public int icony;//头像	
	public int orderIndex;//排列顺序
	public short visitTimes;//拜访次数
	public boolean isCanVisit;//是否可以招募
	public boolean isLevelUp=false;//是否播放升级特效
	public RoleAction levelUpAction=null;
	public byte petPhaseLvl;//宠物阶段等级
	public byte magicOpenSize;//训练法术开放槽位
	public int renXing;
	public short skillId;
	public String skill;//技能名字
	private String skillMemo;//技能描述
	public ArrayList<TrainMagicData> trainMagicData;//训练法术
	public ArrayList<String> relationship;//关系属性
	public boolean[] isValidRelation;
	/**
	 * Goods ids of the equipped items, one per slot; the lookups by goods id below compare against
	 * these.
	 */
	public int wuQi;
	public int maoZi;
	public int yiFu;
	public int jieZhi;
	public int xieZi;
	public int faBao;

	public short wuQiIcon;
	public short maoZiIcon;
	public short yiFuIcon;
	public short jieZhiIcon;
	public short xieZiIcon;
	public short faBaoIcon;

	public short wuQiEnLvl;
	public short maoZiEnLvl;
	public short yiFuEnLvl;
	public short jieZhiEnLvl;
	public short xieZiEnLvl;
	public short faBaoEnLvl;
	
	public String wuQiName;
	public String maoZiName;
	public String yiFuName;
	public String jieZhiName;
	public String xieZiName;
	public String faBaoName;
	
	/**
	 * Stays -1 until assigned; action() treats 0 as the lead character, and equals() compares it
	 * together with id.
	 */
	public short partnerId=-1;// 0 is master
	
	/**
	 * Type codes map as 0 wuQi, 1 faBao, 2 maoZi, 3 yiFu, 4 jieZhi, 5 xieZi, which is not the
	 * field declaration order; any other code changes nothing.
	 */
	public void changeEnLevel(byte type , short lv){
		switch(type){
		case 0:
			wuQiEnLvl=lv;
			break;
		case 1:
			faBaoEnLvl=lv;
			break;
		case 2:
			maoZiEnLvl=lv;
			break;
		case 3:
			yiFuEnLvl=lv;
			break;
		case 4:
			jieZhiEnLvl=lv;
			break;
		case 5:
			xieZiEnLvl=lv;
			break;
			default:break;
		}
	}
	/**
	 * Uses the same type-code mapping as changeEnLevel.
	 */
	public void changeName(byte type , String name){
		switch(type){
		case 0:
			wuQiName=name;
			break;
		case 1:
			faBaoName=name;
			break;
		case 2:
			maoZiName=name;
			break;
		case 3:
			yiFuName=name;
			break;
		case 4:
			jieZhiName=name;
			break;
		case 5:
			xieZiName=name;
			break;
			default:break;
		}
	}
	
	/**
	 * Checks slots in the order faBao, wuQi, maoZi, yiFu, jieZhi, xieZi and raises only the first
	 * slot whose goods id matches; an id found in no slot changes nothing.
	 */
	public void addPartnerEquipLevel(int goodsId){
		if(goodsId==faBao){
			faBaoEnLvl++;
		}else if(goodsId==wuQi){
			wuQiEnLvl++;
		}else if(goodsId==maoZi){
			maoZiEnLvl++;
		}else if(goodsId==yiFu){
			yiFuEnLvl++;
		}else if(goodsId==jieZhi){
			jieZhiEnLvl++;
		}else if(goodsId==xieZi){
			xieZiEnLvl++;
		}
	}
	/**
	 * Same matching order as addPartnerEquipLevel, so if several slots hold the same id, only the
	 * first of them is set.
	 */
	public void setPartnerEquipLevel(int goodsId,short lv){
		if(goodsId==faBao){
			faBaoEnLvl=lv;
		}else if(goodsId==wuQi){
			wuQiEnLvl=lv;
		}else if(goodsId==maoZi){
			maoZiEnLvl=lv;
		}else if(goodsId==yiFu){
			yiFuEnLvl=lv;
		}else if(goodsId==jieZhi){
			jieZhiEnLvl=lv;
		}else if(goodsId==xieZi){
			xieZiEnLvl=lv;
		}
	}
	
	/**
	 * Returns the goods id of the first slot, in faBao-to-xieZi order, whose enhance level is
	 * below the lead's level minus 10, or 0 when none is. Example: lead level 35 gives mLv 25;
	 * with faBaoEnLvl 25 and wuQiEnLvl 20 it returns wuQi. At lead level 10 or below, mLv is 0 or
	 * less.
	 */
	public int getCanStrengthenId(){
		int id=0;
		int mLv=Database.me.level-10;
		if(faBaoEnLvl<mLv){
			id=faBao;
		}else if(wuQiEnLvl<mLv){
			id=wuQi;
		}else if(maoZiEnLvl<mLv){
			id=maoZi;
		}else if(yiFuEnLvl<mLv){
			id=yiFu;
		}else if(jieZhiEnLvl<mLv){
			id=jieZhi;
		}else if(xieZiEnLvl<mLv){
			id=xieZi;
		}
		
		return id;
	}

	/******************get&set*******************/
	public int getRoleId() {
		return roleId;
	}
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public short getIcon() {
		return icon;
	}
	public void setIcon(short icon) {
		this.icon = icon;
	}
	public short getLevel() {
		return level;
	}
	public void setLevel(short level) {
		this.level = level;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getMaxExp() {
		return maxExp;
	}
	public void setMaxExp(int maxExp) {
		this.maxExp = maxExp;
	}
	public byte getProfession() {
		return profession;
	}
	public void setProfession(byte profession) {
		this.profession = profession;
	}
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	/**
	 * Fills skill and skillMemo from SkillData only while skill is null or empty; if no SkillData
	 * matches skillId, the result stays null or empty.
	 */
	public String getSkill() {
		if(skill==null || skill.length()==0){
			SkillData skillData=SkillData.getSkillById(skillId);
			if(skillData!=null){
				skill=skillData.name;
				skillMemo=skillData.detail;
			}
		}
		return skill;
	}
	public void setSkill(String skill) {
		this.skill = skill;
	}
	/**
	 * Shares the lazy fill with getSkill, but returns "" instead of null when nothing is found.
	 * Once skill is set, the stored memo is returned as is.
	 */
	public String getSkillMemo() {
		if(skill==null || skill.length()==0){
			SkillData skillData=SkillData.getSkillById(skillId);
			if(skillData==null){
				return "";
			}else{
				this.skill=skillData.name;
				skillMemo=skillData.detail;
			}
		}
		return skillMemo==null ? "" : skillMemo;
	}
	
	public void setSkillMemo(String skillMemo) {
		this.skillMemo = skillMemo;
	}
	public short getWuLi() {
		return wuLi;
	}
	public void setWuLi(short wuLi) {
		this.wuLi = wuLi;
	}
	public short getJueJi() {
		return jueJi;
	}
	public void setJueJi(short jueJi) {
		this.jueJi = jueJi;
	}
	public short getZhiLi() {
		return zhiLi;
	}
	public void setZhiLi(short zhiLi) {
		this.zhiLi = zhiLi;
	}
	
	public int getFaBao() {
		return faBao;
	}
	public void setFaBao(int faBao) {
		this.faBao = faBao;
	}
	public int getWuQi() {
		return wuQi;
	}
	public void setWuQi(int wuQi) {
		this.wuQi = wuQi;
	}
	public int getMaoZi() {
		return maoZi;
	}
	public void setMaoZi(int maoZi) {
		this.maoZi = maoZi;
	}

	public int getYiFu() {
		return yiFu;
	}
	public void setYiFu(int yiFu) {
		this.yiFu = yiFu;
	}
	
	public int getJieZhi() {
		return jieZhi;
	}
	public void setJieZhi(int jieZhi) {
		this.jieZhi = jieZhi;
	}
	
	public int getXieZi() {
		return xieZi;
	}
	public void setXieZi(int xieZi) {
		this.xieZi = xieZi;
	}

	public short getFaBaoIcon() {
		return faBaoIcon;
	}
	public void setFaBaoIcon(short faBaoIcon) {
		this.faBaoIcon = faBaoIcon;
	}
	public short getWuQiIcon() {
		return wuQiIcon;
	}
	public void setWuQiIcon(short wuQiIcon) {
		this.wuQiIcon = wuQiIcon;
	}
	public short getMaoZiIcon() {
		return maoZiIcon;
	}
	public void setMaoZiIcon(short maoZiIcon) {
		this.maoZiIcon = maoZiIcon;
	}
	public short getYiFuIcon() {
		return yiFuIcon;
	}
	public void setYiFuIcon(short yiFuIcon) {
		this.yiFuIcon = yiFuIcon;
	}
	public short getJieZhiIcon() {
		return jieZhiIcon;
	}
	public void setJieZhiIcon(short jieZhiIcon) {
		this.jieZhiIcon = jieZhiIcon;
	}
	public short getXieZiIcon() {
		return xieZiIcon;
	}
	public void setXieZiIcon(short xieZiIcon) {
		this.xieZiIcon = xieZiIcon;
	}

	/******************get&set*******************/
	public boolean equals(Partner p){
		if(p.id == this.id && p.partnerId == this.partnerId){
			return true;
		}
		return false;
	}
	public int getIconx() {
		return iconx;
	}
	public void setIconx(int iconx) {
		this.iconx = iconx;
	}
	public int getIcony() {
		return icony;
	}
	public void setIcony(int icony) {
		this.icony = icony;
	}
	public void setIconXY(int x, int y) {
		this.iconx = x;
		this.icony = y;
	}
	/**
	 * 更改魔法栏开放大小
	 */
	public void changeMagicOpenSize(){
		// Opens 4 slots from level 1 and one more at each of 50, 60, 70 and 80, up to 8; level 65
		// gives 6. A level below 1 leaves the value unchanged.
		if(level>=80){
			magicOpenSize=8;
		}else if(level>=70){
			magicOpenSize=7;
		}else if(level>=60){
			magicOpenSize=6;
		}else if(level>=50){
			 magicOpenSize=5;
		}else if(level>=1){
			magicOpenSize=4;
		}
	}
	/**
	 * 获取下一个魔法栏开放等级
	 * @return
	 */
	public int getNextOpenLevel(int curlevel){
		int ret=0;
		if(curlevel>=50){
			if(curlevel<60){
				ret=60;
			}else if(curlevel<70){
				ret=70;
			}else if(curlevel<80){
				ret=80;
			}
		}else{
			ret=50;
		}
		return ret;
	}
	
	@Override
	public void action(LGraphics g) {
		// Any exception while drawing is printed and swallowed, so one failed frame does not end
		// the caller's draw loop.
		try{
			
			if(partnerId == 0){//玩家主角
				if(horseId==0){
					ActionDrawer.drawLeadAction(g, this, true, true);
				}else{
					ActionDrawer.drawHorseAction(g, getHorseAction(), true, true);
				}
				if(petId != 0){//画宠物
					ActionDrawer.drawPetAction(g, getPetAction(), true);
				}
			}else{
				ActionDrawer.drawAction(g, this, true, true);
			}
			//画特效
			if(isLevelUp){//画升级
				// The effect action is created only when a level-up starts, so no RoleAction is
				// held between level-ups.
				if(levelUpAction == null){
					levelUpAction = new RoleAction((short)1101,(short)0,(short)0,(byte)0);
				}
				// The x is shifted by XYJScreen.screenX into screen space and y is used unchanged;
				// the call returns true once the animation has finished.
				boolean over = ActionDrawer.drawAction(g, levelUpAction,  (int)(x-XYJScreen.screenX),(int)(y), false, false, true);
				// On finish the flag is cleared, the action is released through removeRoleActionId
				// and the field is nulled, so the next level-up builds a fresh one.
				if(over){
					isLevelUp = false;
					ActionDrawer.removeRoleActionId(levelUpAction);
					levelUpAction = null;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 画阴影
	 */
	public void drawShadow(LGraphics g,int px,int py){
		int x = px;
		int y = py;
		if (ra.actionId == 0) {
			x -= Role.getShadow().getWidth() / 2;
			y -= Role.getShadow().getHeight() / 2;
			Matrix mMatrix = new Matrix();
			mMatrix.postTranslate(x, y);
			g.drawBitmap(Role.getShadow(), mMatrix, true);
			
		} else if(ra.actionId == 1){
			x -= Role.getShadow_big().getWidth() / 2;
			y -= Role.getShadow_big().getHeight() / 2;
			Matrix mMatrix = new Matrix();
			mMatrix.postTranslate(x, y);
			g.drawBitmap(Role.getShadow_big(), mMatrix, true);
		
		}
	}
	
	/**
	 * Lazily built caches; the getters below create each one on first use.
	 */
	public Partner horseAction;
	public Pet petAction;

	/**
	 * The mount's action file is set from horseId only when the cache is first built. Every call
	 * then copies weapon, facing, name (null becomes ""), action id and position, so the mount
	 * moves with the lead.
	 */
	public Partner getHorseAction() {
		if(horseAction == null){
			horseAction = new Partner();
			horseAction.ra.actionFileId = horseId;
			
		}
		//同步武器、朝向、名字、动作和位置
		horseAction.ra.weapon = getWeapon();
		horseAction.aimRight = this.aimRight;
		horseAction.name = name != null ? name : "";
		horseAction.ra.actionId = ra.actionId;
		horseAction.x = x;
		horseAction.y = y;
		return horseAction;
	}
	public void setHorseAction(Partner horseAction) {
		this.horseAction = horseAction;
	}
	/**
	 * Position, facing, action file and action id (petPhase*2, so phase 1 gives 2) are set only
	 * when the pet is first built; later calls return the cached pet untouched.
	 */
	public Pet getPetAction() {
		if(petAction == null){
			petAction = new Pet();
			petAction.x = getPetDestX();
			petAction.y = this.y;
			petAction.aimRight = this.aimRight;
			petAction.ra.actionFileId = petId;
			petAction.ra.actionId = (short)(petPhase*2);
		}
		return petAction;
	}
	
	/**
	 * Same as getPetAction except that a newly built pet does not get its action id set here.
	 */
	public Pet getPetNextAction(){
		if(petAction == null){
			petAction = new Pet();
			petAction.x = getPetDestX();
			petAction.y = this.y;
			petAction.aimRight = this.aimRight;
			petAction.ra.actionFileId = petId;
		} 
		return petAction;
	}
	
	/**
	 * Re-syncs an existing pet's position and facing to the owner; it does nothing before the pet
	 * is first built.
	 */
	public void resetPetPosition(){
		if(petAction != null){
			petAction.x = getPetDestX();
			petAction.y = this.y;
			petAction.aimRight = this.aimRight;
		} 
		return ;
	}
	
	/**
	 * True when the two values differ by less than 0.5.
	 */
	public boolean isNear(float val1,float val2){
		return Math.abs(val1 - val2)<.5f;
	}
	
	/**
	 * Places the pet half a shadow width behind the owner: to the left when aimRight is true and
	 * to the right otherwise. With width 60, x 300 and facing right, it returns 270. With a mount
	 * the shadow is image 128; without one, action 1 picks the small shadow and any other action
	 * picks the big one.
	 */
	public float getPetDestX(){
		float destX = x;
		Bitmap shadow = null;
		if(horseId != 0){
			shadow = ImagesPacksack.getInstance().getImage(128).getBitmap();
		}else{
			shadow = ra.actionId == 1 ? Role.getShadow() : Role.getShadow_big();
		}
		if(shadow != null){
			destX += aimRight ? -shadow.getWidth()/2 : shadow.getWidth()/2;
		}
		return destX;
	}
	
	public void setPetAction(Pet petAction) {
		this.petAction = petAction;
	}
	
	public String getPf(){
		return GetByCondition.getProfessionNames(profession);
	}
	
	//由动作文件和当前武器(最多为4)算出外观武器编号
	public byte getWeapon(){
		// The weapon is capped at 4 and each action file takes a block of 5 ids. Example:
		// actionFileId 2 with weapon 7 gives (4-2)*5+4 = 14, and actionFileId 4 with weapon 1
		// gives 1. The result is narrowed to byte.
		byte weapon = (byte) ((4 - ra.actionFileId)*5 + Math.min(ra.weapon, 4));
		return weapon;
	}
}
