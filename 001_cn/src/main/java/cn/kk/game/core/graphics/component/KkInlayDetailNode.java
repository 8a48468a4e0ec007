/*
 * Draws one inlay-detail row: a shared background, a fixed caption label on the left, and a
 * multi-line coloured text block to its right. The text block is a SpecialLabelNode built from a
 * StringDraw. Its rows are ColorText entries that callers change in place by index, either
 * appending text to a row or replacing its text and colour.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Images;

/**
 * 装备详细  镶嵌节点
 */

public class KkInlayDetailNode extends LComponent {
	
	/**
	 * Static, so it is built once, on the first construction, by resizing a foreground image to
	 * 314×98. All instances then share it.
	 */
	public static LImage imgBg;
	public KkLabel currentLabel;
	
	/**当前属性*/
	public SpecialLabelNode inlayAttrib;
	
	/**
	 * 创建自适应背景
	 * @param w
	 * @param h
	 */
	public KkInlayDetailNode(int w,int h){
		super(0,0,w,h);
		if(imgBg == null) {
			imgBg = new LImage(LBitmap.resizeBitmap(314, 98, Images.getInstance().getForeImage(11).getBitmap()));
		}
		// The caption is 160 px wide. The text block is drawn starting at that width.
		currentLabel = new KkLabel("当前镶嵌属性：",160,getHeight());
		currentLabel.drawStroke = true;
		currentLabel.autoCenter = true;
		//注意在这里其实 就是自定义字号了
		currentLabel.setFont(LFont.getFont(20));
		
		// This sample three-line text only decides the initial size: the block is as high as the
		// measured text and 20 px wider than it.
		StringDraw strd = new StringDraw("武力+50(满)\n攻击+200\n生命+3000",LColor.white,LFont.font20);
		Rect rect = strd.getStrDrawRect();
		inlayAttrib = new SpecialLabelNode(rect.width() + 20, rect.height(),strd);
	}
	
	
	@Override
	public void createUI(LGraphics g, int offsetX, int offsetY,
			LComponent parentPanel, LImage entireImage[]) {
		if(visible == false) return;
		g.drawImage(imgBg,offsetX,offsetY);
		//绘制左边 当前镶嵌
		currentLabel.createUI(g, offsetX, offsetY, parentPanel, entireImage);
		inlayAttrib.createUI(g,offsetX + currentLabel.getWidth(),offsetY + 15, parentPanel, entireImage);
	}
	
	public void randomChange() {
		StringBuilder sb = new StringBuilder();
		sb.append("武力+").append((int)(Math.random() * 100)).append(Math.random() > 0.5 ? "" : "(满)");
		sb.append("\n").append("攻击+").append((int)(Math.random() * 300));
		sb.append("\n").append("生命+").append((int)(Math.random() * 20000));
	}
	
	/**
	 * 在指定行追加文字
	 * @param str
	 */
	public void catInlayLabel(String str,int index) {
		// An index at or beyond the row count is ignored.
		if(index < inlayAttrib.stringDraw.textList.size()) {
			inlayAttrib.stringDraw.textList.get(index).catText(str);
		}
	}
	
	/**
	 * Replaces the text and colour of an existing row. When index is at or past the row count, a
	 * new row is appended at the end instead. So with 3 rows, index 5 becomes the fourth row.
	 */
	public void setInlayAtrrib(String str,int index,LColor color) {
		if(index < inlayAttrib.stringDraw.textList.size()) {
			ColorText cText = inlayAttrib.stringDraw.textList.get(index);
			cText.setText(str);
			cText.setColor(color);
		} else {
			ColorText cText = new ColorText(str,color,LFont.font20);
			inlayAttrib.stringDraw.textList.add(cText);
		}
	}


	@Override
	public String getUIName() {
		return null;
	}

}
