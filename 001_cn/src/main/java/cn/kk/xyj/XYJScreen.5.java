package cn.kk.xyj;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.Screen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.layer.ActivityLayer;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.AssistLayer;
import cn.kk.xyj.layer.ChargeLayer;
import cn.kk.xyj.layer.ChatLayer;
import cn.kk.xyj.layer.EctypeHeroSelectLayer;
import cn.kk.xyj.layer.EctypeSelectLayer;
import cn.kk.xyj.layer.EctypeWipeOutLayer;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.layer.FuDiBattleReportLayer;
import cn.kk.xyj.layer.GiftFullLayer;
import cn.kk.xyj.layer.GiftLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.HorsePackLayer;
import cn.kk.xyj.layer.InlayLayer;
import cn.kk.xyj.layer.InvitePartnerLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.LandlordsLayer;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.PolishedLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.TaskLayer;
import cn.kk.xyj.layer.TavernHeroLayer;
import cn.kk.xyj.layer.VerLayer;
import cn.kk.xyj.layer.XiWuTangLayer;
import cn.kk.xyj.utils.Database;

public class XYJScreen extends KkScreen {

	public ActivityLayer layerActivity;

	public AssistLayer layerAssist;

	public ChargeLayer layerCharge;

	public ChatLayer layerChat;

	public EctypeHeroSelectLayer layerEctypeHeroSelect;

	public EctypeSelectLayer layerEctypeSelect;

	public EctypeWipeOutLayer layerEctypeWipeOut;

	public EscortLayer layerEscort;

	public FuDiBattleReportLayer layerFuDiBattleReport;

	public GiftLayer layerGift;

	public AllGiftLayer.GiftChargeReturnLayer layerGiftChargeReturn;

	public AllGiftLayer.GiftEveryDayLayer layerGiftEveryDay;

	public GiftFullLayer layerGiftFull;

	public AllGiftLayer.GiftGameLayer layerGiftGame;

	public AllGiftLayer.GiftSplendidLayer layerGiftSplendid;

	public AllGiftLayer.GiftVipLayer layerGiftVip;

	public HorLayer layerHor;

	public HorsePackLayer layerHorsePack;

	public InlayLayer layerInlay;

	public InvitePartnerLayer layerInvitePartner;

	public LandlordsLayer layerLandlords;

	public MagicLayer layerMagic;

	public FookHomeLayer layerMyFookHome;

	public PacksackLayer layerPacksack;

	public PetLayer layerPet;

	public PolishedLayer layerPolished;

	public PositionMethodLayer layerPostitionMethod;

	public RoleSelectLayer layerSelectRole;

	public StrengthenLayer layerStrengthen;

	public TaskLayer layerTask;

	public TavernHeroLayer layerTavernHero;

	public VerLayer layerVer;

	public XiWuTangLayer layerXiWuTang;
	
	private Point touchMoveBegin = new Point();

	private Point touchMoveEnd = new Point();

	public boolean isHorClick = false;

	public boolean isVerClick = false;
	
	public boolean isMove = false;	

	public Point prePoint = new Point();
	
	public boolean isFullComponent() {
		return hasFullComponent && fullComponent != null;
	}
	

	/**
	 * Routes drag input to the open full-screen layer or the matching
	 * overlay layer, and otherwise to the horizontal or vertical scroll logic.
	 */
	@Override
	public void onTouchMove(Screen.LTouch event) {
		super.onTouchMove(event);
		if(Database.screenXYJ.waitSynNode != null && Database.screenXYJ.waitSynNode.isVisible()){
            System.out.println("is wait syn please wait");
            return;
        }
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
			return;
		}
		// 引导
		if (GuideData.isGuiding && guideTouchMove(event)) {
			return;
		}

		if (this.isFullComponent()) {
			if (fullComponent == layerPacksack) {
				if (layerPacksack.layerFoster != null
						&& layerPacksack.layerFoster.isVisible()) {
					return;
				}
				if (layerPacksack.isDrag) {
					if (layerPacksack.moveBegin.isZero()) {
						layerPacksack.moveBegin = getPointByTouch(event);
					} else {
						layerPacksack.moveEnd = getPointByTouch(event);
						layerPacksack.moveSelectGoods(layerPacksack.moveEnd.x
								- layerPacksack.moveBegin.x,
								layerPacksack.moveEnd.y
										- layerPacksack.moveBegin.y);
						layerPacksack.moveBegin = layerPacksack.moveEnd;
					}
				} else {
					if (touchMoveBegin.isZero() && layerPacksack.onClickGoods()) {
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							//背包翻页
							if (layerPacksack.typeClick == 2
									|| layerPacksack.typeClick == 3) {
								layerPacksack.moveStep(touchMoveEnd.y
										- touchMoveBegin.y);
							} else {
								layerPacksack.moveStep(touchMoveEnd.x
										- touchMoveBegin.x);
							}

							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (layerPacksack.typeClick != 2
									&& Math.abs(touchMoveEnd.x - touchMoveBegin.x) > getHeight() / 8
									&& !isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							} else if ((layerPacksack.typeClick == 2 || layerPacksack.typeClick == 3)
									&& Math.abs(touchMoveEnd.y - touchMoveBegin.y) > (getHeight() / 12)
									&& !isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerInlay) {
				if (layerInlay.isDrag) {
					if (layerInlay.moveBegin.isZero()) {
						layerInlay.moveBegin = getPointByTouch(event);
					} else {
						layerInlay.moveEnd = getPointByTouch(event);
						layerInlay.moveSelectGoods(layerInlay.moveEnd.x
								- layerInlay.moveBegin.x,
								layerInlay.moveEnd.y - layerInlay.moveBegin.y);
						layerInlay.moveBegin = layerInlay.moveEnd;
					}
				} else {
					if (touchMoveBegin.isZero() && layerInlay.onClickGoods()) {
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							layerInlay.moveStep(touchMoveEnd.x
									- touchMoveBegin.x);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (Math.abs(touchMoveEnd.x - touchMoveBegin.x) > getHeight() / 4
									&& !isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerSelectRole) {
				if (touchMoveBegin.isZero() && onClick(layerSelectRole.roleSelectNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerSelectRole.moveStep(touchMoveEnd.x
								- touchMoveBegin.x);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerTask) {
				if(touchMoveBegin.isZero() && onClick(layerTask.taskList, false)){
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerTask.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerEctypeHeroSelect) {
				if (touchMoveBegin.isZero() && layerEctypeWipeOut != null && onClick(layerEctypeWipeOut.wipenode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerEctypeWipeOut.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerEctypeSelect) {
				if (touchMoveBegin.isZero() && layerEctypeWipeOut != null && onClick(layerEctypeWipeOut.wipenode, false)) {
					layerEctypeSelect.typeClick = 0;
					touchMoveBegin = getPointByTouch(event);
				} else if (touchMoveBegin.isZero() && onClick(layerEctypeSelect.multiEctypeNode, false)) {
					layerEctypeSelect.typeClick = 1;
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						if(layerEctypeSelect.typeClick == 0)
						layerEctypeWipeOut.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						else if(layerEctypeSelect.typeClick == 1)
						layerEctypeSelect.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerStrengthen) {
				if (touchMoveBegin.isZero() && onClick(layerStrengthen.roleNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerStrengthen.moveStep(touchMoveEnd.x
								- touchMoveBegin.x);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerPolished) {
				if (touchMoveBegin.isZero() && onClick(layerPolished.roleNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerPolished.moveStep(touchMoveEnd.x - touchMoveBegin.x);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (fullComponent == layerPostitionMethod) {
				if (layerPostitionMethod.isDrag) {
					if (layerPostitionMethod.moveBegin.isZero()) {
						layerPostitionMethod.moveBegin = getPointByTouch(event);
					} else {
						layerPostitionMethod.moveEnd = getPointByTouch(event);
						layerPostitionMethod.moveSelectGoods(layerPostitionMethod.moveEnd.x
								- layerPostitionMethod.moveBegin.x,
								layerPostitionMethod.moveEnd.y
										- layerPostitionMethod.moveBegin.y);
						layerPostitionMethod.moveBegin = layerPostitionMethod.moveEnd;
					}
				} else {
					if (touchMoveBegin.isZero() && onClick(layerPostitionMethod.roleHeadNode, false)) {
						touchMoveBegin = getPointByTouch(event);
						layerPostitionMethod.typeClick = 0;
					} else if (touchMoveBegin.isZero() && layerPostitionMethod.layerExchangeSkill != null && onClick(layerPostitionMethod.layerExchangeSkill.exchangeNode, false)) {
						touchMoveBegin = getPointByTouch(event);
						layerPostitionMethod.typeClick = 1;
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							if (layerPostitionMethod.typeClick == 1)
							layerPostitionMethod.moveStep(touchMoveEnd.y - touchMoveBegin.y);
							else if(layerPostitionMethod.typeClick == 0)
							layerPostitionMethod.moveStep(touchMoveEnd.x - touchMoveBegin.x);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (!isMove
									&& layerPostitionMethod.typeClick == 1
									&&Math.abs(touchMoveEnd.y
											- touchMoveBegin.y) > (getHeight() / 12)
									|| (layerPostitionMethod.typeClick == 0
									&& Math.abs(touchMoveEnd.x - touchMoveBegin.x) > (layerPostitionMethod.roleHeadNode.getWidth() / 3))) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerMagic) {
				if (layerMagic.isDrag) {
					if (layerMagic.moveBegin.isZero()) {
						layerMagic.moveBegin = getPointByTouch(event);
					} else {
						layerMagic.moveEnd = getPointByTouch(event);
						layerMagic.moveSelectGoods(layerMagic.moveEnd.x
								- layerMagic.moveBegin.x, layerMagic.moveEnd.y
								- layerMagic.moveBegin.y);
						layerMagic.moveBegin = layerMagic.moveEnd;
					}
				} else {
					if (touchMoveBegin.isZero() && onClick(layerMagic.layerMagicExchange, false) && onClick(layerMagic.layerMagicExchange.exchangeNode, false)) {
						layerMagic.typeClick = 0;
						touchMoveBegin = getPointByTouch(event);
					} else if (touchMoveBegin.isZero() && onClick(layerMagic.roleNode, false)) {
						layerMagic.typeClick = 1;
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
						if(layerMagic.typeClick == 1)
							layerMagic.moveStep(touchMoveEnd.x - touchMoveBegin.x);
						else if(layerMagic.typeClick == 0)
							layerMagic.moveStep(touchMoveEnd.y - touchMoveBegin.y);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (!isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerXiWuTang) {
				if (layerXiWuTang.isDrag) {
					if (layerXiWuTang.moveBegin.isZero()) {
						layerXiWuTang.moveBegin = getPointByTouch(event);
					} else {
						layerXiWuTang.moveEnd = getPointByTouch(event);
						layerXiWuTang.moveSelectGoods(layerXiWuTang.moveEnd.x
								- layerXiWuTang.moveBegin.x,
								layerXiWuTang.moveEnd.y
										- layerXiWuTang.moveBegin.y);
						layerXiWuTang.moveBegin = layerXiWuTang.moveEnd;
					}
				} else {
					if (touchMoveBegin.isZero() && onClick(layerXiWuTang.layerTrainDetail, false)) {
						layerXiWuTang.moveSelectType = 2;
						touchMoveBegin = getPointByTouch(event);
					} else if (touchMoveBegin.isZero() && onClick(layerXiWuTang.xiWuRoleNode, false)) {
						layerXiWuTang.moveSelectType = 1;
						touchMoveBegin = getPointByTouch(event);
					}else if (touchMoveBegin.isZero() && onClick(layerXiWuTang.roleTrainsNode, false)) {
						layerXiWuTang.moveSelectType = 0;
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							if(layerXiWuTang.moveSelectType == 2)
							layerXiWuTang.moveStep(touchMoveEnd.y
									- touchMoveBegin.y);
							else 
							layerXiWuTang.moveStep(touchMoveEnd.x
									- touchMoveBegin.x);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (!isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			}  else if (fullComponent == layerChat) {
				if (!layerChat.isDrag) {
					if (touchMoveBegin.isZero() && onClick(layerChat.friendNode, false)) {
						layerChat.moveSelectType = 0;
						touchMoveBegin = getPointByTouch(event);
					} else if (touchMoveBegin.isZero() && onClick(layerChat.seeNode, false)) {
						layerChat.moveSelectType = 1;
						touchMoveBegin = getPointByTouch(event);
					}  else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							layerChat.moveStep(touchMoveEnd.y
									- touchMoveBegin.y);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (!isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			}  else if (fullComponent == layerLandlords) {
				if (!layerLandlords.isDrag) {
					if (touchMoveBegin.isZero() && !layerLandlords.isLayerSaveOtherVisible() && onClick(layerLandlords.getLayerMyHardWork(), false)) {
						if(onClick(layerLandlords.getLayerMyHardWork().farmersNode, false)){
							layerLandlords.moveSelectType = 0;
						} else if(onClick(layerLandlords.getLayerMyHardWork().detailInfo, false)){
							layerLandlords.moveSelectType = 1;
						}
						touchMoveBegin = getPointByTouch(event);
					} else if (touchMoveBegin.isZero() && !layerLandlords.isLayerSaveOtherVisible() && onClick(layerLandlords.getLayerMyMaster(), false) 
							&& onClick(layerLandlords.getLayerMyMaster().detailInfo, false)) { 
						layerLandlords.moveSelectType = 2;
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							layerLandlords.moveStep(touchMoveEnd.y
									- touchMoveBegin.y);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (!isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			} else if (fullComponent == layerGiftFull) {
				if (touchMoveBegin.isZero() && onClick(layerGiftFull) && layerGiftFull.onClickGoods()) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftFull.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
            }else if (fullComponent == layerEscort) {
                if (touchMoveBegin.isZero() && onClick(layerEscort) && layerEscort.onClickGoods()) {
                    touchMoveBegin = getPointByTouch(event);
                } else if (!touchMoveBegin.isZero()) {
                    touchMoveEnd = getPointByTouch(event);
                    if (isMove) {
                        layerEscort.moveStep(touchMoveEnd.y - touchMoveBegin.y);
                        touchMoveBegin.x = touchMoveEnd.x;
                        touchMoveBegin.y = touchMoveEnd.y;
                    } else {
                        if (!isMove) {
                            fullComponent.setInMove(true);
                            isMove = true;
                            touchMoveBegin.x = touchMoveEnd.x;
                            touchMoveBegin.y = touchMoveEnd.y;
                        }
                    }
                }
            } else if (fullComponent == layerMyFookHome) {
                if (touchMoveBegin.isZero() && onClick(layerMyFookHome) && layerMyFookHome.onClickGoods()) {
                    touchMoveBegin = getPointByTouch(event);
                } else if (!touchMoveBegin.isZero()) {
                    touchMoveEnd = getPointByTouch(event);
                    if (isMove) {
                        layerMyFookHome.moveStep(touchMoveEnd.y - touchMoveBegin.y);
                        touchMoveBegin.x = touchMoveEnd.x;
                        touchMoveBegin.y = touchMoveEnd.y;
                    } else {
                        if (!isMove) {
                            fullComponent.setInMove(true);
                            isMove = true;
                            touchMoveBegin.x = touchMoveEnd.x;
                            touchMoveBegin.y = touchMoveEnd.y;
                        }
                    }
                }
            } else if (fullComponent == layerFuDiBattleReport) {
                if (touchMoveBegin.isZero() && onClick(layerFuDiBattleReport) && layerFuDiBattleReport.onClickGoods()) {
                    touchMoveBegin = getPointByTouch(event);
                } else if (!touchMoveBegin.isZero()) {
                    touchMoveEnd = getPointByTouch(event);
                    if (isMove) {
                        layerFuDiBattleReport.moveStep(touchMoveEnd.y - touchMoveBegin.y);
                        touchMoveBegin.x = touchMoveEnd.x;
                        touchMoveBegin.y = touchMoveEnd.y;
                    } else {
                        if (!isMove) {
                            fullComponent.setInMove(true);
                            isMove = true;
                            touchMoveBegin.x = touchMoveEnd.x;
                            touchMoveBegin.y = touchMoveEnd.y;
                        }
                    }
                }
			} else if (fullComponent == layerCharge) {
				if (touchMoveBegin.isZero() && onClick(layerCharge) && layerCharge.onClickGoods()) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerCharge.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							fullComponent.setInMove(true);
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
            } else if (fullComponent == layerHorsePack) {
				if (layerHorsePack.isDrag) {
					if (layerHorsePack.moveBegin.isZero()) {
						layerHorsePack.moveBegin = getPointByTouch(event);
					} else {
						layerHorsePack.moveEnd = getPointByTouch(event);
						layerHorsePack.moveSelectGoods(layerHorsePack.moveEnd.x
								- layerHorsePack.moveBegin.x,
								layerHorsePack.moveEnd.y
										- layerHorsePack.moveBegin.y);
						layerHorsePack.moveBegin = layerHorsePack.moveEnd;
					}
				} else {
					if (touchMoveBegin.isZero() && layerHorsePack.onClickGoodsHorse()) {
						touchMoveBegin = getPointByTouch(event);
					} else if (!touchMoveBegin.isZero()) {
						touchMoveEnd = getPointByTouch(event);
						if (isMove) {
							layerHorsePack.moveStep(touchMoveEnd.x - touchMoveBegin.x);
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						} else {
							if (Math.abs(touchMoveEnd.x - touchMoveBegin.x) > getHeight() / 4
									&& !isMove) {
								fullComponent.setInMove(true);
								isMove = true;
								touchMoveBegin.x = touchMoveEnd.x;
								touchMoveBegin.y = touchMoveEnd.y;
							}
						}
					}
				}
			}
		} else {
			if (onClick(layerHorseShop, false)) {
				if (layerHorseShop != null && touchMoveBegin.isZero() && (onClick(layerHorseShop.lowGradeNode, false) || onClick(layerHorseShop.topGradeNode, false))) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerHorseShop.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerInvitePartner, false)) {
				if (layerInvitePartner != null && touchMoveBegin.isZero() && onClick(layerInvitePartner.inviteNode, false) ) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerInvitePartner.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerSystemNotice, false)) {
				if (layerSystemNotice != null && touchMoveBegin.isZero() && onClick(layerSystemNotice.info, false) ) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerSystemNotice.moveStep(touchMoveEnd.y
								- touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerAssist, false)) {
				if (layerAssist != null && touchMoveBegin.isZero() && onClick(layerAssist.dailyNode, false)) {
					touchMoveBegin = getPointByTouch(event);
					layerAssist.moveType = 1;
				} else if (layerAssist != null && touchMoveBegin.isZero() && onClick(layerAssist.priseNode, false)) {
					touchMoveBegin = getPointByTouch(event);
					layerAssist.moveType = 2;
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerAssist.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
			}
				}
			} else if (onClick(layerActivity, false)) {
				if (layerActivity != null && touchMoveBegin.isZero() && onClick(layerActivity.actvNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerActivity.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
			}
				}
			} else if (onClick(layerTavernHero, false)) {
				if (layerTavernHero != null && touchMoveBegin.isZero() && onClick(layerTavernHero.tavernHeroNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerTavernHero.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGift, false)) {
				if (layerGift != null && touchMoveBegin.isZero() && onClick(layerGift.giftNode, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGift.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) {
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGiftSplendid, false)) {
				if (layerGiftSplendid != null && touchMoveBegin.isZero() && onClick(layerGiftSplendid, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftSplendid.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGiftGame, false)) {
				if (layerGiftGame != null && touchMoveBegin.isZero() && onClick(layerGiftGame, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftGame.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGiftEveryDay, false)) {
				if (layerGiftEveryDay != null && touchMoveBegin.isZero() && onClick(layerGiftEveryDay, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftEveryDay.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
			}
				}
			} else if (onClick(layerGiftChargeReturn, false)) {
				if (layerGiftChargeReturn != null && touchMoveBegin.isZero() && onClick(layerGiftChargeReturn, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftChargeReturn.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (onClick(layerGiftVip, false)) {
				if (layerGiftVip != null && touchMoveBegin.isZero() && onClick(layerGiftVip, false)) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerGiftVip.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else if (layerPet != null && layerPet.layerPetVisit != null && onClick(layerPet.layerPetVisit.otherNode)) {
				if (touchMoveBegin.isZero()) {
					touchMoveBegin = getPointByTouch(event);
				} else if (!touchMoveBegin.isZero()) {
					touchMoveEnd = getPointByTouch(event);
					if (isMove) {
						layerPet.layerPetVisit.otherNode.moveStep(touchMoveEnd.y - touchMoveBegin.y);
						touchMoveBegin.x = touchMoveEnd.x;
						touchMoveBegin.y = touchMoveEnd.y;
					} else {
						if (!isMove) 	{
							isMove = true;
							touchMoveBegin.x = touchMoveEnd.x;
							touchMoveBegin.y = touchMoveEnd.y;
						}
					}
				}
			} else {
	            Point currentPoint = new Point((int) event.getX(), (int) event.getY());
	            if (!isMove) {
	                isMove = this.needChangeMove(currentPoint);
	            } else {
	                if (isHorClick) {
	                    layerHor.moveByUser(currentPoint.x - prePoint.x);
	                    prePoint.x = currentPoint.x;
	                } else if (isVerClick) {
	                	layerVer.moveByUser(currentPoint.y - prePoint.y);
	                    prePoint.y = currentPoint.y;
	                }
	            }
			}
		}
	}
	
}
