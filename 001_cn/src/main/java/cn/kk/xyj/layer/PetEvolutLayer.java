/*
 * Shows the pet's next evolution: the figure at its highest unlocked phase beside the figure of
 * the next phase, the stat caps that phase brings and its requirements, plus a button that asks
 * the server to evolve. When that request succeeds, updateInfo raises Database.me.petPhaseLvl
 * locally, redraws both figures and texts and refreshes the parent pet layer. Phase levels run
 * from 0 to MAX_PHASE, and at the top the next figure and the texts switch to a maxed-out message.
 * Hiding the layer releases its images and clears the parent's reference to it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkPetShadeNode;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.data.PetPhaseData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class PetEvolutLayer extends LLayer{
	public static final int JIN_HUA_IMG_ID = 136;
	
	/**
	 * Phase levels run 0 to MAX_PHASE, so at most three evolutions.
	 */
	public static final short MAX_PHASE = 3;
	 private LImage jinHuaWeiTxt;
	 private LImage jinHuaArrow;
	 private KkPetShadeNode petCurFigure;
	 private KkPetShadeNode petNextFigure;
	 private KkTipsLabel petCur;
	 private KkTipsLabel petNext;
	 private KkTipsLabel attribUpTitle;
	 private KkTipsLabel attribUpDetail;
	 private KkTipsLabel jinHuaCostTitle;
	 private KkTipsLabel jinHuaCost;
	 private LImage chllgeBgImg;
	 private LImage chllgeBgImgs[];
	 private KkButton jinHuaBtn;
	 private LImage jinHuaImg;
	 /**
	  * Same spot createUI uses for the arrow drawn between the two figures.
	  */
	 final int x = 246;
	 final int y = 176;
	 public PetEvolutLayer(int w, int h) {
		super(w, h);
		init();
	}
	
	 private void init(){
		 Pet curPartner = GetByCondition.getCopyPet();
		 petCurFigure = new KkPetShadeNode(116, 190,curPartner);
		 petCurFigure.setLocation(20, 80);
		 add(petCurFigure);
		 // The current figure shows the highest unlocked phase, petPhaseLvl, not the phase in use;
		 // action ids step by two, so level 2 gives 4.
		 curPartner.ra.actionId = (short)(Database.me.petPhaseLvl*2);
		 curPartner.nickname = GetByCondition.getPetName(Database.me.petIndexId, Database.me.petPhaseLvl);
		 Pet nextPartner = new Pet();
		 nextPartner.ra.actionFileId = Database.me.petId;
		 nextPartner.level = Database.me.getPetAction().getLevel();
		 nextPartner.nickname = GetByCondition.getPetName(Database.me.petIndexId, Database.me.petPhaseLvl+1);
		 // At MAX_PHASE the next node gets null; otherwise its action id is (petPhaseLvl+1)*2,
		 // e.g. 2 at level 0.
		 short tmpid = (short)((Database.me.petPhaseLvl+1)*2);
		 if(Database.me.petPhaseLvl == PetEvolutLayer.MAX_PHASE)
			 nextPartner = null;
		 else
			 nextPartner.ra.actionId= tmpid;
		 petNextFigure = new KkPetShadeNode(116, 190,nextPartner);
		 petNextFigure.setLocation(246, 80);
		 add(petNextFigure);

		 jinHuaWeiTxt = ImagesPacksack.getInstance().getImage(132);
		 jinHuaArrow = ImagesPacksack.getInstance().getImage(133);
		 
		 petCur = new KkTipsLabel(getWidth(), getHeight());
		 petCur.setLabel("当前宠物");
		 petCur.setFontColor(LColor.white);
		 petCur.setMessageFont(LFont.font24);
		 petCur.setLocation(petCurFigure.getLocation().x()+12, 25);
		 add(petCur);

		 petNext = new KkTipsLabel(getWidth(), getHeight());
		 petNext.setLabel("进化宠物");
		 petNext.setFontColor(LColor.green);
		 petNext.setMessageFont(LFont.font24);
		 petNext.setLocation(petNextFigure.getLocation().x()+12, 25);
		 add(petNext);

		 attribUpTitle = new KkTipsLabel(getWidth(), getHeight());
		 attribUpTitle.setLabel("进化提升属性");
		 attribUpTitle.setFontColor(LColor.green);
		 attribUpTitle.setMessageFont(LFont.font24);
		 attribUpTitle.setLocation(385,50);
		 add(attribUpTitle);
		 
		 KkBackground bgAttrib = new KkBackground(190,196,10);
		 bgAttrib.setLocation(365,60);
		 add(bgAttrib);
		
		 attribUpDetail = new KkTipsLabel(getWidth(), getHeight());
		 attribUpDetail.setLabel(getAttribUpStr());
		 attribUpDetail.setFontColor(LColor.yellow);
		 attribUpDetail.setMessageFont(LFont.font18);
		 attribUpDetail.setLocation(370,100);
		 add(attribUpDetail);
		 
		 jinHuaCostTitle = new KkTipsLabel(getWidth(), getHeight());
		 jinHuaCostTitle.setLabel("进化要求:");
		 jinHuaCostTitle.setFontColor(LColor.green);
		 jinHuaCostTitle.setMessageFont(LFont.font22);
		 jinHuaCostTitle.setLocation(40,265);
		 add(jinHuaCostTitle);
		  
		 jinHuaCost = new KkTipsLabel(getWidth(), getHeight());
		 jinHuaCost.setLabel(getCostStr());
		 jinHuaCost.setFontColor(LColor.green);
		 jinHuaCost.setMessageFont(LFont.font18);
		 jinHuaCost.setLocation(40,300);
		 add(jinHuaCost);
		 
		 
		chllgeBgImg = ImagesPacksack.getInstance().getImage(80);
		chllgeBgImgs = ImagesPacksack.getInstance().getImage(80,2,1);
		jinHuaImg = ImagesPacksack.getInstance().getImage(JIN_HUA_IMG_ID);
		jinHuaBtn = new KkButton(chllgeBgImg, chllgeBgImgs, "",2, 1, 630, 413,true);
		jinHuaBtn.setForeImg(jinHuaImg);
		jinHuaBtn.setForeOffsetX(-3);
		jinHuaBtn.setForeOffsetY(-3);
		add(jinHuaBtn);
		jinHuaBtn.setLocation(395,300);
	 }
	/**
	 * Caps text comes from PetLayer.petPhase at key petPhaseLvl+1; with no entry it shows the
	 * top-level message only at MAX_PHASE and is empty otherwise.
	 */
	private String getAttribUpStr(){
		String str = "";
		PetPhaseData petData = PetLayer.petPhase.get((byte)(Database.me.petPhaseLvl + 1));
		if(petData != null){
			str =getPetPhaseAddStr()+"\n修炼生命上限："+petData.maxHp+"\n"+"修炼物防上限："+petData.maxWf+"\n"+"修炼绝防上限："+petData.maxJf+"\n"+"修炼法防上限："+petData.maxFf; 
		}else{
			if(Database.me.petPhaseLvl==MAX_PHASE)
			str = "  已进化至最高阶";
		}
		return str;
	}
	
	/**
	 * The per-level attack line is added only for figure ids above 1; figure 1 gets an empty
	 * prefix.
	 */
	private String getPetPhaseAddStr(){
		StringBuilder str = new StringBuilder();
		str.append("");
		if(  Database.me.petIndexId> 1){
			str.append("进化后宠物升级每级\n提升攻击增加为");
			str.append(getPetEvolutAdd( Database.me.petPhaseLvl));
		}
		return str.toString();
	}
	
	/**
	 * Maps the current phase level to the per-level attack gain after evolving: 0 gives 80, 1
	 * gives 120, 2 gives 160, and anything else, MAX_PHASE included, gives 0.
	 */
	private String getPetEvolutAdd(byte level){
		String s;
		switch(level){
			case 0:s="80";break;
			case 1:s="120";break;
			case 2:s="160";break;
			default:s="0";break;
		}
		return s;
	}

	/**
	 * Joins the current level's requirement entries with spaces and breaks the line after any
	 * entry containing 消耗悟性, so that entry ends its own line.
	 */
	private String getCostStr(){
		String str;
		if(Database.me.petPhaseLvl ==MAX_PHASE)
			str = "已进化到顶级";
		else{
			PetPhaseData petData = PetLayer.petPhase.get(Database.me.petPhaseLvl);
			String []tmps = petData.getConditions(petData.phase);
			str = new String();
			for(String tmp:tmps){
				str += tmp+" ";
				if(tmp.contains("消耗悟性"))
					str += "\n";
			}
		}
		return str;
	}
	
	
	/**
	 * The arrow and its caption are drawn after super.createUI, so they land on top of what it
	 * paints.
	 */
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		g.drawImage(jinHuaArrow, 246, 176);
		g.drawImage(jinHuaWeiTxt,261,206);
		
	}
	/**
	 * Hiding frees the images this layer loaded, through ImagesPacksack.setImage, and clears the
	 * parent's reference; System.gc only requests a collection.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			ImagesPacksack.getInstance().setImage(80);
			ImagesPacksack.getInstance().setImage(136);
			ImagesPacksack.getInstance().setImage(132);
			ImagesPacksack.getInstance().setImage(133);
			if (chllgeBgImgs != null)
				ImagesPacksack.getInstance().setImage(80);
			Database.screenXYJ.layerPet.layerPetEvolut = null;
			System.gc();
		}
	}
	
	/**
	 * Only the evolve button reacts, and the local update runs only when operate110CMD returns
	 * true, so a failed request leaves the screen as it was.
	 */
	public void onClick(int x, int y) {
		 if(StatusUtils.isClick(jinHuaBtn)){
			boolean success = CommandUtils.operate110CMD((byte)0,(byte)43);
			if(success)
				updateInfo();
		 }
	}
	/**
	 * Run once per successful evolution: it increments petPhaseLvl itself, so two calls would skip
	 * a phase. From level 0, the level becomes 1, the current figure uses action 2 and the next
	 * one action 4.
	 */
	public void updateInfo(){
		Database.me.petPhaseLvl++;
		Partner tmpPart = petCurFigure.partner;
		tmpPart.nickname = GetByCondition.getPetName(Database.me.petIndexId, Database.me.petPhaseLvl);
		tmpPart.ra.actionFileId = Database.me.petId;
		tmpPart.level = Database.me.getPetAction().getLevel();
		tmpPart.ra.actionId = (short)(Database.me.petPhaseLvl*2);
		
		tmpPart = petNextFigure.partner;
		tmpPart.nickname = GetByCondition.getPetName(Database.me.petIndexId, Database.me.petPhaseLvl+1);
		tmpPart.ra.actionFileId = Database.me.petId;
		tmpPart.level = Database.me.getPetAction().getLevel();
		 short tmpid = (short)((Database.me.petPhaseLvl+1)*2);
		 // At MAX_PHASE the next figure keeps its old action id, as no higher phase exists.
		 if(Database.me.petPhaseLvl != PetEvolutLayer.MAX_PHASE)
			 tmpPart.ra.actionId = tmpid;
		 attribUpDetail.setLabel(getAttribUpStr());
		 jinHuaCost.setLabel(getCostStr());
		 // The parent pet layer is refreshed only if it still exists.
		 if(Database.screenXYJ.layerPet != null)
			Database.screenXYJ.layerPet.updatePetLayer(0);
	}
}
