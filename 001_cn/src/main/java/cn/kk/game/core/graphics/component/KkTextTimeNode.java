/*
 * Draws a bar with an optional background, a fixed leading label and a trailing label whose text
 * is a time string rebuilt every frame from either a start time or an end time. The two times are
 * mutually exclusive: each setter resets the other to -1, and createUI checks recordTime first. In
 * end-time mode with auto-dismiss on, the first frame at or after nextTime hides the node and
 * tells the visibility listener.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.VisibleListener;
import cn.kk.xyj.utils.GetByCondition;

/**
 * 按钮 线性布局 文本+图片 带时间
 * 
 */
public class KkTextTimeNode extends KkImageTwoText {
	/**
	 * 开始记录的时间
	 */
	protected long recordTime = -1;
	/**
	 * 最终结束时间
	 */
	protected long nextTime = -1;
	/**
	 * 是否要进行自动的消失
	 */
	protected boolean isAutoDismiss = false;
	protected VisibleListener listenerVisible;
	
	
	
	/**
	 * Chooses the time format: values 1 and 3 are passed on to the three-argument
	 * GetByCondition.getTimeNext, and any other value uses the two-argument form.
	 */
	protected int timeMode = 0;

	public KkTextTimeNode(int width, int height, LImage bg) {
		super(width, height, bg);
	}

	@Override
	public void createUI(LGraphics g, int mouseX, int mouseY, LComponent ui,
			LImage[] uiImage) {
		if (visible) {
			// 画背景
			if (bg != null) {
				g.drawImage(bg, mouseX, mouseY);
			}
	
			// Centres the text vertically within the background, e.g. a background 40 high with a
			// line height of 20 gives 10; without a background the text starts at the top.
			int offsety = 0;
			if (bg != null) {
				offsety = (bg.getHeight() - preLabel.getFont().getLineHeight()) / 2;
			}
			preLabel.createUI(g, mouseX + offsetX, preLabel.getFont()
					.getLineHeight() + mouseY + offsety, ui, uiImage);
			String drawText = "";
			// The trailing text stays empty when both times are -1, so only the leading label
			// shows.
			if (recordTime != -1) {
				drawText = GetByCondition.getTimeNext(recordTime, false);
			} else if (nextTime != -1) {
				if (timeMode == 1||timeMode == 3) {
					drawText = GetByCondition
							.getTimeNext(nextTime, true, timeMode);
				} else {

					drawText = GetByCondition.getTimeNext(nextTime, true);
				}
				// 是不是要自动的消失
				if (isAutoDismiss) {
					// Even on the frame where the node hides itself here, its text is still drawn
					// below.
					if (nextTime <= System.currentTimeMillis()) {
						setVisible(false);
						if (listenerVisible != null) {
							listenerVisible.setVisible(false);
						}
					}
				}
			}
			this.afterLabel.createUI(g, preLabel.allWidth() + mouseX
					+ offsetX, this.afterLabel.getFont().getLineHeight()
					+ mouseY + offsety, ui, uiImage, drawText);
		}
	}

	/**
	 * @return the recordTime
	 */
	public long getRecordTime() {
		return recordTime;
	}

	/**
	 * @param recordTime
	 *            the recordTime to set
	 */
	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
		this.nextTime = -1;
	}

	/**
	 * @return the nextTime
	 */
	public long getNextTime() {
		return nextTime;
	}

	/**
	 * @param nextTime
	 *            the nextTime to set
	 */
	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
		this.recordTime = -1;
	}

	/**
	 * @return the isAutoDismiss
	 */
	public boolean isAutoDismiss() {
		return isAutoDismiss;
	}

	/**
	 * @param isAutoDismiss
	 *            the isAutoDismiss to set
	 */
	public void setAutoDismiss(boolean isAutoDismiss) {
		this.isAutoDismiss = isAutoDismiss;
	}

	/**
	 * @return the listenerVisible
	 */
	public VisibleListener getListenerVisible() {
		return listenerVisible;
	}

	/**
	 * @param listenerVisible
	 *            the listenerVisible to set
	 */
	public void setListenerVisible(VisibleListener listenerVisible) {
		this.listenerVisible = listenerVisible;
	}

	/**
	 * 获取剩余的分钟数字
	 * 
	 * @return
	 */
	public int getLeftMinute() {
		// Integer division truncates toward zero before the +1, so 90 s left gives 1 + 1 = 2, and
		// anything under 60 s left, or up to 59 s past the end, gives 1.
		return (int) ((nextTime - System.currentTimeMillis()) / 1000 / 60) + 1;
	}

	public int getTimeMode() {
		return timeMode;
	}

	public void setTimeMode(int timeMode) {
		this.timeMode = timeMode;
	}

}
