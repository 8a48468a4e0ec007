/*
 * Runs the formation screen, where the player picks one of four formation types and arranges
 * partners on a 3x3 grid. On construction the layer cuts its icons out of packed images, builds
 * the widgets, and lays out the grid for PositionData.currentType. Edits to the grid are mirrored
 * into the static positionData and sent with PositionData.sendPosition whenever needSave is set
 * for the current type. A drag is started by chooseIdByPosition, moved by moveSelectGoods and
 * finished by exchangePosition. Hiding the layer removes it from the screen and drops the screen's
 * reference to it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkRoleHeadNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Game;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 阵法界面
 */
public class PositionMethodLayer extends KkLayer {

    // 四种阵法图标
    public static LImage[] imgFourPosition;

    /**
     * The lock and normal frames are cut from ectype image 29 and are static, so every instance
     * shares them until dispose clears them.
     */
    public static LImage imgSelectLock;
    public static LImage imgSelectNormal;
    public static LImage imgRoleSelect;
    public static LImage imgPositionSelect;

    public static KkSprite spRoleSelect;
    public static KkSprite spPositionSelect;

    private KkSprite arrowLeft;
    private KkSprite arrowRight;

    private KkButton buttonClose;

    public RoleLookupLayer layerRoleLookup;
    public ExchangeSkillLayer layerExchangeSkill;
    // 阵法名称
    private KkImageTwoText positionName;
    // 等级
    private KkImageTwoText positionLv;
    // 阵法效果
    private KkImageTwoText positionEffect;
    // 阵眼
    private KkImageTwoText centerEffect;
    // 布阵上限
    private KkImageTwoText numberLimit;

    public KkRoleHeadNode roleHeadNode;

    private KkTwoImageNode skillNode;
    private KkImageTextNode skillName;
    private KkLabel skillDetail;
    private KkButton buttonChangeSkill;
    private KkButton buttonArena;

    public KkLabel tipsLabel;
    private KkLabel tipsShow;
    private KkImageButton buttonPosition;

    /**
     * Five numeral images cut from ectype image 102. drawPosition uses them to number occupied
     * grid cells in sellOrder order.
     */
    public static LImage[] imgSellNums = new LImage[5];
    // 四个按钮元件
    private KkButton[] fourPosition;
    // 九个阵法位置
    private KkTwoImageNode[] positionDetail;

    /**
     * Shared formation state: positionType[type] holds nine cell values per type, and levelId and
     * needSave are read by the current type index.
     */
    public static PositionData positionData = new PositionData();
    public static String tipsString = "阵眼说明：\n  九宫格的正中心为阵眼，阵眼会为阵法中的所有伙伴增加属性";

    /**
     * Top-left pixel of the 3x3 grid. changeType places cell (col, row) at this point plus col*86
     * and row*80, and relationLabel reuses the same x.
     */
    public int positionDetailX = 281;
    public int positionDetailY = 47;
    private RoleAction relationEffect;
    /**
     * Index into PositionData.relations of the relation animation now shown. drawRelationEffect
     * wraps it back to 0 when it goes out of range.
     */
    public byte relationIndex;

    /**
     * Partner last tapped in the role head list, shown in the role lookup panel.
     */
    public Partner selectPartner;
    private XYJScreen xyjScreen;

    /**
     * The screen reference is stored before init runs, because init ends with setVisible(true),
     * and the hide path of setVisible reads xyjScreen.
     */
    public PositionMethodLayer(int w, int h, XYJScreen xyjScreen) {
        super(w, h);
        this.xyjScreen = xyjScreen;
        init();
    }
    public KkLabel relationLabel;

    /**
     * Splits ectype image 102 into five strips of equal width. For example, a 100-pixel-wide image
     * gives gap 20, so strips start at x 0, 20, 40, 60 and 80, each 20 wide and full height.
     */
    public void setImgSellNums() {
        LImage img = ImagesPacksack.getInstance().getEctypeImage(102);
        int imgW = img.getWidth();
        int imgH = img.getHeight();
        int gap = imgW / 5;
        LBitmap bitmap = new LBitmap(img);
        for (int i = 0; i < imgSellNums.length; i++) {
            imgSellNums[i] = bitmap.createBitmap(i * gap + 0, 0, gap, imgH);
        }

    }

    private void init() {

        setImgSellNums();

        // 全屏显示时使用
        if (LayerData.fullLayerBg == null) {
            // The full-screen background is created only when LayerData has none, and the same
            // object is reused by later instances.
            LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
            add(LayerData.fullLayerBg);
        } else {
            // 每次都将全局背景从前面移动到最后
            this.add(LayerData.fullLayerBg);
        }
        // Cuts ectype image 28 into four type icons at a 71-pixel step, each 70x65 (icon 2 starts
        // at x 142). Slot 28 is then set to null in the pack, and the null check keeps the cutting
        // to the first construction.
        if (imgFourPosition == null) {
            imgFourPosition = new LImage[4];
            LImage img = ImagesPacksack.getInstance().getEctypeImage(28);
            LBitmap lbmp = new LBitmap(img);
            int gap = 71;
            for (int i = 0; i < imgFourPosition.length; i++) {
                imgFourPosition[i] = lbmp.createBitmap(i * gap, 0, gap - 1, 65);
            }
            ImagesPacksack.getInstance().setEctypeImage(28, null);
        }

        // If either frame is missing, both are reset and both are cut again from image 29: a 78x73
        // lock frame at x 0 and a normal frame at x 79.
        if (StatusUtils.isOneNull(imgSelectLock, imgSelectNormal)) {
            StatusUtils.setAllNull(imgSelectLock, imgSelectNormal);

            LBitmap lbmp = new LBitmap(ImagesPacksack.getInstance().getEctypeImage(29));
            imgSelectLock = lbmp.createBitmap(0, 0, 78, 73);
            imgSelectNormal = lbmp.createBitmap(79, 0, 78, 73);
            ImagesPacksack.getInstance().setEctypeImage(29, null);
        }

        if (StatusUtils.isOneNull(imgRoleSelect, imgPositionSelect)) {
            StatusUtils.setAllNull(imgRoleSelect, imgPositionSelect);
            imgRoleSelect = ImagesPacksack.getInstance().getEctypeImage(30);
            imgPositionSelect = ImagesPacksack.getInstance().getEctypeImage(31);
        }

        buttonPosition = new KkImageButton(ImagesPacksack.getInstance().getImage(58), ImageInfoUtils.getIconImgByIndex(5),
                ImageInfoUtils.getCharSelectImgByIndex(6));
        buttonPosition.setLocation(3.0, 5.0);
        buttonPosition.setSelect(true);
        add(buttonPosition);
        buttonPosition.setGuideIndex((byte) 0);

        // 背景
        KkBackground goodsBg = new KkBackground(240, 383, 0);
        add(goodsBg);
        goodsBg.setLocation(10.0, 80.0);

        // 背景
        KkBackground goodsBg1 = new KkBackground(290, 280, 0);
        add(goodsBg1);
        goodsBg1.setLocation(255.0, 29.0);

        // 背景
        KkBackground goodsBg12 = new KkBackground(290, 167, 0);
        add(goodsBg12);
        goodsBg12.setLocation(255.0, 312.0);

        // 背景
        KkBackground goodsBg3 = new KkBackground(244, 167, 0);
        add(goodsBg3);
        goodsBg3.setLocation(548.0, 29.0);

        // 游戏tips
        tipsLabel = new KkLabel(tipsString, 265, 180);
        add(tipsLabel);
        tipsLabel.setFont(LFont.getFont(16));
        tipsLabel.autoCenter = true;
        tipsLabel.drawStroke = true;
        tipsLabel.isLeft = true;
        tipsLabel.setLocation(540.0, 195.0);

        relationLabel = new KkLabel("", 252, 30);
        add(relationLabel);
        relationLabel.setFont(LFont.getFont(20));
        relationLabel.setColor(LColor.yellow);
        relationLabel.setLocation(positionDetailX, 280.0);
        // 创建四个按钮
        fourPosition = new KkButton[4];
        // Places the four type buttons in a 2x2 grid. Column is i%2 and row is i/2, so button 3
        // lands at (588+99, 37+83) = (687, 120).
        int gapx = 99;
        int gapy = 83;
        for (int i = 0; i < fourPosition.length; i++) {
            int xIndex = i % 2;
            int yIndex = i / 2;
            fourPosition[i] = new KkButton(imgFourPosition[i], "", xIndex * gapx + 588, yIndex * gapy + 37);
            add(fourPosition[i]);
        }
        // 创建移动指示
        spPositionSelect = new KkSprite(imgPositionSelect);
        add(spPositionSelect);
        spPositionSelect.setLocation(588.0, 82.0);

        // Nodes 0-3 use the lock frame and serve cells whose value is -2. Nodes 4-8 use the normal
        // frame and serve every other cell. Code elsewhere relies on this split, since only nodes
        // 4 and up can take a partner.
        positionDetail = new KkTwoImageNode[9];

        for (int i = 0; i < 4; i++) {
            positionDetail[i] = new KkTwoImageNode(imgSelectLock);
            add(positionDetail[i]);
        }

        for (int i = 4; i < positionDetail.length; i++) {
            positionDetail[i] = new KkTwoImageNode(imgSelectNormal);
            add(positionDetail[i]);
        }
        // The five info rows share x 265 and step down 26 pixels each from y 335. setDetailInfo
        // replaces their placeholder texts.
        int startx = 265;
        int offsety = 0;
        int gap = 26;
        positionName = new KkImageTwoText(166, 32, null);
        add(positionName);
        positionName.setLocation(startx, 335);
        positionName.preLabel.setLabel("阵法名称:");
        positionName.afterLabel.setLabel("厚载阵");
        positionName.afterLabel.setColor(LColor.green);
        positionName.setFont(LFont.getFont(16));
        offsety += gap;

        positionLv = new KkImageTwoText(166, 32, null);
        add(positionLv);
        positionLv.setLocation(startx, 335 + offsety);
        positionLv.preLabel.setLabel("等级:");
        positionLv.afterLabel.setLabel("4级");
        positionLv.setFont(LFont.getFont(16));
        positionLv.afterLabel.setColor(LColor.white);
        offsety += gap;

        positionEffect = new KkImageTwoText(166, 32, null);
        add(positionEffect);
        positionEffect.setLocation(startx, 335 + offsety);
        positionEffect.preLabel.setLabel("阵法效果:");
        positionEffect.afterLabel.setLabel("");
        positionEffect.setFont(LFont.getFont(16));
        positionEffect.afterLabel.setColor(LColor.buttonColor);
        offsety += gap;

        centerEffect = new KkImageTwoText(166, 32, null);
        add(centerEffect);
        centerEffect.setLocation(startx, 335 + offsety);
        centerEffect.preLabel.setLabel("阵眼效果:");
        centerEffect.afterLabel.setLabel("");
        centerEffect.setFont(LFont.getFont(16));
        centerEffect.afterLabel.setColor(LColor.buttonColor);
        offsety += gap;

        numberLimit = new KkImageTwoText(166, 32, null);
        add(numberLimit);
        numberLimit.setLocation(startx, 335 + offsety);
        numberLimit.preLabel.setLabel("布阵上限:");
        numberLimit.afterLabel.setLabel("5名");
        numberLimit.setFont(LFont.getFont(16));
        numberLimit.afterLabel.setColor(LColor.white);

        roleHeadNode = new KkRoleHeadNode(174, 330);
        add(roleHeadNode);
        roleHeadNode.setLocation(46.0, 111.0);

        arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(12));
        add(arrowLeft);
        arrowLeft.offsetY = 0;
        arrowLeft.animation = true;
        arrowLeft.setLocation(11.0, 242.0);

        arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(12));
        add(arrowRight);
        arrowRight.offsetY = 0;
        arrowRight.animation = true;
        arrowRight.setMirror(true);
        arrowRight.setLocation(223.0, 242.0);

        tipsShow = new KkLabel("此方位还未开启，您不能移动在此位置", 400);
        add(tipsShow);
        tipsShow.setColor(LColor.green);
        tipsShow.setFont(LFont.getFont(18));
        tipsShow.autoCenter = true;
        tipsShow.drawStroke = true;
        tipsShow.setVisible(false);

        // The role lookup panel starts hidden and centred. onClick shows it for a tapped partner
        // and hides it on other taps.
        layerRoleLookup = new RoleLookupLayer(285, 374);
        layerRoleLookup.setVisible(false);
        add(layerRoleLookup);
        this.centerOn(layerRoleLookup);

        // CommandUtils.operate32CMD((byte) 0) is called first when PositionData.init is false,
        // before any read of positionData below. getRoleName and getPositionPartners follow the
        // same order.
        if (!PositionData.init) {
            CommandUtils.operate32CMD((byte) 0);
        }

        // Type buttons from openNumber onward are hidden, so only the opened formation types can
        // be chosen.
        for (int i = PositionData.openNumber; i < fourPosition.length; i++) {
            fourPosition[i].setVisible(false);
        }
        // Fills the role list and lays out the grid for the stored current type. Passing init=true
        // keeps the info labels from flickering on first display.
        roleHeadNode.changeByPositionData(positionData.positionType[PositionData.currentType], false);
        changeType(PositionData.currentType, true);

        // 创建技能
        KkBackground skillBg = new KkBackground(231, 160, 0);
        add(skillBg);
        skillBg.setLocation(548.0, 270.0);

        skillNode = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
        add(skillNode);
        skillNode.setDrawBg(false);
        skillNode.setLocation(skillBg.getX() + 25.0, skillBg.getY() + 8.0);
        // Icon, name and detail are filled only when Database.me.skillId maps to known SkillData;
        // otherwise they stay empty.
        SkillData data = SkillData.getSkillById(Database.me.skillId);
        if (data != null)
            skillNode.setIconId(data.headId);
        buttonChangeSkill = new KkButton(1, "切换技能", 2, 1, 665, 285, true);
        buttonChangeSkill.setFontColor(LColor.buttonColor);
        add(buttonChangeSkill);
        buttonChangeSkill.setDrawStroke(true);
        buttonChangeSkill.setLocation(skillBg.getX() + 115.0, skillBg.getY() + 19.0);
        skillName = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
        add(skillName);
        skillName.setLocation(skillBg.getX() - 10.0, skillBg.getY() + 73.0);
        if (data != null)
            skillName.textLabel.setLabel(data.name);
        skillName.textLabel.setColor(LColor.buttonColor);
        skillName.setAfter(false);
        skillDetail = new KkLabel(230, 60);
        add(skillDetail);
        skillDetail.setLocation(skillBg.getX(), skillBg.getY() + 100.0);
        skillDetail.autoCenter = true;
        skillDetail.setFont(LFont.getFont(18));
        if (data != null)
            skillDetail.setLabel(data.detail);

        buttonArena = new KkButton(1, "竞技场", 2, 1, 625, 436, true);
        add(buttonArena);
        buttonArena.setFontColor(LColor.buttonColor);
        buttonArena.setDrawStroke(true);

        // 创建关闭按钮
        buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
        add(buttonClose);

        // Runs last because the overridden setVisible reads roleHeadNode and buttonArena, which
        // must exist by then.
        this.setVisible(true);

    }

    /**
     * Re-reads the player's skill by id and refreshes the icon, name and detail. It also writes
     * the id and name back to Database.me. An unknown id leaves everything unchanged.
     */
    public void changeSkillInfo() {
        SkillData data = SkillData.getSkillById(Database.me.skillId);
        if (data != null) {
            skillNode.setIconId(data.headId);
            skillName.textLabel.setLabel(data.name);
            Database.me.skillId = data.id;
            Database.me.setSkill(data.name);
            skillDetail.setLabel(data.detail);
        }
    }

    /**
     * Creates the skill exchange panel on first use and reuses it afterwards. onClick and moveStep
     * check it for null because it may never have been created.
     */
    public void openExchangeSkillLayer() {
        if (layerExchangeSkill == null) {
            layerExchangeSkill = new ExchangeSkillLayer(371, 441);
            add(layerExchangeSkill);
            layerExchangeSkill.setLocation(306.0, 15.0);
        }
        layerExchangeSkill.setVisible(true);

    }

    /**
     * Showing refreshes the role list and shows the arena button only when GuideButton contains 8.
     * Hiding tears the layer down: it removes and disposes the role lookup panel, removes this
     * layer from the screen, and nulls xyjScreen.layerPostitionMethod. After that the layer must
     * be built again to be shown.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            roleHeadNode.changeByPositionData(positionData.positionType[PositionData.currentType], false);
            buttonArena.setVisible(GuideButton.isContain((byte) 8));
        }

        super.setVisible(visible);
        if (!visible) {
            if (xyjScreen.layerPostitionMethod != null) {
                if (Database.screenXYJ.layerPostitionMethod != null
                        && Database.screenXYJ.layerPostitionMethod.layerRoleLookup != null) {
                    Database.screenXYJ.layerPostitionMethod.remove(Database.screenXYJ.layerPostitionMethod.layerRoleLookup);
                    Database.screenXYJ.layerPostitionMethod.layerRoleLookup.dispose();
                    Database.screenXYJ.layerPostitionMethod.layerRoleLookup = null;
                }
                xyjScreen.removeComponent(xyjScreen.layerPostitionMethod);
                xyjScreen.layerPostitionMethod = null;
                System.gc();
            }

        }

    }

    /**
     * 设置详细信息
     * 
     * @param init
     */
    public void setDetailInfo(boolean init) {
        // Fills the five info labels from positionData for the current type. The init flag
        // suppresses the flicker that otherwise marks a changed eye effect.
        positionName.afterLabel.setLabel(positionData.name);
        positionLv.afterLabel.setLabel(positionData.levelId[PositionData.currentType] + "级");
        // The bonus percent equals the level as a float, so level 4 reads "增加全员4.0%" followed by
        // the type's effect text.
        positionEffect.afterLabel.setLabel("增加全员" + (positionData.levelId[PositionData.currentType] * 1.0f) + "%"
                + PositionData.positionEffect[PositionData.currentType]);

        // Cell 4 is the centre of the 3x3 grid, the formation eye. Its occupant's profession
        // (valid range 0-9) selects the text in Database.positionEyesEffect.
        Partner partner = GetByCondition.getPartnerById(positionData.positionType[PositionData.currentType][4]);
        String preEffect = centerEffect.afterLabel.getLabel();
        if (partner == null || partner.profession < 0 || partner.profession >= 10) {
            // The label flickers only when its text actually changes and this is not the initial
            // fill.
            if (!init && !"无(阵眼放置伙伴可获得)".equals(preEffect)) {
                centerEffect.setDrawFlicker(true);
            }
            centerEffect.afterLabel.setLabel("无(阵眼放置伙伴可获得)");
        } else {
            String effect = "全员" + Database.positionEyesEffect[partner.profession];
            if (!init && !effect.equals(preEffect)) {
                centerEffect.setDrawFlicker(true);
            }
            centerEffect.afterLabel.setLabel(effect);
        }

        numberLimit.afterLabel.setLabel(getNumberLimitInfo());

    }

    /**
     * Builds the slot-limit text. With 5 or more open slots it shows just the count. With fewer,
     * say 3 open and the next unlock at level L, it gives "3名(阵法L级布阵4人)".
     */
    private String getNumberLimitInfo() {
        int openNum = positionData.getNumberOpen(positionData.levelId[PositionData.currentType]);
        return openNum >= 5 ? openNum + "名" : openNum + "名(阵法"
                + GetByCondition.getNextLevelOpen(positionData.levelId[PositionData.currentType]) + "级布阵" + (openNum + 1)
                + "人)";
    }

    /**
     * Moves the selection sprite onto the type button, refreshes the labels, then walks the nine
     * cells in row order and places a node for each. Lock cells consume nodes 0-3 in turn and all
     * other cells consume nodes 4-8 in turn, so a node's index is not its grid cell. A cell with
     * index i sits at column i%3 and row i/3.
     */
    private void changeType(byte type, boolean init) {
        int gapx = 86;
        int gapy = 80;
        int indexLock = 0;
        int indexNormal = 0;

        spPositionSelect.setLocation(fourPosition[type].getX(), fourPosition[type].getY());
        positionData.setName(type);
        setDetailInfo(init);
        for (int i = 0; i < positionDetail.length; i++) {
            int xIndex = i % 3;
            int yIndex = i / 3;
            // Value -2 marks a locked cell. It gets the next lock node, with no partner and no
            // input.
            if (positionData.positionType[type][i] == -2) {
                positionDetail[indexLock].partner = null;
                positionDetail[indexLock].canInput = false;
                positionDetail[indexLock++].setLocation(positionDetailX + xIndex * gapx, positionDetailY + yIndex * gapy);
            } else if (positionData.positionType[type][i] == -1) {
                // Value -1 marks a cell that is not yet open. Its node refuses input and shows
                // pack image 24 over it.
                if (indexNormal + 4 < positionDetail.length) {
                    positionDetail[indexNormal + 4].partner = null;
                    positionDetail[indexNormal + 4].canInput = false;
                    positionDetail[indexNormal + 4]
                            .setLocation(positionDetailX + xIndex * gapx, positionDetailY + yIndex * gapy);
                    positionDetail[indexNormal++ + 4].setImgfore(ImagesPacksack.getInstance().getImage(24));
                }
            } else if (positionData.positionType[type][i] == PositionData.openNoRole) {
                // An open but empty cell accepts input and has its overlay cleared.
                if (indexNormal + 4 < positionDetail.length) {
                    positionDetail[indexNormal + 4].canInput = true;
                    positionDetail[indexNormal + 4].partner = null;
                    positionDetail[indexNormal + 4]
                            .setLocation(positionDetailX + xIndex * gapx, positionDetailY + yIndex * gapy);
                    positionDetail[indexNormal++ + 4].setImgfore(null);
                }
            } else {
                // Any other value is a partner id. The partner is looked up and the cell accepts
                // input.
                if (indexNormal + 4 < positionDetail.length) {
                    positionDetail[indexNormal + 4].canInput = true;
                    positionDetail[indexNormal + 4].partner = GetByCondition
                            .getPartnerById(positionData.positionType[type][i]);
                    positionDetail[indexNormal + 4]
                            .setLocation(positionDetailX + xIndex * gapx, positionDetailY + yIndex * gapy);
                    positionDetail[indexNormal++ + 4].setImgfore(null);
                }
            }

        }
    }

    /**
     * Guide helper that drops one partner into the first open, empty normal node. With guideType 1
     * the QiuLk partner is used, otherwise the first partner in the list. The source slot in
     * KkRoleHeadNode.partnerData is cleared, and the change is stored in positionData. The guide
     * layer is refreshed and raised even when nothing was placed.
     */
    private void setAutoPutPosition() {
        Partner partner = null;
        if (GdPosMethodLayer.guideType == 1) {
            partner = roleHeadNode.getQiuLkPartner();
        } else {
            partner = roleHeadNode.getFirstPartner();
        }
        if (partner != null) {
            for (int i = 4; i < positionDetail.length; i++) {
                if (positionDetail[i].isCanInput() && positionDetail[i].partner == null) {
                    // In guide type 0 the placed partner comes from list slot 0. In other types
                    // the QiuLk partner's list slot is looked up, and a negative slot stops the
                    // placement.
                    if (GdPosMethodLayer.guideType == 0) {
                        KkRoleHeadNode.partnerData[0] = null;
                    } else {
                        GdPosMethodLayer.qiuLkPosId = (byte) roleHeadNode.getQiuLkPartnerPosId();
                        if (GdPosMethodLayer.qiuLkPosId < 0) {
                            break;
                        }
                        KkRoleHeadNode.partnerData[GdPosMethodLayer.qiuLkPosId] = null;
                    }

                    positionDetail[i].partner = partner;
                    positionData.changeType(i, positionDetail[i].partner.partnerId);
                    setDetailInfo(false);
                    break;
                }
            }
        }
        if (GuideData.layerGdPosMethod != null) {
            GuideData.layerGdPosMethod.updateLayerInfo();
            if (xyjScreen.layerPostitionMethod != null) {
                xyjScreen.layerPostitionMethod.sendToFront(GuideData.layerGdPosMethod);
            }
        }
    }

    /**
     * Start time of the guide auto-place wait. 0 means the wait has not started.
     */
    public long preDealWidthTime = 0;

    /**
     * During guide steps 1 and 4 the first update starts a timer. In step 4 it also records the
     * QiuLk partner's list slot.
     */
    public void update(long elapsedTime) {
        super.update(elapsedTime);
        if (GdPosMethodLayer.guideStep == 1 || GdPosMethodLayer.guideStep == 4) {
            if (preDealWidthTime == 0) {
                preDealWidthTime = System.currentTimeMillis();
                if (GdPosMethodLayer.guideStep == 4) {
                    GdPosMethodLayer.qiuLkPosId = (byte) roleHeadNode.getQiuLkPartnerPosId();
                }
            }
            // Once more than 6000 ms have passed, setAutoPutPosition runs on every update while
            // the step stays 1 or 4, because the timer is not reset here.
            if (System.currentTimeMillis() - preDealWidthTime > 6000) {
                setAutoPutPosition();
            }
        }

    }

    /**
     * Dispatches a tap in priority order: guide mode, role lookup panel, role head list, skill
     * buttons and panel, arena, grid nodes 4-8, type buttons, and finally close.
     */
    public void onClick(int x, int y) {
        // While the guide layer exists, taps only advance the guide. Steps 2 and 5 refresh it, and
        // steps 1 and 4 place a partner at once instead of waiting 6 s.
        if (GuideData.layerGdPosMethod != null) {
            if (GdPosMethodLayer.guideStep == 2 || GdPosMethodLayer.guideStep == 5) {
                GuideData.layerGdPosMethod.updateLayerInfo();
            } else if (GdPosMethodLayer.guideStep == 1 || GdPosMethodLayer.guideStep == 4) {
                setAutoPutPosition();
            }
            return;
        }

        roleHeadNode.clearSelect();
        if (xyjScreen.onClick(layerRoleLookup)) {
            layerRoleLookup.onClick(x, y);
        } else {
            if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
                layerRoleLookup.setVisible(false);
            }
            // Tapping a partner in the role list shows it in the lookup panel and sends request 80
            // with its roleId and partnerId.
            if (xyjScreen.onClick(roleHeadNode, false)) {
                selectPartner = roleHeadNode.getDataByPosition(x, y);
                if (selectPartner != null) {
                    layerRoleLookup.roleLookupNode.setPartner(selectPartner);
                    Game.asynReq(80,
                            new Object[]{selectPartner.roleId, selectPartner.partnerId});
                    layerRoleLookup.setVisible(true);
                }

            } else if (xyjScreen.onClick(buttonChangeSkill)) {
                openExchangeSkillLayer();
            } else if (xyjScreen.onClick(layerExchangeSkill)) {
                layerExchangeSkill.onClick(x, y);
            } else if (xyjScreen.onClick(buttonArena)) {
                LayerUtils.openLayerAnera();
            } else {
                // A tapped occupied node opens its partner's details. A tapped node without input
                // raises a confirm that names the level needed for the next slot. Open empty nodes
                // do nothing, and any node hit ends the dispatch.
                for (int i = 4; i < positionDetail.length; i++) {
                    if (xyjScreen.onClick(positionDetail[i], false)) {
                        if (positionDetail[i].partner != null) {
                            layerRoleLookup.roleLookupNode.setPartner(positionDetail[i].partner);
                            Game.asynReq(80, new Object[]{positionDetail[i].partner.roleId,
                                    positionDetail[i].partner.partnerId});
                            layerRoleLookup.setVisible(true);
                        } else {
                            if (!positionDetail[i].canInput) {
                                StatusUtils.openCustomConfirm(this,
                                        "阵法等级" + (int) GetByCondition.getNextLevelOpen(positionData.levelId[PositionData.currentType]) + "才能开启新阵位，是否去奇术界面升级阵法？");
                            }
                        }
                        return;
                    }
                }
                // Pending edits for the old type are sent before currentType changes. Without
                // this, needSave would be read for the wrong type.
                for (int i = 0; i < fourPosition.length; i++) {
                    if (xyjScreen.onClick(fourPosition[i], false)) {
                        spPositionSelect.setLocation(fourPosition[i].getX(), fourPosition[i].getY());
                        if (positionData.needSave[PositionData.currentType]) {
                            PositionData.sendPosition(positionData.positionType[PositionData.currentType]);
                            positionData.needSave[PositionData.currentType] = false;
                        }
                        if (PositionData.currentType != i) {
                            positionEffect.setDrawFlicker(true);
                        }
                        // The new type is stored before the role list and grid are rebuilt,
                        // because both read PositionData.currentType.
                        PositionData.currentType = (byte) i;
                        roleHeadNode.changeByPositionData(positionData.positionType[i], false);
                        changeType((byte) i, false);
                        // Request 38 carries the type as a 1-based byte (type 0 sends 1), followed
                        // by byte 0.
                        Game.asynReq(38, new Object[]{
                                (byte) (PositionData.currentType + 1), (byte) 0});
                        return;
                    }
                }

                // Close is ignored during the guide. Otherwise it saves pending edits, hides (and
                // so tears down) the layer, and clears the screen's full component.
                if (xyjScreen.onClick(buttonClose, false) && GuideData.layerGdPosMethod == null) {
                    if (positionData.needSave[PositionData.currentType]) {
                        PositionData.sendPosition(positionData.positionType[PositionData.currentType]);
                        positionData.needSave[PositionData.currentType] = false;
                    }
                    setVisible(false);
                    xyjScreen.setFullComponent(null, false);
                }

            }

        }
    }

    public void afterMove() {
        roleHeadNode.afterMove();
    }

    /**
     * Finishes a drag. When buttonSelect is set, a grid node was dragged: dropping it on another
     * open node swaps partners, dropping it on the role list removes it, and dropping it on a
     * closed or locked cell shows a tip. Otherwise a partner from the role list is dropped onto a
     * node. Handled drops are sent to the server at the end.
     */
    public void exchangePosition(int x, int y) {
        boolean isDealWith = false;
        if (buttonSelect != -1) {

            for (int i = 4; i < positionDetail.length; i++) {
                if (xyjScreen.onClick(positionDetail[i], false)) {
                    // The swap updates both nodes and positionData.exchangeType in one step, which
                    // keeps the view and the data aligned.
                    if (buttonSelect != i && positionDetail[i].isCanInput()) {
                        Partner temp = positionDetail[i].partner;
                        positionDetail[i].partner = positionDetail[buttonSelect].partner;
                        positionDetail[buttonSelect].partner = temp;
                        positionData.exchangeType(i, buttonSelect);
                        setDetailInfo(false);
                        isDealWith = true;
                        break;

                    } else if (!positionDetail[i].isCanInput()) {
                        StatusUtils.showTipsType(tipsShow, 0, this);
                        isDealWith = true;

                    }
                }
            }
            // The lock nodes are checked only when no normal node handled the drop, and they show
            // tip 1.
            for (int i = 0; !isDealWith && i < 4; i++) {
                if (xyjScreen.onClick(positionDetail[i], false)) {
                    StatusUtils.showTipsType(tipsShow, 1, this);
                    isDealWith = true;
                }
            }
            // Dropping back on the role list removes the partner and marks its cell with -3. A
            // partner whose partnerId is 0 cannot be removed and shows tip 2 instead.
            if (!isDealWith && xyjScreen.onClick(roleHeadNode, false)) {
                if (positionDetail[buttonSelect].partner.partnerId == 0) {
                    StatusUtils.showTipsType(tipsShow, 2, this);
                } else {
                    positionDetail[buttonSelect].partner = null;
                    positionData.changeType(buttonSelect, -3);
                    roleHeadNode.changeByPositionData(positionData.positionType[PositionData.currentType], false);
                    setDetailInfo(false);
                    isDealWith = true;
                }

            }

            // The drag frame and offset are cleared and buttonSelect reset to -1 whatever the drop
            // result was.
            positionDetail[buttonSelect].setImgFrame(null);
            positionDetail[buttonSelect].clearOffset();
            buttonSelect = -1;
        } else {
            for (int i = 4; i < positionDetail.length; i++) {
                if (xyjScreen.onClick(positionDetail[i], false)) {
                    if (positionDetail[i].isCanInput()) {
                        // An occupant with partnerId 0 cannot be replaced from the list and shows
                        // tip 2.
                        if (positionDetail[i].partner != null && positionDetail[i].partner.partnerId == 0) {
                            StatusUtils.showTipsType(tipsShow, 2, this);
                        } else {

                            // The list's selected partner moves into the node, and the node's
                            // former occupant (possibly null) goes back into that list slot.
                            Partner temp = positionDetail[i].partner;
                            positionDetail[i].partner = KkRoleHeadNode.partnerData[roleHeadNode.select];
                            KkRoleHeadNode.partnerData[roleHeadNode.select] = temp;
                            positionData.changeType(i, positionDetail[i].partner.partnerId);
                            roleHeadNode.changeByPositionData(positionData.positionType[PositionData.currentType],
                                    false);
                            setDetailInfo(false);
                            if (GuideData.layerGdPosMethod != null) {
                                GuideData.layerGdPosMethod.updateLayerInfo();
                                sendToFront(GuideData.layerGdPosMethod);
                            }
                        }

                    } else {
                        StatusUtils.showTipsType(tipsShow, 0, this);
                    }
                    isDealWith = true;
                }
            }
            // As in the grid-drag case, lock nodes are checked only when nothing else handled the
            // drop.
            for (int i = 0; !isDealWith && i < 4; i++) {
                if (xyjScreen.onClick(positionDetail[i], false)) {
                    StatusUtils.showTipsType(tipsShow, 1, this);
                    isDealWith = true;
                }
            }
            roleHeadNode.setSelectRightPosition();
        }
        // Only a handled drop with needSave set for the current type sends the layout, and
        // needSave is cleared afterwards.
        if (isDealWith) {
            if (positionData.needSave[PositionData.currentType]) {
                PositionData.sendPosition(positionData.positionType[PositionData.currentType]);
                positionData.needSave[PositionData.currentType] = false;
            }
        }
    }

    public void moveToRoleHead() {}

    /**
     * Start and end points of the current drag gesture. clearDrag zeroes both.
     */
    public Point moveBegin = new Point();

    public Point moveEnd = new Point();

    public boolean isDrag;

    /**
     * Resets drag state, turns the role list's elastic movement back on, and resets typeClick to
     * -1 so moveStep no longer scrolls either list.
     */
    public void clearDrag() {
        isDrag = false;
        moveBegin.setZero();
        moveEnd.setZero();
        roleHeadNode.setElastic(true);
        roleHeadNode.afterMove();
        typeClick = -1;
    }

    /**
     * Index of the grid node being dragged, or -1 when the drag comes from the role list or no
     * drag is active.
     */
    public int buttonSelect = -1;

    /**
     * Which list moveStep scrolls: 0 for the role head list, 1 for the skill exchange list,
     * anything else for neither.
     */
    public int typeClick = -1;

    /**
     * The role list moves three times the step, and the skill exchange list moves by the step
     * itself.
     */
    public void moveStep(int step) {
        if (typeClick == 0) {
            roleHeadNode.moveStep(step * 3);
        } else if (typeClick == 1) {
            if (layerExchangeSkill != null) {
                layerExchangeSkill.exchangeNode.moveStep(step);
            }
        }
    }

    /**
     * Starts a drag. A hit in the role list wins and freezes its scrolling. Otherwise an occupied
     * grid node is picked, framed with ectype image 30 and raised, and its index is stored in
     * buttonSelect. Returns whether anything was picked.
     */
    public boolean chooseIdByPosition(int x, int y) {
        boolean select = roleHeadNode.chooseIdByPosition(x, y);
        if (!select) {
            for (int i = 4; i < positionDetail.length; i++) {
                if (xyjScreen.onClick(positionDetail[i], false)) {
                    if (positionDetail[i].partner != null) {
                        if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
                            layerRoleLookup.setVisible(false);
                        }
                        positionDetail[i].setImgFrame(ImagesPacksack.getInstance().getEctypeImage(30));
                        sendToFront(positionDetail[i]);
                        select = true;
                        buttonSelect = i;
                        break;
                    } else {
                        // Hitting an empty grid node returns false at once, without checking the
                        // remaining nodes.
                        return false;
                    }
                }
            }
        } else {
            if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
                layerRoleLookup.setVisible(false);
            }
            sendToFront(roleHeadNode);
            // Auto and manual movement stop and elasticity is turned off, so the list holds still
            // while an entry is dragged.
            roleHeadNode.isManualMove = false;
            roleHeadNode.isAutoMove = false;
            roleHeadNode.setElastic(false);

        }
        return select;
    }

    /**
     * Moves whichever item chooseIdByPosition picked: the grid node when buttonSelect is set,
     * otherwise the role list's selection.
     */
    public void moveSelectGoods(int dx, int dy) {
        if (buttonSelect != -1) {
            positionDetail[buttonSelect].offset(dx, dy);
        } else {
            roleHeadNode.moveSelect(dx, dy);
        }
    }

    /**
     * Collects up to five names from the current type's cells in row order. Id 0 gives the
     * player's own nickname. Positive ids are looked up in Database.me.mapPartner as short keys,
     * and a missing one leaves a null entry. Negative cells are skipped, and unfilled entries stay
     * null.
     */
    public static String[] getRoleName() {
        String[] roles = new String[5];
        if (!PositionData.init) {
            CommandUtils.operate32CMD((byte) 0);
        }
        int[] position = positionData.positionType[PositionData.currentType];
        int index = 0;
        for (int i = 0; i < position.length; i++) {
            if (position[i] == 0) {
                roles[index++] = Database.me.nickname;
            } else if (position[i] > 0) {
                Partner partner = Database.me.mapPartner.get((short) position[i]);
                if (partner == null) {
                    roles[index++] = null;
                } else {
                    roles[index++] = partner.nickname;
                }

            }
        }

        return roles;
    }

    /**
     * Returns the current type's members with the player first. The first cell with id 0 adds
     * Database.me, and positive ids follow in row order. Partners missing from mapPartner give
     * null entries.
     */
    public static Partner[] getPositionPartners() {
        Partner[] partners = new Partner[5];
        if (!PositionData.init) {
            CommandUtils.operate32CMD((byte) 0);
        }
        int[] position = positionData.positionType[PositionData.currentType];
        int index = 0;

        for (int i = 0; i < position.length; i++) {
            if (position[i] == 0) {
                partners[index++] = Database.me;
                break;
            }
        }

        for (int i = 0; i < position.length; i++) {
            if (position[i] > 0) {
                Partner partner = Database.me.mapPartner.get((short) position[i]);
                if (partner == null) {
                    partners[index++] = null;
                } else {
                    partners[index++] = partner;
                }

            }
        }

        return partners;
    }

    /**
     * Scrolls by a move width from the list itself, scaled by addition. The role list's width is
     * also doubled.
     */
    public void moveStep(boolean heavyMode, int addition) {
        if (typeClick == 0) {
            roleHeadNode.moveStep(roleHeadNode.getMoveWidth(heavyMode) * addition * 2);
        } else if (typeClick == 1) {
            if (layerExchangeSkill != null) {
                layerExchangeSkill.exchangeNode.moveStep(layerExchangeSkill.exchangeNode.getMoveWidth(heavyMode, false)
                        * addition);
            }
        }
    }

    /**
     * Releases the shared images so a later construction cuts them again. The select images are
     * reassigned from setEctypeImage(30) and setEctypeImage(31), and pack images 58, 56 and 24 are
     * passed to setImage.
     */
    public void dispose() {
        imgFourPosition = StatusUtils.disposeLImages(imgFourPosition);

        imgSelectLock = StatusUtils.disposeLImage(imgSelectLock);
        imgSelectNormal = StatusUtils.disposeLImage(imgSelectNormal);
        imgRoleSelect = ImagesPacksack.getInstance().setEctypeImage(30);
        imgPositionSelect = ImagesPacksack.getInstance().setEctypeImage(31);

        ImagesPacksack.getInstance().setImage(58);
        ImagesPacksack.getInstance().setImage(56);
        ImagesPacksack.getInstance().setImage(24);

        super.dispose();
    }

    /**
     * Type 1 opens the QiShu layer, the screen named in the confirm raised when a closed cell is
     * tapped.
     */
    public void onClickType(int type) {
        super.onClickType(type);

        if (type == 1) {
            LayerUtils.openLayerQiShu();
        }
    }

    /**
     * True while the role lookup or skill exchange panel is showing. createCustomUI then skips the
     * grid overlays.
     */
    public boolean isNodraw() {
        return layerRoleLookup.isVisible() || (layerExchangeSkill != null && layerExchangeSkill.isVisible());

    }

    // 各自的售卖索引，在原始阵型中的位置画
    public static final int[] sellOrder = new int[9];
    static {
        // Lists grid cells column by column from the right: 2,5,8 is the right column, then 1,4,7
        // the middle, then 0,3,6 the left.
        sellOrder[0] = 2;
        sellOrder[1] = 5;
        sellOrder[2] = 8;

        sellOrder[3] = 1;
        sellOrder[4] = 4;
        sellOrder[5] = 7;

        // sellOrder[6] is never assigned, so it keeps the default 0, the top-left cell.
        sellOrder[7] = 3;
        sellOrder[8] = 6;
    }

    /**
     * Walks the cells in sellOrder and draws the next numeral on each cell holding -3 or a
     * non-negative id. The numeral for cell c is placed at startX + (c%3)*86, startY + (c/3)*80,
     * offset by x and y.
     */
    public void drawPosition(LGraphics g, int x, int y) {
        int type = PositionData.currentType;
        int count = 0;
        int gapx = 86;
        int gapy = 80;
        int startX = 338;
        int startY = 97;
        for (int i = 0; i < sellOrder.length; i++) {
            int id = positionData.positionType[type][sellOrder[i]];
            int xIndex = sellOrder[i] % 3;
            int yIndex = sellOrder[i] / 3;
            if (id == -3 || id >= 0) {
                g.drawImage(getSellImg(count), x + startX + xIndex * gapx, y + startY + gapy * yIndex);
                count++;
            }

        }

    }

    /**
     * Returns the numeral image at that index of imgSellNums, which has five entries (0-4).
     */
    public LImage getSellImg(int id) {
        return imgSellNums[id];
    }

    /**
     * Creates the relation animation once, on first use, and reuses it afterwards.
     */
    public RoleAction getRelationEft() {
        if (relationEffect == null) {
            relationEffect = new RoleAction((short) 99, (short) 20, (short) 0, (byte) 0);
        }
        return relationEffect;
    }

    /**
     * Draws each placed partner's profession icon at the top-left of its node. Only nodes 4-8 can
     * hold a partner, since changeType clears the lock nodes.
     */
    public void drawProfeIcon(LGraphics g, int x, int y) {
        for (int i = 0; i < positionDetail.length; i++) {
            if (positionDetail[i].partner != null) {
                Partner part = positionDetail[i].partner;
                String name = GetByCondition.getProfessionNames(part.profession);
                LImage img = GetByCondition.getProfessionIcons(name);
                int dx = positionDetail[i].getLocation().x();
                int dy = positionDetail[i].getLocation().y();
                g.drawImage(img, dx, dy);
            }
        }
    }

    /**
     * Shows one relation at a time. It animates over each member's original cell and puts the
     * relation's name in relationLabel. With no relations it clears the label and stops.
     */
    public void drawRelationEffect(LGraphics g, int x, int y) {

        if (PositionData.relations.size() <= 0) {
            relationLabel.setLabel("");
            return;
        }
        // relationIndex is brought back to 0 when the list has shrunk or the index has gone
        // negative.
        if (relationIndex >= PositionData.relations.size() || relationIndex < 0) {
            relationIndex = 0;
        }

        PositionData.RelationData reldata = PositionData.relations.get(relationIndex);

        if (reldata != null) {
            int gapx = 86;
            int gapy = 80;
            int startX = 340;
            int startY = 65;
            boolean isNext = true;
            // Only the first member drawn passes isNext=true, so that member's drawAction result
            // decides whether relationIndex moves on. Members with a negative position are
            // skipped.
            for (int i = 0; i < 3; i++) {
                byte pos = PositionData.getOriPosition(reldata.partner[i]);
                if (pos < 0) {
                    continue;
                }
                int xIndex = pos % 3;
                int yIndex = pos / 3;
                if (ActionDrawer.drawAction(g, getRelationEft(), xIndex * gapx + (x + startX), gapy * yIndex
                        + (y + startY), false, false, isNext)) {
                    relationIndex++;
                }
                isNext = false;

            }
            relationLabel.setLabel(reldata.relationName);
        }

    }

    /**
     * Grid numerals, profession icons and relation effects are drawn only when no overlay panel is
     * open and no guide layer exists.
     */
    public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
        if (!isNodraw() && GuideData.layerGdPosMethod == null) {
            drawPosition(g, x, y);
            drawProfeIcon(g, x, y);
            drawRelationEffect(g, x, y);
        }
    }

}
