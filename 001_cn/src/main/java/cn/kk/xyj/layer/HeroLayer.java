/*
 * Shows an arena hall-of-fame screen: a background, five ranked hero nodes side by side, four
 * vertical divider sprites and a close button in the top-right corner. Construction sends command
 * 55, then calls localChange to fill the nodes from whatever ArenaTopData already holds.
 * localChange can be called again later to refresh the nodes from that list. A click either hides
 * the layer or sends request 27 for the role shown in a clicked node.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkHeroNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.ArenaTopData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 名人堂界面
 * 
 */
public class HeroLayer extends LLayer
{
	private KkButton buttonClose; // 返回按钮
	private KkHeroNode[] heros;

	public HeroLayer(int w, int h)
	{
		super(w, h);
		init();
	}

	private void init()
	{
		elastic = false;
		// 背景
		KkBackground bgImg = new KkBackground(getWidth(), getHeight(),
				5);
		add(bgImg);
		
		// 人物节点新建
		heros = new KkHeroNode[5];
		for (int i = 0; i < heros.length; i++)
		{
			heros[i] = new KkHeroNode();
			// Nodes sit edge to edge at y 0, each offset by its own width, and each gets its list
			// position as its rank.
			heros[i].setLocation(heros[i].getWidth() * i, 0);
			heros[i].setRank(i);
			add(heros[i]);
		}
		
		// 竖线
		LImage verLineOri = ImagesPacksack.getInstance().getImage(
				21);
		LImage verLine = new LImage(verLineOri);
		KkSprite[] spliteLine = new KkSprite[4];
		// Divider i sits at x = 155 * i + 155, giving 155, 310, 465 and 620 for the four lines.
		int startx = 155;
		int gapx = 155;
		int starty = 5;
		for (int i = 0; i < spliteLine.length; i++)
		{
			spliteLine[i] = new KkSprite(verLine);
			spliteLine[i].setLocation(gapx * i + startx, starty);
			add(spliteLine[i]);
		}

		// 返回按钮
		buttonClose = new KkButton(6, "", 2,
				1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(),
				0);
		// The argument is 0 when no cached entries exist and 2 otherwise; either way, localChange
		// then shows any entries already cached.
		if (ArenaTopData.dataArenaTops.size() == 0)
		{
			CommandUtils.operate55CMD((byte) 0);
		} else
		{
			CommandUtils.operate55CMD((byte) 2);
		}
		localChange();
	}

	public void onClick(int x, int y)
	{
		if (Database.screenXYJ.onClick(buttonClose))
		{
			setVisible(false);
		}else 
		{
			// Only nodes that hold hero data react. The loop does not stop at the first hit, so
			// every clicked node with data sends request 27 with its roleId.
			for(int i = 0;i<heros.length;i++)
			{
				if(heros[i].getDataArenaHero()!=null)
				{
					if(StatusUtils.isClick(heros[i]))
					{
						Game.synReq(27,
								new Object[] { heros[i].getDataArenaHero().roleId });
					}
				}
			}
		}
	}
	public void localChange()
	{
		// Stops at five to match the node array. Nodes past the list size keep whatever data they
		// had before.
		for (int i = 0; i < ArenaTopData.dataArenaTops.size()&&i<5; i++)
		{
			heros[i].setDataArenaHero(ArenaTopData.dataArenaTops.get(i));
		}
	}
}
