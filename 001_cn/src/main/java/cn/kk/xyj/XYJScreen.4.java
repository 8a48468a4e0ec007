package cn.kk.xyj;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkMailNode;
import cn.kk.game.core.graphics.component.KkMainChatNode;
import cn.kk.xyj.data.EmailData;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.layer.ActivityLayer;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.layer.ArenaLayer;
import cn.kk.xyj.layer.AssistLayer;
import cn.kk.xyj.layer.BattleVictoryLayer;
import cn.kk.xyj.layer.ChargeLayer;
import cn.kk.xyj.layer.ChatLayer;
import cn.kk.xyj.layer.CommonChargeLayer;
import cn.kk.xyj.layer.EctypeHeroSelectLayer;
import cn.kk.xyj.layer.EctypeLayer;
import cn.kk.xyj.layer.EctypeSelectLayer;
import cn.kk.xyj.layer.EscortLayer;
import cn.kk.xyj.layer.FightLayer;
import cn.kk.xyj.layer.FinalBossEctpLayer;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.layer.FuDiBattleReportLayer;
import cn.kk.xyj.layer.FuDiLayer;
import cn.kk.xyj.layer.FuDiMapLayer;
import cn.kk.xyj.layer.GangLayer;
import cn.kk.xyj.layer.GangMapLayer;
import cn.kk.xyj.layer.GatherMoneyLayer;
import cn.kk.xyj.layer.GdTaskLayer;
import cn.kk.xyj.layer.GiftFullLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.HorsePackLayer;
import cn.kk.xyj.layer.InlayLayer;
import cn.kk.xyj.layer.InvitePartnerLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.LandlordsLayer;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.NpcDialogLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PetLayer;
import cn.kk.xyj.layer.PlotLayer;
import cn.kk.xyj.layer.PolishedLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.PreciousKingLayer;
import cn.kk.xyj.layer.QiShuLayer;
import cn.kk.xyj.layer.RoleLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.layer.StrategyLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.SystemSetLayer;
import cn.kk.xyj.layer.TaskDialogLayer;
import cn.kk.xyj.layer.TaskLayer;
import cn.kk.xyj.layer.TavernHeroLayer;
import cn.kk.xyj.layer.TavernLayer;
import cn.kk.xyj.layer.TrainMagicLayer;
import cn.kk.xyj.layer.VerLayer;
import cn.kk.xyj.layer.VipLayer;
import cn.kk.xyj.layer.WorldMapLayer;
import cn.kk.xyj.layer.XiWuTangLayer;
import cn.kk.xyj.layer.XiuXianLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class XYJScreen extends KkScreen {

    /**
     * 系统设置
     */
    public SystemSetLayer layerSystemSet;
    /**
     * 角色
     */
    public RoleLayer layerRole;
    public AssistLayer layerAssist;
    /**
     * 帮派
     */
    public GangLayer layerGang;
    /**
     * 帮派地图
     */
    public GangMapLayer layerGangMap;
    /**
     * 习武堂
     */
    public XiWuTangLayer layerXiWuTang;
    /**
     * 法术
     */
    public MagicLayer layerMagic;
    /**
     * 斗地主
     */
    public LandlordsLayer layerLandlords;
    /**
     * 战斗胜利
     */
    public BattleVictoryLayer layerBattleVictory;
    /**
     * 强化
     */
    public StrengthenLayer layerStrengthen;
    /**
     * 竞技场
     */
    public ArenaLayer layerArena;
    public PolishedLayer layerPolished;
    /**
     * 聊天
     */
    public ChatLayer layerChat;

    public VerLayer layerVer;
    public HorLayer layerHor;
    /**
     * NPC对话
     */
    public NpcDialogLayer layerNpcDialog;

    /**
     * 剧情
     */
    public PlotLayer layerPlot;
    /**
     * 选择人物
     */
    public RoleSelectLayer layerSelectRole;
    /**
     * 我的任务
     */
    public TaskLayer layerTask;
    /**
     * 副本选择
     */
    public EctypeSelectLayer layerEctypeSelect;
    /**
     * 副本英雄选择
     */
    public EctypeHeroSelectLayer layerEctypeHeroSelect;

    /**
     * 任务对话框
     */
    public TaskDialogLayer layerDialogTask;

    /**
     * 活动
     */
    public ActivityLayer layerActivity;
    /**
     * 副本
     */
    public EctypeLayer layerEctype;
    /**
     * 酒馆
     */
    public TavernLayer layerTavern;
    /**
     * 酒馆：英雄
     */
    public TavernHeroLayer layerTavernHero;
    /**
     * 背包
     */
    public PacksackLayer layerPacksack;
    /**
     * 坐骑背包
     */
    public HorsePackLayer layerHorsePack;
    /**
     * 世界地图
     */
    public WorldMapLayer layerWorld;
    public TrainMagicLayer layerTrainMagic;
    public PositionMethodLayer layerPostitionMethod;
    public XiuXianLayer layerXiuXian;
    /**
     * 福地
     */
    public FuDiLayer layerFuDi;
    /**
     * 福地地图
     */
    public FuDiMapLayer layerFuDiMap;
    /**
     * 福地战报
     */
    public FuDiBattleReportLayer layerFuDiBattleReport;
    /**
     * 伙伴邀请
     */
    public InvitePartnerLayer layerInvitePartner;
    /**
     * 战斗
     */
    public FightLayer layerFight;
    /**
     * 竞技场战斗
     */
    public ArenaFightLayer layerArenaFight;
    public QiShuLayer layerQiShu;
    /**
     * 宠物
     */
    public PetLayer layerPet;
    public PreciousKingLayer layerPreciousKing;
    public SkyTowerLayer layerSkyTower;
    public StrategyLayer layerStrategy;
    public VipLayer layerVip;
    public ChargeLayer layerCharge;
    public CommonChargeLayer layerCommonCharge;
    public EscortLayer layerEscort;
    public GatherMoneyLayer layerGatherMoney;
    public GuideLayer layerGuide;
    public FinalBossEctpLayer layerFinalBossEctp;
    public FinalBossEctpLayer layerBangPaiBoss;
    public FookHomeLayer layerMyFookHome;
    public FookHomeLayer layerOtherFookHome;

    public GiftFullLayer layerGiftFull;
    public AllGiftLayer.GiftChargeReturnLayer layerGiftChargeReturn;
    public AllGiftLayer.GiftEveryDayLayer layerGiftEveryDay;
    public AllGiftLayer.GiftFirstChargeLayer layerGiftFirstCharge;
    public AllGiftLayer.GiftGameLayer layerGiftGame;
    public AllGiftLayer.GiftGetLayer layerGiftGet;
    public AllGiftLayer.GiftJiHuoMaLayer layerGiftJiHuoMa;
    public AllGiftLayer.GiftSelectLayer layerGiftSelect;
    public AllGiftLayer.GiftSplendidLayer layerGiftSplendid;
    public AllGiftLayer.GiftVipLayer layerGiftVip;

    /**
     * 装备镶嵌
     */
    public InlayLayer layerInlay;

    /**
     * 聊天图标
     */
    public KkMainChatNode chatNode;
    /**
     * 邮件
     */
    public KkMailNode mailNode;
    private KkBackground chartBg;
    private KkFunctionNode controlOpen;
    private KkFunctionNode controlClose;

    /**
     * 状态标记，用来描述当前是否是移动中
     */
    public boolean isMove = false;

    public boolean isInMotion = false;

    private Point touchMoveBegin = new Point();
    private Point touchMoveEnd = new Point();
    public boolean isHorClick = false;
    public boolean isVerClick = false;

    public static MapFile mapFile;

    @Override
    public void onTouchUp(Screen.LTouch event) {
        super.onTouchUp(event);

        /*
         * 滑动中且处于自动移动时，不处理抬起
         */
        if (isMove && isInAutoMove()) {
            return;
        }
        touchMoveBegin.setZero();
        touchMoveEnd.setZero();

        if(Database.screenXYJ.waitSynNode != null && Database.screenXYJ.waitSynNode.isVisible()) {
            return;
        }

        if(layerSystemNotice != null && layerSystemNotice.isVisible()) {
            if(onClick(layerSystemNotice)) {
                layerSystemNotice.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }
        if (layerCustomChoose != null && layerCustomChoose.isVisible()) {
            if (onClick(layerCustomChoose)) {
                layerCustomChoose.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerCustomTips != null && layerCustomTips.isVisible()) {
            if(onClick(layerCustomTips)) {
                layerCustomTips.onClick();
            }
            return;
        }

        if (GuideData.isGuiding) {
            if (guideOnClickUp(event)) {
                return;
            }
        }

        if(layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
            if(onClick(layerCustomConfirm)) {
                layerCustomConfirm.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (onClick(layerMyFookHome, false)) {
            layerMyFookHome.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (onClick(layerOtherFookHome, false)) {
            layerOtherFookHome.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (isFullComponent()) {
            if (fullComponent != null) {
                if (fullComponent == layerPacksack) {
                    if (!isMove && !layerPacksack.isDrag && !layerPacksack.isTouchDownControl) {
                        layerPacksack.isTouchDownControl = false;
                        layerPacksack.onClick((int) event.getX(), (int) event.getY());
                    } else {
                        if (isMove) {
                            layerPacksack.afterMove();
                        } else if (layerPacksack.isDrag) {
                            layerPacksack.exchangePosition();
                            layerPacksack.clearDrag();
                        } else {
                            layerPacksack.onClick((int) event.getX(), (int) event.getY());
                        }
                    }
                } else if (fullComponent == layerSelectRole) {
                    if (!isMove) {
                        layerSelectRole.onClick((int) event.getX(), (int) event.getY());
                    } else {
                        layerSelectRole.afterMove();
                    }
                } else if (fullComponent == layerTask) {
                    if (isMove) {
                        layerTask.afterMove();
                    } else {
                        layerTask.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerStrengthen) {
                    if (isMove) {
                        layerStrengthen.afterMove();
                    } else {
                        layerStrengthen.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerEctypeSelect) {
                    if (isMove) {
                        layerEctypeSelect.afterMove();
                    } else {
                        layerEctypeSelect.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerEctypeHeroSelect) {
                    layerEctypeHeroSelect.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerInlay) {
                    if (!isMove && !layerInlay.isDrag) {
                        layerInlay.onClick((int) event.getX(), (int) event.getY());
                    } else {
                        if (isMove) {
                            layerInlay.afterMove();
                        } else if (layerInlay.isDrag) {
                            layerInlay.exchangePosition();
                            layerInlay.clearDrag();
                        } else {
                            layerInlay.onClick((int) event.getX(), (int) event.getY());
                        }
                    }
                } else if (fullComponent == layerPolished) {
                    if (isMove) {
                        layerPolished.afterMove();
                    } else {
                        layerPolished.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerTrainMagic) {
                    layerTrainMagic.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerPostitionMethod) {
                    if (layerPostitionMethod.isDrag) {
                        layerPostitionMethod.exchangePosition((int) event.getX(), (int) event.getY());
                        layerPostitionMethod.clearDrag();
                    } else {
                        if (isMove) {
                            layerPostitionMethod.afterMove();
                        } else {
                            layerPostitionMethod.onClick((int) event.getX(), (int) event.getY());
                        }
                    }

                } else if (fullComponent == layerXiWuTang) {
                    if (layerXiWuTang.isDrag) {
                        layerXiWuTang.exchangePosition((int) event.getX(), (int) event.getY());
                        layerXiWuTang.clearDrag();
                    } else {
                        if (isMove) {
                            layerXiWuTang.afterMove();
                        } else {
                            layerXiWuTang.onClick((int) event.getX(), (int) event.getY());
                        }
                    }

                } else if (fullComponent == layerMagic) {
                    if (layerMagic.isDrag) {
                        layerMagic.exchangePosition((int) event.getX(), (int) event.getY());
                        layerMagic.clearDrag();
                    } else {
                        if (isMove) {
                            layerMagic.afterMove();
                        } else {
                            layerMagic.onClick((int) event.getX(), (int) event.getY());
                        }
                    }

                } else if (fullComponent == layerChat) {

                    if (!layerChat.isDrag) {
                        if (isMove) {
                            layerChat.afterMove();
                        } else {
                            layerChat.onClick((int) event.getX(), (int) event.getY());
                        }
                    }
                } else if (fullComponent == layerArena) {
                    layerArena.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerPlot) {
                    layerPlot.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerWorld) {
                    layerWorld.onClick((int) event.getX(), (int) event.getY());
                    if (GuideData.layerGdWorld != null) {
                        GuideData.layerGdWorld.updateLayerInfo();
                    }
                } else if (fullComponent == layerQiShu) {
                    layerQiShu.onClick((int) event.getX(), (int) event.getY());
                } else if (layerFight != null && layerFight.isVisible()) {
                    layerFight.onClick((int) event.getX(), (int) event.getY());
                } else if (layerArenaFight != null && layerArenaFight.isVisible()) {
                    layerArenaFight.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerXiuXian) {
                    layerXiuXian.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerGang) {
                    layerGang.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerLandlords) {
                    if (isMove) {
                        layerLandlords.afterMove();
                    } else {
                        layerLandlords.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerPreciousKing) {
                    layerPreciousKing.onClick((int) event.getX(), (int) event.getY());
                } else if(fullComponent == layerSkyTower) {
                    layerSkyTower.onClick((int) event.getX(), (int)event.getY());
                } else if (fullComponent == layerCharge) {
                    if(!isMove) {
                        layerCharge.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if(fullComponent == layerGiftFull) {
                    if(isMove) {
                        layerGiftFull.afterMove();
                    } else {
                        layerGiftFull.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if(fullComponent == layerEscort) {
                    if(isMove) {
                        layerEscort.afterMove();
                    } else {
                        layerEscort.onClick((int) event.getX(), (int) event.getY());
                    }

                } else if(fullComponent == layerCommonCharge) {
                    layerCommonCharge.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerFuDi) {
                    layerFuDi.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerFuDiMap) {
                    layerFuDiMap.onClick((int) event.getX(), (int) event.getY());
                } else if (fullComponent == layerFuDiBattleReport) {
                    if (!isMove) {
                        layerFuDiBattleReport.onClick((int) event.getX(), (int) event.getY());
                    }
                } else if (fullComponent == layerHorsePack) {
                    if (!isMove && !layerHorsePack.isDrag) {
                        layerHorsePack.onClick((int) event.getX(), (int) event.getY());
                    } else {
                        if (isMove) {
                            layerHorsePack.afterMove();
                        } else if (layerHorsePack.isDrag) {
                            layerHorsePack.exchangePosition();
                            layerHorsePack.clearDrag();
                        } else {
                            layerHorsePack.onClick((int) event.getX(), (int) event.getY());
                        }
                    }
                }
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            }
            return;
        }

        if (onClick(layerGiftSelect, false)) {
            layerGiftSelect.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerGiftSelect != null && layerGiftSelect.isVisible()) {
            return;
        }

        if (onClick(layerGiftChargeReturn, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftChargeReturn.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerGiftChargeReturn != null && layerGiftChargeReturn.isVisible()) {
            return;
        }

        if (onClick(layerGiftFirstCharge, false)) {
            layerGiftFirstCharge.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerGiftFirstCharge != null && layerGiftFirstCharge.isVisible()) {
            return;
        }

        if(onClick(layerGiftGet, false)) {
            layerGiftGet.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerGiftGet != null && layerGiftGet.isVisible()) {
            return;
        }
        if(onClick(layerGiftJiHuoMa, false)) {
            layerGiftJiHuoMa.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerGiftJiHuoMa != null && layerGiftJiHuoMa.isVisible()) {
            return;
        }

        if (onClick(layerGiftGame, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftGame.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerGiftGame != null && layerGiftGame.isVisible()) {
            return;
        }

        if (onClick(layerGiftSplendid, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftSplendid.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerGiftSplendid != null && layerGiftSplendid.isVisible()) {
            return;
        }

        if (onClick(layerGiftEveryDay, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftEveryDay.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerGiftEveryDay != null && layerGiftEveryDay.isVisible()) {
            return;
        }

        if (onClick(layerGiftVip, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerGiftVip.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }
        if (layerGiftVip != null && layerGiftVip.isVisible()) {
            return;
        }

        if (onClick(layerGatherMoney, false)) {
            layerGatherMoney.onClick((int) event.getX(), (int) event.getY());
            return;
        }
        if (layerGatherMoney != null && layerGatherMoney.isVisible()) {
            if(layerGatherMoney.selectNode.isOpen()) {
                layerGatherMoney.onClick((int) event.getX(), (int) event.getY());
                return;
            }
        }
        if(layerGatherMoney != null && layerGatherMoney.isVisible()) {
            return;
        }

        if (onClick(layerFinalBossEctp)) {
            if (layerFinalBossEctp.isVisible()) {
                if (layerFinalBossEctp.onClick((int) event.getX(), (int) event.getY())) {
                    return;
                }
            }
        }

        //帮派讨伐boss
        if (onClick(layerBangPaiBoss)) {
            if (layerBangPaiBoss.isVisible()) {
                if (layerBangPaiBoss.onClick((int) event.getX(), (int) event.getY())) {
                    return;
                }
            }
        }

        if (onClick(layerGangMap)) {
            if (layerGangMap.isVisible()) {
                if (layerGangMap.onClick((int) event.getX(), (int) event.getY())) {
                    return;
                }
            }
        }

        if (Database.layerLose != null && Database.layerLose.isVisible()) {
            Database.layerLose.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (onClick(layerEctype, false)) {
            layerEctype.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerEctype != null && layerEctype.isVisible()) {
            return;
        }
        if (onClick(layerVip, false)) {
            layerVip.onClick((int) event.getX(), (int) event.getY());
            return;
        }
        if (layerVip != null && layerVip.isVisible()) {
            return;
        }

        if(onClick(layerPet, false)) {
            layerPet.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerPet != null && layerPet.isVisible()) {
            return;
        }


        if (layerTavernHero != null && layerTavernHero.isVisible()) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerTavernHero.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerTavern != null && layerTavern.isVisible()) {
            layerTavern.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(onClick(layerPreciousKing,false)) {
            layerPreciousKing.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if(layerPreciousKing != null && layerPreciousKing.isVisible()) {
            return;
        }

        if(onClick(layerSystemSet, false)) {
            layerSystemSet.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerSystemSet != null && layerSystemSet.isVisible()) {
            layerSystemSet.setVisible(false);
            return;
        }

        if (onClick(layerStrategy, false)) {
            layerStrategy.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerStrategy != null && layerStrategy.isVisible()) {
            layerStrategy.setVisible(false);
            return;
        }

        if (onClick(layerNpcDialog, false)) {
            layerNpcDialog.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerNpcDialog != null && layerNpcDialog.isVisible()) {
            layerNpcDialog.setVisible(false);
            if (GuideData.layerGdTask != null) {
                GdTaskLayer.resetGuideStep();
                GuideData.layerGdTask.updateGdTasInfo();
                GuideData.layerGdTask.addToScrn();
                add(GuideData.layerGdTask);
            }
            return;
        }

        if (onClick(layerDialogTask, false)) {
            layerDialogTask.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerDialogTask != null && layerDialogTask.isVisible()) {
            layerDialogTask.setVisible(false);
            if (GuideData.layerGdTask != null) {
                GdTaskLayer.resetGuideStep();
                GuideData.layerGdTask.updateGdTasInfo();
                GuideData.layerGdTask.addToScrn();
                add(GuideData.layerGdTask);
            }
            return;
        }

        if (onClick(layerHorseShop, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerHorseShop.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerHorseShop != null && layerHorseShop.isVisible()) {
            return;
        }

        if (onClick(layerInvitePartner, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerInvitePartner.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerInvitePartner != null && layerInvitePartner.isVisible()) {
            layerInvitePartner.setVisible(false);
            if (GuideData.layerGdInvtPartener != null) {
                GuideData.layerGdInvtPartener.setFinished();
                return;
            }
            return;
        }

        if (onClick(layerAssist, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            } else {
                layerAssist.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerAssist != null && layerAssist.isVisible()) {
            return;
        }

        if (onClick(layerActivity, false)) {
            if (isMove) {
                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
                return;
            } else {
                layerActivity.onClick((int) event.getX(), (int) event.getY());
            }
            return;
        }

        if (layerActivity != null && layerActivity.isVisible()) {
            return;
        }

        if (onClick(layerBattleVictory, false)) {
            layerBattleVictory.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerBattleVictory != null && layerBattleVictory.isVisible()) {
            layerBattleVictory.setVisible(false);
            return;
        }

        if (onClick(layerNormalShop, false)) {
            layerNormalShop.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerNormalShop != null && layerNormalShop.isVisible()) {
            layerNormalShop.setVisible(false);
            return;
        }
        
        if (onClick(layerMysticalSace, false)) {
            layerMysticalSace.onClick((int) event.getX(), (int) event.getY());
            return;
        }

        if (layerMysticalSace != null && layerMysticalSace.isVisible()) {
            layerMysticalSace.setVisible(false);
            return;
        }

        //提示邮件
        if (onClick(mailNode)) {
            boolean control = mailNode.onClick((int) event.getX(), (int) event.getY());
            if (control) {
                EmailData data = EmailData.removeFirst();

                if (data != null) {
                    CommandUtils.operate90CMD((byte) 2, data.emailId);

                    /**
                     * 显示邮件内容
                     */
                    StatusUtils.openCustomConfirm(data.content, 0);
                }
            }
            return;
        }

        //打开控制菜单
        if (!isInMotion && onClick(controlOpen, false)) {
            openControlMenu();
            return;
        }
        //关闭控制菜单
        if (!isInMotion && onClick(controlClose, false)) {
            closeControlMenu();
            return;
        }

        if (!isInMotion && onClick(chartBg, false)) {
            openChatLayer();
            return;
        }

        //点击聊天图标时不做处理
        if (!isInMotion && onClick(chatNode, false)) {
            return;
        }

        if (isHorClick && !isMove) {
            layerHor.onClick((int) event.getX(), (int) event.getY());
            isHorClick = false;
        } else if(isHorClick){
            layerHor.autoAlignPosition();
            isMove = false;
            isHorClick = false;
        } else if (isVerClick && !isMove) {
            layerVer.onClick((int) event.getX(), (int) event.getY());
            isVerClick = false;
        } else {
            if (isVerClick) {
                isMove = false;
                isVerClick = false;
            }

            if (onClick(layerGuide, false)) {
                boolean beControled = layerGuide.onClick((int) event.getX(), (int) event.getY());
                if(beControled) {
                    return;
                }
            }
            if (onClick(layerRole, false)) {
                int type = layerRole.onClick((int) event.getX(), (int) event.getY());
                if (type == 1) {
                    LayerUtils.openLayerVip();
                } else if (type == 2) {
                    StatusUtils.buyTiLiConfirm();
                } else if (type == 0) {
                    LayerUtils.openLayerRoleSelect();
                    if (GuideData.layerGdInvtPartener != null) {
                        GuideData.layerGdInvtPartener.updateLayerInfo();
                        layerSelectRole.add(GuideData.layerGdInvtPartener);
                        layerSelectRole.sendToFront(GuideData.layerGdInvtPartener);
                    } else if (GuideData.layerGdAppoint != null) {
                        GuideData.layerGdAppoint.updateLayerInfo();
                        layerSelectRole.add(GuideData.layerGdAppoint);
                        layerSelectRole.sendToFront(GuideData.layerGdAppoint);
                    }
                }
                if (type != -1) {
                    return;
                }
            }

            if(mapFile.ectype == 6 && !GangData.isShowMySelf) {
                StatusUtils.showTipsType("\u63a0\u593a\u4e2d\u8bf7\u4e13\u5fc3\u70b9\uff5e");
            }
        }
    }
}
