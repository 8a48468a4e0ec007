/*
 * Tracks whether a heal is being shown, the amount healed and how many frames are left to draw it.
 */
package cn.kk.xyj.data;

public class AddHpData {
	/**
	 * Frame count shared by every instance; instances hold their own countdown in drawLeftFrame.
	 */
	public static final byte drawAllFrame = 6;
	
	/**
	 * 0:没加血，1：正在加血，2：新主要正在加血, 3: clear
	 */
	public byte addHpStatus = 0;
	
	public int addHpValue = 0;
	
	public byte drawLeftFrame = 0;
	
	/**
	 * Puts all three per-instance fields back to zero, which is the not-healing state, ready for
	 * the next heal.
	 */
	public void reset() {
		addHpStatus = 0;
		addHpValue = 0;
		drawLeftFrame = 0;
	}
	
	
}
