/*
 * Keeps the server list and the chosen server in static fields. It draws them either as one button
 * for the current server or as a scrollable three-column grid. resetServerList fills the list,
 * getCurrServerData picks the current entry, moveStep shifts the grid through offsetY, and onClick
 * maps a touch back to an entry using the same spacing createUI draws with. One KkButton is reused
 * for every cell, with its text reset before each draw.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.StringUtils;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.PlatformUtils;

import java.util.ArrayList;

/** 服务器节点选择类 */
public class KkServersSelectNode extends LComponent {
	public static ArrayList<ServerData> serverDatas = new ArrayList<ServerData>();
	public static ServerData currentServerData;
	/**
	 * The number of entries at the end of serverDatas that are neither drawn nor clickable. Each
	 * constructor sets it from the platform check, so the value applies to every instance.
	 */
	public static int SKIP_SERVER = 0;
	public boolean isDrawCurrent = false;
	private LImage buttonSelect;
	private LImage serverBg;
	private LImage[] serverBgs;
	public KkButton selectButton;
	public int gapx = 181;
	public LImage imgNew;
	public int gapy = 62;
	public int offsetY;

	public KkServersSelectNode(int width, int height) {
		super(0, 0, width, height);
		imgNew = ImagesPacksack.getInstance().getLoginImage(37);

		if (PlatformUtils.isPpsPlatform()) {//PPS平台屏蔽7个服务器
			SKIP_SERVER = 7;
		} else if (PlatformUtils.isMobileMarketPlatform()) {//移动MM平台屏蔽21个服务器
			SKIP_SERVER = 21;
		} else {
			SKIP_SERVER = 0;
		}
		init();
	}
	/**
	 * Picks the current server lazily: a saved "id,name" string under lastAccessServer wins,
	 * otherwise the first list entry is used. The fallback needs resetServerList to have filled
	 * the list first.
	 */
	public static ServerData getCurrServerData() {
		if (currentServerData == null) {
			String lastAccessServerStr = Database.shareOperate.getStringFormShare("lastAccessServer", "");
			if (!StringUtils.isEmpty(lastAccessServerStr)) {
				String[] tmp = lastAccessServerStr.split(",");
				ServerData data = new ServerData(Integer.parseInt(tmp[0]), tmp[1]);
				currentServerData = data;
			} else {//取列表中的第一个服务器
				currentServerData = serverDatas.get(0);
			}
		}
		return currentServerData;
	}

	public static void resetServerList() {//重建服务器列表
		synchronized (serverDatas) {
			serverDatas.clear();
			// The list is filled in reverse, so list entry i is array entry length-1-i. Hiding the
			// last SKIP_SERVER list entries therefore hides the first SKIP_SERVER entries of
			// Database.ServerIndexs.
			for (int i = Database.ServerIndexs.length - 1; i >= 0; i--) {
				serverDatas.add(new ServerData(Database.ServerIndexs[i], Database.ServerNames[i]));
			}
		}
	}
	public void init() {
		elastic = true;
		serverBg = ImagesPacksack.getInstance().getLoginImage(3);
		serverBgs = ImagesPacksack.getInstance().getLoginImage(3, 2, 1);
		buttonSelect = new LBitmap(serverBg).createBitmap(0, 0, 125, 30);

		selectButton = new KkButton(serverBg, serverBgs, "", 2, 1, 0, 0, true);
		selectButton.setFont(LFont.getFont(16));
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent comp, LImage[] img) {
		if (visible) {
			if (isDrawCurrent) {
				selectButton.setText(currentServerData.getDescribeName());
				selectButton.createUI(g, x, y, selectButton, selectButton.getImageUI());
			} else {

				for (int i = 0; i < serverDatas.size() - SKIP_SERVER; i++) {
					// The grid is row-major with three columns: entry 4 lands in column 1, row 1,
					// at x+181 and y+62 plus offsetY.
					int dx = i % 3;
					int dy = i / 3;
					selectButton.setText(serverDatas.get(i).getDescribeName());
					selectButton.createUI(g, x + gapx * dx, offsetY + y + gapy * dy, selectButton, selectButton.getImageUI());
					if (serverDatas.get(i).isNew) {
						// The new badge is drawn 10 px in from the button's right edge, on the
						// cell's top line.
						int w = selectButton.getWidth() - imgNew.getWidth() -10;
						g.drawImage(imgNew, x + w+ gapx * dx,offsetY + y + gapy * dy);
					}
				}
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public KkButton getSelectButton() {
		return selectButton;
	}

	public void setSelectButton(KkButton selectButton) {
		this.selectButton = selectButton;
	}

	public boolean isDrawCurrent() {
		return isDrawCurrent;
	}

	public void setDrawCurrent(boolean isDrawCurrent) {
		this.isDrawCurrent = isDrawCurrent;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void moveStep(int i) {
		// The content height is rows times gapy, where (n-1)/3+1 rounds n/3 up. For 10 visible
		// entries that is 4 rows, or 248 px. In a 200 px node, offsetY is clamped to -48..0, and
		// content shorter than the node does not scroll.
		int allHeight = (((serverDatas.size() - SKIP_SERVER - 1) / 3 + 1)) * gapy;
		if (allHeight < getHeight()) {
			return;
		}

		offsetY += i;
		if (offsetY >= 0) {
			offsetY = 0;
		} else if (offsetY <= (getHeight() - allHeight)) {
			offsetY = (getHeight() - allHeight);
		}
	}

	public ServerData onClick(int tx, int ty) {
		ServerData data = null;
		tx = (int) (tx - this.getX());
		ty = (int) (ty - this.getY());
		if (isDrawCurrent) {
			// The hit box extends 10 px past the button on each side horizontally and 5 px
			// vertically.
			RectBox collBox = new RectBox(-10, -5, selectButton.getWidth() + 20, selectButton.getHeight() + 10);
			if (collBox.contains(tx, ty)) {
				data = currentServerData;
			}

		} else {
			int lastC = 3;
			int touchIndex = -1;
			// This is the 1-based row under the touch, after undoing the scroll. With tx=200,
			// ty=70 and offsetY 0 it gives row 2, column 1 and index 4. An index at or past the
			// visible count returns null.
			int lines = (ty - offsetY) / gapy + 1;
			int allLine = (serverDatas.size() - SKIP_SERVER - 1) / 3 + 1;

			if (lines <= allLine) {
				if (tx / gapx <= 3) {
					lastC = tx / gapx;
				}
				touchIndex = (lines - 1) * 3 + lastC;
				System.out.println("touchIndex is " + touchIndex);

				if (touchIndex < serverDatas.size() - SKIP_SERVER) {
					data = serverDatas.get(touchIndex);
				}
			}
		}
		return data;
	}

	@Override
	public void dispose() {
		// Releases the bitmap cropped in init before dropping the image references.
		buttonSelect.dispose();
		serverBg = null;
		serverBgs = null;
		buttonSelect = null;
		super.dispose();
	}

}
