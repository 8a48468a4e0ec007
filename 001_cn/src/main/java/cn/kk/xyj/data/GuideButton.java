/*
 * Keeps a static registry that maps a byte index to one guide button's display state: visibility,
 * whether something can be collected, a next time, and whether to animate or show a time. Index 0
 * and index -100 are reserved: lookups treat 0 as always present and -100 as never present,
 * whatever the map holds.
 */
package cn.kk.xyj.data;

import java.util.HashMap;
import java.util.Map;

public class GuideButton {
	public boolean isNeedDrawAnimation=false;
	public boolean isVisible=true;
	public boolean isCanGet=false;
	public long nextTime;
	public boolean isNeedShowTime = false;
	
	private boolean status;
	
	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean getStatus() {
		return status;
	}

	public boolean isNeedDrawAnimation() {
		return isNeedDrawAnimation;
	}

	public void setNeedDrawAnimation(boolean isNeedDrawAnimation) {
		this.isNeedDrawAnimation = isNeedDrawAnimation;
	}


	// index 0 matches every button, -100 matches none
	public static boolean isContain(byte index){
		// Checked before the map, so these two answers hold even if entries exist under 0 or -100.
		if(index==0){
			return true;
		}else if(index==-100){
			return false;
		}
		GuideButton buttonGuide = buttonMap.get(index);
		if(buttonGuide == null){
			return false;
		}
		return true;
	}
	
    public static GuideButton addIndex(byte index){
    	// Replaces any existing entry for the same index with a fresh default button.
    	GuideButton buttonGuide = new GuideButton();
    	buttonMap.put(index, buttonGuide);
    	return buttonGuide;
    }
    
    public static GuideButton removeIndex(byte index){
    	GuideButton buttonGuide = buttonMap.remove(index);
    	return buttonGuide;
    }
    
    public static GuideButton getGuideButton(byte index){
    	if(index==0){
    		// A new unregistered button on each call, so changes made to it are not kept between
    		// lookups.
    		return new GuideButton();
    	}else if(index==-100){
    		return null;
    	}
    	GuideButton buttonGuide = buttonMap.get(index);
    	return buttonGuide;
    }
    
    public static void setVisible(byte index){
    	// Unlike the instance setter, this always hides: it creates and registers a default entry
    	// when the index is absent, then sets isVisible to false.
    	GuideButton buttonGuide = buttonMap.get(index);//判断是否包含index
    	if(buttonGuide == null){
    		buttonGuide = new GuideButton();
    		buttonMap.put(index, buttonGuide);
    	}
    	buttonGuide.isVisible=false;
    }
    
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	public boolean isCanGet() {
		return isCanGet;
	}

	public void setCanGet(boolean isCanGet) {
		this.isCanGet = isCanGet;
	}

	
	public long getNextTime() {
		return nextTime;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}

	public static Map<Byte, GuideButton> getButtonMap() {
		return buttonMap;
	}

	public static void setButtonMap(Map<Byte, GuideButton> buttonMap) {
		// Replaces the whole registry; every static lookup afterward reads the new map.
		GuideButton.buttonMap = buttonMap;
	}

	public static Map<Byte,GuideButton> buttonMap =new HashMap<Byte, GuideButton>();

}
