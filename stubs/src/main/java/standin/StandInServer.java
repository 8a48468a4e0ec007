/*
 * 替身服务器：stand-in for the game's servers, which can't be had here (not part of the game).
 * One plain program on 127.0.0.1:
 * - an HTTP port that is the HTTP proxy for every plain-HTTP address the code names (requests come with an
 *   absolute URI through http.proxyHost/https.proxyHost; origin-form requests work too), routed by path:
 *   the update server (/update/…), the passport (/passport/GameComm, /passport/chargeonline.jsp), the game
 *   in HTTP mode (/game), the resource server (/reshome/…), the store's account and pay server (/v1/…,
 *   /api/…, /pay/…) and its log upload (/p/…);
 * - a TCP port for the game server (GameServer).
 * Start alone: java -cp <classes> standin.StandInServer [httpPort [gamePort]] (or -Dstandin.httpPort,
 * -Dstandin.gamePort; defaults 18080 and 18081; -Dstandin.replies=FILE replaces data entries with those of FILE);
 * embed with start(httpPort, gamePort) / stop().
 * Each request and each reply is logged in one line on stdout.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public class StandInServer {

	public static final int HTTP_PORT = 18080;
	public static final int GAME_PORT = 18081;

	/** 资源服务器的目录：文件夹与后缀（LogoLayer 的索引文件 <folder>/<post>） */
	private static final String[][] FOLDERS = { { "actionres", "cut" }, { "actionres", "png" }, { "actionres", "tz" },
			{ "actionfile", "action" }, { "mapres", "png" }, { "icon", "png" }, { "story", "png" } };

	private static HttpServer http;
	private static ExecutorService executor;
	private static GameServer game;
	private static int httpPort, gamePort;

	/** 商店账号：email -> {md5 密码, uid, 昵称} */
	private static final Map<String, String[]> storeUsers = new HashMap<String, String[]>();
	/** wdj_auth -> email */
	private static final Map<String, String> auths = new HashMap<String, String>();
	/** 输错过密码、下次登录要带验证码的账号 */
	private static final Set<String> needCaptcha = new HashSet<String>();
	private static final Random random = new Random();
	private static long nextUid = 5000001;
	private static long nextOrder = 9000001;

	public static synchronized void start(int httpPort, int gamePort) throws IOException {
		stop();
		Data data = new Data();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 50);
		StandInServer.httpPort = http.getAddress().getPort();
		game = new GameServer(data, StandInServer.httpPort);
		StandInServer.gamePort = game.start(gamePort);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin-http");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.start();
		System.out.println("StandInServer: HTTP proxy 127.0.0.1:" + StandInServer.httpPort + ", game server 127.0.0.1:"
				+ StandInServer.gamePort);
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			game.stop();
			http = null;
			game = null;
		}
		storeUsers.clear();
		auths.clear();
		needCaptcha.clear();
	}

	/** 测试自己的设置：换掉一个数据条目（如 0x64/steps 给新角色的引导步骤），到 stop 为止 */
	public static synchronized void setData(String key, String tokens) {
		game.data.set(key, tokens);
	}

	public static int getHttpPort() {
		return httpPort;
	}

	public static int getGamePort() {
		return gamePort;
	}

	public static void main(String[] args) throws Exception {
		int hp = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.httpPort", HTTP_PORT);
		int gp = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("standin.gamePort", GAME_PORT);
		start(hp, gp);
		new CountDownLatch(1).await();
	}

	static void log(String line) {
		System.out.println("[standin] " + line);
	}

	private static void serve(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			byte[] body = readAll(ex.getRequestBody());
			log("http -> " + ex.getRequestMethod() + " " + uri + " (" + body.length + " bytes)");
			if (path.startsWith("/update/")) {
				update(ex, path, body);
			} else if ("/passport/GameComm".equals(path) || "/game".equals(path)) {
				reply(ex, 200, game.http(body, "/game".equals(path) ? "game" : "passport"));
			} else if ("/passport/chargeonline.jsp".equals(path)) {
				// 充值：未到账（头 mess 为 UTF-8 字节按 ISO-8859-1 传）
				String mess = "充值未到账：本服务器不受理充值";
				ex.getResponseHeaders().add("mess", new String(mess.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
				reply(ex, 200, new byte[0]);
			} else if (path.startsWith("/reshome/")) {
				reshome(ex, path, body);
			} else if (path.startsWith("/v1/") || path.startsWith("/api/")) {
				account(ex, path, form(body, uri.getRawQuery()));
			} else if (path.startsWith("/pay/")) {
				reply(ex, 200, pay(path).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/p/") || "/error/error.jsp".equals(path)) {
				reply(ex, 200, "ok".getBytes(StandardCharsets.UTF_8));
			} else {
				notAvailable(ex);
			}
		} catch (Exception e) {
			log("http error " + e);
			try {
				reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException e1) {
			}
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int code, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			ex.getResponseBody().write(bytes);
		}
		log("http <- " + code + " " + bytes.length + " bytes");
	}

	private static void notAvailable(HttpExchange ex) throws IOException {
		reply(ex, 404, "not available".getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static String crc(byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return Long.toHexString(crc.getValue());
	}

	/** 放置资源文件的目录：-Dstandin.files，否则类路径上的 standin/files */
	static File filesDir() {
		String dir = System.getProperty("standin.files");
		if (dir != null) {
			return new File(dir);
		}
		URL url = StandInServer.class.getResource("/standin/files");
		if (url != null && "file".equals(url.getProtocol())) {
			try {
				return new File(url.toURI());
			} catch (Exception e) {
			}
		}
		return null;
	}

	private static File file(String rel) {
		File dir = filesDir();
		File f = dir == null ? null : new File(dir, rel);
		return f != null && f.isFile() ? f : null;
	}

	/** 游戏包：应用里的 XiYouJi.jar（没有时为空文件，与 CheckThread 首次运行留下的空 jar 校验码相同） */
	private static byte[] gameJar() throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream("/XiYouJi.jar");
		return in == null ? new byte[0] : readAll(in);
	}

	/** 更新服务器（CheckThread） */
	private static void update(HttpExchange ex, String path, byte[] body) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bos);
		if ("/update/apk.jsp".equals(path)) {
			d.writeBoolean(false); // 没有更新的 APK
		} else if ("/update/update.jsp".equals(path)) {
			// 最新版本即客户端手上的版本，补丁校验码为应用里游戏包的校验码：CheckThread 不再下载
			String version = new DataInputStream(new ByteArrayInputStream(body)).readUTF();
			String crc = crc(gameJar());
			d.writeUTF(version);
			d.writeUTF(base(ex) + "/update/" + "XiYouJi.jar");
			d.writeUTF(crc);
			d.writeUTF(crc);
		} else if ("/update/XiYouJi.jar".equals(path)) {
			d.write(gameJar());
		} else {
			File f = file(path.substring(1));
			if (f == null) {
				notAvailable(ex);
				return;
			}
			d.write(Files.readAllBytes(f.toPath()));
		}
		reply(ex, 200, bos.toByteArray());
	}

	/** 请求的地址（代理请求带绝对地址，否则用 Host 头） */
	private static String base(HttpExchange ex) {
		URI uri = ex.getRequestURI();
		if (uri.getScheme() != null) {
			return uri.getScheme() + "://" + uri.getRawAuthority();
		}
		return "http://" + ex.getRequestHeaders().getFirst("Host");
	}

	/** 一个目录的索引：s n, n×{s id, U crc}（文件 <folder>/<id>.<post>） */
	private static byte[] index(String folder, String post) throws IOException {
		TreeMap<Integer, String> files = new TreeMap<Integer, String>();
		File dir = filesDir() == null ? null : new File(filesDir(), folder);
		File[] list = dir == null ? null : dir.listFiles();
		if (list != null) {
			for (File f : list) {
				String name = f.getName();
				if (name.endsWith("." + post) && name.matches("\\d+\\..*")) {
					files.put(Integer.parseInt(name.substring(0, name.indexOf('.'))), crc(Files.readAllBytes(f.toPath())));
				}
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bos);
		d.writeShort(files.size());
		for (Map.Entry<Integer, String> e : files.entrySet()) {
			d.writeShort(e.getKey());
			d.writeUTF(e.getValue());
		}
		return bos.toByteArray();
	}

	/** 资源服务器（LogoLayer、CheckAndDownload 经 ResourceLoader，FileDownload）；参数为请求体中依次 writeUTF / writeShort 的值 */
	private static void reshome(HttpExchange ex, String path, byte[] body) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bos);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		if (path.endsWith("/getDirectoryVersionList")) {
			d.writeByte(FOLDERS.length);
			for (String[] fp : FOLDERS) {
				d.writeUTF(fp[0]);
				d.writeUTF(fp[1]);
				d.writeUTF(crc(index(fp[0], fp[1])));
			}
		} else if (path.endsWith("/getResourceVersionList")) {
			String folder = trim(in.readUTF()), post = in.readUTF(), ver = in.readUTF();
			byte[] index = index(folder, post);
			d.writeBoolean(!crc(index).equals(ver));
			if (!crc(index).equals(ver)) {
				d.write(index);
			}
		} else if (path.endsWith("/getResource")) {
			String folder = trim(in.readUTF()), post = in.readUTF();
			short id = in.readShort();
			File f = file(folder + "/" + id + "." + post);
			d.writeBoolean(f != null);
			if (f != null) {
				byte[] bytes = Files.readAllBytes(f.toPath());
				d.writeInt(bytes.length);
				d.write(bytes);
			}
		} else if (path.endsWith("/resources.zip")) {
			zip(ex);
			return;
		} else {
			notAvailable(ex);
			return;
		}
		reply(ex, 200, bos.toByteArray());
	}

	private static String trim(String folder) {
		return folder.endsWith("/") ? folder.substring(0, folder.length() - 1) : folder;
	}

	/** resources.zip，支持 Range: bytes=a-b（FileDownload 断点续传） */
	private static void zip(HttpExchange ex) throws IOException {
		File f = file("resources.zip");
		if (f == null) {
			notAvailable(ex);
			return;
		}
		byte[] bytes = Files.readAllBytes(f.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] ab = range.substring(6).split("-");
			int a = Math.min(Integer.parseInt(ab[0].trim()), bytes.length);
			int b = ab.length > 1 && ab[1].trim().length() > 0 ? Math.min(Integer.parseInt(ab[1].trim()), bytes.length - 1) : bytes.length - 1;
			byte[] part = new byte[Math.max(0, b - a + 1)];
			System.arraycopy(bytes, a, part, 0, part.length);
			ex.getResponseHeaders().add("Content-Range", "bytes " + a + "-" + b + "/" + bytes.length);
			reply(ex, 206, part);
		} else {
			reply(ex, 200, bytes);
		}
	}

	/** 表单参数（请求体与查询串） */
	private static Map<String, String> form(byte[] body, String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String all = new String(body, StandardCharsets.UTF_8) + "&" + (query == null ? "" : query);
		for (String kv : all.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static String cookie(HttpExchange ex, String name) {
		String all = ex.getRequestHeaders().getFirst("Cookie");
		if (all != null) {
			for (String c : all.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private static String q(String s) {
		return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
	}

	private static String error(int code, String msg) {
		return "{\"error\":" + code + ",\"msg\":" + q(msg) + "}";
	}

	private static String member(String email) {
		String[] u = storeUsers.get(email);
		return "{\"error\":0,\"msg\":\"登录成功\",\"member\":{\"uid\":" + u[1] + ",\"username\":" + q(u[2]) + ",\"email\":" + q(email) + "}}";
	}

	/** 商店账号服务器（LoginUtil、AccountHelper、RegisterActivity、LoginActivity 的验证码）：密码输错后下次登录要带验证码（不核对内容） */
	private static synchronized void account(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		String email = form.get("email"), password = form.get("password");
		String auth = cookie(ex, "wdj_auth");
		String json;
		if (path.endsWith("/vendor/login.json")) {
			String[] u = email == null ? null : storeUsers.get(email);
			String seccode = form.get("seccode");
			if (u == null) {
				json = error(10003, "账号不存在");
			} else if (needCaptcha.contains(email) && (seccode == null || seccode.length() == 0)) {
				json = error(10001, "请输入验证码");
			} else if (!u[0].equals(password)) {
				needCaptcha.add(email);
				json = error(10004, "密码错误，请输入验证码");
			} else {
				needCaptcha.remove(email);
				auth = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
				auths.put(auth, email);
				ex.getResponseHeaders().add("Set-Cookie", "wdj_auth=" + auth + "; Domain=.vendor.example; Path=/");
				json = member(email);
			}
		} else if (path.endsWith("/vendor/online.json")) {
			json = auths.containsKey(auth) ? member(auths.get(auth)) : error(10005, "登录已过期，请重新登录");
		} else if (path.endsWith("/vendor/logout.json")) {
			auths.remove(auth);
			json = "{\"error\":0,\"msg\":\"已退出\"}";
		} else if (path.endsWith("/vendor/register.json")) {
			if (email == null || email.length() == 0 || password == null) {
				json = error(10002, "请填写账号和密码");
			} else if (storeUsers.containsKey(email)) {
				json = error(10006, "该账号已注册");
			} else {
				String nick = form.get("username");
				storeUsers.put(email, new String[] { password, "" + nextUid++, nick == null || nick.length() == 0 ? email : nick });
				json = "{\"error\":0,\"msg\":" + q(email) + "}";
			}
		} else if (path.startsWith("/v1/seccode")) {
			reply(ex, 200, captcha());
			return;
		} else if (path.endsWith("/uid/token")) {
			// 令牌：不含空格；含空格的回复客户端当作错误
			json = auths.containsKey(auth) ? "T" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) : "invalid auth";
		} else {
			notAvailable(ex);
			return;
		}
		reply(ex, 200, json.getBytes(StandardCharsets.UTF_8));
	}

	/** 验证码图片 */
	private static byte[] captcha() throws IOException {
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 30; y++) {
				img.setRGB(x, y, random.nextInt(4) == 0 ? 0x404040 : 0xE0E0E0);
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	/** 商店支付服务器（WandouPayImpl、PayActivity）：建单成功，余额为 0，支付一律未到账 */
	private static synchronized String pay(String path) {
		if (path.endsWith("/order/create")) {
			return "{\"resultStatus\":\"SUCCESS\",\"result\":" + q("{\"orderId\":" + nextOrder++ + "}") + "}";
		} else if (path.endsWith("/order/balanceQuery")) {
			return "{\"resultStatus\":\"SUCCESS\",\"result\":\"0\"}";
		}
		return "{\"resultStatus\":\"ORDER_NOT_PAID\"}";
	}
}
