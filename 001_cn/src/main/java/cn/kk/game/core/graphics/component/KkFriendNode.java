/*
 * Draws one of four shared static role lists as a vertical column of rows, each row as tall as
 * selectBgImg, with a gender and online icon and the role's name. showType picks the list through
 * getRoleFriendData, which createUI, onClick and moveStep all use, and setShowType resets scroll
 * and selection when the list changes. The static helpers change the shared lists while holding
 * that list's lock, the same lock createUI holds while drawing.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.filter.ImageFilterFactory;
import cn.kk.xyj.data.RoleFriendData;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkFriendNode extends LComponent {
	public static LImage girlOnline;
	public static LImage boyOnline;
	public static LImage boyOutline;
	public static LImage girlOutline;
	/**
	 * The height of this image is the row height used for drawing, hit-testing and the scroll
	 * limits.
	 */
	public static LImage selectBgImg = ImagesPacksack.getInstance().getImage(46);

	public static ArrayList<RoleFriendData> backlist = new ArrayList<RoleFriendData>();
	public static ArrayList<RoleFriendData> myFriends = new ArrayList<RoleFriendData>();
	public static ArrayList<RoleFriendData> nearbyRoles = new ArrayList<RoleFriendData>();
	public static ArrayList<RoleFriendData> tmpRoles = new ArrayList<RoleFriendData>();
	public static boolean friendListInit = false;
	public KkLabel nameLabel;
	/**
	 * Code mapping: 0 is tmpRoles, 1 nearbyRoles, 2 myFriends and 3 backlist; any other value
	 * yields no list, so nothing is drawn and clicks return null.
	 */
	public byte showType = 0;// 0 临时 1 最近 2 我的好友 3 黑名单

	/**
	 * Vertical scroll added to every row's y; moveStep keeps it between the negative overflow and
	 * 0.
	 */
	public int offsetY = 0;
	public int selectIndex = 2;

	public KkFriendNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init() {
		elastic = true;
		nameLabel = new KkLabel("", 100, 25);
		nameLabel.drawStroke = true;
		nameLabel.setFont(LFont.getFont(18));
		nameLabel.setColor(LColor.white);

		// The icons are static and shared by every node, and all four are rebuilt when any one is
		// null. The left half of image 42 gives the girl icon and the right half the boy icon,
		// with gray-filtered copies for offline. The source image is then cleared from the pack.
		if (StatusUtils.isOneNull(girlOnline, boyOnline, boyOutline, girlOutline)) {
			StatusUtils.setAllNull(girlOnline, boyOnline, boyOutline, girlOutline);
			LImage oriImg = ImagesPacksack.getInstance().getImage(42);
			LBitmap bitmap = new LBitmap(oriImg);
			girlOnline = bitmap.createBitmap(0, 0, oriImg.getWidth() / 2,
					oriImg.getHeight());
			boyOnline = bitmap.createBitmap(oriImg.getWidth() / 2, 0,
					oriImg.getWidth() / 2, oriImg.getHeight());
			boyOutline = ImageFilterFactory.getGray(boyOnline);
			girlOutline = ImageFilterFactory.getGray(girlOnline);
			ImagesPacksack.getInstance().setImage(42, null);
		}

		if (selectBgImg == null) {
			selectBgImg = ImagesPacksack.getInstance().getImage(46);
		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			ArrayList<RoleFriendData> tmp = getRoleFriendData();
			if (tmp != null) {
				synchronized (tmp) {
					// Row i is drawn at y + offsetY + i * rowHeight; with a 40 px row and offsetY
					// -60, row 2 lands at y + 20.
					for (int i = 0; i < tmp.size(); i++) {
						drawRoleData(g, x, offsetY + y + selectBgImg.getHeight()
								* i, tmp.get(i), i == selectIndex);
					}
				}
			}
		}
	}

	public void drawRoleData(LGraphics g, int x, int y, RoleFriendData data,
			boolean isSelect) {
		if (isSelect) {
			g.drawImage(selectBgImg, x, y);
		}
		LImage roleImg = getRoleImg(data);
		g.drawImage(roleImg, x + 6, y);
		// Rows with a null or empty name show only the icon; otherwise the name is white when
		// online and gray when offline.
		if (data.roleName != null && data.roleName.length() > 0) {
			if (data.isOnline) {
				nameLabel.setColor(LColor.white);
			} else {
				nameLabel.setColor(LColor.gray);
			}
			nameLabel.createUI(g, x + 32, y + 22, null, null, data.roleName);
		}
	}

	public LImage getRoleImg(RoleFriendData data) {
		// Picks one of four icons from the two flags, e.g. a girl who is offline gets girlOutline.
		return data.isBoy && data.isOnline ? boyOnline : (data.isBoy
				&& !data.isOnline ? boyOutline : (!data.isBoy && data.isOnline ? girlOnline
				: girlOutline));
	}

	@Override
	public String getUIName() {
		return null;
	}

	public ArrayList<RoleFriendData> getRoleFriendData() {
		ArrayList<RoleFriendData> tmpRoles = null;
		switch (showType) {
		case 0:
			tmpRoles = KkFriendNode.tmpRoles;
			break;
		case 1:
			tmpRoles = nearbyRoles;
			break;
		case 2:
			tmpRoles = myFriends;
			break;
		case 3:
			tmpRoles = backlist;
			break;
		default:
			tmpRoles = null;
			break;
		}
		return tmpRoles;
	}

	public RoleFriendData onClick(double x, double y) {
		// The row index is the click's y, with the scroll undone, divided by the row height; with
		// y 50, offsetY -60 and a 40 px row, 110 / 40 gives row 2. The index is stored even when
		// out of range, and then null is returned.
		selectIndex = (int) ((y - offsetY) / selectBgImg.getHeight());
		ArrayList<RoleFriendData> tmp = getRoleFriendData();
		return tmp != null && tmp.size() > 0 && (selectIndex >= 0)
				&& (selectIndex < tmp.size()) ? tmp.get(selectIndex) : null;
	}

	public void moveStep(int step) {
		ArrayList<RoleFriendData> tmp = getRoleFriendData();
		// Scrolls only when the list is taller than the component, then clamps; e.g. 10 rows of 40
		// px in a 300 px node limit offsetY to -100..0.
		if (tmp != null && tmp.size() > 0 && (selectIndex >= 0)
				&& (selectIndex < tmp.size())
				&& tmp.size() * selectBgImg.getHeight() > getHeight()) {
			offsetY += step;
			if (offsetY > 0) {
				offsetY = 0;
			} else if (offsetY < -(tmp.size() * selectBgImg.getHeight() - getHeight())) {
				offsetY = -(tmp.size() * selectBgImg.getHeight() - getHeight());
			}
		}
	}

	public byte getShowType() {
		return showType;
	}

	public void setShowType(byte showType) {
		// Scroll and selection are reset because they index the previous list.
		offsetY = 0;
		selectIndex = 0;
		this.showType = showType;
	}

	public static void removeFriendById(int roleId) {
		// Removes only the first entry with that id, under the lock createUI also takes.
		synchronized (myFriends) {
			for (int i = 0; i < myFriends.size(); i++) {
				RoleFriendData data = myFriends.get(i);
				if (data != null && roleId == data.roleId) {
					myFriends.remove(i);
					break;
				}
			}
		}
	}

	public static void changeFriendStatusById(int roleId, byte status) {
		synchronized (myFriends) {
			for (int i = 0; i < myFriends.size(); i++) {
				RoleFriendData data = myFriends.get(i);
				if (data != null && roleId == data.roleId) {
					data.setOnlineStatus(status);
					break;
				}
			}
		}
	}

	public static void removeBackListById(int roleId) {
		synchronized (backlist) {
			for (int i = 0; i < backlist.size(); i++) {
				RoleFriendData data = backlist.get(i);
				if (data != null && roleId == data.roleId) {
					backlist.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * The return values match the showType codes, 2 for friends and 3 for blacklist, with friends
	 * checked first and -1 when the id is in neither list.
	 */
	public static int isInType(int roleId) {
		for (int i = 0; i < myFriends.size(); i++) {
			RoleFriendData data = myFriends.get(i);
			if (data != null && roleId == data.roleId) {
				return 2;
			}
		}
		for (int i = 0; i < backlist.size(); i++) {
			RoleFriendData data = backlist.get(i);
			if (data != null && roleId == data.roleId) {
				return 3;
			}
		}
		return -1;
	}

	@Override
	public void dispose() {
		// Releases the shared icons and the selection image; init rebuilds them when a later node
		// is created.
		super.dispose();
		StatusUtils.setAllNull(girlOnline, boyOnline, boyOutline, girlOutline);
		ImagesPacksack.getInstance().setImage(46);
		selectBgImg = null;
	}
}
