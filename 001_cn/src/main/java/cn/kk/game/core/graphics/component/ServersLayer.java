/*
 * Builds a login-screen panel with two stacked boxes, each holding a header image and a
 * server-list node: a short recent list that highlights the current entry and a taller list of all
 * servers. A tap is tested against the full list first, then the recent list. When either list
 * resolves the tap to a server, the layer hides itself, stores that server in
 * Database.selectServerData and opens the platform login layer. Scroll steps reach only the full
 * list.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Point;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.PlatformUtils;

public class ServersLayer extends LLayer {

	public KkServersSelectNode allServers; //全部服务器
	public KkServersSelectNode recent; //最近登陆
	public Point moveEnd = new Point();
	public boolean isDrag = false;
	public LoginScreen screenLogin;
	public byte type = 0;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public ServersLayer(int w, int h, LoginScreen screen) {
		super(w, h);
		this.screenLogin = screen;
		init();
	}

	public void init() {
		add(LayerData.getSysbg());

		// Boxes are centred horizontally and chained vertically: this one sits at y 32, and the
		// second starts 5 px below its bottom (32 + 89 + 5 = 126).
		KkBackground bg = new KkBackground(546, 89, 6);
		add(bg);
		bg.setLocation((getWidth() - bg.getWidth()) / 2, 32);

		KkSprite nearServer = new KkSprite(ImagesPacksack.getInstance().getLoginImage(35));
		add(nearServer);
		nearServer.setLocation((getWidth() - nearServer.getWidth()) / 2, bg.getY() + 10);

		recent = new KkServersSelectNode(546, 39);
		add(recent);
		// Each list is inset 9 px and placed 45 px down inside its box, below the header image
		// that sits 10 px from the box top.
		recent.setLocation(bg.getX() + 9, bg.getY() + 45);
		recent.setDrawCurrent(true);

		KkBackground bg1 = new KkBackground(546, 296, 6);
		add(bg1);
		bg1.setLocation((getWidth() - bg1.getWidth()) / 2, bg.getY() + bg.getHeight() + 5);

		KkSprite chooseServer = new KkSprite(ImagesPacksack.getInstance().getLoginImage(36));
		add(chooseServer);
		chooseServer.setLocation((getWidth() - chooseServer.getWidth()) / 2, bg1.getY() + 10);

		allServers = new KkServersSelectNode(546, 240);
		add(allServers);
		allServers.setLocation(bg1.getX() + 9, bg1.getY() + 45);
		KkServersSelectNode.resetServerList();
	}

	public void onClick() {
		if (screenLogin.onClick(allServers)) {
			// Touch coordinates are made layer-local by subtracting the layer position, so a touch
			// at x 300 on a layer at x 100 reaches the list as 200.
			ServerData sdata = allServers.onClick((int) (screenLogin.getTouchX() - getX()), (int) (screenLogin.getTouchY() - getY()));
			if (sdata != null) {
				this.setVisible(false);
				Database.selectServerData = sdata;
				PlatformUtils.openPlatformLoginLayer();
			}
		} else if (screenLogin.onClick(recent)) {
			ServerData sdata = recent.onClick((int) (screenLogin.getTouchX() - getX()), (int) (screenLogin.getTouchY() - getY()));
			if (sdata != null) {
				this.setVisible(false);
				Database.selectServerData = sdata;
				PlatformUtils.openPlatformLoginLayer();
			}
		}
	}

	/**
	 * Only the full list scrolls; the recent list stays fixed.
	 */
	public void moveStep(int stepy) {
		allServers.moveStep(stepy);
	}
}
