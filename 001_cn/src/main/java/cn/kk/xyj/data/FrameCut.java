package cn.kk.xyj.data;

// 组合动画段数类
public class FrameCut {
	public short cutId;	// 段数id
	public short cellId; //在这段动画中的第几祯
	/**
	 * transfer is a byte code. x and y are shorts, limited to -32768 to 32767.
	 */
	public byte transfer; //变换方式
	public short x;			// x坐标
	public short y;			// y坐标 
}
