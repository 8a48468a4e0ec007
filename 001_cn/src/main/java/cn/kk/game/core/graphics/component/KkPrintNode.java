/*
 * Print subclass that stacks several messages one below another and writes each link's on-screen
 * rectangle back into the message being drawn. Before each draw, callers set offset and the
 * current OneDetailString. draw resets that message's link index, and Print reports each link
 * through onLink in order. offset is then moved onto the last drawn line.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.OneDetailString;

/**
 * 连续打印多条消息的打印机：offset 是当前行，每条消息从 offset 行开始绘制，
 * 绘制后 offset 停在它的最后一行（调用者再加上间隔行），getDrawHeight() 为最后一行的顶部
 */
public class KkPrintNode extends Print {

	// 正在绘制的消息，链接的位置记到它的可点击项上
	private OneDetailString drawData;

	public KkPrintNode(Vector2D vector, int width, int height) {
		super(vector, width, height);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	/** 为 true 时只绘制裁剪区内的行 */
	public void setLimit(boolean limit) {
		skipHidden = limit;
	}

	/** 下一条要绘制的消息的数据（链接位置记到它的可点击项上） */
	public void setCurrentDrawData(OneDetailString data) {
		drawData = data;
	}

	public void draw(LGraphics g, LColor color) {
		if (drawData != null) {
			drawData.setAddIndex(0);
		}
		super.draw(g, color);
		offset += Math.max(lineCount, 1) - 1;
		// Example: offset 3 and a two-line message leave offset at 4 and drawHeight at 4 × font
		// height, which is the top of that last line.
		drawHeight = offset * getFontHeight();
	}

	protected void onLink(RectBox rect) {
		if (drawData != null) {
			drawData.resetRectDetail(rect);
			drawData.setAddIndex(drawData.getAddIndex() + 1);
		}
	}
}
