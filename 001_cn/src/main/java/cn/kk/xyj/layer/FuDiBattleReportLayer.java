/*
 * Adds guild-battle extras to the shared battle-report layer: waiting-queue counters, attacker and
 * defender titles, and a hidden report button. Once the base class marks a fight as over, createUI
 * opens one confirm box. Confirming a win that is not the last advances the static battleId and
 * requests that battle through operate142CMD. getBattleReportLayer and openLayerBattleReport work
 * on the screen-wide instance in Database.screenXYJ rather than on this object, so the static
 * battleId and isWin are shared by every instance.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 显示福地战斗战报的Layer
 */
public class FuDiBattleReportLayer extends BaseBattleReportLayer {
	/**
	 * 第多少场战斗
	 */
	public static int battleId = 0;
	/**
	 * 是否胜利
	 */
	public static boolean isWin = false;
	/**
	 * Set through changeMessage; picks the confirm text and decides whether confirming asks for
	 * another battle.
	 */
	private boolean isLast = false;
	/**
	 * 确认框是否已显示
	 */
	boolean once = false;
	/**
	 * 左边等待队列的剩余图文Node
	 */
	private KkLabel leftWaitLabel;
	/**
	 * 右边等待队列的剩余图文Node
	 */
	private KkLabel rightWaitLabel;
	/**
	 * 左边标头的文字
	 */
	private KkImageTextNode leftTitle;
	/**
	 * 右边标头的文字
	 */
	private KkImageTextNode rightTitle;
	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

	@Override
	public void init() {
		// The base init must run first, because battleReportNode and the partner nodes it sets up
		// are used below.
		super.init();
		//初始化等待队列显示
		leftWaitLabel = new KkLabel(166,26);
		leftWaitLabel.setLabel("等待队列：  "+"(0/0)");
		add(leftWaitLabel);
		leftWaitLabel.setLocation(17, 54);

		rightWaitLabel = new KkLabel(166,26);
		rightWaitLabel.setLabel("等待队列：  "+"(0/0)");
		add(rightWaitLabel);
		// The right side mirrors the left at x 622 and 630.
		rightWaitLabel.setLocation(622, 54);
		
		leftTitle = new KkImageTextNode(154, 28, ImagesPacksack.getInstance().getImage(56));
		leftTitle.setLocation(19, 21);
		add(leftTitle);
		leftTitle.setAfter(false);
		leftTitle.textLabel.setLabel("");
		KkSprite attactSp = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(96));
		attactSp.setLocation(14, 21);
		add(attactSp);
		
		rightTitle = new KkImageTextNode(154, 28, ImagesPacksack.getInstance().getImage(56));
		rightTitle.setLocation(630, 21);
		add(rightTitle);
		rightTitle.setAfter(false);
		rightTitle.textLabel.setLabel("");
		KkSprite defenceSp = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(97));
		defenceSp.setLocation(625,21);
		add(defenceSp);
		
		battleReportNode.buttonReport.setVisible(false);
		
		leftPartnerNode.setShowType((byte) 1);
		rightPartnerNode.setShowType((byte) 1);
	}
	/**
	 * 获取战报Layer
	 * @return
	 */
	public FuDiBattleReportLayer getBattleReportLayer() {
		// Returns the screen-wide instance, not necessarily this one.
		return Database.screenXYJ.layerFuDiBattleReport;
	}
	
	/**
	 * 点击装备
	 * @return
	 */
	public boolean onClickGoods() {
		// Counts only when both the layer and its report node are hit.
		return (StatusUtils.isClick(getBattleReportLayer()) 
				&& StatusUtils.isClick(getBattleReportLayer().battleReportNode));
	}
	/**
	 * 向前向后播放战斗过程
	 */
	public void moveStep(int type) {
		// Guarded because the screen-wide instance may not have been created yet.
		if (getBattleReportLayer() != null)
			getBattleReportLayer().battleReportNode.moveStep(type);
	}
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		// once stops later createUI calls from reopening the box until onClickType resets it.
		if (isOver && !once) {
			showConfirm();
		}
	}
	/**
	 * 显示确认框
	 */
	public void showConfirm() {
		if (isWin) {
			if (isLast()) {
				StatusUtils.openCustomConfirm(this, "战斗胜利! \n恭喜贵帮赢得此次福地战的胜利!");
			} else {
				// battleId is zero-based, so battle 0 is shown as "第1场".
				StatusUtils.openCustomConfirm(this, "第"+(battleId+1)+"场战斗结束,您的帮派获得胜利!"+"是否继续观看下一场?");
			}
		} else {
			StatusUtils.openCustomConfirm(this, "第"+(battleId+1)+"场战斗结束,您的帮派攻占福地失败!");
		}
		once = true;
	}
	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		// Type 1 is the confirm button. Any type then clears isOver and once, ready for the next
		// fight.
		if (type == 1) {//点击了确定按钮
			if (isWin && !isLast) {
				// Incremented before the request, so after battle 0 the command asks for battle 1.
				battleId ++;
				CommandUtils.operate142CMD((byte) 0, (byte) 1, battleId);
			}
		}
		isOver = false;
		once = false;
	}
	@Override
	public void stepOneFight() {
		super.stepOneFight();
		// Shows remaining over total, for example "(3/5)" when 3 of 5 partners are still queued.
		leftWaitLabel.setLabel("等待队列：  "+"("+leftPartnerNode.getListPartners().size()+"/"+teamFightInfo.leftPartners.size()+")");
		rightWaitLabel.setLabel("等待队列：  "+"("+rightPartnerNode.getListPartners().size()+"/"+teamFightInfo.rightPartners.size()+")");
	}
	/**
	 * 修改标题
	 * @param leftName
	 * @param rightName
	 * @param isLast
	 */
	public void changeMessage(String leftName,String rightName,boolean isLast) {
		setLast(isLast);
		leftTitle.textLabel.setLabel(leftName);
		rightTitle.textLabel.setLabel(rightName);
	}
	/**
	 * 打开我方战报页面
	 */
	public void openLayerBattleReport() {
		// 0 is the marker for "the fight now in progress".
		openLayerBattleReport(0);//fighterId设为0,表示现在正在战斗中
	}
	/**
	 * 打开剩余战报
	 * @param figterId
	 */
	public void openLayerBattleReport(long figterId) {
		// Created lazily and hidden, then added to this layer and centred; if it already exists
		// but is detached, it is only re-added.
		if (Database.screenXYJ.layerFuDiBattleReport == null) {
			Database.screenXYJ.layerFuDiBattleReport = new FuDiBattleReportLayer();
			Database.screenXYJ.layerFuDiBattleReport.setVisible(false);
			add(Database.screenXYJ.layerFuDiBattleReport);
			centerOn(Database.screenXYJ.layerFuDiBattleReport);
		} else {
			if (!contains(Database.screenXYJ.layerFuDiBattleReport)) {
				add(Database.screenXYJ.layerFuDiBattleReport);
				centerOn(Database.screenXYJ.layerFuDiBattleReport);
			}
		}
		if (figterId == 0) {//表示现在在战斗中,要看当前的战斗情况
			Database.screenXYJ.layerFuDiBattleReport.setVisible(true);
		} else {
			// For a past fight, the layer is shown only when the command reports success.
			boolean success = CommandUtils.operate142CMD((byte) 0, (byte) 1, figterId);
			if (success) {
				Database.screenXYJ.layerFuDiBattleReport.setVisible(true);
			}
		}
	}
}
