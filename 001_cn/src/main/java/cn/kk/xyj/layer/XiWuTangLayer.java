/*
 * Builds the full-screen training-hall view. It has a strip of training slots at the top
 * (roleTrainsNode), paged by two arrows and a page indicator, and a strip of partners below
 * (xiWuRoleNode); the select, describe and detail sub-layers are created on first use and re-shown
 * after that. onClick sends each tap to the first matching target in a fixed priority: guide
 * overlay, shared confirm dialog, describe layer, detail layer, then the buttons and strips. A
 * visible dialog either swallows a tap outside it or closes on it. Confirm results come back
 * through onClickType, which reads confirmType and selectData as they were set when the dialog
 * opened.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSelectShow;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkXiWuMapNode;
import cn.kk.game.core.graphics.component.KkXiWuRoleNode;
import cn.kk.game.core.graphics.component.KkXiWuRoleTrainsNode;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.data.XiWuTrainData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;

public class XiWuTangLayer extends KkLayer{

	public KkXiWuMapNode mapXiWu;
	public LImage imgsWorld[] = new LImage[10];
	public KkSprite[] imgsSprites = new KkSprite[10];
	private ColorText colorText;
	private KkButton buttonClose;
	private XYJScreen xyjScreen;
	/**
	 * Which confirm dialog is pending: 1 opens a new slot, 2 stops a partner's training;
	 * onClickType reads it when the dialog returns clickType 1.
	 */
	public int confirmType=0;
	public LImage imgsXiWuTang;
	private KkImageButton xiWuTangButton;//修炼
	private KkButton buttonTrainDetail;
	
	public boolean isDrag;
	/**
	 * Selects what moveStep and afterMove scroll: 0 the slot strip, 1 the partner strip, 2 the
	 * detail layer; afterMove resets it to -1.
	 */
	public byte moveSelectType = -1;
	
	public Partner selectTrainPartner;
	public Point moveBegin = new Point();
	public Point moveEnd = new Point();
	private StringDraw openStringDraw;
	private StringDraw accelerateStringDraw;
	private StringDraw stopStringDraw;
	public KkImageTwoText leftTimes;//新增训练位 使用情况
	
	private KkSprite arrowLeftRole;
	private KkSprite arrowLeftTrain;
	private KkSprite arrowRightRole;
	private KkSprite arrowRightTrain;
	
	public KkXiWuRoleNode xiWuRoleNode;
	public KkXiWuRoleTrainsNode roleTrainsNode;
	// 开启训练位所需元宝, 按当前训练位数量取值
	public int[] costGold =  new int[]{0,0,50,80,100,150,200,250,300,350,0};
	public TrainDescibeLayer layerTrainDescribe;
	public XiWuSelectLayer layerXiWu;
	public XiWuTrainDetailLayer layerTrainDetail;
	/**
	 * Set when a slot button is pressed on a slot whose status is 1 and that has a partner;
	 * onClickType later sends requests with its partner id.
	 */
	private XiWuTrainData selectData;//选中的
	private KkSelectShow selectShow;
	public XiWuTangLayer(int w, int h,XYJScreen scr) {
		super(w, h);
		xyjScreen = scr;
		init();
		
	}
	private void init() {
		
		
		// The background is shared through LayerData.fullLayerBg: it is built once, at this
		// layer's size, and later instances add the same object.
		if(LayerData.fullLayerBg==null){
			LayerData.fullLayerBg=new KkBackground(getWidth(),getHeight(),2);
			add(LayerData.fullLayerBg);
		}else{
			add(LayerData.fullLayerBg);
		}
		
		
		xiWuTangButton = new KkImageButton(ImagesPacksack.getInstance().getImage(58),ImageInfoUtils.getIconImgByIndex(11),ImageInfoUtils.getCharSelectImgByIndex(17));
		xiWuTangButton.setLocation(3, 5);
		add(xiWuTangButton);
		xiWuTangButton.setSelect(true);	
		xiWuTangButton.setGuideNone();
		
		buttonClose = new KkButton(6, "",2,1,
				getWidth()-BTN_CLOSE_IMG.getWidth()/2, 0, true);
		add(buttonClose);
		final int startx =0;
		final int starty = 50;
		mapXiWu = new KkXiWuMapNode(800, 284);//总格子
		add(mapXiWu);
		mapXiWu.setLocation(startx, starty);
		
		imgsXiWuTang = GraphicsUtils.loadImage("res/xiwu/xiwutang.png", false);
	
		KkSprite xiwutang = new KkSprite(imgsXiWuTang);
		add(xiwutang);
		xiwutang.setLocation(350, 90);
		
		LImage buttonBg= ImagesPacksack.getInstance().getImage(1);
		LImage buttonBgs[]=ImagesPacksack.getInstance().getImage(1, 2, 1);
		buttonTrainDetail = new KkButton(buttonBg, buttonBgs ,"训练情况", 2, 1, 438, 10, true);
		buttonTrainDetail.setFontColor(LColor.buttonColor);
		buttonTrainDetail.setDrawStroke(true);
		buttonTrainDetail.setOffsetTop(-buttonTrainDetail.getHeight()/10);
		add(buttonTrainDetail);
		
		leftTimes  = new KkImageTwoText(183, 32, null);
		add(leftTimes);
		leftTimes.setFont(LFont.getFont(18));
		leftTimes.setLocation(561, 26);
		leftTimes.preLabel.setColor(LColor.white);
		leftTimes.preLabel.setLabel("训练位使用情况：");
		leftTimes.afterLabel.setColor(LColor.white);
		//下方伙伴选择区
		KkBackground goodsBg= new KkBackground(770, 126, 0);
		add(goodsBg);
		goodsBg.setLocation(15, 342);
	
		xiWuRoleNode = new KkXiWuRoleNode(720, 100);
		add(xiWuRoleNode);
		xiWuRoleNode.setLocation(50,365);
		
		arrowLeftRole = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowLeftRole);
		arrowLeftRole.offsetY = 0;
		arrowLeftRole.animation = true;
		arrowLeftRole.setLocation(4, 372);

		arrowRightRole = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowRightRole);
		arrowRightRole.offsetY = 0;
		arrowRightRole.animation = true;
		arrowRightRole.setMirror(true);
		arrowRightRole.setLocation(775, 372);
		
		
		roleTrainsNode = new KkXiWuRoleTrainsNode(710, 252);
		roleTrainsNode.setLocation(45, 61);
		add(roleTrainsNode);
		
		arrowLeftTrain = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowLeftTrain);
		arrowLeftTrain.offsetY = 0;
		arrowLeftTrain.animation = true;
		arrowLeftTrain.setLocation(15, 205);

		arrowRightTrain = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowRightTrain);
		arrowRightTrain.offsetY = 0;
		arrowRightTrain.animation = true;
		arrowRightTrain.setMirror(true);
		arrowRightTrain.setLocation(770, 205);
		
		// Page indicator for the slot strip; afterMove updates it with roleTrainsNode.showPage
		// after each slot-strip scroll.
		selectShow = new KkSelectShow(329,310);
		add(selectShow);
		selectShow.setDrawStr("1  2  ");
		
		
		// Sends operate81CMD with argument 0 while the slot data flag is unset and 2 once it is
		// set.
		if(!KkXiWuRoleTrainsNode.trainsDataInit){
			//训练位数据init
			CommandUtils.operate81CMD((byte) 0);
		}else{
			CommandUtils.operate81CMD((byte) 2);
		}
		
		// Shows occupied slots over opened slots, e.g. "2/4".
		leftTimes.afterLabel.setLabel(KkXiWuRoleTrainsNode.getTrainsRoleSize()+"/"+Database.me.xiwuSize);
		
		openStringDraw = new StringDraw("开启新的训练栏位需花费");
		// The green amount added here is the entry that onClick fetches as textList.get(1) and
		// overwrites with the real cost before showing the dialog.
		colorText = new ColorText("2", LColor.green);
		openStringDraw.add(colorText);
		colorText = new ColorText("元宝，是否开启？", LColor.white);
		openStringDraw.add(colorText);
		
		stopStringDraw = new StringDraw("确定取消当前伙伴修炼？\n", LColor.white, LFont.getFont(20));
		colorText = new ColorText("(取消将不退还任何补偿)", LColor.white, LFont.getFont(18));
		stopStringDraw.add(colorText);

	}
	/**
	 * The select layer is created and centered only on the first call; later calls just re-show
	 * it, and the partner is set on every call.
	 */
	public void showLayerXiWuSelect(Partner tmp) {
		if (layerXiWu == null) {
			layerXiWu = new XiWuSelectLayer();
			XiWuTangLayer.this.add(layerXiWu);
			centerOn(layerXiWu);
		} else {
			layerXiWu.setVisible(true);
		}
		layerXiWu.setSelectTrainPartner(tmp);
	}
	public void showLayerTrainDetail() {
		if (layerTrainDetail == null) {
			layerTrainDetail = new XiWuTrainDetailLayer();
			XiWuTangLayer.this.add(layerTrainDetail);
			centerOn(layerTrainDetail);
		} else {
			layerTrainDetail.setVisible(true);
		}
	}
	/**
	 * Places the popup beside the tapped rect, centered on it vertically. Example with a 200-wide
	 * popup in an 800-wide layer: rect x=600, width=100 gives offsetX=650, and 650+200>800 flips
	 * it to 450, to the left.
	 */
	public void showLayerTrainDescribe(XiWuTrainData data, RectBox rect) {
		if (layerTrainDescribe == null) {
			layerTrainDescribe = new TrainDescibeLayer();
			XiWuTangLayer.this.add(layerTrainDescribe);
			centerOn(layerTrainDescribe);
		} else {
			layerTrainDescribe.setVisible(true);
		}
		if (rect != null) {
			int offsetY = rect.y + (rect.getHeight() - layerTrainDescribe.getHeight()) / 2;
			int offsetX = rect.x + rect.width / 2;
			if (rect.x + rect.width / 2 + layerTrainDescribe.getWidth() > this.getWidth()) {
				offsetX -= layerTrainDescribe.getWidth();
			}
			layerTrainDescribe.setLocation(offsetX, offsetY);
		}
		layerTrainDescribe.setData(data);
	}
	
	
	
	public void moveStep(int step){
		if(moveSelectType==1){
			xiWuRoleNode.moveStep(step);
		}else if(moveSelectType==0){
			roleTrainsNode.moveStep(step);
		}else if (moveSelectType == 2) {
			layerTrainDetail.moveStep(step);
		}
	}
	
	/**
	 * While the guide overlay exists, it takes every tap. At step 2 the tap finishes the guide; at
	 * step 3 the tap goes to the select layer, and the guide advances only if that returns 1.
	 */
	public void onClick(int x, int y) {
		if (GuideData.layerGdXiWu != null) {
			switch (GdXiWuLayer.guideStep) {
			case 2:
				GuideData.layerGdXiWu.setFinished();
				break;
			case 3:
				if (layerXiWu.onClick(x, y) == 1) {
					GuideData.layerGdXiWu.updateLayerInfo();
				} else {
					GuideData.layerGdXiWu.setFinished();
				}
				break;
			default:
				GuideData.layerGdXiWu.updateLayerInfo();
				break;
			}
		} else if (xyjScreen.onClick(xyjScreen.layerConfirm,false)) {
			xyjScreen.layerConfirm.onClick(x, y);
			return;
		} else if ((xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible())) {
			return;
		} else if (xyjScreen.onClick(layerTrainDescribe,false)) {
			layerTrainDescribe.onClick(x, y);
			return;
		} else if ((layerTrainDescribe != null && layerTrainDescribe.isVisible())) {
			// 关闭描述框
			layerTrainDescribe.setVisible(false);
			return;
		} else if (xyjScreen.onClick(layerTrainDetail,false)) {
			layerTrainDetail.onClick(x, y);
			return;
		} else if (layerTrainDetail != null && layerTrainDetail.isVisible()) {
			// 关闭描述框, 其它按钮无效
			layerTrainDetail.setVisible(false);
			return;
		}
		else if (xyjScreen.onClick(buttonClose,false)) {
			// Hiding runs this class's setVisible override, which releases resources and detaches
			// the layer from the screen.
			XiWuTangLayer.this.setVisible(false);
			xyjScreen.setFullComponent(null, false);
		}
		else if (xyjScreen.onClick(arrowLeftRole,false)) {
			xiWuRoleNode.setMovePage(false);
		} else if (xyjScreen.onClick(arrowRightRole,false)) {
			xiWuRoleNode.setMovePage(true);
		}else if (xyjScreen.onClick(arrowLeftTrain,false)) {
			roleTrainsNode.setMovePage(false);
		} else if (xyjScreen.onClick(arrowRightTrain,false)) {
			roleTrainsNode.setMovePage(true);
		}
		else if(xyjScreen.onClick(buttonTrainDetail,false)){
			if (GuideData.layerGdXiWu != null && GdXiWuLayer.guideStep == 4) {
				GuideData.layerGdXiWu.updateLayerInfo();
			}
			showLayerTrainDetail();
		}
		
		else if (xyjScreen.onClick(layerXiWu,false)) {
			layerXiWu.onClick(x, y);
		}else if(xyjScreen.onClick(roleTrainsNode,false)){
			// Slot buttons are checked before the slot body. Status -1 marks a locked slot and
			// asks to buy it; status 1 with a partner uses pressBtnId: 1 asks to stop training, 2
			// offers acceleration.
			XiWuTrainData data = roleTrainsNode.onClickButton(x, y);
			if (data != null) {
				switch (data.status) {
				case -1:
					ColorText colorText = openStringDraw.textList.get(1);
					int cost=costGold[Database.me.xiwuSize];
					colorText.setText(cost+"");
					// The confirm dialog belongs to the screen and is created lazily. It is
					// attached to this layer only once, and setActionLayer routes its result back
					// to onClickType.
					if (xyjScreen.layerConfirm == null) {
						xyjScreen.layerConfirm = new ConfirmLayer(361, 150, xyjScreen);
					}
					if (!XiWuTangLayer.this.contains(xyjScreen.layerConfirm)) {
						XiWuTangLayer.this.add(xyjScreen.layerConfirm);
						centerOn(xyjScreen.layerConfirm);
					}
					xyjScreen.layerConfirm.setActionLayer(XiWuTangLayer.this);
					xyjScreen.layerConfirm.setType(0);
					xyjScreen.layerConfirm.setStringDraw(openStringDraw);
					xyjScreen.layerConfirm.setVisible(true);
					confirmType = 1;
					break;
				case 1:
					if(data.partner==null)
						break;
					else selectData = data; //就是当前按钮对应数据源
					if (data.pressBtnId == 1) {
						if (xyjScreen.layerConfirm == null) {
							xyjScreen.layerConfirm = new ConfirmLayer(361, 150, xyjScreen);
						}
						if (!XiWuTangLayer.this.contains(xyjScreen.layerConfirm)) {
							XiWuTangLayer.this.add(xyjScreen.layerConfirm);
							centerOn(xyjScreen.layerConfirm);
						}
						xyjScreen.layerConfirm.setActionLayer(XiWuTangLayer.this);
						xyjScreen.layerConfirm.setType(0);
						xyjScreen.layerConfirm.setStringDraw(stopStringDraw);
						xyjScreen.layerConfirm.setVisible(true);
						confirmType = 2;
					} else if (data.pressBtnId == 2) {
						// The hourly price is fixed text; the finish price comes from the slot's
						// finishFee through getEndCost.
						String accelerStr[] = new String[]{"加速1小时(12元宝)","立即结束训练("+getEndCost(data)+"元宝)"};
						StatusUtils.openCustomChoose(this, accelerStr);
					}
					// Cleared so a later tap on the same slot is not read as the same button
					// press.
					data.pressBtnId = 0;
					break;
				default:
					break;
				}
				
			}
			// Only if no slot button was hit is the slot body checked. A training slot with a
			// partner opens its description next to roleTrainsNode.clickRect.
			if(data==null){
				data = roleTrainsNode.onClickRole(x, y);
				if (data != null) {
					switch (data.status) {
					case 1:
						if(data.partner==null){
							break;
						}else{
							showLayerTrainDescribe(data, roleTrainsNode.clickRect);
						}
						break;
					default:break;
					}
				}
			}	
			
		}
	}
	/**
	 * Ends a drag: clears both drag points and re-enables elastic scrolling, which
	 * chooseIdByPosition turned off when the drag began.
	 */
	public void clearDrag(){
		isDrag = false;
		moveBegin.setZero();
		moveEnd.setZero();
		xiWuRoleNode.setElastic(true);
		xiWuRoleNode.afterMove();
	}

	public void moveSelectGoods(int x, int y) {
		xiWuRoleNode.moveSelect(x, y);
	}

	/**
	 * When the drop lands on the slot area, the dragged partner (partnerData at
	 * xiWuRoleNode.select) opens in the select layer. In both branches the partner snaps back in
	 * its strip. In guide step 2, a hit advances the guide and a miss finishes it.
	 */
	public void exchangePosition(int x, int y) {
			if (xyjScreen.onClick(roleTrainsNode)) {//伙伴拖到了训练区域
				selectTrainPartner=KkXiWuRoleNode.partnerData[xiWuRoleNode.select];
				showLayerXiWuSelect(selectTrainPartner);
				xiWuRoleNode.setSelectRightPosition();
				if (GuideData.layerGdXiWu != null) {
					if (GdXiWuLayer.guideStep == 2) {
						GuideData.layerGdXiWu.updateLayerInfo();
						XiWuTangLayer.this.sendToFront(GuideData.layerGdXiWu);
					}
				}
			}else{
				xiWuRoleNode.setSelectRightPosition();
				if (GuideData.layerGdXiWu != null) {
					if (GdXiWuLayer.guideStep == 2) {
						GuideData.layerGdXiWu.setFinished();
					}
				}
			}
			
		
	}

	/**
	 * Only a slot-strip scroll updates the page indicator.
	 */
	public void afterMove(){
		if(moveSelectType==0){
			roleTrainsNode.afterMove();
			selectShow.setWhatSelect(roleTrainsNode.showPage);
		}
		else if(moveSelectType==1){
			xiWuRoleNode.afterMove();
		}
		moveSelectType=-1;
	}

	/**
	 * On a hit, the partner strip is brought to front so the dragged item draws above other
	 * children, and auto, manual and elastic movement stop during the drag.
	 */
	public boolean chooseIdByPosition(int x, int y) {
		boolean select = xiWuRoleNode.chooseIdByPosition(x, y);
		if(select){
			sendToFront(xiWuRoleNode);
			xiWuRoleNode.isManualMove = false;
			xiWuRoleNode.isAutoMove = false;
			xiWuRoleNode.setElastic(false);
		}else{
			select = false;
		}
		return select;
	}
	/**
	 * Hiding while the screen still holds a reference disposes the map and hall image and sets
	 * them to null. It also removes this layer from the screen and clears that reference.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible && xyjScreen.layerXiWuTang != null) {

			mapXiWu.dispose();
			mapXiWu = null;
	
			imgsXiWuTang.dispose();
			imgsXiWuTang= null;
	
			xyjScreen.removeComponent(xyjScreen.layerXiWuTang);
			xyjScreen.layerXiWuTang = null;
			System.gc();
		}
	}
	public void dispose(){
		super.dispose();
		roleTrainsNode.dispose();
	}
	public void localChangeStatus() {
	}
	/**
	 * clickType 1 is the accept result of the confirm dialog, with confirmType choosing the
	 * request. 100 and 101 send operate120CMD with codes 23 and 24 for the partner in selectData.
	 */
	@Override
	public void onClickType(int clickType) {
		super.onClickType(clickType);
		if (clickType == 1) {
			switch (confirmType) {
			case 1://开启训练位
				CommandUtils.operate84CMD((byte) 0,(byte)2,(short) 1);
				break;
			case 2:// 终止训练
				Game.synReq(37,
						new Object[] { Short.valueOf(selectData.partner.partnerId),
								Byte.valueOf((byte) 4) });
				break;
	
			default:
				break;
			}
		}else if(clickType==100){//单次加速
			CommandUtils.operate120CMD((byte) 2, 23,selectData.partner.partnerId);
		}else if(clickType==101){
			CommandUtils.operate120CMD((byte) 2, 24,selectData.partner.partnerId);
		}

	}

	/**
	 * The step equals the target's move width for heavyMode times addition; the target is chosen
	 * by moveSelectType as in moveStep(int).
	 */
	public void moveStep(boolean heavyMode, int addition) {
		if(moveSelectType==1){
			xiWuRoleNode.moveStep(xiWuRoleNode.getMoveWidth(heavyMode)*addition);
		}else if(moveSelectType==0){
			roleTrainsNode.moveStep(roleTrainsNode.getMoveWidth(heavyMode)*addition);
		}else if (moveSelectType == 2) {
			layerTrainDetail.moveStep(layerTrainDetail.getMoveWidth(heavyMode,false)*addition);
		}
	}
	public int getEndCost(XiWuTrainData tmp){
		int cost = tmp.finishFee;
		return cost;
	}


}
