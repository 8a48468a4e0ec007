/*
 * Full-screen panel for qishu skills, with seven personal slots in the upper box and four
 * formation slots (ids 7 to 10) in the lower box, plus gold and wuxing readouts, a cooldown group
 * and a shared detail popup. Slot contents come from the static allQiShuData map, and
 * localChangeStutusInfo lays out whichever ids are present each time setVisible runs. onClick
 * routes a touch to any active guide first, then to the close button, the popup, the
 * clear-cooldown button and finally the slot nodes. A touch on a slot either opens the popup or
 * sends an upgrade request. Hiding the panel disposes the popup and detaches the panel from the
 * screen, so each opening needs a new instance.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkMoneyNode;
import cn.kk.game.core.graphics.component.KkQiShuNode;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.listener.VisibleListener;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.QiShuData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.OperateRecord;
import cn.kk.xyj.utils.StatusUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 奇术界面
 */
public class QiShuLayer extends KkLayer {

	// 是否已初始化奇术数据
	public static boolean initQiShu = false;

	/**
	 * Keyed by qishu id. Ids 0 to 6 fill the personal slots and ids 7 to 10 the formation slots;
	 * an id that is missing leaves its slot hidden.
	 */
	public static Map<Byte, QiShuData> allQiShuData = new HashMap<Byte, QiShuData>();
	// 关闭按钮
	private KkButton buttonClose;

	// 悟性
	public KkImageTwoText labelWuXing;

	// 金额
	public KkMoneyNode yuanbaoNode;
	// 清除冷却
	private KkButton buttonClearCd;
	// 奇术详细信息
	public QiShuDetailLayer layerQiShuDetail;

	// 冷却计时
	private KkTextTimeNode coldTime;

	// 冷却背景
	private KkBackground coldBg;

	// 主角奇术
	private KkQiShuNode[] statusQishu;

	// 阵法奇术
	private KkQiShuNode[] zhenfaQishu;

	// 图片按钮
	private KkImageButton qishuButton;

	private KkBackground goodsBg;

	private KkBackground goodsBg1;

	private XYJScreen xyjScreen;

	public QiShuLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// One static full-screen background is shared between layers. It is created on first use
		// and re-added here afterwards.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(),
					2);
			add(LayerData.fullLayerBg);
		} else {
			this.add(LayerData.fullLayerBg);
		}
		// 关闭按钮
		buttonClose = new KkButton(6, "", 2, 1, 0, 0, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		qishuButton = new KkImageButton(
				ImagesPacksack.getInstance()
						.getImage(58),
				ImageInfoUtils.getIconImgByIndex(7),
				ImageInfoUtils.getCharSelectImgByIndex(11));
		qishuButton.setLocation(3, 5);
		add(qishuButton);
		qishuButton.setSelect(true);
		qishuButton.setGuideIndex((byte) 0);

		goodsBg = new KkBackground(722, 240, 0);
		add(goodsBg);
		goodsBg.setLocation(32, 54);

		int startx = (int) (goodsBg.getX() + 25);
		int startY = (int) (goodsBg.getY() + 19);
		int gapx = 245;
		int gapy = 72;

		// These nodes start hidden until localChangeStutusInfo fills them. The grid has three
		// columns: index 4 gives column 1, row 1, so x = 245 + 57 = 302 and y = 72 + 73 = 145.
		statusQishu = new KkQiShuNode[7];
		for (int index = 0; index < statusQishu.length; index++) {
			int xIndex = index % 3;
			int yIndex = index / 3;
			// 奇术节点
			statusQishu[index] = new KkQiShuNode();
			add(statusQishu[index]);
			QiShuData data = new QiShuData((short) index, true, (byte) index);
			statusQishu[index].setDataQishu(data);
			statusQishu[index].setLocation(xIndex * gapx + startx, yIndex * gapy
					+ startY);
			statusQishu[index].setVisible(false);
		}

		goodsBg1 = new KkBackground(722, 170, 0);
		add(goodsBg1);
		goodsBg1.setLocation(32, 302);

		startx = (int) (goodsBg1.getX() + 25);
		startY = (int) (goodsBg1.getY() + 19);

		// Formation slots carry ids 7 to 10, so array slot i holds id i + 7.
		zhenfaQishu = new KkQiShuNode[4];
		for (int index = 0; index < zhenfaQishu.length; index++) {
			int xIndex = index % 3;
			int yIndex = index / 3;
			// 奇术节点
			zhenfaQishu[index] = new KkQiShuNode();
			add(zhenfaQishu[index]);
			// index + 7
			QiShuData data = new QiShuData((short) (index + 7), false,
					(byte) (index + 7));
			zhenfaQishu[index].setDataQishu(data);
			zhenfaQishu[index].setLocation(xIndex * gapx + startx, yIndex
					* gapy + startY);
			zhenfaQishu[index].setVisible(false);
		}

		// 资源
		yuanbaoNode = new KkMoneyNode(Images.getInstance().getForeImage(7));
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setLabel(GetByCondition
				.getMoneyOrGold(Database.me.gold));
		yuanbaoNode.setLocation(300, 15);

		// 悟性
		labelWuXing = new KkImageTwoText(185, 29, null);
		labelWuXing.preLabel.setLabel("当前悟性:");
		labelWuXing.preLabel.setColor(LColor.white);
		labelWuXing.preLabel.setFont(LFont.getFont(20));
		labelWuXing.afterLabel
				.setLabel(GetByCondition.getWuXing(Database.me.wuXing));
		labelWuXing.afterLabel.setColor(LColor.buttonColor);
		labelWuXing.afterLabel.setFont(LFont.getFont(20));
		add(labelWuXing);
		labelWuXing.setLocation(528, 15);

		// 奇术显示
		layerQiShuDetail = new QiShuDetailLayer(170, 230);
		add(layerQiShuDetail);
		layerQiShuDetail.setVisible(false);

		// 冷却背景
		coldBg = new KkBackground(332, 71, 1);
		coldBg.setVisible(false);
		add(coldBg);
		coldBg.setLocation(257, 235);

		buttonClearCd = new KkButton(1, "清除冷却", 2, 1, 468, 250, true);
		buttonClearCd.setFontColor(LColor.buttonColor);
		add(buttonClearCd);
		buttonClearCd.setDrawStroke(true);

		coldTime = new KkTextTimeNode(161,
				32, ImagesPacksack.getInstance().getEctypeImage(53));
		coldTime.setVisible(false);
		add(coldTime);
		coldTime.setLocation(268, 256);

		coldTime.setFont(LFont.getFont(16));
		coldTime.preLabel.setLabel("冷却时间：");
		coldTime.afterLabel.setColor(LColor.red);
		// 带有时间的节点，需要设置时间等
		coldTime.setNextTime(System.currentTimeMillis() + 3481 * 10000l);
		coldTime.setAutoDismiss(true);
		coldTime.setListenerVisible(new VisibleListener() {

			// Runs when the countdown hides itself. Whatever value is passed, it clears the stored
			// cooldown end and hides the whole cooldown group.
			@Override
			public void setVisible(boolean visible) {
				Database.me.coldQishuTime = 0;
				setColdVisible(false);
			}
		});

		// Calling setVisible(true) at the end of construction already sends the data request while
		// initQiShu is false and lays out the slots.
		setColdVisible(false);
		setVisible(true);
	}

	/**
	 * The cooldown background, clear button and countdown are shown or hidden together.
	 */
	private void setColdVisible(boolean visible) {
		coldBg.setVisible(visible);
		buttonClearCd.setVisible(visible);
		coldTime.setVisible(visible);
	}

	public void setVisible(boolean visible) {
		// 协议
		if (!initQiShu) {
			CommandUtils.operate64CMD((byte) 2);
		}
		// Layout runs on every call, hide included, so the slots match the current map before the
		// base class changes visibility.
		localChangeStutusInfo();
		super.setVisible(visible);

		// Hiding tears the panel down: the popup is removed and disposed, the panel is detached
		// from the screen, and the screen's reference is cleared.
		if (!visible) {
			if (xyjScreen.layerQiShu != null) {
				if (xyjScreen.layerQiShu != null
						&& xyjScreen.layerQiShu.layerQiShuDetail != null) {
					xyjScreen.layerQiShu
							.remove(xyjScreen.layerQiShu.layerQiShuDetail);
					xyjScreen.layerQiShu.layerQiShuDetail.dispose();
					xyjScreen.layerQiShu.layerQiShuDetail = null;
				}
				xyjScreen.removeComponent(xyjScreen.layerQiShu);
				xyjScreen.layerQiShu = null;
				System.gc();
			}
		}
	}

	/**
	 * Receives the answer from the confirm dialog opened for clearing the cooldown. Types 1 and -1
	 * both mean go ahead, and -1 also records that the cost prompt should be skipped from now on.
	 */
	public void onClickType(int type) {
		super.onClickType(type);
		if (Math.abs(type) == 1) {
			// The flag is reset before the synchronous request 47, so only the answer to this
			// request can set it. On success the stored cooldown end is cleared and the group is
			// hidden.
			Content.isOperateSuccess = false;
			Game.synReq(47, new Object[] { (byte) 2 });
			if (Content.isOperateSuccess) {
				Database.me.coldQishuTime = 0;
				setColdVisible(false);
			}
			if (type == -1) {
				OperateRecord.setQiShuNotNeedTip();
			}
		}
	}

	public void onClick(int x, int y) {
		// Guides take the touch first. The qishu guide after step 1 takes over completely. The
		// other guide after step 4 lets the close button work only at its step 7, and otherwise
		// just refreshes.
		if (GuideData.layerGdQishu != null && GdQishuLayer.guideStep > 1) {
			dealGdQishuClick(x, y);
		} else if (GuideData.layerGdQiuLk != null && GdQiuLKLayer.guideStep > 4) {
			switch (GdQiuLKLayer.guideStep) {
			case 7:
				if (StatusUtils.isClick(buttonClose)) {
					setVisible(false);
					xyjScreen.setFullComponent(null, false);
				}
				GuideData.layerGdQiuLk.updateLayerInfo();
				break;
			default:
				GuideData.layerGdQiuLk.updateLayerInfo();
				break;
			}
		} else if (xyjScreen.onClick(buttonClose)) {
			setVisible(false);
			xyjScreen.setFullComponent(null, false);
		} else if (xyjScreen.onClick(layerQiShuDetail)) {
			layerQiShuDetail.onClick(x, y);
		} else {
			if (layerQiShuDetail != null && layerQiShuDetail.isVisible()) {
				layerQiShuDetail.setVisible(false);
			}
			if (xyjScreen.onClick(buttonClearCd)) {
				// When addQiShuTip returns true, the player confirms the cost and the answer
				// arrives in onClickType; otherwise the clear request is sent at once.
				if (OperateRecord.addQiShuTip()) {
					int gold = 0;
					// Cost is one gold per started minute of remaining cooldown. With 90,500 ms
					// left: 90 s, minus 1 is 89, 89 / 60 = 1, plus 1 = 2 gold. Exactly 60,000 ms
					// gives 59 / 60 + 1 = 1. An expired cooldown costs 0.
					if (Database.me.coldQishuTime - System.currentTimeMillis() > 0) {
						gold = (int) ((((Database.me.coldQishuTime - System
								.currentTimeMillis()) / 1000) - 1) / 60 + 1);
					}
					StatusUtils.openCustomConfirm(this, "是否花费" + gold
							+ "元宝清除冷却时间", true);
				} else {
					Content.isOperateSuccess = false;
					Game.synReq(47, new Object[] { (byte) 2 });
					if (Content.isOperateSuccess) {
						Database.me.coldQishuTime = 0;
						setColdVisible(false);
					}
				}

			} else {
				for (int index = 0; index < statusQishu.length; index++) {
					if (xyjScreen.onClick(statusQishu[index])) {
						QiShuData data = statusQishu[index].getDataQishu();
						if (data != null) {
							// The click type comes from the touch made relative to this panel: 0
							// opens the popup and 1 requests an upgrade.
							byte type = statusQishu[index]
									.getClickType(
											(int) (xyjScreen.getTouchX() - getX()),
											(int) (xyjScreen.getTouchY() - getY()));
							// 处理
							if (type == 0) {
								// 详细信息
								layerQiShuDetail.setQiShuData(data);
								layerQiShuDetail.setVisible(true);
								// The popup's left edge sits at the node's horizontal centre
								// unless its right edge would then pass the panel's width; in that
								// case its right edge sits at the centre. Personal slots open the
								// popup downward from the node's vertical centre.
								double d = statusQishu[index].getX()
										+ statusQishu[index].getWidth() / 2
										+ layerQiShuDetail.getWidth() > getWidth() ? statusQishu[index]
										.getX()
										+ statusQishu[index].getWidth()
										/ 2
										- layerQiShuDetail.getWidth()
										: statusQishu[index].getX()
												+ statusQishu[index].getWidth()
												/ 2;
								layerQiShuDetail
										.setLocation(
												d,
												statusQishu[index].getY()
														+ statusQishu[index]
																.getHeight() / 2);
							} else if (type == 1) {
								// 升级奇术
								if (data.isCanUpdata()) {
									Content.isOperateSuccess = false;
									// The request carries the slot id plus one. The success flag,
									// reset just before, decides whether the node plays its
									// success drawing.
									Game.synReq(62, new Object[] { (byte) (data.id + 1) },
											false);
									if (Content.isOperateSuccess) {
										statusQishu[index]
												.setNeedDrawSuccess(true);
									}
								} else {
									// 主角等级不足或悟性不足
									StatusUtils
											.showTipsType("主角等级不足或者悟性不足");
								}
							}
							// The first node hit ends handling, even when it has no data, so the
							// formation loop is not reached.
							return;
						} else {
							return;
						}
					}
				}

				for (int index = 0; index < zhenfaQishu.length; index++) {
					if (xyjScreen.onClick(zhenfaQishu[index])) {
						QiShuData data = zhenfaQishu[index].getDataQishu();
						if (data != null) {
							byte type = zhenfaQishu[index]
									.getClickType(
											(int) (xyjScreen.getTouchX() - getX()),
											(int) (xyjScreen.getTouchY() - getY()));
							// 处理
							if (type == 0) {
								// 详细信息
								layerQiShuDetail.setQiShuData(data);
								layerQiShuDetail.setVisible(true);
								double d = zhenfaQishu[index].getX()
										+ zhenfaQishu[index].getWidth() / 2
										+ layerQiShuDetail.getWidth() > getWidth() ? zhenfaQishu[index]
										.getX()
										+ zhenfaQishu[index].getWidth()
										/ 2
										- layerQiShuDetail.getWidth()
										: zhenfaQishu[index].getX()
												+ zhenfaQishu[index].getWidth()
												/ 2;
								// Formation slots lie in the lower box, so the popup's bottom edge
								// goes at the node's vertical centre and the popup opens upward.
								layerQiShuDetail
										.setLocation(
												d,
												zhenfaQishu[index].getY()
														+ zhenfaQishu[index]
																.getHeight()
														/ 2
														- layerQiShuDetail
																.getHeight());
							} else if (type == 1) {
								// 升级奇术
								if (data.isCanUpdata()) {
									Content.isOperateSuccess = false;
									Game.synReq(62, new Object[] { (byte) (data.id + 1) },
											false);
									if (Content.isOperateSuccess) {
										zhenfaQishu[index]
												.setNeedDrawSuccess(true);
									}
								} else {
									// 主角等级不足或悟性不足
									StatusUtils
											.showTipsType("主角等级不足或者悟性不足");
								}
							}
							break;
						} else {
							break;
						}
					}
				}
			}
		}
	}

	public void showColdView() {
	}

	// 本地改变状态信息
	public void localChangeStutusInfo() {
		for (int index = 0; index < statusQishu.length; index++) {
			statusQishu[index].setVisible(false);
		}

		for (int index = 0; index < zhenfaQishu.length; index++) {
			zhenfaQishu[index].setVisible(false);
		}

		int count = 0;
		int startx = (int) (goodsBg.getX() + 25);
		int startY = (int) (goodsBg.getY() + 19);
		int gapx = 245;
		int gapy = 72;

		for (byte idx = 0; idx < 7; idx++) {
			QiShuData data = allQiShuData.get(idx);
			if (data != null) {
				int xIndex = count % 3;
				int yIndex = count / 3;
				statusQishu[idx].setDataQishu(data);
				statusQishu[idx].setVisible(true);
				statusQishu[idx].setLocation(xIndex * gapx + startx, yIndex
						* gapy + startY);
				count++;
			}
		}

		count = 0;
		startx = (int) (goodsBg1.getX() + 25);
		startY = (int) (goodsBg1.getY() + 19);

		// Formation ids 7 to 10 map to zhenfaQishu[id - 7], and their cell count starts again from
		// 0.
		for (byte idx = 7; idx < 11; idx++) {
			QiShuData data = allQiShuData.get(idx);
			if (data != null) {
				int xIndex = count % 3;
				int yIndex = count / 3;
				zhenfaQishu[idx - 7].setDataQishu(data);
				zhenfaQishu[idx - 7].setVisible(true);
				zhenfaQishu[idx - 7].setLocation(xIndex * gapx + startx, yIndex
						* gapy + startY);
				count++;
			}
		}
	}

	// 处理奇术引导点击
	public void dealGdQishuClick(int x, int y) {
		// Each guide step accepts one specific touch. Step 2 wants the detail area of slot 2, step
		// 3 the popup's close button and step 4 the upgrade area of slot 2. At steps 2, 3 and 4, a
		// touch outside that target ends the guide.
		switch (GdQishuLayer.guideStep) {
		case 2:
			if (dealQiShuNodeLmtClick(2, 0) == 1) {
				GuideData.layerGdQishu.updateLayerInfo();
			} else {
				GuideData.layerGdQishu.setFinished();
			}
			break;
		case 3:
			if (xyjScreen.onClick(layerQiShuDetail)) {
				// Inside the popup, the guide advances only when the close-button check returns 1;
				// other touches in the popup leave the step as it is.
				if (layerQiShuDetail.onClick(x, y) == 1) {
					GuideData.layerGdQishu.updateLayerInfo();
				}
			} else {
				GuideData.layerGdQishu.setFinished();
			}
			break;
		case 4:
			if (dealQiShuNodeLmtClick(2, 1) == 1) {
				GuideData.layerGdQishu.updateLayerInfo();
			} else {
				GuideData.layerGdQishu.setFinished();
			}
			break;
		default:
			GuideData.layerGdQishu.updateLayerInfo();
			break;
		}
	}

	/**
	 * Returns 1 only when slot index was touched, holds data and its touch type equals typeLmt.
	 * The popup placement then matches a normal click, while the upgrade request is sent directly,
	 * with no isCanUpdata check or success flag.
	 */
	public int dealQiShuNodeLmtClick(int index, int typeLmt) {
		int result = 0;
		if (xyjScreen.onClick(statusQishu[index])) {
			QiShuData data = statusQishu[index].getDataQishu();
			if (data != null) {
				byte type = statusQishu[index].getClickType(
						(int) (xyjScreen.getTouchX() - getX()),
						(int) (xyjScreen.getTouchY() - getY()));
				if (type == typeLmt) {
					// 处理
					if (type == 0) {
						// 详细信息
						layerQiShuDetail.setQiShuData(data);
						layerQiShuDetail.setVisible(true);
						double d = statusQishu[index].getX()
								+ statusQishu[index].getWidth() / 2
								+ layerQiShuDetail.getWidth() > getWidth() ? statusQishu[index]
								.getX()
								+ statusQishu[index].getWidth()
								/ 2
								- layerQiShuDetail.getWidth()
								: statusQishu[index].getX()
										+ statusQishu[index].getWidth() / 2;
						layerQiShuDetail.setLocation(d, statusQishu[index]
								.getY()
								+ statusQishu[index].getHeight() / 2);
					} else if (type == 1) {
						// 升级奇术
						Game.synReq(62, new Object[] { (byte) (data.id + 1) });
					}
					result = 1;
				}
			}
		}
		return result;
	}

	public void dispose() {
		zhenfaQishu[0].dispose();
		super.dispose();
	}
}
