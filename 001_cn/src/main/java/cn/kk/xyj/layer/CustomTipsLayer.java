/*
 * Shows queued tip messages one at a time, with a close button and, depending on a tag at the
 * start of the message, a battle-report send button or a gold-shop button. appendMessage displays
 * a message at once only when the queue is empty and otherwise just queues it. removeFirstString
 * drops the head and either shows the next message or hides the layer. Label height changes resize
 * the background and place the buttons. Visibility additionally depends on global map and fight
 * state.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.listener.HeightChangeListener;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * 文本提示窗
 */
public class CustomTipsLayer extends LLayer
{
	private KkTipsLabel	tipsLabel;

	private KkButton	buttonClose;
	private KkButton	buttonSendFight;
	private KkButton	buttonGoldShop;
	private KkBackground bgImg;

	/**
	 * Vertical padding added to twice the label height.
	 */
	public int			gapY		= 80;

	/** 发送战报 **/
	public long			fightId		= 0;
	/**
	 * Holds the tag part of a battle-report message, including its closing ">", for the send
	 * button.
	 */
	public String		chatInfo	= "";

	/** 存放提示信息的容器 **/
	public ArrayList<String>	messageList	= new ArrayList<String>();
	public CustomTipsLayer()
	{
		super(395, 150);
		this.init();
	}

	private void init()
	{
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);
		
		buttonSendFight = new KkButton(28, "2元宝发送战报", 2, 1, 437, 415, true);
		buttonSendFight.setFont(LFont.getFont(18));
		add(buttonSendFight);

		buttonGoldShop = new KkButton(28, "元宝商店", 2, 1, 437, 415, true);
		buttonGoldShop.setFont(LFont.getFont(18));
		add(buttonGoldShop);

		tipsLabel = new KkTipsLabel(getWidth() * 3 / 4, getHeight() / 2);
		add(tipsLabel);
		tipsLabel.setListenerHeightChange(new HeightChangeListener() {
			public void changeHeight(int addHeight) {
				// 要显示战报或者要显示元宝商店
				if ((buttonSendFight != null && buttonSendFight.isVisible() && fightId > 0) || 
				(buttonGoldShop != null && buttonGoldShop.isVisible())) 
				{
					// Extra room for the bottom button only when one will show; e.g. label 30
					// gives 60+80=140, plus the button height.
					setHeight(addHeight * 2 + gapY + buttonSendFight.getHeight());
				}
				else 
				{
					setHeight(addHeight * 2 + gapY);
				}
				bgImg.setHeight(getHeight());
				tipsLabel.setLocation(getWidth() / 8, getHeight() / 4);
				// Both buttons share this spot; setMessage makes at most one of them visible.
				buttonSendFight.setLocation(getWidth() * 1 / 2 - buttonSendFight.getWidth() / 2, getHeight() - buttonSendFight.getHeight() - 10);
				buttonGoldShop.setLocation(getWidth() * 1 / 2 - buttonGoldShop.getWidth() / 2, getHeight() - buttonGoldShop.getHeight() - 10);
			}
		});
		tipsLabel.setLocation(getWidth() / 8, getHeight() / 4);
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);
	}

	public void onClick()
	{
		// Close is tested first, so it wins over overlapping buttons.
		if (StatusUtils.isClick(buttonClose))
		{
			removeFirstString();
		}
		// 发送
		else if (StatusUtils.isClick(buttonSendFight))
		{
			// The queue advances only on success, so a failed send keeps the report message.
			boolean success = CommandUtils.operate42CMD((byte) 0, -1, chatInfo);
			if (success)
			{
				removeFirstString();
			}
		}
		// 前往元宝商店
		else if(StatusUtils.isClick(buttonGoldShop))
		{
			setVisible(false);
			LayerUtils.openLayerNormalShop();
			Database.screenXYJ.layerNormalShop.changStoreType((byte) 2);
			Game.synReq(57, new Object[] { (byte) 2, Npc.getNpcByFunction(1).id, (short) 1, (byte) 12 });
			// If more messages are queued, the next one is loaded while the layer stays hidden.
			removeFirstString();
		}
	}

	public void setMessage(String message)
	{
		fightId = 0;
		// 前往元宝商店
		if (message != null && message.startsWith("<元宝商店") && message.indexOf(">") != -1)
		{
			// Drops the tag up to the first ">", so "<元宝商店>text" displays "text".
			String temp = message.substring(message.indexOf(">") + 1);
			buttonSendFight.setVisible(false);
			buttonGoldShop.setVisible(true);
			tipsLabel.setMessage(temp, true);
		}
		// 显示战报
		else if (message != null && message.startsWith("<战") && message.indexOf(">") != -1)
		{
			// 保存战报标记部分
			chatInfo = message.substring(0, message.indexOf(">") + 1);
			// The label shows only the text after the tag kept in chatInfo, e.g. "<战1>won" shows
			// "won".
			String temp = message.substring(message.indexOf(">") + 1);
			buttonSendFight.setVisible(true);
			buttonGoldShop.setVisible(false);
			tipsLabel.setMessage(temp, true);
		}
		else
		{
			buttonSendFight.setVisible(false);
			buttonGoldShop.setVisible(false);
			tipsLabel.setMessage(message, true);
		}
	}

	public void removeFirstString()
	{
		// The head of the list is the message being displayed, so an empty or single-element list
		// ends with the layer hidden.
		if (messageList.size() < 1)
		{
			this.setVisible(false);
		}
		else if (messageList.size() == 1)
		{
			messageList.remove(0);
			this.setVisible(false);
		}
		else if (messageList.size() > 1)
		{
			messageList.remove(0);
			// Removing the head exposes the next message, which is then displayed.
			setMessage(messageList.get(0));
		}
	}

	public void appendMessage(String message)
	{
		// Only a message entering an empty queue is shown immediately; it becomes the head that
		// removeFirstString removes later.
		if (messageList.size() == 0)
		{
			setMessage(message);
		}
		messageList.add(message);
	}

	/**
	 * 只在地图类型为0或6且不在战斗和竞技场中时显示
	 */
	public boolean isVisible()
	{
		return super.isVisible() && Database.screenXYJ != null && XYJScreen.mapFile != null && (XYJScreen.mapFile.ectype == 0 || XYJScreen.mapFile.ectype == 6) && Database.screenXYJ.layerFight == null && Database.screenXYJ.layerArenaFight == null;
	}
}
