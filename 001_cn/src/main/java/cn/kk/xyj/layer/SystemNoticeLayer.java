/*
 * Shows a scrollable system-notice panel. init fetches three decoration images and builds an
 * InfoLabel text area and two buttons. createUI paints the frame, the title and three colored
 * bands, then lets the base layer draw the children on top. Text goes in through setMessage and
 * scrolls vertically through moveStep, which InfoLabel clamps so the text stays within its bounds.
 * onClick hides the panel for the close button; for the details button it opens the gift layer
 * when the city screen is ready.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 系统通知层
 */
public class SystemNoticeLayer extends KkLayer {
	private LImage titleImg;
	private LImage bgImg;
	private LImage bkImg;
	public InfoLabel info;
	//按钮
	private KkButton buttonClose;
	private KkButton buttonLook;
	
	public SystemNoticeLayer() {
		super(541, 380);
		init();
	}

	private void init() {
		titleImg = ImagesPacksack.getInstance().getImage(157);
		bgImg = ImagesPacksack.getInstance().getImage(158);
		bkImg = ImagesPacksack.getInstance().getImage(159);
		
		// The text area is the layer width minus four side-tile widths, and 20 less than half the
		// layer height. It sits two tile widths plus 30 from the left and a quarter of the way
		// down, which is 95 on this 380-high layer.
		info = new InfoLabel(getWidth() - bkImg.getWidth() * 4, (getHeight() >> 1) - 20);
		add(info);
		info.setLocation(bkImg.getWidth() * 2 + 30, getHeight() >> 2);
		
		buttonLook = new KkButton(96, "查看活动详情", 2, 1, true);
		add(buttonLook);
		buttonLook.setLocation(getWidth() - buttonLook.getWidth(), getHeight() - bgImg.getHeight() - buttonLook.getHeight());
		
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth()/2, 12, true);
		add(buttonClose);
	}
	
	@Override
	public void createUI(LGraphics g) {
		if (!visible) {
			return;
		}
		int drawX = (int) getX();
		int drawY = (int) getY();

		int bkHeight = bkImg.getHeight();
		// Counts the side tiles that fill the height between the top and bottom decorations, plus
		// one. For example, with a 60-high bgImg and 40-high tiles, (380 - 120) / 40 + 1 = 7.
		int length = (getHeight() - bgImg.getHeight() * 2) / bkHeight + 1;
		for (int i = 0; i < length; i++){
			Matrix matrix = new Matrix();
			matrix = ActionDrawer.dealTransfer(matrix, 4, bkImg.getBitmap());
			
			// Tiles start half a tile below the top. Each is drawn plain at the left, then drawn
			// again after the dealTransfer transform, translated to the right edge.
			int offY = (i + 1) * bkHeight - (bkHeight >> 1);
			g.drawImage(bkImg, drawX + 28, drawY + offY);
			
			matrix.postTranslate(getWidth() + drawX, drawY + offY);
			g.drawImage(bkImg, matrix);
		}
		
		//背景装饰
		Matrix matrix = new Matrix();
		g.drawImage(bgImg, drawX, drawY);
		
		matrix = ActionDrawer.dealTransfer(matrix, 5, bgImg.getBitmap());
		matrix.postTranslate(drawX, getHeight() + drawY - bgImg.getHeight());
		g.drawImage(bgImg, matrix);
		
		//标题
		g.drawImage(titleImg, (getWidth() - titleImg.getWidth()) / 2 + drawX + 25, drawY + 12);
		
		//详细绘制区域
		drawX += bkImg.getWidth() + 28;
		drawY += bgImg.getHeight();
		int drawW = getWidth() - 5 - bkImg.getWidth() * 2;
		int drawH = getHeight() - bgImg.getHeight() * 2;
		//头尾
		g.rectFill(drawX, drawY, drawW, 35, LColor.noticeBk);
		// The header (35), body (drawH - 85) and footer (50) bands add up to exactly drawH.
		g.rectFill(drawX, drawY + 35, drawW, drawH - 85, LColor.noticeBg);
		g.rectFill(drawX, drawY + drawH - 50, drawW, 50, LColor.noticeBk);
		// Runs last so the info label and the buttons paint over the frame.
		super.createUI(g);
	}

	//移动通知信息层
	public void moveStep(int step){
		info.moveStep(step);
	}
	
	//通知消息
	public void setMessage(String message){
		// Only the text changes; offsetY keeps its current value until the next moveStep clamps
		// it.
		info.tipsLabel.setLabel(message);
	}
	
	public class InfoLabel extends LComponent {
		public KkTipsLabel tipsLabel;
		private int offsetY;
		public int maxOffsetX;
		public boolean isAutoMove = false;
		public boolean isManualMove = false;

		public InfoLabel(int width, int height) {
			super(0, 0, width, height);
			init();
		}

		private void init() {
			elastic = true;
			tipsLabel = new KkTipsLabel(getWidth() - 30, getHeight());
			tipsLabel.setElastic(false);
			tipsLabel.setStrokeColor(LColor.noticeBg);
			tipsLabel.setFontColor(LColor.noticeWord);
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component,
				LImage[] buttonImage) {
			if (!visible) {
				return;
			}
			// tipsLabel is never added as a child, so it is painted here, shifted by the scroll
			// offset and raised by one line height.
			tipsLabel.createUI(g, x, offsetY + y - tipsLabel.getMessageFont().getLineHeight(), null, null);
		}

		@Override
		public String getUIName() {
			return null;
		}
		
		public void moveStep(int step){
			// The lower limit is the negative overflow of the text plus 5, capped at 0. Text drawn
			// 300 high in a 170-high label gives -135. Text that fits gives 0, so it cannot
			// scroll.
			maxOffsetX = -(tipsLabel.getDrawHeight() - getHeight() + 5);
			maxOffsetX = Math.min(maxOffsetX, 0);
			if (offsetY + step >= 0) {
				offsetY = 0;
			} else if (offsetY + step <= maxOffsetX) {
				offsetY = maxOffsetX;
			} else {
				offsetY += step;
			}
		}
	}
	
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonClose)) {
			setVisible(false);
		}else if(StatusUtils.isClick(buttonLook)){
			// The click is ignored and the panel stays open when there is no city screen or a
			// city-loading layer is still present.
			if(Database.screenXYJ != null && Database.screenXYJ.layerCityLoading == null){
				//打开精彩有礼层
				LayerUtils.openLayerGiftSplendidLayer();
				setVisible(false);
			}
		}
	}
}
