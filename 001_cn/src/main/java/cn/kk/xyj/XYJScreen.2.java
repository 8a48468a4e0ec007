package cn.kk.xyj;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Monster;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.layer.GdAppointLayer;
import cn.kk.xyj.layer.GdBangPaiLayer;
import cn.kk.xyj.layer.GdDujieLayer;
import cn.kk.xyj.layer.GdEquipLayer;
import cn.kk.xyj.layer.GdFuYuanLayer;
import cn.kk.xyj.layer.GdInvtPartnerLayer;
import cn.kk.xyj.layer.GdJJChangLayer;
import cn.kk.xyj.layer.GdJiuGuanLayer;
import cn.kk.xyj.layer.GdPetLayer;
import cn.kk.xyj.layer.GdPosMethodLayer;
import cn.kk.xyj.layer.GdQishuLayer;
import cn.kk.xyj.layer.GdStrenthenLayer;
import cn.kk.xyj.layer.GdTaskLayer;
import cn.kk.xyj.layer.GdToBeGodLayer;
import cn.kk.xyj.layer.GdWorldLayer;
import cn.kk.xyj.layer.GdXiWuLayer;
import cn.kk.xyj.layer.GdXiuXianLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.VerLayer;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XYJScreen extends KkScreen {
   private static long lastTime;
   public static MapFile mapFile;

   public static int screenX = 0;
   // 屏幕同步
   public static Object screenSyn = new Object();

   public static MapDrawer mapDrawer = new MapDrawer();

   // 用户导题
   public static GuideData userGuide = new GuideData();

   // 画所有名称的帧数
   public static int allNameDrawFrame = 20;

   public KkButton mapNameNode;

   public boolean isTouchNoDealWith = false;

   public RoleAction actionRoleTargerPoint = new RoleAction((short) 99,
         (short) 1, (short) 0, (byte) 0);

   public RoleAction gogogo = new RoleAction((short) 99, (short) 10,
         (short) 0, (byte) 0);

   public RoleAction acceptTask = new RoleAction((short) 99, (short) 6,
         (short) 0, (byte) 0);
   public RoleAction finishTask = new RoleAction((short) 99, (short) 7,
         (short) 0, (byte) 0);
   public RoleAction levelUp = new RoleAction((short) 99, (short) 9, (short) 0,
         (byte) 0);
   public RoleAction fixedPosition = new RoleAction((short) 99, (short) 17,
         (short) 0, (byte) 0);
   public RoleAction baozhaAction = new RoleAction((short) 1001, (short) 0,
         (short) 0, (byte) 0);

   public HorLayer layerHor;
   public VerLayer layerVer;
   public GuideLayer layerGuide;

   public KkFunctionNode mealNode;

   @Override
   public void draw(LGraphics g) {
      try {
         if (mealNode != null) {
            if (Database.me.mealNum > 0) {
               mealNode.setVisible(true);
            } else if (Database.me.mealNum == 0) {
               mealNode.setVisible(false);
            }
         }

         if (System.currentTimeMillis() - lastTime > 3000) {
            changeNextFunction();
            lastTime = System.currentTimeMillis();
         }
         Database.me.walk();

         MapFile mapFile = Database.currMapFile
               .get(Database.cityId);
         if (mapFile != null) {
            synchronized (Database.currMapFile) {
               if (mapFile.ectype != 0 && mapFile.ectype != 4
                     && mapFile.ectype != 7 && mapFile.ectype != 6) {
                  try {
                     for (Monster monster : mapFile.monsters)
                        monster.walk();
                  } catch (Exception e) {
                  }
               } else {
                  try {
                     synchronized (mapFile.roles) {
                        for (Role role : mapFile.roles.values())
                           role.walk();
                     }
                  } catch (Exception e) {
                  }
               }
            }
         }
         synchronized (screenSyn) {
            if (mapFile != null) {
               mapDrawer.drawBackground(g);
               if (mapFile.ectype == 0) {
                  mapDrawer.drawTransport(g);
                  mapDrawer.drawNpcs(g);
                  drawRoles(g);
                  updateAndDrawTaskGuide(g);
               } else if (mapFile.ectype == 6) {
                  mapDrawer.drawNpcs(g);
                  drawRoles(g);
               } else if (!Database.fighting) {

                  mapDrawer.drawMonsters(g);
                  drawRoles(g);
               }
               // 角色移动目标点
               if (isTouchNoDealWith) {
                  ActionDrawer.drawAction(
                        g,
                        actionRoleTargerPoint,
                        (int) (((Role) Database.me).targetX - screenX),
                        (int) ((Role) Database.me).targetY, false, false, true);
               }

               mapDrawer.drawQianJing(g);
               if (mapFile.ectype != 0 && !mapFile.monsters.isEmpty()) {
                  ActionDrawer.drawAction(g, gogogo, 600, 160, false, false,
                        true);
               }
               drawEffect(g);
            }
         }

         if (allNameDrawFrame >= 0 && mapFile != null) {
            if (Database.NEXT_FRAME)
               allNameDrawFrame--;
            if (mapNameNode != null) {
               mapNameNode.setText(mapFile.name);
               mapNameNode.createUI(
                     g,
                     (getWidth() - mapNameNode.getWidth()) / 2,
                     100,
                     mapNameNode,
                     mapNameNode.getImageUI());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void updateGuidePosition() {
      if (GuideData.layerGdEquip != null
            && GdEquipLayer.guideStep == 2) {
         if (layerHor != null
               && GuideData.layerGdEquip.arrowNineNode != null) {
            GuideData.layerGdEquip.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[1].getX()
                  + layerHor.buttonHor[1].getWidth() / 2);
            GuideData.layerGdEquip.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[1].getY());
         }
      } else if (GuideData.layerGdstrenthen != null
            && GdStrenthenLayer.guideStep == 1) {
         if (layerHor != null
               && GuideData.layerGdstrenthen.arrowNineNode != null) {
            GuideData.layerGdstrenthen.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[2].getX()
                  + layerHor.buttonHor[2].getWidth() / 2);
            GuideData.layerGdstrenthen.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[2].getY());
         }
      } else if (GuideData.layerGdQishu != null
            && GdQishuLayer.guideStep == 1) {
         if (layerHor != null && GuideData.layerGdQishu.arrowNineNode != null) {
            GuideData.layerGdQishu.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[5].getX()
                  + layerHor.buttonHor[5].getWidth() / 2);
            GuideData.layerGdQishu.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[5].getY());
         }
      } else if (GuideData.layerGdPosMethod != null
            && (GdPosMethodLayer.guideStep == 0 || GdPosMethodLayer.guideStep == 3)) {
         if (layerHor != null
               && GuideData.layerGdPosMethod.arrowNineNode != null) {
            GuideData.layerGdPosMethod.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[3].getX()
                  + layerHor.buttonHor[3].getWidth() / 2);
            GuideData.layerGdPosMethod.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[3].getY());
         }
      } else if (GuideData.layerGdWenDao != null
            && GdXiuXianLayer.guideStep == 1) {
         if (layerHor != null && GuideData.layerGdWenDao.arrowNineNode != null) {
            GuideData.layerGdWenDao.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[4].getX()
                  + layerHor.buttonHor[4].getWidth() / 2);
            GuideData.layerGdWenDao.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[4].getY());
         }
      } else if (GuideData.layerGdToBeGod != null
            && GdToBeGodLayer.guideStep == 1) {
         if (layerHor != null && GuideData.layerGdToBeGod.arrowNineNode != null) {
            GuideData.layerGdToBeGod.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[9].getX()
                  + layerHor.buttonHor[9].getWidth() / 2);
            GuideData.layerGdToBeGod.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[9].getY());
         }
      } else if (GuideData.layerGdBangPai != null
            && GdBangPaiLayer.guideStep == 1) {
         if (layerHor != null && GuideData.layerGdBangPai.arrowNineNode != null) {
            GuideData.layerGdBangPai.arrowNineNode.arrowDirX = (int) (layerHor
                  .getX()
                  + layerHor.buttonHor[7].getX()
                  + layerHor.buttonHor[7].getWidth() / 2);
            GuideData.layerGdBangPai.arrowNineNode.arrowDirY = (int) (layerHor
                  .getY() + layerHor.buttonHor[7].getY());
         }
      } else if (GuideData.layerGdJiuGuan != null
            && GdJiuGuanLayer.guideStep == 0) {
         if (layerGuide != null
               && GuideData.layerGdJiuGuan.arrowNineNode != null) {
            GuideData.layerGdJiuGuan.arrowNineNode.arrowDirX = (int) (layerGuide
                  .getX()
                  + layerGuide.actionSp[2].getX() + layerGuide.actionSp[2]
                  .getWidth() / 2);
            GuideData.layerGdJiuGuan.arrowNineNode.arrowDirY = (int) (layerGuide
                  .getY()
                  + layerGuide.actionSp[2].getY() + layerGuide.actionSp[2]
                  .getHeight());
         }
      } else if (GuideData.layerGdJJChang != null
            && GdJJChangLayer.guideStep == 0) {
         if (layerGuide != null
               && GuideData.layerGdJJChang.arrowNineNode != null) {
            GuideData.layerGdJJChang.arrowNineNode.arrowDirX = (int) (layerGuide
                  .getX()
                  + layerGuide.actionSp[1].getX() + layerGuide.actionSp[1]
                  .getWidth() / 2);
            GuideData.layerGdJJChang.arrowNineNode.arrowDirY = (int) (layerGuide
                  .getY()
                  + layerGuide.actionSp[1].getY() + layerGuide.actionSp[1]
                  .getHeight());
         }
      } else if (GuideData.layerGdWorld != null
            && GdWorldLayer.guideStep == 0
            && GuideData.layerGdWorld.arrowNineNode != null) {
         GuideData.layerGdWorld.arrowNineNode.arrowDirX = (int) (layerVer
               .getX() + layerVer.buttonVer[2].getX());
         GuideData.layerGdWorld.arrowNineNode.arrowDirY = (int) (layerVer
               .getY()
               + layerVer.buttonVer[2].getY() + layerVer.buttonVer[2]
               .getHeight() / 2);
      } else if (GuideData.layerGdXiWu != null && GdXiWuLayer.guideStep == 0
            && GuideData.layerGdXiWu.arrowNineNode != null) {
         GuideData.layerGdXiWu.arrowNineNode.arrowDirX = (int) (layerVer
               .getX() + layerVer.buttonVer[1].getX());
         GuideData.layerGdXiWu.arrowNineNode.arrowDirY = (int) (layerVer
               .getY()
               + layerVer.buttonVer[1].getY() + layerVer.buttonVer[1]
               .getHeight() / 2);
      } else if (GuideData.layerGdPet != null && GdPetLayer.guideStep == 1
            && GuideData.layerGdPet.arrowNineNode != null) {
         GuideData.layerGdPet.arrowNineNode.arrowDirX = (int) (layerHor
               .getX() + layerHor.buttonHor[6].getX() + layerHor.buttonHor[6]
               .getWidth() / 2);
         GuideData.layerGdPet.arrowNineNode.arrowDirY = (int) (layerHor
               .getY() + layerHor.buttonHor[6].getY());
      } else if (GuideData.layerGdFuYuan != null
            && GdFuYuanLayer.guideStep == 1
            && GuideData.layerGdFuYuan.arrowNineNode != null) {
         GuideData.layerGdFuYuan.arrowNineNode.arrowDirX = (int) (layerHor
               .getX() + layerHor.buttonHor[8].getX() + layerHor.buttonHor[8]
               .getWidth() / 2);
         GuideData.layerGdFuYuan.arrowNineNode.arrowDirY = (int) (layerHor
               .getY() + layerHor.buttonHor[8].getY());
      } else if (GuideData.layerGdDujie != null
            && GdDujieLayer.guideStep == 1
            && GuideData.layerGdDujie.arrowNineNode != null) {
         GuideData.layerGdDujie.arrowNineNode.arrowDirX = (int) (layerHor
               .getX() + layerHor.buttonHor[1].getX() + layerHor.buttonHor[1]
               .getWidth() / 2);
         GuideData.layerGdDujie.arrowNineNode.arrowDirY = (int) (layerHor
               .getY() + layerHor.buttonHor[1].getY());
      }
   }

   private void updateAndDrawTaskGuide(LGraphics g) {
      if (userGuide != null) {
         if (GuideData.layerGdTask != null) {
            int index = GdTaskLayer.guideStep;
            if (index > -1 && GdTaskLayer.locX[index] == -1) {
               Npc npcGot = GdTaskLayer.getGdNpc();
               if (npcGot != null) {
                  int locx = (int) npcGot.getX();
                  KkUserGuideBgNode gdNode = GuideData.layerGdTask.userGuideNode;
                  gdNode.setLocation(locx - screenX, GdTaskLayer.locY[index]);
               }
            }

         } else if ((GuideData.layerGdInvtPartener == null
               || GdInvtPartnerLayer.guideStep != 0)
               && GuideData.layerGdAppoint != null
               && GdAppointLayer.guideStep == 0) {
            int index = GdAppointLayer.guideStep;
            Npc npcGot = GdAppointLayer.getGdNpc();
            if (npcGot != null) {
               int locx = (int) npcGot.getX();
               KkUserGuideBgNode arNode = GuideData.layerGdAppoint.arrowNineNode;
               arNode.setLocation(locx - screenX, GdTaskLayer.locY[index]);
            }

         } 
      }
   }

   private void drawEffect(LGraphics g) {
      if (!Database.fighting) {

         if (acceptTask.isNeedPlay && !acceptTask.isPlayDone) {
            acceptTask.isPlayDone = ActionDrawer.drawAction(g, acceptTask,
                  getWidth() / 2, getHeight() / 2, false, false, true);
            acceptTask.offsetY -= getHeight() / 20;

            if (acceptTask.isPlayDone) {
               acceptTask.reset();
            }
         } else if (finishTask.isNeedPlay && !finishTask.isPlayDone) {
            finishTask.isPlayDone = ActionDrawer.drawAction(g, finishTask,
                  getWidth() / 2, getHeight() / 2, false, false, true);
            finishTask.offsetY -= getHeight() / 20;

            if (finishTask.isPlayDone) {
               finishTask.reset();
            }
         } else if (levelUp.isNeedPlay && !levelUp.isPlayDone) {
            levelUp.isPlayDone = ActionDrawer.drawAction(g, levelUp,
                  getWidth() / 2, getHeight() / 2, false, false, true);
            levelUp.offsetY -= getHeight() / 20;

            if (levelUp.isPlayDone) {
               levelUp.reset();
            }
         }
      }
   }

   private void drawRoles(LGraphics g) {
      try {
         if (mapFile != null
               && ((mapFile.ectype == 0) || (mapFile.ectype == 4) || (mapFile.ectype == 7))
               && Database.isScreenRoleOpen) {
            List<Role> roles = new ArrayList<Role>();
            roles.add(Database.me);
            if (Database.currMapFile
                  .get(Database.cityId).roles != null)
               for (Object role : Database.currMapFile
                     .get(Database.cityId).roles.values())
                  roles.add((Role) role);

            Collections.sort(roles);
            for (Role role : roles)
               role.action(g);
         } else if (mapFile != null && mapFile.ectype == 6) {
            List<Role> roles = new ArrayList<Role>();
            if (GangData.isShowMySelf)
               roles.add(Database.me);
            if (Database.currMapFile
                  .get(Database.cityId).roles != null) {
               for (Object role : Database.currMapFile
                     .get(Database.cityId).roles.values())
                  roles.add((Role) role);
               if (GangData.robberRole != null && GangData.robberRole.roleId > 0)
                  roles.add(GangData.robberRole);
            }
            Collections.sort(roles);

            synchronized (GangData.roleSyn) {
               for (Role role : roles)
                  role.action(g);
            }

            GangData.robberRole.ra.resetAllPlayFrame();
            ActionDrawer.drawAction(g, fixedPosition, 1050 - screenX, 250,
                  false, false, true);
            if (GangData.robberRole != null && GangData.robberRole.roleId > 0
                  && !GangData.robberRole.ra.isNeedDelay()) {
               ActionDrawer.drawAction(g, baozhaAction, 1050 - screenX + 70,
                     230, false, false, true);
            }
         } else {
            Database.me.action(g);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void drawRoles1(LGraphics g) {
      try {
         if (mapFile != null && mapFile.ectype == 0) {
            List<Role> roles = new ArrayList<Role>();
            if (Database.me.y < 250.0F)
               roles.add(Database.me);
            if (Database.currMapFile.get(Database.cityId) != null
                  && Database.currMapFile.get(Database.cityId).roles != null)
               for (Object role : Database.currMapFile
                     .get(Database.cityId).roles.values())
                  if (((Role) role).y < 250.0F)
                     roles.add((Role) role);

            Collections.sort(roles);
            for (Role role : roles)
               role.action(g);
         } else {
            Database.me.action(g);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void drawRoles2(LGraphics g) {
      try {
         if (mapFile != null && mapFile.ectype == 0) {
            List<Role> roles = new ArrayList<Role>();
            if (Database.me.y >= 250.0F)
               roles.add(Database.me);
            if (Database.currMapFile.get(Database.cityId) != null
                  && Database.currMapFile.get(Database.cityId).roles != null)
               for (Object role : Database.currMapFile
                     .get(Database.cityId).roles.values())
                  if (((Role) role).y >= 250.0F)
                     roles.add((Role) role);

            Collections.sort(roles);
            for (Role role : roles)
               role.action(g);
         } else {
            Database.me.action(g);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void showAlter() {
   }

   // 当前是否在boss副本中
   public static boolean isInBossEctype() {
      return mapFile != null
            && Database.currMapFile
                  .get(Short.valueOf(Database.cityId)).ectype == 4;
   }

   public static boolean isInBangPaiBossEctype() {
      return mapFile != null
            && Database.currMapFile
                  .get(Short.valueOf(Database.cityId)).ectype == 7;
   }

}
