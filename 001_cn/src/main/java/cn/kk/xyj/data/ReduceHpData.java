/*
 * Tracks a reduction status and value plus a frame count that starts at drawAllFrame (6). reset
 * restores all three.
 */
package cn.kk.xyj.data;

public class ReduceHpData {

	public byte reduceHpStatus = 0;
	public int reduceHpValue = 0;
	public byte drawLeftFrame = 6;
	public static final byte drawAllFrame = 6;
	public void reset(){
		reduceHpStatus = 0;
		reduceHpValue = 0;
		drawLeftFrame = 6;
	}
}
