package cn.kk.game.core;

/**
 * 输入状态（由当前Screen实现，组件的 input）
 */
public interface LInput {

	/** 本次触屏为按下时返回 MotionEvent.ACTION_DOWN(0)，否则 -1 */
	public int getTouchPressed();

	/** 本次触屏为抬起时返回 MotionEvent.ACTION_UP(1)，否则 -1 */
	public int getTouchReleased();

	/** 本次触屏动作是否为 type（MotionEvent 的 action） */
	public boolean isTouchPressed(int type);

	public int getTouchX();

	public int getTouchY();

	/** 按下的键值，没有时 -1 */
	public int getKeyPressed();

	/** 抬起的键值，没有时 -1 */
	public int getKeyReleased();

	/**
	 * 文本输入框的回调
	 */
	public interface TextListener {

		public void input(String text);

		public void cancled();
	}
}
