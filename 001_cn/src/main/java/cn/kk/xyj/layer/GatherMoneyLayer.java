/*
 * Builds and drives the money-gathering dialog, which shows the gold cost, copper gain and
 * remaining uses held in the static `data` object and sends request 75 with a byte subtype for
 * each user action. On construction, `init` lays out the widgets and ends with `setVisible(true)`,
 * which requests fresh info (subtype 0) and copies `data` into the text. `onClick` routes taps
 * either to the gather-money guide, while one is active, or to the dialog's own controls. Hiding
 * the layer removes it from the screen and clears the screen's reference, so each opening needs a
 * new instance. `createUI` plays the critical effect while `data.isBaoJi` is set.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkMultiSelectNode;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.GatherMoneyData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class GatherMoneyLayer extends KkLayer
{
    private XYJScreen xyjScreen;
    private KkButton buttonClose;
    private KkSprite icon;
    private SpecialLabelNode detailNode;
    public KkButton buttonGetMoney;
    public KkButton buttonBatGetMoney;
    public KkRadioSelectNode radioSelect;
    public KkLabel tipsLabel;
    public KkMultiSelectNode selectNode;
    /**
     * Static, so the values survive between instances and are read both by `changeInfo` and by the
     * batch confirmation text.
     */
    public static GatherMoneyData data = new GatherMoneyData();
    
    public GatherMoneyLayer(int w,int h,XYJScreen xyjSreen)
    {
        super(w,h);
        this.xyjScreen = xyjSreen;
        init();
    }

    private void init()
    {
        // `setVisible(true)` runs last because it calls `changeInfo`, which reads `detailNode`,
        // `selectNode` and `radioSelect`; moving it earlier would hit null fields.
        elastic = false;
        KkBackground bgImg = new KkBackground(getWidth(), getHeight(),1);
        this.add(bgImg);
        KkTitleNode title = new KkTitleNode(200, 27);
        add(title);
        title.setLocation((getWidth() - title.getWidth()) / 2, 0);
        title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
        title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(41));
        title.setBgImg(ImagesPacksack.getInstance().getImage(55));
        
        icon = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(42)); 
        add(icon);
        icon.setLocation(20, 48);
        
        StringDraw drawString = new StringDraw("聚宝袋：使用聚宝袋将获得大量铜钱。\n消耗");
        ColorText colorText = new ColorText("元宝", LColor.red);
        // The order of these additions matters: `changeInfo` rewrites list entries 1, 3 and 5 by
        // index, expecting them to be the gold, copper and count pieces placed here.
        drawString.textList.add(colorText);
        ColorText colorText1 = new ColorText("进行聚宝，可获得",LColor.white);
        drawString.textList.add(colorText1);
        ColorText colorText2 = new ColorText("铜钱", LColor.green);
        drawString.textList.add(colorText2);
        ColorText colorText3 = new ColorText("\n今日可聚宝次数：", LColor.white);
        drawString.textList.add(colorText3);
        ColorText colorText4 = new ColorText("次",LColor.red);
        drawString.textList.add(colorText4);
        ColorText colorText5 = new ColorText("\nVIP等级越高，每日可聚宝的次数越多。",LColor.white);
        drawString.textList.add(colorText5);
        detailNode = new SpecialLabelNode(355, 100,drawString);
        add(detailNode);
        detailNode.setLocation(120, 50);
        
        buttonGetMoney = new KkButton(BTN_BG2_IMG,BTN_BG2_IMGS,"聚宝",2,1, 151, 80,true);
        add(buttonGetMoney);
        buttonGetMoney.setOffsetTop(-buttonGetMoney.getHeight()/10);
        buttonGetMoney.setDrawStroke(true);
        buttonGetMoney.setLocation((getWidth() - buttonGetMoney.getWidth()) / 2, getHeight() - 10 - buttonGetMoney.getHeight());
        
        buttonBatGetMoney = new KkButton(BTN_BG2_IMG,BTN_BG2_IMGS,"批量聚宝",2,1, 151, 80,true);
        add(buttonBatGetMoney);
        buttonBatGetMoney.setOffsetTop(-buttonBatGetMoney.getHeight()/10);
        buttonBatGetMoney.setDrawStroke(true);
        buttonBatGetMoney.setLocation(getWidth()- buttonBatGetMoney.getWidth() - 20, getHeight() - 10 - buttonBatGetMoney.getHeight());
        
        radioSelect = new KkRadioSelectNode(50, 30);
        add(radioSelect);
        radioSelect.describeLabel.setLabel("");
        radioSelect.setLocation(38, 155);
        radioSelect.setDrawSelectBg(false);
        
        tipsLabel = new KkLabel("铜钱不足      万自动聚宝",380,30);
        add(tipsLabel);
        tipsLabel.setLocation(90, 175);
        tipsLabel.setFont(LFont.getFont(18));
        tipsLabel.drawStroke = true;
        
        selectNode = new KkMultiSelectNode(71, 35);
        add(selectNode);
        selectNode.setLocation(165, 155);
        // The three threshold choices; the chosen index is sent as byte `3 + selectIndex` when
        // auto gathering is on, so index 1 sends 4.
        selectNode.selectsList.add("100");
        selectNode.selectsList.add("500");
        selectNode.selectsList.add("1000");
        selectNode.setSelectIndex(1);
        
        buttonClose = new KkButton(6, "", 2,1, true);
        add(buttonClose);
        buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
        
        setVisible(true);
    }
    
    /**
     * Positions arrive in screen coordinates; `selectNode` gets them made layer-relative by
     * subtracting the layer's x and y.
     */
    public void onClick(int x, int y)
    {
        // While the guide layer exists, every tap goes to the guide and the early return keeps the
        // dialog's normal handling from running.
        if(GuideData.layerGdGatherMoney != null)
        {
            switch(GdGatherMoneyLayer.guideStep)
            {
                case 1:
                    // In guide step 1 only a tap on the gather button performs a real gather
                    // (subtype 1) and advances the guide; any other tap ends the guide at once.
                    if(xyjScreen.onClick(buttonGetMoney))
                    {
                        Game.synReq(75,new Object[]{(byte)1});
                        GuideData.layerGdGatherMoney.updateLayerInfo();
                    }else
                    {
                        GuideData.layerGdGatherMoney.setFinished();
                    }
                    break;
                default:
                    GuideData.layerGdGatherMoney.updateLayerInfo();
                    break;
                    
            }
            return;
        }
        
        // An open dropdown is checked first so its taps are not taken by controls lying under the
        // list.
        if(selectNode.isOpen())
        {
            selectNode.onClick((int)(x - getX()),(int)(y - getY()));
        }else if(xyjScreen.onClick(this.buttonClose , false))
        {
            this.setVisible(false);
        }else if(xyjScreen.onClick(selectNode, false))
        {
            selectNode.onClick((int)(x - getX()),(int)(y - getY()));
            // Changing the threshold while auto is on re-sends the setting, so the new value takes
            // effect without toggling the radio.
            if(radioSelect.isSelect())
            {
                Game.asynReq(75, new Object[]{(byte)(3 + selectNode.selectIndex)});
            }
        }else if(xyjScreen.onClick(radioSelect, false))
        {
            // The toggle sends either the current threshold (`3 + index`) or subtype 6 when auto
            // is switched off.
            radioSelect.setSelect(!radioSelect.isSelect());
            if(radioSelect.isSelect())
            {
                Game.asynReq(75, new Object[]{(byte)(3 + selectNode.selectIndex)}); 
            }else
            {
                Game.asynReq(75, new Object[]{(byte)6}); 
            }
        }
        else if(xyjScreen.onClick(buttonGetMoney, false))
        {
            Game.synReq(75,new Object[]{(byte)1});
        }else  if(xyjScreen.onClick(buttonBatGetMoney, false))
        {
            // The batch action only opens a confirmation showing the 10-use cost and gain; the
            // request itself is sent from `onClickType`.
            StatusUtils.openCustomConfirm(this,"批量聚宝10次，将花费"+data.getNext10Gold()+"元宝，预计可获得"+data.getNext10Money()+"铜钱数！");
        }
    }
    
    /**
     * Works on the screen's current dialog, not on an instance, and returns quietly when no screen
     * or dialog exists. The threshold list, auto radio, tip label and batch button end up visible
     * exactly when `isVip` is true.
     */
    public static void changeStatusType(boolean isVip)
    {
        XYJScreen screen = Database.screenXYJ;
        if(screen != null && screen.layerGatherMoney != null)
        {
            if (isVip)
            {
                //1:超级聚宝
                screen.layerGatherMoney.selectNode.setVisible(isVip);
                screen.layerGatherMoney.radioSelect.setVisible(isVip);
                screen.layerGatherMoney.tipsLabel.setVisible(isVip);
                screen.layerGatherMoney.buttonBatGetMoney.setVisible(isVip);
            }else
            {
                //0:普通聚宝
                screen.layerGatherMoney.selectNode.setVisible(isVip);
                screen.layerGatherMoney.radioSelect.setVisible(isVip);
                screen.layerGatherMoney.tipsLabel.setVisible(isVip);
                screen.layerGatherMoney.buttonBatGetMoney.setVisible(isVip);
            }
        }

    }
    
    /**
     * Showing asks for fresh data (subtype 0) and refreshes the text. Hiding removes the screen's
     * dialog and nulls the screen field, so later clicks must not reach this instance.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        if(b)
        {
            Game.synReq(75,new Object[]{(byte)0});
            changeInfo();
        }
        if(!b)
        {
            if(xyjScreen.layerGatherMoney != null)
            {
                xyjScreen.removeComponent(xyjScreen.layerGatherMoney);
                xyjScreen.layerGatherMoney = null;
                System.gc();
            }
        }
    }

    public void changeInfo()
    {
        StringDraw stringDraw = detailNode.getStringDraw();
        ColorText colorText = stringDraw.textList.get(1);
        colorText.setText(data.gold + "元宝");
        colorText.setColor(LColor.red);

        ColorText colorText1 = stringDraw.textList.get(3);
        colorText1.setText(data.money + "铜钱");
        colorText1.setColor(LColor.green);

        ColorText colorText2 = stringDraw.textList.get(5);
        colorText2.setText(data.leftTimes + "次");
        colorText2.setColor(LColor.red);

        // A stored minimum below 1 falls back to index 1; for example, a `min` of 0 selects index
        // 1 and a `min` of 2 selects index 2.
        selectNode.setSelectIndex(data.min >=1 ? (int)data.min : 1);
        radioSelect.setSelect(data.auto);
    }
    
    @Override
    public void onClickType(int type)
    {
        super.onClickType(type);
        // Type 1 sends the batch gather (subtype 2); other types only reach the superclass
        // handler.
        if(type == 1)
        {
            Game.synReq(75,new Object[]{(byte)2});
        }
    }
    
    public void dispose()
    {
        super.dispose();
        ImagesPacksack.getInstance().setEctypeImage(41);
        ImagesPacksack.getInstance().setImage(18);
        ImagesPacksack.getInstance().setEctypeImage(42);
    }
    @Override
    public void createUI(LGraphics g)
    {
        super.createUI(g);
        // The effect is drawn centred on the layer each frame until `drawBaoJiAction` reports it
        // finished; only then is the flag cleared so it stops.
        if(data.isBaoJi)
        {
           boolean finished = DrawUtils.drawBaoJiAction(g, (int)(this.getX() + getWidth() / 2), (int)(this.getY() + this.getHeight() / 2));
           if(finished)
           {
               data.isBaoJi = false;
           }
        }
    }
}
