/*
 * Tests Game's passport requests (over HTTP) and game-server requests (over a socket) against
 * local servers that the test itself starts. startPassport and startGame each take an Answer that
 * writes reply frames through frame(). The game server also records the two handshake strings in
 * seen, and the Answers record decoded request fields there too, so each test can check both what
 * the client sent and the flags and Database values it set. setUp resets the static login state
 * every test reads, and tearDown closes the client before stopping the servers.
 */
package cn.kk.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.net.Client;
import cn.kk.xyj.net.Processer;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;

/** 通行证(HTTP)与游戏服务器(Socket)的请求，对着测试自己起的本地服务器 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** 服务器对一个请求的回复：往out写帧，不写就是不回复 */
	interface Answer {
		/**
		 * counter and cmd are read as unsigned bytes before this is called, so params is already
		 * positioned at the first field of the request body.
		 */
		void answer(int counter, int cmd, DataInputStream params, DataOutputStream out) throws Exception;
	}

	private HttpServer passport;
	private ServerSocket game;
	/**
	 * Written from the HttpServer handler and the game-server thread but read by the test thread,
	 * hence a thread-safe list.
	 */
	private final List<String> seen = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() {
		// LSystem must be initialised with a Robolectric activity before any Game call.
		LSystem.init(Robolectric.buildActivity(Activity.class).setup().get());
		// 1 is the session value the refused-connection case expects the client to fall back to.
		Database.sessionId = 1;
		Game.hasLoginGame = false;
		Game.hasLoginPassport = false;
	}

	@After
	public void tearDown() throws Exception {
		// Closing the client first ends the game-server thread's blocking read before the server
		// socket closes.
		Game.closeCurrentClient();
		if (passport != null) {
			passport.stop(0);
		}
		if (game != null) {
			game.close();
		}
	}

	@Test
	public void serverListAndPassportLoginThenGameLogin() throws Exception {
		// The 0x01 reply carries int 5, long 2, short 1000 and long 0; the test later finds 5 as
		// Database.me.roleId and 2 as Database.sessionId.
		final int port = startGame((counter, cmd, p, out) -> {
			if (cmd == 0x01) {
				seen.add(Processer.readString(p) + "/" + Processer.readString(p));
				frame(out, counter, 0x01, 5, 2L, (short) 1000, 0L);
			}
		});
		startPassport((counter, cmd, p, out) -> {
			if (cmd == 0x96) {
				// The 0x96 reply gives the ticket "T1", two shorts, then raw writeUTF strings
				// whose last entry points at the local game port.
				frame(out, counter, 0x96, "T1", (short) 1, (short) 7, utf("一区", "127.0.0.1:1/game", "127.0.0.1:" + port));
			} else if (cmd == 0x09) {
				seen.add(Processer.readString(p) + "/" + Processer.readString(p));
				frame(out, counter, 0x09, "u2", "tok");
			}
		});

		Game.getServerList();
		assertEquals("T1", Database.ticket);
		Database.selectServerData = new ServerData();
		Database.selectServerData.serverId = 7;

		Database.username = "u";
		Database.passwd = "p";
		Game.login();
		assertTrue(Game.hasLoginPassport);

		// After this returns, the game login reply has already been applied, so the flag and
		// session can be checked straight away.
		CommandUtils.operate1CMD(CommandUtils.SYN_WAIT);
		assertTrue(Game.hasLoginGame);
		assertEquals(2, Database.sessionId);
		assertEquals(5, Database.me.roleId);
		// 握手带通行证的ticket和所选服务器，0x01带通行证返回的帐号
		assertEquals(Arrays.asList("u/p", "@T1", LSystem.getChannelMetaData() + "#8#7", "u2/tok"), seen);
	}

	@Test
	public void errorRepliesAndARefusedConnectionLeaveTheFlagsDown() throws Exception {
		// Every passport request gets cmd 0xff with a message; hasLoginPassport is set true first
		// so that reg is seen to clear it.
		startPassport((counter, cmd, p, out) -> frame(out, counter, 0xff, "用户名已存在"));
		Game.hasLoginPassport = true;
		Game.reg("u", "p", "13888888888");
		assertFalse(Game.hasLoginPassport);

		// The game server answers any request with 0xff, so the login flag must stay down.
		selectServer(startGame((counter, cmd, p, out) -> frame(out, counter, 0xff, "服务器维护中")));
		Game.synReq(1);
		assertFalse(Game.hasLoginGame);

		// 连不上：关掉连接，session回到1，调用线程不留中断
		Game.closeCurrentClient();
		// Binding to port 0 and closing again yields a port with nothing listening, so the connect
		// is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		selectServer(closed.getLocalPort());
		// Set to 2 so that the reset to 1 on failure is visible.
		Database.sessionId = 2;
		Game.synReq(1);
		assertEquals(1, Database.sessionId);
		assertFalse(Game.hasLoginGame);
		// A failed connect must not leave the caller's interrupt flag set.
		assertFalse(Thread.currentThread().isInterrupted());
	}

	@Test
	public void aSyncRequestWaitsForItsOwnReplyAndTimesOutWithoutOne() throws Exception {
		selectServer(startGame((counter, cmd, p, out) -> {
			if (cmd == 0x01) {
				// 推送不结束等待，自己的counter才结束
				frame(out, 0xff, 0xf4, "推送");
				Thread.sleep(500);
				frame(out, counter, 0x01, 5, 2L, (short) 1000, 0L);
			}
			// 0x04不回复
		}));
		long t = System.currentTimeMillis();
		Game.synReq(1);
		assertTrue(System.currentTimeMillis() - t >= 500);
		assertTrue(Game.hasLoginGame);
		assertFalse(Game.getClient().isTimeOut());

		// 等满Client.WAIT_TIME(15秒，常量)才超时
		t = System.currentTimeMillis();
		// The Answer writes nothing for cmd 4, so synReq blocks for the whole Client.WAIT_TIME
		// before flagging a timeout.
		Game.synReq(4, new Object[] { 5 });
		assertTrue(System.currentTimeMillis() - t >= Client.WAIT_TIME);
		assertTrue(Game.getClient().isTimeOut());
	}

	/** 回复帧：加密位、长度、counter、needReturn=1、cmd、内容 */
	static void frame(DataOutputStream out, int counter, int cmd, Object... fields) throws IOException {
		// The body goes into its own buffer so its size is known before the length prefix is
		// written.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bos);
		// writeByte keeps only the low 8 bits and the reader takes them unsigned, so counter and
		// cmd must lie in 0..255 to read back unchanged.
		d.writeByte(counter);
		d.writeByte(1);
		d.writeByte(cmd);
		for (Object f : fields) {
			if (f instanceof String) {
				Processer.writeString(d, (String) f);
			} else if (f instanceof Integer) {
				d.writeInt((Integer) f);
			} else if (f instanceof Long) {
				d.writeLong((Long) f);
			} else if (f instanceof Short) {
				d.writeShort((Short) f);
			} else {
				// Any field that is not a String, Integer, Long or Short is cast to byte[]; other
				// types throw ClassCastException.
				d.write((byte[]) f);
			}
		}
		// The flag byte is written as 0, then a short length; for example counter 3, cmd 1 and no
		// fields give a length of 3.
		out.writeByte(0);
		out.writeShort(bos.size());
		bos.writeTo(out);
		out.flush();
	}

	/**
	 * Each string gets writeUTF's 2-byte length prefix; frame copies the result raw, so the client
	 * reads these prefixes directly from the body.
	 */
	static byte[] utf(String... s) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bos);
		for (String x : s) {
			d.writeUTF(x);
		}
		return bos.toByteArray();
	}

	/** 本地通行证：读HTTP请求头和唯一的一个请求 */
	private void startPassport(final Answer answer) throws IOException {
		// Port 0 lets the system pick a free port, which is read back below.
		passport = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		passport.createContext("/", ex -> {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				DataInputStream in = new DataInputStream(ex.getRequestBody());
				// Skips the request header (long, byte, UTF string, short) in exactly this order,
				// so that the next two unsigned bytes are the counter and cmd.
				in.readLong();
				in.readByte();
				in.readUTF();
				in.readShort();
				answer.answer(in.readUnsignedByte(), in.readUnsignedByte(), in, new DataOutputStream(bos));
			} catch (Exception e) {
				e.printStackTrace();
			}
			ex.sendResponseHeaders(200, bos.size());
			ex.getResponseBody().write(bos.toByteArray());
			ex.close();
		});
		passport.start();
		// Points the client's passport URL at this server's chosen port.
		Database.GamePassport = "http://127.0.0.1:" + passport.getAddress().getPort() + "/passport/GameComm";
	}

	/** 本地游戏服务器：记下握手，逐帧回复 */
	private int startGame(final Answer answer) throws IOException {
		game = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			// Accepts a single connection; the thread ends silently once a read fails, for example
			// at EOF when the client closes.
			try (Socket s = game.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				DataOutputStream out = new DataOutputStream(s.getOutputStream());
				// Handshake: a length-prefixed UTF-8 string, one skipped byte, then a second
				// string; these become the "@T1" and channel "#8#7" entries in seen.
				byte[] b = new byte[in.readShort()];
				in.readFully(b);
				seen.add(new String(b, "UTF-8"));
				in.readByte();
				b = new byte[in.readShort()];
				in.readFully(b);
				seen.add(new String(b, "UTF-8"));
				while (true) {
					// Each request is a short length followed by a body that starts with the
					// counter and cmd bytes.
					b = new byte[in.readShort()];
					in.readFully(b);
					DataInputStream p = new DataInputStream(new ByteArrayInputStream(b));
					answer.answer(p.readUnsignedByte(), p.readUnsignedByte(), p, out);
				}
			} catch (Exception e) {
			}
		});
		// Daemon, so a thread still blocked in accept or read does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return game.getLocalPort();
	}

	private void selectServer(int port) {
		// A one-entry server table with index 7 at the local port, matching the selected serverId
		// 7.
		Database.ServerIndexs = new short[] { 7 };
		Database.ServerSocketURLs = new String[] { "127.0.0.1:" + port };
		Database.selectServerData = new ServerData();
		Database.selectServerData.serverId = 7;
	}
}
