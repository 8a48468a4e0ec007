/*
 * Builds the modal panel shown after a stage is cleared and runs its reward-box game. The panel
 * has a full-screen dim node, a rating line, a total-score line, a star node and three reward
 * boxes. changeStatus creates the panel once on the screen, fills the rating from EctypeMarkData
 * and shuffles the three prize labels. onClick then sends taps either through the guide's step
 * handling or through the normal flow. In that flow, start merges the boxes, a random disperse
 * follows and then selection opens. A pick relabels the boxes so that the chosen one shows the
 * prize at data.index. Hiding the panel resets its state and removes it from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkBox;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkMengBanNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkValuationNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.game.motion.MotionListener;
import cn.kk.game.motion.MoveTo;
import cn.kk.game.utils.StringUtils;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.EctypeMarkData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 通关界面
 */
public class EctypeLayer extends KkLayer {
	private LButton textDescribe;
	public LButton allScore;
	public KkValuationNode startValuation;
	/**
	 * Array index does not track screen position: after merging and dispersing, any index may sit
	 * in any third of the panel.
	 */
	public KkBox[] boxes = new KkBox[3];
	/**
	 * Set while the merge animation runs so repeated start taps cannot stack motions; cleared only
	 * when the disperse motion of the left-moving box stops.
	 */
	public boolean isInMove = false;
	/**
	 * Gates box picking; opened after the disperse finishes or by showSelectedBoxes, closed after
	 * one pick or on hide.
	 */
	public boolean canSelect = false;
	public boolean isClickStart = false;
	public KkLabel tipsLabel;
	public KkButton startSelect;
	public KkSprite littleBox;
	public KkButton goCity, reChangellenge;

	/**
	 * Indexed by data.star - 1 in changeStatus, so star must be 1 to 3.
	 */
	public static String evalute[] = { "初出茅庐，厚积薄发！", "金鳞池中，待遇风云！", "战神出世，威震天下！" };

	public XYJScreen xyjScreen;

	public EctypeLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		elastic = false;
		init();
	}

	private void init() {
		KkMengBanNode mengbanNode = new KkMengBanNode(xyjScreen.getWidth(), xyjScreen
				.getHeight());
		add(mengbanNode);
		// Offsets the dim node by minus half the size difference so it covers the whole screen
		// around the centered panel, e.g. screen width 800 and panel width 480 give x = -160.
		mengbanNode.setLocation(-(xyjScreen.getWidth() - getWidth()) / 2,
				-(xyjScreen.getHeight() - getHeight()) / 2);

		// Width is 3/5 of the screen, the same width changeStatus gives the panel itself.
		KkBackground bgUp = new KkBackground(xyjScreen.getWidth() * 3 / 5, 210,
				1);
		add(bgUp);
		bgUp.setLocation(0, 0);
		KkBackground bgDown = new KkBackground(xyjScreen.getWidth() * 3 / 5, 120,
				1);
		add(bgDown);
		bgDown.setLocation(0, 220);

		KkSprite valuationBg = new KkSprite(ImagesPacksack.getInstance().getImage(18));
		add(valuationBg);
		valuationBg.setLocation((getWidth() - valuationBg.getWidth()) / 2, 10);
		KkSprite valuationText = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(2));
		add(valuationText);
		valuationText.setLocation((getWidth() - valuationText.getWidth()) / 2, 5);
		LButton valuationLv = new LButton(ImagesPacksack.getInstance().getImage(18), "通关评价:", 0,
				0);
		add(valuationLv);
		valuationLv.setDrawStroke(true);
		valuationLv.setFontColor(LColor.white);
		valuationLv.setFont(LFont.getFont(22));
		valuationLv.setLocation(50, 70);

		allScore = new LButton(ImagesPacksack.getInstance().getImage(18), "总分：", 0, 0);
		add(allScore);
		allScore.setDrawStroke(true);
		allScore.setFontColor(LColor.white);
		allScore.setFont(LFont.getFont(22));
		allScore.setLocation(50, 110);

		textDescribe = new LButton(ImagesPacksack.getInstance().getImage(17), "战神出世，威震天下！！！", 0,
				0);
		add(textDescribe);
		textDescribe.setDrawStroke(true);
		textDescribe.setFontColor(LColor.white);
		textDescribe.setFont(LFont.getFont(26));
		textDescribe.setLocation(30, 160);

		startValuation = new KkValuationNode(210, 50);
		add(startValuation);
		startValuation.setLocation(200, 60);

		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = new KkBox(101, 94);
			add(boxes[i]);
			// Centers each box in its own third horizontally and inside bgDown vertically.
			// Example: panel width 480 gives thirds of 160, so the 101-wide boxes land at x = 29,
			// 189 and 349; with bgDown at y 220 and height 120, y = 220 + 13 = 233.
			boxes[i].setLocation(getWidth() / 3 * i + (getWidth() / 3 - boxes[i].getWidth()) / 2,
					bgDown.getY() + (bgDown.getHeight() - boxes[i].getHeight()) / 2);
		}
		// These labels are placeholders; randomSetValue overwrites every box label before the
		// panel is used.
		boxes[1].label = "铜钱";
		boxes[2].label = "铜钱";

		tipsLabel = new KkLabel(getWidth(), 30);
		add(tipsLabel);
		tipsLabel.setFont(LFont.getFont(28));
		tipsLabel.setLocation(0, 350);
		tipsLabel.setLabel("请选择宝箱！");
		tipsLabel.setVisible(false);

		startSelect = new KkButton(1, "开始选择", 2,
				1, 0, 0, true);
		add(startSelect);
		startSelect.setLocation((getWidth() - startSelect.getWidth()) / 2, 350);
		littleBox = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(1));
		littleBox.setVisible(false);
		add(littleBox);
		goCity = new KkButton(1, "回城", 2,
				1, 0, 0, true);
		goCity.setVisible(false);
		// goCity sits in the middle of the right half and reChangellenge in the middle of the left
		// half (sized by goCity, built with the same arguments).
		goCity.setLocation(getWidth() / 2 + (getWidth() / 2 - goCity.getWidth()) / 2, 350);
		add(goCity);
		reChangellenge = new KkButton(1, "再次挑战",
				2, 1, 0, 0, true);
		reChangellenge.setVisible(false);
		reChangellenge.setLocation((getWidth() / 2 - goCity.getWidth()) / 2, 350);
		add(reChangellenge);
		// Puts the boxes into selectable state at once: canSelect becomes true and the start
		// button is hidden.
		showSelectedBoxes();
	}

	/**
	 * 动态改变显示
	 */
	public void changeShowType(byte showType) {
		// Case 1 restores the side-by-side button layout; case 2 centers goCity alone; other
		// values change nothing.
		switch (showType) {
		case 1:
			goCity.setLocation(getWidth() / 2 + (getWidth() / 2 - goCity.getWidth()) / 2, 350);
			reChangellenge.setLocation((getWidth() / 2 - goCity.getWidth()) / 2, 350);
			break;
		case 2:
			goCity.setLocation((getWidth() - goCity.getWidth()) / 2, 350);
			reChangellenge.setVisible(false);
			break;
		}

	}

	/**
	 * 合并宝箱
	 */
	public void mergeBoxesPosition() {
		// Finds the boxes in the left and right thirds (defaults 0 and 2) and slides both one
		// third inward, so all three stack on the middle. With x = 29, 189, 349 and a gap of 160,
		// box 0 (x < 160) and box 2 (x > 320) both move to 189.
		if (isInMove == true)
			return;
		isInMove = true;
		int gapInBox = getWidth() / 3;
		int indexLeft = 0;
		int indexRight = 2;
		for (int i = 0; i < 3; i++) {
			if (boxes[i].getX() < gapInBox) {
				indexLeft = i;
			} else if (boxes[i].getX() > (getWidth() - gapInBox)) {
				indexRight = i;
			}
		}
		MoveTo move = new MoveTo(boxes[indexLeft].getX(), boxes[indexLeft].getY(), boxes[indexLeft]
				.getX()
				+ gapInBox, boxes[indexLeft].getY(), 500);
		// Only the left box's motion chains into the disperse step.
		move.setMotionListener(new MotionListener() {
			public void stop(LComponent cmp) {
				disperseBoxesPosition();
			}

			public void start(LComponent cmp) {
			}

			public void process(LComponent cmp) {
			}
		});
		boxes[indexLeft].runMotion(move);
		MoveTo moveRight = new MoveTo(boxes[indexRight].getX(), boxes[indexRight].getY(),
				boxes[indexRight].getX() - gapInBox, boxes[indexRight].getY(), 500);
		boxes[indexRight].runMotion(moveRight);

	}

	/**
	 * 打散宝箱
	 */
	public void disperseBoxesPosition() {
		int gapInBox = getWidth() / 3;
		// All boxes are stacked in the middle at this point. One random box slides left a third, a
		// different random box slides right, and the third stays put, giving a shuffled
		// left/middle/right layout.
		int indexLeft = (int) (Math.random() * 3);
		MoveTo move = new MoveTo(boxes[indexLeft].getX(), boxes[indexLeft].getY(), boxes[indexLeft]
				.getX()
				- gapInBox, boxes[indexLeft].getY(), 500);
		move.setMotionListener(new MotionListener() {
			public void stop(LComponent cmp) {
				isInMove = false;
				canSelect = true;
				tipsLabel.setVisible(true);
				startSelect.setVisible(false);
			}

			public void start(LComponent cmp) {
			}

			public void process(LComponent cmp) {
			}
		});
		boxes[indexLeft].runMotion(move);
		// Collects the two indices other than indexLeft so the right-moving box is always a
		// different one.
		int left[] = new int[2], count = 0;
		for (int i = 0; i < 3; i++) {
			if (i != indexLeft) {
				left[count++] = i;
			}
		}
		int indexRight = left[(int) (Math.random() * 2)];
		MoveTo moveRight = new MoveTo(boxes[indexRight].getX(), boxes[indexRight].getY(),
				boxes[indexRight].getX() + gapInBox, boxes[indexRight].getY(), 500);
		boxes[indexRight].runMotion(moveRight);
	}

	/**
	 * 显示宝箱
	 */
	private void showSelectedBoxes() {
		for (int i = 0; i < boxes.length; i++) {
			boxes[i].type = 1;
		}
		isInMove = false;
		canSelect = true;
		tipsLabel.setVisible(true);
		startSelect.setVisible(false);
	}

	/**
	 * On hide, restores the screen's role, figure and exp nodes, unselects the boxes and resets
	 * the buttons before the superclass call. The panel is then removed and layerEctype is nulled,
	 * so the next changeStatus builds a fresh panel.
	 */
	public void setVisible(boolean visible) {
		if (!visible) {
			Database.screenXYJ.layerRole.setVisible(true);
			Database.screenXYJ.figureStaticNode.setVisible(true);
			Database.screenXYJ.kkExp.setVisible(true);
			for (int i = 0; i < boxes.length; i++) {
				boxes[i].type = 0;
			}
			littleBox.setVisible(false);
			reChangellenge.setVisible(false);
			goCity.setVisible(false);
			tipsLabel.setVisible(false);
			startSelect.setVisible(true);
			canSelect = false;
		}
		super.setVisible(visible);
		if (!visible) {
			if (xyjScreen.layerEctype != null) {
				xyjScreen.removeComponent(xyjScreen.layerEctype);
				xyjScreen.layerEctype = null;
				System.gc();
			}
		}
	}

	/** 上次点击开始选择的时间 */
	public long preClickTime;

	/** 当前页面点击事件 */
	public void onClick(int x, int y) {
		if (GuideData.layerGdAotuFindRoad != null) {
			// Guide steps 4, 5 and 6 each expect one target (start, a box, return-to-city); a tap
			// elsewhere ends the guide. Steps 1 and 2 ignore taps, and any other step advances the
			// guide.
			switch (GdAutoFindRoadLayer.guideStep) {
			case 1:
			case 2:
				break;
			case 4: // 开始选择宝箱
				if (xyjScreen.onClick(startSelect, false)) {
					// Until this elapsed-time test clears isClickStart, further start taps are
					// ignored.
					if ((System.currentTimeMillis() - preClickTime) / 1000000 > 10)
						isClickStart = false;
					if (isClickStart == false) {
						preClickTime = System.currentTimeMillis();
						dealStartSelectClick();
						isClickStart = true;
						startSelect.setVisible(false);
					}
					GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
				} else {
					GuideData.layerGdAotuFindRoad.setFinished();
				}
				break;
			case 5:
				if (dealBoxesClick() == 1) {
					GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
				} else {
					GuideData.layerGdAotuFindRoad.setFinished();
				}
				break;
			case 6: // 点击回城
				if (xyjScreen.onClick(goCity, false)) {
					setVisible(false);
					StatusUtils.goMainCity();
					GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
				} else {
					GuideData.layerGdAotuFindRoad.setFinished();
				}
				break;
			default:
				GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
				break;
			}
		} else {
			if (xyjScreen.onClick(startSelect, false)) {
				if ((System.currentTimeMillis() - preClickTime) / 1000000 > 10)
					isClickStart = false;
				if (isClickStart == false) {
					preClickTime = System.currentTimeMillis();
					for (int i = 0; i < boxes.length; i++) {
						boxes[i].type = 1;
					}
					try {
						// Blocks the calling thread for 200 ms before the merge starts;
						// interruption is ignored.
						Thread.sleep(200);
					} catch (Exception e) {
					}
					mergeBoxesPosition();
					isClickStart = true;
					startSelect.setVisible(false);
				}
			}
			if (xyjScreen.onClick(goCity, false)) {
				setVisible(false);
				StatusUtils.goMainCity();
			}
			if (xyjScreen.onClick(reChangellenge, false)) {
				// Retrying needs at least 5 HuoLi; otherwise a confirm is shown and the panel
				// stays open.
				if (Database.me.getHuoLi() < 5) {
					StatusUtils.noEnoughHuoliConfirm();
					return;
				}
				setVisible(false);
				// Reopens the map of Database.cityId, the city just played.
				CityUtils
						.openTargetCityMap(xyjScreen, Database.cityId, false);
			}
			for (int i = 0; i < boxes.length; i++) {
				// Same pick handling as dealBoxesClick, except reChangellenge appears only when
				// the current map file has ectype 1.
				if (canSelect == true && xyjScreen.onClick(boxes[i])) {
					boxes[i].type = 2;
					EctypeMarkData data = EctypeMarkData.dataEctypeMark;
					randomSetValue(data.money1, data.money2, data.gold, (byte) i, data.index);
					// Centers the small box sprite on the bottom-right corner of the picked box.
					littleBox.setLocation(boxes[i].getWidth() + boxes[i].getX() - littleBox.getWidth()
							/ 2, boxes[i].getHeight() + boxes[i].getY() - littleBox.getHeight() / 2);
					littleBox.setVisible(true);
					tipsLabel.setVisible(false);
					if (XYJScreen.mapFile != null && XYJScreen.mapFile.ectype == 1) {
						reChangellenge.setVisible(true);
					}
					goCity.setVisible(true);
					canSelect = false;
					// Unpicked boxes go back to type 0 while the picked one keeps type 2.
					switch (i) {
					case 0:
						boxes[1].type = 0;
						boxes[2].type = 0;
						break;
					case 1:
						boxes[0].type = 0;
						boxes[2].type = 0;
						break;
					case 2:
						boxes[0].type = 0;
						boxes[1].type = 0;
					}
				}
			}
		}
	}

	/**
	 * Assigns the three prize strings to the three boxes. A touch outside 0..2 shuffles them in
	 * order. Otherwise the touched box gets prize result, and the other two boxes get the other
	 * two prizes at random, using indices that sum to 3.
	 */
	public static void randomSetValue(short money1, short money2, short gold, byte touch,
			byte result) {
		XYJScreen xyjScreen = Database.screenXYJ;
		EctypeMarkData dataEctypeMark = EctypeMarkData.dataEctypeMark;
		// Works on the screen's panel, not on a given instance, so layerEctype must already exist.
		EctypeLayer layer = xyjScreen.layerEctype;
		String[] prises = { "铜钱+" + money1, "铜钱+" + money2, "元宝+" + gold };
		if (touch < 0 || touch > 2) { // 重新改值
			prises = StringUtils.randomChangeStrings(prises);
			for (int i = 0; i < layer.boxes.length; i++) {
				layer.boxes[i].setLabel(prises[i]);
			}
			return;
		}
		if (result < 0 || result > 2)
			return;
		layer.boxes[touch].setLabel(prises[result]);
		// Adding 1 or 2 modulo 3 always picks a different box and prize. Example: touch 0, result
		// 2, random 1 gives nextBox 1 and nextResult 0, so box 2 gets prizes[3 - 0 - 2] =
		// prizes[1].
		int nextBox = ((int) (Math.random() * 2 + 1) + touch) % 3;
		int nextResult = ((int) (Math.random() * 2 + 1) + result) % 3;
		layer.boxes[nextBox].setLabel(prises[nextResult]);
		layer.boxes[3 - nextBox - touch].setLabel(prises[3 - nextResult - result]);
	}

	public static void changeStatus() {
		XYJScreen xyjScreen = Database.screenXYJ;
		// Assigning the visible field directly skips the overridden setVisible, so the new panel
		// is not reset or removed here.
		if (xyjScreen.layerEctype == null) {
			xyjScreen.layerEctype = new EctypeLayer(xyjScreen.getWidth() * 3 / 5, 400, xyjScreen);
			xyjScreen.add(xyjScreen.layerEctype);
			xyjScreen.centerOn(xyjScreen.layerEctype);
			xyjScreen.layerEctype.visible = false;
			// 如果需要引导
			if (GuideData.layerGdAotuFindRoad != null
					&& GdAutoFindRoadLayer.guideStep == 3) {
				GuideData.setGuideFinished(2);
				GuideData.layerGdAotuFindRoad.updateGdAutoRoadInfo();
				xyjScreen.layerEctype.add(GuideData.layerGdAotuFindRoad);
				xyjScreen.layerEctype.sendToFront(GuideData.layerGdAotuFindRoad);
			}
		}
		EctypeMarkData data = EctypeMarkData.dataEctypeMark;
		EctypeLayer layer = xyjScreen.layerEctype;
		layer.startValuation.setNumberHighlightStart(data.star);
		layer.textDescribe.setText(evalute[data.star - 1]);
		layer.allScore.setText("总分：" + data.mark + "/100");
		// Touch -1 selects the shuffle branch, giving every box a random prize label.
		randomSetValue(data.money1, data.money2, data.gold, (byte) -1, (byte) -1);
	}

	/**
	 * Start handling for the guide path: the same box reset and merge as the normal path, without
	 * the 200 ms pause.
	 */
	public void dealStartSelectClick() {
		for (int i = 0; i < boxes.length; i++) {
			boxes[i].type = 1;
		}
		mergeBoxesPosition();
	}

	/**
	 * 处理宝箱点击，选中宝箱返回1，否则返回0
	 */
	public int dealBoxesClick() {
		// Unlike the normal path, the retry button is always shown here; returns 1 on a pick so
		// the guide can advance.
		for (int i = 0; i < boxes.length; i++) {
			if (canSelect == true && xyjScreen.onClick(boxes[i])) {
				boxes[i].type = 2;
				EctypeMarkData data = EctypeMarkData.dataEctypeMark;
				randomSetValue(data.money1, data.money2, data.gold, (byte) i, data.index);
				littleBox.setLocation(boxes[i].getWidth() + boxes[i].getX() - littleBox.getWidth()
						/ 2, boxes[i].getHeight() + boxes[i].getY() - littleBox.getHeight() / 2);
				littleBox.setVisible(true);
				tipsLabel.setVisible(false);
				reChangellenge.setVisible(true);
				goCity.setVisible(true);
				canSelect = false;
				switch (i) {
				case 0:
					boxes[1].type = 0;
					boxes[2].type = 0;
					break;
				case 1:
					boxes[0].type = 0;
					boxes[2].type = 0;
					break;
				case 2:
					boxes[0].type = 0;
					boxes[1].type = 0;
				}
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Beyond the superclass cleanup, only the first box and the star node are disposed explicitly.
	 */
	public void dispose() {
		super.dispose();

		boxes[0].dispose();
		startValuation.dispose();

	}
}
