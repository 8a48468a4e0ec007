/*
 * Scrolls server-wide notice text across a 500 by 27 strip. appendMessage adds text to
 * currentDrawString with space padding. On each frame flagged by Database.NEXT_FRAME,
 * createCustomUI moves the shared offset dx left, trims text that has scrolled away and draws the
 * tiled background and the label at dx. A short string that has fully left resets through
 * setMessage(""), which hides the layer. appendMessage and the trimming step lock the same
 * monitor.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkLayer;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

/**
 * 全服通告界面
 * 
 */
public class CustomAllNoticeLayer extends KkLayer {

	private LImage img;

	/**
	 * dx is static, so all instances share it. setMessage and appendMessage reset it to the
	 * strip's right edge, getX() plus getWidth().
	 */
	public static int dx = 650;// 从650开始绘制画面显示

	public int gapY = 20, showAllFrame = 130;
	public int currentDrawFrame = 0;
	private KkTipsLabel tipsLabel;

	public CustomAllNoticeLayer() {
		super(500, 27);

		init();
	}

	private void init() {
		img = new LImage(ImagesPacksack.getInstance().getImage(95));
		tipsLabel = new KkTipsLabel(100000, 27);
		tipsLabel.setMessageFont(LFont.getFont(24));
		tipsLabel.setFontColor(LColor.buttonColor);
		tipsLabel.setElastic(false);
		tipsLabel.setLimitDraw(true);
	}

	@Override
	public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		if (!visible ||currentDrawString == null)
			return;
		
		if(Database.NEXT_FRAME)
			dx -= 6;
		
		//判断是否抵达
		if(currentDrawString.length()<100&&tipsLabel.getMessageFont().stringWidth(currentDrawString)+dx<getX())
		{
			setMessage("");
		}else
		
		//截掉已滚出左侧的前段文字
		if(dx<-getWidth()*2&&tipsLabel.getMessageFont().stringWidth(currentDrawString)>getWidth()*4&&currentDrawString.length()>40)
		{
			String str=currentDrawString.substring(0, 20);
			dx+=tipsLabel.getMessageFont().stringWidth(str);
			synchronized (this) {
				currentDrawString=currentDrawString.substring(20);	
			}
		}

		// Ten tiles 50 pixels apart cover the 500-pixel width.
		for (int i = 0; i < 10; i++) {
			if (img != null)
				g.drawImage(img, i * 50 + x, y);
		}

		tipsLabel.setMessage(currentDrawString);
		tipsLabel.setLocation(dx, y+2);
		tipsLabel.createUI(g, dx,
				(int) tipsLabel.getY()- tipsLabel.getMessageFont().getLineHeight()-12,
				tipsLabel, tipsLabel.getImageUI());

		super.createCustomUI(g, x, y, w, h);
	}
	public void setMessage(String s) {
		dx = (int) (getX()+getWidth());
		if (s == null || s.length() == 0){
			setVisible(false);
			currentDrawString="";
		}
		tipsLabel.setMessage(s, true);
	}

	private void removeFirstString() {
		if (messageList.size() < 1) {
			setVisible(false);
		} else if (messageList.size() == 1) {
			messageList.remove(0);
			setVisible(false);
		} else if (messageList.size() > 1) {
			messageList.remove(0);
			setMessage(messageList.get(0));
		}
	}
	
	/**
	 * Returns the free width between the text's right end and the strip's right edge. For example,
	 * width 500, text 300, dx 100 and x 0 give 100.
	 */
	private int getLeftWidth()
	{
		return   (int) (getWidth()-(tipsLabel.getMessageFont().stringWidth(currentDrawString)+dx-getX()));
	}
	
	public String currentDrawString="";
	
	/**
	 * 连接上一条消息
	 */
	public synchronized void appendMessage(String s) {
		if (s == null || s.length() == 0){
			return ;
		}
		setVisible(true);
		if(currentDrawString==null||currentDrawString.length()==0)
		{
			dx = (int) (getX()+getWidth());
			currentDrawString+=s;
		}else 
		if (tipsLabel.getMessageFont().stringWidth(currentDrawString)+dx>getX())
		{
			int leftWith=getLeftWidth();
			if(leftWith>getWidth())
			{
				//需要加左右空格
				currentDrawString+="        "+s;
			}else
			{
				int oneSpaceWidth=tipsLabel.getMessageFont().stringWidth(" ");
				// When the gap holds at least 8 spaces, that many are added so the new text starts
				// at the right edge. For example, a gap of 120 with 6-pixel spaces gives 20
				// spaces. Smaller gaps get a fixed 8.
				int spaceNum=leftWith/oneSpaceWidth;
				System.out.println("need add space num = "+spaceNum);
				if(spaceNum>=8)
				{
					String append="";
					for(int i=0;i<spaceNum;i++)
					{
						append+=" ";
					}
					currentDrawString+=append+s;
				}else
					currentDrawString+="        "+s;
			}
		}else
			currentDrawString+="        "+s;
	}
	
	public ArrayList<String> messageList = new ArrayList<String>();
}
