/*
 * A popup that shows one trained magic's name, level, experience and description, with a close
 * button and a resolve button. setDataTrainMagic, or showing the layer, copies the TrainMagicData
 * into the labels, and the resolve button is visible only when the data's quality is 4. Pressing
 * resolve opens a confirm dialog whose callback comes back through onClickType. There the type
 * byte chooses between showing a tip and sending the resolve command built from the magic's id and
 * position.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 道术
 */

public class MagicDetailLayer extends LLayer {

	/**
	 * 背景图片
	 */
	private KkBackground bgImg;

	/**
	 * 关闭按钮
	 */
	private KkButton buttonClose;

	/**
	 * 分解按钮
	 */
	private KkButton buttonResolve;

	/**
	 * 道术名次
	 */
	private KkImageTwoText positionName;

	/**
	 * 道术经验
	 */
	private KkImageTwoText labelDescribe;

	/**
	 * 增加爆击率
	 */
	private KkImageTwoText labelVocation;
	/**
	 * 道术详情
	 */
	private TrainMagicData dataTrainMagic;
	
	/**
	 * 为0时确认分解只提示先卸下道术
	 */
	private byte type;
	
	/**
	 * Read in onClickType after the confirm: 0 only shows a tip, any other value sends the resolve
	 * command, so set it before the confirm is answered.
	 */
	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * init ends with setVisible(true), which runs changeInfoByData while no data is set yet, so
	 * the labels start blank and the resolve button starts hidden.
	 */
	public MagicDetailLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		this.elastic = false;

		this.bgImg = new KkBackground(this.getWidth(), this.getHeight(), 1);
		this.add(bgImg);

		int gapy=26;
		int startx=5;
		int offsety=20;
		// Three rows 185 wide (60*3+5) at y 25, 65 and 91; the name row's labels are filled only
		// from data.
		this.positionName=new KkImageTwoText(60*3+5, 32, null);
		this.add(positionName);
		this.positionName.setLocation(startx, offsety+5);
		this.positionName.preLabel.setLabel("");
		this.positionName.afterLabel.setLabel("");
		this.positionName.afterLabel.setColor(LColor.nameColor);
		this.positionName.setFont(LFont.getFont(16));
		
		offsety=60;
		this.labelDescribe = new KkImageTwoText(60*3+5, 32, null);
		this.add(labelDescribe);
		this.labelDescribe.setLocation(startx, offsety+5);
		this.labelDescribe.preLabel.setLabel("道术经验");
		this.labelDescribe.afterLabel.setLabel("");
		this.labelDescribe.setFont(LFont.getFont(16));
		this.labelDescribe.afterLabel.setColor(LColor.white);

		offsety=86;
		this.labelVocation = new KkImageTwoText(60*3+5, 32, null);
		this.add(labelVocation);
		this.labelVocation.setLocation(startx, offsety+5);
		this.labelVocation.preLabel.setLabel("增加爆击率：");
		this.labelVocation.afterLabel.setLabel("");
		this.labelVocation.setFont(LFont.getFont(16));
		this.labelVocation.afterLabel.setColor(LColor.white);

		this.buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		// Right-aligned: x is layer width minus button width, so the button's right edge meets the
		// layer's edge.
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0d);

		this.buttonResolve = new KkButton(87, "分解", 2, 1,0,0, true);
		add(buttonResolve);
		// Centered horizontally, (width - buttonWidth) / 2, at a fixed y of 117 below the three
		// rows.
		this.buttonResolve.setLocation((getWidth()-buttonResolve.getWidth())/2, 117);
		
		this.setVisible(true);
	}

	/**
	 * The close button is tested first, so a hit on both buttons only closes. The resolve prompt
	 * reads dataTrainMagic.name, so data is expected to be set once that button can be pressed.
	 */
	public void onClick(int x, int y) {
		if (Database.screenXYJ.onClick(this.buttonClose, false)) {
			this.setVisible(false);
		}else if(Database.screenXYJ.onClick(this.buttonResolve, false)){
			StatusUtils.openCustomConfirm(this, "是否消耗1个黄道分解符,将"+dataTrainMagic.name+"分解,获取3个道术碎片? \n (注:道术经验不进行返还)");
		}
	}
	@Override
	public void onClickType(int type) {
		// Type 1 is handled as the confirm being accepted; any other type falls straight through
		// to super.
		if (1 == type) {
			this.setVisible(false);
			if(getType()==(byte)0){
				StatusUtils.showTipsType("请先卸下道术!");
			}else{
				// The success flag is cleared before the request goes out, so a value left from an
				// earlier operation is not read as this one's result.
				Content.isGoodsOperateSuccess=false;
				CommandUtils.operate23CMD((byte) 0, (short)0,this.dataTrainMagic.id,
						this.dataTrainMagic.position,(byte)9, (byte)0);
			}
		}
		// Runs for every type, after the resolve branch.
		super.onClickType(type);
	}

	@Override
	public void setVisible(boolean b) {
		// Labels are refreshed only when showing; hiding leaves them as they were.
		if (b)
			changeInfoByData();
		super.setVisible(b);
	}

	/**
	 * With null data every text is blanked, including the critical-rate prefix set in init, and
	 * resolve is hidden. Otherwise the name takes the quality color, color magic gets an extra
	 * color and back flag, the level shows as "Lv" plus the level, and the description replaces
	 * the critical-rate prefix.
	 */
	private void changeInfoByData() {
		if(this.dataTrainMagic==null){
			this.positionName.preLabel.setLabel("");
			this.positionName.afterLabel.setLabel("");
			this.labelDescribe.afterLabel.setLabel("");
			this.labelVocation.preLabel.setLabel("");
			this.labelVocation.afterLabel.setLabel("");
			this.buttonResolve.setVisible(false);
		}else{
			this.positionName.preLabel.setLabel(this.dataTrainMagic.name);
			this.positionName.preLabel.setColor(this.dataTrainMagic.getColorByQuality());
			this.positionName.preLabel.setColors(this.dataTrainMagic.isColorMagic()?LColor.CaidaoInfoClr:null);
			this.positionName.preLabel.setIsBack(this.dataTrainMagic.isColorMagic());
			this.positionName.afterLabel.setLabel("Lv"+this.dataTrainMagic.getLevel());
			this.positionName.afterLabel.setColor(this.dataTrainMagic.getColorByQuality());
			this.labelDescribe.afterLabel.setLabel(this.dataTrainMagic.getExpDetail());
			this.labelVocation.preLabel.setLabel(this.dataTrainMagic.getDescribe());
			this.labelVocation.afterLabel.setLabel("");
			if(this.dataTrainMagic.quality==4){
				this.buttonResolve.setVisible(true);
			}else{
				this.buttonResolve.setVisible(false);
			}
		}
		
	}

	public TrainMagicData getDataTrainMagic() {
		return dataTrainMagic;
	}

	/**
	 * Refreshes at once, even while hidden, so the labels always match the last data set.
	 */
	public void setDataTrainMagic(TrainMagicData dataTrainMagic) {
		this.dataTrainMagic = dataTrainMagic;
		changeInfoByData();
	}

}
