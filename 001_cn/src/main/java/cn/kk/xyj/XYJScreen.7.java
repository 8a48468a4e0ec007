package cn.kk.xyj;

import cn.kk.game.action.sprite.ISprite;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Transport;
import cn.kk.xyj.layer.ChatLayer;
import cn.kk.xyj.layer.EctypeLayer;
import cn.kk.xyj.layer.GdAppointLayer;
import cn.kk.xyj.layer.GdAssistLayer;
import cn.kk.xyj.layer.GdAutoFindRoadLayer;
import cn.kk.xyj.layer.GdBangPaiLayer;
import cn.kk.xyj.layer.GdChatLayer;
import cn.kk.xyj.layer.GdDanYaoCombLayer;
import cn.kk.xyj.layer.GdDujieLayer;
import cn.kk.xyj.layer.GdEquipLayer;
import cn.kk.xyj.layer.GdFosterLayer;
import cn.kk.xyj.layer.GdFuYuanLayer;
import cn.kk.xyj.layer.GdGatherMoneyLayer;
import cn.kk.xyj.layer.GdHeroFuBenLayer;
import cn.kk.xyj.layer.GdHorseLayer;
import cn.kk.xyj.layer.GdInLayLayer;
import cn.kk.xyj.layer.GdInvtPartnerLayer;
import cn.kk.xyj.layer.GdJJChangLayer;
import cn.kk.xyj.layer.GdJingYingLayer;
import cn.kk.xyj.layer.GdJiuGuanLayer;
import cn.kk.xyj.layer.GdLandlordLayer;
import cn.kk.xyj.layer.GdMiBaoLayer;
import cn.kk.xyj.layer.GdPetLayer;
import cn.kk.xyj.layer.GdPosMethodLayer;
import cn.kk.xyj.layer.GdQishuLayer;
import cn.kk.xyj.layer.GdQiuLKLayer;
import cn.kk.xyj.layer.GdRolePropLayer;
import cn.kk.xyj.layer.GdSharedLayer;
import cn.kk.xyj.layer.GdSkyTowerLayer;
import cn.kk.xyj.layer.GdStrategyLayer;
import cn.kk.xyj.layer.GdStrenCDLayer;
import cn.kk.xyj.layer.GdStrenthenLayer;
import cn.kk.xyj.layer.GdSubsidyLayer;
import cn.kk.xyj.layer.GdSweepLayer;
import cn.kk.xyj.layer.GdTiLiLayer;
import cn.kk.xyj.layer.GdToBeGodLayer;
import cn.kk.xyj.layer.GdWorldLayer;
import cn.kk.xyj.layer.GdXiLianLayer;
import cn.kk.xyj.layer.GdXiWuLayer;
import cn.kk.xyj.layer.GdXiuXianLayer;
import cn.kk.xyj.layer.GdYaBiaoLayer;
import cn.kk.xyj.layer.InvitePartnerLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.QiShuLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.utils.Database;

public class XYJScreen extends KkScreen {
    
    public static Object screenSyn = new Object();
    
    public InvitePartnerLayer layerInvitePartner;
    
    public QiShuLayer layerQiShu;
    
    public ChatLayer layerChat;
    
    public StrengthenLayer layerStrengthen;
    
    public PacksackLayer layerPacksack;
    
    public EctypeLayer layerEctype;
    
    
    public boolean isTouchNoDealWith = false;
    
    public static int moveWidth = screenHeight / 5;
    public int typePosition = 0;
    public boolean isHorClick = false;
    public boolean isVerClick = false;
    public  boolean isMove = false;
    public  Point prePoint = new Point();
    public  Point beginPoint = new Point();
    
    public Transport transport;
    
    public boolean isCloseControlMenu = true;
    
    public boolean needChangeMove(Point point) {
        boolean b = false;
        if (isHorClick
                && (Math.abs(point.x - beginPoint.x)) > moveWidth) {
            isMove = true;
            prePoint.x = point.x;
            b = true;
        } else if (isVerClick
                && (Math.abs(point.y - beginPoint.y) > moveWidth)) {
            isMove = true;
            prePoint.y = point.y;
            b = true;
        }
        return b;
    }
    
    public void setPositionToTransport(){
      if (typePosition == 0) {
          ((Role)Database.me).targetX = transport.x;
          ((Role)Database.me).targetY = transport.y;
          isTouchNoDealWith = true;
      }
    }
    
    public void setElseVisible(boolean bl){
        ISprite[] is = getSprites().getSprites();
        for (ISprite sp : is) {
            sp.setVisible(bl);
        }
    }
    
    public void removeComponent(LComponent component) {
        if (component != null) {
            remove(component);
            component.dispose();
        }
    }
    
    public void removeLayer(LLayer layer) {
        if (layer != null) {
            remove(layer);
            layer.dispose();
        }
    }
    public void guideTest() {
        synchronized (GuideData.guiderMap) {
        }
    }
    
    public boolean newUserGuideLayer (int index) {
        isTouchNoDealWith = false;
        synchronized (screenSyn) {
            switch (index) {
            case 1:// 共享名称
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdShared = new GdSharedLayer(this, 0);
                    return true;
                }
                break;
            case 2:// 自动寻路引导
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdAotuFindRoad = new GdAutoFindRoadLayer(this);
                    add(GuideData.layerGdAotuFindRoad);
                    GuideData.layerGdAotuFindRoad.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 3:// 装备打造
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdEquip = new GdEquipLayer(this);
                    add(GuideData.layerGdEquip);
                    GuideData.layerGdEquip.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 4:// 人物属性
                if (fullComponent == layerPacksack) {
                    GuideData.layerGdRoleProp = new GdRolePropLayer(this);
                    add(GuideData.layerGdRoleProp);
                    GuideData.layerGdRoleProp.setLocation(0.0, 0.0);
                    if (layerPacksack != null) {
                        layerPacksack.add(GuideData.layerGdRoleProp);
                    }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 6:// 装备强化
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdstrenthen = new GdStrenthenLayer(this);
                    add(GuideData.layerGdstrenthen);
                    GuideData.layerGdstrenthen.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 5:// 降妖秘境攻略
                if (isFullComponetNull() && isInEctype()) {
                    GuideData.layerGdStrategy = new GdStrategyLayer(this);
                    add(GuideData.layerGdStrategy);
                    GuideData.layerGdStrategy.setLocation(0.0, 0.0);
                     if (layerEctype != null) {
                         layerEctype.add(GuideData.layerGdStrategy);
                     }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 7:// 强化冷却
                if (layerStrengthen != null && layerStrengthen.isVisible()) {
                    GuideData.guiderMap.remove(new Byte((byte) 7));
                    GuideData.layerGdstrenCD = new GdStrenCDLayer(this);
                    layerStrengthen.add(GuideData.layerGdstrenCD);
                    GuideData.layerGdstrenCD.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 8:// 起书引导
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdQishu = new GdQishuLayer(this);
                    add(GuideData.layerGdQishu);
                    GuideData.layerGdQishu.setLocation(0.0, 0.0);
                    if (layerQiShu != null && GdQishuLayer.guideStep > 0 && GdQishuLayer.guideStep < GdQishuLayer.MAX_STEP) {
                        layerQiShu.add(GuideData.layerGdQishu);
                    }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 9:// 聊天PK
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdChat = new GdChatLayer(this);
                    add(GuideData.layerGdChat);
                    GuideData.layerGdChat.setLocation(0.0, 0.0);
                    if (layerChat != null && GdQishuLayer.guideStep > 0 && GdChatLayer.guideStep < GdChatLayer.MAX_STEP) {
                        layerChat.add(GuideData.layerGdChat);
                        layerChat.sendToFront(GuideData.layerGdChat);
                    }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 10:// 招募伙伴
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdInvtPartener = new GdInvtPartnerLayer(this);
                    add(GuideData.layerGdInvtPartener);
                    GuideData.layerGdInvtPartener.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 11:// 站位管理
            case 40:// 切换移动方式
                if (isFullComponetNull() && !isInEctype()) {
                    if (layerInvitePartner != null) {
                        layerInvitePartner.setVisible(false);
                    }
                    if (this.layerCustomConfirm != null) {
                        this.layerCustomConfirm.setVisible(false);
                    }
                    GuideData.layerGdPosMethod = new GdPosMethodLayer(this, (byte)(index == 11 ? 0 : 1));
                    add(GuideData.layerGdPosMethod);
                    GuideData.layerGdPosMethod.setLocation(0.0, 0.0);
                    if (this.isCloseControlMenu) {
                        this.openControlMenu();
                    }
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 12:// 洗悟
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdXiWu = new GdXiWuLayer(this);
                    add(GuideData.layerGdXiWu);
                    GuideData.layerGdXiWu.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 13:// 培养
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdFoster = new GdFosterLayer(this);
                    add(GuideData.layerGdFoster);
                    GuideData.layerGdFoster.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 14:// 世界地图
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdWorld = new GdWorldLayer(this);
                    add(GuideData.layerGdWorld);
                    GuideData.layerGdWorld.setLocation(0.0, 0.0);
                    openControlMenu();
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 31:// 帮派
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdBangPai = new GdBangPaiLayer(this);
                    add(GuideData.layerGdBangPai);
                    GuideData.layerGdBangPai.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 15:// 聚钱
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdGatherMoney = new GdGatherMoneyLayer(this);
                    add(GuideData.layerGdGatherMoney);
                    GuideData.layerGdGatherMoney.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 16:// 点将，英雄咨询
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdAppoint = new GdAppointLayer(this);
                    add(GuideData.layerGdAppoint);
                    GuideData.layerGdAppoint.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 17:// 问道修仙
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdWenDao = new GdXiuXianLayer(this);
                    add(GuideData.layerGdWenDao);
                    GuideData.layerGdWenDao.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 33:// 地主
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdLandlord = new GdLandlordLayer(this);
                    add(GuideData.layerGdLandlord);
                    GuideData.layerGdLandlord.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 18:// 秘宝
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdMiBao = new GdMiBaoLayer(this);
                    add(GuideData.layerGdMiBao);
                    GuideData.layerGdMiBao.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 19:// 丹药合成
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdDanYaoComb = new GdDanYaoCombLayer(this);
                    add(GuideData.layerGdDanYaoComb);
                    GuideData.layerGdDanYaoComb.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 27:// 洗炼
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdXiLian = new GdXiLianLayer(this);
                    add(GuideData.layerGdXiLian);
                    GuideData.layerGdXiLian.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 20:// 竞技场
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdJJChang = new GdJJChangLayer(this);
                    add(GuideData.layerGdJJChang);
                    GuideData.layerGdJJChang.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 21:// 酒馆
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdJiuGuan = new GdJiuGuanLayer(this);
                    add(GuideData.layerGdJiuGuan);
                    GuideData.layerGdJiuGuan.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 39:// 复原
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdFuYuan = new GdFuYuanLayer(this);
                    add(GuideData.layerGdFuYuan);
                    GuideData.layerGdFuYuan.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    if (isCloseControlMenu) {
                        openControlMenu();
                    }
                    return true;
                }
                break;
            case 38:// 坐骑
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdHorse = new GdHorseLayer(this);
                    add(GuideData.layerGdHorse);
                    GuideData.layerGdHorse.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    if (isCloseControlMenu) {
                        openControlMenu();
                    }
                    return true;
                }
                break;
            case 36:// 炼丹
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdQiuLk = new GdQiuLKLayer(this);
                    add(GuideData.layerGdQiuLk);
                    GuideData.layerGdQiuLk.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 30:// 补给
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdSubsidy= new GdSubsidyLayer(this);
                    add(GuideData.layerGdSubsidy);
                    GuideData.layerGdSubsidy.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
                break;
            case 22: {// 体力
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdTiLi = new GdTiLiLayer(this);
                    add(GuideData.layerGdTiLi);
                    GuideData.layerGdTiLi.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            case 23: {// 英雄副本
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdHeroFuBen = new GdHeroFuBenLayer(this);
                    add(GuideData.layerGdHeroFuBen);
                    GuideData.layerGdHeroFuBen.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            case 24: {// 地宫
            }
                break;
            case 25: {// 扫荡
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdSweep = new GdSweepLayer(this);
                    add(GuideData.layerGdSweep);
                    GuideData.layerGdSweep.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            case 26: {// 协助
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdAssist = new GdAssistLayer(this);
                    add(GuideData.layerGdAssist);
                    GuideData.layerGdAssist.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            case 28: {// 飞升成神
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdToBeGod = new GdToBeGodLayer(this);
                    add(GuideData.layerGdToBeGod);
                    GuideData.layerGdToBeGod.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
            case 29: {// 炼化
                if (isFullComponetNull() && !isInEctype()) {
                    GuideData.layerGdInLay = new GdInLayLayer(this);
                    add(GuideData.layerGdInLay);
                    GuideData.layerGdInLay.setLocation(0.0, 0.0);
                    GuideData.isGuiding = true;
                    return true;
                }
            }
                break;
             case 32:{// 精英战（装备关卡）
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdJingYing = new GdJingYingLayer(this);
                     add(GuideData.layerGdJingYing);
                     GuideData.layerGdJingYing.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
            }
                break;
             case 37:{// 宠物
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdPet = new GdPetLayer(this);
                     add(GuideData.layerGdPet);
                     GuideData.layerGdPet.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
            }
                break;
             case 41:{// 新手-破封（斩妖台第二章开始）
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdDujie = new GdDujieLayer(this);
                     add(GuideData.layerGdDujie);
                     GuideData.layerGdDujie.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
             }
                break;
             case 34:{// 通天塔
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdSkyTower = new GdSkyTowerLayer(this);
                     add(GuideData.layerGdSkyTower);
                     GuideData.layerGdSkyTower.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
            }
                break;
             case 35:{// 押镖
                 if (isFullComponetNull() && !isInEctype()) {
                     GuideData.layerGdYaBiao = new GdYaBiaoLayer(this);
                     add(GuideData.layerGdYaBiao);
                     GuideData.layerGdYaBiao.setLocation(0.0, 0.0);
                     GuideData.isGuiding = true;
                     return true;
                 }
             }
                break;
            default:
                return true;
            }
            return false;
        }
    }
}
