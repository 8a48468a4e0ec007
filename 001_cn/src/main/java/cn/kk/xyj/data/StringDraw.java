/*
 * Holds a run of text as a list of ColorText pieces, each with its own optional color and font.
 * Every constructor seeds the list with one piece, the add methods append more, and getStrDrawRect
 * measures only the first piece.
 */
package cn.kk.xyj.data;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;

import java.util.ArrayList;

public class StringDraw {
	public ArrayList<ColorText> textList;

	public StringDraw(String text) {
		textList = new ArrayList<ColorText>();
		ColorText t = new ColorText(text, null);
		textList.add(t);
	}

	public StringDraw(String text, LColor color) {
		textList = new ArrayList<ColorText>();
		ColorText t = new ColorText(text, color);
		textList.add(t);
	}

	public StringDraw(String text, LColor color, LFont ft) {
		textList = new ArrayList<ColorText>();
		ColorText t = new ColorText(text, color, ft);
		textList.add(t);
	}

	public StringDraw(String text, LColor color, boolean isDrawUnderLine) {
		textList = new ArrayList<ColorText>();
		ColorText t = new ColorText(text, color);
		t.setDrawUnderLine(isDrawUnderLine);
		textList.add(t);
	}

	/**
	 * Reuses the first piece's color and font so appended text matches the opening style; on an
	 * empty list both stay null.
	 */
	public void add(String str) {
		LColor cl = null;
		LFont ft = null;
		if (textList.size() > 0) {
			cl = textList.get(0).getColor();
			ft = textList.get(0).getFont();
		}
		ColorText t = new ColorText(str, cl, ft);
		textList.add(t);
	}

	public void add(String str, LColor cl, LFont ft) {
		ColorText t = new ColorText(str, cl, ft);
		textList.add(t);
	}

	public void add(ColorText t) {
		textList.add(t);
	}

	public Rect getStrDrawRect() {
		// Needs a non-empty list; with no font on the first piece, a size-22 font is used for
		// measuring.
		LFont f = textList.get(0).getFont();
		if (f == null) {
			f = LFont.getFont(22);
		}
		// Each line is measured and the bounds of the widest one kept; the bottom then grows by
		// that line's height times the line count, e.g. height 25 and 3 lines adds 75.
		String [] s = textList.get(0).getText().split("\n");
		
		int sWidth = Integer.MIN_VALUE;
		
		Rect temp = null;
		for(String j: s){
			Rect r  = f.getTextBounds(j);
			if(r.right-r.left > sWidth){
				// Copied so the bottom change below touches only this rect.
				temp = new Rect(r);
				sWidth = r.right-r.left;
			}
			
		}
		temp.bottom +=((temp.bottom-temp.top)*(s.length));
		return temp;
	}
}
