/*
 * Builds the 570x400 pet window: a background, a close button, a row of five tab buttons and one
 * full-size content layer per tab. Each content layer is created on the first visit to its tab and
 * kept for reuse afterwards. onClick sends each click to at most one target: an open figure or
 * transform overlay first, then the close button or a tab, then whichever content layer is
 * visible. Static fields hold pet data shared with the sub-layers; resetInfo restores them to
 * their defaults. Hiding the window removes it from the screen and drops the screen's reference to
 * it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.xyj.data.Pet;
import cn.kk.xyj.data.PetData;
import cn.kk.xyj.data.PetPhaseData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

import java.util.HashMap;

/**
 * 宠物界面
 */
public class PetLayer extends KkLayer implements PetCst{
    /* 宠物信息 */
    public static Pet pet = Database.me.getPetAction();
    /**
     * Keyed by a byte id; the maps are static, so their contents outlive each PetLayer instance.
     */
    public static HashMap<Byte, PetPhaseData> petPhase = new HashMap<Byte, PetPhaseData>(); // 宠物阶级属性
    public static HashMap<Byte, PetData> petType = new HashMap<Byte, PetData>(); // 宠物本身属性
    public static HashMap<Byte, Boolean> petMap = new HashMap<Byte, Boolean>(); // 获得过的宠物

    // 绘卷信息
    public static byte juanCanDraw = 0; // 可画绘卷状态数据

    public static byte type1, type2, type3;
    public static byte juanNeed;
    /**
     * These four values are zeroed both in resetInfo and whenever this window is hidden.
     */
    public static short gapHp = 0, gapWf = 0, gapJf = 0, gapFf = 0;

    public static final byte colorEgg = 4;

    public static byte leftVisitTimes = 0;

    /**
     * Read and written only through isInit/setInit and cleared in resetInfo; nothing in this class
     * sets it to true.
     */
    private static boolean isInit = false;

    /* 主界面 */
    /** 关闭按钮 */
    private KkButton buttonClose;
    // 顶部按钮
    private KkSelectButton detailBtn;
    public KkSelectButton fosterBtn;
    private KkSelectButton evolutionBtn;
    private KkSelectButton practiceBtn;
    private KkSelectButton visitBtn;
    /** 当前选中 */
    private int selectId;

    /* 子Layer */
    // 宠物面板合集
    public PetDetailLayer layerPetDetail;
    public PetFosterLayer layerPetFoster;
    public PetEvolutLayer layerPetEvolut;
    public PetPracticeLayer layerPetPractice;
    public PetVisitLayer layerPetVisit;



    /**
     * 初始化
     */
    public PetLayer() {
        // The default window opens on tab 0.
        super(570, 400);
        init(0);
    }

    /**
     * 初始化
     */
    public PetLayer(int id) {
        super(570, 400);
        init(id);
    }

    /**
     * 初始化
     */
    private void init(int id) {
        // 背景
        KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
        this.add(bg);

        // 关闭按钮
        buttonClose = new KkButton(6, "", 2, 1, true);
        this.add(buttonClose);
        buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

        // 内容背景
        KkBackground preBg = new KkBackground(getWidth() - 20, getHeight() - 50, 2);
        this.add(preBg);
        preBg.setLocation(10, 38);

        // 五个按钮
        detailBtn = new KkSelectButton(54, "宠物概况", 2, 1);
        this.add(detailBtn);
        detailBtn.setLocation(22, 8);
        // selectId starts at 0, so for init(0) setSelectId(0) reports no change and never calls
        // changeSelectedBtn; this line is what highlights the first tab in that case.
        detailBtn.setSelect(true);

        // 宠物培养
        fosterBtn = new KkSelectButton(54, "宠物培养", 2, 1);
        this.add(fosterBtn);
        // Each tab sits 12 pixels to the right of the previous tab's right edge, all at y = 8.
        fosterBtn.setLocation(detailBtn.getLocation().x() + detailBtn.getWidth() + 12, 8);

        // 宠物进化
        evolutionBtn = new KkSelectButton(54, "宠物进化", 2, 1);
        this.add(evolutionBtn);
        evolutionBtn.setLocation(fosterBtn.getLocation().x() + fosterBtn.getWidth() + 12, 8);

        // 宠物修炼
        practiceBtn = new KkSelectButton(54, "宠物修炼", 2, 1);
        this.add(practiceBtn);
        practiceBtn.setLocation(evolutionBtn.getLocation().x() + evolutionBtn.getWidth() + 12, 8);

        // 问心碑
        visitBtn = new KkSelectButton(54, "问心碑", 2, 1);
        this.add(visitBtn);
        visitBtn.setLocation(practiceBtn.getLocation().x() + visitBtn.getWidth() + 12, 8);

        // 打开宠物界面相应的Layer
        setSelectId(id);
        openPetLayerById(getSelectId());
    }

    /**
     * 设置新选中的按钮
     * @param selectId
     * @return 是否选中的按钮改变
     */
    public boolean setSelectId(int selectId) {
        // Returns true only when the id differs from the current one; onClick depends on this to
        // skip reopening a tab that is already shown.
        boolean changed = false;
        if (this.selectId != selectId) {
            this.selectId = selectId;
            changed = true;
            changeSelectedBtn();
        }
        return changed;
    }

    /**
     * 选中相应的按钮
     */
    private void changeSelectedBtn() {
        detailBtn.setSelect(false);
        fosterBtn.setSelect(false);
        evolutionBtn.setSelect(false);
        practiceBtn.setSelect(false);
        visitBtn.setSelect(false);
        // Ids outside 0–4 leave every tab unhighlighted.
        switch (selectId) {
        case 0:
            detailBtn.setSelect(true);
            break;
        case 1:
            fosterBtn.setSelect(true);
            break;
        case 2:
            evolutionBtn.setSelect(true);
            break;
        case 3:
            practiceBtn.setSelect(true);
            break;
        case 4:
            visitBtn.setSelect(true);
            break;
        }
    }

    public int getSelectId() {
        return selectId;
    }

    /**
     * 点击处理
     */
    public void onClick(int x, int y) {
        // 点击形象页面
        if (layerPetDetail != null && layerPetDetail.layerFigure != null
                && layerPetDetail.layerFigure.isVisible()) {
            // While the figure overlay is visible, every click goes only here, and only if it
            // lands inside the overlay.
            if (StatusUtils.isClick(layerPetDetail.layerFigure)) {
                layerPetDetail.layerFigure.onClick(x, y);
            }
        } else if (layerPetDetail != null && layerPetDetail.layerVary != null
                && layerPetDetail.layerVary.isVisible()) {
            // 点击变身页面
            if (StatusUtils.isClick(layerPetDetail.layerVary)) {
                layerPetDetail.layerVary.onClick(x, y);
            }
            // 修炼节点未就绪时不响应其他点击
        } else if (layerPetPractice != null && layerPetPractice.randomNode[0] != null
                && !layerPetPractice.randomNode[0].isReady()){

        } else { // 点击其它页面
            // 关闭
            if (StatusUtils.isClick(buttonClose)) {
                this.setVisible(false);
            } else if (StatusUtils.isClick(detailBtn) && setSelectId(0)) { // 概况
                openPetLayerById(getSelectId());
            } else if (StatusUtils.isClick(fosterBtn) && setSelectId(1)) { // 宠物培养
                openPetLayerById(getSelectId());
            } else if (StatusUtils.isClick(evolutionBtn) && setSelectId(2)) { // 宠物进化
                openPetLayerById(getSelectId());
            } else if (StatusUtils.isClick(practiceBtn) && setSelectId(3)) { // 宠物修炼
                openPetLayerById(getSelectId());
            } else if (StatusUtils.isClick(visitBtn) && setSelectId(4)) { // 问心碑
                openPetLayerById(getSelectId());
            } else { // 点击Layer区域
                // The content layers are placed at (0,0) with the window's full size, so the first
                // visible, non-null layer that contains the click gets it.
                if (layerPetDetail != null && layerPetDetail.isVisible()
                        && StatusUtils.isClick(layerPetDetail)) {
                    layerPetDetail.onClick(x, y);
                } else if (layerPetFoster != null && layerPetFoster.isVisible()
                        && StatusUtils.isClick(layerPetFoster)) {
                    layerPetFoster.onClick(x, y);
                } else if (layerPetEvolut != null && layerPetEvolut.isVisible()
                        && StatusUtils.isClick(layerPetEvolut)) {
                    layerPetEvolut.onClick(x, y);
                } else if (layerPetPractice != null && layerPetPractice.isVisible()
                        && StatusUtils.isClick(layerPetPractice)) {
                    layerPetPractice.onClick(x, y);
                } else if (layerPetVisit != null && layerPetVisit.isVisible()
                        && StatusUtils.isClick(layerPetVisit)) {
                    layerPetVisit.onClick(x, y);
                }
            }
        }
    }

    /**
     * 根据按钮ID打开不同界面
     *
     * @param id 按钮ID
     */
    private void openPetLayerById(int id) {
        // Hiding everything first leaves only one content layer visible after the switch.
        closeAll();// 隐藏所有界面

        switch (id) {
        case 0:
            if (layerPetDetail == null) {
                // The sub-layer gets this window's width and height, so it covers the whole
                // window, including the tab row.
                layerPetDetail = new PetDetailLayer(getWidth(), getHeight());
                layerPetDetail.setLocation(0, 0);
                add(layerPetDetail);
            }
            layerPetDetail.setVisible(true);
            break;

        case 1:
            if (layerPetFoster == null) {
                layerPetFoster = new PetFosterLayer(getWidth(), getHeight());
                layerPetFoster.setLocation(0, 0);
                add(layerPetFoster);
            }
            layerPetFoster.setVisible(true);
            break;

        case 2:
            if (layerPetEvolut == null) {
                layerPetEvolut = new PetEvolutLayer(getWidth(), getHeight());
                layerPetEvolut.setLocation(0, 0);
                add(layerPetEvolut);
            }
            layerPetEvolut.setVisible(true);
            break;

        case 3:
            if (layerPetPractice == null) {
                layerPetPractice = new PetPracticeLayer(getWidth(), getHeight());
                layerPetPractice.setLocation(0, 0);
                add(layerPetPractice);
            }
            layerPetPractice.setVisible(true);
            break;

        case 4:
            if (layerPetVisit == null) {
                layerPetVisit = new PetVisitLayer(getWidth(), getHeight());
                layerPetVisit.setLocation(0, 0);
                add(layerPetVisit);
            }
            layerPetVisit.setVisible(true);

        }
    }

    /**
     * 更新信息
     * @param guiType 界面ID
     */
    public void updatePetLayer(int guiType) {
        // Refreshes a layer only if it has already been created. Id 4 and any other id fall to
        // default and do nothing.
        switch (guiType) {
        case 0: //概况
            if (layerPetDetail != null)
                layerPetDetail.updateInfo();
            break;
        case 1: //培养
            if (layerPetFoster != null)
                layerPetFoster.updateInfo();
            break;
        case 2: // 进化
            if (layerPetEvolut != null)
                layerPetEvolut.updateInfo();
            break;
        case 3: // 修炼
            if (layerPetPractice != null)
                layerPetPractice.updateInfo();
            break;
        default:
            break;
        }
    }

    /**
     * 隐藏所有界面
     */
    private void closeAll() {
        // Each layer is hidden but kept, so it keeps its state when its tab is opened again.
        if (layerPetDetail != null) {
            layerPetDetail.setVisible(false);
        }
        if (layerPetFoster != null) {
            layerPetFoster.setVisible(false);
        }
        if (layerPetEvolut != null) {
            layerPetEvolut.setVisible(false);
        }
        if (layerPetPractice != null) {
            layerPetPractice.setVisible(false);
        }
        if (layerPetVisit != null) {
            layerPetVisit.setVisible(false);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Runs on both show and hide, so showing the window again leaves every content layer
        // hidden until openPetLayerById runs.
        closeAll();
        if (!visible) {
            gapHp = 0;
            gapWf = 0;
            gapJf = 0;
            gapFf = 0;
            // Once the screen's reference is removed and set to null, this instance is finished;
            // opening the pet window again needs a new PetLayer.
            Database.screenXYJ.removeComponent(Database.screenXYJ.layerPet);
            Database.screenXYJ.layerPet = null;
            // 回收资源
            System.gc();
        }
    }

    public static boolean isInit() {
        return isInit;
    }

    public static void setInit(boolean isInit) {
        PetLayer.isInit = isInit;
    }

    /**
     * Reads and writes the static Pet.currExp, not a field of this class.
     */
    public static int getCurrExp() {
        return Pet.currExp;
    }

    public static void setCurrExp(int currExp) {
        Pet.currExp = currExp;
    }

    /**
     * Restores the static pet state held here, in Pet, and in the foster and detail layer classes.
     * It does not touch selectId or the created sub-layers. Pet.maxExp is set to 1 while the other
     * Pet values become 0.
     */
    public static void resetInfo() {
        isInit = false;
        leftVisitTimes = 0;
        juanCanDraw = 0;
        type1 = 0;
        type2 = 0;
        type3 = 0;
        juanNeed = 0;
        gapHp = 0;
        gapWf = 0;
        gapJf = 0;
        gapFf = 0;
        Pet.currAttackAffix = 0;
        Pet.nextAttackAffix = 0;
        Pet.currExp = 0;
        Pet.maxExp = 1;
        Pet.trainLeft = 0;
        Pet.trainMoney = 0;
        Pet.currHpAffix = 0;
        Pet.currWfAffix = 0;
        Pet.currJfAffix = 0;
        Pet.currFfAffix = 0;
        PetFosterLayer.isBaoJi = false;
        PetDetailLayer.isPetListInit = false;
    }


}
