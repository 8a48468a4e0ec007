/*
 * Shows the fudi contest map: ten world-map tiles in a 5x2 grid, five clickable fudi nodes placed
 * from a static data table, a legend of open fudis, and two popups created on first use, one for
 * details and sign-up and one for rules. Fudi data lives in the static fuDiDatas array, filled
 * with defaults in a static initializer and updated by changeFuDiData with one-based indices,
 * while nodes, images and popups use zero-based indices. Which nodes stay visible comes from the
 * bit mask in fuDi_Length when the layer is built, and which node shows a claim button comes from
 * the static seizeIndex and isDraw. onClick gives an open popup the first chance at a click, then
 * the close and rules buttons, then the nodes; hiding the layer disposes its images and detaches
 * it from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 福地地图
 *
 */
public class FuDiMapLayer extends KkLayer
{

    /** 福地数据 */
    private static class FuDiData
    {
        public Point point;// 位置
        public String name;// 名字

        public int level;// 福地等级

        /**
         * Sign-up count shown in the details text; set by changeFuDiData and raised by one locally
         * after a successful sign-up in FuDiSelectLayer.onClickType.
         */
        public int baoMingNum;

        public String effect;// 效果

        /**
         * Sign-up cost shown in the details text; starts from the static defaults and is
         * overwritten by changeFuDiData.
         */
        public int needZiCai;

        public String guiShuBang = "";// 归属帮派

        public byte status;// 报名帮派状态 0无报名 1有报名

        public boolean isDraw; // 是否可领取

        public String getName()
        {
            return name + "(" + level + "级)";
        }

        /**
         * Steps 1, 2 and 3 of FuDiLayer.currentStep give sign-up count and cost; any other step,
         * including 0, gives the owning gang and the fixed opening schedule instead.
         */
        public String getBaoMingDeail()
        {
            StringBuilder sb = new StringBuilder();
            if (FuDiLayer.currentStep == 2 || FuDiLayer.currentStep == 3
                    || FuDiLayer.currentStep == 1) {
                sb.append("<r" + getName() + "/>\n");
                sb.append("福地效果：" + effect + "\n");
                sb.append("当前报名帮人数：<r" + baoMingNum + "/>\n");
                sb.append("报名消耗：" + needZiCai + "帮派资材\n");
            } else {
                sb.append("<r" + getName() + "/>\n");
                sb.append("福地效果：" + effect + "\n");
                sb.append("当前归属帮派:<r" + guiShuBang + "/>\n");
                sb.append("福地争夺开启时间:\n");
                sb.append("每周二、周五21：00");
            }
            return sb.toString();
        }
    }

    /**
     * 福地按钮
     * 
     */
    private class KkFuDiNode extends LComponent
    {
        /**
         * Zero-based index into fuDiDatas and fudiImages; createUI compares seizeIndex with
         * fuDiIndex + 1, so seizeIndex counts from one.
         */
        public int fuDiIndex;

        public KkButton buttonDraw;

        KkLabel drawLabel = new KkLabel(112, 26);

        public KkFuDiNode(int fuDiIndex)
        {
            // Fixed 141x121 box, moved to the point stored for this index in the static table, so
            // node positions come only from that data.
            super(0, 0, 141, 121);
            drawLabel.setFont(LFont.getFont(24));

            this.fuDiIndex = fuDiIndex;
            buttonDraw = new KkButton(87, "领取",
                    2, 1, true);
            // Stays hidden until createUI finds this node is the seized one.
            buttonDraw.setVisible(false);

            setLocation(getFuDiData(fuDiIndex).point.x,
                    getFuDiData(fuDiIndex).point.y);
        }

        @Override
        public void createUI(LGraphics g, int x, int y, LComponent component,
                LImage[] buttonImage)
        {
            if (!visible) {
                return;
            }
            drawLabel.setColor(LColor.red);
            drawLabel.setFont(LFont.getFont(20));
            drawLabel.setWidth(getWidth());
            drawLabel.setLabel(getFuDiData(fuDiIndex).getName());
            drawLabel.createUI(g, x, y, component, buttonImage);
            // The image is centred horizontally, 23 px below the top; e.g. an image 100 wide in
            // the 141-wide node is drawn at x + 20, since 41 / 2 rounds down.
            g.drawImage(getFuDiLImage(fuDiIndex),
                    x + (getWidth() - getFuDiLImage(fuDiIndex).getWidth()) / 2,
                    y + 23);

            // Only the node whose one-based number equals seizeIndex draws the button, at offset
            // (35, 90); with seizeIndex at -1 no node matches, because fuDiIndex + 1 is at least
            // 1.
            if (seizeIndex == fuDiIndex + 1) {
                buttonDraw.setVisible(true);
                if (isDraw) {
                    buttonDraw.setText("领取");
                } else {
                    buttonDraw.setText("已领取");
                }
                buttonDraw.createUI(g, x + 35, y + 90, buttonDraw,
                        buttonDraw.getImageUI());
            } else {
                buttonDraw.setVisible(false);
            }

        }

        @Override
        public String getUIName()
        {
            return null;
        }
    }

    /**
     * Popup for one fudi with details text, a sign-up button and a close button; its handlers act
     * on the outer layer's selectId, so that id must be set to the shown fudi.
     */
    public class FuDiSelectLayer extends LLayer
    {
        KkBackground bg;

        private KkButton buttonClose;
        private KkButton buttonBaoMing;
        KkTipsLabel showLabel;

        public FuDiSelectLayer(int w, int h)
        {
            super(w, h);
            setVisible(false);
            bg = new KkBackground(w, h, 1);
            add(bg);

            buttonBaoMing = new KkButton(1, "报名", 2,
                    1, 369, 410, true);
            buttonBaoMing.setFontColor(LColor.buttonColor);
            // Centred horizontally and placed 10 px above the bottom edge of the popup.
            buttonBaoMing.setLocation(
                    (getWidth() - buttonBaoMing.getWidth()) / 2,
                    getHeight() - buttonBaoMing.getHeight() - 10);
            add(buttonBaoMing);
            buttonBaoMing.setDrawStroke(true);

            buttonClose = new KkButton(6, "", 2,
                    1,
                    getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
            add(buttonClose);

            // Inset 10 px on all sides: 20 px narrower and shorter than the popup, placed at (10,
            // 10).
            showLabel = new KkTipsLabel(getWidth() - 20, getHeight() - 20);
            showLabel.setLocation(10.0, 10.0);
            add(showLabel);

        }

        // 点击按钮
        public void onClick()
        {
            // Close only hides the popup so openFiDiSelect can reuse it. In step 1 this layer is
            // passed to a confirm dialog and command 120 is sent from onClickType; in step 0
            // command 110 is sent at once and the button hidden only when it returns true; other
            // steps do nothing.
            if (StatusUtils.isClick(buttonClose)) {
                setVisible(false);
            } else if (StatusUtils.isClick(buttonBaoMing)) {
                if (FuDiLayer.currentStep == 1) {
                    StatusUtils.openCustomConfirm(this,
                            "是否确定报名参加"
                                    + getFuDiData(getSelectId()).name + "福地争夺战?");
                } else if (FuDiLayer.currentStep == 0) {
                    boolean success = CommandUtils.operate110CMD(
                            (byte) 0,
                            (byte) 37);
                    if (success) {
                        layerFuDiSelect.buttonBaoMing.setVisible(false);
                    }
                }
            }
        }

        /**
         * Rebuilds the details text for the given zero-based index; an out-of-range index falls
         * back to entry 0 through getFuDiData.
         */
        public void setFuDiSelect(int fudiIndex)
        {
            showLabel.setLabel(getFuDiData(fudiIndex).getBaoMingDeail());
            setVisible(true);
        }

        /**
         * selectIndex must be 0 to 4, since the array is indexed directly. isDraw is tested first,
         * so a fudi with status 1 and isDraw true shows the claim text; a status other than 0 or 1
         * hides the button.
         */
        public void changBaoMingButton(int selectIndex)
        {
            if (fuDiDatas[selectIndex].isDraw) {
                layerFuDiSelect.buttonBaoMing.setText("领取");
                buttonBaoMing.setVisible(true);
            } else if (fuDiDatas[selectIndex].status == 0) {
                layerFuDiSelect.buttonBaoMing.setText("报名");
                buttonBaoMing.setVisible(true);
            } else if (fuDiDatas[selectIndex].status == 1) {
                layerFuDiSelect.buttonBaoMing.setText("已报名");
                buttonBaoMing.setVisible(true);
            } else {
                buttonBaoMing.setVisible(false);
            }
        }

        @Override
        public void onClickType(int type)
        {
            super.onClickType(type);
            // Sends the one-based fudi number (selectId + 1) with command 120; on success it
            // changes the button text, adds one to the local sign-up count and redraws the details
            // so the new count shows.
            if (type == 1) {
                {
                    boolean success = CommandUtils.operate120CMD(
                            (byte) 0, 22,
                            getSelectId() + 1);
                    if (success) {
                        layerFuDiSelect.buttonBaoMing.setText("已报名");
                        getFuDiData(getSelectId()).baoMingNum++;
                        setFuDiSelect(getSelectId());
                    }
                }
            }
        }
    }

    /**
     * Rules popup showing the fixed shuoMing text, with only a close button.
     */
    public class FuDiShuoMingLayer extends LLayer
    {

        public String shuoMing = "福地争夺战说明：\n"
                + "1、每个帮派每次只能对一个福地发动攻击。\n"
                + "2、争夺战出场顺序按照战力从低到高进行排列。\n"
                + "3、福地争夺战获得的帮派将在活动结束后获得大量奖励。\n"
                + "4、福地争夺战每次开启，都将重置所有福地的归属。\n"
                + "5、活动开始后，21：00-21：15为进场时间。\n"
                + "6、只有帮派等级≥福地等级时，才允许报名此福地。\n"
                + "7、所有福地争夺战结果将于21：25分公布。\n";

        KkBackground bg;

        private KkButton buttonClose;
        KkTipsLabel showLabel;

        public FuDiShuoMingLayer(int w, int h)
        {
            super(w, h);
            setVisible(false);
            bg = new KkBackground(w, h, 1);
            add(bg);

            buttonClose = new KkButton(6, "", 2,
                    1,
                    getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
            add(buttonClose);

            // Label sits 20 px from the left and top and is 60 px narrower and 40 px shorter than
            // the popup.
            showLabel = new KkTipsLabel(getWidth() - 60, getHeight() - 40);
            showLabel.setLocation(20.0, 20.0);
            add(showLabel);
            showLabel.setLabel(shuoMing);
        }

        // 点击按钮
        public void onClick()
        {
            if (StatusUtils.isClick(buttonClose)) {
                setVisible(false);
            }
        }
    }

    public FuDiMapLayer(int w, int h, XYJScreen xyjScreen)
    {
        super(w, h);
        this.xyjScreen = xyjScreen;
        init();
    }

    /**
     * Bit mask of open fudis that init hands to setFuDiShowLength; bit i + 1 set means node i
     * stays visible.
     */
    public static int fuDi_Length = 0;

    /**
     * Static, so it is shared by every instance and by the static changeFuDiData, and keeps its
     * values after a layer is disposed; indexed from zero.
     */
    private static FuDiData[] fuDiDatas = new FuDiData[5];

    /** 底图 */
    public LImage[] imgsWorld = new LImage[10];

    /**
     * Ten tiles, one per world image, laid out by init in two rows of five.
     */
    public KkSprite[] imgsSprites = new KkSprite[10];

    /** 世界地图坐标 */
    public Point targetPoint = new Point();

    public Point currentPoint = new Point();

    /** 使用帧数 */
    public int useFrame = 20;

    /** 自动找路 */
    public boolean autoFind = false;

    /** 目标城市 */
    public int targetCity = 0;

    private LImage imgReturn;

    /** 福地 */
    public KkFuDiNode[] fudiNodes = new KkFuDiNode[5];

    /**
     * Loaded in init from fudiStrings in the same order as fuDiDatas, so index i gives the picture
     * for fudi i.
     */
    public LImage[] fudiImages = new LImage[5];

    public String[] fudiStrings = { "rong_tian_ling.png", "tong_tian_fu.png",
            "fei_xian_shi.png", "san_huang_dian.png", "xian_zong_lin.png" };

    public XYJScreen xyjScreen;

    static {
        fuDiDatas[0] = new FuDiData();
        fuDiDatas[0].point = new Point(195, 265);
        fuDiDatas[0].name = "融天岭";
        fuDiDatas[0].level = 3;
        fuDiDatas[0].needZiCai = 5000;
        fuDiDatas[0].effect = "占领后可获得铜钱";
        fuDiDatas[1] = new FuDiData();
        fuDiDatas[1].point = new Point(505, 274);
        fuDiDatas[1].name = "通天府";
        fuDiDatas[1].level = 3;
        fuDiDatas[1].needZiCai = 5000;
        fuDiDatas[1].effect = "占领后可获得元宝";
        fuDiDatas[2] = new FuDiData();
        fuDiDatas[2].point = new Point(443, 28);
        fuDiDatas[2].name = "飞仙石";
        fuDiDatas[2].level = 3;
        fuDiDatas[2].needZiCai = 5000;
        fuDiDatas[2].effect = "占领后可获得灵匙";

        fuDiDatas[3] = new FuDiData();
        fuDiDatas[3].point = new Point(359, 174);
        fuDiDatas[3].name = "三皇殿";
        fuDiDatas[3].level = 4;
        fuDiDatas[3].needZiCai = 7500;
        fuDiDatas[3].effect = "占领后可获得元宝";
        fuDiDatas[4] = new FuDiData();
        fuDiDatas[4].point = new Point(651, 120);
        fuDiDatas[4].name = "仙踪林";
        fuDiDatas[4].level = 5;
        fuDiDatas[4].needZiCai = 10000;
        fuDiDatas[4].effect = "占领后可获得铜钱";
    }

    /**
     * Static values counted from one; -1 matches no node.
     */
    public static int baoMingIndex = -1;

    public static int seizeIndex = -1;
    /**
     * Chooses the claim button text on the seized node: true shows the claim label, false the
     * already-claimed label.
     */
    public static boolean isDraw = false;

    private KkButton buttonClose;

    public KkLabel fudiLabel;

    private KkButton buttonShuoMing;

    private FuDiShuoMingLayer layerFuDiShuoMing;

    private FuDiSelectLayer layerFuDiSelect;

    /**
     * -1 until a node is clicked; handlers reading it before that get entry 0 through
     * getFuDiData's fallback.
     */
    private int selectId = -1;

    public int getSelectId()
    {
        return selectId;
    }

    public void setSelectId(int selectId)
    {
        this.selectId = selectId;
    }

    /**
     * One legend line per fudi, in node order; only the last has no trailing newline, so any
     * subset joins into one line per open fudi.
     */
    public String[] fuDi_Str = { "*融天岭：占领后可获得铜钱\n", "*通天府：占领后可获得元宝\n",
            "*飞仙石：占领后可获得灵匙\n", "*三皇殿：占领后可获得元宝\n",
            "*仙踪林：占领后可获得铜钱" };

    private void init()
    {
        // Tile i goes to column i % 5 and row i / 5; e.g. tile 7 lands at (2 * width / 5, height /
        // 2).
        int gapx = getWidth() / 5;
        int gapy = getHeight() / 2;

        for (int i = 0; i < imgsWorld.length; i++) {
            imgsWorld[i] = GraphicsUtils.loadImage(
                    "res/worldmap/world" + (i + 1) + ".png", false);
            imgsSprites[i] = new KkSprite(imgsWorld[i]);
            int xIndex = i % 5;
            int yIndex = i / 5;

            imgsSprites[i].setLocation(xIndex * gapx, yIndex * gapy);
            add(imgsSprites[i]);
        }

        for (int i = 0; i < fudiImages.length; i++) {
            fudiImages[i] = GraphicsUtils.loadImage(
                    "res/worldmap/" + fudiStrings[i], false);
        }

        for (int i = 0; i < fudiNodes.length; i++) {
            fudiNodes[i] = new KkFuDiNode(i);
            add(fudiNodes[i]);
        }

        LImage img = ImagesPacksack.getInstance().getImage(0);
        // Positioned by the width of pack image 0, then given imgReturn as its foreground.
        buttonClose = new KkButton(0, "",
                2, 1,
                getWidth() - img.getWidth() / 2, 0, true);

        imgReturn = GraphicsUtils.loadImage("res/worldmap/button_return.png",
                false);
        buttonClose.setForeImg(imgReturn);
        add(buttonClose);

        buttonShuoMing = new KkButton(87, "说明",
                2, 1, 71, 418, true);
        // Moves the button from its constructed position to (116, 21).
        buttonShuoMing.setLocation(116.0, 21.0);
        add(buttonShuoMing);
        buttonShuoMing.setFontColor(LColor.buttonColor);
        buttonShuoMing.setDrawStroke(true);

        // Background and legend label share the same 233x130 rectangle at (8, 51).
        KkBackground bgFuDi = new KkBackground(233, 130,
                1);
        add(bgFuDi);
        bgFuDi.setLocation(8.0, 51.0);

        fudiLabel = new KkLabel(233, 130);
        fudiLabel.autoCenter = true;
        String fudiTips = "*融天岭：占领后可获得铜钱\n"

                + "*通天府：占领后可获得元宝\n" + "*飞仙石：占领后可获得灵匙\n"
                + "*三皇殿：占领后可获得元宝\n" + "*仙踪林：占领后可获得铜钱";

        // setFuDiShowLength at the end of init replaces this full list with only the open entries.
        fudiLabel.setLabel(fudiTips);
        add(fudiLabel);
        fudiLabel.setLocation(8.0, 51.0);

        // Sends command 110 with (2, 31), then applies whatever mask fuDi_Length holds at that
        // moment.
        CommandUtils.operate110CMD((byte) 2,
                (byte) 31);
        setFuDiShowLength(fuDi_Length);

    }

    // 第 position + 1 位为 1 表示该福地已开放
    public boolean getFuDi_IsOpen(int val, int position)
    {
        // E.g. val 6 (binary 110): position 0 gives 6 >> 1 = 3, bit set, open; position 1 gives 1,
        // open; position 2 gives 0, closed.
        return ((val >> (position + 1)) & 0x1) > 0;
    }

    /**
     * Only hides nodes, never shows one; e.g. length 2 keeps node 0 alone and sets the legend to
     * its single line.
     */
    public void setFuDiShowLength(int length)
    {
        String str = "";
        for (int i = 0; i < fudiNodes.length; i++) {
            if (!getFuDi_IsOpen(length, i)) {
                fudiNodes[i].setVisible(false);
            } else {
                str += fuDi_Str[i];
            }
        }
        fudiLabel.setLabel(str);
    }

    @Override
    public void createUI(LGraphics g)
    {
        // Each draw in step 2 or 3 makes this call before the children are drawn.
        if (FuDiLayer.currentStep == 2 || FuDiLayer.currentStep == 3) {
            StatusUtils.setFullComponent(null, false);
        }
        super.createUI(g);
    }

    public void onClick(int x, int y)
    {
        // A click on an open popup goes to it; a click elsewhere while a popup is open only hides
        // that popup and is consumed. The rules popup is checked before the details popup.
        if (StatusUtils.isClick(layerFuDiShuoMing)) {
            layerFuDiShuoMing.onClick();
            return;
        } else if (layerFuDiShuoMing != null && layerFuDiShuoMing.isVisible()) {
            layerFuDiShuoMing.setVisible(false);
            return;
        }

        if (StatusUtils.isClick(layerFuDiSelect)) {
            layerFuDiSelect.onClick();
            return;
        }

        else if (layerFuDiSelect != null && layerFuDiSelect.isVisible()) {
            layerFuDiSelect.setVisible(false);
            return;
        }

        if (xyjScreen.onClick(buttonClose, false)) {
            xyjScreen.setFullComponent(null, false);
        } else if (StatusUtils.isClick(buttonShuoMing)) {
            openFiDiShuoMing();
        } else {
            for (int i = 0; i < fudiNodes.length; i++) {
                // The first node hit sends command 146 with its one-based number, opens the
                // details for it and records it as selectId, which the popup's handlers read
                // later.
                if (xyjScreen.onClick(fudiNodes[i])) {
                    CommandUtils.operate146CMD((byte) 0,
                            (byte) (i + 1));
                    openFiDiSelect(i);
                    setSelectId(i);
                    return;
                }
            }
        }
    }

    public void openFiDiSelect(int selectIndex)
    {
        // Created once at 300x240, centred, and reused; later calls only refresh its text and
        // button.
        if (layerFuDiSelect == null) {
            layerFuDiSelect = new FuDiSelectLayer(300, 240);
            add(layerFuDiSelect);
            centerOn(layerFuDiSelect);
        }
        layerFuDiSelect.setFuDiSelect(selectIndex);
        layerFuDiSelect.changBaoMingButton(selectIndex);
    }

    public void openFiDiShuoMing()
    {
        // Created once at 475x380 and centred; later calls only make it visible again.
        if (layerFuDiShuoMing == null) {
            layerFuDiShuoMing = new FuDiShuoMingLayer(475, 380);
            add(layerFuDiShuoMing);
            centerOn(layerFuDiShuoMing);
        }
        layerFuDiShuoMing.setVisible(true);
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // Hiding releases the world images and the return image, removes xyjScreen.layerFuDiMap
        // from the screen, clears that reference and requests garbage collection. Once the
        // reference is null, hiding again skips all of this; the tile images are gone, so the map
        // must be built anew.
        if (!visible && xyjScreen.layerFuDiMap != null) {
            for (int i = 0; i < imgsWorld.length; i++) {
                if (imgsWorld[i] != null) {
                    imgsWorld[i].dispose();
                    imgsWorld[i] = null;
                }
            }

            if (imgReturn != null) {
                imgReturn.dispose();
            }
            xyjScreen.removeComponent(xyjScreen.layerFuDiMap);
            xyjScreen.layerFuDiMap = null;
            System.gc();
        }
    }

    public static void changeFuDiData(int index, short baoMingNum,
            int material, String ownerGang, byte status, boolean isDraw)
    {
        // index counts from one: 1 to 5 are written, e.g. 5 goes to fuDiDatas[4]; 0, negatives and
        // 6 or more are ignored.
        if (index > fuDiDatas.length || index < 1) {
            return;
        }
        fuDiDatas[index - 1].baoMingNum = baoMingNum;
        fuDiDatas[index - 1].needZiCai = material;
        fuDiDatas[index - 1].guiShuBang = ownerGang;
        fuDiDatas[index - 1].status = status;
        fuDiDatas[index - 1].isDraw = isDraw;
    }

    public FuDiData getFuDiData(int index)
    {
        // Zero-based: any index outside 0 to 4, such as selectId still at -1, returns entry 0.
        if (index >= fuDiDatas.length || index < 0) {
            return fuDiDatas[0];

        }
        return fuDiDatas[index];
    }

    public LImage getFuDiLImage(int fudiIndex)
    {
        // Same fallback as getFuDiData: an index outside 0 to 4 yields image 0.
        if (fudiIndex < 0 || fudiIndex >= fudiImages.length) {
            return fudiImages[0];
        }
        return fudiImages[fudiIndex];
    }
}
