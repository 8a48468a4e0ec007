/*
 * Draws a scrolling list of battle report lines over a background, each line with an optional
 * report button, and turns clicks on those buttons into a command request. createUI lays out rows
 * 40 pixels apart starting at offsetY and records each drawn button's box, paired with its entry,
 * in myrects. onClick hit-tests those boxes, so it only sees buttons from the last draw. moveStep
 * keeps the scroll between 0 and maxOffsetX, which createUI recomputes on every draw.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

public class BattleReportInfoNode extends LComponent {
	private KkBackground bg;
	public KkButton buttonReport;
	private KkTipsLabel drawLabel;
	private int offsetY = 0;
	public int maxOffsetX = 0;
	public ArrayList<BattleInfo> battleInfo = new ArrayList<BattleInfo>();
	private ArrayList<WolkData.MyRect> myrects = new ArrayList<WolkData.MyRect>();

	public BattleReportInfoNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	private void init() {
		bg = new KkBackground(getWidth(), getHeight(), 1);
		drawLabel = new KkTipsLabel(getWidth() - 10, 24);
		drawLabel.setMessageFont(LFont.getFont(16));
		drawLabel.setFontColor(LColor.white);
		drawLabel.setSingleLine(true);
		buttonReport = new KkButton(87, "战报", 2, 1, 205, 418, true);
		buttonReport.setFontColor(LColor.buttonColor);
		elastic = true;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (visible == false) {
			return;
		}
		bg.createUI(g, x, y, component, buttonImage);

		int gapy = 40;
		int offset = this.offsetY;
		// The list is rebuilt under the same lock onClick takes, so a click never walks a
		// half-built list.
		synchronized (myrects) {
			myrects.clear();
			for (int i = 0; i < battleInfo.size(); i++) {
				// Rows wholly above the top are skipped but still advance offset; with offsetY
				// -100, the rows at -100 and -60 are skipped and the third is drawn at -20.
				if (offset + gapy < 0) {
					offset += gapy;
					continue;
				} else if (offset > bg.getHeight() + 30) {
					break;
				}
				drawLabel.setWidth(getWidth() - buttonReport.getWidth() - 10);
				drawLabel.setMessage(battleInfo.get(i).info, true);
				drawLabel.createUI(g, x + 10, y + 5 + offset - drawLabel.getMessageFont().getLineHeight() / 2,
						component, buttonImage);
				// Only entries with a nonzero fightId get a button and a hit box.
				if (battleInfo.get(i).fightId != 0) {
					buttonReport.setLocation(getWidth() + x - buttonReport.getWidth() - 10, y + 5 + offset
							+ (gapy - buttonReport.getHeight()) / 2);
					buttonReport.createUI(g);
					WolkData.MyRect rect = new WolkData.MyRect(buttonReport.getCollisionBox());
					rect.setBattleInfo(battleInfo.get(i));
					myrects.add(rect);
				}
				offset += gapy;
			}
		}
		// offset minus offsetY is the height of the rows walked; 20 rows in a 400-high node give
		// -(800 - 400) = -400, and the min keeps short lists from scrolling.
		maxOffsetX = -(offset - offsetY - getHeight());
		maxOffsetX = Math.min(maxOffsetX, 0);
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * Negative steps scroll the list up; the result is clamped to the range maxOffsetX to 0.
	 */
	public void moveStep(int step) {
		if (offsetY + step > 0) {
			offsetY = 0;
		} else if (offsetY + step < maxOffsetX) {
			offsetY = maxOffsetX;
		} else {
			offsetY += step;
		}
	}

	public void onClick(int x, int y) {
		WolkData.MyRect actionRect = null;
		synchronized (myrects) {
			for (int i = 0; i < myrects.size(); i++) {
				if (myrects.get(i).contains(x, y)) {
					actionRect = myrects.get(i);
					break;
				}
			}
		}
		if (actionRect != null && actionRect.battleInfo != null) {
			if (Database.screenXYJ != null && Database.screenXYJ.layerEscort != null) {
				// The command is sent only while the escort layer exists, and the flag is set only
				// when the command reports success.
				boolean success = CommandUtils.operate77CMD((byte) 0, actionRect.battleInfo.fightId);
				if (success == true) {
					ControlBoolean.isSeeEscortReport = true;
				}
			}
		}
	}

	public static class BattleInfo {
		public long fightId;
		public String info;
	}
}
