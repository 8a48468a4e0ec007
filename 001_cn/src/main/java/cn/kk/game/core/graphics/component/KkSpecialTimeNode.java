/*
 * Draws one challenge-record row: a coloured sentence, the time of the challenge in parentheses
 * after it, and a button at the right edge. changeStringDraw rewrites the sentence segments from a
 * ChallengeData and sets recordTime from its elapsed seconds. recordTime and nextTime are kept
 * exclusive by their setters, and createUI prefers recordTime when choosing which time to show.
 * The button is repositioned on every draw.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ChallengeData;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.StatusUtils;

public class KkSpecialTimeNode extends LComponent{
	public SpecialLabelNode preLabel;
	public KkLabel afterLabel;
	
	public KkButton buttonOperate;
	private StringDraw stringDraw;
	
	
	/**
	 * -1 means unset; when both are -1, createUI draws just "()".
	 */
	private long recordTime = -1;
	private long nextTime = -1;
	
	public ChallengeData data;
	
	public KkSpecialTimeNode(int width, int height) {
		super(0, 0, width, height);
		init();
	}

	private void init()
	{
		// The sentence is five segments in fixed order: prefix, name, closing part, middle text,
		// result. changeStringDraw edits indexes 0, 1, 2 and 4, so reordering or inserting
		// segments here changes what it overwrites.
		stringDraw = new StringDraw("你对(", LColor.white);
		ColorText colorText = new ColorText("日穿钢板", LColor.brightColor);
		stringDraw.textList.add(colorText);
		ColorText colorText1 = new ColorText(")", LColor.white);
		stringDraw.textList.add(colorText1);
		ColorText colorText2 = new ColorText("发起了挑战，", LColor.white);
		stringDraw.textList.add(colorText2);
		ColorText colorText3 = new ColorText("你失败了！", LColor.red);
		stringDraw.textList.add(colorText3);
		
		// Leaves 85 px, the width given to afterLabel, for the time text.
		preLabel = new SpecialLabelNode(getWidth() - 85, getHeight(), stringDraw);
		afterLabel = new KkLabel("",  85);
		afterLabel.drawStroke = true;
		buttonOperate = new KkButton(65, "战报", 2, 1, 150, 150, true);
		buttonOperate.setFontColor(LColor.buttonColor);
		buttonOperate.setDrawStroke(true);
	}
	
	/**
	 * obtain the ui of the component
	 */
	@Override
	public void createUI(LGraphics g, int parentX,int parentY, LComponent parentLComponent, LImage[] imageUIs){
		if(visible)
		{
			preLabel.createUI(g, parentX, parentY+preLabel.getFont().getLineHeight(), parentLComponent, imageUIs);
			String drawText = "";
			if(recordTime != -1)
			{
				drawText = GetByCondition.getRoughTime(recordTime, false);
			}
			else if(nextTime != -1)
			{
				drawText = GetByCondition.getRoughTime(nextTime, true);
			}
			// The time starts 3 px after the measured sentence width and sits one line lower than
			// the sentence (line height ×2 versus ×1).
			afterLabel.createUI(g, preLabel.getStringWidth() + parentX + 3, parentY + afterLabel.getFont().getLineHeight()*2, parentLComponent, imageUIs, "(" + drawText + ")");
			// The location depends on parentX/parentY, so it is set before the pressed status is
			// updated and before drawing, and both use this frame's position.
			buttonOperate.setLocation(getWidth() + parentX - 45, afterLabel.getFont().getLineHeight() + parentY);
			StatusUtils.setPressedStatus(buttonOperate);
			buttonOperate.createUI(g);
		}
	}
	@Override
	public String getUIName() {
		return null;
	}

	public void setFont(LFont font)
	{
		preLabel.setFont(font);
		afterLabel.setFont(font);
	}
	
	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
		// Clearing nextTime makes createUI show this value, formatted with the false flag.
		this.nextTime = -1;
	}

	public long getNextTime() {
		return nextTime;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
		this.recordTime = -1;
	}

	
	public void changeStringDraw(ChallengeData data)
	{
		try{
			this.data = data;
			boolean challenge = data.challenge;
			boolean win = data.win;
			long time = data.time;
			String name = data.name;
			
			// Segments 0 and 2 switch wording depending on whether the player started the
			// challenge. Segment 4 gets the win or loss text and turns green or red.
			ColorText colorText = stringDraw.textList.get(0);
			if(challenge)
			{
				colorText.setText("你对(");
				stringDraw.textList.get(2).setText(")");
			}
			else
			{
				colorText.setText("(");
				stringDraw.textList.get(2).setText(")对你");
			}
			ColorText colorText1 = stringDraw.textList.get(1);
			colorText1.setText(name);
			ColorText colorText2 = stringDraw.textList.get(4);
			if(win)
			{
				colorText2.setText("你胜利了！");
				colorText2.setColor(LColor.green);
			}
			else
			{
				colorText2.setText("你失败了！");
				colorText2.setColor(LColor.red);
			}
			preLabel.setStringDraw(stringDraw);
			
			// data.time is seconds ago: time=60 gives recordTime = now − 60000 ms. Any exception
			// is ignored, and segments already changed keep their new text.
			recordTime = System.currentTimeMillis() - time * 1000;
			
		}catch (Exception e) {
		}
	}

	public ChallengeData getData() {
		return data;
	}

	public void setData(ChallengeData data) {
		this.data = data;
	}

	@Override
	public RectBox getCollisionBox() {
		// A 50-px-wide strip at the right edge, starting one line below the top.
		return new RectBox(screenX + getWidth() - 50, screenY + afterLabel.getFont().getLineHeight(), 50, getHeight());
	}
	
	
}
