/*
 * Builds a popup for one seed kind, copper-coin or reputation, that shows four quality tiles, the
 * current quality, the expected harvest, and refresh, plant and close buttons. init lays out the
 * widgets and then calls changeSeedMessage. changeSeedMessage reads this kind's quality index from
 * FookHomeLayer.showFookData and fills the labels from the static per-quality tables. onClick
 * sends a 120 command to plant, or a 110 command to refresh after checking gold. The first refresh
 * goes through a confirm dialog whose reply arrives in onClickType, and the onClickType field
 * records which dialog is open so the reply leads to a refresh or to the charge screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.FookSeedNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 种子刷新 或种植界面
 */
public class FookSeedRefreshLayer extends LLayer {

	/** 刷新 **/
	public static final byte TYPE_REFRESH = 0;
	/** 充值 **/
	public static final byte TYPE_CHONGZHI = 1;
	/** 铜钱种子 **/
	public static final byte SEED_TONGQIAN = 0;
	/** 声望种子 **/
	public static final byte SEED_SHENGWANG = 1;
	/**品质说明**/
	public static final String seedQualityString[] = { "普通", "精良", "传说", "神话" };
	/**品质颜色**/
	public static final LColor seedQualityColor[] = { LColor.green, LColor.magicBlueColor, LColor.purple, LColor.yellow };
	/**各品质收获可获得的铜钱 / 声望**/
	public static int[] fookMoneys = new int[4];
	/**
	 * Indexed by quality 0 to 3, in step with seedQualityString and seedQualityColor; being
	 * static, the values are shared by every instance, and changeSeedMessage bounds-checks the
	 * index before reading.
	 */
	public static int[] fookShengWang = new int[4];
	/**刷新耗费的元宝数量**/
	public static byte fookRefreshGold = 0;
	
	// ---------------------------------------

	/****    0 铜钱种子  1 声望种子   ****/
	public byte seedType;
	/**********品质******************************/
	public int seedQualityType = 0;
	//------------------------
	public KkBackground seedBgImg;
	/**提示语**/
	public KkImageTwoText seedQualityText;
	/**获得提示语**/
	public KkImageTwoText gainNode;
	//-----
	public FookSeedNode[] seedQualityNode;
	//-----
	public KkButton buttonRefresh;
	public KkButton buttonGrow;
	public KkButton buttonClose;

	/** 控制刷新类型 第一次提示刷新 **/
	public boolean isTipRefresh = true;
	/**
	 * Which confirm dialog is open: 0 for the refresh-cost prompt, 1 for the not-enough-gold
	 * prompt; onClickType reads it when the reply is 1.
	 */
	private byte onClickType = 0;
	/** 当前选中的品质 **/
	private int selectId = -1;
	
	/**
	 * The node array must exist before init runs, because init fills it and changeSeedMessage
	 * indexes it.
	 */
	public FookSeedRefreshLayer(byte type) {
		super(530, 220);
		seedQualityNode = new FookSeedNode[4];
		this.seedType = type;
		init();
	}

	public FookSeedRefreshLayer(int width, int height, byte type) {
		super(width, height);
		seedQualityNode = new FookSeedNode[4];
		this.seedType = type;
		init();
	}

	public byte getOnClickType() {
		return onClickType;
	}

	public void setOnClickType(byte onClickType) {
		this.onClickType = onClickType;
	}
	
	
	

	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public void init() {
		elastic = false;
		KkBackground bgOne = new KkBackground(getWidth(), getHeight(), 1);
		add(bgOne);

		KkBackground bgTwo = new KkBackground(400, 109, 3);
		add(bgTwo);
		bgTwo.setLocation(65, 62);

		/**提示**/
		seedQualityText = new KkImageTwoText(160,27, ImagesPacksack.getInstance().getImage(56));
		seedQualityText.preLabel.setLabel("种子品质:");
		seedQualityText.preLabel.setFont(LFont.getFont(18));
		seedQualityText.preLabel.setColor(LColor.white);
		seedQualityText.afterLabel.setLabel("普通");
		seedQualityText.afterLabel.setFont(LFont.getFont(18));
		seedQualityText.afterLabel.setColor(LColor.green);	
		add(seedQualityText);
		seedQualityText.setLocation(100, 18);
		
		/**获得成长后相关**/
		gainNode = new KkImageTwoText(60, 60, null);
		gainNode.preLabel.setLabel("收获时预计可获得:");
		gainNode.preLabel.setColor(LColor.green);
		gainNode.preLabel.setFont(LFont.getFont(16));
		
		gainNode.afterLabel.setLabel("9000铜钱");
		gainNode.afterLabel.setColor(LColor.green);
		gainNode.afterLabel.setFont(LFont.getFont(16));
		
		add(gainNode);
		gainNode.setLocation(40, 180);
		
		/****刷新******/
		buttonRefresh = new KkButton(1, "刷新", 2, 1, true);
		buttonRefresh.setFontColor(LColor.buttonColor);
		buttonRefresh.setDrawStroke(true);
		buttonRefresh.setOffsetTop(-buttonRefresh.getHeight() / 10);
		add(buttonRefresh);
		buttonRefresh.setLocation(290, 10);

		/***种植***/
		buttonGrow = new KkButton(1, "种植", 2, 1, true);
		buttonGrow.setFontColor(LColor.buttonColor);
		buttonGrow.setDrawStroke(true);
		buttonGrow.setOffsetTop(-buttonGrow.getHeight() / 10);
		add(buttonGrow);
		buttonGrow.setLocation(420, 170);
		
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		// Places the close button flush with the top-right corner of the layer.
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		
		/**创建品质节点**/
		for(int i = 0 ;i < seedQualityNode.length;i ++){
			// setLocation sets the final position at x = i*100 + 65, giving 65, 165, 265 and 365
			// at y 62; each tile takes its name and colour from the quality tables at the same
			// index.
			seedQualityNode[i] = new FookSeedNode(i*90 + 30,62);
			add(seedQualityNode[i]);
			seedQualityNode[i].setSeedImg(getImageByType());
			seedQualityNode[i].seedNameNode.textLabel.setLabel(seedQualityString[i]);
			seedQualityNode[i].seedNameNode.textLabel.setColor(seedQualityColor[i]);
			seedQualityNode[i].setLocation(i*100 + 65, 62);
		}
		
		// Called last because it writes into gainNode, seedQualityText and the tiles created
		// above.
		changeSeedMessage();
	}
	
	
	/**
	 * Copper seeds use map image 30 and every other type uses image 18; changeSeedMessage
	 * reapplies this image to all tiles.
	 */
	public LImage getImageByType(){
		if(seedType == SEED_TONGQIAN){
			return ImagesPacksack.getInstance().getFookMapImage(30);
		}
		return ImagesPacksack.getInstance().getFookMapImage(18);
	}
	
	public void changeSeedMessage(){
		/**品质**/
		if(seedType == SEED_TONGQIAN){
			// For example, stored quality 2 shows fookMoneys[2] with the copper suffix, and
			// further down the third quality name in purple.
			selectId = FookHomeLayer.showFookData.seedTongQiangType;
			if(selectId >= 0 && selectId < fookMoneys.length){
				gainNode.afterLabel.setLabel(fookMoneys[selectId] + "铜钱");
			}
		}else{
			selectId = FookHomeLayer.showFookData.seedShengWangType;
			if(selectId >= 0 && selectId <fookShengWang.length){
				gainNode.afterLabel.setLabel(fookShengWang[selectId] + "声望");
			}
		}
		if(selectId >= 0 && selectId < seedQualityString.length){
			seedQualityText.afterLabel.setLabel(seedQualityString[selectId]);
			seedQualityText.afterLabel.setColor(seedQualityColor[selectId]);
		}
		
		//-----------------------------------------
		if(getSelectId() < 0){
			setSelectId(0);
			seedQualityNode[0].setSelect(true);
		}else{
			for(int i = 0 ;i < seedQualityNode.length;i ++){
				if(i == getSelectId()){
					seedQualityNode[i].setSelect(true);
				}else{
					seedQualityNode[i].setSelect(false);
				}
				seedQualityNode[i].setSeedImg(getImageByType());
			}
		}
		
	}
	
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonClose)) {
			this.setVisible(false);
		} else if (StatusUtils.isClick(buttonGrow)) {
			// The layer hides before the command is sent, and nothing is sent if
			// FookHomeLayer.selectId is negative; copper seeds send sub-code 27, reputation seeds
			// 28.
			this.setVisible(false);
			int id = FookHomeLayer.selectId;
			if(id >= 0){
				//0铜钱
				if(seedType == SEED_TONGQIAN){
					CommandUtils.operate120CMD((byte) 0, 27, id);
				}else{
					CommandUtils.operate120CMD((byte) 0, 28, id);
				}
			}
		} else if (StatusUtils.isClick(buttonRefresh)) {
			// While isTipRefresh is true, each refresh click only opens the cost prompt; once a
			// confirmed refresh clears it, later clicks run the gold check and send command 41 or
			// 42 directly.
			if (isTipRefresh) {
				setOnClickType((byte) 0);
				StatusUtils.openCustomConfirm(this, "是否花费" + fookRefreshGold + "元宝刷新种子?", true);
			} else {
				if (Database.me.gold < fookRefreshGold) {
					setOnClickType((byte) 1);
					StatusUtils.openCustomConfirm(this, "元宝不足,是否充值?");
				} else {
					if (seedType == SEED_TONGQIAN) {
						CommandUtils.operate110CMD((byte) 0, (byte) 41);
					} else {
						CommandUtils.operate110CMD((byte) 0, (byte) 42);
					}
				}

			}
		}

	}


	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		// On -1 the refresh is sent at once if gold covers fookRefreshGold, and isTipRefresh is
		// then cleared; with too little gold the charge prompt opens and the early return keeps
		// isTipRefresh true.
		if (type == -1) {
			if (Database.me.gold < fookRefreshGold) {
				setOnClickType((byte) 1);
				StatusUtils.openCustomConfirm(this, "元宝不足,是否充值?");
				return;
			} else {
				if (seedType == SEED_TONGQIAN) {
					CommandUtils.operate110CMD((byte) 0, (byte) 41);
				} else {
					CommandUtils.operate110CMD((byte) 0, (byte) 42);
				}
			}
			isTipRefresh = false;

		}
		// On 1, onClickType chooses between sending the refresh command (41 for copper, 42 for
		// reputation) and opening the charge layer.
		if (type == 1) {
			if (getOnClickType() == 0) {
				if (seedType == SEED_TONGQIAN) {
					CommandUtils.operate110CMD((byte) 0, (byte) 41);
				} else {
					CommandUtils.operate110CMD((byte) 0, (byte) 42);
				}
			} else {
				LayerUtils.openLayerCommonCharge();
			}

		}

	}



	
	
}
