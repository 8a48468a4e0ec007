/*
 * Turns one raw chat message into display markup: a channel tag, then the text with each "<...>"
 * clickable section parsed into a ChatDetailData and replaced by its name. It also counts lines
 * for two line widths. The constructor does all the work, and isSuccess records whether it
 * finished. The parsed details later receive screen rectangles through addIndex and
 * resetRectDetail.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.geom.RectBox;

import java.util.ArrayList;

public class OneDetailString {
	/**
	 * Width in characters used for lineNumber; mainScreenLineNumber uses the next field. A change
	 * affects only objects built afterwards.
	 */
	public static int messgeLength = 32;// 一行的字数
	public static int mainScreenMessgeLength = 35;// 主界面一行的字数
	public int drawIndexLine;// 时间不够，显示到哪一行了
	public int height;// 绘制高度
	public int channel;// 其实就是信息类型：0 1 2 3 4 5的含义
	public String oriString;// 原来的语句
	/**
	 * Selects which chat detail resetRectDetail gives its rectangle to.
	 */
	public int addIndex = 0;
	public String drawString;// 拼起来的字符串
	public int lineNumber;// 这句话占了几行
	public int mainScreenLineNumber;// 在聊天窗口占了几行
	boolean isSuccess = false;
	public ArrayList<ChatDetailData> chatDetails = new ArrayList<ChatDetailData>();// 寻找键值对的结果
	public static final String[] channelStrings = { "喇叭", "世界", "帮派", "私聊",
			"系统", "管理" };
	public static final String[] channelColor = { "s", "y", "g", "p", "y", "m" };

	public OneDetailString(String oriString, int channel) {

		// Channels outside 0..5 would overrun the two lookup arrays, so the object stays
		// unsuccessful, with null strings and zero line counts.
		if (channel > 5 || channel < 0) {
			return;
		}
		this.channel = channel;
		isSuccess = true;
		try {
			this.oriString = oriString;
			StringBuilder build = new StringBuilder();

			// [xx]部分
			build.append("<" + channelColor[channel] + "["
					+ channelStrings[channel] + "]");

			// 去掉可点击部分
			String dealString = new StringBuilder(String.valueOf(oriString)).toString();
			// Each pass handles the first "<" and the first ">". A parsed detail adds the text
			// before "<" and a name tag; an unparsed section is copied unchanged through ">". If
			// the first ">" does not come after the first "<", substring throws and the catch
			// marks the message as failed.
			while (dealString.contains("<")) {
				ChatDetailData chatDetail = new ChatDetailData(dealString
						.substring(dealString.indexOf("<") + 1,
								dealString.indexOf(">")));
				if (chatDetail.isSuccess) {
					chatDetails.add(chatDetail);
					build.append(dealString.substring(0,
							dealString.indexOf("<")));
					// Names starting with GM get an extra nested tag.
					if (chatDetail.name.startsWith("GM")) {
						build.append("<x<m" + chatDetail.name + "/>/>/>");
					} else {
						build.append("<x" + chatDetail.name + "/>/>");
					}
					dealString = dealString.substring(dealString.indexOf(">")
							+ 1);
				} else {
					if (dealString.indexOf(">") < 0) {
						build.append(dealString.substring(0, dealString.length()));
					} else {
						build.append(dealString.substring(0,
								dealString.indexOf(">") + 1));
					}
					dealString = dealString.substring(dealString.indexOf(">")
							+ 1);
				}
			}
			build.append(dealString);
			this.drawString = build.toString();

			this.lineNumber = getLineNumber(drawString, messgeLength);

			this.mainScreenLineNumber = getLineNumber(drawString,
					mainScreenMessgeLength);
		} catch (Exception e) {
			isSuccess = false;
		}
	}

	/**
	 * Each newline-separated part counts ceil(length / width) lines, with a minimum of one. For
	 * example, 70 characters at width 32 give (69 / 32) + 1 = 3, and an empty part gives 1 because
	 * -1 / 32 truncates to 0. split drops trailing empty parts.
	 */
	public int getLineNumber(String fullString, int oneLineLength) {
		int lineNumber = 0;

		if (fullString.contains("\n")) {

			String[] partStrings = fullString.split("\n");

			for (int i = 0; i < partStrings.length; i++) {
				lineNumber += ((partStrings[i].length() - 1) / oneLineLength) + 1;
			}

			return lineNumber;
		}

		lineNumber += ((fullString.length() - 1) / oneLineLength) + 1;
		return lineNumber;
	}

	public int getAddIndex() {
		return addIndex;
	}

	public void setAddIndex(int addIndex) {
		this.addIndex = addIndex;
	}

	/**
	 * 传入的是绝对坐标，交给当前的可点击项设置区域。
	 */
	public void resetRectDetail(RectBox baseRect) {
		// Only an addIndex within chatDetails is used; any other value is ignored.
		if (addIndex < chatDetails.size() && addIndex >= 0) {
			chatDetails.get(addIndex).setRect(baseRect);
		}
	}

	public static int getMessgeLength() {
		return messgeLength;
	}

	public static void setMessgeLength(int messgeLength) {
		OneDetailString.messgeLength = messgeLength;
	}

	public String getOriString() {
		return oriString;
	}

	public void setOriString(String oriString) {
		this.oriString = oriString;
	}

	public String getDrawString() {
		return drawString;
	}

	public void setDrawString(String drawString) {
		this.drawString = drawString;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getDrawIndexLine() {
		return drawIndexLine;
	}

	public void setDrawIndexLine(int drawIndexLine) {
		this.drawIndexLine = drawIndexLine;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public ArrayList<ChatDetailData> getChatDetails() {
		return chatDetails;
	}

	public void setChatDetails(ArrayList<ChatDetailData> chatDetails) {
		this.chatDetails = chatDetails;
	}

	public static String[] getChannelstrings() {
		return channelStrings;
	}

	public static int getMainScreenMessgeLength() {
		return mainScreenMessgeLength;
	}

	public static void setMainScreenMessgeLength(int mainScreenMessgeLength) {
		OneDetailString.mainScreenMessgeLength = mainScreenMessgeLength;
	}

	public int getMainScreenLineNumber() {
		return mainScreenLineNumber;
	}

	public void setMainScreenLineNumber(int mainScreenLineNumber) {
		this.mainScreenLineNumber = mainScreenLineNumber;
	}

}
