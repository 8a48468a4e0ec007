/*
 * A pop-up for one dungeon, offering fight and sweep buttons, with an optional "possible drops"
 * strip above them. changeType switches between a compact layout (type 1, buttons only) and a full
 * layout (type 2, drops strip plus buttons), resizing the layer to match. onClick checks energy
 * and free bag space before entering combat via the target city in data. A sweep opens a shared
 * sweep layer inside whichever dungeon selection layer is visible. Those screen layers are shared
 * through XYJScreen fields, so this layer reads and creates them there.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.EctypeShowData;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

/* *
 * 副本描述图层
 * 
 * 
 */
public class EctypeDescribeLayer extends LLayer {

	public XYJScreen xyjScreen;

	public KkBackground mayDropOutBg;
	public KkBackground operateBg;

	public KkLabel mayDropOutLabel;
	public KkLabel dropOutDetailLabel;

	private KkButton buttonClose;

	// 战斗.
	public KkButton buttonFight;

	// 扫荡.
	public KkButton buttonWipeOut;

	/**
	 * Last layout applied by changeType: 1 compact, 2 full, 0 initially.
	 */
	public int type = 0;

	/**
	 * Dungeon shown. It may be null, in which case fight opens city -1 and sweep keeps its
	 * previous target.
	 */
	public EctypeShowData data;

	/**
	 * 构造函数.
	 * 
	 * @param w
	 *            图层宽度
	 * @param h
	 *            图层高度
	 */
	public EctypeDescribeLayer(int w, int h, XYJScreen screen) {
		super(w, h);

		xyjScreen = screen;

		// 关闭弹跳效果.
		elastic = false;

		init();
	}

	private void init() {
		// init mayDropOutBg.
		mayDropOutBg = new KkBackground(getWidth(), 100, 1);
		add(mayDropOutBg);
		mayDropOutBg.setLocation(0, 0);

		// init mayDropOutLabel.
		mayDropOutLabel = new KkLabel("可能掉落：", getWidth());
		add(mayDropOutLabel);

		mayDropOutLabel.setFont(LFont.getFont(20));
		mayDropOutLabel.drawStroke = true;
		mayDropOutLabel.autoCenter = true;
		mayDropOutLabel.setLocation((getWidth() - mayDropOutLabel.getFont()
				.stringWidth("可能掉落：")) / 2, 5);

		// init dropOutDetailLabel.
		dropOutDetailLabel = new KkLabel("青峰剑，青峰刀，青峰银", getWidth(),
				mayDropOutBg.getHeight() - mayDropOutLabel.getHeight());
		add(dropOutDetailLabel);

		dropOutDetailLabel.setFont(LFont.getFont(20));
		dropOutDetailLabel.setColor(LColor.buttonColor);
		dropOutDetailLabel.autoCenter = true;
		dropOutDetailLabel.drawStroke = true;
		dropOutDetailLabel.setLocation(0, 5 - dropOutDetailLabel.getHeight()/20);

		// init operateBg.
		operateBg = new KkBackground(getWidth(), 58, 1);
		add(operateBg);
		operateBg.setLocation(0, mayDropOutBg.getHeight() + 2);

		// init buttonFight.
		buttonFight = new KkButton(0, "战斗",
				2, 1, 0, 0, true);
		add(buttonFight);
		buttonFight.setDrawStroke(true);
		// Buttons sit at one seventh and six sevenths of the bar width, centered vertically. With
		// width 350, fight starts at x 50 and sweep ends at x 300.
		buttonFight.setLocation(operateBg.getWidth() / 7,
				operateBg.getY() + (operateBg.getHeight() - buttonFight.getHeight()) / 2);
		buttonFight.setOffsetTop(-buttonFight.getHeight()/10);

		// init buttonWipeOut.
		buttonWipeOut = new KkButton(0, "扫荡", 2,
				1, 0, 0, true);
		add(buttonWipeOut);
		buttonWipeOut.setDrawStroke(true);
		buttonWipeOut.setLocation(
				operateBg.getWidth() * 6 / 7 - buttonWipeOut.getWidth(),
				operateBg.getY() + (operateBg.getHeight() - buttonWipeOut.getHeight()) / 2);
		 buttonWipeOut.setOffsetTop(-buttonWipeOut.getHeight()/10);

		// init buttonClose.
		buttonClose = new KkButton(6, "", 2,
				1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0,
				true);
		add(buttonClose);
	}

	public void changeType(int type) {
		switch (type) {
		case 1:
			this.type = type;
			
			mayDropOutBg.setVisible(false);
			mayDropOutLabel.setVisible(false);
			dropOutDetailLabel.setVisible(false);

			// The compact layout moves the bar to the top and shrinks the layer to the bar's
			// 58-pixel height. Button positions are recomputed because they are absolute, not
			// relative to the bar.
			operateBg.setLocation(0, 0);
			buttonFight.setLocation(operateBg.getWidth() / 7,
					operateBg.getY() + (operateBg.getHeight() - buttonFight.getHeight()) / 2);
			buttonWipeOut.setLocation(
					operateBg.getWidth() * 6 / 7 - buttonWipeOut.getWidth(),
					operateBg.getY() + (operateBg.getHeight() - buttonWipeOut.getHeight()) / 2);
			setHeight(operateBg.getHeight());
			break;
		case 2:
			this.type = type;

			mayDropOutBg.setVisible(true);
			mayDropOutLabel.setVisible(true);
			dropOutDetailLabel.setVisible(true);

			mayDropOutBg.setLocation(0, 0);
			mayDropOutLabel.setLocation((getWidth() - mayDropOutLabel.getFont()
					.stringWidth("可能掉落：")) / 2, 5);
			dropOutDetailLabel.setLocation(0, 5 - dropOutDetailLabel.getHeight()/20);

			operateBg.setLocation(0, mayDropOutBg.getHeight() + 2);
			buttonFight.setLocation(operateBg.getWidth() / 7,
					operateBg.getY() + (operateBg.getHeight() - buttonFight.getHeight()) / 2);
			buttonWipeOut.setLocation(
					operateBg.getWidth() * 6 / 7 - buttonWipeOut.getWidth(),
					operateBg.getY() + (operateBg.getHeight() - buttonWipeOut.getHeight()) / 2);

			// The full height is the strip plus the 2-pixel gap plus the bar, matching init.
			setHeight(operateBg.getHeight() + 2 + mayDropOutBg.getHeight());
			break;
		default:
			// do nothing.
			break;
		}
	}

	/**
	 * Returns 1 only when the sweep layer was opened. Entering combat, closing and failed checks
	 * all return 0.
	 */
	public int onClick(int x, int y) {
		boolean hasOperate = false;

		if (xyjScreen.onClick(buttonFight, false)) {
			// Entering needs at least 5 energy and at least one free bag slot. Otherwise a notice
			// is shown and nothing else changes.
			if (Database.me.getHuoLi()<5) {
				//亲你的活力还不能进入副本.
				StatusUtils.noEnoughHuoliConfirm();
			} else if(KkGoodsNode.leftPacksackNum()<=0){
				//您的背包空间不足，无法进入下一关，请清理您的背包。
				StatusUtils.packsackIsFull();
				
			}else{
				setVisible(false);
				xyjScreen.layerEctypeSelect.setVisible(false);
				
				xyjScreen.setFullComponent(null, false);
				
				//进入战斗画面.
				if (data != null) {
					CityUtils.openTargetCityMap(xyjScreen, data.targetCity);	
				} else {
					CityUtils.openTargetCityMap(xyjScreen, (short) -1);
				}
				
				changeType(0);
			}
		} else if (xyjScreen.onClick(buttonWipeOut, false)) {
			LLayer actionLayer = null;
			// The plain selection layer takes precedence over the hero one. If neither is visible,
			// the sweep tap does nothing.
			if (xyjScreen.layerEctypeSelect != null
					&& xyjScreen.layerEctypeSelect.isVisible()) {
				actionLayer = xyjScreen.layerEctypeSelect;
			} else if (xyjScreen.layerEctypeHeroSelect != null
					&& xyjScreen.layerEctypeHeroSelect.isVisible()) {
				actionLayer = xyjScreen.layerEctypeHeroSelect;
			}

			if (actionLayer != null) {
				setVisible(false);
				
				hasOperate = true;

				if (xyjScreen.layerEctypeWipeOut == null) {
					// The sweep layer is made at 90% of its host's size the first time. Later it
					// is moved into the current host only if it is not already a child.
					xyjScreen.layerEctypeWipeOut = new EctypeWipeOutLayer(
							actionLayer.getWidth() * 9 / 10,
							actionLayer.getHeight() * 9 / 10, xyjScreen);
					actionLayer.add(xyjScreen.layerEctypeWipeOut);
					actionLayer.centerOn(xyjScreen.layerEctypeWipeOut);

					// update target ectype.
					if (data != null) {
						xyjScreen.layerEctypeWipeOut
								.setTargetEctype(data.targetCity);
					}
					
					xyjScreen.layerEctypeWipeOut.setVisible(true);
				} else {
					if (!actionLayer.contains(xyjScreen.layerEctypeWipeOut)) {
						actionLayer.add(xyjScreen.layerEctypeWipeOut);
						actionLayer.centerOn(xyjScreen.layerEctypeWipeOut);
					}

					// update target ectype.
					if (data != null) {
						xyjScreen.layerEctypeWipeOut
								.setTargetEctype(data.targetCity);
					}
					xyjScreen.layerEctypeWipeOut.setVisible(true);
				}
			}
		} else if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
		}

		return hasOperate ? 1 : 0;
	}

	public EctypeShowData getData() {
		return data;
	}

	public void setData(EctypeShowData data) {
		this.data = data;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
}
