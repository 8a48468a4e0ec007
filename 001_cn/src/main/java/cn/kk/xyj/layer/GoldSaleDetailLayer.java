/*
 * A 320x240 purchase dialog for one sale item: it shows name, description, a quantity picker and a
 * running total, and sends the buy command. setDataSale must run before setPropertyByData, because
 * setPropertyByData and setGoldValue both read dataSale.saleValue. onClick routes each touch to
 * buy, close or the picker. Buy and close both reset the picker to 1 before hiding.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkChooseNumNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;

/** 商品购买详情窗口 */
public class GoldSaleDetailLayer extends LLayer {

	private KkBackground bgImg; // 背景框

	public KkLabel positionName;// 道具名称
	private KkLabel labelDescribe; // 道具描述
	private KkButton buttonClose; // 关闭按钮
	private KkButton buttonBuy; // 购买按钮

	private KkChooseNumNode chooseNumNode; // 选择数量条

	private KkLabel bottomLabel; // 底部文本显示

	/**
	 * Stays -1 until setPosition is called, and is sent as a short in the buy command.
	 */
	private int position = -1;

	public GoodsPropertyNode goods; // 道具信息

	private SaleGoodsData dataSale; // 销售物品

	/**
	 * Chooses three things: the pay code sent on buy, the balance the picker is capped by, and the
	 * unit text in the total.
	 */
	private byte chooseType; // 支付类型: 0=元宝 1=积分

	public GoldSaleDetailLayer(byte type) {
		super(320, 240);
		chooseType = type;
		init();
	}

	/** 初始化控件 */
	private void init() {
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		int gapy = 26;
		int startx = 5;
		int offsety = 10;

		offsety += gapy;

		positionName = new KkLabel("", getWidth(), 32);
		this.add(positionName);
		positionName.setLocation(0, 25);
		positionName.setLabel("");
		positionName.setColor(LColor.nameColor);
		positionName.setFont(LFont.getFont(16));

		offsety += gapy;
		offsety += 20;

		labelDescribe = new KkLabel("", getWidth(), 32);
		this.add(labelDescribe);
		labelDescribe.autoCenter = true;
		labelDescribe.drawStroke = true;
		labelDescribe.setLocation(startx, 49);
		labelDescribe.setLabel("");
		labelDescribe.setFont(LFont.getFont(16));

		offsety += gapy;

		chooseNumNode = new KkChooseNumNode(0, 0, getWidth(), 90);
		this.add(chooseNumNode);
		chooseNumNode.setLocation(0, 33);

		/**
		 * 第一步 - 创建按钮对象
		 */
		buttonClose = new KkButton(6, "", 2, 1, true);

		/**
		 * 第二步 - 添加按钮对象到层中
		 */
		add(buttonClose);

		/**
		 * 第三步 - 设置按钮位置
		 */
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		/**
		 * 第一步 - 创建按钮对象
		 */
		buttonBuy = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "购买", 2, 1, 22, 162, true);
		/**
		 * 第二步 - 添加按钮对象到层中
		 */
		add(buttonBuy);

		buttonBuy.setFontColor(LColor.buttonColor);
		buttonBuy.setDrawStroke(true);
		buttonBuy.setOffsetTop(-buttonBuy.getHeight() / 10);
		buttonBuy.setLocation((getWidth() - buttonBuy.getWidth()) / 2, getHeight() - buttonBuy.getHeight() - 10);

		// Placeholder text, replaced by setGoldValue once setPropertyByData runs.
		bottomLabel = new KkLabel("1宝石合成符 = 10元宝", getWidth());
		bottomLabel.setColor(LColor.green);
		this.add(bottomLabel);
		bottomLabel.autoCenter = true;
		bottomLabel.drawStroke = true;
		bottomLabel.setLocation(50, getHeight() - buttonBuy.getHeight() - 40);

	}

	void onClick(int x, int y) {
		if (Database.screenXYJ.onClick(buttonBuy)) {
			int num = chooseNumNode.getWipeOutNum();
			// Any chooseType other than 0 sends pay code 11. The chosen count is cast to byte.
			boolean suess = CommandUtils.operate23CMD((byte) 1, (short) 0, goods.goodsId,
					(short) position, chooseType == 0 ? (byte) 8 : (byte) 11, (byte) num);
			// The count is reset and the dialog hidden only when the command succeeds; on failure
			// the dialog stays open with its count.
			if (suess) {
				chooseNumNode.setWipeOutNum(1);
				setVisible(false);
			}
		} else if (Database.screenXYJ.onClick(buttonClose)) {
			// Resetting here means the next open starts at quantity 1.
			chooseNumNode.setWipeOutNum(1);
			setVisible(false);
		} else if (Database.screenXYJ.onClick(chooseNumNode, true)) {
			chooseNumNode.onClick(x, y);

			// The total is refreshed only after the picker has handled the touch, so it reads the
			// new count.
			setGoldValue();

		}
	}

	void setGoldValue() {
		int num = chooseNumNode.getWipeOutNum();
		// Needs goods and dataSale set. Example: num 3, saleValue 10, chooseType 0 gives "3" +
		// goodsName + " = 30元宝".
		bottomLabel.setLabel(num + goods.goodsName + " = " + dataSale.saleValue * num + getValueUnits());
	}

	/** 设置属性 */
	public void setPropertyByData(GoodsPropertyNode goods) {
		this.goods = goods;
		positionName.setLabel(goods.goodsName);
		labelDescribe.setLabel(goods.goodsDescribe);
		// Type 0 passes the player's gold as the total and type 1 the arena score. Other types
		// leave the picker unchanged but still refresh the label.
		if (chooseType == 0) {
			chooseNumNode.setallNum(Database.me.gold);
			chooseNumNode.setOneNum(dataSale.saleValue);
		} else if (chooseType == 1) {
			chooseNumNode.setallNum(ArenaLayer.dataArena.score);
			chooseNumNode.setOneNum(dataSale.saleValue);
		}
		setGoldValue();
	}

	/**
	 * Hides the buy button and replaces the name; the description and picker are left as they
	 * were.
	 */
	public void clearProperty(String name) {
		positionName.setLabel(name);
		buttonBuy.setVisible(false);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDataSale(SaleGoodsData dataSale) {
		this.dataSale = dataSale;
	}

	public void setChooseType(byte type) {
		chooseType = type;
	}

	private String getValueUnits() {
		String s;
		switch (chooseType) {
		case 0:
			s = "元宝";
			break;
		case 1:
			s = "积分";
			break;
		default:
			// Unknown pay types get no unit text.
			s = "";
			break;
		}

		return s;
	}

}
