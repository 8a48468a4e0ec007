/*
 * 游戏服务器的替身：stand-in for the game server and the passport (not part of the game).
 * Socket protocol as cn.kk.xyj.net.SocketClient speaks it (handshake, then frames u16 len | counter | cmd | params),
 * the same frames over HTTP as cn.kk.xyj.net.HttpClient posts them (passport, and the game in HTTP mode).
 * Every request gets exactly one reply frame on its counter; pushes go first, on counter 0xFF.
 * The replies come from the data files (Data); only the state a reply needs is kept here:
 * accounts, one role per account and server, its bag, equipment, money, gold and trainings (习武).
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * All requests from every socket thread and every HTTP call pass through the synchronized handle
 * (HTTP through the synchronized http first), so the maps and roles below are changed by one
 * request at a time.
 */
class GameServer {

	/** 每个请求指令的参数（Processer.doReq）：b B s i l S，'*' 之后的字段按前一个字段的个数重复 */
	static final String[] REQ = new String[256];
	static {
		// Each entry is "hex-cmd format". A "-" means the command has no parameters. In "1f
		// bb*bs", for example, a byte and a count byte are read, and then the count's number of
		// (byte, short) pairs. Commands missing from the list keep null here, and reply answers
		// them with an 0xff error.
		String t = "00 ss,01 SSS,02 SSS,04 i,05 Sb,06 is,09 SS,0a SSS,0c sSbi,0d s,0e s,0f -,10 i,12 -,14 sb,15 s,"
				+ "16 sb,17 sisbb,18 ss,1b i,1c b,1d sBB,1f bb*bs,20 -,21 s,22 -,24 -,25 sb,26 bb,27 -,28 -,29 b,"
				+ "2a iS,2b -,2c sib,2d sb,2e bi,2f b,30 bb,31 bB,32 b*i,34 s,36 -,37 -,38 s,39 bssb,3a b,3b -,3c i,"
				+ "3e b,40 -,41 s,42 -,43 -,44 is,45 sbbsbb,46 b,47 bb,48 ib,49 -,4a -,4b b,4c is,4d l,4e si,4f b,"
				+ "50 is,51 -,52 sbb,53 sbb,54 bs,55 -,56 -,57 -,58 -,59 -,5a i,5b biSsb,5c bsb,5d i,5e bb,5f sb,"
				+ "61 b,62 bb,63 bb,64 b,66 b,67 -,68 s,69 b*B,6a -,6b -,6c s,6d b,6e b,6f s,70 b,71 S,72 s,73 s,"
				+ "74 s,75 b,76 -,77 -,78 bi,79 sb,7a b,7b sb,7c -,7d -,7e b,7f -,80 -,81 i,82 -,83 -,84 -,"
				+ "85 sibbi,86 -,87 -,88 sSSi,89 sb,8a b,8b ib,8c b,8d sbb,8e bl,8f -,90 -,91 sbb,92 b,94 -,95 i,"
				+ "96 S,97 bsb,98 -,99 bi,9a b,9b b,9c b,9d -,9e b,a0 -,a1 s,a2 i";
		for (String p : t.split(",")) {
			String[] kv = p.split(" ");
			// "-" is stored as an empty format rather than null, so the command counts as known
			// and simply reads no fields.
			REQ[Integer.parseInt(kv[0], 16)] = "-".equals(kv[1]) ? "" : kv[1];
		}
	}

	/** 装备在 PartnerView 中的顺序：法宝 武器 帽子 衣服 戒指 鞋子（装备位置 0武器 1法宝 2帽子 3衣服 4戒指 5鞋子） */
	private static final int[] PV_ORDER = { 1, 0, 2, 3, 4, 5 };

	/** 一个角色：每个账号每个服务器一个 */
	static class Role {
		/**
		 * The start values come from the data entry "start" in newRole. Changes to money, gold,
		 * huoLi, bagSize and xiwuSize are pushed to the client as attribute pushes 0x0e, 0x0f,
		 * 0x13, 0x1d and 0x21. city is only the saved city that 0x01 reports at the next login; x
		 * and y are only start coordinates.
		 */
		int roleId, sex, profession, money, gold, bagSize, xiwuSize, city, x, y, huoLi;
		String nickname;
		int towerFloor = 1; // 通天塔：当前要挑战的层
		/**
		 * Each array has one counter per token of the data entry "pills", and 0x53 indexes it by
		 * type and grade.
		 */
		Map<Integer, byte[]> pills = new HashMap<Integer, byte[]>(); // 武将 -> 各丹药服用的瓶数
		List<Integer> partners = new ArrayList<Integer>(); // 主角 0 与招募的武将
		/**
		 * As a TreeMap, slots iterate in ascending order. A full bag listing and the 0x22
		 * compaction both depend on that order.
		 */
		TreeMap<Integer, int[]> bag = new TreeMap<Integer, int[]>(); // 格子 -> {goodsId, count}
		Map<Integer, int[]> equip = new HashMap<Integer, int[]>(); // 武将 -> 各位置的 goodsId
		/**
		 * Insertion order is kept, so 0x51 lists trainings in the order they were first started.
		 * Starting another training for the same partner replaces its values without moving it.
		 */
		Map<Integer, long[]> xiWu = new LinkedHashMap<Integer, long[]>(); // 习武的武将 -> {结束时刻(毫秒), exp, pattern, time, expPeriod, finishFee}
	}

	/** 一个连接（socket）或一个 HTTP 会话 */
	static class Session {
		/**
		 * For a socket this is the connection's stream. For HTTP, every call to http replaces it
		 * with a fresh buffer that becomes that call's response body.
		 */
		OutputStream out;
		String tag;
		/**
		 * Set only by a successful 0x01/0x02; 0x05 refuses to create a role without it.
		 */
		String user;
		/**
		 * Taken from the version string on every handshake or HTTP call; it keys the role together
		 * with the user.
		 */
		int serverId;
		Role role;
		/**
		 * Replaced by a new number on every login or re-login.
		 */
		long sessionId = 1;
		/**
		 * The map last entered with 0x0c; 0x00 picks its reply by it.
		 */
		int city;
		/**
		 * Monsters still to beat on the current map. It is set by 0x15, reset by 0x0c and counted
		 * down by 0x0d; the clear pushes fire only when it reaches exactly 0.
		 */
		int left;
	}

	final Data data;
	final int httpPort;
	private ServerSocket server;
	private final List<Socket> sockets = new ArrayList<Socket>();
	private final Random random = new Random();

	/**
	 * Filled only by registration (0x0a). A 0x09 login for a name not in this map succeeds with
	 * any password.
	 */
	private final Map<String, String> accounts = new HashMap<String, String>();
	/**
	 * A user keeps the same token for the server's whole lifetime, and 0x01/0x02 accept only that
	 * token.
	 */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/**
	 * The key is user + "#" + serverId, e.g. "abc#3", so one account has one role per server.
	 */
	private final Map<String, Role> roles = new HashMap<String, Role>();
	/**
	 * Only sessions that logged in over HTTP are registered here, under the session id handed out
	 * at that login.
	 */
	private final Map<Long, Session> httpSessions = new HashMap<Long, Session>();
	/**
	 * The first role created gets 10001, the next 10002, and so on.
	 */
	private int nextRoleId = 10001;
	private long nextSessionId = 100;

	GameServer(Data data, int httpPort) {
		this.data = data;
		this.httpPort = httpPort;
	}

	int start(int port) throws IOException {
		// Bound to the loopback address only. Port 0 gives a free port, and the port actually
		// bound is returned.
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				// The accept loop runs on a daemon thread and gives each connection its own daemon
				// thread. An IOException from accept is ignored until the server socket is closed.
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						synchronized (sockets) {
							sockets.add(socket);
						}
						Thread c = new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}, "standin-game-conn");
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
					}
				}
			}
		}, "standin-game");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	/**
	 * Closing the server socket ends the accept loop. Closing each socket makes the blocked read
	 * in serve fail, which ends that connection's thread.
	 */
	void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		synchronized (sockets) {
			for (Socket s : sockets) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			sockets.clear();
		}
	}

	/** 一个 socket 连接：握手，然后逐帧处理 */
	private void serve(Socket socket) {
		// The handshake is: u16 length and ticket bytes, one ignored byte, then u16 length and a
		// UTF-8 version whose part after '#' gives the server id.
		Session s = new Session();
		s.tag = "game";
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			s.out = socket.getOutputStream();
			byte[] ticket = new byte[in.readUnsignedShort()];
			in.readFully(ticket);
			in.readByte();
			byte[] version = new byte[in.readUnsignedShort()];
			in.readFully(version);
			String v = new String(version, "UTF-8");
			s.serverId = serverIdOf(v);
			StandInServer.log("game connect " + new String(ticket, "UTF-8") + " " + v);
			while (true) {
				// The whole frame is read before it is parsed. Parameters that stop short, or
				// bytes left over, therefore stay inside this frame and cannot shift the next one.
				byte[] frame = new byte[in.readUnsignedShort()];
				in.readFully(frame);
				DataInputStream u = new DataInputStream(new ByteArrayInputStream(frame));
				int counter = u.readUnsignedByte();
				int cmd = u.readUnsignedByte();
				// For a command with no REQ entry, readFields gives an empty list.
				handle(s, counter, cmd, readFields(REQ[cmd], u));
			}
		} catch (EOFException e) {
			StandInServer.log("game disconnect");
		} catch (IOException e) {
			StandInServer.log("game disconnect " + e.getMessage());
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** HttpClient 的请求体：l sessionId, b 0x80, U 版本, u16 长度, 然后多个 counter|cmd|params；回复为帧流 */
	synchronized byte[] http(byte[] body, String tag) throws IOException {
		// The parsing mirrors the frame layout documented above. The byte after the session id is
		// skipped.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		long sid = in.readLong();
		in.readByte();
		String version = in.readUTF();
		byte[] units = new byte[in.readUnsignedShort()];
		in.readFully(units);
		// An unknown session id gets a fresh session. It is stored in httpSessions only once it
		// logs in with 0x01/0x02.
		Session s = httpSessions.get(sid);
		if (s == null) {
			s = new Session();
			s.sessionId = sid;
		}
		s.tag = tag;
		s.serverId = serverIdOf(version);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Replies and pushes for this call collect in this buffer in the order they are sent, and
		// the buffer is returned whole as the HTTP reply.
		s.out = out;
		DataInputStream u = new DataInputStream(new ByteArrayInputStream(units));
		// ByteArrayInputStream.available is the exact count of unread bytes, so every unit in the
		// body is handled.
		while (u.available() > 0) {
			int counter = u.readUnsignedByte();
			int cmd = u.readUnsignedByte();
			handle(s, counter, cmd, readFields(REQ[cmd], u));
		}
		return out.toByteArray();
	}

	private static int serverIdOf(String version) {
		try {
			// "1.2#12" gives 12. With no '#', lastIndexOf gives -1 and the whole string is parsed,
			// so "5" gives 5. Anything unparsable gives 0.
			return Integer.parseInt(version.substring(version.lastIndexOf('#') + 1).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 按参数格式读出请求的字段；字段不全时（doReq 中途出错）只返回读到的 */
	static List<Object> readFields(String fmt, DataInputStream in) {
		// Numbers come back as Long and strings as String. A read that runs past the data ends the
		// loop, and the fields read so far are returned.
		List<Object> f = new ArrayList<Object>();
		if (fmt == null) {
			return f;
		}
		try {
			for (int i = 0; i < fmt.length(); i++) {
				char c = fmt.charAt(i);
				if (c == '*') {
					String group = fmt.substring(i + 1);
					// The field just read is the repeat count. In "b*i" with a first byte of 3,
					// three ints follow. The rest of the format after '*' is the repeated group,
					// so '*' must come last.
					long n = (Long) f.get(f.size() - 1);
					for (int k = 0; k < n; k++) {
						for (int j = 0; j < group.length(); j++) {
							f.add(read(group.charAt(j), in));
						}
					}
					break;
				}
				f.add(read(c, in));
			}
		} catch (IOException e) {
		}
		return f;
	}

	private static Object read(char c, DataInputStream in) throws IOException {
		switch (c) {
		case 'b':
			return (long) in.readByte();
		case 'B':
			// Booleans become 1L/0L, so intOf treats them like every other number.
			return in.readBoolean() ? 1L : 0L;
		case 's':
			return (long) in.readShort();
		case 'i':
			return (long) in.readInt();
		case 'l':
			return in.readLong();
		default:
			// 'S' (and any other letter) reads as Data.writeString writes: a signed length byte,
			// then that many UTF-16 chars. A negative length gives "".
			int len = in.readByte();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < len; i++) {
				sb.append(in.readChar());
			}
			return sb.toString();
		}
	}

	private static String key(int cmd) {
		// For example 0x0c gives "0x0c": always two lower-case digits, matching the keys in the
		// data files.
		return String.format("0x%02x", cmd);
	}

	private static int intOf(List<Object> f, int i) {
		// A field that is missing or is a string reads as 0.
		return i < f.size() && f.get(i) instanceof Long ? ((Long) f.get(i)).intValue() : 0;
	}

	private static String strOf(List<Object> f, int i) {
		// A missing field reads as "". A number reads as its decimal text, e.g. 5L gives "5".
		return i < f.size() ? String.valueOf(f.get(i)) : "";
	}

	/** 一个请求：按 cmd 回复；数据出错时也回复（0xff），保证每个 counter 有且只有一个回复 */
	synchronized void handle(Session s, int counter, int cmd, List<Object> f) throws IOException {
		// Handling is synchronized on the server, so state shared between socket threads and HTTP
		// calls is changed by one request at a time.
		StandInServer.log(s.tag + " #" + counter + " -> " + key(cmd) + " " + f);
		try {
			// A RuntimeException, such as a data entry missing (null) for a key, becomes an 0xff
			// reply on this counter. An IOException escapes and ends the connection.
			reply(s, counter, cmd, f);
		} catch (RuntimeException e) {
			StandInServer.log(s.tag + " error " + e);
			error(s, counter, "服务器出错：" + e);
		}
	}

	private void reply(Session s, int counter, int cmd, List<Object> f) throws IOException {
		// Any command not in REQ is refused here, before any per-command handling.
		if (REQ[cmd] == null) {
			error(s, counter, "未知指令：" + cmd);
			return;
		}
		Role r = s.role;
		// These commands read or change the role's bag or trainings without checking for null
		// themselves. The other commands check for a role where they need one.
		if (r == null && (cmd == 0x0f || cmd == 0x17 || cmd == 0x18 || cmd == 0x22 || cmd == 0x51 || cmd == 0x52)) {
			error(s, counter, "请先创建角色");
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bos);
		// A case that breaks sends whatever it wrote into d as the reply under the request's own
		// cmd. A case that returns has already sent its reply, which may be under another cmd.
		switch (cmd) {
		case 0x96: { // 服务器列表
			// The reply begins with a random ticket string.
			Data.writeString(d, "T" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
			List<String[]> servers = data.get("servers");
			d.writeShort(servers.size() / 2);
			for (int i = 0; i + 1 < servers.size(); i += 2) {
				d.writeShort((int) Data.num(servers.get(i)[1]));
				d.writeUTF(servers.get(i + 1)[1]);
				d.writeUTF("127.0.0.1:" + httpPort + "/game");
				d.writeUTF("127.0.0.1:" + StandInServer.getGamePort());
			}
			break;
		}
		case 0x09:
		case 0x0a: { // 通行证登录 / 注册
			String user = strOf(f, 0), pwd = strOf(f, 1);
			// 渠道的授权码登录（Login360Layer）以授权码为账号、密码为空
			if (user.length() == 0 || (pwd.length() == 0 && cmd == 0x0a)) {
				error(s, counter, "请输入账号和密码");
				return;
			}
			// A login (0x09) for an unknown name skips the password check and is not stored, so
			// authorization-code logins work with any code.
			String known = accounts.get(user);
			if (cmd == 0x0a && known != null) {
				error(s, counter, "该账号已被注册");
				return;
			}
			if (cmd == 0x09 && known != null && !known.equals(pwd)) {
				error(s, counter, "密码错误");
				return;
			}
			if (cmd == 0x0a) {
				accounts.put(user, pwd);
			}
			// 令牌发出后一直有效：断线重登时 0x02 可能先于新的 0x09 答复带着旧令牌到达
			String token = tokens.get(user);
			if (token == null) {
				token = "K" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
				tokens.put(user, token);
			}
			Data.writeString(d, user);
			Data.writeString(d, token);
			break;
		}
		case 0x01:
		case 0x02: { // 登录游戏 / 断线重登
			String user = strOf(f, 0);
			// A user with no issued token has null here. That never equals the sent string, so an
			// unknown user is refused as well.
			if (!strOf(f, 1).equals(tokens.get(user))) {
				error(s, counter, "登录已失效，请重新登录");
				return;
			}
			s.user = user;
			// The role may be null before 0x05. In that case 0x01 replies roleId 0 and the start
			// city.
			s.role = roles.get(user + "#" + s.serverId);
			// 重登（0x02）也是新的会话
			s.sessionId = nextSessionId++;
			// Only an HTTP session writes to a ByteArrayOutputStream, so only HTTP sessions are
			// registered under their new id.
			if (s.out instanceof ByteArrayOutputStream) {
				httpSessions.put(s.sessionId, s);
			}
			// Reply layout: 0x01 sends i roleId, l sessionId, s city, l server time in ms; 0x02
			// sends only the new session id.
			if (cmd == 0x01) {
				d.writeInt(s.role == null ? 0 : s.role.roleId);
				d.writeLong(s.sessionId);
				d.writeShort(s.role == null ? (int) startValue("city") : s.role.city);
				d.writeLong(System.currentTimeMillis());
			} else {
				d.writeLong(s.sessionId);
			}
			break;
		}
		case 0x05: { // 创建角色
			if (s.user == null) {
				error(s, counter, "请先登录");
				return;
			}
			if (r != null) {
				error(s, counter, "每个账号在本服只能创建一个角色");
				return;
			}
			if (strOf(f, 0).trim().length() == 0) {
				error(s, counter, "请输入昵称");
				return;
			}
			// The second field is the head. newRole uses it as the profession and derives the sex
			// from it.
			r = newRole(strOf(f, 0), intOf(f, 1));
			roles.put(s.user + "#" + s.serverId, r);
			s.role = r;
			d.writeInt(r.roleId);
			d.writeShort(r.city);
			d.writeShort(r.x);
			d.writeShort(r.y);
			break;
		}
		case 0x04: { // 角色信息
			if (r == null) {
				error(s, counter, "请先创建角色");
				return;
			}
			d.writeByte(r.sex);
			// The role's own PartnerView is written for partner 0, with the role's equipment taken
			// from state.
			writePV(d, s, r.roleId, 0, f);
			data.write(d, data.get("0x04"), vars(s, f));
			break;
		}
		case 0x06: { // 武将信息
			// Fields are (roleId, pid). An entry for that role and partner is used before the
			// generic pv/<pid>.
			if (data.get("pv/" + intOf(f, 0) + "/" + intOf(f, 1), "pv/" + intOf(f, 1)) == null) {
				error(s, counter, "没有这个武将");
				return;
			}
			writePV(d, s, intOf(f, 0), intOf(f, 1), f);
			break;
		}
		case 0x0c: { // 进入地图：先推送 NPC，再回地图
			int city = intOf(f, 0);
			List<String[]> head = data.get("0x0c/" + city);
			if (head == null) {
				error(s, counter, "没有这张地图：" + city);
				return;
			}
			ByteArrayOutputStream mb = new ByteArrayOutputStream();
			// The map bytes are built first, so their checksum can be compared before anything is
			// sent.
			data.write(new DataOutputStream(mb), data.get("map/" + city, "map"), vars(s, f));
			byte[] map = mb.toByteArray();
			CRC32 crc = new CRC32();
			crc.update(map);
			// The client's second field is compared with the CRC32 of the map as Long.toHexString
			// gives it: lower case, no leading zeros. When they match, the map is not sent again.
			boolean need = !Long.toHexString(crc.getValue()).equals(strOf(f, 1));
			// The NPC push goes out before the reply, so the client has the NPCs when the map
			// arrives.
			push(s, 0x0e, data.get("0x0e/" + city, "0x0e"), f);
			s.city = city;
			s.left = 0;
			// The map is saved as the role's city only when the second token of its head entry is
			// 0. 0x01 then reports that city at the next login.
			if (r != null && Data.num(head.get(1)[1]) == 0) {
				r.city = city;
			}
			d.writeShort(city);
			Data.writeString(d, "");
			data.write(d, head, vars(s, f));
			d.writeBoolean(need);
			// After the flag, the map is sent as a short 0 followed by the map bytes.
			if (need) {
				d.writeShort(0);
				d.write(map);
			}
			break;
		}
		case 0x15: { // 地图上的怪（及 push/0x15… 所列的推送：主城的副本列表，副本的剧情）
			List<String[]> e = data.get("0x15/" + intOf(f, 0), "0x15");
			// The first token of the monster entry is the monster count, which 0x0d counts down.
			s.left = (int) Data.num(e.get(0)[1]);
			canned(s, counter, cmd, f, "0x15/" + intOf(f, 0), "0x15");
			return;
		}
		case 0x0d: { // 打怪：先推送奖励（打完全部怪再推送 clear 所列的副本评价与任务），再回战斗过程
			if (data.get("0x0d/" + intOf(f, 0)) != null) { // BOSS：怪不少，回复 0x0d/<monsterId>（先推送其 push/…）
				canned(s, counter, cmd, f, "0x0d/" + intOf(f, 0));
				return;
			}
			// Only ordinary monsters count down. A monster with its own 0x0d/<id> entry returns
			// above without changing left.
			s.left--;
			push(s, 0x1e, data.get("0x1e"), f);
			if (s.left == 0) {
				for (String[] k : data.get("clear")) {
					// Each token of "clear" names a data key such as "0x2f/x". The part before '/'
					// is the push's cmd, decoded with Integer.decode.
					push(s, Integer.decode(k[1].split("/")[0]), data.get(k[1]), f);
				}
			}
			data.write(d, data.get("0x0d"), vars(s, f));
			break;
		}
		case 0x0f: // 背包
			writeBag(d, r, true, null);
			break;
		case 0x17: // 物品操作
			goods(s, counter, f);
			return;
		case 0x18: { // 移动物品：回复交换后的两格
			int a = intOf(f, 0), b = intOf(f, 1);
			// Either slot may be empty. An empty slot moves as emptiness, so moving an item onto
			// an empty slot leaves its old slot empty.
			int[] ia = r.bag.remove(a), ib = r.bag.remove(b);
			if (ia != null) {
				r.bag.put(b, ia);
			}
			if (ib != null) {
				r.bag.put(a, ib);
			}
			// The reply goes out as a partial bag (0x0f) listing both slots. An empty slot is
			// listed with goodsId 0 and count 0.
			send(s, counter, 0x0f, bag(r, false, new int[] { a, b }));
			return;
		}
		case 0x22: { // 整理背包：回复整个背包
			TreeMap<Integer, int[]> bag = new TreeMap<Integer, int[]>();
			// Items are renumbered from 0 in ascending slot order, e.g. slots {3, 7, 12} become
			// {0, 1, 2}. Slots keep no gaps.
			for (int[] item : r.bag.values()) {
				bag.put(bag.size(), item);
			}
			r.bag = bag;
			send(s, counter, 0x0f, bag(r, true, null));
			return;
		}
		case 0x4c: // 丹药：以武将服用的瓶数回复（起始取自数据 pills）；服用（0x53：s pid; b type; b 品）那一种加一瓶
		case 0x53: {
			// The partner id is the second field of 0x4c and the first field of 0x53.
			int pid = intOf(f, cmd == 0x4c ? 1 : 0);
			byte[] used = r.pills.get(pid);
			if (used == null) {
				List<String[]> e = data.get("pills");
				used = new byte[e.size()];
				for (int i = 0; i < used.length; i++) {
					used[i] = (byte) Data.num(e.get(i)[1]);
				}
				r.pills.put(pid, used);
			}
			if (cmd == 0x53) {
				// The index is type × (counters/3) + grade − 1. With 9 counters, type 1 and grade
				// 2 give 1×9/3 + 2 − 1 = 4.
				used[intOf(f, 1) * used.length / 3 + intOf(f, 2) - 1]++;
			}
			d.writeInt(r.roleId);
			d.writeShort(pid);
			d.writeByte(used.length);
			d.write(used);
			send(s, counter, 0x4c, bos.toByteArray());
			return;
		}
		case 0x1f: { // 设置阵法：回复设置后的阵法
			// The formation is echoed back as: its id, a byte 1, the second field, then the (byte,
			// short) pairs as sent, closed by a 0 byte.
			d.writeByte(intOf(f, 0));
			d.writeByte(1);
			d.writeByte(intOf(f, 1));
			for (int i = 2; i + 1 < f.size(); i += 2) {
				d.writeByte(intOf(f, i));
				d.writeShort(intOf(f, i + 1));
			}
			d.writeByte(0);
			break;
		}
		case 0x2a: { // 聊天：推送这句话，回复确认；喇叭（-1）花 2 元宝（ChatLayer 所示）
			if (r != null && intOf(f, 0) == -1) {
				if (r.gold < 2) {
					// 0xfc with an empty payload makes the client show its own not-enough-gold
					// prompt.
					send(s, counter, 0xfc, new byte[0]);
					return;
				}
				r.gold -= 2;
				pushAttr(s, 0x0f, r.gold);
			}
			ByteArrayOutputStream cb = new ByteArrayOutputStream();
			DataOutputStream c = new DataOutputStream(cb);
			c.writeInt(intOf(f, 0));
			Data.writeString(c, (r == null ? "" : r.nickname) + "：" + strOf(f, 1));
			// The line is pushed on counter 255 to this session only; other sessions do not
			// receive it.
			send(s, 255, 0x2a, cb.toByteArray());
			d.writeInt(-100);
			Data.writeString(d, "");
			break;
		}
		case 0x54: // 开启背包格子（0）、习武堂训练位（2）
			if (intOf(f, 0) == 0 && r != null) {
				// The second field is how many to open. The bag stops at 160 slots and the
				// training places at 10.
				r.bagSize = Math.min(160, r.bagSize + intOf(f, 1));
				pushAttr(s, 0x1d, r.bagSize);
			} else if (intOf(f, 0) == 2 && r != null) {
				r.xiwuSize = Math.min(10, r.xiwuSize + intOf(f, 1));
				pushAttr(s, 0x21, r.xiwuSize);
			}
			// Any other kind just succeeds, with an empty reply under 0x54.
			break;
		case 0x1b: // 玩家信息：本人的武将取自状态，别人的取自数据
			if (r != null && intOf(f, 0) == r.roleId) {
				writeRole(d, s, f);
				break;
			}
			if (data.get("0x1b/" + intOf(f, 0)) == null) {
				error(s, counter, "没有这个玩家");
				return;
			}
			canned(s, counter, cmd, f, key(cmd) + "/" + intOf(f, 0));
			return;
		case 0x25: // 武将操作：终止训练（4）放出训练位，先推送训练位；数据中有 0x25/<武将> 时按它回复（如拒绝）；招募（驿站 0、酒馆 3）后推送本人的武将列表
			if (r != null && intOf(f, 1) == 4) {
				r.xiWu.remove(intOf(f, 0));
				// The training place is freed and the updated list pushed; the reply itself is
				// empty.
				send(s, 255, 0x51, xiWu(r));
				break;
			}
			if (data.get(key(cmd) + "/" + intOf(f, 0)) != null) {
				canned(s, counter, cmd, f, key(cmd) + "/" + intOf(f, 0));
				return;
			}
			// A partner is added only if it has data (pv/<pid>) and is not yet recruited. A repeat
			// recruit still succeeds but pushes nothing.
			if (r != null && (intOf(f, 1) == 0 || intOf(f, 1) == 3) && !r.partners.contains(intOf(f, 0))
					&& data.get("pv/" + intOf(f, 0)) != null) {
				r.partners.add(intOf(f, 0));
				ByteArrayOutputStream pb = new ByteArrayOutputStream();
				writeRole(new DataOutputStream(pb), s, f);
				send(s, 255, 0x1b, pb.toByteArray());
			}
			break;
		case 0x51: // 习武的训练位
			send(s, counter, cmd, xiWu(r));
			return;
		case 0x52: { // 开始训练：以训练位回复；时长、每周期经验与立即结束的花费取自数据
			List<String[]> e = data.get("0x52");
			// Fields are (pid, pattern, time). The time field picks the token holding the hours,
			// e.g. time 2 with token 8 ends 8 hours from now. Tokens 4 and 5 give expPeriod and
			// finishFee.
			long end = System.currentTimeMillis() + Data.num(e.get(intOf(f, 2))[1]) * 3600000;
			// Experience starts at 0. Starting again for the same partner overwrites its training.
			r.xiWu.put(intOf(f, 0), new long[] { end, 0, intOf(f, 1), intOf(f, 2), Data.num(e.get(4)[1]), Data.num(e.get(5)[1]) });
			send(s, counter, 0x51, xiWu(r));
			return;
		}
		case 0x78: // 习武加速（23 一小时，24 立即结束）：改训练的剩余时间，先推送训练位；其余取自数据
			if (r != null && (intOf(f, 0) == 23 || intOf(f, 0) == 24) && r.xiWu.containsKey(intOf(f, 1))) {
				long[] t = r.xiWu.get(intOf(f, 1));
				// Speeding up by an hour can move the end into the past. That does no harm,
				// because xiWu reports the seconds left as at least 0.
				t[0] = intOf(f, 0) == 23 ? t[0] - 3600000 : System.currentTimeMillis();
				send(s, 255, 0x51, xiWu(r));
				break;
			}
			canned(s, counter, cmd, f, key(cmd) + "/" + strOf(f, 0), key(cmd));
			return;
		case 0x6e: // 通用操作：买活力（op 0）扣 20 元宝加 20 活力并推送，其余取自数据
			if (r != null && intOf(f, 0) == 0) {
				if (r.gold < 20) {
					error(s, counter, "元宝不足");
					return;
				}
				r.gold -= 20;
				r.huoLi += 20;
				pushAttr(s, 0x0f, r.gold);
				pushAttr(s, 0x13, r.huoLi);
				break;
			}
			if (r != null && intOf(f, 0) == 18) { // 通天塔挑战（数据中的战斗是胜）：上一层
				// The floor is raised before the canned reply is written, so a $towerFloor in that
				// reply already shows the next floor.
				r.towerFloor++;
			}
			canned(s, counter, cmd, f, key(cmd) + "/" + strOf(f, 0), key(cmd));
			return;
		case 0x5b: // 帮派操作：捐献（16 铜钱 1000+等级×400，17 / 18 元宝 50 / 100，如 GangDonateLayer 所示）扣钱并推送，其余取自数据
			if (r != null && intOf(f, 0) >= 16 && intOf(f, 0) <= 18) {
				// The level is the fifth token of pv/0. At level 10 the copper donation costs 1000
				// + 10×400 = 5000.
				int op = intOf(f, 0), level = (int) Data.num(data.get("pv/0").get(4)[1]);
				// Op 17 costs 50 gold and op 18 costs 100.
				int cost = op == 16 ? 1000 + level * 400 : op == 17 ? 50 : 100;
				if ((op == 16 ? r.money : r.gold) < cost) {
					send(s, counter, op == 16 ? 0xfd : 0xfc, new byte[0]);
					return;
				}
				if (op == 16) {
					r.money -= cost;
					pushAttr(s, 0x0e, r.money);
				} else {
					r.gold -= cost;
					pushAttr(s, 0x0f, r.gold);
				}
				break;
			}
			canned(s, counter, cmd, f, key(cmd) + "/" + strOf(f, 0), key(cmd));
			return;
		case 0x00: // 同城的其他玩家
			// The reply is chosen by the session's current city, with the plain 0x00 entry as
			// fallback.
			canned(s, counter, cmd, f, key(cmd) + "/" + s.city, key(cmd));
			return;
		case 0x16: // 副本列表：按普通 / 英雄
			canned(s, counter, cmd, f, key(cmd) + "/" + intOf(f, 1));
			return;
		case 0x91: // 府邸列表：按本帮 / 他帮
			canned(s, counter, cmd, f, key(cmd) + "/" + intOf(f, 2));
			return;
		case 0x2c: // 强化：按操作（0 预览, 1 强化）与装备
			canned(s, counter, cmd, f, key(cmd) + "/" + intOf(f, 2) + "/" + intOf(f, 1), key(cmd) + "/" + intOf(f, 2), key(cmd));
			return;
		case 0x2d: // 培养：按操作（0 信息, 1 保存, 2 起为培养）
			canned(s, counter, cmd, f, key(cmd) + "/" + intOf(f, 1), key(cmd));
			return;
		default:
			canned(s, counter, cmd, f, key(cmd) + "/" + strOf(f, 0), key(cmd));
			return;
		}
		// Reached only by cases that break.
		send(s, counter, cmd, bos.toByteArray());
	}

	/** 数据文件中的回复（可带推送 push/<key> 与 cmd:0x.. 改指令） */
	private void canned(Session s, int counter, int cmd, List<Object> f, String... keys) throws IOException {
		List<String[]> e = null;
		// The first key that has an entry wins. Only that key's push/<key> entries are pushed, and
		// all of them go before the reply.
		for (String k : keys) {
			e = data.get(k);
			if (e != null) {
				List<String[]> pushes = data.get("push/" + k);
				if (pushes != null) {
					for (String[] p : pushes) {
						push(s, Integer.decode(p[1].split("/")[0]), data.get(p[1]), f);
					}
				}
				break;
			}
		}
		// No entry for any key gives an empty reply under the request's cmd.
		if (e == null) { // 只需成功标志的指令
			send(s, counter, cmd, new byte[0]);
			return;
		}
		int from = 0;
		// A leading cmd:0x.. token changes the reply's cmd and is not itself written.
		if ("cmd".equals(e.get(0)[0])) {
			cmd = Integer.decode(e.get(0)[1]);
			from = 1;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		data.write(new DataOutputStream(bos), e, from, e.size(), vars(s, f));
		send(s, counter, cmd, bos.toByteArray());
	}

	private void push(Session s, int cmd, List<String[]> e, List<Object> f) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// A missing entry (null) makes write throw, and handle turns that into an 0xff reply.
		data.write(new DataOutputStream(bos), e, vars(s, f));
		// Every push goes out on counter 255, apart from any request's counter.
		send(s, 255, cmd, bos.toByteArray());
	}

	/** 属性推送 0x1c（主角） */
	private void pushAttr(Session s, int type, int value) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bos);
		// The leading short 0 names the main character (partner 0). Types used here: 0x0e money,
		// 0x0f gold, 0x13 huoLi, 0x1d bagSize, 0x21 xiwuSize.
		d.writeShort(0);
		d.writeByte(type);
		d.writeInt(value);
		send(s, 255, 0x1c, bos.toByteArray());
	}

	private void error(Session s, int counter, String msg) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Data.writeString(new DataOutputStream(bos), msg);
		// writeString cuts the message at 127 chars.
		send(s, counter, 0xff, bos.toByteArray());
	}

	/** 一帧：u8 encrypt, s16 len, counter, needReturn=1, cmd, payload */
	private void send(Session s, int counter, int cmd, byte[] payload) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bos);
		d.writeByte(0);
		// The length covers counter, needReturn and cmd as well as the payload, so a 10-byte
		// payload gives 13.
		d.writeShort(3 + payload.length);
		d.writeByte(counter);
		d.writeByte(1);
		d.writeByte(cmd);
		d.write(payload);
		// The frame is built first and then written in a single call under the stream's lock, so
		// frames never interleave on one stream.
		synchronized (s.out) {
			s.out.write(bos.toByteArray());
			s.out.flush();
		}
		StandInServer.log(s.tag + " #" + counter + " <- " + key(cmd) + " " + payload.length + " bytes");
	}

	private Data.Vars vars(final Session s, final List<Object> f) {
		return new Data.Vars() {
			public String get(String name) {
				// $1..$9 give the request's fields counted from 1: $2 is the second field as text,
				// or "" when it is missing.
				if (Character.isDigit(name.charAt(0))) {
					return strOf(f, Integer.parseInt(name) - 1);
				}
				Role r = s.role;
				// Before a role exists, every named variable is "". Unknown names give "" too.
				if (r == null) {
					return "";
				} else if ("roleId".equals(name)) {
					return "" + r.roleId;
				} else if ("nickname".equals(name)) {
					return r.nickname;
				} else if ("icon".equals(name)) {
					return "" + (r.profession + 1);
				} else if ("profession".equals(name)) {
					return "" + r.profession;
				} else if ("money".equals(name)) {
					return "" + r.money;
				} else if ("gold".equals(name)) {
					return "" + r.gold;
				} else if ("bagSize".equals(name)) {
					return "" + r.bagSize;
				} else if ("xiwuSize".equals(name)) {
					return "" + r.xiwuSize;
				} else if ("huoLi".equals(name)) {
					return "" + r.huoLi;
				} else if ("towerFloor".equals(name)) {
					return "" + r.towerFloor;
				}
				return "";
			}
		};
	}

	private long startValue(String name) {
		// Within "start", each token's type is the value's name: "money:500" gives
		// startValue("money") = 500. A missing name gives 0.
		for (String[] t : data.get("start")) {
			if (name.equals(t[0])) {
				return Data.num(t[1]);
			}
		}
		return 0;
	}

	/** 新角色：起始状态、背包和装备取自数据文件 */
	private Role newRole(String nickname, int head) {
		Role r = new Role();
		r.roleId = nextRoleId++;
		r.nickname = nickname;
		r.profession = head;
		// Heads 0 and 3 give sex 1; every other head gives sex 2.
		r.sex = head == 0 || head == 3 ? 1 : 2;
		r.money = (int) startValue("money");
		r.gold = (int) startValue("gold");
		r.bagSize = (int) startValue("bagSize");
		r.xiwuSize = (int) startValue("xiwuSize");
		r.huoLi = (int) startValue("huoLi");
		r.city = (int) startValue("city");
		r.x = (int) startValue("x");
		r.y = (int) startValue("y");
		for (String[] t : data.get("partners")) {
			r.partners.add((int) Data.num(t[1]));
		}
		List<String[]> bag = data.get("bag");
		// "bag" holds (slot, goodsId, count) triples. Trailing tokens that do not make a whole
		// triple are ignored.
		for (int i = 0; i + 2 < bag.size(); i += 3) {
			r.bag.put((int) Data.num(bag.get(i)[1]),
					new int[] { (int) Data.num(bag.get(i + 1)[1]), (int) Data.num(bag.get(i + 2)[1]) });
		}
		List<String[]> xiWu = data.get("0x51");
		// The first token of 0x51 is skipped. Each group of 7 that follows is (pid, seconds left,
		// exp, pattern, time, expPeriod, finishFee).
		for (int i = 1; i + 6 < xiWu.size(); i += 7) {
			long[] t = new long[6];
			// Seconds left become an end time, e.g. 600 gives now + 600000 ms. The next five
			// tokens are copied as they stand.
			t[0] = System.currentTimeMillis() + Data.num(xiWu.get(i + 1)[1]) * 1000;
			for (int k = 1; k < 6; k++) {
				t[k] = Data.num(xiWu.get(i + 1 + k)[1]);
			}
			r.xiWu.put((int) Data.num(xiWu.get(i)[1]), t);
		}
		// Each equip/<pid> entry gives up to 6 goodsIds, indexed by equipment position. Positions
		// it does not list stay 0.
		for (String k : data.entries.keySet()) {
			if (k.startsWith("equip/")) {
				int[] eq = new int[6];
				List<String[]> e = data.get(k);
				for (int i = 0; i < 6 && i < e.size(); i++) {
					eq[i] = (int) Data.num(e.get(i)[1]);
				}
				r.equip.put(Integer.parseInt(k.substring(6)), eq);
			}
		}
		return r;
	}

	/**
	 * 本人的 0x1b：数据中的头（roleId…帮派名），b n，每个武将 pv/<pid> 的前 5 个字段（pid, nick, icon, weapon, level）；
	 * 不列主角 0（客户端把列出的 0 号抄进 Database.me，连同未读的 roleId 0）
	 */
	private void writeRole(DataOutputStream d, Session s, List<Object> f) throws IOException {
		Data.Vars vars = vars(s, f);
		d.writeInt(s.role.roleId);
		data.write(d, data.get("0x1b"), vars);
		// The count leaves out partner 0, matching the loop below, which skips it.
		d.writeByte(s.role.partners.size() - (s.role.partners.contains(0) ? 1 : 0));
		for (int pid : s.role.partners) {
			if (pid != 0) {
				data.write(d, data.get("pv/" + pid), 0, 5, vars);
			}
		}
	}

	/** PartnerView：i roleId, pv/<pid> 的前 13 个字段, 装备（本人的取自状态）, 其余字段 */
	private void writePV(DataOutputStream d, Session s, int roleId, int pid, List<Object> f) throws IOException {
		List<String[]> e = data.get("pv/" + roleId + "/" + pid, "pv/" + pid);
		Data.Vars vars = vars(s, f);
		d.writeInt(roleId);
		// The first 13 tokens of the entry, with any "@" token counting as one, come before the
		// equipment blocks.
		data.write(d, e, 0, 13, vars);
		int[] eq = null;
		// Equipment comes from state only for this session's own role. Anyone else's PartnerView
		// shows 6 empty places.
		if (s.role != null && s.role.roleId == roleId) {
			eq = s.role.equip.get(pid);
		}
		if (eq == null) {
			eq = new int[6];
		}
		// Four blocks of 6 follow, each in PV_ORDER: goodsIds, icons, names, and a 1/0 flag for
		// whether the place is filled.
		for (int k : PV_ORDER) {
			d.writeInt(eq[k]);
		}
		for (int k : PV_ORDER) {
			d.writeShort(eq[k] == 0 ? 0 : (int) goodsValue(eq[k], 2));
		}
		for (int k : PV_ORDER) {
			// The name is the second token of the goods entry 0x10/<goodsId>.
			Data.writeString(d, eq[k] == 0 ? "" : data.get("0x10/" + eq[k]).get(1)[1]);
		}
		for (int k : PV_ORDER) {
			d.writeShort(eq[k] == 0 ? 0 : 1);
		}
		// The rest of the entry, from token 13 on, comes after the equipment.
		data.write(d, e, 13, e.size(), vars);
	}

	/** 物品属性（0x10/<goodsId>）中的一个数值：2 图标, 3 类型, 4 价格, 6 装备位置 */
	private long goodsValue(int goodsId, int index) {
		List<String[]> g = data.get("0x10/" + goodsId);
		// The equipment position (6) is reported only for goods of type 2. Unknown goods, and
		// goodsId 0, give 0 for every index.
		if (g == null || index >= g.size() || (index == 6 && Data.num(g.get(3)[1]) != 2)) {
			return 0;
		}
		return Data.num(g.get(index)[1]);
	}

	/** 习武的训练位（0x51）：b n, n×{s pid; i leftSecs; i exp; b pattern; b time; s expPeriod; s finishFee} */
	private byte[] xiWu(Role r) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bos);
		d.writeByte(r.xiWu.size());
		for (Map.Entry<Integer, long[]> e : r.xiWu.entrySet()) {
			long[] t = e.getValue();
			d.writeShort(e.getKey());
			// The time left is worked out at each call and never goes below 0. A finished training
			// reports 0 until it is stopped with 0x25 op 4.
			d.writeInt((int) Math.max(0, (t[0] - System.currentTimeMillis()) / 1000));
			d.writeInt((int) t[1]);
			d.writeByte((int) t[2]);
			d.writeByte((int) t[3]);
			d.writeShort((int) t[4]);
			d.writeShort((int) t[5]);
		}
		return bos.toByteArray();
	}

	private byte[] bag(Role r, boolean all, int[] slots) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		writeBag(new DataOutputStream(bos), r, all, slots);
		return bos.toByteArray();
	}

	/** 背包（0x0f）：B clearAll, b n, n×{s slot, i goodsId, s count, b type, s icon, b equipPos} */
	private void writeBag(DataOutputStream d, Role r, boolean all, int[] slots) throws IOException {
		// A full listing names every occupied slot in ascending order, and the clearAll flag makes
		// the client replace its whole bag.
		if (all) {
			slots = new int[r.bag.size()];
			int i = 0;
			for (Integer slot : r.bag.keySet()) {
				slots[i++] = slot;
			}
		}
		d.writeBoolean(all);
		d.writeByte(slots.length);
		for (int slot : slots) {
			int[] item = r.bag.get(slot);
			// A listed slot that is empty is written with goodsId 0, so the client clears it.
			int id = item == null ? 0 : item[0];
			d.writeShort(slot);
			d.writeInt(id);
			d.writeShort(item == null ? 0 : item[1]);
			d.writeByte((int) goodsValue(id, 3));
			d.writeShort((int) goodsValue(id, 2));
			d.writeByte((int) goodsValue(id, 6));
		}
	}

	private int freeSlot(Role r) {
		// The lowest empty slot below bagSize is chosen. Slots from bagSize up are never handed
		// out.
		for (int i = 0; i < r.bagSize; i++) {
			if (!r.bag.containsKey(i)) {
				return i;
			}
		}
		return -1;
	}

	/** 0x17 物品操作：改背包、铜钱、元宝，推送变化，回复成功标志；不成时回复 0xff */
	private void goods(Session s, int counter, List<Object> f) throws IOException {
		Role r = s.role;
		int pid = intOf(f, 0), id = intOf(f, 1), slot = intOf(f, 2), op = intOf(f, 3);
		// Fields are (pid, goodsId, slot, op, qty). A missing or zero qty counts as 1.
		int qty = Math.max(1, intOf(f, 4));
		int[] item = r.bag.get(slot);
		// Money and gold are remembered before any change, so afterwards only values that changed
		// are pushed.
		int money = r.money, gold = r.gold;
		List<Integer> changed = new ArrayList<Integer>();
		boolean equipChanged = false;
		// A data entry 0x17/<op>/<goodsId> answers before any state is touched.
		if (data.get(key(0x17) + "/" + op + "/" + id) != null) { // 数据中的回复（如材料不足时拒绝合成）
			canned(s, counter, 0x17, f, key(0x17) + "/" + op + "/" + id);
			return;
		}
		// Ops 4 and 9 skip the goods lookup; every other op needs an entry 0x10/<goodsId>.
		if (op != 4 && op != 9 && data.get("0x10/" + id) == null) {
			error(s, counter, "没有这个物品");
			return;
		}
		switch (op) {
		case 0: // 使用 / 装备
			// The item must sit in the named slot with the same goodsId.
			if (item == null || item[0] != id) {
				error(s, counter, "背包中没有这个物品");
				return;
			}
			// Type 2 goods are equipment: they go into their position for that partner, and any
			// item already there returns to the same slot with count 1.
			if (goodsValue(id, 3) == 2) {
				int[] eq = r.equip.get(pid);
				if (eq == null) {
					eq = new int[6];
					r.equip.put(pid, eq);
				}
				int pos = (int) goodsValue(id, 6);
				int old = eq[pos];
				eq[pos] = id;
				if (old == 0) {
					r.bag.remove(slot);
				} else {
					r.bag.put(slot, new int[] { old, 1 });
				}
				equipChanged = true;
			} else if (--item[1] <= 0) {
				r.bag.remove(slot);
			}
			changed.add(slot);
			break;
		case 1: { // 卸下
			int[] eq = r.equip.get(pid);
			int pos = (int) goodsValue(id, 6);
			// Unequipping needs a free slot; without one, the error below is sent and nothing
			// changes.
			int free = freeSlot(r);
			if (eq == null || eq[pos] != id) {
				error(s, counter, "没有装备这个物品");
				return;
			}
			if (free < 0) {
				error(s, counter, "背包已满");
				return;
			}
			eq[pos] = 0;
			r.bag.put(free, new int[] { id, 1 });
			changed.add(free);
			equipChanged = true;
			break;
		}
		case 2:
		case 5:
		case 6: // 铜钱购买 / 神秘商店 / 购回
		case 7:
		case 8:
		case 11: { // 元宝购买 / 积分购买
			// 商店的铜钱价为物品价格的四倍（SaleDetailLayer 所示）；积分（11）不在此保存，不扣元宝
			int price = op == 11 ? 0 : (int) goodsValue(id, 4) * qty * (op == 2 ? 4 : 1);
			boolean byMoney = op == 2 || op == 5 || op == 6;
			if (op == 5) { // 神秘商店（0x3a）的第 slot 件：num 件，铜钱 price×num（SaleGoodsData 所示）
				List<String[]> shop = data.get("0x3a");
				// The shop entry has 6 tokens per item, with price at 6 + slot×6 and count right
				// after it. Slot 1 uses tokens 12 and 13.
				qty = Math.max(1, (int) Data.num(shop.get(7 + slot * 6)[1]));
				price = (int) Data.num(shop.get(6 + slot * 6)[1]) * qty;
			}
			// Money is checked before bag space, so a full bag without enough money still gets the
			// not-enough prompt.
			if ((byMoney ? money : gold) < price) { // 铜钱不足 / 元宝不足：客户端自己的提示框
				send(s, counter, byMoney ? 0xfd : 0xfc, new byte[0]);
				return;
			}
			int free = freeSlot(r);
			if (free < 0) {
				error(s, counter, "背包已满");
				return;
			}
			if (byMoney) {
				r.money -= price;
			} else {
				r.gold -= price;
			}
			// A bought item always takes a new slot and never joins an existing stack.
			r.bag.put(free, new int[] { id, qty });
			changed.add(free);
			break;
		}
		case 3: // 出售
		case 10: // 分解
			if (item == null || item[0] != id) {
				error(s, counter, "背包中没有这个物品");
				return;
			}
			// Selling takes the whole stack and pays price × count in copper. Decomposing removes
			// up to qty items and pays nothing.
			int n = op == 3 ? item[1] : Math.min(qty, item[1]);
			if (op == 3) {
				r.money += (int) goodsValue(id, 4) * n;
			}
			item[1] -= n;
			if (item[1] <= 0) {
				r.bag.remove(slot);
			}
			changed.add(slot);
			break;
		default: // 合成、丢弃仙符：只回成功
			break;
		}
		// Bag, money, gold and PartnerView pushes all go out before the reply, as the frame rules
		// require.
		if (!changed.isEmpty()) {
			int[] slots = new int[changed.size()];
			for (int i = 0; i < slots.length; i++) {
				slots[i] = changed.get(i);
			}
			send(s, 255, 0x0f, bag(r, false, slots));
		}
		if (money != r.money) {
			pushAttr(s, 0x0e, r.money);
		}
		if (gold != r.gold) {
			pushAttr(s, 0x0f, r.gold);
		}
		// The updated PartnerView of the partner that changed is pushed as 0x06.
		if (equipChanged) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			writePV(new DataOutputStream(bos), s, r.roleId, pid, f);
			send(s, 255, 0x06, bos.toByteArray());
		}
		// The empty reply under 0x17 is the success flag.
		send(s, counter, 0x17, new byte[0]);
	}
}
