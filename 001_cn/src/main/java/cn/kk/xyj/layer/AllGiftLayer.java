/*
 * Keeps the shared gift and reward state and the popup layers that show it. Static lists hold one
 * set of RewardDatas per gift type, and the canRewards flags record which types are claimable;
 * setCanRewards copies each flag into the matching GuideButton. Every layer builds its children in
 * init() from the lists as they stand at construction, reacts to taps in onClick, and scrolls rows
 * in moveStep by clamping a vertical offset. A layer is torn down by setVisible(false): it calls
 * ImagesPacksack.setImage with its image ids, removes itself from Database.screenXYJ and nulls
 * that screen's field, so each reopen builds a fresh layer. GiftGetNode draws one reward row by
 * hand and sends the claim command.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkChatDetailNode;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkImageStrip;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRoleHead;
import cn.kk.game.core.graphics.component.KkSplendidButton;
import cn.kk.game.core.graphics.component.KkSplendidNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.core.graphics.component.KkTileBackground;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;

/**
 * Static state plus nested layer classes; nothing here is instantiated, all shared data lives in
 * static fields read by the nested layers.
 */
public class AllGiftLayer {

	/**
	 * Gift type codes 0 to 7; each is an index into canRewards and the switch key of getIdByType
	 * and getActionData.
	 */
	public static final byte ONLINE_GIFT = 5;
	public static final byte FIRST_CHARGE = 6;
	public static final byte EVERY_GIFT = 1;
	public static final byte JIHUOMA_GIFT = 3;
	public static final byte VIPLEVEL_GIFT = 2;
	public static final byte JINGCAI_GIFT = 0;
	public static final byte GAME_GIFT = 4;
	public static final byte RETURN_CHARGE = 7;
	public static final short chargeReturnId=2;

	/**
	 * Shared reward lists, one per gift type; layers keep references to the entries, so changing
	 * an entry's fields changes what an open layer draws.
	 */
	public static ArrayList<RewardDatas> onLineGift = new ArrayList<RewardDatas>();
	public static ArrayList<RewardDatas> firstChargeGift = new ArrayList<RewardDatas>();
	public static ArrayList<RewardDatas> splendidList = new ArrayList<RewardDatas>();
	public static ArrayList<RewardDatas> everydayRewards = new ArrayList<RewardDatas>();
	public static ArrayList<RewardDatas> vipDatas = new ArrayList<RewardDatas>();
	public static ArrayList<RewardDatas> allGameGift = new ArrayList<RewardDatas>();
	public static ArrayList<RewardDatas> chargeReturn=new ArrayList<RewardDatas>();
	/**
	 * Activities listed as buttons in GiftSplendidLayer; the id of the tapped entry is sent with
	 * command 161.
	 */
	public static ArrayList<SplendidData> allSplendidList = new ArrayList<SplendidData>();
	/**
	 * One flag per gift type, 8 slots for types 0 to 7; the value 1 means claimable, and it is
	 * written only through setCanRewards.
	 */
	private static byte[] canRewards = new byte[8];
	/**
	 * Seconds left on the activity countdown; layers turn it into an end time as
	 * currentTimeMillis() + leftTime*1000L, where the L keeps the product in long arithmetic so
	 * large counts cannot overflow int.
	 */
	public static int leftTime=0;
	/**
	 * True only when all three hold: type is 0 to 7, GuideButton contains the id mapped from type,
	 * and the flag is 1; types such as -1 or 8 return false without reading the array.
	 */
	public static boolean isCanRewards(byte type) {

		boolean result  = false;
		if(type<canRewards.length && type>=0){
			byte id=getIdByType(type);
			if(GuideButton.isContain(id)){
				if(canRewards[type]==1)
				{
					result=true;
				}
			}
		}
		
		return result;
	}
	/**
	 * Maps a gift type to the guide button id; for example ONLINE_GIFT (5) gives 31 and
	 * RETURN_CHARGE (7) gives 37. Type 3 and any out-of-range value fall to the default and keep
	 * -100. These ids are the same ones GiftSelectLayer passes to setGuideIndex.
	 */
	public static byte getIdByType(byte type){
		
		byte id=-100;
		switch(type){
			case 0:
				id=36;
				break;
			case 1:
				id=34;
				break;
			case 2:
				id=33;
				break;
			case 4:
				id=35;
				break;
			case 5:
				id=31;
				break;
			case 6:
				id=32;
				break;
			case 7:
				id=37;
				break;
			default:
				break;
		}
		return id;
	}
	/**
	 * Stores the flag, then, if the type's guide button exists, sets its isCanGet so the button's
	 * claimable state follows; only rewarType 1 makes isCanGet true. Types outside 0 to 7 are
	 * ignored entirely.
	 */
	public static void setCanRewards(byte type ,byte rewarType) {
		if(type<canRewards.length && type>=0){
			canRewards[type] = rewarType;
			byte id=getIdByType(type);
			if(GuideButton.isContain(id)){
				GuideButton button=GuideButton.getGuideButton(id);
				button.isCanGet=(rewarType==1?true:false);
			}
			
		}
	}

	/**
	 * Returns the shared static list itself for a type, so callers that add to it change what
	 * layers later build; type 3 and unknown types return null, which callers must check.
	 */
	public static ArrayList<RewardDatas> getActionData(byte type){
		ArrayList<RewardDatas> list;
		switch(type){
			case 0:
				list=splendidList;
				break;
			case 1:
				list=everydayRewards;
				break;
			case 2:
				list=vipDatas;
				break;
			case 4:
				list=allGameGift;
				break;
			case 5:
				list=onLineGift;
				break;
			case 6:
				list=firstChargeGift;
				break;
			case 7:
				list=chargeReturn;
				break;
			default:
				list=null;
				break;
		}
		return list;
	}

	/**
	 * One claimable reward entry: its items, a progress count currNum of maxNum, and a status that
	 * drives the claim button.
	 */
	public static class RewardDatas {

		public ArrayList<OneRewardData> rewardDatas=new ArrayList<OneRewardData>();
		public short id;
		public String describe="";
		public String name="";
		public int currNum;
		public int maxNum;
		/**
		 * Status 0 and 1 both show "领取"; any other value shows "已领取". GiftGetNode.isClick sets 2
		 * after a successful claim.
		 */
		public byte status;

		public String getButtonString() {
			return status == 0 ? "领取" : status == 1 ? "领取" : "已领取";
		}


		/**
		 * Only status 1 gets the button colour; every other status is drawn grey, which marks the
		 * button as not actionable.
		 */
		public LColor getDrawColor() {
			return status == 1 ? LColor.buttonColor : LColor.gray;
		}
		public String getRewardString(){
			StringBuilder sb=new StringBuilder();
			for(int i=0;rewardDatas!=null && i<rewardDatas.size();i++){
				sb.append(rewardDatas.get(i).getRewardName());
				if(i%2==0){
					sb.append("　　");
				}else if(i%2==1){
					sb.append("\n");
				}
				
			}
			return sb.toString();
		}
		/**
		 * Progress is appended only when maxNum is above 1; name "充值" with currNum 3 and maxNum 10
		 * gives "充值(3/10)", and maxNum 1 gives just "充值".
		 */
		public String getShowName(){

			return maxNum>1? name+"("+getcurrNum()+"/"+getmaxNum()+")":name;
		}
		/**
		 * getFristName, getcurrNum and getLastName concatenated equal getShowName when maxNum > 1;
		 * GiftGetNode draws them separately so the count can take its own colour.
		 */
		public String getFristName(){

			return name+"(";
		}
		public String getLastName(){

			return "/"+getmaxNum()+")";
		}
		/**
		 * Counts of 100000 or more are shown in 万 units with integer division, so 123456 becomes
		 * "12万"; smaller counts print as is.
		 */
		public String getcurrNum(){

			return currNum>=100000? (currNum/10000)+"万":""+currNum;
		}
		public String getmaxNum(){

			return maxNum>=100000? (maxNum/10000)+"万":""+maxNum;
		}
	}

	/**
	 * A single item inside a reward: icon id, count, display name and description.
	 */
	public static class OneRewardData {
		public int iconId;
		public int num;
		public String name;
		public String describe;
		
		/**
		 * Same 万 rule as RewardDatas.getcurrNum; GiftGetNode draws this under an item's icon when
		 * num > 1.
		 */
		public String getNum() {
			return num>=100000?(num/10000)+"万":""+num;
		}
		/**
		 * Adds "x" and the count only when num is above 1; name "金币" with num 5 gives "金币x5", and
		 * num 1 gives "金币".
		 */
		public String getRewardName(){
			return num>1?name+"x"+num:name;
		}
		public String getRewardDescribe(){
			return num>1?describe+"x"+num:describe;
		}
	}

	/**
	 * One selectable activity in the splendid list; only its id, name and describe are read by the
	 * layers.
	 */
	public static class SplendidData {
		public short id;
		public String describe="";
		public String name="";
	}
	

	/**
	 * Same test as isCanRewards applied to each index 0 to 7, returning at the first claimable
	 * type whose guide button exists.
	 */
	public static boolean isHaveRewards() {
		byte id;
		for(int i=0;i<canRewards.length;i++){
			id=getIdByType((byte) i);
			if(canRewards[i]==1 && GuideButton.isContain(id) ){
				return true;
			}
			
		}
		return false;
	}

	/**
	 * Dialog where the player types a code and sends it to claim a gift.
	 */
	public static class GiftJiHuoMaLayer extends KkLayer{

		KkChatDetailNode chatInput;
		private KkButton buttonClose;
		private KkButton buttonRewards;
		/**
		 * Handed to the system text input each time the field is tapped; it is built once in init
		 * and reused.
		 */
		private LInput.TextListener myListener;

		public GiftJiHuoMaLayer() {
			super(548, 260);
			init();
		}

		private void init() {
			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 1);
			add(bg1);
			KkBackground bg2 = new KkBackground(getWidth()-34, getHeight()-60, 4);
			
			add(bg2);
			bg2.setLocation(18, 36);


			KkTitleNode title = new KkTitleNode(206, 27);
			add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 0);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(115));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			//关闭按钮
			buttonClose = new KkButton(6, "", 2, 1, getWidth()-BTN_CLOSE_IMG.getWidth()/2, 0, true);
			add(buttonClose);

			KkLabel tipsLabel=new KkLabel(500, 30);
			tipsLabel.drawStroke=true;
			tipsLabel.setLocation(30, 78);
			add(tipsLabel);
			tipsLabel.setLabel("在下方的输入框输入序列号，点击领取后即可领取礼包。");
			tipsLabel.setFont(LFont.getFont(20));

			KkButton inputName=new KkButton(ImagesPacksack.getInstance().getImage(56),"请输入序列号：",0, 0);
			inputName.setLocation(40, 122);
			add(inputName);
			chatInput=new KkChatDetailNode(ImagesPacksack.getInstance().getImage(74));
			add(chatInput);
			chatInput.setLocation(184, 120);

			// Created after chatInput exists, since it is built from this layer.
			myListener=new AllGiftLayerGiftJiHuoMaLayerClosure(this);
			
			buttonRewards=new KkButton(1,"领取",2, 1,true);
			buttonRewards.setFontColor(LColor.buttonColor);
			buttonRewards.setDrawStroke(true);
			buttonRewards.setLocation(getWidth() - 134, 181);
			add(buttonRewards);
			
		}

		/**
		 * Checks the input field, then the claim button, then close; only the first match acts on
		 * a tap.
		 */
		public void onClick(int x, int y) {
			if(StatusUtils.isClick(chatInput)){
				// Opens the platform text input prefilled with the current content, so an edit
				// continues from what was typed.
				SystemDefaultWidget.showAndroidTextInput(myListener, "请输入序列号", chatInput.getContent());
			}else if(StatusUtils.isClick(buttonRewards)){
				String code=chatInput.getContent();
				// A null or empty code shows a tip and sends nothing.
				if(code==null || code.length()==0){

					StatusUtils.showTipsType("请输入序列号");
					return;
				}
				// Sends request 113 with the code as its only argument; the layer stays open after
				// sending.
				Game.synReq(113, new Object[]{code});
			}else if(StatusUtils.isClick(buttonClose)){
				setVisible(false);
			}
		}

		/**
		 * Hiding also destroys the layer: the title image id 115 used in init is passed to
		 * setImage, the layer is removed from the screen and the screen's reference is cleared, so
		 * reopening must construct a new one.
		 */
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			if (!visible) {
				ImagesPacksack.getInstance().setImage(115);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftJiHuoMa);
				Database.screenXYJ.layerGiftJiHuoMa = null;
				System.gc();
			}
		}
	}
	/**
	 * Grid of entry icons, one per gift screen, each opening its own layer.
	 */
	public static class GiftSelectLayer extends KkLayer {

		/**
		 * Eight slots; the slot index is the switch key for dealWidth, not a gift type constant,
		 * so slot 0 opens the online gift and slot 6 the code dialog.
		 */
		public KkFunctionNode[] actionSp=new KkFunctionNode[8];	
		private KkButton buttonClose;


		public GiftSelectLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			add(bg);
			int startx=20;
			int starty=20;
			int gapx=100;
			int gapy=90;
			int count=0;
			// Each slot gets its own image id and guide index; a slot whose isNeedShow() is false
			// is not added and does not take a grid cell.
			for(int i=0;i<actionSp.length;i++){
				switch (i) {
				case 0:
					actionSp[i] = new KkFunctionNode(21);
					actionSp[i].setGuideIndex((byte) 31);
					break;
				case 1:
					actionSp[i] = new KkFunctionNode(41);
					actionSp[i].setGuideIndex((byte) 34);
					break;
				case 2:
					actionSp[i] = new KkFunctionNode(43);
					actionSp[i].setGuideIndex((byte) 36);
					break;
				case 3:
					actionSp[i] = new KkFunctionNode(44);
					actionSp[i].setGuideIndex((byte) 32);
					break;
				case 4:
					actionSp[i] = new KkFunctionNode(45);
					actionSp[i].setGuideIndex((byte) 33);
					break;
				case 5:
					actionSp[i] = new KkFunctionNode(47);
					actionSp[i].setGuideIndex((byte) 37);
					break;
				case 6:
					actionSp[i] = new KkFunctionNode(42);
					actionSp[i].setGuideIndex((byte) 0);
					break;
				case 7:
					actionSp[i] = new KkFunctionNode(46);
					actionSp[i].setGuideIndex((byte) 35);
					break;
				default :
					break;
				}
				if(actionSp[i]==null || !actionSp[i].isNeedShow()){
					continue;
				}
				add(actionSp[i]);
				// three nodes per row
				int indexX=count%3;
				// With gaps 100 by 90 and start 20, the fifth shown node (count 4) lands in column
				// 1, row 1, at (120, 110).
				int indexY=count/3;
				actionSp[i].setLocation(indexX*gapx+startx, indexY*gapy+starty);
				count++;
			}
			//关闭按钮
			buttonClose = new KkButton(6, "", 2, 1, true);
			add(buttonClose);
			buttonClose.setLocation((getWidth() - buttonClose.getWidth()), 0);

		}

		/**
		 * The first clicked node wins and returns before the close button is checked.
		 */
		public void onClick(int x, int y) {
			for(int i=0;i<actionSp.length;i++){
				if (StatusUtils.isClick(actionSp[i])) {
					dealWidth(i);
					return;
				}
			}
			
			if (StatusUtils.isClick(buttonClose)) {
				setVisible(false);
			}
		}
		/**
		 * Maps a slot index to the layer opener; only slot 0 hides this grid conditionally, when
		 * openLayerGiftOnline returns true, while every other slot hides it unconditionally.
		 */
		public void dealWidth(int index){
			switch (index) {
			case 0:
				if( LayerUtils.openLayerGiftOnline()){
					setVisible(false);
				}
				break;
			case 1:
				LayerUtils.openLayerGiftEveryDay();
				setVisible(false);
				break;
			case 2:
				LayerUtils.openLayerGiftSplendidLayer();
				setVisible(false);
				break;
			case 3:
				LayerUtils.openLayerGiftFirstCharge();
				setVisible(false);
				break;
			case 4:
				LayerUtils.openLayerGiftVip();
				setVisible(false);
				break;
			case 5:
				LayerUtils.openLayerGiftChargeReturn();
				setVisible(false);
				break;
			case 6:
				LayerUtils.openLayerGiftJiHuoMa();
				setVisible(false);
				break;
			case 7:
				LayerUtils.openLayerGiftGameLayer();
				setVisible(false);
				break;
			default:
				break;
			}
		}
		
		/**
		 * As in the other layers, hiding removes the layer from the screen and clears
		 * Database.screenXYJ.layerGiftSelect.
		 */
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			if (!visible) {
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftSelect);
				Database.screenXYJ.layerGiftSelect = null;
				System.gc();
			}
		}

	}
	/**
	 * Base layer for the decorated gift screens; subclasses call addNewFirst or addFirst to add a
	 * symmetric border of sprites.
	 */
	public static  class BaseBedeckLayer extends KkLayer{

		public BaseBedeckLayer(int w, int h) {
			super(w, h);
			this.elastic = false;

			
		}
		/**
		 * Each right-hand sprite is mirrored and placed at getWidth() - (spriteWidth + leftX), so
		 * it sits as far from the right edge as its partner sits from the left; with width 800,
		 * sprite width 60 and caitiaoX 20, the right strip lands at x 720.
		 */
		public void addNewFirst(){
			int lineTitle = 125;
			int caitiaoX = 20;
			int caitiaoY = 40;
			int caitaoTitleX = 0;
			int yuanbaoX=66;
			int yuanbaoY=10;
			
			int libaoY=15;
			int libaoX=20;
			
			// The tiled line is 70 px narrower than the layer and starts at x 50, leaving room for
			// the corner sprites.
			KkTileBackground tileBg = new KkTileBackground(getWidth() - 70,
					ImagesPacksack.getInstance().getImage(lineTitle).getHeight(), ImagesPacksack.getInstance()
					.getImage(lineTitle));
			add(tileBg);
			tileBg.setElastic(true);
			tileBg.setLocation(50, 15);
			
			KkSprite leftCaiTiao = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			add(leftCaiTiao);
			leftCaiTiao.setLocation(caitiaoX, caitiaoY);
			
			
			KkSprite leftCaiTiaoTitle = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			add(leftCaiTiaoTitle);
			leftCaiTiaoTitle.setLocation(caitaoTitleX, 0);
			
			KkSprite leftYuanBao = new KkSprite(ImagesPacksack.getInstance().getImage(151));
			add(leftYuanBao);
			leftYuanBao.setLocation(yuanbaoX, yuanbaoY);

			
			KkSprite libao = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			add(libao);
			libao.setLocation(libaoX, libaoY);
			/**
			 * 左面右面分割线
			 * **/
			KkSprite leftCaiTiao2 = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			add(leftCaiTiao2);
			leftCaiTiao2.setMirror(true);
			leftCaiTiao2.setLocation(getWidth()-(leftCaiTiao2.getWidth()+caitiaoX), caitiaoY);
			
			
			KkSprite leftCaiTiaoTitle2 = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			add(leftCaiTiaoTitle2);
			leftCaiTiaoTitle2.setMirror(true);
			leftCaiTiaoTitle2.setLocation(getWidth()-(leftCaiTiaoTitle2.getWidth()+caitaoTitleX), 0);
			
			KkSprite rightYuanBao = new KkSprite(ImagesPacksack.getInstance().getImage(151));
			add(rightYuanBao);
			rightYuanBao.setLocation(getWidth()-(rightYuanBao.getWidth()+yuanbaoX), yuanbaoY);

			
			KkSprite libao2 = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			add(libao2);
			libao2.setMirror(true);
			libao2.setLocation(getWidth()-(libao2.getWidth()+libaoX), libaoY);
		}
		
		
		
		/**
		 * Same mirrored layout as addNewFirst, without the ingot sprites, and with negative
		 * offsets so the decorations hang outside the layer edges; caitiaoX -20 puts the right
		 * strip at getWidth() - spriteWidth + 20.
		 */
		public void addFirst() {
			/**
			 * 背景
			 * **/
			int lineTitle = 125;
			int caitiaoX = -20;
			int caitiaoY = 25;
			int caitaoTitleX = -70;
			int libaoY=0;
			int libaoX=-20;
			
			
			KkTileBackground tileBg = new KkTileBackground(getWidth(),
					ImagesPacksack.getInstance().getImage(lineTitle).getHeight(), ImagesPacksack.getInstance()
					.getImage(lineTitle));
			add(tileBg);
			tileBg.setElastic(true);
			tileBg.setLocation(0, 0);
			
			KkSprite leftCaiTiao = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			add(leftCaiTiao);
			leftCaiTiao.setLocation(caitiaoX, caitiaoY);
			
			
			KkSprite leftCaiTiaoTitle = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			add(leftCaiTiaoTitle);
			leftCaiTiaoTitle.setLocation(caitaoTitleX, 0);
			
			KkSprite libao = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			add(libao);
			libao.setLocation(libaoX, libaoY);
			/**
			 * 左面右面分割线
			 * **/
			KkSprite leftCaiTiao2 = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			add(leftCaiTiao2);
			leftCaiTiao2.setMirror(true);
			leftCaiTiao2.setLocation(getWidth()-(leftCaiTiao2.getWidth()+caitiaoX), caitiaoY);
			
			
			KkSprite leftCaiTiaoTitle2 = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			add(leftCaiTiaoTitle2);
			leftCaiTiaoTitle2.setMirror(true);
			leftCaiTiaoTitle2.setLocation(getWidth()-(leftCaiTiaoTitle2.getWidth()+caitaoTitleX), 0);
			
			
			KkSprite libao2 = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			add(libao2);
			libao2.setMirror(true);
			libao2.setLocation(getWidth()-(libao2.getWidth()+libaoX), libaoY);
		}
		private void init() {
			
		
			/**
			 *标题 
			 * **/
			KkSprite leftCaiTiao = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			add(leftCaiTiao);
			leftCaiTiao.setLocation(-30, 0);
			
			
			KkSprite leftCaiTiaoTitle = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			add(leftCaiTiaoTitle);
			
			KkSprite libao = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			add(libao);
			/**
			 * 左面右面分割线
			 * **/
			KkSprite leftCaiTiao2 = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			add(leftCaiTiao2);
			leftCaiTiao2.setMirror(true);
			leftCaiTiao2.setLocation(getWidth()-10, 0);
			
			
			KkSprite leftCaiTiaoTitle2 = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			add(leftCaiTiaoTitle2);
			leftCaiTiaoTitle2.setMirror(true);
			leftCaiTiaoTitle2.setLocation(getWidth(), 0);
			
			
			KkSprite libao2 = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			add(libao2);
			libao2.setMirror(true);
			libao2.setLocation(getWidth(), 0);
		}
	}
	/**
	 * Scrollable list of allGameGift entries drawn as KkSplendidNode rows.
	 */
	public static class GiftGameLayer extends KkLayer {

		public static final byte GAME_GIFT = 0;
		private KkButton buttonClose;
		private KkSplendidNode[] splendieNodes;
		private LLayer containLayer;
		KkTipsLabel drawLabel;

		public GiftGameLayer() {
			super(464, 386);
			init();
		}

		private void init() {

			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 1);
			add(bg1);
			KkTitleNode title = new KkTitleNode(200, 27);
			add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 0);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(121));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			KkBackground bg2 = new KkBackground(getWidth()-30, getHeight()-65, 3);
			add(bg2);
			bg2.setLocation(15, 45);

			KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			add(arrowUp);
			arrowUp.offsetX=0;	
			arrowUp.animation=true;
			arrowUp.setDirection(1);
			arrowUp.setLocation((getWidth()-arrowUp.getWidth())/2, arrowUp.getHeight()+40);
			
			KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			add(arrowDown);
			arrowDown.offsetX=0;
			arrowDown.animation=true;
			arrowDown.setDirection(3);
			arrowDown.setLocation((getWidth()-arrowDown.getWidth())/2, getHeight()-arrowDown.getHeight()-5);
			
			// Rows are children of containLayer, so their positions are relative to it; it is 30
			// px narrower and 90 px shorter than the layer.
			containLayer=new LLayer(getWidth()-30, getHeight()-90);
			add(containLayer);
			containLayer.setLocation(15, 55);
			// The row count is fixed here from allGameGift; later changes to the list are not
			// picked up by this layer.
			int length=allGameGift.size();
			int startX=0;
			int StartY=0;
			splendieNodes=new KkSplendidNode[length];
			for(int i=0;i<length;i++){
				splendieNodes[i]=new KkSplendidNode(420,50,allGameGift.get(i));
				containLayer.add(splendieNodes[i]);
				splendieNodes[i].activityLable.setLabel(allGameGift.get(i).name);
				// gapy is a field declared further down, but Java runs field initialisers before
				// the constructor body, so it already reads 75 here.
				splendieNodes[i].setLocation(startX, gapy*i+StartY);
			}
			buttonClose = new KkButton(6, "", 2, 1, true);
			add(buttonClose);
			buttonClose.setLocation((getWidth() - buttonClose.getWidth()), 0);
		}

		@Override
		public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
			if (!visible) {
				return;
			}
		}
		int gapy=75;
		private int offsetY=0;
		/**
		 * Keeps offsetY between -(rows*gapy - viewHeight) and 0, and pins it at 0 when all rows
		 * fit. With 6 rows the content is 450 against a 296 view, so the range is -154 to 0, and a
		 * step of -30 from -140 clamps to -154.
		 */
		public void moveStep(int step) {
			if(gapy*splendieNodes.length<containLayer.getHeight()){
				offsetY=0;
				
			}else if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < -(gapy * splendieNodes.length - containLayer.getHeight())) {
				offsetY = -(gapy * splendieNodes.length - containLayer.getHeight());
			} else {
				offsetY += step;
			}
			for (int i = 0; i < splendieNodes.length; i++) {
				splendieNodes[i].setLocation(0, offsetY + gapy * i);
			}
		}

		/**
		 * Any row that reports a click closes the layer; the row's own isClick does its work
		 * first.
		 */
		public void onClick(int x, int y) {

			for (int i = 0; i < splendieNodes.length; i++) {
					if (splendieNodes[i] != null && splendieNodes[i].isClick()) {
						setVisible(false);
						return;
					}
			}
		
			if (StatusUtils.isClick(buttonClose)) {
				setVisible(false);
			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			if (!visible) {
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftGame);
				Database.screenXYJ.layerGiftGame = null;
				System.gc();
			}
		}
	}
	
	/**
	 * Charge-return screen: a countdown, a charge button, and a scrolling list of chargeReturn
	 * rewards with claim buttons.
	 */
	public static class GiftChargeReturnLayer extends BaseBedeckLayer{
		
		private KkButton buttonClose;
		private GiftGetNode[] retrunGiftNode;
		private LLayer containLayer;
		private LButton priseText;
		private KkButton chargeButton;
		private KkTextTimeNode leftTimeNode;
		
		/**
		 * Row spacing for this layer; the rows themselves are 83 px tall.
		 */
		int gapy=85;
		public GiftChargeReturnLayer() {
			// Full-screen variant; its size comes from the current screen.
			super(Database.screenXYJ.getWidth(), Database.screenXYJ.getHeight());
			this.init();
		}
		public GiftChargeReturnLayer(int w, int h) {
			super(w, h);
			init();
		}
		private void init() {

			KkBackground bg = new KkBackground(getWidth(), getHeight(), 3);
			add(bg);
			
			KkSprite preBgL = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(73));
			add(preBgL);
			preBgL.setLocation(getWidth() - preBgL.getWidth() - 39, 20);
			
			addNewFirst();
			
			
			KkSprite title = new KkSprite(ImagesPacksack.getInstance().getImage(114));
			add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 15);
			
			KkRoleHead roleHead=new KkRoleHead((short) 178);
			add(roleHead);
			roleHead.setLocation(0, 178);
			
			priseText = new LButton(ImagesPacksack.getInstance().getImage(56), "奖励描述", 0, 0);
			add(priseText);
			priseText.setLocation(40, 95);
			
			
			KkTipsLabel tipsLabel = new KkTipsLabel(500, 171);
			add(tipsLabel);
			tipsLabel.setLocation(74, 110);
			tipsLabel.setFontColor(LColor.buttonColor);
			tipsLabel.setMessage("活动时间：每次新服开启至开服第七天24:00\n活动内容：不同额度单笔充值可获得额外赠礼，累计充值满额更送天蓬元帅，单笔充值只能领取对应额度奖励。");

			
			leftTimeNode=new KkTextTimeNode(180, 32,null);
			add(leftTimeNode);
			leftTimeNode.setLocation((getWidth() - leftTimeNode.getWidth()) / 2, 84);
			leftTimeNode.preLabel.setLabel("倒计时:");
			leftTimeNode.preLabel.setColor(LColor.yellow);
			leftTimeNode.preLabel.setFont(LFont.font20);
			// The countdown end is fixed at build time from leftTime; setNextTime restarts it
			// after leftTime changes.
			leftTimeNode.setNextTime(System.currentTimeMillis()+leftTime*1000L);
			leftTimeNode.setAutoDismiss(true);
			leftTimeNode.setListenerVisible(new AllGiftLayerGiftChargeReturnLayerClosure(this));
			
			chargeButton = new KkButton(80, "", 2, 1, 119, 297, true);
			chargeButton.setForeImg(ImagesPacksack.getInstance().getImage(113));
			chargeButton.setLocation(636, 100);
			add(chargeButton);
			KkLabel chargeTipsLabel=new KkLabel( 114, 26);
			chargeTipsLabel.setLocation(634, 153);
			add(chargeTipsLabel);
			chargeTipsLabel.setLabel("(1元=10元宝)");
			chargeTipsLabel.setColor(LColor.green);
			
			containLayer=new LLayer(571, 259);
			add(containLayer);
			containLayer.setLocation(getWidth()-containLayer.getWidth()-15, preBgL.getHeight()+20);
			containLayer.setElastic(true);
			// One node per chargeReturn entry at build time; changeMessage later reads
			// chargeReturn by these indexes, so the list must still hold at least this many
			// entries when it runs.
			retrunGiftNode=new GiftGetNode[chargeReturn.size()];
			for(int i=0;i<retrunGiftNode.length;i++){
				retrunGiftNode[i]=new GiftGetNode();
				containLayer.add(retrunGiftNode[i]);
				retrunGiftNode[i].setLocation(0, i*gapy);
				retrunGiftNode[i].setRewardData(chargeReturn.get(i));
			}
			
			KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			add(arrowUp);
			// Arrows show only for more than three rows, since 3 rows * 85 = 255 fit in the 259 px
			// container.
			arrowUp.setVisible(retrunGiftNode.length>3);
			arrowUp.offsetX=0;	
			arrowUp.animation=true;
			arrowUp.setDirection(1);
			// The arrows are children of this layer, not of containLayer, so the container's
			// location is added to their coordinates.
			arrowUp.setLocation(containLayer.getLocation().getX()+(containLayer.getWidth()-arrowUp.getWidth())/2, containLayer.getLocation().getY()+arrowUp.getHeight()-5);
			
			KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			add(arrowDown);
			arrowDown.setVisible(retrunGiftNode.length>3);
			arrowDown.offsetX=0;
			arrowDown.animation=true;
			arrowDown.setDirection(3);
			arrowDown.setLocation(containLayer.getLocation().getX()+(containLayer.getWidth()-arrowUp.getWidth())/2, containLayer.getLocation().getY()+containLayer.getHeight()-arrowDown.getHeight()-5);
			
			buttonClose = new KkButton(6, "", 2, 1, getWidth()-BTN_CLOSE_IMG.getWidth()/2, 0, true);
			add(buttonClose);
			
		}
		/**
		 * 换出奖励
		 * **/
		public void changeMessage(){
			if(retrunGiftNode!=null){
				for(int i=0;i<retrunGiftNode.length;i++){
					retrunGiftNode[i].setRewardData(chargeReturn.get(i));
				}
			}
		}
		/**
		 * Null-guarded, so calling it before init has created the countdown node does nothing.
		 */
		public void setNextTime(){

			if(leftTimeNode!=null){
				leftTimeNode.setNextTime(System.currentTimeMillis()+leftTime*1000L);
			}
		}

		/**
		 * Close and charge are checked first; the charge button hides this layer before opening
		 * the VIP layer. Otherwise each row gets a chance to claim or show item details, and the
		 * loop stops at the first row that handled the tap.
		 */
		public void onClick(int x, int y) {
				
			if(StatusUtils.isClick(buttonClose)){
				setVisible(false);
			}else if(StatusUtils.isClick(chargeButton)){
				setVisible(false);
				LayerUtils.openLayerVip();
			}else{
				for(int i=0;i<retrunGiftNode.length;i++){
					if(retrunGiftNode[i]!=null && retrunGiftNode[i].isClick()){
						break;
					}
				}
			}
			
		}
		/**
		 * Clamps offsetY to -(rows*85 - 259) through 0; with 5 rows that is -166 through 0, so a
		 * step of -50 from -150 stops at -166.
		 */
		public void moveStep(int step) {

			if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < -(gapy * retrunGiftNode.length - containLayer.getHeight())) {
				offsetY = -(gapy * retrunGiftNode.length - containLayer.getHeight());
			} else {
				offsetY += step;
			}
			for (int i = 0; i < retrunGiftNode.length; i++) {
				retrunGiftNode[i].setLocation(0, offsetY + gapy * i);
			}
		
		}
		int offsetY=0;

		/**
		 * Hiding passes image ids 123, 113 and 15 to setImage, then removes the layer and clears
		 * the screen's reference.
		 */
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			if (!visible) {
				ImagesPacksack.getInstance().setImage(123);
				ImagesPacksack.getInstance().setImage(113);
				ImagesPacksack.getInstance().setImage(15);

				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftChargeReturn);
				Database.screenXYJ.layerGiftChargeReturn = null;
				System.gc();
				}
			}
	
	}
	

	/***
	 * 首次充值礼包
	 * 
	 * **/
	public static class GiftFirstChargeLayer extends BaseBedeckLayer{
		private KkButton buttonClose;
		private KkTipsLabel tipsLabel;
		/**
		 * Single reward row for the first-charge gift; its name is hidden, because the title
		 * already names the gift.
		 */
		private GiftGetNode giftNode;

		public GiftFirstChargeLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {

			int offset = 40;
			
			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			add(bg);
			
			addFirst();
			
			KkSprite leftSp = new KkSprite(ImagesPacksack.getInstance().getImage(160));
			add(leftSp);
			leftSp.setLocation(-100, -50);
			
			KkSprite preBgL = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(73));
			add(preBgL);
			// The image is placed so its bottom edge is at y 262, which is where giftNode starts.
			preBgL.setLocation(getWidth() - preBgL.getWidth() , 262-preBgL.getHeight());
		
			
			
			
			KkSprite title = new KkSprite(ImagesPacksack.getInstance().getImage(118));
			add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, -20);
			
			tipsLabel = new KkTipsLabel(329, 171);
			add(tipsLabel);
			tipsLabel.setLocation(210, 45);
			tipsLabel.setFontColor(LColor.buttonColor);
			tipsLabel.setMessage("首次充值任意金额即可获得：斗神礼包（价值888元）。");
			
			KkRoleHead roleHead=new KkRoleHead((short) 183);
			add(roleHead);
			roleHead.setMirror(true);
			roleHead.setLocation(0, offset);
			
			// The charge button and its price label sit at fixed coordinates, so this layer
			// expects to be built at the size its callers pass in.
			chargeButton = new KkButton(80, "", 2, 1, 119, 297, true);
			chargeButton.setForeImg(ImagesPacksack.getInstance().getImage(113));
			chargeButton.setLocation(440, 133);
			add(chargeButton);
			KkLabel chargeTipsLabel=new KkLabel( 114, 26);
			chargeTipsLabel.setLocation(433, 186);
			add(chargeTipsLabel);
			chargeTipsLabel.setLabel("(1元=10元宝)");
			chargeTipsLabel.setColor(LColor.green);
			
			giftNode=new GiftGetNode();
			giftNode.setLocation(0, 262);
			giftNode.setShowName(false);
			add(giftNode);
			
			buttonClose = new KkButton(6, "", 2, 1, getWidth()-BTN_CLOSE_IMG.getWidth()/2, 0, true);
			add(buttonClose);
			
		}
		public void setReward(RewardDatas reward){
			giftNode.setRewardData(reward);
			String rewardAndGet="首次充值任意金额即可获得：斗神礼包（价值888元）。"+"\n";
			for(int i=0;i<reward.rewardDatas.size();i++){
				rewardAndGet+="　　"+reward.rewardDatas.get(i).getRewardName()+"！"+"\n";
			}
			tipsLabel.setLabel(rewardAndGet);
		}
		/**
		 * Declared here, after init, but fields are assigned before any method runs, so init can
		 * set it.
		 */
		private KkButton chargeButton;

		/**
		 * The row tap has no extra action here; calling giftNode.isClick() is what performs a
		 * claim or opens an item description.
		 */
		public void onClick(int x, int y) {
			if(StatusUtils.isClick(buttonClose)){
				setVisible(false);
			}else if(StatusUtils.isClick(chargeButton)){
				setVisible(false);
				LayerUtils.openLayerVip();
			}else if(giftNode.isClick()){
				
			}
			
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			if (!visible) {
				ImagesPacksack.getInstance().setImage(118);
				ImagesPacksack.getInstance().setImage(113);
				
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftFirstCharge);
				Database.screenXYJ.layerGiftFirstCharge = null;
				System.gc();
			}
		}
		
	}
	
/**
 * Detail dialog for one reward, filled by setRewardData after construction.
 */
public static class GiftGetLayer extends KkLayer {

		
		private KkButton buttonClose;
		private KkTipsLabel tipsLabel;
		private GiftGetNode giftNode;
		private KkImageTextNode nameLabel;

		public GiftGetLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {

			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			add(bg);
			
			KkSprite preBgL = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(73));
			add(preBgL);
			preBgL.setLocation(getWidth() - preBgL.getWidth() , 222-preBgL.getHeight());
		
			
			KkTitleNode title = new KkTitleNode(148, 38);
			add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 5);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(73));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			
			nameLabel=new KkImageTextNode(200,29,ImagesPacksack.getInstance().getImage(55) );
			// setRewardData overwrites this label with the reward's name.
			nameLabel.textLabel.setLabel("xxx活动");
			nameLabel.textLabel.setFont(LFont.getFont(20));
			nameLabel.textLabel.setColor(LColor.buttonColor);
			nameLabel.setAfter(false);
			nameLabel.setLocation(5, 50);
			add(nameLabel);

			tipsLabel = new KkTipsLabel(450, 131);
			tipsLabel.setLabel("");
			tipsLabel.setFontColor(LColor.tuhuangse);
			add(tipsLabel);
			tipsLabel.setLocation(54, 80);
			
			giftNode=new GiftGetNode();
			giftNode.setShowName(false);
			giftNode.setLocation(0, 222);
			add(giftNode);
			
			// >>1 halves the close image width, so the button straddles the right edge as in the
			// other dialogs.
			buttonClose = new KkButton(6, "", 2, 1, getWidth()-(BTN_CLOSE_IMG.getWidth()>>1), 0, true);
			add(buttonClose);
			
			
		}

		public void onClick(int x, int y) {
			if(StatusUtils.isClick(buttonClose)){
				setVisible(false);
			}else if(giftNode.isClick()){
				
			}
			
		}
		/**
		 * Name gets two leading full-width spaces; the tips show describe, a newline, then the
		 * item names two per line from getRewardString.
		 */
		public void setRewardData(RewardDatas rewordData){
			giftNode.setRewardData(rewordData);
			String nameStr="　　"+rewordData.name;
			nameLabel.textLabel.setLabel(nameStr);
			String describeAndReword=rewordData.describe+"\n";
			describeAndReword+=rewordData.getRewardString();
			tipsLabel.setLabel(describeAndReword);
		}
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			// Hiding passes title image id 73 to setImage, then removes the dialog and clears the
			// screen's reference.
			if (!visible) {
				ImagesPacksack.getInstance().setImage(73);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftGet);
				Database.screenXYJ.layerGiftGet = null;
				System.gc();
			}
		}
	}	
	/**
	 * Scrollable list of everydayRewards rows, each with its own claim button.
	 */
	public static class GiftEveryDayLayer extends KkLayer {


		private KkButton buttonClose;
		private LLayer containLayer;
		/**
		 * The 7-slot array is replaced in init by one sized to everydayRewards, so the initial
		 * length never matters.
		 */
		public GiftGetNode[] giftEveryNode=new GiftGetNode[7];
		int gapy=85;
		public GiftEveryDayLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {

			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			add(bg);
			
			KkTitleNode title = new KkTitleNode(230, 38);
			add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 5);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(117));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			
			containLayer=new LLayer(577, 313);
			add(containLayer);
			containLayer.setLocation(14,39);
			containLayer.setElastic(true);
			
			giftEveryNode=new GiftGetNode[everydayRewards.size()];
			for(int i=0;i<giftEveryNode.length;i++){
				giftEveryNode[i]=new GiftGetNode();
				containLayer.add(giftEveryNode[i]);
				giftEveryNode[i].setLocation(0, i*gapy);
				giftEveryNode[i].setRewardData(everydayRewards.get(i));
			}
			
			KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			// The arrows are added inside containLayer, so their y values are container
			// coordinates even though they are derived from the outer layer size.
			containLayer.add(arrowUp);
			arrowUp.offsetX=0;	
			arrowUp.animation=true;
			arrowUp.setDirection(1);
			arrowUp.setLocation((getWidth()-arrowUp.getWidth())/2, arrowUp.getHeight()-5);
			
			
			KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			containLayer.add(arrowDown);
			arrowDown.offsetX=0;
			arrowDown.animation=true;
			arrowDown.setDirection(3);
			arrowDown.setLocation((getWidth()-arrowDown.getWidth())/2, getHeight()-arrowDown.getHeight()-50);
			
			
			buttonClose = new KkButton(6, "", 2, 1, true);
			add(buttonClose);
			buttonClose.setLocation((getWidth() - buttonClose.getWidth()), 0);
			
		}

		/**
		 * Each row's isClick performs its own claim or detail popup; the loop only stops once a
		 * row has handled the tap.
		 */
		public void onClick(int x, int y) {
			if(StatusUtils.isClick(buttonClose)){
				setVisible(false);
			}else{
				for(int i=0;i<giftEveryNode.length;i++){
					if(giftEveryNode[i]!=null && giftEveryNode[i].isClick()){
						break;
					}
				}
			}
			
		}
		private int offsetY=0;

		
		/**
		 * Clamps offsetY to -(rows*85 - 313) through 0; with 7 rows the content is 595, so the
		 * range is -282 to 0, and a step of -50 from -250 stops at -282.
		 */
		public void moveStep(int step) {
			
			if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < -(gapy * giftEveryNode.length - containLayer.getHeight())) {
				offsetY = -(gapy * giftEveryNode.length - containLayer.getHeight());
			} else {
				offsetY += step;
			}
			for (int i = 0; i < giftEveryNode.length; i++) {
				giftEveryNode[i].setLocation(0, offsetY + gapy * i);
			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			if (!visible) {
				ImagesPacksack.getInstance().setImage(117);
		
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftEveryDay);
				Database.screenXYJ.layerGiftEveryDay = null;
				System.gc();
			}
		}
	}	
	/**
	 * One reward row drawn by hand each frame: background, item icons with counts, optional name
	 * and progress, and a claim button. One icon node and one label are reused for every item, and
	 * the tap areas of the icons are recorded while drawing.
	 */
	public static class GiftGetNode	  extends LComponent {

		KkBackground bg;			
		KkTwoImageNode twoTextNode;
		KkLabel describeLabel;
		RewardDatas rewardData=null;
		KkButton button;
		/**
		 * Horizontal pitch of item icons; item i is drawn at x + 4 + 74*i.
		 */
		final static int gapx=74;
		boolean showName=true;

		/**
		 * Hit areas of the item icons, rebuilt on every draw; createUI and isClick both lock
		 * synObject, so a tap never reads the list while a draw is rebuilding it.
		 */
		ArrayList<WolkData.MyRect> myRects=new ArrayList<WolkData.MyRect>();
		
		public GiftGetNode() {
			super(0,0,566,83);
			init();
		}

		private void init() {
			bg = new KkBackground(getWidth(), getHeight(), 8);
			// createUI replaces this text on every draw with getButtonString, and the button is
			// only drawn after that, so the constructor text never appears.
			button = new KkButton(1, "整理背包", 2, 1, 369, 410, true);
			
			describeLabel = new KkLabel( 82, 30);
			describeLabel.drawStroke=true;
			
			twoTextNode=new KkTwoImageNode( ImagesPacksack.getInstance().getImage(10));
	
		}
		
		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			if (!isVisible()) {
				return;
			}
			bg.createUI(g, x, y, null, null);
			synchronized (synObject) {
				myRects.clear();
				if(rewardData==null || rewardData.rewardDatas==null){
					return;
				}
						
				for(int i=0;i<rewardData.rewardDatas.size();i++){
					twoTextNode.isLable=true;
					twoTextNode.setIconId(rewardData.rewardDatas.get(i).iconId);
					// The node is moved to where it is drawn so that its collision box, read
					// below, matches the icon on screen.
					twoTextNode.setLocation(x+4+(gapx*i), y+9);
					twoTextNode.createUI(g, x+4+(gapx*i), y+9, null, null);
					describeLabel.setWidth(twoTextNode.getWidth());
					// The count label appears only for more than one unit, using the 万 format of
					// getNum.
					if(rewardData.rewardDatas.get(i).num>1){

						describeLabel.createUI(g, x+10+(gapx*i), y+4+twoTextNode.getHeight(), component, buttonImage, rewardData.rewardDatas.get(i).getNum());
					}
					
					WolkData.MyRect rect=new WolkData.MyRect(twoTextNode.getCollisionBox());
					rect.oneRewardData=rewardData.rewardDatas.get(i);
					myRects.add(rect);
				}
				
				if(showName){

					// The label is sized to the "name(" part; each following segment is placed by
					// adding measured font16 widths.
					describeLabel.setWidth(LFont.font16.stringWidth(rewardData.getFristName()));
					if(rewardData.maxNum>1){
						// "name(" + current count in red + "/max)"
						describeLabel.setLabel(rewardData.getFristName());
						// Segments are right-aligned to x+550: the start is x+550 minus the full
						// show-name width. For a 90 px show name whose "name(" part is 50 px, the
						// count starts at x+510, and the "/max)" part starts after the count's own
						// width.
						describeLabel.createUI(g, x+550-LFont.font16.stringWidth(rewardData.getShowName()), y+29, component, buttonImage);
						describeLabel.setColor(LColor.red);
						describeLabel.setLabel(rewardData.getcurrNum());
						describeLabel.createUI(g, x+550-LFont.font16.stringWidth(rewardData.getShowName())+LFont.font16.stringWidth(rewardData.getFristName()),y+29, component, buttonImage);
						// Colour goes back to white so the closing part, and the next frame's
						// first segment, are not drawn red.
						describeLabel.setColor(LColor.white);
						describeLabel.setLabel(rewardData.getLastName());
						describeLabel.createUI(g, x+550-LFont.font16.stringWidth(rewardData.getShowName())+LFont.font16.stringWidth(rewardData.getFristName()+rewardData.getcurrNum()), y+29, component, buttonImage);
					}else{
						describeLabel.setLabel(rewardData.getShowName());
						describeLabel.createUI(g, x+550-LFont.font16.stringWidth(rewardData.getShowName()), y+29, component, buttonImage);
					}
				}
				
				button.setText(rewardData.getButtonString());
				button.setFontColor(rewardData.getDrawColor());
				// The location is set before drawing so that StatusUtils.isClick(button) in
				// isClick tests the spot where the button was drawn.
				button.setLocation(x + 464, y + 35);
				StatusUtils.setPressedStatus(button);
				
				button.createUI(g, x + 464, y + 35, button, button.getImageUI());
			}
		}

	
		
		@Override
		public String getUIName() {
			return null;
		}

		
		public boolean isShowName() {
			return showName;
		}

		
		public void setShowName(boolean showName) {
			this.showName = showName;
		}
		
		public RewardDatas getRewardData() {
			return rewardData;
		}
		/**
		 * Keeps a reference to the shared entry, not a copy, so isClick's status change also
		 * changes the entry in the static list.
		 */
		public void setRewardData(RewardDatas rewardData) {
			this.rewardData = rewardData;
		}
		
		public Object synObject=new Object();
		/**
		 * A claim is attempted only when status is 1 and the button is tapped: command 120 is sent
		 * with the reward id, and on success the status becomes 2, so the next draw shows "已领取" in
		 * grey. It returns true even when the send fails, so the caller stops looking; otherwise a
		 * tap on an item icon opens a confirm box with that item's description.
		 */
		public boolean isClick() {
			if(rewardData==null){
				return false;
			}
			
			if(rewardData.status==1){
				
				if(StatusUtils.isClick(button)){

					boolean success=CommandUtils.operate120CMD((byte)0, 25, rewardData.id);
					if(success){
						rewardData.status=2;
					}
					return true;
				}
			}
			synchronized (synObject) {
			for(int i=0;i<myRects.size();i++){
				if(StatusUtils.isClick(myRects.get(i)) && myRects.get(i).oneRewardData!=null){					
					StatusUtils.openCustomConfirm(this, myRects.get(i).oneRewardData.getRewardDescribe());
					return true;
				}
			}
			return false;
			}
		}
		
		
	}


	/**
	 * Scrollable list of vipDatas rows; same layout and claim flow as GiftEveryDayLayer.
	 */
	public static class GiftVipLayer extends KkLayer {

		private KkButton buttonClose;
		private LLayer containLayer;
		/**
		 * Replaced in init by an array sized to vipDatas.
		 */
		public GiftGetNode[] giftVipNode=new GiftGetNode[10];
		int gapy=85;
		public GiftVipLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {

			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			add(bg);
			
			KkTitleNode title = new KkTitleNode(190, 38);
			add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 5);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(119));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			
			containLayer=new LLayer(577, 313);
			add(containLayer);
			containLayer.setLocation(14,39);
			containLayer.setElastic(true);
			
			giftVipNode=new GiftGetNode[vipDatas.size()];
			for(int i=0;i<giftVipNode.length;i++){
				giftVipNode[i]=new GiftGetNode();
				containLayer.add(giftVipNode[i]);
				giftVipNode[i].setLocation(0, i*gapy);
				giftVipNode[i].setRewardData(vipDatas.get(i));
			}
			
			KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			containLayer.add(arrowUp);
			arrowUp.offsetX=0;	
			arrowUp.animation=true;
			arrowUp.setDirection(1);
			arrowUp.setLocation((getWidth()-arrowUp.getWidth())/2, arrowUp.getHeight()-5);
			
			
			KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			containLayer.add(arrowDown);
			arrowDown.offsetX=0;
			arrowDown.animation=true;
			arrowDown.setDirection(3);
			arrowDown.setLocation((getWidth()-arrowDown.getWidth())/2, getHeight()-arrowDown.getHeight()-50);
			
			
			buttonClose = new KkButton(6, "", 2, 1, true);
			add(buttonClose);
			buttonClose.setLocation((getWidth() - buttonClose.getWidth()), 0);
			
		}

		public void onClick(int x, int y) {
			if(StatusUtils.isClick(buttonClose)){
				setVisible(false);
			}else{
				for(int i=0;i<giftVipNode.length;i++){
					if(giftVipNode[i]!=null && giftVipNode[i].isClick()){
						break;
					}
				}
			}
			
		}
		int offsetY=0;

		
		/**
		 * Clamps offsetY to -(rows*85 - 313) through 0; with 10 rows that is -537 through 0.
		 */
		public void moveStep(int step) {
			
			if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < -(gapy * giftVipNode.length - containLayer.getHeight())) {
				offsetY = -(gapy * giftVipNode.length - containLayer.getHeight());
			} else {
				offsetY += step;
			}
			for (int i = 0; i < giftVipNode.length; i++) {
				giftVipNode[i].setLocation(0, offsetY + gapy * i);
			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			if (!visible) {
				// Hiding passes title image id 119 to setImage, then removes the layer and clears
				// the screen's reference.
				ImagesPacksack.getInstance().setImage(119);
		
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftVip);
				Database.screenXYJ.layerGiftVip = null;
				System.gc();
			}
		}
	}	
	
	/**
	 * Two-column activity screen: the left column lists allSplendidList as buttons, and the right
	 * column shows splendidList rewards for the chosen activity. Tapping a button sends command
	 * 161 with the activity id and refreshes the header; changeNodeMesssge rebuilds the rows from
	 * whatever splendidList holds when it is called.
	 */
	public static class GiftSplendidLayer extends KkLayer {

		public static final byte SPLENDID_GIFT = 1;
		private KkButton buttonClose;
		private GiftGetNode[] splendieNodes;
		private KkSplendidButton[] splendButtons;
		private LLayer containLayer;
		private LLayer containLayerSecond;
		private KkSprite arrowUp;		
		private KkSprite arrowDown;
		KkLabel drawLabel;
		private KkTipsLabel tipsLabel;
		private KkTextTimeNode leftTimeNode;
		
		public GiftSplendidLayer() {
			super(Database.screenXYJ.getWidth(), Database.screenXYJ.getHeight());
			this.init();
		}

		private void init() {

			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 2);
			add(bg1);
		    KkBackground bg2=new KkBackground(177, 459, 3);
		    add(bg2);
		    bg2.setLocation(15, 8);
		    
			KkImageStrip	titleSp = new KkImageStrip(590, ImagesPacksack.getInstance().getImage(153));
			add(titleSp);
			titleSp.setLocation(198, 15);
		
			// The name label is centred in the 590 px title strip with an extra 95 px shift; a 48
			// px name gives x = (590-48)/2 + 95 = 366.
			drawLabel = new KkLabel("活动", 300);
			
			add(drawLabel);
			drawLabel.setFont(LFont.font24);
			drawLabel.setColor(LColor.yellow);
			drawLabel.setLocation((590-LFont.font24.stringWidth(drawLabel.getLabel()))/ 2+95, (58-drawLabel.getHeight())/2+15);
			
			LButton priseText = new LButton(ImagesPacksack.getInstance().getImage(56), "奖励描述", 0, 0);
			add(priseText);
			priseText.setLocation(200, 80);
			
			
			tipsLabel = new KkTipsLabel(520, 171);
			add(tipsLabel);
			tipsLabel.setLocation(234, 95);
			tipsLabel.setFontColor(LColor.buttonColor);
			// changeMessage(0) at the end of init replaces this text with the first activity's
			// description.
			tipsLabel.setMessage("来点字数看效果啊来点字数看效果啊来点字数看效果啊来点字数看效果啊来点字数看效果啊来点字数看效果啊");
		 
			
			leftTimeNode=new KkTextTimeNode(180, 32,null);
			add(leftTimeNode);
			leftTimeNode.setLocation((getWidth() - leftTimeNode.getWidth()) / 2+95, 84);
			leftTimeNode.preLabel.setLabel("倒计时:");
			leftTimeNode.preLabel.setColor(LColor.yellow);
			leftTimeNode.preLabel.setFont(LFont.font20);
			// Same countdown setup as the charge-return layer; changeMessage restarts it whenever
			// an activity is chosen.
			leftTimeNode.setNextTime(System.currentTimeMillis()+leftTime*1000L);
			leftTimeNode.setAutoDismiss(true);
			leftTimeNode.setListenerVisible(new AllGiftLayerGiftSplendidLayerClosure(this));
			containLayer=new LLayer(571, 259);
			add(containLayer);
			// The reward container is anchored 15 px from the right edge and 30 px above the
			// bottom.
			containLayer.setLocation(getWidth()-containLayer.getWidth()-15, getHeight()-30-containLayer.getHeight());
			containLayer.setElastic(true);
			int length=splendidList.size();
			splendieNodes=new GiftGetNode[length];
			for(int i=0;i<length;i++){
				splendieNodes[i]=new GiftGetNode();
				containLayer.add(splendieNodes[i]);
				splendieNodes[i].setLocation(0, gapy*i);
				splendieNodes[i].setRewardData(splendidList.get(i));
			}
			
			 arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			containLayer.add(arrowUp);
			// The initial arrow visibility uses the list length; changArrow later uses the count
			// of visible rows.
			arrowUp.setVisible(length>3);
			arrowUp.offsetX=0;	
			arrowUp.animation=true;
			arrowUp.setDirection(1);
			arrowUp.setLocation((containLayer.getWidth()-arrowUp.getWidth())/2, arrowUp.getHeight()+5);
			
			
			 arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			containLayer.add(arrowDown);
			arrowDown.setVisible(length>3);
			arrowDown.offsetX=0;
			arrowDown.animation=true;
			arrowDown.setDirection(3);
			arrowDown.setLocation((containLayer.getWidth()-arrowDown.getWidth())/2, containLayer.getHeight()-arrowDown.getHeight()-5);
			
			containLayerSecond=new LLayer(177, 450);
			add(containLayerSecond);
			containLayerSecond.setLocation(15, 12);
			containLayerSecond.setElastic(true);
			length=allSplendidList.size();
			splendButtons=new KkSplendidButton[length];
			for (int i = 0; i < length; i++) {
				splendButtons[i] = new KkSplendidButton(ImagesPacksack.getInstance().getImage(154), "");
				containLayerSecond.add(splendButtons[i]);
				splendButtons[i].setNameLable(allSplendidList.get(i).name);
				// Buttons sit 80 px apart (gapy + 5) from y 5, at x 8; changeMessage moves the
				// selected one to x 15.
				splendButtons[i].setLocation(8, (gapy + 5) * i+5);
			}
			
			buttonClose = new KkButton(6, "", 2, 1, true);
			add(buttonClose);
			buttonClose.setLocation((getWidth() - buttonClose.getWidth()), 0);
			// allSplendidList must hold at least one entry when the layer is built, since this
			// reads index 0.
			changeMessage(0);
		}
		public void setNextTime(){

			if(leftTimeNode!=null){
				leftTimeNode.setNextTime(System.currentTimeMillis()+leftTime*1000L);
			}
		}
		@Override
		public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
			if (!visible) {
				return;
			}
		}

		/**
		 * Field initialisers run before the constructor body, so init already sees 75 here even
		 * though the field is declared after it.
		 */
		int gapy = 75;
		int offsetNodeY=0;
		int offsetbuttonY=0;
		/**
		 * Counts rows not hidden by changeNodeMesssge; changArrow uses this count.
		 */
		public int getNodeVisbleLength(){

			int count=0;
			for(int i=0;i<splendieNodes.length;i++){
				if(splendieNodes[i].isVisible()){
					
					count++;
				}
			}
			return count;
		}
		/**
		 * Bounds use splendidList.size(), not the node array length. With 5 entries the content is
		 * 375 against 259, so the range is -116 to 0; when every entry fits, the offset stays 0.
		 */
		public void moveNode(int step) {
			if (gapy * splendidList.size() < containLayer.getHeight()) {
				offsetNodeY = 0;

			} else if (offsetNodeY + step > 0) {
				offsetNodeY = 0;
			} else if (offsetNodeY + step < -(gapy * splendidList.size() - containLayer.getHeight())) {
				offsetNodeY = -(gapy * splendidList.size() - containLayer.getHeight());
			} else {
				offsetNodeY += step;
			}
			for (int i = 0; i < splendieNodes.length; i++) {
				splendieNodes[i].setLocation(0, offsetNodeY + gapy * i);
			}
		}

		/**
		 * Same clamp for the button column with an 80 px pitch against 450 px; buttons are
		 * repositioned only while the touch is on that column, and each keeps its own x, so the
		 * selected button stays shifted.
		 */
		public void moveButton(int step) {
			
			if ((gapy + 5) * allSplendidList.size() < containLayerSecond.getHeight()) {
				offsetbuttonY = 0;
			} else if (offsetbuttonY + step > 0) {
				offsetbuttonY = 0;
			} else if (offsetbuttonY + step < -((gapy + 5) * allSplendidList.size() - containLayerSecond.getHeight())) {
				offsetbuttonY = -((gapy + 5) * allSplendidList.size() - containLayerSecond.getHeight());
			} else {
				offsetbuttonY += step;
			}
			if(StatusUtils.isClick(containLayerSecond)){
				for (int i = 0; i < splendButtons.length; i++) {
					splendButtons[i].setLocation(splendButtons[i].getX(), offsetbuttonY + 5 + (gapy + 5) * i);
				}
			}
		}

		/**
		 * Scrolls whichever column is under the touch; a touch outside both moves nothing.
		 */
		public void moveStep(int step) {
			
			if(StatusUtils.isClick(containLayer)){
				moveNode(step);
			}else if(StatusUtils.isClick(containLayerSecond)){
				moveButton(step);
			}

		}

		/**
		 * Reward rows are checked first, then activity buttons, then close; the first match
		 * returns.
		 */
		public void onClick(int x, int y) {

			for (int i = 0; i < splendieNodes.length; i++) {
					if (splendieNodes[i] != null && splendieNodes[i].isClick()) {
						return;
					}
			}
			for(int i=0;i<splendButtons.length;i++){
				if(StatusUtils.isClick(splendButtons[i])){
					// The request is sent and the header is updated at once from local data; the
					// rows show splendidList as it stands when changeMessage runs.
					CommandUtils.operate161CMD((byte)0, allSplendidList.get(i).id);
					changeMessage(i);
					return;
				}
			}
		
			if (StatusUtils.isClick(buttonClose)) {
				setVisible(false);
			}
		
		}
		/**
		 * Hides the reward container when splendidList is empty. Otherwise the scroll resets to
		 * the top and nodes are reused: with 5 nodes and 3 entries, nodes 0 to 2 are rebound and 3
		 * to 4 are hidden; with 7 entries, the 5 old nodes are kept and 2 new ones are added to
		 * the container.
		 */
		public void changeNodeMesssge(){
			
			if(splendidList.size()<=0){
				containLayer.setVisible(false);
			}else{
				containLayer.setVisible(true);
				int length=splendidList.size();
				offsetNodeY=0;
				if(length<=splendieNodes.length){
					// reuse existing nodes, hide the surplus ones
					for(int i=0;i<length;i++){
						splendieNodes[i].setVisible(true);
						splendieNodes[i].setLocation(0, gapy*i);
						splendieNodes[i].setRewardData(splendidList.get(i));
					}
					for(int i=length;i<splendieNodes.length;i++){
						splendieNodes[i].setVisible(false);
					}
				}else{
						
						GiftGetNode[] oldNodes=splendieNodes;
						splendieNodes=new GiftGetNode[length];
						for(int i=0;i<length;i++){
							if(i<oldNodes.length){
								splendieNodes[i]=oldNodes[i];
								// Old nodes may have been hidden by an earlier, shorter list, so
								// they are shown again before rebinding.
								splendieNodes[i].setVisible(true);
							}else{
								splendieNodes[i]=new GiftGetNode();
								containLayer.add(splendieNodes[i]);
							}
							splendieNodes[i].setLocation(0, gapy*i);
							splendieNodes[i].setRewardData(splendidList.get(i));
						}
				}
				changArrow();
			}
		}

		/**
		 * Rebinds every node to the entry at its index; nodes past the end of splendidList get
		 * null and then draw only their background.
		 */
		public void changeGetStatus() {
			if (splendieNodes != null) {
				for (int i = 0; i < splendieNodes.length; i++) {
					splendieNodes[i].setRewardData(getReWardData(i));
				}
			}
		}

		/**
		 * Bounds-checked lookup that returns null instead of throwing for indexes outside
		 * splendidList.
		 */
		public RewardDatas getReWardData(int index) {
			return index >= 0 && index < splendidList.size() ? splendidList.get(index) : null;
		}

		/**
		 * Arrows appear only for four or more visible rows, since 3 rows * 75 = 225 fit in the 259
		 * px container.
		 */
		public void changArrow() {

			if (getNodeVisbleLength() <= 3) {
				arrowDown.setVisible(false);
				arrowUp.setVisible(false);
			} else {
				arrowDown.setVisible(true);
				arrowUp.setVisible(true);
			}

			
		}
		
		/**
		 * Uses offsetbuttonY, so the current scroll of the button column is kept while the
		 * selection moves; it ends by refreshing the reward rows.
		 */
		public void changeMessage(int id){
			setNextTime();
			tipsLabel.setMessage(allSplendidList.get(id).describe);
			drawLabel.setLabel(allSplendidList.get(id).name);
			drawLabel.setLocation((590-LFont.font24.stringWidth(drawLabel.getLabel()))/ 2+95, (58-drawLabel.getHeight())/2+15);
			// the selected button is shifted to the right
			for(int i=0;i<splendButtons.length;i++){
				if(id==i){
					splendButtons[i].setLocation(15, offsetbuttonY+5+(gapy+5)*i);
				}else{
					splendButtons[i].setLocation(8, offsetbuttonY+5+(gapy+5)*i);
				}
			}
			
			changeNodeMesssge();
		}

		/**
		 * Hiding passes image id 117 to setImage, then removes the layer and clears
		 * Database.screenXYJ.layerGiftSplendid.
		 */
		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			if (!visible) {
				ImagesPacksack.getInstance().setImage(117);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftSplendid);
				Database.screenXYJ.layerGiftSplendid = null;
			}
		}
	}	

}
