/*
 * Keeps one static list of chat messages shared by every instance, and draws either a scrollable
 * list filtered by tab or a single horn message that scrolls from right to left. addMessage is
 * static and locks the list while it classifies and stores each message. createUI chooses drawList
 * or drawMarquee by showType, and each path sets up the shared KkPrintNode before drawing. Each
 * path also stores the drawn messages in shown. onClick then hit-tests the link rectangles that
 * the printer wrote into those messages, so it only gives useful results after a draw.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ChatDetailData;
import cn.kk.xyj.data.OneDetailString;

import java.util.ArrayList;

/**
 * 聊天消息的显示：按频道筛选，可滚动，名字等链接可点击；喇叭频道横向滚动显示最新的一条
 */
public class KkChatSeeNode extends LComponent {

	/** 世界、系统频道的颜色 */
	public static LColor systemColor = LColor.yellow;
	/** 帮派频道的颜色 */
	public static LColor bangpaiColor = LColor.green;
	/** 私聊的颜色 */
	public static LColor privateColor = LColor.purple;
	/** 正在拖动聊天记录 */
	public static boolean isMove = false;

	// 收到的消息（所有频道，最新的在最后）
	private static final ArrayList<OneDetailString> messages = new ArrayList<OneDetailString>();
	/**
	 * Once the list grows past 100 entries the oldest is removed, so at most 100 messages are kept
	 * across all channels together.
	 */
	private static final int MAX_MESSAGE = 100;
	// 收到的喇叭消息数
	private static int hornCount;

	/** 打印机（调用者可设定折行宽度和位置） */
	public Print print;
	/** 喇叭消息已滚动完 */
	public boolean isShowOver;

	/**
	 * The printer is created once and reused for every message. Each draw path resets its
	 * location, offset, line mode and limit, so no setting from an earlier draw carries over.
	 */
	private final KkPrintNode printer;
	// 0 全部, 1 帮派, 2 私聊, 3 世界, 4 系统, 5 喇叭
	private int showType;
	/**
	 * A value of 0 or less means the whole component height is used.
	 */
	private int drawMaxLine;
	private int limitLength = OneDetailString.messgeLength;
	private boolean autoRefreshMode;
	/**
	 * While this is true (the default), every list draw snaps to the newest messages, and
	 * scrolling with moveStep has no effect.
	 */
	private boolean showEndMessage = true;
	private LFont messageFont = LFont.getFont(20);
	// 滚动：可见区顶部在内容中的位置，以及上次绘制时的最大值
	private int scrollY, maxScrollY;
	// 上次绘制的消息，点击时查找链接
	private ArrayList<OneDetailString> shown = new ArrayList<OneDetailString>();
	// 喇叭：正在滚动的消息和位置，已看过的喇叭消息数
	private OneDetailString marquee;
	/**
	 * marqueeX is the left edge of the scrolling text relative to the component. seenHorn counts
	 * the horn messages already consumed, so each arrival triggers at most one scroll.
	 */
	private int marqueeX, seenHorn;

	public KkChatSeeNode(int width, int height) {
		super(0, 0, width, height);
		printer = new KkPrintNode(new Vector2D(0, 0), width, height);
		printer.setLeft(true);
		print = printer;
	}

	/**
	 * 收到一条聊天消息
	 * 
	 * @param receiveId -1 喇叭, -2 世界, -3 帮派, 大于等于 0 为私聊, 其他为系统
	 */
	public static void addMessage(int receiveId, String text) {
		// Channel codes: -1 becomes 0 (horn), -2 becomes 1 (world), -3 becomes 2 (guild), 0 or
		// more becomes 3 (private), and any other negative value becomes 4 (system).
		int channel;
		switch (receiveId) {
		case -1:
			channel = 0;
			break;
		case -2:
			channel = 1;
			break;
		case -3:
			channel = 2;
			break;
		default:
			channel = receiveId >= 0 ? 3 : 4;
			break;
		}
		OneDetailString m = new OneDetailString(text, channel);
		// A message that the OneDetailString constructor reports as unsuccessful is dropped and is
		// not counted as a horn message.
		if (!m.isSuccess()) {
			return;
		}
		// The lock keeps the add, the trim and hornCount consistent with getMessages, drawMarquee
		// and setSeeLast, which lock the same list.
		synchronized (messages) {
			messages.add(m);
			if (messages.size() > MAX_MESSAGE) {
				messages.remove(0);
			}
			if (channel == 0) {
				hornCount++;
			}
		}
	}

	// 当前频道的消息
	private ArrayList<OneDetailString> getMessages() {
		// The filtered copy is built under the lock, so drawing walks a snapshot while other
		// threads keep adding messages.
		ArrayList<OneDetailString> list = new ArrayList<OneDetailString>();
		synchronized (messages) {
			for (OneDetailString m : messages) {
				if (isShowChannel(m.channel)) {
					list.add(m);
				}
			}
		}
		return list;
	}

	private boolean isShowChannel(int channel) {
		// Tab 1 shows channel 2, tab 2 shows channel 3, tab 3 shows channel 1, tab 4 shows
		// channels 4 or 5, and tab 5 shows channel 0. Tab 0 and any other value show every
		// message.
		switch (showType) {
		case 1:
			return channel == 2;
		case 2:
			return channel == 3;
		case 3:
			return channel == 1;
		case 4:
			return channel == 4 || channel == 5;
		case 5:
			return channel == 0;
		default:
			return true;
		}
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] imageUI) {
		if (!visible) {
			return;
		}
		// Both draw paths change the font and the clip of the shared graphics, so the originals
		// are saved here and put back at the end.
		LFont oldFont = g.getFont();
		Rect clip = g.getClip();
		g.setFont(messageFont);
		printer.setMessageLength(limitLength);
		if (showType == 5) {
			drawMarquee(g, x, y);
		} else {
			drawList(g, x, y);
		}
		g.setClip(clip);
		g.setFont(oldFont);
	}

	// 从上到下绘制消息，只显示 drawMaxLine 行
	private void drawList(LGraphics g, int x, int y) {
		ArrayList<OneDetailString> list = getMessages();
		int pitch = messageFont.getHeight();
		int lines = 0;
		for (OneDetailString m : list) {
			// Every message takes at least one line even when it lays out to none, which matches
			// the one-line step that drawList adds after each message.
			lines += Math.max(1, printer.countLines(m.drawString, messageFont));
		}
		int viewHeight = drawMaxLine > 0 ? Math.min(drawMaxLine * pitch, getHeight()) : getHeight();
		// Example: 12 lines, a 20-pixel font, drawMaxLine 5 and a component 300 pixels tall give
		// viewHeight 100 and maxScrollY 240 − 100 = 140, so scrollY stays within 0..140.
		maxScrollY = Math.max(0, lines * pitch - viewHeight);
		if (autoRefreshMode || showEndMessage) {
			scrollY = maxScrollY;
		} else {
			// Otherwise the manual scroll set by moveStep is clamped back into range.
			scrollY = Math.max(0, Math.min(scrollY, maxScrollY));
		}
		// The view is intersected with the caller's clip, so lines past drawMaxLine are cut off.
		g.clipRect(x, y, getWidth(), viewHeight);
		printer.setSingleLine(false);
		printer.setLimit(true);
		// Starting scrollY pixels higher scrolls the content. Lines above the view are skipped
		// because setLimit(true) turns on clip checking.
		printer.setLocation(x, y - scrollY);
		printer.setOffset(0);
		for (OneDetailString m : list) {
			printer.setCurrentDrawData(m);
			printer.setMessage(m.drawString, true);
			printer.draw(g, LColor.white);
			// KkPrintNode.draw leaves offset on the message's last line, so adding one starts the
			// next message on a fresh line.
			printer.setOffset(printer.getOffset() + 1);
		}
		printer.setCurrentDrawData(null);
		shown = list;
	}

	// 喇叭：最新的一条从右向左滚过
	private void drawMarquee(LGraphics g, int x, int y) {
		// A new horn message is chosen only after the previous one has finished. When hornCount
		// has grown past seenHorn, the newest horn message is taken and any earlier unseen ones
		// are skipped.
		if (marquee == null) {
			OneDetailString newest = null;
			synchronized (messages) {
				if (hornCount > seenHorn) {
					seenHorn = hornCount;
					for (OneDetailString m : messages) {
						if (m.channel == 0) {
							newest = m;
						}
					}
				}
			}
			if (newest == null) {
				isShowOver = true;
				return;
			}
			marquee = newest;
			// The text starts just outside the right edge of the component.
			marqueeX = getWidth();
			isShowOver = false;
		}
		g.clipRect(x, y, getWidth(), getHeight());
		printer.setSingleLine(true);
		printer.setLimit(false);
		printer.setLocation(x + marqueeX, y);
		printer.setOffset(0);
		printer.setCurrentDrawData(marquee);
		printer.setMessage(marquee.drawString, true);
		printer.draw(g, LColor.white);
		printer.setCurrentDrawData(null);
		ArrayList<OneDetailString> list = new ArrayList<OneDetailString>();
		list.add(marquee);
		shown = list;
		// The text moves 4 pixels per draw. Example: in a 300-pixel component with 200-pixel-wide
		// text, marqueeX reaches −204 after 126 draws, and −204 + 200 < 0 ends the scroll.
		marqueeX -= 4;
		if (marqueeX + printer.drawWidth < 0) {
			marquee = null;
			isShowOver = true;
		}
	}

	/** 点中的链接（名字、物品、战报），没有时 null */
	public ChatDetailData onClick(int x, int y) {
		// Rectangles come from the latest draw, so (x, y) must be in the same space that was
		// passed to createUI. The first match in draw order wins.
		for (OneDetailString m : shown) {
			for (ChatDetailData d : m.chatDetails) {
				if (d.rect != null && d.rect.contains(x, y)) {
					return d;
				}
			}
		}
		return null;
	}

	/** 按步长（像素）滚动，向下为正（看更早的消息） */
	public void moveStep(int step) {
		// Subtracting moves the top of the view toward earlier content. The next list draw clamps
		// the value, and it only has an effect while autoRefreshMode and showEndMessage are both
		// false.
		scrollY -= step;
		isMove = true;
	}

	/** 从当前显示的位置开始滚动（取消自动显示最新时调用） */
	public void setAutoRefresh() {
		// Snaps to the bottom computed in the last draw when either flag is set; otherwise scrollY
		// is left unchanged.
		if (autoRefreshMode || showEndMessage) {
			scrollY = maxScrollY;
		}
	}

	/** 收到新消息时自动显示最新的 */
	public void setAutoRefreshMode(boolean autoRefreshMode) {
		this.autoRefreshMode = autoRefreshMode;
	}

	/** 显示最新的消息 */
	public void setShowEndMessage(boolean showEndMessage) {
		this.showEndMessage = showEndMessage;
	}

	/**
	 * 看过了
	 * 
	 * @param type 0 消息列表回到最新；1 喇叭不再滚动已收到的消息
	 */
	public void setSeeLast(byte type) {
		if (type == 0) {
			showEndMessage = true;
		} else {
			synchronized (messages) {
				// Marks every horn message received so far as seen, so drawMarquee waits for a
				// newer one.
				seenHorn = hornCount;
			}
			marquee = null;
			isShowOver = true;
		}
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	/** 最多显示的行数 */
	public void setDrawMaxLine(int drawMaxLine) {
		this.drawMaxLine = drawMaxLine;
	}

	/** 每行最多的字数 */
	public void setLimitLength(int limitLength) {
		this.limitLength = limitLength;
	}

	public void setMessageFont(LFont messageFont) {
		this.messageFont = messageFont;
	}

	@Override
	public String getUIName() {
		return "ChatSee";
	}
}
