/*
 * Callback that receives a component's new visibility.
 */
package cn.kk.game.listener;

/**
 * 组件自动显示/隐藏时的回调（倒计时结束等）
 */
public interface VisibleListener {

	public void setVisible(boolean visible);
}
