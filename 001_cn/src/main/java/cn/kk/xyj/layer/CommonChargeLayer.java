/*
 * Builds a full-screen recharge panel whose texts, amount labels and payment call all depend on a
 * platform code, showType, read from PlatformUtils during init. The panel shows eight amount
 * buttons taken from the static chargeNum array and keeps one of them selected through
 * selectMoney. The charge button passes the selected amount, scaled per platform code, to that
 * platform's recharge helper. initChargeNum must run before the amount buttons are labelled,
 * because it may swap chargeNum for another set. Hiding the panel removes it from the screen and
 * clears Database.screenXYJ.layerCommonCharge.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSaveNode;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.Utils91;
import cn.kk.xyj.utils.UtilsDj;
import cn.kk.xyj.utils.UtilsGfan;
import cn.kk.xyj.utils.UtilsIapp;
import cn.kk.xyj.utils.UtilsMM;
import cn.kk.xyj.utils.UtilsQtXiaomi;
import cn.kk.xyj.utils.UtilsUucun;
import cn.kk.xyj.utils.UtilsWdj;
import cn.kk.xyj.utils.UtilsXiaoMi;
import cn.kk.xyj.utils.UtilsYywan;

import java.util.UUID;

//通用的充值界面
public class CommonChargeLayer extends LLayer {
	/**
	 * Amounts for the eight buttons, matched index for index; the array is static, so a
	 * replacement made by initChargeNum also applies to every later instance.
	 */
	public static int[] chargeNum = { 10, 30, 50, 100, 300, 500, 1000, 2000 };
	private KkSaveNode[] allChargeMethod;
	private KkButton buttonCharge;
	private KkButton buttonClose;

	/**
	 * Platform code that indexes PlatformUtils.Plat_FullUnit and Plat_Unit and chooses the tips,
	 * memo and payment call; each init overwrites it.
	 */
	private static int showType = 1;

	public CommonChargeLayer() {
		super(800, 480);
		init();
	}

	private void init() {
		// The full-screen background is created once and kept in LayerData, then added to each new
		// charge panel.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(),
					2);
			this.add(LayerData.fullLayerBg);
		} else {
			this.add(LayerData.fullLayerBg);
		}
		// Must come before the amount loop below, which reads chargeNum through
		// getChargeNumString.
		initChargeNum();
		// Read here, before getChargeMethod and the unit labels below use it to index the unit
		// arrays.
		showType = PlatformUtils.getShowType();
		// 标题
		KkTitleNode titleLabel = new KkTitleNode(280, 31);
		this.add(titleLabel);
		titleLabel.setLocation((getWidth() - titleLabel.getWidth()) / 2, 0);
		titleLabel.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		titleLabel.setBgImg(ImagesPacksack.getInstance().getImage(55));
		titleLabel.setNameImg(ImagesPacksack.getInstance().getImage(14));
		titleLabel.setLocation((getWidth() - titleLabel.getWidth()) / 2, 16);
		titleLabel.setNear(true);
		// 第2层底图
		KkBackground secondBg = new KkBackground(770, 408,
				4);
		this.add(secondBg);
		secondBg.setLocation(15, 56);

		// 充值方式文字描述
		KkImageTextNode server = new KkImageTextNode(140, 29,
				ImagesPacksack.getInstance().getImage(56));
		server.textLabel.setLabel("选择充值方式");
		server.textLabel.setColor(LColor.buttonColor);
		server.textLabel.setFont(LFont.getFont(16));
		server.setAfter(false);
		server.setLocation(secondBg.getX() + 15, secondBg.getY() + 15);
		this.add(server);
		// 充值选项
		KkSelectButton buttonTmpFriends = new KkSelectButton(60,
				getChargeMethod(), 2, 1);
		buttonTmpFriends.setFontColor(LColor.buttonColor);
		buttonTmpFriends.setLocation(secondBg.getX() + 15, secondBg.getY() + 69);
		this.add(buttonTmpFriends);
		buttonTmpFriends.setSelect(true);
		buttonTmpFriends.setDrawBedeck(true);
		buttonTmpFriends.setBedeckImg(ImagesPacksack.getInstance()
				.getEctypeImage(54));

		// 文字提示
		KkBackground bgFore = new KkBackground(572, 383, 3);
		bgFore.setLocation(secondBg.getX() + 174, secondBg.getY() + 13);
		this.add(bgFore);

		KkImageTwoText chargeMethod = new KkImageTwoText(200, 32, null);
		chargeMethod.setFont(LFont.getFont(20));
		chargeMethod.preLabel.setLabel("您选择的充值方式为:");
		chargeMethod.preLabel.setColor(LColor.white);
		chargeMethod.afterLabel.setLabel(getChargeMethod());
		chargeMethod.afterLabel.setColor(LColor.yellow);
		chargeMethod.setLocation(secondBg.getX() + 210, secondBg.getY() + 40);
		this.add(chargeMethod);

		KkLabel tipsLabel = new KkLabel(290, 26);
		tipsLabel
				.setLabel("请选择您要充值的"
						+ PlatformUtils.Plat_FullUnit[showType] + "数量");
		tipsLabel.setLocation(secondBg.getX() + 195, secondBg.getY() + 79);
		tipsLabel.drawStroke = true;
		this.add(tipsLabel);

		// 充值选项
		allChargeMethod = new KkSaveNode[8];
		// Two rows of four: column i % 4 times 112 and row i / 4 times 54, starting at secondBg
		// plus 224,123. With secondBg at 15,56, button 5 sits at x = 112 + 239 = 351, y = 54 + 179
		// = 233.
		int startx = (int) (secondBg.getX() + 224);
		int starty = (int) (secondBg.getY() + 123);
		int gapx = 112;
		int gapy = 54;
		int xIndex, yIndex;
		for (int i = 0; i < allChargeMethod.length; i++) {
			xIndex = i % 4;
			yIndex = i / 4;
			allChargeMethod[i] = new KkSaveNode(gapx, 35);
			allChargeMethod[i].setLocation(xIndex * gapx + startx, yIndex
					* gapy + starty);
			allChargeMethod[i].getDescribeLabel().setLabel(
					getChargeNumString(i));
			allChargeMethod[i].describeLabel.setColor(LColor.buttonColor);
			this.add(allChargeMethod[i]);
			// On the mobile market platform the swapped array is {1, 5, 10, 30, 500, 1000, 2000,
			// 3000}, so buttons 4 to 7 are hidden and only the first four amounts stay visible.
			if (PlatformUtils.isMobileMarketPlatform()
					&& chargeNum[i] > 300) { // 移动市场平台且金额大于300时不显示
				allChargeMethod[i].setVisible(false);
			}
		}
		// Starts with the first amount selected, so getSelectMoney has a visible choice before any
		// click.
		selectMoney(0);

		// 兑换描述
		KkLabel duihuanLabel = new KkLabel(361, 34);
		duihuanLabel.setLabel(getTipsString());
		duihuanLabel.setColor(LColor.buttonColor);
		duihuanLabel.setFont(LFont.getFont(20));
		tipsLabel.drawStroke = true;
		duihuanLabel.setLocation(secondBg.getX() + 204, secondBg.getY() + 227);
		this.add(duihuanLabel);
		// 描述
		KkLabel miaoshuLabel = new KkLabel(546, 61);
		miaoshuLabel.setLabel(getMemoString());
		miaoshuLabel.setColor(LColor.white);
		miaoshuLabel.autoCenter = true;
		miaoshuLabel.setFont(LFont.getFont(20));
		miaoshuLabel.setLocation(secondBg.getX() + 200, secondBg.getY() + 261);
		this.add(miaoshuLabel);
		// 充值按钮
		buttonCharge = new KkButton(1, "充值",
				2, 1, 654, 410,
				true);
		buttonCharge.setLocation(secondBg.getX() + 638, secondBg.getY() + 339);
		this.add(buttonCharge);
		buttonCharge.setFontColor(LColor.buttonColor);
		buttonCharge.setDrawStroke(true);
		// 关闭按钮
		buttonClose = new KkButton(6, "",
				2, 1, getWidth()
						- BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		this.add(buttonClose);
	}

	/**
	 * Changes something only on the mobile market platform; elsewhere the default amounts stay.
	 */
	private void initChargeNum() {
		if(PlatformUtils.isMobileMarketPlatform()){
			// 移动市场平台的计费点
			chargeNum = new int[] { 1, 5, 10, 30, 500, 1000, 2000, 3000 };
		}
	}

	/**
	 * Codes 13 and 44 share one text, and any code not listed falls through to a plain rate text.
	 */
	public String getTipsString() {
		if (showType == 1) {
			return "10元人民币=10个91豆=100元宝";
		} else if (showType == 13 || showType == 44) {
			return "10元人民币=10个米币=100元宝";
		} else if (showType == 9) {
			return "10元人民币=100个机锋券=100元宝";
		} else if (showType == 22) {
			return "10元人民币=10个豌豆币=100元宝";
		} else { 
			return "10元人民币=100元宝";
		}
	}

	/**
	 * Code 29 and every code without its own branch get the same generic memo.
	 */
	public String getMemoString() {
		if (showType == 1) {
			return "选择金额后点击充值，您将直接跳转入91支付界面完成支持，感谢您的支持";
		} else if (showType == 9) {
			return "选择金额后点击充值，您将直接跳转入机锋支付界面完成支持，感谢您的支持";
		} else if (showType == 11) {
			return "选择金额后点击充值，您将直接跳转入安智支付界面完成支持，感谢您的支持";
		} else if (showType == 12) {
			return "选择金额后点击充值，您将直接跳转入冒泡支付界面完成支持，感谢您的支持";
		} else if (showType == 13 || showType == 44) {
			return "选择金额后点击充值，您将直接跳转入小米支付界面完成支持，感谢您的支持";
		} else if (showType == 22) {
			return "选择金额后点击充值，您将直接跳转入豌豆荚支付界面完成支持，感谢您的支持";
		} else if (showType == 29) {
			return "选择金额后点击充值，您将直接跳转入支付界面完成支持，感谢您的支持";
		} else {
			return "选择金额后点击充值，您将直接跳转入支付界面完成支持，感谢您的支持";
		}
	}

	/**
	 * An out-of-range index falls back to 0; index 2 gives chargeNum[2] followed by the unit for
	 * showType. allChargeMethod must already be allocated, since its length bounds the check.
	 */
	public String getChargeNumString(int index) {
		if (index >= allChargeMethod.length || index < 0) {
			index = 0;
		}

		return chargeNum[index] + PlatformUtils.Plat_Unit[showType];
	}

	public String getChargeMethod() {
		return PlatformUtils.Plat_FullUnit[showType] + "充值";
	}

	/**
	 * The charge button is checked first, then close, then the amount buttons; the first amount
	 * button hit is selected and the rest are not checked.
	 */
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonCharge)) {
			// 按平台类型调用对应的充值接口
			if (showType == 1) {
				// Code 1 also creates a random UUID as the order id and passes it along with the
				// amount.
				String orderID = UUID.randomUUID().toString();
				System.out.println("orderId = " + orderID);
				Utils91.charge(orderID, getSelectMoney());
			} else if (showType == 8) {
				UtilsUucun.recharge(getSelectMoney() * 10);
			} else if (showType == 9) {
				UtilsGfan.chargeGfan(getSelectMoney() * 10);
			} else if (showType == 11) {
				PlatformUtils.chargeAnzhi(getSelectMoney());
			} else if (showType == 12) {
				PlatformUtils.chargeFreeSky(getSelectMoney() * 100);
			} else if (showType == 13) {
				// A wait indicator is shown before the code 13 call and hidden once it returns.
				StatusUtils.showWait();
				UtilsXiaoMi.chargeXiaoMi(getSelectMoney());
				StatusUtils.hideWait();
			} else if (showType == 16) {
				PlatformUtils.chargePps(getSelectMoney());
			} else if (showType == 17) {
				UtilsDj.recharge(getSelectMoney());
			} else if (showType == 22) {
				UtilsWdj.recharge(getSelectMoney() * 100);
			}else if (showType == 29) {
				UtilsIapp.recharge(GetByCondition.getEasyOrderId(), getSelectMoney() * 100);
			} else if (showType == 30) {
				UtilsYywan.recharge(getSelectMoney() * 100);
			} else if (showType == 37) {
				UtilsMM.recharge(getSelectMoney());
			} else if (showType == 44) {
				UtilsQtXiaomi.recharge(getSelectMoney());
			}
		} else if (StatusUtils.isClick(buttonClose)) {
			// setVisible(false) removes this panel from the screen, and the full-screen component
			// is cleared afterwards.
			this.setVisible(false);
			StatusUtils.setFullComponent(null, false);
		} else {
			for (int i = 0; i < allChargeMethod.length; i++) {
				if (StatusUtils.isClick(allChargeMethod[i])) {
					selectMoney(i);
					return;
				}
			}
		}
	}

	/**
	 * An invalid index is ignored and leaves the current selection; a valid one selects that
	 * button and deselects the other seven.
	 */
	public void selectMoney(int index) {
		if (index >= 0 && index < allChargeMethod.length) {
			for (int i = 0; i < allChargeMethod.length; i++) {
				allChargeMethod[i].setSelect(index == i);
			}
		}
	}

	/**
	 * Returns the amount of the first selected button, or chargeNum[0] if none is selected.
	 */
	public int getSelectMoney() {
		int selectIndex = 0;
		for (int i = 0; i < allChargeMethod.length; i++) {
			if (allChargeMethod[i].isSelect()) {
				selectIndex = i;
				break;
			}
		}
		return chargeNum[selectIndex];
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			Database.screenXYJ.removeComponent(Database.screenXYJ.layerCommonCharge);
			Database.screenXYJ.layerCommonCharge = null;
		}
	}
}
