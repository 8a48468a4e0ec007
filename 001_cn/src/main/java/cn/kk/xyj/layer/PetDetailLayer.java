/*
 * Shows the player's current pet with its attribute bonuses, an experience bar and a feature line,
 * and opens two pop-up panels: one to pick among four pet figures and one to switch among four
 * phases of the current figure. Values come from the static Pet fields and Database.me, and
 * updateInfo re-reads them and passes the refresh to any sub-panel that already exists. A click
 * goes to a visible sub-panel first, so only one layer reacts to it. Sub-panels are built on first
 * open and later only shown again and refreshed; their choices are sent as commands through
 * CommandUtils.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkExpNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkPetShadeNode;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class PetDetailLayer extends LLayer {
	/**
	 * Static, so it holds across new instances of this layer; while it is false, each init sends
	 * command 28 with arguments 2 and 4.
	 */
	public static boolean isPetListInit = false;
	private KkButton selectFigureBtn;
	private KkButton butVary;
	public FigureLayer layerFigure;
	public VaryLayer layerVary;
	public KkPetShadeNode petFigure;
	private KkTipsLabel petInfo;
	private KkExpNode exp;
	private KkTipsLabel petFeatures;
	public byte guitype = 0;
	
	public PetDetailLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		// The figure node starts from the copy returned by GetByCondition.getCopyPet, and
		// updateInfo later rewrites that node's partner in place.
		petFigure = new KkPetShadeNode(116, 190,GetByCondition.getCopyPet());
		petFigure.setLocation(80, 80);
		add(petFigure);
		petInfo = new KkTipsLabel(getWidth(), getHeight());
		petInfo.setLabel(getPetInfoStr());
		petInfo.setFontColor(LColor.yellow);
		petInfo.setMessageFont(LFont.font20);
		// Shifting right by one halves the width, so the info text starts at the horizontal
		// middle, e.g. x 280 on a 560-wide layer.
		petInfo.setLocation(getWidth() >> 1, 100);
		add(petInfo);
		exp = new KkExpNode(480, 20);
		exp.currVal = Pet.currExp;
		exp.maxVal = Pet.maxExp;
		exp.setLocation(40, 330);
		// Multiplying by 100 before dividing gives a 0 to 100 percent, e.g. 250 of 1000 gives
		// 250*100/1000 = 25.
		exp.percent(PetLayer.getCurrExp() * 100 / Pet.maxExp);
		add(exp);
		exp.setShowDetail(true);
		selectFigureBtn = new KkButton(1,
				"选择形象", 2, 1, true);
		add(selectFigureBtn);
		selectFigureBtn.setLocation(50, 275);
		butVary = new KkButton(1,"幻化",2, 1, true);
		add(butVary);
		butVary.setLocation(140, 275);
		
		petFeatures = new KkTipsLabel(getWidth(), getHeight());
		petFeatures.setLabel(GetByCondition.getPetFeature(Database.me.petIndexId));
		petFeatures.setFontColor(LColor.green);
		petFeatures.setMessageFont(LFont.font26);
		petFeatures.setLocation((getWidth()>>1)-10, 50);
		add(petFeatures);
		
		// The pet list is requested only while isPetListInit is false.
		if(!isPetListInit)
			CommandUtils.operate28CMD((byte)2,(byte)0X04);
	}

	/**
	 * Builds seven newline-separated label and bonus lines; each bonus is cast to int, so a
	 * fractional bonus such as 12.8 shows as 12.
	 */
	private String getPetInfoStr() {
		return "物理攻击加成 " + (int) Pet.currAttackAffix+"\n"+"绝技攻击加成 " +(int) Pet.currAttackAffix+"\n"+ "法术攻击加成 " + (int) Pet.currAttackAffix
				+ "\n"+ "生命加成 " + (int) Pet.currHpAffix + "\n" + "物理防御加成 " + (int) Pet.currWfAffix + "\n" +"绝技防御加成 " + (int) Pet.currJfAffix + "\n" +"法术防御加成 " +(int) Pet.currFfAffix ;
	}
	
	/**
	 * Re-reads every widget from the static pet data and points petFigure's partner at the current
	 * figure, phase and level; sub-panels are refreshed only if they were opened before.
	 */
	public void updateInfo(){
		petInfo.setLabel(getPetInfoStr());
		exp.percent(PetLayer.getCurrExp() * 100/ Pet.maxExp);
		exp.currVal = Pet.currExp;
		exp.maxVal = Pet.maxExp;
		petFigure.partner.nickname = GetByCondition.getPetName(Database.me.petIndexId, Database.me.petPhase);
		petFigure.partner.ra.actionFileId = Database.me.petId;
		petFigure.partner.level = Database.me.getPetAction().getLevel();
		// Action ids step by two per phase, so phase 3 gives 6.
		petFigure.partner.ra.actionId = (short)(Database.me.petPhase*2);
		petFeatures.setLabel(GetByCondition.getPetFeature(Database.me.petIndexId));
		if(layerFigure!= null)
			layerFigure.updateInfo();
		if(layerVary!= null)
			layerVary.updateInfo();
	}

	/**
	 * An open figure panel takes the click first, then an open phase panel, and only then this
	 * layer's two buttons; the panels cover this layer, so checking them first keeps one click
	 * from also firing a button underneath.
	 */
	public void onClick(int x, int y) {
		if (layerFigure != null && layerFigure.isVisible()) {
			layerFigure.onClick(x, y);
		} else if (layerVary != null && layerVary.isVisible()) {
			layerVary.onClick(x, y);
		} else {
			if (StatusUtils.isClick(selectFigureBtn)) {
				openFigureLayer();
			} else if (StatusUtils.isClick(butVary)) {
				openVaryLayer();
			}
			
		}
	}

	/**
	 * The first open builds the panel, whose constructor already reads current data, so updateInfo
	 * is needed only on later opens; a size 40 and 56 smaller at offset 20, 28 leaves equal
	 * margins on opposite sides.
	 */
	private void openFigureLayer() {
		if (layerFigure != null)
		{
			layerFigure.setVisible(true);
			layerFigure.updateInfo();
		}
		else {
			layerFigure = new FigureLayer(getWidth() - 40,
					getHeight() - 56);
			layerFigure.setLocation(20, 28);
			add(layerFigure);
		}
	}

	/**
	 * Same create-or-refresh pattern as openFigureLayer, for the phase panel.
	 */
	private void openVaryLayer() {
		if (layerVary != null)
		{
			layerVary.setVisible(true);
			layerVary.updateInfo();
		}
		else {
			layerVary = new VaryLayer(getWidth() - 40,
					getHeight() - 56);
			layerVary.setLocation(20, 28);
			add(layerVary);
		}
	}

	/**
	 * Lists pet figures 1 to 4 at the player's current phase, each with a button set by ownership:
	 * a figure missing from PetLayer.petMap gets the buy text, the one equal to
	 * Database.me.petIndexId gets the in-use text, and the others get the use text.
	 */
	public static class FigureLayer extends LLayer {
		private static final int NUM_P_PAGE = 4;
		private KkPetShadeNode[] shadeNodes = new KkPetShadeNode[NUM_P_PAGE];
		private KkButton[] usingBtns = new KkButton[NUM_P_PAGE];
		private KkLabel []features = new KkLabel[NUM_P_PAGE];
		private KkButton buttonClose;
		/**
		 * Figure id waiting for the purchase confirmation; set before the dialog opens and read in
		 * onClickType.
		 */
		public int selectId;

		public FigureLayer(int w, int h) {
			super(w, h);
			KkBackground bg = new KkBackground(w, h, 1);
			add(bg);
			buttonClose = new KkButton(6,"", 2, 1,true);
			add(buttonClose);
			buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
			KkButton Title = new KkButton(ImagesPacksack.getInstance().getImage(55),"选择宠物形象",205,12);
			add(Title);
			int gapx = 130;
			// Columns are 130 px apart from x 15, so figures sit at 15, 145, 275 and 405, and each
			// button is centered under its figure 220 px below the figure's top.
			for (int i = 0; i < NUM_P_PAGE; i++) {
				shadeNodes[i] = new KkPetShadeNode(116, 190, i + 1,Database.me.petPhase);
				shadeNodes[i].setLocation(gapx * i + 15, 50);
				shadeNodes[i].partner.level = Database.me.getPetAction().getLevel();
				add(shadeNodes[i]);
				usingBtns[i] = new KkButton(0, "",
						2, 1, 210, 40,true);
				usingBtns[i].setLocation(gapx * i + 15
						+ (shadeNodes[i].getWidth() - usingBtns[i].getWidth())
						/ 2, shadeNodes[i].getY() + 220);
				add(usingBtns[i]);
				features[i] = new KkLabel(LFont.font16,GetByCondition.getPetFeature(i+1),gapx*i + 12,240,120,30);
				features[i].setColor(LColor.green);
				add(features[i]);
				if(PetLayer.petMap.get((byte)(i+1)) != null)
				{
					if(Database.me.petIndexId == i + 1)
						usingBtns[i].setText("使用中");
					else 
						usingBtns[i].setText("使用");
				}
				else
					usingBtns[i].setText("购买");
			}
		}

		/**
		 * The close button only hides the panel. Otherwise the first clicked slot decides: an
		 * owned figure other than the current one sends command 120 with sub-code 32, the current
		 * one does nothing, and an unowned one stores selectId and asks to confirm the price taken
		 * from PetLayer.petType. The return stops after that one slot.
		 */
		public void onClick(int x, int y) {
			if (!StatusUtils.isClick(buttonClose)) {
				for (int i = 0; i < NUM_P_PAGE; i++) {
					if (StatusUtils.isClick(usingBtns[i])) {
						if(PetLayer.petMap.get((byte)(i+1)) != null)
						{
							if(Database.me.petIndexId != i+1)
							{
									CommandUtils.operate120CMD((byte)2,32,(i + 1));
							}
						}
						else {
							selectId = i+1;
							StatusUtils.openCustomConfirm(this,"是否花费"+PetLayer.petType.get((byte)(i+1)).price+"元宝购买？");
						}
						return;
					}
				}
					
			} else {
				setVisible(false);
			}
		}
		
		/**
		 * Type 1 sends command 120 with sub-code 31 for the stored selectId; every type is still
		 * passed on to the superclass.
		 */
		@Override
		public void onClickType(int type){
			if(type == 1){
				CommandUtils.operate120CMD((byte)2,31,selectId);
			}
			super.onClickType(type);
		}
		
		/**
		 * Applies the constructor's ownership rules again and points each node at its figure for
		 * the current phase, so the panel matches the data after a purchase or a switch.
		 */
		public void updateInfo(){
			for (int i = 0; i < NUM_P_PAGE; i++) {
				shadeNodes[i].setPetInfo(i+1,Database.me.petPhase);
				if(PetLayer.petMap.get((byte)(i+1)) != null)
				{
					if(Database.me.petIndexId == i + 1)
						usingBtns[i].setText("使用中");
					else 	
						usingBtns[i].setText("使用");
				}
				else
					usingBtns[i].setText("购买");
				shadeNodes[i].partner.level = Database.me.getPetAction().getLevel();
			}
		}
	}

	/**
	 * Shows the current figure in phases 0 to 3 with one button per phase; phases above
	 * Database.me.petPhaseLvl are marked with isMengban and cannot be chosen.
	 */
	public static class VaryLayer extends LLayer {
		private int NUM_P_PAGE = 4;
		private KkPetShadeNode[] shadeNodes = new KkPetShadeNode[NUM_P_PAGE];
		private KkButton[] usingBtns = new KkButton[NUM_P_PAGE];
		private KkButton buttonClose;

		public VaryLayer(int w, int h) {
			super(w, h);
			KkBackground bg = new KkBackground(w, h, 1);
			add(bg);
			buttonClose = new KkButton(6, "", 2, 1,true);
			add(buttonClose);
			buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
			KkButton Title = new KkButton(ImagesPacksack.getInstance().getImage(55), "宠物幻化", 205, 12);
			add(Title);
			int gapx = 130;
			int varyPetId = Database.me.petIndexId;
			for (int i = 0; i < NUM_P_PAGE; i++) {
				// Unlike FigureLayer, the figure id is fixed here and the loop index is the phase.
				shadeNodes[i] = new KkPetShadeNode(116, 190, varyPetId, i);
				shadeNodes[i].setLocation(gapx * i + 15, 50);
				shadeNodes[i].partner.level = Database.me.getPetAction().getLevel();
				add(shadeNodes[i]);
				usingBtns[i] = new KkButton(0, "", 2, 1,
						210, 40,true);
				usingBtns[i].setLocation(gapx * i + 15
						+ (shadeNodes[i].getWidth() - usingBtns[i].getWidth())
						/ 2, shadeNodes[i].getY() + 200);
				add(usingBtns[i]);
				if (Database.me.petPhase == i) {
					usingBtns[i].setText("使用中");
				} else {
					usingBtns[i].setText("幻化");
				}
				// Phase i is unlocked while i <= petPhaseLvl; with petPhaseLvl 1, phases 2 and 3
				// get isMengban.
				if(i > Database.me.petPhaseLvl){
					shadeNodes[i].isMengban = true;
				}
			}
		}

		/**
		 * An unlocked phase other than the current one sends command 120 with sub-code 33 and the
		 * phase; a locked one opens a notice with no owner layer; the current one does nothing.
		 */
		public void onClick(int x, int y) {
			if (!StatusUtils.isClick(buttonClose)) {
				for (int i = 0; i < NUM_P_PAGE; i++) {
					if (StatusUtils.isClick(usingBtns[i])) {
						if(i<=Database.me.petPhaseLvl){
							if (Database.me.petPhase != i) {
								CommandUtils.operate120CMD((byte)2,33,i);
							}
						}else{
							StatusUtils.openCustomConfirm(null,"该宠物形象未开启");
						}
						return;
					}
				}
			} else {
				setVisible(false);
			}
		}
		
		/**
		 * Resets button text, the locked marking and each node's figure and level from current
		 * data.
		 */
		public void updateInfo(){
			for (int i = 0; i < NUM_P_PAGE; i++) {
				if (Database.me.petPhase == i) {
					usingBtns[i].setText("使用中");
				} else {
					usingBtns[i].setText("幻化");
				}
				if(i > Database.me.petPhaseLvl){
					shadeNodes[i].isMengban = true;
				}
				shadeNodes[i].setPetInfo(Database.me.petIndexId,i);
				shadeNodes[i].partner.level = Database.me.getPetAction().getLevel();
			}
		}
	}
}
