/*
 * Runs the battle screen each frame. It draws the map and fighters from the shared static
 * FightAction, shakes the scene and blinks a tiled border when the action asks, and overlays the
 * fighter detail, pet-and-mount detail and battle-result layers. Once the fight stops playing,
 * createUI either returns control to the map or to a menu chosen by ControlBoolean flags, or shows
 * a delay layer before the result; which one depends on ControlBoolean.fightResult and on whether
 * the result layer is visible. onClick routes taps in priority order to the result layer, the
 * fighters, the pet-and-mount panel and the skip button.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.MapDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.fight.FightAction;
import cn.kk.xyj.fight.Fighter;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.StatusUtils;

public class FightLayer extends LLayer {
	/**
	 * Static, so every FightLayer and FightHorsePetDetailLayer reads the same battle state, teams
	 * and formations.
	 */
	public static FightAction fightAction = new FightAction();

	public KkButton buttonSkip;

	public FighterDetailLayer layerFighterDetail;
	public FightHorsePetDetailLayer layerFightHorsePetDetail;
	private XYJScreen screen;
	public LImage flickerCorner = ImagesPacksack.getInstance().getEctypeImage(43);
	public LImage flickerStrip = ImagesPacksack.getInstance().getEctypeImage(44);
	/**
	 * Counts down from 100 to time the border blink; see drawFlicker.
	 */
	public int indexCount = 100;// 闪烁帧数

	private KkBackground petAndHorseBg;
	private KkLabel drawLabel;

	/**
	 * Number of count steps each blink phase lasts: the border is on for refreshCount steps, then
	 * off for refreshCount steps.
	 */
	public int refreshCount = 2;
	/**
	 * Lets the end-of-fight branch call showDelayLayer(2) only once; the win path also sets it.
	 */
	public boolean isDisplayLayer = false;

	public FightLayer(XYJScreen screen, int w, int h) {
		super(w, h);
		this.screen = screen;
		init();
	}

	private void init() {
		// Not added as a child: createUI draws it and onClick shows or hides it, and it is never
		// null after this line.
		layerFighterDetail = new FighterDetailLayer(150, 120);
		buttonSkip = new KkButton(0, "返回", 2, 1, 205, 418, true);
		this.add(buttonSkip);
		buttonSkip.setFontColor(LColor.buttonColor);
		buttonSkip.setDrawStroke(true);
		// Moves the button to the top-right corner, replacing the position passed to the
		// constructor.
		buttonSkip.setLocation(this.getWidth() - buttonSkip.getWidth(), 0);

		petAndHorseBg = new KkBackground(38, 140, 2);
		this.add(petAndHorseBg);
		petAndHorseBg.setLocation(3, 52);

		drawLabel = new KkLabel(28, 140);
		drawLabel.setFont(LFont.getFont(20));
		drawLabel.setColor(LColor.buttonColor);
		drawLabel.autoCenter = true;
		this.add(drawLabel);
		drawLabel.setLocation(petAndHorseBg.getX() + 5, petAndHorseBg.getY() + 3);
		drawLabel.setLabel("骑宠信息");
	}

	@Override
	public void createUI(LGraphics g) {
		if (visible) {
			// Fight stopped with no win result and no result layer showing: the battle is torn
			// down here. The role, experience and figure nodes return only when the current map
			// still has monsters.
			if (!fightAction.playing && isBattleVictoryDisplay()) {
				if (!XYJScreen.mapFile.monsters.isEmpty()) {
					screen.layerRole.setVisible(true);
					screen.kkExp.setVisible(true);
					screen.figureStaticNode.setVisible(true);
				}
				screen.layerFight.setVisible(false);
				screen.setFullComponent(null, false);
				if (!isDisplayLayer) {
					StatusUtils.showDelayLayer(2);
					isDisplayLayer = true;
				}

				fightAction.removeFighterImg();
				MusicUtils.stopFightMusic();

				// Only the first matching destination is taken, and its flag is cleared so the
				// same menu does not open after a later fight.
				if (Database.isNeedGoCity) {// 直接进入主城
					StatusUtils.goMainCity();
				} else if (ControlBoolean.isSeeArena) {// 竞技场挑战返回
					ControlBoolean.isSeeArena = false;
					LayerUtils.openLayerAnera();
				} else if (ControlBoolean.isSeeSkyTower) {// 杀妖塔挑战返回
					ControlBoolean.isSeeSkyTower = false;
					LayerUtils.openLayerSkyTower();
				} else if (ControlBoolean.isSeeMyFookHome) {
					ControlBoolean.isSeeMyFookHome = false;
					LayerUtils.openLayerMyFookHome();
				} else if (ControlBoolean.isSeeOtherFookHome) {
					ControlBoolean.isSeeOtherFookHome = false;
					LayerUtils.openLayerOtherFookHome();
				}
				StatusUtils.showDelayLayer(1);

			} else {
				// Fight stopped with a win result but the result layer not yet visible: delay
				// layer 2 is shown and marked, and the scene keeps drawing.
				if (!fightAction.playing) {
					if (isNeedDisplayBattleVictory()) {
						StatusUtils.showDelayLayer(2);
						isDisplayLayer = true;
					}
				}
				MapDrawer mapDrawer = XYJScreen.mapDrawer;

				try {
					// Map and fighters are drawn while holding screenSyn. Any exception is
					// printed, so the overlays below still draw this frame.
					synchronized (XYJScreen.screenSyn) {
						// 是否需要画出抖动效果
						boolean isNeedDrawFlicker = fightAction.isNeedDrawFlicker();
						if (isNeedDrawFlicker) {
							// 在若干个像素范围内抖动
							int offsetX = (int) (Math.random() * 5);
							int offsetY = (int) (Math.random() * 5);
							mapDrawer.drawYuanJing(g, offsetX, offsetY);
							mapDrawer.drawBackground(g, offsetX, offsetY);
							fightAction.draw(g);
							drawFlicker(g);
						} else {
							mapDrawer.drawBackground(g);
							fightAction.draw(g);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Overlays are drawn after the scene so they appear on top. The skip button
				// appears only in strategy-viewing mode.
				petAndHorseBg.createUI(g);
				drawLabel.createUI(g);

				if (layerFighterDetail != null) {
					layerFighterDetail.createUI(g);
				}

				if (layerFightHorsePetDetail != null) {
					layerFightHorsePetDetail.createUI(g);
				}

				if (screen.layerBattleVictory != null) {
					screen.layerBattleVictory.createUI(g);
				}

				if (ControlBoolean.viewStrategy) {
					StatusUtils.setPressedStatus(buttonSkip);
					buttonSkip.createUI(g, (int) buttonSkip.getX(), (int) buttonSkip.getY(), buttonSkip, buttonSkip.getImageUI());
				}
			}
		}

	}

	/**
	 * 画装饰
	 * 
	 * @param g
	 */
	public void drawFlicker(LGraphics g) {
		// The blink phase comes from the count before it is decremented. With refreshCount 2,
		// counts 99 and 98 (remainders 3 and 2) draw, while 97 and 96 (remainders 1 and 0) do not.
		// The count falls only on frames where Database.NEXT_FRAME is set, and it wraps from 0
		// back to 100.
		boolean isNeedDraw = (indexCount % (refreshCount * 2)) >= refreshCount ? true : false;
		if(Database.NEXT_FRAME){
			indexCount--;
		}

		if (indexCount <= 0) {
			indexCount = 100;
		}
		if (isNeedDraw) {
			Matrix matrix = null;
			int leftWidth = this.getWidth() - flickerCorner.getWidth() * 2;
			int leftHeight = this.getHeight() - flickerCorner.getHeight() * 2;
			// Ceiling division of the space between the corners by the strip size. For example,
			// 720 pixels with 50-pixel strips gives 15 strips, so the last strip can reach into
			// the corner.
			int xDrawCount = (leftWidth % flickerStrip.getWidth() > 0) ? leftWidth / flickerStrip.getWidth() + 1 : leftWidth / flickerStrip.getWidth();
			int yDrawCount = (leftHeight % flickerStrip.getHeight() > 0) ? leftHeight / flickerStrip.getHeight() + 1 : leftHeight / flickerStrip.getHeight();

			int startX = 0;
			int startY = 0;
			// 画左上角
			g.drawImage(flickerCorner, startX, startY);
			// 画上自动重复边
			startX = flickerCorner.getWidth();
			startY = 0;
			for (int i = 0; i < xDrawCount; i++) {
				g.drawImage(flickerStrip, startX + i * flickerStrip.getWidth(), startY);
			}
			// 画右上角
			matrix = new Matrix();
			matrix = GetByCondition.dealTransfer(matrix, 3, flickerCorner.getBitmap());
			matrix.postTranslate(this.getWidth() - flickerCorner.getWidth(), 0);
			g.drawImage(flickerCorner, matrix);
			// 画右边自动重复边
			startX = this.getWidth() - flickerStrip.getHeight();
			startY = flickerCorner.getHeight();
			for (int i = 0; i < yDrawCount; i++) {
				matrix = new Matrix();
				matrix = GetByCondition.dealTransfer(matrix, 3, flickerStrip.getBitmap());
				matrix.postTranslate(startX, startY + i * flickerStrip.getHeight());
				g.drawImage(flickerStrip, matrix);
			}
			// 画右下角
			matrix = new Matrix();
			matrix = GetByCondition.dealTransfer(matrix, 2, flickerCorner.getBitmap());
			matrix.postTranslate(this.getWidth() - flickerCorner.getWidth(), this.getHeight() - flickerCorner.getHeight());
			g.drawImage(flickerCorner, matrix);
			// 画下边的自动重复边
			startX = this.getWidth() - flickerCorner.getWidth();
			startY = this.getHeight() - flickerStrip.getHeight();
			for (int i = 0; i < xDrawCount; i++) {
				matrix = new Matrix();
				matrix = GetByCondition.dealTransfer(matrix, 2, flickerStrip.getBitmap());
				matrix.postTranslate(startX - (i + 1) * flickerStrip.getWidth(), startY);
				g.drawImage(flickerStrip, matrix);
			}
			// 左下角
			matrix = new Matrix();
			matrix = GetByCondition.dealTransfer(matrix, 1, flickerCorner.getBitmap());
			matrix.postTranslate(0, this.getHeight() - flickerCorner.getHeight());
			g.drawImage(flickerCorner, matrix);
			// 画左边自动重复边
			startX = 0;
			startY = this.getHeight() - flickerCorner.getHeight();
			for (int i = 0; i < yDrawCount; i++) {
				matrix = new Matrix();
				matrix = GetByCondition.dealTransfer(matrix, 1, flickerStrip.getBitmap());
				matrix.postTranslate(startX, startY - (i + 1) * flickerStrip.getHeight());
				g.drawImage(flickerStrip, matrix);
			}
		}

	}

	public void onClick(int x, int y) {
		// The result layer comes first: a click on it is forwarded, and a click elsewhere while it
		// is visible only closes it.
		if (screen.onClick(screen.layerBattleVictory)) {
			screen.layerBattleVictory.onClick(x, y);
		} else if (screen.layerBattleVictory != null && screen.layerBattleVictory.isVisible()) {
			screen.layerBattleVictory.setVisible(false);
		} else {
			// The left team is checked before the right, and the first fighter hit opens the
			// detail layer for that fighter.
			for (int i = 0; i < fightAction.teamLeft.length; i++) {
				if (isClickFighter(fightAction.teamLeft[i])) {
					layerFighterDetail.setFighter(fightAction.teamLeft[i]);
					layerFighterDetail.setVisible(true);
					return;
				}
			}
			for (int i = 0; i < fightAction.teamRight.length; i++) {
				if (isClickFighter(fightAction.teamRight[i])) {
					layerFighterDetail.setFighter(fightAction.teamRight[i]);
					layerFighterDetail.setVisible(true);
					return;
				}
			}
			// Clicks inside the pet-and-mount panel do nothing here, so the panel stays open.
			if (StatusUtils.isClick(layerFightHorsePetDetail)) {

			} else {
				if (StatusUtils.isClick(petAndHorseBg)) {
					openHorsePetDetail();
					return;
				}
				if (ControlBoolean.viewStrategy) {
					if (StatusUtils.isClick(buttonSkip)) {
						// Stopping playback sends the next createUI into one of the end-of-fight
						// branches.
						fightAction.playing = false;
						return;
					}
				}

				// Any other tap closes both detail layers.
				if (layerFightHorsePetDetail != null) {
					layerFightHorsePetDetail.setVisible(false);
				}
				layerFighterDetail.setVisible(false);
			}
		}
	}

	public boolean isClickFighter(Fighter fighter) {
		if (fighter == null) {
			return false;
		}
		// The hit box is 100 pixels wide, centred on the fighter's x, and runs from the animation
		// top down to y. For example, a fighter at (300, 400) with minY -120 gives the box (250,
		// 280, 100, 120). The test uses the screen's stored touch point, not onClick's arguments.
		RectBox rect = new RectBox(fighter.x - 50, fighter.y + fighter.ra.getMinY(), 100, Math.abs(fighter.ra.getMinY()));

		return rect.contains(screen.touchX, screen.touchY);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			// Hiding removes screen.layerFight from the screen and sets the field to null.
			screen.removeComponent(screen.layerFight);
			screen.layerFight = null;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Battle cleanup in StatusUtils runs after the layer's own disposal.
		StatusUtils.disposeAfterFight();
	}

	/**
	 * 未获胜且战斗结果界面未显示时返回 true
	 * 
	 * @return
	 */
	public boolean isBattleVictoryDisplay() {
		return !ControlBoolean.fightResult && (screen.layerBattleVictory == null || !screen.layerBattleVictory.isVisible());
	}

	/**
	 * 是否需要显示战斗结果界面
	 * 
	 * @return
	 */
	public boolean isNeedDisplayBattleVictory() {
		return ControlBoolean.fightResult && (screen.layerBattleVictory == null || !screen.layerBattleVictory.isVisible());
	}

	/**
	 * Created on first use from both formations of the shared FightAction at (40, 44), so it shows
	 * both sides and has no close button. Each later call toggles its visibility.
	 */
	public FightHorsePetDetailLayer openHorsePetDetail() {
		if (layerFightHorsePetDetail == null) {
			layerFightHorsePetDetail = new FightHorsePetDetailLayer(705, 265, FightLayer.fightAction.formationLeft, FightLayer.fightAction.formationRight);
			layerFightHorsePetDetail.setLocation(40, 44);
			layerFightHorsePetDetail.setVisible(true);
		} else {
			layerFightHorsePetDetail.setVisible(!layerFightHorsePetDetail.isVisible());
		}

		return layerFightHorsePetDetail;
	}

}
