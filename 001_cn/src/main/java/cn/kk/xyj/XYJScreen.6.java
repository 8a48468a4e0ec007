package cn.kk.xyj;
import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkExpNode;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkMainChatNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.motion.MotionListener;
import cn.kk.game.motion.MoveByPath;
import cn.kk.game.motion.PathRecord;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.layer.ChatLayer;
import cn.kk.xyj.layer.EctypeHeroSelectLayer;
import cn.kk.xyj.layer.EctypeSelectLayer;
import cn.kk.xyj.layer.EctypeWipeOutLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.HorsePackLayer;
import cn.kk.xyj.layer.InlayLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.MagicLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PolishedLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.TaskLayer;
import cn.kk.xyj.layer.VerLayer;
import cn.kk.xyj.layer.XiWuTangLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.UtilsSky;

import java.util.ArrayList;

public class XYJScreen extends KkScreen {

    // 系统图标按钮 图标切换
    private KkSprite system_bg;
    // ===================================打开、收起控制菜单=========================================
    private KkFunctionNode controlOpen;
    private KkFunctionNode controlClose;
    // 功能菜单
    public HorLayer layerHor;
    public VerLayer layerVer;
    public XiWuTangLayer layerXiWuTang;
    public PolishedLayer layerPolished;
    public StrengthenLayer layerStrengthen;
    public HorsePackLayer layerHorsePack;
    public PacksackLayer layerPacksack;
    public InlayLayer layerInlay;
    public RoleSelectLayer layerSelectRole;
    public TaskLayer layerTask;

    private Point touchMoveBegin = new Point();
    private Point touchMoveEnd = new Point();

    public MagicLayer layerMagic;

    public PositionMethodLayer layerPostitionMethod;
    public KkMainChatNode chatNode;
    public KkLabel nextOpenFunction;
    // 经验条后面的背景
    private KkSprite nextBG;

    private int exp_height = 20;

    public EctypeSelectLayer layerEctypeSelect;
    public EctypeHeroSelectLayer layerEctypeHeroSelect;
    public EctypeWipeOutLayer layerEctypeWipeOut;
    private KkBackground chartBg;
    public ChatLayer layerChat;
    public KkExpNode kkExp;

    public boolean isMove = false;
    public boolean isInMotion = false;
    public boolean isCloseControlMenu = true;

    @Override
    public void moveStep(int step, int type) {
        if (Database.screenXYJ.waitSynNode != null && Database.screenXYJ.waitSynNode.isVisible()) return;
        isMove = true;
        if (isFullComponent()) {
            // 在有移动列表时进行
            if (fullComponent == layerPacksack) {
                if (layerPacksack.layerFoster == null || !layerPacksack.layerFoster.isVisible()) {
                    if (((PacksackLayer) layerPacksack).isInMove) {
                        if ((layerPacksack.typeClick == 2 || layerPacksack.typeClick == 3) && type < 0)
                            layerPacksack.moveStep(step);
                        else
                            layerPacksack.moveStep(step);
                    }
                }
            } else if (fullComponent == layerInlay) {
                if (((InlayLayer) layerInlay).isInMove && type > 0) {
                    layerInlay.moveStep(step);
                }
            } else if (fullComponent == layerSelectRole) {
                if (((RoleSelectLayer) layerSelectRole).isInMove && type > 0) {
                    layerSelectRole.moveStep(step);
                }
            } else if (fullComponent == layerTask) {
                if (((TaskLayer) layerTask).isInMove && type < 0) {
                    layerTask.moveStep(step);
                }
            } else if (fullComponent == layerEctypeHeroSelect) {
                if (((EctypeHeroSelectLayer) layerEctypeHeroSelect).isInMove && type < 0) {
                    layerEctypeWipeOut.moveStep(step);

                    touchMoveBegin.x = touchMoveEnd.x;
                    touchMoveBegin.y = touchMoveEnd.y;

                }
            } else if (fullComponent == layerEctypeSelect) {
                if (((EctypeSelectLayer) layerEctypeSelect).isInMove) {
                    if (layerEctypeSelect.typeClick == 0 && type < 0)
                        layerEctypeWipeOut.moveStep(step);
                    else if (layerEctypeSelect.typeClick == 1 && type < 0)
                        layerEctypeSelect.moveStep(step);
                }
            } else if (fullComponent == layerStrengthen) {
                if (((StrengthenLayer) layerStrengthen).isInMove && type > 0) {
                    layerStrengthen.moveStep(step);
                }
            } else if (fullComponent == layerInlay) {
                if (((EctypeSelectLayer) layerEctypeSelect).isInMove && type > 0) {
                    layerInlay.moveStep(step);
                }
            } else if (fullComponent == layerPolished) {
                if (((PolishedLayer) layerPolished).isInMove && type > 0) {
                    layerPolished.moveStep(step);
                }
            } else if (fullComponent == layerPostitionMethod) {
                if (((PositionMethodLayer) layerPostitionMethod).isInMove && type > 0) {
                    layerPostitionMethod.moveStep(step);
                    touchMoveBegin.x = touchMoveEnd.x;
                    touchMoveBegin.y = touchMoveEnd.y;
                } else if (((PositionMethodLayer) layerPostitionMethod).isInMove && type < 0) {
                    layerPostitionMethod.moveStep(step);
                    touchMoveBegin.x = touchMoveEnd.x;
                    touchMoveBegin.y = touchMoveEnd.y;
                }
            } else if (fullComponent == layerMagic) {
                if (((MagicLayer) layerMagic).isInMove) {
                    if (layerMagic.typeClick == 1 && type > 0)
                        layerMagic.moveStep(step);
                    else if (layerMagic.typeClick == 0 && type < 0)
                        layerMagic.moveStep(step);
                }
            } else if (fullComponent == layerXiWuTang) {
                if (((XiWuTangLayer) layerXiWuTang).isInMove) {
                    if (layerXiWuTang.moveSelectType == 2 && type < 0)
                        layerXiWuTang.moveStep(step);
                    else
                        layerXiWuTang.moveStep(step);
                }
            } else if (fullComponent == layerChat) {
                if (((ChatLayer) layerChat).isInMove && type > 0) {
                    layerChat.moveStep(step);
                }
            }
        }
    }
    @Override
    public void moveStep(boolean heavyMode, int type, int addition) {
        if (Database.screenXYJ.waitSynNode != null && Database.screenXYJ.waitSynNode.isVisible()) return;
        isMove = true;
        if (isFullComponent()) {
            // 在有移动列表时进行
            if (fullComponent == layerPacksack) {
                if (layerPacksack.layerFoster == null || !layerPacksack.layerFoster.isVisible()) {
                    if (((PacksackLayer) layerPacksack).isInMove) {
                        if ((layerPacksack.typeClick == 2 || layerPacksack.typeClick == 3) && type < 0)
                            layerPacksack.moveStep(heavyMode, addition);
                        else
                            layerPacksack.moveStep(heavyMode, addition);
                    }
                }
            } else if (fullComponent == layerInlay) {
                if (((InlayLayer) layerInlay).isInMove && type > 0) {
                    layerInlay.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerSelectRole) {
                if (((RoleSelectLayer) layerSelectRole).isInMove && type > 0) {
                    layerSelectRole.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerTask) {
                if (((TaskLayer) layerTask).isInMove && type < 0) {
                    layerTask.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerEctypeHeroSelect) {
                if (((EctypeHeroSelectLayer) layerEctypeHeroSelect).isInMove && type < 0) {
                    layerEctypeWipeOut.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerEctypeSelect) {
                if (((EctypeSelectLayer) layerEctypeSelect).isInMove) {
                    if (layerEctypeSelect.typeClick == 0 && type < 0)
                        layerEctypeWipeOut.moveStep(heavyMode, addition);
                    else if (layerEctypeSelect.typeClick == 1 && type < 0)
                        layerEctypeSelect.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerStrengthen) {
                if (((StrengthenLayer) layerStrengthen).isInMove && type > 0) {
                    layerStrengthen.moveStep(heavyMode, addition);
                }
            }else if (fullComponent == layerPolished) {
                if (((PolishedLayer) layerPolished).isInMove && type > 0) {
                    layerPolished.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerPostitionMethod) {
                if (((PositionMethodLayer) layerPostitionMethod).isInMove && type > 0) {
                    layerPostitionMethod.moveStep(heavyMode, addition);
                } else if (((PositionMethodLayer) layerPostitionMethod).isInMove && type < 0) {
                    layerPostitionMethod.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerMagic) {
                if (((MagicLayer) layerMagic).isInMove) {
                    if (layerMagic.typeClick == 1 && type > 0)
                        layerMagic.moveStep(heavyMode, addition);
                    else if (layerMagic.typeClick == 0 && type < 0)
                        layerMagic.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerXiWuTang) {
                if (((XiWuTangLayer) layerXiWuTang).isInMove) {
                    if (layerXiWuTang.moveSelectType == 2 && type < 0)
                        layerXiWuTang.moveStep(heavyMode, addition);
                    else
                        layerXiWuTang.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerChat) {
                if (((ChatLayer) layerChat).isInMove && type > 0) {
                    layerChat.moveStep(heavyMode, addition);
                }
            } else if (fullComponent == layerHorsePack) {
                if (((HorsePackLayer) layerHorsePack).isInMove) {
                    layerHorsePack.moveStep(heavyMode, addition);
                }
            }
        }
    }

    @Override
    public void afterMove() {
        if (isFullComponent()) {
            if (fullComponent != null && !guideAfterMove()) {
                if (fullComponent == layerPacksack) {
                    layerPacksack.afterMove();
                } else if (fullComponent == layerSelectRole) {
                    layerSelectRole.afterMove();
                } else if (fullComponent == layerTask) {
                    layerTask.afterMove();
                } else if (fullComponent == layerStrengthen) {
                    layerStrengthen.afterMove();
                } else if (fullComponent == layerEctypeSelect) {
                    layerEctypeSelect.afterMove();
                } else if (fullComponent == layerInlay) {
                    layerInlay.afterMove();
                } else if (fullComponent == layerPolished) {
                    layerPolished.afterMove();
                } else if (fullComponent == layerPostitionMethod) {
                    layerPostitionMethod.afterMove();
                } else if (fullComponent == layerXiWuTang) {
                    layerXiWuTang.afterMove();
                } else if (fullComponent == layerMagic) {
                    layerMagic.afterMove();
                } else if (fullComponent == layerChat) {
                    layerChat.afterMove();
                } else if (fullComponent == layerHorsePack) {
                    layerHorsePack.afterMove();
                }

                isMove = false;
                touchMoveBegin.setZero();
                touchMoveEnd.setZero();
            }
        }
    }

    @Override
    public void onDoubleTouchDown(int x, int y) {
        if (layerNormalShop != null && layerNormalShop.isVisible()) {
            layerNormalShop.onDoubleClick(x,y);
        }
        if (layerMysticalSace != null && layerMysticalSace.isVisible()) {
            layerMysticalSace.onDoubleClick(x,y);
        }

        System.out.println("double down click");
    }

    @Override
    public void onLongTouchDown(int x, int y) {
        if (!GuideData.isGuiding || !guideOnLongTouchDown(x, y)) {
            if (onClick(layerPacksack, false)) {
                layerPacksack.isDrag = layerPacksack.chooseIdByPosition(x, y);
            }else if (onClick(layerInlay, false)) {
                layerInlay.isDrag = layerInlay.chooseIdByPosition(x, y);
            }else if (onClick(layerPostitionMethod, false)) {
                layerPostitionMethod.isDrag = layerPostitionMethod.chooseIdByPosition(x, y);
            } else if (onClick(layerMagic, false)) {
                layerMagic.isDrag = layerMagic.chooseIdByPosition(x, y);
            } else if (onClick(layerXiWuTang, false)) {
                layerXiWuTang.isDrag = layerXiWuTang.chooseIdByPosition(x, y);
            } else if (onClick(layerHorsePack, false)) {
                layerHorsePack.isDrag = layerHorsePack.chooseIdByPosition(x, y);
            }
        }
    }

    /** 关闭控制面板 **/
    public void closeControlMenu() {
        if (isInMotion) return;
        moveLayerHor(false);
        moveLayerVer(false);

        system_bg.setVisible(false);
        controlOpen.setVisible(true);
        controlClose.setVisible(false);

        chatNode.setLocation(0, getHeight() - exp_height - chatNode.getHeight());
        chartBg.setLocation(0, getHeight() - chartBg.getHeight() - exp_height);
        kkExp.setVisible(true);
        nextOpenFunction.setVisible(true);
        nextBG.setVisible(true);

        isCloseControlMenu = true;
        try {
            if (PlatformUtils.isSkyPlatform()) {
                Class.forName("com.skymobi.freesky.FreeSkySdk");
                UtilsSky.showShareButton2();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void openChatLayer() {
        if (fullComponent != null) fullComponent.setVisible(false);
        if (layerChat == null) {
            layerChat = new ChatLayer(getWidth(), getHeight() , this);
            add(layerChat);
            layerChat.setLocation(0, 0);
        } else {
            layerChat.setVisible(true);
        }
        setFullComponent(layerChat, true);
    }

    //打开控制面板
    public void openControlMenu() {
        if (isInMotion) return;
        kkExp.setVisible(false);
        nextOpenFunction.setVisible(false);
        nextBG.setVisible(false);

        chatNode.setLocation(0, getHeight() - chatNode.getHeight() - controlOpen.getHeight());
        chartBg.setLocation(0, getHeight() - chartBg.getHeight() - controlOpen.getHeight());
        moveLayerHor(true);
        moveLayerVer(true);

        system_bg.setVisible(true);
        controlOpen.setVisible(false);
        controlClose.setVisible(true);

        isCloseControlMenu = false;
        try {
            if (PlatformUtils.isSkyPlatform()) {
                Class.forName("com.skymobi.freesky.FreeSkySdk");
                UtilsSky.hideShareButton();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //移动水平功能菜单
    public void moveLayerHor(boolean ismove) {
        ArrayList<PathRecord> path = new ArrayList<PathRecord>();
        if (!ismove) {
            layerHor.setWidth((int) (controlOpen.getX() + controlOpen.getWidth() / 2 - layerHor.layerX));
            layerHor.setHeight(layerHor.layerHeight);
            PathRecord current = new PathRecord((int) (controlOpen.getX() + controlOpen.getWidth() / 2), layerHor.layerY,
                    250);
            path.add(current);

            MoveByPath moveByPath = new MoveByPath(layerHor.layerX, layerHor.layerY, path, true);
            moveByPath.setMotionListener(new MotionListener() {

                @Override
                public void stop(LComponent o) {
                    isInMotion = false;
                    layerHor.setWidth(0);
                    layerHor.setHeight(layerHor.layerHeight);
                }

                @Override
                public void start(LComponent o) {
                }

                @Override
                public void process(LComponent o) {
                }
            });
            isInMotion = true;
            layerHor.runMotion(moveByPath);

        } else {
            layerHor.setWidth(0);
            layerHor.setHeight(layerHor.layerHeight);

            PathRecord current = new PathRecord(layerHor.layerX - layerHor.layerWidth / 8 , layerHor.layerY, 250);
            path.add(current);
            current = new PathRecord(layerHor.layerX + layerHor.layerWidth / 16 , layerHor.layerY, 100);
            path.add(current);
            current = new PathRecord(layerHor.layerX - layerHor.layerWidth / 32 , layerHor.layerY, 80);
            path.add(current);
            current = new PathRecord(layerHor.layerX + layerHor.layerWidth / 64, layerHor.layerY, 60);
            path.add(current);
            current = new PathRecord(layerHor.layerX - layerHor.layerWidth / 128 , layerHor.layerY, 40);
            path.add(current);
            current = new PathRecord(layerHor.layerX , layerHor.layerY, 20);
            path.add(current);
            MoveByPath moveByPath = new MoveByPath((int) (controlOpen.getX() + controlOpen.getWidth() / 2),
                    layerHor.layerY, path, true);
            moveByPath.setMotionListener(new MotionListener() {

                @Override
                public void stop(LComponent o) {
                    isInMotion = false;
                    layerHor.setWidth(layerHor.layerWidth);
                    layerHor.setHeight(layerHor.layerHeight);
                }

                @Override
                public void start(LComponent o) {
                }

                @Override
                public void process(LComponent o) {
                }
            });
            isInMotion = true;
            layerHor.runMotion(moveByPath);
        }
        if (!layerHor.isVisible())
            layerHor.setVisible(true);
    }

    //移动垂直功能菜单
    public void moveLayerVer(boolean ismove) {
        ArrayList<PathRecord> path = new ArrayList<PathRecord>();
        if (!ismove) {
            layerVer.setWidth(layerVer.layerWidth);
            layerVer.setHeight((int) controlOpen.getY() + controlOpen.getHeight() / 2 - layerVer.layerY);

            PathRecord current = new PathRecord(layerVer.layerX, (int) controlOpen.getY() + controlOpen.getHeight() / 2,
                    250);
            path.add(current);
            MoveByPath moveByPath = new MoveByPath(layerVer.layerX, layerVer.layerY, path, true);

            layerVer.runMotion(moveByPath);
            moveByPath.setMotionListener(new MotionListener() {

                @Override
                public void stop(LComponent o) {
                    isInMotion = false;
                    layerVer.setWidth(0);
                    layerVer.setHeight(0);
                }

                @Override
                public void start(LComponent o) {
                }

                @Override
                public void process(LComponent o) {
                }
            });

        } else {
            layerVer.setWidth(layerVer.layerWidth);
            layerVer.setHeight(0);

            PathRecord current = new PathRecord(layerVer.layerX ,
                    layerVer.layerY - layerVer.layerHeight / 8, 250);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY + layerVer.layerHeight / 16 , 100);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY - layerVer.layerHeight / 32, 80);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY + layerVer.layerHeight / 64 , 60);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY - layerVer.layerHeight / 128, 40);
            path.add(current);
            current = new PathRecord(layerVer.layerX, layerVer.layerY, 20);
            path.add(current);
            MoveByPath moveByPath = new MoveByPath(layerVer.layerX,
                    (int) (controlOpen.getY() + controlOpen.getHeight() / 2), path, true);

            layerVer.runMotion(moveByPath);
            moveByPath.setMotionListener(new MotionListener() {

                @Override
                public void stop(LComponent o) {
                    isInMotion = false;
                    layerVer.setWidth(layerVer.layerWidth);
                    layerVer.setHeight(layerVer.layerHeight);
                }

                @Override
                public void start(LComponent o) {
                }

                @Override
                public void process(LComponent o) {
                }
            });

        }
        if (!layerVer.isVisible())
            layerVer.setVisible(true);
    }

}
