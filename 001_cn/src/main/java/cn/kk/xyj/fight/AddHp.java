/*
 * Animates a floating number over a fighter. The constructor splits hp into decimal digits and
 * gives each digit, plus one leading glyph, its own starting height. Each call to action draws the
 * row and eases every glyph toward one target height. It returns true once the countdown ends.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示加血，伤害血的效果
 */
public class AddHp {
	/**
	 * Divisor for the easing step and the main countdown; it runs out before allIndex does.
	 */
	private int left =4;
	private int allIndex = 8;           //控制加血时间
	private int sWIDTH = 23;
	private int sHEIGHT = 29;
	private List<Integer> numbers = new ArrayList<Integer>();
	int dw = sWIDTH;
	int dh = sHEIGHT;
	int step = 10;
	int hp;
	private Fighter fighter;
	LImage numberSmall;

	int[] drawNumbersHeight;
	private int destHeight;

	AddHp(Fighter fighter, int hp) {
	    this.hp=hp;
	    this.fighter = fighter;
        int count = hp;
        // An hp of zero or less adds no digits, so only the leading glyph is drawn.
        while (count > 0) {
        	numbers.add(0, count % 10);
        	count /= 10;
        }
        numberSmall = ImagesPacksack.getInstance().getEctypeImage(40);

        // The extra slot is the leading glyph drawn before the digits.
        drawNumbersHeight = new int[numbers.size() + 1];
        dw = sWIDTH;
        dh = sHEIGHT;
        destHeight = (int) (fighter.y + fighter.ra.getMinY() - dh* 2 - 10);
        int currentHeight = (int) (fighter.y + fighter.ra.getMinY() - dh - 10);
        // Glyphs start staggered 10 px apart, later ones lower: hp=25 gives heights [cur-20,
        // cur-10, cur], all heading to cur-29.
        for (int i = 0; i < drawNumbersHeight.length; i++) {
            drawNumbersHeight[drawNumbersHeight.length - 1 - i] = (int) (currentHeight - step * i);
        }
        left =4;
        allIndex = 8;
    }

	
boolean action(LGraphics g){
        
        
        LImage img =numberSmall;
        // Centres the row of numbers.size()+1 glyphs, each dw wide, on fighter.x.
        int dx = (int) (fighter.x-dw*(numbers.size()+1)/2);
        for (int i = 0; i < drawNumbersHeight.length; i++) {
        	// Moves by 1/left of the remaining gap; at left=1 the glyph lands exactly on
        	// destHeight.
        	drawNumbersHeight[i] += (destHeight - drawNumbersHeight[i]) / left;
        }
        g.drawImage(img, dx, drawNumbersHeight[0], dw,dh, 0,0,dw,dh);
        for (int i = 0; i < numbers.size(); i++) {
            int num = numbers.get(i);
            // Sheet cell n holds digit n for 1 to 9, and cell 10 holds 0; cell 0 is the leading
            // glyph.
            if(num == 0) num = 10;
            g.drawImage(img, dx+(i+1)*dw, drawNumbersHeight[i + 1], dw,dh,num*dw,0,(num+1)*dw,dh);
        }
        // Counters advance only on frames flagged NEXT_FRAME, so the effect lasts four such ticks.
        if(Database.NEXT_FRAME){
            left--;
            allIndex--;
        }
       return  left <= 0 || allIndex <= 0;
        
        
    }
    
    
    
}
