/*
 * Draws a boss-encounter status panel: a background, an optional activity icon, the boss name, a
 * health bar, an end-time countdown and a player count. Each part is its own child component, and
 * createUI places it relative to the given origin. Callers fill the children through the public
 * fields and setters, and setDeadLine also hands a derived start time to a layer reached through
 * Database.screenXYJ.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkBossInfoNode extends LComponent {
	private KkBackground bg;// 背景
	public KkHpNode hpNode;// hp node
	public KkLabel bossName;// boss名字
	public KkTextTimeNode timeNode;// 副本倒计时
	public KkImageTwoText playerNumNode;// 在线玩家数量
	public LImage actv_Img;// 活动图标
	public KkBossInfoNode(int x, int y, int width, int height) {
		super(x, y, width, height);
		init();
	}

	private void init() {

		bg = new KkBackground(getWidth(), 45, 3);
		hpNode = new KkHpNode(300, 20);

		bossName = new KkLabel("", 105);
		bossName.setFont(LFont.font18);

		timeNode = new KkTextTimeNode(200, 32, null);
		timeNode.setFont(LFont.font16);
		timeNode.preLabel.setLabel("结束时间：");
		timeNode.preLabel.setColor(LColor.yellow);
		timeNode.afterLabel.setColor(LColor.yellow);
		// Placeholder end time counted from construction; setDeadLine replaces it once the
		// remaining time is known.
		timeNode.setNextTime(System.currentTimeMillis() + 1947000L);// 默认副本结束时间
		// set autodismiss false
		timeNode.setAutoDismiss(false);

		playerNumNode = new KkImageTwoText(200, 32, null);
		playerNumNode.setFont(LFont.font16);
		playerNumNode.preLabel.setLabel("副本人数:");
		playerNumNode.preLabel.setColor(LColor.yellow);
		playerNumNode.afterLabel.setLabel("");
		playerNumNode.afterLabel.setColor(LColor.yellow);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		// ----------bg-----------
		bg.createUI(g, x, y, null, null);
		// ---------活动图标---------
		if (actv_Img != null) {
			g.drawImage(actv_Img, x, y);
		}
		// ---------boss名字----------
		bossName.createUI(g, x + 60, y + 3, null, null);
		// ---------血条--------------
		hpNode.createUI(g, x + 60, y + 25, component, buttonImage);
		// ---------倒计时-------------
		int offy = 50;
		g.drawImage(
				ImagesPacksack.getInstance().getImage(56), x, y + offy);
		// Shifts the text row down so the label font is centred on the icon; a 32-pixel icon and a
		// 16-pixel font give offy = 50 + 8 = 58. The player count reuses this offy, so both texts
		// share one row.
		offy += (ImagesPacksack.getInstance().getImage(56).getHeight() - timeNode.preLabel
						.getFont().getHeight()) >> 1;
	
		timeNode.createUI(g, x, y + offy, null, null);
		// ---------在线玩家数量--------
		playerNumNode.createUI(g, x+190, y + offy, null, null);

	}

	@Override
	public String getUIName() {

		return null;
	}

	public void setOnlineNum(int n) {
		playerNumNode.afterLabel.setLabel(n + "");

	}

	
	/**
	 * @param str 名字
	 * @param level 等级
	 * */
	public void setBossName(String str,short level) {
		bossName.setLabel(str + "(" + level + ")");
		// Only these three names choose an icon; any other name keeps the previous actv_Img, which
		// may be null or an earlier boss's icon.
		if (str.equals("无天")) {
			actv_Img=new LImage(ImagesPacksack.getInstance().getEctypeImage(62));
		} else if (str.equals("波旬")) {
			actv_Img=new LImage(ImagesPacksack.getInstance().getEctypeImage(78));
		} else if (str.equals("飞廉")) {
				actv_Img=new LImage(ImagesPacksack.getInstance().getEctypeImage(95));
		}
	}

	/**
	 * 
	 * @param time
	 * @param bossDif
	 *             0表示地宫，1表示帮派boss
	 */
	public void setDeadLine(short time,byte bossDif) {
		// time is in seconds: 2000 puts the end 2,000,000 ms from now and passes 200 as the start
		// time. A time below 1800 yields a negative start value, and a bossDif other than 0 or 1
		// updates only the countdown.
		timeNode.setNextTime(System.currentTimeMillis() + time * 1000);
		if(bossDif==(byte) 0){
			Database.screenXYJ.layerFinalBossEctp.startTimeNode.setStTime((short)(time-1800));
		}else if(bossDif==(byte) 1){
			Database.screenXYJ.layerBangPaiBoss.startTimeNode.setStTime((short)(time-1800));
		}
	

	}
}
