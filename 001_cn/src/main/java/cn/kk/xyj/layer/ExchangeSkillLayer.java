/*
 * Panel that lets the player swap their active skill by picking one from a list node. Building it
 * requests the skill list, with mode 0 when no skills are cached and mode 2 otherwise. On a click
 * it asks the list which skill was hit and sends the exchange request; only on success does it
 * update the player record, refresh the position-method panel if that panel exists, and close.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkSkillExchangeNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class ExchangeSkillLayer extends LLayer {
    public KkSkillExchangeNode exchangeNode;
    private KkButton           buttonClose;
    /**
     * Taken from Database.screenXYJ when the object is built; onClick uses it for hit tests, so
     * the screen must already exist at that point.
     */
    public XYJScreen           xyjScreen = Database.screenXYJ;
    private KkSprite           arrowUp;
    private KkSprite           arrowDown;
    
    public ExchangeSkillLayer(int w, int h) {
        super(w, h);
        init();
    }

    public void onClick(int x, int y) {
        if (xyjScreen.onClick(exchangeNode)) {
            SkillData data = exchangeNode.onClick(x, y);
            if (data != null) {
                boolean success = operateExchangeSkill(data.id);
                if (success) {
                    // The new id is stored and the cached skill is cleared before getSkillMemo
                    // runs.
                    Database.me.skillId = data.id;
                    Database.me.skill = null;
                    Database.me.getSkillMemo();
                    if (xyjScreen.layerPostitionMethod != null) {
                        xyjScreen.layerPostitionMethod.changeSkillInfo();
                    }
                    this.setVisible(false);
                }
            }
        } else if (xyjScreen.onClick(buttonClose)) {
            this.setVisible(false);
        }
    }
    
    private void init(){
        KkBackground bg = new KkBackground(getWidth(), getHeight(), 6);
        this.add(bg);
        bg.setLocation(0, 0);
        
        exchangeNode = new KkSkillExchangeNode(336, 377);
        this.add(exchangeNode);
        exchangeNode.setLocation(16, 34);
        if (KkSkillExchangeNode.mySkillData.size() == 0)
            CommandUtils.operate103CMD((byte) 0);
        else
            CommandUtils.operate103CMD((byte) 2);
        
        // The up and down arrows share one image, turned by directions 1 and 3, and sit at the top
        // and bottom of the list.
        this.arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
        this.add(this.arrowUp);
        this.arrowUp.offsetX = 0;
        this.arrowUp.animation = true;
        this.arrowUp.setDirection(1);
        this.arrowUp.setLocation(160, 60);

        this.arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
        this.add(this.arrowDown);
        this.arrowDown.offsetX = 0;
        this.arrowDown.animation = true;
        this.arrowDown.setDirection(3);
        this.arrowDown.setLocation(160, 380);

        buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
        this.add(buttonClose);
    }
    
    /**
     * The result flag is reset to false before request 104 is sent, so a true left over from an
     * earlier operation is not returned; the method reports whatever the flag holds once synReq
     * returns.
     */
    public static boolean operateExchangeSkill(short id) {
        Content.isSkillOperateSuccess = false;
                
        Game.synReq(104, new Object[] { Short.valueOf(id) });

        return Content.isSkillOperateSuccess;
    }

}
