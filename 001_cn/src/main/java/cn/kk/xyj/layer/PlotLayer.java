/*
 * Runs a story scene one script line at a time. nextScript reads each space-separated line by its
 * leading keyword. A "name" line positions the dialog box, name label and continue arrow. The
 * appear, disappear and move lines hide those widgets and pass the step to actionPlot, setting
 * PlotAction.isWaitActionOver. The static fields hold the portrait side and id that
 * drawScreenBefore paints each frame, and the icon and action ids that onExit unloads. Hiding the
 * layer through setVisible also detaches it from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.action.avg.command.Command;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.component.LMessage;
import cn.kk.game.core.graphics.component.LSelect;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Role;
import cn.kk.xyj.StoryIconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.action.PlotAction;
import cn.kk.xyj.action.Ploter;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

import java.util.ArrayList;

public class PlotLayer extends AbstractPlotLayer {
	/** 是否左边显示剧情角色 */
	private static boolean showLeft = true;
	/** 是否显示剧情的魅影 */
	public static boolean isShowImg = true;
	/** 剧情图片\出现\移动 的 文件id */
	public static int showIndex = -2;
	/** 此剧情的所有头像的id存放,退出剧情卸载 */
	public static ArrayList<Short> roleIcon = new ArrayList<Short>();
	/** 剧情出现\移动等 的 动作id，退出剧情卸载 */
	public static ArrayList<Short> actionFileId = new ArrayList<Short>();
	private Point leftPoint = new Point(0, 0);
	/**
	 * Only the x values are read; the right portrait is drawn at 800 - 165 = 635.
	 */
	private Point rightPoint = new Point(800, 0);

	/**
	 * @param res 可选资源文件
	 */
	public PlotLayer(String[] res, int width, int height) {
		super(res, width, height);
		initLayer();
	}

	private void initLayer() {
	}

	@Override
	public void initMessageConfig(LMessage message) {
	}

	@Override
	public void initSelectConfig(LSelect select) {
	}

	@Override
	public void initCommandConfig(Command command) {
	}

	/**
	 * Returns false once a known keyword is applied. Returns true for an unknown keyword, for a
	 * "name" line with fewer than three fields, or when any exception is thrown while parsing,
	 * such as a non-numeric id. Errors are never passed to the caller.
	 */
	@Override
	public boolean nextScript(String message) {
		tipsLabel.setVisible(false);
		try {
			// Centre drawing is switched off for every line; only the "noname" branch turns it
			// back on.
			drawCenter = false;
			drawCenterCount = 20;

			// 名字对话
			if (message.startsWith("name")) {
				isContinue = true;
				System.out.println(message);
				// Expected form is "name <side> <iconId>"; for example "name 1 0" puts the dialog
				// on the right and shows the player's icon.
				String info[] = message.split(" ");
				if (info.length < 3) {
					return true;
				}

				/** 分配一半窗口位置 */
				int halfscreen = getWidth() - messageNode.getWidth();
				if ("0".equals(info[1])) {
					showLeft = true;
					messageNode.setLocation(0, getHeight() - messageNode.getHeight());
					messageNode.setMessageLength(17);
					messageNode.print.setWidth(350);
					messageNode.print.setLeftOffset(168);

					// 向下箭头按键
					downClickContinue.setLocation(messageNode.getWidth() + (halfscreen - downClickContinue.allWidth()) / 2,
							getHeight() - messageNode.getHeight() / 2);
				} else if ("1".equals(info[1])) {
					showLeft = false;
					messageNode.setLocation(getWidth() - messageNode.getWidth(), getHeight() - messageNode.getHeight());
					messageNode.setMessageLength(16);
					messageNode.print.setWidth(350);
					messageNode.print.setLeftOffset(38);

					// 向下箭头按键
					downClickContinue.setLocation((halfscreen - downClickContinue.allWidth()) / 2, getHeight() - messageNode.getHeight() / 2);
				}
				messageNode.setDialogDir(showLeft);
				// Lowers the text by the name label's height minus one text line and 9 pixels, so
				// the first line sits under the name.
				messageNode.print.setTopOffset(showName.getHeight() - messageNode.getMessageFont().getLineHeight() - 9);

				showName.setLocation((int) (messageNode.getX() + messageNode.getLeftOffset() + 0),
						(int) messageNode.getY() + showName.getHeight() / 2 + showName.getFont().getLineHeight() / 2);

				messageNode.setVisible(true);
				showName.setVisible(true);
				downClickContinue.setVisible(true);

				// A non-numeric id throws here, and the catch block turns it into a true return.
				int index = Integer.parseInt(info[2]);
				if (index == 0) {
					index = Database.me.icon;
				}
				showIndex = index;

				// Records the portrait so onExit can release its image.
				addNoRepeat((short) showIndex);
				isShowImg = true;
			}
			// 无名字对话
			else if (message.startsWith("noname")) {
				// 返回的文字在中间
				downClickContinue.setVisible(true);
				// Unlike the name dialog, the arrow here is placed at a fixed y of 400.
				downClickContinue.setLocation((getWidth() - downClickContinue.allWidth()) / 2, 400);

				String info[] = message.split(" ");
				isContinue = false;
				isShowImg = false;

				drawCenter = true;
				drawCenterCount = 0;

				// Only the second field is shown, so the text cannot contain a space. A line with
				// no text throws and returns true.
				tipsLabel.setLabel(info[1]);
				tipsLabel.setLocation((getWidth() - tipsLabel.getFont().stringWidth(info[1])) / 2, (getHeight() - tipsLabel.getHeight()) / 2);
				tipsLabel.setVisible(true);
			}
			// 带点击的出现效果
			else if (message.startsWith("appearno")) {
				messageNode.setVisible(false);
				showName.setVisible(false);
				downClickContinue.setVisible(false);

				String info[] = message.split(" ");
				isContinue = true;
				isShowImg = false;
				// Differs from "appearhave" in three ways: it sets isContinue, it does not wait
				// for the action to finish, and it passes false as the last argument. A line
				// without exactly six fields only hides the dialog and still returns false.
				PlotAction.isWaitActionOver = false;
				// appearno 0 2 chuxian 600 500
				// id+动作id + 动作instr + x + y
				if (info != null && info.length == 6) {
					short id = Short.parseShort(info[1]);
					short innerId = Short.parseShort(info[2]);
					short x = Short.parseShort(info[4]);
					short y = Short.parseShort(info[5]);
					// The action id is remembered so removeActionFileId can release it after the
					// scene.
					if (!actionFileId.contains(innerId)) {
						actionFileId.add(innerId);
					}
					actionPlot.reloadPloterAppear(id, innerId, info[3], x, y, false);
				}
			}
			// 不带点击的出现效果
			else if (message.startsWith("appearhave")) {
				messageNode.setVisible(false);
				showName.setVisible(false);
				downClickContinue.setVisible(false);

				String info[] = message.split(" ");
				isShowImg = false;
				PlotAction.isWaitActionOver = true;
				// appearhave 0 2 chuxian 600 500
				// id+动作id + 动作instr + x + y
				if (info != null && info.length == 6) {
					short id = Short.parseShort(info[1]);
					short innerId = Short.parseShort(info[2]);
					short x = Short.parseShort(info[4]);
					short y = Short.parseShort(info[5]);

					if (!actionFileId.contains(innerId)) {
						actionFileId.add(innerId);
					}
					// This variant also records Ploter.appearId, so that resource is released at
					// exit too.
					if (!actionFileId.contains(Ploter.appearId)) {
						actionFileId.add(Ploter.appearId);
					}
					actionPlot.reloadPloterAppear(id, innerId, info[3], x, y, true);
				}
			}
			// 带点击移除效果
			else if (message.startsWith("disappearhave")) {
				messageNode.setVisible(false);
				showName.setVisible(false);
				downClickContinue.setVisible(false);

				String info[] = message.split(" ");
				isShowImg = false;
				PlotAction.isWaitActionOver = true;
				// disappearhave id
				if (info != null && info.length == 2) {
					// 判断yanwu是否有加载，没有加载的话，加载烟雾
					if (!actionFileId.contains(Ploter.appearId)) {
						actionFileId.add(Ploter.appearId);
					}
					short id = Short.parseShort(info[1]);
					// 是否点击,是否带烟雾
					actionPlot.reloadPloterDisAppear(id, true, true);
				}
			}
			// 不带点击移除效果
			else if (message.startsWith("disappearno")) {
				messageNode.setVisible(false);
				showName.setVisible(false);
				downClickContinue.setVisible(false);

				isContinue = true;
				String info[] = message.split(" ");
				isShowImg = false;
				PlotAction.isWaitActionOver = false;
				// disappearno id
				if (info != null && info.length == 2) {
					short id = Short.parseShort(info[1]);
					// 是否点击,是否带烟雾
					actionPlot.reloadPloterDisAppear(id, true, false);
				}
			}
			// 移动
			else if (message.startsWith("move")) {
				messageNode.setVisible(false);
				showName.setVisible(false);
				downClickContinue.setVisible(false);

				String info[] = message.split(" ");
				isShowImg = false;
				PlotAction.isWaitActionOver = true;
				// move id x y
				if (info != null && info.length == 4) {
					short id = Short.parseShort(info[1]);
					short x = Short.parseShort(info[2]);
					short y = Short.parseShort(info[3]);
					actionPlot.reloadPloterMove(id, x, y);
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			return true;
		}
		return false;
	}

	@Override
	public void onSelect(String message, int index) {
	}

	@Override
	public void drawScreenBefore(LGraphics g) {
		// The portrait sits 190 pixels above the bottom edge and is drawn only while a "name" line
		// is active.
		if (this.visible) {
			if (isShowImg == true) {
				if (showLeft) {
					StoryIconDrawer.drawStoryIcon(g, (short) showIndex, leftPoint.x, getHeight() - 190, true);
				} else {
					StoryIconDrawer.drawStoryIcon(g, (short) showIndex, rightPoint.x - 165, getHeight() - 190, false);
				}
			}
		}
	}

	@Override
	public void drawScreenAfter(LGraphics g) {
	}

	@Override
	public void onExit() {
		// Hiding first detaches the layer and clears screenXYJ.layerPlot before the resources are
		// released.
		this.setVisible(false);
		Database.screenXYJ.setFullComponent(null, false);
		removeStoryIcon();
		removeActionFileId();
		if (Database.screenXYJ != null && Database.screenXYJ.layerCityLoading != null
				&& Database.screenXYJ.layerCityLoading.targetCity == 1001 && GuideData.layerGdAotuFindRoad != null) {
			// The route-guide layer is re-added and brought to the front only on guide step 2
			// while loading target city 1001.
			if (GdAutoFindRoadLayer.guideStep == 2) {
				Database.screenXYJ.add(GuideData.layerGdAotuFindRoad);
				Database.screenXYJ.sendToFront(GuideData.layerGdAotuFindRoad);
			}
		}
		// 地图上只有一个怪物时，主角移到怪物左侧
		if (XYJScreen.mapFile != null && XYJScreen.mapFile.monsters.size() == 1) {
			// A lone monster at (500, 300) puts the player at (470, 300). The targets are set
			// equal, so the role has no pending move.
			Database.me.x = (short) (XYJScreen.mapFile.monsters.get(0).x - 30);
			Database.me.y = XYJScreen.mapFile.monsters.get(0).y;
			((Role) Database.me).targetX = Database.me.x;
			((Role) Database.me).targetY = Database.me.y;
		}
	}

	@Override
	public void onLoading() {
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Any hide through this method removes the layer from the screen; setManualVisible toggles
		// visibility without removing it.
		if (visible == false) {
			Database.screenXYJ.remove(Database.screenXYJ.layerPlot);
			Database.screenXYJ.layerPlot = null;
		}
	}

	/**
	 * 设置是否显示
	 * @param visible
	 */
	public void setManualVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * 不重复增加
	 * @param index
	 */
	public void addNoRepeat(short index) {
		if (!roleIcon.contains(index)) {
			roleIcon.add(index);
		}
	}

	/**
	 * 剧情结束后，释放头像资源
	 */
	private void removeStoryIcon() {
		// Takes ids from the front until the list is empty, unloading each image.
		while (PlotLayer.roleIcon.size() > 0) {
			StoryIconDrawer.removeIconImage(PlotLayer.roleIcon.remove(0));
		}
	}

	/**
	 * 剧情结束后，释放动作资源
	 */
	public void removeActionFileId() {
		while (PlotLayer.actionFileId.size() > 0) {
			Short id = PlotLayer.actionFileId.remove(0);
			// Ids still used by the player's action file or by a monster on the map stay loaded;
			// only the rest are removed.
			if(id != Database.me.ra.actionFileId && !GetByCondition.isMonsterContainsId(id))
				ActionDrawer.removeRoleActionId(id);
		}
	}
}
