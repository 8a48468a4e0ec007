package cn.kk.xyj;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkMainChatNode;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.ChatLayer;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.layer.GdAppointLayer;
import cn.kk.xyj.layer.GdBangPaiLayer;
import cn.kk.xyj.layer.GdChatLayer;
import cn.kk.xyj.layer.GdDujieLayer;
import cn.kk.xyj.layer.GdEquipLayer;
import cn.kk.xyj.layer.GdFosterLayer;
import cn.kk.xyj.layer.GdFuYuanLayer;
import cn.kk.xyj.layer.GdGatherMoneyLayer;
import cn.kk.xyj.layer.GdHorseLayer;
import cn.kk.xyj.layer.GdInLayLayer;
import cn.kk.xyj.layer.GdInvtPartnerLayer;
import cn.kk.xyj.layer.GdJJChangLayer;
import cn.kk.xyj.layer.GdJingYingLayer;
import cn.kk.xyj.layer.GdJiuGuanLayer;
import cn.kk.xyj.layer.GdLandlordLayer;
import cn.kk.xyj.layer.GdPetLayer;
import cn.kk.xyj.layer.GdPosMethodLayer;
import cn.kk.xyj.layer.GdQishuLayer;
import cn.kk.xyj.layer.GdQiuLKLayer;
import cn.kk.xyj.layer.GdSkyTowerLayer;
import cn.kk.xyj.layer.GdStrenthenLayer;
import cn.kk.xyj.layer.GdSweepLayer;
import cn.kk.xyj.layer.GdTiLiLayer;
import cn.kk.xyj.layer.GdToBeGodLayer;
import cn.kk.xyj.layer.GdXiWuLayer;
import cn.kk.xyj.layer.GdXiuXianLayer;
import cn.kk.xyj.layer.GdYaBiaoLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.InvitePartnerLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.NpcDialogLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.RoleLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.VerLayer;
import cn.kk.xyj.layer.XiWuTangLayer;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class XYJScreen extends KkScreen {
	public KkFunctionNode gatherMoneyNode;
	public KkMainChatNode chatNode;
	public GuideLayer layerGuide;
	public HorLayer layerHor;
	public VerLayer layerVer;
	public FookHomeLayer layerMyFookHome;
	public RoleSelectLayer layerSelectRole;
	public InvitePartnerLayer layerInvitePartner;

	public NpcDialogLayer layerNpcDialog;
	public PacksackLayer layerPacksack;
	public RoleLayer layerRole;
	public PetLayer layerPet;
	public ChatLayer layerChat;
	public XiWuTangLayer layerXiWuTang;
	public MagicLayer layerMagic;
	public ArenaLayer layerArena;

	public boolean isCloseControlMenu = true;

	public boolean guideOnClickUp(Screen.LTouch event) {
		if (GuideData.layerGdEquip != null) {
			switch (GdEquipLayer.guideStep) {
			case 0:
			case 1:
				return true;// 退出全部处理
			case 2:
				if (onClick(layerHor.buttonHor[1], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[1].getTag());
				}
				return true;
			case 3:
				if (fullComponent == layerPacksack) {
					if (layerPacksack.isDrag) {
						if (layerPacksack.exchangePosition() == 1) {
							GuideData.layerGdEquip.updateLayerInfo();
						}
						// 重置拖动
						layerPacksack.clearDrag();
					}
				}
				return true;
			}
		} else if (GuideData.layerGdstrenthen != null) {
			switch (GdStrenthenLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[2], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[2].getTag());
					GuideData.setGuideFinished(6);
				}
				return true;
			}
		} else if (GuideData.layerGdQishu != null) {
			switch (GdQishuLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[5], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[5].getTag());
					GuideData.setGuideFinished(8);
				}
				return true;
			}
		} else if (GuideData.layerGdChat != null) {
			switch (GdChatLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(chatNode, false)) {
					openChatLayer();
					GuideData.layerGdChat.updateLayerInfo();
					layerChat.add(GuideData.layerGdChat);
					layerChat.sendToFront(GuideData.layerGdChat);
				}
				return true;
			}
		} else if (GuideData.layerGdInvtPartener != null) {
			switch (GdInvtPartnerLayer.guideStep) {
			case 1:
				if (onClick(layerNpcDialog)) {
					layerNpcDialog.onClick((int) event.getX(), (int) event.getY());
				}
				return true;
			}
		} else if (GuideData.layerGdWorld != null) {
			return true;// 退出全部处理
		} else if (GuideData.layerGdPosMethod != null) {
			switch (GdPosMethodLayer.guideStep) {
			case 0:
			case 3:
				if (onClick(layerHor.buttonHor[3], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[3].getTag());
				}
				return true;
			}
		} else if (GuideData.layerGdXiWu != null) {
			switch (GdXiWuLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerVer.buttonVer[1], (int) event.getX(), (int) event.getY())) {
					layerVer.clickType(layerVer.buttonVer[1].getTag());
					GuideData.setGuideFinished(12);
				}
				return true;
			}
		} else if (GuideData.layerGdFoster != null) {
			switch (GdFosterLayer.guideStep) {
			case 0:
				if (onClick(layerRole, false)) {
					if (layerRole.onClick((int) event.getX(), (int) event.getY()) == 0) {
						LayerUtils.openLayerRoleSelect();
						GuideData.layerGdFoster.updateLayerInfo();
						layerSelectRole.add(GuideData.layerGdFoster);
						layerSelectRole.sendToFront(GuideData.layerGdFoster);
					}
				}
				return true;
			}
		} else if (GuideData.layerGdGatherMoney != null) {
			switch (GdGatherMoneyLayer.guideStep) {
			case 0:
				if (onClick(gatherMoneyNode, false)) {
					LayerUtils.openLayerGatherMoney();
					GuideData.layerGdGatherMoney.updateLayerInfo();
					sendToFront(GuideData.layerGdGatherMoney);
					GuideData.setGuideFinished(15);
				}
				return true;
			}
		} else if (GuideData.layerGdAppoint != null) {
			switch (GdAppointLayer.guideStep) {
			case 0:
				if (onClick(layerRole, false)) {
					if (layerRole.onClick((int) event.getX(), (int) event.getY()) == 0) {
						LayerUtils.openLayerRoleSelect();
						GuideData.layerGdAppoint.updateLayerInfo();
						layerSelectRole.add(GuideData.layerGdAppoint);
						layerSelectRole.sendToFront(GuideData.layerGdAppoint);
					}
				}
				return true;
			}
		} else if (GuideData.layerGdJJChang != null) {
			switch (GdJJChangLayer.guideStep) {
			case 0:
				if (layerGuide != null) {
					if (onClick(layerGuide.actionSp[1], false)) {
						layerGuide.touchDownAction(1);
						GuideData.layerGdJJChang.updateLayerInfo();
						layerArena.add(GuideData.layerGdJJChang);
						layerArena.sendToFront(GuideData.layerGdJJChang);
					}
				}
				return true;
			}
		} else if (GuideData.layerGdJiuGuan != null) {
			switch (GdJiuGuanLayer.guideStep) {
			case 0:
				if (layerGuide != null) {
					if (onClick(layerGuide.actionSp[2], false)) {
						layerGuide.touchDownAction(2);
						GuideData.layerGdJiuGuan.updateLayerInfo();
						sendToFront(GuideData.layerGdJiuGuan);
					}
				}
				return true;
			}
		} else if (GuideData.layerGdTiLi != null) {
			switch (GdTiLiLayer.guideStep) {
			case 0:
				if (onClick(layerRole, false)) {
					if (layerRole.onClick((int) event.getX(), (int) event.getY()) == 2) {
						StatusUtils.buyTiLiConfirm();
						GuideData.layerGdTiLi.updateLayerInfo();
						return true;// 退出全部处理
					}
					GuideData.layerGdTiLi.setFinished();
				}
				return true;
			}
		} else if (GuideData.layerGdHeroFuBen != null) {
			// the hero dungeon guide takes no click here
		} else if (GuideData.layerGdSweep != null) {
			switch (GdSweepLayer.guideStep) {
			case 0:
				GuideData.layerGdSweep.updateLayerInfo();
				GuideData.setGuideFinished(25);

				break;
			}
		} else if (GuideData.layerGdBangPai != null) {
			switch (GdBangPaiLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[7], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[7].getTag());
					GuideData.setGuideFinished(31);
				}
				return true;
			}
		} else if (GuideData.layerGdToBeGod != null) {
			switch (GdToBeGodLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[9], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[9].getTag());
					GuideData.setGuideFinished(28);
				}
				return true;
			}
		} else if (GuideData.layerGdWenDao != null) {
			switch (GdXiuXianLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[4], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[4].getTag());
					GuideData.setGuideFinished(17);
				}
				return true;
			case 5:
				if (fullComponent == layerMagic) {
					if (layerMagic.isDrag) {
						if (layerMagic
								.exchangePosition((int) event.getX(),
										(int) event.getY()) == 1) {
							GuideData.layerGdWenDao.updateLayerInfo();
						}
						// 重置拖动
						layerMagic.clearDrag();
					}
				}
				return true;
			}
		} else if (GuideData.layerGdJingYing != null) {
			switch (GdJingYingLayer.guideStep) {
			case 0:
				return true;// 退出全部处理
			case 1:
				return true;
			}
		} else if (GuideData.layerGdLandlord != null) {
			switch (GdLandlordLayer.guideStep) {
			case 0:
				GuideData.layerGdLandlord.updateLayerInfo();
				GuideData.setGuideFinished(33);
				break;
			}
		} else if (GuideData.layerGdInLay != null) {
			switch (GdInLayLayer.guideStep) {
			case 0:
				GuideData.layerGdInLay.updateLayerInfo();
				GuideData.setGuideFinished(29);

				break;
			}
		} else if (GuideData.layerGdYaBiao != null) {
			switch (GdYaBiaoLayer.guideStep) {
			case 0:
				GuideData.layerGdYaBiao.updateLayerInfo();
				GuideData.setGuideFinished(35);
				break;
			}
		} else if (GuideData.layerGdQiuLk != null) {
			switch (GdQiuLKLayer.guideStep) {
			case 1:
				if (onClick(layerNpcDialog)) {
					layerNpcDialog.onClick((int) event.getX(), (int) event.getY());
				}
				return true;// 退出全部处理
			case 2:
				if (layerInvitePartner != null) {
					if (onClick(layerInvitePartner.inviteNode)) {// 点击招募按钮
						layerInvitePartner.onClick((int) event.getX(), (int) event.getY());
					}
				}
				return true;// 退出全部处理
			}
		} else if (GuideData.layerGdSkyTower != null) {
			switch (GdSkyTowerLayer.guideStep) {
			case 0:
				GuideData.layerGdSkyTower.updateLayerInfo();
				GuideData.setGuideFinished(34);
				break;
			}
		} else if (GuideData.layerGdPet != null) {
			switch (GdPetLayer.guideStep) {
			case 0:
				GuideData.layerGdPet.updateLayerInfo();// up step
				return true;// 退出全部处理
			case 1:
				if (onClick(layerHor.buttonHor[6], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[6].getTag());
					if (GuideData.layerGdPet != null) {
						GuideData.layerGdPet.updateLayerInfo();// up step
						sendToFront(GuideData.layerGdPet);
					}
				}
				return true;// 退出全部处理
			case 2:
				if (onClick(layerPet.fosterBtn, (int) event.getX(), (int) event.getY())) {
					layerPet.onClick((int) event.getX(), (int) event.getY());
					GuideData.layerGdPet.updateLayerInfo();// up step
					sendToFront(GuideData.layerGdPet);
				}
				return true;// 退出全部处理
			case 3:
				GuideData.layerGdPet.updateLayerInfo();// up step
				break;
			case 4:
				GuideData.setGuideFinished(37);
				GuideData.layerGdPet.setFinished();
				break;
			}
		} else if (GuideData.layerGdFuYuan != null) {
			switch (GdFuYuanLayer.guideStep) {
			case 0:
				GuideData.layerGdFuYuan.updateLayerInfo();// up step
				return true;
			case 1:
				if (onClick(layerHor.buttonHor[8], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[8].getTag());
					GuideData.layerGdFuYuan.updateLayerInfo();// up step
					if (layerMyFookHome != null) {
						layerMyFookHome.setFookSelect(0);
						layerMyFookHome.add(GuideData.layerGdFuYuan);
						return true;// 退出全部处理
					}
				}
				return true;
			case 2:// 选种界面第一个开窗口
				if (layerMyFookHome != null) {
					if (StatusUtils.isClickDiamond(layerMyFookHome.clickFookNode[0])) {
						layerMyFookHome.onClick((int) event.getX(), (int) event.getY());
						GuideData.layerGdFuYuan.updateLayerInfo();// up step
						layerMyFookHome.sendToFront(GuideData.layerGdFuYuan);
					}
				}
				return true;
			case 3:
				if (layerMyFookHome != null) {
					if (layerMyFookHome.layerFookSelectSeed != null) {
						if (layerMyFookHome.layerFookSelectSeed.onClick((int) event.getX(),
								(int) event.getY()) == 0) {
							layerMyFookHome.onClick((int) event.getX(), (int) event.getY());
							GuideData.layerGdFuYuan.updateLayerInfo();// up
							layerMyFookHome.sendToFront(GuideData.layerGdFuYuan);
						}// end if layerFookSelectSeed.onClick
					}// end if layerFookSelectSeed
				}// end if layerMyFookHome
				return true;
			case 4:
				GuideData.layerGdFuYuan.updateLayerInfo();// up step
				return true;
			case 5:
				if (layerMyFookHome != null) {
					if (layerMyFookHome.layerFookSeedRefresh != null) {
						if (StatusUtils.isClick(layerMyFookHome.layerFookSeedRefresh.buttonGrow)) {// 点击生长按钮
							layerMyFookHome.layerFookSeedRefresh.onClick((int) event.getX(), (int) event.getY());
							GuideData.layerGdFuYuan.updateLayerInfo();// up
							GuideData.setGuideFinished(39);
						}
					}
				}
				return true;
			case 6:
				GuideData.layerGdFuYuan.updateLayerInfo();
				return true;
			default:
				return true;
			}
		} else if (GuideData.layerGdHorse != null) {
			switch (GdHorseLayer.guideStep) {
			case 0:
				GuideData.layerGdHorse.updateLayerInfo();
				GuideData.setGuideFinished(38);
				break;
			}
		} else if (GuideData.layerGdDujie != null) {
			switch (GdDujieLayer.guideStep) {
			case 0:// 打开控制菜单按钮
				if (isCloseControlMenu) {
					openControlMenu();
				}
				GuideData.layerGdDujie.updateLayerInfo();// up step
				return true;
			case 1:// 打开包裹层
				if (onClick(layerHor.buttonHor[1], (int) event.getX(), (int) event.getY())) {
					layerHor.onClick(layerHor.buttonHor[1].getTag());
					GuideData.layerGdDujie.updateLayerInfo();// up step
					layerPacksack.add(GuideData.layerGdDujie);
					if (layerPacksack != null && layerPacksack.roleShadeNode != null) {
						layerPacksack.roleShadeNode.setFirstPage();
						layerPacksack.changeMessage();
						return true;// 退出全部处理
					}
				}
				return true;
			case 2:
				if (layerPacksack != null) {
					if (layerPacksack.buttonDujie != null) {
						if (StatusUtils.isClick(layerPacksack.buttonDujie)) {// 点击渡劫按钮
							layerPacksack.onClick((int) event.getX(), (int) event.getY());
							GuideData.layerGdDujie.updateLayerInfo();// up step
							GuideData.setGuideFinished(41);
						}
					}
				}
				return true;
			case 3:
				if (StatusUtils.isOnclickConfrmButton((byte) 1)) {
					GuideData.layerGdDujie.updateLayerInfo();// up step
					return false;
				}

				return true;// 退出全部处理
			case 5:
				GuideData.layerGdDujie.updateLayerInfo();
				return true;// 退出全部处理
			default:
				return true;
			}
		}
		return false;
	}

	public boolean guideTouchMove(Screen.LTouch event) {
		if (GuideData.layerGdEquip != null) {
			switch (GdEquipLayer.guideStep) {
			case 4:
				if (layerPacksack != null) {
					layerPacksack.afterMove();
				}
				System.out.println("guideTouchMove-->GdEquipLayer");
				return true;// 退出全部处理
			}
		} else if (GuideData.layerGdXiWu != null) {
			switch (GdXiWuLayer.guideStep) {
			case 2:
				if (layerXiWuTang != null) {
					layerXiWuTang.afterMove();
				}
				System.out.println("guideTouchMove-->GdXiWuLayer");
				return true;// 退出全部处理
			}
		} else if (GuideData.layerGdPosMethod != null) {
			switch (GdPosMethodLayer.guideStep) {
			case 0:
			case 3:
				return true;
			}
		} else if (GuideData.layerGdJingYing != null) {
			System.out.println("guideTouchMove-->GdJingYingLayer");
			return true;
		} else if (GuideData.layerGdDujie != null) {
			return true;// 退出全部处理
		}
		return false;
	}

	public boolean guideAfterMove() {
		return false;
	}

	public boolean guideOnLongTouchDown(int xLong, int yLong) {
		return false;
	}

	@Override
	public void add(LComponent comp) {
		super.add(comp);
		StatusUtils.stopMe();
	}

}
