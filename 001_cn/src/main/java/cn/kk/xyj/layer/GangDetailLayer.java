/*
 * Shows one gang's details in a popup and lets a player who has no gang apply to join it. The
 * constructor lays out a fixed set of widgets once. setData then copies a GangRankData record into
 * them, and setVisible decides on each showing whether the apply button appears. onClick hides the
 * layer after either button is pressed, and a successful apply also sets the held record's status
 * to 1.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.GangRankData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class GangDetailLayer extends LLayer {
	private KkBackground bgImg;

	private KkButton buttonClose;// 关闭按钮
	private KkBackground goodsBg;
	private KkImageTwoText[] imageNodes;
	private KkLabel gonggaoLabel;
	private KkButton buttonAskFor;// 申请加入

	/**
	 * Set through setData and read by onClick. While it is null the rows keep whatever text they
	 * last had, and pressing apply sends nothing.
	 */
	public GangRankData data;

	public GangDetailLayer(int w, int h) {
		super(w, h);
		init();
	}

	private void init() {
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		// 标题图像
		KkTitleNode title = new KkTitleNode(148, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		title.setNameImg(ImagesPacksack.getInstance().getImage(70));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		buttonClose = new KkButton(6, "", 2, 1, this.getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		// 帮派详情框
		goodsBg = new KkBackground(400, 245, 3);
		add(goodsBg);
		goodsBg.setLocation(5, 41);

		// 申请加入
		buttonAskFor = new KkButton(0x01, "申请加入", 2, 1, 178, 277, true);
		add(buttonAskFor);
		buttonAskFor.setFontColor(LColor.buttonColor);
		buttonAskFor.setDrawStroke(true);

		// There are seven rows at x 21 and y = 56 + 25*i, so row 0 sits at 56 and row 6 at 206.
		// The switch gives each row its heading, and the level, rank and funds rows draw their
		// values in the button colour instead of white.
		imageNodes = new KkImageTwoText[7];
		final int startx = 21;
		final int starty = 56;
		final int gapy = 25;
		for (int i = 0; i < imageNodes.length; i++) {
			imageNodes[i] = new KkImageTwoText(369, 25, null);
			add(imageNodes[i]);
			imageNodes[i].setLocation(startx, gapy * i + starty);
			imageNodes[i].afterLabel.setColor(LColor.white);
			switch (i) {
			case 0:
				imageNodes[i].preLabel.setLabel("帮派名称：");
				break;
			case 1:
				imageNodes[i].preLabel.setLabel("帮主：");
				break;
			case 2:
				imageNodes[i].preLabel.setLabel("帮派等级：");
				imageNodes[i].afterLabel.setColor(LColor.buttonColor);
				break;
			case 3:
				imageNodes[i].preLabel.setLabel("帮派排名：");
				imageNodes[i].afterLabel.setColor(LColor.buttonColor);
				break;
			case 4:
				imageNodes[i].preLabel.setLabel("帮派资材：");
				imageNodes[i].afterLabel.setColor(LColor.buttonColor);
				break;
			case 5:
				imageNodes[i].preLabel.setLabel("帮派成员：");
				break;
			case 6:
				imageNodes[i].preLabel.setLabel("帮派公告：");
				break;
			}
		}

		// The bulletin text goes into this separate label at y 225, under the row-6 heading,
		// because setData writes nothing into row 6's own value label.
		gonggaoLabel = new KkLabel(400, 60);
		add(gonggaoLabel);
		gonggaoLabel.setLocation(8, 225);
		gonggaoLabel.setFont(LFont.getFont(18));
		gonggaoLabel.setColor(LColor.white);
		gonggaoLabel.isLeft = true;
		gonggaoLabel.autoCenter = true;
		gonggaoLabel.setLabel("");
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// This is checked again on every showing, so the apply button appears only while the
			// player's guildId is zero or negative.
			buttonAskFor.setVisible(Database.me.guildId <= 0);
		}
	}

	public GangRankData getData() {
		return data;
	}

	public void setData(GangRankData data) {
		this.data = data;
		if (data != null) {
			this.gonggaoLabel.setLabel(data.bulletin);
			// The case order must match the headings set in init. Row 4 shows funds as
			// current/max, for example 300/1000, and row 5 shows members the same way.
			for (int i = 0; i < imageNodes.length; i++) {
				switch (i) {
				case 0:
					imageNodes[i].afterLabel.setLabel(data.name);
					break;
				case 1:
					imageNodes[i].afterLabel.setLabel(data.bangZhu);
					break;
				case 2:
					imageNodes[i].afterLabel.setLabel(data.level + "");
					break;
				case 3:
					imageNodes[i].afterLabel.setLabel(data.rank + "");
					break;
				case 4:
					imageNodes[i].afterLabel.setLabel(data.currentMoney + "/" + data.maxMoney);
					break;
				case 5:
					imageNodes[i].afterLabel.setLabel(data.currentRole + "/" + data.maxRole);
					break;
				}
			}
		}
	}

	public void onClick(int x, int y) {
		if (Database.screenXYJ.onClick(buttonClose)) {
			setVisible(false);
			return;
		}

		if (Database.screenXYJ.onClick(buttonAskFor)) {
			if (data != null) {
				// Sends opcode 0x08 with the shown gang's id. The layer closes below whether or
				// not this succeeds.
				boolean success = GangLayer.operateGang((byte) 0x08, data.gangId);
				if (success) {
					data.status = 1;
				}

			}
			setVisible(false);
			return;
		}

	}

	@Override
	public void dispose() {
		super.dispose();

		// Passes index 70, the same index that init used for the title's name image.
		ImagesPacksack.getInstance().setImage(70);

	}

}
