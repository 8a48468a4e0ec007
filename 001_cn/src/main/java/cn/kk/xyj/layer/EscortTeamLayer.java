/*
 * Builds the escort-team panel with two tabs: one for joining an existing team through a list
 * node, and one for creating a team in an inner layer that is built only when first needed.
 * setButtonSelect holds the tab state: it toggles the two select buttons, swaps which content is
 * visible and sends a server command when the create tab opens. onClick passes a click to the
 * inner create layer, then to the first matching control among close, list and the two tabs.
 * Showing the panel always requests list data, and the create layer reads the player's current
 * escort info from a static on EscortLayer. EscortData holds one team row, with member counts
 * unpacked from a single byte.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.EscortListNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.OperateRecord;
import cn.kk.xyj.utils.StatusUtils;

public class EscortTeamLayer extends LLayer {
    // 是否加入
    private KkSelectButton buttonAddProtect;
    // 是否创建
    private KkSelectButton buttonCreateProtect;
    /**
     * Stays null until the first switch to the create tab and is then kept; setButtonSelect checks
     * for null before hiding it.
     */
    public CreateTeamLayer       layerCreateTeam;

    /**
     * Builds the create layer only once and places it at the same offset (0, 32) as the panel
     * background so it covers that area; later calls just show it again.
     */
    private void openLayerCreateTeam() {
        if (layerCreateTeam == null) {
            layerCreateTeam = new CreateTeamLayer(getWidth(), 390);
            this.add(layerCreateTeam);
            layerCreateTeam.setLocation(0, 32);
        }
        layerCreateTeam.setVisible(true);
    }

    private EscortListNode escortListNode;
    private KkButton buttonClose;
    private KkBackground goodsBg;

    public EscortTeamLayer(int w, int h) {
        super(w, h);
        init();
    }
    

    private void init() {
        // The tabs are laid out left to right from (0, 0), gapx pixels apart.
        int startx = 0, starty = 0, gapx = 100;
        // 是否加入
        buttonAddProtect = new KkSelectButton(54, "加入镖队", 2, 1);
        this.add(buttonAddProtect);
        buttonAddProtect.setLocation(startx, starty);
        buttonAddProtect.setFontColor(LColor.buttonColor);
        // The join tab starts selected, which matches the list node being visible by default.
        buttonAddProtect.setSelect(true);
        startx += gapx;
        // 是否创建
        buttonCreateProtect = new KkSelectButton(54, "创建镖队", 2, 1);
        this.add(buttonCreateProtect);
        buttonCreateProtect.setFontColor(LColor.buttonColor);
        buttonCreateProtect.setLocation(startx, starty);
        buttonCreateProtect.setSelect(false);
        startx += gapx;
        startx += 100;
        startx += gapx;
        
        // 背景
        goodsBg = new KkBackground(getWidth(), 390, 1);
        this.add(goodsBg);
        goodsBg.setLocation(0, 32);
        // 关闭
        buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, goodsBg.getLocation().y(), true);
        this.add(buttonClose);
        // 护镖
        goodsBg = new KkBackground(725, 330, 3);
        this.add(goodsBg);
        goodsBg.setLocation(20, 73);
        
        escortListNode = new EscortListNode(720, 360);
        this.add(escortListNode);
        escortListNode.setLocation(22, 38);
        
        // Going through the overridden setVisible here sends the first list request as soon as the
        // panel is built.
        setVisible(true);
    }
    
    @Override
    public void setVisible(boolean visible){
        super.setVisible(visible);
        if (visible) {
            EscortListNode.isProtect = true;
            CommandUtils.operate141CMD((byte) 2, EscortListNode.getCurrentPage(), 5, EscortListNode.getIndex());
        }
    }

    /**
     * A tab is selected only when it is the given button, so passing any other object deselects
     * both tabs and changes no content. Choosing join shows the list and inner background and
     * hides the create layer if it exists; choosing create sends command 140 before opening the
     * create layer and hides the list and background.
     */
    public void setButtonSelect(KkSelectButton button) {
        buttonAddProtect.setSelect(button == buttonAddProtect);
        if (button == buttonAddProtect) {
            escortListNode.setVisible(true);
            if (layerCreateTeam != null) {// 有可能为空
                layerCreateTeam.setVisible(false);
            }
            goodsBg.setVisible(true);
        }

        buttonCreateProtect.setSelect(button == buttonCreateProtect);
        if (button == buttonCreateProtect) {
            CommandUtils.operate140CMD((byte) 2, 0);
            openLayerCreateTeam();
            escortListNode.setVisible(false);
            goodsBg.setVisible(false);
        }
    }

    public void onClick(int x, int y) {
        // This check sits outside the else chain, so a click the create layer handles can also
        // reach the close button, the list or a tab. The create layer receives raw coordinates.
        if (StatusUtils.isClick(layerCreateTeam)) {
            layerCreateTeam.onClick(x, y);
        }
        if (StatusUtils.isClick(buttonClose)) {
            setVisible(false);
        } else if (StatusUtils.isClick(escortListNode)) {
            // Coordinates are made local by subtracting this layer's position: a click at (250,
            // 140) with the layer at (50, 40) reaches the list as (200, 100).
            escortListNode.onClick((int) (x - this.getX()), (int) (y - this.getY()));
        } else if (StatusUtils.isClick(buttonAddProtect)) {
            setButtonSelect(buttonAddProtect);
        } else if (StatusUtils.isClick(buttonCreateProtect)) {
            setButtonSelect(buttonCreateProtect);
        }
    }
    
    
    /**
     * Content of the create tab: the four escort car grades with the current one highlighted, the
     * current car's time and reward, a refresh button and a create button.
     */
    public class CreateTeamLayer extends LLayer{
        private KkBackground  bgSelect;
        private KkLabel       currentEscortLevel;
        private KkImageTwoText escortTime;
        private KkImageTwoText escortPrise;
        private KkButton      buttonRefresh;
        private KkButton   createEscortButton;
        public CreateTeamLayer(int w, int h) {
            super(w, h);
            init();
        }
        
        @Override
        public void onClickType(int type) {
            super.onClickType(type);
            if (Math.abs(type) == 1) {
                CommandUtils.operate140CMD((byte) 0, 1);
            }
            if (type == -1) {
                OperateRecord.escortRefreshTeamNoTips = true;
            }
        }

        public void onClick(int x, int y) {
            if (StatusUtils.isClick(buttonRefresh)) {
                if (!OperateRecord.escortRefreshTeamNoTips) {
                    StatusUtils.openCustomConfirm(CreateTeamLayer.this, "是否花费10元宝刷新镖车", true);
                } else {
                    CommandUtils.operate140CMD((byte) 0, 1);
                }
            } else if (StatusUtils.isClick(createEscortButton)) {
                // Only a successful create request closes the whole escort-team panel and, if the
                // screen and its escort layer exist, opens the escort view; on failure everything
                // stays open.
                boolean success = CommandUtils.operate110CMD((byte) 0, (byte) 19);
                if (success) {
                    EscortTeamLayer.this.setVisible(false);
                    if (Database.screenXYJ != null && Database.screenXYJ.layerEscort != null) {
                        Database.screenXYJ.layerEscort.openYaBiao();
                    }
                }
            }
        }
        
        private void init(){
            // 信息
            currentEscortLevel = new KkLabel(180, 26);
            this.add(currentEscortLevel);
            currentEscortLevel.setLabel("当前镖车：");
            currentEscortLevel.setLocation(200, 29);
            currentEscortLevel.setFont(LFont.getFont(22));
            
            // 背景
            bgSelect = new KkBackground(getWidth() - 20, 166, 2);
            this.add(bgSelect);
            bgSelect.setLocation(10, 63);
            // 选择
            EscortSelectTypeNode node = new EscortSelectTypeNode();
            this.add(node);
            node.setLocation(10, 63);
          
            // 刷新
            buttonRefresh = new KkButton(1, "刷新", 2, 1, 412, 18, true);
            this.add(buttonRefresh);
            buttonRefresh.setFontColor(LColor.buttonColor);
            
            // 镖车
            escortTime = new KkImageTwoText(266, 32, null);
            this.add(escortTime);
            escortTime.setLocation(26, 237);
            escortTime.setFont(LFont.getFont(22));
            escortTime.preLabel.setLabel("押镖时间：");
            escortTime.preLabel.setColor(LColor.buttonColor);
            escortTime.afterLabel.setLabel("20分钟");
            escortTime.afterLabel.setColor(LColor.green);
            
            escortPrise = new KkImageTwoText(266, 32, null);
            this.add(escortPrise);
            escortPrise.setLocation(26, 275);
            escortPrise.setFont(LFont.getFont(22));
            escortPrise.preLabel.setLabel("押镖奖励：");
            escortPrise.preLabel.setColor(LColor.buttonColor);
            escortPrise.afterLabel.setLabel("铜钱20000，声望10000");
            escortPrise.afterLabel.setColor(LColor.green);
            
            createEscortButton = new KkButton(80, "", 2, 1, 119, 297, true);
            createEscortButton.setForeImg(ImagesPacksack.getInstance().getEctypeImage(82));
            createEscortButton.setForeOffsetX(-3);
            createEscortButton.setForeOffsetY(-3);
            createEscortButton.setLocation(329, 310);
            this.add(createEscortButton);
            
            // Fills the labels once at build time. This requires EscortLayer.myYaBiaoInfo to be
            // non-null, and changeMessage must be called again whenever that info changes.
            changeMessage();
        }
        
        /**
         * Copies quality, time, money and reputation from the static escort info into the three
         * labels; quality picks both the car name and its colour, and shengWang is cut to an int
         * for display.
         */
        public void changeMessage(){
            WolkData.MyYabiaoInfo info = EscortLayer.myYaBiaoInfo;
            currentEscortLevel.setColor(GetByCondition.getColorWithQuality(info.quality));
            currentEscortLevel.setLabel("当前镖车：" + GetByCondition.getEscortCarName(info.quality));
            escortTime.afterLabel.setLabel(info.time + "分钟");
            escortPrise.afterLabel.setLabel("铜钱" + info.money + "，声望" + (int) info.shengWang);
        }
        
        /**
         * Draws the four car grades side by side across a box the size of bgSelect, so bgSelect
         * must already be built when this node is created.
         */
        private class EscortSelectTypeNode extends LComponent{
            private KkLabel drawLabel;
            public EscortSelectTypeNode() {
                super(0, 0, bgSelect.getWidth(), bgSelect.getHeight());
                init();
            }
            
            private void init(){
                drawLabel = new KkLabel(200, 20);
                drawLabel.setFont(LFont.getFont(18));
            }
            
            @Override
            public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
                // Each of the four columns is a quarter of the width, and every column after the
                // first is shifted 12 pixels left; with width 720, column 2 starts at x + 348.
                for (int i = 0; i < 4; i++) {
                    if (i > 0) {
                        drawBiaoChe(g, getWidth() / 4 * i + x - 12, y, (byte) i);
                    } else {
                        drawBiaoChe(g, getWidth() / 4 * i + x, y, (byte) i);
                    }

                }
            }
            
            /**
             * Each car image holds two frames side by side, and only half its width is drawn: the
             * right half when index equals the current quality, otherwise the left half. That half
             * is centred in its quarter column and vertically in the node; with a 180-wide column
             * and a 200-wide image, the 100-wide frame lands 40 pixels in. The shared label is
             * then sized to the column and drawn 30 pixels above the bottom edge with the grade's
             * name and colour.
             */
            public void drawBiaoChe(LGraphics g, int x, int y, byte index) {
                LImage biaoCheImg = getImageByType(index);
                int i;
                
                if (EscortLayer.myYaBiaoInfo.quality == index)
                    i = biaoCheImg.getWidth() / 2;
                else
                    i = 0;       
                g.drawImage(biaoCheImg, x + (getWidth() / 4 - biaoCheImg.getWidth() / 2) / 2// 根据不同类型调整位置
                        , y + (getHeight() - biaoCheImg.getHeight()) / 2, biaoCheImg.getWidth() / 2, biaoCheImg.getHeight(), 0 + i, 0, biaoCheImg.getWidth() / 2 + i, biaoCheImg.getHeight());

                drawLabel.setWidth(getWidth() / 4);
                drawLabel.setHeight(20);
                drawLabel.setColor(GetByCondition.getColorWithQuality(index));
                drawLabel.createUI(g, x, getHeight() + y - 30, null, null, GetByCondition.getEscortCarName(index));

            }

            /**
             * Grades 0 to 3 map to images 87 to 90, and any other value falls back to image 87.
             */
            public LImage getImageByType(byte type) {
                return (type >= 0 && type < 4) ? ImagesPacksack.getInstance().getEctypeImage(87 + type) : ImagesPacksack.getInstance().getEctypeImage(87);
            }

            @Override
            public String getUIName() {
                return null;
            }
        }
    }
    
    /**
     * One row of the escort-team list shown in the join tab.
     */
    public static class EscortData {
        public int teamId;
        public String escortLevel; // 镖车
        public int averageLevel; // 平均等级
        public int escortHeadLevel; // 队长等级
        public String teamHeadName; // 队长名称
        public String gangName; // 帮会
        public int teamMinRole; // 当前队员数量
        public int teamMaxRole; // 总数量
        public byte quality;

        public String getEscortLevel() {
            return escortLevel;
        }

        /**
         * Unpacks current and maximum members from one byte: 0x35 gives 3 current and 5 max. After
         * int promotion the 0xf0 mask keeps the high nibble unsigned, so both values run from 0 to
         * 15.
         */
        public void setTeamRole(byte teamRole) {
            teamMinRole = (byte) ((teamRole & 0xf0) >> 4); // 高4位
            teamMaxRole = (byte) (teamRole & 0xf); // 低4位
        }

        /**
         * Formats the counts as current/max, for example 3/5.
         */
        public String getTeamRole() {
            return teamMinRole + "/" + teamMaxRole;
        }

        public int teamHeadLevel;
    }
}
