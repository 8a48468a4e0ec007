/*
 * Plays back a team fight report step by step on an 800x480 layer. changeMessage copies the
 * current partner lists from the static teamFightInfo into both side panels and the fight node,
 * then resets the timer. createCustomUI counts currentFrame down on frames flagged by
 * Database.NEXT_FRAME and calls stepOneFight once it drops below zero. Each step takes the head of
 * currentFightProcessList, removes the loser from both views and adds a report line. An entry with
 * position -1 is reported as a partner retiring. When the list empties, the static isOver flag is
 * set and the timer is parked at Integer.MAX_VALUE.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.BattleReportInfoNode;
import cn.kk.game.core.graphics.component.FightShowNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.ShowPartnerNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 战报显示层.
 */
public class BaseBattleReportLayer extends LLayer {

	/**
	 * Static, so it is shared by every instance; it is created once in the static block, and its
	 * lists must be filled before changeMessage runs.
	 */
	public static WolkData.TeamFightInfo teamFightInfo;

	/** 战报信息显示面板. */
	public BattleReportInfoNode battleReportNode;

	/**
	 * Flagged frames left before the next step; it is reset to stepTime after a regular fight.
	 */
	private int currentFrame = 40;
	/** 每一步的时间. */
	private int stepTime = 40;

	/**
	 * Static, so it reflects the state of the latest playback on any instance.
	 */
	public static boolean isOver = false;

	/**关闭按钮. */
	private KkButton buttonClose;

	/** 主面板. */
	private FightShowNode fightNode;

	protected ShowPartnerNode leftPartnerNode;

	protected ShowPartnerNode rightPartnerNode;

	/**
	 * Left panel at x=6, fight node at x=189, and right panel at x=615, so the right panel's
	 * 175-px width ends at 790.
	 */
	private void addShowPartnerNode() {
		leftPartnerNode = new ShowPartnerNode(175, 400);
		add(leftPartnerNode);
		leftPartnerNode.setLocation(6, 82);

		fightNode = new FightShowNode();
		add(fightNode);
		fightNode.setLocation(189, 150);

		rightPartnerNode = new ShowPartnerNode(175, 400);
		add(rightPartnerNode);
		rightPartnerNode.setLocation(615, 82);
	}

	static {
		teamFightInfo = new WolkData.TeamFightInfo();
	}

	/**
	 * 创建一个战报显示层.
	 */
	public BaseBattleReportLayer() {
		super(800, 480);

		init();
	}

	/**
	 * 组件初始化.
	 */
	public void init() {
		KkBackground bg = new KkBackground(this.getWidth(), this.getHeight(), 2);
		add(bg);

		KkBackground bgMap = new KkBackground(426, 447, 2);
		add(bgMap);
		bgMap.setLocation(185, 23);

		KkSprite mapBG = new KkSprite(ImagesPacksack.getInstance()
				.getEctypeImage(81));
		add(mapBG);
		// Centres the map sprite inside bgMap, 1 px lower than exact centre.
		mapBG.setLocation(
				bgMap.getX() + (bgMap.getWidth() - mapBG.getWidth()) / 2,
				bgMap.getY() + (bgMap.getHeight() - mapBG.getHeight()) / 2 + 1.0);

		battleReportNode = new BattleReportInfoNode(bgMap.getWidth() - 3, 124);
		add(battleReportNode);
		battleReportNode.setLocation(bgMap.getX() + 2, bgMap.getY() + 3);

		addShowPartnerNode();

		// The x is the layer width minus half the close image width.
		buttonClose = new KkButton(6, "", 2, 1, getWidth()
				- BTN_CLOSE_IMG.getWidth() / 2, 0, true);

		add(buttonClose);
	}

	public void dispose() {
		// Calls setEctypeImage for 79, 80 and 81; 81 is the map image fetched in init.
		ImagesPacksack.getInstance().setEctypeImage(79);
		ImagesPacksack.getInstance().setEctypeImage(80);
		ImagesPacksack.getInstance().setEctypeImage(81);
		super.dispose();
	}

	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonClose)) {
			setVisible(false);
			// 滚动位置归零.
			battleReportNode.setOffsetY(0);

			// The full component is cleared only when the main screen exists and the FuDi report
			// layer is currently the full component.
			if (Database.screenXYJ != null
					&& LayerUtils
							.isFullcomponent(Database.screenXYJ.layerFuDiBattleReport)) {
				StatusUtils.setFullComponent(null, false);
			}
		} else if (StatusUtils.isClick(battleReportNode)) {
			battleReportNode.onClick(x, y);
		}
	}

	@Override
	public void createCustomUI(LGraphics g, int x, int y, int width, int height) {
		super.createCustomUI(g, x, y, width, height);

		// Starting from 40, it takes 41 flagged frames to reach -1. If a step does not reset
		// currentFrame, the next flagged frame steps again.
		if (Database.NEXT_FRAME) {
			currentFrame--;

			if (currentFrame < 0) {
				stepOneFight();
			}
		}
	}

	/**
	 * 开始一场打斗.
	 */
	public void stepOneFight() {
		// With nothing left to play, the step just marks the end.
		if (teamFightInfo.currentFightProcessList.size() == 0) {
			currentFrame = Integer.MAX_VALUE;
			fightNode.setOver(true);
			isOver = true;
		} else {
			WolkData.FightProcess fightProcess = teamFightInfo.currentFightProcessList
					.remove(0);
			// Only an entry with both positions set counts as a fight, and isLeftWin picks which
			// side loses its first partner.
			if (fightProcess.positionLeft != -1
					&& fightProcess.positionRight != -1) {

				if (fightProcess.isLeftWin) {
					rightPartnerNode.removeFirst();
					fightNode.removeFirstRight();
				} else {
					leftPartnerNode.removeFirst();
					fightNode.removeFirstLeft();
				}

				BattleReportInfoNode.BattleInfo info = getByFightProcess(fightProcess);
				if (info != null) {
					battleReportNode.battleInfo.add(info);
				}
				currentFrame = stepTime;
			}
			// 在下一场打斗的时候要判断, 胜利者是否要连续三场.
			if (teamFightInfo.currentFightProcessList.size() >= 1) {
				fightProcess = teamFightInfo.currentFightProcessList.get(0);

				if (fightProcess.positionLeft == -1
						|| fightProcess.positionRight == -1) {
					Partner partner = null;
					if (fightProcess.positionLeft == -1) {
						partner = leftPartnerNode.removeFirst();
						fightNode.removeFirstLeft(false);
					}
					if (fightProcess.positionRight == -1) {
						partner = rightPartnerNode.removeFirst();
						fightNode.removeFirstRight(false);
					}
					BattleReportInfoNode.BattleInfo info = new BattleReportInfoNode.BattleInfo();
					info.info = partner.nickname + "连胜三场，完美退场!";
					battleReportNode.battleInfo.add(info);
					StatusUtils.showTipsType(partner.nickname + "完美退场");
					stepOneFight();
				}
			}
			// Catches the case where this step consumed the last entry, so the end shows without
			// waiting another step.
			if (teamFightInfo.currentFightProcessList.size() == 0) {
				currentFrame = Integer.MAX_VALUE;
				fightNode.setOver(true);
				isOver = true;
			}
		}
	}

	/**
	 * 根据一个战斗过程获取一场战报的版本.
	 * 
	 * @param fightProcess
	 *            某个战斗过程.
	 * @return
	 */
	public BattleReportInfoNode.BattleInfo getByFightProcess(WolkData.FightProcess fightProcess) {
		BattleReportInfoNode.BattleInfo info;
		// 某个战斗过程.
		if (fightProcess == null
				|| fightProcess.positionLeft >= teamFightInfo.leftPartners
						.size()
				|| fightProcess.positionRight >= teamFightInfo.rightPartners
						.size()) {
			info = null;
		} else {

			int left = fightProcess.positionLeft;
			int right = fightProcess.positionRight;

			Partner leftPartner = teamFightInfo.leftPartners.get(left);
			Partner rightPartner = teamFightInfo.rightPartners.get(right);

			info = new BattleReportInfoNode.BattleInfo();
			// isLeftSide decides whose name comes first. The result tag is victory when isLeftWin
			// equals isLeftSide: with isLeftSide true and isLeftWin false, it reads as a defeat.
			if (teamFightInfo.isLeftSide) {
				info.info = leftPartner.nickname + "与" + rightPartner.nickname
						+ "进行战斗，";
			} else {
				info.info = rightPartner.nickname + "与" + leftPartner.nickname
						+ "进行战斗，";
			}

			info.info += teamFightInfo.isLeftSide == fightProcess.isLeftWin ? "<g胜利了/>"
					: "<r失败了/>";
			info.fightId = fightProcess.fightId;
		}
		return info;
	}

	/** 重新启动一次副本战报显示. */
	public void changeMessage() {
		// Clears the old lines so a replay starts with an empty report.
		battleReportNode.battleInfo.clear();
		leftPartnerNode.setListPartners(teamFightInfo.currentLeftPartners);
		rightPartnerNode.setListPartners(teamFightInfo.currentRightPartners);
		fightNode.setLeftListPartners(teamFightInfo.currentLeftPartners);
		fightNode.setRightListPartners(teamFightInfo.currentRightPartners);
		fightNode.setOver(false);
		isOver = false;

		// 打斗的速度根据不同的类型定制.
		stepTime = teamFightInfo.type == 0 ? 40
				: 20;
		currentFrame = stepTime;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// 如果是显示则加载动作.
		if (visible) {
			// On showing, loads actions 2 and 4 with the weapon for every partner in both current
			// lists.
			int i;
			for (i = 0; i < teamFightInfo.currentLeftPartners.size(); i++) {
				ActionDrawer.loadLeadAction(
						teamFightInfo.currentLeftPartners.get(i).ra.actionFileId,
						new short[] { 2, 4 },
						teamFightInfo.currentLeftPartners.get(i).ra.weapon,
						false);
			}
			for (i = 0; i < teamFightInfo.currentRightPartners.size(); i++) {
				ActionDrawer.loadLeadAction(
						teamFightInfo.currentRightPartners.get(i).ra.actionFileId,
						new short[] { 2, 4 },
						teamFightInfo.currentRightPartners.get(i).ra.weapon,
						false);
			}
		}
	}

}
