/*
 * Builds and runs the arena screen: the player's rank, reputation, power and win streak, score
 * totals, a challenge cooldown timer with a clear button, the remaining challenge count, up to
 * four challenge-history rows and up to five opponents with view buttons. All figures come from
 * the static ArenaData; showing the layer sends a 46 command, and changeCurrentInfo or the static
 * changeArenaInfo copies that data into the widgets. onClick sends a tap first to the shared
 * confirm dialog, a guide layer or the hero list, and only then to this layer's own buttons. The
 * dialog's answer comes back through onClickType, which reads confirmType. Hiding the layer
 * removes it from the screen and clears xyjScreen.layerArena, so a new instance must be built to
 * show the arena again.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLabelButton;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRoleDetailNode;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSpecialTimeNode;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.listener.VisibleListener;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ArenaData;
import cn.kk.xyj.data.ChallengeData;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.FightsRoleData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;

public class ArenaLayer extends KkLayer {
	private KkButton buttonLockUpHeroes;
	private KkButton buttonPosition;
	private KkButton buttonScoreShop;
	private KkBackground imgDteailBg;
	private KkRoleShadeNode roleShadeNode;
	private KkButton buttonClose;
	/**
	 * Challenge-history rows; tapping one sends request 77 with the fightId of the ChallengeData
	 * it holds.
	 */
	private KkSpecialTimeNode[] fourDetailNode;
	private KkButton buttonClear;
	private KkButton buttonAdd;
	
	/**
	 * Countdown to the end of the challenge cooldown; it starts hidden, and only changeArenaInfo
	 * reveals it, when cooltime is above zero.
	 */
	private KkTextTimeNode codeChallengeTime;
	private KkImageTwoText leftTimes;
	private SpecialLabelNode priseScore;
	private SpecialLabelNode scoreNow;
	/**
	 * Rows in the fixed order rank, reputation, power, win count; both refresh methods write them
	 * by these indexes.
	 */
	private KkLabelButton[] selfDetailInfo = new KkLabelButton[4];
	
	/**
	 * Static, so the data outlives any one layer instance and is shared with the static refresh
	 * methods and with onClick, which reads fee and fightsRoleDatas from it.
	 */
	public static ArenaData dataArena = new ArenaData();
	public HeroLayer layerHero;
	
	/**
	 * Created by the inner canFightRole during init, five of each; index i here and in
	 * roleDetailNodes matches index i of dataArena.fightsRoleDatas.
	 */
	public KkButton[] buttonLookUp;
	public KkRoleDetailNode[] roleDetailNodes;
	
	public StringDraw clearStringDraw;
	public StringDraw addStringDraw;
	/**
	 * Pending confirm action: -1 none, 0 clear cooldown, 1 buy an extra challenge; onClickType
	 * resets it to -1.
	 */
	public int confirmType = -1;
	private XYJScreen xyjScreen;
	
	/**
	 * xyjScreen is assigned before init runs, because init ends by calling setVisible and onClick
	 * depends on the screen.
	 */
	public ArenaLayer (int w, int h,XYJScreen xyjScreen){
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	} 
	
	private void init(){
		
		// The full-screen background is shared through LayerData and created only once; every
		// later arena layer adds the same instance.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		}else {
			add(LayerData.fullLayerBg);
		}
		
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);
		
		roleShadeNode = new KkRoleShadeNode(Database.me);
		roleShadeNode.setRoleme(false);
		roleShadeNode.setPartner(Database.me);
		add(roleShadeNode);
		roleShadeNode.resetPosition();
		roleShadeNode.setLocation(47, 150);
		
		buttonLockUpHeroes = new KkButton(1, "英雄榜", 2, 1, 55, 428, true);
		buttonLockUpHeroes.setFontColor(LColor.buttonColor);
		add(buttonLockUpHeroes);
		buttonLockUpHeroes.setDrawStroke(true);
		buttonLockUpHeroes.setOffsetTop(-buttonLockUpHeroes.getHeight()/10);
		
		// Placed at (0,0); each time the layer is shown, setVisible decides its visibility from
		// GuideButton.isContain(2).
		buttonPosition = new KkButton(0, "阵法", 2, 1, 0, 0, true);
		add(buttonPosition);
		buttonPosition.setFontColor(LColor.buttonColor);
		buttonPosition.setDrawStroke(true);
		buttonPosition.setOffsetTop(-buttonPosition.getHeight()/10);
		
		
		
		buttonScoreShop = new KkButton(1, "积分商店", 2, 1, 58, 100, true);
		buttonScoreShop.setFontColor(LColor.buttonColor);
		add(buttonScoreShop);
		buttonScoreShop.setDrawStroke(true);
		buttonScoreShop.setOffsetTop(-buttonScoreShop.getHeight()/10);
		
		// Titles and values are matched by index; the empty values are filled by changeCurrentInfo
		// at the end of init.
		String[] titles = {"排名:","声望:","战力:","连胜:"};
		String[] values = {"","","",""};
		for (int i = 0; i < selfDetailInfo.length; i ++) {
			// i / 1 is just i, so the rows stack 26 px apart: y is 325 for row 0 and 403 for row
			// 3.
			int yIndex = i / 1;
			selfDetailInfo[i] = new KkLabelButton(25 + 13, 313 + 12 + yIndex * 26, ImagesPacksack.getInstance().getImage(18));
			add(selfDetailInfo[i]);
			selfDetailInfo[i].setLeftColor(LColor.darkColor);
			selfDetailInfo[i].setName(titles[i]);
			selfDetailInfo[i].setValue(values[i]);
		}
		
		
		//所有细节部分
		imgDteailBg = new KkBackground(479, 186, 0);
		add(imgDteailBg);
		imgDteailBg.setLocation(235, 13);
		
		// The rows sit at x 265 and y = 22 + i * 42, giving 22, 64, 106 and 148.
		int starty = 22;
		int gap = 42;
		fourDetailNode = new KkSpecialTimeNode[4];
		for (int i = 0; i < fourDetailNode.length; i ++) {
			fourDetailNode[i] = new KkSpecialTimeNode(478-40, 25);
			add(fourDetailNode[i]);
			fourDetailNode[i].setLocation(225 + 40, starty + i*gap);
			fourDetailNode[i].setFont(LFont.getFont(16));
			fourDetailNode[i].setRecordTime(System.currentTimeMillis()-3000);
		}
		
		buttonClear = new KkButton(0, "清除", 2, 1, 410, 220, true);
		add(buttonClear);
		buttonClear.setFontColor(LColor.buttonColor);
		buttonClear.setDrawStroke(true);
		buttonClear.setOffsetTop(-buttonClear.getHeight()/10);
		
		// Both refresh methods write the current score into entry 1 of this draw's textList.
		StringDraw stringDraw = new StringDraw("总积分：",LColor.darkColor);
		ColorText colorText = new ColorText("",LColor.white) ;
		stringDraw.textList.add(colorText);
		ColorText colorText1 = new ColorText("",LColor.darkColor) ;
		stringDraw.textList.add(colorText1);
		scoreNow = new SpecialLabelNode(120 + 108, 26, stringDraw);
		add(scoreNow);
		scoreNow.setLocation(25 + 3, 34 + 21);
		
		
		codeChallengeTime = new KkTextTimeNode(161, 38, null);
		add(codeChallengeTime);
		codeChallengeTime.setLocation(219, 235);
		codeChallengeTime.setFont(LFont.getFont(18));
		codeChallengeTime.preLabel.setLabel("挑战冷却时间：");
		codeChallengeTime.preLabel.setColor(LColor.darkColor);
		codeChallengeTime.afterLabel.setColor(LColor.red);
		// This ten-minute target is replaced by changeCurrentInfo later in init with cooltime
		// seconds from now.
		codeChallengeTime.setNextTime(System.currentTimeMillis() + 10 * 60000);
		codeChallengeTime.setAutoDismiss(true);
		// The callback ignores its argument and always hides the clear button, so any visibility
		// change the timer reports also takes the clear button away.
		codeChallengeTime.setListenerVisible(new VisibleListener() {
			@Override
			public void setVisible(boolean isVisible) {
				if (buttonClear != null) {
					buttonClear.setVisible(false);
				}
			}
		});
		// Timer and clear button both start hidden; changeArenaInfo is the only place that shows
		// them.
		codeChallengeTime.setVisible(false);
		buttonClear.setVisible(false);
		
		leftTimes = new KkImageTwoText(166, 32, ImagesPacksack.getInstance().getImage(18));
		add(leftTimes);
		leftTimes.setFont(LFont.getFont(18));
		leftTimes.setLocation(510, 235);
		leftTimes.preLabel.setColor(LColor.darkColor);
		leftTimes.preLabel.setLabel("今日可挑战次数：");
		// Initial text only; the refresh methods overwrite it with data.leftTimes.
		leftTimes.afterLabel.setLabel("15");
		
		buttonAdd = new KkButton(0, "增加", 2, 1, 695, 220, true);
		add(buttonAdd);
		buttonAdd.setFontColor(LColor.buttonColor);
		buttonAdd.setDrawStroke(true);
		buttonAdd.setOffsetTop(-buttonAdd.getHeight()/10);
		
		
		StringDraw stringDraw1 = new StringDraw("  积分",LColor.darkColor);
		ColorText colorText2 = new ColorText("",LColor.white);
		
		
		stringDraw1.textList.add(colorText2);
		ColorText colorText3 = new ColorText("",LColor.darkColor) ;
		stringDraw1.textList.add(colorText3);
		priseScore = new SpecialLabelNode(120 + 108, 26, stringDraw1);
		add(priseScore);
		priseScore.setLocation(21 + 5, 69 + 12);
		KkLabel tipsLabel = new KkLabel("每3分钟按排名自动发放排名积分", 410, 34);
		tipsLabel.setFont(LFont.getFont(24));
		tipsLabel.autoCenter = true;
		tipsLabel.drawStroke = true;
		tipsLabel.setLocation(325, 445);
		add(tipsLabel);
		
		//可以挑战的人以及挑战按钮
		canFightRole fightRole = new canFightRole(588, 178);
		add(fightRole);
		fightRole.setLocation(200, 268);

		
		changeCurrentInfo();
		
		
		// onClick overwrites entry 1 of this textList with the minutes left on the cooldown before
		// showing the dialog.
		clearStringDraw = new StringDraw("清除冷却需要");
		ColorText colorText4 = new ColorText(" 6", LColor.red, LFont.getFont(20));
		clearStringDraw.add(colorText4);
		ColorText colorText5 = new ColorText("元宝，是否需要清除？", LColor.white);
		clearStringDraw.add(colorText5);
		
		// onClick overwrites entry 1 of this textList with dataArena.fee before showing the
		// dialog.
		addStringDraw = new StringDraw("增加一次竞技次数需花费");
		ColorText colorText6 = new ColorText(" ", LColor.red, LFont.getFont(20));
		addStringDraw.add(colorText6);
		ColorText colorText7 = new ColorText("元宝？", LColor.white);
		addStringDraw.add(colorText7);
		
		
		
		
		// Showing the layer here triggers the first server sync in setVisible.
		setVisible(true);
	} 
	
	/**
	 * On show, the first sync (ArenaData.init false) sends 46 with type 0 and refreshes straight
	 * away; later shows send type 2 and leave the refresh to changeArenaInfo. Showing also sets
	 * the formation button's visibility. On hide, the screen's arena layer is removed and its
	 * reference nulled.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		if (isVisible) {
			if (!ArenaData.init) {
				CommandUtils.operate46CMD((byte)0, (byte)0, 0);
				changeCurrentInfo();// 首次同步取到的数据：此时layerArena还未赋值，changeArenaInfo不刷新
			}else {
				CommandUtils.operate46CMD((byte)2, (byte)0, 0);
			}
			
			buttonPosition.setVisible(GuideButton.isContain((byte) 2));
		}
		
		super.setVisible(isVisible);
		// Hiding tears the layer down: xyjScreen.layerArena is removed and set to null, so a later
		// show needs a new ArenaLayer.
		if (!isVisible) {
			if (xyjScreen.layerArena != null) {
				xyjScreen.removeComponent(xyjScreen.layerArena);
				xyjScreen.layerArena = null;
				System.gc();
			}
		}
		
	}
	
	
	/**
	 * Checks run in priority order and the first match wins. A hit on the confirm dialog goes to
	 * it; a tap that misses a visible dialog is swallowed; an active arena guide only gets
	 * updateLayerInfo; a hit on the hero list goes to it. Only after that are this layer's own
	 * buttons tested, and any such tap first closes an open hero list.
	 */
	public void onClick(final int x, final int y) {
		if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
			xyjScreen.layerConfirm.onClick(x, y);
		}else if(xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible()){
		}else if (GuideData.layerGdJJChang != null) {
			GuideData.layerGdJJChang.updateLayerInfo();
		}else	if (xyjScreen.onClick(layerHero, false)) {
			layerHero.onClick(x, y);
		}else {
			if (layerHero != null  && layerHero.isVisible()) {
				layerHero.setVisible(false);
			}
			// Closing hides and removes this layer, then clears the screen's full component.
			if (xyjScreen.onClick(buttonClose, false)) {
				setVisible(false); 
				xyjScreen.setFullComponent(null, false);
			}else if (xyjScreen.onClick(buttonClear, false)) {
				//清除冷却
				if (xyjScreen.layerConfirm == null) {
					xyjScreen.layerConfirm = new ConfirmLayer(361, 150, xyjScreen);
				}
				// The confirm dialog is shared through the screen; it is added to this layer and
				// centred only when it is not already a child.
				if (!contains(xyjScreen.layerConfirm)) {
					add(xyjScreen.layerConfirm);
					centerOn(xyjScreen.layerConfirm);
				}
				confirmType = 0;
				xyjScreen.layerConfirm.setActionLayer(this);
				xyjScreen.layerConfirm.setType(0);
				// Shows the remaining minutes in the prompt; confirmType 0 makes a confirmation
				// send request 47.
				ColorText colorText = (ColorText)clearStringDraw.textList.get(1);
				colorText.setText(codeChallengeTime.getLeftMinute()+"");
				xyjScreen.layerConfirm.setStringDraw(clearStringDraw);
				xyjScreen.layerConfirm.setVisible(true);
				
			}else if (xyjScreen.onClick(buttonAdd, false)) {
				//增加次数
				if (xyjScreen.layerConfirm == null) {
					xyjScreen.layerConfirm = new ConfirmLayer(361, 150, xyjScreen);
				}
				if (!contains(xyjScreen.layerConfirm)) {
					add(xyjScreen.layerConfirm);
					centerOn(xyjScreen.layerConfirm);
				}
				confirmType = 1; 
				xyjScreen.layerConfirm.setActionLayer(this);
				xyjScreen.layerConfirm.setType(0);
				ColorText colorText = (ColorText)addStringDraw.textList.get(1);
				// Shows the fee in the prompt; confirmType 1 makes a confirmation send request 48.
				colorText.setText(dataArena.fee+"");
				xyjScreen.layerConfirm.setStringDraw(addStringDraw);
				xyjScreen.layerConfirm.setVisible(true);
			}else if (xyjScreen.onClick(buttonPosition, false)) {
				//阵法
				setVisible(false);
				
				if (xyjScreen.layerPostitionMethod == null) {
					xyjScreen.layerPostitionMethod = new PositionMethodLayer(xyjScreen.getWidth(),xyjScreen.getHeight(),xyjScreen);
					xyjScreen.add(xyjScreen.layerPostitionMethod);
					xyjScreen.centerOn(xyjScreen.layerPostitionMethod);
				}else {
					xyjScreen.layerPostitionMethod.setVisible(true);
				}
				xyjScreen.setFullComponent(xyjScreen.layerPostitionMethod, true);
				
			}else if (xyjScreen.onClick(buttonLockUpHeroes, false)) {
				// The hero list is created once at (0,130) inside this layer and reshown later;
				// any tap outside it hides it again.
				if (layerHero == null) {
					layerHero = new HeroLayer(775, 303);
					add(layerHero);
					layerHero.setLocation(0, 130);
					
				} else {
					layerHero.setVisible(true);
				}
				
			}else if (xyjScreen.onClick(buttonScoreShop, false)) {
				// The shop is built once, using the NPC whose function is 1, with shop type 3; if
				// no such NPC exists, the arena stays open and nothing else happens.
				if (xyjScreen.layerNormalShop == null) {
					Npc npc = Npc.getNpcByFunction((byte) 1);
					if (npc == null) {
						System.out.println("NPC null!!!");
						return;
					}
					xyjScreen.layerNormalShop = new NormalShopLayer(520, 374, xyjScreen, npc.id, (byte)3);
					xyjScreen.add(xyjScreen.layerNormalShop);
					xyjScreen.centerOn(xyjScreen.layerNormalShop);
				}else {
					xyjScreen.layerNormalShop.OperShopType((byte) 3);
				}
				
				xyjScreen.layerNormalShop.setVisible(true);
				
				// After the shop is shown, the arena hides itself and is removed from the screen.
				setVisible(false);
				xyjScreen.setFullComponent(null, false);
			}else {
				// Every tapped row sends its own request, since the loop does not stop at a hit.
				// Content.isOperateSuccess is cleared before the request and read right after it,
				// so isSeeArena is set only when this request reports success.
				for (int i = 0; i < fourDetailNode.length; i ++) {
					if (xyjScreen.onClick(fourDetailNode[i])) {
						Content.isOperateSuccess = false;
						ChallengeData data = fourDetailNode[i].getData();
						Game.synReq(77, new Object[]{data.fightId});
						if (Content.isOperateSuccess) {
							ControlBoolean.isSeeArena = true; 
						}
					}
				}
				// Button i looks up opponent i in fightsRoleDatas and sends request 27 with its
				// roleId; on success ArenaLayer is pushed onto the layer history.
				for (int i = 0; i < buttonLookUp.length; i ++) {
					if (xyjScreen.onClick(buttonLookUp[i], false)) {
						FightsRoleData data = dataArena.fightsRoleDatas.get(i);
						if (data != null) {
							Content.isOperateSuccess = false;
							Game.synReq(27, new Object[]{data.roleId});
							//看下武将
							if (Content.isOperateSuccess) {
								//成功的时候添加图层
								LayerUtils.addHistoryLayer(ArenaLayer.class);
							}
						}
						
					}
				}
				// Tapping opponent card i sends command 46 with (1, 1, rank of opponent i), using
				// the same success flag pattern as the history rows.
				for (int i = 0; i < roleDetailNodes.length; i ++) {
					if (xyjScreen.onClick(roleDetailNodes[i],false)) {
						Content.isOperateSuccess = false;
						CommandUtils.operate46CMD((byte) 1, (byte) 1, dataArena.fightsRoleDatas.get(i).rank);
						if (Content.isOperateSuccess) {
							ControlBoolean.isSeeArena = true;
						}
					}
				}
				
			}
			
		}
		
	}
	@Override
	public void onClickType(int type) {
		if (confirmType != -1) {
			switch (type) {
			case 1:
				if (confirmType == 0) {
					Game.synReq(47, new Object[]{(byte) 1});
					
				}else if (confirmType == 1) {
					Game.synReq(48, new Object[]{(byte) 0, (byte) 1});
				}
				break;
			default:
				break;
			}
			confirmType = -1;
		}
	}
	
	/**
	 * Ends the cooldown by setting the timer target to now and cooltime to 0, so later refreshes
	 * also compute a target of now; nothing changes when no arena layer is on the screen.
	 */
	public static void changeCodeTimeInfo() {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen != null && xyjScreen.layerArena != null) {
			KkTextTimeNode codeChallengeTime = xyjScreen.layerArena.codeChallengeTime;
			codeChallengeTime.setNextTime(System.currentTimeMillis());
			dataArena.cooltime = 0;
		}
	}
	
	/**
	 * Instance version of changeArenaInfo for this layer; unlike it, it never reveals the timer or
	 * clear button. An exception is only printed, so the widgets can be left half updated.
	 */
	public void changeCurrentInfo(){
		try {
			ArenaData data = dataArena;
			long currentTime = System.currentTimeMillis();
			//斗技的每3分钟的
			ColorText colorText7 = priseScore.stringDraw.textList.get(1);
			if (colorText7 == null) {
				colorText7= new ColorText("+"+data.priseScore,LColor.white);
			}else {
				colorText7.setText("+"+data.priseScore);
			}
			ColorText colorText6 = scoreNow.stringDraw.textList.get(1);
			if (colorText6 == null) {
				colorText6 = new ColorText(data.score+"",LColor.white);
			}else {
				colorText6.setText(data.score+"");			
			}
			selfDetailInfo[0].setValue(data.rank+"");
			selfDetailInfo[1].setValue(Database.me.shengWang+"");
			selfDetailInfo[2].setValue(data.power+"");
			selfDetailInfo[3].setValue(data.winCnt+"");
			//重新设置冷却时间
			codeChallengeTime.setNextTime(data.cooltime*1000+currentTime);
			//剩余次数
			leftTimes.afterLabel.setLabel(data.leftTimes+"");
			
			
			// With two history entries, rows 0 and 1 are shown and rows 2 and 3 hidden; entries
			// past index 3 are never shown.
			int size = data.challengeDatas.size();
			
			//挑战历史
			for (int i = 0; i < fourDetailNode.length; i ++) {
				if (i < size) {
					fourDetailNode[i].setVisible(true);
					fourDetailNode[i].changeStringDraw(data.challengeDatas.get(i));
				}else{
					fourDetailNode[i].setVisible(false);
				}
			}
			
			size = data.fightsRoleDatas.size();
			//可以挑战人 
			for (int i = 0; i < roleDetailNodes.length; i ++) {
				if (i < size) {
					roleDetailNodes[i].setVisible(true);
					buttonLookUp[i].setVisible(true);
					roleDetailNodes[i].changeRoleInfo(data.fightsRoleDatas.get(i));
				}else {
					roleDetailNodes[i].setVisible(false);
					buttonLookUp[i].setVisible(false);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Static refresh used when new arena data arrives; it works on the screen's current arena
	 * layer and does nothing while xyjScreen.layerArena is null, as during the first sync from
	 * setVisible.
	 */
	public static void changeArenaInfo() {
		XYJScreen xyjScreen = Database.screenXYJ;
		if (xyjScreen != null && xyjScreen.layerArena != null && dataArena != null) {
			try {
				ArenaData data = dataArena;
				ArenaLayer layerNow = xyjScreen.layerArena;
				long currentTime = System.currentTimeMillis();
				//斗技的每3分钟的
				ColorText colorText7 = layerNow.priseScore.stringDraw.textList.get(1);
				if (colorText7 == null) {
					colorText7= new ColorText("+"+data.priseScore,LColor.white);
				}else {
					colorText7.setText("+"+data.priseScore);
				}
				ColorText colorText6 = layerNow.scoreNow.stringDraw.textList.get(1);
				if (colorText6 == null) {
					colorText6 = new ColorText(data.score+"",LColor.white);
				}else {
					colorText6.setText(data.score+"");			
				}
				layerNow.selfDetailInfo[0].setValue(data.rank+"");
				layerNow.selfDetailInfo[1].setValue(Database.me.shengWang+"");
				layerNow.selfDetailInfo[2].setValue(data.power+"");
				layerNow.selfDetailInfo[3].setValue(data.winCnt+"");
				//重新设置冷却时间
				if (data.cooltime > 0) {
					layerNow.codeChallengeTime.setVisible(true);
					layerNow.buttonClear.setVisible(true);
				}
				layerNow.codeChallengeTime.setNextTime(data.cooltime*1000+currentTime);
				//剩余次数
				layerNow.leftTimes.afterLabel.setLabel(data.leftTimes+"");
				
				int size = data.challengeDatas.size();
				
				//挑战历史
				for (int i = 0; i < layerNow.fourDetailNode.length; i ++) {
					if (i < size) {
						layerNow.fourDetailNode[i].setVisible(true);
						layerNow.fourDetailNode[i].changeStringDraw(data.challengeDatas.get(i));
					}else{
						layerNow.fourDetailNode[i].setVisible(false);
					}
				}
				
				size = data.fightsRoleDatas.size();
				//可以挑战人
				
				for (int i = 0; i < layerNow.roleDetailNodes.length; i ++) {
					if (i < size) {
						layerNow.roleDetailNodes[i].setVisible(true);
						layerNow.buttonLookUp[i].setVisible(true);
						layerNow.roleDetailNodes[i].changeRoleInfo(data.fightsRoleDatas.get(i));
					}else {
						layerNow.roleDetailNodes[i].setVisible(false);
						layerNow.buttonLookUp[i].setVisible(false);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * After the base disposal, setImage(18) is called on the shared image pack, whose image 18
	 * backs the detail rows and the remaining-count box.
	 */
	@Override
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(18);
	}
	
	/**
	 * Inner, non-static panel that writes the outer roleDetailNodes and buttonLookUp arrays, so it
	 * must be constructed before either is used.
	 */
	class canFightRole extends LLayer {

		
		
		public canFightRole(int w, int h) {
			super(w, h);
			initme();
		}
		
		public void initme(){

			KkBackground imgBg = new KkBackground(getWidth(), getHeight(), 0);
			add(imgBg);
			imgBg.setLocation(0, 0);
			int startx = 32;
			int starty = 20;
			int gap = 115;
			
			// Five cards at x = 32 + i * 115, giving 32, 147, 262, 377 and 492; the empty name,
			// icon 45 and level 1 hold until changeRoleInfo fills them.
			roleDetailNodes = new KkRoleDetailNode[5];
			for (int i = 0; i < roleDetailNodes.length; i ++) {
				roleDetailNodes[i] = new KkRoleDetailNode(85, 120);
				add(roleDetailNodes[i]);
				roleDetailNodes[i].setLocation(startx +i*gap, starty);
				roleDetailNodes[i].setName("");
				roleDetailNodes[i].imgNode.setIconId((short)45);
				roleDetailNodes[i].setLevel(1);
				roleDetailNodes[i].setRank("");
			}
			
			startx = 35;
			starty = 136;
			buttonLookUp = new KkButton[5];
			// Each view button sits at x = 35 + i * 115, three pixels right of its card, at y 136.
			for (int i = 0; i < buttonLookUp.length; i ++) {
				buttonLookUp[i] = new KkButton(0, "查看", 2, 1, startx + i*gap, starty, true);
				add(buttonLookUp[i]);
				buttonLookUp[i].setFontColor(LColor.buttonColor);
				buttonLookUp[i].setDrawStroke(true);
				buttonLookUp[i].setOffsetTop(-buttonLookUp[i].getHeight()/10);
			}
			
		}
		
		
		
	}
}
