/*
 * Parses a chat link string into a type, a name and an id or fight id, and holds a rectangle for
 * it.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.geom.RectBox;

public class ChatDetailData {
	public ChatDetailData(){
		
	}
	/**
	 * 0=角色,1=物品,2=神器,3=战报
	 */
	public int type;
	public String name;
	public int id;
	public long fightId;
	public boolean isSuccess=false;
	/**
	 * The first character picks the type; the rest is split on commas into name and number. For
	 * example, "物abc,12" gives type 1, name "abc" and id 12. A first character outside the four
	 * leaves type 0. A string that is null, has 2 characters or fewer, or has no comma is not
	 * parsed, so isSuccess stays false.
	 */
	public  ChatDetailData(String string){
		this();
		if(string==null||string.length()<=2||!string.contains(",")){
			return;
		}
		if(string.startsWith("角")){
			type=0;
		}else if(string.startsWith("物")){
			type=1;
		}else if(string.startsWith("仙")){
			type=2;
		}else if(string.startsWith("战")){
			type=3;
		}
		isSuccess=true;
		string=string.substring(1);
		try {
			if(type!=3){
				String[] strings=string.split(",");
				name=strings[0];
				id=Integer.parseInt(strings[1]);
			}else{
				String[] strings=string.split(",");
				name=strings[0];
				fightId=Long.parseLong(strings[1]);
			}	
		} catch (Exception e) {
			// Covers a missing second piece or text that isn't a number; name may already be set
			// when this runs.
			isSuccess=false;
		}		
	}
	public RectBox rect=new RectBox();
	public RectBox getRect() {
		return rect;
	}
	public void setRect(RectBox rect) {
		this.rect = rect;
	}
	
}
