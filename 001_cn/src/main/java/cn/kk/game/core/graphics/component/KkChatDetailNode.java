/*
 * Draws a chat line as a background image shown twice side by side, a short prefix label on the
 * left and the message label after it. Text is set through content and prefixContent, and each
 * label is drawn only when its string is non-empty. init builds the labels from the background's
 * size, so bgImg must be assigned before init runs.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class KkChatDetailNode extends LComponent {
	public LImage bgImg;// 背景
	public KkLabel detailLabel;// 内容
	public KkLabel prefixLabel;
	public String content = "";// 内容
	public String prefixContent ="";//前缀

	public KkChatDetailNode() {
		super(0, 0,ImagesPacksack.getInstance().getImage(43).getWidth()*2,ImagesPacksack.getInstance().getImage(43).getHeight());
		bgImg =ImagesPacksack.getInstance().getImage(43);
		init();
	}

	public KkChatDetailNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	public KkChatDetailNode(int width, int height, LImage img) {
		super(0, 0, width, height);
		bgImg = img;
		init();
	}

	public KkChatDetailNode(LImage img) {
		super(0, 0, img.getWidth()*2, img.getHeight());
		bgImg = img;
		init();
	}

	private void init() {
		elastic = true;
		// Detail width is the doubled background width minus 10 and minus the 60 pixels reserved
		// for the prefix label.
		detailLabel = new KkLabel("", bgImg.getWidth()*2-10-60, bgImg.getHeight());
		detailLabel.drawStroke = true;
		detailLabel.setFont(LFont.getFont(16));
		detailLabel.setLabel("");
		detailLabel.setElastic(true);
		
		prefixLabel = new KkLabel("",60, bgImg.getHeight());
		prefixLabel.drawStroke = true;
		prefixLabel.setFont(LFont.getFont(20));
		prefixLabel.setLabel("");
		prefixLabel.setElastic(true);

	}

	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (!visible) {// 不显示的时候
			return;
		}
		// ----------bg-----------
			g.drawImage(bgImg, x, y);
			Matrix matrix = new Matrix();
			// The second copy is transformed by GetByCondition.dealTransfer and starts at the
			// original's right edge. That is why the default and image constructors make the node
			// twice the image width.
			matrix = GetByCondition.dealTransfer(matrix, 4, bgImg.getBitmap());
			matrix.postTranslate(bgImg.getWidth()+x, y);
			g.drawImage(bgImg, matrix);
			// ---------文字---------
			String drawText = content;
			String drawPrefix = prefixContent;

			if (drawText != null && drawText.length() > 0) {
				// The message starts 5 pixels in plus the prefix's width measured in the prefix
				// font, so it always follows the prefix whatever its length.
				detailLabel.createUI(
						g,
						x + 5+ prefixLabel.getFont().stringWidth(prefixContent),
						y + detailLabel.getFont().getLineHeight()
								+ ((bgImg.getHeight() - detailLabel.getFont()
										.getLineHeight())) / 2, component,
						buttonImage, drawText);
			}
			
			if (drawPrefix != null && drawPrefix.length() > 0) {
				// Both labels share one baseline, computed from the detail font's line height and
				// centred on the background height.
				prefixLabel
				.createUI(
						g, 
						x, 
						y + detailLabel.getFont().getLineHeight()
						+ ((bgImg.getHeight() - detailLabel.getFont()
								.getLineHeight())) / 2, component,
						buttonImage, drawPrefix);
			}
		

	}

	@Override
	public String getUIName() {
		return null;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getPrefixContent() {
		return prefixContent;
	}

	public void setPrefixContent(String prefixContent) {
		this.prefixContent = prefixContent;
	}

	@Override
	public void dispose() {
		super.dispose();
		bgImg = StatusUtils.disposeLImage(bgImg);
		// Also passes index 43, the image the no-argument constructor loads, back to
		// ImagesPacksack.
		ImagesPacksack.getInstance().setImage(43);
	}
}
