/*
 * Builds the VIP screen: a header shows the player's own VIP level, a progress bar of gold
 * recharged and the gold still needed for the next level, and a paged area below lists the perks
 * of one VIP level at a time. init fills all of this from VipData.vipDatas and falls back to
 * Game.synReq when a level is missing from that map. onClick steps the browsed level with the two
 * arrows and redraws through changeStatusByData, or opens the platform recharge, or closes. Hiding
 * the layer also detaches it from Database.screenXYJ, so setVisible(false) acts as a close.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkVipExpNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.VipData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * vip界面
 */
public class VipLayer extends AllGiftLayer.BaseBedeckLayer{
    /**
     * Progress bar whose value is Database.me.goldRecharged and whose maximum is the maxGold of
     * the player's own level.
     */
    private KkVipExpNode vipNode;
    //距离下一级vip所需元宝
    private KkLabel needGoldLabel;

    private KkSprite arrowLeft;
    private KkSprite arrowRight;


    private KkImageTextNode vipLabelName;
    private KkImageTextNode levelCurrent;
    private KkLabel labelDetail;
    private KkLabel labelDetail2;

    private KkButton buttonCharge;
    private KkButton buttonClose;

    /**
     * VIP level whose perks are shown; it starts at max(1, own level), and the arrows keep it in
     * the range 1 to VipData.maxVip, wrapping at both ends.
     */
    public byte currentVip;
	
	public VipLayer(int width, int height){
		super(width, height);
		
		init();
	}

    private void init() {
        KkBackground bg = new KkBackground(getWidth(), getHeight(), 6);
        add(bg);
        bg.setLocation(0, 0);
        addFirst();
        KkBackground goodsBg = new KkBackground(644, 110, 3);
        add(goodsBg);
        goodsBg.setLocation(18, 57);
        KkSprite title = new KkSprite(ImagesPacksack.getInstance().getImage(126));
        add(title);
        title.setLocation((getWidth() - title.getWidth()) / 2, -20);
        KkSprite vipSp = new KkSprite(ImagesPacksack.getInstance().getImage(15));
        add(vipSp);
        vipSp.setLocation(goodsBg.getX() + 6, goodsBg.getY() + 31);
        //显示当前等级
        KkImageTwoText detailNode = new KkImageTwoText(280, 32, ImagesPacksack.getInstance().getImage(56));
        detailNode.preLabel.setLabel("您当前等级：");
        detailNode.preLabel.setColor(LColor.darkColor);
        detailNode.preLabel.setFont(LFont.getFont(22));
        detailNode.afterLabel.setLabel("VIP " + Database.me.vipLevel);
        detailNode.afterLabel.setColor(new LColor(254, 153, 1));
        detailNode.afterLabel.setFont(LFont.getFont(24));
        detailNode.setLocation(goodsBg.getX() + 148, goodsBg.getY() + 9);
        detailNode.setBgOffsetX(60);

        add(detailNode);
        // Level data comes from the VipData.vipDatas cache first; after Game.synReq the map is
        // read again, so the data is used only if that call has filled it.
        VipData data = VipData.vipDatas.get(Database.me.vipLevel);
        if(data == null){
            Game.synReq(109, new Object[]{Database.me.vipLevel});
            data = VipData.vipDatas.get(Database.me.vipLevel);
        }
        // If the level is still missing, a tip is shown and the layer hides and detaches itself,
        // returning before the progress bar and the perk area are built.
        if(data == null){
            StatusUtils.showTipsType("网络异常，请稍后重试");
            setVisible(false);
            return;
        }
        vipNode = new KkVipExpNode(400, 21);
        add(vipNode);
        vipNode.setLocation(goodsBg.getX() + 130, goodsBg.getY() + 44);
        // The bar runs from the gold recharged so far up to this level's maxGold, so it shows
        // progress toward the next level.
        vipNode.setValue(Database.me.goldRecharged);
        vipNode.setMaxValue(data.maxGold);
        //再充值270元宝，您将成为VIP2
        needGoldLabel = new KkLabel(299, 26);
        add(needGoldLabel);
        // The remaining gold is maxGold minus goldRecharged; for example maxGold 500 and 230
        // recharged give 270, and a player at VIP1 is told they will become VIP2.
        needGoldLabel.setLabel("再充值" + (data.maxGold - Database.me.goldRecharged) + "元宝，您将成为VIP" + (Database.me.vipLevel + 1));
        needGoldLabel.setColor(LColor.green);
        needGoldLabel.setFont(LFont.getFont(20));
        needGoldLabel.setLocation(goodsBg.getX() + 148, goodsBg.getY() + 77);
        // At the top level there is no next level to reach, so the hint is hidden.
        if(Database.me.vipLevel == VipData.maxVip){
            needGoldLabel.setVisible(false);
        }

        // A player at VIP0 opens on the level 1 perk page, since page numbering and the arrow wrap
        // both start at 1.
        currentVip = (byte) Math.max(1, Database.me.vipLevel);

        vipLabelName = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(56));
        vipLabelName.textLabel.setLabel("VIP" + currentVip + "级特权");
        vipLabelName.textLabel.setColor(new LColor(254, 153, 1));
        vipLabelName.setAfter(false);
        add(vipLabelName);
        vipLabelName.setLocation(8, 176);

        labelDetail = new KkLabel(325, 161);
        labelDetail.setLabel(data.details1);
        add(labelDetail);
        labelDetail.autoCenter = true;
        labelDetail.isLeft = true;
        labelDetail.setLocation(20, 212);
        labelDetail.setFont(LFont.getFont(18));
        labelDetail.setColor(new LColor(254, 153, 1));

        labelDetail2 = new KkLabel(325, 161);
        labelDetail2.setLabel(data.details2);
        add(labelDetail2);
        labelDetail2.isLeft = true;
        labelDetail2.autoCenter = true;
        labelDetail2.setLocation(345, 212);
        labelDetail2.setFont(LFont.getFont(18));
        labelDetail2.setColor(new LColor(254, 153, 1));

        KkLabel tipsLabel = new KkLabel(234, 28);
        add(tipsLabel);
        tipsLabel.setLocation(434, 382);
        tipsLabel.setLabel("注:点击切页可查看其他VIP功能");
        tipsLabel.setColor(LColor.red);
        tipsLabel.setFont(LFont.getFont(18));

        levelCurrent = new KkImageTextNode(140, 29, ImagesPacksack.getInstance().getImage(55));
        levelCurrent.textLabel.setLabel(currentVip + "/" + VipData.maxVip);
        levelCurrent.textLabel.setColor(new LColor(254, 153, 1));
        levelCurrent.setAfter(false);
        add(levelCurrent);
        levelCurrent.setLocation(260, 374);

        arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(12));
        add(arrowLeft);
        arrowLeft.offsetY = 0;
        arrowLeft.animation = true;
        arrowLeft.setLocation(261, 369);

        arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(12));
        add(arrowRight);
        arrowRight.offsetY = 0;
        arrowRight.animation = true;
        arrowRight.setMirror(true);
        arrowRight.setLocation(389, 369);

        buttonCharge = new KkButton(0, "充值", 2, 1, 205, 418, true);
        add(buttonCharge);
        buttonCharge.setFontColor(LColor.buttonColor);
        buttonCharge.setLocation(goodsBg.getX() + 548, goodsBg.getY() + 33);

        buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
        add(buttonClose);
    }

    /**
     * Redraws the perk page for data.currVip: the page title, the "n/max" counter, both perk text
     * columns and the gold hint; it is called only once data has been found.
     */
    public void changeStatusByData(VipData data){
        vipLabelName.textLabel.setLabel("VIP" + data.currVip + "级特权");
        levelCurrent.textLabel.setLabel( + data.currVip + "/" + VipData.maxVip);
        // For a browsed level above the player's own, the hint uses that level's maxGold and names
        // the level after it, capped at maxVip; otherwise it goes back to the player's own level,
        // as init shows it.
        if(data.currVip > Database.me.vipLevel){
            //显示下一级vip
            needGoldLabel.setLabel("再充值" + (data.maxGold - Database.me.goldRecharged) + "元宝，您将成为VIP" + Math.min(data.currVip + 1, VipData.maxVip));
        }else{
            //显示当前级vip
            VipData tmp = VipData.vipDatas.get(Database.me.vipLevel);
            // Same cache-then-request lookup as in init, this time for the player's own level.
            if(tmp == null){
                Game.synReq(109, new Object[]{Database.me.vipLevel});
                tmp = VipData.vipDatas.get(Database.me.vipLevel);
            }
            needGoldLabel.setLabel("再充值" + (tmp.maxGold - Database.me.goldRecharged) + "元宝，您将成为VIP" + (Database.me.vipLevel + 1));
        }
        //设置描述
        labelDetail.setLabel(data.details1);
        labelDetail2.setLabel(data.details2);
    }
	
	/**
	 * Only one control is handled per click, checked in the order close, left arrow, right arrow,
	 * recharge; nothing happens while Database.screenXYJ is null.
	 */
	public void onClick(int x, int y){
        if(Database.screenXYJ != null){
            if(Database.screenXYJ.onClick(buttonClose)){
                setVisible(false);
            }else if(Database.screenXYJ.onClick(arrowLeft)){
                // Left steps down and wraps: from level 1 it goes to maxVip, and from 5 it goes to
                // 4.
                if(currentVip == 1){
                    currentVip = VipData.maxVip;
                }else{
                    currentVip --;
                }
                VipData data = VipData.vipDatas.get(currentVip);
                if(data == null){
                    Game.synReq(109, new Object[]{currentVip});
                    data = VipData.vipDatas.get(currentVip);
                }
                // The step is undone with the opposite wrap, so currentVip goes back to the page
                // still on screen and the labels stay in step with it.
                if(data == null){
                    //上面数据没取到，把currentVip设置回去，不发送请求
                    if(currentVip == VipData.maxVip){
                        currentVip = 1;
                    }else{
                        currentVip ++;
                    }
                }else{
                    changeStatusByData(data);
                }
            }else if(Database.screenXYJ.onClick(arrowRight)){
                // Right steps up and wraps: from maxVip it goes to 1.
                if(currentVip == VipData.maxVip){
                    currentVip = 1;
                }else{
                    currentVip ++;
                }
                VipData data = VipData.vipDatas.get(currentVip);
                if(data == null){
                    Game.synReq(109, new Object[]{currentVip});
                    data = VipData.vipDatas.get(currentVip);
                }
                if(data == null){
                    //上面数据没取到，把currentVip设置回去，不发送请求
                    if(currentVip == 1){
                        currentVip = VipData.maxVip;
                    }else{
                        currentVip --;
                    }
                }else{
                    changeStatusByData(data);
                }
            }else if (Database.screenXYJ.onClick(buttonCharge)) {
                //充值
                PlatformUtils.openPlatformCharge();
            }
        }
	}
	
	@Override
	public void setVisible(boolean flag){
		super.setVisible(flag);
		if(!flag && Database.screenXYJ != null){
			Database.screenXYJ.removeComponent(this);
			Database.screenXYJ.layerVip = null;
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Image 15 is the one the vipSp sprite uses in init.
		ImagesPacksack.getInstance().setImage(14);
		ImagesPacksack.getInstance().setImage(15);
        vipNode.dispose();
    }
	
}
