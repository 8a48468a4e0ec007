/*
 * Builds the full-screen cultivation map for the current grade and routes clicks among the map, a
 * confirmation popup, two grade arrows and a close button. Grade data is cached in
 * XiuXianMutiData.allXiuXianInfo and the current grade is kept in XiuXianMutiData.xiuXianGrade.
 * Missing data is fetched with Game.synReq: code 97 for a grade, 98 for a node, and 99 to activate
 * a node. Clicking a node stores it in the static selectData and opens XiuXianConfirmLayer;
 * pressing activate marks the node done and unlocks the next node or grade. While a guide layer
 * exists, clicks follow its step instead, and hiding the layer tears it down.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.KkXiuXianAllNode;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.XiuXianData;
import cn.kk.xyj.data.XiuXianMutiData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * 修仙图界面
 * 
 */
public class XiuXianLayer extends KkLayer {

	/** 选中显示的数据 */
	public static XiuXianData selectData;

	/** 修仙玩法 */
	public static ArrayList<String> huodong = new ArrayList<String>();
	static {
		// Each entry becomes one label in the left panel through addHuoDong, in list order.
		huodong.add("副本初次通关");
		huodong.add("特殊活动");
		huodong.add("天帝宝库");
	}

	/** 关闭按钮 */
	private KkButton buttonClose;
	/** 当前仙魂 */
	public KkLabel xianHunNum;// 当前仙魂
	/** 当前仙魂显示 */
	private KkImageTextNode currentXianHun;
	/** 修仙站位 */
	private KkXiuXianAllNode xiuXian;// 界面核心
	/** 弹出框 */
	public XiuXianConfirmLayer layerXiuXianConfirm;
	/** 可能的获取仙魂途径 */
	public ArrayList<KkLabel> canGetList = new ArrayList<KkLabel>();

	/** cg背景 */
	private LImage imgCgBg;

	/** 等级显示板 */
	private KkTitleNode levelTitle;
	/** 左箭头 */
	private KkSprite arrowLeft;
	/** 右箭头 */
	private KkSprite arrowRight;

	/**
	 * The owning screen: every click is hit-tested through it, and setVisible clears its
	 * layerXiuXian reference.
	 */
	private XYJScreen xyjScreen;

	public XiuXianLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		// 背景
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}

		// 修仙按钮
		KkImageButton buttonXiuxian = new KkImageButton(ImagesPacksack.getInstance().getImage(58),
				ImageInfoUtils.getIconImgByIndex(9), ImageInfoUtils.getCharSelectImgByIndex(12));
		buttonXiuxian.setLocation(3, 5);
		add(buttonXiuxian);
		buttonXiuxian.setSelect(true);
		buttonXiuxian.setGuideNone();

		// 主面板背景
		KkBackground goodsBg = new KkBackground(760, 335, 3);
		add(goodsBg);
		goodsBg.setLocation(20, 57);

		KkBackground secondBg = new KkBackground(163, 290, 4);
		add(secondBg);
		secondBg.setLocation(32, 73);

		KkBackground xianHunBg = new KkBackground(180, 68, 4);
		add(xianHunBg);
		xianHunBg.setLocation(20, 400);

		// 关闭按钮
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		// 背景
		if (imgCgBg == null) {
			// The image belongs to this instance and is disposed and nulled when the layer is
			// hidden.
			imgCgBg = GraphicsUtils.loadImage("res/xiwu/xiuxian_cg.png", false);
		}
		KkSprite cgSp = new KkSprite(imgCgBg);
		add(cgSp);
		cgSp.setLocation(267, 73);

		// 仙魂描述
		KkLabel tipsLabel = new KkLabel(561, 64);
		add(tipsLabel);
		tipsLabel.setFont(LFont.getFont(18));
		tipsLabel.setLabel("仙阶点激活需消耗仙魂，激活仙阶点可获得能力提升或新技能，激活修仙图上所有仙阶点将会极大的提升主角能力。");
		tipsLabel.autoCenter = true;
		tipsLabel.setLocation(201, 400);

		// 当前仙魂
		currentXianHun = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(55));
		add(currentXianHun);
		currentXianHun.setLocation(20, 406);
		currentXianHun.setAfter(false);
		currentXianHun.textLabel.setLabel("当前仙魂：");
		currentXianHun.textLabel.setFont(LFont.getFont(20));

		// The count is read once here; nothing in this class refreshes the label after an
		// activation.
		xianHunNum = new KkLabel(Database.me.xianHun + "", 120, 21);
		xianHunNum.setLocation(73, 440);
		xianHunNum.setFont(LFont.getFont(18));
		add(xianHunNum);

		KkImageTextNode xianHunTuJing = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(55));
		add(xianHunTuJing);
		xianHunTuJing.setLocation(35, 89);
		xianHunTuJing.setAfter(false);
		xianHunTuJing.textLabel.setLabel("获得仙魂途径：");
		xianHunTuJing.textLabel.setFont(LFont.getFont(20));

		// 修仙点类
		xiuXian = new KkXiuXianAllNode();
		add(xiuXian);
		xiuXian.setLocation(290, 140);

		// 等级显示板
		levelTitle = new KkTitleNode(150, 30);
		add(levelTitle);
		levelTitle.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		levelTitle.setBgImg(ImagesPacksack.getInstance().getImage(55));
		levelTitle.setDrawName("");
		levelTitle.setNear(true);
		levelTitle.setLocation(407, 354);

		arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowLeft);
		arrowLeft.offsetY = 0;
		arrowLeft.animation = true;
		arrowLeft.setLocation(390, 344);
		arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowRight);
		arrowRight.offsetY = 0;
		arrowRight.animation = true;
		arrowRight.setMirror(true);
		arrowRight.setLocation(550, 344);
		addHuoDong();
		// A grade of -1 means no grade has been fetched yet, and that -1 is sent as the grade in
		// the request.
		if (XiuXianMutiData.xiuXianGrade == -1) {
			// 未获取过
			Game.synReq(97, new Object[] { XiuXianMutiData.xiuXianGrade });
		}
		updateInfo();
	}

	/**
	 * 更新当前的修仙等级信息
	 */
	public void updateInfo() {
		// If the grade is not cached yet, the title keeps its previous name, which is empty on
		// first open.
		XiuXianMutiData data = XiuXianMutiData.allXiuXianInfo.get(XiuXianMutiData.xiuXianGrade);
		if (data != null) {
			levelTitle.setDrawName(data.name);// 等级名称
		}
	}

	private void addHuoDong() {
		// 先处理已有的数据
		for (int i = 0; i < canGetList.size(); i++) {
			KkLabel label = canGetList.remove(i);
			if (label != null) {
				remove(label);
			}
		}
		// Labels are stacked 29 pixels apart from y 144, so the third entry (i = 2) lands at y
		// 202; a null entry leaves its slot empty.
		int startx = 50;
		int starty = 144;
		int width = 150;
		int height = 29;
		for (int i = 0; i < huodong.size(); i++) {
			String tmp = huodong.get(i);
			if (tmp != null) {
				KkLabel label = new KkLabel(width, height);
				label.setLabel(tmp);
				label.setFont(LFont.getFont(18));
				label.drawStroke = true;
				add(label);
				label.setLocation(startx, height * i + starty);
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			if (xyjScreen.layerXiuXian != null) {
				if (imgCgBg != null) {
					imgCgBg.dispose();
					imgCgBg = null;
				}
				xiuXian.dispose();
				if (layerXiuXianConfirm != null) {
					xyjScreen.layerXiuXian.remove(layerXiuXianConfirm);
					layerXiuXianConfirm.dispose();
					layerXiuXianConfirm = null;
				}

				xyjScreen.removeComponent(xyjScreen.layerXiuXian);
				xyjScreen.layerXiuXian = null;
				System.gc();
			}
		}
	}

	public void onClick(int x, int y) {
		// With a guide layer present, only the click the current step expects moves the guide on;
		// in steps 2 and 3 any other click ends the guide.
		if (GuideData.layerGdToBeGod != null) {
			// 引导下的点击
			switch (GdToBeGodLayer.guideStep) {
				case 2:// 激活第一个仙阶点
					if (xyjScreen.onClick(xiuXian)) {
						if (dealXiuXianDianClick(x, y) == 1) {
							// 点击第一个仙阶点
							GuideData.layerGdToBeGod.updateLayerInfo();
							// The guide is brought back to the front so that it stays above the
							// popup showConfirm may have just added.
							sendToFront(GuideData.layerGdToBeGod);
						}
					} else {
						GuideData.layerGdToBeGod.setFinished();
					}
					break;
				case 3:// 激活按钮
					// The click must both hit the popup and press activate; this depends on the
					// popup opened in step 2.
					if (xyjScreen.onClick(layerXiuXianConfirm) && dealConfirmClick(x, y) == 1) {
						// 点击了激活
						GuideData.layerGdToBeGod.updateLayerInfo();
						sendToFront(GuideData.layerGdToBeGod);
					} else {
						GuideData.layerGdToBeGod.setFinished();
					}
					break;
				case 4:// 关闭激活框
					// At this step any click closes the popup and moves the guide on.
					layerXiuXianConfirm.setVisible(false);
					GuideData.layerGdToBeGod.updateLayerInfo();
					sendToFront(GuideData.layerGdToBeGod);
					break;
				default:
					GuideData.layerGdToBeGod.updateLayerInfo();
					break;
			}
		} else {
			// 正常点击
			if (xyjScreen.onClick(layerXiuXianConfirm)) {
				// 点击确认框
				int type = layerXiuXianConfirm.onClick(x, y);
				// Type 1 means activate was pressed; close, cancel and change-skill are handled
				// inside the popup, which returns 0 for them.
				if (type == 1) {
					// 点击了确定
					if (selectData != null) {
						byte index = XiuXianMutiData.getIndexByData(selectData);
						if (index != -1) {
							boolean success = operateXiuXian(index);
							if (success) {
								// 设置为已完成
								selectData.status = 2;
								showConfirm(selectData);
								// After the last node of a grade, the next grade is switched to if
								// it is cached and requested otherwise; for any other node, the
								// next node is unlocked instead.
								boolean isLast = XiuXianMutiData.isIndexLast(index);
								if (isLast) {
									// 最后一个节点，应该可以获取下一个部分
									XiuXianMutiData data = XiuXianMutiData.allXiuXianInfo
											.get((byte) (XiuXianMutiData.xiuXianGrade + 1));
									if (data == null) {// 未获得，请求后端数据
										Game.synReq(97, new Object[] { (byte) (XiuXianMutiData.xiuXianGrade + 1) });
									} else {// 前端有了效果，直接切换
										XiuXianMutiData.xiuXianGrade++;
									}
									updateInfo();
								} else {
									// Status 1 gives the following node activate and cancel
									// buttons; after index 3 succeeds, node 4 becomes activatable.
									XiuXianData data = XiuXianMutiData.getDataByIndex(index + 1);
									data.status = 1;
								}
							}
						}
					}
				}
			} else if (layerXiuXianConfirm != null && layerXiuXianConfirm.isVisible()) {
				// 处于确认中，什么都不做
			} else if (xyjScreen.onClick(buttonClose)) {
				// 关闭按钮
				setVisible(false);
				// setVisible(false) has already removed this layer from the screen before the
				// full-screen slot is cleared.
				xyjScreen.setFullComponent(null, false);
			} else if (xyjScreen.onClick(xiuXian)) {
				// 点击修仙图内部
				XiuXianData data = xiuXian.onClick((int) (x - xiuXian.getX()), (int) (y - xiuXian.getY()));
				if (data != null) {
					// Node details are requested first, and the popup then shows whatever the node
					// holds after that call.
					if (data.isNeedRequest()) {
						// 需要请求后端信息
						byte index = XiuXianMutiData.getIndexByData(data);
						if (index != -1) {
							Game.synReq(98, new Object[] { XiuXianMutiData.xiuXianGrade, index });
						}
					}
					showConfirm(data);
				}
			} else if (xyjScreen.onClick(arrowLeft)) {
				// At grade 0 or below, an empty cache means nothing has been loaded yet, so grade
				// -1 is requested; otherwise a tip says this is already the first grade.
				if (XiuXianMutiData.xiuXianGrade <= 0) {
					if (XiuXianMutiData.allXiuXianInfo.size() == 0) {
						// 没有获取过
						Game.synReq(97, new Object[] { (byte) -1 });
					} else {
						StatusUtils.showTipsType("已经是第一阶段");
					}
				} else {
					// 缺少时请求数据
					XiuXianMutiData data = XiuXianMutiData.allXiuXianInfo.get((byte) (XiuXianMutiData.xiuXianGrade - 1));
					if (data == null) {// 未获得，请求后端数据
						Game.synReq(97, new Object[] { (byte) (XiuXianMutiData.xiuXianGrade - 1) });
					} else {// 前端有了效果，直接切换
						XiuXianMutiData.xiuXianGrade--;
					}
					updateInfo();
				}
			} else if (xyjScreen.onClick(arrowRight)) {
				// The right arrow stops when the grade equals xiuXianMaxGrade, just as the left
				// arrow stops at 0.
				if (XiuXianMutiData.xiuXianGrade == XiuXianMutiData.xiuXianMaxGrade) {
					StatusUtils.showTipsType("下一阶段尚未开启！");
				} else {
					// 缺少时请求数据
					XiuXianMutiData data = XiuXianMutiData.allXiuXianInfo.get((byte) (XiuXianMutiData.xiuXianGrade + 1));
					if (data == null) {// 未获得，请求后端数据
						Game.synReq(97, new Object[] { (byte) (XiuXianMutiData.xiuXianGrade + 1) });
					} else {// 前端有了效果，直接切换
						XiuXianMutiData.xiuXianGrade++;
					}
					updateInfo();
				}
			}
		}
	}

	/**
	 * 显示确认框
	 * @param data
	 */
	public void showConfirm(XiuXianData data) {
		// selectData is set on every call, so a later activate press always refers to the node
		// shown most recently.
		XiuXianLayer.selectData = data;
		if (layerXiuXianConfirm == null) {
			// The popup is created once at 400 by 192, centred on this layer, and then reused for
			// every node.
			layerXiuXianConfirm = new XiuXianConfirmLayer(400, 192);
			add(layerXiuXianConfirm);
			centerOn(layerXiuXianConfirm);
		}
		layerXiuXianConfirm.setVisible(true);
		layerXiuXianConfirm.setData(data);
	}

	/**
	 * 消耗仙魂修炼
	 * @param step
	 *          阶段编号
	 * @return 是否修炼成功
	 */
	public static boolean operateXiuXian(byte step) {
		// The flag is cleared first, so if the request returns without setting it to true, the
		// method reports failure rather than an earlier success.
		Content.isXiuXianOperateSuccess = false;
		Game.synReq(99, new Object[] { XiuXianMutiData.xiuXianGrade, step });
		return Content.isXiuXianOperateSuccess;
	}

	/**
	 * 处理修仙点的点击
	 * @param x
	 * @param y
	 * @return 是否确实点击了
	 */
	public int dealXiuXianDianClick(int x, int y) {
		// Returns 1 when a node was hit and its popup shown and 0 when the click fell between
		// nodes; guide step 2 uses this to decide whether to advance.
		int result = 1;// 点击了
		XiuXianData data = xiuXian.onClick((int) (x - xiuXian.getX()), (int) (y - xiuXian.getY()));
		if (data != null) {
			if (data.isNeedRequest()) {
				// 需要请求后端信息
				byte index = XiuXianMutiData.getIndexByData(data);
				if (index != -1) {
					Game.synReq(98, new Object[] { XiuXianMutiData.xiuXianGrade, index });
				}
			}
			showConfirm(data);
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * 处理确认框的点击
	 * @param x
	 * @param y
	 * @return 是否点击了确定
	 */
	public int dealConfirmClick(int x, int y) {
		// Repeats the confirm branch of onClick for guide step 3 and returns 1 whenever activate
		// was pressed, even if the activation then failed, or 0 for any other click.
		int result = 1;// 点击了
		int type = layerXiuXianConfirm.onClick(x, y);
		if (type == 1) {
			// 点击了确定
			if (selectData != null) {
				byte index = XiuXianMutiData.getIndexByData(selectData);
				if (index != -1) {
					boolean success = operateXiuXian(index);
					if (success) {
						// 设置为已完成
						selectData.status = 2;
						showConfirm(selectData);
						boolean isLast = XiuXianMutiData.isIndexLast(index);
						if (isLast) {
							// 最后一个节点，应该可以获取下一个部分
							XiuXianMutiData data = XiuXianMutiData.allXiuXianInfo.get((byte) (XiuXianMutiData.xiuXianGrade + 1));
							if (data == null) {// 未获得，请求后端数据
								Game.synReq(97, new Object[] { (byte) (XiuXianMutiData.xiuXianGrade + 1) });
							} else {// 前端有了效果，直接切换
								XiuXianMutiData.xiuXianGrade++;
							}
							updateInfo();
						} else {
							XiuXianData data = XiuXianMutiData.getDataByIndex(index + 1);
							data.status = 1;
						}
					}
				}
			}
		} else {
			result = 0;
		}
		return result;
	}
}
