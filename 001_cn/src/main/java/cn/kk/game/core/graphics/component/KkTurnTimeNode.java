/*
 * Cycles through a list of named cooldowns and shows one at a time, in the parent's layout of
 * background, leading label and trailing time text. Each createUI call counts a frame, and after
 * 50 frames the index moves to the next entry, wrapping back to the start. Two names read their
 * end time from shared game state every frame instead of the stored value. The time text turns
 * green once the end time is reached.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

import java.util.ArrayList;

/**
 * 按钮 布局
 *
 */
public class KkTurnTimeNode extends KkTextTimeNode {
	/**
	 * 信息实体
	 *
	 */
	public static class ColdDetail {
		public ColdDetail(String name, long nextTime) {
			this.name = name;
			this.nextTime = nextTime;
		}

		String name;
		/**
		 * End time in milliseconds, compared with System.currentTimeMillis; a value of 0 or less
		 * is shown as "0".
		 */
		long nextTime;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public long getNextTime() {
			return nextTime;
		}

		public void setNextTime(long nextTime) {
			this.nextTime = nextTime;
		}
	}

	public ArrayList<ColdDetail> listColdDetail = new ArrayList<ColdDetail>();
	/**
	 * 目前绘制的是第几个
	 */
	private int drawIndex = 0;
	private int drawFrame = 0;// 当前条目已绘制的帧数
	/**
	 * Number of frames each entry stays on screen before the index moves on.
	 */
	public final static int drawAllFrame = 50;

	public KkTurnTimeNode(int width, int height, LImage bg) {
		super(width, height, bg);
	}

	@Override
	public void createUI(LGraphics g, int mouseX, int mouseY, LComponent ui,
			LImage[] uiImage) {
		if (visible) {
			if (!listColdDetail.isEmpty()) {// 这个根本不应该为空
				// The entry is fetched before the frame counter advances, so the frame that
				// triggers the switch still draws the old entry.
				ColdDetail data = getByIndex(drawIndex);
				if (data != null) {

					// 要加帧数
					drawFrame++;
					if (drawFrame > drawAllFrame) {
						// Modulo rather than a reset, e.g. frame 51 becomes 1, so each later entry
						// also gets 50 frames before the next switch.
						drawFrame %= drawAllFrame;
						addIndex();
					}

					if (data != null) {
						if (data.name != null) {

							// 画背景
							if (bg != null) {
								g.drawImage(bg, mouseX, mouseY);
							}

							int offsety = 0;
							if (bg != null) {
								offsety = (bg.getHeight() - preLabel.getFont()
										.getLineHeight()) / 2;
							}

							// The leading label is overwritten with the entry name every frame,
							// replacing any text set on preLabel elsewhere.
							preLabel.setLabel(data.name);
							preLabel.createUI(
									g,
									mouseX + offsetX,
									preLabel.getFont().getLineHeight() + mouseY
											+ offsety, ui, uiImage);
							if ("强化冷却：".equals(data.name)) {
								data.nextTime = StrengthenLayer.dataStrengthen.coolNextTime;// 强化cd时间
							} else if ("奇术冷却：".equals(data.name)) {
								data.nextTime = Database.me.coldQishuTime;// 奇术cd时间
							}
							String drawText = "";
							if (data.nextTime <= System.currentTimeMillis()) {
								this.afterLabel.setColor(LColor.green);
							} else {
								this.afterLabel.setColor(LColor.buttonColor);
							}

							if (data.nextTime > 0) {
								// Only mode 1 is passed through to the formatter here, while the
								// parent also passes mode 3.
								if (timeMode == 1) {
									drawText = GetByCondition
											.getTimeNext(data.nextTime, true,
													timeMode);
								} else {
									drawText = GetByCondition
											.getTimeNext(data.nextTime, true);
								}
							}

							// A non-positive end time, or an empty result from the formatter, is
							// shown as "0".
							if (drawText.length() == 0) {
								drawText = "0";
							}
							this.afterLabel.createUI(g, preLabel.allWidth()
									+ mouseX + offsetX, this.afterLabel
									.getFont().getLineHeight()
									+ mouseY
									+ offsety, ui, uiImage, drawText);
						}
					}
				}
			}
		}
	}

	/**
	 * 添加时间点，检测是否已拥有再添加
	 * 
	 * @param name
	 * @param nextTime
	 */
	public synchronized void addOneDetail(String name, long nextTime) {
		// A name that is already present is left unchanged, including its time; changeDetail is
		// the way to update it.
		boolean isAdd = true;
		for (ColdDetail data : listColdDetail) {
			if (data.name.equals(name)) {
				isAdd = false;
				break;
			}
		}
		if (isAdd) {
			listColdDetail.add(new ColdDetail(name, nextTime));
		}
	}

	/**
	 * 改变显示某种冷却时间
	 * 
	 * @param name
	 * @param nextTime
	 */
	public void changeDetail(String name, long nextTime) {
		// Updates every entry with that name; a null or unknown name changes nothing.
		for (int i = 0; i < listColdDetail.size(); i++) {
			if (name != null && name.equals(listColdDetail.get(i).name)) {
				listColdDetail.get(i).nextTime = nextTime;
			}
		}
	}

	public ColdDetail getByIndex(int index) {
		// Returns null for an out-of-range index, and createUI then draws nothing for that frame.
		if (index >= 0 && index < listColdDetail.size()) {
			return listColdDetail.get(index);
		}
		return null;
	}

	public void addIndex() {
		drawIndex++;
		// Wraps back to 0 after the last entry.
		if (drawIndex < 0 || drawIndex >= listColdDetail.size()) {
			drawIndex = 0;
		}
	}

}
