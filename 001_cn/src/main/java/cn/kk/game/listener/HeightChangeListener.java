/*
 * Callback that receives a newly computed height in pixels.
 */
package cn.kk.game.listener;

/**
 * 自适应高度的文本重新计算出高度时的回调
 */
public interface HeightChangeListener {

	public void changeHeight(int height);
}
