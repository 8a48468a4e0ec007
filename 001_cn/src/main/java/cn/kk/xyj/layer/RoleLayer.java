/*
 * Builds the player's status bar from Database.me: avatar, name, level, VIP tier, gold and copper
 * nodes, and hp and vigor bars with text overlays. Most values are read once in addElement.
 * createUI refreshes only the hp text on every draw. isOnClick and onClick test the same hit areas
 * in the same order: a lower-left box, a right-hand box, then the currency nodes and avatar
 * through StatusUtils.isClick. onClick turns a hit into a code and opens an info dialog for the
 * currencies. getWidth(int) and getHeight(int) return their argument unchanged, so every layout
 * number here is a literal pixel value.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkNameLabelNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.LProgress;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 用户信息层
 */
public class RoleLayer extends LLayer {
	/** 背景 */
	LButton buttonBg;
	/** 头像 */
	LButton buttonHead;
	/** 充值 **/
	LButton butonRechange;
	/** 名字 */
	public KkNameLabelNode labelName;
	/** hp设置 **/
	LButton butonHp;
	/** 等级 **/
	LButton buttonLevel;
	/**
	 * 等级
	 */
	public KkLabel labelLevel;
	/** 加号按钮 */
	private KkButton buttonAdd;
	/**
	 * 国力值
	 */
	public KkLabel pfLabel;
	/** 血条 */
	public LProgress progressHp;
	/** 国力 */
	public LProgress progressPf;
	/**
	 * 血量
	 */
	public KkLabel hpLabel;
	/** 元宝 */
	LButton butonIngot;
	/** 元宝数 */
	public KkLabel labelIngot;
	/** 铜钱 */
	LButton buttonCC;
	/** 铜钱数 */
	public KkLabel labelCC;
	/**
	 * VIP等级
	 */
	public KkLabel labelVip;
	/**
	 * 金币显示 ***
	 */
	public KkImageTextNode yuanbaoNode;

	public KkImageTextNode copperMoneyNode;

	public RoleLayer(int width, int height) {
		super(width, height);
		addElement();
	}

	/** 原始背景宽度 ***/
	int widthOri = 350;
	/** 原始背景高度     **/
	int heightOri = 140;

	/**
	 * 添加组件到容器 ***
	 */
	private void addElement() {
		this.elastic = false;
		/** 加载背景 ****/
		buttonBg = new LButton(Images.getInstance().getForeImage(3), "", 0, 0);
		add(buttonBg);
		buttonHead = new LButton(StatusUtils.getRoleHead(), "", 0, 0);
		add(buttonHead);
		// getWidth(8) passes 8 through, so the avatar sits at x 8, y 0.
		buttonHead.setLocation(getWidth(8), 0d);

		/** 加载名字 **/
		labelName = new KkNameLabelNode(Database.me.nickname, getWidth(80), getHeight(22));
		add(labelName);
		labelName.setLocation(getWidth(67), getHeight(5));
		buttonLevel = new LButton(Images.getInstance().getForeImage(4), "", 0, 0);
		add(buttonLevel);

		/** 加载等级   **/
		labelLevel = new KkLabel(new StringBuilder(String.valueOf(Database.me.level)).toString(), getWidth(18),
				getHeight(25));
		add(labelLevel);
		labelLevel.setFont(LFont.getFont(20));
		labelLevel.drawStroke = true;
		// The level label's y is three quarters of the font height plus 3 in integer math; a font
		// 20 pixels tall gives 15 + 3 = 18.
		labelLevel.setLocation(getWidth(3), labelLevel.getFont().getHeight() * 3 / 4 + getHeight(3));

		/** 加载 冲值按钮 ***/
		butonRechange = new LButton(Images.getInstance().getForeImage(10), "", 0, 0);
		add(butonRechange);
		butonRechange.setLocation(getWidth(6), getHeight(78));
		// 加载元宝 //
		yuanbaoNode = new KkImageTextNode(100, 22, Images.getInstance().getForeImage(7));
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setColor(new LColor(244, 241, 0));
		yuanbaoNode.setLocation(getWidth(170), getHeight(3));
		// The gold and copper texts are formatted by GetByCondition.getMoneyOrGold from the values
		// at construction and are not refreshed by this class.
		yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));
		
		copperMoneyNode = new KkImageTextNode(100, 22, Images.getInstance().getForeImage(1));
		add(copperMoneyNode);
		copperMoneyNode.setLocation(getWidth(260), getHeight(3));
		copperMoneyNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.money));

		// 加载vip //
		labelVip = new KkLabel("V" + (int) Database.me.vipLevel, getWidth(28), getHeight(15));
		add(labelVip);
		labelVip.setFont(LFont.getFont(18));
		labelVip.setColor(LColor.yellow);
		labelVip.setLocation(getWidth(71), getHeight(67));

		/** 加载血量国力 *******/
		LBitmap oldHp = new LBitmap(Images.getInstance().getForeImage(6));
		// Two 115x10 strips are cut from one image, rows 0 and 11, for the hp and vigor bars. The
		// source bitmap is disposed only after both cuts are made.
		LImage imageHp = oldHp.getImageFromBitmap(0, 0, 115, 10);
		LImage imagePf = oldHp.getImageFromBitmap(0, 11, 115, 10);
		oldHp.dispose();
		progressHp = new LProgress(100, 77, 37, imageHp.getWidth(), imageHp.getHeight(), imageHp);
		add(progressHp);
		// The hp bar is set to 100 percent and not tied to the hp value; only the text overlay
		// shows actual hp.
		progressHp.percent(100);
		progressPf = new LProgress(100, 77, 52, imagePf.getWidth(), imagePf.getHeight(), imagePf);
		add(progressPf);
		// Vigor is scaled against a maximum of 200, so huoLi 50 gives 50 * 100 / 200 = 25 percent.
		progressPf.percent(Database.me.huoLi * 100 / 200);
		hpLabel = new KkLabel(imageHp.getWidth(), imageHp.getHeight());
		add(hpLabel);
		hpLabel.setLocation(77d, 35d);
		hpLabel.setFont(LFont.getFont(14));
		hpLabel.setLabel(GetByCondition.getHp(Database.me.hp));
		// Bringing the text to the front makes it draw over the bar that was added just before it.
		sendToFront(hpLabel);
		/** 加载国力数值*******/
		pfLabel = new KkLabel(imagePf.getWidth(), imagePf.getHeight());
		add(pfLabel);
		pfLabel.setLocation(77d, 50d);
		pfLabel.setFont(LFont.getFont(14));
		pfLabel.setLabel(Database.me.huoLi + "/200");
		sendToFront(pfLabel);
		
		/** 加载加减按钮 **/
		buttonAdd = new KkButton(20, "", 2, 1, true);
		add(buttonAdd);
		buttonAdd.setLocation(188d, 50d);
	}

	@Override
	public void createUI(LGraphics g) {
		// The null checks skip the refresh when the label is not yet built or no player record is
		// loaded. super.createUI then draws either way.
		if (hpLabel != null && Database.me != null) {
			hpLabel.setLabel(GetByCondition.getHp(Database.me.hp));
		}
		super.createUI(g);
	}

	/**
	 * 得到比例宽
	 */
	public float getRateWidth(int width) {
		// Dividing by widthOri * 1.0f forces float division, so 175 gives 0.5 instead of integer
		// 0.
		return width / (widthOri * 1.0f);
	}

	/**
	 * 得到比例高
	 */
	public float getRateHeight(int height) {
		// Same float ratio against heightOri; 70 gives 0.5.
		return height / (heightOri * 1.0f);
	}

	/**
	 * 传入参考值,原样返回坐标值
	 */
	public int getWidth(int width) {
		return (width);
	}

	/**
	 * 传入参考值,原样返回坐标值
	 */
	public int getHeight(int height) {
		return (height);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * 是否点击在可响应区域
	 */
	public boolean isOnClick(int x, int y) {
		boolean z;
		boolean flag = false;
		// Both boxes are relative to the layer's screen position. With a collision height of 140,
		// the left box covers y +70 to +140 over x 0 to 110, and the right box covers y +46 over
		// 93 pixels (140 * 2 / 3) at x 146 to 219.
		int height = getCollisionBox().height;
		RectBox leftBox = new RectBox(screenX, screenY + height / 2, 110, height / 2);
		if (!leftBox.contains(x, y)) {
			RectBox rightBox = new RectBox(screenX + 146, screenY + height / 3, 73, height * 2 / 3);
			if (!rightBox.contains(x, y)) {
				// Past the two boxes the test no longer uses x and y; StatusUtils.isClick decides
				// for each component.
				if ((StatusUtils.isClick(copperMoneyNode)) || (StatusUtils.isClick(yuanbaoNode))
						|| (StatusUtils.isClick(buttonHead)))
					flag = true;
				z = flag;
			} else {
				flag = true;
				z = flag;
			}
		} else {
			flag = true;
			z = flag;
		}
		return z;
	}

	/**
	 * 点击类型: 0头像, 1左区域, 2右区域, 3货币, -1未点中
	 */
	public int onClick(int x, int y) {
		// p starts at 3, so when a currency node is hit the dialog opens and 3 is still returned.
		// Only the avatar branch sets 0 and the final else sets -1.
		int p = 3;
		int height = getCollisionBox().height;
		RectBox leftBox = new RectBox(screenX, screenY + height / 2, 110, height / 2);
		if (leftBox.contains(x, y)) {
			p = 1;
		} else {
			RectBox rightBox = new RectBox(screenX + 146, screenY + height / 3, 73, height * 2 / 3);
			if (rightBox.contains(x, y)) {
				p = 2;
			} else if ((StatusUtils.isClick(copperMoneyNode))) {
				// The dialog shows the raw copper count, not the formatted text on the node.
				StatusUtils.openCustomConfirm(null, (new StringBuilder("铜钱：")).append(Database.me.money).toString());
			} else if (StatusUtils.isClick(yuanbaoNode)) {
				StatusUtils.openCustomConfirm(null, (new StringBuilder("元宝：")).append(Database.me.gold).toString());
			} else if ((StatusUtils.isClick(buttonHead)))
				p = 0;
			else
				p = -1;
		}
		return p;
	}

}
