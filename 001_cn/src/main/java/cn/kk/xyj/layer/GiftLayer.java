/*
 * Shows a scrollable gift table where the player can view reward details, claim a gift or submit a
 * serial code. Each frame GiftNode draws the column headers and one row per non-null entry of the
 * static allGiftData. While drawing, it records the name and claim-button hit boxes into the
 * static nameRects and myOperateRects under rectSyn. onClick reads those boxes under the same lock
 * to open GiftDescribeLayer or to send requests through Game.synReq. moveStep drags the list,
 * afterMove picks a row-aligned target, and createUI eases offsetY there over five frames.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.LInput;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkChatDetailNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;
import java.util.Date;

/**
 * 礼包Layer
 */
public class GiftLayer extends LLayer {
    
    /**
     * Popup that shows one gift's name and reward text. The rewards label starts with a fixed
     * message until setData overwrites it with the gift's rewardsDetail.
     */
    public class GiftDescribeLayer extends LLayer{
        GiftData data;
        private  KkTipsLabel rewardsLabel;
        private  KkLabel nameLabel;
        KkButton buttonClose;
        public GiftDescribeLayer(int w, int h) {
            super(w, h);
            init();
        }
        private void init(){
            KkBackground bgImg = new KkBackground(getWidth(), getHeight(), 1);
            add(bgImg);
            nameLabel = new KkLabel(getWidth(), 24);
            add(nameLabel);
            nameLabel.setColor(LColor.buttonColor);
            nameLabel.setFont(LFont.getFont(24));
            nameLabel.setY(5);
            rewardsLabel = new KkTipsLabel(getWidth(), 200);
            add(rewardsLabel);
            rewardsLabel.setLocation(5, 30);
            
            rewardsLabel.setMessage("打开礼包后可获得:\n　\n<r铜钱 9999999/>"
                    + "\n<g元宝 100/>\n<y活力 50/>\n<r一品武力丹x1/>\n");
            
            // The x argument is half the close image's width in from the popup's right edge.
            buttonClose = new KkButton(6, "", 2, 1,
                    getWidth() - BTN_CLOSE_IMG.getWidth()/ 2, // x
                    0, true);
            add(buttonClose);
            
        }
        /**
         * Hides the popup only when the close button is hit; other clicks inside it do nothing
         * here.
         */
        public void onClick(){
            if (StatusUtils.isClick(buttonClose)){
                setVisible(false);
            } 
        }
        public GiftData getData() {
            return data;
        }
        /**
         * Null data hides the popup and leaves the labels unchanged. openGiftDescirbe calls this
         * after setVisible(true), so a null gift still ends hidden.
         */
        public void setData(GiftData data) {
            this.data = data;
            if (data == null){
                setVisible(false);
                return;
            }
            nameLabel.setLabel(data.giftName);
            rewardsLabel.setLabel(data.rewardsDetail);
        }
    }
    
    /**
     * 礼包数据
     *
     */
	public static class GiftData{
        public short id;
        public String giftName;
        public String rewardsDetail;
        public long endTime;
        public boolean isReceived;
        public String content;
        public String  endTimeString;//由endTime转来的显示时间
        /**
         * endTimeString stays null until this runs, and rows then draw an empty string. endTime at
         * zero or below shows the unlimited text. Otherwise endTime is read as epoch milliseconds;
         * the Date getters give a year offset from 1900 and a 0-based month, hence the +1900 and
         * +1. There is no zero padding, so month index 2 prints as 3.
         */
        public void setEndTime(){
            if (endTime <= 0){
                endTimeString = "无限制";
            }else{
                Date date = new  Date(endTime);
                endTimeString = (date.getYear()+1900) + ":" + (date.getMonth()+1) + ":" + date.getDate();
            }
        }
    }
	/**
	 * 节点类
	 */
	public class GiftNode extends LComponent {
		public int offsetY = 0;
		public int maxOffsetX = 0;
		/**
		 * Stays -1 while idle. afterMove sets it to 5, and each createUI call counts it down.
		 */
		public int refreshCount = -1;
		// 是否运动中
		public boolean isMove = false;
		public boolean isAutoMove = false;
		public boolean isManualMove = false;
        public KkLabel drawLabel;
        public int rightOffsetX;
        private KkButton buttonOperate;
        public LImage titleImgBg = ImagesPacksack.getInstance()
                            .getImage(56);
        public LImage imgBg = ImagesPacksack.getInstance()
                    .getImage(68);
		public GiftNode(int width, int height) {
			super(0, 0, width, height);
			init();
		}

		/**
		 * 初始化
		 */
		private void init() {
            drawLabel = new KkLabel(180,50);
            drawLabel.setFont(LFont.getFont(24));
            buttonOperate = new KkButton(64, "",
                    2, 1, 150, 150, true);
            buttonOperate.setFontColor(LColor.buttonColor);
            buttonOperate.setDrawStroke(true);
		}
		

 
		/**
		 * Both are the 50-pixel row height. Rows are drawn gapy apart but snapped in steps of
		 * gapInTask, so they must stay equal for snapping to land on row edges.
		 */
		int gapInTask = 50;
		int gapy = 50;
        @Override
        public void createUI(LGraphics g, int x, int y, LComponent component,
                LImage[] buttonImage) {
            if(!this.visible){
                return;
            }
            // Each frame covers 1/refreshCount of the remaining distance. From -70 towards -50 it
            // goes -66, -62, -58, -54, -50; the zero branch then sets the exact target and stops
            // at -1.
            if (refreshCount > 0) {
                offsetY += (rightOffsetX - offsetY) / refreshCount;
                refreshCount--;
            }else if(refreshCount == 0){
                refreshCount--;
                isMove = false;
                offsetY = rightOffsetX;
            }
            int starty = 4;
            drawLabel.setFont(LFont.getFont(20));
            drawLabel.setColor(LColor.buttonColor);
            drawLabel.setWidth(titleImgBg.getWidth());
            drawLabel.setHeight(titleImgBg.getHeight());
            // Each header image is centred in its column: startWidth = (column width - image
            // width) / 2.
            for (int i = 0; i < nameDetail.length; i++) {
                int startWidth = (rects[i].width - titleImgBg.getWidth())/2;
                g.drawImage(titleImgBg,x + rects[i].x + startWidth, y + starty);
                drawLabel.createUI(g, x + rects[i].x+startWidth,   y + starty,
                        component, buttonImage, nameDetail[i]);
            }
            // Rows are clipped below the 42-pixel header band so scrolled rows never cover the
            // headers; the old clip is restored after the loop.
            Rect oldClip = g.getClip();
            int drawFirst = 42;
            g.clipRect(x, y + drawFirst, this.getWidth(), this.getHeight() - drawFirst);
            drawFirst += offsetY;
            int i = 0; 
            int allHeight = 0;
            // The hit-box lists are cleared and rebuilt under rectSyn every frame, so onClick
            // never scans a half-built list.
            synchronized (rectSyn){
            myOperateRects.clear();
            nameRects.clear();
	           for (i = 0; i < allGiftData.size(); i++) {
	                // A null entry takes no row because drawFirst does not advance. The i % 2
	                // shading still follows the list index, not the visible position.
	                if (allGiftData.get(i) == null){
	                    continue;
	                }
	                    if (i % 2 == 0){
                            // Tile count is the width divided by the tile width, rounded up,
                            // computed as (w - 1) / tile + 1. For example, width 560 and tile 100
                            // give 559 / 100 + 1 = 6 tiles.
                            int length = (this.getWidth() - 1)/imgBg.getWidth() + 1;
                            for (int j = 0; j < length; j++) {
                                g.drawImage(imgBg ,j * imgBg.getWidth() + x,  y+ drawFirst);
                            }
	                    }
	                    drawDailDetail(g, x , y + drawFirst, allGiftData.get(i));
	                    drawFirst += gapy;
	                    allHeight += gapy;
	           }
            }
	           // The lowest offset is the visible height minus the header minus the content
	           // height, capped at 0. Six rows at 240 high give -300 + 240 - 42 = -102; three rows
	           // give 48, capped to 0, so the list cannot scroll.
	           maxOffsetX = -allHeight + this.getHeight() - 42;
               maxOffsetX = Math.min(maxOffsetX, 0);
               
            g.setClip(oldClip);
        }

        /**
         * Draws one row at the given coordinates and records its name box. When the gift is
         * unclaimed, it also records the claim button's box; both carry the gift so clicks map
         * back to it.
         */
        private void drawDailDetail(LGraphics g, int x, int  y, GiftData giftData){
            drawLabel.setHeight(gapy);
            drawLabel.setColor(LColor.buttonColor);
            drawLabel.setWidth(rects[0].width - 3);
            drawLabel.drawStroke = true;
            drawLabel.createUI(g, rects[0].x + x + 3, 
                    (drawLabel.getHeight() - drawLabel.getFont().getLineHeight()) / 2 + y
                    + drawLabel.getFont().getLineHeight(), null, null, "【" + giftData.giftName + "】");
            // Stroke is turned off again so the end-time and claimed labels in the same row draw
            // without it.
            drawLabel.drawStroke = false;
            //开始记录数据
            MyRect rect = new MyRect(rects[0].x + x, y, rects[0].width,rects[0].height);
            rect.setData(giftData);
            nameRects.add(rect);
            drawLabel.setWidth(rects[1].width);
            drawLabel.setColor(LColor.white);
            drawLabel.createUI(g, x + rects[1].x, y, null, null, (giftData.endTimeString == null) ? "" : giftData.endTimeString);
            
            if (giftData.isReceived){
                drawLabel.setWidth(rects[2].width);
                drawLabel.setColor(LColor.red);
                drawLabel.createUI(g, x + rects[2].x, y, null, null, "已领取");
            }else{
                // One shared button is moved and drawn for every unclaimed row, centred in the
                // third column and in the row height.
                buttonOperate.setLocation(
                        x + rects[2].x + (rects[2].width - buttonOperate.getWidth())/2,
                         y + (gapy - buttonOperate.getHeight())/2);
                buttonOperate.setText("领取");
                StatusUtils.setPressedStatus(buttonOperate);
                buttonOperate.createUI(g, (int)buttonOperate.getX(),(int) buttonOperate.getY(), buttonOperate, buttonOperate.getImageUI());
                MyRect rect1 = new MyRect(buttonOperate.getCollisionBox());
                rect1.setData(giftData);
                myOperateRects.add(rect1);
            }
        }
		@Override
		public String getUIName() {
			return null;
		}
		/**
		 * Does nothing while isMove is set. Otherwise it clamps offsetY + step into maxOffsetX..0;
		 * for example, -90 with step -20 and maximum -102 becomes -102.
		 */
		public void moveStep(int step){
            if (isMove) {
                return;
            }
            if (offsetY + step > 0) {
                offsetY = 0;
            } else if (offsetY + step < this.maxOffsetX) {
                offsetY = this.maxOffsetX;
            } else {
                offsetY += step;
            }
            this.isManualMove = true;
            return;
		}

		/**
		 * Rounds offsetY to the nearest multiple of gapInTask, clamps it into range, then starts
		 * the five-frame easing. For example, -70 has remainder -20, which is above -25, so the
		 * target is -50; -80 has remainder -30, so the target is -100.
		 */
		public void afterMove() {
			// 即将平移的格子索引
		    int index = Math.abs(offsetY) / gapInTask;
			if (offsetY % gapInTask > - gapInTask / 2){
		        rightOffsetX = -index * gapInTask;
			}else if (offsetY % gapInTask <= - gapInTask / 2){
                rightOffsetX = -(index + 1) * gapInTask;
			}
			rightOffsetX = (rightOffsetX < maxOffsetX) ? maxOffsetX
					: ((rightOffsetX > 0) ? 0 : rightOffsetX);
			refreshCount = 5;
			isAutoMove = true;
			isManualMove = false;
		}
	}
	/**
	 * Three 50-high column boxes at x 0, 200 and 380 with widths 200, 180 and 180. They line up
	 * with nameDetail and are used both for headers and for row cells.
	 */
	public static RectBox[] rects = new RectBox[3]; 
	static {
		rects[0] = new RectBox(0,0,200,50);
		rects[1] = new RectBox(200,0,180,50);
		rects[2] = new RectBox(380,0,180,50);
	}
	/** 
	 * 礼包Layer
	 * @param w 宽
	 * @param h 高
	 */
	public GiftLayer( int w, int h) {
		super(w, h);
		init();
	}
	private KkBackground bgImg;
	private KkButton buttonClose;
	public  GiftNode giftNode;
	private KkSprite arrowUp; 
	private KkSprite arrowDown;
	/**
	 * Static and set by onClick to the gift whose name box was last hit.
	 */
	public static  GiftData currentGiftData;
	public GiftDescribeLayer layerGiftDescribe;
	private KkButton buttonConfirm;
	/**
	 * 初始化
	 */
	private void init() { 
		this.elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);
		KkTitleNode title = new KkTitleNode(148, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 5);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(
				55));
		title.setNameImg(ImagesPacksack.getInstance().getImage(
		            73));
		title.setBgImg(ImagesPacksack.getInstance().getImage(
				55));
		KkBackground goodsBg = new KkBackground(570, 260, 0);
		add(goodsBg);
		goodsBg.setLocation(7, 50);
		giftNode = new GiftNode(560,240);
		add(giftNode);
		giftNode.setLocation(12, 50);
		KkLabel tipsLabel = new KkLabel(260,20);
		add(tipsLabel);
		tipsLabel.setLocation(293 + goodsBg.getX(),240 + goodsBg.getY());
		tipsLabel.setLabel("注：单击礼包名称可查看礼包奖励");
		tipsLabel.setColor(LColor.red);
		tipsLabel.setFont(LFont.getFont(18));
		buttonClose = new KkButton(6, "", 2,
				1,getWidth() - BTN_CLOSE_IMG.getWidth() / 2,// x
				0, true);
		add(buttonClose);
		
		KkBackground goodsBg2 = new KkBackground(570, 70, 0);
		add(goodsBg2);
		goodsBg2.setLocation(7, 318);
		KkButton inputName = new KkButton(ImagesPacksack.getInstance().getImage(
			      56), "请输入序列号：", 0,0);
		inputName.setLocation( goodsBg2.getX() , 20 +  goodsBg2.getY() );
		add(inputName);
		
		chatInput = new KkChatDetailNode(ImagesPacksack.getInstance().getImage(
                74));
		add(chatInput);
		chatInput.setLocation(150 + goodsBg2.getX(),
		        18 +  goodsBg2.getY());
		// Writes the text returned from the input dialog into chatInput; a cancel leaves the
		// current content.
		myListener = new LInput.TextListener() {
			@Override
			public void input(String s) {
				chatInput.setContent(s);
			}

			@Override
			public void cancled() {
			}
	    }; 
	    arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(
				12)); 
		add(arrowUp);
		arrowUp.offsetX = 0; 
		arrowUp.animation = true;
		arrowUp.setDirection(1);
		arrowUp.setLocation(206, 75);
		
		arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(
				12));  
		add(arrowDown);
		arrowDown.offsetX = 0; 
		arrowDown.animation = true;
		arrowDown.setDirection(3);
		arrowDown.setLocation(206, 254);
		
		// The constructor coordinates are replaced below, where setLocation centres the button
		// vertically inside goodsBg2.
		buttonConfirm = new KkButton(0, "确定",2,
                1, 654, 410, true);
        add(buttonConfirm);
        buttonConfirm.setFontColor(LColor.buttonColor);
        buttonConfirm.setDrawStroke(true);
        buttonConfirm.setLocation(480 + goodsBg2.getX(), 
                goodsBg2.getY() + (goodsBg2.getHeight() - buttonConfirm.getHeight())/2);
	}
	private KkChatDetailNode chatInput;
	
	/**
	 * Builds, adds and centres the popup only on first use; later calls reuse the same instance
	 * and just show it with new data.
	 */
	public void openGiftDescirbe(GiftData data){
	    if (layerGiftDescribe == null){
	        layerGiftDescribe = new GiftDescribeLayer(240,250);
	        add(layerGiftDescribe);
	        centerOn(layerGiftDescribe);
	    }
	    layerGiftDescribe.setVisible(true);
        layerGiftDescribe.setData(data);
	    return;
	}

	private Object rectSyn = new Object();
	/**
	 * The close button returns at once. An empty code shows a tip and returns, and a non-empty one
	 * is sent with request 113. Input-box and confirm clicks then still reach the popup and row
	 * checks below.
	 */
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonClose)) {
			setVisible(false);
			return;
		}else if (StatusUtils.isClick(chatInput)){
		    SystemDefaultWidget
            .showAndroidTextInput(
                    myListener,
                    "请输入序列号", chatInput.getContent());
		}else if (StatusUtils.isClick(buttonConfirm)){
            String code = chatInput.getContent();
            if (code == null || code.length() == 0){
                StatusUtils.showTipsType("请输入序列号");
                return;
            }
            Game.synReq(113, new Object[]{code});
        }
		if (StatusUtils.isClick(layerGiftDescribe)) {
		    layerGiftDescribe.onClick();
        }else if (layerGiftDescribe != null && layerGiftDescribe.isVisible()){
            layerGiftDescribe.setVisible(false);
        }else{
            boolean needShowGiftDetail = false;
            synchronized (rectSyn) {
                // The first matching name box wins. A null gift returns without checking claim
                // boxes. Empty reward text sends request 115 with the gift id, and the popup opens
                // either way.
                for (int i = 0; i < nameRects.size(); i++) {
                    if (nameRects.get(i).contains(x, y)){
                        currentGiftData = nameRects.get(i).data;
                        if (currentGiftData == null){
                            return;
                        }
                        needShowGiftDetail = true;
                        if (currentGiftData.rewardsDetail == null 
                                || currentGiftData.rewardsDetail.length() == 0){
                            Game.synReq(115, 
                                    new Object[]{currentGiftData.id});
                        }
                        break;
                    }
                }
                // A claim-box hit sends request 114 with that gift's id and returns, so the popup
                // does not open.
                for (int i = 0; i < myOperateRects.size(); i++) {
                    if (myOperateRects.get(i).contains(x, y)){
                        Game.synReq(114, new Object[]{myOperateRects.get(i).data.id});
                        return;
                    }
                }
            }
            // The popup is opened after the lock is released.
            if (needShowGiftDetail){
                openGiftDescirbe(currentGiftData);
            }
        }
		
	}
	private LInput.TextListener myListener;
	/**
	 * 移动步骤
	 * @param step 正数(向下)/负数(向上)
	 */
	public void moveStep(int step) {
		giftNode.moveStep(step);
	}
	@Override
	public void setVisible(boolean b) { 
        super.setVisible(b);
        if (b == false){
            Database.screenXYJ.removeComponent(Database.screenXYJ.layerGift);
            Database.screenXYJ.layerGift = null;
            System.gc();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        ImagesPacksack.getInstance().setImage(56);
        ImagesPacksack.getInstance().setImage(68);
        ImagesPacksack.getInstance().setImage(73);
        ImagesPacksack.getInstance().setImage(74);
    }
	public static String[] nameDetail  = { "礼包名称 ", "结束时间", "领取礼包" };
	/**
	 * Static lists shared by every instance. allGiftData is read each frame by GiftNode, while the
	 * two rect lists are rebuilt there and read by onClick, both under rectSyn.
	 */
	public static ArrayList<GiftData> allGiftData = new ArrayList<GiftData>();
    public static ArrayList<MyRect> myOperateRects = new ArrayList<MyRect>();
    public static ArrayList<MyRect> nameRects = new ArrayList<MyRect>();
    /**
     * A hit box that keeps the gift it was drawn for, so a click inside it leads back to that
     * gift.
     */
    private class MyRect extends RectBox{
        GiftData data;
        public MyRect(double x, double y, double width, double height) {
            super(x, y, width, height);
        }
        public MyRect(int x, int y, int width, int height) {
            super(x, y, width, height);
        }
        public MyRect(RectBox rect) {
            super(rect.x, rect.y, rect.width, rect.height);
        }
        public GiftData getData() {
            return data;
        }
        public void setData(GiftData data) {
            this.data = data;
        }
    }
}
