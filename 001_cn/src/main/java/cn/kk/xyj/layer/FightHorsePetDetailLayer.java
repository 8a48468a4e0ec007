/*
 * Builds a battle info panel showing the pet, the mount and the attack, defense and mount text for
 * one or two battle formations. Each OneHorsePetDetail holds a PetNode and a HorseNode beside
 * three text boxes. All three read their formation from the outer layer's leftBattleFormation or
 * rightBattleFormation according to their isLeft flag, so the outer constructors must store the
 * formations before creating any panel. The texts and pet data are taken once at construction, and
 * only the drawing repeats each frame. The one-formation constructor adds a close button that
 * hides the layer, while the two-formation one places two panels side by side without it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.pk.BattleFormation;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.StatusUtils;

public class FightHorsePetDetailLayer extends LLayer {
	
	/**
	 * One 346x264 panel for one side. isLeft both picks the formation and mirrors the layout, so
	 * the two panels face each other.
	 */
	public class OneHorsePetDetail extends LLayer {
		
		public boolean isLeft = false;
		
		private KkBackground bgGongJi;
		private KkTipsLabel labelGongJi;
		
		private KkTipsLabel labelFangYu;
		private KkBackground bgFangYu;
		
		private KkBackground bgZuoQi;
		private KkTipsLabel labelZuoQi;
		
		private BattleFormation actionBattle;
		
		private PetNode petNode;
		private HorseNode horseNode;

		public OneHorsePetDetail(boolean isLeft) {
			super(346, 264);
			this.isLeft = isLeft;
			init();
		}
		
		private void init(){
			// Read from the outer instance, so it is null unless the outer constructor has already
			// assigned that side.
			actionBattle = isLeft ? leftBattleFormation : rightBattleFormation;
			this.elastic = false;
			KkBackground bg = new KkBackground(this.getWidth(), this.getHeight(), 1);
			this.add(bg);
			
			bgGongJi = new KkBackground(175, 85, 1);
			this.add(bgGongJi);
			labelGongJi = new KkTipsLabel(175, 85);
			this.add(labelGongJi);
			labelGongJi.setFontColor(LColor.buttonColor);
			labelGongJi.setMessageFont(LFont.getFont(16));
			
			bgFangYu = new KkBackground(175, 85, 1);
			this.add(bgFangYu);
			labelFangYu = new KkTipsLabel(175, 85);
			this.add(labelFangYu);
			labelFangYu.setFontColor(LColor.buttonColor);
			labelFangYu.setMessageFont(LFont.getFont(16));
			
			bgZuoQi = new KkBackground(178, 70, 1);
			this.add(bgZuoQi);
			labelZuoQi = new KkTipsLabel(178, 70);
			this.add(labelZuoQi);
			labelZuoQi.setFontColor(LColor.buttonColor);
			labelZuoQi.setMessageFont(LFont.getFont(16));
			
			petNode = new PetNode(isLeft);
			this.add(petNode);
			horseNode = new HorseNode(isLeft);
			this.add(horseNode);
			
			// Positions and texts are set only here, so later changes to the formation do not
			// reach the three text labels.
			setRightInfo();
		}
		
		
		/**
		 * Left panel puts the pet and mount at x=5 and the text boxes at x=164; the right panel
		 * swaps them to x=181 and x=5. The boxes stack at y=5, 93 and 180, and each label sits 5
		 * pixels right of its box and 12 pixels above it (10 for the mount box).
		 */
		private void setRightInfo(){
			int startx = 5;
			if (!isLeft) {
				startx = 181;
			}
			int starty = 5;
			petNode.setLocation(startx, starty);
			horseNode.setLocation(startx, 134);
			
			
			startx = 164;
			if (!isLeft) {
				startx = 5;
			}
			starty = 5;
			bgGongJi.setLocation(startx, starty);
			labelGongJi.setLocation(startx+5, starty - 12);
			labelGongJi.setLabel(actionBattle.getAttackString());
			
			starty = 93;
			bgFangYu.setLocation(startx, starty);
			labelFangYu.setLocation(startx+5, starty - 12);
			labelFangYu.setLabel(actionBattle.getDefenseString());
			
			starty = 180;
			bgZuoQi.setLocation(startx, starty);
			labelZuoQi.setLocation(startx+5, starty - 10);
			labelZuoQi.setLabel("坐骑信息\n" + actionBattle.getHorseString());
		}
	}
	
	
	/**
	 * Draws the background, title, pet name, level and pet animation each frame, reading the name
	 * and level from the formation at draw time.
	 */
	public class PetNode extends LComponent{
		private KkBackground bg;
		
		KkLabel drawLabel;
		
		Partner petAction;
		
		public BattleFormation actionBattle;
		
		public boolean isLeft;
		
		@Override
		public String getUIName() {
			return null;
		}
		
		public PetNode(boolean isLeft){
			super(0, 0, 158, 125);
			this.bg = new KkBackground(getWidth(), getHeight(), 0);
			this.isLeft = isLeft;
			drawLabel = new KkLabel(86, 23);
			drawLabel.setFont(LFont.getFont(16));
			
			actionBattle = isLeft ? leftBattleFormation : rightBattleFormation;
			
			// A Partner is built only to hold the pet animation; its id is converted from the
			// formation's pet id through GetByCondition.
			petAction = new Partner();
			petAction.petId = GetByCondition.getPetActionId(actionBattle.petId);
			petAction.petPhase = actionBattle.petPhase;
		}
		
		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			if (isVisible()) {
				bg.createUI(g, x, y, null, null);
				
				// One label is reused for three texts, so its color and text are reset before each
				// draw. The title sits at the node origin, and the name and level sit at x+76.
				drawLabel.setColor(LColor.white);
				drawLabel.setLabel("宠物信息");
				drawLabel.createUI(g, x, y, component, buttonImage);
				drawLabel.setColor(LColor.red);
				drawLabel.setLabel(GetByCondition.getPetName(actionBattle.petId, actionBattle.petPhase));
				drawLabel.createUI(g, x+76, y + 38, component, buttonImage);
				drawLabel.setColor(LColor.white);
				drawLabel.setLabel("等级 " + (int) actionBattle.petLevel);
				drawLabel.createUI(g, x+76, y + 65 , component, buttonImage);
				
				// Animations whose top lies above -90 are drawn 60 pixels lower. For example, a
				// minY of -120 places the anchor at y+160 instead of y+100.
				int offset = 0;
				if (petAction.getPetAction().ra.getMinY() < -90) {
					offset = 60;
				}
				ActionDrawer.drawAction(g, petAction.getPetAction().ra, x + 40, y + 100 + offset, isLeft);
			}
		}
		
	}
	
	/**
	 * Shows the mount animation, or only the background when the formation has no mount.
	 */
	public class HorseNode extends LComponent{
		private KkBackground bg;
		
		Partner horseAction;
		
		public BattleFormation actionBattle;
		
		public boolean isLeft;
		
		@Override
		public String getUIName() {
			return null;
		}
		
		public HorseNode(boolean isLeft){
			super(0, 0, 158, 125);
			this.bg = new KkBackground(getWidth(), getHeight(), 0);
			this.isLeft = isLeft;
			
			actionBattle = isLeft ? leftBattleFormation : rightBattleFormation;
			
			// A horseId of zero or below means no mount; horseAction then stays null and createUI
			// draws only the background.
			if(actionBattle.horseId > 0){
				Partner partner = new Partner();
				partner.horseId = GetByCondition.getHorseActionId(actionBattle.horseId);
				
				horseAction = partner.getHorseAction();
				horseAction.ra.weapon = -1;
			}
		}
		
		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			if (isVisible()) {
				bg.createUI(g, x, y, null, null);
				
				if(horseAction != null){
					ActionDrawer.drawLeadAction(g, horseAction.ra, x+71, y + 104, isLeft, false, true, horseAction.ra.actionId);
				}
			}
		}
		
	}
	
	public BattleFormation leftBattleFormation;
	public BattleFormation rightBattleFormation;
	
	public KkButton buttonClose = null;

	/**
	 * Single-formation form: one panel at x=160 plus a close button at the panel's right edge
	 * minus half the close image width, e.g. 160+346-w/2. rightBattleFormation stays null, and
	 * only the left panel reads a formation.
	 */
	public FightHorsePetDetailLayer(int w, int h, BattleFormation leftBattleFormation) {
		super(w, h);
		
		this.leftBattleFormation = leftBattleFormation;
		
		this.elastic = false;
		OneHorsePetDetail leftInfo = new OneHorsePetDetail(true);
		leftInfo.setLocation(160, 0);
		this.add(leftInfo);
		
		buttonClose = new KkButton(6, "", 2, 1, leftInfo.x() + leftInfo.getWidth()  - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		this.add(buttonClose);
	}
	
	/**
	 * Two-formation form: panels at x=0 and x=355, which is 346 wide plus a 9-pixel gap. No close
	 * button is created here, so buttonClose stays null.
	 */
	public FightHorsePetDetailLayer(int w, int h, BattleFormation leftBattleFormation, BattleFormation rightBattleFormation) {
		super(w, h);
		
		this.leftBattleFormation = leftBattleFormation;
		this.rightBattleFormation = rightBattleFormation;
		
		this.elastic = false;
		OneHorsePetDetail leftInfo = new OneHorsePetDetail(true);
		leftInfo.setLocation(0, 0);
		this.add(leftInfo);
		
		OneHorsePetDetail rightInfo = new OneHorsePetDetail(false);
		rightInfo.setLocation(355, 0);
		this.add(rightInfo);
	}

	@Override
	public void createUI(LGraphics g) {
		if (isVisible()) {
			super.createUI(g);
			
			// The button exists only in the single-formation form.
			if (buttonClose != null) {
				buttonClose.createUI(g);
			}
		}
	}
	
	
	/**
	 * x and y are not read; StatusUtils.isClick decides whether the close button was hit, and a
	 * hit hides the whole layer.
	 */
	public void onClick(int x, int y) {
		if(StatusUtils.isClick(buttonClose)){
			this.setVisible(false);
		}
		
	}

}
