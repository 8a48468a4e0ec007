/*
 * Lets the player make one of three gang donations and shows the reputation each would earn. init
 * builds three radio options, a reputation line, a fixed once-a-day tip and a donate button, with
 * option 0 selected. onClick either sends the donation for the selected option or moves the
 * selection through setDonateMode, which rewrites the reputation line. After a successful donation
 * it may request fresh data for the player's gang, and then it hides the layer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 帮派捐赠界面
 */
public class GangDonateLayer extends LLayer {
	private KkBackground bgImg;

	private KkButton buttonClose;// 关闭按钮
	private KkButton buttonDonate;// 捐献按钮

	/**
	 * The index doubles as the donation kind, because the request opcode is 0x10 plus the index.
	 */
	private KkRadioSelectNode[] donateModeSelect;

	private KkButton getShengWang;

	public GangDonateLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		bgImg = new KkBackground(getWidth(), getHeight(), 5);
		add(bgImg);

		final int gapy = 40;
		final int starty = 22;
		donateModeSelect = new KkRadioSelectNode[3];
		for (int i = 0; i < donateModeSelect.length; i++) {
			donateModeSelect[i] = new KkRadioSelectNode(184, 37);
			add(donateModeSelect[i]);
			donateModeSelect[i].setLocation(21, gapy * i + starty);
			// Option 0 (copper) gets a 16-point font and white text. Options 1 and 2 keep the
			// default font and use the button colour.
			if (i == 0) {
				donateModeSelect[i].describeLabel.setFont(LFont.getFont(16));
				donateModeSelect[i].describeLabel.setColor(LColor.white);
				donateModeSelect[i].setSelectColor(LColor.white);
				donateModeSelect[i].setUnSelectColor(LColor.white);
			} else {
				donateModeSelect[i].describeLabel.setColor(LColor.buttonColor);
				donateModeSelect[i].setSelectColor(LColor.buttonColor);
				donateModeSelect[i].setUnSelectColor(LColor.buttonColor);
			}
			switch (i) {
			case 0:
				// The copper amount is 1000 + 400 per level, read once at build time. At level 10
				// it reads 5000, and setDonateMode never rewrites it.
				donateModeSelect[i].describeLabel.setLabel("捐献" + (1000 + Database.me.level * 400) + "铜钱");
				break;
			case 1:
				donateModeSelect[i].describeLabel.setLabel("捐献50元宝");
				break;
			case 2:
				donateModeSelect[i].describeLabel.setLabel("捐献100元宝");
				break;
			}
		}
		donateModeSelect[0].setSelect(true);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		// The starting text uses option 0's formula, 5 + 2 per level, which gives 25 at level 10.
		getShengWang = new KkButton(ImagesPacksack.getInstance().getImage(55), "获得声望：" + (5 + Database.me.level * 2), 0, 145);
		add(getShengWang);
		getShengWang.setDrawStroke(true);
		getShengWang.setFontColor(LColor.white);
		getShengWang.setFont(LFont.getFont(16));
		getShengWang.setOffsetTop(-getShengWang.getHeight() / 10);

		KkButton tipsLabel = new KkButton(ImagesPacksack.getInstance().getImage(55), "每日只可捐献一次", 0, 176);
		add(tipsLabel);
		tipsLabel.setDrawStroke(true);
		tipsLabel.setFontColor(LColor.red);
		tipsLabel.setFont(LFont.getFont(16));
		tipsLabel.setOffsetTop(-tipsLabel.getHeight() / 10);

		buttonDonate = new KkButton(0x40, "捐献", 2, 1, 150, 150, true);
		add(buttonDonate);
		buttonDonate.setFontColor(LColor.buttonColor);
		buttonDonate.setDrawStroke(true);
		buttonDonate.setOffsetTop(-buttonDonate.getHeight() / 10);

	}

	public void onClick(int x, int y) {
		if (Database.screenXYJ.onClick(buttonClose)) {
			setVisible(false);
			return;
		}
		if (Database.screenXYJ.onClick(buttonDonate)) {
			// Selections made through setDonateMode leave only one option on, so this normally
			// sends a single request. The layer hides after that option whether or not the request
			// succeeded.
			for (int i = 0; i < donateModeSelect.length; i++) {
				if (donateModeSelect[i].isSelect()) {
					boolean success = GangLayer.operateGang((byte) (0x10 + i), Database.me.guildId);
					if (success) {// 捐献
						if (GangData.getMyGangData() != null) {// 更新最新数据
							// Request 93 with the gang id refreshes that gang's data, and it is
							// sent only when gang data is already held.
							Game.asynReq(93, new Object[] { Database.me.guildId });
						}
					}
					setVisible(false);
				}
			}
		} else {
			// Option clicks are tested only when the donate button was not hit, and the first
			// option hit wins.
			for (int i = 0; i < donateModeSelect.length; i++) {
				if (Database.screenXYJ.onClick(donateModeSelect[i])) {
					setDonateMode(donateModeSelect[i]);
					break;
				}
			}
		}

	}

	private void setDonateMode(KkRadioSelectNode kkRadioSelectNode) {
		int select = 0;
		for (int i = 0; i < donateModeSelect.length; i++) {
			donateModeSelect[i].setSelect(donateModeSelect[i] == kkRadioSelectNode);
			if (donateModeSelect[i] == kkRadioSelectNode) {
				select = i;
			}
		}
		// At level 10 the reputation is 5+2*10=25 for copper, 10+4*10=50 for 50 yuanbao and
		// 10+6*10=70 for 100 yuanbao.
		switch (select) {
		case 0:
			getShengWang.setText("获得声望：" + (5 + Database.me.level * 2));
			break;
		case 1:
			getShengWang.setText("获得声望：" + (10 + Database.me.level * 4));
			break;
		case 2:
			getShengWang.setText("获得声望：" + (10 + Database.me.level * 6));
			break;
		}
	}

}
