/*
 * Shows a modal confirmation dialog with a background, a close button, a centred confirm button,
 * an optional "don't show again" toggle and a message label whose height drives the dialog's size.
 * Callers configure it either with a numeric type through setType or with an actionComponent
 * through setActionComponent, and each of these setters clears the other's effect. onClick hides
 * the dialog with super.setVisible and passes a result code to setOnClickType. setOnClickType runs
 * the action chosen by type on confirm and then forwards the code to actionComponent. When the
 * label reports a new height, the dialog resizes, re-lays out its children and recentres on the
 * active screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.HeightChangeListener;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/** 确认窗 **/
public class CustomConfirmLayer extends KkLayer
{

	public KkButton			buttonClose;
	public KkButton			buttonConfirm;						// 底部中间的按钮
	public KkLabel			detailInfo;

	public int				gold;
	public int				goodsId;
	private Screen			xyjScreen;

	public LComponent		actionComponent;

	private KkBackground	bgImg;

	private KkRadioSelectNode	noTipsNode;

	private KkTipsLabel	tipsLabel;
	
	public int				type	= 0;

	public CustomConfirmLayer(int w, int h, final Screen xyjScreen)
	{
		super(w, h);
		this.xyjScreen = xyjScreen;
		this.init();
		this.elastic = false;
	}

	private void init()
	{
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		// 右上角的X
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		// Flush against the right edge at the top.
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0.0);
		buttonConfirm = new KkButton(ImagesPacksack.getInstance().getImage(0),
				ImagesPacksack.getInstance().getImage(0, 2, 1), "确定", 2, 1, true);
		add(buttonConfirm);
		// Horizontally centred and 10 pixels above the bottom edge; every later layout uses the
		// same formula.
		buttonConfirm.setLocation(getWidth() * 1 / 2 - buttonConfirm.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10);

		noTipsNode = new KkRadioSelectNode(getWidth() * 2 / 3, 37);
		add(noTipsNode);
		noTipsNode.describeLabel.setLabel("不再提示");
		noTipsNode.setUnSelectColor(LColor.buttonColor);
		noTipsNode.setSelectColor(LColor.buttonColor);
		// Stacked directly above the confirm button; later layouts move it to the horizontal
		// centre.
		noTipsNode.setLocation(getWidth() * 2 / 5, getHeight() - buttonConfirm.getHeight() - 10 - noTipsNode.getHeight());
		noTipsNode.setSelect(false);
		noTipsNode.setVisible(false);

		tipsLabel = new KkTipsLabel(getWidth() * 3 / 4, getHeight() / 2);
		add(tipsLabel);
		tipsLabel.setListenerHeightChange(new HeightChangeListener()
		{
			public void changeHeight(int addHeight)
			{
				// Twice the label height plus the button, 20 pixels of margin and the toggle only
				// when it is visible; e.g. label 40, button 50, toggle hidden gives 80+50+20=150,
				// and a visible toggle of 37 gives 187.
				setHeight(addHeight * 2 + buttonConfirm.getHeight() + 20 + (noTipsNode.isVisible() ? noTipsNode.getHeight() : 0));
				bgImg.setHeight(getHeight());
				// Uses two button heights, so with height 150 and button 50 the label sits at
				// y=(150-100)/4=12; the initial placement below uses only one.
				tipsLabel.setLocation(getWidth() / 8, (getHeight() - buttonConfirm.getHeight() * 2) / 4);
				noTipsNode.setLocation(getWidth() * 1 / 2 - noTipsNode.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10
						- noTipsNode.getHeight());
				buttonConfirm.setLocation(getWidth() * 1 / 2 - buttonConfirm.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10);
				if (StatusUtils.getActionScreen() != null)
				{
					// Recentres only when an action screen exists, since the height may have
					// changed while shown.
					StatusUtils.getActionScreen().centerOn(CustomConfirmLayer.this);
				}
			}
		});
		tipsLabel.setLocation(getWidth() / 8, (getHeight() - buttonConfirm.getHeight()) / 4);
	}
	
	private void changeLayerLocation()
	{
		// Repeats the listener's layout using the label's current height but without recentring,
		// so a change in toggle visibility is reflected in the height term.
		final int addHeight = tipsLabel.getHeight();
		setHeight(addHeight * 2 + buttonConfirm.getHeight() + 20 + (noTipsNode.isVisible() ? noTipsNode.getHeight() : 0));
		bgImg.setHeight(getHeight());
		tipsLabel.setLocation(getWidth() / 8, (getHeight() - buttonConfirm.getHeight() * 2) / 4);
		noTipsNode.setLocation(getWidth() * 1 / 2 - noTipsNode.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10
				- noTipsNode.getHeight());
		buttonConfirm.setLocation(getWidth() * 1 / 2 - buttonConfirm.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10);
	}

	public LComponent getActionComponent()
	{
		return actionComponent;
	}

	public void setActionComponent(LComponent actionComponent)
	{
		this.actionComponent = actionComponent;
		// A non-null component resets type to 0 so no built-in action runs; passing null keeps the
		// current type.
		if (actionComponent != null)
		{
			type = 0;
		}
		setChangeType(type);
	}

	public void setChangeType(int type2)
	{
		// Types 4 and 9 hide the close button, so onClick can then only resolve through the
		// confirm button.
		if (type2 == 4 || type2 == 9)
		{
			buttonClose.setVisible(false);
		}
		else
		{
			buttonClose.setVisible(true);
		}
	}

	public void setVisible(boolean visible)
	{
		// Hiding through this override reports 0 to the component; onClick calls super.setVisible
		// instead so it can report its own code.
		if (!visible && actionComponent != null)
		{
			actionComponent.onClickType(0);
		}

		super.setVisible(visible);

		if(visible)
		{
			// Each showing resets the toggle to hidden and unselected, so setTipsVisible(true)
			// must come after setVisible(true).
			noTipsNode.setVisible(false);
			noTipsNode.setSelect(false);
		}
		
		// 关闭时,初始化
		if (!visible)
		{
			type = 0;
		}
	}

	public void setTipsVisible(boolean visible)
	{
		noTipsNode.setVisible(visible);
		changeLayerLocation();
	}
	
	public void onClick(int x, int y)
	{
		if (xyjScreen.onClick(buttonClose, false))
		{
			super.setVisible(false);
			setOnClickType(0);
		}
		else if (xyjScreen.onClick(buttonConfirm, false))
		{
			super.setVisible(false);
			// Codes passed on: 0 for close, -1 for confirm with the visible toggle selected, 1 for
			// a plain confirm; only 1 triggers the type action.
			if(this.noTipsNode.isSelect() && noTipsNode.isVisible())
				this.setOnClickType(-1);
			else
				this.setOnClickType(1);
		}
		else if (xyjScreen.onClick(noTipsNode, false))
		{
			noTipsNode.setSelect(!noTipsNode.isSelect());
		}
		
	}

	@Override
	public void createCustomUI(LGraphics g, int x, int y, int w, int h)
	{
		super.createCustomUI(g, x, y, w, h);
	}

	/**
	 * Types 3 and 7 send the same request; type 6 does nothing while goodsId is 0, and type 1 acts
	 * only when GuideButton contains 7.
	 */
	public void setOnClickType(int type)
	{
		if (type == 1)
		{
			// 聚宝钱庄
			if (this.type == 1)
			{
				if(GuideButton.isContain((byte) 7))
				{
					StatusUtils.closeAllLayer();
					LayerUtils.openLayerGatherMoney();
				}
			}
			// 购买VIP
			else if (this.type == 2)
			{
				StatusUtils.closeAllLayer();
				LayerUtils.openLayerVip();
			}
			else if (this.type == 3)
			{
				Game.asynReq(110, new Object[] { (byte) 0 });
			}
			// 退出 选角色
			else if (this.type == 4)
			{
				Database.toLoginScreen();
			}
			// 去联网
			else if (this.type == 5)
			{
				StatusUtils.openConnectActivity();
			}
			// 购买商品 goodsID
			else if (this.type == 6)
			{
				if (goodsId != 0)
				{
					CommandUtils.operate23CMD((byte) 2, (short) 0, goodsId, (short) 0, (byte) 7, (byte) 0);
				}
			}
			else if (this.type == 7)
			{
				Game.asynReq(110, new Object[] { (byte) 0 });
			}
			// 打开背包
			else if (this.type == 8)
			{
				LayerUtils.openLayerPacksack();
			}
			// 退出游戏
			else if(this.type == 9)
			{
				LSystem.exit();
			}
		}

		// After any result the type becomes -1, so a repeated call runs no action until setType is
		// called again; the component still receives the code.
		this.type = -1;
		if (actionComponent != null)
		{
			actionComponent.onClickType(type);
		}
	}

	public int getGold()
	{
		return gold;
	}

	public void setGold(int gold)
	{
		this.gold = gold;
	}

	public int getType()
	{
		return type;
	}

	public void setRightLocation()
	{
		if (type == 1)
		{
			buttonConfirm.setLocation(getWidth() * 1 / 2 - buttonConfirm.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10);
		}
		else
		{
			buttonConfirm.setLocation(getWidth() * 1 / 2 - buttonConfirm.getWidth() / 2, getHeight() - buttonConfirm.getHeight() - 10);
		}
	}

	public RectBox getCollisionBox()
	{
		// Shifted up by half the close button's height and widened by half its width.
		return new RectBox(screenX, screenY - buttonClose.getHeight() / 2, getWidth() + buttonClose.getWidth() / 2, getHeight());
	}

	public void setMessage(String context, boolean isComplete)
	{
		tipsLabel.setMessage(context, isComplete);
	}

	public void setMessage(String context)
	{
		tipsLabel.setMessage(context, true);
	}

	public String getMessage()
	{
		return tipsLabel.getMessage();
	}

	public void setLabel(String context)
	{
		tipsLabel.setMessage(context, true);
	}

	public int allWidth()
	{
		return tipsLabel.allWidth();
	}

	public void setType(int type)
	{
		this.type = type;
		// A numeric type and an action component are exclusive: setting the type drops the
		// component.
		this.actionComponent = null;
		setChangeType(type);
	}

	public int getGoodsId()
	{
		return goodsId;
	}

	public void setGoodsId(int goodsId)
	{
		this.goodsId = goodsId;
	}
}
