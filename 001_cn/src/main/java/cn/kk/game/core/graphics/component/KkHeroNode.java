/*
 * An arena ranking card, 155 by 300, for one ArenaTopData entry. It draws a rank badge cut from a
 * sprite strip, a shadow, the character's action, and then four text lines through one reused
 * KkLabel. Nothing is drawn until dataArenaHero is set. rank picks the badge frame.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.data.ArenaTopData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkHeroNode extends LComponent {

	/**
	 * These images are shared by all cards and loaded once when the class initialises.
	 */
	public static LImage shadeImg = ImagesPacksack.getInstance().getImage(34);
	public static LImage imgRanking = ImagesPacksack.getInstance().getImage(53);
	public static int rankWidth = 102;// 排名宽，高
	public static int rankHeight = 33;// 排名宽，高

	public ArenaTopData dataArenaHero;
	public Partner partner;// 英雄
	public KkLabel roleName;// 英雄名字
	public int rank = 0;// 名次

	public KkHeroNode() {
		super(0, 0, 155, 300);
		init();
	}

	private void init() {
		this.elastic = true;
		roleName = new KkLabel("小小", getWidth());
		roleName.setFont(LFont.getFont(18));
		roleName.setColor(LColor.white);
	}

	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {

		if (visible && dataArenaHero != null) {
			// 绘制排名图片
			int startx = (getWidth() - rankWidth) / 2;
			// rank picks a 102 by 33 frame from the strip. Rank 2 reads source x 204 to 306.
			g.drawImage(imgRanking, x + startx, y + 10, rankWidth, rankHeight, rankWidth * rank, 0, rankWidth * (rank + 1), rankHeight);// 绘制排名

			// 绘制人物阴影区域
			startx = (getWidth() - shadeImg.getWidth()) / 2;
			g.drawImage(shadeImg, x + startx, y + 54);

			// 绘制人物
			ActionDrawer.drawLeadAction(g, dataArenaHero.getRoleAction(), x + getWidth() / 2, y + 186, true, true, true, dataArenaHero.getRoleAction().actionId);

			// The single label is restyled before each group: 22-point font and height 26 for the
			// name, then 16-point font and height 20 for the next three lines. These settings
			// remain on the label after the call.
			roleName.setHeight(26);
			roleName.setFont(LFont.getFont(22));
			roleName.createUI(g, x, y + 205, component, buttonImage, dataArenaHero.name);
			roleName.setHeight(20);
			roleName.setFont(LFont.getFont(16));
			// The profession name is looked up by the entry's profession index.
			roleName.createUI(g, x, y + 230, component, buttonImage, "Lv" + dataArenaHero.level + " " + Database.professionNames[dataArenaHero.profession]);
			roleName.createUI(g, x, y + 250, component, buttonImage, "积分+" + dataArenaHero.priseScore);
			roleName.createUI(g, x, y + 270, component, buttonImage, "战力：" + dataArenaHero.zhanLi);
		}
	}

	public String getUIName() {
		// Always returns null.
		return null;
	}

	/**
	 * @return the partner
	 */
	public Partner getPartner() {
		return partner;
	}

	/**
	 * @param partner
	 *            the partner to set
	 */
	public void setPartner(Partner partner) {
		this.partner = partner;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @param rank
	 *            the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	public ArenaTopData getDataArenaHero() {
		return dataArenaHero;
	}

	public void setDataArenaHero(ArenaTopData dataArenaHero) {
		this.dataArenaHero = dataArenaHero;
	}

}
