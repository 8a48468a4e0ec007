/*
 * Turns game commands into wire payloads and turns incoming replies into client state changes,
 * keyed by an integer command id. doReq writes each request's fields in a fixed order and width,
 * taken from the msg array or from global state such as Database and LSystem. doResp passes most
 * reply streams to a matching static handler in ProcesserResponse, sets a success flag in Content
 * for a few ids, and shows dialogs through StatusUtils for status and error ids. Strings in both
 * directions use the format of writeString and readString: one length byte, then that many UTF-16
 * chars. Each of the two methods catches every exception and only logs it or shows a tip, so a bad
 * command never reaches the caller.
 */
package cn.kk.xyj.net;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.XiuXianMutiData;
import cn.kk.xyj.layer.FookHomeLayer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DateUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 请求消息发送、接收处理
 */
public class Processer {

	/**
	 * Writes only the payload for cmd; the command id itself is not written here. Each msg element
	 * is cast to an exact boxed type (Short, Byte, Integer, Long, Boolean, String), so a caller
	 * passing an Integer where a Short is read gets a ClassCastException, which the catch below
	 * swallows. Any bytes written before the failing cast stay in dos.
	 */
	public void doReq(int cmd, Object[] msg, DataOutputStream dos) {
		System.out.println("发送指令：cmd=" + cmd);
		try {
			// The order and width of each write define the bytes sent, so swapping two writes or
			// changing writeShort to writeInt changes the payload for that id.
			switch (cmd) {
			case 0x00:
				// The position comes from Database.me, not msg, and each coordinate is narrowed to
				// 16 bits, so only the low 16 bits of x and y are sent.
				dos.writeShort((short) Database.me.x);
				dos.writeShort((short) Database.me.y);
				break;
			case 0x01:
			case 0x02:
				// Both 0x01 and 0x02 clear the game login flag before sending, so it reads false
				// from the moment the request is built. They send the stored username2 and
				// passwd2, then the channel metadata as a third string.
				Game.hasLoginGame = false;
				writeString(dos, Database.username2);
				writeString(dos, Database.passwd2);
				writeString(dos, LSystem.getChannelMetaData());
				break;
			case 0x04:
				// A single 4-byte int; cases with the same shape (0x10, 0x1b, 0x3c and others)
				// differ only in the id.
				dos.writeInt((Integer) msg[0]);
				break;
			case 0x05:
				// Like 0x01, this clears the game login flag, but it sends a caller-supplied
				// string followed by one byte.
				Game.hasLoginGame = false;
				writeString(dos, (String) msg[0]);
				dos.writeByte(((Byte) msg[1]));
				break;
			case 0x06:
				dos.writeInt((Integer) msg[0]);
				dos.writeShort((Short) msg[1]);
				break;
			case 0x09:// 登陆
				// The passport login clears hasLoginPassport rather than hasLoginGame, and it
				// sends the stored username and passwd instead of the "2" pair used by 0x01 and
				// 0x02.
				Game.hasLoginPassport = false;
				writeString(dos, Database.username); //用户名
				writeString(dos, Database.passwd); //密码
				break;
			case 0x0a:
				Game.hasLoginPassport = false;
				// Three caller-supplied strings in msg order; each goes through writeString, so
				// each is cut to 127 chars.
				writeString(dos, (String) msg[0]);
				writeString(dos, (String) msg[1]);
				writeString(dos, (String) msg[2]);
				break;
			case 0x0c:
				dos.writeShort((Short) msg[0]);
				writeString(dos, (String) msg[1]);
				dos.writeByte(((Byte) msg[2]));
				dos.writeInt(((Integer) msg[3]));
				break;
			case 0x0d:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x0e:
				// The city id is read from Database, so msg is not used for this id.
				dos.writeShort(Database.cityId);
				break;
			// 无参数的指令
			case 0x0f:
			case 0x12:
			case 0x20:
			case 0x22:
			case 0x24:
			case 0x27:
			case 0x28:
			case 0x2b:
			case 0x36:
			case 0x37:
			case 0x3b:
			case 0x40:
			case 0x42:
			case 0x43:
			case 0x49:
			case 0x4a:
			case 0x51:
			case 0x55:
			case 0x56:
			case 0x57:
			case 0x58:
			case 0x59:
			case 0x67:
			case 0x6a:
			case 0x6b:
			case 0x76:
			case 0x77:
			case 0x7c:
			case 0x7d:
			case 0x7f:
			case 0x80:
			case 0x82:
			case 0x83:
			case 0x84:
			case 0x86:
			case 0x87:
			case 0x8f:
			case 0x90:
			case 0x94:
			case 0x98:
			case 0x9d:
			case 0xa0:
				// None of the ids above write anything, so msg is never read for them and may be
				// null or empty.
				break;
			case 0x10:
				dos.writeInt((Integer) msg[0]);
				break;
			case 0x14:
				dos.writeShort((Short) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x15:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x16:
				dos.writeShort((Short) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x17:
				dos.writeShort((Short) msg[0]);
				dos.writeInt((Integer) msg[1]);
				dos.writeShort((Short) msg[2]);
				dos.writeByte((Byte) msg[3]);
				dos.writeByte((Byte) msg[4]);
				break;
			case 0x18:
				dos.writeShort((Short) msg[0]);
				dos.writeShort((Short) msg[1]);
				break;
			case 0x1b:
				dos.writeInt((Integer) msg[0]);
				break;
			case 0x1c:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x1d:
				// Logs the city id before writing it. The two booleans that follow take one byte
				// each.
				System.out.println("city id is = " + (Short) msg[0]);
				dos.writeShort((Short) msg[0]);
				dos.writeBoolean((Boolean) msg[1]);
				dos.writeBoolean((Boolean) msg[2]);
				break;
			case 0x1f:
				// msg[1] is a count n, followed by n pairs laid out as (Byte, Short) from index 2.
				// For example, n = 2 needs msg of length 6 and writes 1 + 1 + 2 × (1 + 2) = 8
				// bytes.
				dos.writeByte(((Byte) msg[0]));
				dos.writeByte(((Byte) msg[1]));
				// Pair i is read from msg[2i+2] and msg[2i+3], so i = 0 uses indices 2 and 3, and
				// i = 1 uses indices 4 and 5.
				for (byte i = 0; i < ((Byte) msg[1]).byteValue(); i++) {
					dos.writeByte(((Byte) msg[2 * i + 2]).byteValue());
					dos.writeShort(((Short) msg[2 * i + 3]));
				}
				break;
			case 0x21:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x25:
				dos.writeShort((Short) msg[0]);
				dos.writeByte(((Byte) msg[1]));
				break;
			case 0x26:
				dos.writeByte(((Byte) msg[0]));
				dos.writeByte(((Byte) msg[1]));
				break;
			case 0x29:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x2a:
				dos.writeInt((Integer) msg[0]);
				writeString(dos, (String) msg[1]);
				break;
			case 0x2c:
				dos.writeShort((Short) msg[0]);
				dos.writeInt((Integer) msg[1]);
				dos.writeByte((Byte) msg[2]);
				break;
			case 0x2d:
				dos.writeShort((Short) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x2e:
				dos.writeByte((Byte) msg[0]);
				dos.writeInt((Integer) msg[1]);
				break;
			case 0x2f:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x30:
				dos.writeByte((Byte) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x31:
				dos.writeByte((Byte) msg[0]);
				dos.writeBoolean((Boolean) msg[1]);
				break;
			case 0x32:
				// The whole msg array is the argument list: first its length as one byte, then
				// every element as an int. For example, three Integers give 1 + 3 × 4 = 13 bytes.
				byte lenth = (byte) msg.length;// 参数个数
				dos.writeByte(lenth);
				for (int i = 0; i < lenth; i++) {
					dos.writeInt((Integer) msg[i]);
				}
				break;
			case 0x34:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x38:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x39:
				dos.writeByte((Byte) msg[0]);
				dos.writeShort((Short) msg[1]);
				dos.writeShort((Short) msg[2]);
				dos.writeByte((Byte) msg[3]);
				break;
			case 0x3a:
				dos.writeByte(((Byte) msg[0]));
				break;
			case 0x3c:
				dos.writeInt((Integer) msg[0]);
				break;
			case 0x3e:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x41:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x44:
				dos.writeInt((Integer) msg[0]);
				dos.writeShort((Short) msg[1]);
				break;
			case 0x45:
				dos.writeShort((Short) msg[0]);
				dos.writeByte((Byte) msg[1]);
				dos.writeByte((Byte) msg[2]);
				dos.writeShort((Short) msg[3]);
				dos.writeByte((Byte) msg[4]);
				dos.writeByte((Byte) msg[5]);
				break;
			case 0x46:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x47:
				dos.writeByte((Byte) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x48:
				dos.writeInt((Integer) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x4b:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x4c:
				dos.writeInt((Integer) msg[0]);
				dos.writeShort((Short) msg[1]);
				break;
			case 0x4d:
				dos.writeLong((Long) msg[0]);
				break;
			case 0x4e:
				dos.writeShort((Short) msg[0]);
				dos.writeInt((Integer) msg[1]);
				break;
			case 0x4f:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x50:
				dos.writeInt((Integer) msg[0]);
				dos.writeShort((Short) msg[1]);
				break;
			case 0x52:
				dos.writeShort((Short) msg[0]);
				dos.writeByte(((Byte) msg[1]).byteValue());
				dos.writeByte(((Byte) msg[2]).byteValue());
				break;
			case 0x53:
				dos.writeShort((Short) msg[0]);
				dos.writeByte(((Byte) msg[1]).byteValue());
				dos.writeByte(((Byte) msg[2]).byteValue());
				break;
			case 0x54:
				dos.writeByte((Byte) msg[0]);
				dos.writeShort((Short) msg[1]);
				break;
			case 0x5a:
				dos.writeInt((Integer) msg[0]);
				break;
			case 0x5b:
				dos.writeByte((Byte) msg[0]);
				dos.writeInt((Integer) msg[1]);
				writeString(dos, (String) msg[2]);
				dos.writeShort((Short) msg[3]);
				dos.writeByte((Byte) msg[4]);
				break;
			case 0x5c:
				dos.writeByte((Byte) msg[0]);
				dos.writeShort((Short) msg[1]);
				dos.writeByte((Byte) msg[2]);
				break;
			case 0x5d:
				dos.writeInt((Integer) msg[0]);
				break;
			case 0x5e:
				dos.writeByte((Byte) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x5f:
				dos.writeShort((Short) msg[0]);
				dos.writeByte(((Byte) msg[1]));
				break;
			case 0x61:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x62:
				dos.writeByte((Byte) msg[0]);
				// Saves the step value in XiuXianMutiData before writing it, so the stored step
				// matches what is being sent.
				XiuXianMutiData.sendStep = (Byte) msg[1];
				dos.writeByte(((Byte) msg[1]));
				break;
			case 0x63:
				dos.writeByte(((Byte) msg[0]));
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x64:
				dos.writeByte(((Byte) msg[0]));
				break;
			case 0x66:
				dos.writeByte(((Byte) msg[0]));
				break;
			case 0x68:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x69:
				// Same layout as 0x32, but with booleans: a count byte, then one byte per element.
				// For example, four Booleans give 5 bytes.
				byte lenph = (byte) msg.length;// 参数个数
				dos.writeByte(lenph);
				for (int i = 0; i < lenph; i++) {
					dos.writeBoolean((Boolean) msg[i]);
				}
				break;
			case 0x6c:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x6d:
				dos.writeByte(((Byte) msg[0]).byteValue());
				break;
			case 0x6e:
				dos.writeByte(((Byte) msg[0]).byteValue());
				break;
			case 0x6f:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x70:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x71:
				writeString(dos, (String) msg[0]);
				break;
			case 0x72:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x73:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x74:
				dos.writeShort((Short) msg[0]);
				break;
			case 0x75:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x78:
				dos.writeByte((Byte) msg[0]);
				dos.writeInt((Integer) msg[1]);
				break;
			case 0x79:
				dos.writeShort((Short) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x7a:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x7b:
				dos.writeShort((Short) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x7e:
				dos.writeByte(((Byte) msg[0]).byteValue());
				break;
			case 0x81:
				dos.writeInt((Integer) msg[0]);
				break;
			case 0x85:
				dos.writeShort((Short) msg[0]);
				dos.writeInt((Integer) msg[1]);
				dos.writeByte((Byte) msg[2]);
				dos.writeByte((Byte) msg[3]);
				dos.writeInt((Integer) msg[4]);
				break;
			case 0x88:
				dos.writeShort((Short) msg[0]);
				writeString(dos, (String) msg[1]);
				writeString(dos, (String) msg[2]);
				dos.writeInt((Integer) msg[3]);
				break;
			case 0x89:
				dos.writeShort((Short) msg[0]);
				dos.writeByte(((Byte) msg[1]).byteValue());
				break;
			case 0x8a:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x8b:
				dos.writeInt((Integer) msg[0]);
				dos.writeByte((Byte) msg[1]);
				break;
			case 0x8c:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x8d:
				dos.writeShort((Short) msg[0]);
				dos.writeByte((Byte) msg[1]);
				dos.writeByte((Byte) msg[2]);
				break;
			case 0x8e:
				dos.writeByte((Byte) msg[0]);
				dos.writeLong((Long) msg[1]);
				break;
			case 0x91:
				dos.writeShort((Short) msg[0]);
				dos.writeByte((Byte) msg[1]);
				dos.writeByte((Byte) msg[2]);
				break;
			case 0x92:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x95:
				dos.writeInt((Integer) msg[0]);
				break;
			case 0x96:
				// Sends the current time string from DateUtils; msg is ignored.
				writeString(dos, DateUtils.now());
				break;
			case 0x97:
				dos.writeByte((Byte) msg[0]);
				dos.writeShort((Short) msg[1]);
				dos.writeByte((Byte) msg[2]);
				break;
			case 0x99:
				dos.writeByte((Byte) msg[0]);
				dos.writeInt((Integer) msg[1]);
				break;
			case 0x9a:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x9b:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x9c:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0x9e:
				dos.writeByte((Byte) msg[0]);
				break;
			case 0xa1:
				dos.writeShort((Short) msg[0]);
				break;
			case 0xa2:
				dos.writeInt((Integer) msg[0]);
				break;
			default:
				// An unknown id writes nothing and is only logged.
				System.err.println("错误发送指令ID：cmd=" + cmd);
				break;
			}
		} catch (Exception ex) {
			// Every exception from the switch, whether a bad cast, a short msg array or an
			// IOException, ends here and is logged with the id. No rethrow happens, so the caller
			// cannot tell that the write failed.
			System.err.println("发送指令时出错：cmd=" + cmd);
		}

	}

	/**
	 * Routes a reply by id. Most ids hand the stream to the matching ProcesserResponse handler,
	 * which reads its own payload. Some ids only set a flag in Content, and ids 0xee to 0xff drive
	 * StatusUtils dialogs. An exception from any branch is caught below, so one bad reply only
	 * produces a log entry and a tip.
	 */
	public void doResp(int cmd, DataInputStream dis) {
		System.out.println("收到指令：cmd=" + cmd);
		try {
			// Handler names use the decimal form of the hex id, so 0x0c calls response12cmd and
			// 0xa3 calls response163cmd.
			switch (cmd) {
			case 0x00:
				ProcesserResponse.response0cmd(dis);
				break;
			case 0x01:
				ProcesserResponse.response1cmd(dis);
				break;
			case 0x02:
				ProcesserResponse.response2cmd(dis);
				break;
			case 0x04:
				ProcesserResponse.response4cmd(dis);
				break;
			case 0x05:
				ProcesserResponse.response5cmd(dis);
				break;
			case 0x06:
				ProcesserResponse.response6cmd(dis);
				break;
			case 0x09:
				ProcesserResponse.response9cmd(dis);
				break;// 登陆
			case 0x0a:
				ProcesserResponse.response10cmd(dis);
				break;
			// 无需处理的返回
			case 0x0b:
			case 0x18:
			case 0x26:
			case 0x29:
			case 0x45:
			case 0x47:
			case 0x52:
			case 0x53:
			case 0x54:
			case 0x5a:
			case 0x66:
			case 0x69:
			case 0x7e:
				// None of the ids above read anything from dis or change any state.
				break;
			case 0x0c:
				ProcesserResponse.response12cmd(dis);
				break;
			case 0x0d:
				ProcesserResponse.response13cmd(dis);
				break;
			case 0x0e:
				ProcesserResponse.response14cmd(dis);
				break;
			case 0x0f:
				ProcesserResponse.response15cmd(dis);
				break;
			case 0x10:
				ProcesserResponse.response16cmd(dis);
				break;
			case 0x11:
				ProcesserResponse.response17cmd(dis);
				break;
			case 0x12:
				ProcesserResponse.response18cmd(dis);
				break;
			case 0x13:
				ProcesserResponse.response19cmd(dis);
				break;
			case 0x14:
				ProcesserResponse.response20cmd(dis);
				break;
			case 0x15:
				ProcesserResponse.response21cmd(dis);
				break;
			case 0x16:
				ProcesserResponse.response22cmd(dis);
				break;
			case 0x17:
				// This reply only sets a flag and reads nothing from dis. The same pattern covers
				// 0x25, 0x5b, 0x63, 0x68, 0x6c, 0x78 and 0x85, each with its own Content flag.
				Content.isGoodsOperateSuccess = true;
				break;
			case 0x1b:
				ProcesserResponse.response27cmd(dis);
				break;
			case 0x1c:
				ProcesserResponse.response28cmd(dis);
				break;
			case 0x1d:
				ProcesserResponse.response29cmd(dis);
				break;
			case 0x1e:
				ProcesserResponse.response30cmd(dis);
				break;
			case 0x1f:
				ProcesserResponse.response31cmd(dis);
				break;
			case 0x20:
				ProcesserResponse.response32cmd(dis);
				break;
			case 0x21:
				ProcesserResponse.response33cmd(dis);
				break;
			case 0x24:
				ProcesserResponse.response36cmd(dis);
				break;
			case 0x25:
				Content.isPartnerOperateSuccess = true;
				break;
			case 0x27:
				ProcesserResponse.response39cmd(dis);
				break;
			case 0x28:
				ProcesserResponse.response40cmd(dis);
				break;
			case 0x2a:
				ProcesserResponse.response42cmd(dis);
				break;
			case 0x2b:
				ProcesserResponse.response43cmd(dis);
				break;
			case 0x2c:
				ProcesserResponse.response44cmd(dis);
				break;
			case 0x2d:
				ProcesserResponse.response45cmd(dis);
				break;
			case 0x2e:
				ProcesserResponse.response46cmd(dis);
				break;
			case 0x2f:
				ProcesserResponse.response47cmd(dis);
				break;
			case 0x30:
				ProcesserResponse.response48cmd(dis);
				break;
			case 0x31:
				ProcesserResponse.response49cmd(dis);
				break;
			case 0x32:
				ProcesserResponse.response50cmd(dis);
				break;
			case 0x33:
				ProcesserResponse.response51cmd(dis);
				break;
			case 0x34:
				ProcesserResponse.response52cmd(dis);
				break;
			case 0x35:
				ProcesserResponse.response53cmd(dis);
				break;
			case 0x36:
				ProcesserResponse.response54cmd(dis);
				break;
			case 0x37:
				ProcesserResponse.response55cmd(dis);
				break;
			case 0x38:
				ProcesserResponse.response56cmd(dis);
				break;
			case 0x39:
				ProcesserResponse.response57cmd(dis);
				break;
			case 0x3a:
				ProcesserResponse.response58cmd(dis);
				break;
			case 0x3b:
				ProcesserResponse.response59cmd(dis);
				break;
			case 0x3c:
				ProcesserResponse.response60cmd(dis);
				break;
			case 0x3d:
				ProcesserResponse.response61cmd(dis);
				break;
			case 0x3e:
				ProcesserResponse.response62cmd(dis);
				break;
			case 0x3f:
				ProcesserResponse.response63cmd(dis);
				break;
			case 0x40:
				ProcesserResponse.response64cmd(dis);
				break;
			case 0x41:
				ProcesserResponse.response65cmd(dis);
				break;
			case 0x42:
				ProcesserResponse.response66cmd(dis);
				break;
			case 0x43:
				ProcesserResponse.response67cmd(dis);
				break;
			case 0x44:
				ProcesserResponse.response68cmd(dis);
				break;
			case 0x46:
				ProcesserResponse.response70cmd(dis);
				break;
			case 0x48:
				ProcesserResponse.response72cmd(dis);
				break;
			case 0x49:
				ProcesserResponse.response73cmd(dis);
				break;
			case 0x4a:
				ProcesserResponse.response74cmd(dis);
				break;
			case 0x4b:
				ProcesserResponse.response75cmd(dis);
				break;
			case 0x4c:
				ProcesserResponse.response76cmd(dis);
				break;
			case 0x4d:
				ProcesserResponse.response77cmd(dis);
				break;
			case 0x4e:
				ProcesserResponse.response78cmd(dis);
				break;
			case 0x4f:
				ProcesserResponse.response79cmd(dis);
				break;
			case 0x50:
				ProcesserResponse.response80cmd(dis);
				break;
			case 0x51:
				ProcesserResponse.response81cmd(dis);
				break;
			case 0x55:
				ProcesserResponse.response85cmd(dis);
				break;
			case 0x56:
				ProcesserResponse.response86cmd(dis);
				break;
			case 0x57:
				ProcesserResponse.response87cmd(dis);
				break;
			case 0x58:
				ProcesserResponse.response88cmd(dis);
				break;
			case 0x59:
				ProcesserResponse.response89cmd(dis);
				break;
			case 0x5b:
				Content.isGangOperateSuccess = true;
				break;
			case 0x5c:
				ProcesserResponse.response92cmd(dis);
				break;
			case 0x5d:
				ProcesserResponse.response93cmd(dis);
				break;
			case 0x5e:
				ProcesserResponse.response94cmd(dis);
				break;
			case 0x5f:
				ProcesserResponse.response95cmd(dis);
				break;
			case 0x60:
				ProcesserResponse.response96cmd(dis);
				break;
			case 0x61:
				ProcesserResponse.response97cmd(dis);
				break;
			case 0x62:
				ProcesserResponse.response98cmd(dis);
				break;
			case 0x63:
				Content.isXiuXianOperateSuccess = true;
				break;
			case 0x64:
				ProcesserResponse.response100cmd(dis);
				break;
			case 0x65:
				ProcesserResponse.response101cmd(dis);
				break;
			case 0x67:
				ProcesserResponse.response103cmd(dis);
				break;
			case 0x68:
				Content.isSkillOperateSuccess = true;
				break;
			case 0x6a:
				ProcesserResponse.response106cmd(dis);
				break;
			case 0x6b:
				ProcesserResponse.response107cmd(dis);
				break;
			case 0x6c:
				Content.isAssistOperateSuccess = true;
				break;
			case 0x6d:
				ProcesserResponse.response109cmd(dis);
				break;
			case 0x6e:
				Content.isOperateSuccess = true;
				// Besides the general flag, this records success for this specific id through
				// CommandUtils.
				CommandUtils.setOperateSuccessType(cmd, true);
				break;
			case 0x6f:
				Content.isOperateSuccess = true;
				break;
			case 0x70:
				ProcesserResponse.response112cmd(dis);
				break;
			case 0x71:
				Content.isGiftOperateSuccess = true;
				break;
			case 0x72:
				Content.isGiftOperateSuccess = true;
				// Like 0x6e, this sets a category flag and also records success for id 0x72
				// through CommandUtils.
				CommandUtils.setOperateSuccessType(cmd, true);
				break;
			case 0x73:
				ProcesserResponse.response115cmd(dis);
				break;
			case 0x74:
				ProcesserResponse.response116cmd(dis);
				break;
			case 0x75:
				ProcesserResponse.response117cmd(dis);
				break;
			case 0x76:
				ProcesserResponse.response118cmd(dis);
				break;
			case 0x77:
				ProcesserResponse.response119cmd(dis);
				break;
			case 0x78:
				Content.isLandOperateSuccess = true;
				break;
			case 0x79:
				ProcesserResponse.response121cmd(dis);
				break;
			case 0x7a:
				ProcesserResponse.response122cmd(dis);
				break;
			case 0x7b:
				ProcesserResponse.response123cmd(dis);
				break;
			case 0x7c:
				ProcesserResponse.response124cmd(dis);
				break;
			case 0x7d:
				ProcesserResponse.response125cmd(dis);
				break;
			case 0x7f:
				ProcesserResponse.response127cmd(dis);
				break;
			case 0x80:
				ProcesserResponse.response128cmd(dis);
				break;
			case 0x81:
				ProcesserResponse.response129cmd(dis);
				break;
			case 0x82:
				ProcesserResponse.response130cmd(dis);
				break;
			case 0x83:
				ProcesserResponse.response131cmd(dis);
				break;
			case 0x84:
				ProcesserResponse.response132cmd(dis);
				break;
			case 0x85:
				Content.isStoneOperateSuccess = true;
				break;
			case 0x86:
				ProcesserResponse.response134cmd(dis);
				break;
			case 0x87:
				ProcesserResponse.response135cmd(dis);
				break;
			case 0x88:
				Content.isOperateSuccess = true;
				break;
			case 0x89:
				ProcesserResponse.response137cmd(dis);
				break;
			case 0x8a:
				ProcesserResponse.response138cmd(dis);
				break;
			case 0x8b:
				ProcesserResponse.response139cmd(dis);
				break;
			case 0x8c:
				ProcesserResponse.response140cmd(dis);
				break;
			case 0x8d:
				ProcesserResponse.response141cmd(dis);
				break;
			case 0x8e:
				ProcesserResponse.response142cmd(dis);
				break;
			case 0x8f:
				ProcesserResponse.response143cmd(dis);
				break;
			case 0x90:
				ProcesserResponse.response144cmd(dis);
				break;
			case 0x91:
				ProcesserResponse.response145cmd(dis);
				break;
			case 0x92:
				ProcesserResponse.response146cmd(dis);
				break;
			case 0x93:
				ProcesserResponse.response147cmd(dis);
				break;
			case 0x94:
				ProcesserResponse.response148cmd(dis);
				// The init flag is set only after the handler returns. If response148cmd throws,
				// the catch runs and init stays unchanged.
				FookHomeLayer.init = true;
				break;
			case 0x95:
				ProcesserResponse.response149cmd(dis);
				break;
			case 0x96:
				ProcesserResponse.response150cmd(dis);
				break;
			case 0x97:
				ProcesserResponse.response151cmd(dis);
				break;
			case 0x98:
				ProcesserResponse.response152cmd(dis);
				break;
			case 0x99:
				ProcesserResponse.response153cmd(dis);
				break;
			case 0x9a:
				ProcesserResponse.response154cmd(dis);
				break;
			case 0x9b:
				ProcesserResponse.response155cmd(dis);
				break;
			case 0x9c:
				ProcesserResponse.response156cmd(dis);
				break;
			case 0x9d:
				ProcesserResponse.response157cmd(dis);
				break;
			case 0x9e:
				ProcesserResponse.response158cmd(dis);
				break;
			case 0xa0:
				ProcesserResponse.response160cmd(dis);
				break;
			case 0xa1:
				ProcesserResponse.response161cmd(dis);
				break;
			case 0xa2:
				ProcesserResponse.response162cmd(dis);
				break;
			case 0xa3:
				ProcesserResponse.response163cmd(dis);
				break;
			case 0xee://弹出框
			{
				// Reads the message, returns to the login screen, then shows it as a reboot
				// dialog. The message is read before any screen change.
				String errorMsg = readString(dis);
				System.out.println(errorMsg);
				Database.toLoginScreen();
				StatusUtils.showReboot(errorMsg);

			}
				break;
			case 0xf4://提示框
			{
				// Shows the message as a tip without changing login or fight state.
				String errorMsg = readString(dis);
				System.out.println(errorMsg);
				StatusUtils.showTipsType(errorMsg);
			}
				break;
			case 0xf5:
			{
				//重复登录客户端接收信息
				String errorMsg = readString(dis);
				System.out.println(errorMsg);
				// Asks the user to confirm a fresh login with the message sent in this reply.
				StatusUtils.reLoginConfirm(errorMsg);
			}
				break;
			case 0xfc:
				// These two ids carry no payload; each only opens its own shortage notice.
				StatusUtils.noEnoughGold();
				break;
			case 0xfd:
				StatusUtils.noEnoughMoney();
				break;
			case 0xff://错误信息返回
			{
				// Besides showing the message, this clears the fighting flag, marks id 0x0c as
				// succeeded and hides the wait indicator, so the client is not left waiting for a
				// reply that will not come.
				String errorMsg = readString(dis);
				System.out.println(errorMsg);
				StatusUtils.showTipsType(errorMsg);
				//出错时退出战斗状态并重新放开操作
				Database.fighting = false;
				CommandUtils.setOperateSuccessType(0xc, true);
				StatusUtils.hideWait();
			}
				break;

			default:
				// An unknown id reads nothing. It is logged and also shown to the user as a tip
				// with the id.
				System.err.println("错误接收指令ID：cmd=" + cmd);
				StatusUtils.showTipsType("错误接收指令ID：cmd=" + cmd);
				break;
			}
		} catch (Exception e) {
			// Prints the stack trace and shows the same tip text as an unknown id, so the user
			// cannot tell a failed handler from an unrecognised id.
			e.printStackTrace();
			System.err.println("接收指令时出错：cmd=" + cmd);
			StatusUtils.showTipsType("错误接收指令ID：cmd=" + cmd);
		}
	}

	/**
	 * Writes a one-byte length and then each char as two big-endian bytes. For example, "abc"
	 * takes 1 + 3 × 2 = 7 bytes. A null str throws NullPointerException at the length call.
	 */
	public static void writeString(DataOutputStream dos, String str)
			throws IOException {
		// Cuts the string to 127 chars so the length still fits in one positive signed byte. A
		// 200-char string is sent as its first 127 chars.
		if (str.length() > 127) {
			str = str.substring(0, 127);
		}
		// The count is in chars, not bytes, which matches how readString reads the string back.
		dos.writeByte(str.length());
		dos.writeChars(str);
	}

	public static String readString(DataInputStream dis) throws IOException {
		// Reads the length byte and then that many two-byte chars, which is the reverse of
		// writeString. A length of 0 returns an empty string.
		int len = dis.readByte();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			sb.append(dis.readChar());
		}
		return sb.toString();
	}

	/**
	 * Reads a 16-bit length and consumes that many bytes from dis in chunks of up to 1024, reusing
	 * one buffer. An IOException is printed and not rethrown.
	 */
	public static String readFile(DataInputStream dis) {
		try {
			int length = dis.readShort();
			byte[] content = new byte[1024];
			// Number of full 1024-byte chunks. For example, length 2500 gives 2 full chunks, and
			// the remainder handled below is 452.
			int len = length / 1024;
			for (int i = 0; i < len; i++) {
				dis.readFully(content);
			}
			// The remainder fills only the first left bytes of the buffer, so exactly length bytes
			// are taken from the stream.
			int left = length % 1024;
			if (left != 0) {
				dis.readFully(content, 0, left);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
