/*
 * Builds the full-screen tower panel: a shared background, close button, title, luck list on the
 * left, fight-god and next-floor reward panels on the right, and a middle stairs area with the
 * floor label, reset and divine controls. onClick maps each button to a command 110 request with a
 * byte sub-code, or opens a confirm dialog and records clickType. onClickType later reads
 * clickType to send the same request and, for answer -1, store a no-tip preference. Floor, failed
 * floor, divine result and reset fee are static, so they outlive any instance and are written
 * through static setters. Hiding the layer disposes its nodes, clears those statics and detaches
 * the layer from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkStairsNode;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.OperateRecord;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**通天塔UI
 * */
public class SkyTowerLayer extends KkLayer implements TowerCst{
	private KkButton buttonClose;
	
	
	public PreciousKingLayer.LuckNode luckNode;
	public  KkButton resetBtn;
	public KkLabel divineLb;
	public KkLabel divinePrise;
	public KkButton divineBtn;
	public FightGodNode fightGodNode;
	public NextGainsNode nextGainsNode;
	public KkStairsNode stairsNode;
	
	public KkButton startChllgBtn;
	/**
	 * Static so that the static setCurFloorNum can write to it; it is null until an instance has
	 * run init.
	 */
	public static KkLabel curFloorNum;
	/**
	 * Exclusive upper bound: setCurFloorNum only shows floors below this value.
	 */
	public static int floorMax = 0;
	
	LImage chllgeImg;
	public static boolean isinit = false;
	/**
	 * Holds one more than the floor passed to setFloorCur; -1 means unset, and resetInfo restores
	 * that.
	 */
	private static int floorCur =-1;
	private static int floorFailed = -1;
	/**重置费用*/
	public static int resetFee = 0;
	
	/**
	 * Zero-based index into STR_DEVINE set by updateDivine, or -1 when there is no result.
	 */
	public static int divineResult= -1;
	
	/**操作类型，1求神，2占卜，3重置*/
	public int clickType;
	
	public SkyTowerLayer(int w, int h){
		super(w,h);
		init();
	}
	
	/**
	 * LayerData.fullLayerBg is created only on first use and reused by later instances; both
	 * branches add it so it is always the bottom child.
	 */
	private void init() {
		if (LayerData.fullLayerBg ==null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(),getHeight(),2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
		
		buttonClose = new KkButton(6,"", 2,1,true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		
		KkTitleNode title = new KkTitleNode(200, 45);
		add(title);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(74));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));
		title.setLocation((getWidth() - title.getWidth())/2,2);
		
		luckNode = new PreciousKingLayer.LuckNode(8 ,55, 186, 410);
		ImagesPacksack.getInstance().setImage(40);
		luckNode.title.setNameImg(ImagesPacksack.getInstance().getImage(11));
		luckNode.lineNum = 2;
		add(luckNode);
		
		// The right-hand panels sit 8 px from the right edge and are 216 px wide, matching the
		// subtraction in the middle background's width.
		fightGodNode = new FightGodNode(getWidth()-216-8, 55, 216, 166);
		add(fightGodNode);
		
		nextGainsNode = new NextGainsNode(getWidth()-216-8, 235, 216, 142);
		add(nextGainsNode);
		
		LImage chllgeBgImg = ImagesPacksack.getInstance().getImage(80);
		LImage[] chllgeBgImgs = ImagesPacksack.getInstance().getImage(80, 2, 1);
		chllgeImg = ImagesPacksack.getInstance().getImage(102);
		startChllgBtn = new KkButton(chllgeBgImg, chllgeBgImgs, "", 2, 1,630,413, true);
		startChllgBtn.setForeImg(chllgeImg);
		startChllgBtn.setForeOffsetX(-3);
		startChllgBtn.setForeOffsetY(-3);
		add(startChllgBtn);
		startChllgBtn.setLocation(638, 400);
		
		// Width leaves room for the 186 px luck node, the 216 px right panels and four 8 px gaps.
		// Example: luck node spans 8–194, this starts at 202 and ends at width-232, which leaves 8
		// px before the right panels at width-224.
		KkBackground bgMid = new KkBackground(getWidth()-186-216-32, 410, 3);
		bgMid.setLocation(202, 55);
		add(bgMid);
		int midX = bgMid.getLocation().x();
		
		// Inset 5 px on the left, right and bottom of bgMid, and 50 px from its top (105 vs 55),
		// which leaves a strip for the floor label and reset button at y 60.
		KkBackground bgMidFore = new KkBackground(bgMid.getWidth()-10, bgMid.getHeight()-55, 3);
		bgMidFore.setLocation(midX+5, 105);
		add(bgMidFore);
		
		LImage midBgLImage = ImagesPacksack.getInstance().getImage(100);
		
		KkSprite midBgImg = new KkSprite(midBgLImage);
		add(midBgImg);
		int midBgX = bgMidFore.x();
		 midBgX = (midBgX + bgMidFore.getWidth() - midBgLImage.getWidth())>>1;
		
		int midBgY = bgMidFore.y();
		midBgY = (midBgY + bgMidFore.getHeight() - midBgLImage.getHeight())>>1;
		midBgImg.setLocation(bgMidFore.getLocation());
		
		curFloorNum = new KkLabel(120, 30);
		curFloorNum.setLabel("当前层数：");
		curFloorNum.setFont(LFont.font18);
		curFloorNum.setColor(LColor.yellow);
		curFloorNum.setLocation(midX+35, 60);
		add(curFloorNum);
		
		resetBtn = new KkButton(0, "重置", 2, 1,true);
		resetBtn.setLocation(midX+275, 60);
		add(resetBtn);
		
		// Covers exactly the same rectangle as bgMidFore, so the stairs draw over that inner
		// background.
		stairsNode = new KkStairsNode(bgMidFore.getLocation().x(), bgMidFore.getLocation().y(), bgMidFore.getWidth(), bgMidFore.getHeight());
		add(stairsNode);
		
		divineBtn = new KkButton(0, "占卜", 2, 1,true);
		divineBtn.setLocation(midX+282, 413);
		add(divineBtn);
		
		divineLb = new KkLabel(bgMidFore.getWidth()-70, 25);
		divineLb.setLabel("");
		divineLb.setLocation(midX, 413);
		divineLb.setFont(LFont.font18);
		divineLb.setColor(PreciousKingLayer.getGdsNameColorById(divineResult%4));
		add(divineLb);
		
		divinePrise = new KkLabel(bgMidFore.getWidth()-70, 25);
		// Shows the prize text for whatever static divineResult is already stored;
		// getDivinePriseStr returns null while it is -1.
		divinePrise.setLabel(getDivinePriseStr(divineResult));
		divinePrise.setLocation(midX+20, 435);
		divinePrise.setFont(LFont.font18);
		divinePrise.setColor(PreciousKingLayer.getGdsNameColorById(divineResult%4));
		add(divinePrise);
	}
	
	
	/**
	 * Buttons are tested in order and only the first match is handled.
	 */
	public void onClick(int x, int y) {
		if(StatusUtils.isClick(buttonClose)) {
			setVisible(false);
			Database.screenXYJ.setFullComponent(null,false);
		} else if (StatusUtils.isClick(startChllgBtn)) {
			// Cleared first so that a true left over from an earlier operation cannot be read as
			// success of this request.
			Content.isOperateSuccess = false;
			Game.synReq(110, new Object[]{Byte.valueOf((byte) 18)});
			if (Content.isOperateSuccess) {
				ControlBoolean.isSeeSkyTower = true;
			}
		} else if (StatusUtils.isClick(resetBtn)) {
			// With the no-tip preference set, the request is sent at once; otherwise a dialog is
			// shown and the answer arrives in onClickType.
			if (OperateRecord.isTowerResetNoTip()) {
				Content.isOperateSuccess = false;
				Game.synReq(110, new Object[]{Byte.valueOf((byte) 15)});
				if (Content.isOperateSuccess) {
					// Stores floorCur 1, which setCurFloorNum turns back into floor 0.
					setFloorCur(0);
				}
			} else {
				StatusUtils.openCustomConfirm(this, getResetStr(), false);
				clickType =3;
			}
		} else if (StatusUtils.isClick(fightGodNode.askGodBtn)) {
			if (OperateRecord.isTowerAskGodNoTip()) {
				Game.synReq(110, new Object[]{Byte.valueOf((byte) 17)});
				doAskGod();
			} else {
				StatusUtils.openCustomConfirm(this, "是否花费5元宝进行求神?", true);
				clickType =1;
			}
		} else if (StatusUtils.isClick(divineBtn)) {
			if (OperateRecord.isTowerDevineNoTip()) {
				Game.synReq(110, new Object[]{Byte.valueOf((byte) 16)});
			} else {
				StatusUtils.openCustomConfirm(this, "是否花费10元宝进行占卜?", true);
				clickType =2;
			}
		}
	}
	
	public void doAskGod(){}
	
	public String getResetStr() {
		// A fee below 1 gives the plain question; otherwise the fee is put into the prompt, e.g.
		// 20 gives the 20-yuanbao question.
		return resetFee < 1? "是否重置通天塔?":"是否花费"+resetFee+"元宝进行重置?";
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		if (clickType ==1) {
			if (type == -1) {
				OperateRecord.setTowerAskGodNoTip(true);
				Game.synReq(110, new Object[]{Byte.valueOf((byte) 17)});
				doAskGod();
			} else if (type == 1) {
				Game.synReq(110, new Object[]{Byte.valueOf((byte) 17)});
				doAskGod();
			}
		} else if (clickType ==2) {
			if (type == -1) {
				OperateRecord.setTowerDevineNoTip(true);
				Game.synReq(110, new Object[]{Byte.valueOf((byte) 16)});
			} else if (type == 1) {
				Game.synReq(110, new Object[]{Byte.valueOf((byte) 16)});
			}
		} else if (clickType ==3) {
			if (type == -1) {
				OperateRecord.setTowerResetNoTip(true);
				Content.isOperateSuccess = false;
				Game.synReq(110, new Object[]{Byte.valueOf((byte) 15)});
				if (Content.isOperateSuccess) {
					setFloorCur(0);
				}
			} else if (type == 1) {
				Content.isOperateSuccess = false;
				Game.synReq(110, new Object[]{Byte.valueOf((byte) 15)});
				if (Content.isOperateSuccess) {
					setFloorCur(0);
				}
			}
		}
		clickType = -1;
	}
	
	public void getRoleLocX() {
		if (floorCur ==1) {
			int mod = floorCur % 2;
			
		}
	}
	
	public void getRoleLocY() {
		
	}
	
	public static int getFloorFailed() {
		return floorFailed;
	}

	public static void setFloorFailed(int floorFailed) {
		SkyTowerLayer.floorFailed = floorFailed;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(!visible){
			luckNode.dispose();
			stairsNode.dispose();
			ImagesPacksack.getInstance().setEctypeImage(74);
			ImagesPacksack.getInstance().setImage(97);
			resetInfo();
			Database.screenXYJ.removeComponent(Database.screenXYJ.layerSkyTower);
			Database.screenXYJ.layerSkyTower = null;
			System.gc();
		}
	}
	
	/**
	 * luckStrNode is static and shared with PreciousKingLayer, hence the null check; resetFee and
	 * floorMax are kept.
	 */
	public void resetInfo() {
		if (PreciousKingLayer.LuckNode.luckStrNode !=null) {
			PreciousKingLayer.LuckNode.luckStrNode.clear();
		}
		floorCur = -1;
		divineResult = -1;
		floorFailed = -1;
	}
	
	/**手气榜*/
	public void setLuckStr(String playerName, byte floorId, String itemName,byte colorId,byte index){
		
		StringDraw nameDraw = new StringDraw(index+" "+playerName, LColor.white, LFont.font16);
		StringDraw floorDraw = new StringDraw(floorId+"层", LColor.white, LFont.font16);
		SpecialLabelNode luckLabel = new SpecialLabelNode(luckNode.getWidth()-10, luckNode.getHeight(), nameDraw, floorDraw);
		PreciousKingLayer.LuckNode.luckStrNode.add(luckLabel);
	}
	
	public void resetLuckInfo() {
		PreciousKingLayer.LuckNode.luckStrNode.clear();
	}
	
	/**战神*/
	public void setFightGodEff(byte cur, byte next, boolean isFull) {
		fightGodNode.effectCurPerct = cur;
		fightGodNode.effectCur.setLabel("当级效果：攻击力+"+cur+"%");
		if (isFull) {
			fightGodNode.effectNext.setLabel("下级效果：当前效果已满");
		} else {
			fightGodNode.effectNext.setLabel("下级效果：攻击力+"+next+"%");
		}
		
	}

	/**
	 * Undoes the +1 from setFloorCur. Example: setFloorCur(5) stores 6, floor is 5, and it is
	 * shown if 5 < floorMax. Floor 0 blanks the number; negative floors or floors at or above
	 * floorMax leave the label unchanged.
	 */
	public static void setCurFloorNum() {
		int floor = floorCur - 1;
		if (floor > 0 && floor < floorMax) {
			curFloorNum.setLabel("当前层数：第"+floor+"层");
		} else if (floor==0) {
			curFloorNum.setLabel("当前层数：");
		}
	}
	
	/**
	 * Appends after the three blank placeholders from NextGainsNode.init, so the first added
	 * reward is drawn in the fourth row.
	 */
	public void setNextOneGainStr(String text,byte colorId) {
		LColor color = PreciousKingLayer.getGdsNameColorById(colorId);
		KkLabel lab = new KkLabel(text, nextGainsNode.getWidth(), 30);
		lab.setColor(color);
		nextGainsNode.nextGains.add(lab);
	}
	
	public String getDivinePriseStr(int index) {
		return (index >-1 && index< STR_DEVINE_PRISE.length) ? STR_DEVINE_PRISE[index] : null;
	}
	
	/**
	 * result is one-based; values outside 1..STR_DEVINE.length fall back to the last entry.
	 * Example: 1 gives index 0, 0 gives the last index.
	 */
	public void updateDivine(int result) {
		divineResult  = result-1;
		if (divineResult < 0 || divineResult >= STR_DEVINE.length) {
			divineResult = STR_DEVINE.length - 1;
		}
		divineLb.setLabel(STR_DEVINE[divineResult]);
		divineLb.setFont(LFont.font18);
		divineLb.setColor(getDivineColor(divineResult));
		divinePrise.setLabel(getDivinePriseStr(divineResult));
		divinePrise.setFont(LFont.font18);
		divinePrise.setColor(getDivineColor(divineResult));
	}
	
	/**
	 * Below 4 the colour id is 3 minus result%4 (0→3, 3→0); 4 and 5 are white; from 6 on it is 3
	 * minus (result-2)%4 (6→3, 7→2).
	 */
	private LColor getDivineColor(int index) {
		return index <4?PreciousKingLayer.getGdsNameColorById(3-(divineResult%4)):
			(index >= 4&&index <6)?LColor.white:PreciousKingLayer.getGdsNameColorById(3-((divineResult-2)%4));
	}
	
	public static int getFloorCur() {
		return floorCur;
	}

	/**保存的层数比传入值大1*/
	public static void setFloorCur(int floorCur) {
		SkyTowerLayer.floorCur = floorCur + 1;
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}
	
	/**下层奖励节点*/
	public class NextGainsNode extends  LComponent{
		KkBackground bg;
		KkTitleNode title;
		public ArrayList<KkLabel> nextGains = new ArrayList<KkLabel>();
		
		public NextGainsNode(int x, int y, int width, int height) {
			super(x, y, width, height);
			init();
		}
		
		private void init() {
			bg = new KkBackground(getWidth(),getHeight(),3);
			bg.setLocation(0, 0);
			title = new KkTitleNode(130, 30);
			title.setLocation((getWidth() - title.getWidth())>>1, 5);
			title.setDrawName("下层奖励");
			title.nameLabel.setColor(LColor.yellow);
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			// Three blank labels reserve the first three rows before any real reward is added.
			for(int i=0; i<3; i++) {
				KkLabel lb = new KkLabel(120, 30);
				lb.setLabel(" ");
				lb.setLocation(getX()+50, 30);
				nextGains.add(lb);
			}
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent parent, LImage[] buttonImage) {
			bg.createUI(g, x, y, null, null);
			title.createUI(g, (int)(x+title.getX()), (int)(y+title.getY()), null, null);
			// Row i is drawn at y+40+25*i, e.g. the fourth entry at y+115.
			int gainsY = 40;
			int i = 0;
			for(KkLabel lb : nextGains) {
				lb.createUI(g, x+lb.x(), y+gainsY+i*25, null, null);
				i++;
			}
		}

		@Override
		public String getUIName() {
			return null;
		}
	}
	
	/**战神之力*/
	public  class FightGodNode extends LComponent {
		KkBackground bg;
		KkTitleNode title;
		KkLabel effectCur;
		KkLabel effectNext;
		KkLabel resetTips;
		KkButton askGodBtn ;
		
		/**
		 * Holds the cur value last given to setFightGodEff.
		 */
		int effectCurPerct;//当前攻击加成比例
		
		public FightGodNode(int x, int y, int width, int height) {
			super(x, y, width, height);
			init();
		}
		
		private void init() {
			bg = new KkBackground(getWidth(),getHeight(),3);
			bg.setLocation(0, 0);
			title = new KkTitleNode(130, 30);
			title.setLocation((getWidth() - title.getWidth())>>1, 5);
			title.setDrawName("战神之力");
			title.nameLabel.setColor(LColor.yellow);
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			
			effectCur = new KkLabel(getWidth(), 50);
			effectCur.setLabel("当级效果：攻击力+");
			effectCur.setFont(LFont.font18);
			effectCur.setLocation(2, 32);
			
			effectNext = new KkLabel(getWidth(), 50);
			effectNext.setLabel("下级效果：攻击力+");
			effectNext.setFont(LFont.font18);
			effectNext.setLocation(2, 58);
			
			askGodBtn =new KkButton(28, "求  神", 2, 1,true);
			
			resetTips = new KkLabel(getWidth(), 30);
			resetTips.setLabel("求神效果每天24：00重置");
			resetTips.setFont(LFont.font16);
			resetTips.setColor(LColor.red);
			resetTips.setLocation(5, 132);
		}

		@Override
		public String getUIName() {
			return null;
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			bg.createUI(g, x, y, null, null);
			title.createUI(g, x+title.getLocation().x(), y+title.getLocation().y(), component, buttonImage);
			effectCur.createUI(g, x+effectCur.getLocation().x(), y+effectCur.getLocation().y(), null, null);
			effectNext.createUI(g, x+effectNext.getLocation().x(), y+effectNext.getLocation().y(), null, null);
			// Moved to absolute coordinates on every draw, so the button follows the panel and
			// onClick tests the position where it was last drawn.
			askGodBtn.setLocation(x+51, y+100);
			StatusUtils.setPressedStatus(askGodBtn);
			askGodBtn.createUI(g, askGodBtn.getLocation().x(), askGodBtn.getLocation().y(), askGodBtn, askGodBtn.getImageUI());
			resetTips.createUI(g, x+resetTips.getLocation().x(), y+resetTips.getLocation().y(), component, buttonImage);
		}
	}
}
