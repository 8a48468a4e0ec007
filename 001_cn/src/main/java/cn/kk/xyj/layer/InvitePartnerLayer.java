/*
 * Shows the invite-partner node with two animated arrows, a close button and a renown label, and
 * handles taps on them. Taps go through onClick. While a tutorial guide is active, only the
 * current guide step decides what a tap does. Otherwise a tapped entry either opens a
 * RoleLookupLayer with that partner's details or sends a recruit request. Showing the layer sends
 * command 36 with 2, and hiding it removes the layer from the XYJScreen and clears the screen's
 * reference to it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkInvitePartnerNode;
import cn.kk.game.core.graphics.component.KkLabelButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class InvitePartnerLayer extends LLayer {
	public KkInvitePartnerNode inviteNode;
	public RoleLookupLayer layerRoleLookup;
	private KkBackground bgImg;
	private KkSprite arrowDown;
	private KkSprite arrowUp;
	private KkButton buttonClose;
	private KkLabelButton labelButtonRenown;

	private XYJScreen xyjScreen;

	public InvitePartnerLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		// The screen must be stored before init() runs, because init() ends by calling setVisible,
		// which uses this screen when hiding.
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		inviteNode = new KkInvitePartnerNode(444, 391);
		add(inviteNode);
		inviteNode.setLocation(19, 19);

		arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(216, 40);

		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(216, 390);

		buttonClose = new KkButton(6, "", 2,
				1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		labelButtonRenown = new KkLabelButton(ImagesPacksack.getInstance()
				.getImage(18), "\u58f0\u671b:", Database.me.shengWang + "");
		add(labelButtonRenown);
		labelButtonRenown.setLocation(0, getHeight()
				- labelButtonRenown.getHeight());
		// This goes through the overridden setVisible, so each construction sends command 36 with
		// argument 2.
		setVisible(true);
	}

	public void setVisible(boolean isVisible) {
		if (isVisible) {
			CommandUtils.operate36CMD((byte) 2);
		}
		super.setVisible(isVisible);
		// Hiding removes this layer from the screen and nulls the screen's field, so the screen no
		// longer holds this instance.
		if (!isVisible) {
			if (xyjScreen.layerInvitePartner != null) {
				xyjScreen.removeComponent(xyjScreen.layerInvitePartner);
				xyjScreen.layerInvitePartner = null;
				System.gc();
			}
		}
	}

	public void onClick(int x, int y) {
		// While a guide layer is active, only its current step decides what a tap does; any other
		// step returns without handling the tap.
		if (GuideData.layerGdInvtPartener != null) {
			switch (GdInvtPartnerLayer.guideStep) {

			case 2:
				// At step 2 only taps on the invite node count, and each handled tap refreshes the
				// guide layer's info.
				if (StatusUtils.isClick(inviteNode)) {
					dealInviteNodeClick(x, y);
					GuideData.layerGdInvtPartener.updateLayerInfo();// 触发动态信息
				}
				break;
			case 3:

				// Step 3 waits for the close button; closing also marks the guide finished.
				if (xyjScreen.onClick(buttonClose, false)) {
					setVisible(false);
					GuideData.layerGdInvtPartener.setFinished();
				}

				break;

			default:
				return;
			}
		} else if (GuideData.layerGdQiuLk != null) {
			switch (GdQiuLKLayer.guideStep) {

			case 2:
				if (StatusUtils.isClick(inviteNode)) {
					dealInviteNodeClick(x, y);
					GuideData.layerGdQiuLk.updateLayerInfo();// 触发动态信息
				}
				break;

			default:
				return;
			}
		} else {
			// Outside a guide, an open RoleLookupLayer takes the tap first. A tap outside it only
			// hides it and consumes the tap.
			if (xyjScreen.onClick(layerRoleLookup, false)) {
				layerRoleLookup.onClick(x, y);
			} else {
				if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
					layerRoleLookup.setVisible(false);
					return;
				}

				if (xyjScreen.onClick(inviteNode, false)) {
					// Converts the tap into the node's frame as px = x - getX() +
					// inviteNode.getX(). With the layer at x=100 and the node at 19, a tap at 150
					// gives 150 - 81 = 69.
					int px = (int) (x - (getX() - inviteNode.getX()));
					int py = (int) (y - (getY() - inviteNode.getY()));

					InvitePartnerData data = inviteNode.onClick(px, py);
					if (data != null) {
						// An operate value of -1 means view details; any other value sends recruit
						// request 37.
						if (data.operate == -1) {
							Database.requestPartnerId = data.partnerView.partnerId;
							Partner partner = Database.partners
									.get(Database.requestPartnerId);
							// If the partner is not cached, request 116 is sent and the cache is
							// read again. If the partner is still missing, the tap is dropped.
							if (partner == null) {
								Game.synReq(116,
										new Object[] { Short.valueOf(Database.requestPartnerId) });
								partner = Database.partners
										.get(Database.requestPartnerId);
								if (partner == null) {
									return;
								}
							}

							// The detail layer is built once on first use and then reused, with
							// its partner replaced on each view.
							if (layerRoleLookup == null) {
								layerRoleLookup = new RoleLookupLayer(285, 374);
								add(layerRoleLookup);
								centerOn(layerRoleLookup);
							}

							layerRoleLookup.setVisible(true);
							layerRoleLookup.roleLookupNode.setPartner(partner);
							sendToFront(layerRoleLookup);
							return;
						} else {

							// The flag is cleared before request 37, so a true from an earlier
							// request cannot count as success. On success the entry is removed
							// locally and a confirm dialog opens.
							Content.isPartnerOperateSuccess = false;
							Game.synReq(37, new Object[] {
									Short.valueOf(data.partnerView.partnerId),
									Byte.valueOf((byte) 0) });
							if (Content.isPartnerOperateSuccess) {
								InvitePartnerData.removeInvitePartner(data);
								StatusUtils
										.openCustomConfirm(
												this,
												"\u662f\u5426\u524d\u5f80\u9635\u6cd5\u754c\u9762\u88c5\u5907\u65b0\u62db\u52df\u7684\u82f1\u96c4?");
							}
						}
					}
				}
				// The close button is still checked after a node tap that did not return early.
				if (xyjScreen.onClick(buttonClose, false)) {
					setVisible(false);
				}
			}
		}
	}

	public void onClickType(int id) {
		super.onClickType(id);
		// Id 1 opens the position layer through LayerUtils.
		if (id == 1) {
			LayerUtils.openLayerPosition();
		}
	}

	public void moveStep(int step) {
		inviteNode.moveStep(step);
	}

	/**
	 * Guide-mode version of the node tap. Every non-null entry sends request 37 with byte 0, and
	 * there is no detail-view branch for operate -1.
	 */
	public void dealInviteNodeClick(int x, int y) {
		int px = (int) (x - (getX() - inviteNode.getX()));
		int py = (int) (y - (getY() - inviteNode.getY()));

		InvitePartnerData data = inviteNode.onClick(px, py);
		if (data != null) {
			Content.isPartnerOperateSuccess = false;
			Game.synReq(37, new Object[] {
					Short.valueOf(data.partnerView.partnerId),
					Byte.valueOf((byte) 0) });
			if (Content.isPartnerOperateSuccess) {
				InvitePartnerData.removeInvitePartner(data);
			}
		}
	}
}
