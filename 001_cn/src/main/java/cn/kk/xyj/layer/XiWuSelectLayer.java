/*
 * Builds a fixed-size panel where the player picks a training mode and a training duration for a
 * partner, then submits both. Two columns of four radio nodes share one click router, onClick,
 * which sends each tap to the close button, the confirm button or one of the radio groups. During
 * the guide flow, onClick instead follows the guide step. setSelectTrainPartner should run before
 * confirm, because without a partner confirm only hides the layer. The selected row indices of the
 * two columns are sent with the partner id in request 82.
 */
package cn.kk.xyj.layer;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class XiWuSelectLayer extends LLayer {
	/**
	 * Each column's array index is the code its getter returns, 0 to 3, and init leaves row 0
	 * selected so one row is always chosen unless a foreign node is passed to a setter.
	 */
	private KkRadioSelectNode[] trainTimeSelect;
	private KkRadioSelectNode[] trainModeSelect;
	private KkBackground bgImg;
	private KkButton buttonClose;
	private KkButton buttonConfirm;
	
	/**训练伙伴*/
	private KkImageTwoText trainPartner;
	
	/**
	 * Assigning this public field directly skips the label updates that setSelectTrainPartner
	 * performs.
	 */
	public Partner selectTrainPartner;
	
	public XiWuSelectLayer(int w,int h) {
		super(w, h);
		init();
	}
	
	public XiWuSelectLayer() {
		// The hard-coded positions in init assume this 543x305 size, for example the column x
		// offsets 11 and 280.
		super(543,305);
		init();
	}
	
	private void init(){
		elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 5);
		add(bgImg);
		
		buttonClose = new KkButton(6,"",2,1,true);
		add(buttonClose);
		// Subtracting the button's own width pins the close button to the top-right corner.
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		
		//训练伙伴标签
		trainPartner = new KkImageTwoText(183,32,null);
		add(trainPartner);
		trainPartner.setFont(LFont.getFont(22));
		trainPartner.setLocation(161,15);
		trainPartner.preLabel.setColor(LColor.white);
		trainPartner.preLabel.setLabel("训练伙伴：");
		trainPartner.afterLabel.setLabel("");
		trainPartner.afterLabel.setColor(LColor.white);
		
		//横线
		LImage oriImg = ImagesPacksack.getInstance().getImage(22);
		// Tiling image 22 to a width of 521 gives a line that, when centered, starts at x = (543 -
		// 521) / 2 = 11.
		Bitmap horLine = LBitmap.tileBitmap(521, oriImg.getHeight(), oriImg.getBitmap());
		KkSprite spHorLine = new KkSprite(new LImage(horLine));
		add(spHorLine);
		spHorLine.setLocation((getWidth() - spHorLine.getWidth()) /2, 43);
		
		//竖线
		oriImg = ImagesPacksack.getInstance().getImage(21);
		// The vertical separator is 205 tall, so starting at y 49 it ends at 254, just above the
		// confirm button at y 258.
		Bitmap verLine = LBitmap.tileBitmap(oriImg.getWidth(), 205, oriImg.getBitmap());
		KkSprite spVerLine = new KkSprite(new LImage(verLine));
		add(spVerLine);
		spVerLine.setLocation((getWidth() - spVerLine.getWidth()) /2, 49);
		
		//训练模式button
		KkButton trainMode = new KkButton(ImagesPacksack.getInstance().getImage(55), "训练模式", 53, 55);
		add(trainMode);
		trainMode.setDrawStroke(true);
		trainMode.setFontColor(LColor.white);
		// The label moves up by a tenth of the button height, for example -4 for a button 40 tall.
		trainMode.setOffsetTop(-trainMode.getHeight() / 10);
		
		//训练时间
		KkButton trainTime = new KkButton(ImagesPacksack.getInstance().getImage(55), "训练时间", 325, 55);
		add(trainTime);
		trainTime.setDrawStroke(true);
		trainTime.setFontColor(LColor.white);
		trainTime.setOffsetTop(-trainTime.getHeight() / 10);
		
		int gapy = 40;
		int starty = 90;
		trainModeSelect = new KkRadioSelectNode[4];
		for (int i=0;i<trainModeSelect.length;i++) {
			final int yIndex = i;
			trainModeSelect[i] = new KkRadioSelectNode(240, 37);
			add(trainModeSelect[i]);
			// Rows sit at y = 90 + i * 40, which gives 90, 130, 170 and 210, so the last 37-high
			// row ends at 247, above confirm.
			trainModeSelect[i].setLocation(11,starty + yIndex*gapy);
			
			// Only row 0 is drawn in white and only in this column gets the 16-point font, while
			// the other rows use buttonColor.
			if(i == 0){
				trainModeSelect[i].describeLabel.setFont(LFont.getFont(16));
				trainModeSelect[i].describeLabel.setColor(LColor.white);
				
				trainModeSelect[i].setSelectColor(LColor.white);
				trainModeSelect[i].setUnSelectColor(LColor.white);
			}else {
				trainModeSelect[i].describeLabel.setColor(LColor.buttonColor);
				trainModeSelect[i].setSelectColor(LColor.buttonColor);
				trainModeSelect[i].setUnSelectColor(LColor.buttonColor);
			}
			
			switch (i) {
			case 0:
				// This row's price text is replaced by setSelectTrainPartner once a non-null
				// partner is set.
				trainModeSelect[i].describeLabel.setLabel("普通训练(100%) 99999铜钱");
				break;
			case 1:
				trainModeSelect[i].describeLabel.setLabel("高级训练(120%) 10元宝");	
				break;
			case 2:
				trainModeSelect[i].describeLabel.setLabel("终极训练(150%) 20元宝");	
				break;
			case 3:
				trainModeSelect[i].describeLabel.setLabel("至尊训练(200%) 50元宝");	
				break;
			}
		}
		//默认普通训练模式
		trainModeSelect[0].setSelect(true);
		
		// Resetting to the same start keeps the time rows level with the mode rows.
		starty = 90;
		trainTimeSelect = new KkRadioSelectNode[4];
		for (int i=0;i<trainTimeSelect.length;i++) {
			final int yIndex = i;
			trainTimeSelect[i] = new KkRadioSelectNode(240, 37);
			add(trainTimeSelect[i]);
			trainTimeSelect[i].setLocation(280,starty + yIndex*gapy);
			
			if(i == 0){
				trainTimeSelect[i].describeLabel.setColor(LColor.white);
			
				trainTimeSelect[i].setSelectColor(LColor.white);
				trainTimeSelect[i].setUnSelectColor(LColor.white);
			}else {
				trainTimeSelect[i].describeLabel.setColor(LColor.buttonColor);
				trainTimeSelect[i].setSelectColor(LColor.buttonColor);
				trainTimeSelect[i].setUnSelectColor(LColor.buttonColor);
			}
			
			switch (i) {
			case 0:
				trainTimeSelect[i].describeLabel.setLabel("8小时      99999铜钱");
				break;
			case 1:
				trainTimeSelect[i].describeLabel.setLabel("16小时     10元宝");	
				break;
			case 2:
				trainTimeSelect[i].describeLabel.setLabel("30小时     20元宝");	
				break;
			case 3:
				trainTimeSelect[i].describeLabel.setLabel("48小时     50元宝");	
				break;
			}
		}
		//默认选择8小时
		trainTimeSelect[0].setSelect(true);
		
		LImage buttonBg = ImagesPacksack.getInstance().getImage(1);
		LImage[] buttonBgs = ImagesPacksack.getInstance().getImage(1,2,1);
		buttonConfirm = new KkButton(buttonBg,buttonBgs, "确定", 2, 1,215,258,true);
		buttonConfirm.setFontColor(LColor.buttonColor);
		buttonConfirm.setDrawStroke(true);
		buttonConfirm.setOffsetTop(-buttonConfirm.getHeight() / 10);
		add(buttonConfirm);
		buttonConfirm.setLocation((getWidth() - buttonConfirm.getWidth()) / 2, 258);
	}
	
	public void setTrainModeTrain(KkRadioSelectNode trainMode) {
		for (int i=0;i<trainModeSelect.length;i++) {
			// Matching is by reference, so passing a node outside this array deselects every row.
			trainModeSelect[i].setSelect(trainModeSelect[i] == trainMode);
		}
	}
	
	public void setTimeModeTrain(KkRadioSelectNode timemode) {
		for (int i=0;i<trainTimeSelect.length;i++) {
			trainTimeSelect[i].setSelect(trainTimeSelect[i] == timemode);
		}
	}
	
	/**选择了那个训练时长 0-3分别对应*/
	public byte getTimeModeSelect() {
		// The scan returns the first selected index, and 0 is the fallback when none is selected,
		// matching the default row.
		for (int i=0;i<trainTimeSelect.length;i++) {
			if (trainTimeSelect[i].isSelect()) {
				return (byte) i;
			}
		}
		return 0;
	}
	
	/**选择了那个训练模式 0-3分别对应*/
	public byte getTrainModeSelect() {
		// Same first-match scan as getTimeModeSelect, with 0 as the fallback.
		for (int i=0;i<trainModeSelect.length;i++) {
			if (trainModeSelect[i].isSelect()) {
				return (byte) i;
			}
		}
		return 0;
	}
	
	/**
	 * Returns 1 only when confirm is handled during guide step 3, otherwise 0.
	 */
	public int onClick(int x, int y) {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null) {
			
			// While the guide layer exists, close and radio clicks are not handled here at all.
			if (GuideData.layerGdXiWu != null) {
				//新手引导中
				switch (GdXiWuLayer.guideStep) {
				case 3:
					// At step 3 a confirm tap submits and refreshes the guide, and any other tap
					// ends the guide through setFinished.
					if (screen.onClick(buttonConfirm)) {//训练阶段
						dealButtonConfirm();
						GuideData.layerGdXiWu.updateLayerInfo();;
						return 1;
					}else {
						GuideData.layerGdXiWu.setFinished();
					}
					break;
					
				default:
					GuideData.layerGdXiWu.updateLayerInfo();;
					break;
				}
			}else {
				if (screen.onClick(buttonClose)) {
					setVisible(false);
					
				}else if (screen.onClick(buttonConfirm)) {
					
					dealButtonConfirm();
					
				}else {
					//训练时长选择
					for (int i=0;i<trainTimeSelect.length;i++) {
						if (screen.onClick(trainTimeSelect[i])) {
							setTimeModeTrain(trainTimeSelect[i]);
							return 0;
						}
					}
					
					//训练模式选择
					for (int i=0;i<trainModeSelect.length;i++) {
						if (screen.onClick(trainModeSelect[i])) {
							setTrainModeTrain(trainModeSelect[i]);
							return 0;
						}
					}
				}
			}
			
		}
		return 0;
	}
	
	public Partner getSelectTrainPartner() {
		return selectTrainPartner;
	}
	
	public void setSelectTrainPartner(Partner selectTrainPartner) {
		this.selectTrainPartner = selectTrainPartner;
		
		if (selectTrainPartner != null) {
			// For example, nickname A at level 5 shows as A(Lv5).
			trainPartner.afterLabel.setLabel(selectTrainPartner.nickname + "(Lv" + selectTrainPartner.level + ")");
			// The copper cost is 800 + 400 * level, so level 5 gives 800 + 2000 = 2800, and the
			// 8-hour row shows the same figure.
			trainModeSelect[0].describeLabel.setLabel("普通训练(100%) " + (800 + 400 * selectTrainPartner.level) + "铜钱");
			trainTimeSelect[0].describeLabel.setLabel("8小时      " + (800 + 400 * selectTrainPartner.level) + "铜钱");
		}
	}
	
	/**
	 * 玩家确认训练的实际操作
	 */
	private void dealButtonConfirm() {
		// With no partner set, the layer closes without sending a request.
		if(selectTrainPartner == null){
			setVisible(false);
		}else{
			//确定按钮
			byte trainPattern = getTrainModeSelect();
			byte trainTime = getTimeModeSelect();
			// The argument order is partner id, mode index, then time index, with the two bytes
			// boxed into the Object array.
			Game.synReq(82, new Object[]{selectTrainPartner.partnerId,trainPattern,trainTime});
			
			setVisible(false);
		}
	}
}
