/*
 * Builds the pet training screen: a pet figure, current and next attack bonus panels, today's
 * remaining training count, the copper cost, an experience bar and three buttons for feeding,
 * boosting and training. Feeding and boosting each open a nested popup that is created on first
 * use, then hidden and shown again rather than rebuilt. Public static fields hold food counts,
 * boost tier, boost fees and a critical-hit flag that labels and animations read. Clicks reach a
 * visible popup first. updateInfo re-reads Pet and Database.me to refresh the labels, and createUI
 * plays the critical-hit animation.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkExpNode;
import cn.kk.game.core.graphics.component.KkPetShadeNode;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.StatusUtils;

public class PetFosterLayer extends LLayer{
	private KkExpNode exp;
	/**
	 * Fruit counts shown by PetFeedLayer.updateFoodInfo; they are read only when that method runs,
	 * so changes appear on the next refresh.
	 */
	public static short petfood1=0;
	public static short petfood2=0;
	public static short petfood3=0;
	public static short petfood4=0;
	
	/**
	 * Active boost tier: 0 means none, 1 to 3 select the three tiers. It drives the button text,
	 * the tip text and which popup options are grayed.
	 */
	public static byte tfmjType=0;
	/**
	 * Fees are read only in the TfmjFosterLayer constructor, so the popup labels keep the values
	 * present when it was first built.
	 */
	public static short tfmjFee1=0;
	public static short tfmjFee2=0;
	public static short tfmjFee3=0;
	
	/**
	 * Shared trigger for the critical-hit animation; createUI copies it into the instance flag
	 * baoJi and clears both when the animation ends.
	 */
	public static boolean isBaoJi=false;
	public boolean baoJi=false;
	
	private KkButton tjfmBtn;
	private KkButton fosterBtn;
	private KkButton feedBtn;
	private KkTipsLabel tfmjTypeInfo;
	private KkTipsLabel tqCost;
	private KkTipsLabel petInfoCur;
	private KkTipsLabel petInfoNext;
	private KkTipsLabel titleCur;
	private KkTipsLabel titleNext;
	private KkTipsLabel explainFst;
	private KkTipsLabel explainSnd;
	private KkTipsLabel trainTip;
	public KkPetShadeNode petFigure;
	public PetFeedLayer layerPetFeed;
	public TfmjFosterLayer layerTfmjFoster;
	/**
	 * Popup with four radio rows, one per fruit tier; confirming sends the chosen tier to the
	 * server.
	 */
	public static class PetFeedLayer extends LLayer{
		private KkButton buttonClose;
		private KkButton buttonOk;
		/**
		 * Index 0 to 3 of the selected row; the command sends select+1, so tiers go out as 1 to 4.
		 */
		private  byte select =0;
		private KkRadioSelectNode[] appointType;
		public PetFeedLayer(int w, int h){
			super(w, h);
			KkBackground bg = new KkBackground(w, h, 5);
			add(bg);
			buttonClose = new KkButton(6, "", 2, 1, true);
			add(buttonClose);
			buttonClose.setLocation(getWidth()-buttonClose.getWidth(), 0);
			
			buttonOk = new KkButton(1, "确定", 2, 1, true);
			add(buttonOk);
			// Subtraction binds tighter than the shift, so this centers the button: width 400 and
			// button width 100 give x = 300 >> 1 = 150.
			buttonOk.setLocation(getWidth() - buttonOk.getWidth() >> 1, getHeight() - buttonOk.getHeight() - 10);
			
			int gapy = 45;
			int startx = 15;
			int starty = 30;
			appointType = new KkRadioSelectNode[4];
			for(int i=0;i<appointType.length;i++){
				appointType[i]=new KkRadioSelectNode(getWidth()-30, 30);
				add(appointType[i]);
				appointType[i].setLocation(startx, i*gapy+starty);
				// At this point only rows 0..i exist, which is enough because updateFoodInfo
				// touches only row i.
				updateFoodInfo(i);
			}
			appointType[select].setSelect(true);
		}
		/**
		 * Rewrites the label of row index from the static fruit counts; indexes outside 0 to 3 are
		 * ignored.
		 */
		public void updateFoodInfo(int index){
			if (appointType!=null) {
				switch (index) {
				case 0:
					appointType[index].describeLabel.setLabel("绿色仙果（增加200经验）" + "剩余"+petfood1+"个");
					break;
				case 1:
					appointType[index].describeLabel.setLabel("蓝色仙果（增加500经验）" + "剩余"+petfood2+"个");
					break;
				case 2:
					appointType[index].describeLabel.setLabel("紫色仙果（增加2000经验）" + "剩余"+petfood3+"个");
					break;
				case 3:
					appointType[index].describeLabel.setLabel("金色仙果（增加10000经验）" + "剩余"+petfood4+"个");
					break;
				default:
					break;
				}
			}
		}
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(buttonClose)) {
				setVisible(false);
			}
			else if (StatusUtils.isClick(buttonOk)) {
				// Mode 0 with tier select+1; the popup stays open when the call returns false.
				boolean success= CommandUtils.operate158CMD((byte)0, (byte) (select+1));
				if (success) {
					setVisible(false);
				}
			}
			else {
				// Clicking the row already selected changes nothing.
				for(byte i=0;i<appointType.length;i++){
					if(StatusUtils.isClick(appointType[i]) && select!=i){
						appointType[select].setSelect(false);
						appointType[i].setSelect(true);
						select = i;
					}
				}
			}
		}
	}
	
	/**
	 * Popup offering three boost tiers with their fees; grayed rows mark tiers at or below the
	 * active one.
	 */
	public static class TfmjFosterLayer extends LLayer{
		private KkButton buttonClose;
		private KkButton buttonOk;
		private  byte select;
		private KkRadioSelectNode[] appointType;
		
		/**
		 * Parent screen, used to update its boost button after a successful purchase.
		 */
		private PetFosterLayer layerFoster;
		
		
		public TfmjFosterLayer(int w, int h,PetFosterLayer layerFoster){
			super(w, h);
			this.layerFoster=layerFoster;
			KkBackground bg = new KkBackground(w, h, 5);
			add(bg);
			
			buttonClose = new KkButton(6, "", 2, 1, true);
			add(buttonClose);
			buttonClose.setLocation(getWidth()-buttonClose.getWidth(), 0);
			
			buttonOk = new KkButton(1, "确定", 2, 1, true);
			add(buttonOk);
			buttonOk.setLocation(getWidth() - buttonOk.getWidth() >> 1, getHeight() - buttonOk.getHeight() - 10);
			
			KkTipsLabel title = new KkTipsLabel(getWidth(), getHeight());
			title.setLabel("突飞加成当日有效");
			title.setFontColor(LColor.white);
			title.setMessageFont(LFont.font24);
			title.setLocation(90, 0);
			add(title);
			
			
			int gapy = 45;
			int startx = 10;
			int starty = 70;
			appointType = new KkRadioSelectNode[3];
			for(int i=0;i<appointType.length;i++){
				appointType[i]=new KkRadioSelectNode(getWidth()-20, 30);
				add(appointType[i]);
				appointType[i].setLocation(startx, i*gapy+starty);
				
				switch (i) {
				case 0:
					appointType[i].describeLabel.setLabel("突飞小进（"+tfmjFee1+"元宝增加20%培养经验）");
					break;
				case 1:
					appointType[i].describeLabel.setLabel("突飞猛进（"+tfmjFee2+"元宝增加100%培养经验）");
					break;
				case 2:
					appointType[i].describeLabel.setLabel("突飞跃进（"+tfmjFee3+"元宝增加300%培养经验）");
					break;
				default:
					break;
				}
			}
			resetTfmjButton();
		}
		
		/**
		 * Clears every row, then grays each tier at or below tfmjType and selects the first tier
		 * above it. With tfmjType = 1, row 0 is grayed and row 1 is selected. With 3, all rows are
		 * grayed and select falls to 2. With 0, row 0 is selected.
		 */
		public void resetTfmjButton(){
			for(int i=0;i<3;i++){
				appointType[i].setGrayColor(false);
				appointType[i].setSelectId(false);
			}
			if(PetFosterLayer.tfmjType!=0){
				for(int i=0;i<3;i++){
					if(PetFosterLayer.tfmjType<(i+1)){
						select=(byte)i;
						appointType[select].setSelectId(true);
						return;
					}
					appointType[i].setGrayColor(true);
				}
				select=2;
			}else{
				select=0;
			}
			appointType[select].setSelectId(true);
		}
		
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(buttonClose)) {
				setVisible(false);
			}
			else if (StatusUtils.isClick(buttonOk)) {
				// Sends code 34 with tier select+1; only on success does the parent store the tier
				// and re-gray the rows.
				boolean success= CommandUtils.operate120CMD((byte)0, 34, select+1);
				if (success) {
					layerFoster.UpdateTfmjBtn((byte) (select+1));
					setVisible(false);
				}
			}
			else {
				for(byte i=0;i<appointType.length;i++){
					if(StatusUtils.isClick(appointType[i]) && select!=i){
						appointType[select].setSelectId(false);
						appointType[i].setSelectId(true);
						select = i;
						// Returning stops the loop after the first change, so one click selects at
						// most one row.
						return;
					}
				}
			}
		}
	}
	
	public PetFosterLayer(int w, int h) {
		super(w, h);
		init();
	}
	
	private void init(){
		// The figure is built from a copy of the pet; updateInfo later rewrites its partner fields
		// in place.
		petFigure = new KkPetShadeNode(116,190,GetByCondition.getCopyPet());
		petFigure.setLocation(30,60);
		add(petFigure);
		
		KkBackground bgCur=new KkBackground(160,120,10);
		bgCur.setLocation(180, 60);
		add(bgCur);
		KkBackground bgNext=new KkBackground(160,120,10);
		bgNext.setLocation(380, 60);
		add(bgNext);
		
		titleCur = new KkTipsLabel(this.getWidth(), this.getHeight());
		titleCur.setLabel("本级属性");
		titleCur.setFontColor(LColor.white);
		titleCur.setMessageFont(LFont.font24);
		titleCur.setLocation(210, 40);
		add(titleCur);
		titleNext = new KkTipsLabel(this.getWidth(), this.getHeight());
		titleNext.setLabel("下级属性");
		titleNext.setFontColor(LColor.green);
		titleNext.setMessageFont(LFont.font24);
		titleNext.setLocation(410, 40);
		add(titleNext);
		
		
		petInfoCur = new KkTipsLabel(this.getWidth(), this.getHeight());
		petInfoCur.setLabel(getPetCurStr());
		petInfoCur.setFontColor(LColor.white);
		petInfoCur.setMessageFont(LFont.font18);
		petInfoCur.setLocation(bgCur.getLocation().x()+8, bgCur.getLocation().y()+20);
		add(petInfoCur);
		petInfoNext = new KkTipsLabel(this.getWidth(), this.getHeight());
		petInfoNext.setLabel(getPetNextStr());
		petInfoNext.setFontColor(LColor.green);
		petInfoNext.setMessageFont(LFont.font18);
		petInfoNext.setLocation(bgNext.getLocation().x()+8, bgNext.getLocation().y()+20);
		add(petInfoNext);
		
		explainFst = new KkTipsLabel(this.getWidth(), this.getHeight());
		explainFst.setLabel("(注：增加属性对所有伙伴有效)");
		explainFst.setFontColor(LColor.yellow);
		explainFst.setMessageFont(LFont.font18);
		explainFst.setLocation(bgCur.getLocation().x()+40+15, bgCur.getLocation().y()+bgCur.getHeight()-18);
		add(explainFst);
		
		explainSnd = new KkTipsLabel(this.getWidth(), this.getHeight());
		explainSnd.setLabel("宠物等级不可超过主角等级");
		explainSnd.setFontColor(LColor.red);
		explainSnd.setMessageFont(LFont.font20);
		explainSnd.setLocation(bgCur.getLocation().x()+40+20, bgCur.getLocation().y()+bgCur.getHeight()+5);
		add(explainSnd);
		
		trainTip = new KkTipsLabel(this.getWidth(), this.getHeight());
		trainTip.setLabel("今日培养次数："+Pet.trainLeft);
		trainTip.setFontColor(LColor.white);
		trainTip.setMessageFont(LFont.font20);
		trainTip.setLocation(bgCur.getLocation().x()+40+60, bgCur.getLocation().y()+bgCur.getHeight()+33);
		add(trainTip);
		
		// Baseline 45 px below the pet figure. The buttons and the experience bar are placed from
		// it, with the feed button 20 px higher.
		int y = petFigure.getLocation().y()+petFigure.getHeight()+45;
		feedBtn = new KkButton(1, "喂养", 2, 1, 40, y-20, true);
		add(feedBtn);
		tjfmBtn = new KkButton(28, GetTfmjBtnString(), 2, 1, 207, y, true);
		add(tjfmBtn);
		fosterBtn = new KkButton(28, "培养", 2, 1, 407, y, true);
		add(fosterBtn);
		
		tfmjTypeInfo = new KkTipsLabel(this.getWidth(), this.getHeight());
		tfmjTypeInfo.setLabel(GetTfmjTipString());
		tfmjTypeInfo.setFontColor(LColor.yellow);
		tfmjTypeInfo.setMessageFont(LFont.font16);
		tfmjTypeInfo.setLocation(tjfmBtn.x()-20, tjfmBtn.y()-35);
		add(tfmjTypeInfo);
		
		// The active-tier tip text is longer, so it is shifted 50 px left instead of 20;
		// UpdateTfmjBtn uses the same offset.
		if(tfmjType>0){
			tfmjTypeInfo.setLocation(tjfmBtn.x()-50, tjfmBtn.y()-35);
		}
		
		tqCost = new KkTipsLabel(this.getWidth(), this.getHeight());
		tqCost.setLabel("本次"+Pet.trainMoney+"铜钱");
		tqCost.setFontColor(LColor.white);
		tqCost.setMessageFont(LFont.font18);
		tqCost.setLocation(fosterBtn.x(), fosterBtn.y()-40);
		add(tqCost);
		
		exp = new KkExpNode(523, 20);
		exp.currVal = Pet.currExp;
		exp.maxVal = Pet.maxExp;
		exp.setLocation(20, y+52);
		// Integer percent from PetLayer.getCurrExp(): 350 of 1000 gives 35. Pet.maxExp must be
		// nonzero or the division throws.
		exp.percent(PetLayer.getCurrExp()*100/Pet.maxExp);
		add(exp);
		exp.setShowDetail(true);
		
	}
	/**
	 * Three-line label in which all three bonuses show Pet.currAttackAffix; getPetNextStr does the
	 * same with the next-level value.
	 */
	private String getPetCurStr(){
		return new String("物攻加成 "+Pet.currAttackAffix+"\n绝攻加成 "+Pet.currAttackAffix+"\n法攻加成 "+Pet.currAttackAffix);
	}
	private String getPetNextStr(){
		return new String("物攻加成 "+Pet.nextAttackAffix+"\n绝攻加成 "+Pet.nextAttackAffix+"\n法攻加成 "+Pet.nextAttackAffix);
	}

	/**
	 * Creates the boost popup centered on first use and only reshows it afterwards, so its
	 * constructor runs once.
	 */
	private void openlayerFastFoster(){
		int width =420;
		int height =260;
		if (layerTfmjFoster!= null ) {
			layerTfmjFoster.setVisible(true);
		}else {
			layerTfmjFoster =new TfmjFosterLayer(width, height,this);
			layerTfmjFoster.setLocation((getWidth() - width) >> 1, (getHeight() - height) >> 1);
			add(layerTfmjFoster); 
		}
	}
	/**
	 * Shows the feed popup, creating it centered on first use, and then sends the mode-1 command
	 * on every open.
	 */
	private void openLayerPetFeed(){
		int width = 400;
		int height = 260;
		if (layerPetFeed != null) {
			layerPetFeed.setVisible(true);
		}else {
			layerPetFeed = new PetFeedLayer(width, height);
			layerPetFeed.setLocation((getWidth() - width) >> 1, (getHeight() - height) >> 1);
			add(layerPetFeed);
		}
		CommandUtils.operate158CMD((byte) 1, (byte) 0);
	}
	/**
	 * A visible popup takes every click, so the buttons underneath stay inert until it is closed.
	 */
	public void onClick(int x, int y) {
		if (layerTfmjFoster != null && layerTfmjFoster.isVisible()) {
			layerTfmjFoster.onClick(x, y);
		}
		else if (layerPetFeed != null && layerPetFeed.isVisible()) {
			layerPetFeed.onClick(x, y);
		}
		else if (StatusUtils.isClick(feedBtn)) {
			openLayerPetFeed();
		}else if(StatusUtils.isClick(tjfmBtn)){
			openlayerFastFoster();
		}else if(StatusUtils.isClick(fosterBtn)){
			// Checks the daily limit locally; with no training left, a notice is shown and no
			// command is sent.
			if(Pet.trainLeft>0){
				CommandUtils.operate154CMD((byte) 1, (byte) 0);
			}else{
				StatusUtils.openCustomConfirm(null,"今日培养次数已用完");
			}
		}
	}
	/**
	 * Refreshes every label and the experience bar from the current Pet statics, and points the
	 * figure at the pet in Database.me.
	 */
	public void updateInfo(){
		exp.currVal = Pet.currExp;
		exp.maxVal = Pet.maxExp;
		exp.percent(PetLayer.getCurrExp()*100/Pet.maxExp);
		trainTip.setLabel("今日培养次数："+Pet.trainLeft);
		
		tqCost.setLabel("本次"+Pet.trainMoney+"铜钱");
		petInfoCur.setLabel(getPetCurStr());
		petInfoNext.setLabel(getPetNextStr());
		
		petFigure.partner.nickname=GetByCondition.getPetName(Database.me.petIndexId, Database.me.petPhase);
		petFigure.partner.ra.actionFileId=Database.me.petId;
		petFigure.partner.level=Database.me.getPetAction().getLevel();
		// The pet's action id is twice its phase, so phase 2 plays action 4.
		petFigure.partner.ra.actionId=(short)(Database.me.petPhase*2);
	}
	/**
	 * Stores the purchased tier and refreshes the button and tip. It then re-grays the popup rows,
	 * which needs layerTfmjFoster to exist; its only shown caller is that popup.
	 */
	public void UpdateTfmjBtn(byte select){
		tfmjType=select;
		if(tjfmBtn!=null)
			tjfmBtn.setText(GetTfmjBtnString());
		if(tfmjTypeInfo!=null){
			tfmjTypeInfo.setLabel(GetTfmjTipString());
			tfmjTypeInfo.setLocation(tjfmBtn.x()-50, tjfmBtn.y()-35);
		}
		layerTfmjFoster.resetTfmjButton();
	}
	/**
	 * With no tier active (0 or any unlisted value), the button shows the tier-2 name.
	 */
	public String GetTfmjBtnString(){
		String s;
		switch(tfmjType){
		case 1:
			s="突飞小进";
			break;
		case 2:
			s="突飞猛进";
			break;
		case 3:
			s="突飞跃进";
			break;
		default:
			s="突飞猛进";
			break;
		}
		return s;
	}
	public String GetTfmjTipString(){
		String s;
		switch (tfmjType) {
		case 1:
			s="突飞小进中，增加20%的培养经验";
			break;
		case 2:
			s="突飞猛进中，增加100%的培养经验";
			break;
		case 3:
			s="突飞跃进中，增加300%的培养经验";
			break;
		default:
			s="突飞猛进可增加培养经验";
			break;
		}
		return s;
	}
	/**
	 * The static flag is copied in only while no animation is running. drawBaoJiAction is called
	 * every frame until it reports finished, and then both flags are cleared so the animation
	 * plays once per trigger.
	 */
	public void createUI(LGraphics g){
		super.createUI(g);
		if(!baoJi){
			baoJi=isBaoJi;
		}
		if(baoJi){
			boolean finished=DrawUtils.drawBaoJiAction(g, (int)(getX()+335+20), (int)(getY()+222+23));
			if(finished)
				baoJi=isBaoJi=false;
		}
	}
	
}
