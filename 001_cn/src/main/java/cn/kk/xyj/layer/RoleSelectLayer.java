/*
 * Builds and drives a full-screen layer showing the player role and partners in a paged selection
 * node, with stat labels, an appoint button and its cooldown countdown, close and role buttons,
 * and page arrows. The constructor lays out every child once. setDefault, changeShowType and
 * changeByRole then refresh what is shown, while setVisible works out which controls appear from
 * guide flags, showType and Database.me.appointTime. onClick routes each tap in priority order:
 * the confirm layer, active guide layers, the appoint layer, then the other controls. Hiding the
 * layer also removes the screen's layerSelectRole and clears that reference.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkLabelButton;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRoleShadeSelectNode;
import cn.kk.game.core.graphics.component.KkSelectShow;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.listener.VisibleListener;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;

public class RoleSelectLayer extends KkLayer {
  public KkRoleShadeSelectNode roleSelectNode;

  public KkButton buttonClose=null;

  public KkImageButton buttonRole;

  public KkButton buttonAppoint;

  public KkSprite arrowLeft;

  public KkSprite arrowRight;

  public AppointLayer layerAppoint;

  public KkSelectShow selectShow;

  /**
   * Shares the top-right area with buttonAppoint. In showType 0, while the guide allows
   * appointing, one of the two is shown, depending on whether Database.me.appointTime has passed.
   */
  private KkTextTimeNode appointColdTime;

  public KkLabelButton labelButtonSports;

  public KkLabelButton labelButtonRenown;

  public KkLabelButton labelButtonTitle;

  public KkLabelButton labelButtonZhanli;

  public KkLabelButton labelButtonBangpai;

  private XYJScreen xyjScreen;

  /**
   * Static, so the mode survives between instances. 0 shows renown and the appoint controls, 1
   * shows the zhanli and bangpai labels. showPacksackLayer passes it on to the packsack layer.
   */
  public static int showType = 0;
  /**
   * Rebuilt by every init and handed to the confirm layer after an appoint succeeds.
   */
  public static StringDraw priseStringDraw;

  /**
   * Reference size for the scaling helpers below; with the heightOri pair it maps 800x480
   * coordinates onto the layer's real size.
   */
  int widthOri = 800;

  int heightOri = 480;

  public RoleSelectLayer(XYJScreen xyjScreen, int w, int h) {
    super(w, h);
    this.xyjScreen = xyjScreen;
    init();
  }

  private void init() {
    // The background is shared across layers through LayerData. It is created once, at the size of
    // the first layer that needs it, and added again to each later layer.
    if (LayerData.fullLayerBg == null) {
      LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
      add(LayerData.fullLayerBg);
    }
    else {
      add(LayerData.fullLayerBg);
    }
    
    // 委派完成后的奖励提示
    priseStringDraw = new StringDraw("你的伙伴去", LColor.white);
    ColorText colorText = new ColorText("搬钻头", LColor.buttonColor);
    priseStringDraw.add(colorText);
    ColorText colorText1 = new ColorText("辛苦了一天，你获得了", LColor.white);
    priseStringDraw.add(colorText1);
    ColorText colorText2 = new ColorText("10000铜钱", LColor.red);
    priseStringDraw.add(colorText2);
    ColorText colorText3 = new ColorText("!", LColor.white);
    priseStringDraw.add(colorText3);

    roleSelectNode = new KkRoleShadeSelectNode(730, 430);
    add(roleSelectNode);
    roleSelectNode.setLocation(34.0, 61.0);

    // 添加关闭按钮
    buttonClose = new KkButton(6, "", 2, 1, getWidth()
        - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
    // Placed at the right edge, pulled left by half the close image width, at y 0.
    add(buttonClose);

    buttonRole = new KkImageButton(ImagesPacksack.getInstance().getImage(
        58), ImageInfoUtils
        .getIconImgByIndex(1), ImageInfoUtils.getCharSelectImgByIndex(1));
    add(buttonRole);
    buttonRole.setLocation(3.0, 5.0);
    buttonRole.setSelect(true);

    // 添加竞技场的信息
    labelButtonSports = new KkLabelButton(ImagesPacksack.getInstance()
        .getImage(18), "竞技场:", ""
        + Database.me.arenaRank);
    add(labelButtonSports);
    labelButtonSports.setLocation(164.0, 25.0);

    // 添加声望信息
    labelButtonRenown = new KkLabelButton(ImagesPacksack.getInstance()
        .getImage(18), "声望:",
        "" + Database.me.shengWang);
    add(labelButtonRenown);
    labelButtonRenown.setLocation(363.0, 25.0);

    // Sits at the same position as the renown label. changeShowType shows only one of them at a
    // time.
    labelButtonZhanli = new KkLabelButton(ImagesPacksack.getInstance()
        .getImage(18), "战力:", "");
    add(labelButtonZhanli);
    labelButtonZhanli.setVisible(false);
    labelButtonZhanli.setLocation(363.0, 25.0);

    labelButtonBangpai = new KkLabelButton(ImagesPacksack.getInstance()
        .getImage(18), "帮派:", "");
    add(labelButtonBangpai);
    labelButtonBangpai.setVisible(false);
    labelButtonBangpai.setLocation(562.0, 25.0);
    
    LImage buttonBg = ImagesPacksack.getInstance().getImage(
        0);
    LImage[] buttonBgs = ImagesPacksack.getInstance().getImage(
        0, 2, 1);
    // buttonAppoint and its stroke and offset are set up before the cooldown node, whose listener
    // and the visibility check below both refer to the button.
    buttonAppoint = new KkButton(buttonBg, buttonBgs, "委派", 2, 1, 609, 15,
        true);
    add(buttonAppoint);
    buttonAppoint.setDrawStroke(true);
    buttonAppoint.setOffsetTop(-buttonAppoint.getHeight() / 10);

    appointColdTime = new KkTextTimeNode(161, 32, null);
    add(appointColdTime);
    appointColdTime.setLocation(559.0, 15.0);
    appointColdTime.setFont(LFont.getFont(16));
    appointColdTime.preLabel.setLabel("委派冷却时间：");
    appointColdTime.afterLabel.setColor(LColor.red);
    // This first target is replaced below whenever the stored appoint time is still in the future.
    appointColdTime.setNextTime(System.currentTimeMillis() + 34810000L);
    appointColdTime.setAutoDismiss(true);
    // When the countdown ends, the listener ignores the flag it receives: it always hides the
    // timer and shows the appoint button.
    appointColdTime.setListenerVisible(new VisibleListener() {

      @Override
      public void setVisible(boolean visible) {
        appointColdTime.setVisible(false);
        if (buttonAppoint != null) {
          buttonAppoint.setVisible(true);
        }
        
      }
      
    });
    // Example: if appointTime is now plus 60000 ms, the timer counts toward that instant and the
    // button stays hidden. If appointTime has already passed, the button shows and the timer is
    // hidden.
    if (Database.me.appointTime <= System.currentTimeMillis()) {
      appointColdTime.setVisible(false);
      buttonAppoint.setVisible(true);
    }
    else {
      appointColdTime.setNextTime(Database.me.appointTime);
      buttonAppoint.setVisible(false);
    }

    // 添加左右按钮

    arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(
        12));
    add(arrowLeft);
    arrowLeft.offsetY = 0;
    arrowLeft.animation = true;
    arrowLeft.setLocation(6.0, 218.0);

    arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(
        12));
    add(arrowRight);
    arrowRight.offsetY = 0;
    arrowRight.animation = true;
    // Both arrows use the same image; the right one is just mirrored.
    arrowRight.setMirror(true);
    arrowRight.setLocation(771.0, 218.0);

    // Page indicator for the role pages; its background is hidden and changeArrowStatus drives it.
    selectShow = new KkSelectShow(332, 451, ImagesPacksack.getInstance()
        .getEctypeImage(53));
    selectShow.setBgVisible(false);
    add(selectShow);

    // Must stay last. The overridden setVisible(true) reads labels, the appoint controls,
    // roleSelectNode and selectShow, so it needs all of them built first.
    setVisible(true);
  }

  /**
   * Resets the node to the player's own role and returns to type 0.
   */
  public void setDefault() {
    roleSelectNode.setMe(Database.me);
    changeShowType(0);
  }
  
  /**
   * Does nothing if the type is unchanged. Example: going from 0 to 1 hides the appoint button,
   * the timer and renown, and shows zhanli and bangpai. The arena label is not touched.
   */
  public void changeShowType(int type) {
    if (showType != type) {
      showType = type;
      boolean appointReady = Database.me.appointTime <= System.currentTimeMillis();
      buttonAppoint.setVisible(type == 0 && appointReady);
      appointColdTime.setVisible(type == 0 && !appointReady);
      labelButtonRenown.setVisible(type == 0);
      labelButtonZhanli.setVisible(1 == type);
      labelButtonBangpai.setVisible(1 == type);
    }
  }

  /**
   * Refreshes only label values and the node's role. Page arrows are left for the caller to
   * update.
   */
  public void changeByRole(Role role) {
    labelButtonSports.setValue("" + role.arenaRank);
    labelButtonRenown.setValue("" + role.shengWang);
    labelButtonZhanli.setValue("" + role.zhanLi);
    labelButtonBangpai.setValue("" + role.gangName);
    roleSelectNode.setMe(role);
  }

  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      // Guide ids 8 and 18 gate the arena/renown labels and the appoint controls. Until those
      // guide entries are present, they stay hidden however showType is set.
      if (GuideButton.isContain((byte) 8) ){
        labelButtonSports.setVisible(true);
        labelButtonRenown.setVisible(true);
      }
      else {
        labelButtonSports.setVisible(false);
        labelButtonRenown.setVisible(false);
      }
      
      if (showType == 1) {
        appointColdTime.setVisible(false);
        buttonAppoint.setVisible(false);
      }
      else {
        //设置委派冷却时间
        if (GuideButton.isContain((byte) 18)) {
          if (Database.me.appointTime <= System.currentTimeMillis()) {
            appointColdTime.setVisible(false);
            buttonAppoint.setVisible(true);
          }
          else {
            appointColdTime.setNextTime(Database.me.appointTime);
            buttonAppoint.setVisible(false);
          }
        }
        else {
          appointColdTime.setVisible(false);
          buttonAppoint.setVisible(false);
        }
      }
      // Arrow and page state is recomputed on every show, because the partner count may have
      // changed while the layer was hidden.
      changeArrowStatus();
    }
    
    super.setVisible(visible);

    // Hiding tears down the screen's select-role layer: first its appoint layer is removed and
    // disposed, then the layer itself is removed, and both references are set to null.
    if (visible == false) {
      if (xyjScreen.layerSelectRole != null) {
        if (xyjScreen.layerSelectRole != null && xyjScreen.layerSelectRole.layerAppoint != null) {
          xyjScreen.layerSelectRole.remove(xyjScreen.layerSelectRole.layerAppoint);
          xyjScreen.layerSelectRole.layerAppoint.dispose();
          xyjScreen.layerSelectRole.layerAppoint=null;
        }
        xyjScreen.removeComponent(xyjScreen.layerSelectRole);
        xyjScreen.layerSelectRole = null;
        System.gc();
      }
    }
  }

  @Override
  public void dispose() {
    // Passes the image indices used by the labels and selectShow back to ImagesPacksack before the
    // base dispose.
    ImagesPacksack.getInstance().setImage(18);
    ImagesPacksack.getInstance().setEctypeImage(53);
    super.dispose();
  }

  // 每页显示10个（主角加伙伴），据当前页切换左右箭头和页码显示
  public void changeArrowStatus() {
    // The count includes the main role, and pages hold 10 each, so the last page is (n-1)/10+1.
    // Example: 25 partners gives n=26, last page 3. Page 1 shows only the right arrow, page 2
    // shows both, page 3 shows only the left. With n of 10 or fewer, both arrows and the indicator
    // are hidden.
    int partnerNumber = roleSelectNode.getMe().mapPartner.size() + 1;
    if (partnerNumber > 10 && roleSelectNode.getShowPage() == 1) {
      arrowLeft.setVisible(false);
      arrowRight.setVisible(true);
      selectShow.setVisible(true);
      selectShow.setWhatSelect(roleSelectNode.getShowPage());
    }
    else if (partnerNumber > 10 && roleSelectNode.getShowPage() > 1
        && roleSelectNode.getShowPage() < (partnerNumber - 1) / 10 + 1) {
      arrowLeft.setVisible(true);
      arrowRight.setVisible(true);
      selectShow.setVisible(true);
      selectShow.setWhatSelect(roleSelectNode.getShowPage());
    }
    else if (partnerNumber > 10 && roleSelectNode.getShowPage() > 1
        && roleSelectNode.getShowPage() == (partnerNumber - 1) / 10 + 1) {
      arrowLeft.setVisible(true);
      arrowRight.setVisible(false);
      selectShow.setVisible(true);
      selectShow.setWhatSelect(roleSelectNode.getShowPage());
    }
    else if (partnerNumber <= 10) {
      arrowLeft.setVisible(false);
      arrowRight.setVisible(false);
      selectShow.setVisible(false);
    }
  }

  /**
   * Example: 400 gives 0.5, and getWidth(400) on a 1600-wide layer gives 800.
   */
  public float getRateWidth(int width) {
    return width * 1.0f / widthOri;
  }

  public float getRateHeight(int height) {
    return height * 1.0f / heightOri;
  }

  public int getWidth(int width) {
    return (int) (getRateWidth(width) * getWidth());
  }

  public int getHeight(int height) {
    return (int) (getRateHeight(height) * getHeight());
  }

  public void onClick(int x, int y) {
    // The confirm layer takes the tap first. If it is visible but the tap misses it, the tap only
    // closes it.
    if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
      xyjScreen.layerConfirm.onClick(x, y);
    }
    else if (xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible()) {
      xyjScreen.layerConfirm.setVisible(false);
    }
    else {
      // The partner guide checks only the first text entry of its arrow node. Taps that do not
      // close the layer fall through to the normal handling further down.
      if (GuideData.layerGdInvtPartener != null) {
        if (GuideData.layerGdInvtPartener.arrowNineNode != null) {
          String text = GuideData.layerGdInvtPartener.arrowNineNode.strNode
              .getStringDraw().textList.get(0).getText();
          if (text.contains("您当前的伙伴")) {
            GuideData.layerGdInvtPartener.updateLayerInfo();
          }
          else if (text.contains("点击关闭")
              && xyjScreen.onClick(buttonClose, false)) {
            // Same close sequence as the normal close button, plus a refresh of the guide layer.
            setDefault();
            xyjScreen.layerSelectRole.setVisible(false);
            xyjScreen.setFullComponent(null, false);
            StatusUtils.removeParnterAction();
            GuideData.layerGdInvtPartener.updateLayerInfo();
            return;
          }
        }
      }
      else if (GuideData.layerGdAppoint != null) {
        // In the appoint guide every tap returns here. Step 1 reacts only to the appoint button
        // and then attaches the guide to the new appoint layer. Later steps forward the tap to
        // layerAppoint, which step 1 has created.
        int wantStep = -1;
        switch (GdAppointLayer.guideStep) {
          case 1:
            wantStep = dealButtonAppointClick();
            if (wantStep == 1) {
              GuideData.layerGdAppoint.updateLayerInfo();
              layerAppoint.add(GuideData.layerGdAppoint);
              layerAppoint.sendToFront(GuideData.layerGdAppoint);
            }
            break;
          default:
            dealLayerAppointClick(x, y);
            break;
        }
        return;
      }
      else if (GuideData.layerGdFoster != null) {
        // In the foster guide, step 1 accepts only partner taps and then moves the guide onto the
        // packsack layer. Other steps ignore taps.
        int wantStep = -1;
        switch (GdFosterLayer.guideStep) {
          case 1:
            wantStep = dealRoleSelectNodeClick(x, y);
            if (wantStep == 1) {
              GuideData.layerGdFoster.updateLayerInfo();
              xyjScreen.layerPacksack.add(GuideData.layerGdFoster);
              xyjScreen.layerPacksack.sendToFront(GuideData.layerGdFoster);
            }
            break;
          default:
            break;
        }
        return;
      }
      // A result of 1 from the appoint layer means the appoint was done. Auto-dismiss is switched
      // off while the timer is given the new appointTime and shown, then switched back on.
      if (xyjScreen.onClick(layerAppoint, false)) {
        int type = layerAppoint.onClick(x, y);
        if (type == 1) {
          // 执行委派操作
          appointColdTime.setAutoDismiss(false);
          appointColdTime.setNextTime(Database.me.appointTime);
          appointColdTime.setVisible(true);
          appointColdTime.setAutoDismiss(true);
          buttonAppoint.setVisible(false);
          layerAppoint.setVisible(false);
          // The confirm layer is created lazily and attached to this layer once. It is then set to
          // show priseStringDraw, with this layer as its action layer.
          if (xyjScreen.layerConfirm == null) {
            xyjScreen.layerConfirm = new ConfirmLayer(361, 150, xyjScreen);
          }
          if (!this.contains(xyjScreen.layerConfirm)) {
            this.add(xyjScreen.layerConfirm);
            this.centerOn(xyjScreen.layerConfirm);
          }
          xyjScreen.layerConfirm.setType(0);
          xyjScreen.layerConfirm.setStringDraw(priseStringDraw);
          xyjScreen.layerConfirm.setActionLayer(this);
          xyjScreen.layerConfirm.setVisible(true);
        }
      }
      else if (layerAppoint != null && layerAppoint.isVisible()) {
        layerAppoint.setVisible(false);
      }
      else if (xyjScreen.onClick(buttonClose, false)) {
        setDefault();
        xyjScreen.layerSelectRole.setVisible(false);
        xyjScreen.setFullComponent(null, false);
        StatusUtils.removeParnterAction();
      }
      else if (xyjScreen.onClick(buttonRole, false)) {
        showPacksackLayer();
      }
      else if (xyjScreen.onClick(roleSelectNode, false)) {
        // Converts to node-local coordinates. Example: a tap at 100,100 with the node at 34,61
        // becomes 66,39.
        int nodeX = (int) (x - roleSelectNode.getX());
        int nodeY = (int) (y - roleSelectNode.getY());
        Partner partner = roleSelectNode.onClickPosition(nodeX, nodeY);
        if (partner != null) {
          // Stored globally for the packsack layer to read. A tap on an empty slot returns null
          // and does nothing.
          Database.selectPartner = partner;
          showPacksackLayer();
        }
      }
      else if (xyjScreen.onClick(buttonAppoint, false)) {
        // Created lazily at 299x340, centered, and reused on later taps.
        if (layerAppoint == null) {
          layerAppoint = new AppointLayer(299, 340, xyjScreen);
          this.add(layerAppoint);
          centerOn(layerAppoint);
        }
        layerAppoint.setVisible(true);
      }
    }
  }

  /**
   * Creates the packsack layer on first use and gives it the shown role and the current showType.
   * Hiding this layer afterwards triggers the teardown in setVisible. Any exception is printed and
   * swallowed.
   */
  public void showPacksackLayer() {
    try {
      if (xyjScreen.layerPacksack == null) {
        xyjScreen.layerPacksack = new PacksackLayer(xyjScreen, getWidth(), getHeight());
        xyjScreen.add(xyjScreen.layerPacksack);
      }
      xyjScreen.layerPacksack.roleShadeNode.setMe(roleSelectNode.getMe());
      xyjScreen.layerPacksack.changeShowType(showType);
      xyjScreen.setFullComponent(xyjScreen.layerPacksack, true);
      xyjScreen.layerPacksack.setVisible(true);
      xyjScreen.layerPacksack.changeMessage(true);
      setVisible(false);
      xyjScreen.openPsFromSR = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes a raw offset to the node. afterMove then refreshes the page indicator and arrows once
   * the move settles.
   */
  public void moveStep(int step) {
    roleSelectNode.moveStep(step);
  }

  public void afterMove() {
    roleSelectNode.afterMove();
    selectShow.setWhatSelect(roleSelectNode.getShowPage());
    changeArrowStatus();
  }

  /**
   * The offset is the step width from getMoveWidth(heavyMode) multiplied by addition, so a
   * negative addition moves the other way.
   */
  public void moveStep(boolean heavyMode, int addition) {
    roleSelectNode.moveStep(getMoveWidth(heavyMode) * addition);
  }

  /**
   * 处理委派按钮点击，点中时返回1，否则返回0
   */
  public int dealButtonAppointClick() {
    // Same behaviour as the appoint-button branch of onClick, but it reports whether the button
    // was hit so the guide can advance.
    int result = 1;
    if (xyjScreen.onClick(buttonAppoint, false)) {
      if (layerAppoint == null) {
        layerAppoint = new AppointLayer(299, 340, xyjScreen);
        this.add(layerAppoint);
        centerOn(layerAppoint);
      }
      layerAppoint.setVisible(true);
    }
    else {
      result = 0;
    }
    return result;
  }

  /**
   * Returns 1 only when a partner was hit and the packsack opened. A tap on an empty slot returns
   * 0.
   */
  public int dealRoleSelectNodeClick(int x, int y) {
    int result = 0;
    if (xyjScreen.onClick(roleSelectNode, false)) {
      int nodeX = (int) (x - roleSelectNode.getX());
      int nodeY = (int) (y - roleSelectNode.getY());
      Partner partner = roleSelectNode.onClickPosition(nodeX, nodeY);
      if (partner != null) {
        Database.selectPartner = partner;
        showPacksackLayer();
        result = 1;
      }
    }
    return result;
  }

  /**
   * Mirrors the appoint-layer branch of onClick for the guide path. It requires layerAppoint to be
   * non-null.
   */
  public void dealLayerAppointClick(int x, int y) {
    int type = layerAppoint.onClick(x, y);
    if (type == 1) {
      // 执行委派操作
      appointColdTime.setAutoDismiss(false);
      appointColdTime.setNextTime(Database.me.appointTime);
      appointColdTime.setVisible(true);
      appointColdTime.setAutoDismiss(true);
      buttonAppoint.setVisible(false);
      layerAppoint.setVisible(false);
      if (xyjScreen.layerConfirm == null) {
        xyjScreen.layerConfirm = new ConfirmLayer(361, 150, xyjScreen);
      }
      if (!this.contains(xyjScreen.layerConfirm)) {
        this.add(xyjScreen.layerConfirm);
        this.centerOn(xyjScreen.layerConfirm);
      }
      xyjScreen.layerConfirm.setType(0);
      xyjScreen.layerConfirm.setStringDraw(priseStringDraw);
      xyjScreen.layerConfirm.setVisible(true);
    }
  }

  
}
