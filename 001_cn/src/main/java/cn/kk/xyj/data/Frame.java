/*
 * One composite animation frame: its cuts and play count.
 */
package cn.kk.xyj.data;

// 组合动画帧类
public class Frame {
	public FrameCut[] frameCuts;
	public byte playNum; //播放次数
}
