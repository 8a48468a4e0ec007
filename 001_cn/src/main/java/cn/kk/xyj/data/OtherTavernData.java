/*
 * Describes another player's tavern hero gain and renders it as one line of text.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;

/* ********************************************
 *
 *	酒馆信息
 *
 **********************************************/
public class OtherTavernData {
	public int roleId;
	
	public String roleName;
	
	public String partnerName;
	
	public short partnerId;
	
	public byte type;//0酒馆会谈获得，其他为购买

	public StringDraw getDrawTavern(){
		// Builds the role name in dark color, then a white verb chosen by type (0 gives the
		// tavern-talk text, any other value the purchase text), then the partner name in green
		// brackets with an underline, and a white ending.
		StringDraw str = new StringDraw(""+roleName, LColor.darkColor, true);
		ColorText ct = new ColorText("购买了英雄", LColor.white);
		if(type==0){
			ct.setText("酒馆会谈，获得了英雄");
		}
		str.textList.add(ct);
		ct = new ColorText("["+partnerName+"]", LColor.green);
		ct.setDrawUnderLine(true);
		str.textList.add(ct);
		ct = new ColorText("!!!", LColor.white);
		str.textList.add(ct);
		return str;
	}
}
